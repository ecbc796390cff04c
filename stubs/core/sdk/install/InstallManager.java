package core.sdk.install;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the install-attribution SDK (not served here). An improved install is one that came
 * through the app's own installer; this stand-in asks the device which installer that was.
 */
public class InstallManager {

    private static final InstallManager INSTANCE = new InstallManager();
    private String installer;

    public static InstallManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        PackageManager manager = context.getPackageManager();
        installer = manager.getInstallerPackageName(context.getPackageName());
    }

    public boolean hasImproveInstall() {
        return installer != null;
    }
}

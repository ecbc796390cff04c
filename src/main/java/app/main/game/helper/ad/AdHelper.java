package app.main.game.helper.ad;

import com.bravatro.aishangzhonghua.remote.model.VmConf;

public class AdHelper {

    public static boolean isAdDisabled() {
        return VmConf.get().adDisabled;
    }

    /**
     * Under store review the app shows no ads and no account names.
     */
    public static boolean isAuditMode() {
        return VmConf.get().audit;
    }
}

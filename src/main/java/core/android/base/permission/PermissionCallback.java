package core.android.base.permission;

/**
 * The answer to a permission request. fast: the system refused without asking the user;
 * deny: the user refused and may be asked again.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(boolean fast, boolean deny);
}

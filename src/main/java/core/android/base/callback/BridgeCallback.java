package core.android.base.callback;

/**
 * Takes the answer to a page's JavaScript call back to the page.
 */
public interface BridgeCallback {
    void onCallBack(String result);
}

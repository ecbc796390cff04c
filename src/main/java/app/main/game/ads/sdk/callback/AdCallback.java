package app.main.game.ads.sdk.callback;

/**
 * Told when a reward video has been watched to its end.
 */
public abstract class AdCallback {
    public abstract void onReward();
}

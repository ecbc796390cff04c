package app.main.game.ui.support;

/**
 * The ad slots the app shows.
 */
public class AdConfig {
    public static final String feedAd = "feed_overlay";
    public static final String profileBanner = "feed_profile_banner";
    public static final String rewardVideo = "reward_video";
}

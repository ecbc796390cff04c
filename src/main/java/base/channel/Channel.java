package base.channel;

import base.config.AppConfig;

public class Channel {
    /**
     * The channel the app was installed from.
     */
    public static String activeChannel = AppConfig.getInstance().getChannel();
}

package adsdk.log;

/**
 * Stand-in for the ad SDK's log switch.
 */
public class AdLog {
    public static boolean debug;
}

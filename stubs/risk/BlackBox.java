package risk;

/**
 * Stand-in for the risk-control SDK (not served here): the device fingerprint it would collect,
 * sent with a sign-in. Without the SDK there is no fingerprint.
 */
public class BlackBox {
    public static String value = "";
}

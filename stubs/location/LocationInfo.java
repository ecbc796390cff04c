package location;

/**
 * Stand-in for the location SDK's address of a position (no such SDK is served here): the fields
 * the app reads.
 */
public class LocationInfo {
    public String province;
    public String city;
    public String cityCode;
    public String district;
    public String adCode;
}

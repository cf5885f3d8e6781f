/*
 * Plain mutable holder of device and app identity strings plus an untyped extras map.
 */
package app.payload;

import java.util.Map;

public final class DeviceProfile {
    public String appName;
    public String content;
    public String payload;
    public String token;
    public String utdid;
    public String version;

    public Map extras;
}

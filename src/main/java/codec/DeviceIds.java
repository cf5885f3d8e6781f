package codec;

/**
 * The ids kept for this device; utdid is the payment SDK's device id.
 */
public final class DeviceIds {
    public String utdid;
}

package openid;

/**
 * One reply of the Meizu open id provider: its code (1000 is success), the id and its expiry.
 */
public final class MeizuResult {
    public int code;
    public String id;
    public long expireTime;
}

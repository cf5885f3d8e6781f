package openid;

/**
 * The last open id read from the Meizu provider, until its expiry time (ms); packageName is the
 * selection argument of the query.
 */
public final class MeizuCache {
    public String id;
    public long expireTime;
    public String packageName = "oaid";
}

package oaidsdk;

import java.lang.reflect.Method;

/**
 * The system's open anonymous id provider, found by reflection (null fields where the system has
 * none): its class, an instance, and its getOAID(Context) method.
 */
public final class Reflect {
    public static Class<?> clazz;
    public static Object instance;
    public static Method getter;

    static {
        try {
            clazz = Class.forName("com.android.id.impl.IdProviderImpl");
            instance = clazz.newInstance();
            getter = clazz.getMethod("getOAID", android.content.Context.class);
        } catch (Exception e) {
            clazz = null;
        }
    }
}

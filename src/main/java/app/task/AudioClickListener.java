package app.task;

import java.lang.reflect.Method;

/**
 * The activity thread's stop methods found by reflection (the three-argument form, or the
 * two-argument fallback), used to stop an activity being recreated.
 */
public final class AudioClickListener {
    public static Method stopMethod;
    public static Method stopMethodFallback;
}

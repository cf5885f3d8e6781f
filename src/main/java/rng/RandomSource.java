package rng;

import java.security.SecureRandom;

/**
 * One SecureRandom shared by the packet builder.
 */
public final class RandomSource {
    public static final SecureRandom shared = new SecureRandom();

    public static SecureRandom get() {
        return shared;
    }
}

package resolutions;

import resolver.Resolution;

public final class Resolutions {
    // The lookup result that found nothing.
    public static final Resolution EMPTY = new Resolution() {
    };
}

/*
 * Pairs a Resources object with a Theme as a value key. Two keys are equal when their resources
 * are equal and their themes are equal or both null. hashCode combines the same two fields, so it
 * agrees with equals.
 */
package norroBex;

import android.content.res.Resources;

import java.util.Objects;

public final class ThemedResourceKey {

    public final Resources resources;
    public final Resources.Theme theme;

    public ThemedResourceKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object other) {

        if (other == this) return true;
        if (other == null || getClass() != other.getClass()) return false;

        ThemedResourceKey otherKey = (ThemedResourceKey) other;
        // Precondition: resources must be non-null because it is dereferenced directly; only theme
        // is compared in a null-safe way.
        return resources.equals(otherKey.resources) && Objects.equals(theme, otherKey.theme);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resources, theme);
    }
}

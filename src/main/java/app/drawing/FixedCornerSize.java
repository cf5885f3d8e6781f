package app.drawing;

import com.google.android.material.shape.CornerSize;

import android.graphics.RectF;

import java.util.Arrays;

/**
 * A corner size that ignores the given bounds and always returns the radius it was built with.
 */
public final class FixedCornerSize implements CornerSize {
    public final float radius;

    public FixedCornerSize(float f) {
        this.radius = f;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean same = false;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixedCornerSize)) {
            return false;
        }
        if (this.radius == ((FixedCornerSize) obj).radius) {
            same = true;
        }
        return same;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.radius)});
    }

    @Override // ImageLoaders.CornerSize
    public final float getCornerSize(RectF rectF) {
        return this.radius;
    }
}

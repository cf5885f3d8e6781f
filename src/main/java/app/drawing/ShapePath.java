package app.drawing;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * Subclasses apply the given matrix to the supplied path.
 */
public abstract class ShapePath {

	public final Matrix transformMatrix = new Matrix();
	public abstract void transformPath(Matrix matrix, Path path);

}

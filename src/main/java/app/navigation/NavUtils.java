/*
 * Abstract base for subclasses driven through onTick and onLayout, carrying static helpers other
 * code calls directly: manifest lookup of an activity's parent and an intent to it, theme
 * attribute resolution, a circular reveal animator, a farthest-corner distance, float array
 * copying, and parsing of path-data strings into PathNode arrays with copying and structural
 * comparison of such arrays. Both parent-intent methods go through getParentActivityName, and
 * parsePathData and deepCopyNodes go through copyFloats.
 */
package app.navigation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import com.google.android.material.circularreveal.CircularRevealWidget;
import app.vector.PathNode;

/**
 * Subclasses must supply onTick and onLayout; onReset (no-op) and isInteractive (false) are
 * defaults they may override.
 */
public abstract class NavUtils {
    public void onReset() {
	}

    public boolean isInteractive() {
        return false;
    }

    public abstract void onTick();

    public abstract void onLayout();


    /**
     * The activity's own parent intent wins when non-null. Otherwise the manifest parent is used. Throws
     * IllegalArgumentException if the activity itself is unknown, and returns null if no parent is
     * declared or the parent cannot be resolved.
     */
    public static Intent getParentActivityIntent(AppCompatActivity activity) {
		
		Intent intent = activity.getParentActivityIntent(); 
				
		if (intent != null) {
			return intent;
		}
		
        String parentName;
        try {
            parentName = getParentActivityName(activity, activity.getComponentName());
        } catch (PackageManager.NameNotFoundException io) {
            // An unknown activity is a caller error, so the checked exception is rethrown
            // unchecked.
            throw new IllegalArgumentException(io);
        }

        if (parentName == null) {
            return null;
        }

        ComponentName component = new ComponentName(activity, parentName);

        try {
            // A parent that itself declares a parent gets a plain explicit intent; a top-level
            // parent gets makeMainActivity, which adds the MAIN action and LAUNCHER category.
            return getParentActivityName(activity, component) == null ? Intent.makeMainActivity(component)
                    : new Intent().setComponent(component);
        } catch (PackageManager.NameNotFoundException io) {
			// A declared parent that matches no activity is logged and yields null instead of
			// throwing.
			Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '"
					+ parentName + "' in manifest");
            return null;
        }
    }

    public static final void printReportedException(String msg, Throwable throwable) {
		
		System.err.println(msg);
		System.err.println("Reported exception:");
        throwable.printStackTrace();
    }

    /**
     * Returns the largest distance from (x, y) to the corners (0,0), (width,0), (width,height) and
     * (0,height); e.g. x 10, y 10, width 100, height 50 gives 14.1, 90.6, 98.5 and 41.2, so 98.5.
     */
    public static float maxDistanceToCorner(float x, float y, float width, float height) {

		double d = 0 - x;
		double d2 = 0 - y;
		float d7 = (float) Math.hypot(d, d2);

		double d3 = width - x;
		double d4 = 0 - y;
		float d8 = (float) Math.hypot(d3, d4);

		double d5 = width - x;
		double d6 = height - y;
		float d9 = (float) Math.hypot(d5, d6);

		double d10 = 0 - x;
		float d11 = (float) Math.hypot(d10, d6);

		return d7 > d8 && d7 > d9 && d7 > d11 ? d7 : (d8 > d9 && d8 > d11 ? d8 : (d9 > d11 ? d9 : d11));
    }

    public static TypedValue resolveThemeAttribute(Context context, int attributeResId) {
		
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, references are followed to the final value; null means the theme
        // does not define the attribute.
        return context.getTheme().resolveAttribute(attributeResId, typedValue, true) ? typedValue : null;
    }

    /**
     * Returns a new array of newLength: slots beyond the source stay zero and a shorter length
     * truncates, e.g. {1, 2} with 3 gives {1, 2, 0}.
     */
    public static float[] copyFloats(float[] original, int newLength) {

		if (newLength < 0) {
			throw new IllegalArgumentException();
		}

		int originalLength = original.length;

		if (originalLength < 0) {
			throw new ArrayIndexOutOfBoundsException();
		}

		int length = Math.min(newLength, originalLength);
		float[] newArray = new float[newLength];
		System.arraycopy(original, 0, newArray, 0, length);
		return newArray;
    }

    /**
     * Returns the resolved raw data; an unset attribute throws IllegalArgumentException whose
     * message names attributeName and the attribute's resource name.
     */
    public static int getThemeAttrData(int attributeResId, Context context, String attributeName) {
		
        TypedValue resolved = resolveThemeAttribute(
				context,
				attributeResId
		);
		
        if (resolved == null) {
			throw new IllegalArgumentException(String.format(
					"%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
					attributeName, context
							.getResources()
							.getResourceName(attributeResId))
			);
        } else {
            return resolved.data;
        }
    }

    /**
     * Prefers the manifest's parentActivityName and falls back to the
     * android.support.PARENT_ACTIVITY meta-data; returns null when neither is present and throws
     * NameNotFoundException for an unknown component.
     */
    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
		
		PackageManager pm = context.getPackageManager();

		int sdkInt = Build.VERSION.SDK_INT;
		int flags = sdkInt >= 29 ? 269222528 : (sdkInt >= 24 ? 787072 : 640);

		ActivityInfo ai = pm.getActivityInfo(componentName, flags);

		if (ai.parentActivityName != null) {
			return ai.parentActivityName;
		}
		
		else {
				
			BaseBundle data = ai.metaData;

			if (data == null) {
				return null;
			}
			
			String parentActivity = data.getString("android.support.PARENT_ACTIVITY");
			
			if (parentActivity == null) {
				return null;
			}
			
			else if (parentActivity.charAt(0) == '.') {
				// A name starting with '.' is resolved against the package, e.g. ".Home" in
				// "com.example" becomes "com.example.Home".
				parentActivity = context.getPackageName() + parentActivity;
			}

			return parentActivity;
		}
    }

    /**
     * Plays two animators together: one moving the widget's reveal info to the given circle and a
     * platform circular reveal on the same view from its current radius to endRadius; revealable
     * must be a View already holding reveal info.
     */
    public static AnimatorSet createRevealAnimator(CircularRevealWidget revealable, float centerX, float centerY, float endRadius) {
		
		CircularRevealWidget.RevealInfo revealInfo = new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius);
		ObjectAnimator revealAnimator = ObjectAnimator.ofObject(revealable, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, revealInfo);

		CircularRevealWidget.RevealInfo startInfo = revealable.getRevealInfo();

		if (startInfo != null) {
			Animator shadowRevealAnimator = ViewAnimationUtils.createCircularReveal((View) revealable, (int) centerX, (int) centerY,
					startInfo.radius, endRadius);
			AnimatorSet set = new AnimatorSet();
			set.playTogether(revealAnimator, shadowRevealAnimator);

			return set;
		}
		
		else {
			throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
		}
    }

    /**
     * True only when both arrays are non-null, equally long, and match node by node in command
     * type and parameter count; values may differ.
     */
    public static boolean canInterpolate(PathNode[] nodesFrom, PathNode[] nodesTo) {
		
		if (nodesFrom == null || nodesTo == null) return false;

		if (nodesFrom.length != nodesTo.length) return false;

		for (int i = 0; i < nodesFrom.length; ++i) {
			
			if (nodesFrom[i].type != nodesTo[i].type || nodesFrom[i].params.length != nodesTo[i].params.length) {
				return false;
			}
		}
		return true;
    }

    /**
     * Each node and its params array are copied, so changing the copy leaves the source untouched;
     * null yields null.
     */
    public static PathNode[] deepCopyNodes(PathNode[] nodesFrom) {
		
        if (nodesFrom == null) return null;
		
		PathNode[] nodesTo = new PathNode[nodesFrom.length];
		for (int i = 0; i < nodesFrom.length; ++i) {
			PathNode node = nodesFrom[i];
			
			PathNode node1 = new PathNode();
            node1.type = node.type;
            node1.params = copyFloats(node.params, node.params.length);
            
			nodesTo[i] = node1;
		}
		return nodesTo;
    }

    public static final void logSlf4jMessage(String msg) {
		
		String message = "SLF4J: " + msg;
        System.err.println(message);
    }

    /**
     * Same lookup as getParentActivityIntent without asking an activity first; the parent is
     * placed in componentName's package and lookup failures propagate.
     */
    public static Intent getParentIntentForComponent(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
		
        String parentName = getParentActivityName(context, componentName);
        if (parentName == null) {
            return null;
        }
        ComponentName parentComp = new ComponentName(componentName.getPackageName(), parentName);
        return getParentActivityName(context, parentComp) == null ? Intent.makeMainActivity(parentComp)
                : new Intent().setComponent(parentComp);
    }

    /**
     * Builds one PathNode per command letter holding the numbers after it; null yields null and a
     * malformed number throws RuntimeException naming its segment.
     */
    public static PathNode[] parsePathData(String value) {
		
			if (value == null) {
				return null;
			}
			
			int startIdx = 0;
			int endIdx = 1;

			ArrayList list = new ArrayList();

			while (endIdx < value.length()) {
				
				// advance to the next command letter; 'e' and 'E' belong to exponents
				while (endIdx < value.length()) {
					
					char toCheck = value.charAt(endIdx);
					
					// Each product is non-positive only for chars within 'A'..'Z' or 'a'..'z', so
					// scanning stops at any letter but an exponent marker; e.g. "M10,20L5 5"
					// splits into "M10,20" and "L5 5".
					if (((toCheck - 'Z') * (toCheck - 'A') <= 0 || (toCheck - 'z') * (toCheck - 'a') <= 0) && toCheck != 'e' && toCheck != 'E') {
						break;
					}
				
					++endIdx;
				}

				String substring = value.substring(startIdx, endIdx).trim();
				
				if (substring.length() > 0) {
					
					char type = substring.charAt(0);
					float[] params;
					
					// Close commands take no numbers, so any text after Z or z is dropped.
					if (type != 'Z' && type != 'z') {
					
						try {
							
							// Sized by segment length, an upper bound since each number needs at
							// least one char; trimmed to the k parsed values afterwards.
							float[] array1 = new float[substring.length()];
							int j = 1;
							int length = substring.length();
							int k = 0;
													
							while (j < length) {
						
								boolean finished = false;
								boolean isExponent = false;
								boolean isDecimal = false;
								boolean endsWithNegOrDot = false;
								int end;

								for (end = j; end < substring.length(); ++end) {
									char c = substring.charAt(end);
									
									switch (c) {
										
										case ' ':
										case ',':
											isExponent = false;
											finished = true;
											break;
											
										case 'E':
										case 'e':
											isExponent = true;
											break;

										// e.g. "1-2" gives 1 and -2, while "1e-2" stays one number
										// because its minus follows the exponent marker.
										case '-':
											// a minus not following an exponent starts a new number
											if (end != j && !isExponent) {
												finished = true;
												endsWithNegOrDot = true;
											}
											isExponent = false;
											break;

										case '.':
											// a second dot starts a new number
											if (!isDecimal) {
												isDecimal = true;
											}
											else {
												finished = true;
												endsWithNegOrDot = true;
											}
											isExponent = false;
											break;

										default:
											isExponent = false;
											break;
									}
									
									if (finished) {
										break;
									}
								}
								
								// Empty tokens, as between ", ," or after a leading space, add
								// nothing.
								if (j < end) {
									array1[k++] = Float.parseFloat(substring.substring(j, end));
								}
								
								// A '-' or second '.' begins the next number, so scanning restarts
								// on it, e.g. ".5.5" gives 0.5 and 0.5; a space or comma is
								// skipped.
								if (endsWithNegOrDot) {
									j = end;
								}
								
								else {
									j = end + 1;
								}
							}
							
							params = copyFloats(array1, k);
						
						} 
						catch (NumberFormatException e) {
							throw new RuntimeException("error in parsing \"" + substring + "\"", e);
						}
					}
						
					else {
						params = new float[0];
					}

					PathNode node = new PathNode();
					node.type = type;
					node.params = params;
					
					list.add(node);
				}
				
				startIdx = endIdx;
				++endIdx;
			}
		
			// A single command letter ending the string, such as the Z in "M0 0Z", is left over by
			// the loop and added here with no numbers.
			if (endIdx - startIdx == 1 && startIdx < value.length()) {
				
				char c = value.charAt(startIdx);
				float[] params = new float[0];

				PathNode node = new PathNode();
				node.type = c;
				node.params = params;
				
				list.add(node);
			}
			
			PathNode[] array2 = new PathNode[list.size()];
			return (PathNode[]) list.toArray(array2);
	}
}

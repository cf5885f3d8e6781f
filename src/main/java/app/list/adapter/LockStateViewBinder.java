/*
 * Binds SimpleAdapter row values: String data becomes a TextView's text, and a numeric lock state
 * on a RelativeLayout picks its background color and which of the lock icon and the free label are
 * shown. The type given at construction picks the branch. Types 0, 1, 3 and 4 and any unlisted
 * value behave the same. Type 2 hides both badges whatever the value, and type 5 binds only the
 * layout but accepts several value types. Returning false for anything unmatched lets
 * SimpleAdapter fall back to its own binding.
 */
package app.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

/* SimpleAdapter view binder for row text and the lock/free badge.
   Handles Integer lock state values, and in type 5 also String and Double values. */
public final class LockStateViewBinder implements SimpleAdapter.ViewBinder {
    /**
     * Fixed per binder; selects the switch branch used by setViewValue for every value.
     */
    public final int type;

    public LockStateViewBinder(int type) {
        this.type = type;
    }

    /**
     * Lock state 0 gives the dark primary background, shows the lock icon and hides the free
     * label. Any other value gives the primary background and hides the lock icon, and the free
     * label shows only below 100. Example: 50 or -1 shows the label, while 100 or 250 hides it.
     * The layout must contain ivLock and tvFree, or findViewById returns null and the visibility
     * calls throw.
     */
    private void applyLockState(RelativeLayout layout, int lockState) {
        ImageView lockIcon = (ImageView) layout.findViewById(R.id.ivLock);
        TextView tvFree = (TextView) layout.findViewById(R.id.tvFree);

        if (lockState == 0) {
            layout.setBackgroundColor(MainApp.instance.getResources().getColor(R.color.colorPrimaryDark));
            lockIcon.setVisibility(View.VISIBLE);
            tvFree.setVisibility(View.GONE);
        } else {
            layout.setBackgroundColor(MainApp.instance.getResources().getColor(R.color.colorPrimary));
            lockIcon.setVisibility(View.GONE);
            if (lockState < 100) {
                tvFree.setVisibility(View.VISIBLE);
            } else {
                tvFree.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean setViewValue(View view, Object data, String textRepresentation) {
        // Each branch returns true only when it has actually set the view; a break falls through
        // to return false.
        switch (this.type) {
            case 0:
                if((view instanceof TextView) && (data instanceof String)) {
                    ((TextView)view).setText((String) data);
                    return true;
                }
                else if((view instanceof RelativeLayout) && (data instanceof Integer)) {
                    RelativeLayout layout= (RelativeLayout) view;
                    // The same rules as applyLockState, written inline. The unboxing cast is safe
                    // from null because instanceof Integer has already passed.
                    int lockState = (int)data;
                    ImageView lockIcon = (ImageView)layout.findViewById(R.id.ivLock);
                    TextView tvFree = (TextView)layout.findViewById(R.id.tvFree);
                    if(lockState==0) {
                        layout.setBackgroundColor(MainApp.instance.getResources().getColor(R.color.colorPrimaryDark));//上锁
                        lockIcon.setVisibility(View.VISIBLE);
                        tvFree.setVisibility(View.GONE);
                    }else {
                        layout.setBackgroundColor(MainApp.instance.getResources().getColor(R.color.colorPrimary));
                        lockIcon.setVisibility(View.GONE);
                        if(lockState<100)
                            tvFree.setVisibility(View.VISIBLE);
                        else
                            tvFree.setVisibility(View.GONE);
                    }
                    return true;
                }
                break;
            case 1:
                if ((view instanceof TextView) && (data instanceof String)) {
                    ((TextView) view).setText((String) data);
                    return true;
                } else if ((view instanceof RelativeLayout) && (data instanceof Integer)) {
                    applyLockState((RelativeLayout) view, (Integer) data);
                    return true;
                }
                break;
            // Type 2 ignores the Integer's value, always hides both the lock icon and the free
            // label, and leaves the background color as it was.
            case 2:
                if ((view instanceof TextView) && (data instanceof String)) {
                    ((TextView) view).setText((String) data);
                    return true;
                } else if ((view instanceof RelativeLayout) && (data instanceof Integer)) {
                    RelativeLayout layout = (RelativeLayout) view;

                    ImageView lockIcon = (ImageView) layout.findViewById(R.id.ivLock);
                    TextView tvFree = (TextView) layout.findViewById(R.id.tvFree);
                    lockIcon.setVisibility(View.GONE);
                    tvFree.setVisibility(View.GONE);
                    return true;
                }
                break;
            case 3:
                if ((view instanceof TextView) && (data instanceof String)) {
                    ((TextView) view).setText((String) data);
                    return true;
                } else if ((view instanceof RelativeLayout) && (data instanceof Integer)) {
                    applyLockState((RelativeLayout) view, (Integer) data);
                    return true;
                }
                break;
            case 4:
                if ((view instanceof TextView) && (data instanceof String)) {
                    ((TextView) view).setText((String) data);
                    return true;
                } else if ((view instanceof RelativeLayout) && (data instanceof Integer)) {
                    applyLockState((RelativeLayout) view, (Integer) data);
                    return true;
                }
                break;
            // Type 5 never sets text, so a TextView with a String falls through to false and
            // SimpleAdapter binds it itself.
            case 5:
                /* case 5 handles lock state where data can be Integer, String, or Double */
                if (view instanceof RelativeLayout) {
                    RelativeLayout layout = (RelativeLayout) view;
                    int lockState;
                    // Any RelativeLayout is claimed here whatever the data, so null or unknown
                    // types still return true and bind as lock state 0.
                    if (data instanceof Integer) {
                        lockState = (Integer) data;
                    } else if (data instanceof String) {
                        String lockStateStr = (String) data;
                        try {
                            // Text such as "150" parses to 150 and hides the free label, while
                            // unparsable text like "abc" falls back to 0 and shows the lock icon.
                            lockState = Integer.parseInt(lockStateStr);
                        } catch (NumberFormatException e) {
                            lockState = 0;
                        }
                    } else if (data instanceof Double) {
                        // intValue truncates toward zero, so 99.9 becomes 99 and still shows the
                        // free label, while 100.0 hides it.
                        lockState = Double.valueOf((double)data).intValue();
                    } else {
                        lockState = 0;
                    }
                    applyLockState(layout, lockState);
                    return true;
                }
                break;
            // Unlisted types follow the same rules as types 1, 3 and 4.
            default:
                if ((view instanceof TextView) && (data instanceof String)) {
                    ((TextView) view).setText((String) data);
                    return true;
                } else if ((view instanceof RelativeLayout) && (data instanceof Integer)) {
                    applyLockState((RelativeLayout) view, (Integer) data);
                    return true;
                }
                break;
        }

        // False tells SimpleAdapter to apply its default binding to this view.
        return false;
    }
}

/*
 * Applies a radio-button choice to one of three screens, chosen by kind. It sets the listening
 * start screen's exam flag and tip text, the DianduMain playMode, or the visibility of a
 * MultiModeHolder's TextView.
 */
package app.adapter;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.diandu.DianduMain;
import com.quaderel.gzyytbx.columns.listening.listeningStart;
import com.quaderel.gzyytbx.columns.textbook.MultiModeHolder;

/**
 * RadioGroup checked-change listener shared by {@link listeningStart},
 * {@link DianduMain} and {@link MultiModeHolder}; {@code kind} selects the
 * branch and {@code target} is the object it acts on.
 */
public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public RadioCheckedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 0: {
                listeningStart f = (listeningStart) target;
                TextView tvTips = f.rootView.findViewById(R.id.tvTips);
                // Only rbExer selects practice. Any other checked id, including -1 when the group
                // is cleared, switches to exam mode and its tip.
                if (checkedId == R.id.rbExer) {
                    f.examMode = false;
                    tvTips.setText("练习模式：已确认的题可以反复修改。");
                } else {
                    f.examMode = true;
                    tvTips.setText("考试模式：已确认的题可返回查看，但不能再修改。");
                }
                break;
            }
            case 1: {
                DianduMain f = (DianduMain) target;
                // The four ids map to modes 1, 2, 3 and 0. An unknown id leaves playMode
                // unchanged.
                if (checkedId == R.id.rbStopAll) {
                    f.playMode = 1;
                } else if (checkedId == R.id.rbRecycleOne) {
                    f.playMode = 2;
                } else if (checkedId == R.id.rbRecycleAll) {
                    f.playMode = 3;
                } else if (checkedId == R.id.rbStopOne) {
                    f.playMode = 0;
                }
                break;
            }
            default: {
                // holder must be a TextView or the cast fails. INVISIBLE rather than GONE keeps
                // its space in the layout, so nearby views do not shift.
                TextView holder = (TextView) ((MultiModeHolder) target).holder;
                if (checkedId == R.id.rbWX) {
                    holder.setVisibility(View.VISIBLE);
                } else {
                    holder.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }
}

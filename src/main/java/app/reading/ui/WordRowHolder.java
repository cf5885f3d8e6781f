/*
 * Mutable per-row state with no behaviour. The constructor sets checked to false and listener to
 * null; the other fields keep Java defaults.
 */
package app.reading.ui;

import android.widget.LinearLayout;

import com.quaderel.gzyytbx.utilitis.TimedAnimationDrawable;

// 列表单行的状态持有者：行容器、文字、序号与选中状态。
public final class WordRowHolder {
    public LinearLayout layout;
    public boolean selected;
    public int index;
    public String word;
    public String text;
    public boolean checked;
    public TimedAnimationDrawable listener;

    public WordRowHolder() {
        this.checked = false;
        this.listener = null;
    }
}

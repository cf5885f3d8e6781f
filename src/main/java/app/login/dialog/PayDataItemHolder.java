package app.login.dialog;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Views of one purchase record row in the user select dialog, kept as the row's tag.
 */
public final class PayDataItemHolder {
    public RadioButton radioSelect;
    public TextView bookNameView;
    public TextView dayView;
    public TextView gradeView;
    public TextView userIdView;
}

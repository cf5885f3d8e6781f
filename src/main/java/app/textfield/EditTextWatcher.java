/*
 * Reacts to text edits in a Material text field, with kind fixed at construction choosing what
 * target is and which callback does work. Kind 0 animates a clear icon in or out according to
 * whether text is present, kind 1 defers a task to the edit view, kind 2 syncs the password
 * toggle's checked state before each change, and any other kind refreshes a TextInputLayout's
 * label and counter after each change. onTextChanged does nothing for any kind.
 */
package app.textfield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import app.task.DispatchRunnable;

/**
 * 文本输入框事件监听器集合
 * Kind 0: 清除图标的显示/隐藏动画
 * Kind 1: 文本变化后向输入视图投递任务
 * Kind 2: 密码框切换按钮选中状态同步
 * 其他: TextInputLayout 状态与计数更新
 */
public final class EditTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public EditTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                int hasText = s.length() > 0 ? 1 : 0;
                ClearTextDelegate delegate = (ClearTextDelegate) target;
                if (hasText != 0) {
                    // With text present and the end icon visible, neither animator is touched.
                    if (!delegate.textInputLayout.isEndIconVisible()) {
                        delegate.hideAnimator.cancel();
                        delegate.showAnimator.start();
                    }
                } else {
                    // With no text the show animation is cancelled and hide started every time,
                    // even when the icon is already hidden; cancelling first keeps the two
                    // animators from running at once.
                    delegate.showAnimator.cancel();
                    delegate.hideAnimator.start();
                }
                break;
            case 1: {
                LinkItemTag linkItem = (LinkItemTag) target;
                View view = LinkItemTag.castEditText(linkItem, linkItem.textInputLayout.getEditText());
                // post defers the task until after this edit finishes, on the view's thread; the
                // watcher and the view travel with it.
                view.post(new DispatchRunnable(this, view, 2, false));
                break;
            }
            case 2:
                break;
            default:
                TextInputLayout layout = (TextInputLayout) target;
                // The first argument is false while the layout is restoring saved state.
                layout.updateLabelState(!layout.restoringSavedState, false);
                // The count update gets the new length only when the counter is enabled.
                if (layout.isCounterEnabled()) {
                    layout.updateCounter(s.length());
                }
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
            case 2: {
                PasswordToggleDelegate password = (PasswordToggleDelegate) target;
                // Runs before every change: a hidden password, using PasswordTransformationMethod,
                // leaves the icon unchecked, while visible text or a missing edit text makes it
                // checked.
                password.endIconView.setChecked(!PasswordToggleDelegate.hasPasswordTransformation(password));
                break;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (kind) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
        }
    }
}

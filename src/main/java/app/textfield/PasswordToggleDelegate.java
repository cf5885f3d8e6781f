package app.textfield;

import androidx.appcompat.content.res.AppCompatResources;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.quaderel.gzyytbx.R;


/**
 * 密码可见性切换委派 — 管理密码输入框的 EndIcon 点击、
 * 编辑文本监听和输入框附加回调。
 */
public final class PasswordToggleDelegate extends EndIconDelegate {

    /**
     * 密码输入框文本变化监听器
     */
    public final EditTextWatcher passwordWatcher = new EditTextWatcher(2, this);

    /**
     * 输入框附加回调
     */
    public final CallbackHub attachListener = new CallbackHub(this, 2);

    /**
     * 添加到输入框监听列表的回调
     */
    public final BackClickListener visibilityListener = new BackClickListener();

    public PasswordToggleDelegate(TextInputLayout layout) {
        super(layout);
    }

    /**
     * 初始化密码切换功能：设置 EndIcon、附加监听器
     */
    @Override
    public final void initEndIcon() {
        Drawable drawable = AppCompatResources.getDrawable(context,
                R.drawable.design_password_eye);
        TextInputLayout layout = this.textInputLayout;
        layout.setEndIconDrawable(drawable);
        layout.setEndIconContentDescription(layout.getResources().
                getText(R.string.password_toggle_content_description));
        // Clicks on the end icon go to PasswordToggleClickListener with this delegate.
        layout.setEndIconOnClickListener(new PasswordToggleClickListener(this));
        // The attach callback is registered on the list and also called at once when
        // the edit text is already attached, so setup runs in either case.
        layout.addOnEditTextAttachedListener(attachListener);
        // visibilityListener is added after the attach setup above.
        layout.addOnEndIconChangedListener(visibilityListener);
    }

    /**
     * 判断输入框是否使用密码转换方式
     */
    public static boolean hasPasswordTransformation(PasswordToggleDelegate delegate) {
        // A missing edit text counts as not masked and returns false.
        TextView editText = delegate.textInputLayout.getEditText();
        return editText != null && (editText.getTransformationMethod() instanceof
                PasswordTransformationMethod);
    }

}

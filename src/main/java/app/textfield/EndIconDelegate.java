/*
 * Base for end-icon behaviours: captures the layout, its context and its end icon view once at
 * construction, while subclasses supply initEndIcon.
 */
package app.textfield;

import android.content.Context;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * 输入框末尾图标委托适配器
 */
public abstract class EndIconDelegate {
    public final TextInputLayout textInputLayout;
    public final Context context;
    public final CheckableImageButton endIconView;

    public EndIconDelegate(TextInputLayout layout) {
        this.textInputLayout = layout;
        this.context = layout.getContext();
        this.endIconView = layout.getEndIconView();
    }

    /**
     * Accepts every mode unless a subclass overrides it.
     */
    public boolean shouldHandle(int mode) {
        return true;
    }

    public abstract void initEndIcon();
}

/*
 * Reacts to a radio choice in the settings dialog by storing a language code in the shared
 * LanguageDialogClickListener and updating the hint text. Nothing is saved until that listener
 * handles OK.
 */
package app.translate.ui;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;

public final class LanguageCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final LanguageDialogClickListener settings;
    public final TextView hint;

    public LanguageCheckedChangeListener(LanguageDialogClickListener settings, TextView hint) {
        this.settings = settings;
        this.hint = hint;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        TextView textView = hint;
        LanguageDialogClickListener settings = this.settings;
        if (i == R.id.rbEn) {
            settings.inputLanguage = 2;
            textView.setText("输入语言为英语。");
        } else if (i == R.id.rbZH) {
            settings.inputLanguage = 1;
            textView.setText("输入语言为汉语");
        } else {
            settings.inputLanguage = 0;
            textView.setText("语音、图片输入时尽量不要使用自动。");
        }
    }
}

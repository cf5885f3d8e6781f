/*
 * Runs a dictionary lookup for the trimmed search text. It first pauses audio, hides and pauses
 * the word video and hides the word image. It then marks auto play as pending and sends the
 * request in the direction that the text's script implies. Finally it hides the soft keyboard,
 * reveals the clear button and the split view, and gives the app a chance to show an ad.
 */
package com.quaderel.gzyytbx.columns;

import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchClickListener implements View.OnClickListener {
    public final Dictionary dictionary;

    public SearchClickListener(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public void onClick(View view) {
        // The trimmed text is stored before the emptiness check, so even blank input overwrites
        // currentWord.
        this.dictionary.currentWord = this.dictionary.edInput.getText().toString().trim();
        // Blank or whitespace-only input is ignored after being stored.
        if (this.dictionary.currentWord.length() > 0) {
            if (this.dictionary.mediaPlayer != null) {
                this.dictionary.mediaPlayer.pause();
            }
            this.dictionary.vvWord.setVisibility(View.GONE);
            this.dictionary.ivWord.setVisibility(View.GONE);
            this.dictionary.vvWord.pause();
            // The flag is set before the request goes out, so it is in place by the time a
            // response arrives.
            this.dictionary.autoPlayPending = true;
            // input containing Chinese characters is looked up in the other direction
            Matcher find = Pattern.compile("[一-龥]").matcher(this.dictionary.currentWord);
            this.dictionary.translateToEnglish = find.find();

            if (this.dictionary.translateToEnglish) {
                // The returned request tag is stored so a response can be tied to this lookup.
                this.dictionary.pendingRequestTag = (new HttpRequestTask(this.dictionary.mainActivity)).fetchNewDict(String.valueOf(78), this.dictionary.currentWord, "1");
            } else {
                this.dictionary.pendingRequestTag = (new HttpRequestTask(this.dictionary.mainActivity)).fetchNewDict(String.valueOf(78), this.dictionary.currentWord, "0");
            }

            // The keyboard is hidden only on API 23 and above, and only when a view holds focus.
            if (Build.VERSION.SDK_INT >= 23) {
                InputMethodManager inputManager = (InputMethodManager) this.dictionary.mainActivity.getSystemService("input_method");
                if (inputManager != null && this.dictionary.mainActivity.getCurrentFocus() != null) {
                    // Flag 2 is HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly stays
                    // open.
                    inputManager.hideSoftInputFromWindow(this.dictionary.mainActivity.getCurrentFocus().getWindowToken(), 2);
                }
            }
            this.dictionary.btClear.setVisibility(View.VISIBLE);
            this.dictionary.vvSplit.setVisibility(View.VISIBLE);
            // The value 5 is passed to showAdIfDue along with the activity.
            MainApp.instance.showAdIfDue(this.dictionary.mainActivity, 5);
        }
    }
}

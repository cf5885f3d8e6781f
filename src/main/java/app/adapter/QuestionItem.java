/*
 * Holds the state of one question on the listening screen: its id and correct answer, an optional
 * input view for typed answers, the option views of a choice question, and the letter picked.
 */
package app.adapter;

import android.widget.TextView;

import java.util.ArrayList;

public final class QuestionItem {
    public final String answer;
    public final int itemId;
    public ArrayList optionViews;
    public TextView inputView;
    public String typed;
    public QuestionItem(int itemId, TextView inputView, String answer) {
        optionViews = new ArrayList();
        this.itemId = itemId;
        this.inputView = inputView;
        this.answer = answer;
        typed = "";
    }
}

package app.adapter;

import android.view.View;

import com.quaderel.gzyytbx.columns.listening.listeningMain;

/**
 * Toggles the visibility of the text panel together with a second view,
 * then rebuilds the question list.
 */
public final class ToggleVisibilityListener implements View.OnClickListener {
    public final listeningMain listening;
    public final View toggleView;

    public ToggleVisibilityListener(listeningMain listening, View toggleView) {
        this.listening = listening;
        this.toggleView = toggleView;
    }

    @Override
    public void onClick(View view) {
        listeningMain f = listening;
        // Only GONE counts as hidden. INVISIBLE counts as shown, so a click hides it.
        boolean isCode = f.showText.getVisibility() == View.GONE;
        int v = isCode ? View.VISIBLE : View.GONE;
        f.showText.setVisibility(v);
        // toggleView follows showText's state, not its own.
        toggleView.setVisibility(v);
        // Rebuilt after the change so the questions match the new visibility.
        f.buildQuestions();
    }
}

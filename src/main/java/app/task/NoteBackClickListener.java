package app.task;

import android.webkit.ValueCallback;

/**
 * Receives the result of a script run with WebView.evaluateJavascript; the result is not used.
 */
public final class NoteBackClickListener implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String value) {
    }
}

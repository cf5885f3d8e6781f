package app.note;

import app.translate.ui.TranslatePermissionCallback;

/**
 * Posted to the UI thread once a recording was added to the message list: kind 2 redraws the list
 * of the translate screen behind the given callback.
 */
public final class NoteBackClickListener implements Runnable {
    public final int kind;
    public final Object target;

    public NoteBackClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((TranslatePermissionCallback) target).fragment.adapter.notifyDataSetChanged();
    }
}

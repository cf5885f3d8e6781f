/*
 * Runs one speech translation on a background thread and puts the result into the translate chat.
 * doInBackground blocks on the recognizer's single recognition and stores the result.
 * onPostExecute runs on the main thread and reads the fragment, message and retry data from the
 * dispatcher's target. It then either adds the translated message to GameState.messages or asks
 * TranslateFragment to translate the audio again.
 */
package com.quaderel.gzyytbx.utilitis;

import android.os.AsyncTask;

import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognitionResult;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.quaderel.gzyytbx.columns.translate.TranslateFragment;

import app.translate.ui.ChatMessage;
import app.data.GameState;

import java.util.Map;
import java.util.concurrent.ExecutionException;

public final class TranslationTask extends AsyncTask<String, Integer, String> {
    /**
     * Written on the background thread and read in onPostExecute. It stays null when recognition
     * threw, in which case nothing happens.
     */
    public TranslationRecognitionResult result;
    public final ActionDispatcher dispatcher;
    public final TranslationRecognizer recognizer;

    public TranslationTask(ActionDispatcher actionDispatcher, TranslationRecognizer recognizer) {
        this.dispatcher = actionDispatcher;
        this.recognizer = recognizer;
    }

    @Override
    public final String doInBackground(String... params) {
        result = null;
        try {
            // get() waits for the async recognition here, off the main thread. The task's String
            // result is always null and is not used.
            result = this.recognizer.recognizeOnceAsync().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(String s) {
        String value;
        PolicyDialog localHolder;

        TranslationRecognitionResult recognitionResult = this.result;
        ActionDispatcher holder = this.dispatcher;
        if (recognitionResult != null) {
            ResultReason reason = recognitionResult.getReason();
            // The dispatcher's target must be an app.list.adapter.ActionDispatcher whose extra is a PolicyDialog or
            // null; its fields carry the fragment, message, mode and text.
            localHolder = (PolicyDialog) ((app.list.adapter.ActionDispatcher) holder.target).extra;
            if (reason == ResultReason.TranslatedSpeech) {
                value = "";
                // The first non-null translation wins. An empty map leaves "", and a map of only
                // null values leaves null.
                for (final Map.Entry<String, String> entry : recognitionResult.getTranslations().entrySet()) {
                    value = entry.getValue();
                    if (value != null) {
                        break;
                    }
                }
                if (localHolder != null) {
                    TranslateFragment fragment = (TranslateFragment) localHolder.callback;
                    ChatMessage message = (ChatMessage) localHolder.dialog;
                    // The message gets type 1 and the translated text, then is appended to the
                    // shared list and the adapter is told to redraw.
                    message.type = 1;
                    message.content = value;
                    GameState.messages.add(message);

                    fragment.adapter.notifyDataSetChanged();
                }
                return;
            }
            // A NoMatch or Canceled result retries with the stored mode and context string. Other
            // reasons are ignored.
            if ((reason == ResultReason.NoMatch || reason == ResultReason.Canceled) && localHolder != null) {
                TranslateFragment.requestAudioTranslate((TranslateFragment) localHolder.callback, localHolder.mode, (String) localHolder.context);
            }
        }
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}

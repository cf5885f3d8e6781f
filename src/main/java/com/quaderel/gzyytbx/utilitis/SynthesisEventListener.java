package com.quaderel.gzyytbx.utilitis;

import com.microsoft.cognitiveservices.speech.translation.TranslationSynthesisEventArgs;
import com.microsoft.cognitiveservices.speech.util.EventHandler;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Collects the spoken translation of a speech translation request: each piece of audio the
 * recognizer synthesizes is appended to the output file held in the dispatcher's primary. An
 * empty piece marks the end and writes nothing.
 */
public final class SynthesisEventListener implements EventHandler<TranslationSynthesisEventArgs> {
    public final app.list.adapter.ActionDispatcher dispatcher;

    public SynthesisEventListener(app.list.adapter.ActionDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onEvent(Object sender, TranslationSynthesisEventArgs e) {
        byte[] audio = e.getResult().getAudio();
        if (audio == null || audio.length == 0) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream((String) dispatcher.primary, true)) {
            out.write(audio);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}

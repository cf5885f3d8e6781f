// Stand-in for the Microsoft speech SDK's SpeechSynthesizer. There is no voice here: it writes a
// 16 kHz 16-bit mono WAV whose length follows the text, 80 ms for each character, a soft 440 Hz tone
// for letters and digits and silence for spaces and punctuation, so words sound as beeps.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SpeechSynthesizer implements AutoCloseable {
    private final AudioConfig audioConfig;

    public SpeechSynthesizer(SpeechConfig speechConfig, AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    public SpeechSynthesisResult SpeakSsml(String ssml) {
        try (FileOutputStream out = new FileOutputStream(audioConfig.file)) {
            out.write(wav(ssml.replaceAll("<[^>]*>", "")));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new SpeechSynthesisResult();
    }

    @Override
    public void close() {
    }

    // The WAV of a text, as written above (also used by the stand-in TranslationRecognizer).
    public static byte[] wav(String text) {
        int rate = 16000, perChar = rate * 80 / 1000, samples = perChar * text.length();
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            boolean sounding = Character.isLetterOrDigit(text.charAt(i / perChar));
            b.putShort(sounding ? (short) (6000 * Math.sin(2 * Math.PI * 440 * i / rate)) : 0);
        }
        return b.array();
    }
}

// Stand-in for the Microsoft speech SDK's TranslationRecognizer. There is no speech service here,
// so it reads no words: it answers from the WAV file it is given. Audio with no 20 ms stretch
// louder than about -36 dBFS is NoMatch; an unreadable file is Canceled; otherwise the result is
// TranslatedSpeech whose translation in each target language tells how long the speech was (the
// one thing it can derive). With a voice set, the synthesizing listeners then get the stand-in
// SpeechSynthesizer's WAV of that translation, and an empty array at the end.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class TranslationRecognizer {
    public final EventHandlerImpl<TranslationSynthesisEventArgs> synthesizing = new EventHandlerImpl<>();
    private final SpeechTranslationConfig config;
    private final AudioConfig audioConfig;

    public TranslationRecognizer(SpeechTranslationConfig config, AudioConfig audioConfig) {
        this.config = config;
        this.audioConfig = audioConfig;
    }

    public Future<TranslationRecognitionResult> recognizeOnceAsync() {
        FutureTask<TranslationRecognitionResult> task = new FutureTask<>(this::recognizeOnce);
        new Thread(task, "speech-recognizer").start();
        return task;
    }

    private TranslationRecognitionResult recognizeOnce() {
        Map<String, String> translations = new LinkedHashMap<>();
        double seconds;
        try {
            seconds = speechSeconds(Files.readAllBytes(Paths.get(audioConfig.file)));
        } catch (IOException | RuntimeException e) {
            return new TranslationRecognitionResult(ResultReason.Canceled, translations);
        }
        if (seconds == 0) {
            return new TranslationRecognitionResult(ResultReason.NoMatch, translations);
        }
        for (String language : config.getTargetLanguages()) {
            translations.put(language, language.startsWith("zh")
                    ? String.format(Locale.ROOT, "（%.1f 秒语音）", seconds)
                    : String.format(Locale.ROOT, "(%.1f s of speech)", seconds));
        }
        if (config.getVoiceName() != null) {
            for (String text : translations.values()) {
                synthesizing.fireEvent(this, new TranslationSynthesisEventArgs(new TranslationSynthesisResult(SpeechSynthesizer.wav(text))));
            }
            synthesizing.fireEvent(this, new TranslationSynthesisEventArgs(new TranslationSynthesisResult(new byte[0])));
        }
        return new TranslationRecognitionResult(ResultReason.TranslatedSpeech, translations);
    }

    // Seconds of 20 ms windows whose RMS is above 500 (of 32768), in a 16-bit PCM WAV.
    private static double speechSeconds(byte[] wav) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int rate = 0, channels = 0, bits = 0;
        for (int at = 12; at + 8 <= wav.length; ) {
            String id = new String(wav, at, 4, "US-ASCII");
            int size = b.getInt(at + 4);
            if (id.equals("fmt ")) {
                channels = b.getShort(at + 10);
                rate = b.getInt(at + 12);
                bits = b.getShort(at + 22);
            } else if (id.equals("data")) {
                if (bits != 16 || rate <= 0 || channels <= 0) throw new IOException("not 16-bit PCM");
                int window = rate * channels / 50, end = Math.min(wav.length, at + 8 + size), voiced = 0;
                for (int w = at + 8; w + window * 2 <= end; w += window * 2) {
                    double sum = 0;
                    for (int i = 0; i < window; i++) {
                        double s = b.getShort(w + i * 2);
                        sum += s * s;
                    }
                    if (Math.sqrt(sum / window) > 500) voiced++;
                }
                return voiced * 0.02;
            }
            at += 8 + size + (size & 1);
        }
        throw new IOException("no WAV data");
    }
}

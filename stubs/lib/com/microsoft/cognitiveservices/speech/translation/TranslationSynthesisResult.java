// Stand-in for the Microsoft speech SDK's TranslationSynthesisResult: audio of the translation
// (a WAV from the stand-in SpeechSynthesizer; an empty array marks the end).
package com.microsoft.cognitiveservices.speech.translation;

public final class TranslationSynthesisResult {
    private final byte[] audio;

    TranslationSynthesisResult(byte[] audio) {
        this.audio = audio;
    }

    public byte[] getAudio() {
        return audio;
    }
}

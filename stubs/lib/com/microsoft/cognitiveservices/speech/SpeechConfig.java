// Stand-in for the Microsoft speech SDK's SpeechConfig. There is no speech service here: the key
// and region are not used, and the stand-in synthesizer and recognizer work on this machine.
package com.microsoft.cognitiveservices.speech;

public class SpeechConfig implements AutoCloseable {
    private String voiceName;

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig();
    }

    // The stand-in synthesizer always writes 16 kHz 16-bit mono WAV.
    public void setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat format) {
    }

    // The stand-in recognizer reads no words, so the language changes nothing.
    public void setSpeechRecognitionLanguage(String language) {
    }

    public void setVoiceName(String name) {
        voiceName = name;
    }

    public String getVoiceName() {
        return voiceName;
    }

    @Override
    public void close() {
    }
}

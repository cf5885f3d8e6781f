// Stand-in for the Microsoft speech SDK's SpeechTranslationConfig: the target languages that the
// stand-in TranslationRecognizer answers in.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.SpeechConfig;

import java.util.ArrayList;
import java.util.List;

public class SpeechTranslationConfig extends SpeechConfig {
    private final List<String> targetLanguages = new ArrayList<>();

    public static SpeechTranslationConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechTranslationConfig();
    }

    public void addTargetLanguage(String language) {
        targetLanguages.add(language);
    }

    public List<String> getTargetLanguages() {
        return targetLanguages;
    }
}

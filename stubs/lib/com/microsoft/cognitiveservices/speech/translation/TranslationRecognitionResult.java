// Stand-in for the Microsoft speech SDK's TranslationRecognitionResult: a reason and the
// translations by target language.
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.ResultReason;

import java.util.Map;

public final class TranslationRecognitionResult {
    private final ResultReason reason;
    private final Map<String, String> translations;

    TranslationRecognitionResult(ResultReason reason, Map<String, String> translations) {
        this.reason = reason;
        this.translations = translations;
    }

    public ResultReason getReason() {
        return reason;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }
}

// Stand-in for the Microsoft speech SDK's TranslationSynthesisEventArgs, handed to the listeners of
// TranslationRecognizer.synthesizing.
package com.microsoft.cognitiveservices.speech.translation;

public final class TranslationSynthesisEventArgs {
    private final TranslationSynthesisResult result;

    TranslationSynthesisEventArgs(TranslationSynthesisResult result) {
        this.result = result;
    }

    public TranslationSynthesisResult getResult() {
        return result;
    }
}

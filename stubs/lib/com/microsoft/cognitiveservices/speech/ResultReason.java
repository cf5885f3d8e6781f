// Stand-in for the Microsoft speech SDK's ResultReason: the reasons the stand-in recognizer gives.
package com.microsoft.cognitiveservices.speech;

public enum ResultReason {
    NoMatch,
    Canceled,
    TranslatedSpeech
}

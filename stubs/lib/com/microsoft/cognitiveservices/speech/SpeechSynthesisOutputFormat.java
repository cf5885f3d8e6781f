// Stand-in for the Microsoft speech SDK's SpeechSynthesisOutputFormat: the format the app asks for.
// The stand-in synthesizer writes WAV whatever is asked.
package com.microsoft.cognitiveservices.speech;

public enum SpeechSynthesisOutputFormat {
    Audio16Khz32KBitRateMonoMp3
}

// Stand-in for the Microsoft speech SDK's SpeechSynthesisResult: the stand-in synthesizer writes its
// audio to the output file, so the result holds nothing to release.
package com.microsoft.cognitiveservices.speech;

public final class SpeechSynthesisResult implements AutoCloseable {
    @Override
    public void close() {
    }
}

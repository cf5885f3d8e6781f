// Stand-in for the Microsoft speech SDK's AudioConfig: the WAV file that is read or written.
package com.microsoft.cognitiveservices.speech.audio;

public final class AudioConfig implements AutoCloseable {
    public final String file;

    private AudioConfig(String file) {
        this.file = file;
    }

    public static AudioConfig fromWavFileInput(String path) {
        return new AudioConfig(path);
    }

    public static AudioConfig fromWavFileOutput(String path) {
        return new AudioConfig(path);
    }

    @Override
    public void close() {
    }
}

package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.quaderel.gzyytbx.utilitis.Callback;
import com.quaderel.gzyytbx.utilitis.PcmMergeThread;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The app's one microphone recorder: 16 kHz mono 16-bit PCM, as the scoring server and
 * BitmapUtils.convertPcmToWav take it. Each start() records one chunk "<path>_<n>.pcm"; stop()
 * joins the chunks into "<path>_out.pcm" on a PcmMergeThread, which then calls the callback.
 */
public final class AudioRecorder {
    public static final AudioRecorder instance = new AudioRecorder();
    private static final int SAMPLE_RATE = 16000;

    public String outputPath;
    public Callback callback;
    private AudioRecord audioRecord;
    private int bufferSize;
    private volatile boolean recording;
    private Thread writer;
    private ArrayList pcmPaths = new ArrayList();

    // Sets the output path and the callback for the next take; a take not yet stopped is dropped.
    public void prepare(String path, Callback callback) {
        if (recording) {
            recording = false;
            audioRecord.stop();
            try {
                writer.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        this.outputPath = path;
        this.callback = callback;
        this.pcmPaths = new ArrayList();
        if (audioRecord == null) {
            bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }
    }

    public void start() {
        if (outputPath == null || audioRecord == null)
            throw new IllegalStateException("prepare() first");
        final String chunkPath = outputPath + "_" + pcmPaths.size() + ".pcm";
        pcmPaths.add(chunkPath);
        final AudioRecord record = audioRecord;
        record.startRecording();
        recording = true;
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                try (FileOutputStream out = new FileOutputStream(chunkPath)) {
                    while (recording) {
                        int n = record.read(buffer, 0, buffer.length);
                        if (n > 0)
                            out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        writer.start();
    }

    // Throws IllegalStateException when nothing is being recorded.
    public void stop() {
        if (!recording)
            throw new IllegalStateException("not recording");
        recording = false;
        audioRecord.stop();
        try {
            writer.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        new PcmMergeThread(this, pcmPaths).start();
    }

    public void release() {
        recording = false;
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}

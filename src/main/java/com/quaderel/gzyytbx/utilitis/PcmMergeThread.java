/*
 * Concatenates raw PCM chunk files, in list order, into one output file whose path comes from
 * host.outputPath and "_out.pcm", then deletes the chunks. It runs on its own thread, so
 * host.outputPath must be set before start and onDone runs on this thread, not the UI thread. On
 * success it clears host.outputPath before calling host's callback. If an existing output cannot
 * be deleted or any I/O error occurs, the chunks are kept and the thread throws
 * IllegalStateException.
 */
package com.quaderel.gzyytbx.utilitis;

import app.text.StringHelper;
import android.util.Log;

import audio.AudioRecorder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class PcmMergeThread extends Thread {
    public final ArrayList pcmPaths;
    public final AudioRecorder host;
    public PcmMergeThread(AudioRecorder host, ArrayList pcmPaths) {
        this.host = host;
        this.pcmPaths = pcmPaths;
    }
    @Override
    public final void run() {
        StringBuilder builder = new StringBuilder();
        String outputPath = host.outputPath;
        String sourceFilePath = StringHelper.appendTwo(builder, outputPath, "_out.pcm");
        int size = this.pcmPaths.size();
        File[] files = new File[size];
        for (int i = 0; i < size; ++i) {
            final String pcmPath = ((String) this.pcmPaths.get(i));
            final File file = new File(pcmPath);
            files[i] = file;

        }
        File resultFile = new File(sourceFilePath);
        boolean mergeSuccess = false;
        // Merging proceeds only if no earlier output exists or it was deleted; otherwise
        // mergeSuccess stays false and the exception below is thrown.
        if (!resultFile.exists() || resultFile.delete()) {
            try {
                byte[] data = new byte[4096];
                try (final OutputStream out = new BufferedOutputStream(new FileOutputStream(sourceFilePath))) {
                for (int i = 0; i < size; ++i) {
                    // A missing chunk throws FileNotFoundException, which aborts the whole merge
                    // and may leave a partial output file.
                    try (final BufferedInputStream in = new BufferedInputStream(new FileInputStream(files[i]))) {
                    int nextByte = in.read(data);
                    while (nextByte != -1) {
                        out.write(data, 0, nextByte);
                        nextByte = in.read(data);
                    }
                    in.close();
                    }
                }
                out.close();
                }
                mergeSuccess = true;
            } catch (IOException e) {
                final String message = e.getMessage();
                if (message != null) {
                    Log.e("PcmToWav", message);
                } else {
                    Log.e("PcmToWav", "NULL MESSAGE");
                }
            }
            if (mergeSuccess) {
                // Chunks are deleted only after the whole merge succeeded; a failed delete is
                // ignored.
                for (int i = 0; i < this.pcmPaths.size(); ++i) {
                    File tempFile = new File((String) this.pcmPaths.get(i));
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                android.util.Log.i("PcmToWav", "mergePCMFiles success!" + new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault()).format(new Date()));
            }
        }
        if (!mergeSuccess) {
            Log.e("uyuAudioRecorder", "mergePCMFiles fail");
            // Not caught here, so it ends this thread through its uncaught-exception handler, and
            // onDone is never called.
            throw new IllegalStateException("mergePCMFiles fail");
        } else {
            // Cleared before onDone, so the callback sees no output path on the host.
            this.host.outputPath = null;
            final Callback callback = this.host.callback;
            if (callback != null) {
                callback.onDone();
            }
        }
    }


}

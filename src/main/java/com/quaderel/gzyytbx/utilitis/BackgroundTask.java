/*
 * Runs one of two background jobs, chosen by kind, and reports to target on the UI thread. For
 * kind 0, doInBackground streams an HTTP response into a file and publishes a percentage that
 * onProgressUpdate passes to an AbdcViewCallback. It returns either the destination path or a
 * string starting with "ERR_", which onPostExecute hands to that callback's onResult. For kind 1,
 * it synthesizes SSML speech into a file, deletes the file if it is empty, and onPostExecute then
 * calls refresh on a Refreshable. A null target skips the callbacks, and any other kind returns
 * null and reports nothing.
 */
package com.quaderel.gzyytbx.utilitis;

import app.text.StringHelper;
import android.os.AsyncTask;
import android.text.TextUtils;


import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * kind selects the job: 0 downloads a URL to a file, 1 synthesizes speech to a file. target is
 * the callback matching that kind.
 */
public final class BackgroundTask extends AsyncTask {

    /**
     * Fixed at construction; doInBackground, onPostExecute and onProgressUpdate all switch on this
     * same value, so it decides both the job and how target is cast.
     */
    public final int kind;

    /**
     * Cast only inside the UI-thread callbacks, so a target of the wrong type for kind throws
     * ClassCastException there rather than at construction.
     */
    public final Object target;

    public BackgroundTask(int id, Object target) {
        super();
        this.kind = id;
        this.target = target;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        switch(kind)
        {
            case 0:
                // Copying into a String[] throws ArrayStoreException if any execute argument is
                // not a String; kind 0 needs at least the URL and the destination path.
                String[] r = java.util.Arrays.copyOf(objects, objects.length, String[].class);
                String url = r[0];
                // Holds the destination path on success and is overwritten with an "ERR_" message
                // on any failure, so the caller tells the two apart by that prefix.
                String result = r[1];
                // url: The URL having data to be downloaded
                // result: File path of the file to be downloaded
                HttpURLConnection con = null;
                InputStream is = null;
                OutputStream os = null;
                long fileLength = 0;
                boolean completed = false;
                try {
                    con = (HttpURLConnection) new URL(com.quaderel.gzyytbx.application.MainApp.serverUrl(url)).openConnection();
                    con.connect();

                    // Any status other than 200, including other 2xx codes, writes nothing and
                    // leaves completed false, giving for example "ERR_Server returned HTTP 404 "
                    // plus the server's message.
                    if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        result = "ERR_Server returned HTTP " + con.getResponseCode() + " "
                                + con.getResponseMessage();
                    } else {
                        // this will be useful to display download percentage
                        // might be -1: server did not report the length
                        fileLength = con.getContentLength();
                        // download the file
                        is = con.getInputStream();
                        os = new FileOutputStream(result);
                        byte[] data = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = is.read(data)) != -1) {
                            // allow canceling
                            if (isCancelled()) {
                                is.close();
                                result = "ERR_CANCELLED";
                                break;
                            } else {
                                total += count;
                                // publishing the progress....
                                if (fileLength > 0)
                                    // only if total length is known
                                    publishProgress(new Integer[]{(int) (total * 100 / fileLength)});
                                os.write(data, 0, count);
                            }
                        }
                        // a cancelled download leaves the loop before the end of the stream
                        completed = count == -1;
                    }
                } catch (Exception e) {
                    // Connection or file errors replace the path with "ERR_" plus the exception
                    // text, and completed stays false.
                    result = "ERR_" + e.toString();
                } finally {
                    // The output stream is flushed and closed before the input stream; close
                    // failures are ignored and do not change result.
                    try {
                        if (os != null) {
                            os.flush();
                            os.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignored) {
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                }
                // an empty download is removed and reported as an error
                if (completed && fileLength == 0) {
                    File file = new File(result);
                    if (file.isFile() && file.exists() && !file.delete()) {
                        return "ERR_FAIL_DELFILE";
                    }
                    result = "ERR_FILE_SIZE";
                }
                return result;

            case 1:
                // Kind 1 expects four strings in order: subscription key, region, output file path
                // and the text to speak.
                String[] r1 = java.util.Arrays.copyOf(objects, objects.length, String[].class);
                String apiKey = r1[0];
                String targetRegion = r1[1];
                String result1 = r1[2];
                String text1 = r1[3];
                SpeechConfig config = SpeechConfig.fromSubscription(apiKey, targetRegion);
                config.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Audio16Khz32KBitRateMonoMp3);
                AudioConfig audioConfig = AudioConfig.fromWavFileOutput(result1);
                SpeechSynthesizer synthesizer = new SpeechSynthesizer(config, audioConfig);
                try {
                    // The text is HTML-escaped so characters such as < or & cannot break the SSML
                    // markup around it; voice, style, rate and pitch are fixed here.
                    String text = StringHelper.concatThree("<speak version=\"1.0\" xmlns=\"http://www.w3.org/2001/10/synthesis\" xmlns:mstts=\"https://www.w3.org/2001/mstts\" xml:lang=\"en-US\"><voice name=\"en-US-GuyNeural\"><mstts:express-as style=\"newscast\"><prosody rate=\"-20%\" pitch=\"-8%\">", TextUtils.htmlEncode(text1), "</prosody></mstts:express-as></voice></speak>");
                    SpeechSynthesisResult speechResult = synthesizer.SpeakSsml(text);
                    speechResult.close();
                } finally {
                    synthesizer.close();
                    audioConfig.close();
                    config.close();
                }
                File f = new File(result1);
                // A zero-length output is deleted, and "FAIL DELFILE" is returned only if that
                // deletion fails; onPostExecute ignores this value for kind 1.
                if(f.isFile()){
                    long leng = f.length();
                    if(leng<=0&&f.exists()&&!f.delete()){
                       return "FAIL DELFILE";
                    }
                }
                return null;

            default:
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch(kind) {
            case 0:
                String result = (String)obj;
                AbdcViewCallback cb = (AbdcViewCallback)this.target;
                if (cb != null) {
                    cb.onResult(result);
                }
                break;
            case 1:
                String file = (String)obj;
                Refreshable listener = (Refreshable)this.target;
                if(listener!=null){
                    listener.refresh();
                }
                break;
        }

    }

    @Override
    public void onProgressUpdate(Object[] progressInTenths) {
        switch(kind){
            default:
                super.onProgressUpdate(progressInTenths);
                break;
            case 0:
                // Kind 0 always publishes a one-element Integer[] holding a percentage from 0 to
                // 100, so this cast holds; kind 1 never publishes progress.
                Integer[] i = (Integer[])progressInTenths;
                super.onProgressUpdate(i);
                AbdcViewCallback callback = (AbdcViewCallback) target;
                if(callback!=null){
                    callback.onProgress(i);
                }
                break;
            case 1:
                Integer[] progressInTenths1 = (Integer[])progressInTenths;
                super.onProgressUpdate(progressInTenths1);
                break;

        }

    }

    @Override
    public void onCancelled(Object result) {

        // AsyncTask calls onCancelled instead of onPostExecute after cancellation, so an
        // "ERR_CANCELLED" result never reaches onResult.
        super.onCancelled(result);

    }

}

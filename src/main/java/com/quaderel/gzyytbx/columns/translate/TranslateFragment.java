/*
 * Runs a chat-style translation screen: the user's text, recorded speech or a cropped picture goes
 * to a remote service, and each reply becomes a message in the shared GameState.messages list,
 * which a ContentAdapter shows. Requests go out through HttpRequestTask with a numeric function
 * id, and replies come back to onServerResponse keyed by that id, so the switch there must stay in
 * step with the ids set by the request builders. Pictures travel through onActivityResult: an
 * image is cropped into imageUri, then decoded, saved under tempDir, shrunk and uploaded. Server
 * file names are checked against tempDir before they reach a BackgroundTask, and the logo
 * animation changes after every reply.
 */
package com.quaderel.gzyytbx.columns.translate;

import app.text.StringHelper;

import audio.AudioRecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.countdown.TouchHandler;
import app.drawing.DeviceInfoProvider;
import app.translate.ui.CameraPermissionClickListener;
import app.translate.ui.CopyOnLongClickListener;
import app.translate.ui.ImageHeaderDecodedListener;
import app.translate.ui.InputModeToggleListener;
import app.translate.ui.HintClickListener;
import app.translate.ui.ChatMessage;
import app.translate.ui.TranslateSettingsClickListener;
import app.translate.ui.TranslateStatusListener;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.ContentAdapter;
import app.ui.dispatch.MultiRoleHolder;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.GifView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import app.data.GameState;

/**
 * Fragment hosting the translation chat; its views are wired in onViewCreated, and its player and
 * recorder are released in onDestroyView.
 */
public  class TranslateFragment extends HostFragment {
    public LayoutInflater inflater;
    /**
     * Target of the crop step: cropImage asks the crop activity to write its output here, and
     * request code 6 later decodes the picture from this same Uri, so it must be set before
     * cropImage runs.
     */
    public Uri imageUri;
    /**
     * Directory path ending in a separator, built in onViewCreated; uploads, local audio and
     * resolved server files are joined onto it by plain concatenation.
     */
    public String tempDir;

    public TextView titleText;
    public TextView inputText;
    public TextView  outputText;
    /**
     * Chosen direction read from preferences: 2 means English to Chinese, 1 Chinese to English,
     * and any other value (default 0) is shown as automatic.
     */
    public int inputLanguage;
    public EditText inputEdit;
    public Button speakButton;

    public ContentAdapter adapter;
    public long timestamp;

    public GifView logoView;
    public MediaPlayer mediaPlayer;
    public AudioRecorder speechTask;

    /**
     * The name is IMG_ plus a second-resolution timestamp, and createTempFile adds its own unique
     * part before ".jpg", so two calls in the same second still get distinct files. Returns null
     * when the pictures directory is unavailable or cannot be made; mkdir creates only the last
     * level, so a missing parent also yields null.
     */
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = StringHelper.concat("IMG_", timeStamp);
        File storageDir;
        // From API 24 the app-specific pictures directory is used, which a FileProvider Uri can
        // expose; older devices use the shared pictures folder and a file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            storageDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        }
        if ((storageDir == null) || (!storageDir.exists() && !storageDir.mkdir())) {
            return null;
        }
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Uploads a recorded clip for speech translation under function id 158, so its reply lands in
     * case 158 of onServerResponse. direction 1 sends English to Chinese; any other value sends
     * Chinese to English.
     */
    public static void requestAudioTranslate(TranslateFragment fragment, int direction, String audioFn) {
        HttpRequestTask task = new HttpRequestTask(fragment.mainActivity);
        String funcId =String.valueOf(158);
        // The recorder's clip is expected at tempDir + audioFn + ".wav"; audioFn alone is the name
        // sent with the upload.
        String localName = fragment.tempDir + audioFn + ".wav";
        HashMap<String, String> params = StringHelper.twoPairMap("funcid",funcId,"format","pcm");
        if (direction == 1) {
            params.put("source","en");
            params.put("target","zh");
        } else {
            params.put("source","zh");
            params.put("target","en");
        }
        // Signing happens after every parameter is in place, so nothing may be added to params
        // past this call.
        task.signRequest(params);
        task.mode= 4;
        task.url="https://app.service.example/v3/Ufiles2/translateaudio";
        task.setUploadParams("AudioTranslate", audioFn, "", localName);
        task.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);

    }

    /**
     * Sends text for translation under function id 156, handled in case 156 of onServerResponse;
     * source and target are passed through as given. Only tempDir goes into the upload settings,
     * since no file is attached.
     */
    public static void requestTextTranslate(TranslateFragment fragment, String source, String target, String text) {
        HttpRequestTask task= new HttpRequestTask(fragment.mainActivity);
        String funcId = String.valueOf(156);
        String dir = fragment.tempDir;
        HashMap<String, String> params = StringHelper.twoPairMap("funcid",funcId,"source",source);
        params.put("target",target);
        params.put("usrtext",text);
        task.signRequest(params);
        task.mode = 2;
        task.url = "https://app.service.example/v3/Ufiles2/translatetext";
        task.setUploadParams("", "", "", dir);
        task.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);

    }

    /**
     * Scales the paint so text spans a fixed share of the given length. It measures the text at
     * size 48, then sets size = 48 × share × width ÷ measured width, with share 0.6 when input is
     * English (2) and 0.9 otherwise. Example: a 300 px box and text 200 px wide at 48 gives 48 ×
     * 0.9 × 300 ÷ 200 = 64.8, or 43.2 for English input.
     */
    public final void fitTextSize(Paint paint, float width, String text) {
        paint.setTextSize(48.0f);
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        double tmp;
        int tmpInt;
        if (inputLanguage == 2) {
             tmp = (48 * .6* width);
            tmpInt = r.width();
        }
        else{
            tmp = (48 * .9 * width);
            tmpInt = r.width();
        }
        paint.setTextSize((float) (tmp / tmpInt));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 5) {
            if (requestCode != 6) {
                if (requestCode == 15 && data != null) {
                    Uri uri = data.getData();
                    File file = null;
                    try {
                        // The fresh file receives the cropped output, so the picked image itself
                        // is left untouched.
                        file = createImageFile(this.mainActivity);
                    } catch (IOException e) {
                        Log.e("TranslateFragment", "IOException", e);
                    }
                    if ((file != null) && file.exists()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            this.imageUri = FileProvider.getUriForFile(this.mainActivity, "com.quaderel.gzyytbx.fileprovider", file);
                        } else {
                            this.imageUri = Uri.fromFile(file);
                        }
                        // The picked Uri is the crop source, and the new imageUri is its
                        // destination.
                        cropImage(uri);
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && this.imageUri != null) {
                Bitmap thumbnail = null;

                try {
                    // From API 28 ImageDecoder reads the cropped Uri with the header listener
                    // attached; earlier versions decode a plain stream, closed by
                    // try-with-resources.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        thumbnail = ImageDecoder.decodeBitmap(
                                ImageDecoder.createSource(
                                        this.mainActivity.getContentResolver(),
                                        this.imageUri),
                                new ImageHeaderDecodedListener());
                    } else {
                        try (InputStream in = this.mainActivity.getContentResolver().openInputStream(this.imageUri)) {
                            thumbnail = BitmapFactory.decodeStream(in);
                        }
                    }
                } catch (IOException e) {
                    Log.e("TranslateFragment", "IOException", e);
                }
                if (thumbnail != null) {
                    ChatMessage message = new ChatMessage();
                    // Type 0 marks the picture the user sent; server replies added in
                    // onServerResponse use type 1.
                    message.type = 0;
                    message.status = 2;
                    message.content = "";
                    message.thumbnail = thumbnail;
                    GameState.messages.add(message);
                    this.adapter.notifyDataSetChanged();
                    // The upload name is a month-day-time stamp plus six random characters, and
                    // the file in tempDir has no extension; the same name is passed as the
                    // upload's file name.
                    String timeStamp = new SimpleDateFormat("MMdd_HHmmss", Locale.getDefault()).format(new Date());
                    String audioFn = new StringBuilder(timeStamp)
                            .append(BitmapUtils.randomString(6))
                            .toString();
                    String fileName = StringHelper.appendTwo(new StringBuilder(), this.tempDir, audioFn);

                    try {
                        OutputStream out = new FileOutputStream(fileName);
                        // Saved at full JPEG quality first, so the size loop below starts from the
                        // largest file and shrinks it only when needed.
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    } catch (IOException e) {
                        Log.e("TranslateFragment", "IOException", e);
                    }
                    File file = new File(fileName);
                    if (file.exists() && file.isFile()) {
                        // Halve the image until the file is no larger than about 3 MB
                        long fileLen = file.length();
                        // Each pass decodes with inSampleSize 2, halving both sides and leaving
                        // about a quarter of the pixels, then re-saves at quality 90 over the same
                        // file. A 9 MB file usually needs one or two passes to drop under
                        // 3,000,000 bytes. The loop ends early if the file vanishes.
                        while (fileLen > 3000000L) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = false;
                            options.inSampleSize = 2;
                            Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
                            File file3 = new File(fileName);
                            try {
                                FileOutputStream fos = new FileOutputStream(file3);
                                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                                    fos.flush();
                                    fos.close();
                                }
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                            if (!file.exists() || !file.isFile()) {
                                break;
                            }
                            fileLen = file.length();
                        }
                    }


                    HttpRequestTask task = new HttpRequestTask(this.mainActivity);
                    // Language 2 sends English to Chinese; 1 and every other value send Chinese to
                    // English, so the automatic setting behaves like 1 for pictures.
                    int languageId = this.inputLanguage;
                    HashMap<String, String> params = new HashMap<>();
                    task.url = "https://app.service.example/v3/Ufiles2/translateimg";
                    task.mode = 3;
                    // Adds the function id 159 and the jpg format to params, which case 159 of
                    // onServerResponse answers.
                    StringHelper.putIntAndString(159,params,"funcid","format","jpg");
                    if (languageId == 2) {
                        params.put("source","en");
                        params.put("target","zh");
                    } else if (languageId == 1) {
                        params.put("source","zh");
                        params.put("target","en");
                    } else {
                        params.put("source","zh");
                        params.put("target","en");
                    }
                    task.signRequest(params);
                    task.setUploadParams("ImgTranslate",audioFn,"",fileName);
                    task.executeOnExecutor(HttpRequestTask.cachedExecutor,new String[0]);
                    MainApp.instance.showAdIfDue(this.mainActivity, 5);
                    return;
                }
                return;
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // For code 5 the picture is already at imageUri, so it is cropped onto itself.
            Uri uri2 = this.imageUri;
            if (uri2 != null) {
                cropImage(uri2);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // title is the fragment's inherited label; the visible bar titles are set later in
        // onViewCreated.
        title = "Translate";
        return inflater.inflate(R.layout.fragment_translate, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The recorder is stopped and dropped so that a later view does not reuse a stopped
        // instance.
        AudioRecorder aTask = this.speechTask;
        if (aTask != null) {
            aTask.stop();
            this.speechTask = null;
        }
        MediaPlayer p = this.mediaPlayer;
        if (p != null) {
            // stop is called only while playing; release then frees the player, and nulling the
            // field keeps release from running twice.
            if (p.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;

        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mainActivity.setBarTitles(MainApp.session.bookName, "翻译");
        // tempDir sits under the app files path; if it can neither be found nor made, setup stops
        // here with no listeners, adapter or media player in place.
        this.tempDir = StringHelper.appendTwo(new StringBuilder(), MainApp.filesDirPath, "/usertemp/");
        File file = new File(this.tempDir);
        if (!file.exists() && !file.mkdirs()) {
            return;
        }
        this.mediaPlayer = new MediaPlayer();
        ListView listView = rootView.findViewById(R.id.lvContent);
        View inputView = rootView.findViewById(R.id.vInput);
        this.inputEdit = rootView.findViewById(R.id.edInput);
        this.speakButton = rootView.findViewById(R.id.btSay);
        View vSend = rootView.findViewById(R.id.vSend);
        Button btSend = rootView.findViewById(R.id.btSend);
        // Read from the app's private preferences with 0 as the default, which
        // updateLanguageLabels shows as automatic.
        this.inputLanguage = this.mainActivity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", 0).getInt("InputLanguage", 0);
        this.logoView = rootView.findViewById(R.id.ivLogo);
        Random random = new Random();
        // Picks one of the seven animations in animateGroupA for the logo, the same group
        // onServerResponse uses after a successful reply.
        int i = random.nextInt(7);
        this.logoView.setMovieResource(BitmapUtils.animateGroupA[i]);
        // The tag starts at 0 before the toggle listener is attached, holding the input mode state
        // for that listener.
        inputView.setTag(0);
        inputView.setOnClickListener(new InputModeToggleListener(this));
        this.speakButton.setVisibility(8);
        this.speakButton.setOnTouchListener(new TouchHandler(16,this));



        btSend.setOnClickListener(new HintClickListener(this));
        // GameState.messages is static, so the chat history outlives this view and is only created
        // here when absent.
        if (GameState.messages == null) {
            GameState.messages = new ArrayList();
        }
        ContentAdapter contentAdapter= new ContentAdapter(this, GameState.messages, 5);
        this.adapter = contentAdapter;
        listView.setAdapter(contentAdapter);

        listView.setOnItemClickListener(new ItemClickDispatcher(16,this));
        listView.setOnItemLongClickListener(new CopyOnLongClickListener(this));
        vSend.setOnClickListener(new CameraPermissionClickListener(this));
        this.titleText = rootView.findViewById(R.id.tvTitle);
        this.inputText = rootView.findViewById(R.id.tvInput);
        this.outputText = rootView.findViewById(R.id.tvOutput);
        // Must run after the three label views are found just above, since it writes to all of
        // them.
        this.updateLanguageLabels();
        rootView.findViewById(R.id.ivSetting).setOnClickListener(new TranslateSettingsClickListener(this));

    }
    /**
     * Launches an external crop activity that writes into imageUri, so imageUri must already point
     * at the destination. Each activity that can handle the intent is granted access to imageUri
     * first; if none can, no activity starts and no code 6 result will arrive.
     */
    public final void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
        intent.putExtra("circleCrop", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        List<ResolveInfo> resInfoList = this.mainActivity.getPackageManager().queryIntentActivities(intent, 65536);
        for (ResolveInfo resolveInfo : resInfoList) {
            this.mainActivity.grantUriPermission(resolveInfo.activityInfo.packageName, this.imageUri, 67);
        }
        if (resInfoList.isEmpty() == false) {
            // Request code 6 sends the cropped image back to the code 6 branch of
            // onActivityResult.
            startActivityForResult(intent, 6);
        }
    }
    // tag is the funcid that was sent with the request
    @Override
    public final void onServerResponse(int tag, String srvMsg, JSONArray data, String fn) {
        // Fallback reply for case 157 when the result code is not 0. In the other cases status
        // stays 3 only when the reply carries a local file path fn; every other added message gets
        // status 0.
        String content = "不知道你在说什么。";
        int status = 3;
        String path = "";
        // Set in each case that adds a message; when true, a ChatMessage is added and the adapter
        // is refreshed within that case.
        boolean addMsg;
        // Picks the logo animation at the end: true selects group A for a usable reply, false
        // selects group B for a failure or an unknown tag.
        boolean useListener = false;
        switch (tag) {
            case 156:
                // In this case and in 158 and 160 the array has the same layout: index 0 is a
                // result code where 0 means success, 1 the text, 2 a file name, and 3 a value.
                // When that value is non-blank and the name resolves inside tempDir, it goes with
                // the local path to a BackgroundTask, and no message is added here.
                int tmpInt = data.optInt(0, -1);
                if (tmpInt == 0) {
                    String tranlate = data.optString(1, "");
                    if (tranlate.trim().isEmpty() == false) {
                        String audioFn = data.optString(2, "");
                        srvMsg = data.optString(3, "");
                        String savePath = resolveTempPath(audioFn);
                        if (srvMsg.trim().isEmpty() == false && savePath != null) {
                            new BackgroundTask(0, new TranslateStatusListener(this, tranlate, savePath))
                                    .executeOnExecutor(HttpRequestTask.cachedExecutor,new String[]{srvMsg,savePath});
                            status = 0;
                            addMsg = false;
                        } else {
                            // Without a usable remote value, the reply falls back to fn: a
                            // non-empty existing file becomes the message path with status 3,
                            // otherwise status 0 and an empty path.
                            path = "";
                            File file = new File(fn);
                            if (!file.exists() || file.length() <= 0) {
                                status = 0;
                            } else {
                                path = fn;
                            }
                            addMsg = true;
                        }
                        useListener = true;
                        content = tranlate;
                    } else {
                        content = "没理解你说的意思。";
                        status = 0;
                        addMsg = true;
                    }
                } else {
                    path = "";
                    status = 0;
                    addMsg = true;
                }
                if (addMsg) {
                    ChatMessage msg = new ChatMessage();
                    msg.type = 1;
                    msg.status = status;
                    msg.content = content;
                    msg.path = path;
                    GameState.messages.add(msg);
                    adapter.notifyDataSetChanged();
                }
                break;
                case 157:
                    // Replies with this id are ignored unless the activity reports valid keys,
                    // though the logo still switches to group B below.
                    if (!mainActivity.keysValid) {
                        break;
                    }
                    int respCode = data.optInt(0, -1);
                    if (respCode == 0) {
                        content = data.optString(1, "");
                        if (!content.trim().isEmpty()) {
                            // The name is swapped for its Latin spelling before the text is passed
                            // on.
                            content = content.replace("小鱿", "XIAOYOU");
                            new DeviceInfoProvider(
                                    mainActivity.hwSecret,
                                    mainActivity.downloadUrl,
                                    0,
                                    content,
                                    new MultiRoleHolder(this, content, ""));
                            // On success no message is added here. The text goes to
                            // DeviceInfoProvider with a MultiRoleHolder, and content is
                            // cleared.
                            content = "";
                            useListener = true;
                            addMsg = false;
                        } else {
                            content = "没理解你说的意思。";
                            addMsg = true;
                        }
                    } else addMsg = true;
                    if (addMsg) {
                        ChatMessage msg = new ChatMessage();
                        msg.type = 1;
                        msg.status = 0;
                        msg.content = content;
                        GameState.messages.add(msg);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 158:
                    // Same layout as case 156: on code 0, index 1 is the recognised text, 2 a file
                    // name and 3 a value. A non-blank value with a name that resolves inside
                    // tempDir goes to a BackgroundTask and no message is added; otherwise fn is
                    // checked as a local fallback.
                    tmpInt = data.optInt(0, -1);
                    if (tmpInt == 0) {
                        String scene = data.optString(1, "");
                        if (!scene.trim().isEmpty()) {
                            String fileName = data.optString(2, "");
                            srvMsg = data.optString(3, "");
                            String playFile = resolveTempPath(fileName);
                            if (!srvMsg.trim().isEmpty() && playFile != null) {
                                new BackgroundTask(0, new TranslateStatusListener(this, scene, playFile))
                                        .executeOnExecutor(HttpRequestTask.cachedExecutor, srvMsg, playFile);
                                status = 0;
                                addMsg = false;
                            } else {
                                File localFile = new File(fn);
                                if (!localFile.exists() || localFile.length() <= 0L) {
                                    status = 0;
                                } else {
                                    path = fn;
                                }
                                addMsg = true;
                            }
                            useListener = true;
                            content = scene;
                        } else {
                            // Separate fallback texts tell an empty recognition result apart from
                            // a non-zero result code, and both are added with status 0.
                            content = "抱歉，我没听清楚，您可以再试试";
                            addMsg = true;
                            status = 0;
                        }
                    } else {
                        content = "抱歉，我没听出来，您可以再试试";
                        addMsg = true;
                        status = 0;
                    }
                    if (addMsg) {
                        ChatMessage msg = new ChatMessage();
                        msg.type = 1;
                        msg.status = status;
                        msg.content = content;
                        msg.path = path;
                        GameState.messages.add(msg);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 159:
                    // Red text is drawn over green rounded boxes on a copy of the uploaded
                    // picture.
                    Paint paintText = new Paint(1);
                    paintText.setColor(getResources().getColor(R.color.colorRed));
                    Paint paintRect = new Paint(1);
                    paintRect.setStyle(Paint.Style.STROKE);
                    paintRect.setColor(-16711936);

                    int codeImg = data.optInt(0, -1);
                    ChatMessage resultMsg = new ChatMessage();
                    // On code 0, index 2 names the picture file; it is read only if it resolves
                    // inside tempDir, and a failed decode falls through to the generic failure
                    // message.
                    String imagePath = codeImg == 0 ? resolveTempPath(data.optString(2, "")) : null;
                    Bitmap original = imagePath != null ? BitmapFactory.decodeFile(imagePath) : null;
                    if (codeImg == 0 && original != null) {
                        JSONArray regions = data.optJSONArray(1);
                        fn = data.optString(2, "");
                        // The copy is mutable ARGB_8888, so the Canvas can draw on it while the
                        // decoded original stays as it was.
                        Bitmap targetImage = Bitmap.createBitmap(original).copy(Bitmap.Config.ARGB_8888, true);
                        Canvas drawing = new Canvas(targetImage);
                        // Box stroke width grows with the shorter side in steps of 1 to 6.
                        // Example: a 1000 × 700 picture has a shorter side of 700, which gives
                        // width 3 and a corner radius of 6.
                        int minSide = Math.min(drawing.getWidth(), drawing.getHeight());
                        float lineWidth;
                        if (minSide < 200) {
                            lineWidth = 1;
                        } else if (minSide < 500) {
                            lineWidth = 2;
                        } else if (minSide < 800) {
                            lineWidth = 3;
                        } else if (minSide < 1200) {
                            lineWidth = 4;
                        } else if (minSide < 1600) {
                            lineWidth = 5;
                        } else {
                            lineWidth = 6;
                        }
                        paintRect.setStrokeWidth(lineWidth);
                        StringBuilder sbAll = new StringBuilder();
                        // Each region object gives TargetText and a box X, Y, W, H in picture
                        // pixels. Every text is also joined with spaces to form the reply text.
                        for (int i = 0; i < regions.length(); i++) {
                            JSONObject regionData = regions.optJSONObject(i);
                            String regionText = regionData.optString("TargetText", "");
                            sbAll.append(regionText).append(" ");
                            int x = regionData.optInt("X", 0);
                            int y = regionData.optInt("Y", 0);
                            int w = regionData.optInt("W", 0);
                            int h = regionData.optInt("H", 0);
                            RectF rect = new RectF(x, y, x + w, y + h);
                            float radius = lineWidth * 2;
                            drawing.drawRoundRect(rect, radius, radius, paintRect);
                            // Boxes more than 1.5 times taller than wide get vertical text. After
                            // rotate(90), drawing at (y, −x−w) lands on screen at (x+w, y), the
                            // top-right corner, and the text runs downward sized to h. rotate(−90)
                            // restores the canvas for the next region.
                            if (h > w * 1.5) {
                                fitTextSize(paintText, h, regionText);
                                drawing.rotate(90);
                                Rect textRect = new Rect(y, -x - w, y + h, -x);
                                paintText.getTextBounds(regionText, 0, regionText.length(), textRect);
                                drawing.drawText(regionText, y, -x - w, paintText);
                                drawing.rotate(-90);
                            } else {
                                fitTextSize(paintText, w, regionText);
                                Rect textRect = new Rect(x, y, x + w, y + h);
                                paintText.getTextBounds(regionText, 0, regionText.length(), textRect);
                                // The text is drawn with its baseline at the box's top-left
                                // corner, sized to the box width.
                                drawing.drawText(regionText, x, y, paintText);
                            }
                        }
                        // Regions that are all blank count as failure: the apology is sent and the
                        // annotated picture is not posted.
                        if (!sbAll.toString().trim().isEmpty()) {
                            resultMsg.content = sbAll.toString();
                            useListener = true;
                        } else {
                            resultMsg.content = "抱歉，我可能有点看不清楚，您可以再试试。";
                            useListener = false;
                        }
                        // The annotated picture goes in before the text message added below, so
                        // the list shows the image first and its joined text after it.
                        if (useListener) {
                            ChatMessage imgMsg = new ChatMessage();
                            imgMsg.type = 1;
                            imgMsg.status = 2;
                            imgMsg.content = "";
                            imgMsg.thumbnail = targetImage;
                            GameState.messages.add(imgMsg);
                        }
                    } else if (codeImg == 1) {
                        srvMsg = data.optString(1, "");
                        if (!srvMsg.trim().isEmpty()) {
                            resultMsg.content = StringHelper.concatThree("这好像是", srvMsg.replace(".", "。"), "我不知道怎么翻译，您可以再试试。");
                        } else {
                            resultMsg.content = "抱歉，我可能有点看不清楚，您可以再试试。";
                        }
                        useListener = false;
                    } else {
                        resultMsg.content = "抱歉，我也没看懂，您可以再试试";
                        useListener = false;
                    }
                    // Exactly one text message is added for every code in this case, with status
                    // 0.
                    resultMsg.type = 1;
                    resultMsg.status = 0;
                    GameState.messages.add(resultMsg);
                    adapter.notifyDataSetChanged();
                    break;
                case 160:
                    tmpInt = data.optInt(0, -1);
                    if (tmpInt == 0) {
                        String translation = data.optString(1, "");
                        if (!translation.trim().isEmpty()) {
                            // Periods become Chinese full stops before the text is shown or handed
                            // on.
                            content = translation.replace(".", "。");
                            String outFile = data.optString(2, "");
                            srvMsg = data.optString(3, "");
                            String tempPath = resolveTempPath(outFile);
                            if (!srvMsg.trim().isEmpty() && tempPath != null) {
                                new BackgroundTask(0, new TranslateStatusListener(this, content, tempPath))
                                        .executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{srvMsg, tempPath});
                                // This branch adds no message here, since the text and resolved
                                // path go to the BackgroundTask with its listener.
                                path = outFile;
                                addMsg = false;
                            } else {
                                File localAudio = new File(fn);
                                if (!localAudio.exists() || localAudio.length() <= 0L) {
                                    status = 0;
                                } else {
                                    path = fn;
                                }
                                addMsg = true;
                            }
                            useListener = true;
                        } else {
                            content = "抱歉，我看不清楚，您可以再试试。";
                            status = 0;
                            addMsg = true;
                        }
                    } else {
                        content = "抱歉，我也没看懂，您可以再试试";
                        status = 0;
                        addMsg = true;
                    }
                    if (addMsg) {
                        ChatMessage msg = new ChatMessage();
                        msg.type = 1;
                        msg.status = status;
                        msg.content = content;
                        msg.path = path;
                        GameState.messages.add(msg);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            default:
                useListener = false;
                break;
            }

        if (useListener) {
            // Group A holds seven animations and group B five, so the random index bounds must
            // match those array sizes.
            int tmpInt = new Random().nextInt(7);
            logoView.setMovieResource(BitmapUtils.animateGroupA[tmpInt]);
        } else {
            int tmpInt = new Random().nextInt(5);
            logoView.setMovieResource(BitmapUtils.animateGroupB[tmpInt]);
        }
    }
    
    /**
     * Returns tempDir + name only when the canonical form of name under tempDir stays inside it,
     * so "../other" or a name with an absolute path yields null. An I/O failure while resolving is
     * logged and also yields null.
     */
    private String resolveTempPath(String name) {
        File base = new File(this.tempDir);
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (new File(base, name).getCanonicalPath().startsWith(basePath)) {
                return StringHelper.appendTwo(new StringBuilder(), this.tempDir, name);
            }
        } catch (IOException e) {
            Log.e("TranslateFragment", "IOException", e);
        }
        return null;
    }

    /**
     * Labels follow inputLanguage: 2 shows English in and Chinese out, 1 the reverse, and any
     * other value shows automatic for both.
     */
    public final void updateLanguageLabels() {
        titleText.setText("翻译");
        if (inputLanguage == 2) {
            inputText.setText("输入：英语");
            outputText.setText("输出：汉语");
        } else if (inputLanguage == 1) {
           inputText.setText("输入：汉语");
           outputText.setText("输出：英语");
        } else {
            inputText.setText("输入：自动");
            outputText.setText("输出：自动");

        }
    }

}

/*
 * Bundles unrelated behaviours in one class whose kind field selects which of them apply, and the
 * four Object fields mean different things for each constructor. onDone finishes a recording: it
 * turns the raw PCM file next to primary into a WAV, starts scoring when the item in extra calls
 * for it, and posts UI updates for the owner reached through holder. The kind-7 and kind-10
 * constructors put a Dialog in primary and an inflated layout in secondary, and showDialog later
 * displays them. The Context/name constructor (kind 13) keeps SharedPreferences in secondary for
 * getPreference, while removePreference fills an editor in extra that commit flushes before it
 * reloads the preferences. Kind 9 builds a speech translation recognizer over a WAV file, and kind
 * 14 holds the graph that visit walks.
 */
package app.list.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;


import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.SplashActivity;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.exercise.DescriptionLayoutListener;
import com.quaderel.gzyytbx.columns.pattern.PatternItem;
import com.quaderel.gzyytbx.columns.pattern.PatternRecordListener;
import com.quaderel.gzyytbx.columns.pattern.patternFollow;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.columns.song.SongInfo;
import com.quaderel.gzyytbx.columns.song.songMain;
import com.quaderel.gzyytbx.columns.video.RecordItem;
import com.quaderel.gzyytbx.columns.video.RecordToggleClickListener;
import com.quaderel.gzyytbx.columns.video.VideoTaskRunnable;
import com.quaderel.gzyytbx.columns.video.videoMain;
import com.quaderel.gzyytbx.utilitis.AudioScoreCallback;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.Callback;
import com.quaderel.gzyytbx.utilitis.CancelClickListener;
import com.quaderel.gzyytbx.utilitis.CheckedChangeListener;
import com.quaderel.gzyytbx.utilitis.ConfirmClickListener;
import com.quaderel.gzyytbx.utilitis.DialogActionListener;
import com.quaderel.gzyytbx.utilitis.DialogDismissListener;
import com.quaderel.gzyytbx.utilitis.MarketLinkClickListener;
import com.quaderel.gzyytbx.utilitis.PolicyDialog;
import com.quaderel.gzyytbx.utilitis.SynthesisEventListener;
import app.pay.AddWordClickListener;
import app.task.DispatchRunnable;
import app.countdown.TaskCountdown;
import app.data.GameState;
import app.text.StringHelper;
import app.model.ProfileRecord;
import app.ui.dispatch.MultiRoleHolder;
import app.reading.ui.SoundListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * One class carrying several unrelated behaviours selected by kind. The four Object fields mean
 * different things for each kind, so a method only works on an instance built by the matching
 * constructor. For example, visit needs kind 14, where secondary maps each node to its
 * dependencies.
 */
public final class ActionDispatcher implements Callback {

    // Selects which of the merged behaviours this instance carries.
    public final int kind;
    /**
     * The meaning of these fields depends on kind. In onDone, primary is the recording path
     * prefix, secondary a string passed on to scoring, extra the item record and holder the owning
     * listener or adapter. In the dialog kinds, primary is the Dialog and secondary its root view.
     */
    public Object primary;
    public Object secondary;
    public Object extra;
    public Object holder;

    // Kind 8, the upload parameters of HttpRequestTask: the function id and the user id that name
    // the uploaded file (holder is its path, extra the FileText part).
    public String jsonData, fileHash;

    /**
     * Kind 8: the header of the file part, placed after "form-data; ".
     */
    public String buildMultipartHeader() {
        // With jsonData "12" and fileHash "34" the filename is "12_34". The CRLF ends the
        // disposition line, so Content-Type is sent as the next header line of the part.
        return "name=\"file\"; filename=\"" + jsonData + "_" + fileHash + "\"\r\nContent-Type: application/octet-stream";
    }

    // Depth-first visit that appends a node only after everything it depends on.
    public void visit(Object node, ArrayList result, HashSet visiting) {
        // A node already in result is finished, so a node shared by several parents is appended
        // once. For example, with A->C and B->C, C appears only once.
        if (result.contains(node)) {
            return;
        }
        // visiting holds just the nodes on the current recursion path, so meeting one of them
        // again means the walk has looped back.
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        // A node with no entry in the map has no dependencies and is treated as a leaf. secondary
        // must be the SimpleArrayMap that the kind-14 constructor creates.
        ArrayList<Object> edges = (ArrayList<Object>)((SimpleArrayMap)
                secondary).getOrDefault(node, null);
        if (edges != null) {
            for (Object dependency : edges) {
                visit(dependency, result, visiting);
            }
        }
        // Removing the node here keeps visiting limited to the active path. A later branch that
        // reaches this node then returns through the result check instead of throwing.
        visiting.remove(node);
        // Nodes are appended after their dependencies, so with A depending on B the result is [B,
        // A].
        result.add(node);
    }

    @Override
    public void onDone() {
        // Kinds 0, 4, 5 and 6 each read a different screen's listener from holder, and every other
        // kind treats holder as a SoundListAdapter. All branches convert primary+"_out.pcm" into
        // primary+".wav", so the prefix "/x/r1" produces "/x/r1.wav".
        switch(kind){
            case 0:{
                RecordClickListener clickListener = (RecordClickListener)holder;
                rhymeMain mMain = clickListener.owner;
                // Once the owning screen has stopped, nothing is converted and nothing is posted.
                if(mMain.stopped) return;
                mMain.playState = 2;
                mMain.mainActivity.runOnUiThread(new AddWordClickListener(4,this));
                String from = StringHelper.appendTwo(new StringBuilder(),(String)primary,"_out.pcm");
                String to = (String)primary+".wav";
                BitmapUtils.convertPcmToWav(from,to);
                // A WAV that is missing after conversion counts as no recording. The play state
                // goes back to 0 and the label and icon are reset on the UI thread.
                if(StringHelper.fileExists(to)){
                    AudioItem record = (AudioItem)extra;
                    int point;
                    // Scoring starts only when sortIndex is positive. The DispatchRunnable below
                    // is posted with the WAV path whether or not scoring ran.
                    if(record.sortIndex > 0){
                        point = GameState.rhymeId;
                        String title = mMain.currentTrackId;
                        MultiRoleHolder holder = new MultiRoleHolder(mMain,title,2,false);
                        new AudioScoreCallback(record.path, (String) secondary, to, point, holder);
                    }
                    mMain.mainActivity.runOnUiThread(new DispatchRunnable(this,to,4));
                }else{
                    mMain.playState = 0;
                    mMain.mainActivity.runOnUiThread(() -> {
                        mMain.playRecordText.setText("无录音");
                        mMain.playRecordIcon.setImageLevel(0);
                    });
                }
            }
            return;
            case 4:{
                PatternRecordListener listener = (PatternRecordListener)holder;
                // Same flow as kind 0 for the pattern screen. The state lives in trackState,
                // scoring depends on repeatCount, and the score point comes from unitInfo._id.
                patternFollow mMain = listener.owner;
                if(mMain.stopped) return;
                mMain.trackState = 2;
                mMain.mainActivity.runOnUiThread(new AddWordClickListener(23,this));
                String from = StringHelper.appendTwo(new StringBuilder(),(String)primary,"_out.pcm");
                String to = primary+".wav";
                BitmapUtils.convertPcmToWav(from,to);
                if(StringHelper.fileExists(to)){
                    PatternItem record = (PatternItem)extra;
                    int point;
                    if(record.repeatCount > 0){
                        point = mMain.unitInfo._id;
                        String title = mMain.currentText;
                        MultiRoleHolder holder = new MultiRoleHolder(mMain,title,13,false);
                        new AudioScoreCallback(record.text, (String) secondary, to, point, holder);
                    }
                    mMain.mainActivity.runOnUiThread(new DispatchRunnable(this,to,10));
                }else{
                    mMain.trackState = 0;
                    mMain.mainActivity.runOnUiThread(() -> {
                        mMain.playRecordText.setText("无录音");
                        mMain.playRecordIcon.setImageLevel(0);
                    });
                }
            }return;
            case 5:{
                com.quaderel.gzyytbx.columns.song.RecordClickListener listener = (com.quaderel.gzyytbx.columns.song.RecordClickListener)holder;
                // Same flow for the song screen. Scoring depends on partNumber and uses the unit
                // id and lastFileName.
                songMain mMain = listener.owner;
                if(mMain.stopped) return;
                mMain.playState = 2;
                mMain.mainActivity.runOnUiThread(new AddWordClickListener(26,this));
                String from = StringHelper.appendTwo(new StringBuilder(),(String)primary,"_out.pcm");
                String to = primary+".wav";
                BitmapUtils.convertPcmToWav(from,to);
                if(StringHelper.fileExists(to)){
                    SongInfo record = (SongInfo)extra;
                    int point;
                    if(record.partNumber > 0){
                        point = mMain.unitInfo._id;
                        String title = mMain.lastFileName;
                        MultiRoleHolder holder = new MultiRoleHolder(mMain,title,14,false);
                        new AudioScoreCallback(record.subName, (String) secondary, to, point, holder);
                    }
                    mMain.mainActivity.runOnUiThread(new DispatchRunnable(this,to,12));
                }else{
                    mMain.playState = 0;
                    mMain.mainActivity.runOnUiThread(() -> {
                        mMain.playRecordText.setText("无录音");
                        mMain.playRecordImage.setImageLevel(0);
                    });
                }
            }
            return;
            case 6:{
                // Same flow for the video screen. The state lives in playMode and scoring depends
                // on lengthMs.
                RecordToggleClickListener clickListener = (RecordToggleClickListener)holder;
                videoMain mMain = clickListener.owner;
                mMain.playMode = 2;
                mMain.mainActivity.runOnUiThread(new VideoTaskRunnable(2,this));
                String from = StringHelper.appendTwo(new StringBuilder(),(String)primary,"_out.pcm");
                String to = primary+".wav";
                BitmapUtils.convertPcmToWav(from,to);
                if(StringHelper.fileExists(to)){
                    RecordItem record = (RecordItem)extra;
                    int point;
                    if(record.lengthMs > 0){
                        point = mMain.unitInfo._id;
                        String title = mMain.currentAudioPath;
                        MultiRoleHolder holder = new MultiRoleHolder(mMain,title,15,false);
                        new AudioScoreCallback(record.extension, (String) secondary, to, point, holder);
                    }
                    mMain.mainActivity.runOnUiThread(new DispatchRunnable(this,to,14));
                }else{
                    mMain.playMode = 0;
                    mMain.mainActivity.runOnUiThread(() -> {
                        mMain.playRecordText.setText("无录音");
                        mMain.playRecordIcon.setImageLevel(0);
                    });
                }
            }
            return;
            default:{
                // The list-adapter case has no else branch, so a missing WAV leaves the
                // ProfileRecord untouched. The score result goes to a callback object built with 7
                // and this instance.
                SoundListAdapter listAdapter = (SoundListAdapter)holder;
                if(listAdapter.listener.stopped) return;
                String from = StringHelper.appendTwo(new StringBuilder(),(String)primary,"_out.pcm");
                String to = primary+".wav";
                BitmapUtils.convertPcmToWav(from,to);
                if(StringHelper.fileExists(to)){
                    ProfileRecord record = (ProfileRecord)extra;
                    new AudioScoreCallback(record.text,
                            (String) secondary,to,0,new com.quaderel.gzyytbx.utilitis.ActionDispatcher(7,this));
                    // The record is marked finished, with its WAV path, before the UI runnable is
                    // posted, so that runnable sees the updated state.
                    record.recording = false;
                    record.recordDone = true;
                    record.recordPath = to;
                    listAdapter.activity.mainActivity.runOnUiThread(new VideoTaskRunnable(12,this));
                }
            }
        }
    }

    /**
     * The dialog is 88% of the screen width (1080 px gives 950) and wraps its content in height.
     * It cannot be dismissed by back or by an outside touch. Only the kind-7 dialog counts down,
     * 8000 ms, matching the 8 seconds shown on its OK button.
     */
    public void showDialog() {
        Dialog dialog = (Dialog)primary;
        // The early return covers only a null primary or a dialog that has no window. Any other
        // non-Dialog value in primary fails at the cast above.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // secondary must be the root view inflated by a dialog constructor.
        dialog.getWindow().setContentView((View)secondary);
        dialog.getWindow().setLayout((int) (MainApp.screenWidth * 0.88), -2);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (kind == 7) new TaskCountdown(this,8000,24).start();
    }

    /**
     * Returns "" when no preferences were loaded, when the key is absent or when the stored value
     * is empty, so callers cannot tell these cases apart.
     */
    public String getPreference(String keyName){
        if (secondary == null) return "";
        String sFd = ((SharedPreferences) secondary).getString(keyName, "");
        if(TextUtils.isEmpty(sFd)) return "";
        return sFd;
    }

    /**
     * With primary "audio" and secondary "a.wav" this yields name="audio";filename="a.wav", with
     * no space after the semicolon.
     */
    public String buildDisposition() {
        return StringHelper.appendTwo(new StringBuilder("name=\"").append((String) primary).append("\";filename=\""),
                (String) secondary, "\"");
    }

    /**
     * commit writes synchronously and its boolean result is ignored. The editor stays in extra, so
     * later removals add to the same editor. The preferences are then re-fetched by the name in
     * primary, in private mode 0.
     */
    public void commit() {
        System.currentTimeMillis();
        SharedPreferences.Editor editor = (SharedPreferences.Editor) extra;
        if (editor != null) {
            editor.commit();
        }
        if ((SharedPreferences) secondary != null) {
            Context context = (Context) holder;
            if (context != null) {
                secondary = context.getSharedPreferences((String) primary, 0);
            }
        }
    }

    /**
     * An empty key or the key "t" is ignored. Removals stay pending in the editor until commit
     * runs.
     */
    public void removePreference(String keyname) {
        if(TextUtils.isEmpty(keyname)) return;
        if(keyname.equals("t")) return;
        if(extra == null) {
            if (secondary == null) return;
            // The editor is created lazily from secondary on the first removal and cached in
            // extra.
            extra = ((SharedPreferences)secondary).edit();
        }
        if (extra != null) ((SharedPreferences.Editor) extra).remove(keyname);
    }

    /**
     * This is the constructor for the onDone kinds: holder is the owning listener or adapter,
     * primary the path prefix without extension, extra the item record and secondary the text
     * passed on to scoring.
     */
    public ActionDispatcher(Object target, String path, Object record, String text, int kind) {
        this.kind = kind;
        this.holder = target;
        this.primary = path;
        this.extra = record;
        this.secondary = text;
    }

    /**
     * Kind 14 holds the dependency graph used by visit. Kind 8 leaves every field null, and any
     * other kind gets the default containers.
     */
    public ActionDispatcher(int containerType) {
        this.kind = containerType;
        switch (containerType) {
            case 8:{
            }
            return;
            case 14:{
                // extra and holder have the types that visit takes for its result and visiting
                // arguments, so one instance can supply both the graph and the working sets.
                primary = new Pools.SimplePool(10);
                secondary = new SimpleArrayMap();
                extra = new ArrayList<>();
                holder = new HashSet<>();
            }
            return;
            default:{
                primary = new ArrayMap();
                secondary = new SparseArray<>();
                extra = new LongSparseArray();
                holder = new ArrayMap();
            }
        }
    }

    /**
     * Kind 13: with a null context, secondary stays null, so getPreference returns "",
     * removePreference does nothing and commit skips the reload.
     */
    public ActionDispatcher(Context context, String name) {
        super();
        this.kind = 13;
        this.secondary = null;
        this.extra = null;
        this.primary = name;
        this.holder = context;
        if (context != null) {
            this.secondary = context.getSharedPreferences(name, 0);
        }
    }

    /**
     * Kind 10 builds the update dialog. Its three buttons get listeners that receive this
     * instance, and netActionInfo is stored in extra for them.
     */
    public ActionDispatcher(SplashActivity splashLogic,String cancelBtn,int LvRole,MultiRoleHolder netActionInfo){
        this.kind = 10;
        this.extra = netActionInfo;
        this.holder = splashLogic;
        this.secondary = LayoutInflater.from(splashLogic).inflate(R.layout.dialog_update, null);
        Dialog updateDialog = new Dialog(splashLogic, R.style.DialogTools);
        this.primary = updateDialog;
        View root = (View) this.secondary;
        TextView tvDetail = root.findViewById(R.id.tvDetail);
        tvDetail.setText(Html.fromHtml(cancelBtn));
        tvDetail.getViewTreeObserver().addOnGlobalLayoutListener(new DescriptionLayoutListener(tvDetail,1));
        Button btOK = root.findViewById(R.id.btOK);
        Button btCancel = root.findViewById(R.id.btCancel);
        Button btMarket = root.findViewById(R.id.btMarket);
        // When LvRole is 2, GONE removes the cancel button from the layout, leaving only OK and
        // the market button. The cancel label is still set.
        if (LvRole == 2) btCancel.setVisibility(View.GONE);
        btCancel.setText("取消");
        btOK.setVisibility(View.VISIBLE);
        btOK.setOnClickListener(new ConfirmClickListener(this));
        btMarket.setOnClickListener(new MarketLinkClickListener(this));
        btCancel.setOnClickListener(new CancelClickListener(this));
        TextView tvCompany = root.findViewById(R.id.tvCompany);
        tvCompany.setText("Example Studio");
        TextView tvCopyright = root.findViewById(R.id.tvCopyright);
        tvCopyright.setText("CopyRight© 2023-2025 Example Studio");
    }

    /**
     * Kind 9: a non-zero network recognizes en-US and translates to zh-CN. Zero reverses the
     * direction and sets a synthesis voice. Only the zero branch stores text in primary and
     * registers a synthesis listener, which it does only when text is non-null. The dialog goes
     * into extra in both branches.
     */
    public ActionDispatcher(String appid, String serv, int network, String path, String text, PolicyDialog dialog) {
        this.kind = 9;
        SpeechTranslationConfig config = SpeechTranslationConfig.fromSubscription(appid,serv);
        if(network != 0){
            config.setSpeechRecognitionLanguage("en-US");
            config.addTargetLanguage("zh-CN");
            secondary = new TranslationRecognizer(config, AudioConfig.fromWavFileInput(path));
        }else{
            config.setSpeechRecognitionLanguage("zh-CN");
            config.addTargetLanguage("en-US");
            config.setVoiceName("en-US-GuyRUS");
            AudioConfig audioConfig = AudioConfig.fromWavFileInput(path);
            secondary = new TranslationRecognizer(config, audioConfig);
            primary = text;
            if(text != null){
                SynthesisEventListener synthesisListener = new SynthesisEventListener(this);
                holder = synthesisListener;
                ((TranslationRecognizer) secondary).synthesizing.addEventListener(synthesisListener);
            }
        }
        extra = dialog;
    }

    /**
     * Kind 7: the OK button starts disabled, with the disabled background and a label showing 8
     * seconds. It is kept in extra so that other code given this instance can reach it.
     */
    public ActionDispatcher(Context context,String text,boolean cancel,DialogActionListener listener) {
        this.kind = 7;
        this.holder = listener;
        this.primary = new Dialog(context, R.style.DialogTools);
        this.secondary = LayoutInflater.from(context).inflate(R.layout.dialog_countdown, null);
        View root = (View) this.secondary;
        TextView tvTitle = (TextView) root.findViewById(R.id.tvTitle);
        TextView tvDetail = (TextView) root.findViewById(R.id.tvDetail);
        tvTitle.setText("重要提示");
        tvDetail.setText(Html.fromHtml(text));
        Button btOK = root.findViewById(R.id.btOK);
        this.extra = btOK;
        btOK.setEnabled(false);
        btOK.setBackgroundResource(R.drawable.selector_button_disabled);
        btOK.setText(String.format(Locale.getDefault(), "确定(%d)秒", 8));
        btOK.setOnClickListener(new DialogDismissListener(this));
        Button btCancel = (Button)root.findViewById(R.id.btCancel);
        // When cancel is true, INVISIBLE hides the cancel button but keeps its space, unlike GONE
        // in the update dialog. When cancel is false, the button gets its label and a listener.
        if (cancel) {
            btCancel.setVisibility(View.INVISIBLE);
        } else {
            btCancel.setText("取消");
            btCancel.setOnClickListener(new CheckedChangeListener(this));
        }
    }

}

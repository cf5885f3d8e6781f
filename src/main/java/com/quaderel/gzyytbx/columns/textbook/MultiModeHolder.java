package com.quaderel.gzyytbx.columns.textbook;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.utilitis.AudioScoreCallback;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.Callback;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.AbdcViewCallback;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;

import app.text.StringHelper;
import app.ipc.RemoteService;
import app.ipc.RemoteServiceProxy;
import app.phonetic.listeners.InsetsScoreListener;
import app.login.dialog.AgreementLinkSpan;
import app.login.dialog.DismissClickListener;
import app.login.dialog.LoginButtonClickListener;
import app.login.dialog.LoginTypeClickListener;
import app.list.adapter.MediaPreparedListener;
import app.task.DispatchRunnable;
import app.model.ExerciseRecord;
import app.adapter.RadioCheckedListener;
import app.adapter.UnitListAdapter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * One class serves several unrelated roles. Each constructor sets mode and stores its own objects
 * in the shared Object fields. Methods cast those fields for one role only, so calling a method
 * meant for another mode throws ClassCastException.
 */
public final class MultiModeHolder implements AbdcViewCallback, Callback {
    public final int mode;
    public Object holder;
    public Object target;
    public Object extra;
    public Object payload;
    public Object drawable;

    /**
     * Mode 4 builds the login dialog, which showDialog displays. When safe_left_right is true, the
     * agreement check box is hidden.
     */
    public MultiModeHolder(Context context, String str, boolean safe_left_right) {
        this.mode = 4;
        this.extra = context;
        Dialog mdialog = new Dialog(context, R.style.DialogTools);
        this.target = mdialog;
        View dialog_login = LayoutInflater.from(context).inflate(R.layout.dialog_login, null);
        this.payload = dialog_login;
        RadioGroup rgLogintype = dialog_login.findViewById(R.id.rgLogintype);
        this.drawable = rgLogintype;
        CheckBox cbAgree = dialog_login.findViewById(R.id.cbAgree);
        ((TextView) dialog_login.findViewById(R.id.tvWelcome)).setText("欢迎使用" + context.getString(R.string.app_name) + "。");
        TextView tvPolicy = dialog_login.findViewById(R.id.tvPolicy);
        tvPolicy.getPaint().setAntiAlias(true);
        SpannableString spannableString = new SpannableString("您可以阅读完整版用户协议和隐私政策。");
        // Offsets 8 to 12 and 13 to 17 select the two four-character phrases in the sentence
        // above. They must move if the text changes. Each range gets bold plus an
        // AgreementLinkSpan.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AgreementLinkSpan(this, 1), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AgreementLinkSpan(this, 2), 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPolicy.setText(spannableString);
        // LinkMovementMethod lets clickable spans in the text react to taps. The transparent
        // highlight hides the tap background.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPolicy.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        ((TextView) dialog_login.findViewById(R.id.tvKids)).setVisibility(View.GONE);
        ((Button) dialog_login.findViewById(R.id.btLogin)).setOnClickListener(new LoginButtonClickListener(this, safe_left_right, cbAgree, context));
        Button btCancel = dialog_login.findViewById(R.id.btCancel);
        btCancel.setText("取消");
        btCancel.setOnClickListener(new DismissClickListener(this, safe_left_right));
        ((TextView) dialog_login.findViewById(R.id.tvInfo)).setText(str);
        TextView tvCodeLogin = dialog_login.findViewById(R.id.tvCodeLogin);
        this.holder = tvCodeLogin;
        tvCodeLogin.setVisibility(View.INVISIBLE);
        tvCodeLogin.setOnClickListener(new LoginTypeClickListener(this, safe_left_right, cbAgree, context));
        rgLogintype.setOnCheckedChangeListener(new RadioCheckedListener(2, this));
        if (safe_left_right) {
            cbAgree.setVisibility(View.GONE);
        } else {
            cbAgree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mode 0 handles a video download result. target holds the expected file path.
     */
    public MultiModeHolder(TextView tvDownInfo, String audio_path, Context context, CustomVideoView customVideoView, ImageView ivPlay) {
        this.mode = 0;
        this.holder = tvDownInfo;
        this.target = audio_path;
        this.extra = context;
        this.payload = customVideoView;
        this.drawable = ivPlay;
    }

    /**
     * Mode 5 scores one recorded sentence. target holds the recording base path without extension.
     */
    public MultiModeHolder(UnitListAdapter unitListAdapter, String path, ExerciseRecord exerciseRecord, String path2, ImageView imageView) {
        this.mode = 5;
        this.payload = unitListAdapter;
        this.target = path;
        this.holder = exerciseRecord;
        this.extra = path2;
        this.drawable = imageView;
    }

    /**
     * Mode 3 is a font request. certificates.getClass() rejects null with a NullPointerException
     * before anything is stored. drawable holds the id "authority-package-query".
     */
    public MultiModeHolder(String providerAuthority, String providerPackage, String query, List<List<byte[]>> certificates) {
        this.mode = 3;
        this.target = providerAuthority;
        this.holder = providerPackage;
        this.extra = query;
        certificates.getClass();
        this.payload = certificates;
        StringBuilder builder = new StringBuilder(providerAuthority);
        builder.append("-").append(providerPackage).append("-").append(query);
        this.drawable = builder.toString();
    }

    public void setOverlayDrawable(Drawable drawable) {
        this.drawable = drawable;
        ((View) this.target).invalidate();
    }

    public void setScrimColor(int color) {
        ((Paint) this.extra).setColor(color);
        ((View) this.target).invalidate();
    }

    // Queries the OUID from the open-ID service using the package name and the SHA1 of its signing certificate.
    public String fetchOpenId(Context context) throws RemoteException {
        String str = null;
        // target defaults to this app's package name. extra caches the signature hash and is
        // recomputed while it is empty, including after a failed lookup.
        if (TextUtils.isEmpty((String) this.target)) {
            this.target = context.getPackageName();
        }
        if (TextUtils.isEmpty((String) this.extra)) {
            String str2 = (String) this.target;
            Signature[] signaturesArray = null;
            try {
                // 64 is PackageManager.GET_SIGNATURES. Only the first signature is hashed.
                signaturesArray = context.getPackageManager().getPackageInfo(str2, 64).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (signaturesArray != null && signaturesArray.length > 0) {
                byte[] signatureBytes = signaturesArray[0].toByteArray();
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    if (md != null) {
                        byte[] digestBytes = md.digest(signatureBytes);
                        StringBuilder strBuilder = new StringBuilder();
                        for (byte b : digestBytes) {
                            // OR with 0x100 forces three hex digits, and substring(1, 3) keeps the
                            // last two so leading zeros survive. Byte 0x0A gives "10a", then "0a".
                            strBuilder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                        }
                        str = strBuilder.toString();
                    }
                } catch (NoSuchAlgorithmException e2) {
                    e2.printStackTrace();
                }
            }
            this.extra = str;
        }
        // holder must already hold a RemoteServiceProxy. proxy.getClass() fails fast with a
        // NullPointerException if it is null.
        RemoteService remoteService = (RemoteService) this.holder;
        String str3 = (String) this.target;
        String str4 = (String) this.extra;
        RemoteServiceProxy proxy = (RemoteServiceProxy) remoteService;
        proxy.getClass();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The write order (interface token, package, signature hash, key) and transaction code
            // 1 must match the remote side. readException rethrows a remote failure, and a null or
            // empty reply becomes "". Both parcels are recycled even when transact throws.
            data.writeInterfaceToken("com.heytap.openid.IOpenID");
            data.writeString(str3);
            data.writeString(str4);
            data.writeString("OUID");
            proxy.remote.transact(1, data, reply, 0);
            reply.readException();
            String res = reply.readString();
            return TextUtils.isEmpty(res) ? "" : res;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 3:
                StringBuilder builder = new StringBuilder();
                builder.append("FontRequest {mProviderAuthority: " + ((String) this.target) + ", mProviderPackage: " + ((String) this.holder) + ", mQuery: " + ((String) this.extra) + ", mCertificates:");
                for (int i = 0; i < ((List<List<byte[]>>) this.payload).size(); i++) {
                    builder.append(" [");
                    List<byte[]> set = ((List<List<byte[]>>) this.payload).get(i);
                    for (int j = 0; j < set.size(); j++) {
                        builder.append(" \"");
                        // Flag 0 is Base64.DEFAULT, which ends each encoding with a line break.
                        builder.append(Base64.encodeToString(set.get(j), 0));
                        builder.append("\"");
                    }
                    builder.append(" ]");
                }
                builder.append("}");
                builder.append("mCertificatesArray: " + 0);
                return builder.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void onDone() {
        // This applies to mode 5 only and does nothing once the owning fragment has stopped.
        HostFragment fragment = (PhoneticFollow) ((UnitListAdapter) this.payload).source;
        if (!fragment.stopped) {
            StringBuilder sentence_path_builder = new StringBuilder();
            String s = (String) this.target;
            // This converts "<target>_out.pcm" into "<target>.wav". Scoring and the record update
            // happen only if the WAV file then exists.
            String sentence_pcm_path = StringHelper.appendTwo(sentence_path_builder, s, "_out.pcm");
            String sentence_wav_path = s + ".wav";
            BitmapUtils.convertPcmToWav(sentence_pcm_path, sentence_wav_path);
            if (StringHelper.fileExists(sentence_wav_path)) {
                ExerciseRecord pcms = (ExerciseRecord) this.holder;
                new AudioScoreCallback(pcms.text, (String) this.extra, sentence_wav_path, 0, new InsetsScoreListener(0, this));
                // recordPath is set before the UI-thread runnable is posted.
                pcms.recordPath = sentence_wav_path;
                fragment.mainActivity.runOnUiThread(new DispatchRunnable(this, sentence_wav_path, 27));
            }
        }
    }

    @Override
    public void onResult(String path) {
        // In mode 0 the info view is shown in every case. A result path different from target is
        // reported as a download error, and nothing is played.
        TextView downloadInfo = (TextView) this.holder;
        CustomVideoView video = (CustomVideoView) this.payload;
        downloadInfo.setVisibility(View.VISIBLE);
        String path_2 = (String) this.target;
        if (!path.equals(path_2)) {
            Context context = (Context) this.extra;
            String errorMsg = "Download error: " + path;
            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
            return;
        }
        if (StringHelper.fileExists(path_2)) {
            // The video and its listeners are set only when the expected file exists.
            video.setVideoPath(path_2);
            downloadInfo.setVisibility(View.VISIBLE);
            video.setOnCompletionListener(new CompletionHandler(13, this));
            video.setOnPreparedListener(new MediaPreparedListener(11, this));
        }
    }

    @Override
    public void onProgress(Integer... numArr) {
    }

    /**
     * In mode 4 the width is 0.9 of MainApp.screenWidth and the height is -2 (WRAP_CONTENT). The
     * dialog is not cancelable, so the back key does not dismiss it.
     */
    public void showDialog() {
        Dialog dialog = (Dialog) this.target;
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setContentView((View) this.payload);
            dialog.getWindow().setLayout((int) (MainApp.screenWidth * 0.9d), -2);
            dialog.setCancelable(false);
            dialog.getWindow().setDimAmount(0.7f);
            dialog.show();
        }
    }

}

/*
 * Builds a word-detail dialog from one JSON array row and fills it with text, pronunciation icons,
 * an optional video or image, example sentences and extra note sections. The constructor does all
 * of the work. It reads fixed array positions and lists the per-book audio and image folders under
 * the app files directory. Any item whose file is already listed is wired to play through the
 * shared click listener; any other item is passed, with its name and local target path, to a
 * background task, and its view stays disabled or has no icon. When the video folder exists or can
 * be created, the constructor builds the remaining sections and finally fires a click on the first
 * enabled pronunciation icon.
 */
package com.quaderel.gzyytbx.columns.textbook;

import androidx.core.content.ContextCompat;
import app.text.StringHelper;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.BitmapImageCallback;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.columns.abdc.DialogDismissListener;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import app.countdown.PopupController;
import app.countdown.TouchHandler;
import app.list.adapter.MediaPreparedListener;

/**
 * Implements OnClickListener so the instance itself can serve as the return button's listener,
 * which only dismisses the dialog.
 */
public final class WordDialog implements View.OnClickListener {
    /**
     * Created with the DialogTools style. The inflated contentView is kept separately so the
     * constructor can look up and fill its children.
     */
    public final Dialog dialog;
    /**
     * Created in the constructor, with prepared and completion listeners that both receive this
     * instance.
     */
    public MediaPlayer audioPlayer;
    /**
     * A single listener shared by both pronunciation icons and by every example line whose audio
     * file is already listed. Each view it is attached to carries its audio file path as its tag.
     */
    public final BackClickListener6 audioClickListener;
    /**
     * Inflated with a null parent. Every view lookup in the constructor goes through this root.
     */
    public final View contentView;
    public final Resources resources;
    public int videoHeight;

    /**
     * MainApp.session must already hold a book id, and MainApp.filesDirPath must be set, because
     * every folder path depends on them. Array positions that are absent fall back to an empty
     * string through optString, so a short array yields empty sections rather than an exception.
     */
    public WordDialog(Context context, JSONArray jsonArray) {
        resources = context.getResources();
        dialog = new Dialog(context, R.style.DialogTools);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_oneword, null);
        ((Button) contentView.findViewById(R.id.btReturn)).setOnClickListener(this);
        // The dismiss listener and the media listeners below each receive this instance, so they
        // can reach its fields such as audioPlayer.
        dialog.setOnDismissListener(new DialogDismissListener(5, this));
        audioPlayer = new MediaPlayer();
        audioPlayer.setOnPreparedListener(new MediaPreparedListener(10, this));
        audioPlayer.setOnCompletionListener(new CompletionHandler(12, this));

        // The folder path is built from filesDirPath, "/book", the session's book id and
        // "/audio/". The image and video folders below follow the same pattern.
        String audioDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/audio/");
        // Used as the set of audio files already on disk. Names of files handed to a background
        // task are added to it later, so a later row that names the same file takes the "present"
        // branch.
        ArrayList<String> audioNames = BitmapUtils.listFileNames(audioDir);
        String imgDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/img/");
        ArrayList<String> imgNames = BitmapUtils.listFileNames(imgDir);

        // Positions 0 to 10 and 13 to 26 are read. Positions 11 and 12 are not used here.
        String worden = jsonArray.optString(0, "");
        String textens = jsonArray.optString(1, "");
        String texten_users = jsonArray.optString(2, "");
        String audiofile_w1 = jsonArray.optString(3, "");
        String audioname_w1 = jsonArray.optString(4, "");
        String audiofile_w2 = jsonArray.optString(5, "");
        String audioname_w2 = jsonArray.optString(6, "");
        String videofile = jsonArray.optString(7, "");
        String videoname = jsonArray.optString(8, "");
        String imgfile = jsonArray.optString(9, "");
        String imgname = jsonArray.optString(10, "");

        String antonym = jsonArray.optString(13, "");
        String synonym = jsonArray.optString(14, "");
        String derived = jsonArray.optString(15, "");
        String collocations = jsonArray.optString(16, "");
        String texten_use_cns = jsonArray.optString(17, "");
        String audiofiles_use = jsonArray.optString(18, "");
        String audionames_use = jsonArray.optString(19, "");
        String texten_diff = jsonArray.optString(20, "");

        String cn_use_cns = jsonArray.optString(21, "");
        String audiofiles_cn_use = jsonArray.optString(22, "");
        String audionames_cn_use = jsonArray.optString(23, "");
        String texten_weiyuan = jsonArray.optString(24, "");
        String texten_note = jsonArray.optString(25, "");
        String texten_differ = jsonArray.optString(26, "");


        TextView textView = contentView.findViewById(R.id.tvWorden);
        textView.setText(worden);
        textView = contentView.findViewById(R.id.tvPhonetic);
        // The second text line shows array position 2, not position 1. Position 1 is split later
        // into the example entries.
        textView.setText(texten_users);

        audioClickListener = new BackClickListener6(this);
        ImageView imageView = contentView.findViewById(R.id.ivAudio1);
        // In the present branch the tag is this concatenated path. In the else branch no tag is
        // set, and the path is passed straight to the background load.
        String audioPath = StringHelper.concat(audioDir, audiofile_w1);
        if (audioNames.contains(audiofile_w1)) {
            imageView.setTag(audioPath);
            // Level 1 marks the icon as playable and level 0 as not yet available.
            // refreshAudioLevel can raise a level to 1 later, but nothing here lowers it.
            imageView.setImageLevel(1);
            imageView.setOnClickListener(audioClickListener);
            imageView.setEnabled(true);
        } else {
            loadFileIntoView(audioname_w1, audioDir + audiofile_w1, imageView);
            // The view is disabled, so the auto-play at the end of the constructor skips this
            // icon.
            audioNames.add(audiofile_w1);
            imageView.setImageLevel(0);
            imageView.setEnabled(false);
        }

        // The second pronunciation icon follows exactly the same rules as the first, using
        // positions 5 and 6.
        ImageView imageView2 = contentView.findViewById(R.id.ivAudio2);
        audioPath = StringHelper.concat(audioDir, audiofile_w2);
        if (audioNames.contains(audiofile_w2)) {
            imageView2.setTag(audioPath);
            imageView2.setImageLevel(1);
            imageView2.setOnClickListener(audioClickListener);
            imageView2.setEnabled(true);
        } else {
            loadFileIntoView(audioname_w2, audioDir + audiofile_w2, imageView2);
            audioNames.add(audiofile_w2);
            imageView2.setImageLevel(0);
            imageView2.setEnabled(false);
        }

        CustomVideoView videoView = contentView.findViewById(R.id.vvWord);
        videoView.setOnTouchListener(new TouchHandler(14, videoView));
        // The same LayoutParams object is given to both the video view and the image view, so both
        // always share one height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        // Worked example: a screenWidth of 1080 gives (1080 - 40) * 0.56 = 582.4, which the int
        // cast truncates to 582 pixels.
        params.height = (int) ((MainApp.screenWidth - 40) * 0.56);
        videoView.videoWidth = params.width;
        videoView.videoHeight = params.height;
        videoView.setLayoutParams(params);
        final ImageView imgWord = contentView.findViewById(R.id.ivWord);
        imgWord.setLayoutParams(params);

        // The video view starts hidden in every case. Only the play label is made visible, and
        // only when a local video file exists.
        videoView.setVisibility(View.GONE);
        final String videoDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/video/");
        File videoDirFile = new File(videoDir);
        // the rest of the dialog is only filled when the video folder is available
        if (videoDirFile.exists() || videoDirFile.mkdirs()) {
            final TextView playVideo = contentView.findViewById(R.id.tvPlayvideo);
            playVideo.setVisibility(View.GONE);
            // Names of one or two characters are treated as absent. This length test repeats below
            // for the video name, the image name and the audio names.
            if (videofile != null && videofile.length() > 2) {
                File localVideo = new File(StringHelper.concat(videoDir, videofile));
                if (localVideo.exists()) {
                    playVideo.setVisibility(View.VISIBLE);

                    videoView.setVideoPath(videoDir + videofile);
                    // Set only when the file is local. The completion listener gets the play
                    // label, the image and the video view so it can switch them back.
                    videoView.setOnCompletionListener(new NoteBackClickListener(this, playVideo, imgWord, videoView));

                    videoView.setOnPreparedListener(new VideoPreparedListener(imgWord, 0));
                } else if (videoname != null && videoname.length() > 2) {//不存在，由网上获取一遍
                    String videoPath = StringHelper.concat(videoDir, videofile);
                    // Queued on the shared cached executor with the remote name and the local
                    // target path. The holder keeps the label, path, context and both views so it
                    // can update them when the task ends.
                    new BackgroundTask(0, new MultiModeHolder(playVideo, videoPath, context, videoView, imgWord)).executeOnExecutor(HttpRequestTask.cachedExecutor, videoname, videoPath);
                }
                // Registered whenever the video name is long enough, whether the file is local,
                // being fetched or neither.
                playVideo.setOnClickListener(new BackClickListener5(this, playVideo, imgWord, videoView));


            }
            // The image is loaded only when the image name passes the length test. With an empty
            // name, a local image file is never shown.
            if (imgname.length() > 2) {
                String imgPath = StringHelper.concat(imgDir, imgfile);
                if (imgNames.contains(imgfile)) {
                    File imgFile = new File(imgPath);
                    Bitmap bitmap = null;
                    // try-with-resources closes the stream. If decoding fails, or an IOException
                    // occurs, bitmap stays null and setImageBitmap(null) leaves the image view
                    // empty.
                    try (FileInputStream imgStream = new FileInputStream(imgFile)) {
                        bitmap = BitmapFactory.decodeStream(imgStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imgWord.setImageBitmap(bitmap);
                } else {//不存在，由网上获取一遍
                    // The callback is bound to the image view, and the task receives the image
                    // name and the local path.
                    new ImageDownloadTask(new BitmapImageCallback(imgWord, 1)).executeOnExecutor(HttpRequestTask.cachedExecutor, imgname, imgPath);
                }
            }
            // The frame is hidden only when both file names are shorter than three characters. For
            // example, imgfile "a.png" with an empty video name keeps it visible.
            if ((imgfile == null || imgfile.length() < 3) && (videofile == null || videofile.length() < 3)) {//图片视频都没得
                FrameLayout linearLayout = contentView.findViewById(R.id.flVideo);
                linearLayout.setVisibility(View.GONE);
            }
            LinearLayout layoutGroup;
            // split would throw a NullPointerException on null, so each list that is split below
            // is first replaced with an empty string.
            if (audiofiles_use == null) audiofiles_use = "";
            if (audionames_use == null) audionames_use = "";
            if (audiofiles_cn_use == null) audiofiles_cn_use = "";
            if (audionames_cn_use == null) audionames_cn_use = "";
            LinearLayout linearLayout = contentView.findViewById(R.id.llExample);
            // The pipe is escaped because split takes a regular expression, where | means
            // alternation. Trailing empty pieces are dropped by split.
            String[] uses = textens.split("\\|");
            String[] use_cnss = texten_use_cns.split("\\|");
            // The "##" audio lists line up with individual translation lines across all entries,
            // not with the pipe-separated entries. The running counters below walk through them.
            String[] audiofi_use = audiofiles_use.split("##");
            String[] audioname_use = audionames_use.split("##");
            String[] uses2 = cn_use_cns.split("\\|");
            String[] audiofi_use2 = audiofiles_cn_use.split("##");
            String[] audioname_use2 = audionames_cn_use.split("##");
            // ioffset and ioffset2 are declared in the loop header, so they keep counting across
            // entries. For example, with entries "A|B", translations "x1\r\nx2|y1" and audio
            // "a##b##c", x1 gets a, x2 gets b and y1 gets c.
            for (int i = 0, ioffset = 0, ioffset2 = 0; i < uses.length; i++) {
                String useen = uses[i].replace("\r\n", "");
                // An entry that is empty after CR/LF removal adds no views. A non-final empty
                // entry still gets the divider at the end of the loop.
                if (useen.length() <= 0) continue;
                String usecn = "";
                // A missing translation or second-language line for this entry becomes an empty
                // string, which skips its whole block.
                if (i < use_cnss.length) usecn = use_cnss[i];
                String usecn2 = "";
                if (i < uses2.length) usecn2 = uses2[i];
                TextView tv = new TextView(context);
                // -2 is WRAP_CONTENT for both width and height.
                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(-2, -2);
                tvLp.setMarginStart(resources.getDimensionPixelSize(R.dimen.App_size_dp8));
                tv.setLayoutParams(tvLp);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv.setText(Html.fromHtml(useen));
                tv.setTextColor(resources.getColor(R.color.colorLightBlack));
                linearLayout.addView(tv);
                if (usecn.length() > 0) {
                    // Each CRLF-separated line is one example. Its audio, its optional detail and
                    // its views are handled independently.
                    String[] cnss = usecn.split("\r\n");
                    for (String cn : cnss) {
                        // Lines of three characters or fewer are skipped before an audio slot is
                        // taken, so they do not shift the audio mapping.
                        if (cn.length() <= 3) continue;
                        String urlEnd = "\\";
                        String url = "";
                        // A slot is taken even when the line turns out to be a bare backslash at
                        // the check below, so such a placeholder line uses up one audio entry.
                        if (ioffset < audiofi_use.length) {
                            urlEnd = audiofi_use[ioffset];
                            // A blank audio entry is turned into a backslash, which the check
                            // further down treats as "no audio".
                            if (urlEnd.trim().length() == 0) urlEnd = "\\";
                            if (ioffset < audioname_use.length)
                                url = audioname_use[ioffset];
                            ioffset++;
                        }
                        if (cn.trim().equals("\\")) continue;

                        // "##" splits a line into the example and a smaller detail line. For
                        // example, "go <u>up</u>##rise" gives cn "go <u>up</u>" and detail "rise".
                        int fg = cn.indexOf("##");
                        String detail = "";
                        if (fg >= 0) {
                            detail = cn.substring(fg + 2);
                            cn = cn.substring(0, fg);
                        }
                        // Both the opening and closing underline tags are wrapped, which keeps the
                        // added font tag balanced so Html.fromHtml colours only the underlined
                        // words.
                        String strreplace = cn.replace("<u>", "<u><font color=\"#F96037\">");
                        strreplace = strreplace.replace("</u>", "</font></u>");
                        // Tracks where the example text starts so the detail line can align with
                        // it. It is 8dp with no icon, 8 + 24 + 2 dp with an icon, and 0 when the
                        // example is empty.
                        int offsetmargin = 0;
                        if (strreplace.length() > 0) {
                            tv = new TextView(context);
                            offsetmargin = resources.getDimensionPixelSize(R.dimen.App_size_dp8);
                            LinearLayout.LayoutParams LayoutTextParams = new LinearLayout.LayoutParams(-2, -2);
                            LayoutTextParams.setMarginStart(resources.getDimensionPixelSize(R.dimen.App_size_dp8));
                            tv.setLayoutParams(LayoutTextParams);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv.setText(Html.fromHtml(strreplace));
                            tv.setTextColor(resources.getColor(R.color.colorLightBlack));
                            if (!urlEnd.trim().equals("\\")) {//无结束符号，说明有音频文件
                                // A listed file gets an indicator icon, its full path as tag and
                                // the shared click listener. An unlisted file with a name longer
                                // than two characters is handed to loadFileIntoView instead, and
                                // that line gets no icon or listener here.
                                if (audioNames.contains(urlEnd)) {
                                    offsetmargin += resources.getDimensionPixelSize(R.dimen.App_size_dp24);
                                    Drawable drawableStart = ContextCompat.getDrawable(context, R.drawable.ic_icon_indicator);

                                    if (drawableStart != null) {
                                        // setCompoundDrawables uses the drawable's bounds as they
                                        // are, so they must be set to 24dp; without bounds the
                                        // icon would draw at zero size.
                                        drawableStart.setBounds(0, 0, resources.getDimensionPixelSize(R.dimen.App_size_dp24), resources.getDimensionPixelSize(R.dimen.App_size_dp24));
                                    }
                                    tv.setCompoundDrawables(drawableStart, null, null, null);
                                    offsetmargin += resources.getDimensionPixelSize(R.dimen.App_size_dp2);
                                    tv.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.App_size_dp2));

                                    tv.setTag(audioDir + urlEnd);
                                    tv.setOnClickListener(audioClickListener);
                                } else if (url.length() > 2) {
                                    loadFileIntoView(url, audioDir + urlEnd, tv);
                                    // Adding the name right away means a later line that reuses
                                    // this audio file gets the icon and listener for the same
                                    // path.
                                    audioNames.add(urlEnd);
                                }
                            }
                            linearLayout.addView(tv);
                        }
                        if (detail.length() > 0) {
                            tv = new TextView(context);
                            LinearLayout.LayoutParams LayoutTextParams = new LinearLayout.LayoutParams(-2, -2);
                            // The start margin equals offsetmargin, so the detail line sits under
                            // the example text and not under its icon.
                            LayoutTextParams.setMarginStart(offsetmargin);
                            tv.setLayoutParams(LayoutTextParams);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            tv.setTextColor(resources.getColor(R.color.colorAndroidText));
                            tv.setText(Html.fromHtml(detail));
                            linearLayout.addView(tv);
                        }
                    }
                }
                // Mirrors the block above for the second-language lines. It uses its own counter
                // and "##" lists but the same audio folder and the same audioNames set.
                if (usecn2.length() > 0) {
                    String[] cnss = usecn2.split("\r\n");
                    for (String cn : cnss) {
                        // The same three-character cutoff applies here, before ioffset2 is
                        // advanced.
                        if (cn.length() <= 3) continue;
                        String urlEnd = "\\";
                        String url = "";
                        if (ioffset2 < audiofi_use2.length) {
                            urlEnd = audiofi_use2[ioffset2];
                            if (urlEnd.trim().length() == 0) urlEnd = "\\";
                            if (ioffset2 < audioname_use2.length)
                                url = audioname_use2[ioffset2];
                            ioffset2++;
                        }
                        // Checked after ioffset2 has advanced, so a bare backslash line uses up
                        // its audio slot, as in the block above.
                        if (cn.trim().equals("\\")) continue;

                        int fg = cn.indexOf("##");
                        String detail = "";
                        if (fg >= 0) {
                            detail = cn.substring(fg + 2);
                            cn = cn.substring(0, fg);
                        }
                        String strreplace = cn.replace("<u>", "<u><font color=\"#F96037\">");
                        strreplace = strreplace.replace("</u>", "</font></u>");
                        int offsetmargin = 0;
                        if (strreplace.length() > 0) {
                            tv = new TextView(context);
                            offsetmargin = resources.getDimensionPixelSize(R.dimen.App_size_dp8);
                            LinearLayout.LayoutParams LayoutTextParams = new LinearLayout.LayoutParams(-2, -2);
                            LayoutTextParams.setMarginStart(resources.getDimensionPixelSize(R.dimen.App_size_dp8));
                            tv.setLayoutParams(LayoutTextParams);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv.setText(Html.fromHtml(strreplace));
                            tv.setTextColor(resources.getColor(R.color.colorLightBlack));
                            if (!urlEnd.trim().equals("\\")) {//无结束符号，说明有音频文件
                                // Because audioNames is shared, a file added by the first block
                                // counts as present here.
                                if (audioNames.contains(urlEnd)) {
                                    offsetmargin += resources.getDimensionPixelSize(R.dimen.App_size_dp24);
                                    Drawable drawableStart = ContextCompat.getDrawable(context, R.drawable.ic_icon_indicator);

                                    if (drawableStart != null) {
                                        drawableStart.setBounds(0, 0, resources.getDimensionPixelSize(R.dimen.App_size_dp24), resources.getDimensionPixelSize(R.dimen.App_size_dp24));
                                    }
                                    tv.setCompoundDrawables(drawableStart, null, null, null);
                                    offsetmargin += resources.getDimensionPixelSize(R.dimen.App_size_dp2);
                                    tv.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.App_size_dp2));

                                    tv.setTag(audioDir + urlEnd);
                                    tv.setOnClickListener(audioClickListener);
                                } else if (url.length() > 2) {
                                    loadFileIntoView(url, audioDir + urlEnd, tv);
                                    audioNames.add(urlEnd);
                                }
                            }
                            linearLayout.addView(tv);
                        }
                        if (detail.length() > 0) {
                            tv = new TextView(context);
                            LinearLayout.LayoutParams LayoutTextParams = new LinearLayout.LayoutParams(-2, -2);
                            LayoutTextParams.setMarginStart(offsetmargin);
                            tv.setLayoutParams(LayoutTextParams);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            tv.setTextColor(resources.getColor(R.color.colorAndroidText));
                            tv.setText(Html.fromHtml(detail));
                            linearLayout.addView(tv);
                        }
                    }
                }

                // A 1dp full-width divider (-1 is MATCH_PARENT) follows every entry except the
                // last, even when that entry added no views.
                if (i < uses.length - 1) {//不是最后一个
                    View v = new View(context);
                    LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(-1, resources.getDimensionPixelSize(R.dimen.App_size_dp1));
                    ivLp.setMargins(resources.getDimensionPixelSize(R.dimen.App_size_dp8), 0, resources.getDimensionPixelSize(R.dimen.App_size_dp8), 0);
                    v.setLayoutParams(ivLp);
                    v.setBackgroundColor(resources.getColor(R.color.colorLTGray));
                    linearLayout.addView(v);
                }
            }
            // The example section is shown only when it holds more than one child. With one child
            // or none it is hidden.
            if (linearLayout.getChildCount() > 1) linearLayout.setVisibility(View.VISIBLE);
            else linearLayout.setVisibility(View.GONE);

            // Each remaining section follows one pattern: it is shown with one 12sp HTML text view
            // when its text is non-empty, and hidden otherwise. This one uses array position 13.
            layoutGroup = contentView.findViewById(R.id.llAntonym);
            if (antonym.length() > 0) {
                layoutGroup.setVisibility(View.VISIBLE);
                TextView textView1 = new TextView(context);
                LinearLayout.LayoutParams textp = new LinearLayout.LayoutParams(-2, -2);
                textp.setMarginStart(resources.getDimensionPixelSize(R.dimen.App_size_dp8));
                textView1.setLayoutParams(textp);
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView1.setTextColor(resources.getColor(R.color.colorAndroidText));
                textView1.setText(Html.fromHtml(antonym));
                layoutGroup.addView(textView1);
            } else layoutGroup.setVisibility(View.GONE);

            // The same pattern, using array position 14.
            layoutGroup = contentView.findViewById(R.id.llSynonym);
            if (synonym.length() > 0) {
                layoutGroup.setVisibility(View.VISIBLE);
                TextView textView1 = new TextView(context);
                LinearLayout.LayoutParams textp = new LinearLayout.LayoutParams(-2, -2);
                textp.setMarginStart(resources.getDimensionPixelSize(R.dimen.App_size_dp8));
                textView1.setLayoutParams(textp);
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView1.setTextColor(resources.getColor(R.color.colorAndroidText));
                textView1.setText(Html.fromHtml(synonym));
                layoutGroup.addView(textView1);
            } else layoutGroup.setVisibility(View.GONE);

            // The same pattern, using array position 16.
            layoutGroup = contentView.findViewById(R.id.llCollocation);
            if (collocations.length() > 0) {
                layoutGroup.setVisibility(View.VISIBLE);
                TextView textView1 = new TextView(context);
                LinearLayout.LayoutParams textp = new LinearLayout.LayoutParams(-2, -2);
                textp.setMarginStart(resources.getDimensionPixelSize(R.dimen.App_size_dp8));
                textView1.setLayoutParams(textp);
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView1.setTextColor(resources.getColor(R.color.colorAndroidText));
                textView1.setText(Html.fromHtml(collocations));
                layoutGroup.addView(textView1);
            } else layoutGroup.setVisibility(View.GONE);
            // This section is driven by array position 20.
            layoutGroup = contentView.findViewById(R.id.llSpelling);

            if (texten_diff.length() > 0) {
                layoutGroup.setVisibility(View.VISIBLE);
                TextView textView1 = new TextView(context);
                LinearLayout.LayoutParams textp = new LinearLayout.LayoutParams(-2, -2);
                textp.setMarginStart(resources.getDimensionPixelSize(R.dimen.App_size_dp8));
                textView1.setLayoutParams(textp);
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView1.setTextColor(resources.getColor(R.color.colorAndroidText));
                textView1.setText(Html.fromHtml(texten_diff));
                layoutGroup.addView(textView1);
            } else layoutGroup.setVisibility(View.GONE);
            // This section is driven by array position 24.
            layoutGroup = contentView.findViewById(R.id.llForms);
            if (texten_weiyuan.length() > 0) {
                layoutGroup.setVisibility(View.VISIBLE);
                TextView textView1 = new TextView(context);
                LinearLayout.LayoutParams textp = new LinearLayout.LayoutParams(-2, -2);
                textp.setMarginStart(resources.getDimensionPixelSize(R.dimen.App_size_dp8));
                textView1.setLayoutParams(textp);
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView1.setTextColor(resources.getColor(R.color.colorAndroidText));
                textView1.setText(Html.fromHtml(texten_weiyuan));
                layoutGroup.addView(textView1);
            } else layoutGroup.setVisibility(View.GONE);
            // This section is driven by array position 25.
            layoutGroup = contentView.findViewById(R.id.llNote);
            if (texten_note.length() > 0) {
                layoutGroup.setVisibility(View.VISIBLE);
                TextView textView1 = new TextView(context);
                LinearLayout.LayoutParams textp = new LinearLayout.LayoutParams(-2, -2);
                textp.setMarginStart(resources.getDimensionPixelSize(R.dimen.App_size_dp8));
                textView1.setLayoutParams(textp);
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView1.setTextColor(resources.getColor(R.color.colorAndroidText));
                textView1.setText(Html.fromHtml(texten_note));
                layoutGroup.addView(textView1);
            } else layoutGroup.setVisibility(View.GONE);
            // This section is driven by array position 26, which is separate from position 20 used
            // for the spelling section.
            layoutGroup = contentView.findViewById(R.id.llDiffer);
            if (texten_differ.length() > 0) {
                layoutGroup.setVisibility(View.VISIBLE);
                TextView textView1 = new TextView(context);
                LinearLayout.LayoutParams textp = new LinearLayout.LayoutParams(-2, -2);
                textp.setMarginStart(resources.getDimensionPixelSize(R.dimen.App_size_dp8));
                textView1.setLayoutParams(textp);
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView1.setTextColor(resources.getColor(R.color.colorAndroidText));
                textView1.setText(Html.fromHtml(texten_differ));
                layoutGroup.addView(textView1);
            } else layoutGroup.setVisibility(View.GONE);
            // This section is driven by array position 15.
            layoutGroup = contentView.findViewById(R.id.llDerived);
            if (derived.length() > 0) {
                layoutGroup.setVisibility(View.VISIBLE);
                TextView textView1 = new TextView(context);
                LinearLayout.LayoutParams textp = new LinearLayout.LayoutParams(-2, -2);
                textp.setMarginStart(resources.getDimensionPixelSize(R.dimen.App_size_dp8));
                textView1.setLayoutParams(textp);
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView1.setTextColor(resources.getColor(R.color.colorAndroidText));
                textView1.setText(Html.fromHtml(derived));
                layoutGroup.addView(textView1);
            } else layoutGroup.setVisibility(View.GONE);

            // The first pronunciation icon is preferred. The second is clicked only when the first
            // is disabled, and nothing plays when both are missing.
            if (imageView.isEnabled()) audioClickListener.onClick(imageView);
            else if (imageView2.isEnabled())
                audioClickListener.onClick(imageView2);
        }
    }

    /**
     * Raises an icon to the playable level once its tagged file exists as a non-empty regular
     * file. It returns early for a null or disabled view, or for a tag shorter than three
     * characters. A non-String tag would throw ClassCastException at the cast.
     */
    public static void refreshAudioLevel(ImageView imageView) {
        if (imageView == null || !imageView.isEnabled()) return;
        String filepath = (String) imageView.getTag();
        if (filepath == null || filepath.length() < 3) return;
        File file = new File(filepath);
        if (file.exists() && file.isFile() && file.length() > 0) {
            imageView.setImageLevel(1);
        }
    }

    @Override
    public void onClick(View v) {
        // The null check and the isShowing check mean dismiss is called only while the dialog is
        // on screen, so repeated taps do nothing.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Queues a background task on the shared cached executor with the given name and local path.
     * The controller also receives this instance, the target view and the path. Callers add the
     * file name to audioNames straight after calling this, before the task has finished.
     */
    public final void loadFileIntoView(String url, String path, View view) {
        new BackgroundTask(0, new PopupController(this, path, view, 20)).executeOnExecutor(HttpRequestTask.cachedExecutor, url, path);
    }


}

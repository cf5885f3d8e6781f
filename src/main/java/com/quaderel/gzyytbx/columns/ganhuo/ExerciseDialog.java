/*
 * Builds and shows a dialog for one exercise record, choosing the answer interface by the record's
 * type. Types 1, 2 and 4 are choice questions drawn in one scroll area, types 3, 5 and 6 are
 * drag-to-fill questions drawn in another, and the back button is wired for every type. The
 * constructor reads the record's media name, question, content and options, loads media files from
 * the lesson directory, and builds the option views with their listeners; for drag types each
 * option gets a visible view and an invisible twin in the drag layer, linked through their tags.
 * The static helpers depend on laid-out widths: fitBlankTexts, fitTextSize and shrinkTextToFit
 * shrink text that overflows its space, and markAnswers compares each blank with the option at the
 * same index and marks it right or wrong. show attaches the built view to the dialog window and
 * sizes the window by screen mode.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.exercise.PlayErrorListener;
import com.quaderel.gzyytbx.utilitis.BaseActivity;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.WordWrapView;

import app.text.StringHelper;
import app.list.adapter.MediaPreparedListener;
import app.model.ExerciseRecord;
import app.countdown.TaskCountdown;
import app.textfield.SubmitTouchListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 练习题弹窗，按题型构建不同的作答界面
 */
public final class ExerciseDialog {

    /**
     * The record whose type, question, content, options, media name and hint drive every branch of
     * the constructor; markAnswers reads its options again when checking.
     */
    public final ExerciseRecord exercise;// 数据实体
    public final Dialog dialog;// 弹窗
    public final View rootView;
    public final Resources resources;
    public final Context context;
    /**
     * Fixed once in the constructor from the screen size and screen mode; show uses one of them as
     * the window size, and the type 1 and type 6 branches derive image sizes from them.
     */
    public final int contentWidth, contentHeight;// 弹窗内容区域宽高
    public final TrackEndListener config;
    /**
     * Directory that media names are resolved against; the type 2 images and the type 4 and type 6
     * paths append the name directly, so the file name lands right after whatever this string ends
     * with.
     */
    public final String lessonDir;
    /**
     * Created only when a tips view is shown with a click listener; it stays null for exercises
     * without tips.
     */
    public TaskCountdown hintListener;
    /**
     * Set only by the type 2 branch: one image file name per CRLF-separated line of content, in
     * display order.
     */
    public String[] imageNames;
    public int spacing, pageCount, lastIndex;
    public TextView tipsText, titleView;
    public LinearLayout questionsLayout;
    /**
     * Overlay that receives the invisible twin of every drag option, so a twin can be shown above
     * the layout while an option is moved.
     */
    public RelativeLayout dragLayer;
    /**
     * questionWrap holds the type 3 blanks in answer order, and markAnswers reads them by index;
     * answerWrap holds the visible, shuffled option views for types 3, 5 and 6.
     */
    public WordWrapView questionWrap, answerWrap;
    public final BaseActivity activity;
    /**
     * Created for types 2, 3 and 4 only, so code that touches it must allow null for types 1, 5
     * and 6.
     */
    public MediaPlayer mediaPlayer;
    public ImageView audioButton;
    public LinearLayout itemsLayout;
    /**
     * Blank TextViews for types 5 and 6, one per sentence or image in content order; markAnswers
     * pairs blankViews.get(i) with option i, and it stays null for the other types.
     */
    public ArrayList blankViews;
    /**
     * baseTextSize is in pixels, taken from the first type 6 blank by fitBlankTexts, and is the
     * starting size that fitTextSize shrinks from; it must be set before fitTextSize runs.
     */
    public float baseTextSize, scaleX;
    public float contentScale;
    public final int screenMode;// 屏幕模式

    /**
     * All views are built here, before show is called. The context must be a BaseActivity because
     * of the cast below. An unknown type gets only the empty drag area and the back button.
     */
    public ExerciseDialog(Context context, ExerciseRecord exercise, TrackEndListener config, int screenMode) {
        this.dialog = new Dialog(context, R.style.DialogTools);
        // Throws ClassCastException if the dialog is opened from a context that is not a
        // BaseActivity.
        this.activity = (BaseActivity) context;
        this.resources = context.getResources();
        // Inflated with no parent, so the window becomes the parent of the layout once show calls
        // setContentView.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_test, null);
        this.context = rootView.getContext();
        this.exercise = exercise;
        this.config = config;
        this.screenMode = screenMode;
        // Screen mode 0 uses screenWidth as the width and 88% of screenHeight as the height. Any
        // other mode uses 75% of screenHeight as the width and screenWidth as the height. Example:
        // a screenHeight of 1000 gives 880 or 750.
        if (screenMode == 0) {
            this.contentWidth = MainApp.screenWidth;
            this.contentHeight = (int) (MainApp.screenHeight * 0.88);
        } else {
            this.contentWidth = (int) (MainApp.screenHeight * 0.75);
            this.contentHeight = MainApp.screenWidth;
        }
        // The dismiss listener receives this instance, so it can reach the player, the countdown
        // and the views when the dialog closes.
        this.dialog.setOnDismissListener(new com.quaderel.gzyytbx.columns.abdc.DialogDismissListener(4, this));
        // Assembled by StringHelper from the app files path, "/book", the session's book id and
        // "/lesson/".
        this.lessonDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/lesson/");
        TextView infoView = rootView.findViewById(R.id.tvExerciseInfo);
        String mediaName = exercise.audioFile;
        String content = exercise.content;
        View sv124 = rootView.findViewById(R.id.svtype1_2_4);
        View sv356 = rootView.findViewById(R.id.svtype3_5_6);
        int type = exercise.type;
        final Context viewContext = this.context;
        // Types 1, 2 and 4 show the scroll area with the audio button, image and item list and
        // hide the drag area; types 3, 5 and 6 do the reverse.
        if (type == 1 || type == 2 || type == 4) {
            tipsText = rootView.findViewById(R.id.tvTips_1_2_4);
            audioButton = rootView.findViewById(R.id.ivAudio);
            itemsLayout = rootView.findViewById(R.id.llItems);
            final ImageView exImageView = rootView.findViewById(R.id.ivExercise);
            TextView qView = rootView.findViewById(R.id.tvQuestion);
            Resources resources = this.resources;
            final String question = exercise.question;
            sv124.setVisibility(View.VISIBLE);
            sv356.setVisibility(View.GONE);
            if (type == 1) {
                audioButton.setVisibility(View.GONE);
                // A null media name or one of two characters or fewer counts as no image: the
                // image is hidden and the instruction drops the picture wording.
                if (mediaName != null && mediaName.length() > 2) {
                    infoView.setText("请根据题干和图片，选出正确的选项。");
                    int imgWidth, imgHeight;
                    // In mode 0 the image is 152 scaled units narrower than the content at 4:3.
                    // Example: contentWidth 1080 and scaleFactor 2 give 304.5, truncated to 304,
                    // so 776 by 582. Otherwise a third of the height at 16:9: contentHeight 1080
                    // gives 360 by 640.
                    if (screenMode == 0) {
                        imgWidth = contentWidth - (int) (152 * MainApp.scaleFactor + 0.5f);
                        imgHeight = (int) (imgWidth * 0.75);
                    } else {
                        imgHeight = contentHeight / 3;
                        imgWidth = imgHeight * 16 / 9;
                    }
                    exImageView.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
                    // Type 1 images and type 2 audio build their path through StringHelper.concat. The
                    // other types join lessonDir and the name directly.
                    File file = new File(StringHelper.concat(lessonDir, mediaName));
                    if (file.exists()) {
                        exImageView.setImageURI(Uri.fromFile(file));
                    } else {
                        // A missing file gets the load-failure drawable rendered at the same size,
                        // so the layout keeps its space.
                        exImageView.setImageBitmap(BitmapUtils.createRoundedDrawableBitmap(viewContext, R.drawable.img_load_failure, imgWidth, imgHeight, false));
                    }
                } else {
                    infoView.setText("请根据题干，选出正确的选项。");
                    exImageView.setVisibility(View.GONE);
                }
                boolean hasTips = false;
                String qs;
                if (!TextUtils.isEmpty(question)) {
                    // A non-empty type 1 question may contain '^'. The text before it is the
                    // stem, and the text after it is a tip, which is shown only if it is not
                    // blank. Without '^' the whole question is the stem.
                    int h = question.indexOf("^");
                    qs = h < 0 ? question : question.substring(0, h);
                    // Each run of three underscores becomes a highlighted five-underscore span, so
                    // a run of six underscores becomes two spans.
                    qView.setText(Html.fromHtml(qs.replace("___", "<span style=\"background-color: #BDFD60;\">_____</span>")));
                    // The text after '^' only decides whether the tips view appears; it is not
                    // copied into tipsText here.
                    String tps = h < 0 ? "" : question.substring(h + 1);
                    if (!TextUtils.isEmpty(tps.trim())) {
                        hasTips = true;
                    }
                } else {
                    qView.setText("");
                }
                if (hasTips) {
                    tipsText.setVisibility(View.VISIBLE);
                    tipsText.setOnClickListener(new HintClickListener(this));
                    hintListener = new TaskCountdown(14, this);
                } else {
                    tipsText.setVisibility(View.GONE);
                }
                // One listener is shared by every option row; it tells rows apart by the index
                // stored in each row's tag.
                View.OnTouchListener itemsTouchL = new AudioClickListener4(this, 4);
                if (content != null && content.trim().length() > 0) {
                    // Options are split on CRLF only, so lines separated by a bare "\n" stay in
                    // one option. The letter comes from the index: 0 gives "A. " and 2 gives "C.
                    // ".
                    String qstr[] = content.split("\r\n");
                    for (int i = 0; i < qstr.length; i++) {
                        String theContent = (char) (i + 'A') + ". " + qstr[i];
                        TextView tv = new TextView(this.context);
                        tv.setGravity(Gravity.START);
                        tv.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp4), 0, resources.getDimensionPixelSize(R.dimen.App_size_dp4), 0);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.START;
                        params.setMargins(resources.getDimensionPixelSize(R.dimen.App_size_dp1), resources.getDimensionPixelSize(R.dimen.App_size_dp4), resources.getDimensionPixelSize(R.dimen.App_size_dp1), resources.getDimensionPixelSize(R.dimen.App_size_dp4));
                        tv.setLayoutParams(params);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        tv.setPadding(0, resources.getDimensionPixelSize(R.dimen.App_size_dp4), 0, resources.getDimensionPixelSize(R.dimen.App_size_dp4));
                        tv.setText(theContent);
                        tv.setTextColor(resources.getColor(R.color.colorAndroidText));
                        tv.setBackgroundResource(R.drawable.gradual_blue);
                        // setCompoundDrawables draws only within explicit bounds, which is why the
                        // bounds are set to 24 dp first, and only when the drawable was found.
                        Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.shape_none);
                        if (null != drawable) {
                            drawable.setBounds(0, 0, resources.getDimensionPixelSize(R.dimen.App_size_dp24), resources.getDimensionPixelSize(R.dimen.App_size_dp24));
                        }
                        tv.setCompoundDrawablePadding(0);// 设置图片和Text之间的间距
                        tv.setCompoundDrawables(drawable, null, null, null);
                        tv.setOnTouchListener(itemsTouchL);
                        // The zero-based option index, read back by the shared touch listener.
                        tv.setTag(i);
                        itemsLayout.addView(tv);
                    }
                }
            } else if (type == 2) {
                exImageView.setVisibility(View.GONE);
                audioButton.setVisibility(View.VISIBLE);
                // Prepared and completion callbacks both get this instance, so playback state is
                // handled outside the constructor.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(new MediaPreparedListener(7, this));
                mediaPlayer.setOnCompletionListener(new com.quaderel.gzyytbx.columns.CompletionHandler(10, this));
                View.OnClickListener playListener = new AudioClickListener(this);
                String audioPath = StringHelper.concat(lessonDir, mediaName);
                File file = new File(audioPath);
                // The play listener is attached only when the file is a non-empty regular file;
                // the button then carries the path in its tag and shows image level 1, otherwise
                // level 0 and no click listener.
                if (file.exists() && file.isFile() && file.length() > 0) {
                    audioButton.setTag(audioPath);
                    audioButton.setImageLevel(1);
                    audioButton.setOnClickListener(playListener);
                } else {
                    audioButton.setImageLevel(0);
                }
                String qs;
                boolean hasTips = false;
                if (!TextUtils.isEmpty(question)) {
                    int h = question.indexOf("^");
                    // Unlike type 1 this needs h > 0: a '^' in the first position falls through to
                    // the else branch, so the whole question, '^' included, is shown and no tips
                    // appear.
                    if (h > 0) {
                        qs = question.substring(0, question.indexOf("^"));
                        qView.setText(qs);
                        String tps = question.substring(h + 1);
                        if (!TextUtils.isEmpty(tps.trim())) {
                            hasTips = true;
                        }
                    } else {
                        qView.setText(question);
                    }
                    // Tapping the question text uses the same listener as the audio button.
                    qView.setOnClickListener(playListener);
                } else {
                    qView.setText("");
                }
                infoView.setText("请根据题干，选出正确的图片。");
                if (content != null && content.trim().length() > 0) {
                    imageNames = content.split("\r\n");
                    LinearLayout itemLayout = null;
                    View.OnTouchListener btnTouchL = new AudioClickListener4(this, 3);
                    for (int i = 0; i < imageNames.length; i++) {
                        // A new horizontal row starts at every even index, giving two images per
                        // row; five images give rows of 2, 2 and 1.
                        if (i % 2 == 0) {
                            itemLayout = new LinearLayout(this.context);
                            LinearLayout.LayoutParams params = StringHelper.configureLinearLayout(itemLayout, LinearLayout.HORIZONTAL, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.CENTER;
                            itemLayout.setLayoutParams(params);
                            itemsLayout.addView(itemLayout);
                        }
                        ImageView iv = new ImageView(this.context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.App_size_dp128), resources.getDimensionPixelSize(R.dimen.App_size_dp96));
                        params.gravity = Gravity.CENTER;
                        params.setMargins(resources.getDimensionPixelSize(R.dimen.App_size_dp8), resources.getDimensionPixelSize(R.dimen.App_size_dp8), resources.getDimensionPixelSize(R.dimen.App_size_dp8), resources.getDimensionPixelSize(R.dimen.App_size_dp8));
                        iv.setLayoutParams(params);
                        iv.setBackgroundResource(R.drawable.gradual_bluefull);
                        File file2 = new File(lessonDir + imageNames[i]);
                        if (file2.exists()) {
                            iv.setImageURI(Uri.fromFile(file2));
                        } else {
                            iv.setImageBitmap(BitmapUtils.createRoundedDrawableBitmap(this.context, R.drawable.img_load_failure, resources.getDimensionPixelSize(R.dimen.App_size_dp128), resources.getDimensionPixelSize(R.dimen.App_size_dp96), false));
                        }
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        // All image options share one touch listener and are told apart by their
                        // index tag.
                        iv.setOnTouchListener(btnTouchL);
                        iv.setTag(i);
                        itemLayout.addView(iv);
                    }
                }
                if (hasTips) {
                    tipsText.setVisibility(View.VISIBLE);
                    tipsText.setOnClickListener(new HintClickListener(this));
                    hintListener = new TaskCountdown(14, this);
                } else {
                    tipsText.setVisibility(View.GONE);
                }
            } else if (type == 4) {
                audioButton.setVisibility(View.GONE);
                // A 32 dp square play icon takes the image view's place; its tag tracks playback:
                // 0 idle, 1 playing, null when no file exists.
                int itemWidth = resources.getDimensionPixelSize(R.dimen.App_size_dp32);
                exImageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, resources.getDimensionPixelSize(R.dimen.App_size_dp32)));
                exImageView.setVisibility(View.VISIBLE);
                exImageView.setTag(0);
                mediaPlayer = new MediaPlayer();
                // The completion and error listeners get the icon rather than this instance, so
                // they can change the icon's state directly.
                mediaPlayer.setOnCompletionListener(new com.quaderel.gzyytbx.columns.CompletionHandler(11, exImageView));
                mediaPlayer.setOnErrorListener(new PlayErrorListener(exImageView, 1));
                if (mediaName != null && mediaName.length() > 2) {
                    infoView.setText("听语音，选答案。");
                    String audioPath = lessonDir + mediaName;
                    File file = new File(audioPath);
                    // The audio starts at once inside the constructor, before show is called,
                    // because prepare runs synchronously on this thread and start follows it.
                    if (file.exists() && file.isFile() && file.length() > 0) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.reset();
                        try {
                            mediaPlayer.setDataSource(audioPath);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            exImageView.setTag(1);
                            exImageView.setImageResource(R.drawable.ic_pausedd);
                        } catch (IOException e) {
                            e.printStackTrace();
                            exImageView.setImageResource(R.drawable.ic_playdd);
                        }
                        exImageView.setOnClickListener(new ItemPlayClickListener(this, audioPath, exImageView));
                    } else {
                        // A null tag marks the icon as having no playable file, and the disabled
                        // play image is shown.
                        exImageView.setTag(null);
                        exImageView.setImageResource(R.drawable.ic_playdd_u);
                    }
                } else {
                    infoView.setText("请根据题干，选出正确的选项。");
                    exImageView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(question)) {
                    qView.setText(Html.fromHtml(question));
                } else {
                    qView.setText("");
                }
                // Type 4 decides on tips from the record's hint field, not from a '^' section of
                // the question as types 1 and 2 do.
                if (!TextUtils.isEmpty(this.exercise.hint)) {
                    tipsText.setVisibility(View.VISIBLE);
                    tipsText.setOnClickListener(new HintClickListener(this));
                    hintListener = new TaskCountdown(14, this);
                } else {
                    tipsText.setVisibility(View.GONE);
                }
                // Same option rows as type 1: letter prefix from the index, 20 sp text, a 24 dp
                // blank compound drawable and the index as the tag.
                View.OnTouchListener itemsTouchL = new AudioClickListener4(this, 4);
                if (content != null && content.trim().length() > 0) {
                    String qstr[] = content.split("\r\n");
                    for (int i = 0; i < qstr.length; i++) {
                        String theContent = (char) (i + 'A') + ". " + qstr[i];
                        TextView tv = new TextView(this.context);
                        tv.setGravity(Gravity.START);
                        tv.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp4), 0, resources.getDimensionPixelSize(R.dimen.App_size_dp4), 0);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.START;
                        params.setMargins(resources.getDimensionPixelSize(R.dimen.App_size_dp1), resources.getDimensionPixelSize(R.dimen.App_size_dp4), resources.getDimensionPixelSize(R.dimen.App_size_dp1), resources.getDimensionPixelSize(R.dimen.App_size_dp4));
                        tv.setLayoutParams(params);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        tv.setPadding(0, resources.getDimensionPixelSize(R.dimen.App_size_dp4), 0, resources.getDimensionPixelSize(R.dimen.App_size_dp4));
                        tv.setText(theContent);
                        tv.setTextColor(resources.getColor(R.color.colorAndroidText));
                        tv.setBackgroundResource(R.drawable.gradual_blue);
                        Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.shape_none);
                        if (null != drawable) {
                            drawable.setBounds(0, 0, resources.getDimensionPixelSize(R.dimen.App_size_dp24), resources.getDimensionPixelSize(R.dimen.App_size_dp24));
                        }
                        tv.setCompoundDrawablePadding(0);// 设置图片和Text之间的间距
                        tv.setCompoundDrawables(drawable, null, null, null);
                        tv.setOnTouchListener(itemsTouchL);
                        tv.setTag(i);
                        itemsLayout.addView(tv);
                    }
                }
            }
        } else if (type == 3 || type == 5 || type == 6) {
            sv124.setVisibility(View.GONE);
            sv356.setVisibility(View.VISIBLE);
            tipsText = rootView.findViewById(R.id.tvTips_3);
            View splitLine = rootView.findViewById(R.id.vsplit);
            questionWrap = rootView.findViewById(R.id.wwQuestion);
            questionsLayout = rootView.findViewById(R.id.llQuestions);
            answerWrap = rootView.findViewById(R.id.wwAnswer_3_5_6);
            dragLayer = rootView.findViewById(R.id.rlDrag);
            Resources resources = this.resources;
            // Posting defers the work until the drag layer has been attached and laid out, when
            // its size is known.
            dragLayer.post(new ViewSizeRunnable(this, 2));
            dragLayer.setOnTouchListener(new AudioClickListener4(this, 2));
            String options = exercise.options;
            Button okButton = rootView.findViewById(R.id.btOK);
            int qtype = exercise.type;
            if (qtype == 5) {
                questionsLayout.setVisibility(View.VISIBLE);
                splitLine.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.GONE);
                questionWrap.setVisibility(View.GONE);
                infoView.setText("拖动选项到空格，放错重新拖放。");
                blankViews = new ArrayList();
                if (content != null && content.trim().length() > 0) {
                    // Type 5 content is sentences separated by "##"; each becomes a numbered row
                    // holding the text before the blank, the blank, and any text after it.
                    String[] regs = content.split("##");
                    for (int i = 0; i < regs.length; i++) {
                        LinearLayout itemLayout = new LinearLayout(this.context);
                        LinearLayout.LayoutParams linelp = StringHelper.configureLinearLayout(itemLayout, LinearLayout.HORIZONTAL, Gravity.START, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linelp.setMargins(resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp2));
                        linelp.gravity = Gravity.START;
                        itemLayout.setLayoutParams(linelp);
                        itemLayout.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp4), resources.getDimensionPixelSize(R.dimen.App_size_dp4), resources.getDimensionPixelSize(R.dimen.App_size_dp4), resources.getDimensionPixelSize(R.dimen.App_size_dp4));
                        itemLayout.setBackgroundResource(R.drawable.shape_item_view);
                        questionsLayout.addView(itemLayout);
                        String reg = regs[i].trim();
                        reg = reg.replace("^", " ");
                        String blankSymbol = "_____";
                        if (!reg.contains("___")) {
                            reg = reg + "  " + blankSymbol;
                        } else {
                            reg = reg.replace("___", blankSymbol);
                        }
                        // Only the first blank is split out; any later "___" in the sentence stays
                        // as literal underscores in the text after it.
                        int t = reg.indexOf(blankSymbol);
                        // One character before the blank, normally the space, is dropped. Example:
                        // "He _____ home." gives t = 3, item "He" and after " home.". A blank at
                        // the start gives an empty item.
                        String item = t > 0 ? reg.substring(0, t - 1) : "";
                        String after = reg.substring(t + blankSymbol.length());
                        //添加序号组件
                        TextView indicator = new TextView(this.context);
                        indicator.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp4), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp2));
                        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        indicator.setLayoutParams(tvParams);
                        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        indicator.setText((i + 1) + ". ");
                        indicator.setTextColor(resources.getColor(R.color.colorAndroidText));
                        itemLayout.addView(indicator);
                        //添加说明组件
                        indicator = new TextView(this.context);
                        indicator.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp2));
                        indicator.setLayoutParams(tvParams);
                        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        indicator.setText(item);
                        indicator.setTextColor(resources.getColor(R.color.colorAndroidText));
                        itemLayout.addView(indicator);
                        //添加文本组件
                        indicator = new TextView(this.context);
                        indicator.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp8), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp8), resources.getDimensionPixelSize(R.dimen.App_size_dp2));
                        indicator.setLayoutParams(tvParams);
                        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        indicator.setText(blankSymbol);
                        indicator.setTextColor(resources.getColor(R.color.colorAndroidText));
                        indicator.setBackgroundResource(R.drawable.shape_wordquestion);
                        itemLayout.addView(indicator);
                        // One blank per sentence in sentence order, so markAnswers checks sentence
                        // i against option i of the unshuffled options.
                        blankViews.add(indicator);
                        //添加说明组件2
                        if (after.length() > 0) {
                            indicator = new TextView(this.context);
                            indicator.setPadding(0, resources.getDimensionPixelSize(R.dimen.App_size_dp2), 0, resources.getDimensionPixelSize(R.dimen.App_size_dp2));
                            indicator.setLayoutParams(tvParams);
                            indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            indicator.setText(after);
                            indicator.setTextColor(resources.getColor(R.color.colorAndroidText));
                            itemLayout.addView(indicator);
                        }
                    }
                    if (options != null && options.trim().length() > 0) {
                        // Arrays.asList returns a view backed by the array, so the shuffle
                        // reorders oss itself; the display order is random each time the dialog is
                        // built.
                        String[] oss = options.split("\\^");
                        List numList = Arrays.asList(oss);
                        Collections.shuffle(numList);
                        int count = numList.size();
                        for (int i = 0; i < count; i++) {
                            String it = ((String) numList.get(i)).trim();
                            TextView tv = new TextView(this.context);
                            tv.setGravity(Gravity.CENTER);
                            tv.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2));
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            tv.setLayoutParams(params);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            tv.setText(it);
                            tv.setTextColor(resources.getColor(R.color.colorAndroidText));
                            tv.setBackgroundResource(R.drawable.shape_clicktext);
                            answerWrap.addView(tv);

                            // The twin copies the visible option's look but starts invisible in
                            // the drag layer, which gives a view to move over the layout.
                            TextView tvClone = new TextView(this.context);
                            tvClone.setGravity(Gravity.CENTER);
                            tvClone.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2));
                            tvClone.setLayoutParams(params);
                            tvClone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            tvClone.setText(it);
                            tvClone.setTextColor(resources.getColor(R.color.colorAndroidText));
                            tvClone.setBackgroundResource(R.drawable.shape_clicktext);
                            tvClone.setVisibility(View.INVISIBLE);
                            dragLayer.addView(tvClone);

                            // The tags cross-link the pair, so a handler holding either view can
                            // reach the other.
                            tv.setTag(tvClone);
                            tvClone.setTag(tv);
                        }
                    }
                }
                okButton.setOnTouchListener(new AudioClickListener4(this, 1));
                // Posted so it runs once the question rows have real widths.
                questionsLayout.post(new ViewSizeRunnable(this, 0));
            } else if (qtype == 3) {
                questionsLayout.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                questionWrap.setVisibility(View.VISIBLE);
                mediaPlayer = new MediaPlayer();
                infoView.setText("拖动单词到空格排序，放错重新拖放。");
                if (options != null && options.trim().length() > 0) {
                    //题干添加元素
                    String[] oss = options.split("\\^");
                    int ossCount = oss.length;
                    for (int i = 0; i < ossCount; i++) {
                        String item = oss[i].trim();
                        TextView tv = new TextView(this.context);
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2));
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tv.setLayoutParams(params);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        String flag = item.substring(item.length() - 1);
                        // A trailing sentence mark, in ASCII or full-width form, stays after the
                        // blank: an option "home." gives the blank "_____.".
                        if (flag.equals(".") || flag.equals("?") || flag.equals("!") || flag.equals(",") || flag.equals("。") || flag.equals("？") || flag.equals("！") || flag.equals("，")) {
                            tv.setText("_____" + flag);
                        } else {
                            tv.setText("_____");
                        }
                        tv.setTextColor(resources.getColor(R.color.colorAndroidText));
                        tv.setBackgroundResource(R.drawable.shape_wordquestion);
                        questionWrap.addView(tv);
                    }
                    tipsText.setText("点击提示");
                    tipsText.setOnClickListener(new HintClickListener(this));
                    hintListener = new TaskCountdown(14, this);
                    //选项添加元素
                    List numList = Arrays.asList(oss);
                    Collections.shuffle(numList);
                    int count = numList.size();
                    for (int i = 0; i < count; i++) {
                        String item = ((String) numList.get(i)).trim();
                        TextView tv = new TextView(this.context);
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2));
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tv.setLayoutParams(params);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        // The same trailing mark is removed from the option text, so "home." is
                        // offered as "home" and the blank already shows the ".".
                        String flag = item.substring(item.length() - 1);
                        if (flag.equals(".") || flag.equals("?") || flag.equals("!") || flag.equals(",") || flag.equals("。") || flag.equals("？") || flag.equals("！") || flag.equals("，")) {
                            item = item.substring(0, item.length() - 1);
                        }
                        tv.setText(item);
                        tv.setTextColor(resources.getColor(R.color.colorAndroidText));
                        tv.setBackgroundResource(R.drawable.shape_clicktext);
                        answerWrap.addView(tv);
                        //复制答案选项
                        TextView tv2;
                        tv2 = new TextView(this.context);
                        tv2.setGravity(Gravity.CENTER);
                        tv2.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2));
                        tv2.setLayoutParams(params);
                        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        tv2.setText(item);
                        tv2.setTextColor(resources.getColor(R.color.colorAndroidText));
                        tv2.setBackgroundResource(R.drawable.shape_clicktext);
                        tv2.setVisibility(View.INVISIBLE);
                        dragLayer.addView(tv2);

                        tv.setTag(tv2);
                        tv2.setTag(tv);
                    }
                }
                // The submit listener for type 3 gets the media name, unlike types 5 and 6.
                okButton.setOnTouchListener(new SubmitTouchListener(this, mediaName, 1));
            } else if (qtype == 6) {
                questionsLayout.setVisibility(View.VISIBLE);
                splitLine.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.GONE);
                questionWrap.setVisibility(View.GONE);
                infoView.setText("请将选项拖拽到正确图片的下方空格处，放错可重新拖放，确认之后不能修改。");
                blankViews = new ArrayList();
                if (content != null && content.trim().length() > 0) {
                    // Type 6 content is one image name per CRLF line; each image gets a cell with
                    // a blank below it.
                    String regs[] = content.split("\r\n");
                    int imgWidth = 0, imgHeight = 0, imgCount = 0;
                    // Mode 0 with at most four images uses 128 by 88 dp, two per row. With more,
                    // three per row: at 2 px per dp and contentWidth 1080, (1080 - 64) / 3 - 32 =
                    // 306 wide by 204 high.
                    if (screenMode == 0) {
                        if (regs.length <= 4) {
                            imgWidth = resources.getDimensionPixelSize(R.dimen.App_size_dp128);
                            imgHeight = resources.getDimensionPixelSize(R.dimen.App_size_dp88);
                            imgCount = 2;
                        } else {
                            imgCount = 3;
                            imgWidth = (contentWidth - resources.getDimensionPixelSize(R.dimen.App_size_dp16) * 2) / imgCount - resources.getDimensionPixelSize(R.dimen.App_size_dp8) * 2;
                            imgHeight = imgWidth * 2 / 3;
                        }
                    } else {
                        // Other modes fix 96 by 72 dp and fit as many cells as the width allows:
                        // at 2 px per dp and contentWidth 1080, 1016 / 226 gives 4 per row. The
                        // width must allow at least one cell, as a count of 0 would make the
                        // modulo below divide by zero.
                        imgWidth = resources.getDimensionPixelSize(R.dimen.App_size_dp96);
                        imgHeight = resources.getDimensionPixelSize(R.dimen.App_size_dp72);
                        imgCount = (contentWidth - resources.getDimensionPixelSize(R.dimen.App_size_dp16) * 2) / (imgWidth + resources.getDimensionPixelSize(R.dimen.App_size_dp8) * 2 + 2);
                    }
                    LinearLayout itemLayout = null;
                    for (int i = 0; i < regs.length; i++) {
                        if (i % imgCount == 0) {
                            itemLayout = new LinearLayout(this.context);
                            LinearLayout.LayoutParams linelp = StringHelper.configureLinearLayout(itemLayout, LinearLayout.HORIZONTAL, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            linelp.gravity = Gravity.CENTER;
                            itemLayout.setLayoutParams(linelp);
                            questionsLayout.addView(itemLayout);
                        }
                        LinearLayout verticalLayout = new LinearLayout(this.context);
                        verticalLayout.setOrientation(LinearLayout.VERTICAL);
                        verticalLayout.setGravity(Gravity.CENTER);
                        // Zero width with weight 1 shares each row equally, so a short last row
                        // gives its cells more width than full rows do.
                        LinearLayout.LayoutParams verticalLineLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        verticalLineLayoutParams.gravity = Gravity.CENTER;
                        verticalLayout.setLayoutParams(verticalLineLayoutParams);
                        itemLayout.addView(verticalLayout);
                        //添加图片
                        ImageView piv = new ImageView(this.context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgHeight);
                        params.gravity = Gravity.CENTER;
                        params.setMargins(resources.getDimensionPixelSize(R.dimen.App_size_dp8), resources.getDimensionPixelSize(R.dimen.App_size_dp4), resources.getDimensionPixelSize(R.dimen.App_size_dp8), resources.getDimensionPixelSize(R.dimen.App_size_dp1));
                        piv.setLayoutParams(params);
                        piv.setBackgroundResource(R.drawable.gradual_bluefull);
                        File file = new File(lessonDir + regs[i]);
                        if (file.exists()) {
                            piv.setImageURI(Uri.fromFile(file));
                        } else {
                            piv.setImageBitmap(BitmapUtils.createRoundedDrawableBitmap(this.context, R.drawable.img_load_failure, imgWidth, imgHeight, false));
                        }
                        piv.setScaleType(ImageView.ScaleType.FIT_XY);
                        verticalLayout.addView(piv);

                        TextView tv = new TextView(this.context);
                        tv.setGravity(Gravity.CENTER);
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tv.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2));
                        tv.setLayoutParams(params);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        tv.setText("_____");
                        tv.setTextColor(resources.getColor(R.color.colorAndroidText));
                        tv.setBackgroundResource(R.drawable.shape_wordquestion);
                        verticalLayout.addView(tv);
                        // One blank per image in image order; markAnswers pairs blank i with
                        // option i, and fitBlankTexts fits each blank to this cell's width.
                        blankViews.add(tv);
                    }
                }
                // Options are added even when content is empty, but the OK button gets its
                // listener only when options exist.
                if (options != null && options.trim().length() > 0) {
                    //添加选项
                    String[] oss = options.split("\\^");
                    List numList = Arrays.asList(oss);
                    Collections.shuffle(numList);
                    int count = numList.size();
                    for (int i = 0; i < count; i++) {
                        String it = ((String) numList.get(i)).trim();
                        TextView tv = new TextView(this.context);
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2));
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tv.setLayoutParams(params);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        tv.setText(it);
                        tv.setTextColor(resources.getColor(R.color.colorAndroidText));
                        tv.setBackgroundResource(R.drawable.shape_clicktext);
                        answerWrap.addView(tv);
                        //复制到上层DragLayout
                        TextView tv2 = new TextView(this.context);
                        tv2.setGravity(Gravity.CENTER);
                        tv2.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp12), resources.getDimensionPixelSize(R.dimen.App_size_dp2));
                        tv2.setLayoutParams(params);
                        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        tv2.setText(it);
                        tv2.setTextColor(resources.getColor(R.color.colorAndroidText));
                        tv2.setBackgroundResource(R.drawable.shape_clicktext);
                        tv2.setVisibility(View.INVISIBLE);
                        dragLayer.addView(tv2);

                        tv.setTag(tv2);
                        tv2.setTag(tv);
                    }
                    okButton.setOnTouchListener(new AudioClickListener4(this, 0));
                }
                questionsLayout.post(new ViewSizeRunnable(this, 1));
            }
        } else {
            sv124.setVisibility(View.GONE);
            sv356.setVisibility(View.VISIBLE);
        }
        Button back = rootView.findViewById(R.id.btBack);
        // Wired for every type, including unknown ones.
        back.setOnClickListener(new DismissPopupListener(this));
    }

    /**
     * Compares blank i with option i of the unshuffled options: a type 3 blank comes from
     * questionWrap, any other type's from blankViews. There must be at least as many blanks as
     * options, and blankViews is null for types 1, 2 and 4. Wrong type 5 or 6 blanks get a label
     * with the correct answer.
     */
    public static void markAnswers(ExerciseDialog exerciseDialog) {
        ExerciseRecord exercise = exerciseDialog.exercise;
        // 核对答案
        String options = exercise.options;
        if (options != null && options.trim().length() > 0) {
            String[] oss = options.split("\\^");
            int len = oss.length;
            for (int i = 0; i < len; i++) {
                String part = oss[i].trim();
                TextView tipsTV;
                if (exercise.type == 3) tipsTV = (TextView) exerciseDialog.questionWrap.getChildAt(i);
                else tipsTV = (TextView) exerciseDialog.blankViews.get(i);
                // The trimmed visible text is compared exactly, so a blank still showing
                // underscores counts as wrong.
                String answer = tipsTV.getText().toString().trim();
                if (answer.equals(part)) {
                    tipsTV.setBackgroundResource(R.drawable.shape_wordquestionright);
                } else {
                    tipsTV.setBackgroundResource(R.drawable.shape_wordquestionwrong);
                    int type = exercise.type;
                    if (type == 5 || type == 6) {
                        // For type 5 the parent is the sentence row; for type 6 it is the image
                        // cell.
                        LinearLayout verticalLayout = (LinearLayout) tipsTV.getParent();
                        // The parent's tag caches the answer label, so calling markAnswers again
                        // does not add a second label.
                        Object answView = verticalLayout.getTag();
                        if (answView == null) {
                            //添加答案提示
                            TextView tipsTvAnsw = new TextView(exerciseDialog.context);
                            MarginLayoutParams params;
                            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            Resources resources = exerciseDialog.resources;
                            // Type 5 labels sit inline in the sentence row at 12 sp with a left
                            // margin; type 6 labels are centred under the blank at the default
                            // text size.
                            if (type == 5) {
                                params.setMargins(resources.getDimensionPixelSize(R.dimen.App_size_dp8), 0, 0, resources.getDimensionPixelSize(R.dimen.App_size_dp4));
                                tipsTvAnsw.setLayoutParams(params);
                                tipsTvAnsw.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp4), resources.getDimensionPixelSize(R.dimen.App_size_dp1), resources.getDimensionPixelSize(R.dimen.App_size_dp4), resources.getDimensionPixelSize(R.dimen.App_size_dp1));
                                tipsTvAnsw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            } else {
                                params.setMargins(0, resources.getDimensionPixelSize(R.dimen.App_size_dp2), 0, 0);
                                tipsTvAnsw.setLayoutParams(params);
                                tipsTvAnsw.setGravity(Gravity.CENTER);
                                tipsTvAnsw.setPadding(resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp1), resources.getDimensionPixelSize(R.dimen.App_size_dp2), resources.getDimensionPixelSize(R.dimen.App_size_dp1));
                            }
                            tipsTvAnsw.setText(part);
                            tipsTvAnsw.setTextColor(resources.getColor(R.color.colorAndroidText));
                            tipsTvAnsw.setBackgroundColor(resources.getColor(R.color.colorLightText));
                            verticalLayout.addView(tipsTvAnsw);
                            verticalLayout.setTag(tipsTvAnsw);
                        }
                        if (exercise.type == 5) {
                            // The row has gained the label, so its text is shrunk again to fit on
                            // one line; this also runs on repeat calls.
                            shrinkTextToFit(verticalLayout);
                        }
                    }
                }
            }
            if (exercise.type == 3){
                // For type 3 the tips text is replaced by the full answer, with '^' turned into
                // spaces.
                String str = "正确答案：" + options.replace("^", " ");
                exerciseDialog.tipsText.setText(str);
            }
        }
    }

    /**
     * Needs blankViews, so it applies to types 5 and 6, and only after layout, because both paths
     * measure parent widths. Type 6 fits each blank on its own, starting from the first blank's
     * size; type 5 shrinks each blank's whole sentence row.
     */
    public static void fitBlankTexts(ExerciseDialog exerciseDialog) {
        ArrayList tipsList = exerciseDialog.blankViews;
        int valueCount = tipsList.size();
        int type = exerciseDialog.exercise.type;
        if (type == 6) {
            if (valueCount > 0) {
                TextView firstTv = (TextView) tipsList.get(0);
                exerciseDialog.baseTextSize = firstTv.getTextSize();
            }
            for (int i = 0; i < valueCount; i++) {
                TextView itvView = (TextView) tipsList.get(i);
                exerciseDialog.fitTextSize(itvView);
            }
        } else {
            for (int i = 0; i < valueCount; i++) {
                TextView itvView = (TextView) tipsList.get(i);
                shrinkTextToFit((LinearLayout) itvView.getParent());
            }
        }
    }

    /**
     * Measures the row as the sum of each child's text width, padding and margins; every child
     * must be a TextView with margin params. While the sum exceeds the row's inner width, every
     * child loses 2 px of text size and the sum is measured again. Example: 700 px of content in a
     * 600 px row takes several passes.
     */
    public static void shrinkTextToFit(LinearLayout linearLayout) {
        int childCount = linearLayout.getChildCount();
        float bwidth = 0;
        for (int i = 0; i < childCount; i++) {
            TextView itvView = (TextView) linearLayout.getChildAt(i);
            MarginLayoutParams itlp = (MarginLayoutParams) itvView.getLayoutParams();
            bwidth = itvView.getPaint().measureText(itvView.getText().toString()) + bwidth + itvView.getPaddingLeft() + itvView.getPaddingRight() + itlp.leftMargin;
            bwidth = bwidth + itlp.rightMargin;
        }
        float bparentWidth = linearLayout.getWidth() - linearLayout.getPaddingLeft() - linearLayout.getPaddingRight();
        // 每轮把所有子项字号减 2px，直到整行放得下
        while (bwidth > 1 && bparentWidth > 1 && bwidth > bparentWidth) {
            bwidth = 0;
            for (int counti = 0; counti < childCount; counti++) {
                TextView itvView = (TextView) linearLayout.getChildAt(counti);
                itvView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itvView.getTextSize() - 2);
                MarginLayoutParams itlp = (MarginLayoutParams) itvView.getLayoutParams();
                bwidth = itvView.getPaint().measureText(itvView.getText().toString()) + bwidth + itvView.getPaddingLeft() + itvView.getPaddingRight() + itlp.leftMargin;
                bwidth = bwidth + itlp.rightMargin;
            }
        }
    }

    /**
     * setContentView must come before setLayout so the sizes apply to the window holding the built
     * view. Mode 0 takes the full width and contentHeight; other modes take contentWidth and the
     * full height.
     */
    public final void show() {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setContentView(rootView);
            if (this.screenMode == 0) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, this.contentHeight);
            } else {
                dialog.getWindow().setLayout(this.contentWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * 文本缩小到合适位置
     *
     * @param textView
     */
    public final void fitTextSize(TextView textView) {
        // The parent must be a LinearLayout. The available width is its inner width minus the text
        // view's own padding.
        LinearLayout parentView = (LinearLayout) textView.getParent();
        float parentWidth = parentView.getWidth() - parentView.getPaddingLeft() - parentView.getPaddingRight() - textView.getPaddingLeft() - textView.getPaddingRight();
        float bwidth = baseTextSize;
        // The current size is set first and the size value drops by 2 before the test, so each
        // step is tested at the size just applied. From 36 px the sizes go 36, 34, and on down to
        // 4 at most, stopping earlier once the text fits.
        do {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bwidth);
            bwidth -= 2;
        }
        while (bwidth > 2 && textView.getPaint().measureText(textView.getText().toString()) > parentWidth);
    }

}

/*
 * Shows one picture-choice exercise from the current unit: a question text, an optional audio clip
 * and a grid of images, two per row, from which the learner picks one. onViewCreated reads the
 * exercise at the unit's StudyingIndex and builds every view from it. It wires helper listeners
 * that each receive this fragment, so they share its public fields such as selectedIndex,
 * mediaPlayer, imageNames and countdownTimer. For an exercise that already has a score, it marks
 * the chosen image and the key image instead of playing the audio. onDestroyView releases the
 * player and cancels the timer, and onServerResponse reports the outcome of a mistake-book
 * request.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import app.list.adapter.MediaPreparedListener;
import app.model.ExerciseRecord;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import app.countdown.TaskCountdown;
import app.countdown.TouchHandler;

/**
 * 选图题
 */
public class exerType2 extends HostFragment
{
    /**
     * 数据结构
     */
    public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;
    /**
     * Set in onViewCreated to the entry at StudyingIndex, or to null when that index is past the
     * end of the exercise list.
     */
    public ExerciseRecord currentExercise;

    /**
     * 控件对象
     */
    public ImageView statusImage;
    public Button btnPrevious;
    public Button btnNext;
    public TextView tvTips;
    public LinearLayout questionLayout;
    /**
     * 状态对象
     */
    public TaskCountdown countdownTimer;
    /**
     * Both counters are reset to zero at the start of every onViewCreated.
     */
    public int tapCount;
    public int attemptCount;
    /**
     * 多媒体
     */
    public MediaPlayer mediaPlayer;
    /**
     * Split from the exercise's question field on CRLF; position i here is the tag of the i-th
     * ImageView and the i*2+j position used when marking answers.
     */
    public String[] imageNames;
    /**
     * Built as filesDirPath + "/book" + bookId + "/img/"; with bookId 7 it ends in "/book7/img/",
     * so image names are appended directly.
     */
    public String imageDir;
    public ImageView audioButton;
    /**
     * Holds -1 until a choice is known; for a scored exercise it is parsed from userAnswer as the
     * zero-based image index.
     */
    public int selectedIndex;
    /**
     * 服务器数据
     */
    public String requestTag;

    /**
     * 根据题目类型选择子题目。
     *
     * @param fragment 当前页面
     * @param whichone 题目序号
     */
    public static void navigateByType(exerType2 fragment, int whichone) {
        ExerciseRecord item = fragment.unitInfo.m_exerlist.get(whichone);
        // The type of the exercise at whichone picks the destination. Types 11 and 13 share one
        // screen, and a type with no case, such as 10 or 12, leaves navigation unchanged.
        switch (item.type) {
            case 1:
                fragment.mainActivity.navController.navigate(R.id.id_exertype1);
                break;
            case 2:
                fragment.mainActivity.navController.navigate(R.id.id_exertype2);
                break;
            case 3:
                fragment.mainActivity.navController.navigate(R.id.id_exertype3);
                break;
            case 4:
                fragment.mainActivity.navController.navigate(R.id.id_exertype4);
                break;
            case 5:
                fragment.mainActivity.navController.navigate(R.id.id_exertype5);
                break;
            case 6:
                fragment.mainActivity.navController.navigate(R.id.id_exertype6);
                break;
            case 7:
                fragment.mainActivity.navController.navigate(R.id.id_exertype7);
                break;
            case 8:
                fragment.mainActivity.navController.navigate(R.id.id_exertype8);
                break;
            case 9:
                fragment.mainActivity.navController.navigate(R.id.id_exertype9);
                break;
            case 11:
            case 13:
                fragment.mainActivity.navController.navigate(R.id.id_exertype11);
                break;
            case 15:
                fragment.mainActivity.navController.navigate(R.id.id_exertype15);
                break;
            case 14:
                fragment.mainActivity.navController.navigate(R.id.id_exertype14);
                break;
            case 16:
                fragment.mainActivity.navController.navigate(R.id.id_exertype16);
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // title is an inherited field and is set before inflation; the layout is not attached
        // here, and the container adds it.
        title = "ExerType2"; //页面名称
        return inflater.inflate(R.layout.fragment_exertype2, container, false);
    }

    @Override
    public final void onDestroyView() {
        // The player is stopped only while playing, then released and set to null, so the null
        // check skips it on any later call.
        super.onDestroyView();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The timer is created last in onViewCreated, so it stays null when that method returned
        // early for an empty unit.
        if (countdownTimer != null) countdownTimer.cancel();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //错题本的标题显示需要适配
        if (unitInfo._id == -400) {
            // A unit id of -400 selects the mistake-book titles here, and the same check picks the
            // mistake-book destinations and button texts below.
            mainActivity.setBarTitles("错题本", "选图题");
        } else {
            mainActivity.setBarTitles("同步练习", "选图题");
        }

        //无题目时返回上一级
        if (unitInfo.StudyingIndex >= unitInfo.m_exerlist.size()) {
            currentExercise = null;
        } else {
            currentExercise = unitInfo.m_exerlist.get(unitInfo.StudyingIndex);
        }
        // With no exercise left, the fragment goes back to the mistake book or to the exercise
        // start screen and builds nothing, so every later step may assume currentExercise is
        // non-null.
        if (currentExercise == null) {
            if (unitInfo._id == -400) {
                mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                mainActivity.navController.navigate(R.id.id_exerstart);
            }
            return;
        }
        //音频播放器
        mediaPlayer = new MediaPlayer();
        // The player is created only after the empty-unit return, so an empty unit never allocates
        // one.
        mediaPlayer.setOnPreparedListener(new MediaPreparedListener(5, this));
        mediaPlayer.setOnCompletionListener(new CompletionHandler(7, this));

        /**
         * 多种控件和状态变量初始化
         */
        //先获取好控件
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        btnPrevious = rootView.findViewById(R.id.btPre);
        btnNext = rootView.findViewById(R.id.btNxt);
        Button btGoBack = rootView.findViewById(R.id.btGoback);
        statusImage = rootView.findViewById(R.id.ivIfdo);
        //状态变量归零
        tapCount = 0; attemptCount = 0; selectedIndex = -1;
        imageDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/img/";
        /**
         * 导航区域
         */
        //设置导航栏
        rootView.findViewById(R.id.ivBack).setOnClickListener(new ExerciseNavigateListener(this));
        rootView.findViewById(R.id.ivMenu).setOnClickListener(new ExerciseMenuListener(this));
        //设置标题
        int total = unitInfo.m_exerlist.size();
        // For StudyingIndex 2 in a list of 10, the counter reads "3/10", because the index is
        // zero-based.
        tvTitle.setText(String.format(Locale.CHINESE, "同步测验（图片选择题）"+" %d/%d", unitInfo.StudyingIndex + 1, total));
        //设置前进和后退按钮
        btnPrevious.setText("上一题");
        // INVISIBLE rather than GONE keeps the button's space, so the next button does not shift
        // on the first question.
        if (unitInfo.StudyingIndex == 0) {
            btnPrevious.setVisibility(View.INVISIBLE);
        } else {
            btnPrevious.setVisibility(View.VISIBLE);
        }
        //设置继续按钮
        if (unitInfo.StudyingIndex == total - 1) {
            // On the last question the forward button reads "结束" instead of "继续".
            btnNext.setText("结束");
        } else {
            btnNext.setText("继续");
        }
        //设置返回按钮
        Space spGoBack = rootView.findViewById(R.id.spGoback);
        // The go-back button and its spacer are hidden together when m_Exerstate is 0, and they
        // get a listener only when shown.
        if (unitInfo.m_Exerstate == 0) {
            btGoBack.setVisibility(View.GONE);      //状态为0时隐藏
            spGoBack.setVisibility(View.GONE);
        } else {
            btGoBack.setVisibility(View.VISIBLE);
            spGoBack.setVisibility(View.VISIBLE);
            btGoBack.setOnClickListener(new ExerType2FinishNavListener(this));
        }

        /**
         * 音频部分
         */
        String audioSource = currentExercise.audioFile;
        View.OnClickListener audioListener = new AudioPlayOnClickListener(this);
        audioButton = rootView.findViewById(R.id.ivAudio);
        String audioPath = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/" + audioSource;
        File audioFile = new File(audioPath);
        // Audio counts as available only if the path exists, is a regular file and is non-empty;
        // otherwise level 0 is shown and no listener is attached, so tapping does nothing.
        if (!audioFile.exists() || !audioFile.isFile() || audioFile.length() <= 0) {
            audioButton.setImageLevel(0);
        } else {
            // The full audio path is kept as the button's tag, and the same listener object serves
            // the button and the question text.
            audioButton.setTag(audioPath);
            audioButton.setImageLevel(1);
            audioButton.setOnClickListener(audioListener);
        }
        /**
         * 题目文本
         */
        TextView question = rootView.findViewById(R.id.tvQuestion);
        String qstr = currentExercise.text;
        if (!TextUtils.isEmpty(qstr)) {
            // Only the part before the first '^' is shown; text without one is shown whole.
            int caret = qstr.indexOf("^");
            String strtitle = caret >= 0 ? qstr.substring(0, caret) : qstr;
            question.setText(strtitle);
            // Tapping the question text triggers the same audio listener as the audio button.
            question.setOnClickListener(audioListener);
        }
        ((TextView) rootView.findViewById(R.id.tvExerciseInfo)).setText("    请根据题干，选出正确的图片。");
        /**
         * 图List和提示
         */
        tvTips = rootView.findViewById(R.id.tvTips);
        tvTips.setOnClickListener(new HintRevealListener2(this));
        //随题目获得的图片列表
        questionLayout = rootView.findViewById(R.id.llQuestions);
        String qlist = currentExercise.question;
        if (qlist != null && qlist.trim().length() > 0) {
            // For example, "a.png\r\nb.png\r\nc.png" yields three names laid out as rows of two
            // and one; names separated only by "\n" stay in one entry.
            imageNames = qlist.split("\r\n");
            LinearLayout.LayoutParams boxParams;
            LinearLayout lly = null;
            //每行放两张图片
			View.OnTouchListener touchListener = new TouchHandler(4, this);
            for(int i=0; i<imageNames.length; i++) {
                // A new row starts at every even index, so images 0 and 1 share row 0 and images 2
                // and 3 share row 1; lly is never null when used, because index 0 is even.
                if(i % 2 == 0) {
                    lly = new LinearLayout(mainActivity);
                    //水平排列，宽度充满
                    lly.setOrientation(LinearLayout.HORIZONTAL);
                    lly.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                    boxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    boxParams.gravity = Gravity.CENTER;
                    lly.setLayoutParams(boxParams);
                    questionLayout.addView(lly);
                }
                ImageView iv = new ImageView(mainActivity);
                // Each image gets a fixed 128×96 dp box with 8 dp margins on all sides.
                boxParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.App_size_dp128), getResources().getDimensionPixelSize(R.dimen.App_size_dp96));
                boxParams.gravity = Gravity.CENTER;
                boxParams.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp8), getResources().getDimensionPixelSize(R.dimen.App_size_dp8),
						             getResources().getDimensionPixelSize(R.dimen.App_size_dp8), getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                iv.setLayoutParams(boxParams);
                iv.setBackgroundResource(R.drawable.gradual_bluefull);
                File imgFile = new File(imageDir + imageNames[i]);
                // A missing file is replaced by a failure bitmap of the same 128×96 dp size, so
                // the grid keeps its shape.
                if (imgFile.exists()) {
                    iv.setImageURI(Uri.fromFile(imgFile));
                } else {
                    iv.setImageBitmap(BitmapUtils.createRoundedDrawableBitmap(mainActivity, R.drawable.img_load_failure, getResources().getDimensionPixelSize(R.dimen.App_size_dp128), getResources().getDimensionPixelSize(R.dimen.App_size_dp96), false));
                }
                // FIT_XY stretches each picture to the box and ignores its aspect ratio.
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setOnTouchListener(touchListener);
                // The image's list index is stored as its tag.
                iv.setTag(i); //保存图片序号
                lly.addView(iv);
            }
        }
		/**
		 * 已做过的题目显示作答结果
		 */
        int stars = currentExercise.score;
        // A negative score means the exercise is unanswered: the status shows level 2 and the
        // audio listener is invoked as if the audio button had been tapped.
        if (stars < 0) {//未做过的题目
            statusImage.setImageLevel(2);
            audioListener.onClick(audioButton);
		} else {
			// A score of 3 or more shows status level 1; a score from 0 to 2 shows level 0.
			if (stars >= 3) {
				statusImage.setImageLevel(1);
			}else {
				statusImage.setImageLevel(0);
			}
			String skey;
			// userAnswer must hold the chosen index as an integer string; parseInt throws
			// NumberFormatException otherwise.
			selectedIndex = Integer.parseInt(currentExercise.userAnswer);
			int count = questionLayout.getChildCount();
			for (int i = 0; i < count; i++) {  //检查所有的子布局ll
				ViewGroup v = (LinearLayout) questionLayout.getChildAt(i);
				for (int j = 0; j < v.getChildCount(); j++) {//检查布局内所有子视图
					// The key is the part of hint before the first '^', so a hint of "2^..." gives
					// key 2; a null hint gives "-1", which matches no image.
					if (currentExercise.hint != null) {
						skey = currentExercise.hint.substring(0, currentExercise.hint.indexOf("^"));
					} else {
						skey = "-1";
					}
					Bitmap tempMap, tickMap;
					// Because each row holds two images, i*2+j recovers the image index; row 1,
					// column 0 is image 2.
					int keyidx= i*2+j;
					// The chosen image gets a right or wrong mark. When the choice equals the key,
					// this branch runs instead of the key branch, so only the right mark appears.
					if (keyidx == selectedIndex){ //如果该项由用户选择
						ImageView img = (ImageView) v.getChildAt(j);
						tempMap = ((BitmapDrawable) img.getDrawable()).getBitmap();
						int	width = tempMap.getWidth();
						int	height = tempMap.getHeight();
						int	iw = getResources().getDimensionPixelSize(R.dimen.App_size_dp120);
						int	ih = getResources().getDimensionPixelSize(R.dimen.App_size_dp88);
						int log = getResources().getDimensionPixelSize(R.dimen.App_size_dp120); //图标缩放基准边长
						// iw and log are both 120 dp, so the width reduces to width/6, while the
						// height is height*120/(88*6); a 600×440 bitmap gets a 100×100 mark.
						int imageSizeX = (int) (width *1.0 / iw * (log * 1.0 / 6));
						int imageSizeY = (int) (height * 1.0 / ih * (log * 1.0 / 6));
						if (Integer.parseInt(skey) == selectedIndex) {
							tickMap = BitmapUtils.createRoundedDrawableBitmap(mainActivity, R.drawable.ic_right, imageSizeX, imageSizeY, false);
						} else {
							tickMap = BitmapUtils.createRoundedDrawableBitmap(mainActivity, R.drawable.ic_wrong, imageSizeX, imageSizeY, false);
						}
						if (tickMap != null) {
                            // Canvas needs a mutable bitmap, so an immutable one is first copied
                            // as ARGB_8888, and that copy is what the view shows afterwards.
                            if (!tempMap.isMutable()) {
                                tempMap = tempMap.copy(Bitmap.Config.ARGB_8888, true);
                            }
                            Canvas canvas = new Canvas(tempMap);
                            canvas.save();
                            Paint paint = new Paint();
                            // The mark is drawn 4 pixels in from the top-left corner.
                            canvas.drawBitmap(tickMap, 4, 4, paint);
                        }
                        img.setImageBitmap(tempMap);
					}else {
						// An image that holds the key but was not chosen gets the key marker
						// instead.
						if (keyidx == Integer.parseInt(skey)){//正确答案项
							ImageView img = (ImageView) v.getChildAt(j);
							tempMap = ((BitmapDrawable) img.getDrawable()).getBitmap();
							int	width = tempMap.getWidth();
							int	height = tempMap.getHeight();
							int	iw = getResources().getDimensionPixelSize(R.dimen.App_size_dp120);
							int	ih = getResources().getDimensionPixelSize(R.dimen.App_size_dp88);
							int log = getResources().getDimensionPixelSize(R.dimen.App_size_dp120); //图标缩放基准边长
							// The divisor is 4 rather than 6, so the key marker is larger; a
							// 600-pixel-wide bitmap gets a 150-pixel-wide marker.
							int imageSizeX = (int) (width *1.0 / iw * (log * 1.0 / 4));
							int imageSizeY = (int) (height * 1.0 / ih * (log * 1.0 / 4));
							tickMap = BitmapUtils.createRoundedDrawableBitmap(mainActivity, R.drawable.ic_key_answer, imageSizeX, imageSizeY, false);
							if (tickMap != null) {
                                if (!tempMap.isMutable()) {
                                    tempMap = tempMap.copy(Bitmap.Config.ARGB_8888, true);
                                }
                                Canvas canvas = new Canvas(tempMap);
                                canvas.save();
                                Paint paint = new Paint();
                                // The key marker is drawn at the top-left corner with no offset.
                                canvas.drawBitmap(tickMap, 0, 0, paint);
                            }
                            img.setImageBitmap(tempMap);
						}
					}
				}
			}
		}
        int exerid = currentExercise.exerciseId;
        Button btnAdd = rootView.findViewById(R.id.btAddexercise);
        Drawable drawable;
        // In the mistake book the button offers removal; elsewhere it offers adding.
        if (unitInfo._id == -400) {
            btnAdd.setText("移出错题本");
			drawable = getResources().getDrawable(R.drawable.ic_remove_word);
        }else {
            btnAdd.setText("加入错题本");
			drawable = getResources().getDrawable(R.drawable.ic_add_word);
        }
		// setCompoundDrawables uses the drawable's own bounds, so they are set to 24 dp square
		// first.
		drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24), getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
		btnAdd.setCompoundDrawables(null, drawable , null, null);
        // The question's id goes to the mistake book, as with the other types.
        btnAdd.setOnClickListener(new ExerType2SubmitClickListener(this, exerid));
		/**
         * 上一题和继续按钮
         */
        ExerType2ClickListener ctrlListener = new ExerType2ClickListener(this);
        btnPrevious.setOnClickListener(ctrlListener);
        btnNext.setOnClickListener(ctrlListener);
        //计时器
        countdownTimer = new TaskCountdown(9, this);
    }

    @Override
    public final void onServerResponse(int responseId, String requestTag, JSONArray ja, String rs) {
        // Only response id 132 is handled; any other id is ignored.
        switch (responseId) {
			case 132:
				// The tag argument is compared with this fragment's requestTag field, so a reply
				// to a different request shows no toast.
				if(requestTag.equals(this.requestTag)) {
					String action;
					if (unitInfo._id == -400){
						action = "移出";
					}else {
						action = "添加";
					}
					// Only the exact string "OK" counts as success; any other reply shows the
					// retry message, with "移出" or "添加" chosen by the unit id.
					rs = rs.equals("OK")? action + "错题本成功。" : "未能正确" + action + "错题本，请稍后再试。";
					Toast.makeText(mainActivity, rs, Toast.LENGTH_SHORT).show();
				}
				break;
		}
    }
}

/*
 * Builds a phonetic lesson screen from the shared GameState.items list. Item 0 holds the sound's
 * tip text, sample media file and phonetic; items 1 to 3 hold example words and their meanings.
 * Each click and media listener is given this fragment and works through its public view fields
 * and mediaPlayer. playAudio picks a cached file or a proxied server URL and drives one reused
 * MediaPlayer, which onDestroyView stops and releases. The sample video frame is shown only when
 * the phonetic contains one of a few listed substrings.
 */
package com.quaderel.gzyytbx.columns.phonetic;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.abdc.PlaybackCompletionListener;
import com.quaderel.gzyytbx.columns.ganhuo.SoundErrorListener;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.data.GameState;
import app.list.adapter.MediaPreparedListener;
import app.model.PhoneticItem;
import app.phonetic.listeners.AudioPreparedListener;
import app.phonetic.listeners.CheckedChangeListener;
import app.phonetic.listeners.MainPlayClickListener;
import app.phonetic.listeners.MainPlayTabClickListener;
import app.phonetic.listeners.MainReplayClickListener;
import app.phonetic.listeners.MainTabClickListener;
import app.phonetic.listeners.PhoneticCompletionListener;
import app.phonetic.listeners.PhoneticModeSwitchClick;
import app.phonetic.listeners.PhoneticPlayBottomClick;
import app.phonetic.listeners.PhoneticPlayRestartClick;
import app.phonetic.listeners.PhoneticPlayStartClick;
import app.phonetic.listeners.PhoneticReadNavClick;

public class PhoneticMain extends HostFragment {
    /**
     * Views are public so the listener classes built with this fragment can reach them; they stay
     * null until onViewCreated assigns them.
     */
    public ImageView resultIcon;
    public ImageView prevButton;
    public ImageView introButton;
    public ImageView consonantButton;
    public ImageView consonantLayout;
    public ImageView categoryId;
    public ScrollView scrollView;
    public ImageView playIcon;
    public VideoView videoView;
    public FrameLayout videoFrame;
    public MediaController mediaController;
    public RelativeLayout hintLayout;
    /**
     * Created on the first playAudio call, reused through reset on later calls, and released and
     * set to null in onDestroyView so the next call creates a new one.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Holds the same list object as GameState.items; index 0 is the sound entry and indexes 1 to 3
     * are example words.
     */
    public ArrayList<PhoneticItem> items;
    public ProgressBar loadingBar;

    /**
     * 播放音频
     *
     * @param originalFileName 文件名
     * @param url              路径
     * @param playButton       ImageView
     */
    public static void playAudio(final PhoneticMain host, String originalFileName, String url, ImageView playButton) {
        // Cache path is videoCacheDir + bookId + "_" + file name, so bookId 5 and name "a.mp3"
        // give videoCacheDir + "5_a.mp3".
        String filePath = MainApp.videoCacheDir + MainApp.session.bookId + "_" + originalFileName;
        File file = new File(filePath);
        // A missing or zero-length cache file falls back to the server URL with the file name
        // added as the filename parameter, routed through the proxy.
        if (!file.exists() || file.length() <= 0) {
            filePath = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(url + "&filename=" + originalFileName));
        }

        // reset returns an existing player to its idle state so setDataSource can be called again.
        if (host.mediaPlayer != null) {
            host.mediaPlayer.reset();
        } else {
            host.mediaPlayer = new MediaPlayer();
        }
        try {
            host.mediaPlayer.setDataSource(filePath);
            // prepareAsync returns before preparation finishes, so starting playback is left to
            // the prepared listener set just below.
            host.mediaPlayer.prepareAsync();
            host.mediaPlayer.setOnPreparedListener(new AudioPreparedListener(host, playButton, 1));
            host.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(host, playButton, 9));
            host.mediaPlayer.setOnErrorListener(new SoundErrorListener(7));
        } catch (IOException e) {
            // A failed setDataSource is only logged; the play button is not touched here.
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.title = "PhoneticMain";
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_phoneticmain, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // stop is called only while playing, then the player is released and cleared so no later
        // call uses a released instance.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles("国际音标", "跟我学");

        TextView enTv1 = rootView.findViewById(R.id.en_tv1);
        TextView enTv2 = rootView.findViewById(R.id.en_tv2);
        TextView enTv3 = rootView.findViewById(R.id.en_tv3);
        LinearLayout enL1 = rootView.findViewById(R.id.en_l1);
        LinearLayout enL2 = rootView.findViewById(R.id.en_l2);
        LinearLayout enL3 = rootView.findViewById(R.id.en_l3);
        prevButton = rootView.findViewById(R.id.en_iv1);
        introButton = rootView.findViewById(R.id.en_iv2);
        consonantButton = rootView.findViewById(R.id.en_iv3);

        consonantLayout = rootView.findViewById(R.id.emp_iv1);
        resultIcon = rootView.findViewById(R.id.emp_iv2);
        categoryId = rootView.findViewById(R.id.emp_iv3);
        TextView empTv1 = rootView.findViewById(R.id.emp_tv1);
        TextView empTv2 = rootView.findViewById(R.id.emp_tv2);
        TextView empTv3 = rootView.findViewById(R.id.emp_tv3);
        LinearLayout empL2 = rootView.findViewById(R.id.emp_l2);
        LinearLayout empL3 = rootView.findViewById(R.id.emp_l3);
        videoView = rootView.findViewById(R.id.video_view);
        scrollView = rootView.findViewById(R.id.scrollView);
        LinearLayout jqLayout = rootView.findViewById(R.id.jq_ll);
        android.widget.Button continueButton = rootView.findViewById(R.id.continue_bt);
        playIcon = rootView.findViewById(R.id.play_iv);
        hintLayout = rootView.findViewById(R.id.hy_rl);
        videoFrame = rootView.findViewById(R.id.flVideo);
        loadingBar = rootView.findViewById(R.id.pbLoading);

        // Each listener gets this fragment and acts on its public fields when clicked.
        enL1.setOnClickListener(new MainReplayClickListener(this));
        enL2.setOnClickListener(new CheckedChangeListener(this));
        enL3.setOnClickListener(new MainPlayClickListener(this));
        consonantLayout.setOnClickListener(new MainTabClickListener(this));
        resultIcon.setOnClickListener(new PhoneticPlayStartClick(this));
        categoryId.setOnClickListener(new PhoneticPlayBottomClick(this));
        empTv1.setOnClickListener(new MainPlayTabClickListener(this));
        empTv2.setOnClickListener(new PhoneticPlayRestartClick(this));
        empTv3.setOnClickListener(new PhoneticPlayBottomClick(this));
        continueButton.setOnClickListener(new PhoneticReadNavClick(this));
        playIcon.setOnClickListener(new PhoneticModeSwitchClick(this));

        // Read only after the listeners are attached, so the early return below still leaves every
        // view wired.
        items = GameState.items;

        // An empty or missing list shows a toast and navigates back to the phonetic home screen;
        // the return keeps the index accesses below from running.
        if (items == null || items.size() <= 0) {
            android.widget.Toast.makeText(mainActivity, "数据初始化失败", android.widget.Toast.LENGTH_SHORT).show();
            mainActivity.navController.navigate(R.id.id_phonetichome);
            return;
        }

        // List size sets how many word rows appear: size 2 fills one row and hides en_l2 and
        // en_l3; size 3 fills two, shows emp_l2 and hides en_l3; size 4 fills three and shows
        // emp_l2 and emp_l3. Any other size leaves the layout defaults.
        if (items.size() == 2) {
            enTv1.setText(items.get(1).word);
            enL2.setVisibility(View.GONE);
            enL3.setVisibility(View.GONE);
            empTv1.setText(Html.fromHtml(items.get(1).meaning));
        } else if (items.size() == 3) {
            enTv1.setText(items.get(1).word);
            enTv2.setText(items.get(2).word);
            empTv1.setText(Html.fromHtml(items.get(1).meaning));
            empTv2.setText(Html.fromHtml(items.get(2).meaning));
            empL2.setVisibility(View.VISIBLE);
            enL3.setVisibility(View.GONE);
        } else if (items.size() == 4) {
            enTv1.setText(items.get(1).word);
            enTv2.setText(items.get(2).word);
            enTv3.setText(items.get(3).word);
            empTv1.setText(Html.fromHtml(items.get(1).meaning));
            empTv2.setText(Html.fromHtml(items.get(2).meaning));
            empTv3.setText(Html.fromHtml(items.get(3).meaning));
            empL2.setVisibility(View.VISIBLE);
            empL3.setVisibility(View.VISIBLE);
        }

        // The tip is split on "\r\n" only, so "a\r\nb" gives two rows shown as "•a" and "•b",
        // while a lone "\n" stays inside one row.
        String text = items.get(0).tip;
        String[] lines = text.split("\r\n");

        for (String line : lines) {
            TextView textView = new TextView(mainActivity); // 创建新的TextView对象
            textView.setTextColor(Color.DKGRAY); // 设置文字颜色
            // 设置LinearLayout的LayoutParams
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // 宽度填充父布局
                    ViewGroup.LayoutParams.WRAP_CONTENT  // 高度包裹内容
            );
            // 设置距离（边距）
            int margin = BitmapUtils.dpToPx(mainActivity, 2.0f);
            params.setMargins(margin, margin, margin, margin);
            textView.setLayoutParams(params); // 应用LayoutParams
            textView.setText(Html.fromHtml("•" + line)); // 设置文本
            jqLayout.addView(textView); // 添加到父布局
        }

        // Media is set up only when item 0 names a file; otherwise the video view keeps no source
        // and no media listeners.
        if (!TextUtils.isEmpty(items.get(0).audioFile)) {

            // The controller is anchored to the video view so its playback controls appear over
            // it.
            mediaController = new MediaController(mainActivity);
            mediaController.setAnchorView(videoView); // 设置锚点视图
            videoView.setMediaController(mediaController); // 关联媒体控制器

            // Same cache-or-proxy choice as playAudio, except the server URL is built from
            // sampleAudio.
            String filePath = MainApp.videoCacheDir + MainApp.session.bookId + "_" + items.get(0).audioFile;
            File file = new File(filePath);
            if (!file.exists() || file.length() <= 0) {
                String videoUrl = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(items.get(0).sampleAudio + "&filename=" + items.get(0).audioFile));
                videoView.setVideoPath(videoUrl);
            } else {
                videoView.setVideoPath(filePath);
            }

            // This is a substring test, so a phonetic such as "/eɪ/" matches "eɪ". A match hides
            // the hint, shows the video frame and loading bar, and adds a prepared listener; the
            // completion listener gets 0.
            if (items.get(0).phonetic.contains("eɪ") || items.get(0).phonetic.contains("au") || items.get(0).phonetic.contains("uə") || items.get(0).phonetic.contains("tr") || items.get(0).phonetic.contains("ts")) {
                // 含这些音标时显示视频
                hintLayout.setVisibility(View.GONE);
                videoFrame.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
                videoView.setOnPreparedListener(new MediaPreparedListener(26, this));
                videoView.setOnCompletionListener(new PhoneticCompletionListener(this, 0));

            } else {
                // Without a match the hint is shown and the video frame hidden, though the path is
                // still set on the video view; the completion listener gets 1 and no prepared
                // listener is added.
                hintLayout.setVisibility(View.VISIBLE);
                videoFrame.setVisibility(View.GONE);
                videoView.setOnCompletionListener(new PhoneticCompletionListener(this, 1));
            }

        }

    }

}

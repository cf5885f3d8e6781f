/*
 * Shows the result screen for the unit held in MainApp.session.currentUnit at the time the
 * fragment is created, once that unit's word study is over. onViewCreated looks up the views and
 * fills in the unit's right rate and wrong count. It picks a pass or fail animation from the
 * summed read, write and use scores, then wires the back icon, the menu icon and two navigation
 * buttons. Each of the five static show methods lights one star position in all four rows by
 * setting that ImageView's level to 1; they read the star fields, so onViewCreated must run first.
 * onViewCreated also starts a TaskCountdown built with this fragment, and onDestroyView cancels
 * it.
 */
package com.quaderel.gzyytbx.columns.word;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.GifView;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import app.countdown.TaskCountdown;

import java.util.ArrayList;

public class WordFinish extends HostFragment {
    public Button prevButton, nextButton;
    public int timerTicks;
    public TaskCountdown timer;
    public ImageView readStar1, readStar5, readStar2, readStar4, readStar3;
    public ImageView writeStar1, writeStar5, writeStar2, writeStar4, writeStar3;
    public ImageView useStar1, useStar5, useStar2, useStar4, useStar3;
    public ImageView totalStar1, totalStar5, totalStar2, totalStar4, totalStar3;

    /**
     * The reference is taken once, when the fragment instance is built, so a later change of
     * session.currentUnit does not reach this screen; wordList comes from that same unit.
     */
    public final BookInfo.UnitInfo unit = MainApp.session.currentUnit;
    public final ArrayList wordList = unit.m_wordlist;

    // Lights the fifth star of every score above 90 (total above 270).
    public static void showFiveStars(WordFinish finish, boolean announce) {
        // Each score is tested against 90 and the total against 270, three times 90, so the total
        // row tracks the average: scores of 100, 100 and 75 sum to 275 and light totalStar5, while
        // useStar5 stays off.
        BookInfo.UnitInfo unit = finish.unit;
        if (unit.readscore > 90) {
            finish.readStar5.setImageLevel(1);
        }
        if (unit.writescore > 90) {
            finish.writeStar5.setImageLevel(1);
        }
        if (unit.usescore > 90) {
            finish.useStar5.setImageLevel(1);
        }
        if (unit.readscore + unit.writescore + unit.usescore > 270) {
            finish.totalStar5.setImageLevel(1);
        }
        // The sound depends on any single score, not the total: with announce true, read 95, write
        // 40 and use 40 plays it, yet totalStar5 stays dark because the sum is 175.
        if (announce && (unit.readscore > 90 || unit.writescore > 90 || unit.usescore > 90)) {
            finish.mainActivity.playSuccessSound();
        }
    }

    // Lights the third star of every score above 60 (total above 180).
    public static void showThreeStars(WordFinish finish, boolean announce) {
        // These methods only ever pass 1 to setImageLevel, so calling them in any order, or more
        // than once, leaves the same stars lit.
        BookInfo.UnitInfo unit = finish.unit;
        if (unit.readscore > 60) {
            finish.readStar3.setImageLevel(1);
        }
        if (unit.writescore > 60) {
            finish.writeStar3.setImageLevel(1);
        }
        if (unit.usescore > 60) {
            finish.useStar3.setImageLevel(1);
        }
        if (unit.readscore + unit.writescore + unit.usescore > 180) {
            finish.totalStar3.setImageLevel(1);
        }
        // If several of these methods run with announce true, each one whose threshold a score
        // crosses plays the sound again.
        if (announce && (unit.readscore > 60 || unit.writescore > 60 || unit.usescore > 60)) {
            finish.mainActivity.playSuccessSound();
        }
    }

    // Lights the second star of every score above 50 (total above 150).
    public static void showTwoStars(WordFinish finish, boolean announce) {
        BookInfo.UnitInfo unit = finish.unit;
        if (unit.readscore > 50) {
            finish.readStar2.setImageLevel(1);
        }
        if (unit.writescore > 50) {
            finish.writeStar2.setImageLevel(1);
        }
        if (unit.usescore > 50) {
            finish.useStar2.setImageLevel(1);
        }
        if (unit.readscore + unit.writescore + unit.usescore > 150) {
            finish.totalStar2.setImageLevel(1);
        }
        if (announce && (unit.readscore > 50 || unit.writescore > 50 || unit.usescore > 50)) {
            finish.mainActivity.playSuccessSound();
        }
    }

    // Lights the fourth star of every score above 80 (total above 240).
    public static void showFourStars(WordFinish finish, boolean announce) {
        BookInfo.UnitInfo unit = finish.unit;
        if (unit.readscore > 80) {
            finish.readStar4.setImageLevel(1);
        }
        if (unit.writescore > 80) {
            finish.writeStar4.setImageLevel(1);
        }
        if (unit.usescore > 80) {
            finish.useStar4.setImageLevel(1);
        }
        if (unit.readscore + unit.writescore + unit.usescore > 240) {
            finish.totalStar4.setImageLevel(1);
        }
        if (announce && (unit.readscore > 80 || unit.writescore > 80 || unit.usescore > 80)) {
            finish.mainActivity.playSuccessSound();
        }
    }

    // Lights the first star of every score above 30 (total above 90).
    public static void showOneStar(WordFinish finish, boolean announce) {
        // The per-score thresholds across the five methods are 30, 50, 60, 80 and 90, so a score
        // of 55 lights only the first two stars of its row.
        BookInfo.UnitInfo unit = finish.unit;
        if (unit.readscore > 30) {
            finish.readStar1.setImageLevel(1);
        }
        if (unit.writescore > 30) {
            finish.writeStar1.setImageLevel(1);
        }
        if (unit.usescore > 30) {
            finish.useStar1.setImageLevel(1);
        }
        if (unit.readscore + unit.writescore + unit.usescore > 90) {
            finish.totalStar1.setImageLevel(1);
        }
        if (announce && (unit.readscore > 30 || unit.writescore > 30 || unit.usescore > 30)) {
            finish.mainActivity.playSuccessSound();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // title is a field inherited from HostFragment and is set before inflation; passing false
        // as attachToRoot leaves it to the fragment framework to add the view to the container.
        title = "WordFinish";
        return inflater.inflate(R.layout.fragment_wordfinish, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(unit.unitname, "单词学习结束");
        // Wraps the study position back to 0 once it has reached or passed the end of the word
        // list, e.g. with 20 words StudyingIndex 20 becomes 0; an index below the size is left
        // unchanged.
        if (unit.StudyingIndex >= wordList.size()) {
            unit.StudyingIndex = 0;
        }

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        TextView tvWorden = (TextView) rootView.findViewById(R.id.tvWorden);
        prevButton = (Button) rootView.findViewById(R.id.btPre);
        nextButton = (Button) rootView.findViewById(R.id.btNxt);
        TextView tvRightrate = (TextView) rootView.findViewById(R.id.tvRightrate);
        TextView tvWrongCount = (TextView) rootView.findViewById(R.id.tvWrongCount);
        readStar1 = (ImageView) rootView.findViewById(R.id.ivRead1);
        readStar2 = (ImageView) rootView.findViewById(R.id.ivRead2);
        readStar3 = (ImageView) rootView.findViewById(R.id.ivRead3);
        readStar4 = (ImageView) rootView.findViewById(R.id.ivRead4);
        readStar5 = (ImageView) rootView.findViewById(R.id.ivRead5);
        writeStar1 = (ImageView) rootView.findViewById(R.id.ivWrite1);
        writeStar2 = (ImageView) rootView.findViewById(R.id.ivWrite2);
        writeStar3 = (ImageView) rootView.findViewById(R.id.ivWrite3);
        writeStar4 = (ImageView) rootView.findViewById(R.id.ivWrite4);
        writeStar5 = (ImageView) rootView.findViewById(R.id.ivWrite5);
        useStar1 = (ImageView) rootView.findViewById(R.id.ivUse1);
        useStar2 = (ImageView) rootView.findViewById(R.id.ivUse2);
        useStar3 = (ImageView) rootView.findViewById(R.id.ivUse3);
        useStar4 = (ImageView) rootView.findViewById(R.id.ivUse4);
        useStar5 = (ImageView) rootView.findViewById(R.id.ivUse5);
        totalStar1 = (ImageView) rootView.findViewById(R.id.ivTotal1);
        totalStar2 = (ImageView) rootView.findViewById(R.id.ivTotal2);
        totalStar3 = (ImageView) rootView.findViewById(R.id.ivTotal3);
        totalStar4 = (ImageView) rootView.findViewById(R.id.ivTotal4);
        totalStar5 = (ImageView) rootView.findViewById(R.id.ivTotal5);

        GifView gvMovie = (GifView) rootView.findViewById(R.id.ivPass);
        // A pass needs a sum above 180, which is an average above 60 and the same bar as
        // totalStar3: 60, 60, 60 gives 180 and the fail animation, while 61, 60, 60 gives 181 and
        // the pass animation.
        if ((unit.readscore + unit.writescore + unit.usescore) > 180) {
            gvMovie.setMovieResource(R.drawable.animate_pass);
        } else {
            gvMovie.setMovieResource(R.drawable.animate_fail);
        }

        rootView.findViewById(R.id.ivBack).setOnClickListener(new WordFinishClickListener(this));
        rootView.findViewById(R.id.ivMenu).setOnClickListener(new WordFinishMenuListener(this));

        tvTitle.setText(unit.fullName);
        tvWorden.setText("恭喜完成本单元！");
        tvRightrate.setText(unit.wordrightrate);
        tvWrongCount.setText(String.valueOf(unit.wordwrongcount));

        // The next-unit label is used only when a displayed unit list exists and unitIndex comes
        // before its last entry, e.g. with 5 units, index 3 gets the next-unit label and index 4
        // the return-home label; the else branch leaves the visibility the layout set.
        if (MainApp.session.displayedUnits != null &&
                MainApp.session.unitIndex < MainApp.session.displayedUnits.size() - 1) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText("下一单元");
        } else {
            nextButton.setText("返回首页");
        }
        prevButton.setVisibility(View.VISIBLE);
        prevButton.setText("选择单元");
        // A single listener instance, built with this fragment, handles taps on both prevButton
        // and nextButton.
        View.OnClickListener readingFinishClickListener = new WordFinishClickListener2(this);
        prevButton.setOnClickListener(readingFinishClickListener);
        nextButton.setOnClickListener(readingFinishClickListener);

        // Clearing the counter before the timer starts means each view creation begins with
        // timerTicks at 0 rather than a value left from an earlier view of this instance; the
        // timer receives this fragment, whose tick counter and star fields are public.
        timerTicks = 0;
        timer = new TaskCountdown(WordFinish.this);
        timer.start();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view torn down before onViewCreated assigned timer; cancelling
        // here stops the countdown once the views it was started with are gone.
        if (timer != null) timer.cancel();
    }

}

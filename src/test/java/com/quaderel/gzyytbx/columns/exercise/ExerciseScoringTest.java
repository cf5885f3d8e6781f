package com.quaderel.gzyytbx.columns.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.ExerciseRecord;

/** The scoring of the exercise screens, on unit 1's exercises as the start screen loads them. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseScoringTest {
    MainActivity main;
    View screen;

    /** Opens the index-th exercise of unit 1 on its screen. */
    ExerciseRecord open(int index, int screenId) throws Exception {
        main = ExerciseColumnTest.openUnit();
        screen = main.getWindow().getDecorView();
        screen.findViewById(R.id.btStart).performClick();
        AppHost.runUntil(() -> main.homeState instanceof exerType1 && main.homeState.rootView != null, 5000);
        MainApp.session.currentUnit.StudyingIndex = index;
        main.navController.navigate(screenId);
        AppHost.runUntil(() -> !(main.homeState instanceof exerType1) && main.homeState.rootView != null, 5000);
        return MainApp.session.currentUnit.m_exerlist.get(index);
    }

    void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aHintTakenBeforeTheRightChoiceCostsAStar() throws Exception {
        ExerciseRecord exercise = open(3, R.id.id_exertype4);
        AppHost.click(screen, "点击提示");
        assertTrue(AppHost.texts(screen).contains("听到的是 cat。"));
        AppHost.touch(screen, "B. cat");
        screen.findViewById(R.id.btNxt).performClick();
        // two taps, one of them the hint: 40 * 1 / 2 + 60 for the right option
        assertEquals(4, exercise.score);
        assertEquals("1", exercise.userAnswer);
    }

    @Test
    public void thePictureIsCheckedAgainstTheIndexBeforeTheCaretOfTheHint() throws Exception {
        ExerciseRecord exercise = open(1, R.id.id_exertype2);
        ViewGroup pictures = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.llQuestions)).getChildAt(0);
        tap(pictures.getChildAt(1));
        tap(pictures.getChildAt(0));
        screen.findViewById(R.id.btNxt).performClick();
        assertEquals(4, exercise.score);
        assertEquals("0", exercise.userAnswer);
    }

    @Test
    public void theHintedBlanksShowTheirOptionsAsTheAnswer() throws Exception {
        ExerciseRecord exercise = open(8, R.id.id_exertype9);
        for (String key : new String[]{"c", "a", "t", "确定"}) AppHost.touch(screen, key);
        assertTrue(AppHost.texts(screen).contains("正确答案：【cat】"));
        assertEquals(1000, exercise.percent);
        assertEquals(5, exercise.score);
    }

    @Test
    public void theQuestionsSoundPlaysAgainAfterItIsStopped() throws Exception {
        open(3, R.id.id_exertype4);
        View sound = screen.findViewById(R.id.ivExercise);
        sound.performClick();
        assertFalse(((exerType4) main.homeState).mediaPlayer.isPlaying());
        sound.performClick();
        assertTrue(((exerType4) main.homeState).mediaPlayer.isPlaying());
    }
}

/*
 * Runs a word-matching board built from server word pairs: each pair gives two tiles, one showing
 * the first word and one the second, shuffled and laid out in rows of columnCount. restartGame
 * clears the board and shows a waiting popup. It then requests function 123 for the current book,
 * game and level, picks a random background and zeroes the counters. onServerResponse builds the
 * tiles and removes the popup. Each tile's look follows its ItemState index through refreshCell,
 * which also starts delayed follow-ups for the bomb and wrong states. finishGame stops the timer,
 * reports rate and time or level with function 124, and opens a result popup.
 */
package com.quaderel.gzyytbx.columns.games;

import app.text.StringHelper;
import app.countdown.ItemState;
import app.countdown.LinkStartListener;
import app.countdown.PopupController;
import app.countdown.TouchHandler;
import app.dispatch.ConfirmActionListener;
import app.pay.BackgroundTask;
import app.pay.AddWordClickListener;

import app.data.GameState;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Space;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BaseActivity;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.TimedAnimationDrawable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;

public class gameLink extends HostFragment {

    /**
     * ItemState tiles of the current round, two per word pair, in shuffled board order;
     * restartGame replaces the list each round.
     */
    public ArrayList cells;

    public LinearLayout gridLayout, gameBoard;
    public TextView timeText, rateText;

    /**
     * Cleared to null on every restart so no tile carries over from the previous board.
     */
    public ItemState selectedCell;
    public CountDownTimer timer;
    /**
     * Six bomb drawables, loaded once in onViewCreated and reused as the 80 ms frames of every
     * tile's bomb animation.
     */
    public ArrayList bombFrames;
    /**
     * itemSize is the pixel side of each tile's square text view; columnCount is tiles per row and
     * must be positive before the board is built, since it is used as a modulus.
     */
    public int itemSize, columnCount;
    /**
     * Time shown by refreshStatus; zero is shown as "--" rather than 0:00.000.
     */
    public long elapsedMillis;
    public int correctCount;
    /**
     * correctCount over totalAttempts gives the rate when categoryId is not -100; pairCount counts
     * the pairs loaded this round.
     */
    public int totalAttempts;
    public int pairCount;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        title = "GameLink";
        return inflater.inflate(R.layout.fragment_gamelink, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Dismissing the popup and cancelling the timer here keeps neither running against a view
        // that no longer exists.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        System.gc();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        mainActivity.setBarTitles("单词游戏", "单词连连看");

        View backButton = rootView.findViewById(R.id.ivBack);
        gridLayout = rootView.findViewById(R.id.llLinkItem);
        timeText = rootView.findViewById(R.id.tvTimes);
        rateText = rootView.findViewById(R.id.tvRate);
        gameBoard = rootView.findViewById(R.id.llGameLink);
        bombFrames = new ArrayList();

        backButton.setOnClickListener(new LinkStartListener(this));

        bombFrames.add(mainActivity.getDrawable(R.drawable.animate_bomb_1));
        bombFrames.add(mainActivity.getDrawable(R.drawable.animate_bomb_2));
        bombFrames.add(mainActivity.getDrawable(R.drawable.animate_bomb_3));
        bombFrames.add(mainActivity.getDrawable(R.drawable.animate_bomb_4));
        bombFrames.add(mainActivity.getDrawable(R.drawable.animate_bomb_5));
        bombFrames.add(mainActivity.getDrawable(R.drawable.animate_bomb_6));

        // Queued on the board's message queue, so it runs after this method, including restartGame
        // below, has returned.
        gameBoard.post(new AddWordClickListener(2, this));
        restartGame();
    }

    /**
     * Resets the round; every step runs on each call, so it serves both the first load and a
     * replay.
     */
    public final void restartGame() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        System.gc();
        gridLayout.removeAllViews();

        // Focusable waiting popup centred over the whole window; onServerResponse dismisses it
        // once the board is built.
        popupWindow = new PopupWindow();
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

        View v = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
        popupWindow.setContentView(v);
        popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        timer = null;
        selectedCell = null;
        cells = new ArrayList();

        // 请求数据
        HttpRequestTask task = new HttpRequestTask(mainActivity);
        HashMap map = StringHelper.singletonMap("funcid", String.valueOf(123));
        // The book id, game id and level index choose which word pairs the server sends for this
        // round.
        StringHelper.putIntAndString(MainApp.session.bookId, map, "bookid", "unitid", GameState.gameId);
        map.put("index", String.valueOf(GameState.levelIndex));
        task.signRequest(map);
        task.mode = 1;
        task.url = "https://app.vendor.example/v3/game/gamelink";
        task.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);

        // 更换背景
        Random random = new Random();
        // nextInt(29) yields 0 to 28, so gameBackgrounds must hold at least 29 entries.
        int index = random.nextInt(29);
        gameBoard.setBackgroundResource(BitmapUtils.gameBackgrounds[index]);

        elapsedMillis = 0L;
        totalAttempts = 0;
        correctCount = 0;
        pairCount = 0;
        // With all counters at zero, both the rate line and the time line show "--".
        refreshStatus();
    }

    @Override
    public final void onServerResponse(int funcId, String errMsg, JSONArray result, String ext) {
        if (funcId == 123) {
            if (result != null) {
                // Each row is read as two strings, with "" for a missing one. Both tiles of a pair
                // hold the same label and text; selected picks which word refreshCell shows, and
                // index 0 is the plain state.
                for (int i = 0; i < result.length(); ++i) {
                    JSONArray wordPair = result.optJSONArray(i);
                    String word1 = wordPair.optString(0, "");
                    String word2 = wordPair.optString(1, "");

                    ItemState item = new ItemState();
                    item.label = word1;
                    item.text = word2;
                    item.index = 0;
                    item.selected = true;

                    cells.add(item);

                    item = new ItemState();
                    item.label = word1;
                    item.text = word2;
                    item.index = 0;
                    item.selected = false;

                    cells.add(item);
                    ++pairCount;
                }
            }

            // Shuffling after every tile is added spreads the two halves of each pair across the
            // board.
            Collections.shuffle(cells);

            // One touch listener serves every tile; it can reach the tile's ItemState through the
            // view tag set below.
            TouchHandler touchListener = new TouchHandler(1, this);
            int padding = getResources().getDimensionPixelSize(R.dimen.App_size_dp2);
            LinearLayout rowLayout = null;

            for (int i = 0; i < cells.size(); ++i) {
                ItemState item = (ItemState) cells.get(i);

                // A new row starts every columnCount tiles, so 10 tiles with columnCount 4 give
                // rows of 4, 4 and 2.
                if (i % columnCount == 0) {
                    rowLayout = new LinearLayout(mainActivity);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

                    gridLayout.addView(rowLayout);
                }

                LinearLayout cellLayout = new LinearLayout(mainActivity);
                cellLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Zero width with weight 1 gives every cell in a row the same width; the text
                // inside keeps its fixed itemSize square.
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                cellParams.setMargins(padding, padding, padding, padding);
                cellParams.gravity = Gravity.CENTER;
                cellLayout.setGravity(Gravity.CENTER);
                cellLayout.setPadding(padding, padding, padding, padding);
                cellLayout.setLayoutParams(cellParams);

                TextView textView = new TextView(mainActivity);
                {
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                    textParams.gravity = Gravity.CENTER;

                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.shape_gameitem_default);
                    textView.setTextColor(Color.WHITE);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.setLayoutParams(textParams);
                }

                cellLayout.addView(textView);
                rowLayout.addView(cellLayout);

                // Tag and container link view and state both ways, so refreshCell and later
                // handlers can move between them; state 5 breaks both links.
                cellLayout.setTag(item);
                item.container = cellLayout;

                cellLayout.setOnTouchListener(touchListener);
                refreshCell(cellLayout);
            }

            // Pads the last row with Space views of the same weight and margins so its tiles keep
            // the column width: 2 tiles with columnCount 4 get 2 spacers, and a full row gets
            // none.
            if (rowLayout != null) {
                int emptyCells = columnCount - rowLayout.getChildCount();

                for (int i = 0; i < emptyCells; ++i) {
                    Space spacer = new Space(mainActivity);
                    LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);

                    spacerParams.setMargins(padding, padding, padding, padding);
                    spacer.setLayoutParams(spacerParams);

                    rowLayout.addView(spacer);
                }
            }

            // The popup is dismissed even when the result was null, leaving an empty board.
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    /**
     * Redraws one tile from its ItemState; the container's tag must still hold that state, which
     * state 5 clears.
     */
    public final void refreshCell(View container) {
        ItemState item = (ItemState) container.getTag();
        LinearLayout layout = (LinearLayout) container;
        TextView textView = (TextView) layout.getChildAt(0);

        // selected shows the first word, otherwise the second, as set up in onServerResponse.
        if (item.selected) {
            textView.setText(item.label);
        } else {
            textView.setText(item.text);
        }

        switch (item.index) {
        case 0:
            textView.setBackgroundResource(R.drawable.shape_gameitem_default);
            break;

        case 1:
            textView.setBackgroundResource(R.drawable.shape_gameitem_press);
            break;

        case 2:
            textView.setBackgroundResource(R.drawable.shape_gameitem_select);
            break;

        // State 3 clears the text and plays the bomb animation; the listener null check builds and
        // starts it only once per tile, so later refreshes do not restart it.
        case 3: {
            textView.setText("");

            if (item.listener == null) {
                item.listener = new TimedAnimationDrawable(new PopupController(this, item, layout, 1));
                ArrayList frames = bombFrames;
                int size = frames.size();

                for (int i = 0; i < size; ++i) {
                    Drawable drawable = (Drawable) frames.get(i);
                    item.listener.addFrame(drawable, 80);
                }

                TimedAnimationDrawable animationDrawable = item.listener;
                // With six frames of 80 ms, delay becomes 480 ms; the summing branch takes the
                // per-frame durations from the drawable instead.
                int duration = 80 * bombFrames.size();

                if (duration > 0) {
                    animationDrawable.delay = duration;
                } else {
                    animationDrawable.delay = 0;
                    for (int i = 0; i < animationDrawable.getNumberOfFrames(); ++i) {
                        int frameDuration = animationDrawable.getDuration(i);
                        animationDrawable.delay += frameDuration;
                    }
                }

                textView.setBackground(item.listener);
                item.listener.start();
            }

            break;
        }

        // State 4 shows the wrong background. The checked flag lets only one delayed task be
        // queued per tile, and it runs 500 ms later on this thread's looper.
        case 4:
            textView.setBackgroundResource(R.drawable.shape_gameitem_wrong);

            if (!item.checked) {
                item.checked = true;
                Handler handler = new Handler();
                handler.postDelayed(new BackgroundTask(this, item, layout, 1), 500L);
            }

            break;

        // State 5 blanks the tile and unlinks view and state, so the cell stays as an empty slot
        // that keeps the grid shape.
        case 5:
            textView.setText("");
            textView.setBackground(null);
            textView.setBackgroundResource(R.drawable.shape_gameitem_disapear);
            container.setTag(null);
            item.container = null;
            break;
        }
    }

    /**
     -刷新状态显示
     */
    public final void refreshStatus() {
        // Builds the rate line from GameState totals when categoryId is -100, otherwise from this
        // round's counters; 7 correct of 8 shows "87.50%".
        String prefix = "";

        if (GameState.categoryId == -100) {
            if (GameState.totalAnswers != 0) {
                DecimalFormat format = new DecimalFormat("0.00%");
                prefix = "正确率  " + format.format(GameState.correctAnswers * 1.0 / GameState.totalAnswers);
            } else {
                prefix = "正确率  " + "--";
            }

        } else if (totalAttempts != 0) {
            DecimalFormat format = new DecimalFormat("0.00%");
            prefix = "正确率  " + format.format(correctCount * 1.0 / totalAttempts);
        } else {
            prefix = "正确率  " + "--";
        }

        rateText.setText(prefix);
        prefix = "";

        // In -100 mode the time line starts with the level number, levelIndex + 1; otherwise it
        // starts with an elapsed-time label.
        if (GameState.categoryId == -100) {
            prefix = "第" + (GameState.levelIndex + 1) + "关  " + "剩下";
        } else {
            prefix = "用时";
        }

        long times = elapsedMillis;
        String judge;

        if (times == 0L) {
            judge = "  " + "--";
            prefix = StringHelper.concat(prefix, judge);
        } else {
            // 83,456 ms splits into 1 minute and 23,456 ms, shown as "1:23.456".
            long minutes = times / 60000;
            long remainingMs = times % 60000;
            DecimalFormat format = new DecimalFormat("00.000");
            judge = "  " + minutes + ":" + format.format(remainingMs * 1.0 / 1000.0);
            prefix += judge;
        }

        timeText.setText(prefix);
    }

    /**
     * Static and given the fragment; failed chooses between the fail sound, rewound to the start
     * and played only when sound is on, and the success sound.
     */
    public static void finishGame(gameLink gameLink, boolean failed) {
        if (failed) {
            BaseActivity activity = gameLink.mainActivity;
            MediaPlayer mediaPlayer = activity.failSoundPlayer;
            if (mediaPlayer != null && MainApp.settings.soundOn) {
                mediaPlayer.seekTo(0);
                activity.failSoundPlayer.start();
            }
        } else {
            gameLink.mainActivity.playSuccessSound();
        }

        if (gameLink.timer != null) {
            gameLink.timer.cancel();
            gameLink.timer = null;
        }

        int duration;
        String rateStr;

        // The rate is sent in hundredths of a percent, so 7 of 8 sends 8750. The other value is
        // the level reached in -100 mode, otherwise elapsed seconds rounded, so 83,456 ms sends
        // 83.
        String category = "";
        if (GameState.categoryId == -100) {
            if (GameState.totalAnswers != 0) {
                long correct = Math.round(GameState.correctAnswers * 10000.0 / GameState.totalAnswers);
                rateStr = String.valueOf(correct);
            } else {
                rateStr = "0";
            }

            duration = GameState.levelIndex + 1;
            category = String.valueOf(duration);
        } else {
            if (gameLink.totalAttempts != 0) {
                long correct = Math.round(gameLink.correctCount * 10000.0 / gameLink.totalAttempts);
                rateStr = String.valueOf(correct);
            } else {
                rateStr = "0";
            }

            category = gameLink.elapsedMillis != 0L ? String.valueOf(Math.round(gameLink.elapsedMillis / 1000.0)) : "0";
        }

        HttpRequestTask task = new HttpRequestTask(gameLink.mainActivity);
        task.submitGameLinkFinish(String.valueOf(124),
                GameState.gameId, category, rateStr, String.valueOf(MainApp.session.gameMode));

        // Popup values: in -100 mode a levels-passed message with -1 on failure and 1 otherwise;
        // else the time line with 1 while categoryId is below the last gameItems index, and 0 at
        // the last.
        if (GameState.categoryId == -100) {
            category = "您一共连过了" + (GameState.levelIndex + 1) + "关!";
            duration = failed ? -1 : 1;
        } else {
            duration = GameState.categoryId < GameState.gameItems.size() - 1 ? 1 : 0;
            category = gameLink.timeText.getText().toString();
        }

        PopupController popup = new PopupController(
                gameLink.mainActivity, category,
                gameLink.rateText.getText().toString(),
                duration,
                new ConfirmActionListener(5, gameLink));
        popup.show();
    }
}

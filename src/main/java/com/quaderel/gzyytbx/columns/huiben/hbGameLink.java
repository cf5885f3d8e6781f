/*
 * Runs a word-matching card game for the current book's word list. After the view is created, six
 * bomb frames are loaded and a posted task sizes the cards and deals a round through resetGame.
 * resetGame clears the board and counters, takes up to 6 to 12 shuffled words, and builds two
 * cards per word in rows of columnCount, each tagged with its WordRowHolder. updateCardView
 * redraws a card from its holder's state, which can start a bomb animation or a delayed follow-up
 * task. updateStats shows accuracy and elapsed time from the shared counters, and onDestroyView
 * cancels the countdown.
 */
package com.quaderel.gzyytbx.columns.huiben;

import app.countdown.TaskCountdown;
import app.countdown.TouchHandler;
import app.data.GameState;
import app.model.ImageRecord;
import app.pay.BackgroundTask;
import app.reading.ui.CallbackHolder;
import app.reading.ui.GameLinkClickListener;
import app.reading.ui.WordRowHolder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.video.VideoTaskRunnable;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.TimedAnimationDrawable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class hbGameLink extends HostFragment {
    public TextView rateText;
    public LinearLayout itemContainer;

    /**
     * Cards per row; resetGame starts a new row whenever the card index is a multiple of it, so it
     * must be above zero before cards are dealt.
     */
    public int columnCount;

    public TextView timeText;
    public ArrayList bombFrames;

    public LinearLayout gameLayout;
    /**
     * Word pairs dealt this round, set to 0 and counted up in resetGame.
     */
    public int pairsShown;
    /**
     * Side length in pixels of each square card label.
     */
    public int cellSize;

    /**
     * correctCount over attemptCount gives the accuracy shown by updateStats; resetGame sets both
     * to 0.
     */
    public int correctCount;
    public TaskCountdown timer;
    public WordRowHolder selectedCard;
    /**
     * Time shown by updateStats; 0 is shown as "--".
     */
    public long elapsedMillis;
    public int attemptCount;


    /**
     * Writes the accuracy and time labels, showing "--" for either while its source value is 0 so
     * no division by zero occurs.
     */
    public final void updateStats() {
        String percentStr;
        String timeStr;
        if (attemptCount == 0) {
            percentStr = "正确率  --";
        } else {
            // For example, 3 correct out of 4 attempts formats as 75.00%.
            percentStr = "正确率  " + new DecimalFormat("0.00%").format(1.0d * ((double) correctCount) / ((double) attemptCount));
        }
        rateText.setText(percentStr);

        if (elapsedMillis == 0) {
            timeStr = "用时  --";
        } else {
            // Whole minutes go before the colon and the rest is printed as seconds with three
            // decimals; 75500 ms gives 1 and 15.500, shown as 1:15.500.
            long seconds = elapsedMillis / 60000;
            long milliseconds = elapsedMillis % 60000;
            double totalSeconds = 1.0d * ((double) milliseconds) / 1000.0d;
            timeStr = "用时  " + seconds + ":" + new DecimalFormat("00.000").format(totalSeconds);
        }
        timeText.setText(timeStr);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "HBGameLink";
        return inflater.inflate(R.layout.fragment_gamelink, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Cancels any running countdown and drops the reference when the view goes away.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        System.gc();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(GameState.bookName, "绘本单词游戏");

        gameLayout = (LinearLayout) rootView.findViewById(R.id.llGameLink);
        itemContainer = (LinearLayout) rootView.findViewById(R.id.llLinkItem);
        timeText = (TextView) rootView.findViewById(R.id.tvTimes);
        rateText = (TextView) rootView.findViewById(R.id.tvRate);

        bombFrames = new ArrayList();
        // Loaded once per view and shared by every card's bomb animation.
        bombFrames.add(this.requireContext().getDrawable(R.drawable.animate_bomb_1));
        bombFrames.add(this.requireContext().getDrawable(R.drawable.animate_bomb_2));
        bombFrames.add(this.requireContext().getDrawable(R.drawable.animate_bomb_3));
        bombFrames.add(this.requireContext().getDrawable(R.drawable.animate_bomb_4));
        bombFrames.add(this.requireContext().getDrawable(R.drawable.animate_bomb_5));
        bombFrames.add(this.requireContext().getDrawable(R.drawable.animate_bomb_6));

        rootView.findViewById(R.id.ivBack).setOnClickListener(new GameLinkClickListener(this));
        // View.post runs this later on the UI thread, once the layout has its size; it sizes the
        // cards and then deals them with resetGame.
        gameLayout.post(new VideoTaskRunnable(10, this));
    }

    /**
     * Redraws one card from the WordRowHolder in its tag: selected cards show text and the others
     * show word, and index picks the state, 0 default, 1 pressed, 2 selected, 3 bomb, 4 wrong, 5
     * gone. Any other index only sets the label.
     */
    public final void updateCardView(View cardView) {
        WordRowHolder holder = (WordRowHolder) cardView.getTag();
        LinearLayout layout = (LinearLayout) cardView;
        TextView textView = (TextView) layout.getChildAt(0);
        if (holder.selected) {
            textView.setText(holder.text);
        } else {
            textView.setText(holder.word);
        }
        if (holder.index == 0) {
            textView.setBackgroundResource(R.drawable.shape_gameitem_default);
        } else {
            if (holder.index == 1) {
                textView.setBackgroundResource(R.drawable.shape_gameitem_press);
            } else {
                if (holder.index == 2) {
                    textView.setBackgroundResource(R.drawable.shape_gameitem_select);
                } else {
                    if (holder.index == 3) {
                        textView.setText("");
                        // The animation is built and started only the first time a card is drawn
                        // in state 3, since listener stays set afterwards.
                        if (holder.listener == null) {
                            holder.listener = new TimedAnimationDrawable(new CallbackHolder(this, holder, layout, 1));
                            for (Iterator bit = bombFrames.iterator(); bit.hasNext(); ) {
                                Drawable frame = (Drawable) bit.next();
                                holder.listener.addFrame(frame, 80);
                            }
                            // Total animation length; falls back to summing the frame durations
                            TimedAnimationDrawable animation = holder.listener;
                            // Six frames of 80 ms give a delay of 480 ms; the summing branch runs
                            // only when bombFrames is empty, and then also yields 0.
                            int totalDuration = bombFrames.size() * 80;
                            if (totalDuration > 0) {
                                animation.delay = totalDuration;
                            } else {
                                animation.delay = 0;
                                for (int frameIndex = 0; frameIndex < animation.getNumberOfFrames(); frameIndex++) {
                                    animation.delay = animation.getDuration(frameIndex) + animation.delay;
                                }
                            }
                            textView.setBackground(holder.listener);
                            holder.listener.start();
                        }
                    } else {
                        if (holder.index == 4) {
                            textView.setBackgroundResource(R.drawable.shape_gameitem_wrong);
                            // checked ensures one delayed BackgroundTask per card however often it
                            // is redrawn as wrong; the new Handler posts to the calling thread's
                            // looper, so the task runs there after 500 ms.
                            if (!holder.checked) {
                                holder.checked = true;
                                Handler handler = new Handler();
                                handler.postDelayed(new BackgroundTask(this, holder, layout, 5), 500);
                            }
                        } else {
                            if (holder.index == 5) {
                                textView.setText("");
                                textView.setBackground(null);
                                textView.setBackgroundResource(R.drawable.shape_gameitem_disapear);
                                // Clearing the tag and holder.layout unlinks holder and view, so
                                // this cell must not be passed to updateCardView again.
                                cardView.setTag(null);
                                holder.layout = null;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a new round: cancels the countdown, empties the board, picks a background, zeroes the
     * counters and shows them, then deals and lays out fresh cards. cellSize and columnCount must
     * already be set.
     */
    public final void resetGame() {
        List<WordRowHolder> allCards;
        LinearLayout currentRow = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        System.gc();
        itemContainer.removeAllViews();
        selectedCard = null;
        allCards = new ArrayList();
        // nextInt(29) yields 0 to 28, so gameBackgrounds needs at least 29 entries.
        int random_val = new Random().nextInt(29);
        gameLayout.setBackgroundResource(BitmapUtils.gameBackgrounds[random_val]);
        elapsedMillis = 0;
        attemptCount = 0;
        correctCount = 0;
        pairsShown = 0;
        updateStats();
        List<ImageRecord> wordList = GameState.wordList;
        // Pairs dealt by list size: above 24 gives 12, 21 to 24 gives 10, 17 to 20 gives 8,
        // anything else 6; an 18-word book deals 8 pairs, 16 cards.
        int pairLimit = 6;
        int wordCount = wordList.size();
        if (wordCount > 24) {
            pairLimit = 12;
        } else {
            if (wordCount > 20) {
                pairLimit = 10;
            } else {
                if (wordCount > 16) {
                    pairLimit = 8;
                }
            }
        }
        // The shuffle reorders the shared GameState.wordList list in place, so a different word
        // subset is taken each round.
        Collections.shuffle(wordList);
        // Stops at pairLimit or at the list's end, so a 5-word book gives 5 pairs. Each word makes
        // one card with selected true, showing meaning, and one with selected false, showing the
        // word.
        for (int index = 0; index < wordList.size() && index < pairLimit; index++) {
            ImageRecord record = wordList.get(index);
            WordRowHolder leftCard = new WordRowHolder();
            leftCard.text = record.meaning;
            leftCard.word = record.word;
            leftCard.index = 0;
            leftCard.selected = true;
            allCards.add(leftCard);
            WordRowHolder rightCard = new WordRowHolder();
            rightCard.text = record.meaning;
            rightCard.word = record.word;
            rightCard.index = 0;
            rightCard.selected = false;
            allCards.add(rightCard);
            pairsShown = pairsShown + 1;
        }

        // A single TouchHandler is shared by every card.
        TouchHandler touchListener = new TouchHandler(15, this);
        int padding = getResources().getDimensionPixelSize(R.dimen.App_size_dp2);

        for (int i = 0; i < allCards.size(); i++) {
            WordRowHolder holder = allCards.get(i);
            // With 16 cards and columnCount 5, rows hold 5, 5, 5 and 1 cards.
            if (i % columnCount == 0) {
                currentRow = new LinearLayout(mainActivity);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                currentRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                itemContainer.addView(currentRow);
            }

            LinearLayout cellLayout = new LinearLayout(mainActivity);
            cellLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Width 0 with weight 1 splits the row evenly among its cells; -1 and -2 are
            // MATCH_PARENT and WRAP_CONTENT.
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            cellParams.setMargins(padding, padding, padding, padding);
            cellParams.gravity = Gravity.CENTER;
            cellLayout.setGravity(Gravity.CENTER);
            cellLayout.setPadding(padding, padding, padding, padding);
            cellLayout.setLayoutParams(cellParams);

            TextView cellText = new TextView(mainActivity);
            // The label itself is a fixed cellSize square centred in its cell.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(cellSize, cellSize);
            textParams.gravity = Gravity.CENTER;
            cellText.setGravity(Gravity.CENTER);
            cellText.setBackgroundResource(R.drawable.shape_gameitem_default);
            cellText.setTextColor(Color.WHITE);
            // Style 1 is Typeface.BOLD.
            cellText.setTypeface(Typeface.defaultFromStyle(1));
            cellText.setLayoutParams(textParams);

            cellLayout.addView(cellText);
            currentRow.addView(cellLayout);
            // Tag and holder.layout link view and holder both ways; updateCardView reads the
            // holder back from the tag.
            cellLayout.setTag(holder);
            holder.layout = cellLayout;
            cellLayout.setOnTouchListener(touchListener);
            updateCardView(cellLayout);
        }

        int missingCells;
        // A short last row is padded with weighted Spaces so its cells keep the width of full
        // rows; the 16-card example adds 4.
        if (currentRow != null && (missingCells = columnCount - currentRow.getChildCount()) > 0) {
            for (int spaceIndex = 0; spaceIndex < missingCells; spaceIndex++) {
                Space space = new Space(mainActivity);
                LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                spaceParams.setMargins(padding, padding, padding, padding);
                space.setLayoutParams(spaceParams);
                currentRow.addView(space);
            }
        }
    }
}

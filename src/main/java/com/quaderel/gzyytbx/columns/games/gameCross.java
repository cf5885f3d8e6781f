/*
 * Runs a crossword-style letter game inside a fragment. It requests puzzle data from a server,
 * places the across and down words on a fixed grid of cells, shows some of their letters, and
 * turns the rest into tiles in a tray that the player drags back into place. onViewCreated wires
 * the buttons, the touch handler and the deferred layout tasks, then calls startNewGame.
 * startNewGame clears the previous round, shows a waiting popup and sends request 125.
 * onServerResponse answers that request: it maps the words onto cells through fillCell, then calls
 * buildBoard, which decides which cells stay visible and builds the tray tiles together with their
 * invisible twins. cellViews, tipViews, the word fields and the score counters are shared by all
 * of these, and updateScoreText and finishRound read the counters to show and report the result.
 */
package com.quaderel.gzyytbx.columns.games;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import app.countdown.CellTag;
import app.countdown.CrossLayoutTask;
import app.countdown.CrossResetListener;
import app.countdown.NavigateClickListener;
import app.countdown.PopupController;
import app.countdown.ShowDialogClickListener;
import app.countdown.TouchHandler;
import app.dispatch.ConfirmActionListener;
import app.data.GameState;
import app.model.BookState;
import app.text.StringHelper;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BaseActivity;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;


import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;

/**
 * Fragment holding all game state in public fields so that the listener and task objects it
 * creates, which each receive this fragment, can reach them. It relies on the inherited rootView,
 * mainActivity, popupWindow and title members.
 */
public class gameCross extends HostFragment {
    public float scaleFactor;
    /**
     * Milliseconds of play; startNewGame resets it to 0, and at 0 updateScoreText shows "--"
     * instead of a time.
     */
    public long elapsedMillis;
    /**
     * The across and down words and their hints, numbered 1 to 3. startNewGame resets them to
     * empty strings and onServerResponse fills them from the server reply; an unused word stays
     * empty.
     */
    public String downHint2;
    public String downHint1;
    public String acrossWord2;
    /**
     * Number of tiles put into the answer tray; buildBoard uses it modulo columnCount to decide
     * when to start a new tray row.
     */
    public int placedCount;
    public String downWord2;
    /**
     * Outer grid container; startNewGame gives it a randomly chosen background image each round.
     */
    public LinearLayout gridLayout;
    /**
     * Value of GameState.correctAnswers taken when a round starts.
     */
    public int initialScore;
    /**
     * Countdown timer; every path that ends or resets a round cancels it and nulls it so no tick
     * runs against a finished round.
     */
    public CountDownTimer timer;
    /**
     * Side length in pixels of every letter view, used for grid cells in fillCell and for tray
     * tiles in buildBoard.
     */
    public int cellSize;
    /**
     * Shows the time or remaining-level text built by updateScoreText; finishRound reuses its
     * current text as the popup message outside the -100 category.
     */
    public TextView timeView;
    /**
     * Tray TextViews created by buildBoard, one per hidden grid letter; startNewGame clears it and
     * onServerResponse replaces it with a new list.
     */
    public ArrayList tipViews;
    /**
     * Grid of rows, each row a LinearLayout of cell LinearLayouts whose first child is a TextView.
     * onServerResponse and fillCell cast to exactly this structure.
     */
    public LinearLayout crossItemLayout;
    /**
     * Holds the horizontal tray rows that buildBoard adds; startNewGame removes all of them.
     */
    public LinearLayout answerLayout;
    public String acrossHint2;
    public int roundIndex;
    /**
     * totalCount and correctCount give the accuracy ratio outside the -100 category; at totalCount
     * 0 the rate shows "--" or "0" and nothing is divided.
     */
    public int totalCount;
    public int selectedIndex;
    public String downWord3;
    /**
     * Tiles per tray row. buildBoard divides by it with %, so it must be positive before the board
     * is built.
     */
    public int columnCount;
    public String acrossHint1;
    /**
     * Grid TextViews that received a letter in fillCell, in placement order until buildBoard
     * shuffles them.
     */
    public ArrayList cellViews;
    public int dragState;
    public int hintCount;
    public String acrossWord3;
    public TextView titleView;
    public String downHint3;
    public String acrossWord1;
    public String downWord1;
    public int correctCount;
    public String acrossHint3;
    public float touchOffset;
    /**
     * Overlay that receives touch events and holds the invisible twin of each tray tile; the twins
     * carry a CellTag, which is how startNewGame finds and removes them.
     */
    public RelativeLayout dragLayout;
    /**
     * Shows the accuracy text; finishRound passes its current text to the result popup.
     */
    public TextView rateView;

    /**
     * Looks up the views, attaches the button and back handlers, and starts the first round. The
     * CrossLayoutTask runnables are posted, so they run on the UI thread after this method
     * returns, not inline.
     */
    @Override
    public final void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);
        mainActivity.setBarTitles("单词游戏", "单词纵横");

        gridLayout = (LinearLayout) rootView.findViewById(R.id.llGameCross);
        timeView = (TextView) rootView.findViewById(R.id.tvTimes);
        rateView = (TextView) rootView.findViewById(R.id.tvRate);
        dragLayout = (RelativeLayout) rootView.findViewById(R.id.rlDrag);
        answerLayout = (LinearLayout) rootView.findViewById(R.id.llAnswer);
        crossItemLayout = (LinearLayout) rootView.findViewById(R.id.llCrossItem);

        Button btTips = (Button) rootView.findViewById(R.id.btTips);
        Button btRenew = (Button) rootView.findViewById(R.id.btRetry);

        // Each listener gets this fragment, so its work reaches the fields above.
        btTips.setOnClickListener(new ShowDialogClickListener(this));
        btRenew.setOnClickListener(new CrossResetListener(this));
        rootView.findViewById(R.id.ivBack).setOnClickListener(new NavigateClickListener(this));

        // Drag gestures over the whole overlay go through one handler.
        dragLayout.setOnTouchListener(new TouchHandler(0, this));
        // View.post waits for the view's message queue, so these three tasks run after
        // startNewGame has already reset state and sent its request.
        dragLayout.post(new CrossLayoutTask(this, 0));
        gridLayout.post(new CrossLayoutTask(this, 1));
        crossItemLayout.post(new CrossLayoutTask(this, 2));

        // The first round starts here; later rounds are started again through the retry button's
        // listener.
        startNewGame();
    }

    /**
     * Handles the reply to the request made in startNewGame. Only response code 125 is processed,
     * and any other code is ignored. The method rebuilds cellViews and tipViews, places the
     * letters, builds the tray and dismisses the waiting popup.
     */
    @Override
    public final void onServerResponse(int responseCode, String responseBody, JSONArray jsonResponse, String requestTag) {
        if (responseCode == 125) {
            // Response code 125: cross puzzle data; index 2 selects how the words are laid out
            int layoutType = jsonResponse.optInt(2, -1);
            // Each word takes a block of five array slots: the word, its hint, then up to three
            // 1-based crossing positions. Across words start at slots 3, 8 and 13, and down words
            // at 18, 23 and 28. Only the positions that some layout uses are read, and a missing
            // value reads as 0 or "".
            acrossWord1 = jsonResponse.optString(3, "");
            acrossHint1 = jsonResponse.optString(4, "");
            int across1Pos1 = jsonResponse.optInt(5, 0);
            int across1Pos2 = jsonResponse.optInt(6, 0);
            int across1Pos3 = jsonResponse.optInt(7, 0);
            acrossWord2 = jsonResponse.optString(8, "");
            acrossHint2 = jsonResponse.optString(9, "");
            int across2Pos1 = jsonResponse.optInt(10, 0);
            int across2Pos2 = jsonResponse.optInt(11, 0);
            acrossWord3 = jsonResponse.optString(13, "");
            acrossHint3 = jsonResponse.optString(14, "");
            int across3Pos1 = jsonResponse.optInt(15, 0);
            downWord1 = jsonResponse.optString(18, "");
            downHint1 = jsonResponse.optString(19, "");
            int down1Pos1 = jsonResponse.optInt(20, 0);
            int down1Pos2 = jsonResponse.optInt(21, 0);
            int down1Pos3 = jsonResponse.optInt(22, 0);
            downWord2 = jsonResponse.optString(23, "");
            downHint2 = jsonResponse.optString(24, "");
            int down2Pos1 = jsonResponse.optInt(25, 0);
            int down2Pos2 = jsonResponse.optInt(26, 0);
            downWord3 = jsonResponse.optString(28, "");
            downHint3 = jsonResponse.optString(29, "");
            int down3Pos1 = jsonResponse.optInt(30, 0);

            // The column count is taken from the first row only, so every row is expected to have
            // at least as many cells. The grid must have at least one row, or the cast of
            // getChildAt(0) fails.
            int totalRows = crossItemLayout.getChildCount();
            LinearLayout firstRow = (LinearLayout) crossItemLayout.getChildAt(0);
            int totalCols = firstRow.getChildCount();

            // Top-left cell of the word shape, chosen to center the shape. Integer division rounds
            // down: for 10 rows and a shape 5 high, startRow is 2, leaving 2 empty rows above and
            // 3 below.
            int startRow;
            int startCol;

            // Fresh lists for each reply, so fillCell's additions and buildBoard's tray never mix
            // with an earlier round.
            cellViews = new ArrayList();
            tipViews = new ArrayList();

            // Every case scans the shape's bounding box row by row. It compares row + 1 and col +
            // 1 with 1-based positions, places a word from anchor minus its crossing position, and
            // maps a cell back to a letter with index = row - anchor + position. The first
            // matching branch supplies the letter, so at a crossing the across word's letter is
            // used, and the server data must make the crossing words agree there.
            switch (layoutType) {
                // One across word and one down word. down1Pos1 is the across word's 1-based row
                // within the down word, and across1Pos1 is the down word's 1-based column within
                // the across word.
                case 0: {
                    int across1Len = acrossWord1.length();
                    int down1Len = downWord1.length();
                    startRow = (totalRows - down1Len) / 2;
                    startCol = (totalCols - across1Len) / 2;
                    for (int row = 0; row < down1Len; row++) {
                        for (int col = 0; col < across1Len; col++) {
                            String cellLetter = "";
                            // Example: across "CAT", down "ACE", across1Pos1 2, down1Pos1 1. Row 0
                            // gets C, A, T. Column 1 then gets C and E in rows 1 and 2, and its
                            // row 0 cell stays the across word's A.
                            if (row + 1 == down1Pos1) {
                                cellLetter = acrossWord1.substring(col, col + 1);
                            } else if (col + 1 == across1Pos1) {
                                cellLetter = downWord1.substring(row, row + 1);
                            }
                            // Empty means the cell is outside every word, so the grid cell is left
                            // untouched.
                            if (!cellLetter.equals("")) {
                                LinearLayout rowLayout = (LinearLayout) crossItemLayout.getChildAt(startRow + row);
                                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(startCol + col);
                                fillCell(cellLayout, cellLetter);
                            }
                        }
                    }
                    break;
                }
                // One across word crossed by two down words at its columns across1Pos1 and
                // across1Pos2. The across row is placed low enough that the down word with more
                // letters above the crossing starts at row 0.
                case 1: {
                    int across1Len = acrossWord1.length();
                    int down1Len = downWord1.length();
                    int down2Len = downWord2.length();
                    // 1-based row of the across word. Example: down1 has 4 letters crossing at 2,
                    // down2 has 3 crossing at 3, so anchorRow is 3.
                    int anchorRow = Math.max(down1Pos1, down2Pos1);
                    // The longest part below the crossing plus anchorRow. With the example above,
                    // max(2, 0) + 3 gives 5 rows; down1 fills rows 1 to 4 and down2 fills rows 0
                    // to 2.
                    int height = Math.max(down1Len - down1Pos1, down2Len - down2Pos1) + anchorRow;
                    startRow = (totalRows - height) / 2;
                    startCol = (totalCols - across1Len) / 2;
                    for (int row = 0; row < height; row++) {
                        for (int col = 0; col < across1Len; col++) {
                            String cellLetter = "";
                            if (row + 1 == anchorRow) {
                                cellLetter = acrossWord1.substring(col, col + 1);
                            } else if (col + 1 == across1Pos1 && row >= anchorRow - down1Pos1
                                    && row < anchorRow - down1Pos1 + down1Len) {
                                // In the example, row 1 gives index 1 - 3 + 2 = 0, the first
                                // letter of down1.
                                int index = row - anchorRow + down1Pos1;
                                cellLetter = downWord1.substring(index, index + 1);
                            } else if (col + 1 == across1Pos2 && row >= anchorRow - down2Pos1
                                    && row < anchorRow - down2Pos1 + down2Len) {
                                int index = row - anchorRow + down2Pos1;
                                cellLetter = downWord2.substring(index, index + 1);
                            }
                            if (!cellLetter.equals("")) {
                                LinearLayout rowLayout = (LinearLayout) crossItemLayout.getChildAt(startRow + row);
                                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(startCol + col);
                                fillCell(cellLayout, cellLetter);
                            }
                        }
                    }
                    break;
                }
                // The mirror of case 1: one down word at column anchorCol, crossed by two across
                // words at its rows down1Pos1 and down1Pos2. Each across word is shifted so that
                // its crossing letter lands on that column.
                case 2: {
                    int across1Len = acrossWord1.length();
                    int across2Len = acrossWord2.length();
                    int down1Len = downWord1.length();
                    // 1-based column of the down word, far enough right for the across word with
                    // more letters before its crossing. Width then adds the longest part after the
                    // crossing.
                    int anchorCol = Math.max(across1Pos1, across2Pos1);
                    int width = Math.max(across1Len - across1Pos1, across2Len - across2Pos1) + anchorCol;
                    startRow = (totalRows - down1Len) / 2;
                    startCol = (totalCols - width) / 2;
                    for (int row = 0; row < down1Len; row++) {
                        for (int col = 0; col < width; col++) {
                            String cellLetter = "";
                            if (row + 1 == down1Pos1 && col >= anchorCol - across1Pos1
                                    && col < anchorCol - across1Pos1 + across1Len) {
                                int index = col - anchorCol + across1Pos1;
                                cellLetter = acrossWord1.substring(index, index + 1);
                            } else if (row + 1 == down1Pos2 && col >= anchorCol - across2Pos1
                                    && col < anchorCol - across2Pos1 + across2Len) {
                                int index = col - anchorCol + across2Pos1;
                                cellLetter = acrossWord2.substring(index, index + 1);
                            } else if (col + 1 == anchorCol) {
                                cellLetter = downWord1.substring(row, row + 1);
                            }
                            if (!cellLetter.equals("")) {
                                LinearLayout rowLayout = (LinearLayout) crossItemLayout.getChildAt(startRow + row);
                                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(startCol + col);
                                fillCell(cellLayout, cellLetter);
                            }
                        }
                    }
                    break;
                }
                // Two across and two down words forming a closed frame. Across words sit on rows
                // anchorRow and secondRow, and down words on columns anchorCol and secondCol; each
                // word crosses both words of the other direction.
                case 3: {
                    int across1Len = acrossWord1.length();
                    int across2Len = acrossWord2.length();
                    int down1Len = downWord1.length();
                    int down2Len = downWord2.length();
                    int anchorCol = Math.max(across1Pos1, across2Pos1);
                    int anchorRow = Math.max(down1Pos1, down2Pos1);
                    int tailCols = Math.max(across1Len - across1Pos2, across2Len - across2Pos2);
                    int tailRows = Math.max(down1Len - down1Pos2, down2Len - down2Pos2);
                    // The gap between the two across rows is measured along down1. Example:
                    // anchorRow 2, down1Pos1 2, down1Pos2 5 gives secondRow 5, three rows lower.
                    int secondRow = anchorRow + (down1Pos2 - down1Pos1);
                    int height = tailRows + secondRow;
                    // The gap between the two down columns is measured along across1, the same way
                    // as secondRow. The extent past each second line comes from the tail values
                    // above.
                    int secondCol = anchorCol + (across1Pos2 - across1Pos1);
                    int width = tailCols + secondCol;
                    startRow = (totalRows - height) / 2;
                    startCol = (totalCols - width) / 2;
                    for (int row = 0; row < height; row++) {
                        for (int col = 0; col < width; col++) {
                            String cellLetter = "";
                            if (row + 1 == anchorRow && col >= anchorCol - across1Pos1
                                    && col < anchorCol - across1Pos1 + across1Len) {
                                int index = col - anchorCol + across1Pos1;
                                cellLetter = acrossWord1.substring(index, index + 1);
                            } else if (row + 1 == secondRow && col >= anchorCol - across2Pos1
                                    && col < anchorCol - across2Pos1 + across2Len) {
                                int index = col - anchorCol + across2Pos1;
                                cellLetter = acrossWord2.substring(index, index + 1);
                            } else if (col + 1 == anchorCol && row >= anchorRow - down1Pos1
                                    && row < anchorRow - down1Pos1 + down1Len) {
                                int index = row - anchorRow + down1Pos1;
                                cellLetter = downWord1.substring(index, index + 1);
                            } else if (col + 1 == secondCol && row >= anchorRow - down2Pos1
                                    && row < anchorRow - down2Pos1 + down2Len) {
                                int index = row - anchorRow + down2Pos1;
                                cellLetter = downWord2.substring(index, index + 1);
                            }
                            if (!cellLetter.equals("")) {
                                LinearLayout rowLayout = (LinearLayout) crossItemLayout.getChildAt(startRow + row);
                                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(startCol + col);
                                fillCell(cellLayout, cellLetter);
                            }
                        }
                    }
                    break;
                }
                // across2 on row anchorRow is crossed by down1 at anchorCol and by down2 at
                // anchorCol + colGap. across1 sits rowGap rows higher and is crossed only by
                // down1, which meets it at down1Pos1.
                case 4: {
                    int across1Len = acrossWord1.length();
                    int across2Len = acrossWord2.length();
                    int down1Len = downWord1.length();
                    int down2Len = downWord2.length();
                    int anchorCol = Math.max(across1Pos1, across2Pos1);
                    // The across2 row is the larger of down1's and down2's crossing positions with
                    // it, so neither down word starts above row 0.
                    int anchorRow = Math.max(down1Pos2, down2Pos1);
                    // Column distance between the two down words, measured along across2.
                    int colGap = across2Pos2 - across2Pos1;
                    int rowGap = down1Pos2 - down1Pos1;
                    int height = Math.max(down1Len - down1Pos2, down2Len - down2Pos1) + anchorRow;
                    // The width is anchorCol plus across2's letters after its crossing with down1;
                    // the parts of the other words to the right are not counted.
                    int width = across2Len - across2Pos1 + anchorCol;
                    startRow = (totalRows - height) / 2;
                    startCol = (totalCols - width) / 2;
                    for (int row = 0; row < height; row++) {
                        for (int col = 0; col < width; col++) {
                            String cellLetter = "";
                            if (row + 1 == anchorRow - rowGap && col >= anchorCol - across1Pos1
                                    && col < anchorCol - across1Pos1 + across1Len) {
                                int index = col - anchorCol + across1Pos1;
                                cellLetter = acrossWord1.substring(index, index + 1);
                            } else if (row + 1 == anchorRow && col >= anchorCol - across2Pos1
                                    && col < anchorCol - across2Pos1 + across2Len) {
                                int index = col - anchorCol + across2Pos1;
                                cellLetter = acrossWord2.substring(index, index + 1);
                            } else if (col + 1 == anchorCol && row >= anchorRow - down1Pos2
                                    && row < anchorRow - down1Pos2 + down1Len) {
                                int index = row - anchorRow + down1Pos2;
                                cellLetter = downWord1.substring(index, index + 1);
                            } else if (col + 1 == anchorCol + colGap && row >= anchorRow - down2Pos1
                                    && row < anchorRow - down2Pos1 + down2Len) {
                                int index = row - anchorRow + down2Pos1;
                                cellLetter = downWord2.substring(index, index + 1);
                            }
                            if (!cellLetter.equals("")) {
                                LinearLayout rowLayout = (LinearLayout) crossItemLayout.getChildAt(startRow + row);
                                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(startCol + col);
                                fillCell(cellLayout, cellLetter);
                            }
                        }
                    }
                    break;
                }
                // across2 starts in column 0 on row anchorRow. down1 crosses it at column
                // across2Pos1. down2 crosses it at column across2Pos2 and also crosses across1,
                // which sits rowGap rows higher, at down2Pos1.
                case 5: {
                    int across1Len = acrossWord1.length();
                    int across2Len = acrossWord2.length();
                    int down1Len = downWord1.length();
                    int down2Len = downWord2.length();
                    // down2 meets across2 at down2Pos2, so that value, not down2Pos1, bounds how
                    // high down2 reaches.
                    int anchorRow = Math.max(down1Pos1, down2Pos2);
                    int rowGap = down2Pos2 - down2Pos1;
                    int tailCols = Math.max(across1Len - across1Pos1, across2Len - across2Pos2);
                    int height = Math.max(down1Len - down1Pos1, down2Len - down2Pos2) + anchorRow;
                    int width = tailCols + across2Pos2;
                    startRow = (totalRows - height) / 2;
                    startCol = (totalCols - width) / 2;
                    for (int row = 0; row < height; row++) {
                        for (int col = 0; col < width; col++) {
                            String cellLetter = "";
                            // across1 starts at across2Pos2 - across1Pos1, which puts its 1-based
                            // letter across1Pos1 at column across2Pos2, directly on down2.
                            if (row + 1 == anchorRow - rowGap && col >= across2Pos2 - across1Pos1
                                    && col < across2Pos2 - across1Pos1 + across1Len) {
                                int index = col - across2Pos2 + across1Pos1;
                                cellLetter = acrossWord1.substring(index, index + 1);
                            } else if (row + 1 == anchorRow && col < across2Len) {
                                cellLetter = acrossWord2.substring(col, col + 1);
                            } else if (col + 1 == across2Pos1 && row >= anchorRow - down1Pos1
                                    && row < anchorRow - down1Pos1 + down1Len) {
                                int index = row - anchorRow + down1Pos1;
                                cellLetter = downWord1.substring(index, index + 1);
                            } else if (col + 1 == across2Pos2 && row >= anchorRow - down2Pos2
                                    && row < anchorRow - down2Pos2 + down2Len) {
                                int index = row - anchorRow + down2Pos2;
                                cellLetter = downWord2.substring(index, index + 1);
                            }
                            if (!cellLetter.equals("")) {
                                LinearLayout rowLayout = (LinearLayout) crossItemLayout.getChildAt(startRow + row);
                                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(startCol + col);
                                fillCell(cellLayout, cellLetter);
                            }
                        }
                    }
                    break;
                }
                // across1 on row anchorRow is crossed by down1 at anchorCol and by down2 at
                // anchorCol + colGap. across2 lies rowGap rows lower and is crossed by down1 only.
                // The height counts the down words below the across1 row, and the width counts
                // across1's part after anchorCol.
                case 6: {
                    int across1Len = acrossWord1.length();
                    int across2Len = acrossWord2.length();
                    int down1Len = downWord1.length();
                    int down2Len = downWord2.length();
                    int anchorCol = Math.max(across1Pos1, across2Pos1);
                    int anchorRow = Math.max(down1Pos1, down2Pos1);
                    int colGap = across1Pos2 - across1Pos1;
                    int rowGap = down1Pos2 - down1Pos1;
                    int height = Math.max(down1Len - down1Pos1, down2Len - down2Pos1) + anchorRow;
                    int width = across1Len - across1Pos1 + anchorCol;
                    startRow = (totalRows - height) / 2;
                    startCol = (totalCols - width) / 2;
                    for (int row = 0; row < height; row++) {
                        for (int col = 0; col < width; col++) {
                            String cellLetter = "";
                            if (row + 1 == anchorRow && col >= anchorCol - across1Pos1
                                    && col < anchorCol - across1Pos1 + across1Len) {
                                int index = col - anchorCol + across1Pos1;
                                cellLetter = acrossWord1.substring(index, index + 1);
                            } else if (row + 1 == anchorRow + rowGap && col >= anchorCol - across2Pos1
                                    && col < anchorCol - across2Pos1 + across2Len) {
                                int index = col - anchorCol + across2Pos1;
                                cellLetter = acrossWord2.substring(index, index + 1);
                            } else if (col + 1 == anchorCol && row >= anchorRow - down1Pos1
                                    && row < anchorRow - down1Pos1 + down1Len) {
                                int index = row - anchorRow + down1Pos1;
                                cellLetter = downWord1.substring(index, index + 1);
                            } else if (col + 1 == anchorCol + colGap && row >= anchorRow - down2Pos1
                                    && row < anchorRow - down2Pos1 + down2Len) {
                                int index = row - anchorRow + down2Pos1;
                                cellLetter = downWord2.substring(index, index + 1);
                            }
                            if (!cellLetter.equals("")) {
                                LinearLayout rowLayout = (LinearLayout) crossItemLayout.getChildAt(startRow + row);
                                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(startCol + col);
                                fillCell(cellLayout, cellLetter);
                            }
                        }
                    }
                    break;
                }
                // across1 starts in column 0 on row anchorRow. down1 crosses it at column
                // across1Pos1. down2 crosses it at column across1Pos2 and continues to across2,
                // which is rowGap rows lower and starts so that its letter across2Pos1 falls on
                // down2.
                case 7: {
                    int across1Len = acrossWord1.length();
                    int across2Len = acrossWord2.length();
                    int down1Len = downWord1.length();
                    int down2Len = downWord2.length();
                    int anchorRow = Math.max(down1Pos1, down2Pos1);
                    int tailCols = Math.max(across1Len - across1Pos2, across2Len - across2Pos1);
                    int rowGap = down2Pos2 - down2Pos1;
                    int height = Math.max(down1Len - down1Pos1, down2Len - down2Pos1) + anchorRow;
                    int width = tailCols + across1Pos2;
                    startRow = (totalRows - height) / 2;
                    startCol = (totalCols - width) / 2;
                    for (int row = 0; row < height; row++) {
                        for (int col = 0; col < width; col++) {
                            String cellLetter = "";
                            // The col < across1Len test keeps the substring inside across1 when
                            // the width, set by across2's tail, is larger.
                            if (row + 1 == anchorRow && col < across1Len) {
                                cellLetter = acrossWord1.substring(col, col + 1);
                            } else if (row + 1 == anchorRow + rowGap && col >= across1Pos2 - across2Pos1
                                    && col < across1Pos2 - across2Pos1 + across2Len) {
                                int index = col - across1Pos2 + across2Pos1;
                                cellLetter = acrossWord2.substring(index, index + 1);
                            } else if (col + 1 == across1Pos1 && row >= anchorRow - down1Pos1
                                    && row < anchorRow - down1Pos1 + down1Len) {
                                int index = row - anchorRow + down1Pos1;
                                cellLetter = downWord1.substring(index, index + 1);
                            } else if (col + 1 == across1Pos2 && row >= anchorRow - down2Pos1
                                    && row < anchorRow - down2Pos1 + down2Len) {
                                int index = row - anchorRow + down2Pos1;
                                cellLetter = downWord2.substring(index, index + 1);
                            }
                            if (!cellLetter.equals("")) {
                                LinearLayout rowLayout = (LinearLayout) crossItemLayout.getChildAt(startRow + row);
                                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(startCol + col);
                                fillCell(cellLayout, cellLetter);
                            }
                        }
                    }
                    break;
                }
                // across1 and across2 sit on rows anchorRow and anchorRow + rowGap. down2 at
                // anchorCol crosses both. down1 at anchorCol - colGap crosses only across1.
                // across1 is aligned by across1Pos2, its crossing with down2.
                case 8: {
                    int across1Len = acrossWord1.length();
                    int across2Len = acrossWord2.length();
                    int down1Len = downWord1.length();
                    int down2Len = downWord2.length();
                    // The column of down2 must leave room for across1's letters before its
                    // crossing with down2 and for across2's letters before its crossing.
                    int anchorCol = Math.max(across1Pos2, across2Pos1);
                    int anchorRow = Math.max(down1Pos1, down2Pos1);
                    int colGap = across1Pos2 - across1Pos1;
                    int tailCols = Math.max(across1Len - across1Pos2, across2Len - across2Pos1);
                    // The height counts only down2 from anchorRow downward.
                    int height = down2Len - down2Pos1 + anchorRow;
                    int width = tailCols + anchorCol;
                    startRow = (totalRows - height) / 2;
                    startCol = (totalCols - width) / 2;
                    int rowGap = down2Pos2 - down2Pos1;
                    for (int row = 0; row < height; row++) {
                        for (int col = 0; col < width; col++) {
                            String cellLetter = "";
                            if (row + 1 == anchorRow && col >= anchorCol - across1Pos2
                                    && col < anchorCol - across1Pos2 + across1Len) {
                                int index = col - anchorCol + across1Pos2;
                                cellLetter = acrossWord1.substring(index, index + 1);
                            } else if (row + 1 == anchorRow + rowGap && col >= anchorCol - across2Pos1
                                    && col < anchorCol - across2Pos1 + across2Len) {
                                int index = col - anchorCol + across2Pos1;
                                cellLetter = acrossWord2.substring(index, index + 1);
                            } else if (col + 1 == anchorCol - colGap && row >= anchorRow - down1Pos1
                                    && row < anchorRow - down1Pos1 + down1Len) {
                                int index = row - anchorRow + down1Pos1;
                                cellLetter = downWord1.substring(index, index + 1);
                            } else if (col + 1 == anchorCol && row >= anchorRow - down2Pos1
                                    && row < anchorRow - down2Pos1 + down2Len) {
                                int index = row - anchorRow + down2Pos1;
                                cellLetter = downWord2.substring(index, index + 1);
                            }
                            if (!cellLetter.equals("")) {
                                LinearLayout rowLayout = (LinearLayout) crossItemLayout.getChildAt(startRow + row);
                                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(startCol + col);
                                fillCell(cellLayout, cellLetter);
                            }
                        }
                    }
                    break;
                }
                // down2 starts in row 0 at column anchorCol, with across1 on its row down2Pos1 and
                // across2 on its row down2Pos2. down1, at anchorCol - colGap, crosses across2
                // only; it starts at down2Pos2 - down1Pos1, which puts its letter down1Pos1 on
                // across2's row.
                case 9: {
                    int across1Len = acrossWord1.length();
                    int across2Len = acrossWord2.length();
                    int down1Len = downWord1.length();
                    int down2Len = downWord2.length();
                    int anchorCol = Math.max(across1Pos1, across2Pos2);
                    int colGap = across2Pos2 - across2Pos1;
                    int tailCols = Math.max(across1Len - across1Pos1, across2Len - across2Pos2);
                    // The lowest extent is the larger of the two down tails below across2's row,
                    // plus that row's 1-based number.
                    int height = Math.max(down1Len - down1Pos1, down2Len - down2Pos2) + down2Pos2;
                    int width = tailCols + anchorCol;
                    startRow = (totalRows - height) / 2;
                    startCol = (totalCols - width) / 2;
                    for (int row = 0; row < height; row++) {
                        for (int col = 0; col < width; col++) {
                            String cellLetter = "";
                            if (row + 1 == down2Pos1 && col >= anchorCol - across1Pos1
                                    && col < anchorCol - across1Pos1 + across1Len) {
                                int index = col - anchorCol + across1Pos1;
                                cellLetter = acrossWord1.substring(index, index + 1);
                            } else if (row + 1 == down2Pos2 && col >= anchorCol - across2Pos2
                                    && col < anchorCol - across2Pos2 + across2Len) {
                                int index = col - anchorCol + across2Pos2;
                                cellLetter = acrossWord2.substring(index, index + 1);
                            } else if (col + 1 == anchorCol - colGap && row >= down2Pos2 - down1Pos1
                                    && row < down2Pos2 - down1Pos1 + down1Len) {
                                int index = row - down2Pos2 + down1Pos1;
                                cellLetter = downWord1.substring(index, index + 1);
                            } else if (col + 1 == anchorCol && row < down2Len) {
                                cellLetter = downWord2.substring(row, row + 1);
                            }
                            if (!cellLetter.equals("")) {
                                LinearLayout rowLayout = (LinearLayout) crossItemLayout.getChildAt(startRow + row);
                                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(startCol + col);
                                fillCell(cellLayout, cellLetter);
                            }
                        }
                    }
                    break;
                }
                // Uses the same placement formulas as case 6. Only the bounding box differs: the
                // height comes from down1 alone and the width from the longer across tail, so
                // shapes of this type are expected to fit that box.
                case 10: {
                    int across1Len = acrossWord1.length();
                    int across2Len = acrossWord2.length();
                    int down1Len = downWord1.length();
                    int down2Len = downWord2.length();
                    int anchorCol = Math.max(across1Pos1, across2Pos1);
                    int anchorRow = Math.max(down1Pos1, down2Pos1);
                    int colGap = across1Pos2 - across1Pos1;
                    int rowGap = down1Pos2 - down1Pos1;
                    int tailCols = Math.max(across1Len - across1Pos1, across2Len - across2Pos1);
                    int height = down1Len - down1Pos1 + anchorRow;
                    int width = tailCols + anchorCol;
                    startRow = (totalRows - height) / 2;
                    startCol = (totalCols - width) / 2;
                    for (int row = 0; row < height; row++) {
                        for (int col = 0; col < width; col++) {
                            String cellLetter = "";
                            if (row + 1 == anchorRow && col >= anchorCol - across1Pos1
                                    && col < anchorCol - across1Pos1 + across1Len) {
                                int index = col - anchorCol + across1Pos1;
                                cellLetter = acrossWord1.substring(index, index + 1);
                            } else if (row + 1 == anchorRow + rowGap && col >= anchorCol - across2Pos1
                                    && col < anchorCol - across2Pos1 + across2Len) {
                                int index = col - anchorCol + across2Pos1;
                                cellLetter = acrossWord2.substring(index, index + 1);
                            } else if (col + 1 == anchorCol && row >= anchorRow - down1Pos1
                                    && row < anchorRow - down1Pos1 + down1Len) {
                                int index = row - anchorRow + down1Pos1;
                                cellLetter = downWord1.substring(index, index + 1);
                            } else if (col + 1 == anchorCol + colGap && row >= anchorRow - down2Pos1
                                    && row < anchorRow - down2Pos1 + down2Len) {
                                int index = row - anchorRow + down2Pos1;
                                cellLetter = downWord2.substring(index, index + 1);
                            }
                            if (!cellLetter.equals("")) {
                                LinearLayout rowLayout = (LinearLayout) crossItemLayout.getChildAt(startRow + row);
                                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(startCol + col);
                                fillCell(cellLayout, cellLetter);
                            }
                        }
                    }
                    break;
                }
                // down1 starts in row 0 at anchorCol, with across1 on its row down1Pos1 and
                // across2 on its row down1Pos2. down2, at anchorCol + colGap, crosses across2 only
                // and starts where its letter down2Pos1 lands on across2's row.
                case 11: {
                    int across1Len = acrossWord1.length();
                    int across2Len = acrossWord2.length();
                    int down1Len = downWord1.length();
                    int down2Len = downWord2.length();
                    int anchorCol = Math.max(across1Pos1, across2Pos1);
                    int colGap = across2Pos2 - across2Pos1;
                    int tailCols = Math.max(across1Len - across1Pos1, across2Len - across2Pos1);
                    // Rows below across2 come from whichever of down1 or down2 reaches further
                    // past that row, plus the 1-based across2 row.
                    int height = Math.max(down1Len - down1Pos2, down2Len - down2Pos1) + down1Pos2;
                    int width = tailCols + anchorCol;
                    startRow = (totalRows - height) / 2;
                    startCol = (totalCols - width) / 2;
                    for (int row = 0; row < height; row++) {
                        for (int col = 0; col < width; col++) {
                            String cellLetter = "";
                            if (row + 1 == down1Pos1 && col >= anchorCol - across1Pos1
                                    && col < anchorCol - across1Pos1 + across1Len) {
                                int index = col - anchorCol + across1Pos1;
                                cellLetter = acrossWord1.substring(index, index + 1);
                            } else if (row + 1 == down1Pos2 && col >= anchorCol - across2Pos1
                                    && col < anchorCol - across2Pos1 + across2Len) {
                                int index = col - anchorCol + across2Pos1;
                                cellLetter = acrossWord2.substring(index, index + 1);
                            } else if (col + 1 == anchorCol && row < down1Len) {
                                cellLetter = downWord1.substring(row, row + 1);
                            } else if (col + 1 == anchorCol + colGap && row >= down1Pos2 - down2Pos1
                                    && row < down1Pos2 - down2Pos1 + down2Len) {
                                int index = row - down1Pos2 + down2Pos1;
                                cellLetter = downWord2.substring(index, index + 1);
                            }
                            if (!cellLetter.equals("")) {
                                LinearLayout rowLayout = (LinearLayout) crossItemLayout.getChildAt(startRow + row);
                                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(startCol + col);
                                fillCell(cellLayout, cellLetter);
                            }
                        }
                    }
                    break;
                }
                // Case 1 with a third down word: three down words hang from one across word at its
                // columns across1Pos1, across1Pos2 and across1Pos3. The across row is the largest
                // of the three crossing positions.
                case 12: {
                    int across1Len = acrossWord1.length();
                    int down1Len = downWord1.length();
                    int down2Len = downWord2.length();
                    int down3Len = downWord3.length();
                    // Example: crossing positions 2, 4 and 1 give anchorRow 4, so the second down
                    // word starts at row 0 and the others start lower.
                    int anchorRow = Math.max(Math.max(down1Pos1, down2Pos1), down3Pos1);
                    int height = Math.max(Math.max(down1Len - down1Pos1, down2Len - down2Pos1), down3Len - down3Pos1)
                            + anchorRow;
                    startRow = (totalRows - height) / 2;
                    startCol = (totalCols - across1Len) / 2;
                    for (int row = 0; row < height; row++) {
                        for (int col = 0; col < across1Len; col++) {
                            String cellLetter = "";
                            if (row + 1 == anchorRow && col < across1Len) {
                                cellLetter = acrossWord1.substring(col, col + 1);
                            } else if (col + 1 == across1Pos1 && row >= anchorRow - down1Pos1
                                    && row < anchorRow - down1Pos1 + down1Len) {
                                int index = row - anchorRow + down1Pos1;
                                cellLetter = downWord1.substring(index, index + 1);
                            } else if (col + 1 == across1Pos2 && row >= anchorRow - down2Pos1
                                    && row < anchorRow - down2Pos1 + down2Len) {
                                int index = row - anchorRow + down2Pos1;
                                cellLetter = downWord2.substring(index, index + 1);
                            } else if (col + 1 == across1Pos3 && row >= anchorRow - down3Pos1
                                    && row < anchorRow - down3Pos1 + down3Len) {
                                int index = row - anchorRow + down3Pos1;
                                cellLetter = downWord3.substring(index, index + 1);
                            }
                            if (!cellLetter.equals("")) {
                                LinearLayout rowLayout = (LinearLayout) crossItemLayout.getChildAt(startRow + row);
                                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(startCol + col);
                                fillCell(cellLayout, cellLetter);
                            }
                        }
                    }
                    break;
                }
                // Case 2 with a third across word: three across words cross one down word at its
                // rows down1Pos1, down1Pos2 and down1Pos3. All of them are aligned on the shared
                // column anchorCol.
                case 13: {
                    int across1Len = acrossWord1.length();
                    int across2Len = acrossWord2.length();
                    int across3Len = acrossWord3.length();
                    int down1Len = downWord1.length();
                    // The down word's column is the largest of the three across crossing
                    // positions, so no across word starts left of column 0.
                    int anchorCol = Math.max(Math.max(across1Pos1, across2Pos1), across3Pos1);
                    int width = Math.max(Math.max(across1Len - across1Pos1, across2Len - across2Pos1),
                            across3Len - across3Pos1) + anchorCol;
                    startRow = (totalRows - down1Len) / 2;
                    startCol = (totalCols - width) / 2;
                    for (int row = 0; row < down1Len; row++) {
                        for (int col = 0; col < width; col++) {
                            String cellLetter = "";
                            if (row + 1 == down1Pos1 && col >= anchorCol - across1Pos1
                                    && col < anchorCol - across1Pos1 + across1Len) {
                                int index = col - anchorCol + across1Pos1;
                                cellLetter = acrossWord1.substring(index, index + 1);
                            } else if (row + 1 == down1Pos2 && col >= anchorCol - across2Pos1
                                    && col < anchorCol - across2Pos1 + across2Len) {
                                int index = col - anchorCol + across2Pos1;
                                cellLetter = acrossWord2.substring(index, index + 1);
                            } else if (row + 1 == down1Pos3 && col >= anchorCol - across3Pos1
                                    && col < anchorCol - across3Pos1 + across3Len) {
                                int index = col - anchorCol + across3Pos1;
                                cellLetter = acrossWord3.substring(index, index + 1);
                            } else if (col + 1 == anchorCol && row < down1Len) {
                                cellLetter = downWord1.substring(row, row + 1);
                            }
                            if (!cellLetter.equals("")) {
                                LinearLayout rowLayout = (LinearLayout) crossItemLayout.getChildAt(startRow + row);
                                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(startCol + col);
                                fillCell(cellLayout, cellLetter);
                            }
                        }
                    }
                    break;
                }
                // An unknown type, including -1 from a missing value, places nothing. buildBoard
                // then runs on an empty cellViews and makes no tray tiles.
                default:
                    break;
            }

            // Must run after the switch, because it shuffles and consumes the cellViews list that
            // fillCell has just filled.
            buildBoard();
            // The waiting popup from startNewGame closes only after the board is ready.
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }

        }

    }

    /**
     * Marks one grid cell as part of the puzzle. The letter goes into a new CellTag label while
     * the cell's text stays blank; buildBoard later decides whether to show it. The cell's
     * TextView is also added to cellViews.
     */
    public final void fillCell(LinearLayout targetCellLayout, String letterTag) {
        // getChildAt returns null for a column past the end of a row, so such a cell is skipped
        // and not added to cellViews.
        if (targetCellLayout == null) return;
        TextView cellTextView = (TextView) targetCellLayout.getChildAt(0);
        CellTag cellTag = new CellTag();
        cellTag.label = letterTag;
        cellTextView.setTag(cellTag);
        // Each grid cell is visited once per reply and only one branch matches it, so a cell
        // enters the list at most once.
        cellViews.add(cellTextView);
        // Text size unit 2 is scaled pixels (sp), and color -1 is opaque white.
        cellTextView.setTextSize(2, 16.0f);
        cellTextView.setTextColor(-1);
        cellTextView.setTypeface(Typeface.MONOSPACE);
        // The cell is made a square of cellSize pixels; a cellSize of 0 would give it no visible
        // area.
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(this.cellSize, this.cellSize);
        cellParams.gravity = 17;  // center both horizontal and vertical
        cellTextView.setGravity(17);
        cellTextView.setLayoutParams(cellParams);
    }

    /**
     * Ends any previous round and requests a new puzzle. It dismisses the popup, cancels the
     * timer, blanks the words, clears the old grid letters, tray and twins, shows a waiting popup,
     * sends request 125, and resets the background and counters.
     */
    public final void startNewGame() {
        // Dismissed before a new popup is created, so a retry never leaves two popups on screen.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        acrossWord1 = "";
        acrossHint1 = "";

        acrossWord2 = "";
        acrossHint2 = "";

        acrossWord3 = "";
        acrossHint3 = "";

        downWord1 = "";
        downHint1 = "";

        downWord2 = "";
        downHint2 = "";

        downWord3 = "";
        downHint3 = "";

        timer = null;
        // Old grid cells are blanked in place; the list itself is replaced when the next reply
        // arrives in onServerResponse.
        if (cellViews != null) {
            for (int i = 0; i < cellViews.size(); ++i) {
                TextView tv = (TextView) cellViews.get(i);
                if (tv != null) {
                    tv.setBackground(null);
                    tv.setText("");
                }
            }
        }
        if (tipViews != null) {
            tipViews.clear();
        }
        // Tray rows from buildBoard are discarded, and buildBoard adds new rows for the next
        // reply.
        answerLayout.removeAllViews();
        // Hidden twins from the previous round carry a CellTag and are removed from dragLayout.
        for (int i = dragLayout.getChildCount() - 1; i >= 0; i--) {
            if (dragLayout.getChildAt(i).getTag() instanceof CellTag) {
                dragLayout.removeViewAt(i);
            }
        }

        // Width and height -2 wrap the content, and gravity 17 centers the popup over the
        // activity's decor view. Its reference stays in popupWindow so that onServerResponse or
        // onDestroyView can dismiss it.
        popupWindow = new PopupWindow();
        popupWindow.setHeight(-2);
        popupWindow.setWidth(-2);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(View.inflate(this.getActivity(), R.layout.popwindow_waiting, null));
        popupWindow.showAtLocation(this.requireActivity().getWindow().getDecorView(), 17, 0, 0);

        // The funcid value matches the response code that onServerResponse handles. All parameters
        // are in the map before signRequest is called, and mode and url are set before the task
        // runs on the shared executor.
        HttpRequestTask request = new HttpRequestTask(mainActivity);
        String responseCode = String.valueOf(125);
        String bookId = GameState.gameId;
        String levelIndex = String.valueOf(GameState.levelIndex);
        // The level index is taken from GameState when the request is sent, so the level fetched
        // is the one current at the start of the round.
        HashMap paramMap = StringHelper.singletonMap("funcid", responseCode);
        StringHelper.putIntAndString(MainApp.session.bookId, paramMap, "bookid", "unitid", bookId);
        paramMap.put("index", levelIndex);
        paramMap.put("type", "-1");
        request.signRequest(paramMap);
        request.mode = 1;
        request.url = "https://app.example/v3/game/gamecross";
        String[] params = new String[0];
        request.executeOnExecutor(HttpRequestTask.cachedExecutor, params);

        // nextInt(29) yields 0 to 28, used directly as an index into BitmapUtils.gameBackgrounds.
        int bgIndex = (new Random()).nextInt(29);
        this.gridLayout.setBackgroundResource(BitmapUtils.gameBackgrounds[bgIndex]);
        // Counters are reset while the request is still pending, so the score line shows "--"
        // until play changes them.
        this.elapsedMillis = 0L;
        this.totalCount = 0;
        this.correctCount = 0;
        this.initialScore = GameState.correctAnswers;

        // Refreshes both text views at once, so the reset values appear immediately.
        this.updateScoreText();
    }

    /**
     * Decides which placed letters are shown in the grid and makes a tray tile for each one that
     * is hidden. It needs cellViews from onServerResponse, a positive columnCount and a usable
     * cellSize, and it appends tiles to tipViews and twins to dragLayout.
     */
    public final void buildBoard() {
        // Shuffling first means that both the random picks and the tray order are independent of
        // where the letters sit in the grid.
        Collections.shuffle(cellViews);
        int size = cellViews.size();
        int removeCount;
        // The -100 category scales the shown count down as the level rises. Other categories use a
        // flat percentage of the cell count.
        if (GameState.categoryId == -100) {
            BookState session = MainApp.session;
            double weighted = session.targetPercent * size;
            // Example: 10 cells, targetPercent 50 and decayBase 90 at levelIndex 2 give 0.81 × 500
            // / 100 = 4.05, which is truncated to 4 shown letters.
            removeCount = (int) (Math.pow(session.decayBase / 100.0, GameState.levelIndex) * weighted / 100.0);
        } else {
            // Integer arithmetic truncates: 50 percent of 7 cells gives 3.
            removeCount = MainApp.session.targetPercent * size / 100;
        }

        // The cap keeps at least one letter hidden. For example, 10 cells at 100 percent become 7
        // shown letters. With 0 cells the result stays 0, and nextInt is never called.
        if (removeCount >= size) {
            removeCount = (int) (size * 0.7);
        }

        // Pick distinct cells whose letters are shown from the start
        int[] removedIndices = new int[removeCount];
        int removed = 0;
        // Rejection sampling draws until removeCount distinct indices are found; a repeat restarts
        // the outer loop through the label. It ends because removeCount is below size whenever
        // size is positive.
        pick:
        while (removed < removeCount) {
            int random = new Random().nextInt(size);
            for (int j = 0; j < removed; j++) {
                if (removedIndices[j] == random) {
                    continue pick;
                }
            }
            removedIndices[removed] = random;
            removed++;
        }

        // Reset before the loop, because row wrapping below depends on it starting at 0.
        this.placedCount = 0;
        LinearLayout softRow = null;

        for (int i = 0; i < this.cellViews.size(); ++i) {
            TextView cell = (TextView) this.cellViews.get(i);
            if (cell != null) {
                CellTag tag = (CellTag) cell.getTag();
                if (tag != null) {
                    boolean isRemoved = false;
                    for (int j = 0; j < removeCount; j++) {
                        if (removedIndices[j] == i) {
                            isRemoved = true;
                            break;
                        }
                    }

                    // State -1 marks a letter shown from the start: its label becomes the text and
                    // it keeps the default background.
                    if (isRemoved) {
                        tag.state = -1;
                        cell.setBackgroundResource(R.drawable.shape_gameitem_default);
                        cell.setText(tag.label);
                    } else {
                        // State 1 marks a blank cell the player must fill; its letter goes into
                        // the tray instead.
                        tag.state = 1;
                        cell.setText("");
                        cell.setBackgroundResource(R.drawable.shape_gameitem_select);
                        // A new horizontal tray row starts every columnCount tiles. Example:
                        // columnCount 5 and 7 hidden letters give rows of 5 and 2.
                        if (this.placedCount % this.columnCount == 0) {
                            softRow = new LinearLayout(this.mainActivity);
                            softRow.setOrientation(0);
                            softRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                            this.answerLayout.addView(softRow);
                        }

                        if (softRow == null) {
                            continue;
                        }

                        this.placedCount++;
                        int dp1 = this.getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
                        // Each tile sits in a container with width 0 and weight 1, so all tiles in
                        // a row share its width equally.
                        LinearLayout dragCell = new LinearLayout(this.mainActivity);
                        dragCell.setOrientation(1);
                        LinearLayout.LayoutParams dragCellParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
                        dragCellParams.setMargins(dp1, dp1, dp1, dp1);
                        dragCellParams.gravity = 17;
                        dragCell.setGravity(17);
                        dragCell.setPadding(dp1, dp1, dp1, dp1);
                        dragCell.setLayoutParams(dragCellParams);
                        softRow.addView(dragCell);
                        TextView softTextView = new TextView(this.mainActivity);
                        LinearLayout.LayoutParams softParams = new LinearLayout.LayoutParams(this.cellSize, this.cellSize);
                        softParams.gravity = 17;
                        softTextView.setGravity(17);
                        softTextView.setLayoutParams(softParams);
                        softTextView.setTextSize(2, 16.0F);
                        softTextView.setTextColor(-1);
                        softTextView.setTypeface(Typeface.MONOSPACE);
                        softTextView.setText(tag.label);
                        softTextView.setBackgroundResource(R.drawable.shape_gameitem_default);
                        dragCell.addView(softTextView);
                        // The twin shares softParams with the tray view, so both are cellSize
                        // squares. It goes into dragLayout, not the tray.
                        TextView pressTextView = new TextView(this.mainActivity);
                        softParams.gravity = 17;
                        pressTextView.setGravity(17);
                        pressTextView.setLayoutParams(softParams);
                        pressTextView.setTextSize(2, 16.0F);
                        pressTextView.setTextColor(-1);
                        pressTextView.setTypeface(Typeface.MONOSPACE);
                        pressTextView.setText(tag.label);
                        pressTextView.setBackgroundResource(R.drawable.shape_gameitem_press);
                        // Visibility 4 is View.INVISIBLE: the twin takes no visible space until
                        // something changes its visibility.
                        pressTextView.setVisibility(4);
                        this.dragLayout.addView(pressTextView);
                        // The two tags point at each other through pairView and carry the same
                        // label and state 6, so code holding either view can find the other.
                        CellTag softTag = new CellTag();
                        softTag.pairView = pressTextView;
                        softTag.state = 6;
                        softTag.label = tag.label;
                        softTextView.setTag(softTag);
                        CellTag pressTag = new CellTag();
                        pressTag.pairView = softTextView;
                        pressTag.state = 6;
                        pressTag.label = tag.label;
                        pressTextView.setTag(pressTag);
                        // Only the tray view is recorded; its twin is reached through its tag.
                        this.tipViews.add(softTextView);
                    }
                }
            }
        }

        // Only the last row can be short. It is padded with Spaces that have the same weight and
        // margins, so its tiles match the width of tiles in full rows; for a full row extra is 0.
        if (softRow != null) {
            int dp1 = this.getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
            int extra = this.columnCount - softRow.getChildCount();

            for (int k = 0; k < extra; ++k) {
                View spacer = new Space(this.mainActivity);
                ViewGroup.MarginLayoutParams spaceParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
                spaceParams.setMargins(dp1, dp1, dp1, dp1);
                spacer.setPadding(dp1, dp1, dp1, dp1);
                spacer.setLayoutParams(spaceParams);
                softRow.addView(spacer);
            }
        }
    }

    /**
     * Ends a round. It plays a sound, stops the timer, reports the result to the server with code
     * 124, and shows a result popup whose confirm action goes through a ConfirmActionListener
     * built with this fragment.
     */
    public final void finishRound(boolean isCorrect) {
        if (isCorrect) {
            BaseActivity activity = this.mainActivity;
            MediaPlayer player = activity.failSoundPlayer;
            if (player != null && MainApp.settings.soundOn) {
                player.seekTo(0);
                activity.failSoundPlayer.start();
            }
        } else {
            this.mainActivity.playSuccessSound();
        }

        // The timer is stopped before the popup, so no tick changes the texts that the popup
        // copies.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        // In the -100 category the reported values are the level number and the overall rate;
        // otherwise they are the elapsed seconds and this round's rate. Both are sent as strings.
        String rateText;
        String progressText;
        if (GameState.categoryId == -100) {
            int answered = GameState.totalAnswers;
            // The rate is sent in hundredths of a percent: 3 correct out of 4 sends "7500". Zero
            // answers send "0" instead of dividing.
            rateText = answered != 0 ? String.valueOf(Math.round(GameState.correctAnswers * 10000.0 / answered)) : "0";
            progressText = String.valueOf(GameState.levelIndex + 1);
        } else {
            rateText = this.totalCount == 0 ? "0"
                    : String.valueOf(Math.round(this.correctCount * 10000.0 / this.totalCount));
            long elapsed = this.elapsedMillis;
            // Milliseconds become rounded seconds: 12500 sends "13".
            progressText = elapsed != 0L ? String.valueOf(Math.round(elapsed / 1000.0)) : "0";
        }

        (new HttpRequestTask(this.mainActivity)).submitGameLinkFinish(String.valueOf(124), GameState.gameId,
                progressText, rateText, String.valueOf(MainApp.session.gameMode));
        // In category -100 mode, resultMode is -1 when isCorrect is true and 1 otherwise. In other
        // modes, it is 1 while categoryId is below the last index of GameState.gameItems,
        // and 0 at or past it.
        int resultMode;
        String message;
        if (GameState.categoryId == -100) {
            resultMode = isCorrect ? -1 : 1;
            message = "您一共连过了" + (GameState.levelIndex + 1) + "关!";
        } else {
            // gameItems must not be empty for this test to be meaningful; with one item,
            // categoryId 0 gives resultMode 0.
            resultMode = GameState.categoryId < GameState.gameItems.size() - 1 ? 1 : 0;
            message = this.timeView.getText().toString();
        }

        // The rate text is read from the view, so it reflects the last updateScoreText call, not
        // the values just sent.
        PopupController popupController = new PopupController(this.mainActivity, message,
                this.rateView.getText().toString(), resultMode, new ConfirmActionListener(4, this));
        popupController.show();
    }

    /**
     * Rebuilds the accuracy line and the time line from the counters. The -100 category reads
     * GameState totals and shows the level number; other categories read this fragment's counters
     * and show elapsed time.
     */
    public final void updateScoreText() {
        // "--" remains when there are no answers yet, which avoids a division by zero.
        String rateText = "正确率  --";
        if (GameState.categoryId == -100) {
            if (GameState.totalAnswers != 0) {
                // Example: 3 of 4 correct formats as 75.00% under the "0.00%" pattern.
                rateText = "正确率  " + (new DecimalFormat("0.00%")).format(
                        GameState.correctAnswers * 1.0 / GameState.totalAnswers);
            }
        } else if (this.totalCount != 0) {
            rateText = "正确率  " + (new DecimalFormat("0.00%")).format(
                    this.correctCount * 1.0 / this.totalCount);
        }

        this.rateView.setText(rateText);
        String prefix;
        // The -100 prefix shows a 1-based level, so levelIndex 0 displays as 1.
        if (GameState.categoryId == -100) {
            prefix = "第" + (GameState.levelIndex + 1) + "关  剩下";
        } else {
            prefix = "用时";
        }

        String timeText;
        long elapsed = this.elapsedMillis;
        // Zero elapsed time shows "--" rather than 0:00.000.
        if (elapsed == 0L) {
            timeText = StringHelper.concat(prefix, "  --");
        } else {
            // Example: 75250 ms gives minutes 1 and remainder 15250, which formats as 1:15.250.
            long minutes = elapsed / 60000L;
            long remainder = elapsed % 60000L;
            // The "00.000" pattern pads seconds to two digits, so 5250 ms shows as 05.250.
            timeText = prefix + "  " + minutes + ":" + new DecimalFormat("00.000").format(remainder * 1.0 / 1000.0);
        }

        this.timeView.setText(timeText);
    }

    /**
     * Inflates the game layout and sets the inherited title. attachToRoot is false because the
     * fragment manager adds the returned view itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        this.title = "GameCross";
        return inflater.inflate(R.layout.fragment_gamecross, parent, false);
    }

    /**
     * Closes the popup and stops the timer when the view goes away, so neither outlives the window
     * it belongs to.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // A popup still showing when its window is gone would leak that window, so it is dismissed
        // here.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        // Cancelling here stops timer callbacks from updating views that no longer exist.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }
}

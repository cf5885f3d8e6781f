/*
 * Touch handler for the exerType3 screen with two roles picked by mode. In mode 0 it restyles the
 * play button, plays the exercise audio from the current book's audio folder and then runs
 * exerType3.checkAnswer. In any other mode it drives drag and drop between answerContainer and
 * questionContainer. A status TextView is moved instead of the block itself: owner.statusText
 * holds the one being carried, and owner.dirty and owner.score hold the last raw touch point
 * between events. Answer blocks, status views and filled question items are linked to each other
 * through view tags.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.io.IOException;
import app.pay.AddWordClickListener;
import app.text.StringHelper;

// mode 为 0 时处理播放按钮的触摸；其它时候处理答案块的拖放：
// 按下时取出答案块（或从问题项上取回已放入的答案），移动时跟随手指，抬起时放到重叠面积最大的问题项上
public final class ExerType3Holder implements View.OnTouchListener {
    /**
     * 0 selects the play-button behaviour; every other value selects drag and drop.
     */
    public final int mode;
    public final exerType3 owner;

    public ExerType3Holder(exerType3 host, int mode) {
        owner = host;
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                // 按下时切换背景；抬起时播放音频并判定答案
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.gradual_primary_d);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundResource(R.drawable.gradual_primary);
                    // A cancelled gesture only restores the background; no audio plays and no
                    // check runs.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        break;
                    }
                    // 播放音频
                    String audioName = owner.exercise.audioFile;
                    // Names of three characters or fewer count as no audio, so only the click
                    // sound plays; the answer check below still runs.
                    if (audioName == null || audioName.length() <= 3) {
                        owner.mainActivity.playClickSound();
                    }
                    else {
                        // Without a player no sound plays at all, not even the click sound.
                        if (owner.mediaPlayer != null) {
                            // 如果控件正在播放声音，则停下来
                            if (owner.mediaPlayer.isPlaying()) {
                                owner.mediaPlayer.stop();
                            }
                            // reset returns the player to its idle state so setDataSource can be
                            // called again after an earlier file.
                            owner.mediaPlayer.reset();
                            try {
                                // The path is filesDirPath, then /book plus the session bookId,
                                // then /audio/ and the file name. prepare is synchronous, so start
                                // runs only once the file is ready, and an IOException from these
                                // calls is only printed.
                                owner.mediaPlayer.setDataSource(MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/" + audioName);
                                owner.mediaPlayer.prepare();
                                owner.mediaPlayer.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // This runs on every up, whatever happened with the audio.
                    exerType3.checkAnswer(owner);
                    // Work built with 13 and this handler is queued on dragLayout, to run after
                    // the current event has been handled.
                    owner.dragLayout.post(new AddWordClickListener(13, this));
                }

                break;

            default:
                // Masked actions keep pointer index bits out of the comparison; secondary-pointer
                // events fall to the default branch and are not consumed.
                int actionMasked = event.getActionMasked();
                switch (actionMasked)
                {
                    case MotionEvent.ACTION_DOWN:
                        // 根据点击位置，应查找出属于哪一块
                        float clickX = event.getRawX();
                        float clickY = event.getRawY();
                        TextView block=null;
                        // Hit tests compare raw screen coordinates with each child's on-screen box
                        // using strict bounds, so a touch exactly on an edge misses; the first
                        // child hit wins.
                        int[] outLocation = new int[2];
                        int iCount = owner.answerContainer.getChildCount();
                        for(int i = 0; i< iCount; i++)
                        {
                            TextView tmpBlock = (TextView)owner.answerContainer.getChildAt(i);
                            tmpBlock.getLocationOnScreen(outLocation);
                            float tmpX = outLocation[0];
                            float tmpY = outLocation[1];
                            float maxX = tmpX + tmpBlock.getWidth();
                            float maxY = tmpY + tmpBlock.getHeight();
                            if(clickX > tmpX && clickX < maxX && clickY > tmpY && clickY < maxY)
                            {
                                block = tmpBlock;
                                break;
                            }
                        }

                        if(block != null)
                        {
                            // An answer block's tag is its status view, and that status view's tag
                            // is read back as the answer block when the drag ends.
                            TextView statusTv = (TextView)block.getTag();
                            // A touch on an already hidden answer block starts no drag.
                            if(block.getVisibility() != View.INVISIBLE)
                            {
                                // 顺序答案块设为不可见
                                block.setVisibility(View.INVISIBLE);
                                // 目前操作的状态块跟随答案容器定位
                                float x1 = owner.answerContainer.getX();
                                x1 += block.getX();
                                statusTv.setX(x1);
                                float y1 = owner.answerContainer.getY();
                                y1 += block.getY();
                                statusTv.setY(y1);
                                statusTv.setVisibility(View.VISIBLE);
                                // 目前操作的状态块坐标设为新原坐标
                                owner.statusText = statusTv;
                                // dirty and score take the touch point that the first move is
                                // measured from.
                                owner.dirty = event.getRawX();
                                owner.score = event.getRawY();
                            }
                        }
                        else
                        {
                            // A touch outside every answer block may instead pick up an answer
                            // already placed in a question item.
                            iCount = owner.questionContainer.getChildCount();
                            // block is cleared on each miss, so after the loop it is non-null only
                            // for a hit.
                            for(int i = 0; i< iCount; i++)
                            {
                                block = (TextView)owner.questionContainer.getChildAt(i);
                                block.getLocationOnScreen(outLocation);
                                float tmpX = outLocation[0];
                                float tmpY = outLocation[1];
                                float maxX = tmpX + block.getWidth();
                                float maxY = tmpY + block.getHeight();
                                if(clickX > tmpX && clickX < maxX && clickY > tmpY && clickY < maxY)
                                {
                                    break;
                                }
                                else
                                    block = null;
                            }

                            // Only a visible question item whose tag holds a status view, meaning
                            // one filled by an earlier drop, can be emptied.
                            if(block != null && block.getTag() instanceof  TextView && block.getVisibility() != View.INVISIBLE)
                            {
                                TextView statusTv = (TextView)block.getTag();
                                TextView answerTv = (TextView)statusTv.getTag();

                                // 将问题项还原为空格
                                String sourceTxt = block.getText().toString();
                                // A trailing mark among the eight ASCII and full-width punctuation
                                // signs is kept, so an item reading go? turns back into _____?.
                                String symbol = sourceTxt.substring(sourceTxt.length() - 1);
                                if(symbol.equals(".") || symbol.equals("?") || symbol.equals("!") || symbol.equals(",") || symbol.equals("。") || symbol.equals("？") || symbol.equals("！") || symbol.equals("，"))
                                    block.setText("_____" + symbol);
                                else
                                    block.setText("_____");
                                // Clearing the tag marks the item as empty for later drops and
                                // touches.
                                block.setTag(null);
                                // 将问题项的关联状态块置为可见
                                float x = owner.questionContainer.getX();
                                x += block.getX();
                                statusTv.setX(x);
                                float y1 = owner.questionContainer.getY();
                                y1 += block.getY();
                                statusTv.setY(y1);
                                statusTv.setVisibility(View.VISIBLE);
                                // The answer block stays hidden while its status view is carried.
                                answerTv.setVisibility(View.INVISIBLE);
                                // 目前操作的状态块坐标设为新原坐标
                                owner.statusText = statusTv;
                                owner.dirty = event.getRawX();
                                owner.score = event.getRawY();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 将状态块移动差值位置
                        if(owner.statusText != null)
                        {
                            // The deltas are old minus new, and subtracting them adds the finger's
                            // movement: going from raw x 300 to 320 gives -20, so the view's x
                            // grows by 20.
                            float x = owner.dirty - event.getRawX();
                            float y = owner.score - event.getRawY();
                            float y1 = owner.statusText.getY();
                            y1 -= y;
                            float x1 = owner.statusText.getX();
                            x1 -= x;
                            // y is clamped to the range 0 to questionCount minus the view height,
                            // and x to 0 to pendingIndex minus the view width, so the far edges
                            // never pass those values.
                            if(y1 < 0)
                                y1 = 0;
                            else if(y1 > owner.questionCount - owner.statusText.getHeight())
                                y1 = owner.questionCount - owner.statusText.getHeight();
                            if(x1 < 0)
                                x1 = 0;
                            else if(x1 > owner.pendingIndex - owner.statusText.getWidth())
                                x1 = owner.pendingIndex - owner.statusText.getWidth();
                            owner.statusText.setX(x1);
                            owner.statusText.setY(y1);
                            // The current point becomes the base for the next move, so each step
                            // moves only by its own delta.
                            owner.dirty = event.getRawX();
                            owner.score = event.getRawY();
                            return true;
                        }
                        // Moves with nothing picked up are not consumed.
                        return false;
                    case MotionEvent.ACTION_CANCEL:

                        // A cancel shows the answer block again and drops the carried status view;
                        // question items stay as they are, so one emptied on pickup remains empty.
                        if(owner.statusText != null)
                        {
                            ((TextView)owner.statusText.getTag()).setVisibility(View.VISIBLE);
                            owner.statusText.setVisibility(View.INVISIBLE);
                            owner.statusText = null;
                            return true;
                        }
                        return false;

                    case MotionEvent.ACTION_UP:
                        if(owner.statusText != null)
                        {
                            Rect droptRect = new Rect();
                            // Areas come from the visible on-screen rectangles, so clipped parts
                            // do not count.
                            owner.statusText.getGlobalVisibleRect(droptRect);
                            double selfArea = droptRect.width() * droptRect.height();
                            iCount = owner.questionContainer.getChildCount();
                            double selectWeight=0;
                            double selectArea=0;
                            int selectIndex = 0;
                            double tmpBlockArea=0;
                            // The item with the largest overlap wins; on a tie the earlier item is
                            // kept because the comparison is strict.
                            for(int i = 0; i < iCount; i++)
                            {
                                TextView tmpBlock  = (TextView)owner.questionContainer.getChildAt(i);
                                Rect tmpRect = new Rect();
                                tmpBlock.getGlobalVisibleRect(tmpRect);

                                // 与该问题项的重叠面积
                                tmpBlockArea = BitmapUtils.rectOverlapArea(droptRect, tmpRect);
                                if(tmpBlockArea > selectWeight)
                                {
                                    selectWeight = tmpBlockArea;
                                    selectArea = tmpRect.height() * tmpRect.width();
                                    selectIndex = i;
                                }
                            }
                            // A drop needs more than one square pixel of overlap and that overlap
                            // must exceed half of either the carried view or the target. Example:
                            // a 100 by 40 view (4000) over a 200 by 40 item (8000) with 1200
                            // overlap fails both halves, 2000 and 4000, and snaps back; with 2400
                            // overlap it beats 2000 and lands.
                            if(selectWeight > 1 && (selectWeight > selfArea * 0.5 || selectWeight > selectArea * 0.5))
                            {
                                block = (TextView)owner.questionContainer.getChildAt(selectIndex);
                            }
                            else
                                block = null;
                            if(block != null)
                            {
                                // attempts counts each accepted drop, including one that replaces
                                // an earlier answer.
                                owner.attempts++;

                                // Dropping onto a filled item shows that item's previous answer
                                // block again and hides its status view, so the old answer returns
                                // among the answers.
                                if(block.getTag() != null)
                                {
                                    TextView tmpTxt = (TextView)block.getTag();
                                    ((TextView)tmpTxt.getTag()).setVisibility(View.VISIBLE);
                                    tmpTxt.setVisibility(View.INVISIBLE);
                                }
                                // 将问题项置为新答案
                                block.setTag(owner.statusText);
                                String refText = block.getText().toString();
                                String sourceText = owner.statusText.getText().toString();
                                // The target's trailing punctuation is carried over, so dropping
                                // go onto _____? shows go?.
                                String symbol = refText.substring(refText.length() - 1);
                                if(symbol.equals(".") || symbol.equals("?") || symbol.equals("!") || symbol.equals(",") || symbol.equals("。") || symbol.equals("？") || symbol.equals("！") || symbol.equals("，"))
                                    block.setText(StringHelper.concat(sourceText, symbol));
                                else
                                    block.setText(sourceText);

                                // 隐藏状态块
                                ((TextView)owner.statusText.getTag()).setVisibility(View.INVISIBLE);
                                owner.statusText.setVisibility(View.INVISIBLE);
                                owner.statusText = null;
                                // postInvalidate requests a redraw of the container; work built
                                // with 14 and this handler is then queued on dragLayout to run
                                // after this event.
                                owner.questionContainer.postInvalidate();
                                owner.dragLayout.post(new AddWordClickListener(14, this));
                            }
                            else
                            {
                                ((TextView)owner.statusText.getTag()).setVisibility(View.VISIBLE);
                                owner.statusText.setVisibility(View.INVISIBLE);
                                owner.statusText = null;
                            }
                            return true;
                        }
                        // A release with nothing carried is not consumed.
                        return false;

                    default:
                        return false;
                }

                // Reached only after ACTION_DOWN, which is therefore consumed whether or not a
                // block was hit.
                return true;
        }
        return false;

    }
}

/*
 * Touch handler for exerType15 with two modes: mode 0 drives the confirm button, and any other
 * mode drives an answer option inside a LinearLayout whose tag is a ChoiceHolder. Both modes swap
 * gradient backgrounds for the pressed and released states. An option release records its index in
 * chosenIndex and restyles every option so only the chosen one is black on light blue. A confirm
 * release showing 确认 runs exerType15.checkAnswers. Every touch returns true, so the view consumes
 * the whole gesture and its ordinary click handling does not run.
 */
package com.quaderel.gzyytbx.columns.exercise;

import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;


public final class OptionTouchListener2 implements View.OnTouchListener {

    public final int mode;

    public final exerType15 owner;

    public OptionTouchListener2(exerType15 owner, int mode) {
        super();

        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        switch (mode) {
            case 0: {
            /*控制底色*/
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.gradual_primary_d);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundResource(R.drawable.gradual_primary);

                    // The cast requires that mode 0 is only attached to a Button.
                    Button btn = (Button) v;
                    String text = btn.getText().toString();
                    // CANCEL restores the background but never confirms, and a button showing any
                    // other text only gets its background back.
                    if (event.getAction() == MotionEvent.ACTION_UP && "确认".equals(text)) {
                        owner.mainActivity.playClickSound();
                        exerType15.checkAnswers(owner, true);
                    }
                }
                break;
            }

            default: {
                // The do-while(false) lets the null checks and the cancel branch leave early; the
                // parent must be a LinearLayout, and one without a ChoiceHolder tag is ignored.
                do {
                    // 获取变量
                    LinearLayout optionsLayout = (LinearLayout) v.getParent();
                    if (optionsLayout == null) {
                        break;
                    }

                    ChoiceHolder choiceHolder = (ChoiceHolder) optionsLayout.getTag();
                    if (choiceHolder == null) {
                        break;
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setBackgroundResource(R.drawable.gradual_blue_d);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                        // A cancelled touch picks nothing. Only the chosen option has black text,
                        // so it gets its light blue back and the others their blue.
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            v.setBackgroundResource(((TextView) v).getCurrentTextColor() == owner.getResources().getColor(R.color.colorBlack) ? R.drawable.gradual_lblue : R.drawable.gradual_blue);
                            break;
                        }

                        // 记录所选项的索引，并刷新各选项的样式
                        final int index = (Integer) v.getTag();
                        choiceHolder.chosenIndex = index;

                        // One shape_none drawable, bounded to App_size_dp20 wide by App_size_dp32
                        // high, is placed left and right of every option; setCompoundDrawables
                        // uses the drawable's existing bounds, which is why they are set here, and
                        // a missing drawable leaves both sides empty.
                        Drawable drawable = ContextCompat.getDrawable(owner.mainActivity, R.drawable.shape_none);
                        if (drawable != null) {
                            drawable.setBounds(0, 0
                                    , owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp20)
                                    , owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp32));
                        }

                        for (int i = 0; i < choiceHolder.options.size(); i++) {
                            TextView textView = choiceHolder.options.get(i);
                            if (i != index) {
                                textView.setTextColor(owner.getResources().getColor(R.color.colorWhite));
                                textView.setBackgroundResource(R.drawable.gradual_blue);
                            } else {
                                textView.setTextColor(owner.getResources().getColor(R.color.colorBlack));
                                textView.setBackgroundResource(R.drawable.gradual_lblue);
                            }

                            textView.setCompoundDrawablePadding(0);
                            textView.setCompoundDrawables(drawable, null, drawable, null);
                        }
                    }
                } while (false);
                break;
            }
        }

        return true;
    }
}

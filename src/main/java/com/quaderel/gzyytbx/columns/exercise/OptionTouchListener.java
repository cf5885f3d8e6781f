package com.quaderel.gzyytbx.columns.exercise;

import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;


public final class OptionTouchListener implements android.view.View.OnTouchListener {
    public final int mode;
    public final exerType16 owner;

    public OptionTouchListener(exerType16 owner,int mode) {
        this.mode = mode;
        this.owner = owner;


    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: {
                if (event.getAction() == 0) {
                    v.setBackgroundResource(R.drawable.gradual_primary_d);
                } else if ((event.getAction() == 1) || (event.getAction() == 3)) {
                    v.setBackgroundResource(R.drawable.gradual_primary);
                    String op = ((Button) v).getText().toString();


                    if ((event.getAction() == 1) && "确认".equals(op)) {
                        owner.mainActivity.playClickSound();
                        exerType16.submitAnswers(owner, true);
                    }

                }
                return true;
            }
            default: {

                LinearLayout parent = (LinearLayout) v.getParent();
                if (parent != null) {
                    OptionViewHolder viewLeaf = (OptionViewHolder) parent.getTag();
                    if (viewLeaf != null) {
                        if (event.getAction() == 0) {

                            v.setBackgroundResource(R.drawable.gradual_blue_d);
                        } else if ((event.getAction() == 1) || (event.getAction() == 3)) {

                            if (event.getAction() == 1) {
                                viewLeaf.position = ((Integer) v.getTag()).intValue();
                            }

                            Drawable arrow = ContextCompat.getDrawable(owner.mainActivity, R.drawable.shape_none);
                            if (arrow != null) {
                                arrow.setBounds(0, 0, owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp20), owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp32));
                            }

                            for (int i = 0; i < viewLeaf.items.size(); ++i) {
                                TextView tv = (TextView) viewLeaf.items.get(i);

                                if (i != viewLeaf.position) {
                                    tv.setTextColor(owner.getResources().getColor(R.color.colorWhite));

                                    tv.setBackgroundResource(R.drawable.gradual_blue);
                                } else {
                                    tv.setTextColor(owner.getResources().getColor(R.color.colorBlack));

                                    tv.setBackgroundResource(R.drawable.gradual_lblue);
                                }

                                tv.setCompoundDrawablePadding(0);
                                tv.setCompoundDrawables(arrow, null, arrow, null);
                            }
                        }
                    }
                }
                return true;
            }
        }
    }
}

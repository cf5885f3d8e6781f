package com.quaderel.gzyytbx.columns.exercise;

import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;

public final class FillBlankTouchListener implements android.view.View.OnTouchListener {


    public final int mode;
    public final exerType14 owner;

    public FillBlankTouchListener(exerType14 av,int mode) {
        this.mode=mode;
        this.owner=av;
    }

    @Override
    public final boolean onTouch(View summitView, MotionEvent event) {
        switch (mode) {
            case 0: {
                if (owner.question != null) {
                    if (event.getAction() == 0) {
                        summitView.setBackgroundResource(R.drawable.gradual_primary_d);
                    } else if ((event.getAction() == 1) || (event.getAction() == 3)) {
                        summitView.setBackgroundResource(R.drawable.gradual_primary);
                        if (event.getAction() == 3) {
                            return true;
                        }
                        String op = ((Button) summitView).getText().toString();
                        switch (op) {
                            case "清空":
                                owner.mainActivity.playClickSound();
                                owner.question.offset = -1;
                                owner.question.input=owner.question.target;
                                owner.tvQuestion.setText(Html.fromHtml(owner.question.diffHtml(0)));
                                break;
                            case "删除": {
                                owner.mainActivity.playClickSound();

                                if (owner.question.offset>=0) {
                                    owner.question.input=owner.question.input.substring(0, owner.question.offset) + "_" + owner.question.input.substring(owner.question.offset + 1);
                                    owner.tvQuestion.setText(Html.fromHtml(owner.question.diffHtml(0)));
                                    String truncated=owner.question.target.substring(0,owner.question.offset);
                                    owner.question.offset=truncated.lastIndexOf("_");
                                }
                            }
                            break;
                            case "确定":
                                exerType14.showResult(owner, true);
                                break;
                            default:
                                break;
                        }
                    }
                }
                return true;
            }
            default: {
                if (owner.question != null) {
                    if (event.getAction() == 0) {
                        summitView.setBackgroundResource(R.drawable.gradual_accent_d);
                    } else if ((event.getAction() == 1) || (event.getAction() == 3)) {
                        summitView.setBackgroundResource(R.drawable.gradual_accent);
                        if (event.getAction() == 3) {
                            return true;
                        }
                        int  idx = owner.question.input.indexOf("_");
                        if (idx >= 0) {
                            owner.mainActivity.playClickSound();
                            String op = ((TextView) summitView).getText().toString();
                            owner.question.offset=idx;
                            owner.question.input=owner.question.input.substring(0, idx) + op + owner.question.input.substring(idx + 1);
                            owner.tvQuestion.setText(Html.fromHtml(owner.question.diffHtml(0)));
                        } else {
                            owner.mainActivity.playWrongSound();
                        }
                    }
                }
                return true;
            }
        }
    }
}

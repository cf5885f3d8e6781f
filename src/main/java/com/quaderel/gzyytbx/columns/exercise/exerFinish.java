/*
 * Shows the results screen for the exercise set of the session's current unit. It builds one round
 * tile per exercise, grouped five to a row, and shows a score out of 100, a correct rate and a
 * random animation chosen by that score. While building the tiles it submits each exercise result
 * not yet sent, then submits a unit summary while dataupdated is set, and sets m_Exerstate to 1 so
 * a rebuilt view sends no item results again. The bottom buttons are relabelled and share one
 * listener; an empty or missing exercise list leads straight to another destination instead.
 * navigateToExercise maps an exercise's type to the screen for that type.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.GifView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.text.StringHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import app.model.ExerciseRecord;

public class exerFinish extends HostFragment {
    public Button nextButton,prevButton;
    /**
     * Fixed at construction from the session, so later changes to MainApp.session.currentUnit do
     * not reach an existing instance.
     */
    public final BookInfo.UnitInfo unitInfo;
    public exerFinish(){
        unitInfo = MainApp.session.currentUnit;
    }
    /**
     * Opens the screen for the exercise at index in the unit's list, chosen by its type. Types 11
     * and 13 share one destination, and a type with no case, such as 10 or 12, navigates nowhere.
     * index must be within the list.
     */
    public static void navigateToExercise(exerFinish fgx, int index){
        switch (fgx.unitInfo.m_exerlist.get(index).type){
            case 1:
            {
                fgx.mainActivity.navController.navigate(R.id.id_exertype1);
            }
            break;
            case 2:
            {
                fgx.mainActivity.navController.navigate(R.id.id_exertype2);
            }
            break;
            case 3:
            {
                fgx.mainActivity.navController.navigate(R.id.id_exertype3);
            }
            break;
            case 4:
            {
                fgx.mainActivity.navController.navigate(R.id.id_exertype4);
            }
            break;
            case 5:
            {
                fgx.mainActivity.navController.navigate(R.id.id_exertype5);
            }
            break;
            case 6:
            {
                fgx.mainActivity.navController.navigate(R.id.id_exertype6);
            }
            break;
            case 7:
            {
                fgx.mainActivity.navController.navigate(R.id.id_exertype7);
            }
            break;
            case 8:
            {
                fgx.mainActivity.navController.navigate(R.id.id_exertype8);
            }
            break;
            case 9:
            {
                fgx.mainActivity.navController.navigate(R.id.id_exertype9);
            }
            break;
            case 11:
            case 13:
            {
                fgx.mainActivity.navController.navigate(R.id.id_exertype11);
            }
            break;
            case 14:
            {
                fgx.mainActivity.navController.navigate(R.id.id_exertype14);
            }
            break;
            case 15:
            {
                fgx.mainActivity.navController.navigate(R.id.id_exertype15);
            }
            break;
            case 16:
            {
                fgx.mainActivity.navController.navigate(R.id.id_exertype16);
            }
            break;
        }

    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_exerfinish, container, false);
        title = "ExerFinish";
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mscore sums the non-negative item scores, mrightnum counts items scoring above 2, and
        // qutw is the item count.
        int mscore = 0, mrightnum=0,qutw=0;

        TextView tvTile;
        TextView tvWords;
        TextView tvRightrate;
        TextView tvScore;

        LinearLayout llResult;
        // The -400 unit id selects the first pair of bar titles and every other id the second; the
        // same id picks the fallback destination at the bottom.
        if(unitInfo._id == -400){
            mainActivity.setBarTitles("错题本", "测验结果");
        } else {
            mainActivity.setBarTitles("同步练习", "测验结果");
        }
        // Everything below needs at least one exercise; otherwise the else branch navigates away.
        if((unitInfo.m_exerlist!= null) &&(unitInfo.m_exerlist.size()>0)) {

            tvTile = rootView.findViewById(R.id.tvTitle);
            tvWords = rootView.findViewById(R.id.tvWorden);
            prevButton = rootView.findViewById(R.id.btPre);
            nextButton = rootView.findViewById(R.id.btNxt);
            tvScore = rootView.findViewById(R.id.tvScore);
            tvRightrate = rootView.findViewById(R.id.tvRightrate);
            llResult = rootView.findViewById(R.id.llResult);

            tvTile.setText(unitInfo.fullName);
            View vb = rootView.findViewById(R.id.ivBack);
            vb.setOnClickListener(new ExerFinishClickListener(this));
            View va =rootView.findViewById(R.id.ivMenu);
            va.setOnClickListener(new AudioClickListener4(this));
            tvWords.setText("成绩单");

            qutw = unitInfo.m_exerlist.size();
            if(qutw > 0){
                TextView tvRows = null;
                LinearLayout llRow = null;
                FinishUnitClickListener awClickL = new FinishUnitClickListener(this);
                for(int i =0;i<qutw;i++){
                    // Every fifth item starts a new row, made of a container, a divider line under
                    // it and a range label.
                    if((i%5)==0){
                        String rtegion="";
                        llRow = new LinearLayout(mainActivity);

                        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        lParams.gravity = Gravity.CENTER;
                        llRow.setLayoutParams(lParams);

                        llRow.setOrientation(LinearLayout.HORIZONTAL);//HORIZONTAL
                        llRow.setGravity(Gravity.CENTER);
                        llRow.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp2),getResources().getDimensionPixelSize(R.dimen.App_size_dp2),getResources().getDimensionPixelSize(R.dimen.App_size_dp2),getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                        llRow.setBackgroundColor(getResources().getColor(R.color.colorAccentBKLT));

                        llResult.addView(llRow);

                        View line = new View(mainActivity);
                        LinearLayout.LayoutParams veParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                        veParams.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp4),0,getResources().getDimensionPixelSize(R.dimen.App_size_dp4),0);
                        line.setLayoutParams(veParams);
                        line.setBackgroundColor(getResources().getColor(R.color.colorLTGray));

                        llResult.addView(line);

                        // Adding 100 and then dropping the first digit pads to two digits: for i=5
                        // this gives 106 and 110, labelled 06 to 10. The label assumes a full row
                        // of five; the last row is relabelled after the loop.
                        rtegion = String.valueOf(100+5*(i/5)+1).substring(1)+"到"+String.valueOf(5*(i/5+1)+100).substring(1)+"题：";
                        tvRows = new TextView(mainActivity);
                        LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        lpParams.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp2),getResources().getDimensionPixelSize(R.dimen.App_size_dp2),getResources().getDimensionPixelSize(R.dimen.App_size_dp2),getResources().getDimensionPixelSize(R.dimen.App_size_dp2));

                        tvRows.setLayoutParams(lpParams);
                        tvRows.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
                        tvRows.setText(rtegion);
                        tvRows.setTextColor(getResources().getColor(R.color.colorAndroidText));
                        llRow.addView(tvRows);
                    }
                    TextView tvex = new TextView(mainActivity);

                    LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.App_size_dp32),getResources().getDimensionPixelSize(R.dimen.App_size_dp32));
                    lyParams.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp4),getResources().getDimensionPixelSize(R.dimen.App_size_dp4),getResources().getDimensionPixelSize(R.dimen.App_size_dp4),getResources().getDimensionPixelSize(R.dimen.App_size_dp4));
                    tvex.setLayoutParams(lyParams);
                    tvex.setTextColor(getResources().getColor(R.color.colorAndroidText));

                    ExerciseRecord exerciseRecord = unitInfo.m_exerlist.get(i);
                    // Negative scores add nothing and draw a gray tile; a score of 0 to 2 draws a
                    // wrong tile, and a score above 2 draws a right tile counted in mrightnum.
                    mscore += Math.max(exerciseRecord.score, 0);
                    if(exerciseRecord.score<0){
                        tvex.setBackgroundResource(R.drawable.shape_oval_gray);
                    } else {
                        if(exerciseRecord.score>2) {
                            mrightnum++;//只记算正确的

                            tvex.setBackgroundResource(R.drawable.shape_oval_right);
                        }else{
                            tvex.setBackgroundResource(R.drawable.shape_oval_wrong);
                        }
                    }
                    // The tag carries the item index for the one listener shared by all tiles.
                    tvex.setTag(i);
                    tvex.setOnClickListener(awClickL);
                    llRow.addView(tvex);

                    //////upload score
                    if((unitInfo._id <= 0) || (unitInfo.m_Exerstate == 1) || (exerciseRecord.answered)){
                            continue;
                    }

                    // Reached only for a unit with a positive id, while m_Exerstate is not 1 and
                    // the item is not yet marked answered. The item's position in the list, not
                    // the unit id, is sent as unitid.
                    String unitid = String.valueOf(i);
                    String wordid = String.valueOf(exerciseRecord.exerciseId);
                    String score = String.valueOf(exerciseRecord.score);
                    String answer = String.valueOf(exerciseRecord.percent);

                    HttpRequestTask hrt =new HttpRequestTask(mainActivity);
                    int funcid = 130;
                    {
                        hrt.submitExercise(String.valueOf(funcid), unitid, wordid, score, answer,exerciseRecord.userAnswer);

                    }

                    // Marking the item keeps it from being submitted a second time if the view is
                    // built again before m_Exerstate is set.
                    exerciseRecord.answered = true;
                }
                // Relabels the last row with its real end: for 7 items (7-1)/5*5 is 5, giving 106
                // and 106+1=107, so 06 to 07. tvRows is not null here because qutw>0 built at
                // least one row.
                String rtegion = String.valueOf(100+(qutw-1)/5*5+1).substring(1)+"到"+String.valueOf(100+(qutw-1)/5*5+1+(qutw-1)%5).substring(1)+"题：";
                tvRows.setText(rtegion);
            }

            //计算百分制得分
            int fullscore = qutw * 5;
            // The total is capped at 5 points per item, and multiplying by 20 then dividing by the
            // count scales it to 100; for example, 4 items with mscore 14 give 14*20/4 = 70.0.
            double dfscore = mscore > fullscore ? fullscore: mscore;
            double score = dfscore *20 / qutw;
            // Locale.ROOT keeps a dot as the decimal separator, which Double.parseDouble below
            // depends on.
            String strscore = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ROOT)).format(score);
            tvScore.setText(strscore);
            //正确率
            double rr = mrightnum*1.0/qutw;
            // Multiplying by 1.0 forces floating division, so 3 right out of 4 shows 75.0%.
            String rright =  new DecimalFormat("0.0%").format(rr);

            tvRightrate.setText(rright);

            GifView iv = rootView.findViewById(R.id.ivPass);
            // Compares the rounded value that is shown. Above 80 picks one of the first 14 entries
            // of animateIcons, otherwise one of the first 12 entries of animateFaces.
            if(Double.parseDouble(strscore)>80){
                //成功
                int i = new Random().nextInt(14);
                iv.setMovieResource(BitmapUtils.animateIcons[i]);
            } else{
                int i = new Random().nextInt(12);
                iv.setMovieResource(BitmapUtils.animateFaces[i]);
            }

            ///同步练习更新成绩

            if((unitInfo._id>0) && (unitInfo.dataupdated)) {
                HttpRequestTask hr = new HttpRequestTask(mainActivity);
                Date d2 = new Date();
                // Elapsed whole seconds since m_ExerStarttime; the long division truncates before
                // the result becomes a double.
                double useTimes = (d2.getTime() - unitInfo.m_ExerStarttime.getTime())/1000l;
                int iTimes = (int) useTimes;
                // Sends the score in tenths, so 70.0 becomes 700; the same integer is stored in
                // exerlastscore.
                int iScore = (int) Math.round(score*10);
                // Builds the form fields for a signed request that runs on the shared cached
                // executor. Clearing dataupdated afterwards keeps this summary from being sent
                // again until the flag is true once more.
                HashMap params = StringHelper.singletonMap("funcid", String.valueOf(131));
                StringHelper.putIntAndString(unitInfo._id, params, "unitid", "score", String.valueOf(iScore));
                params.put("rightrate", rright);
                params.put("usetimes", String.valueOf(iTimes));
                hr.signRequest(params);
                hr.mode = 1;
                hr.url = "https://app.example/v3/exerdata/submitexerunit";
                hr.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
                unitInfo.exerlastscore = iScore;
                unitInfo.exerrightrate = rright;
                unitInfo.dataupdated = false;
            }
            // Setting m_Exerstate to 1 turns off the per-item uploads above on any later build of
            // this screen.
            unitInfo.m_Exerstate = 1;
            nextButton.setText("重来");
            prevButton.setText("返回");
            // Both buttons, now labelled 重来 and 返回, share one listener.
            FinishButtonClickListener resultButtonClickListener = new FinishButtonClickListener(this);
            prevButton.setOnClickListener(resultButtonClickListener);
            nextButton.setOnClickListener(resultButtonClickListener);
        } else {
            // With no exercises the screen is left at once: to home for the -400 unit id,
            // otherwise to the exercise unit list.
            if(unitInfo._id == -400) {
                mainActivity.navController.navigate(R.id.id_home);
            } else {
                mainActivity.navController.navigate(R.id.id_exerciseunit);
            }
        }
    }
}

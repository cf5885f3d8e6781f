/*
 * Adapter that shows DianduMain's sentence list, drawing each SentenceInfo row in one of two
 * mirrored card styles chosen by its orderIndex. getView inflates a row or reuses a recycled one
 * through a RecordItemViewHolder kept as the view's tag. It then sets visibility, alignment,
 * background, avatar image, icon animation, highlight against main.currentItem, star rating, text,
 * text width and the optional Chinese line. It also records the ListView it draws into, which
 * getItemView needs, so getItemView returns null until getView has run at least once. Taps on a
 * row open OpenItemDialogListener with that row's position.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Space;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.util.ArrayList;

public final class DianduAdapter extends BaseAdapter {
    public final DianduMain main;
    //记录列表
    public final ArrayList items;
    //填充器
    public final LayoutInflater inflater;
    //所在列表视图
    public ListView listView;

    /**
     * @param data       列表数据
     */
    public DianduAdapter(DianduMain main, Context context, ArrayList data) {
        this.main = main;
        this.items = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    /**
     * 获取指定index的视图
     *
     * @param index 索引值
     * @return 视图
     */
    public View getItemView(int index) {
        if (listView == null)
            return null;
        // Child views are numbered from the first visible row. For example, with first visible 5
        // and index 7, the result is child 2.
        int firstIndex = listView.getFirstVisiblePosition();
        int lastIndex = listView.getLastVisiblePosition();
        if ((index >= firstIndex) && (index <= lastIndex)) {
            //可视范围内直接返回视图
            return listView.getChildAt(index - firstIndex);
        } else {
            //不在可视范围
            return getView(index, null, listView);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent must be a ListView; any other container makes this cast throw.
        listView = (ListView) parent;
        RecordItemViewHolder recordItemViewHolder;
        final SentenceInfo info = (SentenceInfo) items.get(position);
        final DianduMain main = this.main;
        // Built by plain concatenation with no separator added.
        String imagePath = main.roleDir + info.imageName;
        // Inflation and the findViewById lookups happen only for a fresh row; recycled rows reuse
        // the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_diandu, parent, false);
            recordItemViewHolder = new RecordItemViewHolder();

            //记录条
            recordItemViewHolder.itemCard = convertView.findViewById(R.id.cvSystem);
            recordItemViewHolder.expandIcon = convertView.findViewById(R.id.ivSystem);
            recordItemViewHolder.recordIcon = convertView.findViewById(R.id.ivSpeakLeft);
            Space systemSpace = convertView.findViewById(R.id.spSystem);

            recordItemViewHolder.titleText = convertView.findViewById(R.id.tvItemRolename);

            recordItemViewHolder.cardView = convertView.findViewById(R.id.cvUser);
            recordItemViewHolder.stopIcon = convertView.findViewById(R.id.ivUser);
            recordItemViewHolder.replayIcon = convertView.findViewById(R.id.ivSpeakRight);
            Space userSpace = convertView.findViewById(R.id.spUser);

            recordItemViewHolder.buttonRow = convertView.findViewById(R.id.llItemBase);
            recordItemViewHolder.expandPanel = convertView.findViewById(R.id.llUserRecord);
            recordItemViewHolder.headerRow = convertView.findViewById(R.id.llRecordAgain);
            recordItemViewHolder.recordRow = convertView.findViewById(R.id.llInput);
            recordItemViewHolder.bottomPanel = convertView.findViewById(R.id.llUserStar);
            ImageView recordAgainIcon = convertView.findViewById(R.id.ivRecordAgain);
            ImageView userRecordIcon = convertView.findViewById(R.id.ivUserRecord);

            //样本信息
            recordItemViewHolder.durationText = convertView.findViewById(R.id.tvInput);
            recordItemViewHolder.statusText = convertView.findViewById(R.id.tvCn);

            recordItemViewHolder.checkIcon = convertView.findViewById(R.id.ivStarA_1);
            recordItemViewHolder.playRecordIcon = convertView.findViewById(R.id.ivStarA_2);
            recordItemViewHolder.playIcon = convertView.findViewById(R.id.ivStarA_3);
            ImageView userStar1 = convertView.findViewById(R.id.ivStar_1);
            ImageView userStar2 = convertView.findViewById(R.id.ivStar_2);
            ImageView userStar3 = convertView.findViewById(R.id.ivStar_3);

            // The reuse branch below relies on every row inflated here carrying this holder.
            convertView.setTag(recordItemViewHolder);
        } else {
            recordItemViewHolder = (RecordItemViewHolder) convertView.getTag();
        }

        //区分当前视图的样式
        if (info.orderIndex == 0) {
            SentenceInfo current = main.currentItem;
            recordItemViewHolder.expandIcon.setVisibility(View.INVISIBLE);
            recordItemViewHolder.itemCard.setVisibility(View.INVISIBLE);

            recordItemViewHolder.cardView.setVisibility(View.VISIBLE);
            recordItemViewHolder.stopIcon.setVisibility(View.VISIBLE);

            recordItemViewHolder.recordIcon.setVisibility(View.GONE);
            recordItemViewHolder.replayIcon.setVisibility(View.VISIBLE);

            recordItemViewHolder.headerRow.setVisibility(View.VISIBLE);
            recordItemViewHolder.expandPanel.setVisibility(View.GONE);

            recordItemViewHolder.buttonRow.setGravity(Gravity.RIGHT);
            recordItemViewHolder.recordRow.setBackgroundResource(R.drawable.shape_useritem);

            recordItemViewHolder.stopIcon.setImageBitmap(BitmapFactory.decodeFile(imagePath));

            AnimationDrawable replayAnimation = (AnimationDrawable) recordItemViewHolder.replayIcon.getDrawable();
            // When isFree is false, the animation is reset to frame 0 and stopped, so a recycled
            // row does not keep animating.
            if (replayAnimation != null) {
                if (info.isFree) {
                    replayAnimation.start();
                } else {
                    replayAnimation.selectDrawable(0);
                    replayAnimation.stop();
                }
            }
            //更新主干背景
            if (current != null && info.wordCount == current.wordCount)
                recordItemViewHolder.cardView.setCardBackgroundColor(
                        main.getResources().getColor(R.color.colorAccentBK));
            else
                recordItemViewHolder.cardView.setCardBackgroundColor(0xFFFFFFFF);
            //点击事件
            recordItemViewHolder.headerRow.setOnClickListener(
                    new OpenItemDialogListener(main, position));

            //评分设置
            if (info.scoringEnabled) {
                recordItemViewHolder.bottomPanel.setVisibility(View.VISIBLE);
                //三个星级
                ImageView starCheck = recordItemViewHolder.checkIcon;
                ImageView starPlayRecord = recordItemViewHolder.playRecordIcon;
                ImageView starPlay = recordItemViewHolder.playIcon;

                // Stars light cumulatively. starCount 2 lights the first two and leaves the third
                // off; 0 or less leaves all off; 3 or more lights all three.
                if (info.starCount > 0) {
                    starCheck.setImageResource(R.drawable.ic_star_on);
                } else {
                    starCheck.setImageResource(R.drawable.ic_star_off);
                }

                if (info.starCount > 1) {
                    starPlayRecord.setImageResource(R.drawable.ic_star_on);
                } else {
                    starPlayRecord.setImageResource(R.drawable.ic_star_off);
                }

                if (info.starCount > 2) {
                    starPlay.setImageResource(R.drawable.ic_star_on);
                } else {
                    starPlay.setImageResource(R.drawable.ic_star_off);
                }
            } else {
                // INVISIBLE keeps the panel's space, so rows with and without scoring keep the
                // same height.
                recordItemViewHolder.bottomPanel.setVisibility(View.INVISIBLE);
            }
        } else {
            SentenceInfo current = main.currentItem;
            recordItemViewHolder.expandIcon.setVisibility(View.VISIBLE);
            recordItemViewHolder.itemCard.setVisibility(View.VISIBLE);

            recordItemViewHolder.stopIcon.setVisibility(View.INVISIBLE);
            recordItemViewHolder.cardView.setVisibility(View.INVISIBLE);

            recordItemViewHolder.recordIcon.setVisibility(View.VISIBLE);
            recordItemViewHolder.replayIcon.setVisibility(View.GONE);

            recordItemViewHolder.headerRow.setVisibility(View.GONE);
            recordItemViewHolder.expandPanel.setVisibility(View.VISIBLE);

            recordItemViewHolder.buttonRow.setGravity(Gravity.LEFT);
            recordItemViewHolder.recordRow.setBackgroundResource(R.drawable.shape_systemitem);

            recordItemViewHolder.expandIcon.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            AnimationDrawable recordIconAnimation = (AnimationDrawable) recordItemViewHolder.recordIcon.getDrawable();
            if (recordIconAnimation != null) {
                if (info.isFree) {
                    recordIconAnimation.start();
                } else {
                    recordIconAnimation.selectDrawable(0);
                    recordIconAnimation.stop();
                }
            }
            //更新主干背景
            if (current != null && info.wordCount == current.wordCount)
                recordItemViewHolder.itemCard.setCardBackgroundColor(
                        main.getResources().getColor(R.color.colorAccentBK));
            else
                recordItemViewHolder.itemCard.setCardBackgroundColor(0xFFFFFFFF);
            //点击事件
            recordItemViewHolder.expandPanel.setOnClickListener(
                    new OpenItemDialogListener(main, position));
        }

        //共有属性设置
        recordItemViewHolder.titleText.setText(info.sentenceTitle);

        // The sentence type overrides the expandPanel and headerRow visibility set in the branches
        // above. Type 0 hides both, type 1 shows only expandPanel, type 2 shows only headerRow,
        // and any other value keeps the branch's settings.
        switch (info.sentenceType) {
            case 0:
                recordItemViewHolder.expandPanel.setVisibility(View.GONE);
                recordItemViewHolder.headerRow.setVisibility(View.GONE);
                break;
            case 1:
                recordItemViewHolder.expandPanel.setVisibility(View.VISIBLE);
                recordItemViewHolder.headerRow.setVisibility(View.GONE);
                break;
            case 2:
                recordItemViewHolder.expandPanel.setVisibility(View.GONE);
                recordItemViewHolder.headerRow.setVisibility(View.VISIBLE);
                break;
        }
        //外文内容
        recordItemViewHolder.durationText.setTextColor(main.getResources().getColor(R.color.colorLightBlack));
        recordItemViewHolder.durationText.setText(info.englishText);
        //内容过长给最大宽度
        float elementWidth = recordItemViewHolder.durationText.getPaint().measureText(info.englishText);
        // The available width is MainApp.screenWidth minus 168dp. Text wider than that gets width 0
        // with weight 1, so it wraps inside the row. Shorter text wraps its content.
        float maxWidth = MainApp.screenWidth - BitmapUtils.dpToPx(main.mainActivity, 168.0F);
        if (elementWidth < maxWidth) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The same params object is given to both the row and the text view.
            recordItemViewHolder.recordRow.setLayoutParams(params);
            recordItemViewHolder.durationText.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            recordItemViewHolder.recordRow.setLayoutParams(params);
            recordItemViewHolder.durationText.setLayoutParams(params);
        }
        //中文内容
        switch (main.showChinese) {
            // The Chinese line is shown only for showChinese 0 and 2; every other mode hides it.
            case 0:
            case 2:
                recordItemViewHolder.statusText.setVisibility(View.VISIBLE);
                recordItemViewHolder.statusText.setText(info.chineseText);
                break;
            default:
                recordItemViewHolder.statusText.setVisibility(View.GONE);
        }
        return convertView;
    }
}

package app.text;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.u9bd7u6b77u512eu5f92_2;

import listeners.BackClickListener;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.Dictionary;
import com.quaderel.gzyytbx.columns.letter.LetterMain;
import com.quaderel.gzyytbx.columns.DefinitionSection;
import com.quaderel.gzyytbx.utilitis.ResponseData;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.ResponseCallback;
import com.quaderel.gzyytbx.utilitis.InfoCallback;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serving several callbacks. Each method casts target to a different type, so an
 * instance only works for the callback that matches what it was built with. The meaning of
 * position also varies by use.
 */
public final class DialogBuilderHelper
        implements ResponseCallback, BackClickListener, InfoCallback {
    public final Object target;
    public final int position;

    public DialogBuilderHelper(int position, Object o) {
        this.target = o;
        this.position = position;
    }

    /**
     * Results are ignored once the activity is finishing or the screen is stopped.
     */
    @Override
    public void onSelected(int code, String score, int index, String note, String hrefUrl) {
        LetterMain c = (LetterMain) target;
        if (c.activity.isFinishing()) {
            return;
        }
        if (c.stopped) {
            return;
        }
        // Only a result for the currently shown item updates the UI. Late results for earlier
        // items are dropped.
        if (position == c.state.index ) {
            String scoreStr = "得分：".concat(score);
            c.scoreText.setText(scoreStr);
            c.noteText.setText(note);
            c.scored = true;
            if (c.autoStop) {
                // With seconds = 10 this reads "点击录音，10秒后自动结束". The Chinese locale keeps the
                // digits formatted consistently.
                String timeoutText = String.format(java.util.Locale.CHINESE, "点击录音，%d秒后自动结束", c.seconds);
                c.hintText.setText(timeoutText);
                c.recordIcon.setImageResource(R.drawable.ic_record);
                HostFragment.resetView(c.speakerIcon);
            }
        }
    }

    @Override
    public boolean onClick(View view) {
        BottomSheetBehavior c = (BottomSheetBehavior) target;
        c.setState(position);
        return true;
    }


    // 根据构建参数创建对话框，并应用标题、消息、按钮与列表设置
    public AlertDialog createDialog() {
        AlertController.AlertParams builder = (AlertController.AlertParams) target;
        final AlertDialog dialog = new AlertDialog(builder.mContext, position);
        final AlertController p = dialog.mAlert;
        // When builder.mCustomTitleView is set, mTitle and mIcon are not copied at all.
        if (builder.mCustomTitleView != null) {
            p.mCustomTitleView = builder.mCustomTitleView;
        } else {
            if (builder.mTitle != null) {
                p.mTitle = builder.mTitle;
                if (p.mTitleView != null) {
                    p.mTitleView.setText(builder.mTitle);
                }
            }
            if (builder.mIcon != null) {
                p.mIcon = builder.mIcon;
                if (p.mIconView != null) {
                    p.mIconView.setVisibility(View.VISIBLE);
                    p.mIconView.setImageDrawable(builder.mIcon);
                }
            }
        }
        if (builder.mMessage != null) {
            p.mMessage = builder.mMessage;
            if (p.mMessageView != null) {
                p.mMessageView.setText(builder.mMessage);
            }
        }
        // Each button is added only when its label is non-null. The two calls differ only in the
        // button constant and the paired values.
        if (builder.mPositiveButtonText != null) {
            p.setButton(DialogInterface.BUTTON_POSITIVE, builder.mPositiveButtonText, builder.mPositiveButtonListener, null, null);
        }
        if (builder.mNegativeButtonText != null) {
            p.setButton(DialogInterface.BUTTON_NEGATIVE, builder.mNegativeButtonText, builder.mNegativeButtonListener, null, null);
        }
        if (builder.mAdapter != null) {
            final AlertController$RecycleListView listView = (AlertController$RecycleListView) builder.mInflater
                    .inflate(p.mListLayout, null);

            // mIsSingleChoice picks the layout resource and, further down, single-choice mode, so the two
            // always go together.
            final int resId = builder.mIsSingleChoice
                    ? p.mSingleChoiceItemLayout : p.mListItemLayout;
            if (builder.mAdapter == null) {
                p.mAdapter = new AlertController.CheckedItemAdapter(builder.mContext, resId, android.R.id.text1, null);
            } else {
                p.mAdapter = (ListAdapter) builder.mAdapter;
            }
            p.mCheckedItem = builder.mCheckedItem;
            if (builder.mOnClickListener != null) {
                listView.setOnItemClickListener(new u9bd7u6b77u512eu5f92_2(builder, p));
            }
            if (builder.mIsSingleChoice) {
                listView.setChoiceMode(AlertController$RecycleListView.CHOICE_MODE_SINGLE);
            }
            p.mListView = listView;
        }
        // Touching outside cancels the dialog only when it is cancelable. A non-cancelable dialog
        // keeps the platform's outside-touch setting.
        dialog.setCancelable(builder.mCancelable);
        if (builder.mCancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // Cancel and dismiss listeners are cleared unconditionally; only the key listener comes
        // from the builder.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        if (builder.mOnKeyListener != null) {
            dialog.setOnKeyListener(builder.mOnKeyListener);
        }
        return dialog;
    }


    /**
     * Appends up to five example sentences as a section placed after the section of the same
     * entry. The entry is redrawn once enough responses have arrived.
     */
    @Override
    public void onResult(ResponseData response) {
        Dictionary c = (Dictionary) target;
        if (c.destroyed) {
            return;
        }
        // Counted before any early return, so empty or unparsable responses still advance toward
        // unusedCounter. Only a response that reaches the end can trigger showEntry.
        c.clickCount++;
        // 1. 基础校验
        if (MainApp.session.currentResult == null) return;

        if (response == null || TextUtils.isEmpty(response.text)) {
            Toast.makeText(c.context, "没有例句。", Toast.LENGTH_LONG).show();
            return;
        }
        org.json.JSONArray root;
        try {
            // 响应的 text 是 JSON 数组字符串
            root = new org.json.JSONArray(response.text);
        } catch (JSONException e) {
            Toast.makeText(c.context, "解析数据错误。", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the first element of the response array is read.
        org.json.JSONObject dec = root.optJSONObject(0);

        // 2. 提取例句列表
        // 取第一个元素中的 examples 数组
        JSONArray examples = dec.optJSONArray("examples");
        if (examples == null || examples.length() <= 0) return;
        int len = examples.length();

        int entryIndex = position;

        // 3. 构建例句 Section
        final DefinitionSection exampleSection = new DefinitionSection("【例句】", true);
        exampleSection.entryIndex = entryIndex;
        // 最多只展示 5 条
        for (int i = 0; i < Math.min(len, 5); i++) {
            // Missing fields come back from optString as "", so the concatenations below never
            // contain "null".
            JSONObject ex = examples.optJSONObject(i);
            String sourcePrefix = ex.optString("sourcePrefix");
            String sourceTerm = ex.optString("sourceTerm");
            String sourceSuffix = ex.optString("sourceSuffix");
            String targetPrefix = ex.optString("targetPrefix");
            String targetTerm = ex.optString("targetTerm");
            String targetSuffix = ex.optString("targetSuffix");

            // Each example gets a random 8-character name, e.g. "ab12cd34.mp3", stored under
            // audioDir. The "##" line in the section refers to that file.
            String remoteSegment = BitmapUtils.randomString(8);
            String voiceKey =  remoteSegment+ ".mp3";

            // The matched term is wrapped in <u> tags so it renders underlined, with its prefix
            // and suffix around it.
            String exSourceText = sourcePrefix + "<u>" + sourceTerm + "</u>" + sourceSuffix;
            String exTargetText = targetPrefix + "<u>" + targetTerm + "</u>" + targetSuffix;

            // 挂到 Section 上
            exampleSection.addLine(exSourceText);
            // Audio is made only for the first example. It uses the source sentence when
            // translateToEnglish is false and the target sentence when it is true, so exactly one
            // of the two branches runs.
            if (i == 0 && !c.translateToEnglish) {
                exampleSection.addLine("##" + voiceKey);
                Dictionary.runAudioTask(c, c.headword, c.phonetic, StringHelper.appendTwo(new StringBuilder(), c.audioDir, voiceKey), sourcePrefix + sourceTerm+ sourceSuffix);
            }

            exampleSection.addLine(exTargetText);
            if (i == 0 && c.translateToEnglish) {
                exampleSection.addLine("##" + voiceKey);
                Dictionary.runAudioTask(c, c.headword, c.phonetic, StringHelper.appendTwo(new StringBuilder(), c.audioDir, voiceKey), targetPrefix + targetTerm+ targetSuffix);
            }
        }

        // 5. 插入 UI 数据：放在同一词条的 Section 之后，找不到则追加到末尾
        int size = MainApp.session.currentResult.consonantLayout.size();
        // Defaults to appending when no section has this entryIndex.
        int targetIndex = size;
        for (int i = 0; i < size; i++) {
            if (entryIndex == ((DefinitionSection) MainApp.session.currentResult.consonantLayout.get(i)).entryIndex) {
                targetIndex = i;
                break;
            }
        }
        // Inserts right after the first matching section. With size 4, a match at index 1 inserts
        // at 2. A match at index 3, the last one, appends, which lands in the same place.
        if (targetIndex < size - 1) {
            MainApp.session.currentResult.consonantLayout.add(targetIndex + 1, exampleSection);
        } else {
            MainApp.session.currentResult.consonantLayout.add(exampleSection);
        }

        // Redraws only once the response count reaches unusedCounter.
        if (c.clickCount >= c.unusedCounter) {
            c.showEntry(MainApp.session.currentResult);
        }
    }

    public DialogBuilderHelper(int position, Object[] os) {
        this.position = position;
        this.target = os;
    }

    public DialogBuilderHelper(Context context) {
        this(context, AlertDialog.resolveDialogTheme(context, 0));
    }

    /**
     * position holds the theme value here, and createDialog later passes it to the dialog
     * constructor. target wraps the context in the resolved theme.
     */
    public DialogBuilderHelper(Context context, int theme) {
        this.target = new AlertController.AlertParams(new ContextThemeWrapper(context, AlertDialog.resolveDialogTheme(context, theme)));
        this.position = theme;
    }

}

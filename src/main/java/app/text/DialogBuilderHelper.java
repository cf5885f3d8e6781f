/*
 * One callback object whose target and position are read differently by each callback it
 * implements. A score result updates a LetterMain screen, and a back click moves a
 * BottomSheetBehavior to the state held in position. An HTTP result turns a JSON example list into
 * a section inserted into the shared word batch of a Dictionary. The caller must pass a target of
 * the type that the triggered callback casts to, or the cast throws ClassCastException. Responses
 * for a Dictionary are counted on it, and the entry is shown once enough of them have arrived.
 */
package app.text;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;


import listeners.BackClickListener;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.Dictionary;
import com.quaderel.gzyytbx.columns.letter.LetterMain;
import com.quaderel.gzyytbx.columns.DefinitionSection;
import com.quaderel.gzyytbx.utilitis.HttpResult;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.ResponseCallback;
import com.quaderel.gzyytbx.utilitis.InfoCallback;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DialogBuilderHelper
        implements ResponseCallback, BackClickListener, InfoCallback {
    public final Object target;
    /**
     * Its meaning depends on the callback: the item index for a score, the bottom sheet state for
     * a click, and the dictionary entry index for an HTTP result.
     */
    public final int position;

    public DialogBuilderHelper(int position, Object o) {
        this.target = o;
        this.position = position;
    }

    @Override
    public void onSelected(int code, String score, int index, String note, String hrefUrl) {
        LetterMain c = (LetterMain) target;
        if (c.mainActivity.isFinishing()) {
            return;
        }
        if (c.stopped) {
            return;
        }
        // Only the item that is still current takes the score, so a late result for an item the
        // user has moved past is dropped.
        if (position == c.currentIndex ) {
            String scoreStr = "得分：".concat(score);
            c.scoreText.setText(scoreStr);
            c.commentText.setText(note);
            c.pendingFlag = true;
            // When flagB is set, the record prompt is reset with the countdown; for example, count
            // 15 gives 点击录音，15秒后自动结束.
            if (c.flagB) {
                String timeoutText = String.format(java.util.Locale.CHINESE, "点击录音，%d秒后自动结束", c.count);
                c.recordText.setText(timeoutText);
                c.recordIcon.setImageResource(R.drawable.ic_record);
                HostFragment.applyLocalImageLevel(c.playRecordIcon);
            }
        }
    }

    @Override
    public boolean onClick(View view) {
        BottomSheetBehavior c = (BottomSheetBehavior) target;
        // position is passed unchanged as the sheet state, and true is returned in every case.
        c.setState(position);
        return true;
    }


    @Override
    public void onResult(HttpResult response) {
        Dictionary c = (Dictionary) target;
        if (c.stopped) {
            return;
        }
        // The count is raised before any other check, so a response with no text, bad JSON or no
        // examples still counts toward unusedCounter, though such responses return before the
        // display check at the end.
        c.backTranslationCount++;
        // 1. 基础校验
        if (MainApp.session.wordBatch == null) return;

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
        // Only the first array element is read; a missing or non-object element leaves dec null
        // and ends the method at the next check.
        org.json.JSONObject dec = root.optJSONObject(0);

        // 2. 提取例句列表
        // 取第一个元素中的 examples 数组
        JSONArray examples = dec == null ? null : dec.optJSONArray("examples");
        if (examples == null || examples.length() <= 0) return;
        int len = examples.length();

        int entryIndex = position;

        // 3. 构建例句 Section
        final DefinitionSection exampleSection = new DefinitionSection("【例句】", true);
        exampleSection.entryIndex = entryIndex;
        // 最多只展示 5 条
        for (int i = 0; i < Math.min(len, 5); i++) {
            JSONObject ex = examples.optJSONObject(i);
            String sourcePrefix = ex.optString("sourcePrefix");
            String sourceTerm = ex.optString("sourceTerm");
            String sourceSuffix = ex.optString("sourceSuffix");
            String targetPrefix = ex.optString("targetPrefix");
            String targetTerm = ex.optString("targetTerm");
            String targetSuffix = ex.optString("targetSuffix");

            // A new random name is made for each example, but only the first example's name is
            // used for an audio file.
            String remoteSegment = BitmapUtils.randomString(8);
            String voiceKey =  remoteSegment+ ".mp3";

            // The matched term is wrapped in <u> tags, so the section lines carry HTML markup,
            // while the text sent for audio below is the plain concatenation without tags.
            String exSourceText = sourcePrefix + "<u>" + sourceTerm + "</u>" + sourceSuffix;
            String exTargetText = targetPrefix + "<u>" + targetTerm + "</u>" + targetSuffix;

            // 挂到 Section 上
            exampleSection.addLine(exSourceText);
            // The "##" audio marker goes after the source line or after the target line depending
            // on translateToEnglish, and the audio task gets audioDir plus the same file name and
            // the plain text of that line.
            if (i == 0 && !c.translateToEnglish) {
                exampleSection.addLine("##" + voiceKey);
                Dictionary.startQueryTask(c, c.headword, c.phonetic, StringHelper.appendTwo(new StringBuilder(), c.audioDir, voiceKey), sourcePrefix + sourceTerm+ sourceSuffix);
            }

            exampleSection.addLine(exTargetText);
            if (i == 0 && c.translateToEnglish) {
                exampleSection.addLine("##" + voiceKey);
                Dictionary.startQueryTask(c, c.headword, c.phonetic, StringHelper.appendTwo(new StringBuilder(), c.audioDir, voiceKey), targetPrefix + targetTerm+ targetSuffix);
            }
        }

        // 5. 插入 UI 数据：放在同一词条的 Section 之后，找不到则追加到末尾
        int size = MainApp.session.wordBatch.words.size();
        // Defaults to size so that a missing entry appends; with four sections and a match at
        // index 1 the new section goes to index 2, while a match at index 3 or no match appends it
        // at the end.
        int targetIndex = size;
        for (int i = 0; i < size; i++) {
            // Every element of words is cast to DefinitionSection, so the list must hold only that
            // type.
            if (entryIndex == ((DefinitionSection) MainApp.session.wordBatch.words.get(i)).entryIndex) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex < size - 1) {
            MainApp.session.wordBatch.words.add(targetIndex + 1, exampleSection);
        } else {
            MainApp.session.wordBatch.words.add(exampleSection);
        }

        // Because of >=, the entry is shown when the count reaches unusedCounter and again on each
        // later response that gets this far.
        if (c.backTranslationCount >= c.unusedCounter) {
            c.showEntry(MainApp.session.wordBatch);
        }
    }

    /**
     * Stores the array itself as target, while the callbacks above cast target to a single object
     * type.
     */
    public DialogBuilderHelper(int position, Object[] os) {
        this.position = position;
        this.target = os;
    }

}

/*
 * Turns a dictionary-lookup JSON reply into sections of the shared MainApp.session.wordBatch and
 * then shows them through the Dictionary. Each translation gets a definition section and, when
 * other back-translations exist, a synonym section. A back-translation equal to the source word
 * starts an example request through HttpRequestTask2, and DialogBuilderHelper delivers that result
 * later. Audio files are fetched with Dictionary.startQueryTask: once for the source word, or once
 * per translation when translating to English. An empty reply, or one without translations, falls
 * back to translatePicture. Every callback does nothing once the dictionary is stopped.
 */
package com.quaderel.gzyytbx.columns;

import app.text.StringHelper;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BitmapCallback;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask2;
import com.quaderel.gzyytbx.utilitis.HttpResult;
import com.quaderel.gzyytbx.utilitis.Refreshable;
import com.quaderel.gzyytbx.utilitis.ResponseCallback;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.text.DialogBuilderHelper;

public final class ItemPlayClickListener implements Refreshable, BitmapCallback, ResponseCallback {
    public final Dictionary dictionary;

    public ItemPlayClickListener(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    /**
     * Places the bitmap from the image callback into the dictionary's word image view.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        dictionary.ivWord.setImageBitmap(bitmap);
    }

    @Override
    public void refresh() {
        // Re-renders the shared batch only while the dictionary is still active.
        if (!dictionary.stopped) {
            dictionary.showEntry(MainApp.session.wordBatch);
        }
    }

    @Override
    public void onResult(HttpResult result) {
        // Once stopped, the reply is ignored and the shared batch is left as it was.
        if (dictionary.stopped) {
            return;
        }

        // The batch is created on first use and otherwise cleared, so sections from the previous
        // word never mix with this one.
        if (MainApp.session.wordBatch == null) {
            MainApp.session.wordBatch = new WordBatch();
        } else {
            MainApp.session.wordBatch.reset();
        }

        // A null or empty reply goes to translatePicture, with "zh" when translating to English
        // and "en" otherwise. showEntry is not called on this path.
        if (result == null || TextUtils.isEmpty(result.text)) {
            if (dictionary.translateToEnglish) {
                new HttpRequestTask(dictionary.context).translatePicture(String.valueOf(104), dictionary.currentWord, "zh");

                return;
            }
            new HttpRequestTask(dictionary.context).translatePicture(String.valueOf(104), dictionary.currentWord, "en");
            return;
        }


        JSONArray results;
        try {
            // Unparseable text puts an error message in the phonetic slot and shows the otherwise
            // empty batch.
            results = new JSONArray(result.text);
        } catch (JSONException e) {
            MainApp.session.wordBatch.phonetic = "解析数据错误，请重试。";
            dictionary.showEntry(MainApp.session.wordBatch);
            return;
        }

        // Only the first array element is used. A missing element becomes an empty object, so both
        // source fields fall back to currentWord.
        JSONObject jo = results.optJSONObject(0);
        if (jo == null) jo = new JSONObject();
        // backUnorm is matched against each back-translation's normalizedText below to decide
        // between an example request and a synonym.
        String backUnorm = jo.optString("normalizedSource", dictionary.currentWord);
        String caption = jo.optString("displaySource", dictionary.currentWord);//获取原词信息


        MainApp.session.wordBatch.phonetic = caption;
        // 获取并播放音频
        if (!dictionary.translateToEnglish) {
            // The path is audioDir plus a random 8-character name ending in ".mp3". The same name
            // is kept on the batch so the view can find the file.
            String audioFile = BitmapUtils.randomString(8) + ".mp3";//新建一个对应文件名
            MainApp.session.wordBatch.audioFile = audioFile;
            Dictionary.startQueryTask(dictionary, dictionary.headword, dictionary.phonetic, StringHelper.appendTwo(new StringBuilder(), dictionary.audioDir, audioFile), caption);
        }


        JSONArray array = jo.optJSONArray("translations");

        // This takes the same fallback as an empty reply, but by now the phonetic field is set and
        // a source-audio task may already be running.
        if (array == null || array.length() <= 0) {
            if (dictionary.translateToEnglish) {
                new HttpRequestTask(dictionary.context).translatePicture(String.valueOf(104), dictionary.currentWord, "zh");
                return;
            }
            new HttpRequestTask(dictionary.context).translatePicture(String.valueOf(104), dictionary.currentWord, "en");
            return;
        }

        for (int i = 0; i < array.length(); i++) {
            String pos = "";
            JSONObject job = array.optJSONObject(i);
            String backTrans = job.optString("normalizedTarget");
            String trans = job.optString("displayTarget");
            String posTag = job.optString("posTag");


            // An unlisted posTag leaves the prefix empty. For example, NOUN with displayTarget "书"
            // gives the line "n. 书".
            switch (posTag) {
                case "ADJ":
                    pos = "adj. ";
                    break;
                case "ADV":
                    pos = "adv. ";
                    break;
                case "NOUN":
                    pos = "n. ";
                    break;
                case "VERB":
                    pos = "v. ";
                    break;
                case "PREP":
                    pos = "prep. ";
                    break;
                case "PRON":
                    pos = "pron. ";
                    break;
                case "CONJ":
                    pos = "conj. ";
                    break;
                case "MODAL":
                    pos = "modal v. ";
                    break;
                case "DET":
                    pos = "det. ";
                    break;
            }
            // entryIndex ties the section to translation i, and DialogBuilderHelper receives the
            // same i.
            DefinitionSection section = new DefinitionSection("【释义】", false);
            // Both sections made in this pass carry the translation's index i.
            section.entryIndex = i;
            MainApp.session.wordBatch.words.add(section);
            section.addLine(pos + trans);//加载本单词释义
            if (dictionary.translateToEnglish) {//有必要的话随机生成一个音频文件下载
                String audioFile = BitmapUtils.randomString(8) + ".mp3";//新建一个对应文件名
                // The audio file name is stored as a second line, marked with a "##" prefix, after
                // the definition line.
                section.addLine("##" + audioFile);
                Dictionary.startQueryTask(dictionary, dictionary.headword, dictionary.phonetic, StringHelper.appendTwo(new StringBuilder(), dictionary.audioDir, audioFile), trans);
            }

            // 与原词相同的回译去请求例句，其余回译收集为近义词。
            StringBuilder builder = new StringBuilder();
            JSONArray backArray = job.optJSONArray("backTranslations");
            if (backArray != null) {
                // Both counters are reset for each translation that has back-translations, so
                // after the loop they reflect only the last such translation. unusedCounter counts
                // the example requests started for it.
                dictionary.unusedCounter = 0;
                dictionary.backTranslationCount = 0;
                for (int k = 0; k < backArray.length(); k++) {
                    JSONObject backJson = backArray.optJSONObject(k);
                    String backText = backJson.optString("normalizedText");
                    if (backUnorm.equals(backText)) {
                        // The examples endpoint runs from English to Simplified Chinese, or the
                        // other way when translateToEnglish is set.
                        String url = "https://api.cognitive.microsofttranslator.com/dictionary/examples?api-version=3.0&from=en&to=zh-Hans";
                        if (dictionary.translateToEnglish) {
                            url = "https://api.cognitive.microsofttranslator.com/dictionary/examples?api-version=3.0&from=zh-Hans&to=en";
                        }

                        //准备请求例句
                        HashMap<String, String> headers = StringHelper.twoPairMap("Content-Encoding", "gzip", "Content-Type", "application/json");
                        headers.put("Ocp-Apim-Subscription-Key", dictionary.subscriptionKey);
                        headers.put("Ocp-Apim-Subscription-Region", dictionary.translatorRegion);
                        // The body is a one-element array pairing the matched back-translation
                        // text with this translation's normalizedTarget.
                        JSONArray ja = new JSONArray();
                        JSONObject jo2 = new JSONObject();
                        try {
                            jo2.put("Text", backText);
                            jo2.put("Translation", backTrans);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ja.put(jo2);
                        String translateRequestBody = ja.toString();
                        // The request runs asynchronously, and DialogBuilderHelper is given i so
                        // the examples can be matched to this translation's sections.
                        HttpRequestTask2 task2 = new HttpRequestTask2(url, headers, translateRequestBody, new DialogBuilderHelper(i, dictionary));
                        task2.execute();
                        dictionary.unusedCounter++;
                    } else {
                        builder.append(backJson.optString("displayText")).append(";");
                    }
                }
            }


            // The synonym section is added only when some text was collected. It keeps the
            // trailing separator, for example "book;volume;".
            if (builder.toString().trim().length() > 0) {
                section = new DefinitionSection("【近义词】", false);
                section.entryIndex = i;
                MainApp.session.wordBatch.words.add(section);
                section.addLine(builder.toString());
            }
        }
        // Shown at once; example responses arrive later through DialogBuilderHelper.
        dictionary.showEntry(MainApp.session.wordBatch);
    }
}

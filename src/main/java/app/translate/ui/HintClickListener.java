package app.translate.ui;

import android.view.View;

import app.data.GameState;
import app.drawing.DeviceInfoProvider;
import app.ui.dispatch.MultiRoleHolder;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.translate.TranslateFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 公共类 HintClickListener 实现了 View.OnClickListener 接口，用于处理转换按钮的点击事件
public final class HintClickListener implements View.OnClickListener {

    // 成员变量，指向翻译 Fragment
    public final TranslateFragment fragment;

    // 构造函数，用于初始化类的实例
    public HintClickListener(TranslateFragment translateFragment) {
        // 将传入的 Fragment 实例赋值给成员变量
        this.fragment = translateFragment;
    }

    // 实现 View.OnClickListener 接口中的 onClick 方法，处理按钮点击事件
    @Override
    public void onClick(View view) {
        // 获取输入框中的文本内容
        String inputText = fragment.inputEdit.getText().toString();
        // 检查输入框内容是否为空
        if (!inputText.isEmpty()) {
            // 将输入框内容中的换行替换为空格，并判断空串
            String filteredText = inputText.replaceAll("(\r\n|\r|\n|\n\r)", " ");
            // Input made only of line breaks and spaces passes isEmpty but fails here: "\n\n"
            // becomes two spaces, trims to length 0, and nothing is sent or added.
            if (filteredText.trim().length() > 0) {
                String srcLang = "zh";
                String destLang = "en";

                fragment.mainActivity.playClickSound();

                boolean isChinese = false;

                if (fragment.inputLanguage == 2) {
                    isChinese = false;
                } else if (fragment.inputLanguage == 1) {
                    isChinese = true;
                } else {
                    // The pattern runs on the unfiltered inputText, and find succeeds on one match
                    // anywhere, so "hello 你好" counts as Chinese.
                    Pattern ChinesePattern = Pattern.compile("[\u4e00-\u9fa5]");
                    Matcher ChineseMatch = ChinesePattern.matcher(inputText);
                    if (ChineseMatch.find()) { // 检查是否包含中文字符
                        isChinese = true;
                    }
                }

                if (isChinese){ // 根据输入是否为中文来确定翻译方向
                    srcLang = "zh";
                    destLang = "en";

                    // 优先翻译为英语
                    if (fragment.mainActivity.keysValid) {
                        // The built object is not kept; between the two branches only the int (0
                        // here, 1 below) and the third MultiRoleHolder argument (empty here, the
                        // text below) differ.
                        new DeviceInfoProvider(
                                fragment.mainActivity.hwSecret, fragment.mainActivity.downloadUrl,
                                0, filteredText, new MultiRoleHolder(fragment, filteredText, ""));
                    } else {
                        TranslateFragment.requestTextTranslate(fragment,srcLang, destLang, filteredText);
                    }
                } else {
                    srcLang = "en";
                    destLang = "zh";

                    // 优先翻译为中文
                    if (fragment.mainActivity.keysValid) {
                        new DeviceInfoProvider(
                                fragment.mainActivity.hwSecret, fragment.mainActivity.downloadUrl,
                                1, filteredText, new MultiRoleHolder(fragment, filteredText, filteredText));
                    } else {
                        TranslateFragment.requestTextTranslate(fragment,srcLang, destLang, filteredText);
                    }
                }

                // 添加新消息到消息列表
                ChatMessage textMessage = new ChatMessage();
                textMessage.type = 0;
                textMessage.status = 0;
                textMessage.content = inputText;
                // The message keeps the original inputText with its line breaks, while only the
                // flattened text is sent for translation; status 0 makes it copyable on long
                // press.
                GameState.messages.add(textMessage);

                // 清空输入框内容
                fragment.inputEdit.setText("");
                // 通知适配器数据发生变化，刷新列表
                fragment.adapter.notifyDataSetChanged();
                MainApp.instance.showAdIfDue(fragment.mainActivity, 5);
            }
        }
    }
}

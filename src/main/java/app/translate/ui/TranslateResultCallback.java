package app.translate.ui;

import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.quaderel.gzyytbx.columns.translate.TranslateFragment;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.Callback;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.PolicyDialog;
import com.quaderel.gzyytbx.utilitis.TranslationTask;

import app.data.GameState;
import app.note.NoteBackClickListener;
import app.text.StringHelper;

// 公共类 TranslateResultCallback 实现了 Callback 接口，用于处理录音结束后的结果
public final class TranslateResultCallback implements Callback {
    // 成员变量，指向发起录音的回调实例
    public final TranslatePermissionCallback parent;
    // 存储基础名称的成员变量
    public final String baseName;
    // 存储方向信息的成员变量
    public final int direction;

    // 构造函数，用于初始化类的实例
    public TranslateResultCallback(TranslatePermissionCallback translatePermissionCallback, String str, int i) {
        // 将传入的回调实例赋值给成员变量
        this.parent = translatePermissionCallback;
        // 将传入的基础名称赋值给成员变量
        this.baseName = str;
        // 将传入的方向信息赋值给成员变量
        this.direction = i;
    }

    // 实现 Callback 接口中的 onDone 方法，用于处理录音完成后的结果
    @Override
    public final void onDone() {
        // 拼接 PCM 文件的完整路径
        String pcmPath = new StringBuilder().append(parent.fragment.tempDir).append(baseName).append("_out.pcm").toString();
        // 拼接 WAV 文件的完整路径
        String wavPath = new StringBuilder().append(parent.fragment.tempDir).append(baseName).append(".wav").toString();
        // 将 PCM 文件转换为 WAV 文件
        BitmapUtils.convertPcmToWav(pcmPath, wavPath);
        // 计算语音时长
        int duration = (int) (System.currentTimeMillis() - parent.fragment.timestamp);

        // 检查 WAV 文件是否存在
        if (StringHelper.fileExists(wavPath)){
            // 创建一个新的聊天消息对象
            ChatMessage speechMessage = new ChatMessage();
            // 设置消息类型为发送类型
            speechMessage.type = 0;
            // 设置内容种类为录音
            speechMessage.status = 1;
            // 设置语音时长
            speechMessage.duration = duration;
            // 设置消息的路径为 WAV 文件路径
            speechMessage.path = wavPath;
            // 将聊天消息对象添加到消息列表中
            GameState.messages.add(speechMessage);
            // 在 UI 线程中刷新翻译 Fragment
            parent.fragment.mainActivity.runOnUiThread(new NoteBackClickListener(2,parent));

            // 密钥可用时进行语音翻译
            if (parent.fragment.mainActivity.keysValid) {
                // 构造输入音频文件的完整路径
                String audioInput = new StringBuilder().append(parent.fragment.tempDir).append(baseName).append(".wav").toString();
                // 构造随机音频文件名，用于保存翻译后的音频
                String audioOutput = new StringBuilder()
                                .append(parent.fragment.tempDir).append(BitmapUtils.randomString(8)).append("_out.wav").toString();

                // 用于翻译结果的消息
                ChatMessage translateMessage = new ChatMessage();

                // 创建语音翻译请求
                app.list.adapter.ActionDispatcher dispatcher =
                        new app.list.adapter.ActionDispatcher(parent.fragment.mainActivity.hwKey, parent.fragment.mainActivity.appVersion,
                                direction, audioInput, audioOutput,
                                new PolicyDialog(parent.fragment, translateMessage, audioOutput,
                                        direction, baseName));

                // 执行语音识别任务
                new TranslationTask(new ActionDispatcher(2, dispatcher),
                        (TranslationRecognizer) dispatcher.secondary).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
            } else {
            // 否则交由 fragment 进行音频翻译
            TranslateFragment.requestAudioTranslate(this.parent.fragment,direction,baseName);
            }
        }
    }
}

package app.translate.ui;

import com.quaderel.gzyytbx.columns.translate.TranslateFragment;
import com.quaderel.gzyytbx.utilitis.AbdcViewCallback;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.Refreshable;

import app.data.GameState;

import java.io.File;
import java.util.Random;

// 公共类 TranslateStatusListener 实现了 Refreshable 接口和 AbdcViewCallback 接口，用于处理翻译状态更新
public final class TranslateStatusListener implements Refreshable, AbdcViewCallback {
    // 成员变量，指向翻译 Fragment
    public final TranslateFragment fragment;
    // 存储消息文本的成员变量
    public final String path;
    // 存储音频文件路径的成员变量
    public final String fileName;

    // 构造函数，用于初始化类的实例
    public TranslateStatusListener(TranslateFragment translateFragment, String str, String str2) {
        // 将传入的 Fragment 实例赋值给成员变量
        this.fragment = translateFragment;
        // 将传入的消息文本赋值给成员变量
        this.path = str;
        // 将传入的文件路径赋值给成员变量
        this.fileName = str2;
    }

    // 实现 AbdcViewCallback 接口中的 onProgress 方法，用于处理翻译进度更新
    @Override
    public void onProgress(Integer... numArr) {
        // 无操作
    }

    // 实现 AbdcViewCallback 接口中的 onError 方法，用于处理翻译错误
    @Override
    public void onResult(String str) {
        // 创建聊天消息对象
        ChatMessage errorMessage = new ChatMessage();
        // Type 1 is the received side, the same as a successful result in refresh().
        errorMessage.type = 1;
        // 设置消息文本
        errorMessage.content = this.path;
        // 文件的完整路径
        String fileFullPath = this.fileName;
        // The error string is ignored; the message shows the stored text, with audio only if the
        // file exists.
        File file = new File(fileFullPath);

        if (file.exists()) { // 判断文件是否存在
            // 文件存在，设置为带音频的文本
            errorMessage.status = 3;
            // When the file is missing, path stays the default empty string, so no audio is
            // attached.
            errorMessage.path = fileFullPath;
        } else {
            // 文件不存在，设置为纯文本
            errorMessage.status = 0;
        }
        // 将消息添加到消息列表中
        GameState.messages.add(errorMessage);
        // 通知适配器数据发生变化，刷新列表
        fragment.adapter.notifyDataSetChanged();
    }

    // 实现 Refreshable 接口中的 refresh 方法，用于处理翻译成功后的刷新操作
    @Override
    public void refresh() {
        // 创建聊天消息对象，用于表示翻译结果
        ChatMessage resultMessage = new ChatMessage();
        // 设置消息类型为接收类型
        resultMessage.type = 1;
        // 设置为带音频的文本
        resultMessage.status = 3;
        // 设置消息内容
        resultMessage.content = this.path;
        // 设置消息的音频路径
        resultMessage.path = this.fileName;

        // 将翻译结果消息添加到消息列表中
        GameState.messages.add(resultMessage);
        // 通知适配器数据发生变化，刷新列表
        fragment.adapter.notifyDataSetChanged();

        // nextInt(7) yields 0 to 6, so animateGroupA must hold at least seven entries.
        Random random = new Random();
        int randomIndex = random.nextInt(7); // 生成一个 0 到 6 之间的随机整数
        // 随机设置动画资源
        int imageId = BitmapUtils.animateGroupA[randomIndex];
        // The animation changes only after the message is added and the list is notified.
        fragment.logoView.setMovieResource(imageId);
    }
}

package app.translate.ui;

import android.graphics.Bitmap;

// 公共类 ChatMessage 代表聊天消息实体
public final class ChatMessage {
    // 消息类型
    public int type = 0;
    // 内容种类：0 文本，1 录音，3 带音频的文本
    public int status = 0;
    // 语音时长
    public int duration = 0;
    // 文本内容
    public String content = "";
    // 文件路径
    public String path = "";
    // 缩略图
    public Bitmap thumbnail = null;
    // 是否就绪
    public boolean ready = true;

}

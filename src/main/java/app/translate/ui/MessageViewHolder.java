package app.translate.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

// MessageViewHolder 是一个消息视图的持有者类，用于存储消息列表中每个消息项的视图元素
public final class MessageViewHolder {
    // 顶部间距空格
    public Space topSpace;
    // 底部间距空格
    public Space bottomSpace;
    // 消息容器
    public LinearLayout container;
    // 图标
    public ImageView iconImage;
    // 显示消息的文本
    public TextView label;
    // 缩略图
    public ImageView thumbImage;

}

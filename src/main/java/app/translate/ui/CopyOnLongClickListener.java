/*
 * Handles a long press on a chat row by copying the row's displayed text to the clipboard and
 * showing a toast, but only for text and text-with-audio messages. The list position indexes
 * GameState.messages directly, so the adapter rows must stay in step with that list.
 */
package app.translate.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.data.GameState;

import com.quaderel.gzyytbx.columns.translate.TranslateFragment;

// 公共类 CopyOnLongClickListener 实现了 OnItemLongClickListener 接口，用于处理列表项的长按事件
public final class CopyOnLongClickListener implements AdapterView.OnItemLongClickListener {
    // 成员变量，指向翻译 Fragment
    public final TranslateFragment fragment;

    // 构造函数，用于初始化类的实例
    public CopyOnLongClickListener(TranslateFragment translateFragment) {
        // 将传入的 Fragment 实例赋值给成员变量
        this.fragment = translateFragment;
    }

    // 实现 onItemLongClick 方法，处理列表项的长按事件
    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // 获取指定位置的聊天消息对象
        ChatMessage chatMessage = (ChatMessage) GameState.messages.get(i);
        // status 0 is plain text and 3 is text with audio; a recording (1) falls through to return
        // false.
        int msgType  = chatMessage.status;

        // 仅文本类消息可复制
        if (msgType == 0 || msgType == 3) {
            // 获取列表项的视图持有者对象
            MessageViewHolder messageViewHolder = (MessageViewHolder) view.getTag();
            // 获取 Fragment 所在的 Activity
            Activity activity = fragment.mainActivity;

            // 获取系统剪贴板服务
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // When no clipboard service is returned, the copy is skipped but the toast below still
            // appears.
            if (clipboardManager != null) {
                // 创建剪贴板数据对象，使用 HTML 格式文本
                ClipData clipData = ClipData.newHtmlText(null, messageViewHolder.label.getText().toString(), null);
                // 将剪贴板数据对象设置为剪贴板内容
                clipboardManager.setPrimaryClip(clipData);
            }
            // 显示复制成功的提示消息
            Toast.makeText(activity, "文本已复制。", Toast.LENGTH_SHORT).show();
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
        // Returning false leaves the long press unhandled for other listeners.
        return false;
    }
}

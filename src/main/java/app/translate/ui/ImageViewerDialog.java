package app.translate.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.PagerPageListener;

import java.util.ArrayList;
import java.util.LinkedList;

// 公共类 ImageViewerDialog 用于显示图片浏览对话框
public final class ImageViewerDialog {
    // 公共最终字段 activity，存储 Activity 实例
    public final Activity activity;
    // 公共字段 images，存储图片列表
    public ArrayList images;
    // 公共字段 pending，存储待处理的数据列表
    public LinkedList pending;
    // 公共字段 position，存储当前图片的位置
    public int position;
    // 公共最终字段 dialog，存储对话框实例
    public final Dialog dialog;
    // 公共最终字段 countView，存储显示图片数量的 TextView 实例
    public final TextView countView;
    // 公共字段 viewPager，用于显示图片的 ViewPager 实例
    public final ViewPager viewPager;

    // 构造函数，接收 Activity 实例作为参数
    public ImageViewerDialog(Activity activity) {
        // 将传入的 activity 实例赋值给成员变量
        this.activity = activity;

        // 加载对话框布局文件
        RelativeLayout dialogView = (RelativeLayout) View.inflate(activity, R.layout.dialog_scale_image, null);
        // 查找布局中的关闭按钮
        ImageView closeButton = dialogView.findViewById(R.id.scale_image_close);
        // 查找布局中的保存按钮
        ImageView saveButton = dialogView.findViewById(R.id.scale_image_save);

        // 查找布局中的图片数量 TextView
        countView = dialogView.findViewById(R.id.scale_image_count);
        // 查找布局中的 ViewPager 实例
        viewPager = dialogView.findViewById(R.id.scale_image_view_pager);

        // 创建一个全屏对话框
        dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        // 设置对话框的内容视图为加载的布局视图
        dialog.setContentView(dialogView);

        // 为关闭按钮设置点击事件监听器
        closeButton.setOnClickListener(new DismissClickListener(this));
        // 为保存按钮设置点击事件监听器
        saveButton.setOnClickListener(new SaveImageClickListener(this));
        // 为 ViewPager 设置页面切换监听器
        this.viewPager.addOnPageChangeListener(new PagerPageListener(3, this));
    }
}

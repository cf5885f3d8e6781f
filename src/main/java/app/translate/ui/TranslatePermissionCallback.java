/*
 * Routes permission results and a two-way choice for the translate screen. onSizeChanged, on code
 * 11, asks for the camera (choice 1) or image reading (choice 0), using READ_MEDIA_IMAGES from
 * Android 13 and READ_EXTERNAL_STORAGE before it. onSamples, on code 9, takes the recording
 * permission result; when granted it stores a start time, prepares recording to a random
 * 8-character name under tempDir and starts it, and TranslateResultCallback handles the finished
 * file. Any other codes or choices do nothing.
 */
package app.translate.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.quaderel.gzyytbx.columns.translate.TranslateFragment;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;
import audio.AudioRecorder;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.SizeChangeListener;
import com.quaderel.gzyytbx.utilitis.SampleListener;

// 定义一个公共类 TranslatePermissionCallback，它实现了 SizeChangeListener 接口和 SampleListener 接口
public final class TranslatePermissionCallback implements SizeChangeListener, SampleListener {
    // 定义一个 final 类型的 TranslateFragment 成员变量 fragment
    public final TranslateFragment fragment;

    // 构造函数，接收一个 TranslateFragment 实例作为参数
    public TranslatePermissionCallback(TranslateFragment translateFragment) {
        // 将传入的 TranslateFragment 实例赋值给 fragment
        this.fragment = translateFragment;
    }

    // 实现 SampleListener 接口中的 onSamples 方法，处理权限请求结果
    @Override
    public void onSamples(int[] samples, int cmd) {
        // 若请求码为 9，表示是录音权限的请求结果
        if (cmd == 9) {
            // 若授权的权限结果不为空且第一个权限为授权状态
            if (samples.length > 0 && samples[0] == PackageManager.PERMISSION_GRANTED) {
                // 根据输入语言确定翻译方向
                int outName = fragment.inputLanguage == 1 ? 0 : 1;

                // 记录开始录音的时间
                fragment.timestamp = System.currentTimeMillis();
                // The shared AudioRecorder is assigned only when the fragment has none, so later
                // grants reuse it. An empty result array, as when the request is interrupted,
                // takes the else branch and shows the toast.
                if (fragment.speechTask == null) {
                    fragment.speechTask = AudioRecorder.instance;
                }

                // 生成一个随机字符串作为文件名
                String randomString = BitmapUtils.randomString(8);

                // 准备录音，录音结束后回调
                fragment.speechTask.prepare(fragment.tempDir + randomString,  new TranslateResultCallback(this, randomString, outName));

                // prepare must run before start so the recorder has its output path and completion
                // callback; outName is 0 when inputLanguage is 1 and 1 otherwise, and reaches the
                // callback as its direction.
                fragment.speechTask.start();
            } else {
                // 若没有录音权限，显示提示信息
                Toast.makeText(fragment.mainActivity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 实现 SizeChangeListener 接口中的 onSizeChanged 方法，按选项请求相应权限
    @Override
    public void onSizeChanged(int n1, int cmd) {
        // 若请求码为 11
        if (cmd == 11) {
            // 若选项为 1，请求相机权限
            if (n1 == 1) {
                // Request code 7 marks the camera request and 14 the image request; both route
                // their result through an ActionDispatcher built with 27 and this object.
                fragment.mainActivity.requestPermissions(7, new ActionDispatcher(27, this), Manifest.permission.CAMERA);
            } else if (n1 == 0) { // 若选项为 0，请求读取图片权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    fragment.mainActivity.requestPermissions(14, new ActionDispatcher(27, this), Manifest.permission.READ_MEDIA_IMAGES);
                } else {
                    fragment.mainActivity.requestPermissions(14, new ActionDispatcher(27, this), Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        }
    }
}

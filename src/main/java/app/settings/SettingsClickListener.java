/*
 * Dispatches taps on the rows of the sysInfo settings screen by view id. Logout and cache clearing
 * go through a ConfirmDialog with a ConfirmActionListener of code 12 owned by this listener. Exit,
 * account recovery, update and sound settings act directly. Ids not listed are ignored.
 */
package app.settings;

import android.app.AlertDialog;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.settings.sysInfo;
import com.quaderel.gzyytbx.utilitis.ConfirmDialog;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.dispatch.ConfirmActionListener;

public final class SettingsClickListener implements View.OnClickListener {
    public final sysInfo fragment;

    public SettingsClickListener(sysInfo settingsRec)
    {
        this.fragment=settingsRec;
    }

    @Override
    public void onClick(View view) {
        sysInfo root = this.fragment;
        // The soft keyboard is always hidden before any row action runs.
        root.mainActivity.hideKeyboard();
        int id = view.getId();
        if(id == R.id.llLogout)
        {
            new ConfirmDialog(root.mainActivity, "注销后，您将退出App，您将在本应用的所有个人登录信息、学习记录、购买记录将会被清除，但应用不会从您的手机中删除。下次登录时系统将会把您作为全新的用户。", "确定要注销吗？", 6, new ConfirmActionListener(12, this)).show();
        }
        else if(id == R.id.llExit)
        {
            // Exit runs at once, without any confirmation dialog.
            MainApp.exitApp();
        }
        else if(id == R.id.llClearCache)
        {
            new ConfirmDialog(root.mainActivity, "清除缓存后，再进行学习将重新下载资料，需要消耗一定的网络流量。", "确定要清除吗？", 10, new ConfirmActionListener(12, this)).show();
        }
        else if(id == R.id.llFindBackUser)
        {
            HttpRequestTask submit = new HttpRequestTask(root.mainActivity);
            // Function id 92 is passed to fetchAppInfo as a decimal string.
            submit.fetchAppInfo(String.valueOf(92));
        }
        else if(id == R.id.llUpdate)
        {
            // The download-choice dialog is offered only while no download is running. Otherwise the
            // click does nothing.
            if(root.downloader == null) {
                AlertDialog.Builder choose=new AlertDialog.Builder(root.mainActivity);
                choose.setTitle("更新App")
                        .setMessage("请选择安装包下载方式。")
                        .setPositiveButton("本地下载", new UpdateChoiceListener(this, 1))
                        .setNegativeButton("浏览器下载", new UpdateChoiceListener(this, 0))
                        .show();
            }
        }
        else if(id == R.id.llSoundSetting)
        {
            // Navigation goes through the activity's navController to the sound setting
            // destination.
            root.mainActivity.navController.navigate(R.id.id_SoundSetting);
        }
    }
}

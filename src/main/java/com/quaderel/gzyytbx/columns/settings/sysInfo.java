package com.quaderel.gzyytbx.columns.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.textbook.MultiModeHolder;
import com.quaderel.gzyytbx.utilitis.FileDownloader;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import app.settings.ClearDataClickListener;
import app.settings.InputDialogClickListener;
import app.settings.SettingsClickListener;

import org.json.JSONArray;

/**
 * System settings: sound settings, nickname, cache and personal data, app update, finding a
 * purchase again, signing out and leaving the app. The progress row shows a running update
 * download.
 */
public class sysInfo extends HostFragment {
    public FileDownloader downloader;
    public AlertDialog dialog;
    public View progressView;
    public ProgressBar progressBar;
    public TextView progressText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "SysInfo";
        return inflater.inflate(R.layout.fragment_sysinfo, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, "系统设置");
        progressView = rootView.findViewById(R.id.llProgress);
        progressBar = rootView.findViewById(R.id.pbDownload);
        progressText = rootView.findViewById(R.id.tvProgress);

        SettingsClickListener listener = new SettingsClickListener(this);
        rootView.findViewById(R.id.llSoundSetting).setOnClickListener(listener);
        rootView.findViewById(R.id.llClearCache).setOnClickListener(listener);
        rootView.findViewById(R.id.llUpdate).setOnClickListener(listener);
        rootView.findViewById(R.id.llFindBackUser).setOnClickListener(listener);
        rootView.findViewById(R.id.llLogout).setOnClickListener(listener);
        rootView.findViewById(R.id.llExit).setOnClickListener(listener);
        rootView.findViewById(R.id.llNick).setOnClickListener(new InputDialogClickListener(this));
        rootView.findViewById(R.id.llClearData).setOnClickListener(new ClearDataClickListener(this));
    }

    /**
     * 92, the reply to finding a purchase again, opens the sign-in dialog (WeChat, QR code or
     * Alipay) with the server's hint; signing in lists what that account has bought.
     */
    @Override
    public final void onServerResponse(int code, String message, JSONArray data, String hint) {
        if (code == 92) new MultiModeHolder(mainActivity, hint, true).showDialog();
    }
}

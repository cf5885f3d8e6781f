package app.reading.ui;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbMain;

// 绘本主页按钮：跳转到单词列表。
public final class MainWordListClickListener implements View.OnClickListener {
    public final hbMain main;

    public MainWordListClickListener(hbMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        // Navigates to the word list without calling stopPlayback.
        this.main.mainActivity.navController.navigate(R.id.id_huibenwordlist);
    }
}

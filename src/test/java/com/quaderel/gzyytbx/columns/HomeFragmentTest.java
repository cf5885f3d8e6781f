package com.quaderel.gzyytbx.columns;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.quaderel.gzyytbx.AppHost;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen: each column of the grid and each top item opens its screen, and up comes back home. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Test
    public void eachColumnAndTopItemOpensItsScreen() throws Exception {
        MainActivity main = StartTest.home();
        View screen = main.getWindow().getDecorView();
        Object[][] items = {{"单词学习", R.id.id_wordunit}, {"课文详解", R.id.id_textbookunit}, {"同步测验", R.id.id_exerciseunit},
                {"听写助手", R.id.id_dictationunit}, {"口语指导", R.id.id_spokenunit}, {"视频学习", R.id.id_songunit},
                {"听力练习", R.id.id_listeningunit}, {"学霸笔记", R.id.id_notesunit}, {"课文点读", R.id.id_dianduunit},
                {"绘本故事", R.id.id_huibenhome}, {"同步视频", R.id.id_videounit}, {"经典童谣", R.id.id_rhymehome},
                {"重点句型", R.id.id_patternunit}, {"干货课堂", R.id.id_classunit}, {"自然拼读", R.id.id_pinduhome},
                {"国际音标", R.id.id_phonetichome}, {"趣学字母", R.id.id_letterunit}, {"字母入门", R.id.id_letterinduction},
                {"单词精讲", R.id.id_wordvideounit}, {"爱背单词", R.id.id_abdcunit},
                {"练习本", R.id.id_exerbook}, {"游戏", R.id.id_gamehome}, {"单词本", R.id.id_wordbook},
                {"收藏", R.id.id_favoritelist}, {"查找", R.id.id_findvideo}, {"词典", R.id.id_dictionary}, {"翻译", R.id.id_translate}};
        for (int i = 0; i < items.length; i++) {
            Object[] item = items[i];
            // the grid's twenty columns, then the top items
            if (i < 20) AppHost.column(main, (String) item[0]);
            else AppHost.click(screen, (String) item[0]);
            assertEquals((String) item[0], (int) item[1], main.navController.getCurrentDestination().getId());
            // the screen is up once its loading popup (while it shows, up does nothing) is gone
            AppHost.runUntil(() -> !"HOME".equals(main.homeState.title)
                    && (main.homeState.popupWindow == null || !main.homeState.popupWindow.isShowing()), 5000);
            main.onSupportNavigateUp();
            assertEquals(R.id.id_home, main.navController.getCurrentDestination().getId());
            AppHost.runUntil(() -> "HOME".equals(main.homeState.title), 5000);
        }
    }
}

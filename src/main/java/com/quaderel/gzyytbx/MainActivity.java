/*
 * Builds the app's main screen and routes traffic from it. onCreate stops early unless the
 * inherited initialized flag is set; otherwise it wires the toolbar, drawer and navigation
 * controller, sets the drawer header and menu from the MainApp settings and session flags, and
 * sends a key request whose reply comes back through onServerData as type 52. Other server replies
 * either open login dialogs or pass to the current page's homeState. The inherited homeState.title
 * names the current page, and both the Up handler and the back-menu title read it to choose what
 * to do.
 */
package com.quaderel.gzyytbx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.quaderel.gzyytbx.R.id;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BaseActivity;
import com.quaderel.gzyytbx.utilitis.ConfirmDialog;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

import app.stats.BeforeMainDialog;
import app.stats.HomeClickListener;
import app.stats.MainActivityClickListener;
import app.stats.MainActivityHolder;
import app.stats.MainMenuListener;

import app.login.dialog.QrCodeDialog;
import app.login.dialog.UserSelectDialog;

import app.animation.AnimatorListener;

import app.task.DispatchRunnable;

/**
 * Holds the views and server-supplied values shared with the page objects and listeners that
 * receive this activity, which is why the fields are public.
 */
public class MainActivity extends BaseActivity {
    /**
     * The top-level destinations used both when the action bar is set up and in the default Up
     * case.
     */
    public AppBarConfiguration appBarConfig;
    /**
     * Filled from item 4 of a type-52 server reply. It stays null until that reply arrives.
     */
    public String downloadUrl;
    public DrawerLayout drawerLayout;
    /**
     * Filled from items 1 and 3 of a type-52 reply. Check keysValid before using them.
     */
    public String hwKey, hwSecret;
    public NavigationView navView;

    /**
     * False after each onCreate. onServerData sets it true only when both keys in a type-52 reply
     * are longer than three characters.
     */
    public boolean keysValid;
    public TextView barTitleText, userIdText, subBarTitleText;
    /**
     * Filled from item 2 of a type-52 reply.
     */
    public String appVersion;
    /**
     * Null until onCreateOptionsMenu runs, so updateBackMenuTitle checks for null first.
     */
    public MenuItem backMenuItem;
    public int loadCount, statusCode;
    // Height in px of the app bar, for pages that fit their content below it.
    public int headerHeight;

    @SuppressLint({"RestrictedApi", "SetTextI18n"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When initialized is false, the method returns before setContentView, so it sets no views
        // or listeners, sends no key request, and every view field stays null.
        if (!initialized) return;

        keysValid = false;
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);

        // Up shows the drawer icon instead of a back arrow on these two destinations. The drawer
        // is registered as the layout that opens.
        appBarConfig = new AppBarConfiguration.Builder(R.id.id_home, R.id.nav_host_fragment)
                .setOpenableLayout(drawerLayout).build();
        // This must come after setContentView, because the navigation host fragment lives in that
        // layout.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfig);
        NavigationUI.setupWithNavController(navView, navController);

        // setupWithNavController on the line above installs its own item listener. This call
        // replaces it, so if the order is swapped, menu taps go straight to NavigationUI instead
        // of MainMenuListener.
        navView.setNavigationItemSelectedListener(new MainMenuListener(this));

        drawerLayout.addDrawerListener(new MainActivityHolder(this));

        toolbar.setOnMenuItemClickListener(new MainMenuListener(this));
        // Clicks on the toolbar's first child view go to HomeClickListener.
        toolbar.getChildAt(0).setOnClickListener(new HomeClickListener(this));

        Bitmap bitmap0 = BitmapFactory.decodeResource(getResources(), R.drawable.logo_bar);
        int resSize = getResources().getDimensionPixelSize(R.dimen.App_size_dp48);
        // The logo is scaled to a square of the App_size_dp48 dimension, in pixels, with filtering
        // off. Its aspect ratio is not kept; a 200×120 image is stretched to resSize×resSize.
        Bitmap bitmap = Bitmap.createScaledBitmap(bitmap0, resSize, resSize, false);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        toolbar.setLogo(bitmapDrawable);

        userIdText = navView.getHeaderView(0).findViewById(R.id.tvUserID);
        userIdText.setTextColor(0xffffffff);
        userIdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // When ads are disabled and nothing is purchased, the header shows the nickname saved
        // under USER_NICK, or a prompt if none is saved. Otherwise it shows the user and book ids.
        if (MainApp.adsDisabled && !MainApp.session.purchased) {
            SharedPreferences sp = getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
            String nickName = sp.getString("USER_NICK", "");
            if (TextUtils.isEmpty(nickName)) {
                userIdText.setText("您尚未设置昵称。");
            } else {
                userIdText.setText("昵称：" + nickName);
            }
        } else {
            // Locale.CHINESE fixes the digit format. For example, userId 3 and bookId 12 give
            // "ID：E3-B12".
            String appFlag = String.format(Locale.CHINESE, "ID：E%d-B%d",
                    MainApp.settings.userId,
                    MainApp.session.bookId);
            userIdText.setText(appFlag);
        }


        // The drawer menu must have at least two items, each with a submenu of at least three
        // items. If a submenu is missing, getSubMenu returns null and the following getItem call
        // fails. The titles set here replace the resource titles.
        MenuItem settingsItem = navView.getMenu().getItem(0);
        settingsItem.setTitle("使用设置");
        Menu subMenu = settingsItem.getSubMenu();
        MenuItem subItem = subMenu.getItem(0);
        subItem.setTitle("激活使用");
        // The activation entry is hidden under the same condition that shows the nickname header.
        if (MainApp.adsDisabled && !MainApp.session.purchased) subItem.setVisible(false);
        subItem = subMenu.getItem(1);
        subItem.setTitle("选择课本");
        // Book choice stays hidden until a book id is set.
        if (MainApp.session.bookId == 0) {
            subItem.setVisible(false);
        }
        subItem = subMenu.getItem(2);
        subItem.setTitle("系统设置");

        MenuItem settingsItem2 = navView.getMenu().getItem(1);
        settingsItem2.setTitle("应用信息");
        subMenu = settingsItem2.getSubMenu();
        subItem = subMenu.getItem(0);
        subItem.setTitle("联系我们");
        subItem = subMenu.getItem(1);
        subItem.setTitle("产品信息");
        subItem = subMenu.getItem(2);
        subItem.setTitle("应用市场");
        // LogTimes must be a String holding an integer, or the cast or parseInt throws. Because &&
        // binds tighter than ||, the market entry is hidden when logCount is below LogTimes, or
        // when ads are disabled and nothing is purchased. For example, with LogTimes "5" and
        // logCount 3 it is hidden; with logCount 5 it shows, unless the second condition holds.
        String itemStr = (String) MainApp.settings.extras.get("LogTimes");
        if (itemStr != null && MainApp.settings.logCount < Integer.parseInt(itemStr)
                || MainApp.adsDisabled && !MainApp.session.purchased) {
            subItem.setVisible(false);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is turned off because the book name and volume go into the custom
            // text views of llTitleBar.
            actionBar.setDisplayShowTitleEnabled(false);
            barTitleText = findViewById(id.tvBarTitle);
            subBarTitleText = findViewById(id.tvSubBarTitle);
            setBarTitles(MainApp.session.bookName, MainApp.session.bookVolume);
            LinearLayout titleLayout = findViewById(id.llTitleBar);
            titleLayout.setOnClickListener(new MainActivityClickListener(this));
        } else {
            Toast.makeText(this, "获取ActionBar失败", Toast.LENGTH_SHORT).show();
        }

        // The pre-start dialog appears whenever the app is not purchased or no book is chosen yet.
        if (!MainApp.session.purchased || MainApp.session.bookId == 0) {
            BeforeMainDialog beforeMainDialog = new BeforeMainDialog(this);
            beforeMainDialog.showDialog();
        }
        AppBarLayout appBarLayout = findViewById(id.appbarmain);
        // View.post runs the runnable on the UI thread once the bar is attached, not during
        // onCreate.
        appBarLayout.post(new DispatchRunnable(this, appBarLayout, 25, false));

        HttpRequestTask httpRequestTask = new HttpRequestTask(this);
        HashMap<String, Object> params = new HashMap<>();
        // funcid 52 matches the msgType 52 branch in onServerData, where the reply is read. The
        // params are signed before the URL and mode are set, and the task then runs on the shared
        // cached executor.
        params.put("funcid", String.valueOf(52));
        httpRequestTask.signRequest(params);
        httpRequestTask.url = "https://api.service.example/v3/Serve/gethwkey";
        httpRequestTask.mode = 1;
        httpRequestTask.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        backMenuItem = menu.findItem(R.id.action_menu_back);
        updateBackMenuTitle();
        return true;
    }

    /**
     * The item reads "购买" while ads are enabled and nothing is purchased. Otherwise it reads "退出"
     * on the HOME page and "首页" on any other page. That branch expects homeState and its title to
     * be set.
     */
    public final void updateBackMenuTitle() {
        if (backMenuItem == null) return;
        if (!MainApp.adsDisabled && !MainApp.session.purchased) {
            backMenuItem.setTitle("购买");
        } else {
            if (homeState.title.equals("HOME")) {
                backMenuItem.setTitle("退出");
            } else {
                backMenuItem.setTitle("首页");
            }
        }
    }

    public final void closeDrawer() {
        // The drawer is anchored to the start edge, matching GravityCompat.START.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public final void showExitDialog() {
        String msgInfo = "您将退出" + getString(R.string.app_name) + "。";
        // The title reads "您将退出" followed by the app name, with a fixed question below it.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, msgInfo, "确定要退出吗？", 0x09, new AnimatorListener(0x0c));
        confirmDialog.show();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // While a popup is showing, Up is consumed with no sound and no navigation.
        if (homeState.popupWindow != null && homeState.popupWindow.isShowing()) return true;
        playClickSound();

        // Go one level back from the current page
        switch (homeState.title) {
            case "FindVideo":
            case "PhoneticHome":
            case "LetterUnit":
            case "LetterInduction":
            case "RhymeHome":
            case "AbdcUnit":
            case "SongUnit":
            case "PatternUnit":
            case "ClassUnit":
            case "GameHome":
            case "DianduUnit":
            case "WordBook":
            case "WordUnit":
            case "DictationUnit":
            case "WordvideoUnit":
            case "NotesUnit":
            case "VideoUnit":
            case "TextbookUnit":
            case "ListeningUnit":
            case "SpokenUnit":
            case "ExerBook":
            case "ExerUnit":
            case "HBHome":
            case "PDHome":
            case "FavoriteList":
                navController.navigate(id.id_home);
                break;

            case "SelectBook":
                navController.popBackStack();
                break;
            case "GameLink":
            case "GameCross":
                navController.navigate(id.id_gameunit);
                break;
            case "PhoneticSayfast":
                navController.navigate(id.id_phoneticexercise);
                break;
            case "PhoneticExercise":
                navController.navigate(id.id_phoneticfollow);
                break;
            case "PhoneticFollow":
                navController.navigate(id.id_phoneticread);
                break;
            case "PhoneticRead":
                navController.navigate(id.id_phoneticmain);
                break;
            case "PhoneticMain":
                navController.navigate(id.id_phonetichome);
                break;
            case "PhoneticYulan":
                navController.navigate(id.id_phonetichome);
                break;
            case "LetterWords":
                navController.navigate(id.id_letterunit);
                break;
            case "LetterMain":
                navController.navigate(id.id_letterwords);
                break;
            case "RhymeMain":
                navController.navigate(id.id_rhymelist);
                break;
            case "RhymeList":
                navController.navigate(id.id_rhymehome);
                break;
            case "AbdcMain":
                navController.navigate(id.id_abdcunit);
                break;
            case "SongMain":
                navController.navigate(id.id_songlist);
                break;
            case "SongList":
                navController.navigate(id.id_songunit);
                break;
            case "PatternMain":
                navController.navigate(id.id_patternlist);
                break;
            case "PatternList":
                navController.navigate(id.id_patternunit);
                break;
            case "PatternFollow":
                navController.navigate(id.id_patternmain);
                break;
            case "ClassMain":
                navController.navigate(id.id_classlist);
                break;
            case "ClassList":
                navController.navigate(id.id_classunit);
                break;
            case "GameUnit":
                navController.navigate(id.id_gamehome);
                break;
            case "DianduMain":
                navController.navigate(id.id_diandusection);
                break;
            case "DianduSection":
                navController.navigate(id.id_dianduunit);
                break;
            case "WordList":
                navController.navigate(id.id_wordunit);
                break;
            case "WordMain":
            case "WordRead":
            case "WordWrite":
            case "WordExercise1":
            case "WordExercise2":
                // When currentUnit._id is -100, Up from these word pages goes to the word book
                // instead of the word list. These cases read currentUnit without a null check.
                if (MainApp.session.currentUnit._id == -100) {
                    navController.navigate(id.id_wordbook);
                } else {
                    navController.navigate(id.id_wordlist);
                }
                break;
            case "WordFinish":
                navController.navigate(id.id_wordlist);
                break;
            case "WordvideoList":
                navController.navigate(id.id_wordvideounit);
                break;
            case "DTWordOnline":
            case "DTWordPaper":
            case "DTTextOnline":
            case "DTTextPaper":
                navController.navigate(id.id_dictationunit);
                break;
            case "VideoList":
                navController.navigate(id.id_videounit);
                break;
            case "TextbookMain":
                navController.navigate(id.id_textbookunit);
                break;
            case "VideoMain":
                // For a video page, the unit id picks the parent: -200 goes to the favorites list,
                // -300 to video search, and any other id to the video list.
                if (MainApp.session.currentUnit._id == -200) {
                    navController.navigate(id.id_favoritelist);
                } else if (MainApp.session.currentUnit._id == -300) {
                    navController.navigate(id.id_findvideo);
                } else {
                    navController.navigate(id.id_videolist);
                }
                break;

            case "ListeningStart":
                navController.navigate(id.id_listeningunit);
                break;
            case "ListeningMain":
            case "ListeningFinish":
                navController.navigate(id.id_listeningstart);
                break;
            case "SpokenList":
                navController.navigate(id.id_spokenunit);
                break;
            case "SpokenMain":
                navController.navigate(id.id_spokenlist);
                break;

            case "NotesList":
                navController.navigate(id.id_notesunit);
                break;
            case "NotesMain":
                // A unit with exactly one notes entry skips the one-row list and returns to the
                // unit page. A null unit or null list goes to the list.
                if (MainApp.session.currentUnit != null
                        && MainApp.session.currentUnit.m_noteslist != null
                        && MainApp.session.currentUnit.m_noteslist.size() == 1) {
                    navController.navigate(id.id_notesunit);
                } else {
                    navController.navigate(id.id_noteslist);
                }
                break;
            case "HBMain":
                navController.navigate(id.id_huibenhome);
                break;
            case "HBWordlist":
                navController.navigate(id.id_huibenmain);
                break;
            case "HBWordMain":
                navController.navigate(id.id_huibenwordlist);
                break;
            case "HBWordRead":
                navController.navigate(id.id_huibenwordmain);
                break;
            case "HBGameLink":
                navController.navigate(id.id_huibenwordlist);
                break;
            case "HBWordWrite":
                navController.navigate(id.id_huibenwordread);
                break;
            case "PDMain":
                navController.navigate(id.id_pinduhome);
                break;
            case "ExerStart":
                navController.navigate(id.id_exerciseunit);
                break;
            case "exerFinish":
            case "ExerType1":
            case "ExerType2":
            case "ExerType3":
            case "ExerType4":
            case "ExerType5":
            case "ExerType6":
            case "ExerType7":
            case "ExerType8":
            case "ExerType9":
            case "ExerType11":
            case "ExerType14":
            case "ExerType15":
            case "ExerType16":
                // For exercise pages, a unit id of -400 returns to the exercise book, and any
                // other id returns to the exercise start page.
                if (MainApp.session.currentUnit._id == -400) {
                    navController.navigate(id.id_exerbook);
                } else {
                    navController.navigate(id.id_exerstart);
                }
                break;

            default:
                // Unlisted titles fall back to NavigationUI, then to the superclass when
                // NavigationUI cannot go up.
                if (!NavigationUI.navigateUp(navController, appBarConfig)) return super.onSupportNavigateUp();
        }
        return true;
    }


    /**
     * A null argument or a view not yet found keeps the old text, so either title can be updated
     * alone.
     */
    public final void setBarTitles(String main, String sub) {
        if (barTitleText != null && main != null) {
            barTitleText.setText(main);
        }
        if (subBarTitleText != null && sub != null) {
            subBarTitleText.setText(sub);
        }
    }


    /**
     * Players that are null or not playing are skipped, so this can be called at any time.
     */
    public final void stopPlayback() {
        // Pauses the feedback sounds still playing before a page changes; paused players stay
        // prepared, so the next playClickSound and the like start them again.
        for (android.media.MediaPlayer player : new android.media.MediaPlayer[]{clickSoundPlayer, wrongSoundPlayer, rightSoundPlayer, successSoundPlayer, failSoundPlayer}) {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        }
    }

    public final void hideKeyboard() {
        // Hides the soft keyboard of the focused view before a page changes.
        android.view.View view = getCurrentFocus();
        // With no focused view, the keyboard is left as it is.
        if (view != null) {
            ((android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // While a popup is showing, every touch on the activity's own window is dropped. The popup
        // runs in its own window, so it still gets its touches.
        if (homeState != null && homeState.popupWindow != null
                && homeState.popupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public final void onServerData(int msgType, String message, JSONArray data, String loadkey) {
        // A type-52 reply carries item 0 unused and then the key, version, secret and download
        // link. optString gives an empty string for missing items, so a short array leaves
        // keysValid false. For example, a key "abcd" with a secret "wxyz" passes, but a key "abc"
        // fails.
        if (msgType == 52) {
            if (data != null) {
                hwKey = data.optString(1, "");
                appVersion = data.optString(2, "");
                hwSecret = data.optString(3, "");
                downloadUrl = data.optString(4, "");
                if (hwKey != null && hwKey.length() > 3
                        && hwSecret != null && hwSecret.length() > 3) {
                    keysValid = true;
                }
            }
        } else if (msgType == 95) {
            // Items 0 to 2 are passed to the QR code dialog as the user id, the user's rights and
            // the expiry date.
            String userId = data.optString(0);
            String userRight = data.optString(1);
            String expireDate = data.optString(2);
            QrCodeDialog dialog = new QrCodeDialog(this, userId, userRight, expireDate, new MainMenuListener(this));
            dialog.showDialog();
        } else if (msgType == 96) {
            // The whole array goes to the user selection dialog.
            UserSelectDialog dialog = new UserSelectDialog(this, data);
            dialog.showDialog();
        } else {
            // Any other reply type goes to the current page, and is dropped when no page is set.
            if (homeState != null) {
                homeState.onServerResponse(msgType, message, data, loadkey);
            }
        }
    }

}

package com.google.android.material.tabs;

import app.text.StringHelper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.BookItem;
import com.quaderel.gzyytbx.columns.BookTabClickListener;
import com.quaderel.gzyytbx.columns.ganhuo.classMain;
import com.quaderel.gzyytbx.columns.goBuy;
import com.quaderel.gzyytbx.columns.selectBook;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.HashMap;

import app.pay.AddWordClickListener;

/**
 * Tab selection for three screens, chosen by kind: 1 classMain (lesson list, teacher info, lesson
 * info), 2 goBuy (purchase page, order history), 3 selectBook (the books of a category).
 */
public final class TabSwitchListener implements TabLayout.OnTabSelectedListener {
    public final int kind;
    public final Object host;

    public TabSwitchListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        switch (kind) {
            case 1: {
                classMain main = (classMain) host;
                // Tab 0 is the lesson list; tabs 1 and 2 share the info text.
                main.lesson_list.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                main.info.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                if (position == 1) {
                    main.info.setText(main.teacherInfo);
                } else if (position == 2) {
                    main.info.setText(main.lessonInfo);
                }
                break;
            }
            case 2: {
                goBuy buy = (goBuy) host;
                buy.scrollView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                buy.orderList.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                if (position == 1) {
                    // The wait popup is closed by goBuy when the task 7 reply arrives.
                    buy.popupWindow = new PopupWindow(View.inflate(buy.mainActivity, R.layout.popwindow_waiting, null),
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                    buy.popupWindow.showAtLocation(buy.mainActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    HttpRequestTask task = new HttpRequestTask(buy.mainActivity);
                    HashMap<String, String> params = StringHelper.twoPairMap("funcid", String.valueOf(7), "marketid", "E");
                    task.signRequest(params);
                    task.mode = 1;
                    task.url = "https://api.example/v3/bookdata/orderlist";
                    task.executeOnExecutor(HttpRequestTask.cachedExecutor);
                }
                break;
            }
            default: {
                selectBook book = (selectBook) host;
                BookItem item = (BookItem) tab.getTag();
                // One row of up to four equal-width names per line; a click loads that book list.
                book.baseLayout.removeAllViews();
                LinearLayout row = null;
                TextView first = null;
                for (int i = 0; i < item.entries.size(); i++) {
                    if (i % 4 == 0) {
                        row = new LinearLayout(book.mainActivity);
                        book.baseLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                    String name = (String) item.entries.get(i);
                    TextView tv = new TextView(book.mainActivity);
                    tv.setText(name);
                    tv.setTag(name);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(8, 16, 8, 16);
                    tv.setBackgroundColor(Color.WHITE);
                    tv.setTextColor(book.getResources().getColor(R.color.colorAndroidText));
                    tv.setOnClickListener(new BookTabClickListener(book));
                    row.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    if (first == null) {
                        first = tv;
                    }
                }
                // Rows get equal heights once they are laid out.
                book.baseLayout.post(new AddWordClickListener(24, book));
                if (first != null) {
                    first.performClick();
                }
                break;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

/*
 * Highlights the tapped category tab and requests the book list for that category. It first
 * repaints every TextView in the selectBook's baseLayout as unselected, then colours the clicked
 * view as selected. It then starts a signed request with funcid 62, passing the view's tag as the
 * bookname. The request's nonce is stored in book.pendingBookName so that
 * selectBook.onServerResponse can drop replies from earlier taps.
 */
package com.quaderel.gzyytbx.columns;

import app.text.StringHelper;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.HashMap;

public final class BookTabClickListener implements View.OnClickListener {
    public final selectBook book;

    public BookTabClickListener(selectBook book) {
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        // Every direct child of baseLayout must be a LinearLayout, or the cast throws;
        // non-TextView grandchildren are left untouched.
        for (int i = 0; i < book.baseLayout.getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) book.baseLayout.getChildAt(i);
            for (int j = 0; j < ll.getChildCount(); j++) {
                if (ll.getChildAt(j) instanceof TextView) {
                    TextView tv = (TextView) ll.getChildAt(j);
                    tv.setBackgroundColor(Color.WHITE);
                    tv.setTextColor(book.getResources().getColor(R.color.colorAndroidText));
                }
            }
        }
        TextView tv = (TextView) view;
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(book.getResources().getColor(R.color.colorPrimary));
        // The tag must be a String, because it is cast and sent as the bookname parameter.
        String returnTag = (String) tv.getTag();

        HttpRequestTask httpRequest = new HttpRequestTask(book.mainActivity);
        HashMap<String, String> pairMap = StringHelper.twoPairMap("funcid", String.valueOf(62), "marketid", "E");
        pairMap.put("bookname", returnTag);
        httpRequest.signRequest(pairMap);
        httpRequest.mode = 1;
        httpRequest.url = "https://app.bookserver.example/v3/bookdata/getbooklist";
        httpRequest.executeOnExecutor(HttpRequestTask.cachedExecutor);
        // The nonce is read after the task is started. Only a task-62 reply carrying this value
        // refills the grid, so a quicker tap on another tab overrides this one.
        book.pendingBookName = httpRequest.nonce;
    }
}

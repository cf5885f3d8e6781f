/*
 * Lists the units of the session's book that have songs or videos. It first makes sure the book's
 * unit directory exists. It then binds the cached unit list, or shows a waiting popup and requests
 * all units with action 100, after which onServerResponse parses the JSON with Gson into
 * session.unitList and binds it. Binding indexes every unit, keeps and labels the displayable
 * ones, stores them in session.displayedUnits and hands them to UnitListAdapter. The static
 * overlay helper draws a lock over a unit image when userType is 0 or less.
 */
package com.quaderel.gzyytbx.columns.song;

import app.adapter.UnitListAdapter;
import app.countdown.ClickListeners;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public class songUnit extends HostFragment {

    public ListView listView;
    /**
     * Built from MainApp.filesDirPath and the book id; for example, bookId 7 gives a path ending
     * in book7/unit/.
     */
    public String unitDir;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "SongUnit";
        return inflater.inflate(R.layout.fragment_dictationunit, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainActivity.setBarTitles(MainApp.session.bookName, "视频学习");

        listView = rootView.findViewById(R.id.lvUnitlist);
        unitDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/unit/";
        File unitFile = new File(unitDir);
        if (!unitFile.exists()) {
            // If the directory cannot be created, the view returns with no list and no request.
            if (!unitFile.mkdirs()) return;
        }

        // A cached, non-empty unitList is reused, and the server is asked only when the list is
        // null or empty.
        if (MainApp.session.unitList != null && MainApp.session.unitList.size() > 0) {
            bindUnits();
        } else {
            popupWindow = new PopupWindow();
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);

            // 设置布局
            View popupView = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
            popupWindow.setContentView(popupView);

            // 显示布局
            popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            HttpRequestTask requestTask = new HttpRequestTask(mainActivity);
            requestTask.fetchAllUnit(String.valueOf(100));
        }
    }

    @Override
    public final void onServerResponse(int actionId, String status, JSONArray entity, String message) {
        if (actionId == 100) {
            if (entity != null) {
                Gson gson = new Gson();
                // Gson fills each UnitInfo from a JSON object by field name and replaces any
                // previous list.
                MainApp.session.unitList = gson.fromJson(entity.toString(), new TypeToken<ArrayList<BookInfo.UnitInfo>>() {
                }.getType());
                bindUnits();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    /**
     * Display units
     */
    public final void bindUnits() {
        // An empty list only shows a toast, and unitList must not be null here.
        if (MainApp.session.unitList.size() > 0) {
            ArrayList<Object> displayUnits = new ArrayList<>();
            for (int i = 0; i < MainApp.session.unitList.size(); i++) {
                BookInfo.UnitInfo obj = (BookInfo.UnitInfo) MainApp.session.unitList.get(i);
                // _index keeps the position in the full list, including units filtered out below.
                obj._index = i;

                // Only units with a positive song or video flag are displayed.
                if (obj.is_song > 0 || obj.is_video > 0) {
                    // 完整标题：unitname + unittitle
                    if (!obj.unittitle.equals(obj.unitname)) {
                        obj.fullName = obj.unitname + " " + obj.unittitle;
                    } else {
                        obj.fullName = obj.unitname;
                    }

                    if (MainApp.adsDisabled) {
                        obj.userType = 102;
                    } else if (MainApp.session.purchased) {
                        obj.userType = 101;
                    } else {
                        // Example: a highest flag of 2 gives 0 and a flag of 1 gives 1;
                        // applyLockOverlay treats 0 or less as locked.
                        obj.userType = 2 - Math.max(obj.is_song, obj.is_video);
                    }

                    displayUnits.add(obj);
                }
            }

            // The filtered list is shared through the session in the same order as the adapter's
            // rows.
            MainApp.session.displayedUnits = displayUnits;

            UnitListAdapter adapter = new UnitListAdapter(this, getActivity(), displayUnits);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ClickListeners(this, 22));
        } else {
            Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 给图片添加锁覆盖
     */
    public static void applyLockOverlay(songUnit fragment,
                                        Bitmap unitImage,
                                        int userType,
                                        ImageView thumbView,
                                        LinearLayout convertView) {
        // Overlay bitmaps are sized to the 60dp dimension converted to pixels.
        int size = fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp60);

        Bitmap finalBitmap = unitImage;
        // Only a userType of 0 or less gets the lock; any other value shows the original bitmap
        // unchanged.
        if (userType <= 0) {
            Bitmap lockedImage = BitmapUtils.createRoundedDrawableBitmap(fragment.mainActivity, R.drawable.ic_locked, size, size, false);
            BitmapUtils.createRoundedDrawableBitmap(fragment.mainActivity, R.drawable.ic_square, size, size, false);

            finalBitmap = BitmapUtils.overlayWithAlpha(unitImage, lockedImage);
        }

        thumbView.setImageBitmap(finalBitmap);

        // 隐藏"免费"标签（如果有）
        TextView freeLabel = convertView.findViewById(R.id.tvFree);
        // convertView may lack tvFree, hence the null check.
        if (freeLabel != null) freeLabel.setVisibility(View.INVISIBLE);
    }
}

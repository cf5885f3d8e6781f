/*
 * Lists the current book's units that have read-aloud content, loading all units from the server
 * when the session holds none. When the view is created it makes sure a per-book unit folder
 * exists. It then either calls showUnits on the session's cached list or shows a waiting popup and
 * asks for all units under funcid 100. onServerResponse stores the parsed list in the session and
 * calls showUnits, which filters it, sets each kept unit's display name and access level, and
 * publishes the filtered list as session.displayedUnits. applyLockState decorates one row's image
 * and free label from an item id.
 */
package com.quaderel.gzyytbx.columns.diandu;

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

import app.adapter.UnitListAdapter;
import app.countdown.ClickListeners;
import app.text.StringHelper;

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

/**
 * 点读->选择单元页面。
 */
public class DianduUnit extends HostFragment {
    public ListView unitList;
    public String unitDir;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "DianduUnit";
        return inflater.inflate(R.layout.fragment_dianduunit, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the waiting popup doesn't outlive the view.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, "课文点读");
        unitList = rootView.findViewById(R.id.lvUnitlist);
        unitDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/unit/");
        File fn = new File(unitDir);
        // Stops early if the folder is absent and can't be made; the list then stays empty.
        if (!fn.exists() && !fn.mkdirs()) {
            return;
        }
        //判断是否有单元列表。
        if (MainApp.session.units != null && MainApp.session.units.size() > 0) {
            // Unlike the section page, an empty cached list also triggers a new fetch.
            showUnits();
        } else {
            //弹窗提示网络访问
            popupWindow = new PopupWindow();
            //默认高度=自适应
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            //默认宽度
            popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            //能够获得焦点
            popupWindow.setFocusable(true);
            //通过view生成布局
            View inflate = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
            //设置布局
            popupWindow.setContentView(inflate);
            //显示
            popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            //网络访问
            HttpRequestTask requestTask = new HttpRequestTask(mainActivity);
            // The reply comes back through onServerResponse with funcid 100.
            requestTask.fetchAllUnit(String.valueOf(100));
        }
    }

    @Override
    public final void onServerResponse(int funcid, String msg, JSONArray data, String callback) {
        // Replies with other funcids are ignored; a null data array leaves session.units unchanged
        // and only closes the popup.
        if (funcid == 100) {
            //得到全部单元
            if (data != null) {
                Gson gson = new Gson();
                ArrayList<BookInfo.UnitInfo> unitlist = gson.fromJson(data.toString(), new TypeToken<ArrayList<BookInfo.UnitInfo>>(){}.getType());
                // New objects replace the old list, so fields set on the old unit objects are not
                // carried over.
                MainApp.session.units = unitlist;
                showUnits();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    public final void showUnits() {
        // Requires session.units to be non-null. If the full list is non-empty but no unit
        // passes the filter, an empty adapter is set and no toast appears.
        if (MainApp.session.units.size() > 0) {
            ArrayList<BookInfo.UnitInfo> list = new ArrayList<>();
            // _index records the position in the full session list, not in the filtered list: for
            // units with is_diandu2 0, 1 and 2, the kept units get _index 1 and 2 while sitting at
            // list positions 0 and 1.
            for (int i = 0; i < MainApp.session.units.size(); ++i) {
                BookInfo.UnitInfo item = (BookInfo.UnitInfo) MainApp.session.units.get(i);
                item._index = i;
                // Only units with a positive is_diandu2 are shown.
                if (item.is_diandu2 > 0) {
                    // When title and name differ, the display name joins them with one space, e.g.
                    // name "Unit 1" and title "Hello" give "Unit 1 Hello"; equal values are not
                    // repeated.
                    if (!item.unittitle.equals(item.unitname))
                        item.fullName = item.unitname + ' ' + item.unittitle;
                    else
                        item.fullName = item.unitname;
                    // Order matters: adsDisabled gives 102, then session.purchased gives 101,
                    // otherwise 2 - is_diandu2. For example, is_diandu2 1 gives 1 and is_diandu2 2
                    // gives 0.
                    if (MainApp.adsDisabled)
                        item.userType = 102;
                    else if (MainApp.session.purchased)
                        item.userType = 101;
                    else
                        item.userType = 2 - item.is_diandu2;

                    list.add(item);
                }
            }
            // displayedUnits holds the filtered list, made of the same objects as the full list;
            // _index, fullName and userType are changed in place.
            MainApp.session.displayedUnits = list;
            UnitListAdapter adapter = new UnitListAdapter(this, getActivity(), list);
            unitList.setAdapter(adapter);
            unitList.setOnItemClickListener(new ClickListeners(this, 9));
        } else {
            Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The image gets a lock overlay when itemId is 0 or less, and the tvFree label is visible only
     * for 1 through 99. For example, 0 gives a locked image with a hidden label, 1 an unlocked
     * image with the label, and 101 an unlocked image without it.
     */
    public static void applyLockState(DianduUnit fragment, Bitmap back, int itemId, ImageView img2, LinearLayout row) {
        // Icon side length in pixels, taken from a 60dp dimension and used for the lock bitmap.
        int w = fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp60);
        //未解锁时在图片上叠加锁图标
        if (itemId <= 0) {
            Bitmap fore = BitmapUtils.createRoundedDrawableBitmap(fragment.mainActivity, R.drawable.ic_locked, w, w, false);
            BitmapUtils.createRoundedDrawableBitmap(fragment.mainActivity, R.drawable.ic_square, w, w, false);
            // The overlay result replaces the parameter, so the locked variant is what gets shown
            // below.
            back = BitmapUtils.overlayScaledBitmap(back, fore);
        }
        img2.setImageBitmap(back);
        TextView tvFree = row.findViewById(R.id.tvFree);
        // Rows whose layout lacks tvFree skip the label step.
        if (tvFree != null) {
            if (itemId > 0 && itemId < 100) {
                tvFree.setVisibility(View.VISIBLE);
            } else {
                tvFree.setVisibility(View.INVISIBLE);
            }
        }
    }
}

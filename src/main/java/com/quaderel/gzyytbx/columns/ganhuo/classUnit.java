/*
 * Builds the grid of lesson units for the current book. onViewCreated first makes sure the book's
 * unit directory exists. It then either requests all units, using funcid 100 and a waiting popup,
 * or reuses the list already in the session. onServerResponse parses the reply with Gson into
 * session.unitList and calls populateUnits. populateUnits keeps the units that have lessons, fills
 * in their display name and user type, and hands them to a UnitListAdapter. applyUnitState sets
 * one grid cell's lock overlay, image and number visibility from its unit index.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.AutoRowHeightGridView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.adapter.UnitListAdapter;
import app.countdown.ClickListeners;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Grid of the book's units that have lessons. The unit list is loaded once into
 * MainApp.session.unitList and reused on later visits.
 */
public class classUnit extends HostFragment {

	public AutoRowHeightGridView unitGrid;
	/**
	 * Ends with a slash, so file names can be appended directly.
	 */
	public String unitDirPath;
	
    @Override
    public final View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "ClassUnit";
        return inflater.inflate(R.layout.fragment_wordunit, container, false);
    }

    @Override
    public final void onDestroyView() {
    	super.onDestroyView();
    	if(popupWindow != null) {
    		popupWindow.dismiss();
        	popupWindow = null;
    	}
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(null, "干货课堂");
        unitGrid = rootView.findViewById(R.id.gvUnitlist);
        unitDirPath = MainApp.filesDirPath + "/book"+MainApp.session.bookId+"/unit/";
        File dir_unit = new File(unitDirPath);
        if (!dir_unit.exists()) {
        	// If the directory cannot be created, the fragment stops here: no request is sent and
        	// the grid stays empty.
        	if(!dir_unit.mkdirs()) {
        		return;
        	}
        }
        if(MainApp.session.unitList == null || MainApp.session.unitList.size() <= 0) {
        	popupWindow = new PopupWindow();
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			View popupView = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
			popupWindow.setContentView(popupView); 
			popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), 
					Gravity.CENTER, 0, 0);
        	HttpRequestTask httpRequestTask = new HttpRequestTask(mainActivity);
        	// The "100" passed here is the funcid that onServerResponse later matches.
        	httpRequestTask.fetchAllUnit(String.valueOf(100));
        } else {
        	populateUnits();
        }
    }

    @Override
    public final void onServerResponse(final int funcid, final String url
			, final JSONArray jarray, final String errMessage) {
    	if(funcid == 100) {
    		if (jarray != null) {
    			Gson gson = new Gson();
	        	// The TypeToken keeps the generic element type, so the list holds UnitInfo objects
	        	// rather than plain maps.
	        	MainApp.session.unitList = gson.fromJson(jarray.toString(),
	        			new TypeToken<ArrayList<BookInfo.UnitInfo>>(){}.getType());
	        	populateUnits();
    		}
        	// The popup is dismissed even when the array is null. In that case the grid stays
        	// empty and unitList is not set.
        	if(popupWindow != null) {
        		popupWindow.dismiss();
            	popupWindow = null;
        	}
    	}
    }
    
    public final void populateUnits() {
    	// Requires session.unitList to be non-null. The toast appears only when the whole list is
    	// empty. If units exist but none has lessons, the result is an empty grid with no message.
    	if(MainApp.session.unitList.size() > 0) {
    		// 更新Units数据
    		final ArrayList<BookInfo.UnitInfo> classLearn = new ArrayList<>();
    		BookInfo.UnitInfo unitInfo;
    		for (int i = 0; i < MainApp.session.unitList.size(); i++) {
    			unitInfo = (BookInfo.UnitInfo) MainApp.session.unitList.get(i);
    			// _index is the position in the full list, skipped units included. For example,
    			// with units [no lessons, lessons], the shown unit is first in the grid but has
    			// _index 1.
    			unitInfo._index = i;
    			if(unitInfo.is_lesson > 0) {
    				// For example, unitname "Unit 1" with unittitle "Hello" gives "Unit 1 Hello",
    				// while a title equal to the name gives just "Unit 1".
    				if(!unitInfo.unittitle.equals(unitInfo.unitname)) {
    					unitInfo.fullName = unitInfo.unitname + " " + unitInfo.unittitle;
    				} else {
    					unitInfo.fullName = unitInfo.unitname;
    				}
    				// Priority order is adsDisabled (102), then purchased (101), then 2 -
    				// is_lesson. So is_lesson 1 gives 1 and is_lesson 2 gives 0.
    				if(MainApp.adsDisabled) {
    					unitInfo.userType = 102;
    				} else if (MainApp.session.purchased) {
						unitInfo.userType = 101;
					} else {
    					unitInfo.userType = 2 - unitInfo.is_lesson;
					}
    				classLearn.add(unitInfo);
    			}
    		}
    		// The filtered list replaces whatever was stored in session.displayedUnits.
    		MainApp.session.displayedUnits = classLearn;
    		// The adapter gets the filtered list, so grid positions index into displayedUnits and
    		// not into unitList.
    		UnitListAdapter adapter = new UnitListAdapter(this, getActivity(), classLearn);
    		unitGrid.setAdapter(adapter);
    		// 添加单击
    		unitGrid.setOnItemClickListener(new ClickListeners(this, 13));
    	} else {
    		Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
    	}
    }

	/**
	 * Sets one cell's state from unitIndex. A value of 0 or below shows classIcon and a gray
	 * foreground over the cell; any positive value hides both. classNumber is visible only for
	 * indexes 1 to 99. It becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
	 * imageView and classNumber may be null, but container and classIcon must not be.
	 */
	public static void applyUnitState(classUnit owner, FrameLayout container, Bitmap imageBitmap, int unitIndex, ImageView imageView, ImageView classIcon, TextView classNumber) {
    	if (unitIndex <= 0) {
			classIcon.setVisibility(View.VISIBLE);
			container.setForeground(owner.getResources().getDrawable(R.drawable.shape_transgray));
		} else {
			classIcon.setVisibility(View.GONE);
			container.setForeground(null);
		}
    	
    	if (null != imageView) {
			imageView.setImageBitmap(imageBitmap);
		}

    	if (null != classNumber) {
    		if (unitIndex > 0 && unitIndex < 100) {
				classNumber.setVisibility(View.VISIBLE);
			} else {
				classNumber.setVisibility(View.INVISIBLE);
			}
		}
	}
}

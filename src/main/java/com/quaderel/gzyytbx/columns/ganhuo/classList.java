/*
 * Fragment listing the lessons of the session's current unit. On the first visit the list is
 * empty, so onViewCreated shows a waiting popup and sends a lesson-list request with funcid 146.
 * onServerResponse turns each returned row into a keyed map, appends it to the unit's m_classlist
 * and calls loadLessonList. Later visits find the cached list and call loadLessonList directly.
 * The popup is dismissed when the response arrives or when the view is destroyed.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.list.adapter.LockStateViewBinder;
import app.text.StringHelper;
import app.countdown.ClickListeners;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class classList extends HostFragment {
	/**
	 * Taken once, when the fragment is constructed, so a later change to session.currentUnit does
	 * not reach an existing instance.
	 */
	public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;
	public ListView listView;
	
	@Override
    public final View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "ClassList";
        return inflater.inflate(R.layout.fragment_videolist, container, false);
    }

    @Override
    public final void onDestroyView() {
    	super.onDestroyView();
    	// The waiting popup is attached to the activity's window, so it is dismissed here to keep
    	// it from staying on screen after this view is gone.
    	if(popupWindow != null) {
    		popupWindow.dismiss();
        	popupWindow = null;
    	}
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles("干货课堂",unitInfo.unitname);
        listView = rootView.findViewById(R.id.lvSectionlist);
        // A null or empty list both trigger a fresh request; a list with any entries is reused as
        // is.
        if(unitInfo.m_classlist == null || unitInfo.m_classlist.size() <= 0){
        	popupWindow = new PopupWindow();
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			View popupView = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
			popupWindow.setContentView(popupView); 
			popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), 
					Gravity.CENTER, 0, 0);
			// An empty list is created before the request so that onServerResponse can append to
			// it. If no rows arrive, it stays empty and the next visit requests again.
			unitInfo.m_classlist = new ArrayList<>();
	        HttpRequestTask httpRequestTask = new HttpRequestTask(mainActivity);
	        // The funcid sent here, 146, is the value onServerResponse checks before it parses a
	        // reply.
	        final HashMap<String, String> params = StringHelper.twoPairMap("funcid",String.valueOf(146),
	        		"marketid","E");
	        params.put("bookid",String.valueOf(MainApp.session.bookId));
	        params.put("unitid",String.valueOf(unitInfo._id));
	        httpRequestTask.signRequest(params);
	        httpRequestTask.mode = 1;
	        httpRequestTask.url = "https://app.lessons.example/v3/Lesson/lessonlist2";
	        httpRequestTask.executeOnExecutor(HttpRequestTask.cachedExecutor);
        }else{
        	loadLessonList();
        }
    }
    
    @Override
    public final void onServerResponse(final int funcid, final String url
			, final JSONArray jarray, final String errMessage) {
    	// Any other funcid is ignored, and the popup stays up in that case.
    	if(funcid == 146) {
    		if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					// Each row is a positional array: id, file name, file URL, lesson name, sub
					// name, lesson info, teacher info, user type and lesson type. A missing
					// position falls back to 0 or "".
					final JSONArray lessonInfo = jarray.optJSONArray(i);
					final int lessonId = lessonInfo.optInt(0,0);
					final String fileName = lessonInfo.optString(1,"");
					final String fileUrl = lessonInfo.optString(2,"");
					final String lessonName = lessonInfo.optString(3,"");
					final String subName = lessonInfo.optString(4,"");
					final String information = lessonInfo.optString(5,"");
					final String teachinfo = lessonInfo.optString(6,"");
					final int userType = lessonInfo.optInt(7,0);
					final int lessonType = lessonInfo.optInt(8,0);
					// The map keys must match the names loadLessonList binds and the names that
					// the item click handling reads.
					final HashMap<String, Object> classlesson = new HashMap<>();
					classlesson.put("LessonID", lessonId);
					classlesson.put("LessonName", lessonName);
					classlesson.put("SubName", subName);
					classlesson.put("FileName", fileName);
					classlesson.put("FileURL", fileUrl);
					classlesson.put("LessonInfo", information);
					classlesson.put("TeacherInfo", teachinfo);
					classlesson.put("UserType", userType);
					classlesson.put("LessonType", lessonType);
					unitInfo.m_classlist.add(classlesson);
				}
				// The adapter is built only when rows arrived. With a null array the list stays
				// empty.
				loadLessonList();
			}

			// The popup is closed whether the reply carried data or not, so a failed request does
			// not leave the waiting spinner up.
			if(popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
    	}
    }

	/**
	 * Binds m_classlist to the list view through a SimpleAdapter. UserType goes to rlSection, and
	 * LessonName and SubName go to the two text views. Each call installs a new adapter and a new
	 * click listener.
	 */
	public final void loadLessonList() {
		// 建立Adapter并且绑定数据源
		SimpleAdapter adapter = new SimpleAdapter(
				mainActivity,
				unitInfo.m_classlist,//数据来源
				R.layout.item_videosection,
				new String[]{"UserType","LessonName","SubName"},
				new int[]{R.id.rlSection,R.id.tvSectionName,R.id.tvSubName});
		// The binder is set before setAdapter, so it takes part in binding every row, including
		// the UserType value on rlSection.
		adapter.setViewBinder(new LockStateViewBinder(1));
		//添加并且显示
		listView.setAdapter(adapter);
		//添加单击
		listView.setOnItemClickListener(new ClickListeners(this, 11));
	}
}

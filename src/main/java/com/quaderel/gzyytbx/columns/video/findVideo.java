/*
 * Runs a video search screen that remembers the last query and its results across visits. On view
 * creation it restores the saved query and the Gson-encoded result list from the WSGZYYTBXFiles
 * preferences, which the settings dialog also writes. It binds the results if there are any and
 * attaches the search and clear button listeners. A reply to call 107 is a flat array of rows.
 * These rows become maps with a lock state, are appended to the unit's list and bound, and are
 * saved back with findSongString.
 */
package com.quaderel.gzyytbx.columns.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import app.text.StringHelper;
import app.list.adapter.LockStateViewBinder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class findVideo extends HostFragment  
{
	/**
	 * The search's own unit (MainApp.session.thirdUnit, id -300), set by the home screen's tile;
	 * restored results fill its m_videolist, which videoMain then plays from.
	 */
	public final BookInfo.UnitInfo unitInfo=MainApp.session.currentUnit;
	public ListView sectionList;
	public TextView tipsView; 	
	public Button clearButton;
	public View splitView;
	public EditText inputEdit;
	public String findSongString;  //上一次的搜索串
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)   
	{  	 
		this.title="FindVideo";
		return inflater.inflate(R.layout.fragment_findvideo, container, false); 	
	}
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if(popupWindow!=null)
		{
			popupWindow.dismiss();
			popupWindow=null;
		}
	}
	@Override  
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);	
		mainActivity.setBarTitles(null,"查找视频");

		sectionList=(ListView) rootView.findViewById(R.id.lvSectionlist);
		tipsView=(TextView)rootView.findViewById(R.id.tvTips);
		clearButton=(Button)rootView.findViewById(R.id.btClear); 
		splitView=(View)rootView.findViewById(R.id.vvSplit); 
		inputEdit=(EditText)rootView.findViewById(R.id.edInput); 		
		Button findButton=(Button)rootView.findViewById(R.id.btQuery);

		tipsView.setVisibility(View.GONE);

		// FindSongString and FindSongList are written by onServerResponse below, so they reflect
		// the last search whose reply carried an array.
		SharedPreferences sharePref =mainActivity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
		String kk1=sharePref.getString("FindSongString", "");
		findSongString =kk1;
		String kk2=sharePref.getString("FindSongList", "");
		// Each value was saved as a string, so the rows come back as they were saved. If nothing
		// was saved, the unit's current list is kept.
		if(!TextUtils.isEmpty(kk2))
		{
			final Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic list type at runtime, so Gson
			// builds a list of maps rather than a raw list.
			unitInfo.m_videolist =gson.fromJson(kk2,new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());  //从Json直接还原列表
		}
		// With no saved query, the list is not bound even if results were restored, and the clear
		// button and divider stay hidden.
		if(!TextUtils.isEmpty(kk1))
		{   //如果曾经搜索过 ，那么直接定位到原有数据
			inputEdit.setText(kk1);
			clearButton.setVisibility(View.VISIBLE);
			splitView.setVisibility(View.VISIBLE);
			if(unitInfo.m_videolist!=null && unitInfo.m_videolist.size()>0)
			{
				tipsView.setVisibility(View.GONE);
				bindAdapter();
			}
			else
			{
				tipsView.setVisibility(View.VISIBLE);
			}
		}
		else 
		{
			inputEdit.setText("");
			clearButton.setVisibility(View.GONE);
			splitView.setVisibility(View.GONE);
		}
		findButton.setOnClickListener(new FindSongClickListener(this));   //分离监听器
		clearButton.setOnClickListener(new SearchClearListener(this));   //分离监听器
	}
	@Override
	public void onServerResponse(int callID, String retcode, JSONArray systemArray, String info)
	{
		if(callID==107)
		{
			if(systemArray !=null)
			{
				// Unlike the favorites reply, this one has no paging header: every element is a
				// row in the same column order, without the add time.
				for(int i=0;i<systemArray.length();i++)
				{
					JSONArray objRow=systemArray.optJSONArray(i);
					int videoID=objRow.optInt(0,0);
					String videoName=objRow.optString(1,"");  //"VideoName"
					String filename=objRow.optString(2,"");
					String FileURL=objRow.optString(3,"");
					int MediaType=objRow.optInt(4,0);
					String Script=objRow.optString(5,"");
					int Part=objRow.optInt(6,0);
					String subname=objRow.optString(7,"");
					// Lock state follows the favorites rules: 102, then 101, then 1 below
					// freecount and 0 otherwise. Here i counts within this reply, not within the
					// whole list.
					int usertype=0;
					if(MainApp.adsDisabled)
					{  //永久授权，无条件开放
						usertype=102;   //全部锁解除
					}
					else if(MainApp.session.purchased)
					{
						usertype=101;
					}
					else if(i>=unitInfo.freecount)
					{
						usertype=0;
					}
					else 
					{
						usertype=1;   //免费数量之内开锁
					}
					HashMap<String, Object> map = new HashMap<String, Object>();  //添加新行到末尾
					StringHelper.putIntAndString(videoID, map, "VideoID", "VideoName", videoName);
					map.put("SubName", subname);
					map.put("FileName", filename);
					map.put("FileURL", FileURL);
					// MediaType and Part are stored as strings here, while the favorites list
					// stores them as ints.
					map.put("MediaType", String.valueOf(MediaType));
					StringHelper.putIntAndString(usertype, map, "UserType", "Script", Script);
					map.put("Part", String.valueOf(Part));
					unitInfo.m_videolist.add(map);
				}
				if(unitInfo.m_videolist.size()>0)
				{
					tipsView.setVisibility(View.GONE);
					bindAdapter();  //事先需要清空m_videolist数组 防止重复
				}else 
				{
					tipsView.setVisibility(View.VISIBLE);
				}
				//保存下当前界面的搜索参数与搜索结果
				SharedPreferences.Editor editor=StringHelper.getPrefsEditor(mainActivity,"WSGZYYTBXFiles",Context.MODE_PRIVATE);
				// Saves whatever findSongString holds when the reply arrives.
				editor.putString("FindSongString", findSongString);
				final Gson gson = new Gson();
				String jsonString = gson.toJson(unitInfo.m_videolist);
				editor.putString("FindSongList", jsonString);
				editor.apply();
			}
			// The popup closes even when the reply had no array, in which case nothing is changed
			// or saved.
			if(popupWindow!=null)
			{
				popupWindow.dismiss();
				popupWindow=null;
			}
		}
	}
	
	public final void bindAdapter()
	{
		SimpleAdapter listItemAdapter=new SimpleAdapter(this.mainActivity,   //本组磁贴列表适配器
			unitInfo.m_videolist,
			R.layout.item_videosection,  
			new String[]{"UserType","VideoName","SubName"},    
			new int[]{R.id.rlSection,R.id.tvSectionName,R.id.tvSubName}  
		);
	    // Same column binding as the favorites list, but the binder gets 5 and the click
	    // dispatcher gets 1.
	    listItemAdapter.setViewBinder(new LockStateViewBinder(5));
		sectionList.setAdapter(listItemAdapter);  //绑定化组磁贴数据适配器
		sectionList.setOnItemClickListener(new ItemClickDispatcher(1,this));
	}
}

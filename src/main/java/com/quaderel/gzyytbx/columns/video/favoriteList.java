/*
 * Lists the videos of the session's current unit. On view creation it reuses the list cached on
 * the unit object unless that list is empty or a forced refresh is pending. Otherwise it shows a
 * waiting popup, resets the list and requests every video of the book in one call. The reply to
 * call 105 becomes row maps with a lock state, which are appended to that list and bound to the
 * ListView. The popup closes on the reply or when the view is destroyed.
 */
package com.quaderel.gzyytbx.columns.video;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.text.StringHelper;
import app.list.adapter.LockStateViewBinder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class favoriteList extends HostFragment  
{
	/**
	 * Captured when the fragment is constructed, so a later change of the session's current unit
	 * does not affect this instance; the list kept on this object outlasts the fragment.
	 */
	public final BookInfo.UnitInfo unitInfo=MainApp.session.currentUnit;
	public ListView sectionList;
	public TextView tipsView;
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  
	{
		this.title="FavoriteList";
		return inflater.inflate(R.layout.fragment_videolist, container, false); 	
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
		mainActivity.setBarTitles(null,unitInfo.unitname);
		
		sectionList=(ListView) rootView.findViewById(R.id.lvSectionlist);
		tipsView=(TextView)rootView.findViewById(R.id.tvTips);
		tipsView.setVisibility(View.GONE);
		//这里缓存，以避免后退重新下载
		if((unitInfo.m_videolist!=null && unitInfo.m_videolist.size()>0) && !MainApp.session.forceRefresh)
		{  //要求强制刷新时重新下载
			bindAdapter();
		}
		else 
		{
			popupWindow = new PopupWindow();
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			View popupView =View.inflate(getActivity(),R.layout.popwindow_waiting, null);  //配制加载动画
			popupWindow.setContentView(popupView);
			popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			// The old list is emptied and replaced and the page is reset to 1, so the reply
			// appends to an empty list and each row index i matches its position.
			if(unitInfo.m_videolist!=null)
			{
				unitInfo.m_videolist.clear();
				unitInfo.m_videolist.trimToSize();
				unitInfo.m_videolist =null;
			}
			unitInfo.m_videolist=new ArrayList<HashMap<String,Object>>();
			unitInfo.StudyingPage=1;
			
			HttpRequestTask myHttpTask =new HttpRequestTask(mainActivity);
			int bookid =MainApp.session.bookId;
			HashMap<String, String> mapValues= StringHelper.singletonMap("funcid",String.valueOf(105)); //主子信息组
			StringHelper.putIntAndString(bookid, mapValues, "bookid","pageindex","0");  //第0页--全数
			mapValues.put( "pagesize","0");
			myHttpTask.signRequest(mapValues);
			myHttpTask.mode=1;
			myHttpTask.url="https://service.example/v3/userdata/videobook";
			myHttpTask.executeOnExecutor(HttpRequestTask.cachedExecutor);
		}
	}
	@Override
	public void onServerResponse(int callID, String retcode, JSONArray systemArray, String info)   //收取视频库响应
	{
		if(callID==105)
		{
			tipsView.setVisibility(View.VISIBLE);
			if(systemArray !=null)
			{   //服务器已打包分页数据
				// The reply is [pageIndex, pageSize, pageCount, recordCount, rows]. Only the two
				// counts and the rows are used, and rows are added only when both counts are above
				// 0.
				int pageIndex=systemArray.optInt(0,0); // 当前页码
				int pageSize=systemArray.optInt(1,20);  //分页大小
				int pageCount=systemArray.optInt(2,0);    //总页数
				int recordCount=systemArray.optInt(3,0);  //记录总数
				JSONArray videolistArray=systemArray.optJSONArray(4);   //取视频行
				if(videolistArray!=null )
				{
					if(pageCount>0 && recordCount>0)
					{
						for(int i=0;i<videolistArray.length();i++)
						{
							// Each row is a positional array: id, name, file name, file URL, media
							// type, script, part, subname and add time.
							JSONArray objRow=videolistArray.optJSONArray(i);
							int videoID=objRow.optInt(0,0);;
							String videoName=objRow.optString(1,"");  //"VideoName"
							String filename=objRow.optString(2,"");
							String FileURL=objRow.optString(3,"");
							int MediaType=objRow.optInt(4,0);
							String Script=objRow.optString(5,"");
							int Part=objRow.optInt(6,0);   //当前录像属于哪一节 Part
							String subname=objRow.optString(7,"");
							String AddTime=objRow.optString(8,"");
							int usertype=0;
							// Lock state is 102 when ads are disabled and 101 when purchased.
							// Otherwise it is 1 for the first freecount rows and 0 after them:
							// with freecount 3, rows 0 to 2 get 1 and row 3 onward gets 0.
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
							map.put("VideoID", videoID);
							map.put("VideoName",videoName);
							map.put("SubName", subname);
							map.put("FileName", filename);
							map.put("FileURL", FileURL);
							map.put("MediaType", MediaType);
							map.put("UserType",  usertype);
							map.put("Script", Script);
							map.put("Part", Part);
							map.put("AddTime", AddTime);
							unitInfo.m_videolist.add(map);
						}
						// The refresh flag is cleared only when both counts are positive, so a
						// reply without them makes the next visit download again.
						MainApp.session.forceRefresh =false;
						if(unitInfo.m_videolist.size()>0)
						{
							tipsView.setVisibility(View.GONE);
							bindAdapter();  //事先需要清空m_videolist数组 防止重复
						}
					}
				}
			}
			// Dismissed whatever the reply held, which leaves the tips view visible when nothing
			// was added.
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
	    // UserType, VideoName and SubName map by position to the row layout and the two text
	    // views; the click dispatcher gets 0 here and 1 in the search screen.
	    listItemAdapter.setViewBinder(new LockStateViewBinder(4));
		sectionList.setAdapter(listItemAdapter);  //绑定化组磁贴数据适配器
		sectionList.setOnItemClickListener(new ItemClickDispatcher(0, this));
	}
}

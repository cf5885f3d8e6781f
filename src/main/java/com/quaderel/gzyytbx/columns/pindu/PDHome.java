/*
 * Shows the phonics units for the current book. When its view is ready and no units are held yet,
 * it asks the server for them through HttpRequestTask. onServerResponse turns the reply into
 * PageRecord rows and fills the ListView, and clicks on rows go to an ItemClickDispatcher built
 * with this fragment.
 */
package com.quaderel.gzyytbx.columns.pindu;

import app.list.adapter.MultiTypeAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.util.ArrayList;

import org.json.JSONArray;

import app.model.PageRecord;

public class PDHome extends HostFragment
{
	public ListView listView;
	public ArrayList units;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		title = PDHome.class.getSimpleName();
		View rv = inflater.inflate(R.layout.fragment_pinduhome, container, false);
		return rv;
	}
	
	@Override
	public final void onViewCreated(View rootv, Bundle savedInstanceState)
	{
		super.onViewCreated(rootv, savedInstanceState);
		
		mainActivity.setBarTitles(MainApp.session.bookName, "自然拼读");
		
		listView = (ListView)rootView.findViewById(R.id.lvPindu);
		// A null or empty list starts a request that onServerResponse answers. Otherwise units
		// from an earlier response are shown again without a new request.
		if(units == null || units.size() <= 0) {
			//获取单元信息
			HttpRequestTask task = new HttpRequestTask(mainActivity);
			task.fetchSmallUnit( String.valueOf(120), "511");
			
		}
		else {
			if(units == null || units.size() <= 0) {
				Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
			}
			else {
				MultiTypeAdapter listAdapter = new MultiTypeAdapter(getActivity(), units);
				listView.setAdapter(listAdapter);
				listView.setOnItemClickListener(new ItemClickDispatcher(22, this));
			}
		}
	}
	
	@Override
	public final void onServerResponse(int cmd, String message, JSONArray json, String data) {
		// Only command code 120 with a non-null array is handled. Any other reply leaves units and
		// the list untouched.
		if(cmd == 120 && json != null) {
			
			units = new ArrayList();
			for(int i = 0; i < json.length(); i++) {
				JSONArray obj = json.optJSONArray(i);
				// Each row is an array read by position: 0 id, 1 name, 2 image URL, 3 current
				// word, and 4 the first-unit flag, which defaults to 0.
				int id = obj.optInt(0);
				String name = obj.optString(1, "");
				String imgurl = obj.optString(2, "");
				String currentWord = obj.optString(3, "");
				int isFirstUnit = obj.optInt(4, 0);		// 判断是不是第一课
				
				PageRecord word = new PageRecord();
				word.pageNumber = id;
				word.title = name;
				word.text = imgurl;
				word.label = currentWord;
				// view type --> 布局文件复用
				if(MainApp.adsDisabled){
					word.lineCount = 102;	// 记录的单元信息
				}
				else{
					if (MainApp.session.purchased)
						word.lineCount = 101;	// 记录的单元信息
					else
						word.lineCount = 2 - isFirstUnit;	// 根据是否是首单元判断
				}
				units.add(word);
			}
			
			//ListView获取数据并展示
			if(units.size() > 1) {
				//去除最后一个自然拼读单元
				units.remove(units.size() - 1);
				
				// This is reached only with two or more rows, after the last unit has been
				// removed, so 5 rows show 4 units. A single row leads to the toast instead.
				MultiTypeAdapter listAdapter = new MultiTypeAdapter(getActivity(), units);
				listView.setAdapter(listAdapter);
				
				listView.setOnItemClickListener(new ItemClickDispatcher(22, this));
			}
			else {
				Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
			}
		}
	}
}

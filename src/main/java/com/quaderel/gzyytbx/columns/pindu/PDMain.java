/*
 * Plays the short videos of one phonics unit. onViewCreated wires the VideoView, its
 * MediaController and its listeners, then requests the unit's items. onServerResponse builds
 * ItemRecord entries, fills the grid and starts the first item, and playItem switches playback to
 * a chosen item. currentIndex, pages and savedPosition are shared with the lifecycle methods:
 * onPause stores the playback position, and onResume seeks back to it once an item has been
 * started. Items from the fourth on open a dialog instead of playing unless the session is
 * purchased or ads are disabled.
 */
package com.quaderel.gzyytbx.columns.pindu;

import app.list.adapter.MediaPreparedListener;

import app.adapter.UnitListAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.AutoRowHeightGridView;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

import app.data.GameState;

import app.stats.BeforeMainDialog;

import listener.ButtonClickListener;
import app.video.VideoCompletionListener;

import app.model.ItemRecord;

import app.text.StringHelper;

public class PDMain extends HostFragment
{
    public MediaController mediaController;
    public VideoView videoView;
    public AutoRowHeightGridView gridView;

    public UnitListAdapter gridAdapter;
    /**
     * Stays -1 until playItem first runs, and onResume uses that to tell whether there is a video
     * to resume.
     */
    public int currentIndex = -1;
    public TextView titleView;
    public ArrayList pages;
    public String videoPath;
    public ProgressBar loadingBar;
    public String currentTitle;
	
	/**
	 * 保存当前播放状态
	 */
	public int savedPosition = 0;
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 11, the result code is stored as the position, in milliseconds, that
		// onResume seeks to.
		if(requestCode == 11){
			savedPosition = resultCode;
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		title = PDMain.class.getSimpleName();
		View rv = inflater.inflate(R.layout.fragment_letterinduction, container, false);
		return rv;
	}
	 @Override
	    public final void onPause() {
		 super.onPause();
		 
		 // The position read after pausing is the one onResume later passes to seekTo.
		 videoView.pause();
		 /**
		  * 保存当前视频播放状态
		  */
		 savedPosition = videoView.getCurrentPosition();
		 
	 }
	 /**
	  * 恢复播放时判断当前播放视频，
	  * 
	  */
	    @Override
	    public final void onResume() {
	        super.onResume();
	        if (videoView != null) {           // 视频控件不为空
	            // 只有在第一次开始播放时，index才为-1
	        	// 执行恢复视频播放
	        	if(currentIndex != -1 && pages != null){
	        		videoView.seekTo(savedPosition);	// 回到暂停的位置
	        		videoView.start();				// 开始播放视频
	        	}
	        }
	    }

	    @Override
	    public final void onViewCreated(View rootv, Bundle savedInstanceState)
	    {
	        super.onViewCreated(rootv, savedInstanceState);

			mainActivity.setBarTitles("自然拼读", GameState.unitName);

	    	titleView = (TextView)rootView.findViewById(R.id.tt_tv);
	        //video
	    	videoView = (VideoView)rootView.findViewById(R.id.video_view);
	    	
	        Button stopButton = (Button)rootView.findViewById(R.id.qp_bt);
	        //list
	        gridView = (AutoRowHeightGridView)rootView.findViewById(R.id.gridView);
	        
	        loadingBar = (ProgressBar)rootView.findViewById(R.id.pbLoading);

	        mainActivity.setBarTitles(null, GameState.unitName);

			HttpRequestTask task = new HttpRequestTask(mainActivity);
			// The reply arrives later in onServerResponse with command 136, and the grid stays
			// empty until then.
			task.fetchSimpleWords(String.valueOf(136), String.valueOf(GameState.unitId));

			mediaController = new MediaController(mainActivity);
	        mediaController.setAnchorView(videoView);
	        videoView.setMediaController(mediaController);
	        videoView.setOnPreparedListener(new MediaPreparedListener(29, this));
	        videoView.setOnCompletionListener(new VideoCompletionListener(this, 0));

	        stopButton.setOnClickListener(new ButtonClickListener(this));
	    }

	    @Override
	    public final void onServerResponse(int cmd, String message, JSONArray json, String data) {
	    	// Other command codes and a null array are ignored, which leaves pages as it was.
	    	if(cmd == 136 && json != null) {
	    		
	    		pages = new ArrayList();

				for(int i = 0; i < json.length(); i++) {
					JSONArray obj = json.optJSONArray(i);
					int id = obj.optInt(0, 0);
					String text = obj.optString(1, "");
					String pinIns = obj.optString(2, "");
					String header = obj.optString(3, "");
					String footer = obj.optString(4, "");
					String audioEng = obj.optString(5, "");
					String downAudioEng = obj.optString(6, "");
					String outAudio = obj.optString(7, "");
					String videoFile = obj.optString(8, "");
					String audioUrl = obj.optString(9, "");
					String videoUrl = obj.optString(10, "");
					String simpleDesc	= obj.optString(11, "");
					String unitName		= obj.optString(12, "");
					String letters		= obj.optString(13, "");

					
					ItemRecord item = new ItemRecord();
					item.text = text;
					item.fileName = videoFile;
					item.url = audioUrl;
					pinIns.replace("|", "\r\n");
					// index equals the item's position in pages because it is read before the add,
					// so the first row gets 0.
					item.index = pages.size();

					pages.add(item);
					
					
				}
				
				//ListView获取数据并展示
				if(pages.size() > 0)
			    {	      
			        ((ItemRecord)pages.get(0)).selected = true;
			        // The first item is marked selected before the adapter is built, so the grid
			        // opens with it highlighted and it starts playing at once. An empty reply
			        // leaves the grid without an adapter.
			        gridAdapter = new UnitListAdapter(this, mainActivity, pages);
			        gridView.setAdapter(gridAdapter);
			        
			        gridView.setOnItemClickListener(new ItemClickDispatcher(23, this));
					playItem(0);
				}
			}
		}


	    /**
	     * 播放视频
	     */
	    public final void playItem(int index) {
	    	currentIndex = index;
			
			// Index 2 plays for anyone, while index 3 opens the dialog for a user who has not
			// purchased and has ads enabled. currentIndex already holds 3 on that path.
			if(currentIndex >= 3 && !MainApp.session.purchased && !MainApp.adsDisabled) {
				//PopupDialog
				BeforeMainDialog dialog = new BeforeMainDialog(mainActivity);
				dialog.showDialog();
				
				return;
			}
			
			
	        ItemRecord items = (ItemRecord)pages.get(currentIndex);
	        titleView.setText(items.text);
	        currentTitle = items.text;
			// Keeps one message per home-grid slot about the last studied item, replaced on every play.
			SharedPreferences.Editor meditor = StringHelper.getPrefsEditor(mainActivity, "WSGZYYTBXFiles", Context.MODE_PRIVATE);
			meditor.putString(
					"ItemStudied" + mainActivity.statusCode,
					"您学习了字母组合“"+currentTitle+"”");
			meditor.apply();
    		// With bookId 7 and fileName "a.mp4", this is the cache directory followed by
    		// "7_a.mp4".
    		videoPath = MainApp.videoCacheDir + MainApp.session.bookId + "_" + items.fileName;
    		
		    File file3 = new File(videoPath);
		    // A missing or zero-length cached file switches to a proxy URL built from the item's
		    // url plus "&filename=" and its file name, so the video is streamed instead.
		    if(!file3.exists() || file3.length() <= 0) {	// 视频不存在，换成代理网址
	        	videoPath = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(items.url + "&filename=" + items.fileName));
		    }


	        
	        // Only the current item ends up selected, and notifyDataSetChanged at the end makes
	        // the grid redraw that.
	        for(int i = 0; i < pages.size(); i++)
	            ((ItemRecord)pages.get(i)).selected = i == currentIndex;

	        // A video still playing is paused before its path is replaced.
	        if(videoView.isPlaying())
	           videoView.pause();
	        
	        loadingBar.setVisibility(View.VISIBLE);
	        videoView.setVideoPath(videoPath);
	        videoView.start();
	        gridAdapter.notifyDataSetChanged();
	    }


}

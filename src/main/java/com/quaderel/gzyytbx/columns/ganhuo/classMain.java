/*
 * Plays one lesson of the current unit inside a fragment, either as an audio track with timed
 * slide images or as a video, and shows a lesson list, time labels and a seek bar. loadLesson
 * reads the studied entry from the unit's class list and resets the cue state. For audio lessons
 * it also creates a player and requests the slide list (147); for every lesson it requests the
 * exercise list (148). onServerResponse fills audioItems and slideItems and queues downloads into
 * baseUrl, while startPlayback picks a cached media file or a proxy URL, starts playback and posts
 * a progress task on the main handler. The fullScreen button appears only when the fragment is
 * active and both lists are marked loaded, whichever of three places reaches that state last.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;

import app.adapter.MediaErrorHandler;
import app.adapter.UnitListAdapter;
import app.countdown.ClickListeners;
import app.list.adapter.SeekBarDispatcher;
import app.animation.AnimatorListener;
import app.model.CacheEntry;
import app.model.ExerciseRecord;
import app.pay.AddWordClickListener;
import app.text.StringHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public class classMain extends HostFragment {
	public ListView lesson_list;		//课程列表	
	public TextView start_time;
	public TextView end_time;
	public ImageButton play_video;
	public TextView progress;
	public SeekBar seekbar_video;
	public ImageView slide_image;	//幻灯片
	public CustomVideoView video_play;
	public TextView fullScreen;  //全屏显示
	public ProgressBar loadingBar;
	
	/**
	 * Main-thread handler that runs progressTask; loadLesson and onDestroyView remove the pending
	 * task before it is replaced or the view goes away, and each load makes a fresh handler.
	 */
	public Handler mainHandler;
	public AddWordClickListener progressTask;
	
	public final BookInfo.UnitInfo unitInfo;
	
	public MediaPlayer audioPlayer;
	public int duration;	//语音或视频时长（毫秒）
	public int savedPosition; 	//暂停时的播放位置
	/**
	 * 0 selects the audio path with MediaPlayer and slide images; any larger value selects the
	 * video path through video_play.
	 */
	public int lessonType;
	
	public boolean playingStarter;  //正在播放开场视频
	public boolean slideListLoaded; //幻灯片是否加载
	public boolean slideInfoLoaded; //题目是否加载
	public boolean active;
	
	/**
	 * Local folder for the current book's lesson files, built in onViewCreated; every download
	 * target and image path is this prefix plus a server file name.
	 */
	public String baseUrl;
	public String fileName, mediaUrl, fileUrl;
	public String teacherInfo, lessonInfo; //讲师信息、课程信息
		
	/**
	 * Index and time of the next audio cue whose time lies past the playback position; the
	 * searches stop at the first larger time, so they expect audioItems in ascending time order.
	 */
	public int currentAudioIndex;	//音频放映的位置
	public int currentAudioTime;
	/**
	 * Same for exercise cues in slideItems; -1 after a load, and slideItems.size() when no cue is
	 * left after the seek time.
	 */
	public int currentSlideIndex;	//题目放映的位置
	public int currentSlideTime;
	public boolean fullScreenMode;
	public String currentImagePath;  //正在显示的幻灯片文件路径
	public ExerciseDialog currentSlide;	//正在显示的弹出题目
	public boolean loading;		//视频或音频准备加载
	
	public TextView info;
	/**
	 * Holds CacheEntry rows from request 147; slideItems holds ExerciseRecord rows from request
	 * 148.
	 */
	public ArrayList audioItems; 	//语音与幻灯片
	public ArrayList slideItems;  
	/**
	 * Names already on disk or already queued for download, so one file is fetched at most once
	 * per load even if several rows name it.
	 */
	public ArrayList existingFiles;  //已下载的文件列表
	
	/**
	 * The unit is captured once, so a later change of MainApp.session.currentUnit does not reach this
	 * fragment.
	 */
	public classMain() { 
		unitInfo=MainApp.session.currentUnit;
	}
	@Override
	public final View onCreateView(final LayoutInflater inflater,final ViewGroup container,final Bundle savedInstanceState) {
			title =  "ClassMain";
			return inflater.inflate(R.layout.fragment_classmain, container,false); 
	}
	@Override
	public final void onActivityResult(final int request,final int result,final Intent data){
		// Request 11 passes the chosen playback position in milliseconds through the result code
		// rather than an intent extra.
		if(request==11){
			savedPosition=result;
			updateTimeLabels(duration,savedPosition);
			if(lessonType==0) {	//音频播放时
				play_video.setImageResource(R.drawable.ic_pause);
				// Tag 0 marks the playing state shown by the pause icon; onPause sets 1 and
				// loadLesson resets it to -1.
				play_video.setTag(0);
				audioPlayer.seekTo(savedPosition);
				audioPlayer.start();	 //按设置的时间播放
				//查找与设定时间相近的音频
				if(audioItems!=null){				//显示已下载的幻灯片图片
					CacheEntry preset_value=null;
					// Worked case: cue times 0, 5000 and 12000 with savedPosition 7000 stop at
					// index 2, so the next cue is at 12000 and preset_value is the 5000 row, whose
					// slide should show now.
					for (int i = 0; i < audioItems.size(); i++) {
						CacheEntry that=(CacheEntry) audioItems.get(i);
						if(that.time>savedPosition){ 
							currentAudioIndex=i; 
							currentAudioTime=that.time;
							break;
						}
						preset_value=that;
					}
					if(preset_value!=null){
						// The image is reloaded only when the path changes, so a seek within the
						// same slide does not decode it again.
						if(currentImagePath==null ||
								!currentImagePath.equals(baseUrl+preset_value.fileName)){
							currentImagePath=baseUrl+preset_value.fileName;
							File file=new File(currentImagePath);
							// A missing image is fetched in the background into the same path, and
							// only when its name resolves inside baseUrl.
							if(file.exists()) slide_image.setImageURI(Uri.fromFile(file));
							else if(isInsideBase(preset_value.fileName)) (new ImageDownloadTask(new TrackCallback(this))).executeOnExecutor(
									HttpRequestTask.cachedExecutor, new String[] {preset_value.url,currentImagePath});
						}
					}
				}
				// Also moves the exercise cursor so the next pop-up question is the first one
				// starting after the new position.
				findSlideIndex(0,slideItems.size()-1,savedPosition);
			}
			else {  //视频播放
				play_video.setImageResource(R.drawable.ic_pause);
				play_video.setTag(0);
				// Video is only sought here, not started; the audio branch above both seeks and
				// restarts.
				video_play.seekTo(savedPosition);
				findSlideIndex(0,slideItems.size()-1, savedPosition);
			}
		}
	}
	
	@Override
	public final void onViewCreated(final View view,final Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		
		lesson_list=(ListView)rootView.findViewById(R.id.lvLessonlist);
		play_video=(ImageButton)rootView.findViewById(R.id.ibtPalyAudio);
		progress=(TextView)rootView.findViewById(R.id.tvProgress);
		end_time=(TextView)rootView.findViewById(R.id.tvEnd);
		seekbar_video=(SeekBar)rootView.findViewById(R.id.sbVideo);
		start_time=(TextView)rootView.findViewById(R.id.tvStart);
		ImageButton previous=(ImageButton)rootView.findViewById(R.id.ibtPrevious);
		ImageButton next=(ImageButton)rootView.findViewById(R.id.ibtNext);
		video_play=(CustomVideoView)rootView.findViewById(R.id.vvVideo);
		slide_image=(ImageView)rootView.findViewById(R.id.ivSlide);
		loadingBar=(ProgressBar)rootView.findViewById(R.id.pbLoading);
		fullScreen=(TextView)rootView.findViewById(R.id.tvFullScreen);
		TabLayout tab=(TabLayout)rootView.findViewById(R.id.tlTitle);
		info=(TextView)rootView.findViewById(R.id.tvInfo);
		
		// Built before loadLesson runs, since every path and download there depends on it.
		baseUrl=MainApp.filesDirPath+"/book"+MainApp.session.bookId+"/lesson/";
		
		//视频播放控件的高度
		FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) video_play.getLayoutParams();
		// Height is two thirds of the screen width; the slide image shares the same params so
		// slides fill exactly the video's area.
		params.height=(int)(0.67*MainApp.screenWidth);
		video_play.setLayoutParams(params);
		video_play.setFitOrigin( params.width, params.height);
		slide_image.setLayoutParams(params);
		
		video_play.setOnCompletionListener(new MediaCompletionListener2(this,0));	//播放完成
		video_play.setOnErrorListener(new MediaErrorHandler(5, this));
		video_play.setMyPreparedListener(new MediaPrepareListener(this, 1));
		play_video.setOnClickListener(new PlayPauseClickListener2(this));
		seekbar_video.setOnSeekBarChangeListener(new SeekBarDispatcher(3, this));
		previous.setOnClickListener(new PreviousClickListener(this));
		next.setOnClickListener(new PlayClickListener(this));
		// The adapter reads unitInfo.m_classlist, the same list whose StudyingIndex entry
		// loadLesson plays.
		UnitListAdapter lesson_adapter=new UnitListAdapter(this, mainActivity, unitInfo.m_classlist);
		lesson_list.setAdapter(lesson_adapter);
		lesson_list.setOnItemClickListener(new ClickListeners(this, 12));

		info.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		tab.addOnTabSelectedListener(new com.google.android.material.tabs.TabSwitchListener(1, this));
		fullScreen.setOnClickListener(new OpenFullScreenListener(this));
		
		loadLesson();
	}
	
	public final void loadLesson() { //加载当前课程,更新课程状态（包括语音、视频播放）
		// Stops the progress task and frees the previous audio player first, so a reload from the
		// lesson list leaves no old timer or player running against the new lesson.
		if(mainHandler!=null && progressTask!=null){
			mainHandler.removeCallbacks(progressTask);
			progressTask=null;
		}	
		if(audioPlayer!=null) {
			if(audioPlayer.isPlaying()) audioPlayer.stop();
			audioPlayer.release();
			audioPlayer=null;
		}
		lesson_list.setVisibility(View.VISIBLE);
		info.setVisibility(View.GONE);
		video_play.setLoadingView(loadingBar,View.GONE);
		
		// StudyingIndex must be a valid index into m_classlist, and the entry must hold FileName,
		// LessonType, LessonName, FileURL and LessonID; the two numbers are unboxed as Integer, so
		// a missing or non-integer value throws.
		HashMap<String,Object> currentItem=unitInfo.m_classlist.get(unitInfo.StudyingIndex);
		//检查baseUrl中旧文件，用于填充 existingFiles
		existingFiles=BitmapUtils.listFileNames(baseUrl);
		fileName=(String)currentItem.get("FileName");
		lessonType=(Integer)currentItem.get("LessonType");		
		final String lesson_name=(String)currentItem.get("LessonName");
		fileUrl=(String)currentItem.get("FileURL");
		mainActivity.setBarTitles("干货课堂", lesson_name);	
		currentAudioIndex=0;	//重新加载幻灯片或题目放映的索引
		currentAudioTime=0;
		// -1 marks no exercise cue chosen yet, distinct from slideItems.size(), which means none
		// are left.
		currentSlideIndex=-1;
		currentSlideTime=-1;
		currentSlide=null;

		savedPosition=-1;  
		play_video.setTag(-1);
		slide_image.setVisibility(View.GONE);	//幻灯片隐藏
		video_play.setVisibility(View.VISIBLE);
		// Both loaded flags are cleared before the requests go out, so the fullScreen button stays
		// hidden until both answers for this lesson arrive.
		active=false;
		slideListLoaded=false;
		slideInfoLoaded=false;
		fullScreen.setVisibility(View.GONE);
		
		int lesson_id=(Integer)currentItem.get("LessonID");
		// Only audio lessons ask for the slide list; video lessons mark it loaded at once because
		// they show no slides.
		if(lessonType==0){	//属于语音课堂
			//获取当前lesson_id的幻灯片文件与时长（秒）。
			active=true;
			audioPlayer=new MediaPlayer();
			audioPlayer.setOnCompletionListener(new MediaCompletionListener2(this,1));
			audioPlayer.setOnErrorListener(new SoundErrorListener(1));
			audioPlayer.setOnPreparedListener(new MediaPrepareListener(this, 0));			 
		
			HttpRequestTask play_task=new HttpRequestTask(mainActivity);
			HashMap<String,String> map=new HashMap<>();
			map.put("funcid", String.valueOf(147));
			map.put("lessonid", String.valueOf(lesson_id));
			play_task.signRequest(map);
			play_task.mode=1;
			play_task.url="https://app.courseware.example/v3/Lesson/slide";  
			play_task.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]); 
		}
		else slideListLoaded=true;
			
		HttpRequestTask list_task=new HttpRequestTask(mainActivity);
		// The exercise list is requested for every lesson type; typelist limits it to the six
		// listed exercise kinds.
		HashMap<String,String> map=StringHelper.twoPairMap("funcid", String.valueOf(148),
														  "lessonid", String.valueOf(lesson_id));
		map.put("typelist", "(1,2,3,4,5,6)");
		list_task.signRequest(map);
		list_task.mode=1;
		list_task.url="https://app.courseware.example/v3/Lesson/slideexer";  
		list_task.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
	
		//检查开场视频
	    mainHandler=new Handler(Looper.getMainLooper());
		// On the first lesson of a video unit a local starter clip plays first when present, and
		// in that case startPlayback is not called here.
		if (lessonType>0 && unitInfo.StudyingIndex==0) {  //第一集，且为视频课堂
			File file=new File(MainApp.filesDirPath+"/starter.mp4");
			if(file.exists()) {
				playingStarter=true;
				video_play.setVideoPath(MainApp.filesDirPath+"/starter.mp4");                        
				video_play.requestFocus();
				video_play.start();
			} else	startPlayback();
		}
		else  startPlayback();

		final SharedPreferences.Editor favoriteSettings=StringHelper.getPrefsEditor(mainActivity,
				               "WSGZYYTBXFiles",0);		
		// Records the last studied lesson name under a key that includes the activity's
		// statusCode.
		favoriteSettings.putString( "ItemStudied"+mainActivity.statusCode,"您学习了课程 "+lesson_name);
		favoriteSettings.apply();
		lessonInfo=(String)currentItem.get("LessonInfo");
		teacherInfo=(String)currentItem.get("TeacherInfo");
	}
	
	
	public final void startPlayback(){
		active=true;
		// Covers the case where both lists arrived before playback began; onServerResponse covers
		// the opposite order.
		if(slideInfoLoaded && slideListLoaded) fullScreen.setVisibility(View.VISIBLE);
		loading=false;
		if(lessonType==0){	//音频文件
			video_play.setVisibility(View.GONE);  //隐藏视频控件
			slide_image.setVisibility(View.VISIBLE); //显示幻灯片
			try {
				// A cached copy named bookId_fileName is used when it exists and is not empty;
				// otherwise playback streams through the proxy from the server URL.
				mediaUrl= MainApp.videoCacheDir +MainApp.session.bookId+"_"+fileName;				
				File file =new File(mediaUrl);
				if(!file.exists() || file.length()<=0){
					mediaUrl= MainApp.getProxy().getProxyUrl(MainApp.serverUrl(fileUrl+"&filename="+fileName)); 
				}
				audioPlayer.setDataSource(mediaUrl);
				// prepare runs synchronously, so a failing source returns here before the pause
				// icon, labels and progress task are set up.
				audioPlayer.prepare();
			} catch (IOException e1) {
				e1.printStackTrace();
				return;
			}
			audioPlayer.start();
		}
		else {	//视频文件
			video_play.setLoadingView(loadingBar,View.VISIBLE);
			mediaUrl= MainApp.videoCacheDir +MainApp.session.bookId+"_"+fileName;
			
			File file =new File(mediaUrl);
			if(!file.exists() || file.length()<=0){
				mediaUrl= MainApp.getProxy().getProxyUrl(MainApp.serverUrl(fileUrl+"&filename="+fileName)); 
			}
			video_play.setVideoPath(mediaUrl);                        
            video_play.requestFocus();
            video_play.start();
		}
		
		play_video.setImageResource(R.drawable.ic_pause);
		play_video.setTag(0);
    	// Labels start at position 0 of whatever value the duration field holds at this point.
    	updateTimeLabels(duration,0);
    	
		//启动定时任务
		if(progressTask==null){
			progressTask=new AddWordClickListener(21, this);
            mainHandler.postDelayed(progressTask, 0L);
		}
	}

	
	/**
	 * The parameter duration shadows the field. Worked case: 125400 ms gives len 125, min 2, sec 5
	 * and tenth (125400/100)%10 = 4, so the label reads 2:05.4; the seek bar's max and progress
	 * use raw milliseconds.
	 */
	public final void updateTimeLabels(int duration,final int position){
		start_time.setText("0:00.0");
		seekbar_video.setMax(duration);
		int len=duration/1000;
		int min=len/60;
		int sec=len-min*60;
		int dec=(duration/100)%10;
		String time= String.format(Locale.CHINESE,"%d:%02d.%01d", min,sec,dec);
		end_time.setText(time);
		
		seekbar_video.setProgress(position);
		len=position/1000;
		min=len/60;
		sec=len-min*60;
		dec=(position/100)%10;
		time= String.format(Locale.CHINESE,"%d:%02d.%01d", min,sec,dec);
		progress.setText(time);
	}
	
	/**
	 * Scans indexes i to j for the first exercise whose start time is after seekTime; a null or
	 * empty list leaves the cursor as it was.
	 */
	public final void findSlideIndex(int i,final int j,final int seekTime){		//查找时间附近的题目
		if(slideItems == null || slideItems.isEmpty()) return;
		for (; i<=j; i++){
			ExerciseRecord that= (ExerciseRecord)slideItems.get(i);
			if(that.startTime>seekTime){ 
				currentSlideIndex=i;
				currentSlideTime=that.startTime;
				break;
			}
		}
		// If no exercise starts after seekTime the cursor moves past the end, so no further
		// question is due.
		if(i>j) currentSlideIndex=slideItems.size();
		return;
	}
	
	/**
	 * Compares canonical paths, so names with .. or links that lead out of baseUrl give false. The
	 * appended separator also stops a sibling folder such as lesson2 from matching the lesson
	 * prefix, and a null name or I/O failure gives false.
	 */
	private boolean isInsideBase(final String name){	//文件是否位于baseUrl目录下
		if(name==null) return false;
		try {
			String base=new File(baseUrl).getCanonicalPath();
			String target=new File(baseUrl+name).getCanonicalPath();
			return target.startsWith(base+File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	//服务器返回数据
	@Override
	public final void onServerResponse(final int type,final String result,final JSONArray statinfo,final String msg) {
		if(type==147){
			// Any earlier list is dropped and a fresh one built, so a repeated answer replaces the
			// list rather than appending to it.
			if(audioItems!=null){
				audioItems.clear();
				audioItems.trimToSize();
				audioItems=null;
			}
			audioItems=new ArrayList();
			if(statinfo!=null){ 
				for(int i=0; i<statinfo.length();i++){
					JSONArray lesson=statinfo.optJSONArray(i);
					String fileName1=lesson.optString(2,"");
					CacheEntry video=new CacheEntry(); 
					String v1=lesson.optString(1,"");
					// The cast applies before the multiply, so a row time of 12.7 seconds becomes
					// 12, then 12000 ms; an empty or non-numeric value throws
					// NumberFormatException.
					video.time= (int)Double.parseDouble(v1)*1000;
					video.fileName=lesson.optString(2,"");
					video.url=lesson.optString(3,"");
					audioItems.add(video);
					// Rows with a name or URL of three characters or fewer stay in the list for
					// timing but start no download.
					if(fileName1.length()<=3||video.url.length()<=3) continue;
					String videoFile=baseUrl+fileName1;
					if(!StringHelper.fileExists(videoFile) && isInsideBase(fileName1)) //下载幻灯片文件
						new ImageDownloadTask(new AnimatorListener(3)).executeOnExecutor(
								HttpRequestTask.cachedExecutor, new String[] {video.url,videoFile});		 
				}
			}
			slideListLoaded=true;
			if(active && slideInfoLoaded) fullScreen.setVisibility(View.VISIBLE);
		}
		else if(type==148){
			if(slideItems!=null){
				slideItems.clear();
				slideItems.trimToSize();
				slideItems=null;
			}
			slideItems=new ArrayList();
			if(statinfo!=null){ 
				for(int i=0; i<statinfo.length();i++){
					JSONArray lesson=statinfo.optJSONArray(i);
					ExerciseRecord video =new ExerciseRecord(); 
					String v1=lesson.optString(1,"");
					// Same whole-second truncation as the slide times.
					video.startTime= (int) Double.parseDouble(v1)*1000;
					video.type = lesson.optInt(2,0);
					video.question = lesson.optString(3,"");
					video.content = lesson.optString(4,"");
					String audioNames=lesson.optString(5,"");
					video.options = lesson.optString(6,"");
					video.audioFile = lesson.optString(7,"");
					String audioFile1=lesson.optString(8,"");
					video.answer = lesson.optString(10,"");
					slideItems.add(video);
					// Types 1 and 15 fetch one audio file, using the URL in column 8 and the name
					// in column 7.
					if(video.type==1 || video.type==15){
						if(audioFile1.length()>2 && !existingFiles.contains(video.audioFile) && isInsideBase(video.audioFile)){
							new BackgroundTask(0, null).executeOnExecutor(HttpRequestTask.cachedExecutor, 
												new String[] {audioFile1,baseUrl+video.audioFile});
							existingFiles.add(video.audioFile);
						}
					}
					else if(video.type==2){
						// Type 2 rows carry CRLF-separated file names in content and matching URLs
						// in column 5, paired by position; URLs beyond the number of names are
						// skipped. Unlike type 6, its single column 7 audio file is also fetched
						// below.
						if(video.content!=null && video.content.trim().length()>0 &&
								audioNames!=null && audioNames.trim().length()>0){
							String[] files=video.content.split("\r\n");
							String[] urls=audioNames.split("\r\n");
							for (int k=0;k<urls.length;k++) {
								if(k<files.length && urls[k].length()>2 && !existingFiles.contains(files[k]) && isInsideBase(files[k])) {
									new BackgroundTask(0, null).executeOnExecutor(HttpRequestTask.cachedExecutor, 
											new String[] {urls[k],baseUrl+files[k]});
									existingFiles.add(files[k]);
								}
							}
						}
						if(audioFile1.length()>2 && !existingFiles.contains(video.audioFile) && isInsideBase(video.audioFile)){
							new BackgroundTask(0, null).executeOnExecutor(HttpRequestTask.cachedExecutor, 
									new String[] {audioFile1,baseUrl+video.audioFile});
							existingFiles.add(video.audioFile);
						}
					}
					else if(video.type==3||video.type==4||video.type==11
							||video.type==7||video.type==8){
						// Types 3, 4, 11, 7 and 8 fetch only the single audio file.
						if(audioFile1.length()>2 && !existingFiles.contains(video.audioFile) && isInsideBase(video.audioFile)){
							new BackgroundTask(0, null).executeOnExecutor(HttpRequestTask.cachedExecutor, 
									new String[] {audioFile1,baseUrl+video.audioFile});
							existingFiles.add(video.audioFile);
						}
					}
					else if(video.type==6){
						// Type 6 fetches only the paired name and URL lists, not the column 7
						// audio file.
						if(video.content!=null && video.content.trim().length()>0 &&
								audioNames!=null && audioNames.trim().length()>0){
							String[] files=video.content.split("\r\n");
							String[] urls=audioNames.split("\r\n");
							for (int k=0;k<urls.length;k++) {
								if(k<files.length && urls[k].length()>2 && !existingFiles.contains(files[k]) && isInsideBase(files[k])) {
									new BackgroundTask(0, null).executeOnExecutor(HttpRequestTask.cachedExecutor, 
										new String[] {urls[k],baseUrl+files[k]});
									existingFiles.add(files[k]);
								}
							}
						}						
					}
				}				
			}
			slideInfoLoaded=true;
			if(active && slideListLoaded) fullScreen.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void onPause() {//暂停视频
		super.onPause();
		// Only the video position is saved on pause; audio lessons are not touched here.
		if(lessonType>0){
			savedPosition= video_play.getCurrentPosition();
			play_video.setImageResource(R.drawable.ic_bottom_play);
			play_video.setTag(1);
			video_play.pause();
		}
	}
	@Override
	public final void onResume() {//恢复
		super.onResume();
		// Seeks back to the saved position but does not start the video here; a saved position of
		// 0 or -1 skips the seek.
		if(lessonType>0 && savedPosition >0){
			play_video.setImageResource(R.drawable.ic_pause);
			play_video.setTag(0);
			video_play.seekTo(savedPosition);
		}
	}
	@Override
	public final void onDestroyView() {//停止定时任务,释放播放器
		super.onDestroyView();
		// Same teardown as at the top of loadLesson; the video view is not released in this
		// method.
		if(mainHandler!=null && progressTask!=null){
			mainHandler.removeCallbacks(progressTask);
			progressTask=null;
		}
		if (audioPlayer != null) {
			if(audioPlayer.isPlaying()) audioPlayer.stop();
			audioPlayer.release();
			audioPlayer = null;
		}
	}	
}

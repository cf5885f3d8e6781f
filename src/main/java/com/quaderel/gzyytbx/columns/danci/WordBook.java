/*
 * Shows the current unit's word book as a paged list of 20 entries per page, with the word list
 * cached in MainApp.session.currentUnit. onViewCreated sets up the audio and image folders, the
 * MediaPlayer and the views, then calls loadWords. loadWords either slices the requested page from
 * the cached list and passes it to showWords, or shows a loading popup and posts a page request.
 * The code-103 reply in onServerResponse turns each row into a WordEntry, appends it to the cache,
 * queues missing audio files through downloadFile, and then calls showWords. pendingCount and
 * loadedCount decide when the loading popup closes.
 */
package com.quaderel.gzyytbx.columns.danci;

import app.list.adapter.MediaPreparedListener;
import app.model.WordEntry;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.columns.ContentAdapter;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

import wordbook.handlers.ExerMenuItemClickListener;
import wordbook.handlers.NextPageClickListener;
import wordbook.handlers.BackClickListener6;
import wordbook.handlers.NoteBackClickListener;
import wordbook.handlers.WordReadClickListener;
import wordbook.handlers.WordWriteClickListener;

public class WordBook extends HostFragment {

	/**
	 * Raised by one for each downloadFile call and reset to zero when a 103 reply arrives; it
	 * becomes the progress bar maximum.
	 */
	public int pendingCount =0;
	/**
	 * Reset with pendingCount on a 103 reply; once it reaches pendingCount the loading popup is
	 * dismissed.
	 */
	public int 	loadedCount =0;
	public ProgressBar progressBar;
	
	public MediaPlayer player ;
	public ListView wordList;
	public TextView titleView;
	public TextView prevPageView;
	public TextView nextPageView;
	/**
	 * File names already in the audio folder, plus names queued for download while this view is
	 * open; checked so the same file is never queued twice.
	 */
	public ArrayList downloadedPaths;
	public String audioPath;
	public String imageDir;
	public ExerMenuItemClickListener audioHelper;
	public ImageView imageView;
	public LayoutInflater inflater;
	public ContentAdapter wordAdapter;
	
	/**
	 * Rounds up to whole pages of 20, for example 45 words give 2 full pages plus 5, so 3 pages;
	 * 40 words give 2 pages and 0 words give 0.
	 */
	public static int pageCount(int total) {
		return total==0?0:
			total%20==0?
					total/20:total/20+1;
	}

	/** 打开单词详情
	 */
	public static void openWord(WordBook parent, int index) {
		parent.mainActivity.playClickSound();
		
		// Turns the page-relative row into an index in the whole list, for example page 3, row 4
		// gives 2*20+4 = 44.
		MainApp.session.currentUnit.StudyingIndex = 
				(MainApp.session.currentUnit.StudyingPage -1 )*20 + index;
		parent.mainActivity.navController.navigate(R.id.id_wordmain);
	}
	
	/**
	 * 显示单词列表
	 * @param wordslist 单词列表
	 */
	public final void showWords(ArrayList<WordEntry> wordslist) {

		if (wordslist.size()>0) {
			wordAdapter = new ContentAdapter(this, wordslist,4);
			wordList.setAdapter(wordAdapter);

			wordList.setOnItemClickListener(new ItemClickDispatcher(14,this));

			// The page total comes from the server's wordcount, not from the cached list size, so
			// the next button can appear before later pages are loaded.
			int total =pageCount(MainApp.session.currentUnit.wordcount) ;
			titleView.setText(String.format(Locale.getDefault(),"单词本（%d/%d页）", 
					MainApp.session.currentUnit.StudyingPage,total));

			if (MainApp.session.currentUnit.StudyingPage <total)
			{
				nextPageView.setVisibility(View.VISIBLE);
				nextPageView.setOnClickListener(new NextPageClickListener(this));
			}
			else
				nextPageView.setVisibility(View.INVISIBLE);
			if (MainApp.session.currentUnit.StudyingPage>1)
			{
				prevPageView.setVisibility(View.VISIBLE);
				prevPageView.setOnClickListener(new BackClickListener6(this));
			}
			else
				prevPageView.setVisibility(View.INVISIBLE);

		}
		else
		{
			// Empty page: both paging buttons are hidden so the user cannot move to a page with no
			// words.
			titleView.setText("您尚未添加单词到单词本。");
			prevPageView.setVisibility(View.INVISIBLE);
			nextPageView.setVisibility(View.INVISIBLE);
		}
	}

	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;

		title ="WordBook";
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_wordbook, container, false);
		
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		
		// Dismissing the popup here keeps a loading window from outliving the view; the player is
		// released to free its native resources.
		if  (popupWindow != null)
		{
			popupWindow.dismiss();
			popupWindow = null;
		}

		if (player != null)
		{
			player.release();
			player = null;
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		this.mainActivity.setBarTitles(MainApp.session.bookName,"单词本");

		MainApp.settings.studyMode =0;
		audioPath =MainApp.filesDirPath + "/book"+MainApp.session.bookId +"/audio/";
		
		// Seeds the duplicate check with files already on disk, so a reload does not download them
		// again.
		downloadedPaths = BitmapUtils.listFileNames(audioPath);
		imageDir =MainApp.filesDirPath + "/book"+MainApp.session.bookId +"/img/";

		File file = new File(imageDir);
		// If the image folder cannot be made, setup stops here and the player, views and loadWords
		// are all skipped.
		if (!file.exists() && !file.mkdirs())
			return;

		audioHelper =new ExerMenuItemClickListener(this);
		
		player = new MediaPlayer();

		player.setOnPreparedListener(new MediaPreparedListener(23, this));
		player.setOnCompletionListener(new CompletionHandler(27, this));

		wordList = (ListView) rootView.findViewById(R.id.lvWords);
		titleView = (TextView)rootView.findViewById(R.id.tvTitle);
		prevPageView = (TextView) rootView.findViewById(R.id.tvPrepage);
		nextPageView = (TextView) rootView.findViewById(R.id.tvNxtpage);



 		titleView.setText("单词本");


 		rootView.findViewById(R.id.btStudy).setOnClickListener(new NoteBackClickListener(this));

 		rootView.findViewById(R.id.btFollow).setOnClickListener(new WordReadClickListener(this));

 		rootView.findViewById(R.id.btDictation).setOnClickListener(new WordWriteClickListener(this));

		loadWords();
	}

	/**
	 * Resolves both paths canonically and accepts a name only if it lands strictly inside the
	 * audio folder, so "a.mp3" passes but "../x.mp3" fails; any IOException counts as outside.
	 */
	private boolean isInAudioDir(String name) {
		try {
			File base = new File(audioPath).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public final void downloadFile(String from, String to ){
		
		// The count is raised before the task starts, so the popup check in onServerResponse
		// already sees every queued download.
		pendingCount++;
		
		BackgroundTask 	downloadTask = new BackgroundTask(0, new ActionDispatcher(25,this));
		
		String[] args = new String[]{from, to};
		downloadTask.executeOnExecutor(HttpRequestTask.cachedExecutor,args);

	}


	public final void loadWords() {
		// A fresh load is forced when words were added or nothing is cached yet: the cache is
		// replaced and paging restarts at page 1, then control falls through to the network
		// request.
		if (MainApp.session.wordAdded
				||MainApp.session.currentUnit.m_wordlist==null) {
			if (MainApp.session.currentUnit.m_wordlist!=null)
			{
				MainApp.session.currentUnit.m_wordlist.clear();
				MainApp.session.currentUnit.m_wordlist.trimToSize();
				MainApp.session.currentUnit.m_wordlist = null;
			}
			MainApp.session.currentUnit.m_wordlist = new ArrayList<>();
			
			MainApp.session.currentUnit.StudyingPage =1;
		}
		else if (MainApp.session.currentUnit.StudyingPage <= pageCount(MainApp.session.currentUnit.m_wordlist.size())) {
			// 当前页已在本地，直接显示
			if (MainApp.session.currentUnit.m_wordlist.size()==0) {
				titleView.setText("您尚未添加单词到单词本。");
				prevPageView.setVisibility(View.INVISIBLE);
				nextPageView.setVisibility(View.INVISIBLE);
				return;
			}
			ArrayList<WordEntry> wordslist = new ArrayList<>();

			for (int i=(MainApp.session.currentUnit.StudyingPage-1)*20; i< Math.min(MainApp.session.currentUnit.StudyingPage*20, MainApp.session.currentUnit.m_wordlist.size());i++)
			{
				wordslist.add(MainApp.session.currentUnit.m_wordlist.get(i));
			}
			showWords(wordslist);
			return;
		}

		// The popup takes no focus or touches, so it only shows progress over the centred decor
		// view.
		popupWindow = new PopupWindow();
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(false);

		View contentView = View.inflate(getActivity(), R.layout.popwindow_loading, null);
		progressBar = (ProgressBar) contentView.findViewById(R.id.pbLoading);
		progressBar.setProgress(0);
		popupWindow.setContentView(contentView);
		popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		
		HttpRequestTask postRequestTask = new HttpRequestTask( this.mainActivity);

		HashMap<String, String> params = new HashMap<>();
		// Function id 103 matches the case handled in onServerResponse; signRequest is called only
		// after all three parameters are in the map.
		params.put("funcid", String.valueOf(103));
		params.put("pageindex", String.valueOf(MainApp.session.currentUnit.StudyingPage));
		params.put("pagesize", String.valueOf(20));
		postRequestTask.signRequest(params);
		postRequestTask.mode = 1;
		postRequestTask.url = "https://app.example/v3/wordbook/getwordbook";

		postRequestTask.executeOnExecutor(HttpRequestTask.cachedExecutor,new String[]{});

	}

	@Override
	public final void onServerResponse(int msg, String cmd, JSONArray json, String desc) {
		switch (msg) {
		case 103: {
			// Download counters restart for each reply, since downloads are only queued while its
			// rows are parsed.
			pendingCount =0;
			loadedCount = 0;
			progressBar.setProgress(0);

			ArrayList<WordEntry> wordList = new ArrayList<>();
			// 填充内容
			if (json != null) {

				// The reply is read as a positional array: page index, page size, total word
				// count, row count and the rows themselves.
				int pageIndex = json.optInt(0, 0);
				int pageSize = json.optInt(1, 20);
				MainApp.session.currentUnit.wordcount = json.optInt(2,0);

				int count = json.optInt(3, 0);
				JSONArray items = json.optJSONArray(4);

				if (items != null) {
					if (MainApp.session.currentUnit.wordcount > 0 && count > 0) {
						// 更新当前页
						if (MainApp.session.currentUnit.StudyingPage == pageIndex) {
							// Rows are appended only if the cache ends before this page does, for
							// example page 2 with pageSize 20 and count 15 needs fewer than 35
							// cached words; a repeated reply for a loaded page adds nothing.
							if (MainApp.session.currentUnit.m_wordlist.size() < ((MainApp.session.currentUnit.StudyingPage -1) * pageSize + count))
							{
								for (int i=0; i < items.length(); i++)
								{
									// Each row is itself a positional array; absent positions fall
									// back to 0 or to the given default.
									JSONArray item = items.optJSONArray(i);

									int id = item.optInt(0, 0);
									String word =  item.optString( 2, "");

									String desc1 =  item.optString( 3, "");

									String phonetic =  item.optString( 4, "");
									String audioName = item.optString( 5, "");
									String audio = item.optString( 6,"");

									String audioNameUS =  item.optString( 7, "");
									String audioUS = item.optString( 8,"");


									String info9 = item.optString( 9, "");
									String info10 = item.optString( 10, "");
									String info11 = item.optString( 11, "");
									String info12 = item.optString( 12, "");

									String pronunciation =  item.optString( 15,"");
									String voice=  item.optString( 16,"");
									String info17 = item.optString( 17, "");

									String usage = item.optString( 18, "");
									String info19 = item.optString( 19, "");

									String try5Name = item.optString( 20, "");
									String try5 = item.optString( 21,"");

									String info22 = item.optString( 22, "");
									String info23 = item.optString( 23, "");

									String try40Name = item.optString( 24, "");
									String try40 = item.optString( 25,"");

									String info26 = item.optString( 26, "");
									String info27 = item.optString( 27, "");
									String info28 = item.optString( 28, "");
									String info29 = item.optString( 29, "");


									int level =  item.optInt( 30, 0);
									int score =  item.optInt( 31, 0);
									item.optString( 32,"");

									String info36= item.optString( 36,"");
									String info37= item.optString( 37,"");
									String info38= item.optString( 38,"");
									String info39= item.optString( 39,"");
									String info40= item.optString( 40,"");

									// Line breaks and caret marks become HTML breaks, for example
									// "a\r\nb^c" gives "a<br>b<br>c"; a doubled break is then
									// collapsed.
									desc1 = desc1.replace("\r\n","<br>")
											.replace("^","<br>")
											.replace("<br><br>","<br>");

									// Row positions map onto WordEntry fields exactly as assigned
									// below; several local names differ from the field they fill,
									// for example position 15 goes to synonym.
									WordEntry content = new WordEntry();

									content.wordId = id;
									content.word = word;
									content.meaning = desc1;
									content.phonetic = phonetic;

									content.synonym = pronunciation;
									content.collocation = voice;
									content.spelling = info17;

									content.sentenceTexts = info23;
									content.sentenceAudios = try40Name;
									content.forms = usage;
									content.exampleTexts = info19;
									content.exampleAudios = try5Name;

									content.imageFile = info22;
									content.differ = info26;
									content.wordGroup = info27;
									content.note = info28;
									content.derived = info29;

									content.analysisCount =level;
									content.wordGroupCount = score;
									content.wordFun = info36;
									content.wordRoot = info37;
									content.prefix = info38;
									content.suffix = info39;
									content.source = info40;

									content.audioFile =audioName;
									content.secondAudioFile =audioNameUS;

									content.imageUrl = info9;
									content.videoUrl = info10;
									content.antonym = info11;

									content.videoFile = info12;

									// A file is queued only when its URL is longer than 2
									// characters, its name is not yet known and it stays inside
									// the audio folder; the name is recorded at once so later rows
									// skip it.
									if (audio.length()>2 && !downloadedPaths.contains(audioName) && isInAudioDir(audioName))
									{							
										downloadFile(audio, audioPath +audioName);
										downloadedPaths.add(audioName);
									}

									if (audioUS.length()>2 && !downloadedPaths.contains(audioNameUS) && isInAudioDir(audioNameUS))
									{							
										downloadFile(audioUS, audioPath +audioNameUS);
										downloadedPaths.add(audioNameUS);
									}

									// Example sentence audio comes as two "##"-separated lists,
									// names and URLs, paired by position.
									if (try5Name!=null && try5Name.trim().length()>0 && try5!=null && try5.trim().length()>0) {
										String[] trys = try5Name.split("##");
										String[] tries = try5.split("##");
										for (int ii=0; ii <tries.length; ii++)
										{
											if (tries[ii].length()>2 && !downloadedPaths.contains(trys[ii]) && isInAudioDir(trys[ii]))
											{							
												downloadFile(tries[ii], audioPath +trys[ii]);
												downloadedPaths.add(trys[ii]);
											}
										}
									}

									if (try40Name!=null && try40Name.trim().length()>0 && try40!=null && try40.trim().length()>0) {
										String[] trys = try40Name.split("##");
										String[] tries = try40.split("##");
										for (int ii=0; ii <tries.length; ii++)
										{
											if (tries[ii].length()>2 && !downloadedPaths.contains(trys[ii]) && isInAudioDir(trys[ii]))
											{							
												downloadFile(tries[ii], audioPath +trys[ii]);
												downloadedPaths.add(trys[ii]);
											}
										}
									}



									// Each entry starts with an empty steps list.
									content.steps = new ArrayList<>();

									// Each entry goes both into the session cache, for later
									// cached paging, and into this page's list for display.
									MainApp.session.currentUnit.m_wordlist.add(content);
									wordList.add(content);
								}
							}
						}
					}
				}
			}

			// Clearing the flag lets the next loadWords serve cached pages instead of forcing a
			// reload.
			MainApp.session.wordAdded =false;

			showWords(wordList);


			// The maximum is set after every download is queued; when none were queued both counts
			// are 0 and the popup closes straight away.
			progressBar.setMax(pendingCount);
			if  (loadedCount >=pendingCount && popupWindow!=null)
			{
				popupWindow.dismiss();
				popupWindow =null;
			}


		}
			break;
		}	
	}
}

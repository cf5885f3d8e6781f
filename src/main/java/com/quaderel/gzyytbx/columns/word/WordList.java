/*
 * Shows the word list for the unit in MainApp.session and fetches it from the server when no
 * cached list exists. onViewCreated builds the book's image and audio directories, notes which
 * files are already present, wires the mode buttons and either reuses the cached list or shows a
 * loading popup and sends request 110. onServerResponse turns each returned row into a WordEntry,
 * queues a download for each referenced media file not yet on disk, and counts those downloads in
 * pendingLoads, which sets the progress bar's maximum. openWordPage records the tapped position
 * and picks the next page from the study mode.
 */
package com.quaderel.gzyytbx.columns.word;

import app.text.StringHelper;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.list.adapter.MediaPreparedListener;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.columns.ContentAdapter;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

import app.model.ExerciseRecord;
import app.model.WordEntry;

public class WordList extends HostFragment {
	public ListView wordListView;
	public ContentAdapter adapter;
	public TextView titleView;
	public ProgressBar loadingBar;
	public MediaPlayer mediaPlayer;
	public String audioDir;
	public String imageDir;
	/**
	 * Names of files already in audioDir and imageDir; names are added as soon as a download is
	 * queued, so a name repeated later in the same response is fetched only once.
	 */
	public ArrayList audioNames;
	public ArrayList imageNames;
	public PlayWordAudioListener wordLoader;
	public ImageView imageView;
	public LayoutInflater layoutInflater;
	/**
	 * loadedCount and pendingLoads are both reset to zero per response; pendingLoads grows by one
	 * per queued download and is compared with loadedCount to decide when the popup can close.
	 */
	public int loadedCount;
	public int pendingLoads;

	/**
	 * The position is stored as StudyingIndex before navigating, so the target page knows which
	 * word was chosen.
	 */
	public static void openWordPage(WordList fragment, int position) {
		fragment.mainActivity.playClickSound();
		MainApp.session.currentUnit.StudyingIndex = position;

		// Study mode: 1 opens the reading page, 2 the dictation page, anything else the word page
		int untiInfo = MainApp.settings.studyMode;
        if(untiInfo != 1){
            if(untiInfo != 2){
				fragment.mainActivity.navController.navigate(R.id.id_wordmain);
            }else {
				fragment.mainActivity.navController.navigate(R.id.id_wordwrite);
            }
        }else {
			fragment.mainActivity.navController.navigate(R.id.id_wordread);
        }
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater is kept in a field so that later code can reuse it after this call returns.
		this.layoutInflater = inflater;
		title = "WordList";
		return inflater.inflate(R.layout.fragment_wordlist, container, false);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		// The popup is dismissed here so that it does not outlive the view it was shown over.
		if (this.popupWindow != null) {
			this.popupWindow.dismiss();
			this.popupWindow = null;
		}

		// The player is stopped only if it is playing, then released and set to null, so no later
		// check finds a released player.
		if (this.mediaPlayer != null) {
			if (this.mediaPlayer.isPlaying()) {
				this.mediaPlayer.stop();
			}
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Without a selected unit, every later step that reads currentUnit would fail, so the user
		// is sent back to unit selection and setup stops.
		if (MainApp.session.currentUnit == null) {
			this.mainActivity.navController.navigate(R.id.id_wordunit);
			return;
		}

		this.mainActivity.setBarTitles(
				"单词学习",
				MainApp.session.currentUnit.unitname);

		// studyMode starts at 0 here, so unless something changes it, openWordPage opens the word
		// page; this matches btnStudy being highlighted below.
		MainApp.settings.studyMode = 0;

		// Both directory strings end in a slash, so downloadFile destinations and file listings
		// can append a bare file name.
		imageDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
				MainApp.session.bookId, "/img/");

		audioDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
				MainApp.session.bookId, "/audio/");

		// These listings are taken once per view; onServerResponse checks against them to skip
		// files that are already downloaded.
		this.imageNames = BitmapUtils.listFileNames(imageDir);
		this.audioNames = BitmapUtils.listFileNames(audioDir);
		this.wordLoader = new PlayWordAudioListener(this);
		// The player is created with its listeners here, and onDestroyView releases it.
		this.mediaPlayer = new MediaPlayer();
		this.mediaPlayer.setOnPreparedListener(new MediaPreparedListener(15, this));
		this.mediaPlayer.setOnCompletionListener(new CompletionHandler(20, this));

		this.wordListView = (ListView) this.rootView.findViewById(R.id.lvWords);

		this.titleView = (TextView) this.rootView.findViewById(R.id.tvTitle);
		this.titleView.setText(MainApp.session.currentUnit.unitname);

		this.rootView.findViewById(R.id.ivBack).setOnClickListener(new WordListUnitClickListener(this));
		this.rootView.findViewById(R.id.ivMenu).setOnClickListener(new WordListStartClickListener(this));

		Button btnStudy = (Button) this.rootView.findViewById(R.id.btStudy);
		Button btnFollow = (Button) this.rootView.findViewById(R.id.btFollow);
		Button btnDictation = (Button) this.rootView.findViewById(R.id.btDictation);
		Button btnRead = (Button) this.rootView.findViewById(R.id.btRead);

		btnStudy.setBackgroundResource(R.drawable.ic_button_primary);
		btnStudy.setOnClickListener(new WordListModeClickListener(this, btnStudy, btnFollow, btnDictation, btnRead));
		btnFollow.setOnClickListener(new WordListTabListener(this, btnStudy, btnFollow, btnDictation, btnRead));
		btnDictation.setOnClickListener(new WordListMode2Listener(this, btnStudy, btnFollow, btnDictation, btnRead));
		btnRead.setOnClickListener(new WordListMode3Listener(this, btnStudy, btnFollow, btnDictation, btnRead));

		if (MainApp.session.currentUnit.m_wordlist == null ||
				MainApp.session.currentUnit.m_wordlist.size() == 0) {
			// No cached words: show the loading popup and request the unit's word list
			this.popupWindow = new PopupWindow();
			// -2 is WRAP_CONTENT for both sizes; with focus and touch disabled, the popup shows
			// progress without taking input from the screen under it.
			this.popupWindow.setHeight(-2);
			this.popupWindow.setWidth(-2);
			this.popupWindow.setFocusable(false);
			this.popupWindow.setOutsideTouchable(false);
			this.popupWindow.setTouchable(false);

			View popupView = View.inflate(getActivity(), R.layout.popwindow_loading, null);
			this.loadingBar = (ProgressBar) popupView.findViewById(R.id.pbLoading);
			this.loadingBar.setProgress(0);

			this.popupWindow.setContentView(popupView);
			// 17 is Gravity.CENTER, which centres the popup over the activity's decor view.
			this.popupWindow.showAtLocation(
					requireActivity().getWindow().getDecorView(),
					17, 0, 0);

			HttpRequestTask task = new HttpRequestTask(this.mainActivity);
			// The request code 110 passed here is the same code onServerResponse checks for before
			// it handles the reply.
			task.fetchWordList(
					String.valueOf(110),
					String.valueOf(MainApp.session.currentUnit._id),
					"1");
		} else {
			// A cached list is shown directly, with no request and no popup.
			this.adapter = new ContentAdapter(
					this,
					MainApp.session.currentUnit.m_wordlist,
					1);
			this.wordListView.setAdapter(this.adapter);
			this.wordListView.setOnItemClickListener(new ItemClickDispatcher(5, this));
	}
	}

	@Override
	public final void onServerResponse(int requestCode, String message, JSONArray data, String type) {
		// Responses with any other request code are ignored.
		if (requestCode == 110) {
			this.pendingLoads = 0;
			this.loadedCount = 0;
			// The bar restarts at zero because its maximum is set only after every row has queued
			// its downloads.
			this.loadingBar.setProgress(0);

			// Any earlier list is cleared and dropped, so a new response replaces the unit's words
			// instead of adding to them.
			if (MainApp.session.currentUnit.m_wordlist != null) {
				MainApp.session.currentUnit.m_wordlist.clear();
				MainApp.session.currentUnit.m_wordlist.trimToSize();
				MainApp.session.currentUnit.m_wordlist = null;
			}
			MainApp.session.currentUnit.m_wordlist = new ArrayList();
			// Each word adds 2 and each exercise step adds 1; for example, three words with 1, 0
			// and 2 steps give 3×2+3 = 9.
			int questionCount = 0;

			if (data != null) {
				// Each row is a positional JSON array; missing positions read as "" or 0 through
				// the opt defaults.
				for (int rowIndex = 0; rowIndex < data.length(); rowIndex++) {
					JSONArray row = data.optJSONArray(rowIndex);
					questionCount += 2;
					WordEntry wordItem = new WordEntry();
					int wordId = row.optInt(0, 0);
					String word = row.optString(1, "");
					String meaning = row.optString(2, "");
					String phonetic = row.optString(3, "");
					String wordKey = row.optString(4, "");
					String wordAudioUrl = row.optString(5, "");
					String sound = row.optString(6, "");
					String soundAudioUrl = row.optString(7, "");
					String imageUrl = row.optString(8, "");
					String audioUrl = row.optString(9, "");
					String extraUrl = row.optString(10, "");
					String extraText = row.optString(11, "");
					String example = row.optString(14, "");
					String exampleTranslation = row.optString(15, "");
					String exampleAudio = row.optString(16, "");
					String pinyin = row.optString(17, "");
					String spelling = row.optString(18, "");
					String imageKeys = row.optString(19, "");
					String imageAudioUrl = row.optString(20, "");
					String categoryId = row.optString(21, "");
					String categoryName = row.optString(22, "");
					String audioCategory = row.optString(23, "");
					String categoryUrl = row.optString(24, "");
					String tip = row.optString(25, "");
					String hint = row.optString(26, "");
					String note = row.optString(27, "");
					String remark = row.optString(28, "");
					int sortOrder = row.optInt(29, 0);
					int level = row.optInt(30, 0);
					row.optInt(31, 0);
					int selectedPosition = row.optInt(33, 0);
					int exerciseItem = row.optInt(34, 0);
					int unitInfo = row.optInt(35, 0);
					int showAnswerTimer = row.optInt(36, 0);
					int requestTag = row.optInt(37, 0);
					int answerBlanks = row.optInt(38, 0);
					int drawable = row.optInt(39, 0);
					int extraTag = row.optInt(40, 0);
					row.optInt(41, 0);
					JSONArray exerciseArray = row.optJSONArray(42);
					row.optString(43, "");
					ArrayList<ExerciseRecord> exerciseSteps = new ArrayList<>();

					// The null check in the loop condition means a row without column 42 simply
					// has no steps.
					for (int stepIndex = 0; exerciseArray != null && stepIndex < exerciseArray.length(); stepIndex++) {
						questionCount++;
						JSONArray stepArray = exerciseArray.optJSONArray(stepIndex);
						int stepType = stepArray.optInt(1, 0);
						String stepId = stepArray.optString(2, "");
						String stepText = stepArray.optString(3, "");
						String stepUrl = stepArray.optString(4, "");
						String stepAudioUrl = stepArray.optString(5, "");
						String stepAnswer = stepArray.optString(6, "");
						String stepKey = stepArray.optString(7, "");
						String stepA = stepArray.optString(8, "");
						String stepB = stepArray.optString(9, "");
						String stepC = stepArray.optString(10, "");

						// For type 2, stepUrl and stepAudioUrl are CRLF-separated lists paired by
						// index: each entry of the second is a download source and the matching
						// entry of the first is its file name in imageDir.
						if (stepType == 2) {
							if (stepUrl != null && stepUrl.trim().length() > 0 &&
									stepAudioUrl != null && stepAudioUrl.trim().length() > 0) {
								String[] urlArray = stepUrl.split("\r\n");
								String[] audioArray = stepAudioUrl.split("\r\n");

								for (int i = 0; i < audioArray.length; i++) {
									// Entries of two characters or fewer are treated as having no
									// source, names already listed are skipped, and isInsideDir
									// rejects names that would resolve outside the directory.
									if (audioArray[i].length() > 2 && !imageNames.contains(urlArray[i])
											&& isInsideDir(imageDir, urlArray[i])) {
										this.downloadFile(audioArray[i], imageDir + urlArray[i]);
										imageNames.add(urlArray[i]);
									}
								}
							}

							// In type 2, stepA is the source for the audio file named by stepKey;
							// in type 1 the same pair names an image instead.
							if (stepA.length() > 2 && !audioNames.contains(stepKey)
									&& isInsideDir(audioDir, stepKey)) {
								this.downloadFile(stepA, audioDir + stepKey);
								audioNames.add(stepKey);
							}
						} else if (stepType == 1 && stepA.length() > 2 && !imageNames.contains(stepKey)
								&& isInsideDir(imageDir, stepKey)) {
							this.downloadFile(stepA, imageDir + stepKey);
							imageNames.add(stepKey);
						}

						// Only some step columns are stored; stepA is used only as a download
						// source.
						ExerciseRecord step = new ExerciseRecord();
						step.type = stepType;
						step.text = stepText;
						step.optionText = stepUrl;
						step.answer = stepAnswer;
						step.audioFile = stepKey;
						step.sectionName = stepId;
						step.options = stepB;
						step.hint = stepC;
						exerciseSteps.add(step);
					}

					wordItem.steps = exerciseSteps;
					// For example, "a\r\n^b" becomes "a<br><br>b" after the first two replacements
					// and then "a<br>b".
					meaning = meaning.replace("\r\n", "<br>")
							.replace("^", "<br>")
							.replace("<br><br>", "<br>");
					wordItem.wordId = wordId;
					wordItem.word = word;
					wordItem.meaning = meaning;
					wordItem.phonetic = phonetic;
					wordItem.synonym = example;
					wordItem.collocation = exampleTranslation;
					wordItem.forms = pinyin;
					wordItem.exampleTexts = spelling;
					wordItem.exampleAudios = imageKeys;
					wordItem.imageFile = categoryId;
					wordItem.spelling = exampleAudio;
					wordItem.sentenceTexts = categoryName;
					wordItem.sentenceAudios = audioCategory;
					wordItem.readScore = selectedPosition;
					wordItem.readStars = exerciseItem;
					wordItem.writeScore = unitInfo;
					wordItem.writeStars = showAnswerTimer;

					// The score fields depend on the step count: with no steps all four are -1,
					// with one step only the A pair comes from columns 37 and 38, and with two or
					// more the B pair also comes from columns 39 and 40.
					if (exerciseSteps.size() == 0) {
						wordItem.useScoreA = -1;
						wordItem.useStarsA = -1;
						wordItem.useScoreB = -1;
						wordItem.useStarsB = -1;
					} else if (exerciseSteps.size() == 1) {
						wordItem.useScoreA = requestTag;
						wordItem.useStarsA = answerBlanks;
						wordItem.useScoreB = -1;
						wordItem.useStarsB = -1;
					} else {
						wordItem.useScoreA = requestTag;
						wordItem.useStarsA = answerBlanks;
						wordItem.useScoreB = drawable;
						wordItem.useStarsB = extraTag;
					}

					wordItem.differ = tip;
					wordItem.wordGroup = hint;
					wordItem.note = note;
					wordItem.derived = remark;
					wordItem.analysisCount = sortOrder;
					wordItem.wordGroupCount = level;
					wordItem.wordFun = "";
					wordItem.wordRoot = "";
					wordItem.prefix = "";
					wordItem.suffix = "";
					wordItem.audioFile = wordKey;
					wordItem.secondAudioFile = sound;
					wordItem.imageUrl = imageUrl;
					wordItem.videoUrl = audioUrl;
					wordItem.antonym = extraUrl;
					wordItem.videoFile = extraText;

					// The word's two audio files come from columns 4/5 and 6/7, each as a file
					// name and source pair.
					if (wordAudioUrl.length() > 2 && !audioNames.contains(wordKey)
							&& isInsideDir(audioDir, wordKey)) {
						this.downloadFile(wordAudioUrl, audioDir + wordKey);
						audioNames.add(wordKey);
					}

					if (soundAudioUrl.length() > 2 && !audioNames.contains(sound)
							&& isInsideDir(audioDir, sound)) {
						this.downloadFile(soundAudioUrl, audioDir + sound);
						audioNames.add(sound);
					}

					if (imageKeys != null && imageKeys.trim().length() > 0 &&
							imageAudioUrl != null && imageAudioUrl.trim().length() > 0) {
						// Column 19 holds "##"-separated audio file names paired by index with the
						// "##"-separated sources in column 20; for example, "a.mp3##b.mp3" with
						// "u1##u2" queues u1 to a.mp3 and u2 to b.mp3 in audioDir.
						String[] imageKeyArray = imageKeys.split("##");
						String[] imageAudioArray = imageAudioUrl.split("##");

						for (int i = 0; i < imageAudioArray.length; i++) {
							if (imageAudioArray[i].length() > 2 && !audioNames.contains(imageKeyArray[i])
									&& isInsideDir(audioDir, imageKeyArray[i])) {
								this.downloadFile(imageAudioArray[i], audioDir + imageKeyArray[i]);
								audioNames.add(imageKeyArray[i]);
							}
						}
					}

					// Columns 23 and 24 follow the same "##" pairing, again saving into audioDir.
					if (audioCategory != null && audioCategory.trim().length() > 0 &&
							categoryUrl != null && categoryUrl.trim().length() > 0) {
						String[] categoryKeyArray = audioCategory.split("##");
						String[] categoryUrlArray = categoryUrl.split("##");

						for (int i = 0; i < categoryUrlArray.length; i++) {
							if (categoryUrlArray[i].length() > 2 && !audioNames.contains(categoryKeyArray[i])
									&& isInsideDir(audioDir, categoryKeyArray[i])) {
								this.downloadFile(categoryUrlArray[i], audioDir + categoryKeyArray[i]);
								audioNames.add(categoryKeyArray[i]);
							}
						}
					}

					MainApp.session.currentUnit.m_wordlist.add(wordItem);
				}
			}

			// The maximum is the number of downloads queued by this response, so progress measures
			// completed downloads against that total.
			this.loadingBar.setMax(this.pendingLoads);

			if (MainApp.session.currentUnit.m_wordlist.size() > 0) {
				this.adapter = new ContentAdapter(
						this,
						MainApp.session.currentUnit.m_wordlist,
						1);
				this.wordListView.setAdapter(this.adapter);
				this.wordListView.setOnItemClickListener(new ItemClickDispatcher(5, this));
			} else {
				// With no words, the title shows a placeholder and no adapter is set.
				this.titleView.setText("数据整理中...");
			}

			// The count is stored on the unit so it is still there after this fragment is gone.
			MainApp.session.currentUnit.m_questionCount = questionCount;

			// Close the loading popup right away when there is nothing left to download
			if (this.loadedCount >= this.pendingLoads && this.popupWindow != null) {
				this.popupWindow.dismiss();
				this.popupWindow = null;
			}
	}
	}

	/**
	 * Canonical paths resolve ".." segments and symbolic links before comparing; for example, with
	 * dir "/f/book7/audio/" and name "../x.mp3", the target "/f/book7/x.mp3" does not start with
	 * "/f/book7/audio/", so the method returns false and the download is skipped. An IOException
	 * also gives false.
	 */
	private static boolean isInsideDir(String dir, String name) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(dir, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * pendingLoads is incremented before the task starts, so the count already includes this
	 * download when onServerResponse sets the bar's maximum. The task runs on the shared cached
	 * executor and receives the source and destination as its two parameters.
	 */
	public final void downloadFile(String url, String destination) {
		this.pendingLoads++;
		BackgroundTask downloadTask = new BackgroundTask(0, new MultiCallbackAdapter(26, this));
		downloadTask.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{url, destination});
	}
}

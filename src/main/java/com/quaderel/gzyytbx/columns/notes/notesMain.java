/*
 * Fragment that shows the note at the current unit's study index in a web view. It first makes
 * sure the book's notes directory exists. showNote rewrites image links to local files when a
 * non-empty copy is cached, and starts downloads for the rest. It loads the HTML and stores a
 * studied message in preferences. The buttons are then wired for one of two cases. Units with
 * several notes get previous, next and menu buttons that move between notes. Single-note units get
 * buttons that move between units.
 */
package com.quaderel.gzyytbx.columns.notes;

import app.animation.AnimatorListener;
import app.text.StringHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;
import com.quaderel.gzyytbx.utilitis.MyWebView;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class notesMain extends HostFragment {
	public TextView titleView;
	public MyWebView webView;
	public String notesPath;
	public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = "NotesMain";
		return inflater.inflate(R.layout.fragment_notesmain, container, false);
	}

	@Override
	public final void onViewCreated(View travelerView, Bundle savedInstanceState) {
		super.onViewCreated(travelerView, savedInstanceState);
		mainActivity.setBarTitles("学霸笔记", unitInfo.unitname);

		webView = rootView.findViewById(R.id.wvText);
		titleView = rootView.findViewById(R.id.tvTitle);

		// The directory is built from the app files path and the session book id; downloaded note
		// images are cached here.
		notesPath = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
				MainApp.session.bookId, "/Notes/");

		//检查笔记下载目录，没有就创建一个
		File fs = new File(notesPath);
		// If the directory is missing and cannot be created, the method returns and no note is
		// shown.
		if (!fs.exists() && !fs.mkdirs())
			return;

		showNote();
	}

	public final void showNote() {
		// This needs a non-null notes list and a study index in range, which notesList and the
		// listeners keep.
		HashMap<String, Object> noteInfo = unitInfo.m_noteslist.get(unitInfo.StudyingIndex);
		String noteTitle = (String) noteInfo.get("NoteTitle");
		String noteText = (String) noteInfo.get("NoteData");
		mainActivity.setBarTitles(unitInfo.unitname, noteTitle);
		// With no content, only the bar titles change; the view and buttons stay as they were.
		if (noteText == null) return;

		if (noteText.contains("<img")) {
			// Splitting on the tag start means every part after the first begins inside an img
			// tag, so index 0 is skipped.
			String[] imgs = noteText.split("<img");
			for (int idx = 0; idx < imgs.length; idx++) {
				if (idx <= 0) continue;
				String linkstr = imgs[idx];
				// The tag must close with "/>"; a part without it is skipped and its image is left
				// untouched.
				int edpos = linkstr.indexOf("/>");
				if (edpos <= 0) continue;
				linkstr = linkstr.substring(0, edpos);
				Matcher matcher = Pattern.compile("(?<=\").*?(?=\")").matcher(linkstr);
				if (matcher.find()) {
					String imgurl = matcher.group();
					// From that URL this gives "b.png?x=1", and cutting at the question mark
					// leaves "b.png".
					String filename = imgurl.substring(imgurl.lastIndexOf('/') + 1);
					int queryPos = filename.indexOf('?');
					if (queryPos >= 0)
						filename = filename.substring(0, queryPos);
					String savepath = StringHelper.appendTwo(new StringBuilder(), notesPath, filename);
					File file = new File(savepath);
					if (file.exists() && file.isFile() && file.length() > 0)
						noteText = noteText.replace(imgurl, "file:///" + savepath);
					else new ImageDownloadTask(new AnimatorListener(4)).executeOnExecutor(HttpRequestTask.cachedExecutor,
							new String[]{imgurl, savepath});
				}
			}
		}

		titleView.setText(Html.fromHtml(noteTitle));

		// Every img tag gets a style that scales it down to the view width while keeping its
		// aspect ratio.
		noteText = noteText.replace("<img", "<img style=\"max-width:100%;height:auto\"");
		webView.loadData(noteText, "text/html; charset=utf-8", "UTF-8");

		// The studied message is stored under a key that includes the activity's status code.
		SharedPreferences.Editor prefs = StringHelper.getPrefsEditor(mainActivity, "WSGZYYTBXFiles", Context.MODE_PRIVATE);
		prefs.putString("ItemStudied" + mainActivity.statusCode, "您学习了笔记“" + noteTitle + "”");
		prefs.apply();

		// With several notes, the buttons step through the notes. The first and last note turn the
		// previous and next labels into a return to the note list.
		if (unitInfo.m_noteslist.size() > 1) {
			View back = rootView.findViewById(R.id.ivBack);
			back.setOnClickListener(new NoteBackClickListener(this));

			Button pre = rootView.findViewById(R.id.btPre);
			if (unitInfo.StudyingIndex == 0)
				pre.setText("返回笔记列表");
			else
				pre.setText("上一篇笔记");
			pre.setOnClickListener(new CallbackHub(this));

			Button nextBtn = rootView.findViewById(R.id.btNext);
			if (unitInfo.StudyingIndex == unitInfo.m_noteslist.size() - 1)
				nextBtn.setText("返回笔记列表");
			else
				nextBtn.setText("下一篇笔记");
			nextBtn.setOnClickListener(new NextNoteClickListener(this));

			View ivMenu = rootView.findViewById(R.id.ivMenu);
			ivMenu.setOnClickListener(new NoteMenuClickListener(this));
		} else {
			View back = rootView.findViewById(R.id.ivBack);
			back.setOnClickListener(new BackClickListener(this));

			Button pre = rootView.findViewById(R.id.btPre);
			if (MainApp.session.unitIndex == 0)
				pre.setText("返回单元列表");
			else
				pre.setText("上一单元笔记");
			pre.setOnClickListener(new BackClickListener6(this));

			Button nextBtn = rootView.findViewById(R.id.btNext);
			// unitIndex is compared against displayedUnits, the filtered list, not against units.
			if (MainApp.session.unitIndex == MainApp.session.displayedUnits.size() - 1)
				nextBtn.setText("返回单元列表");
			else
				nextBtn.setText("下一单元笔记");
			nextBtn.setOnClickListener(new AddWordClickListener(this));

			View ivMenu = rootView.findViewById(R.id.ivMenu);
			ivMenu.setOnClickListener(new NotesUnitMenuListener(this));
		}
	}
}

/*
 * Handles clicks on AbdcMain's word screen, identifying the button by comparing the clicked view
 * with AbdcMain's button fields. The read and spell buttons each build a dialog for the current
 * word, size it to the full screen width and show it as non-cancelable. A level button does
 * several things in order: it updates the unit counters in MainApp.session.unitList, stores the
 * new level on the word and sends it to the server in the background. It then either removes the
 * word or moves on, and finishes by showing the next word, or a congratulation popup once no words
 * remain.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.GifView;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.HashMap;

import app.text.StringHelper;

/**
 * 朗读、拼写和单词等级按钮的点击事件处理
 */

public final class AbdcClickListener  implements View.OnClickListener {
	/**
	 * The owning screen; this listener reads its buttons and current word, and changes its word
	 * list and current index.
	 */
	public final AbdcMain main;
	public AbdcClickListener(AbdcMain abdcMain) {
		main=abdcMain;
	}
	@Override public void onClick(View view) {
		if(view==main.readButton){
			WordReadDialog dialog=new WordReadDialog(main.mainActivity,main.currentWord);
			Dialog d=dialog.dialog;
			if(d!=null && d.getWindow()!=null){
				d.getWindow().setContentView(dialog.contentView);
				// The width is MainApp.screenWidth. The dialog is not cancelable, so back presses
				// and outside taps do not close it.
				d.getWindow().setLayout(MainApp.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				d.setCancelable(false);
				d.show();
			}
		}
		else if(view==main.spellButton) {
			SpellDialog dialog=new SpellDialog(main.mainActivity,main.currentWord);
			Dialog d=dialog.dialog;
			if(d!=null && d.getWindow()!=null){
				d.getWindow().setContentView(dialog.contentView);
				d.getWindow().setLayout(MainApp.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				d.setCancelable(false);
				d.show();
			}
		}
		else if(view==main.level1Button || view==main.level2Button || view==main.level3Button){
			main.mainActivity.playClickSound();
			// The level comes from the button's tag, which must hold an Integer. Levels 1, 3 and 5
			// map to the counters level1word, level2word and level3word.
			int level=(int)view.getTag();
			//在单元统计中把单词从旧等级移到新等级
			for(int i=0; i< MainApp.session.unitList.size(); i++) {
				BookInfo.UnitInfo item= (BookInfo.UnitInfo) MainApp.session.unitList.get(i);
				// Only the first unit whose _id equals the word's index is updated. The old level
				// is decremented before the new one is incremented, so choosing the same level
				// leaves the counts unchanged.
				if(main.currentWord.index== item._id){
					if(main.currentWord.level==1)
						item.level1word--;
					else if(main.currentWord.level==3)
						item.level2word--;
					else if(main.currentWord.level==5)
						item.level3word--;

					if(level==1)
						item.level1word++;
					else if(level==3)
						item.level2word++;
					else if(level==5)
						item.level3word++;
					break;
				}
			}
			// The level is stored only after the loop, because the loop needs the old level to
			// know which counter to decrement.
			main.currentWord.level=level;
			HttpRequestTask task = new HttpRequestTask(main.mainActivity);
			String funcid = String.valueOf(116);
			String unitid = String.valueOf(main.currentWord.index);
			String wordid = String.valueOf(main.currentWord.id);
			String wordlevel = String.valueOf(main.currentWord.level);
			HashMap params = StringHelper.twoPairMap("funcid", funcid, "unitid", unitid);
			params.put("wordid",wordid);
			params.put("wordlevel",wordlevel);
			task.signRequest(params);
			task.mode = 1;
			task.url = "https://app.service.example/v3/abdc/setwordlevel";
			// The request runs on the shared executor without blocking the click. The local
			// counters and the word's level are already changed, whatever the server returns.
			task.executeOnExecutor(HttpRequestTask.cachedExecutor);
			// The decrement keeps the later currentIndex+1 pointing at the word that slid into the
			// removed slot. For example, with [a,b,c] and index 1, removing b gives [a,c] and
			// index 0, so c is shown next.
			if(level==5){//等级为5时从当前单词列表中移除
				main.words.remove(main.currentIndex);
				main.currentIndex--;
			}

			if(main.words.size()==0){
				main.mainActivity.navController.navigate(R.id.id_abdcunit);
				PopupWindow pw;
				pw = new PopupWindow();
				// The popup is square, 70% of the smaller of MainApp.screenWidth and
				// MainApp.screenHeight; for example, 1000 and 1600 give 700.
				int size = (int) (Math.min(MainApp.screenWidth, MainApp.screenHeight) * 0.7);
				pw.setHeight(size);
				pw.setWidth(size);
				ColorDrawable cd = new ColorDrawable(main.getResources().getColor(R.color.colorWhite));
				pw.setBackgroundDrawable(cd);
				// The popup is made focusable so that it receives key and touch input while shown.
				pw.setFocusable(true);
				View ch = View.inflate(main.mainActivity, R.layout.popwindow_gifimg, null);
				GifView gif=ch.findViewById(R.id.ivGifimg);
				gif.setMovieResource(R.drawable.animate_pass);
				TextView tv=ch.findViewById(R.id.tvText);
				tv.setText("恭喜背完所有单词！");
				pw.setContentView(ch);
				pw.showAtLocation(main.mainActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}
			else{
				// This advances to the next word and wraps around at the end. For example, with
				// size 3 and index 2, showWord(0) is called. An index of -1 left by a removal
				// shows index 0.
				if(main.currentIndex<main.words.size()-1){
					main.showWord(main.currentIndex+1); //下一个单词
				}else{
					main.showWord(0); //后面没有单词，回到第一个
				}
			}
		}
	}
}

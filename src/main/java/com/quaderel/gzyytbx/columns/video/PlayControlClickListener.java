/*
 * Toggles playback through an Integer tag on the play button: -1 means not started, 0 playing and
 * 1 paused, and each click moves to the next state and swaps the icon.
 */
package com.quaderel.gzyytbx.columns.video;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class PlayControlClickListener implements View.OnClickListener
{
	public final videoMain player;
	public PlayControlClickListener(videoMain player)
	{
		this.player=player;
	}
	@Override
	public void onClick(View view)
	{
		// The state is read from the clicked view but written to player.playButton, so the two
		// match only when this listener is on that button.
		int gosair=(int)view.getTag();
		if(gosair==-1)
		{   //首次播放
			player.playButton.setImageResource(R.drawable.ic_pause);
			player.playButton.setTag(0);
			if(player.trackCount>0)
			{
				videoMain.playTrack(player, 0);  //播放指定行内容过程
			}else
			{
				player.videoView.seekTo(0);
			}
		}else if(gosair==0) 
		{
			player.playButton.setImageResource(R.drawable.ic_bottom_play);
			player.playButton.setTag(1);
			player.videoView.pause();
		}else if(gosair==1) 
		{
			player.recording=false;  //退出录像状态
			player.playButton.setImageResource(R.drawable.ic_pause);
			player.playButton.setTag(0);
			player.videoView.start();   //启动/重启视频播放
		} 
	}
}

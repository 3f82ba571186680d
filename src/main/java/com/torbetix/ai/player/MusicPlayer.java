/*
 * Plays one song at a time through a ManagedMediaPlayer and keeps a seek bar and two time labels
 * in step with it. playSong and playFrom each reset the player, load a path and prepare it
 * asynchronously. Their prepared callback starts playback and installs a completion listener that
 * reports the path to the PlayCallBack. playSong also starts a main-thread progress poll, held in
 * progressDisposable, which a later song or release disposes. After release the player is null, so
 * the methods that check for null return 0 or do nothing.
 */
package com.torbetix.ai.player;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbetix.ai.model.Song;
import com.torbetix.ai.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MusicPlayer {

	/***
	 * 播放模式
	 */
	private enum PlayMode {
		LOOP, RANDOM, REPEAT
	}
	
	public  interface PlayCallBack{
		void  onPlayCompleted(String path);
	}
	
    private MediaPlayer player; 
    PlayCallBack    playCallBack;
    /**
     * This becomes true when pause() runs, and resume does not clear it. Only setManualPause sets
     * it back to false.
     */
    private         boolean manualPause = false;
    /**
     * Holds the subscription of the progress poll. It is replaced for each prepared song in
     * playSong and disposed by release.
     */
    Disposable      progressDisposable;


    public MusicPlayer() {
    	player = new ManagedMediaPlayer();
    }

    public int getCurrentPosition(){
    	if (player != null){
    		return player.getCurrentPosition();
		}
		return 0;
    }

    public int seekTo(int position){
    	player.seekTo(position);
    	return 1;
    }

    public void setVolume(float volume){
		player.setVolume(volume,volume);
	}

	public void playSong(Song song, SeekBar progressBar, TextView tvProgress, TextView duration) {
		try {
			// reset returns the player to idle, so setDataSource is allowed even after an earlier
			// song. An IOException from loading is only printed.
			player.reset();
			player.setDataSource(song.path);  

			player.prepareAsync();
        	player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer preparedPlayer) {
					// start played after player was prepared
					player.start();

					System.out.println("xxxxxxxx"+getDuration());
					// The seek bar maximum is the duration in milliseconds, the same unit as
					// getCurrentPosition, so progress values stay within 0 to the duration.
					progressBar.setMax(getDuration());
					duration.setText(TimeUtils.formatMinuteSecond(getDuration()));


					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							if (playCallBack != null){
								playCallBack.onPlayCompleted(song.path);
							}
						}
					});



					// Disposing the earlier song's poll first keeps two timers from writing to the
					// same views.
					if (progressDisposable != null){
						progressDisposable.dispose();
					}

					// The poll ticks at once and then every 200 ms on the main thread, so the
					// views are updated on the UI thread. A 180000 ms song gives about 180000 /
					// 200 = 900 updates.
					progressDisposable = Observable.interval(0,200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
							.subscribe(   aLong -> {
								// The poll stops when the position equals the duration. Until
								// then, each tick copies the position to both the bar and the
								// label.
								if (getCurrentPosition() == getDuration()){
									progressDisposable.dispose();
								}else{
									progressBar.setProgress(getCurrentPosition());
									tvProgress.setText(TimeUtils.formatMinuteSecond(getCurrentPosition()));
								}
							});
				}
			});
        	
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setPlayCallBack(PlayCallBack playCallBack) {
		this.playCallBack = playCallBack;
	}

	public void playFrom(String path, float leftVolume, int position) {
		try {
			player.reset();
			player.setDataSource(path);

			player.prepareAsync();
			// Both channels get the same value, so leftVolume sets the whole playback level.
			player.setVolume(leftVolume,leftVolume);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer preparedPlayer) {
					// start played after player was prepared
					player.start();
					// The seek happens after start and only for a positive offset, so 0 or a
					// negative position plays from the beginning.
					if (position >0){
						player.seekTo(position);
					}
					// The listener reports the path passed in. No progress poll is started in this
					// path.
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							if (playCallBack != null){
								playCallBack.onPlayCompleted(path);
							}
						}
					});
				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setManualPause(boolean manualPause) {
		this.manualPause = manualPause;
	}

	public int getDuration() {
        if (player != null){
            return player.getDuration();
        }
        return 0;
    }

    public boolean getManualPause() {
        return manualPause;
    }

	public void pause() {
		if (player != null){
			setManualPause(true);
			player.pause();
		}
	}

    /**
     * Disposes the progress poll along with the player, then nulls the player so later calls
     * through the null-checked methods do nothing.
     */
    public void release() {
		if (player != null){
			player.release();
		}

		if (progressDisposable != null){
			progressDisposable.dispose();
		}

	    player = null;
    }

    public void startPlayback() {
    	if (player != null){
    		player.start();
    	}
	}

	public void resume() {
		if (player != null) {
			player.start();
		}
	}

	public void stop() {
		if (player != null){
			player.stop();
		}
	}


}

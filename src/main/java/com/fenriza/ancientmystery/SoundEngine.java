package com.fenriza.ancientmystery;

import android.app.Activity;
import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * The game's music: every player that is started, so that all of them can be stopped, paused and
 * resumed together.
 */
public class SoundEngine {
	static ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();
	static ArrayList<MediaPlayer> paused = new ArrayList<MediaPlayer>();

	/**
	 * Plays a raw resource, unless the user has muted the sound.
	 * @param context android context
	 * @param resId raw resource to play
	 * @param loop whether the sound starts again when it ends
	 */
	public static void playsound(Activity context, int resId, boolean loop) {
		if (Settings.isMute(context)) {
			return;
		}
		MediaPlayer player = MediaPlayer.create(context, resId);
		if (player == null) {
			return;
		}
		player.setLooping(loop);
		player.start();
		players.add(player);
	}

	public static void stopallsounds() {
		for (MediaPlayer player : players) {
			player.stop();
			player.release();
		}
		players.clear();
		paused.clear();
	}

	public static void pauseallsounds() {
		for (MediaPlayer player : players) {
			if (player.isPlaying()) {
				player.pause();
				paused.add(player);
			}
		}
	}

	public static void resumeallsounds() {
		for (MediaPlayer player : paused) {
			player.start();
		}
		paused.clear();
	}
}

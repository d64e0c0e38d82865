package caltetec.android.main;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.util.LinkedList;

/**
 * Music player. Commands are queued and run one at a time on a PlayerThread, so loading a track
 * never holds up the caller. Music loops on the music stream, whose volume Common.setVolume sets.
 */
public class MMO2Player {
	/** Sound setting shown by the settings toggle: 0 is off, anything else on. */
	public static byte soundFlag = 1;
	/** Last command queued: 1 play, 2 stop; 0 after a reset. */
	public static int state = 0;

	String name;
	LinkedList commandQueue = new LinkedList();
	MediaPlayer mediaPlayer;
	private PlayerThread thread;

	public MMO2Player(String name) {
		this.name = name;
	}

	/** Plays uri in a loop, replacing the current track. Nothing plays while sound is off. */
	public void play(Context context, Uri uri) {
		if (soundFlag == 0) {
			return;
		}
		PlayerCommand command = new PlayerCommand();
		command.type = 1;
		command.context = context;
		command.uri = uri;
		synchronized (commandQueue) {
			enqueue(command);
			state = 1;
		}
	}

	/** Stops the music, unless the last command was already a stop. */
	public void stop() {
		synchronized (commandQueue) {
			if (state != 2) {
				PlayerCommand command = new PlayerCommand();
				command.type = 2;
				enqueue(command);
				state = 2;
			}
		}
	}

	/** Stops the music whatever was queued before; state is left to the caller. */
	public void reset() {
		synchronized (commandQueue) {
			PlayerCommand command = new PlayerCommand();
			command.type = 2;
			enqueue(command);
		}
	}

	// called with commandQueue locked
	private void enqueue(PlayerCommand command) {
		commandQueue.add(command);
		if (thread == null) {
			thread = new PlayerThread(this);
			thread.start();
		}
	}

	/** Starts the new track, then releases the one it replaces. */
	static void handleCommand(MMO2Player player, PlayerCommand command) {
		MediaPlayer mp = null;
		try {
			mp = new MediaPlayer();
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setDataSource(command.context, command.uri);
			mp.setLooping(true);
			mp.prepare();
			mp.start();
			if (player.mediaPlayer != null) {
				player.mediaPlayer.release();
			}
			player.mediaPlayer = mp;
		} catch (Exception e) {
			Log.w(player.name, "error loading sound for " + command.uri, e);
			if (mp != null && mp != player.mediaPlayer) {
				mp.release();
			}
		}
	}

	static void releasePlayer(MMO2Player player) {
		player.mediaPlayer = null;
	}

	static void onQueueEmpty(MMO2Player player) {
		player.thread = null;
	}
}

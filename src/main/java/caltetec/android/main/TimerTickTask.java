package caltetec.android.main;

import java.util.TimerTask;

/**
 * TimerThread's tick, once a second: counts the arena cool-down (MainView.towerLevel, seconds)
 * down, writes it as "m:ss" to MainView.sessionKey and refreshes only the arena's time text. At 0
 * the own cool-down is over: the idle marks ("0", -99) that ArenaView sets are put back and the
 * tick stops.
 */
final class TimerTickTask extends TimerTask {
	final MainView.TimerThread thread;

	TimerTickTask(MainView.TimerThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public final void run() {
		if (MainView.towerLevel > 0) {
			MainView.towerLevel--;
		}
		if (MainView.towerLevel <= 0) {
			MainView.sessionKey = "0";
			MainView.towerLevel = -99;
			if (MainView.chatHistory.size() > 0) {
				((ArenaPlayer) MainView.chatHistory.get(0)).lastLoginTime = 0L;
			}
			cancel();
		} else {
			int sec = MainView.towerLevel % 60;
			MainView.sessionKey = MainView.towerLevel / 60 + ":" + (sec < 10 ? "0" : "") + sec;
		}
		// views are touched on the UI thread only
		thread.view.post(new Runnable() {
			public void run() {
				if (MainView.socialView != null) {
					MainView.socialView.updateArena(MainView.chatHistory, MainView.arenaOpen, MainView.arenaState, true);
				}
			}
		});
	}
}

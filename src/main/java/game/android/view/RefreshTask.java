package game.android.view;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	final AnimatedFrameView host;

	RefreshTask(AnimatedFrameView frameView) {
		host = frameView;
	}

	/**
	 * Runs on the timer thread, so the work is posted to the view's UI thread.
	 */
	@Override
	public final void run() {
		host.post(new AnimationStarter(this));
	}
}

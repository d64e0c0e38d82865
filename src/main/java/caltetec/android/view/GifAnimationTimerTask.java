package caltetec.android.view;

import java.util.Timer;
import java.util.TimerTask;

final class GifAnimationTimerTask extends TimerTask {
	final GifView_MMO2 host;
	final Timer timer;

	GifAnimationTimerTask(GifView_MMO2 frameView, Timer timer) {
		host = frameView;
		this.timer = timer;
	}

	/**
	 * Runs on the timer thread, so the work is posted to the view's UI thread.
	 */
	@Override
	public final void run() {
		host.post(new Starter(this));
		// The task runs once, so its timer's thread ends with it.
		timer.cancel();
	}

	static final class Starter implements Runnable {
		private GifAnimationTimerTask task;

		Starter(GifAnimationTimerTask task) {
			this.task = task;
		}

		@Override
		public final void run() {
			task.host.animation.start();
		}
	}
}

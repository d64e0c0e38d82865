package caltetec.android.view;

import java.util.TimerTask;

final class GifAnimationTimerTask extends TimerTask {
	final GifView_MMO2 host;

	GifAnimationTimerTask(GifView_MMO2 frameView) {
		host = frameView;
	}

	/**
	 * Runs on the timer thread, so the work is posted to the view's UI thread.
	 */
	@Override
	public final void run() {
		host.post(new Starter(this));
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

package caltetec.android.view;

import java.util.TimerTask;

// Starts the view's animation a second after it is built; the start is posted to the UI thread.
final class GifAnimationTimerTask extends TimerTask {
	final GifView_MMO2 host;

	GifAnimationTimerTask(GifView_MMO2 host) {
		this.host = host;
	}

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

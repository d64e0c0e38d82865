package caltetec.android.view;

import android.graphics.drawable.AnimationDrawable;

final class GuideFingerLayoutListener implements
		android.view.ViewTreeObserver.OnGlobalLayoutListener {

	private AnimationDrawable animation;
	private MessageView owner;

	GuideFingerLayoutListener(MessageView owner2, AnimationDrawable animation2) {
		this.owner = owner2;
		this.animation = animation2;
	}

	/**
	 * Runs on every layout pass while registered, so the animation starts once the view is laid
	 * out. A null animation is skipped.
	 */
	public final void onGlobalLayout() {
		if (this.animation != null) {
			this.animation.start();
		}
	}
}

package caltetec.android.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

// Starts the pointing finger animation once it is laid out.
final class PointingFingerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private MessageView owner;
	private AnimationDrawable animation;

	PointingFingerLayoutListener(MessageView owner, AnimationDrawable animation) {
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public final void onGlobalLayout() {
		if (animation != null) {
			animation.start();
		}
	}
}

package caltetec.android.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

// Starts the finger animation of the guide once the finger is laid out.
final class GuideFingerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private MessageView owner;
	private AnimationDrawable animation;

	GuideFingerLayoutListener(MessageView owner, AnimationDrawable animation) {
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

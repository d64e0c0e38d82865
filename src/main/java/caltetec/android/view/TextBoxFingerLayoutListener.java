package caltetec.android.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

// Starts the finger animation under a guide text box once it is laid out.
final class TextBoxFingerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private MessageView owner;
	private AnimationDrawable animation;

	TextBoxFingerLayoutListener(MessageView owner, AnimationDrawable animation) {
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

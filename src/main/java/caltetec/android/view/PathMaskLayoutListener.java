package caltetec.android.view;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;

// Starts the fade of the guide mask once the mask is laid out.
final class PathMaskLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private MessageView owner;
	private Animation animation;

	PathMaskLayoutListener(MessageView owner, Animation animation) {
		this.owner = owner;
		this.animation = animation;
	}

	@Override
	public final void onGlobalLayout() {
		if (animation != null) {
			animation.start();
			animation = null;
		}
	}
}

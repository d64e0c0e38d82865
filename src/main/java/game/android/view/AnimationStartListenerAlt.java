package game.android.view;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;

/**
 * Starts the animation when the layout settles. This runs on every layout pass of the tree, not
 * just the first.
 */
final class AnimationStartListenerAlt implements ViewTreeObserver.OnGlobalLayoutListener {
	private PopupDialog target;
	private Animation animation;

	AnimationStartListenerAlt(PopupDialog dlg, Animation anim) {
		target = dlg;
		animation = anim;
	}

	@Override
	public void onGlobalLayout() {
		if (animation != null) {
			animation.start();
		}
	}
}

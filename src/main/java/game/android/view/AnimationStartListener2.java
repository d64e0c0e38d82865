package game.android.view;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;

/**
 * Starts the animation when the layout settles. onGlobalLayout fires on every layout pass, so
 * start() runs again each time.
 */
final class AnimationStartListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
	private PopupDialog target;
	private Animation animation;

	AnimationStartListener2(PopupDialog dlg, Animation anim) {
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

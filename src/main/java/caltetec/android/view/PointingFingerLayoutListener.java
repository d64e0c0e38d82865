package caltetec.android.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class PointingFingerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	PointingFingerLayoutListener(MessageView dialog, AnimationDrawable drawable) {
		this.dialog = dialog;
		this.drawable = drawable;
	}
	
	/**
	 * Starts the animation when layout happens. This runs on every global layout pass, and a null
	 * drawable is skipped.
	 */
	public void onGlobalLayout() {
		if (drawable != null)
			drawable.start();
	}
	
	private MessageView dialog = null;
	private AnimationDrawable drawable = null;
	
	
}

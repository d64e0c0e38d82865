/*
 * Plays a frame animation as a view's background. Each constructor turns resource ids or
 * drawables, optional per-frame durations and a loop flag into an AnimationDrawable, then
 * playAnimation installs it and schedules a GifAnimationTimerTask one second later. Constructors
 * without the flag loop.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Timer;

public class GifView_MMO2 extends View {
	
	AnimationDrawable animation;
	
	public GifView_MMO2(Context context, int[] list) {
		super(context);
		animation = createAnimation(context, list, null, true);
		playAnimation();
	}
	
	public GifView_MMO2(Context context, int[] list, boolean b) {
		super(context);
		animation = createAnimation(context, list, null, b);
		playAnimation();
	}

	public GifView_MMO2(Context context, int[] list, int[] duration) {
		super(context);
		animation = createAnimation(context, list, duration, true);
		playAnimation();
	}
	
	public GifView_MMO2(Context context, int[] list, int[] duration, boolean b) {
		super(context);
		animation = createAnimation(context, list, duration, b);
		playAnimation();
	}
	
	public GifView_MMO2(Context context, Drawable[] list, int[] duration) {
		super(context);
		animation = createAnimationFromDrawables(list, duration, true);
		playAnimation();
	}
	
	public GifView_MMO2(Context context, Drawable[] list, int[] duration, boolean b) {
		super(context);
		animation = createAnimationFromDrawables(list, duration, b);
		playAnimation();
	}
	
	public static AnimationDrawable createAnimation(Context context, int[] list, int[] duration, boolean b) {
		AnimationDrawable animation = new AnimationDrawable();
		// b true loops the animation and false plays it once, because setOneShot receives !b.
		animation.setOneShot(!b);
		if (list != null && list.length > 0) {
			for (int i = 0; i < list.length; i++) {
				// Frames without a matching duration get 20 ms; for example, three ids with
				// durations {100} play for 100, 20 and 20 ms. A null or empty list yields an
				// animation with no frames.
				int _duration = 20;
				if (duration != null && i < duration.length) {
					_duration = duration[i];
				}
				animation.addFrame(context.getResources().getDrawable(list[i]),_duration);
			}
		}
		return animation;
	}
	
	private static AnimationDrawable 
			createAnimationFromDrawables(Drawable[] list, int[] duration, boolean b) {
		AnimationDrawable animation = new AnimationDrawable();
		animation.setOneShot(!b);
		if (list != null && list.length > 0) {
			for (int i = 0; i < list.length; i++) {
				int _duration = 20;
				if (duration != null && i < duration.length) {
					_duration = duration[i];
				}
				animation.addFrame(list[i], _duration);
			}
		}
		return animation;
	}
	
	private void playAnimation() {
		setBackgroundDrawable(animation);  
		// The minimum size comes from the animation's intrinsic size, so a wrap_content parent
		// does not collapse the view to zero.
		setMinimumWidth(animation.getIntrinsicWidth());  
		setMinimumHeight(animation.getIntrinsicHeight());
		Timer timer = new Timer();
		// Timer runs the task on its own background thread, not the UI thread; the task receives
		// both this view and the timer.
		timer.schedule(new GifAnimationTimerTask(this, timer), 1000);
	}
}

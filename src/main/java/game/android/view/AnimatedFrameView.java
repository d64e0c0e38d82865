/*
 * Builds a looping frame animation from drawable resource ids and per-frame durations, shows it as
 * this view's background, and sets the view's minimum size to the animation's intrinsic size. The
 * constructor also schedules a one-off RefreshTask on a Timer. createAnimation is static and can
 * be used without creating the view.
 */
package game.android.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public final class AnimatedFrameView extends View {

    AnimationDrawable animation;

    public AnimatedFrameView(Context context, int[] frameDrawableIds, int[] frameDurations) {
        super(context);
        animation = createAnimation(context, frameDrawableIds, frameDurations);
        setBackgroundDrawable(animation);
        // The minimum size is read from the animation after its frames are added, so it depends on
        // the drawables passed in.
        setMinimumWidth(animation.getIntrinsicWidth());
        setMinimumHeight(animation.getIntrinsicHeight());

        // A new Timer runs RefreshTask once, 1000 ms after construction, then ends its thread.
        final Timer timer = new Timer();
        final TimerTask refresh = new RefreshTask(this);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    refresh.run();
                } finally {
                    // Cancelling in finally stops the timer even when refresh.run() throws.
                    timer.cancel();
                }
            }
        }, 1000L);
    }

    public static AnimationDrawable createAnimation(Context context, int[] frameDrawableIds, int[] frameDurations) {
        AnimationDrawable animDrawable = new AnimationDrawable();
        // Not one-shot, so after the last frame the sequence restarts from the first.
        animDrawable.setOneShot(false);

        // A null or empty id array returns an animation with no frames.
        if ((frameDrawableIds != null) && (frameDrawableIds.length > 0)) {
            int frameDurationDefault = 20;

            for (int i = 0; i < frameDrawableIds.length; i++) {
                int duration = frameDurationDefault;

                // Durations are matched by index, and missing entries fall back to 20 ms; for
                // example, three ids with durations {100} give 100, 20 and 20.
                if ((frameDurations != null) && (i < frameDurations.length)) {
                    duration = frameDurations[i];
                }

                animDrawable.addFrame(context.getResources().getDrawable(frameDrawableIds[i]), duration);
            }
        }

        return animDrawable;
    }
}

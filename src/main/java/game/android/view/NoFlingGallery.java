package game.android.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Gallery;

public final class NoFlingGallery extends Gallery {
    public NoFlingGallery(Context context) {
        super(context);
    }

    /**
     * The superclass fling is never called, so flicks do not scroll the gallery.
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Fling gestures are ignored.
        return false;
    }

}

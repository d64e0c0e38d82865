package caltetec.android.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Gallery;

public final class Gallery_MMO2 extends Gallery {
    public Gallery_MMO2(Context context) {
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

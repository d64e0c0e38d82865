/*
 * A help panel that shows the help images in a Gallery fed by ImageAdapter, with a page label
 * under it. The selection listener holds a reference to this panel. Children are placed at fixed
 * absolute positions before buildLayout runs. release drops both child references before the
 * parent releases, while draw and update only delegate.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.AbsoluteLayout;
import android.widget.Gallery;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.game.Screen;

public final class HelpGalleryView extends FramePanel {
    private Gallery gallery = null;
    TextView pageLabel = null;
    /**
     * The label starts as the fixed text "1/2", so changing this array does not change the initial
     * label.
     */
    int[] imageIds = {R.drawable.help_fight_sc, R.drawable.help_fight_sc2};

    public HelpGalleryView(Context ctx) {
        super(ctx, (short) 102);
        gallery = new Gallery(ctx);
        gallery.setAdapter(new ImageAdapter(ctx, imageIds));
        gallery.setSpacing(0);
        gallery.setOnItemSelectedListener(new ItemSelectedCounterListener(this));
        // -2 is wrap-content for both dimensions, and the gallery sits at x 7, y 60.
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 7, 60);
        addView(gallery, layoutParams);
        pageLabel = new TextView(ctx);
        pageLabel.setText("1/2");
        pageLabel.setTextColor(-16777216);
        pageLabel.setTextSize(16.0F);
        // paint gets the label's text size so the width measured below matches the label's text.
        paint.setTextSize(16.0F);
        // Half the width of "0/0" at 16 px is subtracted from the screen centre, e.g. liw 24 gives
        // x = Screen.width/2 - 12.
        int liw = Screen.measureText("0/0", paint);
        // This x position is computed once here and is not recomputed when the label text changes.
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, Screen.width/2 - liw/2, 430);
        addView(pageLabel, layoutParams);
        buildLayout(ctx);
    }

    @Override
    public final void release() {
        gallery = null;
        pageLabel = null;
        super.release();
    }

    @Override
    public final void draw(Canvas canvas, int offsetX, int offsetY, Paint p) {
        super.draw(canvas, offsetX, offsetY, p);
    }

    @Override
    public final void update() {
        super.update();
    }
}

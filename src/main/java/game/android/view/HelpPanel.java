/*
 * Shows a fixed sequence of help images in a non-flinging gallery inside a framed panel, with a
 * centered text label under it. The gallery reports page selections to a listener built with this
 * panel, and the label is kept as a field so other code can change its text. After the children
 * are added, buildLayout from the parent finishes the frame; release drops both view references
 * before the parent's cleanup.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.game.Screen;

/**
 * Help viewer with a horizontal gallery of help images.
 */
public final class HelpPanel extends FramePanel {
    /**
     * Nulled on release.
     */
    private NoFlingGallery helpList = null;
    /**
     * Package-visible so code outside this class can change its text.
     */
    TextView dateLabel = null;
    /**
     * Gallery pages in display order; the adapter position of a page is its index here.
     */
    int[] helpImages = new int[] {
            R.drawable.help_create_ch,
            R.drawable.help_enter,
            R.drawable.help_map1,
            R.drawable.help_map2,
            R.drawable.help_map3,
            R.drawable.help_fight_sc,
            R.drawable.help_fight_sc2,
            R.drawable.help_mail_mailbox2,
            R.drawable.help_mail_send_1,
            R.drawable.help_empire_fpage1,
            R.drawable.help_empire_construction,
            R.drawable.help_empire_contribution };

    /** Create a help panel with scrollable image gallery */
    public HelpPanel(Context context) {
        // 115 is the panel mode handed to the parent frame.
        super(context, (short) 115);
        helpList = new NoFlingGallery(context);

        ImageAdapter adapter = new ImageAdapter(context, helpImages);
        helpList.setAdapter(adapter);
        helpList.setSpacing(0);
        helpList.setOnItemSelectedListener(new PageSelectListener(
                this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 7, 60);
        addView(helpList, layoutParams);

        // Label at bottom center
        dateLabel = new TextView(context);
        // Starting text shown before any page selection changes it.
        dateLabel.setText("01/27");
        dateLabel.setTextColor(Color.BLACK);
        dateLabel.setTextSize(16f);
        paint.setTextSize(16f);
        // Width is measured from the fixed pattern "00/00" rather than the current text, so the
        // label's x stays put when the text changes.
        int maxDateWidth = Screen.textWidth("00/00", paint);
        layoutParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                (Screen.centerX - (maxDateWidth >> 1)), 430);
        addView(dateLabel, layoutParams);

        // Called after the gallery and label are added, since the parent finishes the frame here.
        buildLayout(context);
    }

    /** Clean up views */
    @Override
    public final void release() {
        helpList = null;
        dateLabel = null;
        super.release();
    }

    @Override
    public final void drawPanel(Canvas canvas, int xOffset, int yOffset, Paint paint) {
        // Only the parent's drawing; the gallery and label draw as child views.
        super.drawPanel(canvas, xOffset, yOffset, paint);
    }

    @Override
    public final void update() {
        super.update();
    }
}

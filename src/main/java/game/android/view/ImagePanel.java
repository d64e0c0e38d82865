package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * Panel showing a single image resource scaled to fit the panel frame.
 */
public final class ImagePanel extends FramePanel {
	private ImageView image = null;

	/** Create an image panel with the given drawable resource */
	public ImagePanel(Context context, int drawableResId) {
		// Mode code 95 is passed unchanged to FramePanel.
		super(context, (short) 95);
		this.image = new ImageView(context);
		this.image.setImageResource(drawableResId);
		// FIT_CENTER keeps the image's aspect ratio inside the 306x393 box.
		this.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.layoutParams = new AbsoluteLayout.LayoutParams(306,
				393, 7, 60);
		this.addView(this.image, this.layoutParams);
		// Runs after the image is added, so frame views added here draw above it.
		this.buildLayout(context);
	}

	@Override
	public final void release() {
		super.release();
	}

	@Override
	public final void drawPanel(Canvas canvas, int transX, int transY, Paint paint) {
		super.drawPanel(canvas, transX, transY, paint);
	}

	@Override
	public final void update() {
		super.update();
	}
}

/*
 * Shows one help picture, passed in as a drawable resource id, inside the layout HelpLayout
 * provides; draw, update and onShow are passed on to HelpLayout, while onHide does nothing.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

public class GameHelpImageView extends HelpLayout
{

	@Override
	public final void draw(Canvas canvas, int item, int x, Paint paint)
	{
		super.draw(canvas, item, x, paint);
	}

	@Override
	public final void onHide()
	{
	}

	@Override
	public final void update()
	{
		super.update();
	}

	@Override
	public final void onShow()
	{
		super.onShow();
	}

	private ImageView imageView = null;

	public GameHelpImageView(Context context, short layoutId, int imageId)
	{
		super(context, layoutId);
		imageView = new ImageView(context);
		imageView.setImageResource(imageId);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// These are raw pixels, not scaled by screen width; FIT_CENTER keeps the picture's aspect
		// ratio inside the 306 by 393 box.
		layoutParams = new AbsoluteLayout.LayoutParams(306, 393, 7, 60);
		addView(imageView, layoutParams);
		initLayout(context);
	}
}

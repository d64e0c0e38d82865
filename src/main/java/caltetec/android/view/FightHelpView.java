/*
 * Shows a two-page gallery of fight help images with a page counter beneath it, placing both by
 * scaling a 320 by 480 reference layout to the real screen.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.AbsoluteLayout;
import android.widget.Gallery;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class FightHelpView extends HelpLayout {

	private Gallery gallery;// 画廊对象引用

	int[] imageIds;
	TextView pageText;

	public FightHelpView(Context context, short type) {
		super(context, type);
		gallery = null;
		pageText=null;
		imageIds = new int[] { R.drawable.help_fight_sc,
				R.drawable.help_fight_sc2 };
		this.gallery = new Gallery(context);
		gallery.setAdapter(new HelpViewImageAdapter(context, imageIds));
		gallery.setSpacing(0);

		gallery.setOnItemSelectedListener(new HelpGalleryItemSelectedListener(
				this));
		// Sizes scale from the 320 by 480 layout: on a 640 px wide screen the gallery is 612 px
		// wide and starts at x 14.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 306 / 320,
				ViewDraw.screenHeight * 411 / 480, ViewDraw.screenWidth * 7 / 320, ViewDraw.screenHeight * 60
						/ 480);
		this.addView(gallery, layoutParams);
		
		pageText = new TextView(context);
		// Starts at 1/2 to match the two images.
		pageText.setText("1/2");
		pageText.setTextColor(Color.BLACK);
		pageText.setTextSize(0, Common.normalTextSize);
		// Centring measures the pattern 0/0 at a width-scaled 16 px size, not at the text view's
		// own size.
		textPaint.setTextSize(ViewDraw.screenWidth * 16 / 320);
		int textWidth=ViewDraw.getTextWidth("0/0", textPaint);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.centerX
				- textWidth / 2, ViewDraw.screenWidth * 440 / 320);
		addView(pageText, layoutParams);
		
		this.initLayout(context);
	}

	// ****************生命周期**********
	@Override
	public final void draw(Canvas c, int v_width, int v_height, Paint color) {
		super.draw(c, v_width, v_height, color);
	}

	@Override
	public final void onShow() {
		gallery = null;
		pageText=null;
		super.onShow();
	}

	@Override
	public final void onHide() {

	}

	@Override
	public final void onReset() {
		super.onReset();
	}
}

/*
 * Builds a help screen: a horizontal gallery that pages through a fixed list of help images, with
 * a page-number label centred beneath it. The gallery gets its images from HelpViewImageAdapter
 * and reports selection changes to a GalleryItemSelectListener that holds this view. Sizes scale
 * from a 320x480 design, with widths taken from screenWidth and heights from screenHeight.
 * initLayout runs after both views are added.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class MainMenuHelpView extends HelpLayout {

	private Gallery_MMO2 gallery = null;
	/** 顯示目前第幾頁 */
	TextView pageLabel = null;
	/**
	 * Twelve help drawables, in the order the gallery shows them.
	 */
	int[] helpImages = new int[] { R.drawable.help_create_ch,

	R.drawable.help_enter,

	R.drawable.help_map1, R.drawable.help_map2, R.drawable.help_map3,

	R.drawable.help_fight_sc, R.drawable.help_fight_sc2,

	R.drawable.help_mail_mailbox2, R.drawable.help_mail_send_1,

	R.drawable.help_empire_fpage1, R.drawable.help_empire_construction,
			R.drawable.help_empire_contribution, };

	/**
	 * 主頁/幫助頁面
	 */
	public MainMenuHelpView(Context context, short phase) {
		super(context, phase);

		// 畫廊
		gallery = new Gallery_MMO2(context);
		gallery.setAdapter(new HelpViewImageAdapter(context, helpImages));
		gallery.setSpacing(0); // 間隔設置
		gallery.setOnItemSelectedListener(new GalleryItemSelectListener(this));

		// On a 480x800 screen the gallery is 459x685 at (10, 100).
		layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth * 306 / 320, 
				ViewDraw.screenHeight * 411 / 480,
				ViewDraw.screenWidth * 7 / 320, 
				ViewDraw.screenHeight * 60 / 480
		);

		addView(gallery, layoutParams);

		// 頁面號碼標籤

		pageLabel = new TextView(context);
		pageLabel.setText("01/27");
		pageLabel.setTextColor(Color.BLACK);
		pageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.listTextSize);

		textPaint.setTextSize(Common.normalTextSize);
		// Centres the label on the width of the placeholder "00/00", so its position does not
		// depend on the digits shown.
		int w = ViewDraw.getTextWidth("00/00", textPaint);

		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				ViewDraw.centerX - w/2,
				ViewDraw.screenHeight * 440 / 480
				);
		addView(pageLabel, layoutParams);

		initLayout(context);
	}

	@Override
	public final void draw(Canvas canvas, int i, int j, Paint paint) {
		super.draw(canvas, i, j, paint);
	}

	@Override
	public final void release() {
		// Drops the gallery and label references before the base class releases its own state.
		gallery = null;
		pageLabel = null;
		super.release();

	}

	@Override
	public final void onReset() {

	}

	@Override
	public final void update() {
		super.update();

	}
}

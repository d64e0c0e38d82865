package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * Base for full-screen framed panels. Subclasses call buildLayout to add the frame, back button
 * and title.
 */
public class HelpLayout extends MMO2LayOut {

	protected AbsoluteLayout.LayoutParams layoutParams = null;
	private ImageView leftIcon = null;
	private ImageView rightIcon = null;
	private BorderTextView titleLabel = null;
	private ImageView closeButton = null;

	protected Paint textPaint = null;
	private StateListDrawable stateDrawable ;

	/**
	 * paint is created here because buildLayout uses it. release() nulls it, so buildLayout cannot
	 * run after release.
	 */
	public HelpLayout(Context context, short categoryId) {
		super(context, categoryId);
		this.textPaint = new Paint();
	}

	@Override
	public void release() {
		this.layoutParams = null;
		this.leftIcon = null;
		this.rightIcon = null;
		this.titleLabel = null;
		this.textPaint = null;
	}

	/**
	 * Views are stacked top to bottom: bar 0–48, frame top 48–60, content 60–441, frame bottom
	 * 441–480, then the bottom bar to the screen's edge. Views added later draw over earlier ones,
	 * so the button and title sit above the bar.
	 */
	protected final void initLayout(Context context) {
		// The title is always this text, whichever subclass builds the frame.
		String title = Common.getString(R.string.GAME_HELP);

		this.setBackgroundColor(Color.rgb(214, 198, 165));

		// / a background
		ImageView background = new ImageView(context);
		background.setBackgroundResource(R.drawable.bg_bar);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth, 48, 0, 0);
		this.addView(background, this.layoutParams);

		// / a top of frame
		background = new ImageView(context);
		background.setBackgroundResource(R.drawable.kuangkuang_top);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth, 12, 0, 48);
		this.addView(background, this.layoutParams);

		// / a center content of frame
		background = new ImageView(context);
		background.setBackgroundResource(R.drawable.kuangkuang_content);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth, 381, 0, 60);
		this.addView(background, this.layoutParams);

		// / a bottom of frame
		background = new ImageView(context);
		background.setBackgroundResource(R.drawable.kuangkuang_bottom);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth, 39, 0, 441);
		this.addView(background, this.layoutParams);

		// / a bottom bar
		background = new ImageView(context);
		background.setBackgroundResource(R.drawable.bottom);
		// Fills whatever height lies below 480; for example, a screen height of 533 gives 53.
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth, ViewDraw.screenHeight - 480, 0, 480);
		this.addView(background, this.layoutParams);

		// / a back button
		stateDrawable = new StateListDrawable();
		
		stateDrawable.addState(PRESSED_ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.but_8_2));
		stateDrawable.addState(ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_8_1));

		this.closeButton = new ImageView(context);
		this.closeButton.setImageDrawable(this.stateDrawable);
		this.closeButton.setOnClickListener(new DialogCloseListener(this));
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,  0, 3);
		this.addView(this.closeButton, this.layoutParams);

		// / a title
		textPaint.setTextSize(20);
		int width = ViewDraw.getTextWidth(title, this.textPaint);
		this.titleLabel = new BorderTextView(context,
				4, Color.TRANSPARENT,
				0x00FFFFFF);
		this.titleLabel.setBorderText(title);
		this.titleLabel.setBorderTextSize(20);
		// Centred on centerX using the width measured at size 20, the label's own text size.
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.centerX - width / 2, 15);
		this.addView(this.titleLabel, this.layoutParams);

	}

	@Override
	public void draw(Canvas g, int x, int y, Paint paint) {
	}

	@Override
	public void update() {
	}
}

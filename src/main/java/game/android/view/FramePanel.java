package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.R;

/**
 * Base for full-screen framed panels. Subclasses call buildLayout to add the frame, back button
 * and title.
 */
public class FramePanel extends DialogBase {

	protected AbsoluteLayout.LayoutParams layoutParams = null;
	private ImageView leftIcon = null;
	private ImageView rightIcon = null;
	private LabelView titleLabel = null;
	private ImageView closeButton = null;

	protected Paint paint = null;
	private StateListDrawable stateDrawable ;

	/**
	 * paint is created here because buildLayout uses it. release() nulls it, so buildLayout cannot
	 * run after release.
	 */
	public FramePanel(Context context, short categoryId) {
		super(context, categoryId);
		this.paint = new Paint();
	}

	@Override
	public void release() {
		this.layoutParams = null;
		this.leftIcon = null;
		this.rightIcon = null;
		this.titleLabel = null;
		this.paint = null;
	}

	/**
	 * Views are stacked top to bottom: bar 0–48, frame top 48–60, content 60–441, frame bottom
	 * 441–480, then the bottom bar to the screen's edge. Views added later draw over earlier ones,
	 * so the button and title sit above the bar.
	 */
	protected final void buildLayout(Context context) {
		// The title is always this text, whichever subclass builds the frame.
		String title = caltetec.android.game.UiText.mainMenuHelp;

		this.setBackgroundColor(Color.rgb(214, 198, 165));

		// / a background
		ImageView background = new ImageView(context);
		background.setBackgroundResource(R.drawable.bg_bar);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				caltetec.android.game.Screen.width, 48, 0, 0);
		this.addView(background, this.layoutParams);

		// / a top of frame
		background = new ImageView(context);
		background.setBackgroundResource(R.drawable.kuangkuang_top);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				caltetec.android.game.Screen.width, 12, 0, 48);
		this.addView(background, this.layoutParams);

		// / a center content of frame
		background = new ImageView(context);
		background.setBackgroundResource(R.drawable.kuangkuang_content);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				caltetec.android.game.Screen.width, 381, 0, 60);
		this.addView(background, this.layoutParams);

		// / a bottom of frame
		background = new ImageView(context);
		background.setBackgroundResource(R.drawable.kuangkuang_bottom);
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				caltetec.android.game.Screen.width, 39, 0, 441);
		this.addView(background, this.layoutParams);

		// / a bottom bar
		background = new ImageView(context);
		background.setBackgroundResource(R.drawable.bottom);
		// Fills whatever height lies below 480; for example, a screen height of 533 gives 53.
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				caltetec.android.game.Screen.width, caltetec.android.game.Screen.height - 480, 0, 480);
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
		paint.setTextSize(20);
		int width = caltetec.android.game.Screen.textWidth(title, this.paint);
		this.titleLabel = new LabelView(context,
				4, Color.TRANSPARENT,
				0x00FFFFFF);
		this.titleLabel.setText(title);
		this.titleLabel.baseline = 20;
		this.titleLabel.paint.setTextSize(this.titleLabel.baseline);
		// Centred on centerX using the width measured at size 20, the label's own text size.
		this.layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				caltetec.android.game.Screen.centerX - width / 2, 15);
		this.addView(this.titleLabel, this.layoutParams);

	}

	@Override
	public void paintContent(Canvas g, int x, int y, Paint paint) {
	}

	@Override
	public void refresh() {
	}
}

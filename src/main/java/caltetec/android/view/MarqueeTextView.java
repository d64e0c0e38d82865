package caltetec.android.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A TextView whose marquee keeps running: it always reports itself focused, so text set to
 * ellipsize as MARQUEE scrolls without the view holding the focus.
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}

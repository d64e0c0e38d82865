/*
 * On click, plays sound 1, flips the owner's enabled2 flag, scrolls the tab strip fully right or
 * left, and swaps the arrow image to match.
 */
package caltetec.android.view;

import android.view.View;
import android.widget.ImageView;

import caltetec.android.main.Common;

final class ToggleClickListener5 implements View.OnClickListener {
	private ChatView owner;

	ToggleClickListener5(ChatView chatPanel) {
		owner = chatPanel;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		owner.enabled2 = !owner.enabled2;

		ImageView iv = (ImageView) v;
		if (owner.enabled2) {
			// 66 is FOCUS_RIGHT and 17 is FOCUS_LEFT for fullScroll.
			owner.tabHost.scroller.fullScroll(66);
			iv.setBackgroundDrawable(owner.prevArrowDrawable);
		} else {
			owner.tabHost.scroller.fullScroll(17);
			iv.setBackgroundDrawable(owner.nextArrowDrawable);
		}
	}
}

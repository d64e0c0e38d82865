package caltetec.android.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import caltetec.android.main.World;

final class ItemListScrollView extends ScrollView {
	private ShopView screen = null;
	
	ItemListScrollView(ShopView screen, Context context)  {
		super(context);
		this.screen = screen;
	}

	public boolean dispatchTouchEvent(MotionEvent e) {
		// Only move events are gated. When handlePopupClick refuses, returning false drops the
		// drag so the list doesn't scroll. Down and up events always pass through.
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			if (!World.handleMessageTouch((View) null, (PointerData) null)) {
				return false;
			} else
				return super.dispatchTouchEvent(e);
		}

		return super.dispatchTouchEvent(e);
	}
}

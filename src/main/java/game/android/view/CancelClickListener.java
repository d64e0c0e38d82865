package game.android.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private PopupDialog dialog = null;
	
	CancelClickListener(PopupDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Reports result 2 without reading the inputs, so the stored text is left as it was.
	 */
	public void onClick(View v) {
		dialog.sendResult(2);
	}
}

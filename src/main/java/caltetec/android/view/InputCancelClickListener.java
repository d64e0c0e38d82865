package caltetec.android.view;

import android.view.View;

final class InputCancelClickListener implements View.OnClickListener {
	private MessageView dialog = null;
	
	InputCancelClickListener(MessageView dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Reports result 2 without reading the inputs, so the stored text is left as it was.
	 */
	public void onClick(View v) {
		dialog.sendEvent(2);
	}
}

package caltetec.android.view;

import android.view.View;

final class LabeledInputCancelClickListener implements View.OnClickListener {
	private MessageView dialog = null;
	
	LabeledInputCancelClickListener(MessageView dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Reports result 2 without reading the inputs, so the stored text is left as it was.
	 */
	public void onClick(View v) {

		dialog.sendEvent(2);
	}
}

package caltetec.android.view;

import android.view.View;

final class InputOkClickListener implements View.OnClickListener {
	private MessageView dialog = null;
	
	InputOkClickListener(MessageView dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Copies the inputs into the dialog first, so result 1's receiver sees the typed text.
	 */
	public void onClick(View v) {
		
		dialog.G = dialog.firstInput.getText().toString();
		
		if (dialog.secondInput != null)
			dialog.H = dialog.secondInput.getText().toString();

		dialog.sendEvent(1);
	}
}

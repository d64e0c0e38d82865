package game.android.view;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	private PopupDialog dialog = null;
	
	SubmitClickListener(PopupDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Copies the inputs into the dialog first, so result 1's receiver sees the typed text.
	 */
	public void onClick(View v) {
		
		dialog.primaryText = dialog.input.getText().toString();
		
		if (dialog.secondInput != null)
			dialog.secondaryText = dialog.secondInput.getText().toString();

		dialog.sendResult(1);
	}
}

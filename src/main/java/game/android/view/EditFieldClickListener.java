package game.android.view;

import android.text.Editable;
import android.text.Selection;
import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.ServerProtocol;

final class EditFieldClickListener implements View.OnClickListener {

	private CityInfoPanel owner;

	EditFieldClickListener(CityInfoPanel context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		CityInfoPanel.hideNoticeEdit(owner);
		CityInfoPanel.cancelNotice(owner);

		byte inputType = ServerProtocol.player.inputType;

		// Editing opens only for input types 3 and 4; any other type leaves the view unchanged.
		if ((inputType == 4) || (inputType == 3)) {
			owner.noticeEdit.setText(owner.labels[owner.selectedIndex]);
			owner.noticeEdit.setVisibility(0);
			GameUtils.hideKeyboard();
			// Visibility 4 is INVISIBLE, so the text keeps its space while the editor, set to 0
			// (VISIBLE), takes its place.
			owner.noticeText.setVisibility(4);
			owner.noticeEdit.requestFocus();

			Editable text = owner.noticeEdit.getText();

			// Moves the cursor to the end of the prefilled text; empty text needs no move.
			if (text.length() > 0) {
				Selection.setSelection(text, text.length());
			}
		}
	}
}

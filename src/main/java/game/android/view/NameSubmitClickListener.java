package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.Common;
import caltetec.android.game.GameMain;
import caltetec.android.game.Texts;

final class NameSubmitClickListener implements View.OnClickListener {

	private CharacterCreateView createView;

	NameSubmitClickListener(CharacterCreateView createView) {
		this.createView = createView;
	}

	@Override
	public final void onClick(View paramView) {
		Common.playSound(1);
		String playerName = this.createView.nameInput.getText().toString();
		// navigate(13) runs before validation whenever the network is ready, whether or not the
		// name passes.
		if (Common.isNetworkReady)
			this.createView.navigate(13);

		// A field still holding the hint text is treated like an empty name.
		if (("".equals(playerName))
				|| (Texts.createRoteNameHint.equals(playerName)))
		{
            GameMain.showItemDialog(
            		Common.getTextById(R.string.TIPS),
            		Common.getTextById(R.string.INPUT_USER_NAME));
		} else if (playerName.length() > 8) {
            GameMain.showItemDialog(
            		Common.getTextById(R.string.TIPS),
            		Texts.charNameFail);
		} else if (!Common.isSafeName(playerName)) {
            GameMain.showItemDialog(
            		Common.getTextById(R.string.TIPS),
            		Texts.nameStartError);
		} else if (!Common.isSafeSymbol(playerName)) {
            GameMain.showItemDialog(
            		Common.getTextById(R.string.TIPS),
            		Common.getTextById(R.string.INVALID_NAME));
		} else if (GameMain.currentState == 16)
			this.createView.navigate(12);
	}

}

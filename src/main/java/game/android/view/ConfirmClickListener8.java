package game.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.UiText;

final class ConfirmClickListener8 implements View.OnClickListener {

	private CarouselView panel;
	
	ConfirmClickListener8(CarouselView carouselView) {
		panel = carouselView;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		PopupDialog dialog = PopupDialog.createChoiceDialog(panel.context, (short)552, UiText.pleaseChoice, UiText.textDownloadEmpireForCn, GameUtils.getString(R.string.CMD_OK), true, true);
		// createChoiceDialog can return null, and then the click does nothing beyond the sound.
		if(dialog != null) {
			dialog.setTag(MainActivity.instance);
			// The dialog is posted to dialogHandler instead of being shown here, so it appears on
			// that handler's thread.
			Message msg = GameView.dialogHandler.obtainMessage(27, dialog);
			GameView.dialogHandler.sendMessage(msg);
		}
	}
}

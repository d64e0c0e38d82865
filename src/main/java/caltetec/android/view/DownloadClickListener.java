package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class DownloadClickListener implements View.OnClickListener {

	private CharListView panel;
	
	DownloadClickListener(CharListView carouselView) {
		panel = carouselView;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		MessageView dialog = MessageView.createDialog(panel.context, (short)552, Common.getString(R.string.PLEASE_CHOICE), Common.getString(R.string.TEXT_DOWNLOAD_EMPIRE_FOR_CN), Common.getString(R.string.CMD_OK), true, true);
		// createDialog can return null, and then the click does nothing beyond the sound.
		if(dialog != null) {
			dialog.setUserData(MainActivity.instance);
			dialog.setCallback(MainActivity.mainView);
			// The dialog is posted to uiHandler2 instead of being shown here, so it appears on
			// that handler's thread.
			Message msg = MainView.uiHandler2.obtainMessage(27, dialog);
			MainView.uiHandler2.sendMessage(msg);
		}
	}
}

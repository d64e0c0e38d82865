package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// Download hint under the server list: asks whether to download the full client (dialog 552).
final class DownloadClickListener implements View.OnClickListener {
	private CharListView owner;

	DownloadClickListener(CharListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		MessageView dialog = MessageView.createDialog(owner.context, (short) 552,
				Common.getString(R.string.PLEASE_CHOICE), Common.getString(R.string.TEXT_DOWNLOAD_EMPIRE_FOR_CN),
				Common.getString(R.string.CMD_OK), true, true);
		if (dialog != null) {
			dialog.setUserData(MainActivity.instance);
			Message msg = MainView.uiHandler2.obtainMessage(27, dialog);
			MainView.uiHandler2.sendMessage(msg);
		}
	}
}

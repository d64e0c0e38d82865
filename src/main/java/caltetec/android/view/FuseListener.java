package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;

// Fuse button: asks to confirm the fusion (dialog 2), which carries both pets' slots and colours.
final class FuseListener implements View.OnClickListener {
	private MixPetView owner;

	FuseListener(MixPetView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		MessageView dialog = MessageView.createDialog(owner.context, (short) 2, Common.getString(R.string.PET_MIX),
				owner.buildConfirmMessage(), Common.getString(R.string.OK), true, true);
		if (dialog != null) {
			int[] pets = new int[4];
			Item item = owner.playerBag.getItem((short) owner.leftIndex);
			pets[0] = owner.leftIndex;
			pets[1] = item != null ? item.getColorCode() : -1;
			item = owner.playerBag.getItem((short) owner.rightIndex);
			pets[2] = owner.rightIndex;
			pets[3] = item != null ? item.getColorCode() : -1;
			dialog.setUserData(pets);
			dialog.setCallback(owner);
			Message msg = MainView.uiHandler2.obtainMessage(27, dialog);
			MainView.uiHandler2.sendMessage(msg);
		}
	}
}

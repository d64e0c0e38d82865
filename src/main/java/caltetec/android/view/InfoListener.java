package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// The info button of the pet fusion screen: explains the fusion.
final class InfoListener implements View.OnClickListener {
	private MixPetView owner;

	InfoListener(MixPetView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		MainView.createMessage(AndroidText.petMixTitle, Common.getString(R.string.PET_MIX_INFO));
	}
}

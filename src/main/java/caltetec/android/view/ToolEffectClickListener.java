package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

final class ToolEffectClickListener implements android.view.View.OnClickListener {

	ToolEffectClickListener(FarmProduceDetailView chatview) {
		owner = chatview;
	}

	public final void onClick(View view) {
		// The third value view is trimmed, so text that is only whitespace opens no dialog.
		String s = owner.valueTexts[2].getText().toString().trim();
		if (!s.equals("")) {
			MainView.createMessage(Common.getString(R.string.INFO), s);
		}
	}

	private FarmProduceDetailView owner;
}

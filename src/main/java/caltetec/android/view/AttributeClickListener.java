package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// An attribute name of the pet page: shows what the attribute does; the label id is its row.
final class AttributeClickListener implements View.OnClickListener {
	private InfoBase owner;

	AttributeClickListener(InfoBase owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		MainView.createMessage(Common.getString(R.string.TIPS), owner.allocHints[v.getId()]);
	}
}

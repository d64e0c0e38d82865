package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// Tips button of the arena: shows the notice of the last arena reply.
final class TipsButtonClickListener implements View.OnClickListener {

	private final ArenaView owner;

	TipsButtonClickListener(ArenaView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		MainView.createMessage(Common.getString(R.string.ARENA_TIPS), MainView.arenaNotice);
	}
}

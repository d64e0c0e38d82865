package caltetec.android.view;

import android.view.View;

// A row of the arena player list.
final class PlayerRowClickListener implements View.OnClickListener {

	private final ArenaView owner;
	private final int position;

	PlayerRowClickListener(ArenaView owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// A row tap has no action of its own; the action icon of the row acts.
	}
}

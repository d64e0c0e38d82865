package caltetec.android.view;

import android.view.View;

// A player skill slot of the arena settings.
final class PlayerSkillSlotClickListener implements View.OnClickListener {

	private final ArenaView owner;

	PlayerSkillSlotClickListener(ArenaView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The view id is the slot, 0 to 3.
		owner.showSkillChooser(v.getId(), owner.selfPlayer);
	}
}

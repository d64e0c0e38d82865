package caltetec.android.view;

import android.view.View;

// A pet skill slot of the arena settings.
final class PetSkillSlotClickListener implements View.OnClickListener {

	private final ArenaView owner;

	PetSkillSlotClickListener(ArenaView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The view id is the slot, 4 to 7; the pet's skills are listed.
		owner.showSkillChooser(v.getId(), owner.ownerPlayer);
	}
}

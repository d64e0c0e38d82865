package caltetec.android.view;

import android.view.View;

// A battle item slot of the equipment screen: lists the usable items for that slot (id 4-7).
final class BattleItemClickListener implements View.OnClickListener {
	private EquipView owner;
	private String title;

	BattleItemClickListener(EquipView owner, String title) {
		this.owner = owner;
		this.title = title;
	}

	@Override
	public final void onClick(View v) {
		owner.showUsableItems(v.getId(), title);
	}
}

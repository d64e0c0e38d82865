package game.android.view;

import android.view.View;

final class SkillItemClickListener implements View.OnClickListener {
	private ItemDetailPanel itemDetailPanel;

	SkillItemClickListener(ItemDetailPanel itemDetailPanel) {
		this.itemDetailPanel = itemDetailPanel;
	}

	@Override
	public final void onClick(View v) {
		// Forwards every click to the panel as an ITEM_SKILL action.
		ItemDetailPanel.performActionOn(this.itemDetailPanel, SkillAction.ITEM_SKILL);
	}
}

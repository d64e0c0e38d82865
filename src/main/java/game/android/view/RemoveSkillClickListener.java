/*
 * Passes the owner panel and the REMOVE_ITEM_SKILL action to ItemDetailPanel.access$1800 when
 * clicked.
 */
package game.android.view;

import android.view.View;

final class RemoveSkillClickListener implements View.OnClickListener {
	private ItemDetailPanel owner;
	

	RemoveSkillClickListener(ItemDetailPanel view) {
		this.owner = view;
	}
	

	public final void onClick(View v) {
		ItemDetailPanel.access$1800(this.owner, SkillAction.REMOVE_ITEM_SKILL);
	}
}

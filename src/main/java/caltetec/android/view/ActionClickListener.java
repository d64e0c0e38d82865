/*
 * Forwards every click on its view to the item detail panel as the item-skill action.
 */
package caltetec.android.view;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	private AlchemistView itemDetailPanel;

	ActionClickListener(AlchemistView itemDetailPanel) {
		this.itemDetailPanel = itemDetailPanel;
	}

	@Override
	public final void onClick(View v) {
		this.itemDetailPanel.handleAction(ActionKind.ITEM_SKILL);
	}
}

/*
 * One click handler serves three screens. Each constructor sets a single target, and onClick
 * checks the targets in this order: member list, alchemist item list, mercenary shop. Each branch
 * stores the selection in its target before triggering that target's follow-up.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Item;
import caltetec.android.main.Model;

final class RowClickListener implements View.OnClickListener {
	private EmpireMemberListView owner;
	private AlchemistView itemDetailPanel;
	private MercenaryRentView shop;
	private int position;

	RowClickListener(EmpireMemberListView.MenberListAdapter adapter, int position) {
		owner = adapter.memberListView;
		this.position = position;
	}

	RowClickListener(AlchemistView.ItemListAdapter adapter, int position) {
		itemDetailPanel = adapter.owner;
		this.position = position;
	}

	RowClickListener(MercenaryRentView shop) {
		this.shop = shop;
	}

	@Override
	public final void onClick(View view) {
		if (owner != null) {
			// The member is stored in model before event 21 is sent, so the handler for that event
			// sees the tapped member.
			owner.model = (Model) owner.members.get(position);
			owner.sendEvent(21);
		} else if (itemDetailPanel != null) {
			// Out-of-range positions are ignored. selectedId holds the same index narrowed to
			// short before showDetail runs.
			if (position < itemDetailPanel.items.size()) {
				itemDetailPanel.item = (Item) itemDetailPanel.items.get(position);
				itemDetailPanel.selectedId = (short) position;
				itemDetailPanel.showDetail();
			}
		} else {
			// The view id becomes the selected row (level) and is set before event 1 fires.
			shop.level = view.getId();
			shop.sendEvent(1);
		}
	}
}

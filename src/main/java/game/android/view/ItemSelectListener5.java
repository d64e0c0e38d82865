package game.android.view;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener5
	implements AdapterView.OnItemClickListener
{
	/** The parent panel. */
	private AchievementPanel owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The parent panel.
	 */
	ItemSelectListener5(AchievementPanel owner)
	{
		this.owner = owner;
	}

	/**
	 * The event handler of selecting events.
	 * 
	 * @param parent The parent view.
	 * @param view The source view.
	 * @param position The position of the item.
	 * @param id The row ID.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id)
	{
		// Looks the row up in owner.items, so that list must match the adapter's order.
		// selectedItem is set before event 1 so the handler can read it.
		owner.selectedItem = (caltetec.android.game.Achievement) owner.items.get(position);
		owner.fireEvent(1);
	}
}

package caltetec.android.view;

import android.view.View;

final class ItemClickListener
	implements View.OnClickListener
{
	/** The parent panel. */
	private AchievementView owner;

	/** The row of this listener. */
	private int position;

	/**
	 * Constructor.
	 * 
	 * @param adapter The adapter of the parent panel.
	 * @param position The position of the item.
	 */
	ItemClickListener(AchListAdapter adapter, int position)
	{
		this.owner = adapter.owner;
		this.position = position;
	}

	/**
	 * The event handler of selecting events.
	 * 
	 * @param view The source view.
	 */
	@Override
	public final void onClick(View view)
	{
		// Looks the row up in owner.items, so that list must match the adapter's order.
		// achievement is set before event 1 so the handler can read it.
		owner.achievement = (caltetec.android.main.Achievement) owner.items.get(position);
		owner.sendEvent(1);
	}
}

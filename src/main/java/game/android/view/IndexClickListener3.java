package game.android.view;

import android.view.View;

/**
 * Bound to one entry index of a BuildingListAdapter. The index must lie within backButton.
 */
final class IndexClickListener3
	implements View.OnClickListener
{
	private BuildingListAdapter owner;

	/** The index of the clicked entry. */
	private int index;
	

	/**
	 * Constructor.
	 * 
	 * @param owner The owner instance.
	 * @param index The entry index.
	 */
	IndexClickListener3(BuildingListAdapter owner, int index)
	{
		this.owner = owner;
		this.index = index;
	}

	/**
	 * The event handler of clicking event.
	 * 
	 * @param view The current view instance.
	 */
	@Override
	public final void onClick(View view)
	{
		// headerIcon is set before the event fires so the handler of event 11 sees the chosen
		// entry.
		owner.owner.headerIcon = owner.owner.backButton[index];

		owner.owner.fireEvent(11);

	}
}

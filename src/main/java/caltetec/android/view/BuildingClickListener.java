package caltetec.android.view;

import android.view.View;

/**
 * Bound to one entry index of a BuildingAdapter (the index must lie within buildings), or to a
 * farm building icon whose view id is the slot.
 */
final class BuildingClickListener
	implements View.OnClickListener
{
	private EmpireBuildingView.BuildingAdapter owner;
	private FarmBuildingView farm;

	/** The index of the clicked entry. */
	private int index;
	

	/**
	 * Constructor.
	 * 
	 * @param owner The owner instance.
	 * @param index The entry index.
	 */
	BuildingClickListener(EmpireBuildingView.BuildingAdapter owner, int index)
	{
		this.owner = owner;
		this.index = index;
	}

	BuildingClickListener(FarmBuildingView farm)
	{
		this.farm = farm;
	}

	/**
	 * The event handler of clicking event.
	 * 
	 * @param view The current view instance.
	 */
	@Override
	public final void onClick(View view)
	{
		// The view id indexes the farm slots directly, and no state check comes before event 24.
		if (farm != null)
		{
			farm.currentIndex = view.getId();
			farm.selectedData = farm.buildingData[farm.currentIndex];
			farm.sendEvent(24);
			return;
		}
		// selectedBuilding is set before the event fires so the handler of event 11 sees the
		// chosen entry.
		owner.view.selectedBuilding = owner.view.buildings[index];

		owner.view.sendEvent(11);

	}
}

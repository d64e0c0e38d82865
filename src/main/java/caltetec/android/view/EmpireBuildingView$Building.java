package caltetec.android.view;

/**
 * Mutable data for one slot. The slot is set once, the other fields by setBuildings.
 */
public class EmpireBuildingView$Building
{
	final EmpireBuildingView view;
	public int levelIndex, level, buildingType, remainingTime, slot;
	
	public EmpireBuildingView$Building(EmpireBuildingView view){
	    this.view = view;
	}
}

package caltetec.android.view;

/**
 * Per-slot copy of the type, level and upgrade seconds left, as filled in by updateBuildings.
 */
public class FarmBuildingView$FarmBuildingData {
	public FarmBuildingView$FarmBuildingData(FarmBuildingView v) {
		owner = v;
    }
	public int type;
	public int level;
	public int upgradeTime;
	final FarmBuildingView owner;
}

/*
 * Mutable position, size and index record, tied to the building map panel passed at construction.
 */
package game.android.view;

public final class Bounds {

	public int width, height;
	public int x, y;
	public int index;
	
	private BuildingMapPanel owner;
	
	public Bounds(BuildingMapPanel buildingMapPanel) {
		owner = buildingMapPanel;
	}
}

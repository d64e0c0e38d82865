/*
 * Holds three public integer counters together with the farm view it was created for.
 */
package game.android.view;

public final class ResourceStat {
    private FarmView owner;
    public int value;
    public int capacity;
    public int amount;

    public ResourceStat(FarmView farmView) {
        this.owner = farmView;
    }
}

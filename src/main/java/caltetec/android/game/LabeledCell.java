package caltetec.android.game;

/**
 * Pairs a display label with two integer values.
 */
public final class LabeledCell {
    /**
     * Plain data holder; fields start at 0 and null.
     */
    public int index;
    public int count;
    public String label;
}

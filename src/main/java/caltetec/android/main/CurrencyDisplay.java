package caltetec.android.main;

/**
 * Controls which currency denominations are visible in the price display.
 */
public enum CurrencyDisplay {
    /** Show only gold-denomination prices. */
    DISPLAY_GOLD_ONLY,
    /** Show only silver-denomination prices. */
    DISPLAY_SILVER_ONLY,
    /** Show all available price denominations. */
    DISPLAY_ALL
}

package caltetec.android.game;

import com.lantenor.empireCn.R;

/**
 * A single market listing with buyer, item, price, remaining count and requirement.
 */
public final class MarketListing {
    /**
     * Price in three denominations; all three are passed to formatRichText together.
     */
    public int goldPrice;
    public int silverPrice;
    public int copperPrice;
    /** Required count shown in the description. */
    public short requirement;
    /** Remaining count shown in the description. */
    public short remain;
    public int stock;
    /** Buyer name. */
    public String buyer;
    /** Item name. */
    public String item;

    /**
     * Formats the price for display.
     *
     * @return the formatted price, or the FREE string when the formatted price is empty
     */
    public final String getPriceText() {
        String text;
        text = GameUtils.formatRichText(goldPrice, silverPrice, copperPrice, "", "", true);
        // When formatRichText yields an empty string, the FREE string is shown instead of a blank
        // price.
        if (text.length() == 0) {
            text = GameUtils.getString(R.string.FREE);
        }
        return text;
    }

    /**
     * Produces a multi-line description of this listing.
     *
     * @return text including buyer, item, price, remaining count, and requirement
     */
    public final String describe() {
        // Buyer and item lines are skipped when null. Price, remaining and requirement lines are
        // always written, each ending in a newline.
        StringBuffer buf = new StringBuffer();
        if (buyer != null) {
            buf.append(GameUtils.getString(R.string.BUYYER)).append(":").append(buyer);
            buf.append("\n");
        }
        if (item != null) {
            buf.append(GameUtils.getString(R.string.ITEM)).append(":").append(item);
            buf.append("\n");
        }
        buf.append(GameUtils.getString(R.string.SINGLE_PRICE)).append(":").append(getPriceText()).append("\n");
        buf.append(GameUtils.getString(R.string.REMAIN))
                .append(GameUtils.getString(R.string.NUM))
                .append(":").append(remain).append("\n");
        buf.append(GameUtils.getString(R.string.REQUIREMENT))
                .append(GameUtils.getString(R.string.NUM))
                .append(":").append(requirement).append("\n");
        return buf.toString();
    }
}

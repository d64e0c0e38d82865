/*
 * Describes a crafting or smithing recipe: an item, a main material and an assist material, each
 * with a needed count, plus gold, jade and point costs. buildSmithText and buildComposeText both
 * delegate to buildRequirementText, which checks the player's backpack and stats against each
 * requirement and builds colored markup. canCompose runs the same kind of checks but returns a yes
 * or no answer. Both read GameState.player at call time, so their results follow the current
 * backpack and stats.
 */
package caltetec.android.game;

import com.lantenor.empireCn.R;

/** 合成配方 */
public final class ComposeRecipe extends ItemInfo2 {
    /**
     * Item requirement; a code of 0 or less disables it, and the need is a byte, so it is at most
     * 127.
     */
    int itemCode;
    byte itemNeed;
    String itemName;

    int materialCode;  //Material
    byte materialNeed;
    String materialName;

    int subMaterialCode;  //Assist Material
    byte subMaterialNeed;
    String subMaterialName;

    /**
     * Currency costs; a cost of 0 or less is neither shown nor checked.
     */
    public int goldCost;
	public int jadeCost;
	public int pointCost;

	/**
	 * Returns "-" when there is no player or backpack. Otherwise it lists the inherited name, then
	 * one line per requirement whose code is above 0: the need, the current count in blue if
	 * enough or red if short, and a verdict. For example, itemNeed 3 with 5 held gives "x 3 (5)"
	 * with (5) in blue, followed by the match text.
	 */
	private String buildRequirementText(boolean isSmith) {
		UnitStats player = GameState.player;
		if (player == null)
			return "-";

		Board backpack = player.board;
		if (backpack == null)
			return "-";

		StringBuffer sb = new StringBuffer();
		sb.append(name);
		sb.append("\n");
		String priceTitle = GameUtils.getResourceText(R.string.COMPOSE_PRICE);
		if (isSmith) {
			priceTitle = GameUtils.getResourceText(R.string.SMITH_PRICE);
		}

		// The requirement header appears only when at least one item section follows.
		if (itemCode > 0 || materialCode > 0 || subMaterialCode > 0) {
			sb.append(
					(isSmith ? GameUtils.getResourceText(R.string.SMITH_REQ) : GameUtils.getResourceText(R.string.COMPOSE_REQ))
							+ GameUtils.getResourceText(R.string.ITEM) + ":");
			sb.append("\n");
		}

		if (itemCode > 0) {
			int qty = backpack.totalQuantity(itemCode);

			boolean enough = qty >= itemNeed;
			String color = enough ? "#3366FF" : "#ff0000";
			// Smithing adds an orange label before each section; the material and assist sections
			// share the same label.
			if (isSmith) {
				sb.append(GameUtils.wrapFontColor(GameUtils.getResourceText(R.string.SMITH_REQ_ITEM1) + ":", "#FF7200"));
			}
			sb.append(itemName + " x " + itemNeed + " " + GameUtils.wrapFontColor("(" + qty + ")", color) + " "
					+ (enough ? "(" + GameUtils.getResourceText(R.string.MATCH_CONDITION) + ")"
							: "(" + GameUtils.getResourceText(R.string.ITEM) + GameUtils.getResourceText(R.string.NOT_ENOUGTH) + ")"));
			sb.append("\n");
		}

		if (materialCode > 0) {
			if (isSmith) {
				sb.append(GameUtils.wrapFontColor(GameUtils.getResourceText(R.string.SMITH_REQ_MATERIAL) + ":", "#FF7200"));
			}
			int qty = backpack.totalQuantity(materialCode);
			boolean enough = qty >= materialNeed;
			String color = enough ? "#3366FF" : "#ff0000";
			sb.append(materialName + " x " + materialNeed + " " + GameUtils.wrapFontColor("(" + qty + ")", color) + " "
					+ (enough ? "(" + GameUtils.getResourceText(R.string.MATCH_CONDITION) + ")"
							: "(" + GameUtils.getResourceText(R.string.ITEM) + GameUtils.getResourceText(R.string.NOT_ENOUGTH) + ")"));
			sb.append("\n");
		}

		if (subMaterialCode > 0) {
			if (isSmith) {
				sb.append(GameUtils.wrapFontColor(GameUtils.getResourceText(R.string.SMITH_REQ_MATERIAL) + ":", "#FF7200"));
			}
			int qty = backpack.totalQuantity(subMaterialCode);
			boolean enough = qty >= subMaterialNeed;
			String color = enough ? "#3366FF" : "#ff0000";
			sb.append(subMaterialName + " x " + subMaterialNeed + " " + GameUtils.wrapFontColor("(" + qty + ")", color)
					+ " "
					+ (enough ? "(" + GameUtils.getResourceText(R.string.MATCH_CONDITION) + ")"
							: "(" + GameUtils.getResourceText(R.string.ITEM) + GameUtils.getResourceText(R.string.NOT_ENOUGTH)
									+ ")"));
			sb.append("\n");
		}

		// Price lines compare each cost with attackPower, defensePower and hitPower in turn; an
		// amount that is enough adds no suffix.
		if (goldCost > 0 || jadeCost > 0 || pointCost > 0) {
			sb.append(priceTitle + ":");
			sb.append("\n");
		}

		if (goldCost > 0) {
			int qty = player.attackPower;
			boolean enough = qty >= goldCost;
			String color = enough ? "#3366FF" : "#ff0000";
			sb.append(GameUtils.getResourceText(R.string.MONEY1) + ":" + goldCost + " / " + GameUtils.wrapFontColor("" + qty, color) + " " + (enough ? "" : "(" + GameUtils.getResourceText(R.string.NOT_ENOUGTH) + ")"));
			sb.append("\n");
		}

		if (jadeCost > 0) {
			int qty = player.defensePower;
			boolean enough = qty >= jadeCost;
			String color = enough ? "#3366FF" : "#ff0000";
			sb.append(GameUtils.getResourceText(R.string.MONEY2) + ":" + jadeCost + " / " + GameUtils.wrapFontColor("" + qty, color) + " " + (enough ? "" : "(" + GameUtils.getResourceText(R.string.NOT_ENOUGTH) + ")"));
			sb.append("\n");
		}

		if (pointCost > 0) {
			int qty = player.hitPower;
			boolean enough = qty >= pointCost;
			String color = enough ? "#3366FF" : "#ff0000";
			sb.append(GameUtils.getResourceText(R.string.MONEY3) + ":" + pointCost + " / " + GameUtils.wrapFontColor("" + qty, color) + " " + (enough ? "" : "(" + GameUtils.getResourceText(R.string.NOT_ENOUGTH) + ")"));
			sb.append("\n");
		}

		// The closing tip ends the text with no trailing newline.
		if (isSmith) {
			sb.append(GameUtils.getResourceText(R.string.SMITH_TIP));
		} else {
			sb.append(GameUtils.getResourceText(R.string.COMPOSE_INFO2));
		}

		return sb.toString();
	}

    /**
     * Fails when there is no player or backpack. It then checks stats 15, 16 and 17 against the
     * gold, jade and point costs, then each item requirement whose code is above 0; the first
     * shortfall returns false.
     */
    public boolean canCompose() {
    	UnitStats player = GameState.player;
    	if (player == null)
    		return false;
    	
        Board pack = player.board;
        if(pack == null)
        	return false;

        if(player.getStat((byte) 15) < goldCost)
            return false;
        if(player.getStat((byte) 16) < jadeCost)
            return false;
        if(player.getStat((byte) 17) < pointCost)
            return false;

        if(itemCode > 0 && pack.totalQuantity(itemCode) < itemNeed)
            return false;
        
        if(materialCode > 0 && pack.totalQuantity(materialCode) < materialNeed)
            return false;
        
        return !(subMaterialCode > 0 && pack.totalQuantity(subMaterialCode) < subMaterialNeed);       
    }

	/** 锻造信息 */
	public String buildSmithText() {
		return buildRequirementText(true);
	}

	/** 合成介绍 */
	public String buildComposeText() {
		return buildRequirementText(false);
	}
	
}

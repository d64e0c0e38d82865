/*
 * Requirement record with helpers that turn it into status text or a confirmation prompt.
 */
package caltetec.android.game;

public final class ItemRequirement {
    public int     itemCode;
    
    public String  name;
    
    public int	   count;
    
    public int	   price;
    
    public byte    type;
    
    public byte    flag = 0;
    
    public String  firstPart = "";
    public String  secondPart = ""; 

    /**
     * Type 0 yields the free status text; any other type joins firstPart and secondPart with " &
     * ".
     */
    public static String describeRequirement(final ItemRequirement req) {
        String result = UiText.statusFree;
        if (req.type != 0) result = req.firstPart + " & " + req.secondPart;
        return result;
    }

	/**
	 * Selected 1 asks for confirmation, using the Chinese-style text for itemCode 1099 and the
	 * western one otherwise. Selected 0 gives a fixed message, and any other value gives an empty
	 * string.
	 */
	public static String buildPromptText(ItemRequirement tool, int selected) {
		StringBuffer sb = new StringBuffer();
		if (selected == 1) {
			String mapName = tool.itemCode == 1099 ? UiText.chineseStyle : UiText.westStyle;
			sb.append(UiText.isChoose + tool.name + UiText.doing + mapName + UiText.wedding + "？");
			sb.append("\n");
			sb.append(UiText.weddingMessage5);
		} else if (selected == 0) {
			sb.append(UiText.weddingMessage6);
		}

		return sb.toString();
	}	
}

/*
 * Plain record of a tradable entry: unit kind, cost, amount, level, grade, flag and display text,
 * with label and tip empty by default.
 */
package caltetec.android.game;

public final class TradeItem {
    public UnitData kind;

    public int    index = 0;
    
    public int    cost;
    
    private int    tradeCount = 0;
    
    public int amount;

    private short tradeFlag = 0;
    
    public byte  level = 0;
    
    public byte  grade;

    public byte  flag;

    public String  name, iconPath;
    
    public String description;
    
    public String label = "";
    
    public String tip = "";
}

/*
 * Holds one war's listing and formats it for display. dateText turns startTime into a
 * year-month-day string, and resourceText lists the entry cost. summaryText joins labeled, colored
 * lines that include that cost.
 */
package caltetec.android.game;

import com.lantenor.empireCn.R;

import java.util.Calendar;
import java.util.Date;

public final class WarInfo {

    public int warId = 0;   
    public String warTitle = "";  
    public String warStartText = "";  
    public String joinEndText = "";   
    public byte levelMin = 0;       
    public byte levelMax = 0;       
    public String serverLine = "";     
    public String ownerCountry = "";   
    public int costGold = 0;        
    public int costJade = 0;        
    public int costPoint = 0;       
    public int wood = 0;            
    public int iron = 0;            
    public int rock = 0;            
    public short countryCapacity = 0;  
    public short joinedCountries = 0;  
    public byte spareA = 0;   
    public byte spareB = 0;   
    /**
     * Milliseconds since the epoch, as passed to Date.
     */
    public long startTime;     //开始时间

	
    /**
     * Uses the default calendar, so the date is in the device's time zone. Fields 1, 2 and 5 are
     * YEAR, zero-based MONTH and DAY_OF_MONTH. Month index 2 becomes "03" and day 5 becomes "05",
     * giving year-03-05.
     */
    public final String dateText() {
        final Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(this.startTime));
        final int value = instance.get(1);
        final int month = instance.get(2);
        final int date = instance.get(5);
        final int n = month + 1;
        String string = "" + n;
        if (n > 0 && n < 10) {
            string = "0" + string;
        }
        String string2 = "" + date;
        if (date > 0 && date < 10) {
            string2 = "0" + string2;
        }
        return value + "-" + string + "-" + string2;
    }

    /**
     * Gold, jade and points come from GameUtils.formatCost. When b is false, each positive wood,
     * iron and rock amount is added with its unit and a trailing space. If nothing was written,
     * the WU resource text is returned instead of an empty string.
     */
    public final String resourceText(final boolean b) {
        final StringBuffer sb = new StringBuffer();
        sb.append(GameUtils.formatCost(costGold, costJade, costPoint, "", " ", true));
        if (!b) {
            if (this.wood > 0) {
                sb.append(this.wood + GameUtils.getText(R.string.WOOD) + " ");
            }
            if (this.iron > 0) {
                sb.append(this.iron + GameUtils.getText(R.string.IRON) + " ");
            }
            if (this.rock > 0) {
                sb.append(this.rock + GameUtils.getText(R.string.ROCK) + " ");
            }
        }
        if (sb.length() == 0) {
            sb.append(GameUtils.getText(R.string.WU));
        }
        return sb.toString();
    }
    
    /**
     * Each line is a resource label, ": " and a value passed through GameUtils.colorText with a
     * fixed color. The level limit shows levelMin-levelMax, and the country count shows
     * joined/capacity. The cost line uses resourceText(false), so raw materials are included.
     */
    public final String summaryText() {
        final StringBuffer sb = new StringBuffer();
        sb.append(GameUtils.getText(R.string.WAR_START_TIME)).append(": ").append(GameUtils.colorText(this.warStartText, 255)).append("\n");
        sb.append(GameUtils.getText(R.string.JOIN_END_TIME)).append(": ").append(GameUtils.colorText(this.joinEndText, 255)).append("\n");
        sb.append(GameUtils.getText(R.string.WAR_SERVER_LINE)).append(": ").append(GameUtils.colorText(this.serverLine, 255)).append("\n");
        sb.append(GameUtils.getText(R.string.COUNTRU_LV_LIMIT)).append(": ").append(GameUtils.colorText(this.levelMin + "-" + this.levelMax + GameUtils.getText(R.string.LEVEL), 9328283)).append("\n");
        sb.append(GameUtils.getText(R.string.WAR_PRICE)).append(": ").append("\n");
        sb.append(GameUtils.colorText(this.resourceText(false), 16711680)).append("\n");
        sb.append(GameUtils.getText(R.string.OWNER_COUNTRY)).append(": ").append(GameUtils.colorText(this.ownerCountry, 40764)).append("\n");
        sb.append(GameUtils.getText(R.string.JOIN_COUNTRY_COUNT)).append(": ").append(GameUtils.colorText(this.joinedCountries + "/" + this.countryCapacity, 40764)).append("\n");
        sb.append(GameUtils.getText(R.string.WORLD_ACCEPT_COUNTRY)).append(": ").append("\n");
        return sb.toString();
    }


}

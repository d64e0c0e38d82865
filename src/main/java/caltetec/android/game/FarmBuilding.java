package caltetec.android.game;

import com.lantenor.empireCn.R;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One building slot on a farm. load fills the server-sent fields, and the yield methods combine
 * them with the player's equipped items.
 */
public final class FarmBuilding {

    private static String[] buildingNames;
    private static String[] buildingInfos;

    /**
     * The seconds are truncated to whole minutes first. For example, base_yield 10, level 2 and
     * 3599 seconds give 10*15*2*59/120 = 147.
     */
    public static int calcOutput(int base_yield, int level, int seconds){
        return base_yield * 15 * level * (seconds / 60) / 120;
    }

    static {
        buildingNames = new String[]{
                GameUtils.getString(R.string.FARM_BUILDING_POND),
                GameUtils.getString(R.string.FARM_BUILDING_MINE),
                GameUtils.getString(R.string.FARM_BUILDING_WOOD),
                GameUtils.getString(R.string.FARM_BUILDING_FIELD),
        };

        buildingInfos = new String[]{
                GameUtils.getString(R.string.FARM_BUILDING_POND_INFO),
                GameUtils.getString(R.string.FARM_BUILDING_MINE_INFO),
                GameUtils.getString(R.string.FARM_BUILDING_WOOD_INFO),
                GameUtils.getString(R.string.FARM_BUILDING_FIELD_INFO),
        };
    }

    /**
     * Types are 1-based: 1 to 4 map to array slots 0 to 3, and anything else returns null.
     */
    public static String getBuildingName( int type ){
        type -= 1;
        if( type < 0 || type >= buildingNames.length ){
            return null;
        }
        return buildingNames[type];
    }

    /**
     * Uses the same 1-based mapping as getBuildingName.
     */
    public static String getBuildingInfo( int type ){
        type -= 1;
        if( type < 0 || type >= buildingInfos.length ){
            return null;
        }
        return buildingInfos[type];
    }

    public byte kind;
    public byte buildingId;
    public int level;
    public int bonusLevel;
    public byte state; //0: idle, 1: producing, 2: stolen
    public long endTime;
    public int capacity;
    public int baseYield;

    public int itemCodeA;
    public int itemCodeB;

    private int startValue;

    private int option;
    private int costMoney1;
    private int costMoney4;
    private int reqIdA;
    private int reqCountA;
    private int reqIdB;
    private int reqCountB;
    private int reqLevel;
    private int buildTimeA;
    private int buildTimeB;

    public int extraA;
    public int extraB;
    public String hintA = "";
    public String hintB = "";
    public String hintC = "";
    public String hintD = "";

    private String reqNameA = null;
    private String reqNameB = null;

    /**
     * The text depends on state and, for states 1 and 2, on ServerProtocol.isOnCurrentStage(). Any
     * other state yields an empty string.
     */
    public final String getStatusText(){
        String text = "";
        switch( state ){
            case 0: //idle
                text = GameUtils.getString(R.string.FREE_NOW);
                break;
            case 1: //producing
                long now = System.currentTimeMillis();
                if( now >= this.endTime ){
                    //收获
                    if( ServerProtocol.isOnCurrentStage() ){
                        text = GameUtils.wrapFontColor( GameUtils.getString(R.string.ALREADY_COMPLETE)+"("+ GameUtils.getString(R.string.CAN_GET_REWARD) +")", "#ff0000" );
                    } else {
                        text = GameUtils.wrapFontColor( GameUtils.getString(R.string.ALREADY_COMPLETE)+"("+ GameUtils.getString(R.string.CAN_STEAL) +")", "#ff0000" );
                    }
                } else {
                    text = GameUtils.wrapFontColor( GameUtils.formatTimeSpan((int)(this.endTime - now) / 1000 ), "#ff0000" );
                }
                break;
            case 2: //stolen
                if( ServerProtocol.isOnCurrentStage() ){
                    text = GameUtils.wrapFontColor( GameUtils.getString(R.string.BE_STOLE) + "("+ GameUtils.getString(R.string.CONTINUE_GET_REWARD) +")", "#ff0000" );
                } else {
                    text = GameUtils.wrapFontColor( GameUtils.getString(R.string.BE_STOLE), "#ff0000" );
                }
                break;
        }
        return text;
    }

    /**
     * The read order must match the server layout exactly. A null stream leaves every field
     * untouched.
     */
    public final void load(DataInputStream stream) throws IOException{
        if( stream == null ){
            return;
        }
        this.buildingId = stream.readByte();
        this.kind = stream.readByte();
        this.level = stream.readByte();
        this.startValue = stream.readInt();

        // A negative option byte ends the record after the four header fields. getFullText then
        // returns empty, and the cost fields keep their previous values.
        this.option = stream.readByte();
        if( this.option >= 0 ){
            this.costMoney1 = stream.readInt();
            this.costMoney4 = stream.readInt();
            this.reqIdA = stream.readInt();
            this.reqCountA = stream.readInt();
            this.reqNameA = stream.readUTF();
            this.reqIdB = stream.readInt();
            this.reqCountB = stream.readInt();
            this.reqNameB = stream.readUTF();
            this.reqLevel = stream.readInt();
            this.buildTimeA = stream.readInt();
            this.buildTimeB = stream.readInt();
        }		
    }

    public final String getRequirementText(){
        StringBuffer buf = new StringBuffer();
        buf.append( GameUtils.wrapFontColor( GameUtils.getString(R.string.REQUIREMENT), "#ff0000" ) );
        buf.append("(");
        buf.append( GameUtils.wrapFontColor( "" + this.costMoney1, "#ff0000" ) + GameUtils.getString(R.string.MONEY1));
        buf.append(",");
        buf.append( GameUtils.wrapFontColor( "" + this.costMoney4, "#ff0000" ) + GameUtils.getString(R.string.MONEY4));
        buf.append(")");
        buf.append("\n");
        buf.append( GameUtils.wrapFontColor( GameUtils.getString(R.string.LEVEL_UP) + GameUtils.getString(R.string.TIME), "#ff0000" ) + "：" + GameUtils.formatTimeSpan( this.buildTimeA ) );
        buf.append("\n");
        buf.append( GameUtils.wrapFontColor( GameUtils.getString(R.string.REQ_LEVEL), "#ff0000" ) + this.reqLevel );
        return buf.toString();
    }

    /**
     * The base grows with level and twice the bonus level: level 3 with bonus 1 gives (3+2-1)*3 =
     * 12. Only grade 3 items add their effect1Value, as a percent of that unboosted base.
     */
    public final int calcYield( int type ){
        int base = ( level + (bonusLevel * 2) - 1 ) * 3;
        // Requires ServerProtocol.player to be non-null.
        ItemInfo2 item1 = ServerProtocol.player.attributes.findByCode( this.itemCodeA );
        ItemInfo2 item2 = ServerProtocol.player.attributes.findByCode( this.itemCodeB );
        int tmp1 = 0;
        if( item1 != null ){
            byte grade = ItemInfo2.gradeOf( item1.itemId );
            if( grade == 3 ){
                tmp1 = base * item1.effect1Value / 100;
            }
        }
        int tmp2 = 0;
        if( item2 != null ){
            byte grade = ItemInfo2.gradeOf( item2.itemId );
            if( grade == 3 ){
                tmp2 = base * item2.effect1Value / 100;
            }
        }
        // Matching type/kind pairs get a 20% bonus on the base before item boosts are added. With
        // integer division, 12 becomes 14.
        int tmp = 0;
        if( ( type == 3 && this.kind == 4 )
                || ( type == 5 && this.kind == 1 )
                || ( type == 2 && this.kind == 2 )
                || ( type == 4 && this.kind == 3 ) ){
            tmp = 1;
        }
        base += ( tmp == 1 ? base * 20 / 100 : 0 );
        base += tmp1;
        base += tmp2;
        return base;
    }

    /**
     * An item requirement prints only when its count is positive. The comma appears only when both
     * are present.
     */
    public final String getDetailText(){
        StringBuffer buf = new StringBuffer();
        buf.append( GameUtils.wrapFontColor( GameUtils.getString(R.string.REQUIREMENT), "#ff0000" ) );
        buf.append("(");
        if( this.reqCountA > 0 ){
            buf.append( this.reqNameA+GameUtils.wrapFontColor( "X"+this.reqCountA, "#ff0000" ) );
            if( this.reqCountB > 0 ){
                buf.append(",");
            }
        }
        if( this.reqCountB > 0 ){
            buf.append( this.reqNameB+GameUtils.wrapFontColor( "X"+this.reqCountB, "#ff0000" ) );
        }
        buf.append(")");
        buf.append("\n");
        buf.append( GameUtils.wrapFontColor( GameUtils.getString(R.string.LEVEL_UP) + GameUtils.getString(R.string.TIME), "#ff0000" ) + "：" + GameUtils.formatTimeSpan( this.buildTimeB ) );
        buf.append("\n");
        buf.append( GameUtils.wrapFontColor( GameUtils.getString(R.string.REQ_LEVEL), "#ff0000" ) + this.reqLevel );
        return buf.toString();
    }

    /**
     * Builds two sections: mode 1 lists money cost and buildTimeA, and mode 2 lists item
     * requirements and buildTimeB.
     */
    public final String getFullText(){
        if( option < 0 ){
            return "";
        } else {
            StringBuffer buf = new StringBuffer();
            buf.append( GameUtils.wrapFontColor( UiText.mode + "1", "#FF00FF" ) );
            buf.append("\n");
            buf.append( getRequirementText() );
            buf.append("\n");
            buf.append( GameUtils.wrapFontColor( UiText.mode + "2", "#FF00FF" ) );
            buf.append("\n");
            buf.append( getDetailText() );
            return buf.toString();
        }
    }

    /**
     * Only grade 1 or 5 items raise yield, each adding effect1Value percent of baseYield. For
     * example, base 200 with a 25 item gives 250.
     */
    public final int getTotalYield(){
        int tmp0 = 0;
        int tmp1 = 0;
        ItemInfo2 item1 = ServerProtocol.player.attributes.findByCode( this.itemCodeA );
        ItemInfo2 item2 = ServerProtocol.player.attributes.findByCode( this.itemCodeB );
        if( item1 != null ){
            byte grade = ItemInfo2.gradeOf( item1.itemId );
            if( grade == 1 || grade == 5 ){
                tmp0 = this.baseYield * item1.effect1Value / 100;
            }
        }
        if( item2 != null ){
            byte grade = ItemInfo2.gradeOf( item2.itemId );
            if( grade == 1 || grade == 5 ){
                tmp1 = this.baseYield * item2.effect1Value / 100;
            }
        }
        return this.baseYield + tmp0 + tmp1;
    }

    /**
     * Only grade 2 items count here. With neither item equipped this returns 0.
     */
    public final int getDurationSeconds(){
        int tmp0 = 0;
        int tmp1 = 0;
        ItemInfo2 item1 = ServerProtocol.player.attributes.findByCode( this.itemCodeA );
        ItemInfo2 item2 = ServerProtocol.player.attributes.findByCode( this.itemCodeB );
        if( item1 != null ){
            byte grade = ItemInfo2.gradeOf( item1.itemId );
            if( grade == 2 ){
                tmp0 = item1.effect1Value * 60;
            }
        }
        if( item2 != null ){
            byte grade = ItemInfo2.gradeOf( item2.itemId );
            if( grade == 2 ){
                tmp1 = item2.effect1Value * 60;
            }
        }
        return ( tmp0 + tmp1 ) * 60;
    }

    public final int getCapacity(){
        return this.capacity;
    }

    /**
     * The order is fixed: id, kind, level, startValue.
     */
    public final int[] getSummary(){
        int[] info = new int[4];
        info[0] = this.buildingId;
        info[1] = this.kind;
        info[2] = this.level;
        info[3] = this.startValue;
        return info;
    }

}

/*
 * Plain data record for an item's kind, flag, grade, weight, value, display strings, cost array
 * and option list.
 */
package caltetec.android.game;

public final class ItemData
{
    public short kind;

    public byte  flag;

    public byte  grade;

    public byte weight;

    public int   value;

    public String  name, iconPath, effectPath;
    public String  description;
    public int[]   costs;
    public String[] options;

}

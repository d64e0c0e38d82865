/*
 * Plain shop entry record; name and note default to empty and expireTime to -1.
 */
package caltetec.android.game;

public final class ShopEntry {
    public short level;
    
    public int serial;
    
    public String name = "";

    public String note = "";
    
    private long expireTime = -1;    
}

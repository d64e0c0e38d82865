/*
 * Holds a player's home record; describe gives the owner and partner names joined by an ampersand,
 * then a fixed note on its own line.
 */
package caltetec.android.main;

public class PlayerHome {

	public int homeId;
	public short homeLevel;
	public String ownerName = "";
	public String partnerName = "";
	public long expireTime = -1L;

	public static String describe(PlayerHome home) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(home.ownerName + "&" + home.partnerName + ":");
		buffer.append("\n");
		buffer.append(AndroidText.homeOwnersNote);
		buffer.append("\n");
		return buffer.toString();
	}
}

package caltetec.android.main;

/**
 * One game server of the server list: byte id, name, address, note and status as World reads them.
 */
public class ServerInfo {
	public byte id;
	public String name = "";
	/** The HTTP address the requests go to, http://host:port/m/h? as the login reply gives it. */
	public String address = "";
	/** The address used in socket mode (Common.connectMode 1). */
	public String socketUrl = "";
	public String note = "";
	public byte status;
	/** Level of the character on this server, picking the l_1 to l_3 badge. */
	public byte level;

	public final String getName() {
		return name;
	}
}

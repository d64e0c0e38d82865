package caltetec.android.main;

import java.io.DataInputStream;
import java.io.IOException;

import com.lantenor.empireCn.R;

/**
 * One war of the world war contest: the contest list gives the zone, times, sides and state; the
 * war records add the time text and the winner.
 */
public class WorldWar {
	public int id;
	/** Name of the contested zone. */
	public String name = "";
	public String time = "";
	public String side = "";
	public int attackerId;
	public String attackerName = "";
	public int defenderId;
	public String defenderName = "";
	public int startTime;
	public int endTime;
	/** 0 and 1 are open or running. */
	public int state;
	public int winnerId;
	public String winnerName = "";
	public int reward;
	public int joined;

	/**
	 * A war record. Fields in stream order: id, time text, zone name, side, attacker id and name,
	 * defender id and name, winner id, state.
	 */
	public static WorldWar read(DataInputStream dis) throws IOException {
		WorldWar war = new WorldWar();
		war.id = dis.readInt();
		war.time = dis.readUTF();
		war.name = dis.readUTF();
		war.side = dis.readUTF();
		war.attackerId = dis.readInt();
		war.attackerName = dis.readUTF();
		war.defenderId = dis.readInt();
		war.defenderName = dis.readUTF();
		war.winnerId = dis.readInt();
		war.state = dis.readInt();
		return war;
	}

	/** The reward of the war, as text. */
	public final String getScore(boolean withName) {
		return withName ? name + " " + reward : String.valueOf(reward);
	}

	/** 1 for the attacking side of the player's country, 2 for the defending side, else 0. */
	public final int getGroup() {
		if (World.player == null) {
			return 0;
		}
		if (World.player.linkId == attackerId) {
			return 1;
		}
		if (World.player.linkId == defenderId) {
			return 2;
		}
		return 0;
	}

	public final String getInfoText() {
		return name + " " + time + "\n" + attackerName + " - " + defenderName + "\n";
	}

	public final String getDetailText() {
		StringBuffer sb = new StringBuffer();
		sb.append(name).append("\n");
		sb.append(attackerName).append(" - ").append(defenderName).append("\n");
		if (winnerName != null && !"".equals(winnerName)) {
			sb.append(Common.getString(R.string.WINNER)).append(": ").append(winnerName);
		}
		return sb.toString();
	}
}

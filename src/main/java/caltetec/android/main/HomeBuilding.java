package caltetec.android.main;

import com.lantenor.empireCn.R;

/**
 * A building of the player's home, as World's home building reply gives it.
 */
public class HomeBuilding {
	public short id;
	public byte type;
	public byte level;
	public int ownerId;
	public int mapId;
	public String name = "";
	public int progress;
	public int maxProgress;
	public int income;
	public int cost;
	/** Seconds left of the running upgrade, 0 when none runs. */
	public int timeLeft;

	public final String describe() {
		StringBuffer sb = new StringBuffer();
		sb.append(name).append(" (").append(level).append(Common.getString(R.string.LEVEL)).append(")\n");
		sb.append(Common.getString(R.string.HOME_BUILDING_PROGRESS)).append(": ").append(progress).append("/").append(maxProgress)
				.append("\n");
		sb.append(Common.getString(R.string.HOME_BUILDING_INCOME)).append(": ").append(income).append("\n");
		sb.append(Common.getString(R.string.COST)).append(": ").append(cost);
		if (timeLeft > 0) {
			sb.append("\n").append(Common.getString(R.string.REMAIN)).append(": ").append(Common.formatTime(timeLeft));
		}
		return sb.toString();
	}
}

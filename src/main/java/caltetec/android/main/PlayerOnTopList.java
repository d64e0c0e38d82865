package caltetec.android.main;

/**
 * One row of a top list. level is the rank shown in the first column; scoreText replaces score
 * for lists sorted by a text value; groupName is the band of band lists.
 */
public class PlayerOnTopList {
	public int id;
	public int score;
	public String scoreText = "";
	public int level;
	public String name = "";
	/** Profession, 1 to 6. */
	public byte kind;
	public int groupId;
	public String groupName = "";
}

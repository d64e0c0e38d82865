package caltetec.android.main;

/**
 * One monster entry offered as a top list choice.
 */
public class MonsterOnTopList {
	public int id;
	public String name = "";
}

package caltetec.android.main;

/**
 * One help entry: the list gives id, title and level; the full entry adds the text, an optional
 * skill, a link and an action button.
 */
public class GameHelp {
	public int helpId;
	public String title = "";
	public byte level;
	public String text = "";
	public int skillId;
	public Skill attachment;
	public String linkText = "";
	public String linkUrl = "";
	public int actionId;
	public byte kind;
	public byte flag;
	public String actionText = "";
}

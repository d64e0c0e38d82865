package caltetec.android.main;

/**
 * One row of the mail home page (a contact with its unread count) or of a mail list (type, title
 * and id), as World's mail parsers fill it.
 */
public class MailModel {
	public String name = "";
	public int unreadCount;
	/** -1 marks a fixed entry such as the system mail. */
	public int contactId;
	public byte type;
	public String title = "";
	public int id;
}

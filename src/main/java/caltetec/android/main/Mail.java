package caltetec.android.main;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One mail of the mail box. read takes the header fields; World's readers add the attached item,
 * the flag byte and the content.
 */
public class Mail {
	public int id;
	public String type = "";
	/** 0 unread, 1 read, 2 and 3 attachments taken. */
	public byte state;
	public byte mailStyle;
	public int senderId;
	public String senderName = "";
	public int receiverId;
	public String receiverName = "";
	public String title = "";
	public String content = "";
	public long time;
	public int chargeMoney1;
	public int chargeMoney2;
	public int chargeMoney3;
	public int attachMoney1;
	public int attachMoney2;
	public int attachMoney3;
	public Item item;
	public int itemCount;
	public byte flag;

	/**
	 * Fields in stream order: id, type, state, style, sender id and name, receiver id and name,
	 * title, time (ms), the three charges and the three attached amounts, the item count.
	 */
	public static Mail read(DataInputStream dis) throws IOException {
		if (dis == null) {
			return null;
		}
		Mail mail = new Mail();
		mail.id = dis.readInt();
		mail.type = dis.readUTF();
		mail.state = dis.readByte();
		mail.mailStyle = dis.readByte();
		mail.senderId = dis.readInt();
		mail.senderName = dis.readUTF();
		mail.receiverId = dis.readInt();
		mail.receiverName = dis.readUTF();
		mail.title = dis.readUTF();
		mail.time = dis.readLong();
		mail.chargeMoney1 = dis.readInt();
		mail.chargeMoney2 = dis.readInt();
		mail.chargeMoney3 = dis.readInt();
		mail.attachMoney1 = dis.readInt();
		mail.attachMoney2 = dis.readInt();
		mail.attachMoney3 = dis.readInt();
		mail.itemCount = dis.readInt();
		return mail;
	}

	public final boolean hasItem() {
		return item != null;
	}

	public final boolean hasGift() {
		return attachMoney1 > 0 || attachMoney2 > 0 || attachMoney3 > 0;
	}

	public final boolean hasAttachment() {
		return hasItem() || hasGift();
	}

	/** The receiver pays these amounts to take the attachments. */
	public final boolean hasCharge() {
		return chargeMoney1 > 0 || chargeMoney2 > 0 || chargeMoney3 > 0;
	}

	/** The attachments can still be taken. */
	public final boolean isReady() {
		return state != 2 && state != 3;
	}

	public final void clearAttachments() {
		item = null;
		itemCount = 0;
		attachMoney1 = 0;
		attachMoney2 = 0;
		attachMoney3 = 0;
		chargeMoney1 = 0;
		chargeMoney2 = 0;
		chargeMoney3 = 0;
	}

	/** States 2 and 3 mean the attachments are gone. */
	public final void applyStatus() {
		if (state == 2 || state == 3) {
			clearAttachments();
		}
	}

	/** The attached amounts, item bag slot (its rankLevel) and count, then the charges, comma separated; slot -1 means no item. */
	public final String getAttachment() {
		return attachMoney1 + "," + attachMoney2 + "," + attachMoney3 + "," + (item == null ? -1 : item.rankLevel) + ","
				+ itemCount + "," + chargeMoney1 + "," + chargeMoney2 + "," + chargeMoney3;
	}

	/** Receiver id and name, title and content, one a line, hex encoded. */
	public final String getMessage() {
		return Common.encodeBytes(Common.toBytes(receiverId + "\n" + receiverName + "\n" + title + "\n" + content));
	}
}

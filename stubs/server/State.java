package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in game server: the in-memory world that the requests build up (accounts and passwords,
 * characters, position, bag, money, mail, chat, friends, guilds, farms). Nothing is saved; a new
 * server starts empty. All access goes through the server's lock (GameServer synchronizes on this).
 */
final class State {

	/** Bag rows and storage pages sent as the player's weaponType / armorType (PlayerBag). */
	static final int BAG_ROWS = 3;
	static final int STORAGE_PAGES = 3;
	/** First bag slot (PlayerBag: slots 0-19 are equipment, 20 up to bagEnd the bag). */
	static final int FIRST_BAG_SLOT = 20;

	static final class Account {
		String name;
		String password;
		String uid;
		String email = "";
		String subPassword = "";
		final List<Chara> roles = new ArrayList<>();
	}

	static final class Item {
		int id;
		int slot;
		int kind;
		int count;
		int price;
		String name;
		String description;

		Item(int id, int kind, int price, String name, String description) {
			this.id = id;
			this.kind = kind;
			this.price = price;
			this.name = name;
			this.description = description;
			this.count = 1;
		}

		Item copy() {
			Item it = new Item(id, kind, price, name, description);
			it.slot = slot;
			it.count = count;
			return it;
		}
	}

	static final class Mail {
		int id;
		int fromId;
		String from;
		String to;
		String title;
		String body;
		/** 1 unread, 2 taken, 3 rejected, 4 deleted (World.parseMailActionReply's actions). */
		int state = 1;
	}

	static final class ChatLine {
		int seq;
		byte channel;
		int senderId;
		String sender;
		String text;
		/** 0 for everyone, else the one character that may read it. */
		int toId;
		/** Whether the sender gets the line back too (the client shows only channel k itself). */
		boolean echo;
		/** For the empire channel, the empire whose members read it. */
		Guild guild;
	}

	static final class Guild {
		int id;
		String name;
		String leader;
		String notice = "";
		int level = 1;
		final List<String> members = new ArrayList<>();
	}

	static final class FarmPlot {
		int slot;
		int type;
		int level = 1;
		long readyAt;
	}

	static final class MapInfo {
		int code;
		String title;
		int columns;
		int rows;
		int startX;
		int startY;
	}

	static final class Chara {
		int id;
		Account account;
		String name;
		byte body;
		byte[] looks = new byte[4];
		int equipLow;
		int equipHigh;
		byte level = 1;
		int hp = 100;
		int sp = 50;
		int exp;
		int gold = 1000;
		int mapId;
		byte x;
		byte y;
		String spouse = "";
		Guild guild;
		int version;
		int chatSeen;
		boolean online;
		long lastSeen;
		int battleId;
		int battleTarget;
		int battleTurn;
		final List<Item> bag = new ArrayList<>();
		final List<Item> storage = new ArrayList<>();
		final List<String> friends = new ArrayList<>();
		final List<String> enemies = new ArrayList<>();
		final List<FarmPlot> farm = new ArrayList<>();
	}

	final Map<String, Account> accounts = new LinkedHashMap<>();
	final Map<Integer, Chara> charas = new LinkedHashMap<>();
	final Map<Integer, Guild> guilds = new LinkedHashMap<>();
	final List<Mail> mails = new ArrayList<>();
	final List<ChatLine> chat = new ArrayList<>();
	final MapInfo town = new MapInfo();
	/** The shop's goods (World.parseItemReply's list), fixed. */
	final List<Item> shop = new ArrayList<>();

	private int nextUid = 1;
	private int nextCharaId = 10001;
	private int nextMailId = 1;
	private int nextChatSeq = 1;
	private int nextGuildId = 1;
	int nextBattleId = 1;

	State() {
		town.code = 1001;
		town.title = "Town";
		town.columns = 20;
		town.rows = 15;
		town.startX = 10;
		town.startY = 7;
		shop.add(new Item(1001, 29, 10, "Herb", "Restores 50 HP."));
		shop.add(new Item(1002, 29, 20, "Elixir", "Restores 30 SP."));
		shop.add(new Item(1003, 28, 5, "Bread", "A loaf of bread."));
		for (int k = 0; k < shop.size(); k++) {
			shop.get(k).slot = k;
		}
	}

	Account account(String name) {
		return name == null ? null : accounts.get(name.toLowerCase());
	}

	Account addAccount(String name, String password) {
		Account a = new Account();
		a.name = name;
		a.password = password == null ? "" : password;
		a.uid = "u" + nextUid++;
		accounts.put(name.toLowerCase(), a);
		return a;
	}

	Account accountByUid(String uid) {
		for (Account a : accounts.values()) {
			if (a.uid.equals(uid)) {
				return a;
			}
		}
		return null;
	}

	Chara chara(int id) {
		return charas.get(id);
	}

	Chara charaByName(String name) {
		for (Chara c : charas.values()) {
			if (c.name.equalsIgnoreCase(name)) {
				return c;
			}
		}
		return null;
	}

	Chara addChara(Account a, String name, byte[] looks) {
		Chara c = new Chara();
		c.id = nextCharaId++;
		c.account = a;
		c.name = name;
		if (looks != null && looks.length >= 4) {
			c.looks = looks.clone();
		}
		// The role request sends (gender, face, hair, job); the body byte packs bodyType (bit 7),
		// bodyVariant (bits 4-6) and bodyPart (bits 0-3), as Model.setBodyBits reads it.
		c.body = (byte) ((c.looks[0] & 1) << 7 | (c.looks[3] & 7) << 4 | (c.looks[1] & 15));
		c.mapId = town.code;
		c.x = (byte) town.startX;
		c.y = (byte) town.startY;
		Item herb = shop.get(0).copy();
		herb.slot = FIRST_BAG_SLOT;
		herb.count = 3;
		c.bag.add(herb);
		charas.put(c.id, c);
		a.roles.add(c);
		return c;
	}

	/** The characters on c's map that are online, c first. */
	List<Chara> onMap(Chara c) {
		List<Chara> list = new ArrayList<>();
		list.add(c);
		long now = System.currentTimeMillis();
		for (Chara o : charas.values()) {
			if (o != c && o.online && o.mapId == c.mapId && now - o.lastSeen < 60000L) {
				list.add(o);
			}
		}
		return list;
	}

	/** A chat line; its channel byte is the sender's bodyType << 1, as the client makes its own. */
	ChatLine say(Chara from, String text, int toId) {
		ChatLine line = new ChatLine();
		line.seq = nextChatSeq++;
		line.channel = (byte) (from == null ? 0 : (from.body >> 7 & 1) << 1);
		line.senderId = from == null ? 0 : from.id;
		line.sender = from == null ? "System" : from.name;
		line.text = text;
		line.toId = toId;
		chat.add(line);
		if (chat.size() > 200) {
			chat.remove(0);
		}
		return line;
	}

	/** The chat lines c has not seen yet (at most 20), marking them seen. */
	List<ChatLine> unseenChat(Chara c) {
		List<ChatLine> list = new ArrayList<>();
		for (ChatLine line : chat) {
			if (line.seq > c.chatSeen && (line.senderId != c.id || line.echo) && (line.toId == 0 || line.toId == c.id || line.senderId == c.id)
					&& (line.guild == null || line.guild == c.guild)) {
				list.add(line);
			}
		}
		if (!chat.isEmpty()) {
			c.chatSeen = chat.get(chat.size() - 1).seq;
		}
		while (list.size() > 20) {
			list.remove(0);
		}
		return list;
	}

	Mail sendMail(Chara from, String to, String title, String body) {
		Mail m = new Mail();
		m.id = nextMailId++;
		m.fromId = from == null ? 0 : from.id;
		m.from = from == null ? "System" : from.name;
		m.to = to;
		m.title = title;
		m.body = body;
		mails.add(m);
		return m;
	}

	List<Mail> mailFor(Chara c, boolean sent) {
		List<Mail> list = new ArrayList<>();
		for (Mail m : mails) {
			if (m.state != 4 && (sent ? m.fromId == c.id : c.name.equalsIgnoreCase(m.to))) {
				list.add(m);
			}
		}
		return list;
	}

	Mail mail(int id) {
		for (Mail m : mails) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	Guild addGuild(Chara leader, String name) {
		Guild g = new Guild();
		g.id = nextGuildId++;
		g.name = name;
		g.leader = leader.name;
		g.members.add(leader.name);
		guilds.put(g.id, g);
		leader.guild = g;
		return g;
	}

	/** The first free bag slot of c, or -1. */
	int freeBagSlot(Chara c) {
		int end = FIRST_BAG_SLOT + BAG_ROWS * 10;
		for (int slot = FIRST_BAG_SLOT; slot < end; slot++) {
			boolean used = false;
			for (Item it : c.bag) {
				if (it.slot == slot) {
					used = true;
				}
			}
			if (!used) {
				return slot;
			}
		}
		return -1;
	}
}

package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in game server: the replies of the in-game screens (mail, lists, shop, empire, farm,
 * rankings, help, missions, ...), each in the layout of the parser MainView.handlePacket calls for
 * its code. Requests it cannot serve get an error reply with a message.
 */
final class Screens {

	private Screens() {
	}

	static byte[] reply(State st, GameServer.Request r, int code) {
		State.Chara c = Play.player(st, r);
		if (c == null) {
			return Packet.error(15, "Please log in again.");
		}
		switch (code) {
		case 20: return mailList(st, r, c);
		case 21: return mailSend(st, r, c);
		case 22: return mailAction(st, r, c);
		case 25: return new Packet(25).s(0).bytes(); // World.parseWorldWars(p, v): no wars
		case 26: return Social.worldWars(st);
		case 27: return Social.warCountries(st, r);
		case 28: return subPassword(r, c);
		case 38: return Town.promotion(st, r, c);
		case 40: return relations(st, r, c);
		case 41: return playerInfo(st, r);
		case 42: return storage(r, c);
		case 43: return playerDetail(st, r, c);
		case 44: return Hero.petStats(r, c);
		case 45: case 46: return Mercenary.reply(st, r, c, code);
		case 47: return matches(st);
		case 48: return joinMatch(st, r, c);
		case 49: return new Packet(49).s(0).i(0).i(20).bytes(); // parseItemList: farm store, empty
		case 50: return Social.homes(st, r, c);
		case 51: return building(r, c);
		case 53: return almanac(st, r, c);
		case 58: return Packet.error(58, "Payment is not available.");
		case 73: return topList(st, r);
		case 76: if (r.num("shop", 0) == Hero.ALCHEMIST) return Hero.recipes(st, code, Hero.RECIPES);
		case 108: if (r.num("shop", 0) == Hero.SMITHY) return Hero.recipes(st, code, Hero.SMITH_RECIPES);
			return new Packet(code).i(0).b(0).b(0).bytes(); // parseComposeList: nothing
		case 77: return openStall(r, c);
		case 80: return shop(st, r, c);
		case 81: return itemInfo(st, r, c);
		case 83: return country(st, r, c);
		case 84: return countries(st, r, c);
		case 85: return members(st, r);
		case 87: return payOptions(r);
		case 88: return Social.war(st, r, c);
		case 89: return new Packet(89).s(0).utf("There is no gift for you now.").bytes(); // parseErrorText
		case 90: return Town.worldMap(st, r);
		case 91: return activities(r);
		case 92: return r.num("type", 0) == 2 || r.num("type", 0) == 1 ? Market.placeOrder(st, r, c)
				: new Packet(92).s(0).utf("Done.").b(r.num("type", 0)).s(0).bytes(); // parseControlList
		case 93: return Market.listings(st, r, c);
		case 94: return Market.orderAction(st, r, c);
		case 95: return Market.orders(st, r, c);
		case 96: return help(r);
		case 103: return Town.dailyMissions(r, c);
		case 105: return farm(st, r, c);
		case 107: return Hero.achievements(r, c);
		case 116: return Packet.error(116, "The payment was not completed.");
		case 118: return arena(st, r, c);
		case 122: if (r.num("type", 0) == 10) return Town.claimReward(st, c);
			return new Packet(122).s(0).s(r.num("type", 0)).bytes(); // parseUrlAction
		case 123: return route(st, r);
		default:
			// codes with no reply case in the client: the action error reply (World.parseRoomUpdate)
			return Packet.error(15, "This is not available (request " + code + ").");
		}
	}

	/**
	 * r=53 (monster almanac: type = kind 1-6, page, psize; a monster's id as type challenges it),
	 * read by World.applyMonsterAlmanac: i16 status, i8, i8 beaten, i8 total of the kind, i32 n, n x
	 * (i16 id, UTF name, i16 level, UTF image, i16 attack, i8 speed, i32 hp, i8 rarity, i32 exp,
	 * i32 gold, UTF text, 4 x i8 resistances, the monster as World.readPlayers2 reads it, skills
	 * i8 0); a challenge by World.parseAlmanacDetail: i16 status (< 0: UTF message), the fight's
	 * controls (i16 byte count, compacted).
	 */
	static byte[] almanac(State st, GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		if (type > 6) {
			if (!c.beaten.contains(type)) {
				return Packet.error(53, "Beat this monster in the wild first.");
			}
			// the fight with the pack of the town's wolf, which holds every monster of the almanac: its
			// battle event (type 50, kind 2) on the player, in a heartbeat's compacted control packet,
			// as the wolf's attack (Play.heartbeat); the client takes it from the wolf on its map
			if (c.mapId != st.wolf.mapId) {
				return Packet.error(53, "Challenge it in the town, where its pack roams.");
			}
			c.fighting = true;
			return new Packet(53).s(0).s(13).b(12).i(st.wolf.id).b(50).i(c.id).b(2).s(st.groups.get(0).id).bytes();
		}
		List<State.Monster> kind = new ArrayList<>();
		int beaten = 0;
		for (State.Monster m : st.monsters) {
			if (m.kind == type) {
				kind.add(m);
				beaten += c.beaten.contains(m.id) ? 1 : 0;
			}
		}
		int from = Math.min(kind.size(), Math.max(0, r.num("page", 0)) * Math.max(1, r.num("psize", 20)));
		List<State.Monster> page = kind.subList(from, Math.min(kind.size(), from + Math.max(1, r.num("psize", 20))));
		Packet p = new Packet(53).s(0).b(0).b(beaten).b(kind.size()).i(page.size());
		for (State.Monster m : page) {
			p.s(m.id).utf(m.name).s(m.level).utf("").s(m.attack).b(m.agility).i(m.hp).b(1).i(m.level * 10).i(m.level * 20)
					.utf(m.description).b(0).b(0).b(0).b(0);
			Play.monsters(p, java.util.Collections.singletonList(m));
			p.b(0);
		}
		return p.bytes();
	}

	/**
	 * r=118 (arena; no type: the arena page, also asked by its shop button, whose type 99
	 * World.buildStoreRequest leaves out; type 1 join, type 2 the fighters to challenge), read by
	 * World.parseArenaResponse: i16 status (!= 0: UTF message), i8 action, bool joined, i32
	 * points, UTF notice, the player's own entries (readArenaPlayers), the action's part, i32 the
	 * experience of the last fight. Action 4 (not joined, or type 4 the top list tab) lists the
	 * best fighters, action 1 says joined, action 2 lists the fighters with the player's own entry
	 * first, action 3 (type 3) the player's fights, action 8 (type 8, a record row's replay) the
	 * recorded fight bid to watch, action 5 (type 5, the settings tab and a skill put in a slot)
	 * and 7 (type 7, sync) the skills of the eight arena slots, action 9 (type 9) an entry. Type 10
	 * (sort 1 a challenge more, sort 2 the cool-down cleared) pays its bronze and shows the page
	 * anew (action 2).
	 */
	static byte[] arena(State st, GameServer.Request r, State.Chara c) {
		int type = r.num("type", 0);
		boolean joined = st.arena.contains(c);
		if (type == 1) {
			if (joined) {
				return Packet.error(118, "You are in the arena already.");
			}
			st.arena.add(c);
			return arenaHead(new Packet(118), 1, true, null, 0).i(0).bytes();
		}
		if (type > 10 || type != 0 && !joined) {
			return Packet.error(118, "Join the arena first.");
		}
		if (type == 5 || type == 7) {
			// the skill sid (-1 none) put in slot spos (the settings tab: none); i32 x 8 the slots
			int pos = r.num("spos", -1);
			if (type == 5 && pos >= 0 && pos < 8) {
				c.arenaSlots[pos] = Math.max(0, r.num("sid", 0));
			}
			Packet p = arenaHead(new Packet(118), type, true, c, st.arena.indexOf(c) + 1);
			for (int sid : c.arenaSlots) {
				p.i(sid);
			}
			return p.i(0).bytes();
		}
		if (type == 9) {
			return arenaEntry(st, c, r.num("sort", 1) == 2 ? r.num("tpos", 0) : st.arena.indexOf(c) + 1);
		}
		if (type == 10) {
			String refused = arenaPay(st, c, r.num("sort", 0) == 1);
			if (refused != null) {
				return Packet.error(118, refused);
			}
		}
		if (type == 6) {
			return arenaFight(st, c, r.num("tpos", 0));
		}
		if (type == 8) {
			for (State.ArenaFight f : c.arenaFights) {
				if (f.id == r.num("bid", 0)) {
					return fight(c, f, 8);
				}
			}
			return Packet.error(118, "That fight is not in your record.");
		}
		if (type == 3) {
			// the fights c had (parseArenaResponse's action 3): i32 battle id, i8 result for c (1 won, 2
			// lost), i64 time, UTF the challenger, UTF the one challenged
			Packet p = arenaHead(new Packet(118), 3, true, c, st.arena.indexOf(c) + 1).s(c.arenaFights.size());
			for (State.ArenaFight f : c.arenaFights) {
				p.i(f.id).b(f.winner == c ? 1 : 2).l(f.time).utf(f.attacker.name).utf(f.defender.name);
			}
			return p.i(0).bytes();
		}
		Packet p = arenaHead(new Packet(118), joined && type != 4 ? 2 : 4, joined, joined ? c : null, st.arena.indexOf(c) + 1);
		p.s(st.arena.size());
		for (int k = 0; k < st.arena.size(); k++) {
			State.Chara f = st.arena.get(k);
			p.i(f.id).utf(f.name).i(100 - 10 * k).b(f.level).b(k + 1);
		}
		return p.i(0).bytes();
	}

	/** A challenge more, up to the most (ArenaView greys its add button at 10), and clearing the cool-down: their bronze. */
	static final int ARENA_TIMES = 10, ADD_COST = 20, CLEAN_COST = 10;
	/** The cool-down after a challenge (ms). */
	static final long COOL_DOWN = 300000L;

	/** Type 10: a challenge more (add) or the cool-down cleared, paid in bronze; the reason when refused. */
	static String arenaPay(State st, State.Chara c, boolean add) {
		if (add ? c.arenaTimes >= ARENA_TIMES : c.arenaReadyAt <= System.currentTimeMillis()) {
			return add ? "You have the most arena challenges already." : "You have no cool-down to clear.";
		}
		int cost = add ? ADD_COST : CLEAN_COST;
		if (c.gold < cost) {
			return "You have too little money.";
		}
		c.gold -= cost;
		if (add) {
			c.arenaTimes++;
		} else {
			c.arenaReadyAt = 0;
		}
		Social.refresh(st, c); // the client reads its money anew
		return null;
	}

	/**
	 * r=118 type 9: the entry of the fighter ranked rank (the equip button: the player's own),
	 * action 9 (World.parseArenaResponse): i16 n, n x (i8, i16, Model.read mask 3, i32 honour, i8
	 * challenges left, i32 score, UTF empire, i32 wins, i32 losses, items: readItemVector).
	 */
	static byte[] arenaEntry(State st, State.Chara c, int rank) {
		if (rank < 1 || rank > st.arena.size()) {
			return Packet.error(118, "There is no one at that rank.");
		}
		State.Chara f = st.arena.get(rank - 1);
		int wins = 0;
		for (State.ArenaFight fight : f.arenaFights) {
			wins += fight.winner == f ? 1 : 0;
		}
		Packet p = arenaHead(new Packet(118), 9, true, c, st.arena.indexOf(c) + 1).s(1).b(0).s(0).model(f, 3).i(0).b(f.arenaTimes)
				.i(110 - 10 * rank).utf(f.guild == null ? "" : f.guild.name).i(wins).i(f.arenaFights.size() - wins).b(f.bag.size());
		for (State.Item it : f.bag) {
			p.item(it);
		}
		return p.i(0).bytes();
	}

	/**
	 * r=118 type 6 (challenge the fighter ranked tpos): action 6, the fight to watch (World.
	 * parseArenaResponse): i32, i8 arena kind, i16 n fighters (World.readPlayer: the player in slot
	 * 10, the one challenged in slot 0), i16 n controls of 12 bytes (a battle event, type 50 kind
	 * 2, on the player: the client watches the fight, mode 28), i8 n turns (World.actionGroups,
	 * readControlList each), i32 experience. The challenged one hits first, then falls to the
	 * player's blow. Each challenge takes one of the player's arena challenges (none left: refused).
	 */
	static byte[] arenaFight(State st, State.Chara c, int rank) {
		if (rank < 1 || rank > st.arena.size() || st.arena.get(rank - 1) == c) {
			return Packet.error(118, "There is no one to challenge at that rank.");
		}
		if (c.arenaTimes == 0) {
			return Packet.error(118, "You have no arena challenges left.");
		}
		if (c.arenaReadyAt > System.currentTimeMillis()) {
			return Packet.error(118, "Wait for the cool-down to end.");
		}
		State.Chara foe = st.arena.get(rank - 1);
		// the challenge is counted, starts the cool-down and the fight goes to both fighters' records
		c.arenaTimes--;
		c.arenaReadyAt = System.currentTimeMillis() + COOL_DOWN;
		State.ArenaFight fight = new State.ArenaFight();
		fight.id = st.nextBattleId++;
		fight.attacker = c;
		fight.defender = foe;
		fight.winner = c;
		c.arenaFights.add(0, fight);
		foe.arenaFights.add(0, fight);
		return fight(c, fight, 6);
	}

	/**
	 * The arena fight f for c to watch (action 6 as it is fought, 8 replayed from the record): the
	 * challenger in slot 10, the one challenged in slot 0, the battle event on c; the one
	 * challenged hits first, then falls to the challenger's blow (the challenger won, as recorded).
	 */
	static byte[] fight(State.Chara c, State.ArenaFight f, int action) {
		Packet p = arenaHead(new Packet(118), action, true, null, 0).i(0).b(1).s(2);
		Play.battler(p, f.attacker, 10);
		Play.battler(p, f.defender, 0);
		p.s(1).b(50).i(c.id).i(0).b(2).s(0);
		p.b(2);
		blow(p, 0, 10, 30, false);
		blow(p, 10, 0, f.defender.hp, true);
		return p.i(0).bytes();
	}

	/**
	 * One turn of a watched fight (readControlList: i16 n, n controls of 12 bytes, n UTF texts):
	 * the attack (type 70: attacker's slot, target slot, flag 1 an attack, one effect) and its
	 * effect (type 71: the target's slot, flag 11 a hit, bit 7 when it falls, the HP change).
	 */
	static void blow(Packet p, int from, int to, int damage, boolean falls) {
		p.s(2);
		p.b(70).b(from).b(to).b(1).b(1).s(0).s(0).s(0).b(0);
		p.b(71).b(0).b(to).b(falls ? 0x8b : 11).b(0).s(-damage).s(0).b(0).b(0).b(0);
		p.utf("").utf("");
	}

	/**
	 * The arena reply's head: status 0, action, joined, points, notice and the own entry (World.
	 * readArenaPlayers: i16 n, n x (i32 rank, UTF name, i16 level, i32 shown rank, i32 wins, i32
	 * losses, i32 score, i8 job, i32 guild, 7 x i16 looks, i32 streak, i8 fights left, i8 online,
	 * i8 pinned, i32 server, i64 cool-down ms, i8 order, i32 season score, skills i8 0, i8 0 no
	 * pet)).
	 */
	static Packet arenaHead(Packet p, int action, boolean joined, State.Chara own, int rank) {
		p.s(0).b(action).bool(joined).i(0).utf("Win fights to climb the ranks.");
		if (own == null) {
			return p.s(0);
		}
		p.s(1).i(rank).utf(own.name).s(own.level).i(rank).i(0).i(0).i(0).b(1).i(0);
		p.s(0).s(0).s(0).s(0).s(0).s(0).s(0).i(0).b(own.arenaTimes).b(1).b(0).i(1).l(Math.max(0L, own.arenaReadyAt - System.currentTimeMillis()))
				.b(0).i(0).b(0).b(0);
		return p;
	}

	/** World.parseTextReply: i8 result, then the text as raw UTF-8 up to the end. */
	static byte[] textReply(int code, String text) {
		return new Packet(code).b(0).raw(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)).bytes();
	}

	/** The mail home page's entries (MailHomePageView rows 3-10: headers at 0 and 5, the boxes' mail types). */
	private static final String[] MAIL_BOXES = { "Mail boxes", "System mail", "Sent mail", "Mail from players", "Unread sent mail",
			"Attachments", "Attachments received", "Attachments sent" };
	private static final int[] MAIL_TYPES = { 0, 2, 1, 3, 4, 0, 7, 6 };

	/** Whether mail m belongs in c's box of the given type (MainView.handleMailMenu's mailType). */
	static boolean inBox(State.Mail m, State.Chara c, int type) {
		boolean sent = m.fromId == c.id;
		boolean received = c.name.equalsIgnoreCase(m.to);
		switch (type) {
		case 1: return sent;
		case 2: return received && m.fromId == 0;
		case 3: return received && m.fromId != 0;
		case 4: return sent && m.state == 1 && !m.read;
		case 6: return sent && (m.money > 0 || m.item != null);
		case 7: return received && (m.money > 0 || m.item != null);
		default: return false;
		}
	}

	/**
	 * r=20: type 100 is the home page (World.parseMailHome: i16 status, i8 n, n x (UTF name, i16
	 * unread, i32 contact id; -1 a fixed entry)): the mail boxes in MailHomePageView's row order;
	 * other types a mail box (World.parseListReply: i16 status, i8 n, n x (Mail.read: i32 id, UTF
	 * type, i8 state (0 unread, 1 read, 2 taken, 3 rejected), i8 style, i32 sender id, UTF sender, i32
	 * receiver id, UTF receiver, UTF title, i64 time, i32 x3 charges, i32 x3 attached money, i32
	 * item count; i8 1 and the attached item (World.readItem) or i8 0; i8 content flag 1, UTF content)).
	 */
	static byte[] mailList(State st, GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		if (type == 100) {
			Packet p = new Packet(20).s(0).b(MAIL_BOXES.length);
			for (int k = 0; k < MAIL_BOXES.length; k++) {
				int unread = 0;
				for (State.Mail m : st.mails) {
					if (m.state == 1 && !m.read && MAIL_TYPES[k] != 0 && MAIL_TYPES[k] != 1 && MAIL_TYPES[k] != 4 && MAIL_TYPES[k] != 6
							&& inBox(m, c, MAIL_TYPES[k])) {
						unread++;
					}
				}
				p.utf(MAIL_BOXES[k]).s(unread).i(-1);
			}
			return p.bytes();
		}
		List<State.Mail> list = new ArrayList<>();
		for (State.Mail m : st.mails) {
			if (m.state != 4 && inBox(m, c, type)) {
				list.add(m);
			}
		}
		int page = Math.max(0, r.num("page", 0));
		int from = Math.min(list.size(), page * 10);
		int n = Math.min(list.size() - from, 10);
		Packet p = new Packet(20).s(0).b(n);
		for (int k = from; k < from + n; k++) {
			State.Mail m = list.get(k);
			State.Chara to = st.charaByName(m.to);
			p.i(m.id).utf(m.type).b(m.state == 1 ? m.read ? 1 : 0 : m.state).b(0).i(m.fromId).utf(m.from).i(to == null ? 9999 : to.id).utf(m.to);
			p.utf(m.title).l(m.time).i(m.charge).i(m.chargeSilver).i(0).i(m.money).i(0).i(0).i(m.item == null ? 0 : m.item.count);
			p.bool(m.item != null);
			if (m.item != null) {
				p.item(m.item);
			}
			p.b(1).utf(m.body);
		}
		return p.bytes();
	}

	/**
	 * r=21 (send mail; msg is hex UTF-8 of Mail.getMessage: "receiver id\nreceiver\ntitle\ncontent",
	 * att Mail.getAttachment: "money1,money2,money3,item slot,count,charge1,charge2,charge3"), read by
	 * World.parseControlReply: i16 status (< 0: UTF message), i16 control count, the controls (the
	 * bronze sent, type 12 on attribute 15; the item sent, type 14 kind 9 on its bag slot). A mail with
	 * money while the account's sub-password is on and not given gets reply 100 (the client asks
	 * for the sub-password). A receiver who is no player is the GM.
	 */
	static byte[] mailSend(State st, GameServer.Request r, State.Chara c) {
		String[] parts = r.text("msg").split("\n", 4);
		String to = parts.length > 1 ? parts[1].trim() : "";
		String title = parts.length > 2 ? parts[2].trim() : "";
		String body = parts.length > 3 ? parts[3].trim() : "";
		String[] att = r.str("att").split(",");
		int money = 0;
		int charge = 0;
		int chargeSilver = 0;
		int count = 0;
		State.Item have = null;
		try {
			have = Hero.itemAt(c, Integer.parseInt(att[3].trim()));
			count = Integer.parseInt(att[4].trim());
		} catch (Exception e) {
			// no item sent
		}
		try {
			money = Math.max(0, Integer.parseInt(att[0].trim()));
			charge = Math.max(0, Integer.parseInt(att[5].trim()));
			chargeSilver = Math.max(0, Integer.parseInt(att[6].trim()));
		} catch (Exception e) {
			// no money sent or charged
		}
		if (money > 0 && c.account.subPasswordOn && !c.account.subPasswordGiven) {
			return new Packet(100).bytes();
		}
		if (money > c.gold) {
			return Packet.error(21, "You do not have that much money.");
		}
		if (have != null && (have.slot < State.FIRST_BAG_SLOT || count <= 0 || count > have.count)) {
			return Packet.error(21, "You do not have that many " + have.name + ".");
		}
		State.Chara target = st.charaByName(to);
		if (target == c) {
			return Packet.error(21, "You cannot send mail to yourself.");
		}
		if (target != null && Play.contains(target.enemies, c.name)) {
			return Packet.error(21, to + " does not accept your mail.");
		}
		State.Mail m = st.sendMail(c, target == null ? "GM" : target.name, title.isEmpty() ? "(no title)" : title, body);
		m.money = money;
		m.charge = charge;
		m.chargeSilver = chargeSilver;
		c.gold -= money;
		java.io.ByteArrayOutputStream controls = new java.io.ByteArrayOutputStream();
		if (money > 0) {
			controls.writeBytes(Packet.money(c.id, -money, 15));
		}
		if (have != null) {
			m.item = have.copy();
			m.item.count = count;
			have.count -= count;
			if (have.count == 0) {
				c.bag.remove(have);
			}
			controls.writeBytes(new Packet(14).i(c.id).i(have.id).b(9).b(-count).b(have.slot).bytes());
		}
		return new Packet(21).s(0).s(controls.size() / 12).raw(controls.toByteArray()).bytes();
	}

	/**
	 * r=22 (op 2 take, 3 reject, 4 delete), read by World.parseMailActionReply: i16 status (< 0:
	 * UTF message), i32 mail id, i8 action, i16 control count, the controls (type 12: what taking
	 * the mail changes of the receiver's bronze and silver, attributes 15 and 16; type 14 kind 1 its
	 * item into the bag, as PlayerBag.obtainItem places it), i8 1 and the item (World.registerItem)
	 * or i8 0. Taking a mail with charges pays them to its sender.
	 */
	static byte[] mailAction(State st, GameServer.Request r, State.Chara c) {
		State.Mail m = st.mail(r.num("id", 0));
		int op = r.num("op", 0);
		if (m == null || !(c.name.equalsIgnoreCase(m.to) || m.fromId == c.id)) {
			return Packet.error(22, "The mail is gone.");
		}
		java.io.ByteArrayOutputStream controls = new java.io.ByteArrayOutputStream();
		State.Item got = null;
		State.Chara from = st.chara(m.fromId);
		State.Chara gets = op == 2 ? c : from; // a rejected mail's money and item go back to its sender
		if ((op == 2 || op == 3 && from != null) && m.state == 1 && c.name.equalsIgnoreCase(m.to)) {
			if (op == 2 && (c.gold < m.charge || c.silver < m.chargeSilver)) {
				return Packet.error(22, "You cannot pay what the mail charges.");
			}
			if (m.item != null && Hero.slotFor(gets, m.item, State.FIRST_BAG_SLOT) < 0) {
				return Packet.error(22, gets == c ? "Your bag is full." : "The sender's bag is full.");
			}
			if (op == 3) {
				from.gold += m.money;
			} else {
				c.gold += m.money - m.charge; // taking the mail takes its money and pays its charges
				c.silver -= m.chargeSilver;
				if (from != null) {
					from.gold += m.charge;
					from.silver += m.chargeSilver;
				}
				if (m.money != m.charge) {
					controls.writeBytes(Packet.money(c.id, m.money - m.charge, 15));
				}
				if (m.chargeSilver > 0) {
					controls.writeBytes(Packet.money(c.id, -m.chargeSilver, 16));
				}
			}
			if (m.item != null) {
				State.Item it = m.item.copy();
				it.slot = Hero.slotFor(gets, it, State.FIRST_BAG_SLOT);
				Hero.put(gets, gets.bag, it, it.slot);
				if (gets == c) {
					got = it;
					controls.writeBytes(new Packet(14).i(c.id).i(got.id).b(1).b(got.count).b(0).bytes());
				}
			}
		}
		if (op >= 2 && op <= 4) {
			m.state = op;
		}
		Packet p = new Packet(22).s(0).i(m.id).b(op).s(controls.size() / 12).raw(controls.toByteArray()).bool(got != null);
		return (got == null ? p : p.item(got)).bytes();
	}

	/**
	 * r=28 (sub-password: type 1 issue one, 2 check pwd, 3 turn on, 4 turn off), read by
	 * World.parseErrorCode: i16 status, UTF text (for type 1 the password), i8 state (the type).
	 */
	static byte[] subPassword(GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		State.Account a = c.account;
		if (type == 1) {
			if (!r.str("pwd").isEmpty()) {
				a.subPassword = r.str("pwd"); // the player's own (the settings page), sent back
			} else if (a.subPassword.isEmpty()) {
				a.subPassword = String.valueOf(100000 + (c.id * 7919) % 900000);
			}
			return new Packet(28).s(0).utf(a.subPassword).b(1).bytes();
		}
		if (type == 2 && !a.subPassword.equals(r.str("pwd"))) {
			return Packet.error(28, "Wrong sub-password.");
		}
		a.subPasswordGiven |= type == 2;
		a.subPasswordOn = type == 3 || (type != 4 && a.subPasswordOn);
		String text = type == 2 ? "Sub-password accepted." : type == 3 ? "Sub-password on." : "Sub-password off.";
		return new Packet(28).s(0).utf(text).b(type).bytes();
	}

	/**
	 * r=40 (type 1 friends, 2 blacklist, 7 the player search, others the players nearby), read by
	 * World.parseModelReply: i16 status, i16 n, n x (Model.read mask 3, i8 state flags (1 online),
	 * i8 relation (the friend menu's extra option: 0 none, 1 master, 2 apprentice)).
	 */
	static byte[] relations(State st, GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		List<State.Chara> list;
		if (type == 1) {
			list = Play.byNames(st, c.friends);
		} else if (type == 2) {
			list = Play.byNames(st, c.enemies);
		} else if (type == 7) {
			// the player search (its filter f is not applied): every other character
			list = new ArrayList<>(st.charas.values());
			list.remove(c);
		} else {
			list = st.onMap(c);
			list.remove(c);
		}
		Packet p = new Packet(40).s(0).s(list.size());
		for (State.Chara o : list) {
			// flag 1: online; in the nearby list (type 16, the alliance menu) a partner already
			p.model(o, 3).b(type == 16 ? (o.spouse.isEmpty() ? 0 : 1) : o.online ? 1 : 0).b(0);
		}
		return p.bytes();
	}

	/**
	 * r=41 (player tid), read by World.parseLocalPlayer: i16 status, Model.read mask 3, i32 sin,
	 * i8 rank, i32 reputation, UTF spouse, i32 honour, i32 fame, items (readItemVector: i8 n).
	 */
	static byte[] playerInfo(State st, GameServer.Request r) {
		State.Chara t = st.chara(r.num("tid", 0));
		if (t == null) {
			return Packet.error(41, "That player is not online.");
		}
		Packet p = new Packet(41).s(0).model(t, 3).i(0).b(0).i(0).utf(t.spouse).i(0).i(0);
		p.b(t.bag.size());
		for (State.Item it : t.bag) {
			p.item(it);
		}
		return p.bytes();
	}

	/**
	 * r=42 (storage page store), read by World.readItemList: i16 status, i8 page, i8 n, n items (the
	 * client keeps those in slots from 50 up).
	 */
	static byte[] storage(GameServer.Request r, State.Chara c) {
		int page = r.num("store", 0);
		List<State.Item> list = new ArrayList<>();
		for (State.Item it : c.storage) {
			if (Math.min(3, (it.slot - 50) / 30) == page) { // page 3, the farm store, has 50 slots
				list.add(it);
			}
		}
		Packet p = new Packet(42).s(0).b(page).b(list.size());
		for (State.Item it : list) {
			p.item(it);
		}
		return p.bytes();
	}

	/**
	 * The farm store's type-39 control (StoreItemClickListener on FarmStoreView 154, record bytes:
	 * kind, page, i16 slot, i16 count): kind 5 puts count of the farm item (kind 35) of bag slot
	 * into the store, kind 6 takes the stored item of that slot back into the bag; each
	 * goes on a stack of its like (at most 99), else into the first free slot, as Control.execute
	 * moves it on the client (PlayerBag.findStorageSlot, findBagSlot).
	 */
	static void store(State st, State.Chara c, byte[] d, int pos) {
		boolean in = d[pos + 1] == 5;
		int slot = (d[pos + 3] & 0xff) << 8 | (d[pos + 4] & 0xff);
		List<State.Item> from = in ? c.bag : c.storage;
		List<State.Item> into = in ? c.storage : c.bag;
		State.Item it = null;
		for (State.Item o : from) {
			it = o.slot == slot ? o : it;
		}
		if (d[pos] != 39 || (!in && d[pos + 1] != 6) || it == null || (in && it.kind != 35)) {
			return;
		}
		int count = Math.min(it.count, (d[pos + 5] & 0xff) << 8 | (d[pos + 6] & 0xff));
		// the farm store's slots (page 3: 140-189; the record's page byte is what Control.execute
		// made of its move's result), or the bag's
		int first = in ? 140 : State.FIRST_BAG_SLOT;
		int end = in ? 190 : first + State.BAG_ROWS * 10;
		State.Item stack = null;
		for (int k = end - 1; k >= first; k--) {
			State.Item o = null;
			for (State.Item x : into) {
				o = x.slot == k ? x : o;
			}
			if (o == null && (stack == null || stack.count == 0)) {
				stack = it.copy();
				stack.slot = k;
				stack.count = 0;
			} else if (o != null && o.id == it.id && o.count + count <= 99) {
				stack = o;
			}
		}
		if (stack == null) {
			return;
		}
		if (stack.count == 0) {
			into.add(stack);
		}
		stack.count += count;
		it.count -= count;
		from.removeIf(o -> o.count <= 0);
	}

	/**
	 * r=43 (detail of player tid), read by World.readPlayerInfo: i16 status (< 0: UTF message),
	 * then World.readModel's full record (id > 0, UTF name, i8 x2 looks, i8 race, i8 category,
	 * UTF nickname, i32 exp, i32 next, i16 x2, i8 class, i32 x3, i16 x6 base stats, i8 x6, i16 x7,
	 * i32 x6, UTF x3 info lines, i8 x2, i32 hp, i16 sp, i16 x4 skill slots, skills (i8 0)). With
	 * petid and tid -1 the pet of the card (Item.getColorCode) in a bag, on consignment or in a mail, as
	 * Hero.pet writes it.
	 */
	static byte[] playerDetail(State st, GameServer.Request r, State.Chara c) {
		if (r.num("tid", 0) == -1) {
			List<State.Item> cards = new ArrayList<>();
			for (State.Chara o : st.charas.values()) {
				cards.addAll(o.bag);
			}
			for (State.Listing l : st.listings) {
				cards.add(l.item);
			}
			for (State.Mail m : st.mails) {
				cards.add(m.item);
			}
			for (State.Item it : cards) {
				if (it != null && it.kind == 27 && it.pet << 16 == r.num("petid", 0)) {
					Packet p = new Packet(43).s(0);
					Hero.pet(p, it);
					return p.bytes();
				}
			}
			return Packet.error(43, "That pet is gone.");
		}
		State.Chara t = st.chara(r.num("tid", c.id));
		if (t == null) {
			t = c;
		}
		Packet p = new Packet(43).s(0);
		p.i(t.id).utf(t.name).b(0).b(0).b(t.looks[0]).b(0).utf("").i(t.exp).i(100).s(0).s(0).b(0);
		p.i(0).i(10).i(12);
		p.stats(5);
		p.utf("Level " + t.level).utf(t.guild == null ? "" : t.guild.name).utf("");
		p.b(0).b(0).i(t.hp).s(t.sp);
		p.s(0).s(0).s(0).s(0);
		p.b(0);
		return p.bytes();
	}

	/**
	 * r=47, read by World.parseMatches: i16 status, i8 n, n x (i32 id, i8 kind, UTF name, i16 min
	 * and max level, i32 x 3 money rewards, i32 experience, 3 x (UTF item, i16 count, i32 item id;
	 * no id after the third), i8 level, UTF text, i32 turns).
	 */
	static byte[] matches(State st) {
		Packet p = new Packet(47).s(0).b(st.matches.size());
		for (State.Match m : st.matches) {
			p.i(m.id).b(1).utf(m.name).s(m.minLevel).s(m.maxLevel).i(100).i(50).i(20).i(100);
			p.utf("Herb").s(3).i(1001).utf("Elixir").s(1).i(1002).utf("Bread").s(1);
			p.b(1).utf("Fight the other players of levels " + m.minLevel + " to " + m.maxLevel + ".").i(10);
		}
		return p.bytes();
	}

	/**
	 * r=48 (join the match mid), read by World.parseIntPairs: i16 status (< 0: UTF message), i8
	 * entrants, i8 n, n x (i32 id, UTF name, i32 level, UTF note): the match report, its entrants.
	 */
	static byte[] joinMatch(State st, GameServer.Request r, State.Chara c) {
		State.Match m = null;
		for (State.Match k : st.matches) {
			if (k.id == r.num("mid", 0)) {
				m = k;
			}
		}
		if (m == null) {
			return Packet.error(48, "There is no such match.");
		}
		if (c.level < m.minLevel || c.level > m.maxLevel) {
			return Packet.error(48, m.name + " is for levels " + m.minLevel + " to " + m.maxLevel + ".");
		}
		if (!m.entrants.contains(c)) {
			m.entrants.add(c);
		}
		Packet p = new Packet(48).s(0).b(m.entrants.size()).b(m.entrants.size());
		for (State.Chara e : m.entrants) {
			p.i(e.id).utf(e.name).i(e.level).utf(e == c ? "Joined" : "Waiting");
		}
		return p.bytes();
	}

	/**
	 * r=51, read by World.loadHomeBuilding: i16 status, i16 id, i8 type, i8 level, i32 owner, i32
	 * map, UTF name, i32 progress, i32 max, i32 income, i32 cost, i32 time left.
	 */
	static byte[] building(GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		return new Packet(51).s(0).s(type).b(type).b(1).i(c.id).i(c.mapId).utf("Cottage")
				.i(0).i(100).i(10).i(50).i(0).bytes();
	}

	/**
	 * r=73 (top list of type 1 players, 2 with a score text, 3 with their empire), read by
	 * World.parseTopList: i16 status, i8 type, i8 sort, i16 own rank, (type 2: i16 n + n x (i32,
	 * UTF)), i16 n, n records (i32 id, the score: i32, or for type 2 with a sort its text; i32 the
	 * rank, which the first column shows; UTF name, i8 profession; type 3 the empire). Every list
	 * ranks all characters by the score its column shows (their experience), the highest first.
	 */
	static byte[] topList(State st, GameServer.Request r) {
		int type = Math.max(1, Math.min(3, r.num("type", 1)));
		int sort = r.num("sort", 0);
		List<State.Chara> all = new ArrayList<>(st.charas.values());
		all.sort((a, b) -> b.exp - a.exp);
		int me = all.indexOf(st.chara(r.num("pid", 0))) + 1;
		Packet p = new Packet(73).s(0).b(type).b(sort).s(me);
		if (type == 2) {
			p.s(0);
		}
		int n = Math.min(all.size(), 20);
		p.s(n);
		for (int k = 0; k < n; k++) {
			State.Chara o = all.get(k);
			p.i(o.id);
			if (type == 2 && sort != 0) {
				p.utf(String.valueOf(o.exp));
			} else {
				p.i(o.exp);
			}
			p.i(k + 1).utf(o.name).b(0);
			if (type == 3) {
				p.i(o.guild == null ? 0 : o.guild.id).utf(o.guild == null ? "" : o.guild.name);
			}
		}
		return p.bytes();
	}

	/**
	 * r=80 (shop), read by World.parseItemReply: i32 owner id (the shop), i8 mode, u8 n, n x (item,
	 * i32 bronze, i32 silver, i32 gold price; ShopView checks them against the player's money).
	 * Each of the main shop's tabs has its own goods (State.goods).
	 */
	static byte[] shop(State st, GameServer.Request r, State.Chara c) {
		if (r.num("shop", 0) == Hero.SKILL_MASTER) {
			return Hero.skillMaster(c); // the skill master answers with his skills
		}
		c.shop = r.num("shop", 1);
		State.Chara keeper = st.chara(c.shop);
		if (keeper != null) {
			// a player's stall: its items at their bag slots, with the three prices set on it
			if (keeper.stall.isEmpty()) {
				return new Packet(80).i(-1).utf(keeper.name + " has no stall open.").bytes();
			}
			Packet p = new Packet(80).i(keeper.id).b(0).b(keeper.stall.size());
			for (State.Item it : keeper.stall) {
				p.item(it).i(it.price).i(it.price2).i(it.price3);
			}
			return p.bytes();
		}
		List<State.Item> goods = st.goods(c.shop);
		Packet p = new Packet(80).i(c.shop).b(0).b(goods.size());
		for (State.Item it : goods) {
			p.item(it).i(it.price).i(0).i(0);
		}
		return p.bytes();
	}

	/**
	 * r=77 (open a stall; sl is hex of 12-byte records from World.encodePacket: i8 bag slot, i8
	 * count, i16 x3 prices, i32 item id), read by World.parseBagUpdate: i16 status (< 0: UTF
	 * message), then one item (the first on the stall).
	 */
	static byte[] openStall(GameServer.Request r, State.Chara c) {
		byte[] sl = r.hex("sl");
		List<State.Item> stall = new ArrayList<>();
		for (int k = 0; k + 12 <= sl.length; k += 12) {
			int slot = sl[k] & 0xff;
			int id = (sl[k + 8] & 0xff) << 24 | (sl[k + 9] & 0xff) << 16 | (sl[k + 10] & 0xff) << 8 | (sl[k + 11] & 0xff);
			for (State.Item it : c.bag) {
				if (it.slot == slot && (it.id & 0xffff) == (id & 0xffff)) {
					State.Item sale = it.copy();
					sale.count = Math.max(1, Math.min(it.count, sl[k + 1] & 0xff));
					sale.price = (sl[k + 2] & 0xff) << 8 | (sl[k + 3] & 0xff);
					sale.price2 = (sl[k + 4] & 0xff) << 8 | (sl[k + 5] & 0xff);
					sale.price3 = (sl[k + 6] & 0xff) << 8 | (sl[k + 7] & 0xff);
					stall.add(sale);
				}
			}
		}
		if (stall.isEmpty()) {
			return Packet.error(77, "There is nothing to put on the stall.");
		}
		c.stall.clear();
		c.stall.addAll(stall);
		return new Packet(77).s(0).item(stall.get(0)).bytes();
	}

	/**
	 * r=87 (the shop's charge tab; type 0 gold, 1 silver), read by World.readStringTable: i16 n, n x
	 * (i32 pay option code, UTF text). A chosen code starts the payment (MainView.launchPay).
	 */
	static byte[] payOptions(GameServer.Request r) {
		if (r.num("type", 0) == 1) {
			return new Packet(87).s(2).i(3).utf("1000 Silver").i(4).utf("5000 Silver").bytes();
		}
		return new Packet(87).s(2).i(1).utf("100 Gold").i(2).utf("500 Gold").bytes();
	}

	/** r=81 (item ids), read by World.parseItems: i16 n, n items (from the shop or the bag). */
	static byte[] itemInfo(State st, GameServer.Request r, State.Chara c) {
		List<State.Item> found = new ArrayList<>();
		for (String s : r.str("item").split("[,;:|]")) {
			int id;
			try {
				id = Integer.parseInt(s.trim());
			} catch (Exception e) {
				continue;
			}
			for (State.Item it : st.shop) {
				if (it.id == id) {
					found.add(it);
					break;
				}
			}
		}
		Packet p = new Packet(81).s(found.size());
		for (State.Item it : found) {
			p.item(it);
		}
		return p.bytes();
	}

	/**
	 * r=83 (the player's empire; type 1 the record, 2 its buildings, 3 its texts), read by
	 * World.parseCountryUpdate: i8 type, i16 status, then type 1: i32 id (0: none) and the record,
	 * type 3: five UTF texts.
	 */
	static byte[] country(State st, GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		State.Guild g = st.guilds.get(r.num("cid", c.guild == null ? 0 : c.guild.id)); // the empire cid names
		if (type == 3) {
			Packet p = new Packet(83).b(3).s(0);
			for (int k = 0; k < 5; k++) {
				p.utf(g == null ? "" : g.notices[k]);
			}
			return p.bytes();
		}
		if (type == 2 && g != null) {
			// World.readCountry: i8 n building slots (i8 slot, i8 type, i8 level, i32 seconds left),
			// i8 m level table rows (i8 type, i8 level, i16 x2 and i32 money, i16 iron, wood, rock,
			// i32 seconds, i8 x2): levels 1-3 of each building type of EmpireBuildingView
			Packet p = new Packet(83).b(2).s(0).b(g.buildings.size());
			for (int[] x : g.buildings) {
				p.b(x[0]).b(x[1]).b(x[2]).i(0);
			}
			int[] types = { 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 62, 64, 65, 66, 68, 70, 72 };
			p.b(types.length * 3);
			for (int t : types) {
				for (int level = 1; level <= 3; level++) {
					p.b(t).b(level).s(100 * level).s(0).i(0).s(10 * level).s(10 * level).s(10 * level).i(60 * level).b(0).b(0);
				}
			}
			return p.bytes();
		}
		if (type != 1) {
			return new Packet(83).b(type).s(-1).utf("Not available.").bytes();
		}
		Packet p = new Packet(83).b(1).s(0);
		if (g == null) {
			return p.i(0).bytes();
		}
		p.i(g.id).b(0).utf(g.name).utf(g.notices[0]).i(g.members.size());
		p.i(100).i(100).i(100).i(100).i(100).i(10).i(10).i(10).b(g.taxRate).i(g.power).i(10).i(10).b(0);
		p.s(g.level).i(0).l(System.currentTimeMillis());
		p.utf(g.leader).utf("").utf("").utf("").utf("").utf("").utf("");
		// the capital, the state (1 opened), the war state (1 war declared), the ally, the enemy, the
		// war's score and its end (Social.war)
		p.i(0).b(g.open ? 1 : 0).b(g.enemy == null ? 0 : 1).i(0).utf("").i(g.enemy == null ? 0 : g.enemy.id).utf(g.enemy == null ? "" : g.enemy.name).i(0).i(g.warEnd);
		return p.bytes();
	}

	/**
	 * r=84 (the empires; type 2 those with the building blg), read by World.parseCountries: i16 n,
	 * n x (i32 id, UTF name, i32 members, i8 flag, i32 power, i32 wealth, i32 prestige), i8 the
	 * list's type, i8, i32 x4 (c's empire's money 1 and 2, the least money 1 and 2 of a war request).
	 */
	static byte[] countries(State st, GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		List<State.Guild> list = new ArrayList<>();
		for (State.Guild g : st.guilds.values()) {
			boolean has = type != 2;
			for (int[] x : g.buildings) {
				has |= x[1] == r.num("blg", 0);
			}
			if (has) {
				list.add(g);
			}
		}
		Packet p = new Packet(84).s(list.size());
		for (State.Guild g : list) {
			p.i(g.id).utf(g.name).i(g.members.size()).b(0).i(g.power).i(0).i(0);
		}
		State.Guild own = c.guild;
		return p.b(type).b(0).i(own == null ? 0 : own.money1).i(own == null ? 0 : own.money2).i(0).i(0).bytes();
	}

	/**
	 * r=85 (members of empire cid, World.buildRankRequest: page of 20 (EmpireMemberListView's
	 * load-more row shows after a full page), level the rank in it the filter (table 179: 1, 3, 4;
	 * 0 all; the king is 4, a member 2, as Packet.model writes it), rank the order (table 180: 0 as
	 * they joined, 1 by level, 2 by job, 3 those online first)), read by World.readModelList: i16 n,
	 * i32 the empire's id (World.targetCountryId), n x (i32 id, UTF name, i8 level, i8 job, i8
	 * gender, i8 online).
	 */
	static byte[] members(State st, GameServer.Request r) {
		State.Guild g = st.guilds.get(r.num("cid", 0));
		List<State.Chara> list = g == null ? new ArrayList<>() : Play.byNames(st, g.members);
		int level = r.num("level", 0);
		list.removeIf(o -> level > 0 && (g.leader.equals(o.name) ? 4 : 2) != level);
		int rank = r.num("rank", 0);
		list.sort(java.util.Comparator.comparingInt(o -> rank == 1 ? -o.level : rank == 2 ? o.looks[3] : rank == 3 && o.online ? 0 : 1));
		int from = Math.min(list.size(), 20 * (Math.max(1, r.num("page", 1)) - 1));
		list = list.subList(from, Math.min(list.size(), from + 20));
		Packet p = new Packet(85).s(list.size()).i(g == null ? 0 : g.id);
		for (State.Chara o : list) {
			p.i(o.id).utf(o.name).b(o.level).b(o.looks[3]).b(o.looks[0]).b(o.online ? 1 : 0);
		}
		return p.bytes();
	}

	/**
	 * r=91 (activities; aid > 0 one of them), read by World.parseActivityList: i16 status 0 and i8
	 * n + n x (i16 id, UTF title, UTF summary, i16 icon, i8 state, i8 kind, i8 flag), or status 1
	 * and i16 id, UTF text.
	 */
	static byte[] activities(GameServer.Request r) {
		int aid = r.num("aid", 0);
		if (aid > 0) {
			return new Packet(91).s(1).s(aid).utf("Log in every day to collect a reward.").bytes();
		}
		return new Packet(91).s(0).b(1).s(1).utf("Daily reward").utf("Log in every day.").s(0).b(1).b(0).b(0).bytes();
	}

	/**
	 * The help: its topics (level 0: a tap lists the topic's entries) and their entries (level 1),
	 * each row { topic, title, text, menu command (MainView.handleMenuCommand), its button's text }.
	 * Every menu command that nothing else in the client opens has its entry; a row's id is its place
	 * from 1. Each list fits the help's page (seven rows).
	 */
	private static final String[][] HELP = {
			{ "", "Basics" },
			{ "", "Skills and crafts" },
			{ "", "Trade and rewards" },
			{ "", "Mercenaries and matches" },
			{ "", "Farm, lands and homes" },
			{ "", "Wedding" },
			{ "", "More menus" },
			{ "Basics", "Moving", "Tap the map to walk there." },
			{ "Basics", "Battle", "Walk into a monster to fight it. Pick a skill each turn." },
			{ "Basics", "Shop", "Talk to the merchant to buy herbs and elixirs, or to sell him what you have.", "" + Hero.MERCHANT, "Visit" },
			{ "Basics", "Your card", "Your card shows you as other players see you.", "20", "Show" },
			{ "Skills and crafts", "Skills", "The skill master teaches new skills for skill points.", "" + Hero.SKILL_MASTER, "Visit" },
			{ "Skills and crafts", "Pets", "Two pets can become one stronger pet.", "37", "Fuse pets" },
			{ "Skills and crafts", "Alchemy", "The alchemist makes new things from what you bring.", "" + Hero.ALCHEMIST, "Visit" },
			{ "Skills and crafts", "Fusion", "Fuse a thing from your bag with a skill.", "33", "Fuse" },
			{ "Skills and crafts", "Decompose", "Break a thing from your bag down into its materials.", "34", "Decompose" },
			{ "Skills and crafts", "Smithy", "The smith makes pieces of equipment from materials.", "" + Hero.SMITHY, "Visit" },
			{ "Trade and rewards", "Market", "Players place buy orders and supply goods at the market.", "23", "Visit" },
			{ "Trade and rewards", "Shop menu", "The shop's menu leads to its counters.", "32", "Open" },
			{ "Trade and rewards", "Reward code", "A reward code from an event gives you its gift.", "35", "Enter code" },
			{ "Trade and rewards", "Promotion code", "Give your promotion code to new players: each one who joins with it is yours.", "56", "Get code" },
			{ "Trade and rewards", "Players you brought", "The players who joined with your promotion code.", "57", "Show" },
			{ "Mercenaries and matches", "Hire mercenaries", "Mercenaries fight at your side. Search for one to hire.", "42", "Search" },
			{ "Mercenaries and matches", "Your mercenaries", "Your mercenaries: take one into your team.", "40", "Open" },
			{ "Mercenaries and matches", "Rent yourself out", "Rent your role out to other players as a mercenary.", "41", "Rent out" },
			{ "Mercenaries and matches", "Matches", "Challenge matches are held for every level.", "43", "Matches" },
			{ "Farm, lands and homes", "Farm guards", "Guards keep thieves away from your farm.", "36", "Guards" },
			{ "Farm, lands and homes", "Farm store", "The farm store keeps what your farm made. Open it on your farm.", "3999", "Open" },
			{ "Farm, lands and homes", "Lands", "Visit a clan's land, a country's land or the players near you.", "45", "Go" },
			{ "Farm, lands and homes", "Suburb and market", "The suburb has the wedding halls, the market its stalls.", "52", "Go" },
			{ "Farm, lands and homes", "Nearby players", "The players near you.", "46", "Show" },
			{ "Farm, lands and homes", "Homes", "List the homes, register your own or enter one.", "44", "Homes" },
			{ "Wedding", "Wedding hall", "Once you have booked a hall, get it ready for the wedding.", "47", "Get ready" },
			{ "Wedding", "Wedding candy", "Hand out candy to your wedding's guests.", "48", "Hand out" },
			{ "Wedding", "Give up the hall", "Give up the wedding hall you booked.", "51", "Give up" },
			{ "More menus", "Menu A", "Menu A and its two choices.", "49", "Open" },
			{ "More menus", "World war", "The world war's review and its nodes.", "50", "Open" },
	};

	/**
	 * r=96 (help; hid 0 the topics, a topic's hid its entries, an entry's hid the entry), read by
	 * World.readHelpList: i16 status, i8 mode; mode 0: i8 n, n x (i32 id, UTF title, i8 level);
	 * mode 1: i32 id, UTF title, UTF text, i32 0 (no skill), UTF link text, UTF link, i32 menu
	 * command (0 none), i8, i8, UTF the command's button text.
	 */
	static byte[] help(GameServer.Request r) {
		int hid = r.num("hid", 0);
		String[] h = hid > 0 && hid <= HELP.length ? HELP[hid - 1] : null;
		if (h != null && !h[0].isEmpty()) {
			return new Packet(96).s(0).b(1).i(hid).utf(h[1]).utf(h[2]).i(0)
					.utf("").utf("").i(h.length > 3 ? Integer.parseInt(h[3]) : 0).b(0).b(0).utf(h.length > 3 ? h[4] : "").bytes();
		}
		String topic = h == null ? "" : h[1];
		List<Integer> rows = new ArrayList<>();
		for (int k = 0; k < HELP.length; k++) {
			if (HELP[k][0].equals(topic)) {
				rows.add(k);
			}
		}
		Packet p = new Packet(96).s(0).b(0).b(rows.size());
		for (int k : rows) {
			p.i(k + 1).utf(HELP[k][1]).b(topic.isEmpty() ? 0 : 1);
		}
		return p.bytes();
	}

	/**
	 * r=105 (farm; type 1 the farm, 2 its buildings, 3 one building), read by World.parseFarms: i16
	 * status = type; 1: i8 n, n x (i8 type, i8 slot, i8 level, i32 seconds), UTF title, i8 stage,
	 * i32 seconds; 2: i8 n, n x FarmBuilding.readFrom (i8 id, i8 type, i8 level, i32, i8 option 0,
	 * i32 money cost, i32 farm points, 2 x (i32 item, i32 count, UTF name), i32 level needed, i32 x2
	 * upgrade times: the money upgrade's cost, no items); 3: one
	 * building's record. The farm is made by the text command xfarmcreate (Play.farm); stage is its
 * guard (xfarmguard), with the seconds it still serves. The farm is that of tid.
	 */
	static byte[] farm(State st, GameServer.Request r, State.Chara visitor) {
		int type = r.num("type", 1);
		// the farm of tid, the owner (World.buildPositionUrl; the visitor's own for types 1 and 2)
		State.Chara c = st.chara(r.num("tid", visitor.id));
		if (c == null) {
			return Packet.error(105, "There is no such farm.");
		}
		if (c.farm.isEmpty()) {
			return Packet.error(105, "You have no farm yet.");
		}
		long now = System.currentTimeMillis();
		if (type == 2) {
			Packet p = new Packet(105).s(2).b(c.farm.size());
			for (State.FarmPlot f : c.farm) {
				p.b(f.slot).b(f.type).b(f.level).i(0).b(0).i(f.cost()).i(0).i(0).i(0).utf("").i(0).i(0).utf("").i(1).i(0).i(0);
			}
			return p.bytes();
		}
		if (type == 3) {
			State.FarmPlot f = c.farm.get(Math.max(0, Math.min(c.farm.size() - 1, r.num("pos", 0))));
			int left = (int) Math.max(0, (f.readyAt - now) / 1000);
			return new Packet(105).s(3).b(f.slot).b(f.slot).b(f.type).b(f.level).b(0).i(0).utf(c.name).i(0).utf("")
					.i(0).i(0).i(left).i(0).i(0).b(f.slot).i(0).bytes();
		}
		Packet p = new Packet(105).s(1).b(c.farm.size());
		for (State.FarmPlot f : c.farm) {
			p.b(f.type).b(f.slot).b(f.level).i((int) Math.max(0, (f.readyAt - now) / 1000));
		}
		return p.utf(c.name + "'s farm").b(c.farmGuard).i((int) Math.max(0, (c.farmGuardUntil - now) / 1000)).bytes();
	}

	/**
	 * r=123 (route from map stmap to map edmap, x destx, y desty), read by World.parseMoveRoute:
	 * i16 status, i8 n, n x (i16 map, i8 x, i8 y, i8 destination x, i8 destination y): on each map
	 * of the way (the first entered at no place, -1, the others at the travel option's place) a
	 * walk to the NPC whose travel option leads on, on edmap to destx, desty (none for 0, 0:
	 * MainLayout.gotoMission's route onto a mission's map). No way: no waypoint.
	 */
	static byte[] route(State st, GameServer.Request r) {
		int to = r.num("edmap", 0);
		// the ways through the NPCs' travel options, found from edmap back to stmap
		Map<Integer, State.Npc> way = new HashMap<>();
		List<Integer> open = new ArrayList<>(List.of(to));
		for (int k = 0; k < open.size() && !open.contains(r.num("stmap", 0)); k++) {
			for (State.Npc n : st.npcs) {
				if (n.travel != null && n.travelMap == open.get(k) && !open.contains(n.map)) {
					way.put(n.map, n);
					open.add(n.map);
				}
			}
		}
		List<State.Npc> steps = new ArrayList<>();
		for (State.Npc n = way.get(r.num("stmap", 0)); n != null && to != r.num("stmap", 0); n = way.get(n.travelMap)) {
			steps.add(n);
		}
		if (steps.isEmpty() && to != r.num("stmap", 0)) {
			return new Packet(123).s(0).b(0).bytes();
		}
		Packet p = new Packet(123).s(0).b(steps.size() + 1).s(0).b(-1).b(-1);
		for (State.Npc n : steps) {
			p.b(n.x).b(n.y).s(n.travelMap).b(n.travelX).b(n.travelY);
		}
		boolean onto = r.num("destx", 0) == 0 && r.num("desty", 0) == 0;
		return p.b(onto ? -1 : r.num("destx", 0)).b(onto ? -1 : r.num("desty", 0)).bytes();
	}
}

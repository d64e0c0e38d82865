package server;

import java.util.ArrayList;
import java.util.List;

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
		case 26: return new Packet(26).s(0).i(0).bytes(); // parseWorldWars(p): none, time
		case 27: return new Packet(27).s(0).b(r.num("type", 1)).s(0).bytes(); // parseCountryList
		case 28: return subPassword(r, c);
		case 38: return promotion(r, c);
		case 40: return relations(st, r, c);
		case 41: return playerInfo(st, r);
		case 42: return storage(r, c);
		case 43: return playerDetail(st, r, c);
		case 44: return Packet.error(44, "You have no pets to combine.");
		case 47: return matches();
		case 48: return new Packet(48).s(0).b(0).b(0).bytes(); // parseIntPairs: no reports
		case 49: return new Packet(49).s(0).i(0).i(20).bytes(); // parseItemList: farm store, empty
		case 50: return homes(r);
		case 51: return building(r, c);
		case 52: return new Packet(52).s(0).i(2).i(1).utf("Round table").i(2).utf("Long table").bytes();
		case 53: return new Packet(53).s(0).b(0).b(0).b(0).i(0).bytes(); // applyMonsterAlmanac: none
		case 58: return Packet.error(58, "Payment is not available.");
		case 73: return topList(st, r);
		case 76:
		case 108: return new Packet(code).i(0).b(0).b(0).bytes(); // parseComposeList: nothing
		case 77: return Packet.error(77, "The shop does not buy this item.");
		case 80: return shop(st, r);
		case 81: return itemInfo(st, r, c);
		case 83: return country(r, c);
		case 84: return countries(st);
		case 85: return members(st, r);
		case 87: return new Packet(87).s(2).i(1).utf("Gold").i(2).utf("Silver").bytes(); // readStringTable
		case 88: return textReply(88, "There is no news.");
		case 89: return new Packet(89).s(0).utf("There is no gift for you now.").bytes(); // parseErrorText
		case 90: return Packet.error(90, "The world map is not available.");
		case 91: return activities(r);
		case 92: return new Packet(92).s(0).utf("Done.").b(r.num("type", 0)).s(0).bytes(); // parseControlList
		case 93: return new Packet(93).s(Math.max(1, Math.min(3, r.num("type", 2)))).b(0).b(0).bytes();
		case 94: return new Packet(94).s(0).i(r.num("mid", 0)).b(r.num("op", 0)).s(0).b(0).bytes(); // parseBuyResponse
		case 95: return new Packet(95).s(0).b(Math.max(1, Math.min(3, r.num("type", 1)))).b(0).bytes(); // parseBuyOrders
		case 96: return help(r);
		case 103: return dailyMissions();
		case 105: return farm(r, c);
		case 107: return new Packet(107).s(0).b(r.num("type", 1)).bytes(); // parseAchievements: none
		case 116: return Packet.error(116, "The payment was not completed.");
		case 118: return Packet.error(118, "The arena is closed.");
		case 122: return new Packet(122).s(0).s(r.num("type", 0)).bytes(); // parseUrlAction
		case 123: return route(r);
		default:
			// codes with no reply case in the client: the action error reply (World.parseRoomUpdate)
			return Packet.error(15, "This is not available (request " + code + ").");
		}
	}

	/** World.parseTextReply: i8 result, then the text as raw UTF-8 up to the end. */
	static byte[] textReply(int code, String text) {
		return new Packet(code).b(0).raw(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)).bytes();
	}

	/**
	 * r=20: type 100 is the contact page (World.parseMailHome: i16 status, i8 n, n x (UTF name, i16
	 * unread, i32 contact id; -1 a fixed entry)); other types a mail list (World.parseMailList: i16
	 * status, i8 n, n x (i8 type, UTF title, i32 id)): type 1 the inbox, 2 the sent mail.
	 */
	static byte[] mailList(State st, GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		List<State.Mail> in = st.mailFor(c, false);
		if (type == 100) {
			List<String> names = new ArrayList<>();
			List<Integer> unread = new ArrayList<>();
			for (State.Mail m : in) {
				int k = names.indexOf(m.from);
				if (k < 0) {
					names.add(m.from);
					unread.add(0);
					k = names.size() - 1;
				}
				if (m.state == 1) {
					unread.set(k, unread.get(k) + 1);
				}
			}
			Packet p = new Packet(20).s(0).b(names.size() + 1);
			p.utf("System").s(0).i(-1);
			for (int k = 0; k < names.size(); k++) {
				State.Chara from = st.charaByName(names.get(k));
				p.utf(names.get(k)).s(unread.get(k)).i(from == null ? -1 : from.id);
			}
			return p.bytes();
		}
		List<State.Mail> list = type == 2 ? st.mailFor(c, true) : in;
		int n = Math.min(list.size(), 100);
		Packet p = new Packet(20).s(0).b(n);
		for (int k = list.size() - n; k < list.size(); k++) {
			State.Mail m = list.get(k);
			String who = type == 2 ? m.to : m.from;
			p.b(m.state).utf(who + ": " + m.title + (m.body.isEmpty() ? "" : " - " + m.body)).i(m.id);
		}
		return p.bytes();
	}

	/**
	 * r=21 (send mail; msg is hex UTF-8 of "recipient\ntitle\nbody", att the attachment), read by
	 * World.parseControlReply: i16 status (< 0: UTF message), i16 control count (0).
	 */
	static byte[] mailSend(State st, GameServer.Request r, State.Chara c) {
		String[] parts = r.text("msg").split("\n", 3);
		String to = parts[0].trim();
		String title = parts.length > 1 ? parts[1].trim() : "";
		String body = parts.length > 2 ? parts[2].trim() : "";
		if (parts.length == 1) {
			body = to;
			to = "";
		}
		State.Chara target = st.charaByName(to);
		if (to.isEmpty() || target == null) {
			to = "GM";
		}
		if (target != null && Play.contains(target.enemies, c.name)) {
			return Packet.error(21, to + " does not accept your mail.");
		}
		st.sendMail(c, target == null ? to : target.name, title.isEmpty() ? "(no title)" : title, body);
		return new Packet(21).s(0).s(0).bytes();
	}

	/**
	 * r=22 (op 2 take, 3 reject, 4 delete), read by World.parseMailActionReply: i16 status (< 0:
	 * UTF message), i32 mail id, i8 action, i16 control count (0), i8 0 (no item).
	 */
	static byte[] mailAction(State st, GameServer.Request r, State.Chara c) {
		State.Mail m = st.mail(r.num("id", 0));
		int op = r.num("op", 0);
		if (m == null || !(c.name.equalsIgnoreCase(m.to) || m.fromId == c.id)) {
			return Packet.error(22, "The mail is gone.");
		}
		if (op >= 2 && op <= 4) {
			m.state = op;
		}
		return new Packet(22).s(0).i(m.id).b(op).s(0).b(0).bytes();
	}

	/**
	 * r=28 (sub-password: type 1 issue one, 2 check pwd, 3 turn on, 4 turn off), read by
	 * World.parseErrorCode: i16 status, UTF text (for type 1 the password), i8 state (the type).
	 */
	static byte[] subPassword(GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		State.Account a = c.account;
		if (type == 1) {
			if (a.subPassword.isEmpty()) {
				a.subPassword = String.valueOf(100000 + (c.id * 7919) % 900000);
			}
			return new Packet(28).s(0).utf(a.subPassword).b(1).bytes();
		}
		if (type == 2 && !a.subPassword.equals(r.str("pwd"))) {
			return Packet.error(28, "Wrong sub-password.");
		}
		String text = type == 2 ? "Sub-password accepted." : type == 3 ? "Sub-password on." : "Sub-password off.";
		return new Packet(28).s(0).utf(text).b(type).bytes();
	}

	/**
	 * r=38 (promotion: type 1 own code, 2 the players it brought, 3 enter a code), read by
	 * World.parsePromotion: i16 status, i8 type, then UTF text (1, 3) or i8 n + n UTF lines (2).
	 */
	static byte[] promotion(GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		if (type == 2) {
			return new Packet(38).s(0).b(2).b(0).bytes();
		}
		if (type == 3) {
			return Packet.error(38, "That promotion code is not valid.");
		}
		return new Packet(38).s(0).b(1).utf("P" + c.id).bytes();
	}

	/**
	 * r=40 (type 1 friends, 2 blacklist, others the players nearby), read by
	 * World.parseModelReply: i16 status, i16 n, n x (Model.read mask 3, i8 state flags (1 online),
	 * i8 extra).
	 */
	static byte[] relations(State st, GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		List<State.Chara> list;
		if (type == 1) {
			list = Play.byNames(st, c.friends);
		} else if (type == 2) {
			list = Play.byNames(st, c.enemies);
		} else {
			list = st.onMap(c);
			list.remove(c);
		}
		Packet p = new Packet(40).s(0).s(list.size());
		for (State.Chara o : list) {
			p.model(o, 3).b(o.online ? 1 : 0).b(o.level);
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
			if ((it.slot - 50) / 30 == page) {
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
	 * r=43 (detail of player tid), read by World.readPlayerInfo: i16 status (< 0: UTF message),
	 * then World.readModel's full record (id > 0, UTF name, i8 x2 looks, i8 race, i8 category,
	 * UTF nickname, i32 exp, i32 next, i16 x2, i8 class, i32 x3, i16 x6 base stats, i8 x6, i16 x7,
	 * i32 x6, UTF x3 info lines, i8 x2, i32 hp, i16 sp, i16 x4 skill slots, skills (i8 0)).
	 */
	static byte[] playerDetail(State st, GameServer.Request r, State.Chara c) {
		State.Chara t = st.chara(r.num("tid", c.id));
		if (t == null) {
			t = c;
		}
		Packet p = new Packet(43).s(0);
		p.i(t.id).utf(t.name).b(0).b(0).b(t.looks[0]).b(0).utf("").i(t.exp).i(100).s(0).s(0).b(0);
		p.i(0).i(10).i(12);
		for (int k = 0; k < 6; k++) {
			p.s(5);
		}
		for (int k = 0; k < 6; k++) {
			p.b(0);
		}
		for (int k = 0; k < 7; k++) {
			p.s(0);
		}
		for (int k = 0; k < 6; k++) {
			p.i(0);
		}
		p.utf("Level " + t.level).utf(t.guild == null ? "" : t.guild.name).utf("");
		p.b(0).b(0).i(t.hp).s(t.sp);
		p.s(0).s(0).s(0).s(0);
		p.b(0);
		return p.bytes();
	}

	/** r=47, read by World.parseMatches: i16 status, i8 n, n matches (fixed: one tournament). */
	static byte[] matches() {
		Packet p = new Packet(47).s(0).b(1);
		p.i(1).b(1).utf("Spring Tournament").s(1).s(99).i(100).i(50).i(20).i(100);
		p.utf("Herb").s(3).i(1001).utf("Elixir").s(1).i(1002).utf("Bread").s(1);
		p.b(1).utf("Fight the other players of your level.").i(10);
		return p.bytes();
	}

	/**
	 * r=50 (type 3 weddings, 2 wedding requests, 0 homes, 1 visits), read by World.parseWeddingList
	 * (i16 n, i8, i32, records), parseHomeList (i16 n, i8, records), parseIntPair (i16 status, i8,
	 * i16 used, i16 minutes).
	 */
	static byte[] homes(GameServer.Request r) {
		int type = r.num("type", 0);
		if (type == 1) {
			return new Packet(50).s(0).b(0).s(0).s(0).bytes();
		}
		if (type == 0) {
			return new Packet(50).s(0).b(0).bytes();
		}
		return new Packet(50).s(0).b(0).i(0).bytes();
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
	 * UTF)), i16 n, n records. The ranking is all characters by level.
	 */
	static byte[] topList(State st, GameServer.Request r) {
		int type = Math.max(1, Math.min(3, r.num("type", 1)));
		int sort = r.num("sort", 0);
		List<State.Chara> all = new ArrayList<>(st.charas.values());
		all.sort((a, b) -> b.level != a.level ? b.level - a.level : b.exp - a.exp);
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
			p.i(o.level).utf(o.name).b(0);
			if (type == 3) {
				p.i(o.guild == null ? 0 : o.guild.id).utf(o.guild == null ? "" : o.guild.name);
			}
		}
		return p.bytes();
	}

	/**
	 * r=80 (shop), read by World.parseItemReply: i32 owner id (the shop), i8 mode, u8 n, n x (item,
	 * i32 bronze, i32 silver, i32 gold price; ShopView checks them against the player's money).
	 */
	static byte[] shop(State st, GameServer.Request r) {
		Packet p = new Packet(80).i(r.num("shop", 1)).b(0).b(st.shop.size());
		for (State.Item it : st.shop) {
			p.item(it).i(it.price).i(0).i(0);
		}
		return p.bytes();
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
	 * r=83 (the player's empire; type 1 the record, 3 its texts), read by World.parseCountryUpdate:
	 * i8 type, i16 status, then type 1: i32 id (0: none) and the record, type 3: five UTF texts.
	 */
	static byte[] country(GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		State.Guild g = c.guild;
		if (type == 3) {
			return new Packet(83).b(3).s(0).utf(g == null ? "" : g.notice).utf("").utf("").utf("").utf("").bytes();
		}
		if (type != 1) {
			return new Packet(83).b(type).s(-1).utf("Not available.").bytes();
		}
		Packet p = new Packet(83).b(1).s(0);
		if (g == null) {
			return p.i(0).bytes();
		}
		p.i(g.id).b(0).utf(g.name).utf(g.notice).i(g.members.size());
		p.i(100).i(100).i(100).i(100).i(100).i(10).i(10).i(10).b(5).i(10).i(10).i(10).b(0);
		p.s(g.level).i(0).l(System.currentTimeMillis());
		p.utf(g.leader).utf("").utf("").utf("").utf("").utf("").utf("");
		p.i(0).b(0).b(0).i(0).utf("").i(0).utf("").i(0).i(0);
		return p.bytes();
	}

	/**
	 * r=84 (the empires), read by World.parseCountries: i16 n, n x (i32 id, UTF name, i32 members,
	 * i8 flag, i32 power, i32 wealth, i32 prestige), i8, i8, i32 x4.
	 */
	static byte[] countries(State st) {
		Packet p = new Packet(84).s(st.guilds.size());
		for (State.Guild g : st.guilds.values()) {
			p.i(g.id).utf(g.name).i(g.members.size()).b(0).i(g.level * 10).i(0).i(0);
		}
		return p.b(1).b(0).i(0).i(0).i(0).i(0).bytes();
	}

	/**
	 * r=85 (members of empire cid), read by World.readModelList: i16 n, i32 state, n x (i32 id, UTF
	 * name, i8 level, i8 job, i8 gender, i8 online).
	 */
	static byte[] members(State st, GameServer.Request r) {
		State.Guild g = st.guilds.get(r.num("cid", 0));
		List<State.Chara> list = g == null ? new ArrayList<>() : Play.byNames(st, g.members);
		Packet p = new Packet(85).s(list.size()).i(0);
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

	private static final String[][] HELP = {
			{ "Moving", "Tap the map to walk there." },
			{ "Battle", "Walk into a monster to fight it. Pick a skill each turn." },
			{ "Shop", "Talk to the merchant to buy herbs and elixirs." },
	};

	/**
	 * r=96 (help; hid > 0 one entry), read by World.readHelpList: i16 status, i8 mode; mode 0: i8 n,
	 * n x (i32 id, UTF title, i8 level); mode 1: i32 id, UTF title, UTF text, i32 0 (no skill), UTF,
	 * UTF, i32, i8, i8, UTF.
	 */
	static byte[] help(GameServer.Request r) {
		int hid = r.num("hid", 0);
		if (hid > 0 && hid <= HELP.length) {
			return new Packet(96).s(0).b(1).i(hid).utf(HELP[hid - 1][0]).utf(HELP[hid - 1][1]).i(0)
					.utf("").utf("").i(0).b(0).b(0).utf("").bytes();
		}
		Packet p = new Packet(96).s(0).b(0).b(HELP.length);
		for (int k = 0; k < HELP.length; k++) {
			p.i(k + 1).utf(HELP[k][0]).b(1);
		}
		return p.bytes();
	}

	/**
	 * r=103, read by World.readDailyMissions: i16 status, i8 kind, i8 flag, i8 n, n x (i32 id, i8
	 * kind, UTF title, UTF text, UTF extra, i8, i8, i8, i32 count, i32 amount (0: no item)).
	 */
	static byte[] dailyMissions() {
		Packet p = new Packet(103).s(0).b(0).b(0).b(1);
		p.i(1).b(1).utf("Hunter").utf("Win 3 battles today.").utf("").b(0).b(0).b(0).i(3).i(0);
		return p.bytes();
	}

	/**
	 * r=105 (farm; type 1 the farm, 2 its buildings, 3 one building), read by World.parseFarms: i16
	 * status = type; 1: i8 n, n x (i8 type, i8 slot, i8 level, i32 seconds), UTF title, i8 stage,
	 * i32 seconds; 2: i8 n, n x FarmBuilding.readFrom (i8 id, i8 type, i8 level, i32, i8 -1); 3: one
	 * building's record. The farm is made by the text command xfarmcreate (Play.farm).
	 */
	static byte[] farm(GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		if (c.farm.isEmpty()) {
			return Packet.error(105, "You have no farm yet.");
		}
		long now = System.currentTimeMillis();
		if (type == 2) {
			Packet p = new Packet(105).s(2).b(c.farm.size());
			for (State.FarmPlot f : c.farm) {
				p.b(f.slot).b(f.type).b(f.level).i(0).b(-1);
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
		return p.utf(c.name + "'s farm").b(1).i(0).bytes();
	}

	/**
	 * r=123 (route to map edmap, x destx, y desty), read by World.parseMoveRoute: i16 status, i8 n,
	 * n x (i16 event, i8 x, i8 y, i8 destination x, i8 destination y); one waypoint here.
	 */
	static byte[] route(GameServer.Request r) {
		return new Packet(123).s(0).b(1).s(0).b(-1).b(-1).b(r.num("destx", 0)).b(r.num("desty", 0)).bytes();
	}
}

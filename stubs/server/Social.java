package server;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in game server: what players do to each other. Team and request controls (Control types
 * 33-38, 40, 41: join, invite, leave, kick, requests, challenge, country invite) in one player's
 * control records go to the player the record names (bytes 5-8, otherId), who gets them with the
 * next heartbeat in the compacted form World.applyControlPacket decodes; team changes (33-36) go
 * back to the sender too, whose client applies them then. A leader's leave (36) names himself and
 * goes to the members of the team it ends.
 */
final class Social {

	private Social() {
	}

	/** One control record of c at pos in d (after the 4-byte id of the compacted form). */
	static void control(State st, State.Chara c, byte[] d, int pos) {
		int type = d[pos];
		if (!(type >= 33 && type <= 38 || type == 40 || type == 41)) {
			return;
		}
		int to = (d[pos + 1] & 0xff) << 24 | (d[pos + 2] & 0xff) << 16 | (d[pos + 3] & 0xff) << 8 | (d[pos + 4] & 0xff);
		State.Chara t = st.chara(to);
		if (t == null || t == c && type != 36) {
			return;
		}
		// told: the player named, or the members of the team a leader leaves (36 naming himself: it ends)
		List<State.Chara> told = new ArrayList<>();
		for (State.Chara o : st.charas.values()) {
			if (o != c && (o == t || t == c && o.leader == c)) {
				told.add(o);
			}
		}
		team(st, c, t, type, d[pos + 5]);
		byte[] record = new byte[12];
		record[0] = (byte) (c.id >> 24);
		record[1] = (byte) (c.id >> 16);
		record[2] = (byte) (c.id >> 8);
		record[3] = (byte) c.id;
		System.arraycopy(d, pos, record, 4, 8);
		for (State.Chara o : told) {
			o.inbox.add(record); // 12 bytes: the sender's id, type, bytes 5-11
		}
		if (type <= 36) {
			c.inbox.add(record); // a team change (join, leave) is applied by both
		}
	}

	/**
	 * The team change of a control of c naming t (Control.execute): 33 t joins c's team, 34 c joins
	 * t's, 35 (kind other than 1) t leaves, 36 c leaves. A team without members is none.
	 */
	static void team(State st, State.Chara c, State.Chara t, int type, int kind) {
		if (type == 33 || type == 34) {
			State.Chara leader = type == 33 ? c : t;
			State.Chara member = type == 33 ? t : c;
			if (member.leader == null && (leader.leader == null || leader.leader == leader)) {
				leader.leader = leader;
				member.leader = leader;
			}
		} else if (type == 35 && kind != 1 || type == 36) {
			State.Chara gone = type == 35 ? t : c;
			State.Chara leader = gone.leader;
			gone.leader = null;
			if (leader == gone) {
				for (State.Chara o : st.charas.values()) {
					if (o.leader == gone) {
						o.leader = null;
					}
				}
			} else if (leader != null) {
				boolean members = false;
				for (State.Chara o : st.charas.values()) {
					members |= o.leader == leader && o != leader;
				}
				if (!members) {
					leader.leader = null;
				}
			}
		}
	}

	/**
	 * The heartbeat's control block for c: i16 byte count, then per record one packet of
	 * Control.decodeControls (u8 length 12, the record), taking them out of the inbox.
	 */
	static void controls(Packet p, State.Chara c) {
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		for (byte[] record : c.inbox) {
			block.write(record.length);
			block.write(record, 0, record.length);
		}
		c.inbox.clear();
		p.s(block.size()).raw(block.toByteArray());
	}

	/** Takes the money 1 of a building's level (Screens.country's level table: 100 x level) from c. */
	static boolean pay(State st, State.Chara c, int level) {
		if (c.gold < 100 * level) {
			return false;
		}
		c.gold -= 100 * level;
		refresh(st, c); // the client reads its money anew
		return true;
	}

	/** Tells the client to read the world anew (MainView.handleCommand "xfullupdate": the links). */
	static void refresh(State st, State.Chara c) {
		st.say(null, "xfullupdate 1", c.id);
	}

	/**
	 * The text commands of the empire's buildings and members, weddings and homes (the string
	 * resources CMD_COUNTRYBUILD, CMD_COUNTRYUPGRADE, CMD_COUNTRYBUILINGREMOVE, CMD_XCOUNTRYKICK and
	 * the literal xcountryacceptinvite, xwedding_*, xhome_* of MainView; the king's, see king; a
	 * friend's summons, see summon). Returns the answer, or null when the verb is none of them.
	 */
	static String command(State st, State.Chara c, String verb, String[] w, int k) {
		int a = k + 1 < w.length ? num(w[k + 1]) : -1;
		int b = k + 2 < w.length ? num(w[k + 2]) : -1;
		State.Guild g = c.guild;
		if (verb.equals("xread_mail")) {
			// MailRowClickListener: the receiver opened an unread mail; the client shows no answer
			State.Mail m = st.mail(a);
			if (m != null && c.name.equalsIgnoreCase(m.to)) {
				m.read = true;
			}
			return null;
		}
		if (verb.startsWith("country") && !verb.equals("countryjoin") && !verb.equals("countryleave") && !verb.equals("countrydismiss")
				&& !verb.equals("country")) {
			if (g == null || !g.leader.equals(c.name)) {
				return "Only the king may change the buildings.";
			}
			if (verb.equals("countrybuild")) {
				// "countrybuild type slot" or "countrybuild slot type"
				int type = a >= 51 ? a : b;
				int slot = a >= 51 ? b : a;
				if (slot < 0 || slot > 14 || building(g, slot, -1) != null) {
					return "That place is taken.";
				}
				if (!pay(st, c, 1)) {
					return "You have too little money.";
				}
				g.buildings.add(new int[] { slot, type, 1 });
				return "The building was built.";
			}
			int[] found = building(g, -1, a);
			if (found == null) {
				found = building(g, a, -1);
			}
			if (found == null) {
				return "There is no such building.";
			}
			if (verb.equals("countryupgrade")) {
				if (!pay(st, c, found[2] + 1)) {
					return "You have too little money.";
				}
				found[2]++;
				return "The building is now level " + found[2] + ".";
			}
			g.buildings.remove(found);
			return "The building was removed.";
		}
		if (verb.equals("xcountrykick") || verb.equals("xcountryacceptinvite")) {
			State.Chara o = st.chara(a);
			if (o == null) {
				return "No such player.";
			}
			if (verb.equals("xcountryacceptinvite")) {
				if (g != null || o.guild == null) {
					return "You cannot join that empire.";
				}
				c.guild = o.guild;
				o.guild.members.add(c.name);
				refresh(st, c);
				return "You joined " + c.guild.name + ".";
			}
			if (g == null || !g.leader.equals(c.name) || o.guild != g || o == c) {
				return "You cannot send " + o.name + " away.";
			}
			g.members.removeIf(n -> n.equalsIgnoreCase(o.name));
			o.guild = null;
			refresh(st, o);
			return o.name + " left " + g.name + ".";
		}
		if (verb.equals("msg") || verb.equals("taxrate") || verb.equals("enterfee") || verb.equals("open") || verb.equals("xthrone")) {
			return king(st, c, verb, w, k);
		}
		if (verb.equals("xinvitee_summon_req")) {
			return summon(st, c);
		}
		if (verb.equals("xjoinworldwar")) {
			if (g == null || !g.leader.equals(c.name)) {
				return "Only a king may join the world war.";
			}
			if (!st.worldWar.contains(g)) {
				st.worldWar.add(g);
			}
			return g.name + " joined the world war.";
		}
		if (verb.startsWith("xwedding_")) {
			return wedding(st, c, verb.substring(9), a, b);
		}
		if (verb.equals("xhome_register")) {
			for (State.Home h : st.homes) {
				if (h.owner == c) {
					return "You have a home already.";
				}
			}
			State.Home h = new State.Home();
			h.id = st.homes.size() + 1;
			h.level = h.id; // its own level, which the home list shows and xhome_bless names
			h.owner = c;
			st.homes.add(h);
			return "Your home was registered.";
		}
		if (verb.equals("xhome_bless")) {
			for (State.Home h : st.homes) {
				if (h.level == a && h.owner != c) {
					h.blessings++;
					c.blessings++;
					return "You blessed the home of " + h.owner.name + ".";
				}
			}
			return "There is no home to bless.";
		}
		return null;
	}

	/**
	 * What the king keeps for his empire (MainView.handleOverviewAction 2, handleOpenCountryResult,
	 * handleThroneInput): "Cmd msg modify[2-5] text" a notice, "Cmd taxrate modify n" the tax rate,
	 * "Cmd enterfee modify a b c" the entry fees, "Cmd open country", "xthrone id" the throne
	 * passed to the member id names.
	 */
	private static String king(State st, State.Chara c, String verb, String[] w, int k) {
		State.Guild g = c.guild;
		if (g == null || !g.leader.equals(c.name)) {
			return "Only the king may do that.";
		}
		String arg = k + 1 < w.length ? w[k + 1] : "";
		if (verb.equals("msg")) {
			int n = arg.length() > 6 ? num(arg.substring(6)) - 1 : 0; // modify, modify2 .. modify5
			StringBuilder text = new StringBuilder();
			for (int i = k + 2; i < w.length; i++) {
				text.append(i > k + 2 ? " " : "").append(w[i]);
			}
			g.notices[n] = text.toString();
			return "The notice was changed.";
		}
		if (verb.equals("taxrate")) {
			g.taxRate = k + 2 < w.length ? num(w[k + 2]) : 0;
			return "The tax rate is now " + g.taxRate + ".";
		}
		if (verb.equals("enterfee")) {
			for (int i = 0; i < 3; i++) {
				g.fees[i] = k + 2 + i < w.length ? num(w[k + 2 + i]) : 0;
			}
			return "The entry fees were changed.";
		}
		if (verb.equals("open")) {
			g.open = true;
			return g.name + " is open.";
		}
		State.Chara o = st.chara(num(arg));
		if (o == null || o.guild != g || o == c) {
			return "You cannot pass the throne to that player.";
		}
		g.leader = o.name;
		refresh(st, c);
		refresh(st, o);
		return o.name + " is now the king of " + g.name + ".";
	}

	/**
	 * r=88 (a war declared, World.buildMatchRequest: df the empire, m1 and m2 the money staked),
	 * answered as World.parseTextReply reads it: the king's empire stakes the money from its own
	 * (r=84's money 1 and 2), and it and df are at war with each other.
	 */
	static byte[] war(State st, GameServer.Request r, State.Chara c) {
		State.Guild g = c.guild;
		State.Guild df = st.guilds.get(r.num("df", 0));
		int m1 = r.num("m1", 0);
		int m2 = r.num("m2", 0);
		if (g == null || !g.leader.equals(c.name)) {
			return Screens.textReply(88, "Only the king may declare war.");
		}
		if (df == null || df == g) {
			return Screens.textReply(88, "There is no such empire.");
		}
		if (m1 < 0 || m2 < 0 || m1 > g.money1 || m2 > g.money2) {
			return Screens.textReply(88, "Your empire has too little money.");
		}
		g.money1 -= m1;
		g.money2 -= m2;
		g.enemy = df;
		g.warMoney1 = m1;
		g.warMoney2 = m2;
		g.warEnd = (int) (System.currentTimeMillis() / 1000) + 86400;
		df.enemy = g; // the attacked empire is at war too, until the same end
		df.warEnd = g.warEnd;
		return Screens.textReply(88, g.name + " declared war on " + df.name + " (" + m1 + ", " + m2 + ").");
	}

	/**
	 * xinvitee_summon_req (a friend's summons: the friend menu, MainView.onSummonAction 7,
	 * onMenuAction 13): each of c's friends online gets "xalter_invitee_summon_req id name map x y"
	 * (MainView.handleCommand), whose request (HUD 20) jumps him to c (a type-4 control on
	 * 0x40000000 | id, x and y its kind and amount: Town.control).
	 */
	private static String summon(State st, State.Chara c) {
		int n = 0;
		for (State.Chara o : Play.byNames(st, c.friends)) {
			if (o.online) {
				st.say(null, "xalter_invitee_summon_req " + c.id + " " + c.name + " " + c.mapId + " " + c.x + " " + c.y, o.id);
				n++;
			}
		}
		return n == 0 ? "None of your friends is online." : "Your friends were summoned.";
	}

	/** The building of g on the slot or of the type (-1: any), or null. */
	static int[] building(State.Guild g, int slot, int type) {
		for (int[] x : g.buildings) {
			if ((slot < 0 || x[0] == slot) && (type < 0 || x[1] == type)) {
				return x;
			}
		}
		return null;
	}

	/**
	 * A wedding: apply (book hall rank of map a), ready, candy, start, vows, restart (give the
	 * hall up), invite (player a to it).
	 */
	private static String wedding(State st, State.Chara c, String what, int a, int b) {
		if (what.equals("apply")) {
			State.Wedding hall = hall(st, a, b);
			if (hall.husband != null) {
				return "That hall is booked.";
			}
			if (booked(st, c) != null) {
				return "You have booked a hall already.";
			}
			hall.husband = c;
			hall.wife = st.charaByName(c.spouse);
			return "You booked " + hall.title + " for your wedding.";
		}
		State.Wedding mine = booked(st, c);
		if (mine == null) {
			return "You have booked no wedding hall.";
		}
		switch (what) {
		case "invite":
			State.Chara o = st.chara(a);
			if (o == null) {
				return "No such player.";
			}
			st.say(null, "x" + c.name + " invites you to the wedding in " + mine.title + ".", o.id);
			return "You invited " + o.name + ".";
		case "start":
			mine.started = true;
			return "Your wedding has begun.";
		case "restart":
			mine.husband = null;
			mine.wife = null;
			mine.started = false;
			return "You gave the hall up.";
		case "ready":
			return "Your hall is ready.";
		case "candy":
			return "You handed out the wedding candy.";
		case "vows":
			return "You said your vows.";
		default:
			return null;
		}
	}

	/** The hall of the rank on the map, made when first asked for. */
	static State.Wedding hall(State st, int mapId, int rank) {
		for (State.Wedding x : st.weddings) {
			if (x.mapId == mapId && x.rank == rank) {
				return x;
			}
		}
		State.Wedding x = new State.Wedding();
		x.mapId = mapId;
		x.rank = rank;
		x.title = "Hall " + rank;
		st.weddings.add(x);
		return x;
	}

	static State.Wedding booked(State st, State.Chara c) {
		for (State.Wedding x : st.weddings) {
			if (x.husband == c || x.wife == c) {
				return x;
			}
		}
		return null;
	}

	/**
	 * r=50 (type 3 the halls of map mapid, 2 the weddings that began there, 0 the homes, 1 the player's
	 * blessings), read by World.parseWeddingList (i16 n, i8, i32, n x (i32 map, i32 husband id, UTF
	 * husband, i32 wife id, UTF wife, i8 rank, i8 status 0 free, UTF title)), parseHomeList (i16 n,
	 * i8, n x (i32 id, UTF partner, UTF owner, i16 level)), parseIntPair (i16 status, i8, i16 used,
	 * i16 minutes).
	 */
	static byte[] homes(State st, GameServer.Request r, State.Chara c) {
		int type = r.num("type", 0);
		if (type == 1) {
			return new Packet(50).s(0).b(0).s(c.blessings).s(60).bytes();
		}
		if (type == 0) {
			Packet p = new Packet(50).s(st.homes.size()).b(0);
			for (State.Home h : st.homes) {
				p.i(h.id).utf(h.owner.spouse).utf(h.owner.name).s(h.level);
			}
			return p.bytes();
		}
		java.util.List<State.Wedding> list = new java.util.ArrayList<>();
		if (type == 3) {
			int map = r.num("mapid", 0);
			for (int rank = 1; rank <= 3; rank++) {
				list.add(hall(st, map, rank));
			}
		} else {
			for (State.Wedding x : st.weddings) {
				if (x.started && x.mapId == r.num("mapid", 0)) { // the lands of map mapid
					list.add(x);
				}
			}
		}
		Packet p = new Packet(50).s(list.size()).b(0).i(0);
		for (State.Wedding x : list) {
			p.i(x.mapId).i(x.husband == null ? 0 : x.husband.id).utf(x.husband == null ? "" : x.husband.name);
			p.i(x.wife == null ? 0 : x.wife.id).utf(x.wife == null ? "" : x.wife.name).b(x.rank).b(x.husband == null ? 0 : 1).utf(x.title);
		}
		return p.bytes();
	}

	/**
	 * r=26 (the world wars), read by World.parseWorldWars: i16 n, n x WorldWar.read (i32 id, UTF
	 * time, UTF name, UTF side, i32 attacker id, UTF attacker, i32 defender id, UTF defender, i32
	 * winner, i32 state), i32 time. The stand-in's one war has the first empire that joined as its
	 * attacker and the second as its defender.
	 */
	static byte[] worldWars(State st) {
		State.Guild a = st.worldWar.size() > 0 ? st.worldWar.get(0) : null;
		State.Guild d = st.worldWar.size() > 1 ? st.worldWar.get(1) : null;
		Packet p = new Packet(26).s(1);
		p.i(1).utf("20:00").utf("Border war").utf("West").i(a == null ? 0 : a.id).utf(a == null ? "" : a.name);
		p.i(d == null ? 0 : d.id).utf(d == null ? "" : d.name).i(0).i(st.worldWar.size());
		return p.i(0).bytes();
	}

	/**
	 * r=27 (a war's empires; type 1 the world war's), read by World.parseCountryList: i8 type, i16
	 * n, type 1: n x (i32 id, UTF name, i16 level, i16 members, i8 war state: 1 joined); type 2
	 * (the war's review): n x UTF (empire, its share of the nodes, its army: the levels of its
	 * members); type 3 (the nodes): n x UTF (node, the empire holding it, its place). Each empire
	 * of the war holds one node of the war's region.
	 */
	static byte[] warCountries(State st, GameServer.Request r) {
		int type = r.num("type", 1);
		if (type == 2 || type == 3) {
			Packet p = new Packet(27).s(0).b(type).s(st.worldWar.size());
			int node = 0;
			for (State.Guild g : st.worldWar) {
				node++;
				if (type == 2) {
					int army = 0;
					for (State.Chara o : Play.byNames(st, g.members)) {
						army += o.level;
					}
					p.utf(g.name).utf(100 / st.worldWar.size() + "%").utf("" + army);
				} else {
					p.utf("West " + node).utf(g.name).utf(10 * node + "," + 10);
				}
			}
			return p.bytes();
		}
		if (type != 1) {
			return new Packet(27).s(0).b(type).s(0).bytes();
		}
		Packet p = new Packet(27).s(0).b(1).s(st.worldWar.size());
		for (State.Guild g : st.worldWar) {
			p.i(g.id).utf(g.name).s(g.level).s(g.members.size()).b(1);
		}
		return p.bytes();
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}
}

package server;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in game server: the mercenary replies. r=45 (the search of MercenarySearchView, type 0-3,
 * sort, page, f the packed choices; type 4 one's own role to rent out) and r=46 type 1 (the
 * mercenaries one has), both read by World.parseMercenaries: i16 status (< 0: UTF message), then
 * the units as World.readPlayers2 reads them (Play.monsters), then what training each costs (i32
 * bronze, silver, gold). r=46 type 2 (sid a unit) gives the rent terms of World.parseMercenaryRent.
 * Every role starts with the mercenary State.Chara.mercenaries holds; the text commands below
 * train, dismiss and rent out.
 */
final class Mercenary {

	private Mercenary() {
	}

	static byte[] reply(State st, GameServer.Request r, State.Chara c, int code) {
		Packet p = new Packet(code).s(0);
		List<State.Monster> units;
		if (code == 46 && r.num("type", 1) == 2) {
			return rentTerms(c, r.num("sid", 0));
		} else if (code == 46) {
			units = c.mercenaries;
		} else if (r.num("type", 0) == 4) {
			units = Collections.singletonList(State.Monster.mercenary(c.id, c.name, c.level, c.hp, 5, 5, 5));
		} else {
			// one page of psize; a page past the end is empty
			int from = Math.min(st.mercenaries.size(), Math.max(0, r.num("page", 0)) * Math.max(1, r.num("psize", 20)));
			units = st.mercenaries.subList(from, Math.min(st.mercenaries.size(), from + Math.max(1, r.num("psize", 20))));
		}
		Play.monsters(p, units);
		for (State.Monster m : units) {
			p.i(units == c.mercenaries ? 0 : cost(m)).i(0).i(0);
		}
		return p.bytes();
	}

	/** Training one of the market costs bronze: its rent, or 20 a level. */
	static int cost(State.Monster m) {
		return m.rent > 0 ? m.rent : m.level * 20;
	}

	/**
	 * The rent terms of one's own role (World.parseMercenaryRent): its skills (readSkills: i8 n, n
	 * x (i8 slot, skill)), the most rent it may ask in bronze, silver, gold (10 bronze a level),
	 * the percent the market keeps, the minutes, the price, the team id and the state.
	 */
	static byte[] rentTerms(State.Chara c, int id) {
		if (id != c.id) {
			return Packet.error(46, "You can rent out only your own role.");
		}
		Packet p = new Packet(46).s(0);
		Hero.skills(p, c);
		return p.i(c.level * 10).i(0).i(0).i(10).i(180).i(0).i(0).b(0).bytes();
	}

	/**
	 * The text commands: xtrainsoldier (a unit of the market: c pays its cost and gets one like
	 * it), xrecyclesoldier (one of c's units leaves), xrentplayer (MainView.handleRentPlayerResult:
	 * the role, two skills and their levels, the rent in the three moneys, the cost; the role goes
	 * on the market for its rent), xsoldierjoin, xsoldierkick and xrecoversoldier. Their answers
	 * update the client (MainView.handleCommand) through Hero.updates.
	 */
	static String command(State st, State.Chara c, String verb, String[] w, int k) {
		int[] n = new int[9];
		for (int i = 0; i < n.length; i++) {
			n[i] = k + 1 + i < w.length ? Play.num(w[k + 1 + i]) : 0;
		}
		if (verb.equals("xtrainsoldier")) {
			State.Monster m = find(st.mercenaries, n[0]);
			if (m == null) {
				return "No such mercenary.";
			}
			if (c.gold < cost(m)) {
				return "You have too little money.";
			}
			int id = 700;
			for (State.Monster o : c.mercenaries) {
				id = Math.max(id, o.id + 1);
			}
			c.gold -= cost(m);
			c.mercenaries.add(State.Monster.mercenary(id, m.name, m.level, m.hp, m.attack, m.defence, m.agility));
			Hero.updates.add("xalterplayer " + c.id + " 15 " + -cost(m));
			return "You trained " + m.name + " for " + cost(m) + " bronze.";
		}
		if (verb.equals("xrecyclesoldier")) {
			State.Monster m = find(c.mercenaries, n[0]);
			if (m == null) {
				return "You have no such mercenary.";
			}
			c.mercenaries.remove(m);
			Hero.updates.add("xalter_remove_soldier " + m.id);
			return m.name + " was dismissed.";
		}
		if (verb.equals("xsoldierjoin") || verb.equals("xsoldierkick") || verb.equals("xrecoversoldier")) {
			// MercenaryListView's menu (MainView.handleMercenaryMenu): the unit joins or leaves c's
			// team; recovered, it is whole again, which xalter_recover_soldier tells the client (the
			// percent of its hp and mp restored) by a system line of the heartbeat
			State.Monster m = find(c.mercenaries, n[0]);
			if (m == null) {
				return "You have no such mercenary.";
			}
			if (verb.equals("xrecoversoldier")) {
				st.say(null, "xalter_recover_soldier " + m.id + " 100", c.id);
				return m.name + " has recovered.";
			}
			m.joined = verb.equals("xsoldierjoin");
			return m.name + (m.joined ? " joined your team." : " left your team.");
		}
		if (verb.equals("xrentplayer")) {
			if (n[0] != c.id) {
				return "You can rent out only your own role.";
			}
			int rent = n[5] + n[6] + n[7];
			if (rent <= 0 || rent > c.level * 10) {
				return "The rent must be 1 to " + c.level * 10 + " bronze.";
			}
			State.Monster role = find(st.mercenaries, c.id);
			if (role == null) {
				role = State.Monster.mercenary(c.id, c.name, c.level, c.hp, 5, 5, 5);
				st.mercenaries.add(role);
			}
			role.rent = rent;
			role.skill = Math.max(0, n[1]);
			role.skillLevel = Math.max(0, n[2]);
			String skill = "no skill";
			for (State.Skill s : c.skills) {
				skill = s.id == n[1] ? s.name : skill;
			}
			return c.name + " is for rent at " + rent + " bronze with " + skill + ".";
		}
		return null;
	}

	private static State.Monster find(List<State.Monster> units, int id) {
		for (State.Monster m : units) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}

package server;

import java.util.Collections;

/**
 * Stand-in game server: the mercenary replies. r=45 (the search of MercenarySearchView, type 0-3,
 * sort, page, f the packed choices; type 4 one's own role to rent out) and r=46 type 1 (the
 * mercenaries one has), both read by World.parseMercenaries: i16 status (< 0: UTF message), then
 * the units as World.readPlayers2 reads them (Play.monsters). Nothing in the client hires one, so
 * every role has the mercenary State.Chara.mercenaries starts with.
 */
final class Mercenary {

	private Mercenary() {
	}

	static byte[] reply(State st, GameServer.Request r, State.Chara c, int code) {
		Packet p = new Packet(code).s(0);
		if (code == 46) {
			Play.monsters(p, c.mercenaries);
		} else if (r.num("type", 0) == 4) {
			Play.monsters(p, Collections.singletonList(State.Monster.mercenary(c.id, c.name, c.level, c.hp, 5, 5, 5)));
		} else {
			// one page of psize; a page past the end is empty
			int from = Math.min(st.mercenaries.size(), Math.max(0, r.num("page", 0)) * Math.max(1, r.num("psize", 20)));
			Play.monsters(p, st.mercenaries.subList(from, Math.min(st.mercenaries.size(), from + Math.max(1, r.num("psize", 20)))));
		}
		return p.bytes();
	}
}

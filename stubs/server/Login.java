package server;

/**
 * Stand-in game server: the replies before and at world entry (region list 59, login 60 and
 * register 66, role list 54, create 63, delete 64, enter 65, role edit 68, password reset 112,
 * account mail 115, client config 124).
 */
final class Login {

	private Login() {
	}

	/**
	 * r=59, read by World.parseLoginReply: i8 n (> 0), n x (UTF name, UTF value, UTF info), i8 id
	 * count. The one entry is this server.
	 */
	static byte[] region(State st, GameServer.Request r) {
		return new Packet(59).b(1).utf("Local").utf(r.address()).utf("").b(0).bytes();
	}

	/**
	 * r=60 (login) / r=66 (register), read by World.parseLoginResult: i16 status (< 0: UTF message),
	 * then UTF uid, UTF login key, UTF label, UTF note, UTF extra, i8 account type, i8 account
	 * status, i8 has server name (0), the role list (readModels), the server list (readServerInfos:
	 * i8 n, n x (i8 id, UTF name, UTF address http://host:port/m/h?, UTF note, i8 status)), i8
	 * login flags, i32 character id, i8 0 (no account strings), UTF tip, UTF session key, i8 n
	 * params, n x (UTF key, UTF value: a login of the account from another phone), i8 0 stats. A login with an unknown account name creates the account.
	 */
	static byte[] login(State st, GameServer.Request r, boolean register) {
		int code = register ? 66 : 60;
		String name = r.str("un").trim();
		String password = r.str("pwd");
		if (name.isEmpty()) {
			return Packet.error(code, "Please enter an account name.");
		}
		State.Account a = st.account(name);
		if (register) {
			if (a != null) {
				return Packet.error(code, "The account " + name + " already exists.");
			}
			a = st.addAccount(name, password);
			a.email = r.str("email");
		} else if (a == null) {
			a = st.addAccount(name, password);
		} else if (!a.password.equals(password)) {
			return Packet.error(code, "Wrong password.");
		}
		a.subPasswordGiven = false;
		int last = a.roles.isEmpty() ? 0 : a.roles.get(a.roles.size() - 1).id;
		Packet p = new Packet(code).s(0);
		p.utf(a.uid).utf("key-" + a.uid).utf(a.name).utf("").utf("").b(0).b(0).b(0);
		p.roles(a.roles);
		p.b(1).b(1).utf("Local").utf("http://" + r.address()).utf("").b(0);
		p.b(0).i(last).b(0);
		p.utf("Welcome, " + a.name + ".").utf("session-" + a.uid);
		// the login records (table 238 of the role list's OK): the account's logins from other phones
		String phone = r.str("imei");
		java.util.List<String> others = new java.util.ArrayList<>(a.phones);
		others.remove(phone);
		p.b(others.size());
		for (String other : others) {
			p.utf("session-" + a.uid + "-" + other).utf(other);
		}
		if (!phone.isEmpty()) {
			a.phones.add(phone);
		}
		p.b(0);
		return p.bytes();
	}

	static State.Account accountOf(State st, GameServer.Request r) {
		State.Account a = st.account(r.str("un"));
		if (a == null) {
			a = st.accountByUid(r.str("uid"));
		}
		return a;
	}

	/** r=54, read by World.parseLoginReply2: i16 status, UTF tip, the role list (readModels). */
	static byte[] roleList(State st, GameServer.Request r) {
		State.Account a = st.accountByUid(r.str("uid"));
		if (a == null) {
			return Packet.error(54, "Please log in again.");
		}
		return new Packet(54).s(0).utf("").roles(a.roles).bytes();
	}

	/**
	 * r=63, read by World.parseModelResponse: i16 status (< 0: UTF message), i32 id, UTF name, i32
	 * equip low, i32 equip high, i8 body, i8 category. The name comes hex-encoded in cn, the looks
	 * in d; an empty cn (auto=1) gets a made-up name.
	 */
	static byte[] createRole(State st, GameServer.Request r) {
		State.Account a = accountOf(st, r);
		if (a == null) {
			return Packet.error(63, "Please log in again.");
		}
		String name = r.text("cn").trim();
		if (name.isEmpty()) {
			name = "Hero" + (st.charas.size() + 1);
		}
		if (name.length() > 12) {
			return Packet.error(63, "The name is too long.");
		}
		if (st.charaByName(name) != null) {
			return Packet.error(63, "The name " + name + " is taken.");
		}
		if (a.roles.size() >= 4) {
			return Packet.error(63, "No more characters can be made on this account.");
		}
		State.Chara c = st.addChara(a, name, r.hex("d"));
		return new Packet(63).s(0).i(c.id).utf(c.name).i(c.equipLow).i(c.equipHigh).b(c.body).b(0).bytes();
	}

	/**
	 * r=64, read by World.removeModelsById: i16 status (< 0: UTF message), i32 id. The client sends
	 * the session key of its login reply as pwd (World.buildLoginRequest from the role list).
	 */
	static byte[] deleteRole(State st, GameServer.Request r) {
		State.Account a = accountOf(st, r);
		State.Chara c = st.chara(r.num("pid", 0));
		if (a == null || c == null || c.account != a) {
			return Packet.error(64, "No such character.");
		}
		String pwd = r.q.containsKey("pwd") ? r.str("pwd") : null;
		if (pwd != null && !pwd.isEmpty() && !pwd.equals(a.password) && !pwd.equals("session-" + a.uid)) {
			return Packet.error(64, "Wrong password.");
		}
		a.roles.remove(c);
		st.charas.remove(c.id);
		return new Packet(64).s(0).i(c.id).bytes();
	}

	/**
	 * r=65: i16 status (< 0: UTF message; World.parseStatusReply reads only this far and returns
	 * the loading state), then the world body of reply 13 (Play.world) for the sections asked for
	 * in b.
	 */
	static byte[] enterGame(State st, GameServer.Request r) {
		State.Chara c = st.chara(r.num("pid", 0));
		State.Account a = st.accountByUid(r.str("uid"));
		if (c == null || (a != null && c.account != a)) {
			return Packet.error(65, "No such character.");
		}
		c.online = true;
		c.lastSeen = System.currentTimeMillis();
		c.chatSeen = st.chat.isEmpty() ? 0 : st.chat.get(st.chat.size() - 1).seq;
		Hero.notice(st, c);
		c.npcMap = 0; // the program may show the NPCs of any map it was on before
		Packet p = new Packet(65).s(0);
		Play.world(p, st, c, r.num("b", 0));
		return p.bytes();
	}

	/**
	 * r=68 (role edit before entering, op=8): renames the character from cn when given; i16 status
	 * (< 0: UTF message).
	 */
	static byte[] editRole(State st, GameServer.Request r) {
		State.Chara c = st.chara(r.num("pid", 0));
		if (c == null) {
			return Packet.error(68, "No such character.");
		}
		String name = r.text("cn").trim();
		if (!name.isEmpty() && !name.equalsIgnoreCase(c.name)) {
			if (st.charaByName(name) != null) {
				return Packet.error(68, "The name " + name + " is taken.");
			}
			c.name = name;
		}
		c.online = true;
		c.lastSeen = System.currentTimeMillis();
		return new Packet(68).s(0).bytes();
	}

	/** r=112, read by World.parseErrorMessage: i16 status, UTF message. */
	static byte[] resetPassword(State st, GameServer.Request r) {
		State.Account a = st.account(r.str("un"));
		if (a == null) {
			return Packet.error(112, "No such account.");
		}
		String email = r.str("email");
		if (!a.email.isEmpty() && !a.email.equalsIgnoreCase(email)) {
			return Packet.error(112, "The e-mail address does not match the account.");
		}
		return new Packet(112).s(0).utf("Your password is: " + a.password).bytes();
	}

	/**
	 * r=115 (account e-mail binding), read by World.readErrorMessage: i16 status, UTF message. The
	 * bind page's buttons send their op: 1 (Confirm, with the login key) binds the address to the
	 * key's account, 2 (Bind mail req) sends the binding mail to an address that no account holds,
	 * 4 (Unbind) frees the address from the account holding it.
	 */
	static byte[] accountMail(State st, GameServer.Request r) {
		String email = r.str("email").trim();
		if (email.isEmpty()) {
			return Packet.error(115, "Please enter an e-mail address.");
		}
		State.Account holder = null;
		State.Account own = null;
		for (State.Account a : st.accounts.values()) {
			if (a.email.equalsIgnoreCase(email)) {
				holder = a;
			}
			if (r.str("key").equals("key-" + a.uid)) {
				own = a;
			}
		}
		int op = r.num("op", 0);
		if (op != 1 && op != 2 && op != 4) {
			return Packet.error(115, "Unknown operation.");
		}
		if (op == 1 && own == null) {
			return Packet.error(115, "Please log in again.");
		}
		if (op == 1 && (holder == null || holder == own)) {
			own.email = email;
			return new Packet(115).s(0).utf("The e-mail address " + email + " is now bound to " + own.name + ".").bytes();
		}
		if (op == 2 && holder == null) {
			return new Packet(115).s(0).utf("A mail to bind the e-mail address " + email + " has been sent to it.").bytes();
		}
		if (op == 4 && holder != null) {
			holder.email = "";
			return new Packet(115).s(0).utf("The e-mail address " + email + " is no longer bound to " + holder.name + ".").bytes();
		}
		if (op == 4) {
			return Packet.error(115, "The e-mail address " + email + " is bound to no account.");
		}
		return Packet.error(115, "The e-mail address " + email + " is already bound to " + holder.name + ".");
	}

	/**
	 * r=124, read by World.parseChannelConfig: i16 status, UTF JSON of the client settings (ads off,
	 * the defaults the client itself falls back to).
	 */
	static byte[] config() {
		String json = "{\"chartboost_status\":\"0\",\"chartboost_exclude_cp\":\"0\",\"review_level\":\"0\","
				+ "\"buy_queues\":\"false\",\"review_tips\":\"\",\"daily_reward\":\"true\",\"auto_equip\":\"false\","
				+ "\"daily_mission\":\"1\",\"daily_mission_refresh_time\":\"8\",\"daily_mission_refresh_cost\":\"m2:1000\","
				+ "\"auto_assigned_cp\":\"1:4,2:4,3:6,4:8,5:8,6:4\",\"arena_apply_arena_level\":\"0\","
				+ "\"arena_is_apply\":\"0\",\"enable_new_mycard\":\"0\"}";
		return new Packet(124).s(0).utf(json).bytes();
	}
}

package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in game server: the market's buy orders (ExchangeView). A player with a market licence
 * places a buy order for an item of his bag (r=92 type 2); others supply to it from their bags
 * (r=94 op 3) and are paid by mail; the buyer gets the items and may cancel the rest (r=94 op 4).
 * A player consigns an item of his bag for a price (r=92 type 1); others find it (r=93) and buy it
 * (r=94 op 1), the seller paid by mail; the seller may take it back (r=94 op 2).
 */
final class Market {

	private Market() {
	}

	private static int u16(byte[] b, int k) {
		return (b[k] & 0xff) << 8 | (b[k + 1] & 0xff);
	}

	/**
	 * r=92 type 2 (sl: World.encodePacket of the order: i8 bag slot, i8 count, i16 x3 unit
	 * prices, i32 item id), read by World.parseControlList: i16 status, UTF text, i8 kind (2), i16
	 * control count, the controls (type 12: the buyer's bronze and silver, attributes 15 and 16, as
	 * Screens.mailAction sends them). The bronze for all of it is kept back from the buyer, who pays
	 * the fee in silver. Type 1 consigns the item instead (consign).
	 */
	static byte[] placeOrder(State st, GameServer.Request r, State.Chara c) {
		byte[] sl = r.hex("sl");
		if (sl.length < 12) {
			return new Packet(92).s(-1).utf("The order is not complete.").bytes();
		}
		int count = sl[1] & 0xff;
		int price = u16(sl, 2);
		int id = u16(sl, 10);
		State.Item kind = null;
		for (State.Item it : c.bag) {
			if ((it.id & 0xffff) == id) {
				kind = it;
			}
		}
		if (r.num("type", 0) == 1) {
			return consign(st, c, kind, count, price, u16(sl, 6));
		}
		if (kind == null || count <= 0) {
			return new Packet(92).s(-1).utf("Choose an item of your bag to ask for.").bytes();
		}
		int fee = count * price * 5 / 100;
		if (c.gold < count * price || c.silver < fee) {
			return new Packet(92).s(-1).utf("You do not have that much money.").bytes();
		}
		State.Order o = new State.Order();
		o.id = st.nextOrderId++;
		o.buyer = c;
		o.item = kind.copy();
		o.count = count;
		o.remain = count;
		o.price = price;
		st.orders.add(o);
		c.gold -= count * price;
		c.silver -= fee;
		return new Packet(92).s(0).utf("Your buy order for " + count + " " + kind.name + " is placed.").b(2).s(2)
				.raw(Packet.money(c.id, -count * price, 15)).raw(Packet.money(c.id, -fee, 16)).bytes();
	}

	/**
	 * r=92 type 1 (placeOrder's sl, the prices of the whole lot), read by
	 * World.parseControlList: i16 status (the listing's id), UTF text, i8 kind (1), i16 control
	 * count, the control (type 14 kind 9 on the item's bag slot, which takes the count from the bag
	 * and stamps the listing's id on the item). The buyer pays the fee (ShopItemAdapter2's silver).
	 */
	static byte[] consign(State st, State.Chara c, State.Item have, int count, int price, int price3) {
		if (have == null || count <= 0 || have.count < count || have.slot < State.FIRST_BAG_SLOT) {
			return new Packet(92).s(-1).utf("Choose an item of your bag to consign.").bytes();
		}
		State.Listing l = new State.Listing();
		l.id = st.nextOrderId++;
		l.seller = c;
		l.item = have.copy();
		l.item.count = count;
		l.price = price;
		l.price3 = price3;
		st.listings.add(l);
		have.count -= count;
		if (have.count == 0) {
			c.bag.remove(have);
		}
		return new Packet(92).s(l.id).utf(count + " " + have.name + " are on consignment.").b(1).s(1)
				.raw(new Packet(14).i(c.id).i(have.id).b(9).b(-count).b(have.slot).bytes()).bytes();
	}

	/**
	 * r=93 (type 1 the player's own consignments, 2 the others' whose item's name holds name, 3
	 * all; page, psize), read by World.parseItemList: i16 status (the type), i8 0, i8 n, n x (the
	 * item as World.readItem reads it, i32 listing id, UTF seller, i8 count, i32 x3 prices).
	 */
	static byte[] listings(State st, GameServer.Request r, State.Chara c) {
		int type = Math.max(1, Math.min(3, r.num("type", 2)));
		List<State.Listing> list = new ArrayList<>();
		for (State.Listing l : st.listings) {
			if (type == 1 ? l.seller == c : type == 3 || (l.seller != c && l.item.name.toLowerCase().contains(r.text("name").toLowerCase()))) {
				list.add(l);
			}
		}
		int size = Math.max(1, r.num("psize", 30));
		int from = Math.min(list.size(), Math.max(0, r.num("page", 0)) * size);
		int n = Math.min(list.size() - from, size);
		Packet p = new Packet(93).s(type).b(0).b(n);
		for (int k = from; k < from + n; k++) {
			State.Listing l = list.get(k);
			p.item(l.item).i(l.id).utf(l.seller.name).b(l.item.count).i(l.price).i(0).i(l.price3);
		}
		return p.bytes();
	}

	/**
	 * r=94 op 1 (buy the consignment mid) and op 2 (take one's own back), read by
	 * World.parseBuyResponse as the other ops: the controls are the goods coming into the bag
	 * (Equip.obtain) and the buyer's bronze and silver fee, and the item follows them. The seller
	 * is paid as the market pays, by mail.
	 */
	static byte[] listingAction(State st, GameServer.Request r, State.Chara c, int op) {
		State.Listing l = null;
		for (State.Listing x : st.listings) {
			if (x.id == r.num("mid", 0)) {
				l = x;
			}
		}
		if (l == null) {
			return Packet.error(94, "That consignment is gone.");
		}
		if (op == 2 ? l.seller != c : l.seller == c) {
			return Packet.error(94, op == 2 ? "That is not your consignment." : "That is your own consignment.");
		}
		int fee = l.price * 5 / 100;
		if (op == 1 && (c.gold < l.price || c.silver < fee || l.price3 > 0)) {
			return Packet.error(94, "You do not have that much money.");
		}
		if (st.freeBagSlot(c) < 0) {
			return Packet.error(94, "Your bag is full.");
		}
		st.listings.remove(l);
		Hero.records.reset();
		Hero.items.clear();
		Equip.obtain(st, c, l.item.copy(), l.item.count);
		if (op == 1) {
			c.gold -= l.price;
			c.silver -= fee;
			Hero.records.write(Packet.money(c.id, -l.price, 15), 0, 12);
			Hero.records.write(Packet.money(c.id, -fee, 16), 0, 12);
			State.Mail sale = st.sendMail(null, l.seller.name, "Market sale", l.item.count + " " + l.item.name + " sold to " + c.name + ".");
			sale.type = "market_sell";
			sale.money = l.price;
		}
		return new Packet(94).s(0).i(l.id).b(op).s(Hero.records.size() / 12).raw(Hero.records.toByteArray()).b(1).item(l.item).bytes();
	}

	/**
	 * r=95 (type 1 the player's own orders, 2 the others' orders for item itemid, 3 all; page,
	 * psize), read by World.parseBuyOrders: i16 status, i8 type, i8 n, n x (i32 id, i16 remaining,
	 * i16 count, i32 x3 unit prices, i32 0, then type 1 UTF item, 2 UTF buyer, 3 both).
	 */
	static byte[] orders(State st, GameServer.Request r, State.Chara c) {
		int type = Math.max(1, Math.min(3, r.num("type", 1)));
		int item = r.num("itemid", 0);
		List<State.Order> list = new ArrayList<>();
		for (State.Order o : st.orders) {
			if (type == 1 ? o.buyer == c : type == 3 || (o.buyer != c && (o.item.id & 0xffff) == (item & 0xffff))) {
				list.add(o);
			}
		}
		int size = Math.max(1, r.num("psize", 15));
		int from = Math.min(list.size(), Math.max(0, r.num("page", 0)) * size);
		int n = Math.min(list.size() - from, size);
		Packet p = new Packet(95).s(0).b(type).b(n);
		for (int k = from; k < from + n; k++) {
			State.Order o = list.get(k);
			p.i(o.id).s(o.remain).s(o.count).i(o.price).i(0).i(0).i(0);
			if (type != 2) {
				p.utf(o.item.name);
			}
			if (type != 1) {
				p.utf(o.buyer.name);
			}
		}
		return p.bytes();
	}

	/**
	 * r=94 (op 3 supply cnt items from bag slot pos to order mid, 4 cancel one's order mid), read
	 * by World.parseBuyResponse: i16 status (< 0: UTF message), i32 order id, i8 result (the op),
	 * i16 control count (the refund's bronze, type 12 on attribute 15; what the supply took from
	 * the bag, type 14 kind 9 on its slot), i8 0 (no item).
	 */
	static byte[] orderAction(State st, GameServer.Request r, State.Chara c) {
		int op = r.num("op", 0);
		if (op == 1 || op == 2) {
			return listingAction(st, r, c, op);
		}
		State.Order o = null;
		for (State.Order x : st.orders) {
			if (x.id == r.num("mid", 0)) {
				o = x;
			}
		}
		if (o == null) {
			return Packet.error(94, "That order is gone.");
		}
		if (op == 4) {
			if (o.buyer != c) {
				return Packet.error(94, "That is not your order.");
			}
			c.gold += o.remain * o.price;
			st.orders.remove(o);
			return new Packet(94).s(0).i(o.id).b(op).s(1).raw(Packet.money(c.id, o.remain * o.price, 15)).b(0).bytes();
		} else if (op == 3) {
			int cnt = r.num("cnt", 0);
			State.Item have = null;
			for (State.Item it : c.bag) {
				if (it.slot == r.num("pos", -1) && it.id == o.item.id) {
					have = it;
				}
			}
			if (have == null || cnt <= 0 || cnt > have.count || cnt > o.remain) {
				return Packet.error(94, "You cannot supply that many.");
			}
			int slot = st.freeBagSlot(o.buyer);
			if (slot < 0) {
				return Packet.error(94, o.buyer.name + " has no room for it.");
			}
			have.count -= cnt;
			if (have.count == 0) {
				c.bag.remove(have);
			}
			State.Item got = o.item.copy();
			got.slot = slot;
			got.count = cnt;
			o.buyer.bag.add(got);
			// the bronze comes by the market's mail, which the seller takes (MailListView's batch buttons)
			State.Mail sale = st.sendMail(null, c.name, "Market sale", cnt + " " + got.name + " sold to " + o.buyer.name + ".");
			sale.type = "market_sell";
			sale.money = cnt * o.price;
			o.remain -= cnt;
			if (o.remain == 0) {
				st.orders.remove(o);
			}
			return new Packet(94).s(0).i(o.id).b(op).s(1).raw(new Packet(14).i(c.id).i(have.id).b(9).b(-cnt).b(have.slot).bytes()).b(0).bytes();
		} else {
			return Packet.error(94, "Nothing is on consignment here.");
		}
	}
}

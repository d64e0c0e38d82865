package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.lantenor.empireCn.R;
import com.lantenor.pay.PayForm;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.StallView;
import caltetec.android.view.TableView;
import caltetec.android.view.Tab_MMO2;

/** A18-A20: shop, top-up and payment, market, stall. */
public class TradeJobsTest extends JobTest {

	/** Buys count of the shop item at index: its cell, the count, Buy (5005), OK in the confirm dialog. */
	private void buy(ShopView shop, int index) {
		host.tap(shop.findViewById(1000 + index));
		host.tap(shop.findViewById(5005));
		await("purchase confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
	}

	/**
	 * A18: the HUD's shop button opens the shop on its charge tab with the server's pay options;
	 * the third tab and the category tab beside it list each its own goods (r=80); an elixir is
	 * bought with the bronze the player has (the purchase control reaches the server); a feather
	 * costing more than the player has is refused with the charge prompt, whose OK leads back to
	 * the charge tab; a pay option starts the pay screen, which ends unpaid (billing answers not
	 * supported) with its message; the shop menu's gold row opens the charge tab with the gold
	 * options. The exchange tab exchanges money at its rates and is refused what the player lacks;
	 * the merchant buys the herbs.
	 */
	@Test
	public void shopTopUpAndPay() throws Exception {
		host.enterWorld("ann", "pw");
		host.tap(host.top().findViewById(19));
		await("shop", () -> host.top() instanceof ShopView && host.top().viewType == 44);
		ShopView charge = (ShopView) host.top();
		await("pay options (r=87)", () -> charge.itemViews != null && charge.itemViews[0] != null);
		host.tapTab(charge.tabBar, 2); // the third tab's goods, then the category tab beside it
		await("third tab (r=80)", () -> host.top() != charge && host.top() instanceof ShopView && ((ShopView) host.top()).items != null);
		ShopView third = (ShopView) host.top();
		assertTrue(shown("Travel scroll"));
		host.tapTab(third.tabBar, 3);
		await("goods (r=80)", () -> host.top() != third && host.top() instanceof ShopView && ((ShopView) host.top()).items != null);
		ShopView goods = (ShopView) host.top();
		assertEquals(6, goods.items.size());
		assertTrue(shown("Elixir"));
		assertFalse(shown("Travel scroll"));
		buy(goods, 1);
		await("bought", () -> host.dialogText().contains(Common.getString(R.string.BUYED)));
		assertEquals(980, World.player.strengthPoints);
		assertEquals(1, World.getBag().countItemsById(1002));
		// the purchase control reaches the server (r=15)
		assertTrue(host.waitFor(() -> ask(World.player.modelId, "r=13&b=16").contains("Elixir"), 5000));
		host.closeDialogs();
		buy(goods, 3);
		await("too little money", () -> host.dialogText().contains(Common.getString(R.string.NOT_ENOUGH_MONEY)));
		assertEquals(980, World.player.strengthPoints);
		assertEquals(0, World.getBag().countItemsById(1004));
		assertFalse(ask(World.player.modelId, "r=13&b=16").contains("Phoenix"));
		host.confirm(host.views(MessageView.class).get(0));
		await("charge tab", () -> host.top() != goods && host.top() instanceof ShopView && ((ShopView) host.top()).itemViews != null
				&& ((ShopView) host.top()).itemViews[0] != null);
		host.tap(((ShopView) host.top()).itemViews[0]);
		Intent pay = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(PayForm.class.getName(), pay.getComponent().getClassName());
		// the shop opened from a category tab charges silver (returnScene 39): its first option is 3
		assertEquals("3", PayForm.op);
		// the pay screen (started by the host as Android does) ends at once, back to the game
		assertSame(host.activity, host.front());
		assertEquals(0, PayForm.status);
		String unpaid = Common.getString(R.string.pay_google_not_supported_message);
		assertEquals(unpaid, ShadowToast.getTextOfLatestToast());
		assertEquals("0#0#" + unpaid, PayForm.getResultCode());
		assertEquals(980, World.player.strengthPoints);
		// the shop menu (command 32, table 89): its gold row opens the charge tab with the gold options
		host.command(32);
		await("shop menu", () -> !host.views(TableView.class).isEmpty());
		TableView menu = host.views(TableView.class).get(0);
		assertEquals(Common.getString(R.string.PAY_MONEY1), menu.getRowText(0));
		host.tap(menu.getRowView(0));
		await("gold charge tab", () -> host.top() instanceof ShopView && ((ShopView) host.top()).itemViews != null
				&& ((ShopView) host.top()).itemViews[0] != null);
		host.tap(((ShopView) host.top()).itemViews[0]);
		assertEquals("1", PayForm.op);
		// the exchange tab: one money1 gives 1000 of the third money (dialogs 246, 249); 101 money2
		// are more than the 100 the player has, and the server refuses them
		ShopView exchange = (ShopView) host.top();
		host.tapTab(exchange.tabBar, 1);
		exchange(exchange, "SecondMenuOptionListener", "1");
		await("exchanged", () -> World.player.strengthPoints == 979 && World.player.intellectPoints == 1000);
		exchange(exchange, "ThirdMenuOptionListener", "101");
		await("refused", () -> SocialSteps.chatted("You do not have that much to exchange."));
		assertEquals(100, World.player.agilityPoints);
		// the merchant's shop (the help's Visit, r=80 of shop 101): its sell tab sells the three
		// herbs (5003, dialog 532), which leave the bag on both sides, for 10 each in the third money
		host.command(101);
		await("merchant", () -> host.top() instanceof ShopView && host.top().viewType == 41);
		ShopView merchant = (ShopView) host.top();
		host.tapTab(merchant.tabBar, 1);
		await("bag grid", () -> merchant.findViewById(20) != null);
		host.tap(merchant.findViewById(20));
		host.tap(merchant.findViewById(5003));
		await("sell confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		await("sold", () -> host.dialogText().contains(Common.getString(R.string.SELLED)) && shown("1030"));
		assertTrue(host.waitFor(() -> !ask(World.player.modelId, "r=13&b=16").contains("Herb"), 5000));
	}

	/** An exchange button of the shop: the amount typed, OK, and OK in the confirm. */
	private void exchange(ShopView shop, String listener, String amount) {
		host.tap(clickable(listener, -1));
		await("amount", () -> !host.views(EditText.class).isEmpty());
		host.enter(host.views(EditText.class).get(0), amount);
		host.confirm(host.views(MessageView.class).get(0));
		await("exchange confirm", () -> !host.views(MessageView.class).isEmpty() && host.views(EditText.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
	}

	/** The shown view with id (-1: any) whose click listener is of the class named. */
	private View clickable(String listener, int id) {
		for (View v : host.views(View.class)) {
			View.OnClickListener l = shadowOf(v).getOnClickListener();
			if ((id < 0 || v.getId() == id) && l != null && l.getClass().getSimpleName().equals(listener)) return v;
		}
		throw new AssertionError("no view with a " + listener);
	}

	/** Whether a shown text view shows text. */
	private boolean shown(String text) {
		return host.views(android.widget.TextView.class).stream().anyMatch(t -> t.getText().toString().equals(text));
	}

	/** The stand-in server's answer to a request of the character id, as text. */
	private String ask(int id, String query) {
		try {
			return new String(host.request(query + "&pid=" + id), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The HUD's portrait opens the player's info; its stall tab (MYSHOP, panel 9). */
	private StallView openStall() {
		host.tap(host.top().findViewById(55555));
		await("player info", () -> host.top() instanceof PlayerInfoView);
		PlayerInfoView info = (PlayerInfoView) host.top();
		host.tapTab(info.tabs, 9);
		await("stall", () -> info.currentView instanceof StallView);
		host.waitMs(300);
		return (StallView) info.currentView;
	}

	/**
	 * A20: the stall tab of the player's info shows the bag; a herb is put on the stall with its
	 * prices (a price over 50000 is refused), the stall opens (r=77) and others see it (r=80 of
	 * the keeper). No screen of the client buys from another's stall: bob buys one herb by the
	 * request a shop of the stall sends (r=15, a purchase control naming the keeper); ann's client
	 * reads her money and bag anew (her heartbeat), and back on the stall tab she sees one herb
	 * left and the bronze she got, and closes the stall.
	 */
	@Test
	public void stall() throws Exception {
		host.request("r=60&un=bob&pwd=pw");
		host.request("r=63&un=bob&cn=626f62&d=00000000");
		host.enterWorld("ann", "pw");
		int ann = World.player.modelId;
		openStall();
		host.tap(clickable("GridItemClickListener", 20));
		host.tap(clickable("DetailShopClickListener", -1));
		java.util.List<EditText> fields = host.views(EditText.class);
		assertEquals(4, fields.size());
		host.enter(fields.get(0), "2");
		host.enter(fields.get(1), "60000");
		host.tap(clickable("SellConfirmClickListener", -1));
		await("price too high", () -> host.dialogText().contains(Common.getString(R.string.ERROR_OUT_OF_BOUND)));
		host.closeDialogs();
		host.enter(fields.get(1), "15");
		host.tap(clickable("SellConfirmClickListener", -1));
		host.tap(clickable("ExchangeButtonClickListener", -1));
		await("stall open", () -> World.player.state == 3);
		String seen = ask(10001, "r=80&shop=" + ann);
		assertTrue(seen.contains("Herb"));
		// the purchase control (type 15, kind 1, one, shop ann, the stall's first item)
		host.request(String.format("r=15&pid=10001&d=%08x0f010100%04x0000", 10001, ann));
		assertEquals(4, bagCount(10001, "Herb"));
		assertTrue(host.waitFor(() -> World.player.strengthPoints == 1015, 40000)); // a heartbeat while selling: 30 s
		host.tap(host.top().findViewById(20000));
		await("HUD", () -> host.top() instanceof MainLayout);
		openStall();
		await("own stall", () -> shown("HerbX1"));
		assertTrue(shown("1015"));
		host.tap(clickable("OwnShopButtonClickListener", -1));
		assertTrue(host.waitFor(() -> ask(10001, "r=80&shop=" + ann).contains("no stall"), 5000));
		assertEquals(0, World.player.state);
	}

	/** The help tab's Market entry (r=96) and its Visit button: the market (command 23). */
	private ExchangeView openMarket() {
		host.command(23);
		await("market", () -> host.top() instanceof ExchangeView);
		return (ExchangeView) host.top();
	}

	/** The market's tab, by a tap on its label. */
	private void marketTab(int tab) {
		host.tapTab(host.views(Tab_MMO2.class).get(0), tab);
	}

	/** The acquisition form's OK and the order's confirm dialog (type 4). */
	private void placeOrder() {
		host.tap(clickable("TradeConfirmListener", -1));
		await("order confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
	}

	/** The order rows of the market's order list, once count are shown. */
	private List<View> orderRows(int count) {
		await("orders", () -> clickables("OrderClickListener").size() == count);
		return clickables("OrderClickListener");
	}

	private List<View> clickables(String listener) {
		List<View> found = new ArrayList<>();
		for (View v : host.views(View.class)) {
			View.OnClickListener l = shadowOf(v).getOnClickListener();
			if (l != null && l.getClass().getSimpleName().equals(listener)) found.add(v);
		}
		return found;
	}

	/**
	 * A19: the help's Market entry opens the market (command 23). On the supply tab ann picks a
	 * herb of her bag and searches the buy orders for it (r=95): bob's order for two; supplying
	 * five is refused, two are supplied (dialog 68, r=94): bob gets them, ann the bronze, and her bag
	 * shows them gone at once. With her
	 * licence (bought at the shop) ann places a buy order on the acquisition tab (r=92), the money
	 * bar showing at once what it keeps back, finds it among her orders (r=95) and cancels it
	 * (dialog 67, r=94), getting her bronze back at once. She consigns a herb (r=92 type 1), finds
	 * it on the consignment tab (r=93) and takes it back (r=94 op 2); bob's consigned wolf cub shows
	 * its detail (r=43 petid) and his herb is bought (op 1), bob paid by mail. Bob's sixteen orders
	 * fill two pages of the supply list, the second by its more footer.
	 */
	@Test
	public void market() throws Exception {
		host.request("r=60&un=bob&pwd=pw");
		host.request("r=63&un=bob&cn=626f62&d=00000000");
		// bob asks for 2 herbs at 15 bronze each (slot 20, 2, 15, 0, 0, herb 1001)
		host.request("r=92&pid=10001&type=2&sl=1402000f00000000000003e9");
		host.request("r=60&un=ann&pwd=pw");
		host.request("r=63&un=ann&cn=616e6e&d=00000000");
		// ann buys the market licence, the shop's item 4 (a purchase control: type 15, kind 1)
		host.request("r=15&pid=10002&d=000027120f010100ffff0004");
		host.enterWorld("ann", "pw");
		assertTrue(World.hasSpecialItem(World.player));
		ExchangeView market = openMarket();
		// the money bar in the shop's order: the bronze (money 1) at the left, money 3 at the right
		List<android.widget.TextView> bar = new ArrayList<>();
		for (android.widget.TextView t : host.views(android.widget.TextView.class)) {
			if (t.getParent() == market && t.getHeight() == 17) bar.add(t);
		}
		bar.sort((a, b) -> a.getLeft() - b.getLeft());
		assertEquals(World.player.strengthPoints + "", bar.get(0).getText().toString());
		assertEquals(World.player.intellectPoints + "", bar.get(2).getText().toString());
		marketTab(1);
		host.tap(clickable("ItemSelectListener3", 20));
		host.tap(clickable("ExchangeItemActionListener", -1));
		host.tap(orderRows(1).get(0));
		await("supply count", () -> !host.views(MessageView.class).isEmpty());
		host.enter(host.views(EditText.class).get(0), "5");
		host.confirm(host.views(MessageView.class).get(0));
		await("too many", () -> host.dialogText().contains(Common.getString(R.string.ERROR_OUT_OF_BOUND)));
		host.closeDialogs();
		host.tap(orderRows(1).get(0));
		await("supply count", () -> !host.views(MessageView.class).isEmpty());
		host.enter(host.views(EditText.class).get(0), "2");
		host.confirm(host.views(MessageView.class).get(0));
		await("supplied", () -> host.dialogText().contains(Common.getString(R.string.SELL_SUCCESS)));
		assertEquals(1, World.player.bag.getItem((short) 20).count); // her bag shows the one herb left
		host.closeDialogs();
		assertFalse(ask(10001, "r=95&type=1").contains("Herb"));
		assertEquals(5, bagCount(10001, "Herb"));
		assertEquals(1, bagCount(10002, "Herb"));
		// the acquisition tab: a buy order for 2 herbs at 10 bronze
		marketTab(3);
		await("no orders yet", () -> host.dialogText().contains(Common.getString(R.string.NO_BUY_ORDER)));
		host.closeDialogs();
		host.tap(clickable("ItemSelectListener3", 20));
		host.tap(clickable("ExchangeItemActionListener", -1));
		List<EditText> fields = host.views(EditText.class);
		assertEquals(3, fields.size());
		host.enter(fields.get(0), "2");
		host.enter(fields.get(1), "1000");
		placeOrder();
		await("too little money", () -> host.dialogText().contains(Common.getString(R.string.NOT_ENOUGH_MONEY)));
		host.closeDialogs();
		host.enter(fields.get(1), "10");
		placeOrder();
		await("order placed", () -> host.dialogText().contains("is placed"));
		host.closeDialogs();
		// the money bar: the bronze kept back (800 - 20) and the silver fee (100 - 1)
		await("money bar", () -> shown("780") && shown("99"));
		assertEquals("780", bar.get(0).getText().toString());
		assertTrue(ask(10002, "r=95&type=1").contains("Herb"));
		marketTab(0);
		marketTab(3);
		host.tap(orderRows(1).get(0));
		await("cancel dialog", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		await("cancelled", () -> host.dialogText().contains(Common.getString(R.string.CANCEL_REQ_SUCCESS)));
		assertFalse(ask(10002, "r=95&type=1").contains("Herb"));
		assertTrue(host.top() == market);
		await("refund shown", () -> shown("800"));
		host.closeDialogs();
		// the consignment tab: ann consigns her last herb for 30 bronze (r=92 type 1), lists it (r=93
		// type 1) and takes it back (dialog 6, r=94 op 2)
		marketTab(2);
		await("none consigned yet", () -> host.dialogText().contains(Common.getString(R.string.NO_SELL_ITEM)));
		host.closeDialogs();
		host.tap(clickable("ItemSelectListener3", 20));
		host.tap(clickable("ExchangeItemActionListener", -1));
		fields = host.views(EditText.class);
		host.enter(fields.get(0), "1");
		host.enter(fields.get(1), "30");
		placeOrder();
		await("consigned", () -> host.dialogText().contains("on consignment"));
		host.closeDialogs();
		assertEquals(0, bagCount(10002, "Herb"));
		marketTab(0);
		marketTab(2);
		host.tap(host.row(list("ItemOpenClickListener"), 0));
		await("take back", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		await("taken back", () -> host.dialogText().contains(Common.getString(R.string.CANCEL_SELL_SUCCESS)));
		host.closeDialogs();
		assertEquals(1, bagCount(10002, "Herb"));
		// bob consigns a herb for 30 bronze and his wolf cub; ann's empty search finds both (r=93 type
		// 3), shows the cub's detail (r=43 petid) and buys the herb (dialog 8, r=94 op 1)
		host.request("r=92&pid=10001&type=1&sl=1401001e00000000000003e9");
		host.request("r=92&pid=10001&type=1&sl=15010005000000000000044d");
		marketTab(0);
		host.tap(clickable("SendChatClickListener", -1));
		host.tap(host.row(list("ItemMenuClickListener"), 1));
		await("the item's menu", () -> !clickables("ExitClickListener").isEmpty());
		host.tap(clickable("ExitClickListener", -1));
		await("the cub's detail", () -> host.top() instanceof PlayerInfoView
				&& host.views(android.widget.TextView.class).stream().anyMatch(t -> t.getText().toString().endsWith(":Wolf cub")));
		host.tap(host.top().findViewById(20000));
		await("market again", () -> host.top() == market);
		host.tap(host.row(list("ItemMenuClickListener"), 0));
		await("the item's menu", () -> !clickables("ShareClickListener").isEmpty());
		host.tap(clickable("ShareClickListener", -1));
		await("buy dialog", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		await("bought", () -> host.dialogText().contains(Common.getString(R.string.BUY_SUCCESS)));
		host.closeDialogs();
		// the bronze and the silver fee (800 - 30, 100 - 1 - 1)
		await("paid", () -> shown("770") && shown("98"));
		assertEquals(2, bagCount(10002, "Herb"));
		assertTrue(ask(10001, "r=20&type=2").contains("sold to ann"));
		// sixteen orders of bob for a herb: the supply list's more footer asks page 2 of the same item
		for (int k = 0; k < 16; k++) {
			host.request("r=92&pid=10001&type=2&sl=1401000100000000000003e9");
		}
		marketTab(1);
		host.tap(clickable("ItemSelectListener3", 20));
		host.tap(clickable("ExchangeItemActionListener", -1));
		android.widget.ListView supply = list(null);
		await("a full page and the footer", () -> supply.getAdapter().getCount() == 16 && supply.getFooterViewsCount() == 1);
		host.tap(host.row(supply, 15));
		// the sixteenth order, and no more footer
		await("page 2 of the herb's orders", () -> supply.getAdapter().getCount() == 16 && supply.getFooterViewsCount() == 0);
	}

	/** The shown list whose rows answer with the listener (null: the order list, whose rows answer themselves). */
	private android.widget.ListView list(String listener) {
		for (android.widget.ListView l : host.views(android.widget.ListView.class)) {
			AdapterView.OnItemClickListener rows = l.getOnItemClickListener();
			if (listener == null ? l.getParent() instanceof caltetec.android.view.ExchangeListView
					: rows != null && rows.getClass().getSimpleName().equals(listener)) return l;
		}
		throw new AssertionError("no list with a " + listener);
	}

	/**
	 * How many of the item named (of kinds 29-31) the server keeps in the bag of character id:
	 * each of its records in the bag section of a world reply (r=13), read from its name on.
	 */
	private int bagCount(int id, String name) throws Exception {
		byte[] reply = host.request("r=13&b=16&pid=" + id);
		byte[] utf = name.getBytes(StandardCharsets.UTF_8);
		int total = 0;
		for (int k = 0; k + 2 + utf.length < reply.length; k++) {
			if (reply[k] == 0 && reply[k + 1] == utf.length && new String(reply, k + 2, utf.length, StandardCharsets.UTF_8).equals(name)) {
				java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(reply, k, reply.length - k));
				in.readUTF();
				in.readUTF();
				// level, kind, slot, price, quality, bind, expiry; requirements
				in.skipBytes(12 + 6);
				total += in.readByte();
			}
		}
		return total;
	}
}

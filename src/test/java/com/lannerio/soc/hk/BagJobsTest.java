package com.lannerio.soc.hk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;
import caltetec.android.view.EquipView;
import caltetec.android.view.IconImageView_MMO2;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.Tab_MMO2;
import caltetec.android.view.WorldMapLayout;

/** A14: the bag, using and dropping, identifying, equipping and setting gems. */
public class BagJobsTest extends JobTest {

	/** The bag the server keeps for the player (world section 16), as text. */
	private String serverBag() {
		return new String(bagReply(), StandardCharsets.UTF_8);
	}

	private byte[] bagReply() {
		try {
			return host.request("r=13&b=16&pid=" + World.player.modelId);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The HUD's portrait, then the info's equipment tab (the bag). */
	private EquipView openBag() {
		host.tap(host.top().findViewById(55555));
		await("player info", () -> host.top() instanceof PlayerInfoView);
		PlayerInfoView info = (PlayerInfoView) host.top();
		host.tapTab(info.tabs, 1);
		await("bag", () -> info.currentView instanceof EquipView);
		// the bag is built again once its page is known
		host.waitMs(1000);
		return (EquipView) info.currentView;
	}

	/** Taps the cell of a slot: an equipment slot's cell has its number, a bag cell slot - 1 on the first page. */
	private void tapCell(EquipView bag, int slot) {
		for (IconImageView_MMO2 cell : host.views(IconImageView_MMO2.class)) {
			if (cell.getId() == (slot < 20 ? slot : slot - 1) && cell.getWidth() > 0) {
				host.tap(cell);
				return;
			}
		}
		throw new AssertionError("no cell for slot " + slot);
	}

	/**
	 * A14: the bag shows the herbs; Use sends the use (r=15), the server takes one herb and says
	 * so; Drop asks first (cancelling keeps the herbs), and confirming takes the herbs out of the
	 * bag on both sides. An unidentified ring is identified with the identify scroll; the sort
	 * button packs the bag; a speaker's text goes to every player.
	 */
	@Test
	public void useAndDropItems() throws Exception {
		host.enterWorld("gus", "pw");
		EquipView bag = openBag();
		// the money bar in the shop's order: money 1 at the left, money 3 at the right
		java.util.List<TextView> bar = new java.util.ArrayList<>();
		for (TextView t : host.views(TextView.class)) {
			if (t.getParent() == bag && t.getHeight() == 17) bar.add(t);
		}
		bar.sort((a, b) -> a.getLeft() - b.getLeft());
		assertEquals(World.player.strengthPoints + "", bar.get(0).getText().toString());
		assertEquals(World.player.intellectPoints + "", bar.get(2).getText().toString());
		assertEquals(3, World.player.bag.getItem((short) 20).count);
		tapCell(bag, 20);
		host.waitMs(300);
		await("item buttons", () -> host.top().findViewById(20008) != null);
		host.tap(host.top().findViewById(20008));
		await("herb used", () -> World.player.bag.getItem((short) 20).count == 2 && host.dialogText().contains("You used Herb."));
		// the effect's note and the server's answer, one over the other
		await("closed", () -> {
			host.closeDialogs();
			return host.views(MessageView.class).isEmpty();
		});
		tapCell(bag, 20);
		await("item buttons", () -> host.top().findViewById(20004) != null);
		host.tap(host.top().findViewById(20004));
		await("drop confirm", () -> !host.views(MessageView.class).isEmpty());
		host.closeDialogs();
		assertEquals(2, World.player.bag.getItem((short) 20).count);
		host.tap(host.top().findViewById(20004));
		await("drop confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		assertNull(World.player.bag.getItem((short) 20));
		assertTrue(host.waitFor(() -> !serverBag().contains("Herb"), 5000));
		// the kit's ring is not identified: Identify (208) uses up the identify scroll, and the
		// ring's record, copied onto it, shows its effect
		tapCell(bag, 29);
		await("identify button", () -> host.top().findViewById(20012) != null);
		host.tap(host.top().findViewById(20012));
		await("identify confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		await("identified", () -> host.dialogText().contains("Dusty ring was identified.") && World.player.bag.getItem((short) 29).isNotLocked());
		assertEquals(0, World.player.bag.countItemsById(47100));
		assertFalse(serverBag().contains("Identify scroll"));
		// sorting (xpackup 0) packs the bag by id from its first slot on both sides: the wolf card
		// first, the ring fifth
		host.closeDialogs();
		host.tap(host.top().findViewById(20011));
		await("sorted", () -> World.player.bag.getItem((short) 20) != null && World.player.bag.getItem((short) 20).itemId == 1101
				&& World.player.bag.getItem((short) 24).itemId == 1205 && World.player.bag.getItem((short) 30) == null);
		assertEquals(24, serverSlot("Dusty ring"));
		// the speaker's Use asks for its text (251), which every player gets on the speaker channel
		host.closeDialogs();
		tapCell(bag, 27);
		await("use button", () -> host.top().findViewById(20008) != null);
		host.tap(host.top().findViewById(20008));
		await("speaker input", () -> !host.views(android.widget.EditText.class).isEmpty());
		host.enter(host.views(android.widget.EditText.class).get(0), "Hello all");
		host.confirm(host.views(MessageView.class).get(0));
		await("heard", () -> SocialSteps.chatted("Hello all"));
		await("speaker used", () -> World.player.bag.countItemsById(46575) == 0);
		assertFalse(serverBag().contains("Speaker"));
		storeAndRelogin();
	}

	/** The bag shown (the info's equipment tab), opened when it is not. */
	private EquipView shownBag() {
		MMO2LayOut top = host.top();
		return top instanceof PlayerInfoView && ((PlayerInfoView) top).currentView instanceof EquipView ? (EquipView) ((PlayerInfoView) top).currentView : openBag();
	}

	/** The bag's tab strip (Store 1-3 beside the bag). */
	private Tab_MMO2 bagTabs() {
		EquipView bag = shownBag();
		for (Tab_MMO2 tabs : host.views(Tab_MMO2.class)) {
			for (android.view.ViewParent p = tabs.getParent(); p != null; p = p.getParent()) {
				if (p == bag) return tabs;
			}
		}
		throw new AssertionError("no bag tabs");
	}

	/** The item's Store 1 button (type-16 kind-1 control, or the remote store's offer). */
	private void storeOnPage1(int slot) {
		tapCell(shownBag(), slot);
		await("store button", () -> host.button(host.top(), Common.getString(R.string.STORE_1)) != null);
		host.tap(host.button(host.top(), Common.getString(R.string.STORE_1)));
	}

	/** The bag cells holding the item (each a server record of its own). */
	private int cells(int id) {
		int n = 0;
		for (short slot = 20; slot < 50; slot++) {
			n += World.player.bag.getItem(slot) != null && World.player.bag.getItem(slot).itemId == id ? 1 : 0;
		}
		return n;
	}

	/**
	 * A14 storage: one tap on Store 1 loads and shows it; a first store offers the remote store
	 * (dialog 137, type 16 kind 4: 20 silver, the state bit), then the ring and the cap go onto
	 * the page (kind 1); Store 2 is bought (dialog 135, kind 3). A second Short sword bought stays a
	 * cell and a record of its own, as does the pet-name item (46651) sold in the shop's first
	 * category. After a new login both swords stay through a sort, the store page keeps the ring
	 * and cap and its sort packs them by id, its Bag button takes the ring back (kind 2), and the
	 * pet-name item renames the pet and is used up.
	 */
	private void storeAndRelogin() {
		host.closeDialogs();
		host.tapTab(bagTabs(), 1);
		await("store 1 shown", () -> shownBag().currentTab == 1);
		host.tapTab(bagTabs(), 0);
		await("bag shown", () -> shownBag().currentTab == 0);
		storeOnPage1(24);
		await("remote store offer", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		await("remote store", () -> World.player.hasStateFlag() && World.player.agilityPoints == 80);
		storeOnPage1(24);
		await("ring stored", () -> World.player.bag.getItem((short) 24) == null && World.player.bag.getItem((short) 50) != null);
		storeOnPage1(23);
		await("cap stored", () -> World.player.bag.getItem((short) 23) == null && World.player.bag.getItem((short) 51) != null);
		host.tapTab(bagTabs(), 2);
		await("store 2 offer", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		await("store 2 bought", () -> World.player.bag.storagePages == 2 && World.player.agilityPoints == 30);
		// the wolf card follows as the pet
		tapCell(shownBag(), 20);
		await("equip button", () -> host.top().findViewById(20007) != null);
		host.tap(host.top().findViewById(20007));
		await("pet follows", () -> World.player.nextModel != null);
		host.key("BACK");
		host.tap(host.top().findViewById(19));
		await("shop", () -> host.top() instanceof ShopView);
		ShopView charge = (ShopView) host.top();
		host.tapTab(charge.tabBar, 4);
		await("pieces", () -> host.top() != charge && host.top() instanceof ShopView && ((ShopView) host.top()).items != null);
		ShopView pieces = (ShopView) host.top();
		buyFrom(pieces, 0);
		await("second sword", () -> cells(1201) == 2);
		host.closeDialogs();
		host.tapTab(pieces.tabBar, 3);
		await("goods", () -> host.top() != pieces && host.top() instanceof ShopView && ((ShopView) host.top()).items != null);
		buyFrom((ShopView) host.top(), 5);
		await("pet-name item", () -> World.player.bag.countItemsById(46651) == 1);
		host.closeDialogs();
		host.key("BACK");
		logOut();
		host.enterWorld("gus", "pw");
		openBag();
		assertEquals(2, cells(1201));
		host.tap(host.top().findViewById(20011));
		await("sorted", () -> serverBag().split("Short sword", -1).length == 3 && cells(1201) == 2 && World.player.bag.getItem((short) 21).itemId == 1201);
		host.closeDialogs();
		host.tapTab(bagTabs(), 1);
		await("stored after login", () -> shownBag().currentTab == 1 && World.player.bag.getItem((short) 50) != null
				&& World.player.bag.getItem((short) 50).itemId == 1205 && World.player.bag.getItem((short) 51).itemId == 1202);
		host.tap(host.top().findViewById(20011));
		await("page sorted", () -> World.player.bag.getItem((short) 50) != null && World.player.bag.getItem((short) 50).itemId == 1202
				&& World.player.bag.getItem((short) 51) != null && World.player.bag.getItem((short) 51).itemId == 1205);
		// the ring's Bag button takes it back (kind 2)
		host.closeDialogs();
		tapCell(shownBag(), 21);
		await("bag button", () -> host.button(host.top(), Common.getString(R.string.BAG)) != null);
		host.tap(host.button(host.top(), Common.getString(R.string.BAG)));
		await("ring back", () -> World.player.bag.getItem((short) 51) == null && World.player.bag.findBagSlotById(1205) >= 20);
		assertTrue(host.waitFor(() -> serverSlot("Dusty ring") == World.player.bag.findBagSlotById(1205), 5000));
		host.closeDialogs();
		host.tapTab(bagTabs(), 0);
		short card = World.player.bag.findBagSlotById(46651);
		tapCell(shownBag(), card);
		await("use button", () -> host.top().findViewById(20008) != null);
		host.tap(host.top().findViewById(20008));
		await("name input", () -> !host.views(android.widget.EditText.class).isEmpty());
		host.enter(host.views(android.widget.EditText.class).get(0), "Rex");
		host.confirm(host.views(MessageView.class).get(0));
		await("renamed", () -> World.player.nextModel != null && "Rex".equals(World.player.nextModel.name) && SocialSteps.chatted("Your pet is now called Rex.")
				&& World.player.bag.getItem(card) == null); // the card is used up
		assertFalse(serverBag().contains("Pet name card"));
	}

	/** Buys one of the shop item at index: its cell, Buy (5005), OK in the confirm dialog. */
	private void buyFrom(ShopView shop, int index) {
		host.tap(shop.findViewById(1000 + index));
		host.tap(shop.findViewById(5005));
		await("purchase confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
	}

	/** The slot where the server keeps the item named (its record in the bag section of a world reply), -1 none. */
	private int serverSlot(String name) {
		byte[] reply = bagReply();
		byte[] utf = name.getBytes(StandardCharsets.UTF_8);
		for (int k = 0; k + 2 + utf.length < reply.length; k++) {
			if (reply[k] == 0 && reply[k + 1] == utf.length && new String(reply, k + 2, utf.length, StandardCharsets.UTF_8).equals(name)) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(reply, k, reply.length - k));
				try {
					in.readUTF();
					in.readUTF();
					in.skipBytes(2); // level, kind
					return in.readShort();
				} catch (java.io.IOException e) {
					throw new AssertionError(e);
				}
			}
		}
		return -1;
	}

	/**
	 * The strength row of the info's base tab as it shows it: base value, bonus and total (the
	 * views after its + button); the bag tab is shown again after.
	 */
	private int[] shownStrength(PlayerInfoView info) {
		host.tapTab(info.tabs, 0);
		View plus = info.currentView.findViewById(1200);
		ViewGroup row = (ViewGroup) plus.getParent();
		int k = row.indexOfChild(plus);
		int[] shown = new int[3];
		for (int i = 0; i < 3; i++) {
			shown[i] = Integer.parseInt(((TextView) row.getChildAt(k + new int[] { 2, 4, 5 }[i])).getText().toString().trim());
		}
		host.tapTab(info.tabs, 1);
		host.waitMs(1000);
		return shown;
	}

	/** Whether the bag shows the figure and its cells in their places (the first bag cell's away from 0,0). */
	private boolean shownWhole(PlayerInfoView info) {
		for (IconImageView_MMO2 cell : host.views(IconImageView_MMO2.class)) {
			if (cell.getId() == 19 && cell.getWidth() > 0) return ((EquipView) info.currentView).sprite != null && cell.getLeft() > 0;
		}
		return false;
	}

	/**
	 * A14: the starter sword is equipped from the bag: the server keeps it in slot 3, and the bag
	 * still shows its figure and cells, also opened again. The starter cap (strength +3, gem
	 * sockets) is equipped: the server keeps it in slot 2 and the info shows strength 5 + 3; its
	 * Attach lists the ruby, and as a luck charm is in the bag its count confirm (546) offers the
	 * lottery, whose confirm (545) has the server set the ruby with the charm, twice its +2: the
	 * info shows 5 + 7, also once the bag is read anew (a travel by scroll has the client read the
	 * world again); taken off, the cap goes back to the bag on both sides and the bonus with it.
	 */
	@Test
	public void equipAndSetGems() throws Exception {
		host.enterWorld("hal", "pw");
		openBag();
		PlayerInfoView info = (PlayerInfoView) host.top();
		assertEquals(5, shownStrength(info)[2]);
		tapCell((EquipView) info.currentView, 24);
		await("equip button", () -> host.top().findViewById(20007) != null);
		host.tap(host.top().findViewById(20007));
		await("sword on", () -> World.player.bag.getItem((short) 3) != null && serverSlot("Short sword") == 3);
		PlayerInfoView armed = info;
		await("figure and cells", () -> shownWhole(armed));
		host.key("BACK");
		openBag();
		info = (PlayerInfoView) host.top();
		assertTrue(shownWhole(info));
		EquipView bag = (EquipView) info.currentView;
		tapCell(bag, 25);
		await("equip button", () -> host.top().findViewById(20007) != null);
		host.tap(host.top().findViewById(20007));
		await("cap on", () -> World.player.bag.getItem((short) 2) != null && serverSlot("Leather cap") == 2);
		assertArrayEquals(new int[] { 5, 3, 8 }, shownStrength(info));
		bag = (EquipView) info.currentView;
		tapCell(bag, 2);
		await("attach button", () -> host.top().findViewById(20005) != null);
		host.tap(host.top().findViewById(20005));
		EquipView gems = bag;
		await("gem list", () -> gems.gemList != null && gems.gemList.getChildCount() == 1);
		host.closeDialogs();
		host.tap(gems.gemList.getChildAt(0));
		await("count confirm", () -> button(AndroidText.GEM_LOTTERY_BUTTON) != null);
		host.tap(button(AndroidText.GEM_LOTTERY_BUTTON));
		await("lottery confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		await("gem set", () -> World.player.bag.getItem((short) 2).bijouCount == 1 && World.player.bag.countItemsById(53182) == 1);
		assertFalse(serverBag().contains("Ruby of strength"));
		host.closeDialogs();
		assertArrayEquals(new int[] { 5, 7, 12 }, shownStrength(info));
		host.key("BACK");
		host.tap(host.top().findViewById(4));
		await("the world map", () -> host.top() instanceof WorldMapLayout);
		host.travelTo((WorldMapLayout) host.top(), 1);
		await("the meadow", () -> World.currentMap.id == 1002 && host.top() instanceof MainLayout);
		openBag();
		info = (PlayerInfoView) host.top();
		assertArrayEquals(new int[] { 5, 7, 12 }, shownStrength(info));
		bag = (EquipView) info.currentView;
		tapCell(bag, 2);
		await("unequip button", () -> host.top().findViewById(20014) != null);
		host.tap(host.top().findViewById(20014));
		// to the first free slot, the sword's
		await("cap off", () -> World.player.bag.getItem((short) 2) == null && serverSlot("Leather cap") == 24);
		assertArrayEquals(new int[] { 5, 0, 5 }, shownStrength(info));
	}

	/**
	 * A14: with a store page loaded once, the sword equipped from the bag stays shown in slot 3
	 * on Store 1 and back on the bag, and a tap on it there offers Unequip.
	 */
	@Test
	public void equippedStaysOnPageSwitch() throws Exception {
		host.enterWorld("ivo", "pw");
		openBag();
		host.tapTab(bagTabs(), 1);
		await("store 1 shown", () -> shownBag().currentTab == 1);
		host.tapTab(bagTabs(), 0);
		await("bag shown", () -> shownBag().currentTab == 0);
		tapCell(shownBag(), 24);
		await("equip button", () -> host.top().findViewById(20007) != null);
		host.tap(host.top().findViewById(20007));
		await("sword on", () -> World.player.bag.getItem((short) 3) != null && serverSlot("Short sword") == 3);
		host.closeDialogs();
		host.tap(host.top().findViewById(20009));
		host.tapTab(bagTabs(), 1);
		await("store 1 shown", () -> shownBag().currentTab == 1);
		await("sword shown", () -> host.views(IconImageView_MMO2.class).stream().anyMatch(cell -> cell.getId() == 3 && cell.getWidth() > 0));
		host.tapTab(bagTabs(), 0);
		await("bag shown", () -> shownBag().currentTab == 0);
		tapCell(shownBag(), 3);
		await("unequip button", () -> host.top().findViewById(20014) != null);
	}

	/** The shown text view (a dialog's button) with the text, null when none. */
	private TextView button(String text) {
		for (TextView t : host.views(TextView.class)) {
			if (text.contentEquals(t.getText())) return t;
		}
		return null;
	}
}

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

import caltetec.android.main.AndroidText;
import caltetec.android.main.MainView;
import caltetec.android.main.World;
import caltetec.android.view.EquipView;
import caltetec.android.view.IconImageView_MMO2;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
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

	/** The shown text view (a dialog's button) with the text, null when none. */
	private TextView button(String text) {
		for (TextView t : host.views(TextView.class)) {
			if (text.contentEquals(t.getText())) return t;
		}
		return null;
	}
}

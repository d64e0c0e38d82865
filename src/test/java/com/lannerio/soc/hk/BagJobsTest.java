package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import caltetec.android.main.MainView;
import caltetec.android.main.World;
import caltetec.android.view.EquipView;
import caltetec.android.view.IconImageView_MMO2;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;

/** A14: the bag, using and dropping. */
public class BagJobsTest extends JobTest {

	/** The bag the server keeps for the player (world section 16), as text. */
	private String serverBag() {
		try {
			return new String(host.request("r=13&b=16&pid=" + World.player.modelId), StandardCharsets.UTF_8);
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

	/** Taps the bag cell of a bag slot (cell = slot - 1 on the first page). */
	private void tapCell(EquipView bag, int slot) {
		for (IconImageView_MMO2 cell : host.views(IconImageView_MMO2.class)) {
			if (cell.getId() == slot - 1 && cell.getWidth() > 0) {
				host.tap(cell);
				return;
			}
		}
		throw new AssertionError("no cell for slot " + slot);
	}

	/**
	 * A14: the bag shows the herbs; Use sends the use (r=15), the server takes one herb and says
	 * so; Drop asks first (cancelling keeps the herbs), and confirming takes the herbs out of the
	 * bag on both sides.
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
	}
}

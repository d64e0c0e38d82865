package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;

import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Map;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.WorldMapData;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.WorldMapLayout;
import com.lantenor.empireCn.R;
import caltetec.android.view.TableView;

/** A9, A10: walking, NPCs, the HUD, revival and travel in the world. */
public class WorldJobsTest extends JobTest {

	/** Taps the middle of map tile (x, y) where the map is drawn now. */
	private void tapTile(int x, int y) {
		host.tap(x * 24 + 12 + Map.scrollX, y * 24 + 12 + Map.scrollY + ViewDraw.topOffset);
	}

	/** The server's own record of the player: its map and tile, from the header of a world reply. */
	private int[] serverPlace() throws IOException {
		ByteBuffer reply = ByteBuffer.wrap(host.request("r=13&b=0&pid=" + World.player.modelId));
		return new int[] { reply.getInt(5), reply.getInt(9), reply.getInt(13) };
	}

	/** Taps row k of the list shown over the screen. */
	private void tapRow(TableView list, int k) {
		host.tap(((ViewGroup) list.findViewById(10001)).getChildAt(k));
	}

	/** A9: a tap on the map walks the player there, step by step, and the server follows; a wall is not entered. */
	@Test
	public void walkOnTheMap() throws Exception {
		host.enterWorld("walker", "pw");
		assertEquals(10, World.player.tileX);
		tapTile(11, 7); // the town's wall, next to the player
		host.waitMs(600);
		assertEquals(10, World.player.tileX);
		tapTile(13, 8);
		await("walked to 13,8", () -> World.player.tileX == 13 && World.player.tileY == 8);
		assertTrue(host.top() instanceof MainLayout);
		assertTrue(host.waitFor(() -> {
			try {
				int[] at = serverPlace();
				return at[1] == 13 && at[2] == 8;
			} catch (IOException e) {
				return false;
			}
		}, 15000));
	}

	/** A9: an NPC stands on the map in its figure (the purple placeholder); a tap on it walks up to it and opens its talk; its travel option takes the player to another map, where the town's NPCs show no more. */
	@Test
	public void talkToAnNpc() throws Exception {
		host.enterWorld("talker", "pw");
		await("the Guide's figure", () -> host.screen().getPixel(6 * 24 + 12 + Map.scrollX, 5 * 24 + 12 + Map.scrollY + ViewDraw.topOffset) == 0xFFA03CC8);
		tapTile(6, 5);
		await("the Guide's talk", () -> !host.views(TableView.class).isEmpty());
		assertEquals(1, Math.abs(World.player.tileX - 6) + Math.abs(World.player.tileY - 5));
		TableView talk = host.views(TableView.class).get(0);
		tapRow(talk, 0);
		await("the meadow", () -> MainView.viewMode == 10 && World.currentMap.id == 1002 && host.top() instanceof MainLayout);
		assertEquals(1002, serverPlace()[0]);
		host.waitMs(1000); // the meadow drawn
		await("the town's NPCs gone", () -> !npcShown()); // removed by the server (type-9 controls)
	}

	/** A10: the world map lists the stations; a place above the player's level is refused; a scroll takes the player to another, without the town's NPCs, and back to them. */
	@Test
	public void travelOnTheWorldMap() throws Exception {
		host.enterWorld("rover", "pw");
		host.tap(host.top().findViewById(4));
		await("the world map", () -> host.top() instanceof WorldMapLayout);
		WorldMapLayout map = (WorldMapLayout) host.top();
		assertEquals(3, WorldMapData.allMaps.size());
		assertEquals("Meadow", ((WorldMapData) WorldMapData.allMaps.elementAt(1)).name);
		host.travelTo(map, 2);
		await("level refused", () -> host.dialogText().contains(Common.formatString(R.string.JUMP_LEVEL_LIMIT2, new Object[] { (byte) 10 })));
		host.closeDialogs();
		assertEquals(1001, World.currentMap.id);
		host.travelTo(map, 1);
		await("the meadow", () -> World.currentMap.id == 1002 && host.top() instanceof MainLayout);
		assertEquals(1, World.player.bag.countItemsById(46578));
		assertEquals(1002, serverPlace()[0]);
		host.waitMs(1000);
		await("the town's NPCs gone", () -> !npcShown());
		host.tap(host.top().findViewById(4));
		await("the world map", () -> host.top() instanceof WorldMapLayout);
		host.travelTo((WorldMapLayout) host.top(), 0);
		await("the town and its NPCs", () -> World.currentMap.id == 1001 && host.top() instanceof MainLayout && npcShown());
	}

	/** Taps the shown text view (a dialog's option) whose text is text. */
	private void tapText(View root, String text) {
		List<android.widget.TextView> found = new java.util.ArrayList<>();
		collect(root, found);
		for (android.widget.TextView v : found) {
			if (text.equals(v.getText().toString())) {
				host.tap(v);
				return;
			}
		}
		throw new AssertionError("no " + text + " shown");
	}

	private static void collect(View view, List<android.widget.TextView> found) {
		if (view instanceof android.widget.TextView) {
			found.add((android.widget.TextView) view);
		}
		if (view instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
				collect(((ViewGroup) view).getChildAt(k), found);
			}
		}
	}

	/** A9: the HUD shows the player's level and health; More opens the hidden buttons; the town button wants level 5; Refresh loads the map again. */
	@Test
	public void useTheHud() {
		host.enterWorld("hudson", "pw");
		View town = host.top().findViewById(7);
		assertEquals(View.INVISIBLE, town.getVisibility());
		host.tap(host.top().findViewById(10));
		await("the more menu", () -> town.getVisibility() == View.VISIBLE);
		host.tap(town);
		await("the level tip", () -> host.dialogText().contains(AndroidText.lowLevelTip));
		host.closeDialogs();
		host.tap(host.top().findViewById(10));
		await("the menu closed", () -> town.getVisibility() == View.INVISIBLE);
		Map shown = World.currentMap;
		host.tap(host.top().findViewById(10));
		host.tap(host.top().findViewById(8)); // refresh: the map sent again is loaded and drawn, not left black
		await("the map loaded again", () -> World.currentMap != shown && World.currentMap.rowObjects != null);
	}

	/** A9: a dead player who taps the map gets the revive choices; without a revive stone the stone is refused; the town revives. */
	@Test
	public void reviveInTown() throws Exception {
		host.enterWorld("phoenix", "pw");
		tapTile(12, 9);
		await("walked", () -> World.player.tileX == 12 && World.player.tileY == 9);
		host.request("r=33&bs=0&pid=" + World.player.modelId); // a battle lost
		host.tap(host.top().findViewById(10));
		host.tap(host.top().findViewById(8)); // refresh
		await("dead", () -> World.player.isDead());
		tapTile(11, 9);
		await("the revive choices", () -> !host.views(MessageTableMix.class).isEmpty());
		MessageTableMix choices = host.views(MessageTableMix.class).get(0);
		tapText(choices, Common.getString(R.string.REVIVE_ITEM));
		await("no stone", () -> host.dialogText().contains(Common.getString(R.string.NO_RELIVE_ITEM)));
		host.closeDialogs();
		tapText(choices, Common.getString(R.string.REVIVE_CITY));
		await("revived in town", () -> MainView.viewMode == 10 && !World.player.isDead() && host.top() instanceof MainLayout);
		assertEquals(10, World.player.tileX);
		assertEquals(1001, serverPlace()[0]);
	}

	/** A9: on the empire's citadel a tap on a building lists its NPCs; closed, it opens again; an NPC chosen talks. */
	@Test
	public void buildingsOfTheCitadel() throws Exception {
		host.enterWorld("mason", "pw");
		StringBuilder cmd = new StringBuilder();
		for (byte b : "country create Masons".getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
			cmd.append(String.format("%02x", b));
		}
		host.request("r=15&pid=" + World.player.modelId + "&cmd=" + cmd); // the empire, founded by the player
		host.request("r=15&pid=" + World.player.modelId + "&cmd=" + SocialSteps.hex("countrybuild 51 0".getBytes())); // its smithy (slot 0), at level 2
		host.request("r=15&pid=" + World.player.modelId + "&cmd=" + SocialSteps.hex("countryupgrade 51".getBytes()));
		host.tap(host.top().findViewById(10));
		host.tap(host.top().findViewById(8)); // refresh
		await("in the empire", () -> World.player.isLinked());
		host.tap(host.top().findViewById(11)); // the empire
		await("the empire page", () -> host.top() instanceof caltetec.android.view.SocialView
				&& !all(host.top(), caltetec.android.view.EmpireHomePageView.class).isEmpty());
		View info = all(host.top(), android.widget.ImageView.class).stream()
				.filter(v -> v.hasOnClickListeners() && v.getParent() != host.top() && v.isShown() && v.getWidth() > 0)
				.filter(v -> "InfoIconClickListener".equals(listenerName(v))).findFirst().get();
		host.tap(info);
		await("the citadel", () -> MainView.viewMode == 10 && Map.getMapType(World.currentMap.id) == 1 && host.top() instanceof MainLayout);
		tapTile(0, 5);
		await("the smithy's menu", () -> !host.views(TableView.class).isEmpty());
		host.tap(closeOf(host.views(TableView.class).get(0)));
		await("closed", () -> host.views(TableView.class).isEmpty());
		tapTile(1, 5);
		await("the smithy's menu again", () -> !host.views(TableView.class).isEmpty());
		TableView menu = host.views(TableView.class).get(0);
		tapRow(menu, 0);
		await("the Smith's talk", () -> host.views(TableView.class).size() == 1 && host.views(TableView.class).get(0) != menu);
		assertTrue(all(host.views(TableView.class).get(0), android.widget.TextView.class).stream()
				.anyMatch(t -> "Your weapons, my hammer.".contentEquals(t.getText())));
	}

	private static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new java.util.ArrayList<>();
		allInto(root, type, found);
		return found;
	}

	private static <T extends View> void allInto(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
				allInto(((ViewGroup) view).getChildAt(k), type, found);
			}
		}
	}

	/** The simple class name of a view's click listener. */
	private static String listenerName(View v) {
		try {
			java.lang.reflect.Method info = View.class.getDeclaredMethod("getListenerInfo");
			info.setAccessible(true);
			Object li = info.invoke(v);
			java.lang.reflect.Field f = li.getClass().getDeclaredField("mOnClickListener");
			f.setAccessible(true);
			return f.get(li).getClass().getSimpleName();
		} catch (ReflectiveOperationException e) {
			return "";
		}
	}

	/** The close button of a list (the view whose listener closes it). */
	private static View closeOf(TableView list) {
		return all(list, View.class).stream().filter(v -> v.hasOnClickListeners() && "TableViewDeleteClickListener".equals(listenerName(v))).findFirst().get();
	}
}

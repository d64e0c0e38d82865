package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ScrollView;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Map;
import caltetec.android.view.Button_MMO2;
import caltetec.android.view.CharListView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.LoginView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MessageView;

/** A1, A3, A6, A7, A8, A39: from the start into the world and out again. */
public class EnterGameTest extends JobTest {

	private final float unit = ViewDraw.screenWidth / 320f;

	/** The server list's top-left button, then the login screen. */
	private void toLogin() {
		await("server list", () -> host.top() instanceof CharListView);
		host.tap(host.views(Button_MMO2.class).get(0));
		await("login screen", () -> host.top() instanceof LoginView);
	}

	/** Types account and password and taps Log in. */
	private void logIn(String account, String password) {
		await("the login fields", () -> host.views(EditText.class).size() > 1);
		List<EditText> fields = host.views(EditText.class);
		host.enter(fields.get(0), account);
		host.enter(fields.get(1), password);
		host.tap(164 * unit, 235 * unit);
	}

	/** On the server list that logging in brings: taps the server; the role list comes. */
	private void chooseServer() {
		Object roles = MainView.battleList;
		await("server list after login", () -> host.top() instanceof CharListView && MainView.viewMode == 15);
		host.tap(host.views(ScrollView.class).get(0).findViewById(0));
		await("role list", () -> MainView.battleList != roles && host.top() instanceof CharListView);
	}

	/** The OK button drawn on the role list. */
	private void tapRoleOk() {
		host.tap(208 * unit, 238 * unit);
	}

	/** A1: the logo, then assets and the server list (r=59) load and the list opens. */
	@Test
	public void startUp() {
		assertEquals(2, MainView.viewMode);
		assertNotNull(HostSurface.shown);
		await("server list", () -> host.top() instanceof CharListView);
		assertTrue(World.familyNames.length > 0 && World.femaleGivenNames.length >= World.maleGivenNames.length);
		assertNotNull(Map.assetIndex);
		assertEquals("Local", Common.serverNames[0]);
		assertTrue(Common.serverAddresses[0].startsWith("127.0.0.1:" + host.server.port()));
		assertNotNull(host.views(ScrollView.class).get(0).findViewById(0));
		// the refresh button (bottom right) loads the list anew: it is shown again, loaded (no
		// white Loading hint in its middle), with the server's row
		Object list = host.top();
		host.tap(303 * unit, 268 * unit);
		await("the list shown again, loaded", () -> host.top() instanceof CharListView && host.top() != list && roleInfo() == null);
		assertNotNull(host.views(ScrollView.class).get(0).findViewById(0));
	}

	/** A3: an empty password and a wrong one are refused with a message; the right one logs in (r=60). */
	@Test
	public void logInToTheServer() throws Exception {
		host.request("r=60&un=bob&pwd=right");
		toLogin();
		logIn("bob", "");
		await("title after the empty password", () -> host.top() instanceof MainMenuView);
		assertTrue(host.dialogText().contains(AndroidText.EMPTY_ACCOUNT_OR_PASSWORD));
		host.closeDialogs();
		// the title's login choice
		host.tap(159 * unit, ViewDraw.screenHeight - 104 * unit);
		await("login screen from the title", () -> host.top() instanceof LoginView);
		logIn("bob", "wrong");
		chooseServerAfterWrongPassword();
		host.closeDialogs();
		host.tap(159 * unit, ViewDraw.screenHeight - 104 * unit);
		await("login screen again", () -> host.top() instanceof LoginView);
		logIn("bob", "right");
		chooseServer();
		assertEquals(15, MainView.viewMode);
		assertFalse(Common.userId.isEmpty());
		assertEquals(0, MainView.battleList.size());
		assertEquals("Local", Common.serverInfos[0].name);
		// Remember, off so far, leaves the next login screen's password empty; on, it is filled;
		// off again, empty
		String[] shown = {"", "right", ""};
		for (int k = 0; k < shown.length; k++) {
			// the role list's top-left button: the login screen
			host.tap(host.views(Button_MMO2.class).get(0));
			await("login screen", () -> host.top() instanceof LoginView && host.views(EditText.class).size() > 1);
			assertEquals(shown[k], host.views(EditText.class).get(1).getText().toString());
			if (k == shown.length - 1) break;
			// the Remember box: on, then off
			host.tap(61 * unit, 197 * unit);
			logIn("bob", "right");
			chooseServer();
		}
	}

	private void chooseServerAfterWrongPassword() {
		await("server list after login", () -> host.top() instanceof CharListView && MainView.viewMode == 15);
		host.tap(host.views(ScrollView.class).get(0).findViewById(0));
		await("title after the wrong password", () -> host.top() instanceof MainMenuView);
		assertTrue(host.dialogText().contains("Wrong password."));
	}

	/**
	 * A6: the account's roles are listed; an arrow turns the carousel to the other role, whose info
	 * shows once it stands; a wrong delete word keeps a role, the right one deletes it (r=64); OK
	 * enters (r=65).
	 */
	@Test
	public void chooseRole() throws Exception {
		host.request("r=60&un=carl&pwd=pw1");
		host.request("r=63&un=carl&cn=" + hex("Carl") + "&d=00000000");
		// Cleo of another race (job 3), so that her info reads otherwise
		host.request("r=63&un=carl&cn=" + hex("Cleo") + "&d=00000003");
		toLogin();
		logIn("carl", "pw1");
		chooseServer();
		assertEquals(2, MainView.battleList.size());
		assertEquals("Carl", ((Model) MainView.battleList.elementAt(0)).name);
		await("Carl's info", () -> roleInfo() != null);
		int[] carl = roleInfo();
		// the left arrow: while the carousel turns no info shows, then Cleo's
		host.tap(43 * unit, 196 * unit);
		await("the carousel turning", () -> roleInfo() == null);
		await("Cleo's info", () -> roleInfo() != null);
		assertFalse(java.util.Arrays.equals(carl, roleInfo()));
		// the right arrow turns back to Carl
		host.tap(277 * unit, 196 * unit);
		host.waitMs(1000);
		assertNotNull(roleInfo());
		String word = Common.getString(com.lantenor.empireCn.R.string.TEXT_DELETE_EN);
		for (String typed : new String[] {"no", word}) {
			host.tap(76 * unit, 238 * unit);
			await("delete dialog", () -> !host.views(EditText.class).isEmpty());
			host.enter(host.views(EditText.class).get(0), typed);
			host.confirm(host.views(MessageView.class).get(0));
			host.waitMs(500);
			int left = typed == word ? 1 : 2;
			await("roles left after " + typed, () -> MainView.battleList.size() == left);
			host.closeDialogs();
			host.closeDialogs();
		}
		assertTrue(!new String(host.request("r=60&un=carl&pwd=pw1"), StandardCharsets.UTF_8).contains("Carl"));
		// an empty place turned to the front, then the list left and opened again: Cleo stands
		// chosen at the front, as on a fresh start
		host.tap(43 * unit, 196 * unit);
		host.waitMs(600);
		host.request("r=60&un=carl&pwd=pw1&imei=phone2");
		host.tap(host.views(Button_MMO2.class).get(0));
		await("title or login", () -> host.top() instanceof MainMenuView || host.top() instanceof LoginView);
		if (host.top() instanceof MainMenuView) host.tap(159 * unit, ViewDraw.screenHeight - 104 * unit);
		await("login screen", () -> host.top() instanceof LoginView);
		logIn("carl", "pw1");
		chooseServer();
		await("Cleo's info at the front", () -> roleInfo() != null);
		// the login from the other phone is a record: OK asks which login (table 238); a row enters
		tapRoleOk();
		await("login records", () -> host.views(caltetec.android.view.TableView.class).stream().anyMatch(t -> t.viewType == 238));
		caltetec.android.view.TableView records = host.views(caltetec.android.view.TableView.class).get(0);
		assertTrue(records.getRowText(1).contains("phone2"));
		host.tap(records.findViewById(1));
		await("world", () -> MainView.viewMode == 10 && host.top() instanceof MainLayout);
		assertEquals("Cleo", World.player.name);
	}

	/**
	 * A7: with no role OK opens the creation screen; an empty name is refused; a name creates it
	 * (r=63). Logged out (More, Out) and in with a second new account, OK opens it again for a
	 * second role of its own name.
	 */
	@Test
	public void createRole() throws Exception {
		toLogin();
		for (String name : new String[] {"Dora", "Hana"}) {
			logIn(name.toLowerCase(), "pw2");
			chooseServer();
			tapRoleOk();
			await("creation screen", () -> host.top() instanceof CreateRoleView);
			host.tap(230 * unit, 79 * unit);
			await("empty name refused", () -> host.dialogText().contains(Common.getString(com.lantenor.empireCn.R.string.INPUT_NAME)));
			assertTrue(host.top() instanceof CreateRoleView);
			host.closeDialogs();
			host.enter(host.views(EditText.class).get(0), name);
			host.tap(230 * unit, 79 * unit);
			await("world", () -> MainView.viewMode == 10 && host.top() instanceof MainLayout);
			assertEquals(name, World.player.name);
			byte[] relog = host.request("r=60&un=" + name.toLowerCase() + "&pwd=pw2");
			assertTrue(new String(relog, StandardCharsets.UTF_8).contains(name));
			host.waitMs(300);
			host.closeDialogs();
			logOut();
			host.tap(159 * unit, ViewDraw.screenHeight - 104 * unit);
		}
	}

	/** A7: the HUD's action button opens the role edit screen; a new name goes to the server (r=68). */
	@Test
	public void editRole() throws Exception {
		host.enterWorld("gus", "pw5");
		host.tap(host.top().findViewById(26));
		await("edit screen", () -> host.top() instanceof CreateRoleView);
		host.enter(host.views(EditText.class).get(0), "Gustav");
		host.tap(266 * unit, 336 * unit);
		await("world again", () -> MainView.viewMode == 10 && host.top() instanceof MainLayout && "Gustav".equals(World.player.name));
		assertTrue(new String(host.request("r=60&un=gus&pwd=pw5"), StandardCharsets.UTF_8).contains("Gustav"));
	}

	/** A8: entering shows the loading screen, then the map, the player on it and the HUD. */
	@Test
	public void loadIntoTheWorld() throws Exception {
		host.request("r=60&un=erin&pwd=pw3");
		host.request("r=63&un=erin&cn=" + hex("Erin") + "&d=00000000");
		toLogin();
		logIn("erin", "pw3");
		chooseServer();
		tapRoleOk();
		await("world", () -> MainView.viewMode == 10 && host.top() instanceof MainLayout);
		List<String> seen = host.seen.subList(host.seen.lastIndexOf("CharListView"), host.seen.size());
		assertTrue(seen.toString(), seen.indexOf("WaitingView") > 0 && seen.indexOf("WaitingView") < seen.indexOf("MainLayout"));
		assertNotNull(World.currentMap);
		assertSame(World.player, ViewDraw.mainModel);
		assertEquals("Erin", World.player.name);
		assertTrue(World.player.currentHp > 0);
	}

	/**
	 * A39: the HUD's log-out button leaves the world (r=18) for the title; Back there asks to quit.
	 * Logging in again, a tap on the server lists the account's roles anew; a second role made on
	 * an empty place enters the world; out again, OK in the exit dialog ends the process. No
	 * exception is logged on the way.
	 */
	@Test
	public void logOutAndExit() {
		java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
		java.io.PrintStream stderr = System.err;
		System.setErr(new java.io.PrintStream(err, true));
		try {
			logOutAndIn();
		} finally {
			System.setErr(stderr);
		}
		for (String line : err.toString().split("\n")) {
			// a sound that the program lacks fails to load with a warning, as on a phone
			assertFalse(err.toString(), line.contains("Exception") && !line.contains("dataSource"));
		}
	}

	private void logOutAndIn() {
		host.enterWorld("fay", "pw4");
		// the menu button shows the log-out button
		logOut();
		assertFalse(World.online);
		host.key("BACK");
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(exit);
		assertTrue(exit.isShowing());
		// Cancel keeps the program
		host.tap(exit.getButton(AlertDialog.BUTTON_NEGATIVE));
		host.waitMs(100);
		assertFalse(exit.isShowing());
		assertEquals(1, MainView.viewMode);
		host.tap(159 * unit, ViewDraw.screenHeight - 104 * unit);
		await("login screen", () -> host.top() instanceof LoginView);
		logIn("fay", "pw4");
		await("server list after login", () -> host.top() instanceof CharListView && MainView.viewMode == 15);
		// OK before a server is chosen: no roles are known yet, nothing happens
		tapRoleOk();
		chooseServer();
		assertEquals(1, MainView.battleList.size());
		assertEquals("fay", ((Model) MainView.battleList.elementAt(0)).name);
		// the left arrow turns the next, empty place to the front; OK there creates a role
		host.tap(43 * unit, 196 * unit);
		host.waitMs(600);
		tapRoleOk();
		await("creation screen", () -> host.top() instanceof CreateRoleView && !host.views(EditText.class).isEmpty());
		host.enter(host.views(EditText.class).get(0), "Faye");
		host.tap(230 * unit, 79 * unit);
		// the UI thread takes each message as soon as it comes, as a phone's does: the HUD is shown
		// again before the loop draws it
		for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end && MainView.viewMode != 10;) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		await("world with the second role", () -> MainView.viewMode == 10 && host.top() instanceof MainLayout && World.player != null
				&& "Faye".equals(World.player.name));
		host.waitMs(1000);
		host.closeDialogs();
		logOut();
		// OK ends the process
		host.key("BACK");
		host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(host.ended);
	}

	/**
	 * The pixels of the info the role list draws about the chosen role at the front, between the
	 * arrows (level, nation, job, race above it, the name below); null while it draws none (no white).
	 */
	private int[] roleInfo() {
		android.graphics.Bitmap shot = HostSurface.shown;
		int x = (int) (100 * unit), y = (int) (115 * unit), w = (int) (120 * unit), h = (int) (117 * unit);
		int[] pixels = new int[w * h];
		shot.getPixels(pixels, 0, w, x, y, w, h);
		for (int p : pixels) {
			if (p == 0xFFFFFFFF) return pixels;
		}
		return null;
	}

	private static String hex(String text) {
		StringBuilder out = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) out.append(String.format("%02x", b));
		return out.toString();
	}
}

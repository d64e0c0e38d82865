package com.lannerio.soc.hk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.android.controller.ActivityController;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;
import caltetec.android.view.Button_MMO2;
import caltetec.android.view.CharListView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.LoginView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MessageView;
import server.GameServer;

/**
 * Runs the program as a user does: the stand-in game server, MainActivity under Robolectric on the
 * host surface, and the user's steps (tap, type, key, wait, screenshot).
 */
public class GameHost {

	private static int port;

	public GameServer server;
	/** The screens shown on top so far, in order: each change of the top screen's class, once. */
	public final List<String> seen = java.util.Collections.synchronizedList(new ArrayList<>());
	private volatile boolean watching;
	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	/** The program's own activities started over MainActivity, as Android starts them; the front one last. */
	private final List<Started> started = new ArrayList<>();
	/** Set once the program ended its process (the exit dialog's OK): nothing runs after. */
	public boolean ended;
	/** The notifications the program posted that the host printed. */
	private final java.util.Set<android.app.Notification> notified = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
	private Toast toast;
	private long toastShown;
	private Bitmap frame;
	private long lastFrame;

	/** An activity of the program that the host started: who started it, with which request code (-1: none). */
	private static class Started {
		ActivityController<? extends Activity> controller;
		Activity caller;
		Intent intent;
		int requestCode;
		/** Whether it hides the caller (not a floating window such as a dialog theme's): the caller stops. */
		boolean covers;
	}

	/** Ends the run, not the JVM, where the program ends its process (System.exit). */
	private static class ProcessEnd extends SecurityManager {
		@Override
		public void checkPermission(java.security.Permission permission) {
		}

		@Override
		public void checkPermission(java.security.Permission permission, Object context) {
		}

		@Override
		public void checkExit(int status) {
			throw new Ended();
		}

		static class Ended extends SecurityException {
		}
	}

	/** Starts the stand-in server on a free port, points the client's setting at it, starts the activity. */
	public GameHost start() {
		// a fresh server each start, on the port of the first one: the program reads the setting once
		server = GameServer.start(port);
		port = server.port();
		System.setProperty("game.server", "127.0.0.1:" + port);
		// a charged battery, as a phone has (BtteryInfo reads the sticky broadcast; Robolectric has none)
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
		System.setSecurityManager(new ProcessEnd());
		knowMusic();
		// the window in touch mode, as a phone's after the tap that started the program
		((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		watching = true;
		Thread watcher = new Thread(this::watch, "screens seen");
		watcher.setDaemon(true);
		watcher.start();
		activity = controller.get();
		waitMs(300);
		return this;
	}

	/**
	 * The program's music, as a phone finds it: each raw resource by the address the program plays
	 * it by (MainView.playMapMusic); Robolectric's MediaPlayer plays no file and refuses an address
	 * it was not told of. A track lasts an hour, longer than any run: at each end of a looped track
	 * Robolectric posts its next end twice, so short tracks would soon flood the main looper.
	 */
	private static void knowMusic() {
		String address = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
		for (java.lang.reflect.Field raw : R.raw.class.getFields()) {
			try {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address + raw.getInt(null)), new ShadowMediaPlayer.MediaInfo(3600000, 0));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Ends the program as leaving it does: mode 99 ends the loop, then the loop thread waits in its
	 * looper (on a phone the process ends there), so the looper is quit and the thread runs its
	 * closing lines (the connection and loading threads stop); then the server stops.
	 */
	public void stop() {
		watching = false;
		MainView.viewMode = 99;
		waitMs(100);
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread().getClass().getName().endsWith("MainView$MainThread")) looper.quit();
		}
		if (server != null) server.stop();
		System.setSecurityManager(null);
	}

	private void watch() {
		String last = "";
		while (watching) {
			MMO2LayOut top = MainActivity.mainView == null ? null : MainActivity.mainView.getTopView();
			String now = top == null ? "-" : top.getClass().getSimpleName();
			if (!now.equals(last)) seen.add(now);
			last = now;
			try {
				Thread.sleep(3);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Lets the program run until the condition holds; false when timeoutMs passes first. */
	public boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
		for (long t = 0; t < timeoutMs; t += 30) {
			if (condition.getAsBoolean()) return true;
			waitMs(30);
		}
		return condition.getAsBoolean();
	}

	/**
	 * Lets the program run for ms: the main looper's clock moves with real time, 5 ms a step, so
	 * that what the game's threads post to it runs soon after, as on a phone.
	 */
	public void waitMs(long ms) {
		for (long t = 0; t < ms; t += 5) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
			idle(Duration.ofMillis(5));
		}
		idle(Duration.ZERO);
	}

	/**
	 * Runs the main looper's due work, then does what Android does with the activities it asked for.
	 * As on a phone, time passes while the work runs: a millisecond each hundred messages; an
	 * animation that posts itself again at once (a gallery's fling) goes on with the clock in the
	 * next call after a thousand.
	 */
	private void idle(Duration time) {
		if (ended) return;
		try {
			ShadowLooper main = shadowOf(Looper.getMainLooper());
			ShadowSystemClock.advanceBy(time);
			for (int ran = 1; ran <= 1000 && !main.isIdle(); ran++) {
				main.runOneTask();
				if (ran % 100 == 0) ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			}
			settle();
			frame();
		} catch (ProcessEnd.Ended e) {
			ended = true;
			System.out.println("exited: the program ended its process");
		}
	}

	/**
	 * Prints each notification the program posted (notified: title: text). Starts each activity
	 * the program asked for: one of its own as Android would over the one in
	 * front (which pauses, and stops when covered), an intent to another app printed; closes each
	 * one that finished, handing its result back where one was asked for, and resumes its caller.
	 */
	private void settle() {
		android.app.NotificationManager nm = (android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
			if (notified.add(n)) System.out.println("notified: " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
		}
		for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null;) {
			ComponentName component = next.intent.getComponent();
			if (component == null || !component.getPackageName().equals(activity.getPackageName())) {
				System.out.println("started: " + next.intent.getAction() + " " + next.intent.getDataString());
				continue;
			}
			Started s = new Started();
			s.caller = front();
			s.intent = next.intent;
			s.requestCode = next.requestCode;
			controllerOf(s.caller).pause();
			try {
				s.controller = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), s.intent).setup();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			s.covers = !s.controller.get().getWindow().isFloating();
			if (s.covers) controllerOf(s.caller).stop();
			started.add(s);
		}
		for (int i = started.size() - 1; i >= 0; i--) {
			Started s = started.get(i);
			Activity done = s.controller.get();
			if (!done.isFinishing()) continue;
			started.remove(i);
			s.controller.pause();
			ActivityController<? extends Activity> caller = controllerOf(s.caller);
			if (s.covers) caller.restart();
			if (s.requestCode >= 0) shadowOf(s.caller).receiveResult(s.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			caller.resume();
			s.controller.stop().destroy();
		}
		Toast latest = ShadowToast.getLatestToast();
		if (latest != toast) {
			toast = latest;
			toastShown = SystemClock.uptimeMillis();
		}
	}

	/** The activity in front: the last one the program started that is still open, else MainActivity. */
	public Activity front() {
		return started.isEmpty() ? activity : started.get(started.size() - 1).controller.get();
	}

	private ActivityController<? extends Activity> controllerOf(Activity a) {
		for (Started s : started) {
			if (s.controller.get() == a) return s.controller;
		}
		return controller;
	}

	/** The framework dialog shown on top (the exit dialog, an AlertDialog), null when none. */
	public Dialog dialog() {
		Dialog top = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) top = d;
		}
		return top;
	}

	/** The window that takes touches and keys: the dialog shown on top, else the activity in front. */
	private Window window() {
		Dialog d = dialog();
		return d != null ? d.getWindow() : front().getWindow();
	}

	/** A touch to the window on top, at its place on the screen (none once the program ended). */
	private void touch(MotionEvent event) {
		if (ended) return;
		Window window = window();
		android.graphics.Rect at = place(window.getDecorView());
		event.offsetLocation(-at.left, -at.top);
		window.getCallback().dispatchTouchEvent(event);
	}

	/**
	 * Where the window of a view tree lies on the screen: a floating window (a dialog, a
	 * dialog-themed activity) where its gravity puts it, as the window manager does; others fill it.
	 */
	private android.graphics.Rect place(View root) {
		View screen = activity.getWindow().getDecorView();
		android.graphics.Rect whole = new android.graphics.Rect(0, 0, screen.getWidth(), screen.getHeight()), at = new android.graphics.Rect();
		Window window = dialog() != null && dialog().getWindow().getDecorView() == root ? dialog().getWindow() : null;
		for (Started s : started) {
			if (s.controller.get().getWindow().getDecorView() == root) window = s.controller.get().getWindow();
		}
		if (window == null || !window.isFloating()) return whole;
		WindowManager.LayoutParams attributes = window.getAttributes();
		android.view.Gravity.apply(attributes.gravity, root.getWidth(), root.getHeight(), whole, attributes.x, attributes.y, at);
		return at;
	}

	public void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		touch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		waitMs(60);
		touch(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
		waitMs(60);
	}

	/** A finger drawn from x1, y1 to x2, y2 in 300 ms, held still a quarter second before it lifts (nothing flings on). */
	public void drag(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 10; i++) {
			waitMs(30);
			touch(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
		}
		waitMs(250);
		touch(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x2, y2, 0));
		touch(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
		waitMs(60);
	}

	/**
	 * Picks tab i of a tab bar as a user does: where its label lies outside the strip's shown part,
	 * the strip is dragged until it shows (a label wider than the strip: its start); then a tap on it.
	 */
	public void tapTab(caltetec.android.view.Tab_MMO2 tabs, int i) {
		HorizontalScrollView strip = tabs.scroller;
		View label = tabs.getTabWidget().getChildTabViewAt(i);
		int[] at = new int[2];
		strip.getLocationInWindow(at);
		float y = at[1] + strip.getHeight() / 2f;
		int slop = android.view.ViewConfiguration.get(strip.getContext()).getScaledTouchSlop();
		for (int tries = 0; tries < 10; tries++) {
			int left = label.getLeft() - strip.getScrollX();
			int right = label.getRight() - strip.getScrollX();
			// (all but a few pixels) within what the strip can scroll: a drag past its end leaves an edge
			// glow that takes the next tap; the finger moves the touch slop further before the strip follows
			int end = Math.min(right, left + strip.getWidth());
			int move = left < -4 ? -left : end > strip.getWidth() + 4 ? strip.getWidth() - end : 0;
			move = Math.max(-(strip.getChildAt(0).getWidth() - strip.getWidth() - strip.getScrollX()), Math.min(strip.getScrollX(), move));
			move = Math.max(-(strip.getWidth() - 8 - slop), Math.min(strip.getWidth() - 8 - slop, move));
			if (move == 0) break;
			float from = move < 0 ? at[0] + strip.getWidth() - 4 : at[0] + 4;
			drag(from, y, from + move + Integer.signum(move) * slop, y);
		}
		// the middle of the label's shown part
		int left = Math.max(label.getLeft() - strip.getScrollX(), 0), right = Math.min(label.getRight() - strip.getScrollX(), strip.getWidth());
		tap(at[0] + (left + right) / 2f, y);
		waitMs(800);
	}

	/**
	 * The row a shown list lays out for the adapter's position, once the list shows it whole: where
	 * it lies outside, the list is dragged toward it as a finger does, no further than the row
	 * (past the list's end an edge glow takes the next tap). Null when the list never shows it.
	 */
	public View row(android.widget.ListView list, int position) {
		waitFor(() -> list.getChildCount() > 0, 5000);
		int[] at = new int[2];
		int slop = android.view.ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
		for (int tries = 0; tries < 20; tries++) {
			int i = position - list.getFirstVisiblePosition();
			View row = i >= 0 && i < list.getChildCount() ? list.getChildAt(i) : null;
			if (row != null && row.getTop() >= 0 && row.getBottom() <= list.getHeight()) return row;
			// up by how far the row lies below the list's end (down by how far above its top), at most nearly the list's height
			int move = row != null ? (row.getTop() < 0 ? -row.getTop() : list.getHeight() - row.getBottom()) : i < 0 ? list.getHeight() : -list.getHeight();
			move = Math.max(-(list.getHeight() - 8 - slop), Math.min(list.getHeight() - 8 - slop, move));
			list.getLocationInWindow(at);
			android.graphics.Rect window = place(list.getRootView());
			float x = window.left + at[0] + list.getWidth() / 2f, from = window.top + at[1] + (move < 0 ? list.getHeight() - 4 : 4);
			drag(x, from, x, from + move + Integer.signum(move) * slop);
			waitMs(300);
		}
		return null;
	}

	/**
	 * The help's topic and entry (the stand-in's r=96) that offer each menu command that nothing
	 * else in the program opens: { command, topic, entry }.
	 */
	private static final String[][] HELP_ROUTES = {
			{ "20", "Basics", "Your card" }, { "2001", "Skills and crafts", "Skills" }, { "37", "Skills and crafts", "Pets" },
			{ "4001", "Skills and crafts", "Alchemy" }, { "33", "Skills and crafts", "Fusion" }, { "34", "Skills and crafts", "Decompose" },
			{ "23", "Trade and rewards", "Market" }, { "32", "Trade and rewards", "Shop menu" }, { "35", "Trade and rewards", "Reward code" },
			{ "56", "Trade and rewards", "Promotion code" }, { "57", "Trade and rewards", "Players you brought" },
			{ "42", "Mercenaries and matches", "Hire mercenaries" }, { "40", "Mercenaries and matches", "Your mercenaries" },
			{ "41", "Mercenaries and matches", "Rent yourself out" }, { "43", "Mercenaries and matches", "Matches" },
			{ "36", "Farm, lands and homes", "Farm guards" }, { "3999", "Farm, lands and homes", "Farm store" },
			{ "45", "Farm, lands and homes", "Lands" }, { "52", "Farm, lands and homes", "Suburb and market" },
			{ "46", "Farm, lands and homes", "Nearby players" }, { "44", "Farm, lands and homes", "Homes" },
			{ "47", "Wedding", "Wedding hall" }, { "48", "Wedding", "Wedding candy" }, { "51", "Wedding", "Give up the hall" },
			{ "49", "More menus", "Menu A" }, { "50", "More menus", "World war" }, { "101", "Basics", "Shop" },
			{ "14001", "Skills and crafts", "Smithy" } };

	/**
	 * Opens the screen of a menu command (MainView.handleMenuCommand) as a user reaches it, from the
	 * HUD: the shop button (38, 39), More and the activities button (26), the portrait's help tab
	 * (25), the social button's arena tab (8888); any other command through the help's topic and
	 * entry that offers it, and the entry's button.
	 */
	public void command(int code) {
		toHud();
		if (code == 38 || code == 39) {
			tap(top().findViewById(19));
		} else if (code == 26) {
			if (!top().findViewById(6).isShown()) tap(top().findViewById(10));
			tap(top().findViewById(6));
		} else if (code == 8888) {
			tap(top().findViewById(20));
			check(() -> waitFor(() -> top() instanceof caltetec.android.view.SocialView, 5000), () -> "the social button did not open the social screen");
			tapTab(views(caltetec.android.view.Tab_MMO2.class).get(0), 1);
		} else if (code == 25) {
			help();
		} else {
			String[] route = null;
			for (String[] r : HELP_ROUTES) {
				if (r[0].equals("" + code)) route = r;
			}
			if (route == null) throw new AssertionError("no route to menu command " + code);
			help(route[1], route[2]);
			check(() -> waitFor(() -> !views(caltetec.android.view.MessageTableMix.class).isEmpty(), 5000),
					() -> "the help entry for command " + code + " did not open");
			List<android.widget.Button> buttons = new ArrayList<>();
			collect(views(caltetec.android.view.MessageTableMix.class).get(0), android.widget.Button.class, buttons);
			tap(buttons.get(0));
		}
		waitMs(1000);
	}

	/** Back to the HUD as a user goes: the dialogs closed, then Back on each screen over it. */
	private void toHud() {
		closeDialogs();
		for (int i = 0; i < 6 && !(top() instanceof MainLayout); i++) key("BACK");
		check(() -> waitFor(() -> top() instanceof MainLayout, 3000), () -> "Back did not lead to the HUD; top " + top());
	}

	/** The help: the portrait's player info on its help tab (r=96), then the rows titled so, one list after the other. */
	public void help(String... rows) {
		tap(top().findViewById(55555));
		check(() -> waitFor(() -> top() instanceof caltetec.android.view.PlayerInfoView, 5000), () -> "the portrait did not open the player info");
		tapTab(((caltetec.android.view.PlayerInfoView) top()).tabs, 5);
		for (String row : rows) {
			check(() -> waitFor(() -> helpRow(row) != null, 5000), () -> "no help row " + row);
			tap(helpRow(row));
		}
	}

	/** The shown row of the help's lists titled so, the list drawn last first (null when none). */
	private View helpRow(String title) {
		List<android.widget.ListView> lists = views(android.widget.ListView.class);
		for (int k = lists.size() - 1; k >= 0; k--) {
			android.widget.ListView list = lists.get(k);
			for (int i = 0; i < list.getChildCount(); i++) {
				Object row = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
				if (row instanceof caltetec.android.main.GameHelp && title.equals(((caltetec.android.main.GameHelp) row).title)) {
					return list.getChildAt(i);
				}
			}
		}
		return null;
	}

	/**
	 * Travels on the world map to station k as a user does: taps the station where it was last
	 * drawn twice, confirms its description, then the travel dialog.
	 */
	public void travelTo(caltetec.android.view.WorldMapLayout map, int k) {
		for (int i = 0; i < 2; i++) {
			check(() -> waitFor(() -> map.getMapPointer(k) != null, 3000), () -> "station " + k + " is not drawn");
			caltetec.android.view.PointerData at = map.getMapPointer(k);
			tap(at.x + at.width / 2f, at.y + at.height / 2f);
		}
		check(() -> waitFor(() -> !views(MessageView.class).isEmpty(), 15000), () -> "no dialog for station " + k);
		confirm(views(MessageView.class).get(0));
		check(() -> waitFor(() -> dialogText().contains(Common.getString(R.string.TRAN_JUMP_INFO1)), 15000), () -> "no travel dialog");
		confirm(views(MessageView.class).get(0));
	}

	/** Types text into the focused field. */
	public void type(String text) {
		View focus = window().getDecorView().findFocus();
		if (focus instanceof EditText) ((EditText) focus).append(text);
		waitMs(30);
	}

	public void key(String name) {
		int code = name.equalsIgnoreCase("BACK") ? KeyEvent.KEYCODE_BACK
				: name.equalsIgnoreCase("VOLUME_UP") ? KeyEvent.KEYCODE_VOLUME_UP
				: name.equalsIgnoreCase("VOLUME_DOWN") ? KeyEvent.KEYCODE_VOLUME_DOWN
				: KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name.toUpperCase());
		long now = SystemClock.uptimeMillis();
		if (ended) return;
		window().getCallback().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
		window().getCallback().dispatchKeyEvent(new KeyEvent(now, now + 60, KeyEvent.ACTION_UP, code, 0));
		waitMs(60);
	}

	/** Taps on the role creation screen that enterWorld makes before the name (a race, a hair). */
	public Runnable onCreate;

	/** Whether enterWorld entered the world before: logging out leads to the title. */
	private boolean entered;

	/**
	 * From a fresh start into the world as a user goes: the program shows the title, loads the
	 * server list and opens the server and role list (CharListView) by itself; its top-left button
	 * leads to the login screen, where the user types account and password and logs in; the
	 * server list comes again and the user picks the server (log in, r=60); with no role yet OK
	 * opens the role creation screen, where the user types the role's name (the account name) and
	 * confirms (r=63); the program enters the game (r=65), loads (WaitingView) and shows the HUD.
	 * An account's first role is entered with OK instead. The daily notice shown on entering is
	 * closed. Returns when the HUD (MainLayout) is on top in mode 10 with World.player set. Logged
	 * out again, it goes from the title's login choice.
	 */
	public GameHost enterWorld(String account, String password) {
		float unit = caltetec.android.main.ViewDraw.screenWidth / 320f;
		java.util.Vector<?> roles = MainView.battleList;
		check(() -> waitFor(() -> top() instanceof CharListView || entered && top() instanceof MainMenuView, 20000),
				() -> "the server list (CharListView) did not come up after start");
		MMO2LayOut list = top();
		if (entered) {
			// logged out, on the title: its login choice (the round button above the menu)
			tap(159 * unit, caltetec.android.main.ViewDraw.screenHeight - 104 * unit);
		} else {
			// the list's buttons come once it is laid out
			waitFor(() -> !views(Button_MMO2.class).isEmpty() && views(Button_MMO2.class).get(0).getWidth() > 0, 5000);
			tap(views(Button_MMO2.class).get(0));
		}
		check(() -> waitFor(() -> top() instanceof LoginView && views(EditText.class).size() > 1, 5000),
				() -> "the login screen did not open from the server list's top-left button");
		List<EditText> fields = views(EditText.class);
		enter(fields.get(0), account);
		enter(fields.get(1), password);
		tap(164 * unit, 235 * unit);
		check(() -> waitFor(() -> top() instanceof CharListView && top() != list && MainView.viewMode == 15, 10000),
				() -> "logging in did not bring the server list; mode " + MainView.viewMode + ", " + Common.errorMessage);
		// the server's row: a tap logs in there
		tap(views(ScrollView.class).get(0).findViewById(0));
		check(() -> waitFor(() -> MainView.battleList != roles && top() instanceof CharListView && MainView.viewMode == 15, 10000),
				() -> "choosing the server did not log in (r=60) and show the role list; mode " + MainView.viewMode + ", " + Common.errorMessage);
		boolean create = MainView.battleList.isEmpty();
		tap(208 * unit, 238 * unit);
		if (create) {
			check(() -> waitFor(() -> top() instanceof CreateRoleView && !views(EditText.class).isEmpty(), 10000),
					() -> "OK on the empty role list did not open the role creation screen");
			if (onCreate != null) onCreate.run();
			enter(views(EditText.class).get(0), account);
			tap(230 * unit, 79 * unit);
		}
		check(() -> waitFor(() -> MainView.viewMode == 10 && top() instanceof MainLayout && World.player != null
				&& (!create || account.equals(World.player.name)), 20000),
				() -> "did not reach the world (mode 10, HUD, player " + account + "); mode " + MainView.viewMode + ", top " + top() + ", "
						+ Common.errorMessage);
		waitMs(300);
		closeDialogs();
		entered = true;
		return this;
	}

	/** Taps the close or cancel button (id 4001 or 4004) of each dialog shown over the screen. */
	public void closeDialogs() {
		for (MessageView dialog : views(MessageView.class)) {
			View close = dialog.findViewById(4001);
			if (close == null) close = dialog.findViewById(4004);
			if (close == null) close = button(dialog, Common.getString(R.string.CLOSE));
			if (close == null) close = button(dialog, Common.getString(R.string.CMD_CANCEL));
			if (close != null) tap(close);
		}
		waitMs(100);
	}

	/** Taps the OK button (id 4003 or 4002) of a dialog. */
	public void confirm(MessageView dialog) {
		View ok = dialog.findViewById(4003);
		if (ok == null) ok = dialog.findViewById(4002);
		tap(ok != null ? ok : button(dialog, Common.getString(R.string.CMD_OK)));
	}

	/** The shown button of a screen or dialog that carries the text (null when none). */
	public android.widget.Button button(ViewGroup in, String text) {
		List<android.widget.Button> buttons = new ArrayList<>();
		collect(in, android.widget.Button.class, buttons);
		for (android.widget.Button button : buttons) {
			if (text.contentEquals(button.getText())) return button;
		}
		return null;
	}

	private static void check(java.util.function.BooleanSupplier ok, java.util.function.Supplier<String> message) {
		if (!ok.getAsBoolean()) throw new AssertionError(message.get());
	}

	/** The screen on top of MainView's view stack (null when none). */
	public MMO2LayOut top() {
		return MainActivity.mainView.getTopView();
	}

	/** The shown views of a type over the surface (screens and dialogs), in drawing order. */
	public <T extends View> List<T> views(Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(MainActivity.rootLayout, type, found);
		return found;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (type.isInstance(view)) found.add(type.cast(view));
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, found);
		}
	}

	/**
	 * Taps the middle of a shown view where it is on the screen; as a user, first waits for a dialog
	 * of another window over it (the loading dialog while a request is out) to go.
	 */
	public void tap(View view) {
		waitFor(() -> dialog() == null || dialog().getWindow().getDecorView() == view.getRootView(), 10000);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		android.graphics.Rect window = place(view.getRootView());
		tap(window.left + at[0] + view.getWidth() / 2f, window.top + at[1] + view.getHeight() / 2f);
	}

	/** Taps a text field and types into it. */
	public void type(View field, String text) {
		tap(field);
		field.requestFocus();
		type(text);
	}

	/** Taps a text field, deletes what it holds and types text. */
	public void enter(EditText field, String text) {
		tap(field);
		field.requestFocus();
		field.getText().clear();
		type(text);
	}

	/** The texts of the dialogs shown over the screen. */
	public String dialogText() {
		StringBuilder text = new StringBuilder();
		for (MessageView dialog : views(MessageView.class)) {
			List<android.widget.TextView> lines = new ArrayList<>();
			collect(dialog, android.widget.TextView.class, lines);
			for (android.widget.TextView line : lines) text.append(line.getText()).append('\n');
		}
		return text.toString();
	}

	/** One request to the stand-in server as the client sends it (r=...&...); the reply. */
	public byte[] request(String query) throws IOException {
		java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
				"http://127.0.0.1:" + server.port() + "/m/h?" + query).openConnection();
		try (java.io.InputStream in = http.getInputStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * The whole screen: the last frame MainView posted to its surface, with the views over it, or
	 * the program's activity that covers it; over them the floating windows (a dialog-themed
	 * activity, a dialog) with the dim behind them, and a toast while it shows.
	 */
	public Bitmap screen() {
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		paint(new Canvas(shot));
		return shot;
	}

	/**
	 * Draws a frame where a view asked for one (an invalidated view), as a phone does on its next
	 * vsync: scrolls and edge effects move on only as they are drawn. Robolectric's windows draw none.
	 */
	private void frame() {
		boolean dirty = activity.getWindow().getDecorView().isDirty() || dialog() != null && dialog().getWindow().getDecorView().isDirty();
		for (Started s : started) dirty |= s.controller.get().getWindow().getDecorView().isDirty();
		if (!dirty || SystemClock.uptimeMillis() - lastFrame < 100) return;
		lastFrame = SystemClock.uptimeMillis();
		View root = activity.getWindow().getDecorView();
		if (frame == null) frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		paint(new Canvas(frame));
	}

	private void paint(Canvas canvas) {
		int from = started.size() - 1;
		while (from >= 0 && !started.get(from).covers) from--;
		if (from < 0) {
			synchronized (HostSurface.class) {
				if (HostSurface.shown != null) canvas.drawBitmap(HostSurface.shown, 0, 0, null);
			}
			drawOver(canvas, MainActivity.rootLayout);
		}
		for (int i = Math.max(from, 0); i < started.size(); i++) drawWindow(canvas, started.get(i).controller.get().getWindow());
		if (dialog() != null) drawWindow(canvas, dialog().getWindow());
		if (toast != null && SystemClock.uptimeMillis() - toastShown < (toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000)) drawToast(canvas, toast);
	}

	/** A window where it is on the screen, over the dim its flags ask for. */
	private void drawWindow(Canvas canvas, Window window) {
		WindowManager.LayoutParams attributes = window.getAttributes();
		if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor((int) (attributes.dimAmount * 255) << 24);
		View decor = window.getDecorView();
		android.graphics.Rect at = place(decor);
		canvas.save();
		canvas.translate(at.left, at.top);
		decor.draw(canvas);
		canvas.restore();
	}

	/** A toast's text as the system shows it: light text on a dark rounded box near the bottom. */
	private static void drawToast(Canvas canvas, Toast toast) {
		android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(14);
		String text = ShadowToast.getTextOfLatestToast();
		if (toast.getView() instanceof TextView) text = ((TextView) toast.getView()).getText().toString();
		float width = Math.min(paint.measureText(text), canvas.getWidth() - 40);
		float left = (canvas.getWidth() - width) / 2, bottom = canvas.getHeight() - 64;
		paint.setColor(0xE0333333);
		canvas.drawRoundRect(left - 12, bottom - 30, left + width + 12, bottom, 12, 12, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.save();
		canvas.clipRect(left, bottom - 30, left + width, bottom);
		canvas.drawText(text, left, bottom - 10, paint);
		canvas.restore();
	}

	private static void drawOver(Canvas canvas, ViewGroup group) {
		int[] at = new int[2];
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child == MainActivity.mainView || child.getVisibility() != View.VISIBLE) continue;
			child.getLocationInWindow(at);
			canvas.save();
			canvas.translate(at[0], at[1]);
			child.draw(canvas);
			canvas.restore();
		}
	}

	public void screenshot(File file) throws IOException {
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Runs one step line; returns false for an unknown step. */
	public boolean step(String line, File shotDir) throws IOException {
		String[] w = line.trim().split("\\s+", 2);
		if (w[0].isEmpty() || w[0].startsWith("#")) return true;
		String arg = w.length > 1 ? w[1] : "";
		switch (w[0].toLowerCase()) {
			case "tap":
				String[] xy = arg.split("\\s+");
				tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				return true;
			case "drag":
				String[] p = arg.split("\\s+");
				drag(Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]));
				return true;
			case "request":
				byte[] reply = request(arg);
				System.out.println("reply: r=" + (reply.length > 0 ? reply[0] : -1) + ", " + reply.length + " bytes");
				return true;
			case "type":
				type(arg);
				return true;
			case "key":
				key(arg);
				return true;
			case "wait":
				waitMs(Long.parseLong(arg));
				return true;
			case "screenshot":
				screenshot(new File(shotDir, arg));
				return true;
			default:
				return false;
		}
	}
}

package com.lannerio.soc.hk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import caltetec.android.main.MainView;
import caltetec.android.view.BorderTextView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.TableView;
import caltetec.android.view.Tab_MMO2;

/** Steps of the social, empire and farm jobs: the social screen's tabs, menus, lists, buttons. */
public abstract class SocialSteps extends JobTest {

	/** Waits until the screen on top is of the kind. */
	<T extends MMO2LayOut> T await(Class<T> screen) {
		assertTrue("no " + screen.getSimpleName() + " on top (" + host.top() + ", " + host.dialogText() + ")",
				host.waitFor(() -> screen.isInstance(host.top()), 10000));
		host.waitMs(300);
		return screen.cast(host.top());
	}

	/** Waits for a dialog holding the text. */
	void awaitText(String text) {
		assertTrue("no message " + text + " in: " + host.dialogText(), host.waitFor(() -> host.dialogText().contains(text), 10000));
	}

	/** Taps a HUD button (its view id on MainLayout) and lets the screen come. */
	void hud(int id) {
		host.tap(host.top().findViewById(id));
		host.waitMs(800);
	}

	/** Picks a tab of the social screen by a tap on its label. */
	void tab(int i) {
		host.tapTab(host.views(Tab_MMO2.class).get(0), i);
	}

	/** The shown views under root whose click listener's class is the named one. */
	static List<View> clickable(View root, String listener) {
		List<View> found = new ArrayList<>();
		for (View v : TitleSteps.all(root)) {
			View.OnClickListener l = shadowOf(v).getOnClickListener();
			if (v.isShown() && l != null && l.getClass().getSimpleName().equals(listener)) found.add(v);
		}
		return found;
	}

	/** Taps the first shown view with the named click listener on the top screen, once it shows. */
	void tapListener(String listener) {
		assertTrue("no " + listener + " on " + host.top(), host.waitFor(() -> !clickable(host.top(), listener).isEmpty(), 10000));
		List<View> found = clickable(host.top(), listener);
		host.tap(found.get(0));
		host.waitMs(800);
	}

	/** Taps the row of the shown menu (TableView) with the text. */
	void menu(String row) {
		assertTrue("no menu", host.waitFor(() -> !host.views(TableView.class).isEmpty(), 5000));
		TableView t = host.views(TableView.class).get(host.views(TableView.class).size() - 1);
		for (int i = 0; t.getRowView(i) != null; i++) {
			if (row.equals(t.getRowText(i))) {
				host.tap(t.getRowView(i));
				host.waitMs(800);
				return;
			}
		}
		throw new AssertionError("no row " + row + " in the menu");
	}

	/** Taps the shown button whose text holds the given text. */
	void button(String text) {
		for (Button b : host.views(Button.class)) {
			if (b.getText().toString().contains(text)) {
				host.tap(b);
				host.waitMs(800);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Taps the shown view with the named click listener that holds a text with the given text. */
	void tapRow(String listener, String text) {
		assertTrue("no " + text + " row", host.waitFor(() -> row(listener, text) != null, 5000));
		host.tap(row(listener, text));
		host.waitMs(800);
	}

	private View row(String listener, String text) {
		for (View v : clickable(host.top(), listener)) {
			for (TextView t : TitleSteps.all(v, TextView.class)) {
				if (t.getText().toString().contains(text)) return v;
			}
		}
		return null;
	}

	/** The figure of the named player on the nearby players screen (the one over the name). */
	View nearby(String name) {
		int[] at = new int[2];
		for (TextView t : TitleSteps.all(host.top(), TextView.class)) {
			if (!name.equals(t.getText().toString())) continue;
			t.getLocationInWindow(at);
			int x = at[0];
			View best = null;
			int bestX = 0;
			for (View v : clickable(host.top(), "NearbyPlayerClickListener")) {
				v.getLocationInWindow(at);
				if (best == null || Math.abs(at[0] - x) < Math.abs(bestX - x)) {
					best = v;
					bestX = at[0];
				}
			}
			return best;
		}
		throw new AssertionError("no " + name + " nearby");
	}

	/** Waits until the server's reply to the query holds the text (null: holds no name, an empty list). */
	boolean serverHas(String query, String text) {
		return host.waitFor(() -> {
			try {
				String reply = ask(query);
				return text == null ? reply.length() <= 8 : reply.contains(text);
			} catch (Exception e) {
				return false;
			}
		}, 15000);
	}

	/** Waits for a toast holding the text (how the program shows the answer to a text command, r=15). */
	void awaitToast(String text) {
		assertTrue("no toast " + text, host.waitFor(() -> toasted(text), 10000));
	}

	static boolean toasted(String text) {
		for (android.widget.Toast t : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (t.getView() instanceof TextView && ((TextView) t.getView()).getText().toString().contains(text)) return true;
		}
		return false;
	}

	/** Whether a chat line the program got (a system answer, MainView.allianceList) holds the text. */
	static boolean chatted(String text) {
		for (Object m : MainView.allianceList) {
			if (String.valueOf(((caltetec.android.main.ChatMsg) m).text).contains(text)) return true;
		}
		return false;
	}

	/** Whether a shown text view on the top screen holds the text. */
	boolean shows(String text) {
		for (View v : TitleSteps.all(host.top())) {
			if (!v.isShown()) continue;
			if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
			if (v instanceof BorderTextView && String.valueOf(field(v, "text")).contains(text)) return true;
		}
		return false;
	}

	/** The stand-in server's reply as text (names in it are readable). */
	String ask(String query) throws Exception {
		return new String(host.request(query), StandardCharsets.ISO_8859_1);
	}

	/** A role made on the stand-in server before the program starts (account and role name). */
	void role(String name) throws Exception {
		host.request("r=60&un=" + name.toLowerCase() + "&pwd=pw");
		host.request("r=63&un=" + name.toLowerCase() + "&cn=" + hex(name.getBytes(StandardCharsets.UTF_8)) + "&d=00000000");
	}

	static Object field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static String hex(byte[] b) {
		StringBuilder out = new StringBuilder();
		for (byte x : b) out.append(String.format("%02x", x));
		return out.toString();
	}

	/** Opens the screen of a menu command as a user reaches it. */
	void command(int code) {
		host.command(code);
	}

	static int mode() {
		return MainView.viewMode;
	}
}

package com.lannerio.soc.hk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import caltetec.android.main.MainView;
import caltetec.android.view.CharListView;
import caltetec.android.view.LoginView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MessageView;

/**
 * Steps of the jobs that start from the title menu. After the region list loads the program goes
 * on to the server and role list by itself; the user reaches the title from there with the back
 * button of the role list (to the login screen) and the back button of the login screen.
 */
public abstract class TitleSteps extends JobTest {

	static MMO2LayOut top() {
		return MainActivity.mainView.getTopView();
	}

	/** Waits until the screen on top is a kind of screen and the program is in the mode. */
	void await(Class<?> screen, int mode) {
		assertTrue("no " + screen.getSimpleName() + " in mode " + mode + " (mode " + MainView.viewMode + ", top "
				+ top() + ")", host.waitFor(() -> screen.isInstance(top()) && MainView.viewMode == mode, 15000));
		host.waitMs(100);
	}

	/** From the start to the title menu: role list -> back -> login screen -> back. */
	void toTitle() {
		await(CharListView.class, 15);
		tap(find(top(), "EnterClickListener"));
		await(LoginView.class, 6);
		tap(find(top(), "InfoClickListener"));
		await(MainMenuView.class, 1);
	}

	/** Taps the bubble drawn over the title, which starts the login. */
	void tapBubble() {
		host.tap(MainMenuView.bubbleX + MainMenuView.bubbleSize / 2f, MainMenuView.bubbleY + MainMenuView.bubbleSize / 2f);
	}

	/** Taps the middle of the view where it is shown. */
	void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		host.tap(at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
	}

	/** Types into the field as the user does: it takes the focus, then the keys. */
	void type(EditText field, String text) {
		field.requestFocus();
		host.type(text);
	}

	/** The first view under root whose click listener's class name matches. */
	static View find(View root, String listener) {
		for (View v : all(root)) {
			View.OnClickListener l = shadowOf(v).getOnClickListener();
			if (l != null && l.getClass().getSimpleName().matches(listener)) return v;
		}
		throw new AssertionError("no view with a " + listener + " in " + root);
	}

	static <T extends View> List<T> all(View root, Class<T> kind) {
		List<T> found = new ArrayList<>();
		for (View v : all(root)) {
			if (kind.isInstance(v)) found.add(kind.cast(v));
		}
		return found;
	}

	static List<View> all(View root) {
		List<View> views = new ArrayList<>();
		views.add(root);
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) views.get(i);
				for (int k = 0; k < g.getChildCount(); k++) views.add(g.getChildAt(k));
			}
		}
		return views;
	}

	/** The text of the message dialogs shown over the screen, "" when none is. */
	static String messages() {
		StringBuilder text = new StringBuilder();
		for (MessageView m : all(MainActivity.rootLayout, MessageView.class)) {
			for (TextView t : all(m, TextView.class)) text.append(t.getText()).append('\n');
		}
		return text.toString();
	}

	/** Waits for a message dialog holding the text, then closes it with its button. */
	void closeMessage(String text) {
		assertTrue("no message " + text + " in: " + messages(),
				host.waitFor(() -> messages().contains(text), 10000));
		MessageView m = all(MainActivity.rootLayout, MessageView.class).get(0);
		tap(find(m, "MessageViewClickListener|InputCloseClickListener"));
		assertTrue(host.waitFor(() -> all(MainActivity.rootLayout, MessageView.class).isEmpty(), 3000));
	}

	/** The status of a reply: the i16 after its code byte. */
	static int status(byte[] reply) {
		return (short) ((reply[1] << 8) | (reply[2] & 255));
	}

	/** One request straight to the stand-in server (its state as a test sets it up); the reply. */
	byte[] request(String query) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + host.server.port() + "/m/h?" + query).openStream()) {
			return in.readAllBytes();
		}
	}
}

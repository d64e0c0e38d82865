package com.lannerio.soc.hk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.SettingView;

/** A37 in the world: the settings screen (HUD 10) and its sub-password page. */
public class SettingJobTest extends SocialSteps {

	/**
	 * The sub-password is set on its page (too short and two different ones are refused) and sent
	 * back (r=28 type 1); in a new run the page is locked: it asks for the password (dialog 57), a
	 * wrong one is refused, the right one (type 2) shows the page.
	 */
	@Test
	public void subPassword() throws Exception {
		host.enterWorld("ann", "pw");
		hud(10); // More
		hud(9); // settings (event 10)
		SettingView settings = await(SettingView.class);
		tab(2);
		assertTrue(shows(AndroidText.bindPageTitle));
		page(settings);
		assertTrue(shows(AndroidText.passwordPageTitle));
		host.enter(input(settings, "firstInput"), "abc");
		tapListener("PasswordConfirmClickListener");
		awaitText(AndroidText.passwordTooShortTip);
		host.closeDialogs();
		host.enter(input(settings, "firstInput"), "secret1");
		host.enter(input(settings, "secondInput"), "secret2");
		tapListener("PasswordConfirmClickListener");
		assertTrue(((View) field(settings, "wrongNumIcon")).isShown() && !Common.isPasswordSet());
		host.enter(input(settings, "secondInput"), "secret1");
		tapListener("PasswordConfirmClickListener");
		assertTrue("no password issued", host.waitFor(() -> mixText().contains("secret1"), 10000));
		host.tap(clickable(host.views(MessageTableMix.class).get(0), "SubPasswordSkipListener").get(0));

		// a new run: the unlock lives only in memory; the settings are read again
		Common.subPasswordEnabled = false;
		Common.loadSettings();
		page(settings);
		assertFalse(shows(AndroidText.soundPageTitle));
		unlock("secret2");
		awaitText("Wrong sub-password.");
		host.closeDialogs();
		page(settings);
		unlock("secret1");
		assertTrue("page not shown", host.waitFor(() -> shows(AndroidText.soundPageTitle), 10000));
	}

	/** The sub-password page (tab 3): no tab of the bar leads there, the page is built as showTab(3). */
	private void page(SettingView settings) {
		MainActivity.mainView.post(() -> settings.showTab(3));
		host.waitMs(800);
	}

	private static EditText input(SettingView settings, String name) {
		return (EditText) field(settings, name);
	}

	/** Gives the password in the dialog the locked page asks with. */
	private void unlock(String password) {
		assertTrue("no password dialog", host.waitFor(() -> !host.views(MessageTableMix.class).isEmpty(), 10000));
		MessageTableMix dialog = host.views(MessageTableMix.class).get(0);
		host.enter(dialog.inputField, password);
		host.tap(clickable(dialog, "OkListener").get(0));
		host.waitMs(800);
	}

	private String mixText() {
		StringBuilder text = new StringBuilder();
		for (MessageTableMix mix : host.views(MessageTableMix.class)) {
			for (TextView t : TitleSteps.all(mix, TextView.class)) text.append(t.getText()).append('\n');
		}
		return text.toString();
	}
}

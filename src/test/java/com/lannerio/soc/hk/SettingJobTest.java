package com.lannerio.soc.hk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import caltetec.android.main.AndroidText;
import caltetec.android.view.MainLayout;
import caltetec.android.view.SettingView;

/**
 * A37 in the world: the settings screen (HUD 10). Its sub-password page (tab 3) is left out: no tab
 * of the bar leads there (README), and a test builds no page in code.
 */
public class SettingJobTest extends SocialSteps {

	/** More, then settings (event 10). */
	private void openSettings() {
		await(MainLayout.class);
		if (!host.top().findViewById(9).isShown()) hud(10); // More
		hud(9); // settings (event 10)
		await(SettingView.class);
	}

	/** The on/off button of group 11 ("Toggle") on the first tab. */
	private View toggle() {
		return clickable(host.top(), "Choice110ClickListener").get(0);
	}

	/** Apply: its label, drawn at the top left of its view (which spans the rest of the page). */
	private void apply() {
		int[] at = new int[2];
		clickable(host.top(), "ConfirmClickListener").get(0).getLocationInWindow(at);
		host.tap(at[0] + 10, at[1] + 8);
	}

	/**
	 * A toggle set off and applied shows off when the settings are opened again, and after a
	 * Refresh, which reads the flags the server keeps; a tap on the third
	 * tab's label shows the bind page, whose Confirm binds the typed address to the account, Bind
	 * mail req refuses a bound one, and Unbind frees it (r=115).
	 */
	@Test
	public void settingsAndBindPage() throws Exception {
		host.enterWorld("ann", "pw");
		openSettings();
		assertTrue(toggle().isSelected());
		tapListener("Choice110ClickListener");
		assertFalse(toggle().isSelected());
		apply();
		openSettings();
		assertFalse(toggle().isSelected());
		// the server keeps the flags (a type-12 control on attribute 32): so do the settings after a Refresh
		apply();
		await(MainLayout.class);
		if (!host.top().findViewById(8).isShown()) hud(10); // More
		hud(8); // Refresh
		openSettings();
		assertFalse(toggle().isSelected());
		tab(2);
		assertTrue(shows(AndroidText.bindPageTitle));
		host.enter(host.views(EditText.class).get(0), "ann@example.org");
		tapListener("ConfirmClickListener3");
		awaitText("ann@example.org is now bound to ann");
		host.closeDialogs();
		tapListener("BindClickListener");
		awaitText("is already bound to ann");
		host.closeDialogs();
		tapListener("UnbindClickListener");
		awaitText("is no longer bound to ann");
		host.closeDialogs();
		tapListener("BindClickListener");
		awaitText("A mail to bind the e-mail address ann@example.org");
	}
}

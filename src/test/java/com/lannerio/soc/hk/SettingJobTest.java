package com.lannerio.soc.hk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import caltetec.android.main.AndroidText;
import caltetec.android.view.SettingView;

/**
 * A37 in the world: the settings screen (HUD 10). Its sub-password page (tab 3) is left out: no tab
 * of the bar leads there (README), and a test builds no page in code.
 */
public class SettingJobTest extends SocialSteps {

	/** More, then settings (event 10); a tap on the third tab's label shows the bind page. */
	@Test
	public void bindPage() throws Exception {
		host.enterWorld("ann", "pw");
		hud(10); // More
		hud(9); // settings (event 10)
		await(SettingView.class);
		tab(2);
		assertTrue(shows(AndroidText.bindPageTitle));
	}
}

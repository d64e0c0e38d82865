package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import caltetec.android.view.Button_MMO2;
import caltetec.android.view.LoginView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.RegisterView;

/** A2, from the title menu. */
public class TitleMenuTest extends TitleSteps {

	/** A2: the title's buttons open their screens; the bubble over the title starts the login. */
	@Test
	public void titleMenuLeadsToItsChoices() {
		toTitle();
		assertEquals(4, all(top(), Button_MMO2.class).size());
		tap(find(top(), "ThirdButtonClickListener"));
		Intent link = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(link.getDataString().startsWith("http"));
		assertTrue(top() instanceof MainMenuView);

		tap(find(top(), "FirstButtonClickListener"));
		await(RegisterView.class, 34);
		tap(find(top(), "DismissClickListener"));
		await(MainMenuView.class, 1);
		tapBubble();
		await(LoginView.class, 6);
	}
}

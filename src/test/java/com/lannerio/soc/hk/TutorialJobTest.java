package com.lannerio.soc.hk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Map;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;

/** A30's tutorial: the one the server gives a new role. */
public class TutorialJobTest extends SocialSteps {

	/**
	 * A new role takes the Trainer's first lesson, which brings the attribute points' tutorial: OK
	 * starts it, its first step points at the character button, and tapping that opens the
	 * character screen and moves the tutorial on.
	 */
	@Test
	public void newRoleIsShownTheTutorial() {
		host.enterWorld("pupil", "pw");
		host.tap(7 * 24 + 12 + Map.scrollX, 10 * 24 + 12 + Map.scrollY + ViewDraw.topOffset); // the Trainer
		assertTrue("no quest window", host.waitFor(() -> !host.views(EventMissionView.class).isEmpty(), 15000));
		host.tap(host.views(EventMissionView.class).get(0).findViewById(13)); // accept
		String first = Common.getString(R.string.TUTORIAL_ATTRIBUTE_1);
		// the talk's "click to continue" lines go first
		for (int i = 0; i < 20 && !host.dialogText().contains(first); i++) {
			for (MessageView m : host.views(MessageView.class)) {
				if (m.viewType != 537) host.tap(m);
			}
			host.waitMs(500);
		}
		awaitText(first);
		host.confirm(host.views(MessageView.class).stream().filter(m -> m.viewType == 537).findFirst().get());
		assertTrue("no first step", host.waitFor(() -> World.currentState == 1 && World.tutorialStep == 2, 5000));
		host.tap(MainView.mainLayout.findViewById(55555));
		await(PlayerInfoView.class);
		assertTrue("the tutorial stayed at " + World.tutorialStep, host.waitFor(() -> World.tutorialStep == 3, 5000));
	}
}

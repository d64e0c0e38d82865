package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.lantenor.passport.DialogActivity;
import com.lantenor.service.PushReceiver;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.view.LoginView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.MercenarySearchView;
import caltetec.android.view.PageListView;
import caltetec.android.view.SoldierInfoView;

/** A32 mercenaries, A40 platform sign-in and push. */
public class MercenaryPlatformJobsTest extends SocialSteps {

	/**
	 * A32: the search (command 42, 501) with a choice made lists the mercenaries for hire (r=45),
	 * one's info opens (505); one's own mercenaries (command 40, r=46) list (515) and one joins
	 * the team; renting out (command 41, r=45 type 4, 507) with none picked is refused.
	 */
	@Test
	public void mercenaries() {
		host.enterWorld("ann", "pw");
		command(42);
		await(MercenarySearchView.class);
		tapListener("SlotAction1Listener");
		assertEquals(1, Common.selectedValues[0]);
		tapListener("MenuClickListener4");
		await(PageListView.class);
		assertTrue(shows("Swordsman") && shows("Archer"));
		ListView list = TitleSteps.all(host.top(), ListView.class).get(0);
		host.tap(list.getChildAt(0));
		menu(Common.getString(com.lantenor.empireCn.R.string.VIEW_INFO));
		assertEquals("Swordsman", await(SoldierInfoView.class).player.name);

		command(40);
		await(MercenaryListView.class);
		assertTrue(shows("Lancer"));
		tapListener("TabClickListener5");
		menu(AndroidText.textJoin);
		assertTrue(host.waitFor(() -> shows(AndroidText.mercenaryBattle), 3000));

		command(41);
		await(MercenaryRentView.class);
		tapListener("OkClickListener");
		awaitText(AndroidText.noMercenarySelectedTip);
	}

	/**
	 * A40: with the platform's sign-in (useLoginSdk) the title's start is answered "not signed in"
	 * and no login follows. The push starts with the program (LoginSdk.initOpen): it shows the
	 * setting's server's message at once and sets the push alarm (PushReceiver, as the manifest
	 * registers it), whose 31st call asks again; the notification's tap opens the message
	 * (DialogActivity).
	 */
	@Test
	public void platformSignInAndPush() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(host.waitFor(() -> shadowOf(nm).size() == 1, 10000));
		assertEquals("A message from the game", String.valueOf(shadowOf(nm).getAllNotifications().get(0).tickerText));
		nm.cancelAll();
		await(caltetec.android.view.CharListView.class);
		tapListener("EnterClickListener");
		await(LoginView.class);
		tapListener("InfoClickListener");
		await(MainMenuView.class);
		Common.useLoginSdk = true;
		host.tap(MainMenuView.bubbleX + MainMenuView.bubbleSize / 2f, MainMenuView.bubbleY + MainMenuView.bubbleSize / 2f);
		host.waitMs(1500);
		assertTrue(host.top() instanceof MainMenuView && MainView.viewMode == 1);

		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		assertEquals(PushReceiver.push_action, shadowOf(alarm.operation).getSavedIntent().getAction());
		for (int i = 0; i <= 30; i++) {
			assertEquals(0, shadowOf(nm).size());
			alarm.operation.send();
			host.waitMs(30);
		}
		assertTrue(host.waitFor(() -> shadowOf(nm).size() == 1, 5000));
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		shown.contentIntent.send(); // the notification's tap
		assertTrue(host.waitFor(() -> host.front() instanceof DialogActivity, 3000));
		List<TextView> texts = TitleSteps.all(host.front().getWindow().getDecorView(), TextView.class);
		assertTrue(texts.stream().anyMatch(t -> "The spring festival starts today.".contentEquals(t.getText())));
		host.tap(TitleSteps.all(host.front().getWindow().getDecorView(), android.widget.Button.class).get(0)); // its OK
		assertSame(host.activity, host.front());
	}
}

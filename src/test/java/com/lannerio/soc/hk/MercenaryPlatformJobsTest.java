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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.lantenor.empireCn.R;
import com.lantenor.passport.DialogActivity;
import com.lantenor.service.PushReceiver;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;
import caltetec.android.view.LoginView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.MercenarySearchView;
import caltetec.android.view.MessageView;
import caltetec.android.view.PageListView;
import caltetec.android.view.SoldierInfoView;
import caltetec.android.view.TableView;
import caltetec.android.view.TextView_MMO2;

/** A32 mercenaries, A40 platform sign-in and push. */
public class MercenaryPlatformJobsTest extends SocialSteps {

	/**
	 * A32: the search (command 42, 501) with a choice made lists the mercenaries for hire (r=45);
	 * one is trained for the cost its dialog shows (504: the stand-in takes the money and adds the
	 * soldier) and its info opens (505); one's own mercenaries (command 40, r=46) list (515), one
	 * joins the team and the trained one is dismissed (517), the one in the team recovers and is kicked,
	 * the stand-in keeping each (its answers in the chat); renting out (command 41, r=45 type 4,
	 * 507) with none picked is refused, then goes out with the role (508), a skill (509), a cost
	 * (511) and a rent (512) that the summary (510) names and the stand-in puts on the market; the role
	 * picked again after its skill goes out with none, as the screen shows.
	 */
	@Test
	public void mercenaries() throws Exception {
		host.enterWorld("ann", "pw");
		String own = "r=46&pid=" + World.player.modelId + "&type=1";
		command(42);
		await(MercenarySearchView.class);
		tapListener("SlotAction1Listener");
		assertEquals(1, Common.selectedValues[0]);
		tapListener("MenuClickListener4");
		await(PageListView.class);
		assertTrue(shows("Swordsman") && shows("Archer"));
		ListView list = TitleSteps.all(host.top(), ListView.class).get(0);
		int money = World.player.strengthPoints;
		host.tap(list.getChildAt(0));
		menu(AndroidText.trainLabel);
		awaitText(Common.getString(R.string.REQ_MONEY1) + "100"); // the stand-in's cost: 20 a level
		// what the dialog draws (TextView_MMO2 draws its markup itself): the cost green, the money owned
		StringBuilder green = new StringBuilder(), drawn = new StringBuilder();
		TitleSteps.all(host.views(MessageView.class).get(0), TextView_MMO2.class).get(0).draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String s, float x, float y, Paint p) { (p.getColor() == Color.GREEN ? green : drawn).append(s); }
		});
		assertEquals("100", green.toString());
		assertTrue(drawn.toString(), drawn.indexOf("(" + Common.getString(R.string.MONEY1) + "):" + money) > 0);
		host.confirm(host.views(MessageView.class).get(0));
		awaitToast("You trained Swordsman for 100 bronze.");
		assertTrue(host.waitFor(() -> World.player.strengthPoints == money - 100, 5000));
		assertTrue(serverHas(own, "Swordsman"));
		host.tap(list.getChildAt(0));
		menu(Common.getString(R.string.VIEW_INFO));
		assertEquals("Swordsman", await(SoldierInfoView.class).player.name);

		command(40);
		await(MercenaryListView.class);
		assertTrue(shows("Lancer") && shows("Swordsman"));
		tapListener("TabClickListener5");
		menu(AndroidText.textJoin);
		assertTrue(host.waitFor(() -> shows(AndroidText.mercenaryBattle), 3000));
		assertTrue(host.waitFor(() -> chatted("Lancer joined your team."), 10000)); // the stand-in's answer (xsoldierjoin)
		host.tap(clickable(host.top(), "TabClickListener5").get(1));
		menu(AndroidText.textDismiss);
		host.confirm(host.views(MessageView.class).get(0));
		awaitToast("Swordsman was dismissed.");
		assertTrue(!shows("Swordsman") && shows("Lancer"));
		assertTrue(host.waitFor(() -> { try { return !ask(own).contains("Swordsman"); } catch (Exception e) { return false; } }, 5000));
		// Lancer recovers (xrecoversoldier, answered xalter_recover_soldier: its whole hp and mp), then leaves the team
		tapListener("TabClickListener5");
		menu(AndroidText.textRecover);
		assertTrue(host.waitFor(() -> chatted("Lancer has recovered.") && shows("70/70"), 10000));
		tapListener("TabClickListener5");
		menu(AndroidText.textKick);
		assertTrue(host.waitFor(() -> chatted("Lancer left your team.") && shows(AndroidText.mercenaryNoBattle), 10000));

		command(41);
		await(MercenaryRentView.class);
		tapListener("OkClickListener");
		awaitText(AndroidText.noMercenarySelectedTip);
		host.closeDialogs();
		rentRow(0);
		host.tap(host.views(TableView.class).get(0).getRowView(0)); // the role
		assertTrue(host.waitFor(() -> shows(AndroidText.ownerLabel + ":ann"), 5000));
		assertTrue(shows(AndroidText.rentLabel + ":10")); // the rent terms' bronze (the stand-in's 10 a level)
		rentRow(1);
		host.tap(host.views(TableView.class).get(0).getRowView(0)); // its skill
		assertTrue(shows(AndroidText.attackLabel + ":Strike"));
		rentRow(3);
		host.enter(host.views(MessageView.class).get(0).firstInput, "5");
		host.confirm(host.views(MessageView.class).get(0));
		assertTrue(shows(AndroidText.costLabel + "5"));
		rentRow(5);
		host.enter(host.views(MessageView.class).get(0).firstInput, "8");
		host.confirm(host.views(MessageView.class).get(0));
		assertTrue(shows(AndroidText.rentLabel + ":8"));
		tapListener("OkClickListener");
		awaitText(AndroidText.nameLabel + ":ann");
		awaitText(AndroidText.rentLabel + ":8");
		host.confirm(host.views(MessageView.class).get(0));
		awaitToast("ann is for rent at 8 bronze with Strike.");
		assertTrue(serverHas("r=45&pid=" + World.player.modelId + "&type=1", "ann"));
		// picked again after its skill, the role's terms come again with no skill shown, and none goes out
		command(41);
		MercenaryRentView rent = await(MercenaryRentView.class);
		rentRow(0);
		host.tap(host.views(TableView.class).get(0).getRowView(0));
		assertTrue(host.waitFor(() -> rent.rowTexts[0].getText().toString().startsWith(AndroidText.ownerLabel + ":ann"), 5000));
		rentRow(1);
		host.tap(host.views(TableView.class).get(0).getRowView(0));
		assertTrue(shows(AndroidText.attackLabel + ":Strike"));
		rentRow(0);
		host.tap(host.views(TableView.class).get(0).getRowView(0));
		assertTrue(host.waitFor(() -> rent.rowTexts[1].getText().toString().startsWith(AndroidText.attackLabel + ":-----"), 5000));
		rentRow(5);
		host.enter(host.views(MessageView.class).get(0).firstInput, "9");
		host.confirm(host.views(MessageView.class).get(0));
		tapListener("OkClickListener");
		awaitText(AndroidText.rentLabel + ":9");
		host.confirm(host.views(MessageView.class).get(0));
		awaitToast("ann is for rent at 9 bronze with no skill.");
	}

	/** Taps row i of the rent screen (the rows of its last rebuild lie on top). */
	private void rentRow(int i) {
		View row = null;
		for (View v : clickable(host.top(), "RowClickListener")) {
			row = v.getId() == i ? v : row;
		}
		host.tap(row);
		host.waitMs(800);
	}

	/**
	 * A40: with the platform's sign-in (useLoginSdk) the title's start is answered "not signed in"
	 * and no login follows. The push starts with the program (LoginSdk.initOpen): it shows the
	 * setting's server's message at once and sets the push alarm (PushReceiver, as the manifest
	 * registers it), whose 31st call asks again; the notification's tap opens the message
	 * (DialogActivity). The host prints each notification (notified: title: text).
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
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed, true));
		for (int i = 0; i <= 30; i++) {
			assertEquals(0, shadowOf(nm).size());
			alarm.operation.send();
			host.waitMs(30);
		}
		assertTrue(host.waitFor(() -> shadowOf(nm).size() == 1, 5000));
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		host.waitMs(100);
		System.setOut(out);
		// the host prints it, as the start command shows
		assertTrue(printed.toString().contains("notified: News from the town: The spring festival"));
		shown.contentIntent.send(); // the notification's tap
		assertTrue(host.waitFor(() -> host.front() instanceof DialogActivity, 3000));
		List<TextView> texts = TitleSteps.all(host.front().getWindow().getDecorView(), TextView.class);
		assertTrue(texts.stream().anyMatch(t -> "The spring festival starts today.".contentEquals(t.getText())));
		host.tap(TitleSteps.all(host.front().getWindow().getDecorView(), android.widget.Button.class).get(0)); // its OK
		assertSame(host.activity, host.front());
	}
}

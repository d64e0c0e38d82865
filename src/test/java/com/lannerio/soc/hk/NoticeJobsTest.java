package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.PromotionView;
import caltetec.android.view.SocialView;
import caltetec.android.view.Tab_MMO2;

/** A36: notices, the daily award among the activities, the reward code, referral and links. */
public class NoticeJobsTest extends JobTest {

	private static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
				all(((ViewGroup) view).getChildAt(k), type, found);
			}
		}
		return found;
	}

	/** The shown texts of the activity detail dialogs. */
	private String detailText() {
		StringBuilder text = new StringBuilder();
		for (MessageTableMix mix : host.views(MessageTableMix.class)) {
			for (android.widget.TextView t : all(mix, android.widget.TextView.class, new ArrayList<>())) {
				text.append(t.getText()).append('\n');
			}
		}
		return text.toString();
	}

	/**
	 * A36: the HUD's notice button shows the notices; its login reward tab the seven days, whose
	 * reward button gives today's reward (three herbs and one more) once and refuses it again; its
	 * button lists the activities, whose daily reward tells its award.
	 */
	@Test
	public void noticesAndDailyAward() {
		host.enterWorld("reader", "pw");
		host.tap(host.top().findViewById(21));
		await("the notices", () -> host.dialogText().contains("Welcome to the town by the sea."));
		host.tap(host.views(caltetec.android.view.MessageView.class).get(0).findViewById(5002));
		await("the seven days' rows", () -> host.views(caltetec.android.view.MessageView.class).get(0).findViewById(5012) != null);
		host.tap(host.views(caltetec.android.view.MessageView.class).get(0).findViewById(5003));
		await("claimed", () -> host.dialogText().contains("Get reward tips 03: 1")
				&& caltetec.android.main.World.player.bag.countItemsById(1001) == 4);
		host.tap(host.views(caltetec.android.view.MessageView.class).get(1).findViewById(4001)); // the tip's OK
		host.tap(host.views(caltetec.android.view.MessageView.class).get(0).findViewById(5003));
		await("refused", () -> host.dialogText().contains("Today's login reward has been taken."));
		List<caltetec.android.view.MessageView> shown = host.views(caltetec.android.view.MessageView.class);
		host.tap(shown.get(shown.size() - 1).findViewById(4001));
		// the refusal (reply 122) leaves the daily panel open; its Close closes it
		await("the refusal closed, the daily rows kept", () -> host.views(caltetec.android.view.MessageView.class).size() == 1
				&& host.views(caltetec.android.view.MessageView.class).get(0).findViewById(5012) != null);
		host.closeDialogs();
		await("the daily panel closed", () -> host.views(caltetec.android.view.MessageView.class).isEmpty());
		host.tap(host.top().findViewById(21));
		await("the notices again", () -> host.dialogText().contains("Welcome to the town by the sea."));
		host.confirm(host.views(caltetec.android.view.MessageView.class).get(0));
		await("the activities", () -> host.top() instanceof ListView_MMO2);
		View row = all(host.top(), View.class, new ArrayList<>()).stream().filter(v -> v.getId() == 0 && v.hasOnClickListeners())
				.findFirst().get();
		host.tap(row);
		await("the daily reward's award", () -> detailText().contains("Log in every day to collect a reward."));
	}

	/**
	 * A36: a wrong promotion code is refused; a friend's code pays and lists the new player among
	 * those the friend brought; the player's own code comes from the help; then the reward code
	 * input: a wrong code refused, a right one paid.
	 */
	@Test
	public void rewardCodeAndReferral() throws Exception {
		host.request("r=60&un=carl&pwd=pw1");
		ByteBuffer role = ByteBuffer.wrap(host.request("r=63&un=carl&cn=4361726c&d=00000000"));
		int carl = role.getInt(3);
		host.enterWorld("newbie", "pw");
		host.tap(host.top().findViewById(20));
		await("the social window", () -> host.top() instanceof SocialView);
		Tab_MMO2 tabs = all(host.top(), Tab_MMO2.class, new ArrayList<>()).get(0);
		host.tapTab(tabs, 4); // the reward code tab
		await("the reward code page", () -> !all(host.top(), PromotionView.class, new ArrayList<>()).isEmpty());
		PromotionView page = all(host.top(), PromotionView.class, new ArrayList<>()).get(0);
		EditText field = all(page, EditText.class, new ArrayList<>()).get(0);
		View send = all(page, caltetec.android.view.Button_MMO2.class, new ArrayList<>()).stream().filter(View::isShown).findFirst().get();
		host.enter(field, "NOPE");
		host.tap(send);
		await("refused", () -> host.dialogText().contains("That promotion code is not valid."));
		host.closeDialogs();
		host.enter(field, "P" + carl);
		host.tap(send);
		await("redeemed", () -> host.dialogText().contains("You joined through the code of Carl") && PromotionView.redeemed);
		await("the ranking page", () -> host.top() instanceof SocialView
				&& !all(host.top(), caltetec.android.view.TopListView.class, new ArrayList<>()).isEmpty());
		byte[] brought = host.request("r=38&type=2&pid=" + carl);
		assertTrue(new String(brought, StandardCharsets.UTF_8).contains("newbie"));
		host.closeDialogs();
		host.command(56); // the help's promotion code entry: one's own code (r=38 type 1)
		await("own code", () -> host.dialogText().contains("P" + caltetec.android.main.World.player.modelId));
		// the reward code of menu command 35 (dialog 239, sent to the code server): a wrong one is
		// refused; SEASIDE pays 500 bronze once, and the player's bronze is asked for again
		host.closeDialogs();
		rewardCode("NOPE");
		await("code refused", () -> host.dialogText().contains("NOPE is no reward code."));
		host.closeDialogs();
		rewardCode("seaside");
		await("code rewarded", () -> host.dialogText().contains("You received 500 bronze for the reward code SEASIDE.")
				&& caltetec.android.main.World.player.strengthPoints == 1000 + 100 + 500);
	}

	/** Opens the reward code input (menu command 35), types the code and gives OK. */
	private void rewardCode(String code) {
		host.command(35);
		await("the reward code input", () -> host.views(caltetec.android.view.MessageView.class).stream().anyMatch(d -> d.viewType == 239));
		caltetec.android.view.MessageView input = host.views(caltetec.android.view.MessageView.class).stream().filter(d -> d.viewType == 239)
				.findFirst().get();
		host.enter(input.firstInput, code);
		host.confirm(input);
	}

	/** A36: the HUD's forum button opens the forum's page. */
	@Test
	public void forumLink() {
		host.enterWorld("surfer", "pw");
		host.tap(host.top().findViewById(10));
		host.tap(host.top().findViewById(24));
		Intent opened = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Common.bbsUrl, opened.getData().toString());
	}
}

package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.ChatMsg;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.ChatView;
import caltetec.android.view.FaceView;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailHomePageView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;
import caltetec.android.view.Tab_MMO2;
import caltetec.android.view.TextView_MMO2;

/** A21, A22: mail between two players and to the GM, chat. */
public class MailChatJobsTest extends JobTest {

	private static String hex(String text) {
		StringBuilder out = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) out.append(String.format("%02x", b));
		return out.toString();
	}

	/** Makes the account and its character on the server, as logging in and creating it would (ids from 10001). */
	private void otherPlayer(String name) throws Exception {
		host.request("r=60&un=" + name + "&pwd=pw");
		host.request("r=63&un=" + name + "&cn=" + hex(name) + "&d=00000000");
	}

	/** What the server sends the character id with its next heartbeat (r=12). */
	private String heartbeat(int id) {
		try {
			return new String(host.request("r=12&pid=" + id), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Types a line into the chat input (null: keeps what it holds) and presses Enter. */
	private void say(String text) {
		if (text != null) host.enter(ChatView.chatInput, text);
		ChatView.chatInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ChatView.chatInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		host.waitMs(100);
	}

	/** The index in the chat list of the first line from sender. */
	private int lineFrom(String sender) {
		for (int i = 0; i < MainView.allianceList.size(); i++) {
			if (sender.equals(((ChatMsg) MainView.allianceList.elementAt(i)).sender)) return i;
		}
		return -1;
	}

	/** The shown view with id (-1: any) whose click listener is of the class named. */
	private View clickable(String listener, int id) {
		for (View v : host.views(View.class)) {
			View.OnClickListener l = shadowOf(v).getOnClickListener();
			if ((id < 0 || v.getId() == id) && l != null && l.getClass().getSimpleName().equals(listener)) return v;
		}
		throw new AssertionError("no view with a " + listener);
	}

	/** Taps the bubble of chat line index, then the menu row text. */
	private void menuOnLine(int index, String row) {
		host.tap(clickable("ChatTabClickListener", index));
		await("chat menu", () -> !host.views(TableView.class).isEmpty());
		TableView menu = host.views(TableView.class).get(0);
		for (int i = 0; menu.getRowView(i) != null; i++) {
			if (row.equals(menu.getRowText(i))) {
				host.tap(menu.getRowView(i));
				host.waitMs(300);
				return;
			}
		}
		throw new AssertionError("no row " + row);
	}

	/**
	 * A22: the HUD's chat button opens the chat; a line typed and sent (Enter) reaches the others
	 * through the server (r=12) and comes back with bob's line; a face picked from the insert menu
	 * (FaceView) goes out as its face code; private chat with oneself is refused; private chat
	 * from bob's bubble menu sends the next line to bob and no one else.
	 */
	@Test
	public void chat() throws Exception {
		otherPlayer("bob");
		otherPlayer("carl");
		host.enterWorld("ann", "pw");
		host.request("r=12&pid=10001&msg=" + hex(".\u533A.hello ann"));
		heartbeat(10002);
		host.tap(host.top().findViewById(12));
		await("chat", () -> host.top() instanceof ChatView);
		say("hi all");
		await("lines", () -> lineFrom("bob") >= 0 && lineFrom("ann") >= 0);
		// the activity notices' tab, then all channels again: the lines are still there
		host.tapTab(host.views(Tab_MMO2.class).get(0), 7);
		host.tapTab(host.views(Tab_MMO2.class).get(0), 0);
		assertTrue(lineFrom("bob") >= 0);
		clickable("ChatTabClickListener", lineFrom("bob")); // bob's bubble shows
		assertTrue(heartbeat(10001).contains("hi all"));
		// the insert menu's first entry opens the faces; a face goes into the input
		host.tap(clickable("ShowPopupMenuClickListener", -1));
		host.tap(ChatView.insertMenu.findViewById(0));
		await("faces", () -> !host.views(FaceView.class).isEmpty());
		host.tap(host.views(FaceView.class).get(0).findViewById(ViewDraw.faceResourceIds[0][0]));
		assertTrue(host.views(FaceView.class).isEmpty());
		ChatView.chatInput.requestFocus();
		host.type("smile");
		say(null);
		assertTrue(host.waitFor(() -> heartbeat(10001).contains("/f01smile"), 5000));
		menuOnLine(lineFrom("ann"), Common.getString(R.string.PRIVATE_CHAT));
		await("not with oneself", () -> host.dialogText().contains(Common.getString(R.string.CAN_NOT_TALK_SELF)));
		host.closeDialogs();
		menuOnLine(lineFrom("bob"), Common.getString(R.string.PRIVATE_CHAT));
		assertEquals("bob", MainView.chatTarget);
		say("psst");
		assertTrue(host.waitFor(() -> heartbeat(10001).contains("psst"), 5000));
		assertFalse(heartbeat(10002).contains("psst"));
		// the tail of bob's bubble (the part below its body) opens his menu too
		View frame = clickable("ChatTabClickListener", lineFrom("bob"));
		android.view.ViewGroup bubbles = (android.view.ViewGroup) frame.getParent();
		host.tap(bubbles.getChildAt(bubbles.indexOfChild(frame) + 3));
		await("chat menu", () -> !host.views(TableView.class).isEmpty());
		assertEquals("bob", host.views(ChatView.class).get(0).getSelectedName());
	}

	/** The texts of the shown text views under root, one a line. */
	private String texts(View root) {
		StringBuilder out = new StringBuilder();
		for (android.widget.TextView t : host.views(android.widget.TextView.class)) {
			for (android.view.ViewParent p = t.getParent(); p != null; p = p.getParent()) {
				if (p == root) {
					out.append(t.getText()).append('\n');
					break;
				}
			}
		}
		return out.toString();
	}

	/**
	 * A21: bob's mail to ann is in her box of mail from players (home page from the HUD, r=20);
	 * opening it shows its text and the herb it carries and keeps it read (no longer counted unread), taking it marks it taken on the server (r=22)
	 * and puts the herb in her bag; the reply goes to
	 * bob: an empty receiver is refused, and bronze sent with it makes the server ask for ann's
	 * sub-password (reply 100, the password dialog 57): a wrong one is refused (r=28), the right
	 * one lets the mail go (r=21) into bob's box with the bronze and a herb, both leaving ann at once. First ann writes to
	 * the GM (mailToGm).
	 */
	@Test
	public void mailBetweenPlayers() throws Exception {
		otherPlayer("bob");
		otherPlayer("ann");
		// with one of bob's three herbs (bag slot 20)
		host.request("r=21&pid=10001&att=0,0,0,20,1&msg=" + hex("10002\nann\nHello\nCome to the market"));
		java.io.DataInputStream issued = new java.io.DataInputStream(new java.io.ByteArrayInputStream(host.request("r=28&pid=10002&type=1")));
		issued.skipBytes(3);
		String subPassword = issued.readUTF();
		host.request("r=28&pid=10002&type=3");
		host.enterWorld("ann", "pw");
		host.tap(host.top().findViewById(18));
		mailToGm(10002);
		host.closeDialogs();
		host.tap(host.top().findViewById(18));
		await("one unread", () -> host.top() instanceof MailHomePageView && homeRow().startsWith("Mail from players(1"));
		MailReadView read = open("Hello");
		assertEquals("bob", read.mail.senderName);
		assertTrue(texts(read).contains("Come to the market") && texts(read).contains(":Herb x1") && !texts(read).contains(AndroidText.noItemAttachedText));
		// read (xread_mail), it stays read in the home page's count (r=20 type 100)
		int hello = read.mail.id;
		await("read on the server", () -> {
			try {
				return inState(hello, 1);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		for (int k = 0; k < 3 && !(host.top() instanceof MainLayout); k++) host.key("BACK");
		await("back on the map", () -> host.top() instanceof MainLayout);
		host.tap(host.top().findViewById(18));
		await("none unread", () -> host.top() instanceof MailHomePageView && homeRow().equals("Mail from players"));
		read = open("Hello");
		host.tap(read.findViewById(3));
		await("taken", () -> host.dialogText().contains(Common.getString(R.string.INCEPT_SUCCESS)));
		assertEquals(4, World.player.bag.getItem((short) 20).count); // the herb joined her three
		assertTrue(mailBox(10002, 3).contains("Come to the market") && !mailBox(10001, 4).contains("Come"));
		host.closeDialogs();
		read = open("Hello");
		host.tap(read.findViewById(17));
		await("reply", () -> host.top() instanceof MailContactPlayerView);
		MailContactPlayerView reply = (MailContactPlayerView) host.top();
		java.util.List<android.widget.EditText> fields = host.views(android.widget.EditText.class);
		assertEquals("bob", fields.get(0).getText().toString());
		host.enter(fields.get(0), "");
		host.tap(clickable("SendMailClickListener", -1));
		await("no receiver", () -> host.dialogText().contains(Common.getString(R.string.MUST_HAVE_RECEIVER)));
		host.closeDialogs();
		host.enter(fields.get(0), "bob");
		host.tap(clickable("ShowPanelClickListener", -1));
		host.type("See you there");
		host.tap(clickable("PanelHideClickListener", -1));
		host.enter(fields.get(4), "30");
		// a herb of her bag goes with it (the attachment's picker, table 224: none, then the bag)
		host.tap(clickable("ReturnClickListener", -1));
		await("the bag's items", () -> !host.views(TableView.class).isEmpty());
		host.tap(host.views(TableView.class).get(0).getRowView(1));
		assertTrue(texts(reply).contains("Herb"));
		sendWithPassword("000000");
		await("wrong sub-password", () -> host.dialogText().contains("Wrong sub-password."));
		host.closeDialogs();
		sendWithPassword(subPassword);
		// the answer shows on the HUD's chat line (ChatMessageView)
		await("sub-password taken", () -> ChatMessageView.instance.buildText().contains("Sub-password accepted."));
		send();
		await("sent", () -> host.top() != reply && mailBox(10001, 7).contains("See you there"));
		assertTrue(mailBox(10001, 3).contains("See you there"));
		// the herb and the bronze left ann at once: her bag keeps three herbs, the shop's money bar shows 970
		assertEquals(3, World.player.bag.getItem((short) 20).count);
		host.closeDialogs();
		host.command(38);
		await("money bar", () -> host.views(android.widget.TextView.class).stream().anyMatch(t -> "970".contentEquals(t.getText())));
	}

	/**
	 * A21: the reading screen's buttons and a row's delete icon do what their labels say: Fw opens
	 * the mail's text to forward, with no receiver left by a reply, which reaches bob (r=21); Reject
	 * mail rejects it, its bronze and herb going back to bob, Delete deletes it and a row's delete icon its mail (r=22 ops 3, 4: the rows go); Receive asks about the
	 * sender (223), takes the mail (op 2) with the bronze it carries and then deletes it (op 4).
	 * Pay on a mail with charges shows them (243); its OK takes the mail, paying bob. The market's
	 * mails of ann's sales (market_sell) go by the system box's batch accept and delete (264).
	 */
	@Test
	public void mailButtons() throws Exception {
		otherPlayer("bob");
		otherPlayer("ann");
		for (String title : new String[] { "Forward me", "Reject me", "Delete me", "Row delete" }) {
			// "Reject me" with 20 bronze and one of bob's three herbs (bag slot 20)
			host.request("r=21&pid=10001&att=" + (title.equals("Reject me") ? "20,0,0,20,1" : "0,0,0,-1,0") + "&msg=" + hex("10002\nann\n" + title + "\nText of " + title));
		}
		host.request("r=21&pid=10001&att=50,0,0,-1,0&msg=" + hex("10002\nann\nGift\nText of Gift"));
		// 30 bronze for 5 silver, cash on delivery
		host.request("r=21&pid=10001&att=30,0,0,-1,0,0,5,0&msg=" + hex("10002\nann\nPay me\nText of Pay me"));
		// ann sells bob two herbs at 15 bronze, one at a time: two mails of the market
		host.request("r=92&pid=10001&type=2&sl=1402000f00000000000003e9");
		host.request("r=94&pid=10002&op=3&mid=1&pos=20&cnt=1");
		host.request("r=94&pid=10002&op=3&mid=1&pos=20&cnt=1");
		host.enterWorld("ann", "pw");
		host.tap(host.top().findViewById(18));
		MailReadView fw = open("Forward me");
		host.tap(fw.findViewById(17)); // a reply left by Back leaves no receiver to the forward
		await("reply", () -> host.top() instanceof MailContactPlayerView);
		host.key("BACK");
		await("the mail again", () -> host.top() == fw);
		host.tap(clickable("ForwardClickListener", -1));
		await("forward", () -> host.top() instanceof MailContactPlayerView);
		assertEquals("", host.views(android.widget.EditText.class).get(0).getText().toString());
		host.enter(host.views(android.widget.EditText.class).get(0), "bob");
		host.tap(clickable("SendMailClickListener", -1)); // nothing attached: no confirm
		await("forwarded", () -> mailBox(10001, 3).contains("Text of Forward me"));
		host.closeDialogs();
		await("back on the map", () -> host.top() instanceof MainLayout);
		host.tap(host.top().findViewById(18));
		MailReadView read = open("Reject me");
		host.tap(read.findViewById(15));
		await("rejected", () -> host.dialogText().contains(Common.getString(R.string.REJECT_SUCCESS)));
		assertTrue(inState(read.mail.id, 3));
		host.closeDialogs();
		open("Delete me");
		host.tap(host.top().findViewById(9));
		await("deleted", () -> host.top() instanceof MailListView && inRow("MailRowClickListener", "Delete me") == null);
		assertFalse(mailBox(10002, 3).contains("Delete me"));
		host.closeDialogs();
		host.tap(inRow("MailDeleteListener", "Row delete"));
		await("row deleted", () -> inRow("MailRowClickListener", "Row delete") == null);
		assertFalse(mailBox(10002, 3).contains("Row delete"));
		host.closeDialogs();
		int money = World.player.strengthPoints;
		int silver = World.player.agilityPoints;
		String takenAndDeleted = Common.getString(R.string.INCEPT_SUCCESS) + " " + Common.getString(R.string.DELETE_SUCCESS);
		read = open("Gift");
		host.tap(read.findViewById(5));
		await("about the sender", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		await("taken and deleted", () -> host.dialogText().contains(takenAndDeleted));
		assertTrue(host.top() instanceof MailListView && inRow("MailRowClickListener", "Gift") == null);
		assertFalse(mailBox(10002, 3).contains("Text of Gift"));
		host.closeDialogs();
		read = open("Pay me");
		host.tap(read.findViewById(3));
		await("what it costs", () -> host.dialogText().contains(Common.getString(R.string.PAY_MAIL_INFO)));
		// what the dialog draws (TextView_MMO2 draws its markup itself), a row a line: the charge on its own, no markup
		StringBuilder drawn = new StringBuilder();
		float[] row = { 0 };
		TitleSteps.all(host.views(MessageView.class).get(0), TextView_MMO2.class).get(0).draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String s, float x, float y, Paint p) { drawn.append(y != row[0] ? "\n" : "").append(s); row[0] = y; }
		});
		assertTrue(drawn.toString(), drawn.indexOf("\n" + Common.getString(R.string.MONEY2) + ":5\n" + Common.getString(R.string.MAIL_ATTACH_IS) + "\n") >= 0
				&& drawn.indexOf("/c") < 0);
		host.confirm(host.views(MessageView.class).get(0));
		await("paid", () -> host.dialogText().contains(Common.getString(R.string.INCEPT_SUCCESS)));
		assertTrue(inState(read.mail.id, 2));
		assertEquals(silver - 5, World.player.agilityPoints);
		host.closeDialogs();
		host.key("BACK");
		await("mail home", () -> host.top() instanceof MailHomePageView);
		host.tap(host.top().findViewById(4));
		await("the market's mails", () -> host.top() instanceof MailListView && clickables("MailRowClickListener").size() == 2);
		host.tap(host.top().findViewById(16));
		await("batch prompt", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		// the first mail's delete answers both and closes the list; the second's is told too
		await("batch taken and deleted", () -> host.dialogText().contains(takenAndDeleted)
				&& host.dialogText().replace(takenAndDeleted, "").contains(Common.getString(R.string.DELETE_SUCCESS)));
		assertFalse(mailBox(10002, 2).contains("Market sale"));
		await("mail home", () -> host.top() instanceof MailHomePageView);
		host.closeDialogs();
		host.closeDialogs();
		host.key("BACK");
		await("back on the map", () -> host.top() instanceof MainLayout);
		host.tap(host.top().findViewById(10));
		host.tap(host.top().findViewById(8)); // refresh
		await("the bronze", () -> World.player.strengthPoints == money + 50 + 30 + 2 * 15 && World.player.agilityPoints == silver - 5);
		// the rejected mail went back: bob, logged in, has his 20 bronze and his herb again
		host.tap(host.top().findViewById(5));
		host.enterWorld("bob", "pw");
		assertEquals(1000 - 50 - 30 - 2 * 15, World.player.strengthPoints); // Gift, Pay me and the order of two herbs
		assertEquals(3, World.player.bag.getItem((short) 20).count);
	}

	/** The label of the mail home page's row of mail from players (row 6), with its unread count. */
	private String homeRow() {
		for (caltetec.android.view.BorderTextView label : host.views(caltetec.android.view.BorderTextView.class)) {
			String text = String.valueOf(SocialSteps.field(label, "text"));
			if (label.isShown() && text.startsWith("Mail from players")) return text;
		}
		return "";
	}

	/** From the mail home page the box of mail from players (row 6), or the box shown: the mail titled title. */
	private MailReadView open(String title) {
		// the home page's rows take taps once laid out
		await("mail home or box", () -> host.top() instanceof MailHomePageView && host.top().findViewById(6).getWidth() > 0
				|| host.top() instanceof MailListView);
		if (host.top() instanceof MailHomePageView) host.tap(host.top().findViewById(6));
		await(title, () -> host.top() instanceof MailListView && inRow("MailRowClickListener", title) != null);
		host.tap(inRow("MailRowClickListener", title));
		await("the mail", () -> host.top() instanceof MailReadView);
		return (MailReadView) host.top();
	}

	/** The shown view with the named listener in the mail row titled title (the row or a view in it). */
	private View inRow(String listener, String title) {
		for (View v : clickables(listener)) {
			View row = v instanceof android.view.ViewGroup ? v : (View) v.getParent();
			if (texts(row).contains(title)) return v;
		}
		return null;
	}

	/** Whether ann's box of mail from players on the server holds mail id in state (Mail.read: i32 id, UTF type, i8 state). */
	private boolean inState(int id, int state) throws Exception {
		StringBuilder out = new StringBuilder();
		for (byte b : host.request("r=20&pid=10002&type=3")) out.append(String.format("%02x", b));
		return out.toString().contains(String.format("%08x0000%02x", id, state));
	}

	/**
	 * The mail home page's GM entry opens the GM form (MailContactGMView); sending without a text
	 * is refused; a topic picked from its table and a text go to the GM (r=21).
	 */
	private void mailToGm(int id) {
		await("mail home", () -> host.top() instanceof MailHomePageView);
		host.tap(host.top().findViewById(2));
		await("GM form", () -> host.top() instanceof MailContactGMView);
		host.tap(clickable("ConfirmActionClickListener", -1));
		await("topics", () -> !host.views(TableView.class).isEmpty());
		host.tap(host.views(TableView.class).get(0).getRowView(0));
		host.tap(clickable("SubmitFormClickListener", -1));
		await("no text", () -> host.dialogText().contains(AndroidText.mailContactGmError));
		host.closeDialogs();
		host.enter(host.views(android.widget.EditText.class).get(0), "My pet ran away");
		host.tap(clickable("SubmitFormClickListener", -1));
		await("sent", () -> host.top() instanceof MainLayout);
		assertTrue(mailBox(id, 1).contains("My pet ran away") && mailBox(id, 1).contains("GM"));
	}

	/** Sends the mail on the contact view and confirms it (242); the server asks for the sub-password (57). */
	private void send() {
		host.tap(clickable("SendMailClickListener", -1));
		await("send confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
	}

	private void sendWithPassword(String password) {
		send();
		await("sub-password dialog", () -> !host.views(MessageTableMix.class).isEmpty());
		MessageTableMix dialog = host.views(MessageTableMix.class).get(0);
		host.enter(dialog.inputField, password);
		host.tap(clickable("OkListener", -1));
	}

	/** The mails of the server's mail box type for the character id (r=20), as text. */
	private String mailBox(int id, int type) {
		try {
			return new String(host.request("r=20&pid=" + id + "&type=" + type), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	private java.util.List<View> clickables(String listener) {
		java.util.List<View> found = new java.util.ArrayList<>();
		for (View v : host.views(View.class)) {
			View.OnClickListener l = shadowOf(v).getOnClickListener();
			if (l != null && l.getClass().getSimpleName().equals(listener)) found.add(v);
		}
		return found;
	}
}

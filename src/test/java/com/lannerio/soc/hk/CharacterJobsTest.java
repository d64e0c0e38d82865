package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;
import caltetec.android.view.AchievementView;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.InfoBase;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.TableView;

import com.lantenor.empireCn.R;

/** A13, A15, A16, A17, A31: the character's info and attribute points, skills, pets, alchemy, achievements. */
public class CharacterJobsTest extends JobTest {

	/** The stand-in server's answer to one request of the player, as text. */
	private byte[] ask(String query) throws Exception {
		return host.request(query + "&pid=" + World.player.modelId);
	}

	/** The player as the server keeps it (world section 2): base strength, free points, the base stats' sum. */
	private int[] serverPlayer() throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(ask("r=13&b=2")));
		in.skipBytes(25 + 4);
		int[] p = new int[3];
		for (int k = 0; k < 6; k++) {
			int stat = in.readShort();
			p[0] = k == 0 ? stat : p[0];
			p[2] += stat;
		}
		in.skipBytes(4 + 2 + 2);
		p[1] = in.readShort();
		return p;
	}

	/** Taps the view; false, to be asked again. */
	private boolean tapped(View view) {
		host.tap(view);
		return false;
	}

	/** The HUD's portrait opens the player's info on the given tab. */
	private PlayerInfoView openInfo(int tab) {
		host.tap(host.top().findViewById(55555));
		await("player info", () -> host.top() instanceof PlayerInfoView);
		PlayerInfoView info = (PlayerInfoView) host.top();
		host.tapTab(info.tabs, tab);
		return info;
	}

	/**
	 * A13: the HUD's portrait shows the player's info, its race word the race chosen at creation;
	 * each + spends a free point on strength until none is left (one more + changes nothing);
	 * confirming sends the points (r=15) and the server keeps them.
	 */
	@Test
	public void attributePoints() throws Exception {
		float unit = caltetec.android.main.ViewDraw.screenWidth / 320f;
		// on the creation screen: male, the race Greece, its second hair, Maya (its one hair), female last
		host.onCreate = () -> {
			host.tap(72 * unit, 312 * unit);
			host.tap(197 * unit, 115 * unit);
			host.tap(253 * unit, 226 * unit);
			host.tap(273 * unit, 116 * unit);
			host.tap(122 * unit, 312 * unit);
		};
		host.enterWorld("ann", "pw");
		PlayerInfoView info = openInfo(0);
		InfoBase base = (InfoBase) info.currentView;
		assertTrue(host.views(TextView.class).stream().anyMatch(t -> t.getText().toString().contains(Common.getString(R.string.RACE_MAYA))));
		// the gender and body part sent with the role (r=63 d: female, Maya's one hair) are the ones the server keeps
		assertEquals(1, World.player.bodyType);
		assertEquals(5, World.player.bodyPart);
		assertEquals(5, World.player.getStat((byte) 79));
		for (int k = 0; k < 6; k++) host.tap(base.findViewById(1200));
		assertEquals(0, World.player.getStat((byte) 79));
		assertEquals(10, World.player.baseStrength);
		host.tap(base.findViewById(2104));
		await("allot confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		host.waitMs(1000);
		assertTrue(host.waitFor(() -> {
			try {
				int[] p = serverPlayer();
				return p[0] == 10 && p[1] == 0;
			} catch (Exception e) {
				return false;
			}
		}, 5000));
	}

	/**
	 * A13: above level 20, the server's notice of free points (xalter_notice) asks whether to add
	 * them automatically; choosing so puts all of them on the notice's attribute (r=15).
	 */
	@Test
	public void autoAddPoints() throws Exception {
		int foe = role("cie");
		int id = role("cid");
		// twenty levels from won fights (r=35 against another role, r=33), five free points each
		for (int k = 0; k < 200; k++) {
			host.request("r=35&pid=" + id + "&tid=" + foe);
			host.request("r=33&bid=1&pid=" + id);
		}
		host.waitMs(1000);
		host.enterWorld("cid", "pw");
		// the notice comes with a heartbeat some seconds later: a walk of three tiles sends one
		host.waitMs(2500);
		host.tap(13 * 24 + 12 + caltetec.android.map.Map.scrollX, 8 * 24 + 12 + caltetec.android.map.Map.scrollY + caltetec.android.main.ViewDraw.topOffset);
		await("notice", () -> !host.views(MessageTableMix.class).isEmpty());
		assertEquals(105, World.player.getStat((byte) 79));
		MessageTableMix dialog = host.views(MessageTableMix.class).get(0);
		TextView auto = null;
		for (TextView t : host.views(TextView.class)) {
			if (Common.getString(R.string.AUTO_ADD_CP).contentEquals(t.getText())) auto = t;
		}
		host.tap(auto);
		assertEquals(0, World.player.getStat((byte) 79));
		assertTrue(host.waitFor(() -> {
			try {
				int[] p = serverPlayer();
				return p[2] == 30 + 105 && p[1] == 0;
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		assertFalse(dialog.isShown());
	}

	/** The text of the last toast (MainView.showToast shows its own text view). */
	private static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		return t == null || !(t.getView() instanceof TextView) ? "" : ((TextView) t.getView()).getText().toString();
	}

	/** The text the server answers a request of the player with (names in it are readable). */
	private String serverText(String query) throws Exception {
		return new String(ask(query), StandardCharsets.UTF_8);
	}

	/** Taps a skill's row of the skill layout, Learn in its dialog and OK in the confirm. */
	private void learn(SkillLayout layout, int skill) {
		host.tap(layout.skillList.getRowView(skill));
		await("skill dialog", () -> !host.views(MessageTableMix.class).isEmpty());
		host.tap(host.views(MessageTableMix.class).get(0).findViewById(3002));
		await("learn confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
	}

	/**
	 * A15: the help's skill entry leads to the skill master (r=80 of his shop is answered with the
	 * skill list, reply 79) and the skill layout lists what he teaches; Fireball needs more skill
	 * points than the player has and is refused; Slash takes the one point (r=15) and the server
	 * knows the skill.
	 */
	@Test
	public void learnSkills() throws Exception {
		host.enterWorld("dan", "pw");
		host.command(2001); // the help's Skills entry: the skill master
		await("skill master", () -> host.top() instanceof SkillLayout);
		SkillLayout layout = (SkillLayout) host.top();
		learn(layout, 3);
		await("refused", () -> host.dialogText().contains(Common.getString(R.string.NOT_ENOUGH_SP)));
		host.closeDialogs();
		assertFalse(serverText("r=13&b=32").contains("Fireball"));
		learn(layout, 2);
		assertTrue(host.waitFor(() -> {
			try {
				return serverText("r=13&b=32").contains("Slash");
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		await("skill layout again", () -> host.top() instanceof SkillLayout);
		// Slash goes on the first free shortcut key, which the server keeps (xshortcutkey_set); the
		// keys as another phone of the player sets them come on the next login (world section 128)
		assertTrue(host.waitFor(() -> {
			try {
				byte[] keys = ask("r=13&b=128");
				return World.skillShortcuts[0] == 2 && keys[keys.length - 29] == 2;
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		host.request("r=15&pid=" + World.player.modelId + "&cmd=" + hex("xshortcutkey_set 1 2 0 0 0 0 0 0"));
		host.closeDialogs();
		host.key("BACK");
		logOut();
		host.enterWorld("dan", "pw");
		assertEquals("[1, 2, 0, 0, 0, 0, 0, 0]", java.util.Arrays.toString(World.skillShortcuts));
	}

	/**
	 * A16: the help's pet entry opens the pet fusion (command 37); fusing with no pets chosen is
	 * refused by the server; choosing the main and the sub pet asks the server for each one's
	 * stats (r=44), which are shown; fusing sends xcombinepet, the server keeps one pet and the bag
	 * shows the same, the kept pet's card with the food and age the server gives it; the pet
	 * that follows can battle, and its info's name renames it. A pet card in a mail shows its pet.
	 */
	@Test
	public void fusePets() throws Exception {
		host.enterWorld("eve", "pw");
		// max mails eve his wolf cub's card (bag slot 22, msg "10001\neve\nPet\nA wolf cub"): tapped in the mail, it shows its pet
		host.request("r=60&un=max&pwd=pw");
		host.request("r=63&un=max&cn=6d6178&d=00000000");
		host.request("r=21&pid=10002&att=0,0,0,22,1&msg=31303030310a6576650a5065740a4120776f6c6620637562");
		host.tap(host.top().findViewById(18));
		await("mail home", () -> host.top() instanceof caltetec.android.view.MailHomePageView && host.top().findViewById(6).getWidth() > 0);
		host.tap(host.top().findViewById(6));
		await("the mail", () -> !SocialSteps.clickable(host.top(), "MailRowClickListener").isEmpty());
		host.tap(SocialSteps.clickable(host.top(), "MailRowClickListener").get(0));
		await("the mail's card", () -> host.top() instanceof caltetec.android.view.MailReadView);
		host.tap(host.top().findViewById(2));
		await("the mailed pet", () -> host.top() instanceof PlayerInfoView && ((PlayerInfoView) host.top()).currentView instanceof InfoBase
				&& "Wolf cub".equals(((InfoBase) ((PlayerInfoView) host.top()).currentView).player.name));
		assertFalse(host.dialogText().contains("That pet is gone."));
		for (int k = 0; k < 4 && !(host.top() instanceof caltetec.android.view.MainLayout); k++) host.key("BACK");
		host.command(37);
		await("pet fusion", () -> host.top() instanceof MixPetView);
		MixPetView mix = (MixPetView) host.top();
		host.tap(findFuse());
		await("fuse confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		await("refused", () -> toast().contains("Choose a main pet and a sub pet."));
		host.command(37);
		await("pet fusion again", () -> host.top() instanceof MixPetView && host.top() != mix);
		MixPetView mix2 = (MixPetView) host.top();
		String[] picks = { caltetec.android.main.AndroidText.selectMainPet, caltetec.android.main.AndroidText.selectSubPet };
		for (String pick : picks) {
			for (TextView t : host.views(TextView.class)) {
				if (pick.contentEquals(t.getText())) host.tap(t);
			}
			await("pet list", () -> !host.views(TableView.class).isEmpty());
			host.tap(host.views(TableView.class).get(0).findViewById(0));
			await("pet stats (r=44)", () -> host.views(TableView.class).isEmpty() && (pick == picks[0] ? mix2.leftIndex : mix2.rightIndex) >= 0);
		}
		host.waitMs(500);
		host.tap(findFuse());
		await("fuse confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		assertTrue(host.waitFor(() -> {
			try {
				String bag = serverText("r=13&b=16");
				return bag.contains("Wolf cub+") && !bag.contains("Fox cub");
			} catch (Exception e) {
				return false;
			}
		}, 5000));

		// the bag shows the same: the fox's card (slot 23) gone, the wolf's (22) renamed; its card
		// equipped from the bag, the HUD's pet frame opens the pet's info, its picture drawn
		if (!(host.top() instanceof caltetec.android.view.MainLayout)) host.key("BACK");
		openBag();
		assertNull(bagCell(23));
		host.tap(bagCell(22));
		await("equip button", () -> host.top().findViewById(20007) != null);
		assertTrue(shows("Wolf cub+"));
		// its food and age as the server's bag gives them: full, and born today of its 80 days
		String food = Common.getString(R.string.HUNGRY) + "\uFF1A100/100", age = Common.getString(R.string.AGE) + "\uFF1A0/80";
		assertTrue(host.views(TextView.class).stream().anyMatch(t -> t.getText().toString().contains(food) && t.getText().toString().contains(age)));
		host.tap(host.top().findViewById(20007));
		await("pet follows", () -> World.player.hasNext());
		assertTrue(((caltetec.android.main.Player) World.player.nextModel).canBattle());
		host.key("BACK");
		View[] frame = new View[1];
		await("HUD's pet frame", () -> {
			for (View v : SocialSteps.clickable(host.top(), "MainClickListener")) {
				if (v.getId() == 2) frame[0] = v;
			}
			return frame[0] != null;
		});
		java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
		java.io.PrintStream stderr = System.err;
		System.setErr(new java.io.PrintStream(err, true));
		try {
			host.tap(frame[0]);
			await("pet info", () -> host.top() instanceof PlayerInfoView && ((PlayerInfoView) host.top()).currentView instanceof InfoBase);
			host.waitMs(1000); // frames drawn
		} finally {
			System.setErr(stderr);
		}
		InfoBase pet = (InfoBase) ((PlayerInfoView) host.top()).currentView;
		assertTrue(pet.player == World.player.nextModel && pet.player.sprite != null);
		assertFalse(err.toString(), err.toString().contains("Exception"));
		// its underlined name asks for a new one (dialog 255): the server renames the pet, and the
		// client reads its pet anew
		host.tap(pet.findViewById(2105));
		await("name input", () -> !host.views(android.widget.EditText.class).isEmpty());
		host.enter(host.views(android.widget.EditText.class).get(0), "Rex");
		host.confirm(host.views(MessageView.class).get(0));
		await("renamed", () -> "Rex".equals(World.player.nextModel.name) && SocialSteps.chatted("Your pet is now called Rex."));
		assertTrue(serverText("r=13&b=16").contains("Rex"));
	}

	/** The bag: the HUD's portrait, the info's equipment tab, once it is built again for its page. */
	private void openBag() {
		PlayerInfoView info = openInfo(1);
		await("bag", () -> info.currentView instanceof caltetec.android.view.EquipView);
		host.waitMs(1000);
	}

	/** The shown cell of a bag slot (its view id is the slot - 1 on the first page), null when none. */
	private View bagCell(int slot) {
		for (caltetec.android.view.IconImageView_MMO2 cell : host.views(caltetec.android.view.IconImageView_MMO2.class)) {
			if (cell.getId() == slot - 1 && cell.getWidth() > 0) return cell;
		}
		return null;
	}

	/** Whether a shown text view reads text. */
	private boolean shows(String text) {
		return host.views(TextView.class).stream().anyMatch(t -> text.contentEquals(t.getText()));
	}

	/**
	 * A17: the help's alchemy entry leads to the alchemist (r=76 of his shop lists his recipes);
	 * the feather takes bread the player lacks and is refused on the spot; the elixir takes two
	 * herbs and ten bronze: the compose (r=15, reply 106) makes it on the server, the alchemist's
	 * money shows 990, and the bag shows the elixir where the server put it (slot 32, the herbs'
	 * stack of one left at 20).
	 */
	@Test
	public void composeAtTheAlchemist() throws Exception {
		host.enterWorld("ivy", "pw");
		host.command(4001); // the help's Alchemy entry: the alchemist
		await("alchemist", () -> host.top() instanceof AlchemistView);
		compose(1);
		await("refused", () -> host.dialogText().contains(Common.getString(R.string.MATCH_CONDITION)));
		host.closeDialogs();
		host.tap(clicked("DetailCloseListener"));
		compose(0);
		await("made", () -> host.dialogText().contains(Common.getString(R.string.SUCCESS)));
		assertEquals(1, World.player.bag.countItemsById(1001));
		String bag = serverText("r=13&b=16");
		assertTrue(bag.contains("Elixir") && !bag.contains("Phoenix feather"));
		assertTrue(shows("990"));
		host.closeDialogs();
		host.key("BACK");
		openBag();
		host.tap(bagCell(32));
		await("elixir", () -> shows("Elixir"));
	}

	/**
	 * A17: the help's fusion entry (command 33) shows the bag; the sword's detail offers Fusion,
	 * which lists the skill items (table 139): the Slash scroll fuses Slash into the sword on the
	 * server (r=15), which uses the scroll up; the help's decompose entry (command 34) offers
	 * Decompose for the sword, and confirming it turns the sword into its two iron ores on both
	 * sides; the smithy makes a sword of them. The skill remover, bought in the shop's fifth
	 * category, takes Slash off the sword first (the fusion screen's Cancel skill item).
	 */
	@Test
	public void fuseAndDecompose() throws Exception {
		host.enterWorld("kim", "pw");
		host.tap(host.top().findViewById(19)); // the shop's fifth category (shop 7) sells the skill remover
		await("shop", () -> host.top() instanceof caltetec.android.view.ShopView);
		caltetec.android.view.ShopView charge = (caltetec.android.view.ShopView) host.top();
		host.tapTab(charge.tabBar, 6);
		await("remover", () -> host.top() != charge && shows("Skill remover"));
		host.tap(host.top().findViewById(1001));
		host.tap(host.top().findViewById(5005));
		await("purchase confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		await("bought", () -> World.player.bag.countItemsById(46587) == 1);
		host.closeDialogs();
		host.command(33);
		await("fusion", () -> host.top() instanceof AlchemistView && host.top().viewType == 195);
		host.tap(host.top().findViewById(24)); // the sword, in bag slot 24
		await("fusion button", () -> clicked("ActionClickListener") != null);
		host.tap(clicked("ActionClickListener"));
		await("skill items", () -> !host.views(TableView.class).isEmpty());
		host.closeDialogs();
		TableView items = host.views(TableView.class).get(0);
		assertEquals("Slash scroll x 1", items.getRowText(0));
		host.tap(items.getRowView(0));
		await("fused", () -> World.player.bag.getItem((short) 24).attachSkillId == 2 && World.player.bag.countItemsById(44001) == 0);
		assertEquals("Slash", World.player.bag.getItem((short) 24).attachSkillName);
		assertFalse(serverText("r=13&b=16").contains("Slash scroll"));
		// the sword's Cancel skill item (dialog 2) takes Slash off with the remover (type 20 kind 6)
		host.tap(host.top().findViewById(24));
		await("cancel skill button", () -> clicked("CancelClickListener") != null);
		host.tap(clicked("CancelClickListener"));
		await("cancel confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		await("cancelled", () -> World.player.bag.getItem((short) 24).attachSkillId == 0 && World.player.bag.countItemsById(46587) == 0);
		String kept = serverText("r=13&b=16");
		assertTrue(!kept.contains("Skill remover") && kept.contains("Iron ore\0\0\0")); // the sword's material, then no skill
		host.command(34);
		await("decompose", () -> host.top() instanceof AlchemistView && host.top().viewType == 196);
		host.tap(host.top().findViewById(24));
		await("decompose button", () -> !host.views(MessageTableMix.class).isEmpty());
		for (TextView t : host.views(TextView.class)) {
			if (caltetec.android.main.AndroidText.decomposeName.contentEquals(t.getText())) host.tap(t);
		}
		await("decompose confirm", () -> !host.views(MessageView.class).isEmpty());
		host.confirm(host.views(MessageView.class).get(0));
		await("decomposed", () -> World.player.bag.countItemsById(1201) == 0 && World.player.bag.countItemsById(1203) == 2);
		String bag = serverText("r=13&b=16");
		assertTrue(bag.contains("Iron ore") && !bag.contains("Short sword"));
		// the smithy (the help's Visit, r=108) makes a sword of the two ores and 30 bronze
		host.command(14001);
		await("smithy", () -> host.top() instanceof AlchemistView && host.top().viewType == 198);
		compose(0);
		await("made", () -> World.player.bag.countItemsById(1201) == 1 && World.player.bag.countItemsById(1203) == 0);
		assertTrue(shows("890")); // 1000 less the remover's 80 and the smithy's 30
		bag = serverText("r=13&b=16");
		assertTrue(bag.contains("Short sword") && !bag.contains("Decomposed from iron things."));
	}

	/** Taps a recipe's row of the alchemist's list, then the detail's compose button. */
	private void compose(int row) {
		host.tap(host.views(ListView.class).get(0).getChildAt(row));
		host.waitMs(300);
		host.tap(clicked("ConfirmClickListener"));
	}

	private View findFuse() {
		return clicked("FuseListener");
	}

	/** The shown view whose click listener is of the named class. */
	private View clicked(String listener) {
		for (View v : host.views(View.class)) {
			View.OnClickListener l = org.robolectric.Shadows.shadowOf(v).getOnClickListener();
			if (l != null && l.getClass().getSimpleName().equals(listener)) return v;
		}
		return null;
	}

	/**
	 * A31: the achievements tab lists the server's achievements (r=107); an unfinished one offers
	 * no reward; a finished one's reward is claimed (xachievereward), the server pays it, the fast
	 * award dialog tells so and leads back to the list (r=107), and the bag's money bar shows it; the titles tab then lists the title won, which the player puts on
	 * (xsettitle) and still wears after a Refresh.
	 */
	@Test
	public void achievementsAndTitles() throws Exception {
		host.enterWorld("fay", "pw");
		PlayerInfoView info = openInfo(7);
		AchievementView view = (AchievementView) info.currentView;
		await("achievements", () -> !host.views(ListView.class).isEmpty() && host.views(ListView.class).get(0).getCount() >= 2);
		ListView list = host.views(ListView.class).get(0);
		host.tap(host.row(list, 1));
		await("unfinished achievement", () -> !host.views(MessageView.class).isEmpty());
		assertTrue(host.dialogText().contains("Wolf hunter") || host.dialogText().contains("Win ten battles."));
		assertTrue(host.views(MessageView.class).get(0).findViewById(4002) == null
				|| !host.views(MessageView.class).get(0).findViewById(4002).isShown());
		host.tap(host.views(MessageView.class).get(0).findViewById(4001));
		await("closed", () -> host.views(MessageView.class).isEmpty());
		host.tap(host.row(list, 0));
		await("finished achievement", () -> !host.views(MessageView.class).isEmpty());
		host.tap(host.views(MessageView.class).get(0).findViewById(4002));
		await("reward", () -> host.dialogText().contains("You received 50 bronze"));
		host.tap(host.views(MessageView.class).get(0).findViewById(4002)); // back to the achievement list
		await("the list again", () -> host.views(MessageView.class).isEmpty() && host.views(ListView.class).get(0).getCount() >= 2);
		host.tapTab(info.tabs, 1); // the bag's money bar
		await("money", () -> shows("1050"));
		host.tapTab(info.tabs, 8);
		PageListView titles = (PageListView) info.currentView;
		await("titles", () -> titles.titles != null && titles.titles.length == 1);
		ListView rows = host.views(ListView.class).get(0);
		host.tap(host.row(rows, 0));
		assertEquals("Newcomer", World.player.title);
		await("title worn", () -> toast().contains("Your title is now Newcomer."));
		// the server keeps it: after a Refresh the title's row offers to take it off
		host.key("BACK");
		await("the HUD", () -> host.top() instanceof caltetec.android.view.MainLayout);
		// More, tapped again while it stays shut (the first tap after Back goes unheard here)
		await("More", () -> host.top().findViewById(8).isShown() || tapped(host.top().findViewById(10)));
		host.tap(host.top().findViewById(8)); // Refresh
		host.waitMs(1500);
		openInfo(8);
		await("the title kept", () -> shows(Common.getString(R.string.CMD_CANCEL)));
	}

	/** A new account's role, made as the client asks for it (r=60, r=63); its id. */
	private int role(String account) throws Exception {
		host.request("r=60&un=" + account + "&pwd=pw");
		host.request("r=63&un=" + account + "&cn=" + hex(account) + "&d=00000000");
		return roleId(account);
	}

	private int roleId(String account) throws Exception {
		String reply = new String(host.request("r=60&un=" + account + "&pwd=pw"), StandardCharsets.ISO_8859_1);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(reply.getBytes(StandardCharsets.ISO_8859_1)));
		in.skipBytes(3);
		for (int k = 0; k < 5; k++) in.readUTF();
		in.skipBytes(2);
		if (in.readByte() != 0) in.readUTF();
		in.readByte();
		return in.readInt();
	}

	private static String hex(String text) {
		StringBuilder out = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) out.append(String.format("%02x", b));
		return out.toString();
	}
}

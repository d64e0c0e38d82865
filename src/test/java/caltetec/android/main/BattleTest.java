package caltetec.android.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The battle rules: target codes, damage from the stats, the turn and the result. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	@Before
	public void noLocalPlayer() {
		World.player = null;
	}

	/** A fighter whose stats are its stored fields (kind 4, not the local player). */
	static Player fighter(int slot, int hp, int attack) {
		Player p = new Player();
		p.modelId = 100 + slot;
		p.kind = 4;
		p.state = 1;
		p.position = (byte) slot;
		p.currentHp = hp;
		p.spiritPoints = hp; // max hp
		p.baseAttackA = attack;
		p.baseAttackB = attack;
		p.dodgeRate = 200; // hit chance, always lands
		return p;
	}

	static Battle battle(Player... ps) {
		Player[] slots = new Player[20];
		for (Player p : ps) {
			slots[p.position] = p;
		}
		return new Battle(7L, slots);
	}

	@Test
	public void targetCodesPickASideRuleAndAPattern() {
		// tens digit: 0 free, 1 other side, 2 own side; ones digit: the pattern
		assertEquals(34, Battle.resolveSkillSlot((byte) 3, (byte) 14, skill(12)));
		assertEquals(14, Battle.resolveSkillSlot((byte) 3, (byte) 14, skill(11)));
		assertEquals(74, Battle.resolveSkillSlot((byte) 3, (byte) 14, skill(14)));
		assertEquals(3, Battle.resolveSkillSlot((byte) 3, (byte) 14, skill(0)));
		assertEquals(-5, Battle.resolveSkillSlot((byte) 3, (byte) 4, skill(11)));
		assertEquals(-6, Battle.resolveSkillSlot((byte) 3, (byte) 14, skill(21)));
		assertEquals(-7, Battle.resolveSkillSlot((byte) 3, (byte) 14, skill(10)));
		assertEquals(-2, Battle.resolveSkillSlot((byte) 20, (byte) 14, skill(11)));
		assertEquals(-1, Battle.resolveSkillSlot((byte) 3, (byte) 14, null));
		// whole sides: enemies of slots 0-9 are 121 (slots 10-19), own side 122
		assertEquals(121, Battle.resolveSkillSlot((byte) 3, (byte) 3, skill(15)));
		assertEquals(122, Battle.resolveSkillSlot((byte) 3, (byte) 14, skill(25)));
		assertEquals(122, Battle.resolveSkillSlot((byte) 13, (byte) 3, skill(15)));
		assertEquals(120, Battle.resolveSkillSlot((byte) 13, (byte) 3, skill(5)));
		// partner slots
		assertEquals(2, Battle.resolveSkillSlot((byte) 3, (byte) 0, skill(6)));
		assertEquals(-1, Battle.resolveSkillSlot((byte) 3, (byte) 0, skill(7)));
		assertEquals(5, Battle.resolveSkillSlot((byte) 4, (byte) 0, skill(7)));

		assertArrayEquals(new byte[]{14}, Battle.getTargetSlots((byte) 14));
		assertArrayEquals(new byte[]{10, 12, 14, 16, 18}, Battle.getTargetSlots((byte) 34));
		assertArrayEquals(new byte[]{1, 3, 5, 7, 9}, Battle.getTargetSlots((byte) 23));
		assertArrayEquals(new byte[]{4, 5}, Battle.getTargetSlots((byte) 45));
		assertArrayEquals(new byte[]{11, 12, 13, 15}, Battle.getTargetSlots((byte) 73));
		assertArrayEquals(new byte[]{0, 1, 2}, Battle.getTargetSlots((byte) 60));
		assertEquals(20, Battle.getTargetSlots((byte) 120).length);
		assertEquals(10, Battle.getTargetSlots((byte) 121)[0]);
		assertEquals(0, Battle.getTargetSlots((byte) 122)[0]);
		assertEquals(null, Battle.getTargetSlots((byte) 100));
	}

	static Skill skill(int targetCode) {
		Skill s = new Skill();
		s.targetCode = (byte) targetCode;
		return s;
	}

	@Test
	public void anAttackDealsItsPowerWithinFivePercentAndAtLeastOne() {
		Player a = fighter(0, 1000, 100);
		Player b = fighter(10, 1000, 0);
		Battle battle = battle(a, b);
		// b sends nothing: it attacks someone of the other side
		battle.saveTurnControls(new Control[]{Control.newType51((byte) 0, (byte) 10)});
		battle.advanceTurn();
		int dealt = 1000 - b.currentHp;
		assertTrue(dealt + "", dealt >= 95 && dealt <= 105);
		assertEquals(999, a.currentHp);
		assertEquals(1, battle.getTurn());
		assertEquals(5, battle.getResult());

		// waiting goes first and halves the hits taken
		a = fighter(0, 1000, 100);
		b = fighter(10, 1000, 0);
		battle = battle(a, b);
		battle.saveTurnControls(new Control[]{Control.newType51((byte) 0, (byte) 10), Control.newType53((byte) 10)});
		battle.advanceTurn();
		dealt = 1000 - b.currentHp;
		assertTrue(dealt + "", dealt >= 47 && dealt <= 52);

		// 4096 resists physical attacks, 2048 only magic ones
		a = fighter(0, 1000, 100);
		b = fighter(10, 1000, 0);
		b.flagBits = 4096;
		battle = battle(a, b);
		battle.saveTurnControls(new Control[]{Control.newType51((byte) 0, (byte) 10)});
		battle.advanceTurn();
		assertEquals(1000, b.currentHp);
		b.flagBits = 2048;
		battle.saveTurnControls(new Control[]{Control.newType51((byte) 0, (byte) 10)});
		battle.advanceTurn();
		assertTrue(b.currentHp < 1000);
	}

	@Test
	public void theFasterActsFirstAndTheDeadDoNotAct() {
		Player a = fighter(0, 50, 100);
		Player b = fighter(10, 50, 100);
		a.extraPoints = 10; // speed
		Battle battle = battle(a, b);
		battle.saveTurnControls(new Control[]{Control.newType51((byte) 0, (byte) 10), Control.newType51((byte) 10, (byte) 0)});
		battle.advanceTurn();
		assertEquals(50, a.currentHp);
		assertTrue(b.currentHp <= 0);
		assertEquals(1, battle.getResult());
		assertTrue(battle.isFinished());
		assertTrue(battle.isPlayerSide(a));
		assertFalse(battle.isPlayerSide(b));
	}

	@Test
	public void aBattleEndsAfterThirtyTurns() {
		Battle battle = battle(fighter(0, 1000, 0), fighter(10, 1000, 0));
		for (int t = 0; t < 29; t++) {
			battle.advanceTurn();
		}
		assertEquals(5, battle.getResult());
		battle.advanceTurn();
		assertEquals(4, battle.getResult());
		assertEquals(-2, battle.saveTurnControls(new Control[0]));
	}

	@Test
	public void theLocalPlayerKeepsItsSideInTheFight() {
		Player monster = fighter(0, 30, 0);
		monster.kind = 1; // computer-controlled
		Player me = fighter(11, 1000, 0);
		me.kind = 2;
		World.player = me;
		Battle battle = battle(monster, me);
		battle.saveTurnControls(new Control[]{Control.newType51((byte) 11, (byte) 0)});
		battle.advanceTurn();
		assertEquals(5, battle.getResult());
		me.currentHp = 0;
		battle.advanceTurn();
		assertEquals(1, battle.getResult());
		assertFalse(battle.isPlayerSide(me));
	}
}

package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The money and item rules: bag slots, stacks, removal, equipping and its bonuses, repair costs. */
@RunWith(RobolectricTestRunner.class)
public class PlayerBagTest {

	Player owner;
	PlayerBag bag;

	@Before
	public void oneRowBag() {
		World.player = null;
		owner = new Player();
		owner.weaponType = 1; // bag rows: slots 20-29
		bag = new PlayerBag(owner);
		owner.bag = bag;
	}

	static Item item(int id, int kind, int slot, int count) {
		Item it = new Item();
		it.itemId = id;
		it.kind = (byte) kind;
		it.rankLevel = (short) slot;
		it.count = (short) count;
		it.durability = 100;
		return it;
	}

	@Test
	public void stacksGrowTo99AndOtherItemsTakeASlotEach() {
		assertEquals(29, bag.bagEnd);
		Item herb = item(1001, 29, 0, 1);
		assertEquals(20, bag.obtainItem(herb, (short) 50));
		assertEquals(20, bag.obtainItem(herb, (short) 40));
		assertEquals(90, bag.getCount((short) 20));
		assertEquals(21, bag.obtainItem(herb, (short) 20));
		assertEquals(-2, bag.obtainItem(herb, (short) 100));
		assertEquals(-2, bag.obtainItem(herb, (short) 0));
		// equipment and timed items never stack; equipment comes one at a time
		assertEquals(22, bag.obtainItem(item(2001, 1, 0, 1), (short) 5));
		assertEquals(1, bag.getCount((short) 22));
		Item timed = item(1001, 29, 0, 1);
		timed.flagBits = 8;
		assertEquals(23, bag.obtainItem(timed, (short) 1));
		assertEquals(6, bag.countFreeBagSlots());
		for (int k = 0; k < 6; k++) {
			bag.obtainItem(item(3000 + k, 1, 0, 1), (short) 1);
		}
		assertEquals(-3, bag.obtainItem(item(4000, 1, 0, 1), (short) 1));
		assertEquals(20, bag.obtainItem(herb, (short) 9));
		assertEquals(21, bag.obtainItem(herb, (short) 1));
	}

	@Test
	public void removingTakesFromTheLowestSlotsFirst() {
		bag.addItem(item(1001, 29, 25, 50));
		bag.addItem(item(1001, 29, 21, 30));
		assertEquals(-2, bag.addItem(item(1001, 29, 21, 1)));
		assertEquals(80, bag.countItemsById(1001));
		assertEquals(-2, bag.removeItemsById(1001, 81));
		assertEquals(-1, bag.removeItemsById(1001, -1));
		assertEquals(0, bag.removeItemsById(1001, 40));
		assertNull(bag.getItem((short) 21));
		assertEquals(40, bag.getCount((short) 25));
		// using up a stack frees its slot
		assertEquals(-4, bag.consumeItem((short) 25, (byte) 41));
		assertEquals(0, bag.consumeItem((short) 25, (byte) 40));
		assertNull(bag.getItem((short) 25));
		assertEquals(-3, bag.consumeItem((short) 25, (byte) 1));
		assertEquals(-1, bag.consumeItem((short) 190, (byte) 1));
		// an item that does not stack counts as one
		bag.addItem(item(2001, 1, 20, 1));
		bag.addItem(item(2001, 1, 22, 1));
		assertEquals(0, bag.removeItemsById(2001, 2));
		assertEquals(10, bag.countFreeBagSlots());
	}

	@Test
	public void equippingSwapsWithTheBagAndOnlyEquipmentGivesBonuses() {
		Item sword = item(2001, 1, 20, 1);
		sword.skillId = 1; // strength
		sword.skillValue = 5;
		sword.bindSkillId = 1;
		sword.bindSkillValue = 2;
		bag.addItem(sword);
		owner.baseStrength = 10;
		assertEquals(10, owner.getStat((byte) 4));
		assertEquals(0, bag.equip((short) 20));
		assertSame(sword, bag.getItem((short) 0));
		assertEquals(0, sword.rankLevel);
		assertEquals(15, owner.getStat((byte) 4));
		sword.markBound();
		assertEquals(17, owner.getStat((byte) 4));
		sword.durability = 0;
		assertEquals(10, owner.getStat((byte) 4));

		// a second weapon swaps places with the first
		Item axe = item(2002, 1, 21, 1);
		bag.addItem(axe);
		assertEquals(0, bag.equip((short) 21));
		assertSame(axe, bag.getItem((short) 0));
		assertSame(sword, bag.getItem((short) 21));
		// rings take slot 11, then 12; a third pushes 12 to 11 and 11 to the bag
		Item a = item(1, 10, 22, 1), b = item(2, 10, 23, 1), c = item(3, 10, 24, 1);
		bag.addItem(a);
		bag.addItem(b);
		bag.addItem(c);
		bag.equip((short) 22);
		bag.equip((short) 23);
		bag.equip((short) 24);
		assertSame(c, bag.getItem((short) 12));
		assertSame(b, bag.getItem((short) 11));
		assertSame(a, bag.getItem((short) 24));
		// a two-hand weapon in 3 keeps the shield slot 4 empty
		bag.addItem(item(5, 13, 25, 1));
		assertEquals(0, bag.equip((short) 25));
		bag.addItem(item(6, 11, 26, 1));
		assertEquals(-1, bag.equip((short) 26));
		assertEquals(-1, bag.equip((short) 27));

		assertEquals(20, bag.unequip((short) 0));
		assertEquals(-3, bag.unequip((short) 0));
		assertEquals(-6, bag.unequip((short) 20));
	}

	@Test
	public void repairCostsGoldForTheMissingDurability() {
		Item sword = item(2001, 1, 0, 1);
		sword.levelReq = 25;
		sword.durability = 60;
		sword.grade = 2;
		assertTrue(sword.needsRepair());
		assertEquals(360, sword.getRepairCost());
		assertFalse(item(1001, 29, 0, 1).needsRepair());
		bag.addItem(sword);
		Item worn = item(2002, 1, 19, 1);
		worn.durability = 0;
		bag.addItem(worn);
		assertEquals(360, bag.totalRepairCost());

		owner.intellectPoints = 359;
		assertEquals(-2, bag.repairItem(owner, (short) 0));
		owner.intellectPoints = 400;
		assertEquals(0, bag.repairItem(owner, (short) 0));
		assertEquals(40, owner.intellectPoints);
		assertEquals(100, sword.durability);
		assertEquals(-6, bag.repairItem(owner, (short) 0));
	}

	@Test
	public void moneyStaysBetweenZeroAndTheIntLimit() {
		owner.strengthPoints = 30;
		owner.setAttribute((byte) 15, -50);
		assertEquals(0, owner.getStat((byte) 15));
		owner.agilityPoints = Integer.MAX_VALUE - 1;
		owner.setAttribute((byte) 16, 5);
		assertEquals(Integer.MAX_VALUE, owner.getStat((byte) 16));
		owner.setAttribute((byte) 17, 7);
		assertEquals(7, owner.getStat((byte) 17));
	}

	@Test
	public void onlyEquipmentAndPetsOfTheRightLevelCanBeUsed() {
		owner.category = 5;
		Item sword = item(2001, 1, 0, 1);
		assertTrue(Item.canUse(owner, sword, null));
		sword.levelReq = 10;
		StringBuffer why = new StringBuffer();
		assertFalse(Item.canUse(owner, sword, why));
		assertTrue(why.toString().contains("10"));
		sword.levelReq = 1;
		sword.reqStrength = 3;
		assertFalse(Item.canUse(owner, sword, null));
		// a pet is checked for its level only
		Item pet = item(7, 27, 0, 1);
		pet.reqStrength = 3;
		assertTrue(Item.canUse(owner, pet, null));
		assertFalse(Item.canUse(owner, item(1001, 29, 0, 1), null));
	}
}

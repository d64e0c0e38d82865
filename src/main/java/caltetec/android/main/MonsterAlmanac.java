/*
 * Holds one monster entry for display: its name, image, description, level, combat numbers, four
 * elemental resistances, gold and item drops, and a linked model. Each field is set through its
 * own setter and read back through a getter where one exists. Nothing is computed or validated, so
 * whatever the loader stores is returned unchanged.
 */
package caltetec.android.main;

import java.util.Vector;

public class MonsterAlmanac extends NPC{
	private Model model;
	private String name;
	/**
	 * Starts as an empty raw Vector, so getDrops returns a non-null list until setDrops is given
	 * null.
	 */
	private Vector drops = new Vector();
	private int experience;
	private String imageName;
	private int attack;
	private byte speed;
	private int hitPoints;
	private byte rarity;
	private int dropGold;
	private String description;
	private int sortOrder;
	private short level;
	/**
	 * Resistances are bytes, so each ranges from -128 to 127.
	 */
	private byte fireResist;
	private byte waterResist;
	private byte windResist;
	private byte earthResist;
	private int maxHp;

	public final Model getModel()
	{
		return this.model;
	}

	public final Vector getDrops()
	{
		return this.drops;
	}

	public final String getName()
	{
		return this.name;
	}

	public final int getExperience()
	{
		return this.experience;
	}

	public final String getImageName()
	{
		return this.imageName;
	}

	public final int getAttack()
	{
		return this.attack;
	}

	public final byte getSpeed()
	{
		return this.speed;
	}

	public final int getHitPoints()
	{
		return this.hitPoints;
	}

	public final byte getRarity()
	{
		return this.rarity;
	}
	
	public final int getDropGold()
	{
		return this.dropGold;
	}

	public final String getDescription()
	{
		return this.description;
	}

	public final byte getFireResist()
	{
		return this.fireResist;
	}

	public final byte getWaterResist()
	{
		return this.waterResist;
	}

	public final byte getWindResist()
	{
		return this.windResist;
	}

	public final byte getEarthResist()
	{
		return this.earthResist;
	}

	public final int getMaxHp()
	{
		return this.maxHp;
	}

	public final void setName(final String name)
	{
		this.name = name;
	}

	public final void setDrops(final Vector drops)
	{
		// Stores the caller's Vector itself, so later changes the caller makes to it show up here
		// too.
		this.drops = drops;
	}

	/**
	 * level is kept as a short, unlike the int combat values.
	 */
	public final void setLevel(final short level)
	{
		this.level = level;
	}

	public final void setImageName(final String imageName)
	{
		this.imageName = imageName;
	}

	public final void setDescription(final String description)
	{
		this.description = description;
	}

	public final void setModel(final Model model)
	{
		this.model = model;
	}

	public final void setExperience(final int experience)
	{
		this.experience = experience;
	}

	public final void setAttack(final int attack)
	{
		this.attack = attack;
	}

	public final void setHitPoints(final int hitPoints)
	{
		this.hitPoints = hitPoints;
	}

	public final void setDropGold(final int dropGold)
	{
		this.dropGold = dropGold;
	}

	public final void setSpeed(final byte speed)
	{
		this.speed = speed;
	}

	public final void setSortOrder(final int sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	public final void setRarity(final byte rarity)
	{
		this.rarity = rarity;
	}

	public final void setMaxHp(final int maxHp)
	{
		this.maxHp = maxHp;
	}

	public final void setFireResist(final byte fireResist)
	{
		this.fireResist = fireResist;
	}

	public final void setWaterResist(final byte waterResist)
	{
		this.waterResist = waterResist;
	}

	public final void setWindResist(final byte windResist)
	{
		this.windResist = windResist;
	}

	public final void setEarthResist(final byte earthResist)
	{
		this.earthResist = earthResist;
	}

	public final short getLevel()
	{
		return this.level;
	}
}

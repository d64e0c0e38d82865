/*
 * Battle effect objects, each built by a static factory that sets a type code, fills in the fields
 * that type uses and registers the object in the stage's effects list (escapes and attacks go in
 * its animations list). Each update call advances the effect one tick through a per-type phase
 * machine keyed on subState, using counter and timer as tick counts, and sets finished when the
 * effect ends. draw renders the current state. Effects move player sprites directly, add sprites
 * to players' effect lists, and can keep child effects inactive until the parent reaches state 2.
 * The type codes are 1 for a bouncing number, 2 for a bar, 3 for a rising icon, 5 for an attack, 6
 * for an escape, 7 for a revive, 8 for a shake, 9 for a sprite sequence and 10 for a message.
 */
package caltetec.android.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;

public final class AnimationControl {
	public String soundName;
	/**
	 * Phase of the type's state machine in update; the numbering is per type and is not contiguous
	 * for attacks.
	 */
	private byte subState;
	private boolean finished;
	/**
	 * Length in ticks of the closing wait for types 1 and 2; attack phase 8 reuses it as the march
	 * speed.
	 */
	private int maxCounter;
	int delay;
	/**
	 * For type 9, whether the parent sprite is hidden and replaced when the action ends.
	 */
	private boolean visible;
	String label;
	short actionId;
	short itemId;

	/**
	 * Sprites owned by an attack: advanced and pruned in update, drawn in draw.
	 */
	private Vector animations;

	short secondaryItemId;

	/**
	 * Written only by setState; reaching 2 wakes the children.
	 */
	private byte state;

	private Vector children;

	/**
	 * For type 9, frameIndex is the action, frameStep the looping follow-up action (-99 for none)
	 * and frameCount the repeat count.
	 */
	private byte frameCount;

	private byte frameIndex;

	private byte frameStep;

	/**
	 * Player whose currentMana receives the bar difference once; cleared after use.
	 */
	private Player followTarget;

	Bitmap overlayBitmap;

	private int frameOffset;

	private byte[] savedFrame;

	/**
	 * Player whose sprite a type 8 effect shakes.
	 */
	private Player unit;

	/**
	 * Type 9 drives this sprite; attacks keep the first target's effect sprite here and wait for
	 * it to finish.
	 */
	private GameSprite animation;

	private Bitmap bitmap;

	private int bitmapOffset;

	/**
	 * Half the icon height, which is the most the icon rises.
	 */
	private int bitmapHalfHeight;

	private byte iconType;

	/**
	 * Bar amounts: shown amount, target amount, full amount, and target minus shown.
	 */
	private int[] values;

	private byte barStyle;

	public BattleAniEngine stage;

	/**
	 * Anchor point; for attacks and escapes it is also the home point the sprite returns to.
	 */
	public int x, y;

	Player followUnit;

	/**
	 * For an escape, run to the left; for an attack, the attacker is in the front row, which flips
	 * effect sprites and picks the direction.
	 */
	boolean flagged;

	Player parentUnit;

	byte[] targets;

	Player targetUnit;

	/**
	 * The attacker sprite was flipped at creation; this decides whether it makes a melee approach.
	 */
	boolean hasNext;

	/**
	 * Number motion: horizontal step, vertical velocity, vertical offset.
	 */
	public int[] numbers;

	public String text;

	/**
	 * Glyph strip for the number; a negative value draws outlined text instead.
	 */
	int textIndex;

	/**
	 * Selects the behaviour in update and draw; set by the factory.
	 */
	private byte type;

	/**
	 * Inactive effects neither draw nor advance.
	 */
	private boolean active;

	/**
	 * counter grows by 1 each active tick and phases reset it; timer is a per-type tick count.
	 */
	private int counter, timer;

	/**
	 * Every effect starts active with no delay (-1), an 8-tick closing wait and no item ids; the
	 * factories then fill in the fields their type uses.
	 */
	public AnimationControl(byte type) {
		soundName = null;
		subState = 0;
		finished = false;
		maxCounter = 8;
		delay = -1;
		visible = false;
		label = "";
		actionId = -1;
		itemId = -1;
		animations = new Vector();
		secondaryItemId = -1;
		state = 0;
		children = null;
		followTarget = null;
		overlayBitmap = null;
		this.type = type;
		active = true;
	}

	/**
	 * Type 10: shows the slot player's name with the given text as a message on its first update,
	 * then finishes. Returns null and registers nothing when the slot is empty.
	 */
	public static AnimationControl showText(BattleAniEngine stage, int targetId,
			String soundName) {
		AnimationControl obj = new AnimationControl((byte) 10);
		obj.stage = stage;
		Player unit = BattleAniEngine.getPlayerAt(targetId);
		if (unit == null)
			obj = null;
		else {
			obj.label = unit.name;
			obj.soundName = soundName;
			stage.effects.addElement(obj);
		}
		return obj;
	}

	/**
	 * Type 3: an icon from the buff bitmap table that rises above the player's head and sinks
	 * back. An index outside the table, or a missing table, leaves bitmap null, so nothing is
	 * drawn but the timing still runs. Without a sprite the icon is anchored at 0,0.
	 */
	public static AnimationControl playAction(BattleAniEngine stage, int iconIndex,
			Player unit, byte iconType) {
		Bitmap bitmap;
		short anchorX;
		int anchorY;
		if (unit == null || unit.mainSprite == null) {
			anchorX = 0;
			anchorY = 0;
		} else {
			anchorX = unit.mainSprite.offsetX;
			// The icon is anchored 34 px above the sprite anchor.
			anchorY = unit.mainSprite.offsetY - 40 + 6;
		}
		if (ViewDraw.buffBitmaps == null || iconIndex < 0
				|| iconIndex >= ViewDraw.buffBitmaps.length)
			bitmap = null;
		else
			bitmap = ViewDraw.buffBitmaps[iconIndex];
		AnimationControl obj = new AnimationControl((byte) 3);
		obj.stage = stage;
		obj.x = anchorX;
		obj.y = anchorY;
		obj.iconType = iconType;
		if (bitmap == null)
			obj.bitmapHalfHeight = iconIndex;
		else
			obj.bitmapHalfHeight = bitmap.getHeight() / 2;
		obj.bitmap = bitmap;
		obj.bitmapOffset = 0;
		stage.effects.addElement(obj);
		return obj;
	}

	/**
	 * Type 8: shakes the player's sprite around its current position for six ticks. The player and
	 * its sprite must not be null.
	 */
	public static AnimationControl playReaction(BattleAniEngine stage, Player unit) {
		AnimationControl obj = new AnimationControl((byte) 8);
		obj.stage = stage;
		obj.unit = unit;
		obj.x = unit.mainSprite.offsetX;
		obj.y = unit.mainSprite.offsetY;
		obj.timer = 6;
		stage.effects.addElement(obj);
		return obj;

	}

	/**
	 * Type 2: a bar above the player. values holds the shown amount (targetX), the amount it moves
	 * to (targetY) and the full amount (targetZ), plus their difference, which update adds once to
	 * the player's currentMana. Example: going from 40 to 25 of 100 stores -15.
	 */
	public static AnimationControl playHpChange(BattleAniEngine stage, Player unit,
			int targetX, int targetY, int targetZ, byte barStyle) {
		short anchorY;
		short anchorX;
		if (unit == null || unit.mainSprite == null) {
			anchorX = 0;
			anchorY = 0;
		} else {
			anchorX = unit.mainSprite.offsetX;
			anchorY = unit.mainSprite.offsetY;
		}
		AnimationControl obj = new AnimationControl((byte) 2);
		obj.stage = stage;
		obj.x = anchorX;
		obj.y = anchorY;
		obj.barStyle = barStyle;
		obj.values = new int[4];
		obj.values[0] = targetX;
		obj.values[1] = targetY;
		obj.values[2] = targetZ;
		obj.values[3] = targetY - targetX;
		obj.followTarget = unit;
		stage.effects.addElement(obj);
		return obj;
	}

	/**
	 * Type 9: runs one action of the player's main sprite, shifted frameOffset px, and puts the
	 * sprite back afterwards. Returns null when the player or its sprite is missing. flag decides
	 * whether the sprite is hidden and replaced by a one-shot copy of the stage battle sprite when
	 * the action ends.
	 */
	public static AnimationControl playShake(BattleAniEngine stage, Player unit,
			int frameIndex, int frameStep, int frameCount, int frameOffset,
			boolean flag) {
		AnimationControl result = null;
		if (unit != null) {
			result = createFromAnimation(stage, unit.mainSprite, frameIndex,
					frameStep, frameCount, frameOffset, flag);
			if (result != null)
				result.parentUnit = unit;
		}
		return result;
	}

	/**
	 * playShake with no horizontal offset.
	 */
	public static AnimationControl playPose(BattleAniEngine stage, Player unit,
			int frameIndex, int frameStep, int frameCount, boolean flag) {
		return playShake(stage, unit, frameIndex, frameStep, frameCount, 0, flag);
	}

	/**
	 * Shows the player of the target slot again. Returns null and registers nothing when the slot
	 * is empty.
	 */
	public static AnimationControl playResurrect(BattleAniEngine stage, byte target) {
		AnimationControl revive = new AnimationControl((byte) 7);
		revive.stage = stage;
		Player revived = BattleAniEngine.getPlayerAt(target);
		if (revived == null) {
			revive = null;
		} else {
			// On its first tick, update shows the sprite and plays sound 27.
			revive.parentUnit = revived;
			stage.effects.addElement(revive);
		}
		return revive;
	}

	/**
	 * The sign is dropped from the number; healing (amount > 0) draws with glyph strip 2 and
	 * rises straight up, damage drifts outward from the unit's side. withOverlay (type 13) adds
	 * the overlay bitmap and also rises straight up.
	 */
	public static AnimationControl showDamage(BattleAniEngine stage, int amount, byte target,
			boolean withOverlay) {
		AnimationControl number;
		Player hitUnit = BattleAniEngine.getPlayerAt(target);
		if (hitUnit == null) {
			number = null;
		} else if (hitUnit.mainSprite == null) {
			number = null;
		} else {
			short numberX = hitUnit.mainSprite.offsetX;
			int numberY = hitUnit.mainSprite.offsetY - 24;
			// Slots below 10 drift left by 1 px per tick; the other slots drift right.
			int dx = target < 10 ? -1 : 1;
			// Initial vertical velocity; update adds 1 per tick as gravity, so -3 rises 6 px
			// before it falls.
			int dy = -3;
			if (withOverlay) {
				dx = 0;
				dy = -2;
			}

			int textIndex = 1;
			if (amount > 0) {
				textIndex = 2;
				dx = 0;
			}

			String text = "" + (amount < 0 ? -amount : amount);
			number = new AnimationControl((byte) 1);
			number.stage = stage;
			number.x = numberX;
			number.y = numberY;
			number.textIndex = textIndex;
			number.text = text;
			// numbers holds the horizontal step, the vertical velocity and the vertical offset
			// from y, which starts at 0.
			number.numbers = new int[3];
			number.numbers[0] = dx;
			number.numbers[1] = dy;
			if (withOverlay) {
				number.overlayBitmap = ViewDraw.optionBitmap;
			}
			stage.effects.addElement(number);
		}
		return number;
	}

	/**
	 * Runs the player of the slot off the screen; the left half (slots below 10) runs to the
	 * left. Returns null when the slot is empty.
	 */
	public static AnimationControl playEscape(BattleAniEngine stage, byte slot) {
		AnimationControl escape = new AnimationControl((byte) 6);
		escape.stage = stage;
		escape.followUnit = BattleAniEngine.getPlayerAt(slot);
		if (escape.followUnit == null) {
			return null;
		}
		// flagged picks the run direction in update. x and y keep the start point so the sprite
		// can be put back after it leaves; the sprite must not be null here.
		escape.flagged = slot < 10;
		escape.x = escape.followUnit.mainSprite.offsetX;
		escape.y = escape.followUnit.mainSprite.offsetY;
		stage.animations.addElement(escape);
		return escape;
	}

	/**
	 * The attack of the player in slot attacker on the target slots. Item ids keep only their low
	 * byte. Returns null when the slot is empty or there are no targets.
	 */
	public static AnimationControl createAttack(BattleAniEngine stage, byte attacker,
			byte[] targets, short actionId, short itemId, short secondaryItemId) {
		AnimationControl action = new AnimationControl((byte) 5);
		action.stage = stage;
		action.targetUnit = BattleAniEngine.getPlayerAt(attacker);
		if (action.targetUnit == null || targets == null || targets.length <= 0) {
			return null;
		}
		action.targets = targets;
		action.actionId = actionId;
		action.itemId = (short) (itemId & 255);
		action.secondaryItemId = (short) (secondaryItemId & 255);
		// Home position of the attacker's slot; the sprite is snapped there now and returns here
		// after a melee approach.
		action.x = stage.getPosition(attacker, 0);
		action.y = stage.getPosition(attacker, 1);
		action.targetUnit.mainSprite.setPosition(action.x, action.y);
		// A flipped sprite makes an actionId 20 attack run to the first target before striking;
		// otherwise it strikes in place.
		action.hasNext = action.targetUnit.mainSprite.isFlipped();
		stage.animations.addElement(action);
		return action;
	}

	/**
	 * The name and text shown when the attack starts.
	 */
	public final void setCaption(String name, String text) {
		this.label = name;
		this.soundName = text;
	}

	/**
	 * Number of update calls skipped before the effect starts; a value of 0 or less starts it at
	 * once.
	 */
	public final void setDelay(int delay) {
		this.delay = delay;
	}

	/**
	 * The starting vertical speed of a number, so repeated hits rise higher.
	 */
	public final void setOffsetY(int speed) {
		if (this.numbers != null) {
			this.numbers[1] = speed;
		}
	}

	/**
	 * Moves value toward target by half the distance. Without snap the step is at least 1, so the
	 * target is always reached; with snap a last 1 px may remain, which the callers snap after 15
	 * ticks.
	 */
	private static int smoothValue(int value, int target, boolean snap) {
		// Integer division truncates toward zero. With snap, 0 moving toward 5 goes 2, 3, 4 and
		// then stays at 4; without snap it takes one more step to 5. Moving toward -5 mirrors
		// this.
		int step = (target - value) / 2;
		if (step == 0 && !snap) {
			step = target > value ? 1 : target < value ? -1 : 0;
		}
		return value + step;
	}

	private static AnimationControl createFromAnimation(BattleAniEngine stage,
			GameSprite animation, int frameIndex, int frameStep,
			int frameRepeat, int frameOffset, boolean flag) {
		// The frame arguments are truncated to bytes. The sprite's current anchor becomes x and y,
		// which is where phase 6 of update puts the parent sprite back.
		AnimationControl result;
		if (animation == null)
			result = null;
		else {
			result = new AnimationControl((byte) 9);
			result.stage = stage;
			result.animation = animation;
			result.frameIndex = (byte) frameIndex;
			result.frameStep = (byte) frameStep;
			result.frameCount = (byte) frameRepeat;
			result.frameOffset = frameOffset;
			result.visible = flag;
			result.x = animation.offsetX;
			result.y = animation.offsetY;
			stage.effects.addElement(result);
		}
		return result;
	}

	/**
	 * State 2 is the signal for the children: every child added with addChild becomes active and
	 * starts updating on its next call. update resets the state to 0 at the start of each tick.
	 */
	private void setState(byte state) {
		this.state = state;
		if (this.state == 2 && children != null)
			for (int scan = 0; scan < children.size(); ++scan) {
				AnimationControl setter = (AnimationControl) children.elementAt(scan);
				setter.active = true;
			}
	}

	/**
	 * Attaches effect sprite animType + 100 to the player; -1 means no effect. An existing sprite
	 * with that id on any player is copied rather than loaded. When none is found, or the copy
	 * fails, the sprite is loaded with loadSprite after a garbage collection request.
	 */
	public static void playEffect(BattleAniEngine stage, int animType,
			Player unit) {
		if (stage != null && animType != -1) {
			int animId = animType + 100;

			// 先在已有单位的动画中查找模板
			GameSprite template = findAnimationTemplate(stage, animId);

			GameSprite actualEffect = null;
			if (template != null) {
				actualEffect = GameSprite.copyOf(template);
			}
			if (actualEffect == null) {
				// 降级处理：按需加载
				System.gc();
				actualEffect = GameSprite.loadSprite(animId, true);
			}

			attachAnimation(stage, actualEffect, unit);
		}
	}

	/**
	 * 查找动画模板
	 */
	private static GameSprite findAnimationTemplate(BattleAniEngine stage,
			int animId) {
		if (stage == null)
			return null;

		// Scans slots 0 to 19 and returns the first match in slot order, so a template on a lower
		// slot wins.
		for (int i = 0; i < 20; i++) {
			Player unit = BattleAniEngine.getPlayerAt(i);
			if (unit == null || unit.effectList == null)
				continue;

			int skillCount = unit.effectList.size();
			for (int j = 0; j < skillCount; j++) {
				GameSprite candidate = ((GameSprite) unit.effectList.elementAt(j));
				if (candidate != null && candidate.animId == animId) {
					return candidate; // 找到后立即返回
				}
			}
		}

		return null;
	}

	private static void attachAnimation(BattleAniEngine stage, GameSprite anim,
			Player target) {
		if (stage == null || target == null || target.mainSprite == null
				|| anim == null) {
			return;
		}

		if (target.effectList == null) {
			target.effectList = new Vector();
		}

		// The sprite plays once from sequence 1 at the player's sprite anchor, and from here it is
		// held in the player's effectList.
		anim.play();
		anim.setOneShot();
		anim.setSeqIndex(1);
		anim.setPosition(target.mainSprite.offsetX, target.mainSprite.offsetY);

		// 非盟军反转动画
		if (!BattleAniEngine.isFrontRow(target.position)) {
			anim.setActive(true);
		}

		target.effectList.addElement(anim);
	}

	/**
	 * True when the sprite is done or absent. That covers no sprite, no sequence data, a sequence
	 * index equal to the non-negative second byte of the data, or no loops left. update uses it to
	 * wait for an action to end before moving to the next phase.
	 */
	public static boolean isSpriteHeld(GameSprite a) {
		boolean result = false;
		if (a == null)
			result = true;
		else {
			byte[] data = a.getSeqBytes();
			if (data == null)
				result = true;
			else {
				byte count = data[1];
				if (count >= 0)
					if (a.getSeqIndex() == count)
						result = true;
					else {
						if (a.getLoopCount() <= 0)
							result = true;
					}
				else {
					if (a.getLoopCount() <= 0)
						result = true;
				}
			}
		}
		return result;

	}

	/**
	 * Null or empty text shows nothing; label is passed as the message's name.
	 */
	private final void playSound() {
		if (soundName != null && !"".equals(soundName))
			this.stage.showMessage(this.label, this.soundName, false);
	}

	/**
	 * Acts only for type 9 effects created with flag true whose parent sprite is still visible. It
	 * hides the sprite and plays a one-shot copy of the stage battle sprite in its place, held in
	 * the parent's effectList.
	 */
	private void releaseAnimation() {
		if (parentUnit != null && parentUnit.mainSprite.isVisible() && visible) {
			parentUnit.mainSprite.setVisible(false);
			if (stage != null) {
				GameSprite newWeapon = GameSprite.copyOf(stage.battleSprite);
				if (newWeapon != null) {
					newWeapon.playAction(1, 1);
					newWeapon.setOneShot();
					newWeapon.setPosition(parentUnit.mainSprite.offsetX,
							parentUnit.mainSprite.offsetY);
					if (parentUnit.effectList == null)
						parentUnit.effectList = new Vector();
					parentUnit.effectList.addElement(newWeapon);
				}
			}
		}

	}

	/**
	 * Only types 1 to 5 draw anything (type 4 shares the attack branch); the other types work only
	 * through the player sprites they move.
	 */
	public final void draw(Canvas g, Paint paint) {
		if (!active)
			return;
		switch (type) {
		case 1: {
			if (text != null) {
				int absoluteX = this.x + 0;
				// numbers[2] is the bounce offset from update, which is zero or negative, so the
				// text sits at or above y.
				int absoluteY = (this.y + this.numbers[2]) + 0;
				// A negative glyph strip draws outlined system text instead of bitmap digits;
				// showDamage always picks strip 1 or 2.
				if (this.textIndex < 0) {
					paint.setTextSize(18.f);
					int textHeight = ViewDraw.getTextHeight(text, paint);
					absoluteY -= textHeight;
					ViewDraw.drawOutlinedText(g, 0x395959, 0x00FFFF00, text,
							absoluteX, absoluteY, paint);
				} else {
					if (overlayBitmap != null) {
						g.drawBitmap(overlayBitmap, absoluteX
								- overlayBitmap.getWidth() / 2, absoluteY
								- overlayBitmap.getHeight() / 2 - 8, null);
					}
					// Glyph width is the strip bitmap's width divided by its column count. The
					// text is centred on x with its bottom at the bounce height. Example: a 120 px
					// strip with 10 columns gives 12 px glyphs, so 3 digits shift left by 18 px.
					int charWidth = ViewDraw.digitBitmaps[this.textIndex].getWidth()
							/ ViewDraw.glyphColumns[this.textIndex];
					int totalWidth = (charWidth * text.length()) / 2;
					absoluteX -= totalWidth;
					int imageHeight = ViewDraw.digitBitmaps[this.textIndex].getHeight();
					absoluteY -= imageHeight;
					ViewDraw.drawGlyphText(g, text, this.textIndex,
							absoluteX, absoluteY);
				}

			}
		}
			break;
		case 2:
			// A 30x7 frame centred on x, holding a 28x5 inner box and a 26x3 track into which the
			// fills are scaled.
			int startX = this.x - 15;
			int startY = this.y - 3;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(0xF2, 0xE0, 0xE5));
			g.drawRect(startX, startY, startX + 30, startY + 7, paint);

			int officialX = (startX + 1);
			int officialY = (startY + 1);
			paint.setColor(Color.rgb(0x3E, 0x01, 0x2E));
			g
					.drawRect(officialX, officialY, officialX + 28,
							officialY + 5, paint);

			officialX++;
			officialY++;
			int targetWidth = 26;
			int targetHeight = 3;
			if (this.values[2] != 0) {
				// Widths scale to the 26 px track, and any positive amount shows at least 1 px.
				// Example: 50 of 200 gives 6 px; 1 of 200 gives 0, which is raised to 1. A full
				// amount of 0 leaves only the frame.
				int curWidth = values[0] * targetWidth / values[2];
				if (values[0] > 0 && curWidth == 0)
					curWidth = 1;
				int tarWidth = values[1] * targetWidth / values[2];
				if (values[1] > 0 && tarWidth == 0)
					tarWidth = 1;
				paint.setColor(Color.rgb(0x91, 0x42, 0x4F));
				g.drawRect(officialX, officialY, officialX + targetWidth,
						officialY + targetHeight, paint);
				// The target fill is drawn over the current fill, so the first colour only shows
				// where the shown amount still exceeds the target, as when the bar shrinks.
				if (barStyle == 0) {
					paint.setColor(Color.rgb(0x29, 0x8E, 0x8A));
					g.drawRect(officialX, officialY, officialX + curWidth,
							officialY + targetHeight, paint);
					paint.setColor(Color.rgb(0xFF, 0xD3, 0x29));
					g.drawRect(officialX, officialY, officialX + tarWidth,
							officialY + targetHeight, paint);
				} else {
					paint.setColor(Color.rgb(0xFF, 0x54, 0x00));
					g.drawRect(officialX, officialY, officialX + curWidth,
							officialY + targetHeight, paint);
					paint.setColor(Color.rgb(0xFF, 0xD3, 0x29));
					g.drawRect(officialX, officialY, officialX + tarWidth,
							officialY + targetHeight, paint);
				}
			}
			break;
		case 3:
			if (bitmap != null) {
				// The icon is centred on x; bitmapOffset lifts it from its base at y plus its
				// height.
				int drawX = this.x - bitmap.getWidth() / 2;
				int drawY = (this.y + bitmap.getHeight()) - this.bitmapOffset;
				g.drawBitmap(bitmap, drawX, drawY, null);
			}
			break;
		case 4:
		case 5:
			// Sprites are drawn back to front, so those added earlier end up on top.
			for (int indexer = animations.size() - 1; indexer >= 0; --indexer) {
				GameSprite anim = (GameSprite) animations.elementAt(indexer);
				if (anim != null) {
					anim.draw(g, 0, 0, paint);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The child stays inactive, neither updating nor drawing, until this effect calls setState(2);
	 * the stage's timerVisible flag can also wake it, as handled in update.
	 */
	public final void addChild(AnimationControl child) {
		if (child != null) {
			if (children == null)
				children = new Vector();
			child.active = false;
			children.addElement(child);
		}
	}

	public final boolean isFinished() {
		return finished;
	}

	/**
	 * Advances the effect one tick. An inactive effect only checks whether to reactivate, and a
	 * positive delay is counted down first. counter then grows by 1 before the type's phase runs,
	 * so a phase that sets counter to 0 sees 1 on its next tick.
	 */
	public final void update() {
		if (!active) {
			if (stage != null && stage.timerVisible)
				active = true;
			return;
		}
		if (delay > 0) {
			--delay;
			return;
		}
		setState((byte) 0);
		++counter;
		switch (type) {
		case 1:
			switch (subState) {
			case 0:
				// Bounce: the velocity numbers[1] moves the offset numbers[2] and grows by 1 while
				// the offset is above the base; on landing the velocity reverses at half speed.
				// With a velocity of -3 the offset goes -3, -5, -6, -6, -5, -3, 0, then bounces
				// with -1 and lands again, and the resulting velocity of 0 ends the motion.
				this.x += this.numbers[0];
				this.numbers[2] += this.numbers[1];
				if (this.numbers[2] < 0)
					++this.numbers[1];
				else {
					this.numbers[2] = 0;
					this.numbers[1] = (short) (-this.numbers[1] / 2);
					if (this.numbers[1] == 0) {
						subState = (byte) 1;
						counter = 0;
					}
				}
				break;
			case 1:
				// Holds the number still for maxCounter ticks (8 by default).
				if (counter >= maxCounter)
					finished = true;
				break;

			}
			break;
		case 2:
			switch (subState) {
			case 0:
				// The difference is applied only on the first tick, clamped between 0 and stat 2;
				// clearing followTarget prevents a second application.
				if (followTarget != null) {
					followTarget.currentMana += values[3];
					if (followTarget.currentMana >= followTarget.getStat((byte) 2))
						followTarget.currentMana = followTarget.getStat((byte) 2);
					if (followTarget.currentMana < 0)
						followTarget.currentMana = 0;
					followTarget = null;
				}
				// Without snap the bar always reaches the target: moving from 0 toward 20 shows
				// 10, 15, 17, 18, 19, 20.
				values[0] = smoothValue(values[0], values[1], false);
				if (values[0] == values[1]) {
					subState = (byte) 1;
					counter = 0;
				}
				break;
			case 1:
				if (counter >= maxCounter)
					finished = true;
				break;
			}
			break;
		case 3:
			// Ticks 1-2 at the base, 3-4 up a quarter of the icon height, 5-10 up half, 11-12 a
			// quarter, 13-14 at the base, and finished on tick 15. Example: a 32 px icon rises 8
			// px, then 16 px.
			if (counter <= 2)
				bitmapOffset = 0;
			else if (counter <= 4)
				bitmapOffset = bitmapHalfHeight / 2;
			else if (counter <= 10)
				bitmapOffset = bitmapHalfHeight;
			else if (counter <= 12)
				this.bitmapOffset = bitmapHalfHeight / 2;
			else if (counter <= 14)
				this.bitmapOffset = 0;
			else
				this.finished = true;
			break;
		case 6:
			switch (subState) {
			case 0:
				// Escape: shows the sprite and icon 5, then waits 4 ticks before starting the run
				// action.
				followUnit.mainSprite.setVisible(true);
				playAction(stage, 5, followUnit, (byte) 0);
				timer = 0;
				subState = (byte) 1;
				break;
			case 1:
				++this.timer;
				if (timer >= 4) {
					followUnit.mainSprite.playAction(8, 1);
					subState = (byte) 2;
					// counter is the run speed. With the increment at the top of update and the
					// doubling below, the steps are 3, 7, 15, 31 px and so on.
					counter = 2;
				}
				break;
			case 2:
				if (this.flagged) {
					followUnit.mainSprite.offsetX -= counter;
					// Off screen means 50 px past either edge.
					if (followUnit.mainSprite.offsetX <= -50)
						subState = (byte) 6;
				} else {
					followUnit.mainSprite.offsetX += counter;
					if (followUnit.mainSprite.offsetX >= ViewDraw.screenWidth + 50)
						subState = (byte) 6;
				}
				counter *= 2;
				break;
			case 6:
				// Puts the sprite back at its start point, hidden and unfrozen, with action 4
				// looping.
				followUnit.mainSprite.setVisible(false);
				followUnit.mainSprite.offsetX = (short) this.x;
				followUnit.mainSprite.offsetY = (short) this.y;
				followUnit.mainSprite.playAction(4, -1);
				followUnit.mainSprite.setFrozen(false);
				finished = true;
				break;
			}
			break;
		case 4:
		case 5:
			int changes = 0;
			switch (subState) {
			case 0:
				// Attack start: shows the caption and picks the attacker's action by actionId.
				// Apart from actions 4 and 20, it also plays icon 3 above the attacker, and only
				// the default branch adds a sound chosen from the item id.
				playSound();
				if (actionId == 20) {
					targetUnit.mainSprite.playAction(5, 1);
					playAction(stage, 0, targetUnit, (byte) 1);
				} else if (actionId == 4) {
					targetUnit.mainSprite.playAction(9, 1);
					Common.playSound(27);
				} else {
					if (actionId == 30) {
						targetUnit.mainSprite.playAction(15, 1);
					} else {
						targetUnit.mainSprite.playAction(13, 1);
						// 按特效编号区间换算出音效编号
						int soundIndex = itemId;
						if (soundIndex > 200)
							soundIndex -= 200;
						else if (soundIndex > 100) {
							if (soundIndex > 180)
								soundIndex -= 180;
							else if (soundIndex > 150)
								soundIndex -= 150;
							else
								soundIndex -= 100;
						} else if (soundIndex > 50)
							soundIndex -= 50;
						if (soundIndex > 0 && soundIndex <= 33) {
							switch (soundIndex) {
							case 1:
								changes = 15;
								break;
							case 2:
								changes = 26;
								break;
							case 3:
								changes = 17;
								break;
							case 4:
								changes = 18;
								break;
							case 5:
								changes = 19;
								break;
							case 6:
								changes = 19;
								break;
							case 7:
								changes = 12;
								break;
							case 8:
								changes = 10;
								break;
							case 9:
								changes = 28;
								break;
							case 10:
								changes = 28;
								break;
							case 11:
								changes = 27;
								break;
							case 12:
								changes = 28;
								break;
							case 13:
								changes = 15;
								break;
							case 14:
								changes = 19;
								break;
							case 15:
								changes = 19;
								break;
							case 16:
								changes = 19;
								break;
							case 17:
								changes = 10;
								break;
							case 18:
								changes = 21;
								break;
							case 19:
								changes = 13;
								break;
							case 20:
								changes = 13;
								break;
							case 21:
								changes = 13;
								break;
							case 22:
								changes = 13;
								break;
							case 23:
								changes = 15;
								break;
							case 24:
								changes = 14;
								break;
							case 25:
								changes = 15;
								break;
							case 26:
								changes = 14;
								break;
							case 27:
								changes = 26;
								break;
							case 28:
								changes = 25;
								break;
							case 29:
								changes = 23;
								break;
							case 30:
								changes = 24;
								break;
							case 31:
								changes = 25;
								break;
							case 32:
								changes = 15;
								break;
							case 33:
								changes = 25;
								break;
							}
							if (changes >= 0)
								Common.playSound(changes);
						}
					}
					playAction(stage, 3, targetUnit, (byte) 1);
				}

				// State 1 leaves the children asleep; update clears it again on the next tick.
				setState((byte) 1);
				subState = (byte) 1;
				break;
			case 1:
				// Waits for the start action to end. For actionId 20 a flipped attacker runs to
				// its target (phase 2); otherwise it strikes in place with a sound chosen by the
				// kind of the item in bag slot 3.
				if (isSpriteHeld(targetUnit.mainSprite)) {
					if (actionId == 20) {
						if (hasNext) {
							targetUnit.mainSprite.playAction(6, 1);
							subState = (byte) 2;
							counter = 0;
						} else {
							targetUnit.mainSprite.playAction(7, 1);
							int musicIndex = 0;
							{
								Player attacker = targetUnit;
								if (attacker.bag == null) {
									musicIndex = 0;
								} else {
									Item itemInfo = attacker.bag
											.getItem((short) 3);
									if (itemInfo == null) {
										musicIndex = 0;
									} else {
										musicIndex = itemInfo.kind;
									}
								}
							}
							if (musicIndex == 25) {
								Common.playSound(12);
							} else if (musicIndex == 23) {
								Common.playSound(13);
							} else if (musicIndex == 22) {
								Common.playSound(14);
							}
							subState = (byte) 3;
						}
					} else {
						subState = 3;
					}
				}
				break;
			case 2: {
				// Melee approach: the attacker is frozen and the first target unfrozen while the
				// attacker glides toward a point 29 px short of the target on the side it comes
				// from. After 15 ticks it snaps the remaining pixels.
				targetUnit.mainSprite.setFrozen(true);
				Player refUnit = BattleAniEngine.getPlayerAt(targets[0]);
				byte targetId = targets[0];
				if (refUnit != null) {
					refUnit.mainSprite.setFrozen(false);
				}
				changes = stage.getPosition(targetId, 0);
				short locY = stage
						.getPosition(targetId, 1);
				if (targetUnit.mainSprite.offsetX > changes) {
					changes += 29;
				} else if (targetUnit.mainSprite.offsetX < changes) {
					changes -= 29;
				}
				targetUnit.mainSprite.offsetX = (short) smoothValue(targetUnit.mainSprite.offsetX, changes,
								true);
				targetUnit.mainSprite.offsetY = (short) smoothValue(targetUnit.mainSprite.offsetY, locY, true);
				if (counter > 15) {
					targetUnit.mainSprite.offsetX = (short) changes;
					targetUnit.mainSprite.offsetY = locY;
				}
				if (targetUnit.mainSprite.offsetX == changes
						&& targetUnit.mainSprite.offsetY == locY) {
					targetUnit.mainSprite.playAction(7, 1);
					int musicId = 0;
					{
						Player attacker = targetUnit;
						if (attacker.bag == null) {
							musicId = 0;
						} else {
							Item itemInfo = attacker.bag
									.getItem((short) 3);
							if (itemInfo == null) {
								musicId = 0;
							} else {
								musicId = itemInfo.kind;
							}
						}
					}
					// Strike sound: 11 for item kinds 21 and 36, otherwise 10; a missing bag or
					// item counts as kind 0.
					if (musicId != 21 && musicId != 36) {
						Common.playSound(10);
					} else {
						Common.playSound(11);
					}
					subState = (byte) 3;
				}
				break;
			}
			case 3:
				if (isSpriteHeld(targetUnit.mainSprite)) {
					// Once the strike action ends, itemId picks the effect and is rewritten to the
					// sprite id to load. Above 200 gives one projectile per target (phase 10),
					// 101-200 five marching sprites (phase 8), 51-100 a rain of sprites (phase 9),
					// and anything else sprites attached to each target (phase 4).
					if (this.itemId > 200) {
						// Example: 230 becomes 130; each projectile starts on the attacker's slot.
						this.itemId -= 200;
						this.itemId += 100;
						this.flagged = BattleAniEngine
								.isFrontRow(targetUnit.position);
						for (int indexer = 0; indexer < targets.length; ++indexer) {
							GameSprite anim = GameSprite.loadSprite(
									this.itemId, false);
							if (anim != null) {
								anim.setSeqIndex(1);
								anim.setOneShot();
								if (flagged)
									anim.setActive(true);
								anim.setPosition(stage
										.getPosition(targetUnit.position, 0),
										stage
												.getPosition(
														targetUnit.position,
														1));
								this.animations.addElement(anim);
							}
						}
						subState = 10;
					} else if (this.itemId > 100) {
						// Ids 181-200 map to 801-820, 151-180 map to 701-730 (the large sprites),
						// and 101-150 stay as they are. Example: 163 becomes 713.
						if (this.itemId > 180) {
							this.itemId -= 180;
							this.itemId += 800;
						} else if (this.itemId > 150) {
							this.itemId -= 150;
							this.itemId += 700;
						} else {
							this.itemId -= 100;
							this.itemId += 100;
						}
						this.flagged = BattleAniEngine
								.isFrontRow(targetUnit.position);
						boolean largeSprite = this.itemId >= 700
								&& this.itemId < 800;
						for (int indexer = 0; indexer < 5; ++indexer) {
							GameSprite anim = GameSprite.loadSprite(
									this.itemId, largeSprite);
							if (anim != null) {
								if (largeSprite)
									anim.playAction(4, -1);
								else
									anim.playAction(2, -1);
								// Uses the even slots 0-8 when the attacker is in the front row,
								// otherwise slots 11-19, each with a random x shift of up to 20
								// px.
								changes = indexer * 2;
								if (this.flagged)
									anim.setActive(true);
								else
									changes += 11;
								anim.setPosition(
										stage.getPosition(changes, 0)
												+ Common.randomInt(
														-20, 20),
										stage.getPosition(changes, 1));
								this.animations.addElement(anim);
							}
						}

						subState = (byte) 8;
						// maxCounter is reused as the march speed and timer as the pause counter.
						maxCounter = 1;
						timer = 0;
					} else if (this.itemId > 50) {
						this.itemId -= 50;
						// Example: 70 becomes 120.
						this.itemId += 100;
						this.subState = (byte) 9;
					} else {
						// Direct effects: sprites itemId + 100 and secondaryItemId + 100 are
						// attached to every target present. With neither, the children wake at
						// once. The first target's sprite is kept in animation so phase 4 can wait
						// for it.
						boolean isEffect = this.itemId > 0;
						if (!isEffect && this.secondaryItemId <= 0)
							setState((byte) 2);
						for (int indexer = 0; indexer < targets.length; ++indexer) {
							Player unit = BattleAniEngine
									.getPlayerAt(targets[indexer]);
							if (unit != null) {
								if (isEffect) {
									GameSprite anim = GameSprite.loadSprite(
											this.itemId + 100, true);
									attachAnimation(stage, anim, unit);
									if (indexer == 0)
										animation = anim;
								}
								if (secondaryItemId > 0) {
									GameSprite anim = GameSprite.loadSprite(
											this.secondaryItemId + 100, true);
									attachAnimation(stage, anim, unit);
									if (indexer == 0 && animation == null)
										animation = anim;
								}
							}
						}
						subState = (byte) 4;
					}
				}

				break;
			case 4: {
				// This local finished shadows the field. It is true once the awaited sprite is
				// done or missing, or at once for actionId 20. While the attacker's action still
				// has loops it stays false; otherwise the attacker is set to action 8 or its
				// looping idle action on every tick.
				boolean finished = isSpriteHeld(animation);
				if (actionId == 20)
					finished = true;
				if (targetUnit.mainSprite.getSeqBytes() != null
						&& targetUnit.mainSprite.getLoopCount() > 0)
					finished = false;
				else {
					if (actionId == 20)
						targetUnit.mainSprite.playAction(8, 1);
					else
						targetUnit.mainSprite.playAction(4, -1);
				}
				if (finished) {
					counter = 0;
					// Wakes the children; each child whose frameIndex is 11 also plays sound 20.
					setState((byte) 2);
					if (children != null) {
						for (int indexer = 0; indexer < children.size(); ++indexer) {
							AnimationControl child = (AnimationControl) children
									.elementAt(indexer);
							if (child.frameIndex == 11)
								Common
										.playSound(20);
						}
					}
					subState = (byte) 5;
				}
				break;
			}
			case 5:
				// With actionId 20 the attacker glides back to the home point x, y, snapping after
				// 15 ticks; other actions skip the trip.
				if (actionId == 20) {
					changes = this.x;
					int locY = this.y;
					targetUnit.mainSprite.offsetX = (short) smoothValue(targetUnit.mainSprite.offsetX,
									changes, true);
					targetUnit.mainSprite.offsetY = (short) smoothValue(targetUnit.mainSprite.offsetY, locY, true);
					if (counter > 15) {
						targetUnit.mainSprite.offsetX = (short) changes;
						targetUnit.mainSprite.offsetY = (short) locY;
					}
					if (targetUnit.mainSprite.offsetX == changes
							&& targetUnit.mainSprite.offsetY == locY) {
						targetUnit.mainSprite.playAction(4, -1);
						subState = (byte) 6;
						counter = 0;
					}
				} else {
					targetUnit.mainSprite.playAction(4, -1);
					subState = (byte) 6;
					counter = 0;
				}
				break;
			case 6:
				targetUnit.mainSprite.setFrozen(false);
				// After 6 ticks, finishes once the awaited target sprite has stopped playing.
				if (counter >= 6) {
					if (animation == null
							|| !animation.isPlaying())
						finished = true;
				}
				break;
			case 8:
				boolean largeSprite = this.itemId >= 700
						&& this.itemId < 800;
				// March: on timer 0 or 10 the sprites move, 1 px faster each time (2, 3, 4 and so
				// on). They go right toward areaWidth when the attacker is in the front row and
				// left toward 0 otherwise, and sprites that pass that edge are dropped.
				if (timer == 0 || timer == 10) {
					++maxCounter;
					changes = -maxCounter;
					int target = 0;
					if (flagged) {
						target = stage.areaWidth;
						changes = -changes;
					}
					boolean out = false;
					for (int indexer = animations.size() - 1; indexer >= 0; --indexer) {
						GameSprite anim = (GameSprite) animations
								.elementAt(indexer);
						if (anim != null) {
							anim.offsetX += changes;
							if (flagged) {
								// A large sprite reaching the opposing line (24 px before slot 11,
								// or slot 1) triggers the hit. This check runs only while timer is
								// 0, so it fires once.
								if (largeSprite
										&& timer == 0
										&& anim.offsetX >= stage.getPosition(11,
												0) - 24)
									out = true;
								if (anim.offsetX >= target) {
									anim.setSeqIndex(-1);
									animations.removeElement(anim);
								}
							} else {
								if (largeSprite
										&& timer == 0
										&& anim.offsetX <= stage.getPosition(1, 0))
									out = true;
								if (anim.offsetX <= target) {
									anim.setSeqIndex(-1);
									animations.removeElement(anim);
								}
							}
						}
					}
					// Hit: each sprite plays action 7 once through a type 9 effect and the speed
					// restarts. Setting timer to 1 pauses the march until the timer reaches 10;
					// after that the sprites move every tick.
					if (out) {
						maxCounter = 1;
						for (int indexer = animations.size() - 1; indexer >= 0; --indexer) {
							GameSprite anim = (GameSprite) animations
									.elementAt(indexer);
							if (anim != null) {
								createFromAnimation(stage, anim, 7, 4, 1, 0,
										true);
							}
						}
						timer = 1;
					}
					// When every sprite has left, phase 4 waits for the attacker.
					if (animations.size() <= 0)
						subState = (byte) 4;
				} else
					timer++;
				if (timer >= 10)
					timer = 10;
				break;
			case 9:
				// timer starts at 0 for attacks, so tick 10 moves to phase 4 while the sprites
				// already added keep playing.
				++timer;
				if (timer >= 10)
					subState = (byte) 4;
				else {
					// Adds two sprites per tick for 9 ticks at random spots.
					for (changes = 0; changes < 2; ++changes) {
						GameSprite anim = GameSprite.loadSprite(this.itemId, false);
						if (anim != null) {
							anim.setSeqIndex(1);
							anim.setOneShot();
							if (BattleAniEngine.isFrontRow(targetUnit.position))
								anim.setActive(true);
							anim.setPosition(Common.randomInt(10,
									stage.areaWidth - 20), Common.randomInt(
									40, stage.areaHeight));
							this.animations.addElement(anim);
						}
					}


				}
				break;
			case 10:
				// Projectile i glides toward targets[i] with halving steps; sprites beyond the
				// target count stay put. Each is a one-shot sprite, dropped by the loop below once
				// it stops playing.
				for (int indexer = 0; indexer < animations.size(); ++indexer) {
					GameSprite anim = (GameSprite) animations.elementAt(indexer);
					if (anim != null && indexer < targets.length) {
						byte target = targets[indexer];
						int locX = stage.getPosition(target, 0);
						short locY = stage.getPosition(target, 1);
						anim.offsetX = (short) smoothValue(
								anim.offsetX, locX, true);
						anim.offsetY = (short) smoothValue(
								anim.offsetY, locY, true);
					}
				}
				if (animations.size() <= 0)
					subState = (byte) 4;
				break;
			default: {
				break;
			}
			}
			// Every phase ends by advancing each owned sprite one frame and dropping those that
			// have stopped; iterating backwards keeps a removal from skipping an element.
			for (changes = animations.size() - 1; changes >= 0; --changes) {
				GameSprite anim = (GameSprite) animations.elementAt(changes);
				if (anim != null) {
					anim.nextFrame();
					if (!anim.isPlaying())
						animations.removeElement(anim);
				}
			}
			break;
		case 7:
			// Revive shows the sprite and finishes on the same tick.
			parentUnit.mainSprite.setVisible(true);
			finished = true;
			Common.playSound(27);
			break;
		case 8:
			// Shake: while timer counts from 5 to 1, x is offset by -2 or +2 by parity and y by a
			// random -1 to 1. At 0 the sprite returns to x, y and the effect ends.
			--timer;
			changes = 0;
			int jitterY = 0;
			if (timer > 0) {
				changes = (timer & 1) == 0 ? -2 : 2;
				jitterY = Common.randomInt(-1, 1);
			}
			unit.mainSprite.offsetX = (short) (changes + this.x);
			unit.mainSprite.offsetY = (short) (jitterY + this.y);
			if (timer <= 0)
				finished = true;
			break;
		case 9:
			// A repeat count of 0 or less ends the effect at once. Phase 0 starts the action with
			// that repeat count at the anchor shifted by frameOffset and remembers its sequence
			// data. Phase 1 ends when the data changes or is gone, or when no loops remain, in
			// which case it first switches to frameStep looping unless frameStep is -99.
			if (frameCount > 0)
				switch (this.subState) {
				case 0:
					animation.playAction(frameIndex, frameCount);
					savedFrame = animation.getSeqBytes();
					animation.setPosition(this.x + frameOffset, this.y);
					subState = (byte) 1;
					break;
				case 1:
					byte[] frame = animation.getSeqBytes();
					// This compares references: another action started on the same sprite replaces
					// the data and ends this effect.
					if (frame != savedFrame) {
						releaseAnimation();
						subState = (byte) 6;
					} else if (frame != null) {
						if (animation.getLoopCount() <= 0) {
							if (frameStep != -99)
								animation.playAction(frameStep, -1);
							releaseAnimation();
							subState = (byte) 6;
						}
					} else {
						releaseAnimation();
						subState = (byte) 6;
					}
					break;
				case 6:
					// 归位后结束
					if (parentUnit != null)
						parentUnit.mainSprite.setPosition(this.x, this.y);
					finished = true;
					break;
				}
			else
				finished = true;
			break;
		case 10:
			// Shows the message and finishes on the first active tick.
			playSound();
			finished = true;
			break;
		}
	}
}

/*
 * Lays out and animates a 20-slot battle scene on an Android canvas, with slots 0–9 on the left
 * side and 10–19 on the right. The constructor computes a coordinate table for the slots and
 * registers each unit, with its sprites, in the shared ServerProtocol.towns array, which the other
 * methods read through getUnit. A caller queues turns with setPendingTurns. Each update() call
 * advances sprites and actors, and once nothing is animating it turns the next queued turn's
 * commands into scene actors through processAction and buildEffects. draw() renders tiles, units,
 * actors, markers and the round and timer boxes, and forwards pending status text to
 * GameView.buildHandler.
 */
package caltetec.android.battle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.building.MapRenderer;
import caltetec.android.game.BattleEngine;
import caltetec.android.game.ChatMessage;
import caltetec.android.game.Command;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.Skill;
import caltetec.android.game.UiText;
import caltetec.android.game.UnitStats;
import caltetec.android.sprite.SpriteAnim;

public final class BattlePanel {
	/**
	 * Short-lived actors such as damage numbers and revive effects. update() advances each one a
	 * single step per call and removes it once finished; while any remain, animationDone stays
	 * false.
	 */
	public Vector effects = new Vector();
	/**
	 * Action actors (attack, escape) that may own child actors. While any remain, the turn timer
	 * is hidden, and pausing the game discards them all.
	 */
	private Vector overlays = new Vector();
	private Bitmap bgRound = null;
	private Bitmap bgTime = null;
	/**
	 * 坐标表
	 */
	private short[][] positions = new short[20][2];
	int width;
	int height;
	private int originX;
	private int originY;
	public SpriteAnim baseSprite;
	/**
	 * 空闲
	 */
	private SpriteAnim idleSprite;
	/**
	 * 攻击
	 */
	private SpriteAnim attackSprite;
	/**
	 * 被击
	 */
	private SpriteAnim hitSprite;
	private Bitmap waitBar1 = null;
	private Bitmap waitBar2 = null;
	private Bitmap bgState = null;
	/**
	 * Set by the constructor only outside a session, when the slot beside the player holds a model
	 * unit.
	 */
	private boolean petReady = false;
	private boolean timerEnabled = true;
	private boolean showHighlight = false;
	public boolean hideHp = false;
	/**
	 * Slot whose marker, HP bar and status panel are shown; values outside 0–19 fall back to
	 * coordinate 0 and no unit.
	 */
	private int activeIndex;
	private boolean playerSide = true;
	private boolean inBattle;
	/**
	 * True only when no skill animation, overlay or effect was alive during the last update(). It
	 * gates the target markers, the timer, the status display and the start of the next queued
	 * turn.
	 */
	private boolean animationDone = true;
	private int unusedX = 0;
	private int unusedY = 0;
	private int unusedZ = 0;
	/**
	 * Queue of turns, each a Vector of Command objects; update() takes the head only when
	 * animationDone is true.
	 */
	private Vector pendingTurns = new Vector();
	private boolean frameVisible;
	/**
	 * HP values captured at the start of a turn, indexed by slot. buildEffects updates them hit by
	 * hit, so consecutive HP bars in one turn start where the previous one ended.
	 */
	private int[] snapshotHp = null;
	private boolean useAlert = false;
	private String pendingText = null;
	/**
	 * Running number that sendLog puts before numbered log lines; only ever incremented.
	 */
	private int messageCount = 0;
	private long lastTextSent = 0L;
	private MapRenderer renderer;
	private int waitBarWidth = 194;
	/**
	 * Horizontal offset of the moving wait-bar image. draw() adds 3 to it each frame while
	 * highlightDrawn is set and wraps it to 0 once it reaches waitBarWidth - 5, i.e. 189.
	 */
	private int waitBarOffset = 0;
	public boolean highlightDrawn = false;
	private static Message pendingMessage;
	private byte[] targetIndices;
	/**
	 * Static, so every instance shares the last text forwarded to the handler; draw() compares
	 * against it so the same text is not sent twice.
	 */
	private static String lastText = "";
	private long lastTextTime;
	boolean showTimer;

	private BattlePanel(final int width, final int height, final UnitStats[] towns, final MapRenderer renderer) {
		this.bgRound = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_round);
		this.bgTime = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_time);
		this.bgState = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_state);
		this.waitBar1 = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.battle_wait_bar_1);
		this.waitBar2 = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.battle_wait_bar_2);
		// Resets the shared slot array before any unit is registered, so units from an earlier
		// scene are not kept.
		ServerProtocol.towns = new UnitStats[20];
		this.width = width;
		this.height = height;
		// originX and originY are still 0 here, so the play area starts 40 px below the top and
		// leaves 40 px above it and 80 px below it.
		int left = this.originX;
		int top = this.originY + 40;
		int panelWidth = this.width;
		int panelHeight = this.height - 40 - 80;
		int yGap = 0;
		// Example: on a 480 px screen panelHeight is 360, which stays 360 and gives yGap 160,
		// capped to 12. On a 327 px screen it is 207, rounded to 205, with yGap 5.
		if (panelHeight > 200) {
			// round the usable height down to a multiple of 5 above 200
			int steps = (panelHeight - 200) / 5;
			panelHeight = (steps < 0 ? 0 : steps) * 5 + 200;
			yGap = panelHeight - 200;
			if (yGap >= 12) {
				yGap = 12;
			}
		}
		this.layoutPositions(left, top, panelWidth, panelHeight, yGap);
		// Three copies of the same base animation: sequence 0 is the idle marker, 3 is the marker
		// shown on the enemy's turn, and 4 is the hit sequence.
		this.baseSprite = SpriteAnim.loadAnimById(1, true);
		this.idleSprite = SpriteAnim.copyAnim(this.baseSprite);
		this.idleSprite.setSeqById(0);
		this.attackSprite = SpriteAnim.copyAnim(this.baseSprite);
		this.attackSprite.setSeqById(3);
		this.hitSprite = SpriteAnim.copyAnim(this.baseSprite);
		this.hitSprite.setSeqById(4);
		this.inBattle = false;
		this.frameVisible = true;
		this.renderer = renderer;
		if (towns != null) {
			for (int opX = 0; opX < towns.length; ++opX) {
				if (towns[opX] != null) {
					this.setupUnit(towns[opX], towns[opX].location);
				}
			}
			// Outside a session, checks the slot beside the player for a model unit: one slot up
			// on the left side, one slot down on the right. For example, a player at 3 checks slot
			// 4, and a player at 12 checks slot 11.
			if (!ServerProtocol.isSessionActive()) {
				this.petReady = false;
				int neighbor;
				if (ServerProtocol.player.location < 10) {
					neighbor = ServerProtocol.player.location + 1;
				} else {
					neighbor = ServerProtocol.player.location - 1;
				}
				if (neighbor >= 0 && neighbor < towns.length && towns[neighbor] != null && towns[neighbor].isModel()) {
					this.petReady = true;
				}
				// When the player has a following unit and no ready neighbour, only the first
				// failing check among zero HP, zero hunger and age above growthLevel*10+70 shows a
				// warning. For example, growthLevel 2 allows an age of up to 90.
				if (ServerProtocol.player.hasNext() && !this.petReady) {
					final UnitStats player = (UnitStats) ServerProtocol.player.next;
					if (player.soldiers <= 0) {
						GameView.showMessage(GameUtils.getText(R.string.PET) + GameUtils.getText(R.string.HP)
								+ UiText.forWord + "0" + GameUtils.getText(R.string.PET_CANNOT_BATTLE) + UiText.useOutBattle + UiText.useRecoverCure);
					} else if (player.hunger <= 0) {
						GameView.showMessage(GameUtils.getText(R.string.PET) + GameUtils.getText(R.string.HUNGRY)
								+ UiText.forWord + "0" + GameUtils.getText(R.string.PET_CANNOT_BATTLE));
					} else if (player.age > (short) (player.growthLevel * 10 + 70)) {
						GameView.showMessage(
								GameUtils.getText(R.string.PET) + GameUtils.getText(R.string.PET_AGE_HIGH) + GameUtils.getText(R.string.PET_CANNOT_BATTLE));
					}
				}
			}
		}
	}

	public BattlePanel(final UnitStats[] towns, final MapRenderer renderer) {
		// Uses the full screen size.
		this(Screen.screenWidth, Screen.screenHeight, towns, renderer);
	}

	public BattlePanel(final UnitStats[] towns, final MapRenderer renderer, final byte b) {
		// The extra byte is ignored.
		this(towns, renderer);
	}

	/**
	 * Registers a unit at a slot and builds its sprites. weapon is the body sprite placed on the
	 * slot point; armor is a copy of base sequence 2, which drawUnit shows when the body is hidden
	 * at 0 HP. A null unit or a location outside 0–19 is ignored.
	 */
	private void setupUnit(final UnitStats unit, final byte location) {
		if (unit != null && location >= 0 && location < 20) {
			ServerProtocol.towns[location] = unit;
			int maxHp = unit.getStat((byte) 2);
			// Clamps HP to the maximum from stat 2. displayHp is synced only when clamping
			// happened; otherwise it keeps its current value.
			if (unit.soldiers >= maxHp) {
				unit.soldiers = maxHp;
				unit.displayHp = unit.soldiers;
			}

			unit.skills = new Vector();
			unit.location = location;
			System.gc();
			// Basic units pick their sprite source by server type, using data cached under
			// packedPosA. Any other server type leaves weapon as it was, so it reaches the
			// fallback below only when it is null.
			if (unit.isBasic()) {
				Short petId = new Short((short) unit.packedPosA);
				byte[] blob = (byte[]) ServerProtocol.blobById.get(petId);
				byte[][] cached = (byte[][]) ServerProtocol.cache.get(petId);
				byte[][] altParts = (byte[][]) ServerProtocol.altPartsById.get(petId);
				final int serverType = ServerProtocol.getServerType(unit.typeId);
				if (serverType == 1) {
					unit.weapon = SpriteAnim.loadAnimFromData(unit.packedPosA, blob, altParts, cached, true);
				} else if (serverType == 2) {
					unit.weapon = unit.createSpriteFor(true);
				} else if (serverType == 3) {
					unit.weapon = unit.packSprite(true);
				}

				// When no sprite could be built, a log line is printed and a default equipment
				// animation is used instead.
				if (unit.weapon == null) {
					System.out.println("\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u9ed8\u8a8d\u5f62\u8c61\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7");
					unit.weapon = SpriteAnim.createEquipAnimFlagged(0, 1, 0, 0, 250, 0, 750, 0, 0, 0, 0, 0, 0, 0, 0, 0, true);
				}

				if (unit.weapon != null) {
					if (unit.defaultType == 1) {
						unit.weapon.setFlipped(true);
					} else {
						unit.weapon.setFlipped(false);
					}
				}
			} else if (unit.mode == 4) {
				unit.weapon = unit.packSprite(true);
			} else {
				unit.weapon = unit.createSpriteFor(true);
			}

			unit.armor = SpriteAnim.copyAnim(this.baseSprite);
			unit.armor.setSeq(2, -1);
			// Left-side sprites are reversed so that the two sides face each other.
			boolean ally = location < 10;
			if (ally) {
				if (unit.weapon != null) {
					unit.weapon.setReversed(true);
				}

				unit.armor.setReversed(true);
			}

			if (unit.weapon != null) {
				unit.weapon.setPosition(location >= 0 && location < 20 ? this.positions[location][0] : 0,
						location >= 0 && location < 20 ? this.positions[location][1] : 0);
				// In an active session, units already at 0 HP start hidden, so drawUnit shows
				// their armor sprite instead.
				if (ServerProtocol.isSessionActive() && unit.soldiers <= 0) {
					unit.weapon.setVisible(false);
				}
			}

			unit.armor.setPosition(location >= 0 && location < 20 ? this.positions[location][0] : 0,
					location >= 0 && location < 20 ? this.positions[location][1] : 0);
		}
	}

	/**
	 * Fills the positions table with two columns per side and five rows per side. Trace with
	 * panelWidth 800, panelHeight 360, yGap 12, left 0 and top 40: margin is 115, rowHeight 69 and
	 * columnStep 87, which puts slot 0 at (127,109), slot 1 at (214,121), slot 10 at (586,121) and
	 * slot 11 at (673,109).
	 */
	private void layoutPositions(final int left, final int top, final int panelWidth, final int panelHeight, final int yGap) {
		int margin = (panelWidth / 2 - 54) / 3;
		if (margin <= 0) {
			margin = 0;
		}

		int rowHeight = (panelHeight - yGap) / 5;
		int columnStep = margin / 2 + 30;
		boolean rightSide = false;
		int row = 0;
		int index = 0;
		// slots 0-9 fill the left side, 10-19 the right side, two per row
		while (index < 20) {
			int x = left + margin + 12;
			int y = (row + 1) * rowHeight + top;
			if (rightSide) {
				x = left + panelWidth - (margin + 12) - columnStep;
				y += yGap;
			}

			this.positions[index][0] = (short) x;
			this.positions[index][1] = (short) y;
			++index;
			int secondX = x + columnStep;
			// On both sides the inner column sits yGap lower than the outer one: on the left the
			// second slot drops, while on the right the first slot was dropped and the second is
			// restored.
			int secondY = rightSide ? y - yGap : y + yGap;
			this.positions[index][0] = (short) secondX;
			this.positions[index][1] = (short) secondY;
			++index;
			++row;
			// Restarting the row count at slot 10 makes the right side reuse the same row heights
			// as the left.
			if (index == 10) {
				rightSide = true;
				row = 0;
			}
		}
	}

	public final void setHighlight(final boolean showHighlight) {
		this.showHighlight = showHighlight;
	}

	public final boolean isPetReady() {
		return this.petReady;
	}

	/**
	 * Releases the round and timer backgrounds and drops every registered unit's sprite and skill
	 * references.
	 */
	public final void clearUnits() {
		this.bgRound = null;
		this.bgTime = null;
		if (ServerProtocol.towns != null) {
			for (int i = 0; i < 20; ++i) {
				UnitStats unitStats;
				if ((unitStats = getUnit(i)) != null) {
					unitStats.weapon = null;
					unitStats.armor = null;
					unitStats.skills = null;
				}
			}

			System.gc();
		}

	}

	public final void setActiveIndex(final int activeIndex) {
		this.activeIndex = activeIndex;
	}

	public final void setInBattle(final boolean inBattle) {
		this.inBattle = inBattle;
	}

	public final boolean isAnimationDone() {
		return this.animationDone;
	}

	public final void setHideHp(final boolean hideHp) {
		this.hideHp = hideHp;
	}

	/**
	 * Advances one frame of animation, and starts the next queued turn when everything has
	 * settled.
	 */
	public final void update() {
		// While the game is paused and an action is still running, the scene snaps to its resting
		// state. HP is displayed as actual, sprites are unlocked, set to sequence 4 and moved
		// home, and visibility follows HP and flag 1. All pending actors and turns are then
		// dropped.
		if (GameUtils.isPaused) {
			UnitStats unit;
			if (overlays.size() > 0) {
				for (int slot = 0; slot < 20; ++slot) {
					if ((unit = getUnit(slot)) != null) {
						unit.displayHp = unit.soldiers;
						if (unit.weapon != null) {
							unit.weapon.setLocked(false);
							unit.weapon.setSeq(4, -1);
							unit.weapon.setPosition(unit.location >= 0 && unit.location < 20 ? this.positions[unit.location][0] : 0,
									unit.location >= 0 && unit.location < 20 ? this.positions[unit.location][1] : 0);
							if (unit.hasFlag(1) || unit.soldiers <= 0) {
								unit.weapon.setVisible(false);
							}

							if (unit.soldiers > 0 && !unit.weapon.isVisible() && !unit.hasFlag(1)) {
								unit.weapon.setVisible(true);
							}
						}

						if (unit.skills != null) {
							unit.skills.removeAllElements();
						}
					}
				}

				effects.removeAllElements();
				this.pendingTurns.removeAllElements();
				overlays.removeAllElements();
				System.gc();
				this.animationDone = true;
			}
		}

		// Both flags start true; every live skill animation, overlay or effect below clears
		// animationDone, and overlays also clear showTimer.
		this.animationDone = true;
		this.showTimer = true;

		for (int slot = 0; slot < 20; ++slot) {
			UnitStats unit = ServerProtocol.towns[slot];
			if (unit != null && unit.weapon != null) {
				unit.weapon.update();

				// GameView.mode adds extra steps per call to speed up playback, and each extra
				// step runs only while the sprite is not settled. For example, mode 2 gives up to
				// three steps per frame.
				for (int step = 0; step < GameView.mode; ++step) {
					if (!SceneActor.isSpriteSettled(unit.weapon)) {
						unit.weapon.update();
					}
				}

				// Iterates backwards so that removing a finished skill animation does not skip the
				// next one.
				for (int skillIndex = unit.skills.size() - 1; skillIndex >= 0; --skillIndex) {
					this.animationDone = false;
					SpriteAnim anim;
					if (unit.skills.size() > 0) {
						anim = (SpriteAnim) unit.skills.elementAt(skillIndex);
					} else {
						anim = null;
					}

					if (anim != null) {
						anim.update();

						for (int step = 0; step < GameView.mode; ++step) {
							if (!SceneActor.isSpriteSettled(anim)) {
								anim.update();
							}
						}

						if (!anim.isPlaying()) {
							unit.skills.removeElement(anim);
						}
					}
				}
			}
		}

		// Overlays get the same extra speed-up steps; effects below advance only one step per
		// call.
		for (int i = overlays.size() - 1; i >= 0; --i) {
			SceneActor actor;
			if (overlays.size() > 0) {
				actor = (SceneActor) overlays.elementAt(i);
			} else {
				actor = null;
			}

			if (actor != null) {
				this.animationDone = false;
				this.showTimer = false;
				actor.update();

				for (int step = 0; step < GameView.mode; ++step) {
					if (!actor.isFinished()) {
						actor.update();
					}
				}

				if (actor.isFinished()) {
					overlays.removeElement(actor);
				}
			}
		}

		for (int i = effects.size() - 1; i >= 0; --i) {
			SceneActor actor;
			if (effects.size() > 0) {
				actor = (SceneActor) effects.elementAt(i);
			} else {
				actor = null;
			}

			if (actor != null) {
				this.animationDone = false;
				actor.update();
				if (actor.isFinished()) {
					effects.removeElement(actor);
				}
			}
		}

		// A new turn starts only after a full update() pass with nothing animating.
		if (this.pendingTurns != null && this.pendingTurns.size() != 0 && this.animationDone) {
			// HP is snapshotted from displayHp so buildEffects can compute each bar's start and
			// end without touching the units.
			this.snapshotHp = new int[ServerProtocol.towns.length];

			for (int slot = 0; slot < this.snapshotHp.length; ++slot) {
				UnitStats unit;
				if ((unit = getUnit(slot)) != null) {
					this.snapshotHp[slot] = unit.displayHp;
				}
			}

			Vector turnCommands = (Vector) this.pendingTurns.elementAt(0);
			this.pendingTurns.removeElementAt(0);
			int commandCount = turnCommands.size();
			// Counts hits per slot for standalone opcode-71 commands across the whole turn, so
			// their numbers stack higher.
			byte[] hitCounts = new byte[20];
			int delay = 0;
			Vector batchCommands = null;
			Command batchSource = null;
			int extraCount = 0;

			// opcode 70 opens a batch whose results follow as "extra" opcode 71 commands
			for (int cmdIndex = 0; cmdIndex < commandCount; ++cmdIndex) {
				Command command;
				if ((command = (Command) turnCommands.elementAt(cmdIndex)) != null) {
					if (command.opcode == 70) {
						extraCount = command.extra;
						batchCommands = new Vector();
						// An opcode 70 that is the turn's only command is played at once with an
						// empty batch.
						if (commandCount == 1) {
							this.processAction(command, new Vector(), delay);
						}
						batchSource = command;
					} else if (command.opcode == 71) {
						// Example: a 70 with extra 2 followed by two 71s plays its action after
						// the second 71, with delay 0; the next batch in the same turn gets delay
						// 11.
						if (extraCount > 0) {
							--extraCount;
							batchCommands.addElement(command);
							if (extraCount == 0) {
								this.processAction(batchSource, batchCommands, delay);
								delay += 11;
							}
						} else {
							// A 71 outside any open batch becomes effects with no parent action.
							this.buildEffects(null, command, hitCounts);
						}
					}
				}
			}

			// Holds the next turn back until a following update() finds every actor finished.
			this.animationDone = false;
		}

	}

	/**
	 * When idle, queues a status message for the active unit, using the text from buildStatusText;
	 * draw() later forwards it.
	 */
	public final void clrRowDataOnly() {
		if (this.animationDone) {
			UnitStats unitStats;
			if ((unitStats = getUnit(this.activeIndex)) != null) {
				this.showMessage(unitStats.nameKey + " " + GameUtils.getText(R.string.STATUS), buildStatusText((byte) this.activeIndex), ServerProtocol.retryFlag);
			}
		}

	}

	public final void setPlayerSide(final boolean playerSide) {
		this.playerSide = playerSide;
	}

	/**
	 * sideMode 1 is the even left slots, 2 the odd left slots, 3 the even right slots and 4 the
	 * odd right slots. For example, slot 13 is odd and on the right, so it is drawn in pass 4.
	 */
	private final void drawUnitsOfSide(final Canvas canvas, final int sideMode, final Paint paint) {
		for (int slot = 0; slot < 20; ++slot) {
			UnitStats unit;
			if ((unit = ServerProtocol.towns[slot]) != null) {
				byte location = unit.location;
				int unitSide;
				if ((location & 1) == 0) {
					if (location < 10) {
						unitSide = 1;
					} else {
						unitSide = 3;
					}
				} else if (location < 10) {
					unitSide = 2;
				} else {
					unitSide = 4;
				}

				if (unitSide == sideMode) {
					this.drawUnit(canvas, unit, paint);
				}
			}
		}

	}

	/**
	 * Draws the body, then the armor only when the body is hidden and HP is 0 or below, then the
	 * skill animations back to front. Exceptions, for example from a unit without sprites, are
	 * swallowed so one unit cannot stop the frame.
	 */
	private final void drawUnit(final Canvas canvas, final UnitStats unit, final Paint paint) {
		try {
			unit.weapon.draw(canvas, this.originX, this.originY, paint);
			if (!unit.weapon.isVisible() && unit.soldiers <= 0) {
				unit.armor.draw(canvas, this.originX, this.originY, paint);
			}

			for (int skillIndex = unit.skills.size() - 1; skillIndex >= 0; --skillIndex) {
				((SpriteAnim) unit.skills.elementAt(skillIndex)).draw(canvas, this.originX, this.originY, paint);
			}
		} catch (Exception ignored) {
		}

		try {
			// Bit unit.location of lastTarget marks a unit as highlighted; drawing its marker also
			// turns on the wait bar in draw().
			if (this.showHighlight && unit.weapon.isVisible() && GameView.battle != null
					&& (GameView.battle.lastTarget >> unit.location & 1) == 1) {
				canvas.drawBitmap(Screen.markerBitmap, unit.weapon.offsetX - 10, unit.weapon.offsetY - 40 - 25,
						paint);
				this.highlightDrawn = true;
			}
		} catch (Exception ignored) {
		}

	}

	/**
	 * Logs only when defaultLevel is non-zero and the text is non-empty. Numbered lines get a
	 * count before the coloured name; for example, the third numbered line starts with "3.".
	 */
	private void sendLog(final UnitStats unit, final String text, final boolean numbered) {
		if (ServerProtocol.defaultLevel != 0 && text != null && !text.equals("")) {
			String name = getUnitName(unit);
			if (numbered) {
				++this.messageCount;
				name = this.messageCount + "." + name;
			}

			GameView.handleChatMessage(new ChatMessage("", -1, "z" + name + ":" + text, (byte) 0));
		}

	}

	/**
	 * Only stores the text and its time; draw() sends it and clears it after 2 seconds.
	 */
	public final void showMessage(final String title, final String body, final boolean alert) {
		this.pendingText = title + ": " + body;
		this.lastTextTime = System.currentTimeMillis();
		this.useAlert = alert;
	}

	public final void setPendingTurns(final Vector turns) {
		if (turns != null) {
			this.pendingTurns = turns;
		}

	}

	public final void setTimerEnabled(final boolean enabled) {
		this.timerEnabled = enabled;
	}

	public final void setTargets(final byte[] array) {
		this.targetIndices = array;
	}

	/**
	 * Order matters because later drawing covers earlier drawing: tiles, frame, target markers,
	 * round box, units, effects, overlays, then the active marker, timer, wait bar and text
	 * forwarding.
	 */
	public final void draw(final Canvas canvas, final Paint paint) {
		if (this.renderer != null) {
			this.renderer.drawTiles(canvas);
		}

		if (this.frameVisible) {
			canvas.drawBitmap(Screen.backgroundImage, this.originX, this.originY, null);
		}

		// Target markers are centred on each listed slot and shifted 4 px up; codes outside 0–19
		// draw at coordinate 0.
		if (this.inBattle && this.animationDone && Screen.targetBitmap != null && this.targetIndices != null) {
			for (int t = 0; t < this.targetIndices.length; ++t) {
				short targetX = this.targetIndices[t] >= 0 && this.targetIndices[t] < 20
						? this.positions[this.targetIndices[t]][0]
						: 0;
				short targetY = this.targetIndices[t] >= 0 && this.targetIndices[t] < 20
						? this.positions[this.targetIndices[t]][1]
						: 0;
				canvas.drawBitmap(Screen.targetBitmap,
						targetX - Screen.targetBitmap.getWidth() / 2,
						targetY - Screen.targetBitmap.getHeight() / 2 - 4, null);
			}
		}

		int round;
		if (GameView.battle != null) {
			round = GameView.battle.turn;
		} else {
			round = 0;
		}

		if (round > 0) {
			// Shows the turn over a fixed 30, e.g. "7/30".
			String roundText = round + "/30";
			canvas.drawBitmap(this.bgRound, this.originX + this.width / 2 - 56, this.originY + this.height / 2,
					null);
			paint.setTextSize(20.0F);
			Screen.drawLabel(canvas, 15661, 16776191, "Round", this.originX + this.width / 2 - 30, this.originY + this.height / 2 + 6, paint);
			paint.setTextSize(12.0F);
			Screen.drawLabel(canvas, 15661, 16776191, roundText, this.originX + this.width / 2 - 12, this.originY + this.height / 2 + 24 + 3, paint);
		}

		this.drawUnits(canvas, paint);

		int i;
		SceneActor actor;
		for (i = 0; i < effects.size(); ++i) {
			actor = (SceneActor) effects.elementAt(i);
			if (actor != null) {
				actor.draw(canvas, paint);
			}
		}

		for (i = overlays.size() - 1; i >= 0; --i) {
			actor = (SceneActor) overlays.elementAt(i);
			if (actor != null) {
				actor.draw(canvas, paint);
			}
		}

		if (this.inBattle && this.animationDone) {
			short markerX = this.activeIndex >= 0 && this.activeIndex < 20 ? this.positions[this.activeIndex][0] : 0;
			short markerY = this.activeIndex >= 0 && this.activeIndex < 20 ? this.positions[this.activeIndex][1] : 0;
			SpriteAnim anim = this.idleSprite;
			// The enemy's turn uses the attack sequence. The marker sprite is advanced here in
			// draw(), one step per frame.
			if (!this.playerSide) {
				anim = this.attackSprite;
			}

			if (anim != null) {
				anim.update();
				anim.draw(canvas, markerX + 2, markerY - 40 + 4, paint);
				if (!this.hideHp) {
					UnitStats unitStats = getUnit(this.activeIndex);
					if (unitStats != null && !unitStats.hasFlag(1)) {
						int x = markerX - 15;
						int y = markerY - 3;

						// The HP bar is nested rectangles of 30x7 and 28x5 around a 26x3 track.
						// The fill is displayHp*26/maxHp, with at least 1 px for any positive HP.
						// For example, 50 of 200 gives 6 px, while 3 of 200 gives 0 and is raised
						// to 1.
						if (unitStats.displayHp > 0) {
							int barY = y - 1;
							int displayHp = unitStats.displayHp;
							int maxHp = unitStats.getStat((byte) 2);
							paint.setColor(Color.rgb(242, 224, 229));
							canvas.drawRect(x, barY, x + 15 * 2, barY + 7, paint);
							++x;
							++barY;
							paint.setColor(Color.rgb(62, 1, 46));
							canvas.drawRect(x, barY, x + 14 * 2, barY + 5, paint);
							++x;
							++barY;
							int fillWidth = displayHp * 26 / maxHp;
							if (displayHp > 0 && fillWidth == 0) {
								fillWidth = 1;
							}

							paint.setColor(Color.rgb(145, 66, 79));
							canvas.drawRect(x, barY, x + 13 * 2, barY + 3, paint);
							paint.setColor(Color.rgb(255, 211, 41));
							canvas.drawRect(x, barY, x + fillWidth, barY + 3, paint);
						}

						paint.setTextSize(10.0F);
						int textWidth = Screen.measureText(unitStats.nameKey, paint);
						Screen.drawLabel(canvas, 30320, 13757398, unitStats.nameKey, markerX - textWidth / 2, y + 15, paint);
					}
				}
			}
		}

		if (this.showTimer && this.animationDone && this.timerEnabled) {
			BattleEngine battle = GameView.battle;
			if (battle != null) {
				int remaining = battle.getRemainingMillis(battle.turn);
				if (remaining > 0) {
					int seconds = remaining / 1000;
					if (seconds <= 0) {
						seconds = 0;
					}

					// Rounds up to whole seconds: 2300 ms shows 3 and 2000 ms shows 2.
					int shownSeconds = remaining % 1000 != 0 ? seconds + 1 : seconds;
					canvas.drawBitmap(this.bgTime, this.originX + this.width / 2 - 56, this.originY + this.height / 2 - 48, null);
					paint.setTextSize(20.0F);
					Screen.drawLabel(canvas, 15661, 16776191, "Time", this.originX + this.width / 2 - 26, this.originY + this.height / 2 - 48 + 10, paint);
					paint.setTextSize(12.0F);
					Screen.drawLabel(canvas, 15661, 16776191, String.valueOf(shownSeconds), this.originX + this.width / 2 - 8, this.originY + this.height / 2 - 24 + 3, paint);
				}
			}
		}

		if (this.highlightDrawn) {
			// The second image slides across the first by waitBarOffset, which advances 3 px per
			// frame and wraps as described at its field.
			canvas.drawBitmap(this.waitBar1, this.originX + this.width / 2 - 113, Screen.waitBarY + 80, paint);
			canvas.drawBitmap(this.waitBar2,
					this.originX + this.width / 2 - 113 + this.waitBarOffset,
					Screen.waitBarY + 83,
					paint);
			if (this.waitBarOffset >= this.waitBarWidth - 5) {
				this.waitBarOffset = 0;
			}

			this.waitBarOffset += 3;
		}

		// After 2 s, and only while hideHp is off, the text is cleared and an empty message is
		// sent (what 11 in a session, 10 otherwise); while hideHp is set the text never expires.
		// Before that, sending is throttled to once per 500 ms, or every frame when hideHp is set,
		// and a text is sent only when it differs from lastText. arg1 carries the alert flag only
		// on the non-session path.
		if (this.pendingText != null) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - this.lastTextTime >= 2000L && !this.hideHp) {
				this.pendingText = null;
				lastText = "";
				if (ServerProtocol.isSessionActive()) {
					pendingMessage = GameView.buildHandler.obtainMessage(11, "");
				} else {
					pendingMessage = GameView.buildHandler.obtainMessage(10, "");
				}

				GameView.buildHandler.sendMessage(pendingMessage);
			} else {
				int minDelay = 500;
				if (this.hideHp) {
					minDelay = 0;
				}

				if (System.currentTimeMillis() - this.lastTextSent > minDelay && this.pendingText != null) {
					if (!lastText.equals(this.pendingText)) {
						if (ServerProtocol.isSessionActive()) {
							pendingMessage = GameView.buildHandler.obtainMessage(11, this.pendingText);
						} else {
							pendingMessage = GameView.buildHandler.obtainMessage(10, this.pendingText);
							pendingMessage.arg1 = this.useAlert ? 1 : 0;
						}

						GameView.buildHandler.sendMessage(pendingMessage);
						lastText = this.pendingText;
					}

					this.lastTextSent = System.currentTimeMillis();
				}
			}
		}

	}

	/**
	 * Draws the status panel 110 px above the active unit, shifted left by a third of its width
	 * and pulled back to 5 px from the screen's right edge if it would overflow. Its bars show
	 * stat 0 of stat 2 and stat 1 of stat 3.
	 */
	public final void drawStatus(Canvas canvas, Paint paint) {
		if (this.animationDone) {
			UnitStats unit = getUnit(this.activeIndex);
			if (unit != null) {
				int posX = this.activeIndex >= 0 && this.activeIndex < 20 ? this.positions[this.activeIndex][0] : 0;
				final int posY = this.activeIndex >= 0 && this.activeIndex < 20 ? this.positions[this.activeIndex][1] : 0;
				int panelX = posX - this.bgState.getWidth() / 3;
				final int panelY = posY - 110;
				if (this.bgState.getWidth() + panelX > Screen.screenWidth) {
					panelX = Screen.screenWidth - this.bgState.getWidth() - 5;
				}

				canvas.drawBitmap(this.bgState, panelX, panelY, null);
				Screen.drawUnitNumber(canvas, (byte) this.activeIndex, panelX + 9, panelY + 2);
				panelX += 24;
				final int barY = panelY + 19;
				drawBar(canvas, unit.getStat((byte) 0), unit.getStat((byte) 2), panelX, barY, 15446815, paint);
				drawBar(canvas, unit.getStat((byte) 1), unit.getStat((byte) 3), panelX, barY + 20, 5225961, paint);
			}
		}
	}

	public final short getPosition(final int location, final int coord) {
		// coord 0 is x and 1 is y; an out-of-range location gives 0.
		return location >= 0 && location < 20 ? this.positions[location][coord] : 0;
	}

	public final void registerTouchTargets() {
		if (this.positions != null) {
			for (int i = 0; i < 20; ++i) {
				short x = this.positions[i][0];
				short y = this.positions[i][1];
				// Each slot's touch area is anchored 15 px left of and 44 px above the slot point,
				// and is keyed and tagged by the slot index.
				GameView.addTouchTarget(new Integer(i), x - 12 - 3, y - 24 - 4 - 16, i);
			}
		}
	}

	private static String getUnitName(final UnitStats unitStats) {
		String name;
		if (unitStats == null) {
			name = "";
		} else {
			final String nameKey = unitStats.nameKey;
			final UnitStats player = ServerProtocol.player;
			// Side 1 is slots below 10, and a null player counts as side 1.
			int playerSide = player != null && player.location < 10 ? 1 : 2;
			int unitSide = unitStats.location < 10 ? 1 : 2;
			// units on the other side than the player get a different colour
			name = GameUtils.wrapColor(nameKey, playerSide != unitSide ? 8151213 : 2692800);
		}

		return name;
	}

	public static UnitStats getUnit(final int location) {
		return location >= 0 && location < 20 ? (ServerProtocol.towns == null ? null : ServerProtocol.towns[location]) : null;
	}

	/**
	 * Returns null for an invalid slot, an empty slot or no battle. Otherwise it gives one line
	 * per non-zero status id, the type 0 ids first in one colour and the type 1 ids after in
	 * another, or the WU text when there are none.
	 */
	private static String buildStatusText(final byte location) {
		boolean empty = true;
		final StringBuffer buffer = new StringBuffer();
		String text;
		if (location >= 0 && location < 20) {
			if (getUnit(location) == null) {
				text = null;
			} else {
				BattleEngine battle = GameView.battle;
				if (battle == null) {
					text = null;
				} else {
					short[] positiveIds = battle.getTopIds(location, (byte) 0);
					short[] negativeIds = battle.getTopIds(location, (byte) 1);
					if (positiveIds != null && positiveIds.length > 0) {
						for (int i = 0; i < positiveIds.length; ++i) {
							if (positiveIds[i] != 0) {
								buffer.append(GameUtils.wrapColor(GameUtils.getStatusName(positiveIds[i]), 65535));
								buffer.append("\n");
								empty = false;
							}
						}
					}

					if (negativeIds != null && negativeIds.length > 0) {
						for (int i = 0; i < negativeIds.length; ++i) {
							if (negativeIds[i] != 0) {
								buffer.append(GameUtils.wrapColor(GameUtils.getStatusName(negativeIds[i]), 16711680));
								buffer.append("\n");
								empty = false;
							}
						}
					}

					if (empty) {
						buffer.append(GameUtils.getText(R.string.WU));
					}

					text = buffer.toString();
				}
			}
		} else {
			text = null;
		}

		return text;
	}

	/**
	 * command.flag selects the kind of action: 1, 3 and 4 build an attack actor with its hits as
	 * children, 2 is defend, 5 is escape, 6 is a failed escape, and 7 is a follower with optional
	 * text; other flags do nothing.
	 */
	private void processAction(final Command command, final Vector batch, final int delay) {
		if (command != null) {
			switch (command.flag) {
				case 1:
				case 3:
				case 4:
					if (command != null) {
						byte actorSlot = command.subType;
						byte targetCode = command.value;
						short actionId = command.shortA;
						short itemId = command.shortB;
						short secondaryItemId = command.shortC;
						// The target code is expanded into slots. The action is dropped, with
						// nothing logged, when the actor slot is empty or the expansion yields no
						// slot.
						byte[] targets = BattleEngine.expandSlotRange(targetCode);
						SceneActor action = new SceneActor((byte) 5);
						action.stage = this;
						action.homeUnit = getUnit(actorSlot);
						if (action.homeUnit == null) {
							action = null;
						} else if (targets == null) {
							action = null;
						} else if (targets.length <= 0) {
							action = null;
						} else {
							action.targets = targets;
							action.actionId = (short) actionId;
							// Only the low byte of each item id is kept, e.g. 0x1234 becomes 0x34.
							action.itemId = (short) (itemId & 255);
							action.secondaryItemId = (short) (secondaryItemId & 255);
							action.x = getPosition(actorSlot, 0);
							action.y = getPosition(actorSlot, 1);
							action.homeUnit.weapon.setPosition(action.x, action.y);
							// hasNext records which way the acting sprite faces.
							action.hasNext = action.homeUnit.weapon.isFlipped();
							overlays.addElement(action);
						}

						if (action != null) {
							UnitStats actingUnit;
							if ((actingUnit = getUnit(actorSlot)) != null) {
								if (command.text != null) {
									action.label = actingUnit.nameKey;
									action.soundName = command.text;
									this.sendLog(actingUnit, command.text + UiText.to1 + describeTarget(targetCode), true);
								} else {
									String attackText = GameUtils.getText(R.string.GRADE_1) + GameUtils.getText(R.string.ATTACK);
									this.sendLog(actingUnit, attackText + UiText.to1 + describeTarget(targetCode), true);
								}

								// The delay comes from update() and staggers successive batches of
								// the same turn by 11.
								action.delay = delay;
								if (batch != null) {
									// Each batch has its own hit counts, so number stacking
									// restarts for every action.
									byte[] hitCounts = new byte[20];

									for (int index = 0; index < batch.size(); ++index) {
										Command hit;
										if ((hit = (Command) batch.elementAt(index)) != null) {
											// 32767 marks an amount split over several identical commands
											if (Math.abs(hit.shortA) == 32767) {
												// Folds the consecutive commands that share subType,
												// value, flag and extra into intA and skips them.
												// For example, 32767, 32767 and then 500 yield a
												// single hit of 66034.
												hit.intA = hit.shortA;

												for (int next = index + 1; next < batch.size(); ++next) {
													Command following;
													if ((following = (Command) batch.elementAt(next)) != null) {
														if (following.subType != hit.subType
																|| following.value != hit.value
																|| following.flag != hit.flag
																|| following.extra != hit.extra) {
															break;
														}

														hit.intA += following.shortA;
														++index;
													}
												}
											}

											this.buildEffects(action, hit, hitCounts);
										}
									}
								}
							}
						}
					}
					break;
				case 2: {
					byte actorSlot = command.subType;
					UnitStats unit = getUnit(actorSlot);
					// Defend shows icon 1 and a unit animation with no drift.
					SceneActor.createIcon(this, 1, unit, (byte) 1);
					SceneActor.createFromUnit(this, unit, 14, -99, 1, 0, false);
					this.sendLog(unit, GameUtils.getText(R.string.STATUS_DEFEND), true);
					break;
				}
				case 5: {
					byte actorSlot = command.subType;
					SceneActor escape = new SceneActor((byte) 6);
					escape.stage = this;
					if (this != null) {
						escape.followUnit = getUnit(actorSlot);
						if (escape.followUnit != null) {
							// flagged is set for left-side units.
							escape.flagged = actorSlot < 10;
							escape.x = escape.followUnit.weapon.offsetX;
							escape.y = escape.followUnit.weapon.offsetY;
							overlays.addElement(escape);
						}
					}

					this.sendLog(getUnit(actorSlot), GameUtils.getText(R.string.ESCAPE), true);
					break;
				}
				case 6: {
					byte actorSlot = command.subType;
					UnitStats unit = getUnit(actorSlot);
					SceneActor.createIcon(this, 5, unit, (byte) 1);
					SceneActor.createFromUnit(this, unit, 8, 4, 20, 0, false);
					this.sendLog(unit, GameUtils.getText(R.string.ESCAPE) + GameUtils.getText(R.string.BATTLE_LOST), true);
					break;
				}
				case 7: {
					byte actorSlot = command.subType;
					UnitStats unit = getUnit(actorSlot);
					SceneActor.createFollower(this, unit);
					if (command.text != null) {
						SceneActor.createText(this, command.subType, command.text);
						this.sendLog(unit, command.text, true);
					}
					break;
				}
				default:
					break;
			}
		}

	}

	/**
	 * Units with a locked sprite are drawn again after the side passes, sorted by y, so they paint
	 * over the normal pass. The sides are drawn in the order 1, 2, 4, 3.
	 */
	private final void drawUnits(final Canvas canvas, final Paint paint) {
		Vector lockedUnits = new Vector();

		for (int slot = 0; slot < 20; ++slot) {
			UnitStats unit = ServerProtocol.towns[slot];
			if (unit != null && unit.weapon != null && unit.weapon.isLocked()) {
				lockedUnits.addElement(unit);
			}
		}

		Vector sorted = sortByY(lockedUnits);
		this.drawUnitsOfSide(canvas, 1, paint);
		this.drawUnitsOfSide(canvas, 2, paint);
		this.drawUnitsOfSide(canvas, 4, paint);
		this.drawUnitsOfSide(canvas, 3, paint);

		for (int i = 0; i < sorted.size(); ++i) {
			UnitStats unit;
			unit = (UnitStats) sorted.elementAt(i);
			this.drawUnit(canvas, unit, paint);
		}

	}

	/**
	 * Turns one result command into actors. The target slot comes from value, the low 7 bits of
	 * flag give the effect type and bit 7 marks death. Every created actor is also attached to
	 * parent when one is given. An empty target slot or null hitCounts produces nothing.
	 */
	private final void buildEffects(final SceneActor parent, final Command command,
									final byte[] hitCounts) {
		if (command != null) {
			byte target = command.value;
			byte type = (byte) (command.flag & 127);
			boolean dead = (byte) (command.flag >> 7 & 1) == 1;
			byte extra = command.extra;
			short rawAmount = command.shortA;
			int amount;
			// A merged amount in intA replaces shortA.
			if (command.intA != 0) {
				amount = command.intA;
			} else {
				amount = rawAmount;
			}

			short effectId = command.shortC;
			UnitStats unit = getUnit(target);
			if (unit != null && hitCounts != null) {
				SceneActor child;
				if (target >= 0 && target < hitCounts.length) {
					hitCounts[target]++;
				}

				if (effectId > 0) {
					SceneActor.spawnEffect(this, effectId, unit);
				}

				if (type == 11) {
					// The sideways drift is -3 for left-side targets and 3 for right-side targets.
					int direction = (unit != null && unit.location < 10 ? 1 : 2) == 2 ? 3 : -3;
					child = SceneActor.createIcon(this, 4, unit, (byte) 1);
					if (parent != null) {
						parent.addChild(child);
					}

					child = SceneActor.createFromUnit(this, unit, 8, 4, 10, direction, dead);
					if (parent != null) {
						parent.addChild(child);
					}

					this.sendLog(unit, GameUtils.getText(R.string.ATTRIBUTE_785), false);
				}

				if (type == 2) {
					child = SceneActor.createFromUnit(this, unit, 11, 4, 1, 0, dead);
					if (parent != null) {
						parent.addChild(child);
					}
				}

				if (type == 10 || type == 13 || type == 15) {
					child = SceneActor.createFromUnit(this, unit, 12, 4, 1, 0, dead);
					if (parent != null) {
						parent.addChild(child);
					}
				}

				if (type == 10 || type == 13 || type == 15 || type == 2) {
					child = SceneActor.createFollower(this, unit);
					if (parent != null) {
						parent.addChild(child);
					}
				}

				if (type == 16) {
					SceneActor revive = new SceneActor((byte) 7);
					revive.stage = this;
					UnitStats revived = getUnit(target);
					if (revived == null) {
						revive = null;
					} else {
						revive.parentUnit = revived;
						effects.addElement(revive);
					}

					if (parent != null) {
						parent.addChild(revive);
					}

					// resurrection amount is a percentage of the maximum HP
					amount = unit.getStat((byte) 2) * amount / 100;
					// The applied and logged amount is that percentage; for example, 25 with a
					// maximum HP of 400 gives 100.
					this.sendLog(unit, GameUtils.getText(R.string.RESURRECT_BATTL) + amount, true);
				}

				// HP changes only when extra is 0 and the amount is non-zero. Trace with a maximum
				// of 200: a snapshot of 120 and an amount of -50 give 70; a second hit of -90 in
				// the same turn clamps to 0; from 70, a heal of +300 clamps to 200.
				if (extra == 0 && amount != 0) {
					if (unit != null) {
						int maxHp = unit.getStat((byte) 2);
						int oldHp = this.snapshotHp[target];
						int newHp = oldHp + amount;
						if (newHp <= 0) {
							newHp = 0;
						} else if (newHp > maxHp) {
							newHp = maxHp;
						}

						this.snapshotHp[target] = newHp;
						// No bar is created when clamping leaves HP unchanged, e.g. when healing a
						// unit already at full HP.
						if (newHp != oldHp) {
							child = SceneActor.createBar(this, unit, oldHp, newHp, maxHp, amount > 0 ? (byte) 0 : (byte) 1);
							if (parent != null) {
								parent.addChild(child);
							}
						}
					}

					boolean withOverlay = type == 13;
					SceneActor number;
					if (this == null) {
						number = null;
					} else {
						UnitStats hitUnit = getUnit(target);
						if (hitUnit == null) {
							number = null;
						} else if (hitUnit.weapon == null) {
							number = null;
						} else {
							short numberX = hitUnit.weapon.offsetX;
							int numberY = hitUnit.weapon.offsetY - 24;
							// Damage numbers drift left for left-side targets and right for
							// right-side ones. Healing uses textIndex 2 and rises straight up, and
							// type 13 also rises straight, with the overlay bitmap.
							int dx = target < 10 ? -1 : 1;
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
							number = new SceneActor((byte) 1);
							number.stage = this;
							number.x = numberX;
							number.y = numberY;
							number.textIndex = textIndex;
							number.text = text;
							number.numbers = new int[3];
							number.numbers[0] = dx;
							number.numbers[1] = dy;
							if (withOverlay) {
								number.overlayBitmap = Screen.overlayBitmap;
							}

							if (this != null) {
								effects.addElement(number);
							}
						}
					}

					// stack repeated hits on the same unit higher up
					int rise = -3 - (hitCounts[target] - 1) * 2;
					// This replaces the vertical step chosen above, including type 13's -2; for
					// example, the third hit on a slot rises by -7 per step.
					if (number.numbers != null) {
						number.numbers[1] = rise;
					}

					if (parent != null) {
						parent.addChild(number);
					}

					// Healing is logged with an explicit plus sign, e.g. "HP+40" with the HP text
					// first; a death appends the dead text in red.
					String hpText = GameUtils.getText(R.string.HP) + (amount >= 0 ? "+" : "") + amount;
					this.sendLog(unit, dead ? hpText + "," + GameUtils.wrapFontColor(GameUtils.getText(R.string.STATUS_DEAD), "#ff0000") : hpText,
							false);
				}

				if (command.text != null) {
					child = SceneActor.createText(this, target, command.text);
					if (parent != null) {
						parent.addChild(child);
					}

					this.sendLog(unit, command.text, true);
				}
			}
		}

	}

	public static boolean isAlly(final byte b) {
		// Slots below 10 are the left side.
		return b < 10;
	}

	/**
	 * Insertion sort ascending by body y. Equal y values keep their input order, because a unit is
	 * inserted only before a strictly larger y.
	 */
	private static Vector sortByY(final Vector units) {
		Vector sorted = new Vector(units.size());

		for (int i = 0; i < units.size(); ++i) {
			UnitStats placed;
			UnitStats unit = (UnitStats) units.elementAt(i);

			int position;
			for (position = 0; position < sorted.size(); ++position) {
				placed = (UnitStats) sorted.elementAt(position);
				if (unit.weapon.offsetY < placed.weapon.offsetY) {
					sorted.insertElementAt(unit, position);
					break;
				}
			}

			if (position == sorted.size()) {
				sorted.addElement(unit);
			}
		}

		return sorted;
	}

	/**
	 * Codes 0–19 name the unit in that slot. Codes 20–39, 40–59 and 60–79 name the unit at the
	 * code minus 20, 40 or 60, followed by target type 2, 3 or 4 in brackets. Codes 120, 121 and
	 * 122 give types 5, 25 and 15 with no name. For example, 45 gives the name of slot 5 followed
	 * by type 3's text.
	 */
	private static String describeTarget(final int targetCode) {
		String description;
		if (targetCode >= 0 && targetCode <= 19) {
			UnitStats unit = getUnit(targetCode);
			description = unit != null ? getUnitName(unit) : "";
		} else {
			int targetType;
			int slot;
			if (targetCode >= 20 && targetCode <= 39) {
				targetType = 2;
				slot = targetCode - 20;
			} else if (targetCode >= 40 && targetCode <= 59) {
				targetType = 3;
				slot = targetCode - 40;
			} else if (targetCode >= 60 && targetCode <= 79) {
				targetType = 4;
				slot = targetCode - 60;
			} else if (targetCode == 120) {
				targetType = 5;
				slot = -1;
			} else if (targetCode == 121) {
				targetType = 25;
				slot = -1;
			} else if (targetCode == 122) {
				targetType = 15;
				slot = -1;
			} else {
				targetType = 0;
				slot = -1;
			}

			String name;
			if (slot != -1) {
				UnitStats unit = getUnit(slot);
				if (unit != null) {
					name = getUnitName(unit);
				} else {
					name = "";
				}
			} else {
				name = "";
			}

			description = name + "(" + Skill.targetName(targetType) + ")";
		}

		return description;
	}

	private static void drawBar(final Canvas canvas, final int value, final int max, final int x,
								final int y, final int color, final Paint paint) {
		// The fill width is value*48/max, or the full 48 when max is 0; for example, 30 of 120
		// gives 12 px. The colour is split from a packed 0xRRGGBB value.
		int fillWidth = max == 0 ? 48 : value * 48 / max;
		paint.setColor(Color.rgb((color & 16711680) >> 16, (color & '\uff00') >> 8, color & 255));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + fillWidth, y + 5, paint);
		Screen.drawText(canvas, value + "/" + max, 0, x - 22, y + 5 + 2);
	}

}

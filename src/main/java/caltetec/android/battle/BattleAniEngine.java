/*
 * Builds and runs the animated battle scene. The constructor computes screen coordinates for 20
 * slots, loads the HUD bitmaps and places each participant into World.players at its own slot,
 * with sprites. Each tick, update() advances sprites, effect controls and animations. Once nothing
 * is running, it takes the next turn's control list from turnQueue and turns it into
 * AnimationControl objects and numbered chat-log lines through playControl and applyControlEffect.
 * draw() paints the scene from the same shared state (World.players, positions, idle, previousHp)
 * and forwards pending status text to MainView.alertHandler.
 */
package caltetec.android.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Battle;
import caltetec.android.main.ChatMsg;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Map;

/**
 * 戰鬥演出引擎
 */
public class BattleAniEngine
{

    /**
     * Returns one coordinate of a slot's anchor point, with arrayOf 0 for x and 1 for y. A slot
     * outside 0..19 gives 0 instead of throwing, but arrayOf itself is not range-checked.
     */
    public short getPosition(int index,int arrayOf)
    {
        return index >= 0 && index < 20 ? positions[index][arrayOf] : 0;
    }

    /**
     * Flag bit tested with hasFlag2: when set, the player's sprite is hidden on reset and the
     * name/bar info is skipped in draw.
     */
    private static final int ALL_DEAD = 1;
    /**
     * Passed as the second argument of playAction(4, ...) when update snaps every sprite back to
     * its resting state.
     */
    private static final int ALL_NORMALSKILL = -1;

    /**
     * AnimationControl objects. update advances them once per tick from the end backwards and
     * removes finished ones; draw paints them front to back.
     */
    public Vector animations = new Vector();//用来保存各个动画参数
    /**
     * Effect AnimationControl objects. While any exist, update reports not idle and hides the turn
     * timer; they are drawn last to first.
     */
    public Vector effects = new Vector();//特效组

    /**
     * The five HUD bitmaps are loaded in the constructor and recycled by release().
     */
    Bitmap roundBitmap = null;
    Bitmap timeBitmap = null;
    Bitmap waitBar1 = null;
    Bitmap waitBar2 = null;
    // 顯示人物資訊背景
    Bitmap stateBitmap = null;
    /**
     * Set in the constructor when the slot next to the own player holds a mount. It suppresses the
     * pet warnings and is returned by isMoving().
     */
    public boolean hasNeighbor = false;
    /**
     * Cleared by draw once the countdown is in its final fraction of a second, so the timer stays
     * hidden until setTimeVisible(true).
     */
    private boolean timeVisible = true;
    /**
     * Whether the hit marker overlay is drawn above visible players.
     */
    private boolean highlightEnabled = false;
    /**
     * Chooses between selectSprite (true) and selectSpriteAlt (false) for the marker over the
     * selected slot.
     */
    private boolean usePrimarySprite = true;

    /**
     * True when no sprite effects or animations are running.
     */
    boolean idle = true;

    int spareCount = 0;

    /**
     * One Vector per turn, each holding that turn's Control objects. addActions replaces the whole
     * queue, and update consumes element 0 only when everything is idle.
     */
    Vector turnQueue = new Vector();

    /**
     * Per-slot HP snapshot, rebuilt from currentMana at the start of every turn.
     * applyControlEffect updates it hit by hit, so several hits on one target animate from the
     * running value rather than from the original HP each time.
     */
    int[] previousHp = null;

    /**
     * Passed as arg1 of the battle alert message.
     */
    boolean textFlag = false;

    /**
     * Text queued by showMessage. draw resends it to the alert handler at most every 500 ms and
     * clears it 2 seconds after it was set.
     */
    String pendingText = null;

    /**
     * Counter used for chat log numbering.
     */
    int logCount = 0;

    /**
     * Time of the last alert send, used by draw to throttle resends of pendingText.
     */
    long lastSendTime = 0;
    /**
     * The most recent Message obtained from alertHandler. It is static, so every engine instance
     * shares it.
     */
    public static Message message;

    /**
     * Convenience constructor with no map and the default background flag.
     */
    public BattleAniEngine(int width, int height, Player[] participants)
    {
        this(width, height, participants, null, false);
    }

    /**
     * Uses the full screen size for the battle area.
     */
    public BattleAniEngine(Player[] participants, Map battleMap)
    {
        this(participants,battleMap, false);
    }

    /**
     * Same as the two-argument form, but with lowResBackground passed through to the full
     * constructor.
     */
    public BattleAniEngine(Player[] participants, Map battleMap, boolean lowResBackground)
    {
        this(ViewDraw.screenWidth,  ViewDraw.screenHeight,  participants,  battleMap,  lowResBackground);
    }

    /**
     * 
     * @param width 區域寬
     * @param height 區域高
     * @param participants 参与战斗的人员列表
     * @param battleMap 构建地图数据
     */
    public BattleAniEngine(int width,int height, Player[] participants, Map battleMap, boolean lowResBackground)
    {
        //载入相关图片
        roundBitmap = ViewDraw.loadRawBitmap(MainView.context, R.drawable.bg_round);
        // Loads the bitmaps used for the round counter, timer, status panel and the two wait-bar
        // layers; draw and drawOverlay depend on them being non-null.
        timeBitmap = ViewDraw.loadRawBitmap(MainView.context, R.drawable.bg_time);
        stateBitmap = ViewDraw.loadRawBitmap(MainView.context, R.drawable.bg_state);
        waitBar1 = ViewDraw.loadRawBitmap(MainView.context, R.drawable.battle_wait_bar_1);
        waitBar2 = ViewDraw.loadRawBitmap(MainView.context,R.drawable.battle_wait_bar_2);
        // Replaces the global slot table with a fresh 20-entry array. Every loop in this class
        // assumes exactly 20 slots, and any players from an earlier battle are no longer reachable
        // from here.
        World.players = new Player[20];

        areaWidth=width;
        areaHeight=height;

        // Vertical layout uses five terraces of 40 px each. Any space beyond 200 px becomes the
        // depth gap between the two columns, capped at 12.
        final int TERRACE_SPACE = 40;// 每層的間距
        final int MIN_TERRACE = 5;// 層數
        int useAreaWidth = areaWidth;
        // Example: a 320x480 screen gives panelHeight 80 and timeBarGap 40, so the usable height
        // is 480-40-80 = 360.
        int useAreaHeight = areaHeight - timeBarGap - panelHeight;
        int top = 0;
        if (useAreaHeight > TERRACE_SPACE * MIN_TERRACE)
        {
            // With 360: (360-200)/5 = 32, the height is rebuilt as 200+32*5 = 360, and top = 160,
            // which is then capped to 12. In effect, top is the spare height rounded down to a
            // multiple of 5 and limited to 12. Heights of 200 or less keep top at 0 and leave the
            // area unchanged.
            top = (useAreaHeight - TERRACE_SPACE * MIN_TERRACE) / MIN_TERRACE;
            if (top < 0)
            {
                top = 0;
            }
            useAreaHeight = TERRACE_SPACE * MIN_TERRACE + top * MIN_TERRACE;
            top = useAreaHeight - TERRACE_SPACE * MIN_TERRACE;
            if (top >= 12)
            {
                top = 12;
            }
        }

        // originX and originY have not been assigned yet and hold their default 0, so slot
        // coordinates start just below the time bar gap.
        layoutPlayers(
                originX,
                originY + timeBarGap,
                useAreaWidth,
                useAreaHeight, top);

        // One master sprite supplies all helper sprites. Copies set to actions 0 and 3 are the two
        // selection markers, action 4 is the target marker, and each player's subSprite later uses
        // action 2.
        this.battleSprite = GameSprite.loadSprite(1, true);
        this.selectSprite = GameSprite.copyOf(this.battleSprite);
        this.selectSprite.setAction(0);
        this.selectSpriteAlt = GameSprite.copyOf(this.battleSprite);
        this.selectSpriteAlt.setAction(3);
        this.targetSprite = GameSprite.copyOf(this.battleSprite);
        this.targetSprite.setAction(4);
        // Selection drawing stays off until setSelecting(true); the plain background is drawn by
        // default.
        this.active = false;
        this.showBackground = true;
        this.map = battleMap;
        // Each participant is placed by its own position byte, not by its array index. A position
        // outside 0..19 is skipped, and two participants with the same position leave the later
        // one in the slot.
        if (participants != null)
        {
            for (int i = 0; i < participants.length; i++)
            {
                if (participants[i] == null)
                {
                    continue;
                }
                Player player = participants[i];
                byte slot = participants[i].position;
                if (player == null || slot < 0 || slot >= 20)
                {
                    continue;
                }
                World.players[slot] = player;
                // getStat(2) serves as max HP throughout this class. An HP at or above the max is
                // clamped, and currentMana is set to it because currentMana holds the HP value
                // shown and snapshotted into previousHp.
                int maxHp = (player).getStat((byte) 2);
                if (player.currentHp >= maxHp)
                {
                    player.currentHp = maxHp;
                    player.currentMana = player.currentHp;
                }
                (player).effectList = new Vector();
                (player).position = slot;

                //释放内存
                System.gc();
                
                // Player-type participants get a sprite chosen by region type: 1 builds from the
                // cached model tables keyed by modelId, 2 builds from state, and 3 uses the icon.
                // Any other region type leaves mainSprite as it already was.
                if (player.isPlayerType())
                {

                    byte[] modeData = (byte[]) World.cacheO.get(new Short((short)player.modelId));
                    byte[][] b16Data = (byte[][]) World.playerCache.get(new Short((short)player.modelId));
                    byte[][] b12Data = (byte[][]) World.cacheQ.get(new Short((short)player.modelId));
                    int regionType = World.getRegionType(player.modelId);
                    switch (regionType)
                    {
                        case 1:
                            player.mainSprite = GameSprite.fromModelData(player.modelId, modeData, b12Data, b16Data, true);
                            break;

                        case 2:
                            player.mainSprite = player.buildSpriteFromState(true);
                            break;

                        case 3:
                            player.mainSprite = player.buildIconSprite( true);
                            break;
                    }
                    // When no sprite could be built, a fixed default sprite is created so later
                    // drawing and positioning have something to work on.
                    if (player.mainSprite == null)
                    {
                        //圖示也找不到的話....
                        System.out.println("\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u9ed8\u8a8d\u5f62\u8c61\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7");
                        player.mainSprite = GameSprite.create(
                                0,
                                1,
                                0,
                                0,
                                250,
                                0,
                                750,
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                0, true);
                    }
                    if (player.mainSprite != null)
                    {
                        // classType 1 faces the sprite the other way; every other class is
                        // explicitly unflipped, so a reused sprite cannot keep an old flip.
                        if (player.classType == 1)
                        {
                            player.mainSprite.setFlipped(true);
                        }
                        else
                        {
                            player.mainSprite.setFlipped(false);
                        }
                    }
                }
                else
                {
                    // Non-player participants use the icon sprite for kind 4 and a state-built
                    // sprite otherwise.
                    if (player.kind == 4)
                        player.mainSprite = player.buildIconSprite(true);
                    else
                        player.mainSprite = player.buildSpriteFromState( true);
                }
                // subSprite is drawn in place of mainSprite when the player is dead and mainSprite
                // is hidden.
                player.subSprite = GameSprite.copyOf(this.battleSprite);
                player.subSprite.playAction(2, -1);
                // Only slots 0..9 are switched active here; slots 10..19 keep whatever state the
                // copied sprites start with.
                if (slot < 10)
                {
                    if (player.mainSprite != null)
                    {
                        player.mainSprite.setActive(true);
                    }
                    player.subSprite.setActive(true);
                }
                // Both sprites are anchored at the slot coordinate. In rank-two mode, a player who
                // is already dead starts with the main sprite hidden.
                if (player.mainSprite != null)
                {
                    player.mainSprite.setPosition(
                            slot >= 0 && slot < 20 ? this.positions[slot][0] : 0,
                            slot >= 0 && slot < 20 ? this.positions[slot][1] : 0);

                    if(World.hasRankTwo()&&player.isDead())
                    {
                        player.mainSprite.setVisible(false);
                    }
                }
                player.subSprite.setPosition(
                        slot >= 0 && slot < 20 ? this.positions[slot][0] : 0,
                        slot >= 0 && slot < 20 ? this.positions[slot][1] : 0);
            }

            // Outside rank-two mode, the slot beside the own player is checked for a mount:
            // position+1 for slots below 10 and position-1 otherwise. For example, slot 4 checks 5
            // and slot 12 checks 11. The lookup indexes the participants array with that number.
            if(!World.hasRankTwo())
            {
                hasNeighbor=false;
                int neighborPos;
                if(World.player.position<10)
                {
                    neighborPos=World.player.position+1;
                }
                else
                {
                    neighborPos=World.player.position-1;
                }
                if(neighborPos>=0&&neighborPos<participants.length)
                {
                    Player neighbor=participants[neighborPos];
                    if(neighbor!=null&&neighbor.isMount())
                    {
                        //找到坐騎.
                        hasNeighbor=true;
                    }
                }

                //判斷寵物異常
                if(World.player.hasNext()&&!hasNeighbor&&!World.battleActive)
                {
                    Player pet=(Player)World.player.nextModel;
                    String message;

                    //HP爲0
                    if(pet.currentHp<=0)
                    {
                        message=Common.getString(R.string.HP) + AndroidText.valueSeparator + "0";
                        MainView.postText(Common.getString(R.string.PET) + message +
                            Common.getString(R.string.PET_CANNOT_BATTLE) + AndroidText.petHintLine1 + AndroidText.petHintLine2);
                    }
                    else if(pet.penaltyCount<=0)
                    {
                        //飽食度
                        message=Common.getString(R.string.HUNGRY) + AndroidText.valueSeparator+"0";
                        MainView.postText(Common.getString(R.string.PET) +message +
                            Common.getString(R.string.PET_CANNOT_BATTLE));
                    }
                    else if(pet.bonusSpA>Player.levelCap(pet.raceType))
                    {
                        message=Common.getString(R.string.PET_AGE_HIGH);
                        MainView.postText(Common.getString(R.string.PET) +message +
                        Common.getString(R.string.PET_CANNOT_BATTLE));
                    }
                }               
            }

        }


    }//建構子


    /**
     * Colors a name by side: color index 1 when the player is on a different side from
     * World.player, and 0 when on the same side. null yields an empty string.
     */
    private static String playerLabel(Player player)
    {
        if (player == null)
        {
            return "";
        }
        boolean adj;
        byte playerSide = Battle.getSideOf(World.player);
        adj = playerSide != Battle.getSideOf(player);
        return Common.colorText(player.name, ChatMsg.getColor(
                adj ? 1 : 0));
    }

    /**
     * Safe slot lookup: it returns null for an out-of-range index or before World.players exists.
     */
    public static Player getPlayerAt(int index)
    {
        return index < 0 || index >= 20 || World.players == null ? null : World.players[index];
    }

    /**
     * Fills positions two slots per iteration, with i advanced once inside the loop and once by
     * the for. Slots 0..9 form five rows on the left and 10..19 five rows on the right, and the
     * odd slot of each pair is moved moveSpaceX to the right.
     */
    private void layoutPlayers(int x, int y, int rectWidth, int rectHeight, int depthMidGap)
    {

        // Horizontal inset from each edge. Example: width 320 gives (160-54)/3 = 35, so moveSpaceX
        // = 35/2+30 = 47.
        int depthYStart = ( (rectWidth / 2 - 54) / 3);//左右差距
        if (depthYStart <= 0)
        {
            depthYStart = 0;
        }
        final int rightSideOffset = 30;//右側多少
        final int DepthSpace = rectHeight - depthMidGap;
        // Row pitch. Example: height 360 with gap 12 gives (360-12)/5 = 69.
        final int TerraceSpace = DepthSpace / 5;//每層間距
        final int moveSpaceX = depthYStart / 2 + rightSideOffset;
        boolean rightArea = false;
        int index = 0;
        // 每次迴圈放置兩個位置
        for (int i = 0; i < 20; i++)
        {
            int offsetX = x + depthYStart + 12;
            int offsetY = (index + 1) * TerraceSpace + y;
            if (rightArea)
            {
                // The right side mirrors the left inset. Its even slot sits one depth gap lower,
                // and the odd slot subtracts that gap back, so the depth stagger is reversed
                // compared with the left.
                offsetX = x + rectWidth - (depthYStart + 12) - moveSpaceX;
                offsetY += depthMidGap;
            }
            this.positions[i][0] = (short) offsetX;
            this.positions[i][1] = (short) offsetY;
            i++;
            offsetX = offsetX + moveSpaceX;
            if (rightArea)
            {
                offsetY -= depthMidGap;
            }
            else
            {
                // Example with x=0, y=40 and the values above: slot 0 is at (47,109) and slot 1 at
                // (94,121). On the right, slot 10 is at (226,121) and slot 11 at (273,109).
                offsetY += depthMidGap;
            }
            this.positions[i][0] = (short) offsetX;
            this.positions[i][1] = (short) offsetY;
            index++;

            // i is odd here after the inner increment, so this fires once slot 9 is placed and
            // restarts the row count for the right side.
            if (i == 10 - 1)
            {
                index = 0;
                rightArea = true;
            }

        }
    }

    /**
     * Draws marker bitmaps on active slots when idle.
     *
     * @param g target canvas
     */
    private final void drawActiveMarkers(Canvas g)
    { //繪製 頭上的圖。
        // Markers appear only while selecting and with nothing animating. Each one is centred on
        // its slot and raised 4 px, and an out-of-range entry in activeIndexes draws at x or y 0.
        if (this.active && this.idle && ViewDraw.optionBitmap != null && this.activeIndexes != null)
        {
            for (int i = 0; i < this.activeIndexes.length; i++)
            {
                byte slotIndex = activeIndexes[i];
                int targetX = slotIndex >= 0 && slotIndex < 20 ? this.positions[slotIndex][0] : 0;
                int targetY = activeIndexes[i] >= 0 && activeIndexes[i] < 20 ? this.positions[activeIndexes[i]][1] : 0;
                g.drawBitmap(ViewDraw.optionBitmap, targetX - ViewDraw.optionBitmap.getWidth() / 2, targetY - ViewDraw.optionBitmap.getHeight() / 2 - 4, null);
            }
        }
    }

    /**
     * Paints a horizontal health/mana bar.
     */
    private static void drawBar(Canvas g, int currentValue, int maxValue, int x, int y,
            int color, Paint p)
    {
        // Fill is proportional to a 48 px track. Example: 30 of 120 gives 30*48/120 = 12 px. A max
        // of 0 draws the full width instead of dividing by zero.
        final int BAR_WIDTH = 48;
        final int BAR_HEIGHT = 5;
        int fillWidth = 0;
        if (maxValue == 0)
        {
            fillWidth = BAR_WIDTH;
        }
        else
        {
            fillWidth = currentValue * BAR_WIDTH / maxValue;
        }
        // The packed 0xRRGGBB value is split into channels; Color.rgb yields an opaque color.
        p.setColor(Color.rgb(((color & 0xFF0000) >> 16), ((color & 0xFF00) >> 8), (color  & 0xFF)));
        p.setStyle(Paint.Style.FILL);
        g.drawRect(x, y, x + fillWidth, y + BAR_HEIGHT, p);
        // The value text is drawn below the bar, 22 px to the left of it.
        ViewDraw.drawGlyphText(g, currentValue + "/" + maxValue, 0, x - 22, y + BAR_HEIGHT + 2);
    }

    /**
     * Draws the sprites of one drawing group of the battlefield.
     *
     * @param canvas target canvas
     * @param side drawing group (1-4)
     */
    private final void drawSideSprites(Canvas canvas, int side, Paint p)
    {
        // Draw groups come from the player's position byte: even front slot 1, odd front slot 2,
        // even back slot 3, odd back slot 4. drawPlayers calls them in the order 1, 2, 4, 3, so
        // the outer column of each side is painted before the inner one.
        for (int i = 0; i < 20; i++)
        {
            Player player = World.players[i];
            if (player == null)
            {
                continue;
            }
            byte slot = player.position;
            int value;
            if ((slot & 1) == 0)
            {
                value = slot < 10 ? 1 : 3;
            }
            else
            {
                value = slot < 10 ? 2 : 4;
            }
            if (value == side)
            {
                drawPlayer(canvas, player, p);
            }
        }
    }

    /**
     * Draws a player, their sprite, and attached effects.
     *
     * @param g target canvas
     * @param player player being rendered
     */
    private final void drawPlayer(Canvas g, Player player, Paint p)
    {
        // Any exception while drawing, for example from a missing sprite or effect list, is caught
        // and ignored, so one broken player does not stop the rest of the frame.
        try
        {
            player.mainSprite.draw(g, this.originX, this.originY, p);
            if (!player.mainSprite.isVisible())
            {
                if (player.isDead())
                {
                    player.subSprite.draw(g, this.originX, this.originY, p);
                }
            }
            // Attached effect sprites are painted newest-index first, down to index 0.
            int effectCount = player.effectList.size() - 1;
            for (int i = effectCount; i >= 0; i--)
            {
                GameSprite effect = (GameSprite) player.effectList.elementAt(i);
                effect.draw(g, this.originX, this.originY, p);
            }
        }
        catch (Exception ex)
        {
        }

        try
        {
            // The hit marker is shown when the bit at the player's position is set in the battle's
            // tick mask. Example: position 3 with tick 8 gives (8>>3)&1 = 1. Setting hitFlashShown
            // here makes draw show the sliding wait bar.
            if (this.highlightEnabled)
            {
                if ((player).mainSprite.isVisible())
                {
                    if (MainView.currentBattle != null && ((MainView.currentBattle.tick >> (player).position) & 1) == 1)
                    {
                        g.drawBitmap(ViewDraw.okIcon, (player).mainSprite.offsetX - 10, (player).mainSprite.offsetY - 40 - 25, p);
                        hitFlashShown = true;
                    }
                }
            }
        }
        catch (Exception ex1)
        {
        }

       
    }

    /**
     * Applies control effects to a player, triggering animations.
     */
    private final void applyControlEffect(AnimationControl parent, Control control, byte[] hitCounts)
    {
        // Decodes one effect control onto its target slot. It needs previousHp to have been built
        // by update for the current turn, and hitCounts to have 20 entries.
        if (control == null)
        {
            return;
        }
        byte targetIndex = control.amount;// 施动对象
        // The low seven bits of flag give the effect type, bit 7 marks death, and amount is the
        // target slot. Only an extra of 0 applies an HP change.
        byte effectType = (byte) (control.flag & 0x7F);
        boolean showDeath = (byte) ((control.flag >> 7) & 1) == 1 ? true : false;// 是否死亡
        byte targetValue = control.extra;
        int hpChange = control.shortA;
        // A nonzero modelId holds the merged total written by playControl, and it replaces the
        // single shortA value.
        if (control.modelId != 0)
        {
            hpChange = control.modelId;
        }
        short effectId = control.shortC;
        Player player = (targetIndex < 0 || (targetIndex) >= 20 || World.players == null) ? null : World.players[targetIndex];
        if (player != null && hitCounts != null)
        {
            if (targetIndex >= 0 && targetIndex < hitCounts.length)
            {
                // Counts hits per target within the current batch so that stacked damage numbers
                // can be offset.
                hitCounts[targetIndex]++;
            }
            String strName = "";
            if (effectId > 0)
            {
                AnimationControl.playEffect(this, effectId, player);
            }
            if (effectType == 11)
            {
                byte ctrlType = 4;
                // Type 11 plays action 4 followed by a shake, with the shake direction set by the
                // target's side: +3 for side 2 and -3 otherwise.
                int deltaX = Battle.getSideOf(player) == 2 ? 3 : ( -3);
                       
               AnimationControl ctrl =  AnimationControl.playAction(this, ctrlType, player,(byte)1);
               if (parent != null)
                   {
                       parent.addChild(ctrl);
                   }
               ctrl = AnimationControl.playShake(this, player, 8, ctrlType, 10,deltaX, showDeath);
              if (parent != null){parent.addChild(ctrl);}
                  strName = Common.getString(R.string.ATTRIBUTE_785);
                              
                addLog(player,strName, false);
            }
           
            if (effectType == 2)  {
                AnimationControl ctrl =AnimationControl.playPose(this, player, 11, 4, 1, showDeath);
                if (parent != null){parent.addChild(ctrl);}
            }
            // Types 2, 10, 13 and 15 each play a pose (11 for type 2, 12 for the others) followed
            // by a reaction animation.
            if (effectType == 10 || effectType == 13 || effectType == 15)  {
                AnimationControl ctrl = AnimationControl.playPose(this, player, 12, 4, 1, showDeath);
                if (parent != null){parent.addChild(ctrl);}
            }
           

            if (effectType == 10 || effectType == 13 ||effectType == 15 || effectType == 2)
            {
                AnimationControl ctrl = AnimationControl.playReaction(this, player);
                if (parent != null){parent.addChild(ctrl);}
            }
            if (effectType == 16)// 復活
            {
                AnimationControl ctrl = AnimationControl.playResurrect(this, targetIndex);
                if (parent != null){parent.addChild(ctrl);}
                int maxValue = (player).getStat((byte) 2);
                // For resurrection, hpChange is a percentage of max HP. Example: max 200 and 25
                // gives 50, which is then applied as the HP change.
                hpChange = maxValue * hpChange / 100;
                String resurrectStr=Common.getString(R.string.RESURRECT_BATTL);
                strName = resurrectStr +  hpChange;
               
                addLog(player, strName, true);
            }
            if (targetValue == 0 && hpChange != 0)
            {
                if (player != null)
                {
                    int maxHp = player.getStat((byte) 2);
                    int tempLastHp = previousHp[targetIndex];
                    // The running HP is clamped to 0..max. Example: previous 80 with a change of
                    // -100 gives 0. The bar animation is added only when the clamped value
                    // actually moved, but the damage number below is always shown.
                    int tempCurrentHp = previousHp[targetIndex] + hpChange;
                    if (tempCurrentHp <= 0)
                    {
                        tempCurrentHp = 0;
                    }
                    else if (tempCurrentHp > maxHp)
                    {
                        tempCurrentHp = maxHp;
                    }
                    previousHp[targetIndex] = tempCurrentHp;
                    if (tempCurrentHp != tempLastHp)
                    {
                        // Action code 0 for gains and 1 for losses.
                        byte hpActionCode = hpChange > 0 ? (byte)(0) : (byte)(1);
                        AnimationControl ctrl = AnimationControl.playHpChange(this,
                                player,
                                tempLastHp,
                                tempCurrentHp,
                                maxHp, hpActionCode);
                        if (parent != null)
                        {
                            parent.addChild(ctrl);
                        }
                    }
                }
                AnimationControl ctrl = AnimationControl.showDamage(this,
                        hpChange,
                        targetIndex,
                        effectType == 13);

                // Each extra hit on the same target lifts its number 2 px higher: the first hit
                // sits at -3, the second at -5, and so on.
                ctrl.setOffsetY( -3 - (hitCounts[targetIndex] - 1) * 2);
                if (parent != null)
                {
                    parent.addChild(ctrl);
                }
                int tmpValue = hpChange;
                // A non-negative change gets an explicit plus sign, and a death adds a red status
                // tag.
                String hpStr = Common.getString(R.string.HP) + (tmpValue>=0?"+":"") + tmpValue;
                if (showDeath)
                {
                  hpStr = hpStr + "," + Common.colorText(Common.getString(R.string.STATUS_DEAD), "#ff0000");
                }
                if (!World.battleActive)
                {

                    addLog(player,hpStr, false);
                }                
            }
            // Free text on a control is shown and logged only when no battle is active.
            if (control.text != null)// 戰鬥動作訊息
            {
                if (!World.battleActive)
                {
                    AnimationControl ctrl = AnimationControl.showText(this, targetIndex, control.text);
                    if (parent != null)
                    {
                        parent.addChild(ctrl);
                    }
                    addLog(player,control.text, true);
                }                
            }           
        }
    }

    /**
     * Processes a turn control and emits the corresponding animations.
     *
     * @param control primary control block
     * @param follower optional follower controls
     * @param frameOffset timing offset
     */
    private final void playControl(Control control, Vector follower, int frameOffset)
    {
        // Dispatches on control.flag, where kind is the acting slot. Defend, escape, failed escape
        // and reaction each build their animations and log a numbered line. Flags 1, 3 and 4 build
        // an attack whose follower effects are attached to it.
        if (control == null)
        {
            return;
        }

        switch (control.flag)
        {
            case 2://防御
                int index = control.kind;
                Player player = (index< 0 || (index) >= 20 || World.players == null) ? null : World.players[index];
                AnimationControl ctrl=AnimationControl.playAction(this, 1, player, (byte) 1);
                ctrl=AnimationControl.playPose(this, player, 14, -99, 1, false);
                String defenseString = Common.getString(R.string.STATUS_DEFEND);

                addLog(player, defenseString, true);
                break;
            case 5:// 逃跑
                AnimationControl ctrl1 = AnimationControl.playEscape(this, control.kind);
                int targetIndex = control.kind;
                Player playerRun = (targetIndex < 0 || (targetIndex) >= 20 || World.players == null) ? null : World.players[targetIndex];
                String strEscape = Common.getString(R.string.ESCAPE) ;
                addLog(playerRun,strEscape, true);
                break;
            case 6:
                int tempTarget1 = control.kind;
                Player playerRun1 = (tempTarget1 < 0 || (tempTarget1) >= 20 || World.players == null) ? null : World.players[tempTarget1];
                AnimationControl.playAction(this, 5, playerRun1, (byte) 1);
                AnimationControl.playPose(this, playerRun1, 8, 4, 20, false);
                String strEscapeFail = Common.getString(R.string.ESCAPE)+Common.getString(R.string.BATTLE_LOST);
                addLog(playerRun1,strEscapeFail,true);
                break;

            case 7:
                int targetFA = control.kind;
                Player playerF = (targetFA < 0 || (targetFA) >= 20 || World.players == null) ? null : World.players[targetFA];
                AnimationControl.playReaction(this, playerF);
                if (control.text != null)
                {
                    if (!World.battleActive)
                    {
                        AnimationControl.showText(this, control.kind, control.text);
                        addLog(playerF, control.text, true);
                    }
                }
                break;

            case 1:
            case 3:
            case 4:
                //	攻击指令
                if (control != null)
                {
                    byte attackerIndex = control.kind;
                    byte targetCode = control.amount;
                    short valueA = control.shortA;
                    short valueB = control.shortB;
                    short valueC = control.shortC;
                    // The target code is expanded into slots by Battle.getTargetSlots, and
                    // shortA..shortC go to the attack animation unchanged.
                    AnimationControl ctrl2 = AnimationControl.createAttack(this, attackerIndex, Battle.getTargetSlots(targetCode), valueA, valueB, valueC);
                    if (ctrl2 != null)
                    {
                        Player player2 = (attackerIndex < 0 || (attackerIndex) >= 20 || World.players == null) ? null : World.players[attackerIndex];
                        if (player2 != null)
                        {
                            String skillName;
                            if (control.text != null)
                            {
                                
                                if (!World.battleActive)
                                {
                                    // The caption is attached only when no battle is active, but
                                    // the log line is always produced in the form skill name,
                                    // separator, target description.
                                    ctrl2.setCaption(player2.name, control.text);
                                }
                                skillName = control.text;
                                String targetDesc = describeTarget(targetCode, attackerIndex);
                                String totalInfo = skillName + AndroidText.targetSeparator + targetDesc;
                                addLog(player2,totalInfo, true);

                            }
                            else
                            {
                               skillName = Common.getString(R.string.GRADE_1)+ Common.getString(R.string.ATTACK);
                               String targetDesc = describeTarget(targetCode, attackerIndex);
                               String totalInfo = skillName + AndroidText.targetSeparator + targetDesc;
                                addLog(player2,totalInfo, true);
                            }
                            // frameOffset staggers attacks within one turn, since update adds 11
                            // per finished group.
                            ctrl2.setDelay(frameOffset);
                            if (follower != null)
                            {
                                // A fresh counter for each attack, so damage-number stacking
                                // restarts for every action.
                                byte[] hitCounts = new byte[20];
                                for (int i = 0; i < follower.size(); i++)
                                {
                                    Control followerControl = (Control) follower.elementAt(i);
                                    if (followerControl != null)
                                    {
                                        // 合併連續相同對象的數值
                                        if (Math.abs(followerControl.shortA) == 32767)
                                        {
                                            followerControl.modelId = followerControl.shortA;
                                            for (int j = i + 1; j < follower.size(); j++)
                                            {
                                                Control nextControl = (Control) follower.elementAt(j);
                                                if (nextControl == null)
                                                {
                                                    continue;
                                                }
                                                if (nextControl.kind == followerControl.kind && nextControl.amount == followerControl.amount && nextControl.flag == followerControl.flag && nextControl.extra == followerControl.extra)
                                                {
                                                    followerControl.modelId += nextControl.shortA;
                                                    i++;
                                                }
                                                else
                                                {
                                                    break;
                                                }
                                            }
                                        }
                                        applyControlEffect(ctrl2, followerControl,hitCounts);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is logged while World.currentByte is 0 or when the text is empty.
     */
    private void addLog(Player player, String str, boolean flagAdd)
    {
        if(World.currentByte==0)
        {
            return;
        }
        if (str==null || str.equals(""))
        {
            return;
        }
        
        String playerName;
        if (player == null)
        {
            playerName = "";
        }
        else
        {
            playerName = playerLabel(player);
        }        
        // Numbered entries share one running counter for the engine's lifetime. Example: the third
        // numbered call prefixes "3.".
        if (flagAdd)
        {
            logCount++;
            playerName =  logCount  + "."  + playerName;
        }
        String nameStr = playerName;
        String value = str;
        // The name and text are joined with a colon behind a leading "z" and sent as a chat
        // message with color index -1.
        ChatMsg msg = new ChatMsg("", -1, "z" + nameStr + ":" + value, (byte) 0);
        MainView.addChatMessage(msg);


    }

  

    /**
     * Any slot below 10 counts as front row, including negative values.
     */
    public static boolean isFrontRow(byte slotIndex)
    {
        return slotIndex < 10;
    }

    /**
     * Builds the status list text of the player in the given slot.
     */
    private static String buildSkillText(byte slotIndex)
    {
        // Lists the nonzero status ids of the two groups returned by getControlValues, one per
        // line, with the first group in one color and the second in another. A placeholder string
        // is used when both are empty, and null is returned for a bad slot, an empty slot or no
        // current battle.
        int empty = 1;
        StringBuffer buffer = new StringBuffer();
        String text;
        if (slotIndex >= 0 && slotIndex < 20)
        {
            Player player = World.players == null ? null : World.players[slotIndex];
            if (player == null)
            {
                text = null;
            }
            else
            {
                Battle battle = MainView.currentBattle;
                if (battle == null)
                {
                    text = null;
                }
                else
                {
                    // 兩組狀態，分別以不同顏色顯示
                    short[] statusA = battle.getControlValues(slotIndex, (byte) 0);
                    short[] statusB = battle.getControlValues(slotIndex, (byte) 1);
                    if (statusA != null && statusA.length > 0)
                    {
                        for (int i = 0; i < statusA.length; i++)
                        {
                            if (statusA[i] != 0)
                            {
                                buffer.append(Common.colorText(Common.statusName(statusA[i]), 65535));
                                buffer.append("\n");
                                empty = 0;
                            }
                        }
                    }
                    if (statusB != null && statusB.length > 0)
                    {
                        for (int i = 0; i < statusB.length; i++)
                        {
                            if (statusB[i] != 0)
                            {
                                buffer.append(Common.colorText(Common.statusName(statusB[i]), 16711680));
                                buffer.append("\n");
                                empty = 0;
                            }
                        }
                    }
                    if (empty != 0)
                    {
                        buffer.append(Common.getString(R.string.WU));
                    }
                    text = buffer.toString();
                }
            }
        }
        else
        {
            text = null;
        }
        return text;
    }

    /**
     * Describes the target set for a control.
     */
    private static String describeTarget(int value, int sight)
    {
        String action;
        int areaNo;
        int targeti;
        Player urPlayer = (value < 0 || (value) >= 20 || World.players == null) ? null : World.players[value];
        Player mePlayer = (sight < 0 || (sight) >= 20 || World.players == null) ? null : World.players[sight];
        byte urSide = Battle.getSideOf(urPlayer);
        byte mySide = Battle.getSideOf(mePlayer);
        // Codes 0..19 name a single slot. Codes 20..39, 40..59 and 60..79 name a centre slot (code
        // minus the range base) with range types 2, 3 and 4. 120 is range 5. 121 and 122 pick 15
        // or 25 depending on whether the actor is on side 1. Anything else is range 0.
        if (value >= 0 && value <= 19)
        {
            action = urPlayer != null ? playerLabel(urPlayer) : "";
        }
        else
        {
            if (value >= 20 && value <= 39)
            {
                areaNo = 2;
                // Example: code 45 falls in the second band, giving centre slot 5 and range type
                // 3, so the text is the slot-5 label followed by the range name in parentheses.
                targeti = value - 20;
            }
            else if (value >= 40 && value <= 59)
            {
                areaNo = 3;
                targeti = value - 40;
            }
            else if (value >= 60 && value <= 79)
            {
                areaNo = 4;
                targeti = value - 60;
            }
            else if (value == 120)
            {
                areaNo = 5;
                targeti = -1;
            }
            else if (value == 121)
            {
                // 121 and 122 are mirror images: for an actor on side 1, 121 gives 15 and 122
                // gives 25; for any other side it is the reverse.
                areaNo = mySide != 1 ? 25 : 15;
                targeti = -1;
            }
            else if (value == 122)
            {
                areaNo = mySide == 1 ? 25 : 15;
                targeti = -1;
            }
            else
            {
                areaNo = 0;
                targeti = -1;
            }
            String strDebug = "pos=" + value + ",playerside=" + urSide + ",area=" + areaNo + ",playerside2=" + mySide;
            Common.logDebug();
            String targetName;
            if (targeti != -1)
            {
                Player target = (targeti < 0 || (targeti) >= 20 || World.players == null) ? null : (Player) World.players[targeti];
                if (target != null)
                {
                    targetName = playerLabel(target);
                }
                else
                {
                    targetName = "";
                }
            }
            else
            {
                targetName = "";
            }
            action = targetName + "(" + Skill.getTargetRangeName(areaNo) + ")";
        }
        return action;
    }

    // 依Y座標排序
    private static Vector sortByY(Vector v)
    {
        // Insertion sort into a new vector by ascending sprite offsetY. The strict comparison
        // keeps equal-Y players in their original order, and the input vector is left unchanged.
        Vector newV = new Vector(v.size());
        for (int i = 0; i < v.size(); i++)
        {
            Player obj = (Player) v.elementAt(i);
            int j = 0;
            for (; j < newV.size(); j++)
            {
                Player tempObj = (Player) newV.elementAt(j);
                if (obj.mainSprite.offsetY < (tempObj).mainSprite.offsetY)
                {
                    newV.insertElementAt(obj, j);
                    break;
                }
            }
            if (j == newV.size())
            {
                newV.addElement(obj);
            }
        }
        return newV;
    }

    /**
     * Draws all players onto the battle canvas in depth-sorted order.
     *
     * @param canvas target canvas
     */
    private final void drawPlayers(Canvas canvas, Paint p)
    {
        // Players whose sprites ask for depth sorting are painted again after the four group
        // passes, in Y order, so they end up over everything the group passes drew.
        Vector players = new Vector();
        for (int i = 0; i < 20; i++)
        {
            Player comObj = World.players[i];
            if (comObj == null || comObj.mainSprite == null)
            {
                continue;
            }
            if (comObj.mainSprite.needsDepthSort())
            {
                players.addElement(comObj);
            }
        }
        players = sortByY(players);
        drawSideSprites(canvas, 1,p);
        drawSideSprites(canvas, 2,p);
        drawSideSprites(canvas, 4,p);
        drawSideSprites(canvas, 3,p);
        for (int i = 0; i < players.size(); i++)
        {
            drawPlayer(canvas, (Player) players.elementAt(i),p);
        }
    }

    /**
     * Paints the entire battle scene, including background, animations, and HUD.
     *
     * @param canvas target canvas
     */
    public final void draw(Canvas canvas, Paint paint)
    {
        // Paint order gives layering: map, background, slot markers, round counter, players,
        // animations, effects, then selection info, timer, wait bar, and finally the alert text
        // hand-off.
        if (this.map != null)
        {
            this.map.draw(canvas);
        }
        if (this.showBackground)
        {
            // The background is stretched from the area origin to the screen's bottom-right
            // corner.
            canvas.drawBitmap(ViewDraw.backgroundBitmap, null, new Rect(originX, originY,ViewDraw.screenWidth,  ViewDraw.screenHeight), null);

        }
        drawActiveMarkers(canvas);
        int turn = MainView.currentBattle != null ? MainView.currentBattle.turn : 0;
        // The round counter appears only after the first turn and always shows a maximum of 30,
        // for example "4/30".
        if (turn > 0)
        {
            String str = turn + "/" + 30;
            canvas.drawBitmap(this.roundBitmap,
                    originX + areaWidth / 2 - 56,
                    originY + areaHeight / 2,
                    null);
            paint.setTextSize(20);

            ViewDraw.drawOutlinedText(canvas, 15661, 16776191, "Round", this.originX + this.areaWidth / 2 - 30, this.originY + this.areaHeight / 2 + 6, paint);
            paint.setTextSize(12);
            ViewDraw.drawOutlinedText(canvas, 15661, 16776191, str, this.originX + this.areaWidth / 2 - 12, this.originY + this.areaHeight / 2 + 24 + 3, paint);
        }
        drawPlayers(canvas,paint);
        for (int i = 0; i < this.animations.size(); i++)
        {
            AnimationControl control = (AnimationControl) this.animations.elementAt(i);
            if (control != null)
            {

                control.draw(canvas, paint);
            }
        }
        //畫出特效
        for (int i = this.effects.size() - 1; i >= 0; i--)
        {
            AnimationControl control = (AnimationControl) this.effects.elementAt(i);
            if (control != null)
            {

                control.draw(canvas, paint);
            }
        }

        if (this.active && this.idle)
        {
            // The selection sprite advances one frame per draw call, so its speed follows the
            // frame rate rather than update ticks.
            int targetindex = this.PlayerIndex;
            int targetX = targetindex >= 0 && targetindex < 20 ? this.positions[targetindex][0] : 0;
            targetindex = this.PlayerIndex;
            int targetY = targetindex >= 0 && (targetindex) < 20 ? this.positions[targetindex][1] : 0;
            GameSprite selGameSprite = this.selectSprite;
            if (!this.usePrimarySprite)
            {
                selGameSprite = this.selectSpriteAlt;
            }
            if (selGameSprite != null)
            {
                selGameSprite.nextFrame();
                selGameSprite.draw(canvas, targetX + 2, targetY - 40 + 4, paint);
                if (!this.fastForward)
                {
                    targetindex = this.PlayerIndex;
                    Player player = targetindex < 0 || (targetindex) >= 20 || World.players == null ? null : World.players[targetindex];
                    if (player != null)
                    {
                        // Name and bar are skipped in fast-forward and for players carrying the
                        // ALL_DEAD flag.
                        if (!player.hasFlag2(BattleAniEngine.ALL_DEAD))
                        {
                            int maxHp = (player).getStat((byte) 2);
                            int y = targetY-3;

                            int tx = targetX - 15;

                            if ((player).currentMana > 0)
                            {
                                int mp = ( (player).currentMana);
                                int statValue = (player).getStat( (byte) 2);
                                int _y = y - 1;
                                int _x = tx;
                                int width = 30;
                                int height = 7;
                                paint.setColor(Color.rgb(242, 224, 229));
                                canvas.drawRect(_x, _y, _x + width, _y + height, paint);
                                paint.setColor(Color.rgb(62, 1, 46));
                                canvas.drawRect(_x + 1, _y + 1, _x + 1 + width - 2, _y + 1 + height - 2, paint);
                                // The bar is a 30x7 frame with a 26 px inner track. Example: 50 of
                                // 200 gives 50*26/200 = 6 px, and any positive value shorter than
                                // one pixel still draws 1 px.
                                int fill = mp * (width - 4) / statValue;
                                if (mp > 0 && fill == 0)
                                {
                                    fill = 1;
                                }
                                paint.setColor(Color.rgb(145, 66, 79));
                                canvas.drawRect(_x + 2, _y + 2, _x + 2 + (width - 4), _y + 2 + height - 4, paint);
                                paint.setColor(Color.rgb(255, 211, 41));
                                canvas.drawRect(_x + 2, _y + 2, _x + 2 + fill, _y + 2 + height - 4, paint);
                            }

                            String playerName = (player).name;
                            paint.setTextSize(10);
                            int infoWidth = ViewDraw.getTextWidth(playerName, paint);
                            y = y + 15;

                            ViewDraw.drawOutlinedText(canvas, 30320, 13757398, playerName, targetX - infoWidth / 2,y, paint);
                           
                        }
                    }
                }
            }
        }

        // The timer shows only when update found no effects running, nothing is animating, and it
        // has not been hidden.
        if (this.timerVisible && this.idle &&timeVisible)
        {
            Battle battle = MainView.currentBattle;
            if (battle != null)
            {
                int timeNow=battle.getRemainingTime(battle.getTurn());
                if(timeNow>0)
                {
                    // Milliseconds are rounded up to whole seconds. Example: 2500 shows 3 and 3000
                    // shows 3.
                    int timeIntVal = timeNow / 1000;
                    if (timeIntVal <= 0)
                    {
                        timeIntVal = 0;
                    }
                    if (timeNow % 1000 != 0)
                    {
                        timeIntVal += 1;
                    }

                    // In the last 40 ms the timer is turned off instead of drawn, and it stays off
                    // until setTimeVisible re-enables it.
                    if (timeIntVal == 1 && timeNow < 40)
                    {
                        System.out.println("false了?");
                        timeVisible=false;
                    }
                    else
                    {
                        canvas.drawBitmap(this.timeBitmap,
                        this.originX + this.areaWidth / 2 - 56,
                        this.originY + this.areaHeight / 2 - 48,
                        null);
                        paint.setTextSize(20);
                        ViewDraw.drawOutlinedText(canvas, 15661, 16776191, "Time", this.originX + this.areaWidth / 2 - 26, this.originY + this.areaHeight / 2 - 48 + 10, paint);
                        paint.setTextSize(12);
                        ViewDraw.drawOutlinedText(canvas, 15661, 16776191, String.valueOf(timeIntVal), this.originX + this.areaWidth / 2 - 8, this.originY + this.areaHeight / 2 - 24 + 3, paint);
                    }
                }
            }
        }
        // The overlay bar slides 3 px per frame and returns to 0 once the offset reaches
        // barMaxWidth-5 (189), so it loops across the base bar.
        if (hitFlashShown)//是否有執行效果
        {
            canvas.drawBitmap(waitBar1,this.originX + this.areaWidth / 2 - 113, ViewDraw.topOffset + 80, paint);
            canvas.drawBitmap(waitBar2, this.originX + this.areaWidth / 2 - 113 + barOffset, ViewDraw.topOffset + 83, paint);

            if (barOffset >= barMaxWidth - 5)
            {
                barOffset = 0;
            }
            barOffset += 3;
        }
        if (pendingText != null)
        {
            // 檢測是否間隔超過2秒
            boolean _a = System.currentTimeMillis() - lastMessageTime >= 2000 && !fastForward;
            // Two seconds after showMessage, and only when not fast-forwarding, the alert is sent
            // with empty text and pendingText is dropped. Code 11 is used in rank-two mode and 10
            // otherwise.
            if (_a)
            {
                pendingText = null;
                if(World.hasRankTwo())
                {
                    message = MainView.alertHandler.obtainMessage(11, "");
                }
                else
                {
                    message = MainView.alertHandler.obtainMessage(10, "");
                }
                MainView.alertHandler.sendMessage(message);
            }
            else
            {
                // 檢測是否間隔超過0.5秒
                int temp = !fastForward ? 500 : 0;
                if ((System.currentTimeMillis() - lastSendTime > temp) && pendingText != null)
                {
                    if (!lastText.equals(pendingText))
                    {
                        if(World.hasRankTwo())
                        {
                            message = MainView.alertHandler.obtainMessage(11, pendingText);
                        }
                        else
                        {
                            message = MainView.alertHandler.obtainMessage(10, pendingText);
                            // arg1 is set only on the code-10 message.
                            message.arg1 = textFlag ? 1 : 0;
                        }
                        MainView.alertHandler.sendMessage(message);
                    }
                    lastSendTime = System.currentTimeMillis();
                }
            }
        }

    }

    /**
     * Queues "part1: part2" for draw and restarts the 2-second display window. last becomes arg1
     * of the alert message.
     */
    public final void showMessage(String part1, String part2, boolean last)
    {
        String str1 = part1 + ": " + part2;
        pendingText = str1;
        this.lastMessageTime = System.currentTimeMillis();
        this.textFlag = last;
    }

    /**
     * Replaces the queue rather than appending to it, so any turns not yet played are dropped.
     * null is ignored.
     */
    public final void addActions(Vector queue)
    {
        if (queue != null)
        {
            this.turnQueue = queue;
        }
    }

    public final void setTimeVisible(boolean visible)
    {
        this.timeVisible = visible;
    }

    public final void setTargets(byte[] indexes)
    {
        // Slots that get a marker bitmap while selecting; the array is kept by reference.
        this.activeIndexes = indexes;
    }

    /**
     * @return true if a mount was found next to the own player's slot
     */
    public final boolean isMoving()
    {
        return this.hasNeighbor;
    }

    /**
     * Releases bitmap resources and clears sprite references.
     */
    public final void release()
    {
        // Recycles all five HUD bitmaps, so draw and drawOverlay must not run on this engine
        // afterwards. It also strips sprites and effect lists from every player in the slot table.
        roundBitmap.recycle();
        timeBitmap.recycle();
        stateBitmap.recycle();
        waitBar1.recycle();
        waitBar2.recycle();
        roundBitmap = null;
        timeBitmap = null;
        if (World.players != null)
        {
            for (int i = 0; i < 20; i++)
            {
                Player player = i < 0 || (i) >= 20 || World.players == null ? null : World.players[i];
                if (player == null)
                {
                    continue;
                }
                (player).mainSprite = null;
                (player).subSprite = null;
                (player).effectList = null;
            }
            System.gc();
        }
    }

    /**
     * Updates the currently focused slot index.
     */
    public final void setSelectedIndex(int index)
    {
        // Not range-checked here; readers treat an index outside 0..19 as "no player".
        this.PlayerIndex = index;
    }

    /**
     * Draws the status panel about 110 px above the selected slot while idle. It is shifted left
     * when it would cross the screen's right edge, leaving 5 px of margin.
     */
    public final void drawOverlay(Canvas canvas, Paint p)
    {
        if (this.idle)
        {
            int targetindex = this.PlayerIndex;
            Player player = targetindex < 0 || (targetindex) >= 20 || World.players == null ? null : World.players[targetindex];
            if (player != null)
            {
                short targetX = PlayerIndex >= 0 && PlayerIndex < 20 ? this.positions[this.PlayerIndex][0] : 0;
                short targetY = PlayerIndex >= 0 && PlayerIndex < 20 ? this.positions[this.PlayerIndex][1] : 0;
                int drawLeft = targetX - stateBitmap.getWidth() / 3;
                int drawTop = (int) targetY - 110;
                if (drawLeft + stateBitmap.getWidth() > ViewDraw.screenWidth)
                {
                    drawLeft = ViewDraw.screenWidth - stateBitmap.getWidth() - 5;
                }
                canvas.drawBitmap(stateBitmap, drawLeft, drawTop, null);
                ViewDraw.drawUnitMarkers(canvas, (byte) this.PlayerIndex, drawLeft + 9, drawTop + 2);
                int barX = drawLeft + 24;
                int barY = drawTop + 19;
                // The upper bar pairs stat 0 with stat 2, the value used as max HP elsewhere. The
                // lower bar, 20 px further down, pairs stat 1 with stat 3.
                drawBar(canvas,
                        player.getStat((byte) 0),
                        (player).getStat((byte) 2),
                        barX, barY,
                        15446815, p);
                drawBar(canvas,
                        player.getStat((byte) 1),
                        (player).getStat( (byte) 3),
                        barX, barY + 20,
                        5225961, p);
            }
        }
    }

    public final void setSelecting(boolean flag)
    {
        // Turns the selection marker, slot markers and selected-player info in draw on or off.
        this.active = flag;
    }

    /**
     * Enables or disables the hit indicator overlay during animations.
     */
    public final void setHighlight(boolean flag)
    {
        this.highlightEnabled = flag;
    }

    /**
     * @return true if all animations and sprites are idle
     */
    public final boolean isIdle()
    {
        // Reflects the last update; update also sets it to false right after starting a turn.
        return this.idle;
    }

    /**
     * Advances all animation timers. Processes queued turn controls and updates
     * every player sprite.
     */
    public final void update()
    {
        // Because && binds tighter than ||, this reset runs either when skipping is on, effects
        // exist and no battle is active, or whenever forceReset is set. It snaps every sprite back
        // to its slot, re-syncs currentMana from currentHp, fixes visibility from death state, and
        // empties animations, queued turns and effects.
        if (Common.skipAnimation && this.effects.size() > 0 && !World.battleActive || Common.forceReset)
        {
            // 重設所有人物的狀態並清除動畫
            for (int l = 0; l < 20; l++)
            {
                Player player = l < 0 || l >= 20 || World.players == null ? null : World.players[l];
                if (player != null)
                {
                    player.currentMana = player.currentHp;
                    if (player.mainSprite != null)
                    {
                        player.mainSprite.setFrozen(false);
                        player.mainSprite.playAction(4, ALL_NORMALSKILL);
                        player.mainSprite.setPosition((
                                (player).position >= 0 && (player).position < 20 ? this.positions[(player).position][0] : 0),
                                (player).position >= 0 && (player).position < 20 ? this.positions[(player).position][1] : 0);
                        if ((player).hasFlag2(BattleAniEngine.ALL_DEAD) || (player).currentHp <= 0)
                        {
                            player.mainSprite.setVisible(false);
                        }
                        if ((player).currentHp > 0 && !player.mainSprite.isVisible() && !(player).hasFlag2(BattleAniEngine.ALL_DEAD))
                        {
                            player.mainSprite.setVisible(true);
                        }
                    }
                    if (player != null && player.effectList != null)
                    {
                        player.effectList.removeAllElements();
                    }
                }
            }

            this.animations.removeAllElements();
            this.turnQueue.removeAllElements();
            this.effects.removeAllElements();
            System.gc();
            idle = true;
        }
        // idle starts true each tick, and any running effect sprite, effect control or animation
        // below clears it.
        idle = true;
        this.timerVisible = true;
        for (int i = 0; i < 20; i++)
        {
            Player player = World.players[i];
            if (player == null || player.mainSprite == null)
            {
                continue;
            }
            player.mainSprite.nextFrame();
            // Each extra speed step advances the sprite once more unless AnimationControl holds
            // it. Example: mode 2 allows up to three frames per update.
            for (int j = 0; j < MainView.mode; j++)
            {
                if (!AnimationControl.isSpriteHeld(player.mainSprite))
                {
                    player.mainSprite.nextFrame();
                }
            }
            // Effect sprites are walked backwards so that removing a finished one does not skip
            // the next.
            for (int k = player.effectList.size() - 1; k >= 0; k--)
            {
                idle = false;
                GameSprite sprite = null;
                if (player.effectList.size() > 0)
                {
                    sprite = (GameSprite) player.effectList.elementAt(k);
                }
                if (sprite != null)
                {
                    sprite.nextFrame();
                    for (int j = 0; j < MainView.mode; j++)
                    {
                        if (!AnimationControl.isSpriteHeld(sprite))
                        {
                            sprite.nextFrame();
                        }
                    }
                    if (!sprite.isPlaying())
                    {
                        player.effectList.removeElement(sprite);
                    }
                }
            }
        }
        for (int i = this.effects.size() - 1; i >= 0; i--)
        {
            AnimationControl control = null;
            if (this.effects.size() > 0)
            {
                control = (AnimationControl) this.effects.elementAt(i);
            }
            if (control != null)
            {
                idle = false;
                this.timerVisible = false;
                control.update();
                // Effect controls get the same speed multiplier as sprites, but each extra update
                // is skipped once the control reports finished.
                int j = 0;
                while (j < MainView.mode)
                {
                    if (!control.isFinished())
                    {
                        control.update();
                    }
                    j++;
                }
                if (control.isFinished())
                {
                    this.effects.removeElement(control);
                }
            }
        }
        // Animations advance exactly once per update, regardless of mode.
        for (int j = this.animations.size() - 1; j >= 0; j--)
        {
            AnimationControl ctrl = null;
            if (animations.size() > 0)
            {
                ctrl = (AnimationControl) this.animations.elementAt(j);
            }
            if (ctrl != null)
            {
                idle = false;
                ctrl.update();
                if (ctrl.isFinished())
                {
                    this.animations.removeElement(ctrl);
                }
            }
        }
        // A new turn starts only when the queue has one and nothing at all was running this tick,
        // so turns never overlap.
        if (this.turnQueue == null || this.turnQueue.size() == 0 || !idle)
        {
            return;
        }
        // Snapshots currentMana per slot as the starting HP for this turn's bar animations.
        previousHp = new int[World.players.length];
        for (int j = 0; j < previousHp.length; j++)
        {
            Player player = j < 0 || (j) >= 20 || World.players == null ? null : World.players[j];
            if (player != null)
            {
                previousHp[j] = (player).currentMana;
            }
        }
        // The turn is dequeued before the battleActive checks, so returning at the next check
        // discards it without playing it.
        Vector turnControls = (Vector) this.turnQueue.elementAt(0);
        this.turnQueue.removeElementAt(0);
        int count = turnControls.size();
        byte hitCounts[] = new byte[20];
        if (World.battleActive)
        {
            if (World.frameCount >= World.turnActionCounts.length)
            {
                return;
            }
            // In active-battle mode, once the number of turns played matches the expected count
            // for the current frame, the counters move on and the battle's turn number increases.
            if (World.pendingCount == World.turnActionCounts[World.frameCount])
            {
                World.pendingCount = 0;
                World.frameCount++;
                MainView.currentBattle.turn++;
            }
        }
        int frameOffset = 0;
        Vector group = null;
        Control control = null;
        int c = 0;
        int i1 = 0;
        // type 70 開始一組動作，其後的 type 71 為該組的效果
        while (i1 < count)
        {
            Control ctrl = (Control) turnControls.elementAt(i1);
            if (ctrl != null)
            {
                if (ctrl.type == 70)
                {
                    c = ctrl.extra;
                    control = ctrl;
                    group = new Vector();
                    // A list made of a single type-70 control is played at once with no followers.
                    // In a longer list, a type-70 whose extra is 0 never reaches playControl.
                    if (count == 1)
                    {
                        playControl(control, new Vector(), frameOffset);
                    }
                }
                else if (ctrl.type == 71)
                {
                    // A type-71 with no open count is applied on its own with no parent, using
                    // this turn's shared hitCounts.
                    if (c <= 0)
                    {
                        applyControlEffect(null, ctrl, hitCounts);
                        ctrl = control;
                    }
                    else
                    {
                        c--;
                        group.addElement(ctrl);
                        if (c == 0)
                        {
                            // When the expected effects have arrived, the action plays and the
                            // next one starts 11 frames later, giving offsets 0, 11, 22 and so on.
                            playControl(control, group, frameOffset);
                            frameOffset += 11;
                            ctrl = control;
                        }
                        else
                        {
                            ctrl = control;
                        }
                    }
                }
                else
                {
                    ctrl = control;
                }
            }
            else
            {
                 ctrl = control;
            }
            i1++;
            control = ctrl;
        }
        if (World.battleActive)
        {
            // Counts one more processed turn toward the current frame's expected total.
            int k = World.pendingCount;
            World.pendingCount = k + 1;
        }
        // Marks the engine busy until the next update recomputes idle from the animations just
        // created.
        idle = false;
    }

  
    public final void setWaiting(boolean flag)
    {
        // Fast-forward hides the selected player's name and bar, stops the 2-second alert clear,
        // and removes the 500 ms resend throttle.
        this.fastForward = flag;
    }

    /**
     * Queues the status text of the currently selected player for the alert.
     */
    public final void showSelectedName()
    {
        // Builds a header from the selected player's name plus the status label, with the status
        // list as body. It is queued only while idle, and World.alertFlag is used as arg1.
        if (idle)
        {
            int targetIndex = PlayerIndex;
            Player player = targetIndex < 0 || (targetIndex) >= 20 || World.players == null ? null : World.players[targetIndex];
            if (player != null)
            {
                String name = player.name;
                showMessage(name + " " + Common.getString(R.string.STATUS),
                        buildSkillText((byte) PlayerIndex),  World.alertFlag);
            }
        }
    }


    /**
     * Toggles between primary and alternate selection sprites.
     */
    public final void setTargetMode(boolean flag)
    {
        // true selects the primary selection sprite and false the alternate one.
        this.usePrimarySprite = flag;
    }

    /**
     * Registers touch targets for each player so the UI can forward input to the engine.
     */
    public final void refreshPositions()
    {
        // Registers one touch region per slot, keyed by an Integer of the slot index. Each region
        // is anchored 15 px left of and 44 px above the slot point, around where the sprite
        // stands.
        if (this.positions != null)
        {
            for (int i = 0; i < 20; i++)
            {
                short x = this.positions[i][0];
                short y = this.positions[i][1];
                MainView.registerPointer(new Integer(i), x - 12 - 3, y - 24 - 4 - 16, i);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////
    /** Text compared with the pending alert text before sending. */
    public static String lastText = "";
    /** Zero-based index of the selected player.該選中的player的index */
    private int PlayerIndex;
    //頭上顯示標記的位置
    private byte[] activeIndexes;
    //上左邊的點
    int originX, originY;
    //寬高
    int areaWidth, areaHeight;
    /** True while no effect animation is running; enables the timer display. */
    boolean timerVisible;
    /** Alert 裡面有用 */
    long lastMessageTime;
    /** Horizontal offset of the moving wait bar. */
    int barOffset = 0;
    /** Width of the wait bar. */
    int barMaxWidth = 194;
    /**
     * Set by drawPlayer when a hit marker is drawn; while true, draw paints the sliding wait bar.
     */
    public boolean hitFlashShown = false;
    /**
     * Written by setWaiting; see the effects listed there.
     */
    public boolean fastForward = false;
    private GameSprite selectSprite;
    private GameSprite selectSpriteAlt;

    /**
     * A copy of the master sprite set to action 4; among the drawing calls shown it is only
     * created.
     */
    private GameSprite targetSprite;
    /**
     * Optional map drawn first in draw; null when the engine was built without one.
     */
    private Map map;
    /** Master sprite factory used to produce derivatives. 战斗演出总精灵*/
    public GameSprite battleSprite;
    /**
     * Selection mode flag, written by setSelecting and read by draw and drawActiveMarkers.
     */
    public boolean active;
    /**
     * Set true in the constructor, which makes draw stretch the shared background bitmap over the
     * area.
     */
    private boolean showBackground;
    /**
     * Anchor point for each of the 20 slots, filled once by layoutPlayers and used for sprites,
     * markers, overlays and touch regions.
     */
    private short[][] positions = new short[20][2];// 每个点的坐标

    /**
     * Computed once at class initialisation from the screen width at that moment. Example: width
     * 320 gives 80, and width 480 gives 120.
     */
    public final static int panelHeight = ViewDraw.screenWidth * 80 / 320; //留下來的高度
    /**
     * Example: width 320 gives 40. The constructor subtracts this and panelHeight from the usable
     * height and starts the layout this far down.
     */
    public final static int timeBarGap = ViewDraw.screenWidth * 40 / 320; //與上方的間距
}

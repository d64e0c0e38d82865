/*
 * Static drawing helpers for an Android game: they keep the screen size, the shared bitmaps and
 * scratch objects, and draw the map view, units, battle banners and bars, bitmap-font numbers,
 * outlined text, backgrounds and fog masks onto a Canvas. loadImages, loadBattleIcons and
 * loadFaceIds fill the static image and resource-id fields, and the draw methods then read those
 * fields; several of them dereference the images without a null check. drawMap is the per-frame
 * path: it focuses the map on focusUnit, updates every actor, sorts the visible ones into
 * unitBuckets by tile row, then draws tiles, the battle HUD, the overlay, the destination marker
 * and coordinates. Blits go through drawRegion, which reuses the shared srcRect and dstRect.
 * textBounds and rotateMatrix are shared the same way, so these methods are not reentrant.
 */
package caltetec.android.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.MainActivity;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import caltetec.android.building.MapRenderer;
import caltetec.android.sprite.SpriteAnim;

/**
 * Every member is static, so all callers share one set of screen metrics, images and animation
 * counters for the whole process.
 */
public final class Screen {

    /**
     * Defaults to 320x480 until setScreenSize runs; drawing code uses these for full-screen fills,
     * fog mask size and layout offsets.
     */
    public static short screenWidth = 320;  //屏幕宽度
    public static short screenHeight = 480; //屏幕高度
    /**
     * setScreenSize caps these at 320x480, and only the tile counts below derive from them, so a
     * larger screen does not raise the tile counts.
     */
    private static short clampedWidth = 320;
    private static short clampedHeight = 480;
    /**
     * Half sizes must be recomputed whenever the size changes; setScreenSize does this, and direct
     * writes to screenWidth/screenHeight would leave them stale.
     */
    public static short halfWidth = (short) (screenWidth >> 1);
    public static short halfHeight = (short) (screenHeight >> 1);
    /**
     * Initial value is 320/24 + 1 = 14 columns and 480/24 + 1 = 21 rows, which equals what
     * setScreenSize computes for the default size.
     */
    private static byte tileColumns = (byte) (clampedWidth / 24 + 1);
    private static byte tileRows = (byte) (clampedHeight / 24 + 1);
    /**
     * Halves of the tile counts: 7 and 10 at the default size.
     */
    private static byte halfTileColumns = (byte) (tileColumns >> 1);
    private static byte halfTileRows = (byte) (tileRows >> 1);
    /**
     * Counts calls to tickFrame from 0 to 5 and wraps; drawUnit also reads its parity to slow the
     * level-up countdown.
     */
    private static byte frameTick;

    // 进度条画笔
    private static Paint barPaint;

    /**
     * Created lazily at the screen size in effect on first use by makeFogRect, makeFogPath or
     * clipFog, and then cleared and redrawn in place on each call.
     */
    public static Bitmap fogMask;
    public static Bitmap[] buttonImages;
    /**
     * drawSmallIcon treats this as a row of 9x9 cells.
     */
    public static Bitmap iconSheet = null;        // 9x9 小图标
    /**
     * loadImages fills four slots, and drawUnit picks them by markerType: slot 0 for the player's
     * own flag, 1 for marker types 1, 2 and 5, 2 for rank-4 members of the map owner's guild, 3
     * for marker type 3.
     */
    private static Bitmap[] markerImages = null;  // m0, battle, king, gosub
    private static Bitmap[] spareImages = null;
    /**
     * Flips between 0 and 1 every six tickFrame calls and is subtracted from icon y positions,
     * giving a one-pixel bob.
     */
    public static int bobOffset = 0;

    // Unit depth sorting
    public static Vector[] unitBuckets = null;
    /**
     * drawMap centres the map on this actor, and distance checks in drawMap and drawUnit read its
     * tileX/tileY, so it must be set before those paths run.
     */
    public static Actor focusUnit = null;

    // Level-up animation
    private static int levelUpTimer = 0;

    private static boolean idleFlag = false;
    /**
     * Reset at the start of every drawTransformedRegion call before the flip and rotation are
     * composed into it.
     */
    private static Matrix rotateMatrix = new Matrix();
    /**
     * Scratch source and destination rectangles overwritten by every drawRegion call, so no Rect
     * is allocated per blit.
     */
    private static Rect srcRect = new Rect();
    private static Rect dstRect = new Rect();
    public static final int[] zoomLevels = {8, 12, 15, 20};
    /**
     * One-shot flag so the level-up sound plays once per startLevelUp, cleared in drawUnit once
     * the sound has been requested.
     */
    private static boolean levelUpPending = false;
    public static BitmapHolder overlayImage = null;

    // 计算文字尺寸用
    private static Rect textBounds = new Rect();
    private static SpriteAnim figureCache = null;
    /**
     * Three horizontal glyph strips indexed by drawNumber's style argument; each strip is split
     * into glyphWidths[style] equal-width cells.
     */
    public static Bitmap[] numberImages = null;  // num02.png, num1.png, num2.png
    private static String viewTag = "View";
    /**
     * Both arrays are indexed by number style; drawMap uses entry 1 of each to size the battle
     * timer box.
     */
    private static byte[] numberSpacings = {5, 11, 11};
    private static byte[] numberBoxHeights = {7, 14, 14};

    // ---- 引用R文件 ----
    public static Bitmap weaponIcon1 = null;

    public static Bitmap weaponIcon2 = null;

    public static Bitmap noticeIcon1 = null;

    public static Bitmap noticeIcon2 = null;

    public static Bitmap missionIcon1 = null;

    public static Bitmap missionIcon2 = null;

    public static Bitmap helloIcon1 = null;

    public static Bitmap helloIcon2 = null;

    /**
     * These three are decoded by loadBattleIcons together with the public battle icons above.
     */
    private static Bitmap mailStatus0 = null;

    private static Bitmap mailStatus1 = null;

    private static Bitmap arrowTips = null;

    /**
     * A row of 19x21 cells; drawUnit picks cell level-1 for monster levels 1 to 4.
     */
    private static Bitmap statusBadge = null; // 状态标记图标

    /**
     * Three slots indexed by the value Monster.computeStats() returns in drawUnit.
     */
    private static Bitmap[] missionMarkers = null; // 任务标记
    public static Bitmap boardImage = null;

    public static Bitmap bgImage = null;
    /**
     * A grid of 10x10 cells, seven per row, read by drawStar.
     */
    private static Bitmap starSheet = null;
    public static Bitmap okIcon = null;
    // 世界地图图标
    public static Bitmap[] worldImages = null;


    // 游戏背景类型
    private static Bitmap barBackground = null; // 最上层背景
    /**
     * drawBackground places the bar at y 0, the top strip at y 48, tiles the middle image from y
     * 59 and puts the bottom image at screenHeight minus 195.
     */
    private static Bitmap topBackground = null; // 上层背景
    private static Bitmap bottomBackground = null; // 下层背景
    private static Bitmap middleBackground = null; // 中层背景
    /**
     * drawMap draws this centred on the tile of the last command while GameView.markerVisible is
     * true.
     */
    public static Bitmap focusMarker = null;
    // 终点标记动画计数
    private static int pulseTicks = -1;
    /**
     * The anchor is stored together with the camera offset at the time of setCursor, so
     * drawEndpoint can add the camera movement since then and keep the marker fixed to the map.
     */
    private static float scrollAnchorX = -1;
    private static float scrollAnchorY = -1;
    private static float cameraBaseX = -1;
    private static float cameraBaseY = -1;
    /**
     * Written by setCursor and set back to -1 by drawEndpoint when the pulse count reaches zero.
     */
    public static int cursorState = -1;
    /**
     * One row per number style, 17 entries for the characters '*' through ':' (index = char - 42);
     * each entry is a cell index in that style's strip, and -1 means the character draws nothing.
     */
    private static final byte[][] glyphMap = {
            {-1, -1, -1, -1, -1, 10, 9, 8, 7, 6,
                    5, 4, 3, 2, 1, 0, -1},
            {-1, -1, -1, -1, -1, -1, 0, 1, 2, 3,
                    4, 5, 6, 7, 8, 9, -1},
            {-1, -1, -1, -1, -1, -1, 0, 1, 2, 3,
                    4, 5, 6, 7, 8, 9, -1}};
    /**
     * Cell count per strip; drawNumber divides the strip bitmap width by this to get one glyph's
     * width, so a 110-pixel strip with 11 cells gives 10-pixel glyphs.
     */
    public static final int[] glyphWidths = {11, 10, 10};
    /**
     * Endpoint image 5 is the static marker; 6 and 7 alternate as frames of the pulse in
     * drawEndpoint.
     */
    private static Bitmap endpoint5Image;
    private static Bitmap endpoint6Image;
    private static Bitmap endpoint7Image;
    /**
     * Filled by loadFaceIds with resource ids in row-major order.
     */
    public static int[][] faceImageIds = new int[6][6];
    /**
     * Filled by loadImages: 50 items with four resource ids each.
     */
    private static int[][] itemIconIds = new int[50][4];

    // 将方向值转换为图像变换类型
    public static int getTransform(byte direction) {
        // Maps a direction 0..7 to a transform code for drawTransformedRegion: 1 gives 2 (mirror),
        // 2 gives 1 (vertical flip), 3 gives 5 (rotate 90), 4 gives 3 (rotate 180), 5 gives 6
        // (rotate 270), 6 gives 4 (mirror and rotate 270), 7 stays 7 (mirror and rotate 90).
        // Anything else gives 0, drawn unchanged.
        byte transform = 0;
        switch (direction) {
        case 0:
        default:
            break;

        case 1:
            transform = 2;
            break;

        case 2:
            transform = 1;
            break;

        case 3:
            transform = 5;
            break;

        case 4:
            transform = 3;
            break;

        case 5:
            transform = 6;
            break;

        case 6:
            transform = 4;
            break;

        case 7:
            transform = 7;
            break;
        }
        return transform;
    }

    /**
     * 0xAABBCC 替换为 android.graphics.Color.rgb(0xAA,0xBB,0xCC)
     */
    public static int toColor(int color) {
        // Each byte is masked and shifted down, the top byte of the input is ignored, and
        // Color.rgb makes the result fully opaque; 0x123456 becomes rgb(0x12, 0x34, 0x56).
        return Color.rgb((0xff0000 & color) >> 16, (0xff00 & color) >> 8, color & 0xff);
    }

    // 算出字符串的像素长度
    public static int getTextWidth(String s, Paint paint) {
        // Returns 0 for null or empty strings without touching the Paint; otherwise the width of
        // the tight ink bounds from getTextBounds, which can be narrower than the advance width.
        int width = 0;
        if (s != null) {
            if (!"".equals(s)) {

                // 算出像素长度并取得其长度
                paint.getTextBounds(s, 0, s.length(), textBounds);
                width = textBounds.width();
            }
        }
        return width;
    }

    /**
     * 将imagebase用imageover覆盖
     *
     * @param imagebase 底层图片
     * @param imageover 上层图片
     */
    public static Bitmap overlayBitmap(Bitmap imagebase, Bitmap imageover) {
        // A null base gives null; the overlay must be non-null because its size is read. The
        // result has the base's size, and the overlay is drawn at the origin and clipped to that
        // area.
        if (imagebase == null) {
            return null;
        }
        int width = imagebase.getWidth();
        int height = imagebase.getHeight();
        int overWidth = imageover.getWidth();
        int overHeight = imageover.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float baseX = 0F;
        float baseY = 0F;
        canvas.drawBitmap(imagebase, baseX, baseY, null);
        float overX = 0F;
        float overY = 0F;
        canvas.drawBitmap(imageover, overX, overY, null);
        canvas.save(31);
        canvas.restore();
        return bitmap;
    }

    // 将人物动画转换成图片
    public static Bitmap spriteToBitmap(SpriteAnim sprite) {
        // The sprite is drawn into a fixed 100x100 bitmap with its anchor at (50, 90), centred
        // horizontally and 10 pixels above the bottom; anything outside that square is cut off.
        if (sprite == null) {
            return null;
        }
        short width = 100;
        short height = 100;
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (sprite != null) {
            sprite.draw(canvas, 50, 90, paint);
            canvas.save(31);
            canvas.restore();
        } else {
            return null;
        }
        return bitmap;
    }

    /**
     * 从assets加载图片
     */
    public static BitmapHolder loadAssetImage(String path) {
        // The whole asset is read in one call, sized by available(); an empty result or any
        // exception (missing asset, decode failure) yields null because the catch swallows it.
        BitmapHolder bitmapholder = null;
        try {
            InputStream stream = MainActivity.context.getAssets().open(path);
            int size = stream.available();
            byte data[] = new byte[size];
            stream.read(data);
            stream.close();
            if (data.length == 0) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
                    data.length);
            bitmapholder = new BitmapHolder(bitmap);
        } catch (Exception e) {
        }
        return bitmapholder;
    }

    /**
     * 加载图片
     */
    public static BitmapHolder decodeImage(byte data[]) {
        // Null input returns null at once; an exception while decoding or wrapping is printed and
        // also yields null.
        if (data == null) {
            return null;
        }
        BitmapHolder bitmapholder = null;
        try {

            Bitmap bitmap = BitmapFactory
                    .decodeByteArray(data, 0, data.length);
            bitmapholder = new BitmapHolder(bitmap);
        } catch (Exception e) {
            System.out.println("123");
        }
        return bitmapholder;
    }

    /**
     * 加载图片
     */
    public static BitmapHolder decodePalettedImage(byte data[], byte palette[]) {
        // Always passes a non-zero replace flag, so the palette swap is tried.
        return decodeImageWithPalette(data, palette, 1);
    }

    // 替换PNG数据中PLTE块的内容后加载图片
    public static BitmapHolder decodeImageWithPalette(byte data[], byte palette[], int replace) {
        // Null data returns null before any copying.
        if (data == null) {
            return null;
        }
        byte buffer[] = null;
        try {
            // A copy is patched so the caller's byte array stays unchanged; with replace 0 the
            // input is decoded as is.
            if (replace != 0) {
                buffer = new byte[data.length];
                System.arraycopy(data, 0, buffer, 0, data.length);
                int plteOffset = -1;
                // PNG data starts with an 8-byte signature, then chunks laid out as 4-byte length,
                // 4-byte type, data and 4-byte CRC, so the scan begins at 8 and steps by 12 plus
                // the data length until the palette chunk type is found.
                for (int offset = 8; offset < buffer.length - 8; ) {
                    int chunkLength = GameUtils.readInt32(buffer, offset);
                    if (buffer[offset + 4] == 80 && buffer[offset + 5] == 76
                            && buffer[offset + 6] == 84 && buffer[offset + 7] == 69) {
                        plteOffset = offset;
                        break;
                    }
                    offset += 12 + chunkLength;
                }

                // If no palette chunk was found or the palette is null, the copy is decoded
                // unchanged.
                if (plteOffset >= 0 && palette != null) {
                    try {
                        int lengthOffset = plteOffset;
                        // The count is the chunk's data length plus 4, capped at the palette
                        // length, so up to four bytes past the data (the CRC field) are also taken
                        // from the palette. A 48-byte chunk gives 52; a 30-byte palette replaces
                        // only the first 30 bytes.
                        int count = GameUtils.readInt32(buffer, lengthOffset) + 4;
                        // Data begins after the 4-byte length and 4-byte type fields.
                        int dataStart = plteOffset + 8;
                        if (count > palette.length) {
                            count = palette.length;
                        }
                        for (int index = 0; index < count; index++) {
                            buffer[dataStart + index] = palette[index];
                        }

                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            } else {
                buffer = data;
            }
            // Decoding goes through decodeImage, so a failed decode still returns null rather than
            // throwing.
            return decodeImage(buffer);
        } catch (Exception e) {
            return null;
        }
    }

    // 帧计数，每6帧切换浮动偏移
    public static void tickFrame() {
        // With six calls per half-cycle, bobOffset returns to its start value every 12 calls.
        frameTick++;
        if (frameTick == 6) {
            bobOffset = 1 - bobOffset;
            frameTick = 0;
        }
    }

    // 设置终点标记状态及位置
    public static void setCursor(int state, float x, float y) {
        // Saving MapRenderer's current offset lets drawEndpoint later add the camera movement to
        // the anchor; state 1 also starts a six-tick pulse.
        cursorState = state;
        if (state == 1) {
            pulseTicks = 6;
        }
        scrollAnchorX = x;
        scrollAnchorY = y;
        cameraBaseX = MapRenderer.offsetX;
        cameraBaseY = MapRenderer.offsetY;
    }

    /**
     * On a 480x800 screen the clamped size is 320x480, giving 320/24 = 13 columns bumped to 14 and
     * 480/24 = 20 rows bumped to 21, with halves 7 and 10.
     */
    public static final void setScreenSize(int width, int height) {
        screenWidth = (short) width;
        screenHeight = (short) height;
        halfWidth = (short) (screenWidth >> 1);
        halfHeight = (short) (screenHeight >> 1);
        clampedWidth = screenWidth > 320 ? 320 : screenWidth;
        clampedHeight = screenHeight > 480 ? 480 : screenHeight;
        tileColumns = (byte) (clampedWidth / 24);
        if (tileColumns % 24 != 0) {
            tileColumns++;
        }
        tileRows = (byte) (clampedHeight / 24);
        if (tileRows % 24 != 0) {
            tileRows++;
        }
        halfTileColumns = (byte) (tileColumns >> 1);
        halfTileRows = (byte) (tileRows >> 1);

    }

    /**
     * 製作战争迷雾
     *
     * @param left 矩形框左
     * @param top 矩形框上
     * @param right 矩形框右
     * @param bottom 矩形框下
     */
    public static void makeFogRect(int left, int top, int right, int bottom) {
        // The mask is cleared to transparent first, so each call replaces the previous fog rather
        // than stacking on it.
        if (fogMask == null) {
            fogMask = Bitmap.createBitmap(screenWidth, screenHeight,
                    android.graphics.Bitmap.Config.ARGB_8888);
        }
        // 清除之前内容
        fogMask.eraseColor(0);
        // A fresh Canvas each call means the clip set by clipFog lasts only until the end of this
        // method.
        Canvas canvas = new Canvas(fogMask);
        // 区域范围
        if (left >= 0 && top >= 0 && right > 0 && bottom > 0) {
            Path path = new Path();
            // The 10-pixel corner radius rounds the hole; clipFog clips it out with DIFFERENCE and
            // fills everything around it.
            path.addRoundRect(new RectF(left, top, right, bottom), 10F, 10F,
                    Path.Direction.CW);
            clipFog(canvas, path);
        }

        // 设置迷雾底的颜色
        canvas.drawColor(-16777216);

    }

    public static void addBackground(Context context, AbsoluteLayout layout) {
        // Same as addBackgroundLayers with the top bar included.
        addBackgroundLayers(context, layout, true);
    }

    public static void addBackgroundLayers(Context context, AbsoluteLayout layout,
                         boolean withBar) {
        // Layout matches drawBackground: the 48-pixel bar at y 0, an 11-pixel strip at 48, the
        // middle from 59 with height screenHeight minus 254, and the 195-pixel bottom. On a
        // 480-pixel screen the middle spans 59 to 285 and the bottom 285 to 480.
        if (withBar) {
            layout.setBackgroundColor(Color.rgb(52, 35, 80));
            ImageView barView = new ImageView(context);
            barView.setBackgroundResource(com.lantenor.empireCn.R.drawable.bg_bar);
            layout.addView(barView,
                    new android.widget.AbsoluteLayout.LayoutParams(screenWidth,
                            48, 0, 0));
        }
        ImageView topView = new ImageView(context);
        topView.setBackgroundResource(com.lantenor.empireCn.R.drawable.bg_top);
        layout.addView(topView,
                new android.widget.AbsoluteLayout.LayoutParams(screenWidth, 11,
                        0, 48));
        ImageView bottomView = new ImageView(context);
        bottomView
                .setBackgroundResource(com.lantenor.empireCn.R.drawable.bg_bottom);
        layout.addView(bottomView,
                new android.widget.AbsoluteLayout.LayoutParams(screenWidth, 195,
                        0, screenHeight - 195));
        ImageView middleView = new ImageView(context);
        middleView
                .setBackgroundResource(com.lantenor.empireCn.R.drawable.bg_middle);
        layout.addView(middleView,
                new android.widget.AbsoluteLayout.LayoutParams(screenWidth,
                        screenHeight - 254, 0, 59));
    }

    /**
     * 绘制战报
     */
    public static void drawBattleResult(Canvas canvas, byte result,
                         byte side, boolean siege) {
        // A plain battle is won when result equals side; in a siege only result 2 counts as a win
        // and the title switches to UiText.warTitle.
        Paint paint = new Paint();
        boolean won = result == side ? true : false;

        String s = GameUtils
                .getText(com.lantenor.empireCn.R.string.BATTLE);
        if (siege) {
            won = (result == 2 ? true : false);
            s = UiText.warTitle;
        }

        String s1;

        // 获胜
        if (won) {
            s1 = s + GameUtils.getText(com.lantenor.empireCn.R.string.WIN);
            // GameView.resultSoundPending makes the win or loss sound play once, even though this
            // banner is redrawn every frame.
            if (GameView.resultSoundPending) {
                GameView.resultSoundPending = false;
                GameUtils.playSound(6);
            }

        } else if (result == 4) {
            // 回合结束
            s1 = GameUtils
                    .getText(com.lantenor.empireCn.R.string.BATTLE_OVER_ROUND);
        } else {
            if (GameView.resultSoundPending) {
                GameView.resultSoundPending = false;
                GameUtils.playSound(7);
            }
            //战败
            s1 = s
                    + GameUtils
                    .getText(com.lantenor.empireCn.R.string.BATTLE_LOST);
        }
        // 清除玩家头顶标记
        ServerProtocol.player.markerType = 0;
        // The band is centred on the screen: with halfHeight 240, top is 228, the outer band spans
        // 228 to 258 and the inner 232 to 254.
        int top = halfHeight - 12;
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setColor(won ? Color.rgb(255, 201, 79) : Color.rgb(38, 167,
                173));
        canvas.drawRect(0, top, screenWidth, top + 30, paint);

        paint.setColor(won ? Color.rgb(255, 244, 188) : Color
                .rgb(168, 224, 184));
        canvas.drawRect(0, top + 4, screenWidth, 22 + (top + 4), paint);

        paint.setTextSize(20);
        // 结果文字
        drawOutlinedText(canvas, won ? 14876729 : 3231101, 16776676,
                255, s1, halfWidth - 40, top + 22, paint, 4);

        paint.setColor(won ? Color.rgb(255, 150, 37) : Color
                .rgb(23, 115, 136));
        // Two 4-pixel stripes frame the band: top-5 to top-1 and top+31 to top+35.
        canvas.drawRect(0, top - 5, screenWidth, top - 1, paint);
        canvas.drawRect(0, top - 5 + 36, screenWidth, top - 5 + 40, paint);
    }

    /**
     * 绘制位阶图章
     */
    public static void drawRankStars(Canvas canvas, byte side, int x,
                         int y) {
        // Draws nothing unless both the star sheet and a battle engine exist.
        Bitmap bitmap = starSheet;
        if (bitmap == null) {
            return;
        }
        BattleEngine engine = GameView.battleEngine;
        if (engine == null) {
            return;
        }
        // Stars for group 0 are drawn first, then group 1 continues on the same row; x advances 13
        // pixels per star, leaving 3 pixels between the 10-pixel stars.
        short ids[] = engine.getTopIds(side, (byte) 0);
        if (ids != null) {
            for (int index = 0; index < ids.length; index++) {
                drawStar(canvas, x, y, ids[index], bitmap);
                x += 13;
            }

        }
        ids = engine.getTopIds(side, (byte) 1);
        if (ids != null) {
            for (int index = 0; index < ids.length; index++) {
                drawStar(canvas, x, y, ids[index], bitmap);
                x += 13;
            }

        }
    }

    // 绘制终点标记
    public static void drawEndpoint(Canvas canvas, int mode) {
        // Only mode 1 advances the pulse; when the count falls to 0, cursorState is reset to -1.
        if (mode == 1) {
            if (pulseTicks > 0) {
                pulseTicks--;
                if (pulseTicks <= 0) {
                    cursorState = -1;
                }
            }
        } // 动画播放结束
        // Anchor plus camera movement since setCursor: anchor 100, saved offset -50 and current
        // offset -80 give x = 100 + 50 - 80 = 70.
        float x = (scrollAnchorX - cameraBaseX) + MapRenderer.offsetX;
        float y = (scrollAnchorY - cameraBaseY) + MapRenderer.offsetY;
        // Mode 0 always draws the static marker; the image is shifted left 13 and up 20 so its
        // point lands on the anchor.
        if (mode == 0) {
            canvas.drawBitmap(endpoint5Image, x - 13F, y - 20F, null);
        } else {
            // Because the count drops before drawing, the first pulse frame is 5: ticks 5 and 4
            // draw image 6, 3 and 2 image 7, 1 and 0 image 6, and -1 draws nothing.
            switch (pulseTicks) {
            default:
                break;

            case 0:
            case 1:
                canvas.drawBitmap(endpoint6Image, x - 13F, y - 20F,
                        null);
                break;

            case 2:
                canvas.drawBitmap(endpoint7Image, x - 13F, y - 20F,
                        null);
                break;

            case 3:
                canvas.drawBitmap(endpoint7Image, x - 13F, y - 20F,
                        null);
                break;

            case 4:
                canvas.drawBitmap(endpoint6Image, x - 13F, y - 20F,
                        null);
                break;

            case 5:
                canvas.drawBitmap(endpoint6Image, x - 13F, y - 20F,
                        null);
                break;
            }
        }
        return;
    }

    // 绘制小图标
    public static void drawSmallIcon(Canvas canvas, int row, int column, int srcX, int srcY) {
        if (iconSheet == null) {
            return;
        } else {
            // The cell index is row * 2 + column and becomes the destination x, cell times 9, at y
            // 0, while srcX and srcY pick the 9x9 source area: row 1, column 1 gives index 3 and
            // destination x 27.
            int index = (row << 1) + column;
            drawRegion(canvas, index * 9, 0, iconSheet, srcX, srcY, 9, 9);
            return;
        }
    }

    // 按千分比绘制两段颜色的进度条
    private static void drawBar(Canvas canvas, int x, int y, int width, int leftColor,
                          int rightColor, int permille) {
        // The Paint is created on first use and kept for every later bar.
        if (barPaint == null) {
            barPaint = new Paint();
        }

        // 绘制白色边框
        barPaint.setColor(Color.rgb(255, 255, 255));
        // The white frame is 10 pixels tall and one pixel wider than the bar on each side, and the
        // two coloured parts fill its inner 8 rows.
        canvas.drawRect(x - 1, y, x + width + 1, y + 10, barPaint);
        // The left part gets width * permille / 1000 pixels, but at least 1 when permille is
        // positive: width 100 and permille 5 give 0, which is raised to 1.
        int leftWidth = width * permille / 1000;
        if (leftWidth <= 0 && permille > 0) {
            leftWidth = 1;
        }
        int rightWidth = width - leftWidth;
        barPaint.setColor(Color.rgb((leftColor & 0xff0000) >> 16, (leftColor & 0xff00) >> 8, leftColor & 0xff));
        canvas.drawRect(x, y + 1, x + leftWidth, (y + 10) - 1, barPaint);
        barPaint.setColor(Color.rgb((rightColor & 0xff0000) >> 16, (rightColor & 0xff00) >> 8, rightColor & 0xff));
        canvas.drawRect(x + leftWidth, y + 1, x + leftWidth + rightWidth, (y + 10) - 1, barPaint);
    }

    // 按标志位中最低的置位绘制对应的星
    private static final void drawStar(Canvas canvas, int x, int y, int flags,
                                Bitmap bitmap) {
        // Nothing is drawn without a sheet.
        if (bitmap == null) {
            return;
        }
        int index = -1;
        // Only the lowest set bit among the low 16 counts; the cell index is that bit minus 3.
        for (int bit = 0; bit < 16; bit++) {
            if ((1 << bit & flags) == 0) {
                continue;
            }
            index = bit - 3;
            break;
        }

        // Cells run seven per row: flags 0x20 give bit 5, index 2 and source (20, 0); flags 0x400
        // give bit 10, index 7 and source (0, 10).
        drawRegion(canvas, x, y, bitmap, index % 7 * 10, index / 7 * 10, 10,
                10);

    }

    // 绘制带有描边的文字
    private static void drawOutlinedText(Canvas canvas, int strokeColor, int fillColor, int alpha,
                          String s, int x, int y, Paint paint,
                          int width) {
        // Only the alpha is restored afterwards; the Paint is left anti-aliased, in FILL style,
        // with the fill colour and the new stroke width.
        int oldAlpha = paint.getAlpha();
        paint.setAntiAlias(true);
        // 描边
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        // The stroke is centred on each glyph outline, so about half of this width shows outside
        // the letters.
        paint.setStrokeWidth(width);
        paint.setColor(Color.rgb((strokeColor & 0xff0000) >> 16, (strokeColor & 0xff00) >> 8,
                strokeColor & 0xff));
        // The stroke is always drawn fully opaque; only the fill pass uses the caller's alpha.
        paint.setAlpha(255);
        canvas.drawText(s, x, y, paint);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setColor(Color.rgb((fillColor & 0xff0000) >> 16, (fillColor & 0xff00) >> 8,
                fillColor & 0xff));
        paint.setAlpha(alpha);
        canvas.drawText(s, x, y, paint);
        paint.setAlpha(oldAlpha);
    }

    /**
     * 将图片的一块区域画在sx, sy的坐标点上
     * 这个方法中注意android的drawBitmap不具有负数剪裁的能力
     *
     * @param canvas 需要绘制的画布
     * @param sx 左上角x
     * @param sy 左上角y
     * @param bitmap 绘制的图片
     * @param imgx 裁剪区域的起始X坐标
     * @param imgy 裁剪区域的起始Y坐标
     * @param imgwidth 裁剪区域的宽度
     * @param imgheight 裁剪区域的高度
     */
    public static void drawRegion(Canvas canvas, int sx, int sy,
                         Bitmap bitmap, int imgx, int imgy,
                         int imgwidth, int imgheight) {
        // Source and destination rectangles have the same size, so the region is copied without
        // scaling.
        srcRect.left = imgx;
        srcRect.right = imgx + imgwidth;
        srcRect.top = imgy;
        srcRect.bottom = imgy + imgheight;

        dstRect.left = sx;
        dstRect.right = sx + imgwidth;
        dstRect.top = sy;
        dstRect.bottom = sy + imgheight;

        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
    }

    /**
     * 绘制带有描边的文字
     */
    public static void drawBorderedText(Canvas canvas, int strokeColor, int fillColor, String s,
                         int x, int y, Paint paint) {
        // Uses a 4-pixel stroke and an opaque fill.
        drawOutlinedText(canvas, strokeColor, fillColor, 255, s, x, y, paint, 4);
    }

    public static void drawBorderedTextWithWidth(Canvas canvas, int strokeColor, int fillColor, String s,
                         int x, int y, Paint paint, int width) {
        // Same as drawBorderedText but with a caller-chosen stroke width.
        drawOutlinedText(canvas, strokeColor, fillColor, 255, s, x, y, paint, width);
    }

    /**
     * 画进度条
     * @param g 画布
     * @param s 进度条图片
     * @param value 当前值
     * @param max 最大值
     * @param x 左上角x
     * @param y 左上角y
     * @param mode 数字显示方式
     */
    public static void drawProgressBar(Canvas g, Bitmap s, int value, int max,
                         int x, int y, int mode) {
        // The bar image is cropped from the left in proportion to value / max, and a max of 0
        // shows it whole: a 100-pixel image with value 30 and max 120 shows 25 pixels.
        int barW = s.getWidth();
        int barH = s.getHeight();
        drawRegion(g, x, y, s, 0, 0, max == 0 ? barW : barW * value / max, barH);

        // Mode 1 always prints "value/max"; mode 0 prints only the value once it reaches 10000;
        // any other mode prints nothing. Text uses number style 0 at (x - 3, y + 4).
        if (mode == 1) {
            drawNumber(g, value + "/" + max, 0, x - 3, y + 4);
        }
        if (mode == 0) {
            if (value >= 10000) {
                drawNumber(g, value + "", 0, x - 3, y + 4);
            } else {
                drawNumber(g, value + "/" + max, 0, x - 3, y + 4);
            }
        }
    }

    /**
     * 创建背景
     */
    public static void fillBackground(Canvas canvas, Paint paint) {
        // Leaves the Paint in FILL style with this colour set.
        paint.setColor(Color.rgb(52, 35, 80));
        paint.setStyle(android.graphics.Paint.Style.FILL);
        canvas.drawRect(0, 0, screenWidth, screenHeight, paint);
    }

    private static void clipFog(Canvas canvas, Path path) {
        // The mask is created here too when missing, even though drawing goes to the given canvas.
        if (fogMask == null) {
            fogMask = Bitmap.createBitmap(screenWidth, screenHeight,
                    android.graphics.Bitmap.Config.ARGB_8888);
        }
        if (path != null && !path.isEmpty()) {
            // DIFFERENCE keeps everything outside the path drawable, so the fill below leaves the
            // path area clear; the clip stays on the canvas after this returns.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(-16777216);
    }

    /**
     * 用数字图片绘制数字串
     */
    public static void drawNumber(Canvas g, String s, int style, int x,
                         int y) {
        // Returns without drawing for a null string, missing number images or a style outside
        // 0..2.
        if (s == null) {
            return;
        }
        if (numberImages == null) {
            return;
        }
        if (style < 0 || style >= 3) {
            return;
        }
        int length = s.length();
        for (int index = 0; index < length; index++) {
            char c = s.charAt(index);
            // Characters outside '*'..':' and those mapped to -1 are skipped without moving x, so
            // they take up no space.
            if (c < '*' || c > ':') {
                continue;
            }
            byte glyph = glyphMap[style][c - 42];
            if (glyph == -1) {
                continue;
            }
            // Cell width is the strip width divided by the style's cell count, and x advances by
            // one cell per drawn glyph.
            int glyphWidth = numberImages[style].getWidth() / glyphWidths[style];
            int glyphHeight = numberImages[style].getHeight();
            drawRegion(g, x, y, numberImages[style], glyphWidth * glyph, 0, glyphWidth,
                    glyphHeight);
            x += glyphWidth;
        }

    }

    /**
     * 绘制单位：图像、升级效果、头顶标记、名称及状态图标
     *
     * @param canvas
     * @param unit
     * @param paint
     */
    public static void drawUnit(Canvas canvas, Actor unit, Paint paint) {

        if (unit == null) {
            return;
        }
        // Adding 12 and 24 moves the anchor to the bottom centre of the unit's 24-pixel tile, in
        // screen coordinates after the camera offset.
        int offsetX = MapRenderer.offsetX;
        int offsetY = MapRenderer.offsetY;
        int w = unit.pixelX + 12;
        int h = unit.pixelY + 24;
        int drawX = offsetX + w;
        int drawY = offsetY + h;

        // The text size is set before the state check, so it changes even for units that are
        // skipped.
        paint.setTextSize(15);

        // State 2 draws nothing at all, not even the status badge.
        if (unit.getState() == 2) {
            return;
        }

        // 是否绘制状态图标
        boolean monsterflag = false;
        // 是否显示名字
        boolean showName = false;
        // 是否绘制任务标记
        boolean useIcon = false;

        // Only monsters set all three flags.
        if (unit instanceof Monster) {
            Math.abs(focusUnit.tileX - unit.tileX);
            Math.abs(focusUnit.tileY - unit.tileY);
            monsterflag = true;
            showName = true;
            useIcon = true;
        }

        // 取的单位图像
        if (unit.sprite != null) {
            // A sprite that is not ready ends the call before anything is drawn, including the
            // status badge.
            if (unit.sprite.isReady() == false) {
                return;
            }
            // 图形处理前准备
            unit.sprite.prepare();

            // 级别上升处理
            if (ServerProtocol.player != null
                    && unit.id == ServerProtocol.player.id
                    && levelUpTimer != 0) {
                if (frameTick % 2 == 0) {
                    levelUpTimer--;
                }
                // Steps 4 to 7 alternate between two colours at 40x24, step 8 is 32x16, 9 is 16x8,
                // 10 is 10 wide and 11 is 2 wide. Timer 8 gives step 4: a 40x24 ellipse at the
                // anchor plus a 40-pixel column from the canvas top down to it.
                int step = 12 - levelUpTimer;
                int glowWidth = 0;
                int glowHeight = 0;
                if (step == 4 || step == 6) {
                    paint.setColor(Color.rgb(194, 253, 255));
                    glowWidth = 40;
                    glowHeight = 24;
                }
                if (step == 5 || step == 7) {
                    paint.setColor(-1);
                    glowWidth = 40;
                    glowHeight = 24;
                }
                if (step == 8) {
                    paint.setColor(Color.rgb(102, 204, 255));
                    glowWidth = 32;
                    glowHeight = 16;
                }
                if (step == 9) {
                    paint.setColor(Color.rgb(102, 204, 255));
                    glowWidth = 16;
                    glowHeight = 8;
                }
                if (step == 10) {
                    paint.setColor(Color.rgb(102, 153, 255));
                    glowWidth = 10;
                }
                if (step == 11) {
                    paint.setColor(Color.rgb(102, 51, 255));
                    glowWidth = 2;
                }
                paint.setStyle(android.graphics.Paint.Style.FILL);
                canvas.drawArc(new RectF(drawX - (glowWidth >> 1), drawY - (glowHeight >> 1), drawX
                        + (glowWidth >> 1), drawY + (glowHeight >> 1)), 0F, 360F, true, paint);
                canvas.drawRect(drawX - (glowWidth >> 1), 0F, drawX + (glowWidth >> 1), drawY,
                        paint);
                // Step 2 also draws a 40x36 ellipse between 54 and 18 pixels above the anchor.
                if (step == 2) {
                    paint.setColor(-1);
                    canvas.drawArc(new RectF(drawX - 20, drawY - 36 - 18, drawX + 20,
                            drawY - 18), 0F, 360F, true, paint);
                }
            }

            // The sprite is drawn after the glow, so the glow shows behind it.
            unit.sprite.draw(canvas, drawX, drawY, paint);

            // 头顶标记
            if (unit != null && markerImages != null) {
                Bitmap flagImg = null;
                int flagY;
                switch (unit.markerType) {
                case 0:
                    if (unit.guildId > 0) {
                        // The map owner's guild id is compared on its low 24 bits only. A rank-4
                        // member of that guild gets the slot 2 flag and the break skips the
                        // own-player flag.
                        if (unit.guildId == (ServerProtocol.map.ownerGuildId & 0x00ffffff)) {
                            if (unit.guildRank == 4) {
                                // Mounted sprites raise the flag by 9 pixels.
                                flagY = unit.sprite != null
                                        && unit.sprite.isMounted() ? drawY - 9 : drawY;
                                // 画旗
                                flagImg = markerImages[2];
                                // The flag is centred on the anchor and its bottom sits 44 pixels
                                // above flagY.
                                canvas.drawBitmap(flagImg, drawX
                                        - flagImg.getWidth() / 2, flagY
                                        - 40 - 4 - flagImg.getHeight(), paint);
                                break;
                            }

                        }
                    }
                    // The player's own flag rises 9 pixels when mounted and 5 more when the sprite
                    // is not compact.
                    if (unit == ServerProtocol.player) {
                        // 自己的旗
                        if (unit.sprite != null
                                && unit.sprite.isMounted()) {
                            flagY = drawY - 9;
                            if (!unit.sprite.isCompact()) {
                                flagY -= 5;
                            }
                        } else {
                            flagY = drawY;
                        }
                        flagImg = markerImages[0];
                        canvas.drawBitmap(flagImg, drawX
                                - flagImg.getWidth() / 2, flagY
                                - 40 - 4 - flagImg.getHeight(), paint);
                    }
                    break;
                // Marker types 1, 2 and 5 share the slot 1 flag with the same mounted offset.
                case 1:
                case 2:
                case 5:
                    flagY = unit.sprite != null && unit.sprite.isMounted() ? drawY - 9 : drawY;
                    flagImg = markerImages[1];
                    canvas.drawBitmap(flagImg, drawX - flagImg.getWidth()
                            / 2, flagY - 40 - 4 - flagImg.getHeight(), paint);
                    break;
                // Type 3 is top-aligned 13 pixels above the anchor and shifted 2 pixels left of
                // centre.
                case 3:
                    flagImg = markerImages[3];
                    canvas
                            .drawBitmap(flagImg, drawX - 2
                                    - flagImg.getWidth() / 2, drawY - 13, paint);
                    break;
                default:
                    break;
                }
            }

            if (ServerProtocol.player != null
                    && unit.id == ServerProtocol.player.id) {
                // Level UP 文字
                String s1 = GameUtils
                        .getText(com.lantenor.empireCn.R.string.LEVEL_UP);
                // The level-up text rises 2 pixels per step from 40 above the anchor, so step 3 is
                // drawn at drawY - 46; the step picks its colours, and step 0 keeps fill colour 0.
                if (levelUpTimer != 0) {
                    int step = 12 - levelUpTimer;
                    int strokeColor = 16777215;
                    int fillColor = 0;

                    if (step == 1 || step == 3 || step == 5 || step == 7) {
                        fillColor = 16757760;
                    } else if (step == 2 || step == 4 || step == 6) {
                        fillColor = 16739328;
                    } else if (step == 8) {
                        fillColor = 13343485;
                    } else if (step == 9) {
                        strokeColor = 9108479;
                        fillColor = 6654463;
                    } else if (step == 10) {
                        strokeColor = 6999807;
                        fillColor = 6395903;
                    } else if (step == 11) {
                        fillColor = 13408767;
                    }
                    drawOutlinedText(canvas, strokeColor, fillColor, 255, s1, drawX
                            - getTextWidth(s1, paint) / 2, drawY - 40 - step * 2, paint, 4);
                }
            }

            // The sound flag is cleared only when MainActivity.instance exists, so otherwise the
            // next frame tries again.
            if (levelUpTimer != 0 && levelUpPending) {
                if (MainActivity.instance != null) {
                    levelUpPending = false;
                    MainActivity.instance.playLevelUpSound();// 播放声音
                }
            }
            // 任务标记
            if (unit instanceof Monster) {
                Monster mst = (Monster) unit;
                if (useIcon) {
                    int rank = mst.computeStats();
                    // The marker's bottom sits 40 pixels above the anchor, less the bob, 8 more
                    // unless flag 64 is set, and 20 more for shown names. drawY 300 with bob 1 and
                    // the flag clear gives 300 - 40 - 1 - 8 - 20 = 231.
                    Bitmap marker = missionMarkers[rank];
                    if (marker != null) {
                        boolean namesHidden = ServerProtocol
                                .hasFlag(64);
                        // bobOffset 为上下浮动量
                        int posy = (0 - bobOffset)
                                - (namesHidden ? 0 : 8) + drawY - 40;
                        if (showName) {
                            posy -= 20;
                        }
                        canvas.drawBitmap(marker, drawX - marker.getWidth()
                                / 2, posy - marker.getHeight(), null);
                    }
                }
            }

            // A missing name is replaced on the unit itself, so every later draw and measurement
            // sees "--".
            if (unit.name == null) {
                unit.name = "--";
            }
            // Other type-2 units show their labels only while flag 0x40 is clear; the name
            // baseline starts 25 pixels above pixelY when mounted and 13 otherwise.
            if (unit.unitType == 2) {
                if (!ServerProtocol.hasFlag(0x40)
                        && unit != ServerProtocol.player) {
                    int fy = unit.pixelY + offsetY;
                    if (unit.sprite.isMounted()) {
                        fy -= 25;
                    } else {
                        fy -= 13;
                    }
                    // Labels appear only within 3 tiles of focusUnit on both axes, a square 7
                    // tiles wide.
                    boolean isNearY = Math.abs(focusUnit.tileX
                            - unit.tileX) <= 3
                            && Math.abs(focusUnit.tileY - unit.tileY) <= 3;
                    if (isNearY) {
                        // The flag chooses between outlined white text and plain single-colour
                        // text; the plain path raises its baseline by the text height.
                        if (ServerProtocol
                                .hasFlag(8388608) == false) {
                            int width = getTextWidth(unit.name, paint) / 2;
                            drawOutlinedText(canvas, 0, 16777215, 255,
                                    unit.name, drawX - width, fy, paint, 4);
                        } else {
                            paint.setColor(Color.rgb(75, 26, 47));
                            String s3 = unit.name;
                            int h3;
                            if (s3 == null) {
                                h3 = 0;
                            } else {
                                paint.getTextBounds(s3, 0, s3
                                        .length(), textBounds);
                                h3 = textBounds.height();
                            }

                            canvas.drawText(unit.name, drawX
                                    - getTextWidth(unit.name, paint) / 2, fy
                                    - h3, paint);
                        }
                        // 帮派名称
                        if (unit.guildId > 0) {
                            // 描边颜色
                            int a1;
                            // 主体颜色
                            int a2;
                            // Guild colours: one pair when the unit shares the player's guild, one
                            // outside battle and war mode, another during them.
                            boolean check = ServerProtocol.player != null
                                    && unit.guildId == ServerProtocol.player.guildId;
                            if (check) {
                                a1 = 0;
                                a2 = 16777215;
                            } else if (ServerProtocol.isInBattle() == false
                                    && ServerProtocol.warMode == false) {
                                a1 = 10223616;
                                a2 = 16776960;
                            } else {
                                a1 = 16777215;
                                a2 = 16711680;
                            }
                            String s4 = unit.guildName;
                            int h3;
                            if (s4 == null) {
                                h3 = 0;
                            } else {
                                paint.getTextBounds(s4, 0, s4.length(),
                                        textBounds);
                                h3 = textBounds.height();
                            }
                            // The guild line sits its text height plus 4 above the name, and fy
                            // moves up by the same amount so the title stacks above it.
                            h3 += 4;

                            drawOutlinedText(canvas, a1,
                                    a2,
                                    255,
                                    unit.guildName,
                                    // 表示位置计算
                                    drawX
                                            - getTextWidth(unit.guildName, paint) / 2,
                                    fy - h3, paint, 4);

                            fy -= h3;

                        }

                        // 称号
                        if (unit.title != null
                                && "".equals(unit.title) == false) {

                            String s4 = unit.title;
                            int h2;
                            if (s4 == null) {
                                h2 = 0;
                            } else {
                                paint.getTextBounds(s4, 0, s4.length(),
                                        textBounds);
                                h2 = textBounds.height();
                            }
                            // fy rises by the title height minus 6 and the title is drawn one more
                            // height above that; with a 12-pixel height fy rises 6 and the
                            // baseline lands 12 above it.
                            fy = fy - (h2 - 6);
                            String s5 = unit.title;
                            int h4;
                            if (s5 == null) {
                                h4 = 0;
                            } else {
                                paint.getTextBounds(s5, 0, s5.length(),
                                        textBounds);
                                h4 = textBounds.height();
                            }
                            // 描边颜色
                            int a1 = 25358;
                            // 主体颜色
                            int a2 = 16777215;
                            drawOutlinedText(canvas, a1,
                                    a2,
                                    255,
                                    unit.title,
                                    // 表示位置计算
                                    drawX
                                            - getTextWidth(unit.title, paint) / 2,
                                    fy - h4, paint, 4);
                        }
                    }
                }
            }
            else if (unit.unitType == 4) {
                // 建筑物
                if (!ServerProtocol.hasFlag(0x40)) {
                    // Building labels start 20 pixels above pixelY, or at pixelY when the status
                    // is 8, and appear only within 2 tiles of focusUnit on both axes.
                    int fy = (unit.pixelY - 20) + offsetY;
                    if (unit.getStatus() == 8) {
                        fy = unit.pixelY + offsetY;
                    }

                    boolean isNearY = Math.abs(focusUnit.tileX
                            - unit.tileX) <= 2
                            && Math.abs(focusUnit.tileY - unit.tileY) <= 2;
                    if (isNearY) {
                        if (ServerProtocol
                                .hasFlag(8388608)) {
                            paint.setColor(Color.rgb(75, 26, 47));
                            String s3 = unit.name;
                            int h3;
                            if (s3 == null) {
                                h3 = 0;
                            } else {
                                paint.getTextBounds(s3, 0, s3
                                        .length(), textBounds);
                                h3 = textBounds.height();
                            }
                            canvas.drawText(unit.name, drawX
                                    - getTextWidth(unit.name, paint) / 2, fy
                                    - h3, paint);
                        } else {
                            // 描边颜色
                            int a1 = 13200825;
                            // 主体颜色
                            int a2 = 16765951;
                            String s3 = unit.name;
                            int h3;
                            if (s3 == null) {
                                h3 = 0;
                            } else {
                                paint.getTextBounds(s3, 0, s3
                                        .length(), textBounds);
                                h3 = textBounds.height();
                            }
                            drawOutlinedText(canvas, a1, a2, 255,
                                    unit.name,
                                    // 表示位置计算
                                    drawX
                                            - getTextWidth(unit.name, paint) / 2,
                                    fy - h3,
                                    paint, 4);
                        }
                    }
                }
            } else if (showName) {
                // Reached only by monsters whose type is neither 2 nor 4; type 0 gets outlined
                // text and other types plain coloured text, both raised by their text height.
                int fy = unit.pixelY - 10 + offsetY;

                if (unit.unitType == 0) {
                    int a1 = 1061214;
                    int a2 = 1293182;

                    String s3 = unit.name;
                    int h3;
                    if (s3 == null) {
                        h3 = 0;
                    } else {
                        paint.getTextBounds(s3, 0, s3.length(),
                                textBounds);
                        h3 = textBounds.height();
                    }
                    drawOutlinedText(canvas, a1, a2, 255, unit.name,
                            // 表示位置计算
                            drawX
                                    - getTextWidth(unit.name, paint) / 2,
                            fy - h3, paint, 4
                    );

                } else {
                    paint.setColor(-65536);
                    String s3 = unit.name;
                    int h3;
                    if (s3 == null) {
                        h3 = 0;
                    } else {
                        paint.getTextBounds(s3, 0, s3.length(),
                                textBounds);
                        h3 = textBounds.height();
                    }
                    canvas.drawText(unit.name, drawX
                            - getTextWidth(unit.name, paint) / 2, fy - h3, paint);
                }
            }
        }

        // 状态图标
        if (monsterflag && unit instanceof Monster) {
            Monster mstd = (Monster) unit;
            if (mstd.level > 0) {
                // Badge top is 10 pixels above the mission marker's base line: drawY - 40 - bob,
                // minus 8 unless flag 64 is set, minus 10; drawn only for levels 1 to 4.
                int fy = 0 - bobOffset;
                int nameOffset = ServerProtocol.hasFlag(64) ?
                        0 : 8;
                int px = drawX - 24;
                int py = (fy - nameOffset + drawY - 40) - 10;
                int level = mstd.level;
                if (statusBadge != null && (level > 0 && level <= 4)) {
                    // Level 3 picks the cell at source x 38.
                    int srcX = (level - 1) * 19;
                    drawRegion(canvas, px, py, statusBadge, srcX, 0, 19, 21);
                }
            }
        }
    }

    public static void drawImage(Canvas canvas, BitmapHolder image, int px,
                         int py, int direction) {
        // A null image is ignored; the direction becomes a transform and the whole image is drawn
        // with its top-left at (px, py).
        if (image == null) {
            return;
        }
        int transform = getTransform((byte) direction);
        drawTransformedRegion(canvas, image, transform, 0, 0, image.getWidth(), image.getHeight(), px, py);
        return;
    }

    /**
     * 绘制图像（按变换类型旋转、翻转后截取区域）
     */
    public static void drawTransformedRegion(Canvas canvas, BitmapHolder image, int transform, int srcX,
                         int srcY, int width, int height, int destX, int destY) {
        // Each case composes the mirror and rotation into the matrix and remaps the source
        // rectangle into the transformed image's coordinates. A mirror maps srcX to imageWidth -
        // srcX - width: in a 64-pixel-wide image, region x 10, width 16 becomes x 38.
        rotateMatrix.reset();
        int outHeight;
        int outY;
        switch (transform) {
        case 1:
            rotateMatrix.postScale(-1F, 1F);
            rotateMatrix.postRotate(180F);
            outY = image.getHeight() - srcY - height;
            outHeight = height;
            break;

        case 2:
            rotateMatrix.postScale(-1F, 1F);
            srcX = image.getWidth() - srcX - width;
            outHeight = height;
            outY = srcY;
            break;

        case 3:
            rotateMatrix.postRotate(180F);
            srcX = image.getWidth() - srcX - width;
            outY = image.getHeight() - srcY - height;
            outHeight = height;
            break;

        case 4:
            rotateMatrix.postScale(-1F, 1F);
            rotateMatrix.postRotate(270F);
            outHeight = width;
            outY = srcX;
            srcX = srcY;
            width = height;
            break;

        // For a 90-degree rotation the new x comes from the flipped y and the new y from the old
        // x, with width and height swapped. Height 48, srcY 8, height 16, srcX 4 and width 20 give
        // source x 24, y 4, width 16 and height 20.
        case 5: {
            rotateMatrix.postRotate(90F);
            int flippedY = image.getHeight() - srcY - height;
            outHeight = width;
            outY = srcX;
            srcX = flippedY;
            width = height;
            break;
        }

        case 6:
            rotateMatrix.postRotate(270F);
            outY = image.getWidth() - srcX - width;
            outHeight = width;
            srcX = srcY;
            width = height;
            break;

        case 7: {
            rotateMatrix.postScale(-1F, 1F);
            rotateMatrix.postRotate(90F);
            int flippedY = image.getHeight() - srcY - height;
            outY = image.getWidth() - srcX - width;
            outHeight = width;
            srcX = flippedY;
            width = height;
            break;
        }

        default:
            outHeight = height;
            outY = srcY;
            break;
        }
        Bitmap bitmap = null;
        // Transform 0 draws the original bitmap; other transforms are built once with filtering
        // and cached in image.extras under the transform code, so later calls only look them up.
        if (transform == 0) {
            bitmap = image.getBitmap();

        } else {
            if (image.extras == null) {
                image.extras = new HashMap<>();
            }
            bitmap = (Bitmap) image.extras.get(transform);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(image.getBitmap(), 0, 0,
                        image.getWidth(), image.getHeight(), rotateMatrix, true);
                image.extras.put(transform, bitmap);
            }
        }
        drawRegion(canvas, destX, destY, bitmap, srcX, outY, width, outHeight);
        return;
    }

    // 按路径制作迷雾
    public static void makeFogPath(Path path) {
        // Same as makeFogRect but with any path; a null or empty path leaves the whole mask
        // filled.
        if (fogMask == null) {
            fogMask = Bitmap.createBitmap(screenWidth, screenHeight,
                    android.graphics.Bitmap.Config.ARGB_8888);
        }
        // 清除之前内容
        fogMask.eraseColor(0);
        Canvas canvas = new Canvas(fogMask);
        // 区域范围
        if (path != null && !path.isEmpty()) {
            clipFog(canvas, path);
        }

        // 设置迷雾底的颜色
        canvas.drawColor(-16777216);

    }

    // 算出字符串的像素高度
    public static int getTextHeight(String s, Paint paint) {
        // Returns 0 for null; otherwise the tight ink height, which changes with the glyphs in the
        // string.
        int height = 0;
        if (s != null) {
            paint.getTextBounds(s, 0, s.length(), textBounds);
            height = textBounds.height();
        }
        return height;
    }

    // 将人物动画按其自身尺寸转换成图片
    public static Bitmap spriteToFittedBitmap(SpriteAnim sprite) {
        if (sprite == null) {
            return null;
        }
        // Bounds entries 2 and 3 give the bitmap size and the sprite is anchored at the bottom
        // centre; a zero or negative size makes Bitmap.createBitmap throw.
        short bounds[] = sprite.getBounds();
        short width = bounds[2];
        short height = bounds[3];
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (sprite != null) {
            sprite.draw(canvas, width / 2, height, paint);
            canvas.save(31);
            canvas.restore();
        } else {
            return null;
        }
        return bitmap;
    }

    // 开始升级动画
    public static void startLevelUp() {
        // Starts the 12-step countdown that drawUnit animates and arms the one-time sound.
        levelUpTimer = 12;
        levelUpPending = true;
    }

    /**
     * 恢复画布后平移并裁剪视口
     */
    public static void clipViewport(Canvas canvas, int x, int y, int w,
                         int h) {
        // The canvas must already hold a saved state for restore to pop; saving again right away
        // lets the next call restore in the same way.
        canvas.restore();
        canvas.save();
        // The 44-pixel shift matches the offset drawMap uses, and the clip is set after it, so x,
        // y, w and h are in the shifted coordinates.
        int ys = 40 + 4;
        canvas.translate(0, ys);
        // 平移和裁剪的坐标系统一致

        canvas.clipRect(x, y, x + w, y + h);
    }

    public static void drawBlackOutlinedText(Canvas canvas, int fillColor, int alpha, String s,
                         int x, int y, Paint paint) {
        // Stroke colour 0 gives a black outline with a 4-pixel width.
        drawOutlinedText(canvas, 0, fillColor, alpha, s, x, y, paint, 4);
    }

    /**
     * 用黑色填充画布
     */
    public static void fillBlack(Canvas canvas, Paint paint) {
        // Leaves the Paint black and in FILL style.
        paint.setColor(Color.BLACK);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        canvas.drawRect(0, 0, screenWidth, screenHeight, paint);
    }

    // 重置绘制单位
    public static void clearUnitBuckets() {
        // Only the Vectors are emptied; the array and its length stay for the next frame.
        if (unitBuckets != null) {
            int len = unitBuckets.length;
            for (int i = 0; i < len; i++) {
                unitBuckets[i].removeAllElements();
            }
        }
    }

    /**
     * 设置画布的背景
     */
    public static void drawBackground(Canvas canvas, Paint paint) {
        // The solid fill runs first so gaps between images keep the background colour, and the
        // bottom image is drawn last over any spill from the tiled middle.
        fillBackground(canvas, paint);
        int middleH = screenHeight - 254;
        //绘制最上层背景
        if (barBackground != null) {
            canvas.drawBitmap(barBackground, 0, 0, null);
        }
        //绘制上层背景
        if (topBackground != null) {
            canvas.drawBitmap(topBackground, 0, 48, null);
        }
        //绘制中层背景
        if (middleBackground != null) {
            // The middle image is drawn middleH / imageH + 1 times; with a 480-pixel screen
            // (middleH 226) and a 50-pixel image that is 5 copies from 59 to 309, and the bottom
            // image from 285 covers the overflow.
            int imageH = middleBackground.getHeight();
            int loop = middleH / imageH;
            int y = 59;
            for (int i = 0; i < loop + 1; i++) {
                canvas.drawBitmap(middleBackground, 0, y, null);
                y += imageH;
            }
        }
        //绘制下层背景
        if (bottomBackground != null) {
            canvas.drawBitmap(bottomBackground, 0, screenHeight - 195, null);
        }
    }

    public static void loadBattleIcons() {
        // Needs MainActivity.resources to be ready; each field is replaced on every call.
        weaponIcon1 = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.battle_icon_weapon_1);
        weaponIcon2 = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.battle_icon_weapon_2);
        noticeIcon1 = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.battle_icon_notice_1);
        noticeIcon2 = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.battle_icon_notice_2);
        missionIcon1 = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.battle_icon_mission_1);
        missionIcon2 = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.battle_icon_mission_2);
        helloIcon1 = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.battle_icon_hello_1);
        helloIcon2 = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.battle_icon_hello_2);
        mailStatus0 = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.mail_status_00);
        mailStatus1 = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.mail_status_01);
        arrowTips = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.arrow_tips);
    }

    public static void drawMap(Canvas g, Paint paint) {
        int w = screenWidth;
        int h = screenHeight;

        // Everything below is shifted 44 pixels down and the matching translate at the end undoes
        // it, so the two must stay paired on every path.
        g.translate(0, 44);
        int visibleCount = 0;
        //背景
        paint.setColor(-16777216);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        g.drawRect(0, 0, w, h, paint);

        MapRenderer map = ServerProtocol.map;
        if (map != null) {
            // The visible tile range is read from the map after it is focused on focusUnit.
            map.focusOn(focusUnit);
            int cx1 = map.minTileX;
            int cx2 = map.maxTileX;
            int cy1 = map.minTileY;
            int cy2 = map.maxTileY;

            // Allocated only once: at height 480, (480 - 44 - 24) / 24 = 17 rows, the larger of
            // that and the visible span, plus 4; a 12-row span gives 21 buckets.
            if (unitBuckets == null) {
                // 每格24像素
                int minRows = (screenHeight - 44 - 24) / 24;
                int bucketSize = cy2 - cy1 < minRows ? minRows : (cy2 - cy1);
                // 留出一些余量
                bucketSize += 4;
                unitBuckets = new Vector[bucketSize];
                for (int i = 0; i < bucketSize; i++) {
                    unitBuckets[i] = new Vector();
                }
            }
            clearUnitBuckets();

            // In war mode or battle, each unit also passes through ServerProtocol.updateUnit
            // before its own update.
            boolean battleFlag = ServerProtocol.isInBattle();
            boolean clearFlag = ServerProtocol.warMode
                    || battleFlag;
            for (Enumeration em = ServerProtocol.getUnits();
                 em.hasMoreElements(); ) {
                Actor u = (Actor) em.nextElement();
                if (clearFlag) {
                    ServerProtocol.updateUnit(u);
                }
                u.update();
                if (u.tileX < cx1 || u.tileX > cx2) {
                    continue;
                }
                // One row past the visible bottom is accepted, so bucket indexes run from 0 to
                // maxTileY - minTileY + 1.
                if (u.tileY < cy1 || u.tileY > cy2 + 1) {
                    continue;
                }
                // The focus unit is left out of the buckets and only its follower is added, after
                // the same range check.
                if (u == focusUnit) {
                    // 焦点单位自身只加入跟随者
                    if (u.hasFollower()) {
                        Actor follower = u.follower;
                        if (follower.tileX >= cx1
                                && follower.tileX <= cx2
                                && follower.tileY >= cy1
                                && follower.tileY <= cy2 + 1) {
                            unitBuckets
                                    [follower.tileY - cy1]
                                    .addElement(follower);
                        }
                    }
                    continue;
                }
                // Non-friendly type-2 units are capped at 20 per frame, hidden entirely by flag
                // 0x400, and unless flag 0x80 is set must be within 3 tiles (6 with flag 0x100) of
                // focusUnit.
                if (u.unitType == 2 && !Actor.isFriend(focusUnit, u)) {
                    // 限制绘制的单位数量和距离
                    if (visibleCount >= 20 || ServerProtocol.hasFlag(0x400)) {
                        continue;
                    }
                    if (!ServerProtocol.hasFlag(0x80)) {
                        int range = 3;
                        if (ServerProtocol.hasFlag(0x100)) {
                            range = 6;
                        }
                        if (Math.abs(focusUnit.tileX
                                - u.tileX) > range
                                || Math
                                .abs(focusUnit.tileY - u.tileY) > range) {
                            continue;
                        }
                    }
                    visibleCount++;
                }
                unitBuckets[u.tileY - cy1].addElement(u);
                if (u.hasFollower()) {
                    // 有跟随
                    Actor follower = u.follower;
                    if (follower.tileX >= cx1
                            && follower.tileX <= cx2
                            && follower.tileY >= cy1
                            && follower.tileY <= cy2 + 1) {
                        unitBuckets[follower.tileY - cy1]
                                .addElement(follower);
                    }
                }
            }

            // Tiles are drawn only after bucketing, because the loop above updates every unit
            // first.
            map.drawTiles(g);
            paint.setTextSize(13);
            // 战斗中绘制双方进度
            if (battleFlag) {
                byte index = 1;
                // At width 320 with flag 0x10 clear: nx = 318 - 72 = 246, box width 24, half gap
                // 111, centre x 124 and centre y 9, so the timer starts at (112, 2) and each bar
                // is 109 pixels wide.
                byte boxHeight =
                        index < numberBoxHeights.length ?
                                numberBoxHeights[index] : 0;
                int nx = w - 2;
                if (!ServerProtocol.hasFlag(0x10)) {
                    nx -= 8 * 9;
                }
                final int counterBoxOuterWidth =
                        (index >= numberSpacings.length ?
                                0 : numberSpacings[index] * 2) + 2;
                int counterBoxHalfGapWidth = (nx - counterBoxOuterWidth) >> 1;
                int nxCenter = (nx >> 1) + 1;
                int nyCenter = (boxHeight >> 1) + 2;

                // 计数器数字
                drawNumber(g, "" + ServerProtocol.getBattleTimer(),
                        1, nxCenter - counterBoxOuterWidth / 2,
                        nyCenter - boxHeight / 2);
                // 进攻方进度条
                drawBar(g, nxCenter - (counterBoxOuterWidth >> 1) - counterBoxHalfGapWidth + 1, nyCenter - 5,
                        counterBoxHalfGapWidth - 2, 13959425, 16768079, (1000 - ServerProtocol.attackerLoss));
                // The attacker label is left-aligned at the bar's left edge, with a baseline 16
                // below the centre line, and gets the own-side suffix when the player's guild is
                // the attacker.
                String astr = GameUtils.getText(com.lantenor.empireCn.R.string.ATTECTER);
                drawOutlinedText(g, 16776542, 7211829, 255,
                        ServerProtocol.player.guildId == ServerProtocol.attackerGuildId ? astr + GameUtils.getText(com.lantenor.empireCn.R.string.SIDE_OF_ME) : astr,
                        nxCenter - (counterBoxOuterWidth >> 1) - counterBoxHalfGapWidth, nyCenter + 1 + 5 + 10,
                        paint, 4);

                // 防御方进度条
                drawBar(g, nxCenter + (counterBoxOuterWidth >> 1) + 1, nyCenter - 5,
                        counterBoxHalfGapWidth - 2, 16768079, 13959425, ServerProtocol.defenderLoss);
                // 防御方文字描写
                String dstr = GameUtils
                        .getText(com.lantenor.empireCn.R.string.DEFENDER);
                if (ServerProtocol.player.guildId == ServerProtocol.defenderGuildId) {
                    // 自身为防御方
                    dstr += GameUtils
                            .getText(com.lantenor.empireCn.R.string.SIDE_OF_ME);
                }

                paint.setColor(Color.rgb(110, 11, 53));
                // The defender label is right-aligned to the far edge of its bar by subtracting
                // its measured width.
                drawOutlinedText(g, 9632255, 7211829, 255, dstr,
                        nxCenter + (counterBoxOuterWidth >> 1) + counterBoxHalfGapWidth - getTextWidth(dstr, paint), nyCenter + 1 + 5 + 10,
                        paint, 4);
            }
            // Flag 0x10 both hides the overlay and stops the 72-pixel reserve on the HUD width.
            if (!ServerProtocol.hasFlag(0x10)) {
                map.drawOverlay(g, battleFlag, paint);

            }

            // The point is the centre of the last command tile in screen coordinates, and the
            // marker is drawn centred on it 4 pixels higher.
            final int dest_x = MapRenderer.offsetX + (GameView.lastCommandX + 12);
            final int dest_y = MapRenderer.offsetY + (GameView.lastCommandY + 24);
            // 地点指示
            if (GameView.markerVisible) {
                g.drawBitmap(focusMarker, dest_x
                                - focusMarker.getWidth() / 2,
                        dest_y - focusMarker.getHeight() / 2 - 4,
                        null);
            }
            // 坐标显示
            if (GameView.coordText != null) {
                // The buffer is cleared and refilled each frame, so no new string builder is
                // allocated per frame.
                GameView.coordText.delete(0, GameView.coordText.length());
                GameView.coordText.append("X:");
                GameView.coordText.append(String.valueOf(ServerProtocol.player.tileX));
                GameView.coordText.append("  Y:");
                GameView.coordText.append(String.valueOf(ServerProtocol.player.tileY));
                drawOutlinedText(g, 0,
                        16382654, 255, GameView.coordText.toString(),
                        265, 13, paint, 2);

            }
        }
        // Undoes the 44-pixel shift from the start of this method.
        g.translate(0, -44);
    }

    public static void loadImages() {
        // Needs MainActivity.resources; the drawing methods read these fields, so this must run
        // before them.
        barBackground = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.bg_bar);
        topBackground = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.bg_top);
        bottomBackground = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.bg_bottom);
        middleBackground = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.bg_middle);
        focusMarker = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.focus_1);
        endpoint5Image = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.endpoint_5);
        endpoint6Image = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.endpoint_6);
        endpoint7Image = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.endpoint_7);

        // 状态图标
        statusBadge = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.ns);
        // 任务标志
        missionMarkers = new Bitmap[3];
        // Slots 0 and 1 are filled here.
        missionMarkers[0] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.mission_1);
        missionMarkers[1] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.mission_2);
        // 旗志
        markerImages =
                new Bitmap[4];
        // Slot order sets which flag drawUnit uses for each marker case.
        markerImages[0] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.m0);
        markerImages[1] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.battle);

        markerImages[2] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.king);

        markerImages[3] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.gosub);

        // 按钮图片
        buttonImages = new Bitmap[6];
        buttonImages[0] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.bt0);
        buttonImages[1] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.bt1);
        buttonImages[3] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.bt3);
        buttonImages[4] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.bt4);
        buttonImages[5] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.bt5);

        boardImage = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.bo);
        bgImage = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.bg);
        // 标准数字文字
        numberImages = new Bitmap[3];
        numberImages[0] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.num02);
        numberImages[1] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.num1);
        numberImages[2] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.num2);
        // 位阶星图
        starSheet = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.s);

        okIcon = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.icon_ok);

        //世界地图图标
        worldImages = new Bitmap[4];
        worldImages[0] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.world1);
        worldImages[1] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.world2);
        worldImages[2] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.world3);
        worldImages[3] = BitmapFactory.decodeResource(MainActivity.resources,
                com.lantenor.empireCn.R.drawable.world4);
        //物品图标
        itemIconIds[0][0] = com.lantenor.empireCn.R.drawable.itemicon_0_0;
        itemIconIds[0][1] = com.lantenor.empireCn.R.drawable.itemicon_0_1;
        itemIconIds[0][2] = com.lantenor.empireCn.R.drawable.itemicon_0_2;
        itemIconIds[0][3] = com.lantenor.empireCn.R.drawable.itemicon_0_3;
        itemIconIds[1][0] = com.lantenor.empireCn.R.drawable.itemicon_1_0;
        itemIconIds[1][1] = com.lantenor.empireCn.R.drawable.itemicon_1_1;
        itemIconIds[1][2] = com.lantenor.empireCn.R.drawable.itemicon_1_2;
        itemIconIds[1][3] = com.lantenor.empireCn.R.drawable.itemicon_1_3;
        itemIconIds[2][0] = com.lantenor.empireCn.R.drawable.itemicon_2_0;
        itemIconIds[2][1] = com.lantenor.empireCn.R.drawable.itemicon_2_1;
        itemIconIds[2][2] = com.lantenor.empireCn.R.drawable.itemicon_2_2;
        itemIconIds[2][3] = com.lantenor.empireCn.R.drawable.itemicon_2_3;
        itemIconIds[3][0] = com.lantenor.empireCn.R.drawable.itemicon_3_0;
        itemIconIds[3][1] = com.lantenor.empireCn.R.drawable.itemicon_3_1;
        itemIconIds[3][2] = com.lantenor.empireCn.R.drawable.itemicon_3_2;
        itemIconIds[3][3] = com.lantenor.empireCn.R.drawable.itemicon_3_3;
        itemIconIds[4][0] = com.lantenor.empireCn.R.drawable.itemicon_4_0;
        itemIconIds[4][1] = com.lantenor.empireCn.R.drawable.itemicon_4_1;
        itemIconIds[4][2] = com.lantenor.empireCn.R.drawable.itemicon_4_2;
        itemIconIds[4][3] = com.lantenor.empireCn.R.drawable.itemicon_4_3;
        itemIconIds[5][0] = com.lantenor.empireCn.R.drawable.itemicon_5_0;
        itemIconIds[5][1] = com.lantenor.empireCn.R.drawable.itemicon_5_1;
        itemIconIds[5][2] = com.lantenor.empireCn.R.drawable.itemicon_5_2;
        itemIconIds[5][3] = com.lantenor.empireCn.R.drawable.itemicon_5_3;
        itemIconIds[6][0] = com.lantenor.empireCn.R.drawable.itemicon_6_0;
        itemIconIds[6][1] = com.lantenor.empireCn.R.drawable.itemicon_6_1;
        itemIconIds[6][2] = com.lantenor.empireCn.R.drawable.itemicon_6_2;
        itemIconIds[6][3] = com.lantenor.empireCn.R.drawable.itemicon_6_3;
        itemIconIds[7][0] = com.lantenor.empireCn.R.drawable.itemicon_7_0;
        itemIconIds[7][1] = com.lantenor.empireCn.R.drawable.itemicon_7_1;
        itemIconIds[7][2] = com.lantenor.empireCn.R.drawable.itemicon_7_2;
        itemIconIds[7][3] = com.lantenor.empireCn.R.drawable.itemicon_7_3;
        itemIconIds[8][0] = com.lantenor.empireCn.R.drawable.itemicon_8_0;
        itemIconIds[8][1] = com.lantenor.empireCn.R.drawable.itemicon_8_1;
        itemIconIds[8][2] = com.lantenor.empireCn.R.drawable.itemicon_8_2;
        itemIconIds[8][3] = com.lantenor.empireCn.R.drawable.itemicon_8_3;
        itemIconIds[9][0] = com.lantenor.empireCn.R.drawable.itemicon_9_0;
        itemIconIds[9][1] = com.lantenor.empireCn.R.drawable.itemicon_9_1;
        itemIconIds[9][2] = com.lantenor.empireCn.R.drawable.itemicon_9_2;
        itemIconIds[9][3] = com.lantenor.empireCn.R.drawable.itemicon_9_3;
        itemIconIds[10][0] = com.lantenor.empireCn.R.drawable.itemicon_10_0;
        itemIconIds[10][1] = com.lantenor.empireCn.R.drawable.itemicon_10_1;
        itemIconIds[10][2] = com.lantenor.empireCn.R.drawable.itemicon_10_2;
        itemIconIds[10][3] = com.lantenor.empireCn.R.drawable.itemicon_10_3;
        itemIconIds[11][0] = com.lantenor.empireCn.R.drawable.itemicon_11_0;
        itemIconIds[11][1] = com.lantenor.empireCn.R.drawable.itemicon_11_1;
        itemIconIds[11][2] = com.lantenor.empireCn.R.drawable.itemicon_11_2;
        itemIconIds[11][3] = com.lantenor.empireCn.R.drawable.itemicon_11_3;
        itemIconIds[12][0] = com.lantenor.empireCn.R.drawable.itemicon_12_0;
        itemIconIds[12][1] = com.lantenor.empireCn.R.drawable.itemicon_12_1;
        itemIconIds[12][2] = com.lantenor.empireCn.R.drawable.itemicon_12_2;
        itemIconIds[12][3] = com.lantenor.empireCn.R.drawable.itemicon_12_3;
        itemIconIds[13][0] = com.lantenor.empireCn.R.drawable.itemicon_13_0;
        itemIconIds[13][1] = com.lantenor.empireCn.R.drawable.itemicon_13_1;
        itemIconIds[13][2] = com.lantenor.empireCn.R.drawable.itemicon_13_2;
        itemIconIds[13][3] = com.lantenor.empireCn.R.drawable.itemicon_13_3;
        itemIconIds[14][0] = com.lantenor.empireCn.R.drawable.itemicon_14_0;
        itemIconIds[14][1] = com.lantenor.empireCn.R.drawable.itemicon_14_1;
        itemIconIds[14][2] = com.lantenor.empireCn.R.drawable.itemicon_14_2;
        itemIconIds[14][3] = com.lantenor.empireCn.R.drawable.itemicon_14_3;
        itemIconIds[15][0] = com.lantenor.empireCn.R.drawable.itemicon_15_0;
        itemIconIds[15][1] = com.lantenor.empireCn.R.drawable.itemicon_15_1;
        itemIconIds[15][2] = com.lantenor.empireCn.R.drawable.itemicon_15_2;
        itemIconIds[15][3] = com.lantenor.empireCn.R.drawable.itemicon_15_3;
        itemIconIds[16][0] = com.lantenor.empireCn.R.drawable.itemicon_16_0;
        itemIconIds[16][1] = com.lantenor.empireCn.R.drawable.itemicon_16_1;
        itemIconIds[16][2] = com.lantenor.empireCn.R.drawable.itemicon_16_2;
        itemIconIds[16][3] = com.lantenor.empireCn.R.drawable.itemicon_16_3;
        itemIconIds[17][0] = com.lantenor.empireCn.R.drawable.itemicon_17_0;
        itemIconIds[17][1] = com.lantenor.empireCn.R.drawable.itemicon_17_1;
        itemIconIds[17][2] = com.lantenor.empireCn.R.drawable.itemicon_17_2;
        itemIconIds[17][3] = com.lantenor.empireCn.R.drawable.itemicon_17_3;
        itemIconIds[18][0] = com.lantenor.empireCn.R.drawable.itemicon_18_0;
        itemIconIds[18][1] = com.lantenor.empireCn.R.drawable.itemicon_18_1;
        itemIconIds[18][2] = com.lantenor.empireCn.R.drawable.itemicon_18_2;
        itemIconIds[18][3] = com.lantenor.empireCn.R.drawable.itemicon_18_3;
        itemIconIds[19][0] = com.lantenor.empireCn.R.drawable.itemicon_19_0;
        itemIconIds[19][1] = com.lantenor.empireCn.R.drawable.itemicon_19_1;
        itemIconIds[19][2] = com.lantenor.empireCn.R.drawable.itemicon_19_2;
        itemIconIds[19][3] = com.lantenor.empireCn.R.drawable.itemicon_19_3;
        itemIconIds[20][0] = com.lantenor.empireCn.R.drawable.itemicon_20_0;
        itemIconIds[20][1] = com.lantenor.empireCn.R.drawable.itemicon_20_1;
        itemIconIds[20][2] = com.lantenor.empireCn.R.drawable.itemicon_20_2;
        itemIconIds[20][3] = com.lantenor.empireCn.R.drawable.itemicon_20_3;
        itemIconIds[21][0] = com.lantenor.empireCn.R.drawable.itemicon_21_0;
        itemIconIds[21][1] = com.lantenor.empireCn.R.drawable.itemicon_21_1;
        itemIconIds[21][2] = com.lantenor.empireCn.R.drawable.itemicon_21_2;
        itemIconIds[21][3] = com.lantenor.empireCn.R.drawable.itemicon_21_3;
        itemIconIds[22][0] = com.lantenor.empireCn.R.drawable.itemicon_22_0;
        itemIconIds[22][1] = com.lantenor.empireCn.R.drawable.itemicon_22_1;
        itemIconIds[22][2] = com.lantenor.empireCn.R.drawable.itemicon_22_2;
        itemIconIds[22][3] = com.lantenor.empireCn.R.drawable.itemicon_22_3;
        itemIconIds[23][0] = com.lantenor.empireCn.R.drawable.itemicon_23_0;
        itemIconIds[23][1] = com.lantenor.empireCn.R.drawable.itemicon_23_1;
        itemIconIds[23][2] = com.lantenor.empireCn.R.drawable.itemicon_23_2;
        itemIconIds[23][3] = com.lantenor.empireCn.R.drawable.itemicon_23_3;
        itemIconIds[24][0] = com.lantenor.empireCn.R.drawable.itemicon_24_0;
        itemIconIds[24][1] = com.lantenor.empireCn.R.drawable.itemicon_24_1;
        itemIconIds[24][2] = com.lantenor.empireCn.R.drawable.itemicon_24_2;
        itemIconIds[24][3] = com.lantenor.empireCn.R.drawable.itemicon_24_3;
        itemIconIds[25][0] = com.lantenor.empireCn.R.drawable.itemicon_25_0;
        itemIconIds[25][1] = com.lantenor.empireCn.R.drawable.itemicon_25_1;
        itemIconIds[25][2] = com.lantenor.empireCn.R.drawable.itemicon_25_2;
        itemIconIds[25][3] = com.lantenor.empireCn.R.drawable.itemicon_25_3;
        itemIconIds[26][0] = com.lantenor.empireCn.R.drawable.itemicon_26_0;
        itemIconIds[26][1] = com.lantenor.empireCn.R.drawable.itemicon_26_1;
        itemIconIds[26][2] = com.lantenor.empireCn.R.drawable.itemicon_26_2;
        itemIconIds[26][3] = com.lantenor.empireCn.R.drawable.itemicon_26_3;
        itemIconIds[27][0] = com.lantenor.empireCn.R.drawable.itemicon_27_0;
        itemIconIds[27][1] = com.lantenor.empireCn.R.drawable.itemicon_27_1;
        itemIconIds[27][2] = com.lantenor.empireCn.R.drawable.itemicon_27_2;
        itemIconIds[27][3] = com.lantenor.empireCn.R.drawable.itemicon_27_3;
        itemIconIds[28][0] = com.lantenor.empireCn.R.drawable.itemicon_28_0;
        itemIconIds[28][1] = com.lantenor.empireCn.R.drawable.itemicon_28_1;
        itemIconIds[28][2] = com.lantenor.empireCn.R.drawable.itemicon_28_2;
        itemIconIds[28][3] = com.lantenor.empireCn.R.drawable.itemicon_28_3;
        itemIconIds[29][0] = com.lantenor.empireCn.R.drawable.itemicon_29_0;
        itemIconIds[29][1] = com.lantenor.empireCn.R.drawable.itemicon_29_1;
        itemIconIds[29][2] = com.lantenor.empireCn.R.drawable.itemicon_29_2;
        itemIconIds[29][3] = com.lantenor.empireCn.R.drawable.itemicon_29_3;
        itemIconIds[30][0] = com.lantenor.empireCn.R.drawable.itemicon_30_0;
        itemIconIds[30][1] = com.lantenor.empireCn.R.drawable.itemicon_30_1;
        itemIconIds[30][2] = com.lantenor.empireCn.R.drawable.itemicon_30_2;
        itemIconIds[30][3] = com.lantenor.empireCn.R.drawable.itemicon_30_3;
        itemIconIds[31][0] = com.lantenor.empireCn.R.drawable.itemicon_31_0;
        itemIconIds[31][1] = com.lantenor.empireCn.R.drawable.itemicon_31_1;
        itemIconIds[31][2] = com.lantenor.empireCn.R.drawable.itemicon_31_2;
        itemIconIds[31][3] = com.lantenor.empireCn.R.drawable.itemicon_31_3;
        itemIconIds[32][0] = com.lantenor.empireCn.R.drawable.itemicon_32_0;
        itemIconIds[32][1] = com.lantenor.empireCn.R.drawable.itemicon_32_1;
        itemIconIds[32][2] = com.lantenor.empireCn.R.drawable.itemicon_32_2;
        itemIconIds[32][3] = com.lantenor.empireCn.R.drawable.itemicon_32_3;
        itemIconIds[33][0] = com.lantenor.empireCn.R.drawable.itemicon_33_0;
        itemIconIds[33][1] = com.lantenor.empireCn.R.drawable.itemicon_33_1;
        itemIconIds[33][2] = com.lantenor.empireCn.R.drawable.itemicon_33_2;
        itemIconIds[33][3] = com.lantenor.empireCn.R.drawable.itemicon_33_3;
        itemIconIds[34][0] = com.lantenor.empireCn.R.drawable.itemicon_34_0;
        itemIconIds[34][1] = com.lantenor.empireCn.R.drawable.itemicon_34_1;
        itemIconIds[34][2] = com.lantenor.empireCn.R.drawable.itemicon_34_2;
        itemIconIds[34][3] = com.lantenor.empireCn.R.drawable.itemicon_34_3;
        itemIconIds[35][0] = com.lantenor.empireCn.R.drawable.itemicon_35_0;
        itemIconIds[35][1] = com.lantenor.empireCn.R.drawable.itemicon_35_1;
        itemIconIds[35][2] = com.lantenor.empireCn.R.drawable.itemicon_35_2;
        itemIconIds[35][3] = com.lantenor.empireCn.R.drawable.itemicon_35_3;
        itemIconIds[36][0] = com.lantenor.empireCn.R.drawable.itemicon_36_0;
        itemIconIds[36][1] = com.lantenor.empireCn.R.drawable.itemicon_36_1;
        itemIconIds[36][2] = com.lantenor.empireCn.R.drawable.itemicon_36_2;
        itemIconIds[36][3] = com.lantenor.empireCn.R.drawable.itemicon_36_3;
        itemIconIds[37][0] = com.lantenor.empireCn.R.drawable.itemicon_37_0;
        itemIconIds[37][1] = com.lantenor.empireCn.R.drawable.itemicon_37_1;
        itemIconIds[37][2] = com.lantenor.empireCn.R.drawable.itemicon_37_2;
        itemIconIds[37][3] = com.lantenor.empireCn.R.drawable.itemicon_37_3;
        itemIconIds[38][0] = com.lantenor.empireCn.R.drawable.itemicon_38_0;
        itemIconIds[38][1] = com.lantenor.empireCn.R.drawable.itemicon_38_1;
        itemIconIds[38][2] = com.lantenor.empireCn.R.drawable.itemicon_38_2;
        itemIconIds[38][3] = com.lantenor.empireCn.R.drawable.itemicon_38_3;
        itemIconIds[39][0] = com.lantenor.empireCn.R.drawable.itemicon_39_0;
        itemIconIds[39][1] = com.lantenor.empireCn.R.drawable.itemicon_39_1;
        itemIconIds[39][2] = com.lantenor.empireCn.R.drawable.itemicon_39_2;
        itemIconIds[39][3] = com.lantenor.empireCn.R.drawable.itemicon_39_3;
        itemIconIds[40][0] = com.lantenor.empireCn.R.drawable.itemicon_40_0;
        itemIconIds[40][1] = com.lantenor.empireCn.R.drawable.itemicon_40_1;
        itemIconIds[40][2] = com.lantenor.empireCn.R.drawable.itemicon_40_2;
        itemIconIds[40][3] = com.lantenor.empireCn.R.drawable.itemicon_40_3;
        itemIconIds[41][0] = com.lantenor.empireCn.R.drawable.itemicon_41_0;
        itemIconIds[41][1] = com.lantenor.empireCn.R.drawable.itemicon_41_1;
        itemIconIds[41][2] = com.lantenor.empireCn.R.drawable.itemicon_41_2;
        itemIconIds[41][3] = com.lantenor.empireCn.R.drawable.itemicon_41_3;
        itemIconIds[42][0] = com.lantenor.empireCn.R.drawable.itemicon_42_0;
        itemIconIds[42][1] = com.lantenor.empireCn.R.drawable.itemicon_42_1;
        itemIconIds[42][2] = com.lantenor.empireCn.R.drawable.itemicon_42_2;
        itemIconIds[42][3] = com.lantenor.empireCn.R.drawable.itemicon_42_3;
        itemIconIds[43][0] = com.lantenor.empireCn.R.drawable.itemicon_43_0;
        itemIconIds[43][1] = com.lantenor.empireCn.R.drawable.itemicon_43_1;
        itemIconIds[43][2] = com.lantenor.empireCn.R.drawable.itemicon_43_2;
        itemIconIds[43][3] = com.lantenor.empireCn.R.drawable.itemicon_43_3;
        itemIconIds[44][0] = com.lantenor.empireCn.R.drawable.itemicon_44_0;
        itemIconIds[44][1] = com.lantenor.empireCn.R.drawable.itemicon_44_1;
        itemIconIds[44][2] = com.lantenor.empireCn.R.drawable.itemicon_44_2;
        itemIconIds[44][3] = com.lantenor.empireCn.R.drawable.itemicon_44_3;
        itemIconIds[45][0] = com.lantenor.empireCn.R.drawable.itemicon_45_0;
        itemIconIds[45][1] = com.lantenor.empireCn.R.drawable.itemicon_45_1;
        itemIconIds[45][2] = com.lantenor.empireCn.R.drawable.itemicon_45_2;
        itemIconIds[45][3] = com.lantenor.empireCn.R.drawable.itemicon_45_3;
        itemIconIds[46][0] = com.lantenor.empireCn.R.drawable.itemicon_46_0;
        itemIconIds[46][1] = com.lantenor.empireCn.R.drawable.itemicon_46_1;
        itemIconIds[46][2] = com.lantenor.empireCn.R.drawable.itemicon_46_2;
        itemIconIds[46][3] = com.lantenor.empireCn.R.drawable.itemicon_46_3;
        itemIconIds[47][0] = com.lantenor.empireCn.R.drawable.itemicon_47_0;
        itemIconIds[47][1] = com.lantenor.empireCn.R.drawable.itemicon_47_1;
        itemIconIds[47][2] = com.lantenor.empireCn.R.drawable.itemicon_47_2;
        itemIconIds[47][3] = com.lantenor.empireCn.R.drawable.itemicon_47_3;
        itemIconIds[48][0] = com.lantenor.empireCn.R.drawable.itemicon_48_0;
        itemIconIds[48][1] = com.lantenor.empireCn.R.drawable.itemicon_48_1;
        itemIconIds[48][2] = com.lantenor.empireCn.R.drawable.itemicon_48_2;
        itemIconIds[48][3] = com.lantenor.empireCn.R.drawable.itemicon_48_3;
        itemIconIds[49][0] = com.lantenor.empireCn.R.drawable.itemicon_49_0;
        itemIconIds[49][1] = com.lantenor.empireCn.R.drawable.itemicon_49_1;
        itemIconIds[49][2] = com.lantenor.empireCn.R.drawable.itemicon_49_2;
        itemIconIds[49][3] = com.lantenor.empireCn.R.drawable.itemicon_49_3;
    }

    public static void loadFaceIds() {
        //头像
        faceImageIds[0][0] = com.lantenor.empireCn.R.drawable.face_1;
        faceImageIds[0][1] = com.lantenor.empireCn.R.drawable.face_2;
        faceImageIds[0][2] = com.lantenor.empireCn.R.drawable.face_3;
        faceImageIds[0][3] = com.lantenor.empireCn.R.drawable.face_4;
        faceImageIds[0][4] = com.lantenor.empireCn.R.drawable.face_5;
        faceImageIds[0][5] = com.lantenor.empireCn.R.drawable.face_6;
        faceImageIds[1][0] = com.lantenor.empireCn.R.drawable.face_7;
        faceImageIds[1][1] = com.lantenor.empireCn.R.drawable.face_8;
        faceImageIds[1][2] = com.lantenor.empireCn.R.drawable.face_9;
        faceImageIds[1][3] = com.lantenor.empireCn.R.drawable.face_10;
        faceImageIds[1][4] = com.lantenor.empireCn.R.drawable.face_11;
        faceImageIds[1][5] = com.lantenor.empireCn.R.drawable.face_12;
        faceImageIds[2][0] = com.lantenor.empireCn.R.drawable.face_13;
        faceImageIds[2][1] = com.lantenor.empireCn.R.drawable.face_14;
        faceImageIds[2][2] = com.lantenor.empireCn.R.drawable.face_15;
        faceImageIds[2][3] = com.lantenor.empireCn.R.drawable.face_16;
        faceImageIds[2][4] = com.lantenor.empireCn.R.drawable.face_17;
        faceImageIds[2][5] = com.lantenor.empireCn.R.drawable.face_18;
        faceImageIds[3][0] = com.lantenor.empireCn.R.drawable.face_19;
        faceImageIds[3][1] = com.lantenor.empireCn.R.drawable.face_20;
        faceImageIds[3][2] = com.lantenor.empireCn.R.drawable.face_21;
        faceImageIds[3][3] = com.lantenor.empireCn.R.drawable.face_22;
        faceImageIds[3][4] = com.lantenor.empireCn.R.drawable.face_23;
        faceImageIds[3][5] = com.lantenor.empireCn.R.drawable.face_24;
        faceImageIds[4][0] = com.lantenor.empireCn.R.drawable.face_25;
        faceImageIds[4][1] = com.lantenor.empireCn.R.drawable.face_26;
        faceImageIds[4][2] = com.lantenor.empireCn.R.drawable.face_27;
        faceImageIds[4][3] = com.lantenor.empireCn.R.drawable.face_28;
        faceImageIds[4][4] = com.lantenor.empireCn.R.drawable.face_29;
        faceImageIds[4][5] = com.lantenor.empireCn.R.drawable.face_30;
        faceImageIds[5][0] = com.lantenor.empireCn.R.drawable.face_31;
        faceImageIds[5][1] = com.lantenor.empireCn.R.drawable.face_32;
        faceImageIds[5][2] = com.lantenor.empireCn.R.drawable.face_33;
        faceImageIds[5][3] = com.lantenor.empireCn.R.drawable.face_34;
        faceImageIds[5][4] = com.lantenor.empireCn.R.drawable.face_35;
        faceImageIds[5][5] = com.lantenor.empireCn.R.drawable.face_36;
    }
}

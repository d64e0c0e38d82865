/*
 * Loads a tile map from a stream and renders it with an off-screen ring buffer, a minimap and
 * per-row sprites. readFrom fills the layer grid, the per-image tile tables, the walkability bits
 * and the building sprites, then cuts each image into numbered 24-pixel-wide regions that layer
 * bytes refer to. prepareView sizes and fully paints a bitmap a little larger than the view; each
 * draw call then shifts that ring by whole cells as the static scrollX/scrollY change, repaints
 * only cells marked dirty, blits the bitmap in four wrapped parts and draws tall tiles, models and
 * buildings row by row over it. updateViewport must run before drawing to set the scroll and the
 * visible tile range, and updateAnimations rewrites region offsets in place so animated tiles
 * change the next time a cell using them is drawn. Static hashtables shared by every instance hold
 * downloaded tile and building data; getFrameArray and buildEntryArray pack what is still missing
 * into flat short arrays.
 */
package caltetec.android.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.Image;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.NPC;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public final class Map {

    /**
     * Pixel offset added to map coordinates to get screen coordinates; as set by updateViewport it
     * is zero or negative, because clampScroll never returns a positive value.
     */
    public static int scrollX;
    public static int scrollY;
    /**
     * Reset to zero together with tileData, headerData and bodyData by clearCache, and by
     * getFrameArray once it reaches 15000.
     */
    public static int cacheSize;
    private static String mapPrefix = "Map";
    private static String mapExtension = ".m";
    /**
     * Parallel to mapData: loadTile finds a tile key's position in this array with Common.indexOf
     * and takes the image bytes at the same position in mapData.
     */
    public static short[] assetIndex = null;
    public static byte[][] mapData = null;
    /**
     * Keys are read back as Short by listCacheKeys, so entries must be keyed by Short.
     */
    public static Hashtable bodyData = new Hashtable();
    public static Hashtable headerData = new Hashtable();
    /**
     * Maps a Short sprite id to a Hashtable from a Byte level (capped at 10) to that level's byte
     * data, as read by getCachedData and getFrameArray.
     */
    public static Hashtable tileData = new Hashtable();
    /**
     * Palette chunks keyed by the Integer from layerKey (tile key in the high 16 bits, level in
     * the low); loadTile reads it and buildEntryArray clears it when it trims blockData.
     */
    public static Hashtable layerData = new Hashtable();
    /**
     * Image bytes keyed by Integer tile key; loadTile prefers these over mapData, and
     * buildEntryArray trims the table once it holds more than 30000 bytes.
     */
    public static Hashtable blockData = new Hashtable();
    public static Hashtable regionCache = new Hashtable();
    public static Hashtable objectCache = new Hashtable();
    public static Hashtable tileCache = new Hashtable();
    public static Hashtable imageCache = new Hashtable();

    /**
     * Map size in pixels, columns * 24 and rows * 24, set in readFrom.
     */
    private int pixelWidth;
    private int pixelHeight;
    private int layerCount;
    private int tileTypeCount;
    /**
     * Per image: high nibble is the number of 24-pixel region columns, low nibble the number of
     * region rows.
     */
    private byte[] tileSizes;
    /**
     * Per image: the pixel height of each region, which is also the vertical step between region
     * rows; regions taller than 24 are skipped by drawCell and drawTiles and become sprites in
     * buildObjectGrid.
     */
    private short[] tileWidths;
    /**
     * Per image rotation from the top two bits of the level byte: 1 mirrors region x offsets, 2
     * mirrors y offsets.
     */
    private byte[] tileRotations;
    private Image[] tileImages;
    /**
     * Per region: [0] image index, [1] x offset and [2] y offset inside that image; layer bytes
     * index this table.
     */
    private short[][] tileRegions;
    /**
     * Indexed [layer][row][column]; bytes are read as unsigned and 255 marks an empty cell.
     */
    private byte[][][] layerGrid;
    /**
     * Per animation: [0] current step, [1] base region index, [2] frame count.
     */
    private byte[][] animTable;
    /**
     * Original x and y offsets of each animation's base region, saved before updateAnimations
     * starts overwriting them.
     */
    private short[][] animCoords;
    private long lastAnimTime;
    /**
     * One bit per cell in row-major order, 64 cells per long; a set bit makes isWalkable return
     * false.
     */
    private long[] blockedBits;
    /**
     * lastFlashTime and flashOffset drive the scrolling title in drawOverlay: the offset is the
     * pixel distance scrolled so far, the time marks when the title was last hidden or shown.
     */
    private long lastFlashTime;
    private short flashOffset;
    /**
     * bufferTop is the map column and bufferLeft the map row held at the ring buffer's logical
     * top-left cell; bufferCol and bufferRow are the physical buffer column and row that hold that
     * cell.
     */
    private int bufferTop;
    private int bufferLeft;
    private int bufferRow;
    private int bufferCol;
    /**
     * Net number of cells the ring was shifted on each axis by the latest draw call.
     */
    private int scrollDeltaX;
    private int scrollDeltaY;

    public int extraValue;
    public int rows;
    public int columns;
    /**
     * Allocated in readFrom with one entry per map cell.
     */
    public byte[][] steps;
    public byte[] queueX;
    public byte[] queueY;
    /**
     * Visible tile range set by updateViewport, clamped to the map; draw and drawTiles iterate it.
     */
    public int minTileX;
    public int maxTileX;
    public int minTileY;
    public int maxTileY;
    /**
     * Per image: asset key and level (0 to 63); two images with the same key and level can share
     * one decoded Image.
     */
    public short[] tileKeys;
    public byte[] tileLevels;
    public NPC[] entities;
    /**
     * One array per map row of building sprites, grown one entry at a time by addBuilding; every
     * row is non-null once readFrom or addBuilding has run.
     */
    public BuildingSprite[][] cellObjects;
    /**
     * One array per map row of tall-tile sprites in the shape buildObjectGrid returns; draw reads
     * it when it is non-null.
     */
    public BuildingSprite[][] rowObjects;

    public String label;

    public String name;
    public int flags;
    private boolean showLabel;
    private boolean ready;
    private boolean loaded;
    /**
     * viewCols and viewRows are the ring size in cells, bufWidth and bufHeight the same in pixels;
     * all are set by prepareView.
     */
    private int viewCols;
    private int viewRows;
    private int bufWidth;
    private int bufHeight;
    private int viewWidth;
    private int viewHeight;
    private Bitmap buffer;
    private Canvas bufferCanvas;
    private Paint paint;
    // the cells' own: paint is lent to the names drawn over the map (stroked), also while the worker redraws the buffer
    private final Paint cellPaint = new Paint();
    /**
     * One flag per physical ring column or row; set by draw when a shift exposes a new map column
     * or row, cleared when that column or row is repainted.
     */
    private boolean[] dirtyCols;
    private boolean[] dirtyRows;
    public int id;
    private int screenWidth;
    private int viewportHeight;
    private int halfScreenWidth;
    private int halfViewHeight;

    /**
     * Samples the screen size once; updateViewport, clampScroll and draw use these copies, while
     * prepareView reads ViewDraw again for the buffer size.
     */
    public Map(int id) {
        this.label = "";
        this.name = "";
        this.showLabel = true;
        this.ready = false;
        this.loaded = false;
        this.viewCols = 0;
        this.viewRows = 0;
        this.bufWidth = 0;
        this.bufHeight = 0;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.buffer = null;
        this.bufferCanvas = null;
        this.paint = null;
        this.dirtyCols = null;
        this.dirtyRows = null;

        this.id = id;
        this.screenWidth = ViewDraw.screenWidth;
        // screen height minus the bottom bar (44) and the top bar (24)
        this.viewportHeight = ViewDraw.screenHeight - 44 - 24;
        this.halfScreenWidth = this.screenWidth >> 1;
        this.halfViewHeight = this.viewportHeight >> 1;
    }

    /**
     * Packs two values as b1 * 5 + b2, truncated to a byte; for example (2, 3) gives 13.
     */
    public static byte getBuildingSlot(byte b1, byte b2) {
        return (byte) (b1 * 5 + b2);
    }

    /**
     * Returns bits 24 to 27 of value; 0x0A000000 gives 10.
     */
    public static byte getSubType(int value) {
        byte nibble = (byte) (value >> 24 & 0x0F);
        return nibble < 0 ? (byte) 0 : nibble;
    }

    /**
     * Repaints one physical ring column for every layer in ascending order, so upper layers cover
     * lower ones; it starts at map row startRow in ring row bufRowStart and walks viewRows cells
     * down.
     */
    private final void redrawColumn(int col, int startRow, int bufCol, int bufRowStart) {
        this.dirtyCols[bufCol] = false;

        for (int layer = 0; layer < this.layerCount; ++layer) {
            int row = startRow;
            int bufRow = bufRowStart;
            for (int i = this.viewRows - 1; i >= 0; --i) {
                // Ring rows wrap, so map rows past the last physical row continue from row 0.
                if (bufRow >= this.viewRows) {
                    bufRow = 0;
                }

                this.drawCell(layer, col, row, bufCol, bufRow);
                ++bufRow;
                ++row;
            }
        }

    }

    /**
     * Keeps a 24-bit mask in array[1] (bits 0 to 11) and array[2] (bits 12 to 23); index 0 sets
     * bit 0 of array[1], index 13 sets bit 1 of array[2], and index 24 or above points past the
     * array and is dropped.
     */
    private static void setFlagBit(short[] array, byte index) {
        if (array != null && array.length == 3) {
            int arrayIdx = index / 12;
            int bitIdx = index % 12;
            int targetIdx = arrayIdx + 1;
            if (targetIdx >= 0 && targetIdx < array.length) {
                array[targetIdx] = (short) (1 << bitIdx | array[targetIdx]);
            }
        }

    }

    /**
     * Paints the region for one map cell into the buffer cell at (screenX, screenY) in ring
     * coordinates and returns true only when an image was drawn; a cell outside the map leaves the
     * buffer cell as it was.
     */
    private final boolean drawCell(int layer, int gridX, int gridY, int screenX, int screenY) {
        if (gridX >= 0 && gridX < this.columns && gridY >= 0 && gridY < this.rows) {
            int tileIndex = this.layerGrid[layer][gridY][gridX];
            // Layer bytes are signed in Java, so adding 256 restores 0 to 255; a stored -1 becomes
            // 255, the empty marker.
            if (tileIndex < 0) {
                tileIndex += 256;
            }

            if (tileIndex >= 0 && tileIndex != 255 && this.tileRegions != null && tileIndex < this.tileRegions.length) {
                short[] tile = this.tileRegions[tileIndex];
                short imgIndex = tile[0];
                if (layer == 0) {
                    // On layer 0 the cell is filled black first, so pixels left from the map cell
                    // that used this buffer slot before do not show through.
                    this.cellPaint.setColor(-16777216);
                    this.bufferCanvas.drawRect(screenX * 24, screenY * 24, screenX * 24 + 24, screenY * 24 + 24, this.cellPaint);
                }

                // Regions taller than one cell are not painted here; buildObjectGrid turns them
                // into sprites drawn by draw.
                if (imgIndex < 0 || imgIndex >= this.tileWidths.length || imgIndex >= this.tileImages.length || this.tileWidths[imgIndex] > 24) {
                    return false;
                } else {
                    Image img = this.tileImages[imgIndex];
                    if (img == null) {
                        return false;
                    } else {
                        int px = screenX * 24;
                        int py = screenY * 24;
                        if (layer == 0) {
                            this.cellPaint.setColor(-16777216);
                            this.bufferCanvas.drawRect(px, py, px + 24, py + 24, this.cellPaint);
                        }

                        // Copies a 24-pixel-wide region of the region's height from offset
                        // (tile[1], tile[2]), with the image rotation passed through
                        // ViewDraw.reverseDirection.
                        ViewDraw.drawRotatedImage(this.bufferCanvas, img, ViewDraw.reverseDirection(this.tileRotations[imgIndex]), tile[1], tile[2], 24, this.tileWidths[imgIndex], px, py);
                        return true;
                    }
                }
            } else {
                // An empty or unknown cell still gets its black fill on layer 0, clearing the old
                // contents.
                if (layer == 0) {
                    this.cellPaint.setColor(-16777216);
                    this.bufferCanvas.drawRect(screenX * 24, screenY * 24, screenX * 24 + 24, screenY * 24 + 24, this.cellPaint);
                }

                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * True when the rectangle overlaps the screen area of the given size.
     */
    public static boolean isRectVisible(int x, int y, int w, int h, int screenW, int screenH) {
        // For example x = -10 with w = 36 gives a right edge at 26, which is greater than 0, so
        // the rectangle counts as visible.
        return x + w > 0 && y + h > 0 && x < screenW && y < screenH;
    }

    /**
     * The scroll offset that centres pos in a view of viewSize, kept so the map edge never moves
     * inside the view; a map smaller than the view stays at 0.
     */
    private static int clampScroll(int pos, int mapSize, int viewSize, int half) {
        // Example: pos 500, map 960, view 320, half 160 gives -340, placing pos at screen x 160;
        // pos 100 gives 60, which is raised to 0; a 240-pixel map in a 320 view is first raised to
        // 80, then lowered to 0.
        int scroll = half - pos;
        if (scroll < viewSize - mapSize) {
            scroll = viewSize - mapSize;
        }
        if (scroll > 0) {
            scroll = 0;
        }
        return scroll;
    }

    public static boolean isOnScreen(NPC obj) {
        // Tests a 36 by 40 box starting 6 pixels left of the NPC and 16 pixels above its pixelY
        // against the full screen.
        return obj == null ? false : isRectVisible(obj.pixelX + scrollX - 6, obj.pixelY + scrollY + 24 - 40, 36, 40, ViewDraw.screenWidth, ViewDraw.screenHeight);
    }

    public static final byte[] getCachedData(short entityId, byte level) {
        // Levels above 10 share key 10; levels up to 10 are used as they are.
        byte maxKey = 10;
        if (level <= 10) {
            maxKey = level;
        }

        if (tileData == null) {
            return null;
        } else {
            Hashtable levelCache = (Hashtable) tileData.get(new Short(entityId));
            return levelCache == null ? null : (byte[]) levelCache.get(new Byte(maxKey));
        }
    }

    /**
     * Returns a flat array of triples {key, mask of bits 0 to 11, mask of bits 12 to 23}, one
     * triple per distinct key whose data is still needed; bit 0 means the image bytes are missing
     * from blockData and bit n means the level n chunk is missing from layerData. keys must be at
     * least as long as entities; a null entities clears blockData and returns an empty array.
     */
    public static short[] buildEntryArray(short[] entities, byte[] keys) {
        if (entities != null) {
            Enumeration e = blockData.elements();
            int totalSize = 0;

            // Summing stops as soon as the total passes 30000, since only the comparison matters.
            while (e.hasMoreElements()) {
                byte[] data = (byte[]) e.nextElement();
                if (data != null) {
                    totalSize += data.length;
                }

                if (totalSize > 30000) {
                    break;
                }
            }

            // cache grew too large: keep only the entries still requested
            if (totalSize > 30000) {
                Hashtable newCache = new Hashtable();
                int count = entities.length;

                for (int i = 0; i < count; ++i) {
                    Integer key = new Integer(entities[i]);
                    Object obj = blockData.get(key);
                    if (obj != null) {
                        newCache.put(key, obj);
                    }
                }

                // Trimming also clears every layerData chunk, so those levels are reported missing
                // again below.
                blockData = newCache;
                layerData.clear();
            }
        } else {
            blockData.clear();
            return new short[0];
        }

        int count = entities.length;
        Hashtable entityMap = new Hashtable();

        for (int i = 0; i < count; ++i) {
            short baseKey = entities[i];
            byte keyLevel = keys[i];
            // Same packing as layerKey: key 5 at level 3 gives 0x00050003, that is 327683.
            int compositeKey = baseKey << 16 & -65536 | keyLevel & '\uffff';
            Object dataRef = blockData.get(new Integer(baseKey));
            Object blendRef = null;
            if (keyLevel > 0) {
                blendRef = layerData.get(new Integer(compositeKey));
            }

            // This test reduces to: the image bytes are missing, or the level is nonzero and its
            // chunk is missing.
            if ((dataRef == null || blendRef == null) && (dataRef == null || keyLevel != 0 && blendRef == null)) {
                short[] flags = (short[]) entityMap.get(new Short(baseKey));
                // Repeated keys share one triple; each later pair only adds its level bit.
                if (flags != null) {
                    if (blendRef == null && keyLevel > 0) {
                        setFlagBit(flags, keyLevel);
                    }
                } else {
                    flags = new short[3];
                    flags[0] = baseKey;
                    if (dataRef == null) {
                        setFlagBit(flags, (byte) 0);
                    }

                    if (blendRef == null && keyLevel > 0) {
                        setFlagBit(flags, keyLevel);
                    }
                }

                entityMap.put(new Short(baseKey), flags);
            }
        }

        // Triples follow Hashtable enumeration order, which is not the order of the input.
        short[] result = new short[entityMap.size() * 3];
        Enumeration vals = entityMap.elements();
        int pos = 0;

        while (vals.hasMoreElements()) {
            short[] arr = (short[]) vals.nextElement();
            if (arr != null) {
                result[pos++] = arr[0];
                result[pos++] = arr[1];
                result[pos++] = arr[2];
            }
        }

        return result;
    }

    public static int getOwnerId(int encoded) {
        // The type is bits 28 to 30 and lies in 0 to 7; values above 3 count as 0. Type 1 returns
        // the low 24 bits, so 0x10000123 gives 291; any other type gives -1.
        byte type = (byte) (encoded >> 28 & 7);
        if (type < 0 || type > 3) {
            type = 0;
        }

        return type != 1 ? -1 : encoded & 16777215;
    }

    public static byte getMapType(int encoded) {
        byte type = (byte) (encoded >> 28 & 7);
        if (type < 0 || type > 3) {
            type = 0;
        }

        return type;
    }

    public static int getLinkedMap(int id) {
        // Sets bit 28, so for an id that fits in 24 bits getMapType returns 1 and getOwnerId
        // returns the id.
        return 268435456 | id;
    }

    public static void clearCache() {
        // blockData and layerData are not cleared here.
        tileData.clear();
        headerData.clear();
        bodyData.clear();
        cacheSize = 0;
    }

    public static int getFarmMapId(int id) {
        // Sets bit 29, so for an id that fits in 24 bits getMapType returns 2.
        return 536870912 | id;
    }

    public static int layerKey(int hi, int lo) {
        // Tile key in the high 16 bits, level in the low 16; loadTile and buildEntryArray build
        // the same value inline.
        return hi << 16 & -65536 | lo & '\uffff';
    }

    // first element is the key count, followed by the keys
    private static short[] listCacheKeys() {
        int count = bodyData.size();
        short[] result = new short[count + 1];
        int idx = 1;
        result[0] = (short) count;

        for (Enumeration e = bodyData.keys(); e.hasMoreElements(); ++idx) {
            Short key = (Short) e.nextElement();
            result[idx] = key.shortValue();
        }

        return result;
    }

    /**
     * Repaints every ring column from map column bufferTop + col, map row bufferLeft and ring row
     * 0, which matches prepareView setting bufferCol and bufferRow to 0; then clears the row
     * flags, since the whole buffer is now current.
     */
    private final void refreshDirtyCells() {
        for (int col = this.viewCols - 1; col >= 0; --col) {
            this.redrawColumn(this.bufferTop + col, this.bufferLeft, col, 0);
        }

        for (int row = this.viewRows - 1; row >= 0; --row) {
            this.dirtyRows[row] = false;
        }

    }

    /**
     * Returns the first sprite in row gridY whose building is at column gridX, or null for a row
     * outside the grid.
     */
    public final BuildingSprite getGateway(int gridX, int gridY) {
        if (this.cellObjects == null) {
            return null;
        } else if (gridY >= 0 && gridY < this.cellObjects.length) {
            for (int i = 0; i < this.cellObjects[gridY].length; ++i) {
                BuildingSprite sprite = this.cellObjects[gridY][i];
                if (sprite != null && sprite.info != null && sprite.info.tileX == gridX) {
                    return sprite;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    public final void draw(Canvas canvas) {
        if (this.ready && this.layerGrid != null) {
            // bufX is how far the screen's left edge lies past the buffer's first map column;
            // scrollX -100 with bufferTop 3 gives 100 - 72 = 28, so one step right follows and
            // leaves 4.
            int bufX = -scrollX - this.bufferTop * 24;
            int bufY = -scrollY - this.bufferLeft * 24;
            // A map no taller than the view is held whole by prepareView, so no vertical ring
            // shift is done.
            if (this.pixelHeight <= this.viewportHeight) {
                bufY = 0;
            }

            this.scrollDeltaX = 0;
            this.scrollDeltaY = 0;

            // Scrolling left: the map column just before the buffer enters, so the physical column
            // that was last becomes first and is marked dirty for repainting.
            for (; bufX < 0; bufX += 24) {
                --this.bufferTop;
                --this.bufferCol;
                --this.scrollDeltaX;
                if (this.bufferCol < 0) {
                    this.bufferCol = this.viewCols - 1;
                }

                this.dirtyCols[this.bufferCol] = true;
            }

            // Scrolling right: the physical column that held the old first map column now holds
            // the newly exposed last one, so it is marked dirty; on wrap that is the last physical
            // column.
            for (; bufX >= 24; bufX -= 24) {
                ++this.bufferTop;
                ++this.bufferCol;
                ++this.scrollDeltaX;
                if (this.bufferCol >= this.viewCols) {
                    this.bufferCol = 0;
                    this.dirtyCols[this.viewCols - 1] = true;
                } else {
                    this.dirtyCols[this.bufferCol - 1] = true;
                }
            }

            // Walks the physical columns in screen order from bufferCol, pairing each with map
            // column bufferTop + sc, and repaints only the dirty ones.
            int srcCol = this.bufferCol;
            int sc = 0;

            while (sc < this.viewCols) {
                if (srcCol >= this.viewCols) {
                    srcCol -= this.viewCols;
                }

                if (this.dirtyCols[srcCol]) {
                    this.redrawColumn(this.bufferTop + sc, this.bufferLeft, srcCol, this.bufferRow);
                }

                ++sc;
                ++srcCol;
            }

            // Same shifting and marking as the column loops, applied to rows.
            for (; bufY < 0; bufY += 24) {
                --this.bufferLeft;
                --this.bufferRow;
                --this.scrollDeltaY;
                if (this.bufferRow < 0) {
                    this.bufferRow = this.viewRows - 1;
                }

                this.dirtyRows[this.bufferRow] = true;
            }

            for (; bufY >= 24; bufY -= 24) {
                ++this.bufferLeft;
                ++this.bufferRow;
                ++this.scrollDeltaY;
                if (this.bufferRow >= this.viewRows) {
                    this.bufferRow = 0;
                    this.dirtyRows[this.viewRows - 1] = true;
                } else {
                    this.dirtyRows[this.bufferRow - 1] = true;
                }
            }

            int srcRow = this.bufferRow;
            int sr = 0;

            while (sr < this.viewRows) {
                if (srcRow >= this.viewRows) {
                    srcRow -= this.viewRows;
                }

                // A dirty row is repainted across every column for all layers, starting at
                // physical column bufferCol for map column bufferTop.
                if (this.dirtyRows[srcRow]) {
                    int dstCol = this.bufferTop;
                    int dstRow = this.bufferLeft + sr;
                    int bufCol = this.bufferCol;
                    this.dirtyRows[srcRow] = false;

                    for (int layer = 0; layer < this.layerCount; ++layer) {
                        int c = dstCol;
                        int bc = bufCol;

                        for (int i = this.viewCols - 1; i >= 0; --i) {
                            if (bc >= this.viewCols) {
                                bc = 0;
                            }

                            this.drawCell(layer, c, dstRow, bc, srcRow);
                            ++c;
                            ++bc;
                        }
                    }
                }

                ++sr;
                ++srcRow;
            }

            if (this.buffer != null) {
                // offX and offY are the sub-cell offsets; drawX is the buffer pixel that must land
                // at the screen's left edge. With bufWidth 360, bufferCol 5 and offX 10, drawX is
                // 130, and the copy at 360 - 130 = 230 places buffer column 0 after the buffer's
                // end.
                int offX = -scrollX % 24;
                int offY = -scrollY % 24;
                int destX = this.bufferCol * 24;
                int destY = this.bufferRow * 24;
                int drawX = offX + destX;
                int drawY = offY + destY;
                if (this.pixelHeight <= this.viewportHeight) {
                    // For a short map the whole map sits in the buffer from row 0, so it is offset
                    // by -scrollY and clipped to the map height.
                    drawY = -scrollY;
                    ViewDraw.clipToArea(canvas, 0, -drawY, this.viewWidth, this.viewHeight);
                } else {
                    ViewDraw.clipToArea(canvas, 0, 0, this.screenWidth, this.viewportHeight);
                }

                // the buffer is a ring buffer, so it is drawn in four wrapped parts
                canvas.drawBitmap(this.buffer, -drawX, -drawY, this.paint);
                canvas.drawBitmap(this.buffer, -drawX, this.bufHeight - drawY, this.paint);
                canvas.drawBitmap(this.buffer, this.bufWidth - drawX, -drawY, this.paint);
                canvas.drawBitmap(this.buffer, this.bufWidth - drawX, this.bufHeight - drawY, this.paint);

                // Rows run up to six past the last visible row so that sprites anchored below the
                // view whose images reach upward, as buildObjectGrid's do, are still drawn.
                int row = this.minTileY;
                int lastRow = this.maxTileY + 6;
                if (lastRow >= this.rows) {
                    lastRow = this.rows - 1;
                }

                int layerIdx = 0;
                // Within each row tall tiles come first, then that row's models, then buildings,
                // and later rows overdraw earlier ones, giving depth by row.
                while (row <= lastRow) {
                    if (this.rowObjects != null) {
                        BuildingSprite[] rowSprites = this.rowObjects[row];
                        if (rowSprites != null) {
                            int count = rowSprites.length;
                            for (int i = 0; i < count; ++i) {
                                BuildingSprite bs = this.rowObjects[row][i];
                                if (bs != null) {
                                    // offsetX holds the sprite's starting region index, so the
                                    // region's current x offset is passed, which updateAnimations
                                    // may have changed.
                                    bs.drawIfVisible(canvas, this.tileRegions[bs.offsetX][1], scrollX, scrollY, this.paint);
                                }
                            }
                        }
                    }

                    // rowModels is indexed from minTileY, and models are drawn only for visible
                    // rows, so it needs at least maxTileY - minTileY + 1 entries.
                    if (row < this.maxTileY + 1) {
                        int size = ViewDraw.rowModels[layerIdx].size();

                        for (int i = 0; i < size; ++i) {
                            ViewDraw.drawModelOverlays(canvas, (Model) ViewDraw.rowModels[layerIdx].elementAt(i), this.paint);
                        }

                        if (ViewDraw.mainModel != null && ViewDraw.mainModel.tileY == row) {
                            ViewDraw.drawModelOverlays(canvas, ViewDraw.mainModel, this.paint);
                        }
                    }

                    if (this.cellObjects != null) {
                        int count = this.cellObjects[row].length;
                        for (int i = 0; i < count; ++i) {
                            BuildingSprite bs = this.cellObjects[row][i];
                            if (bs != null) {
                                bs.drawIfVisible(canvas, 0, scrollX, scrollY, this.paint);
                            }
                        }
                    }

                    ++row;
                    ++layerIdx;
                }
            }
        }
    }

    /**
     * Draws a 3-pixel-per-cell minimap in the top-right corner with markers for blocked cells,
     * models and the player, then the scrolling map title; paint is changed and left with the last
     * colour and text size set here.
     */
    public final void drawOverlay(Canvas canvas, boolean showPlayer, Paint paint) {
        if (this.layerGrid != null) {
            Model player = World.player;
            boolean isPlayerMode = false;
            if (showPlayer) {
                isPlayerMode = World.isLocalPlayerMap();
            }

            int startCol = 0;
            int endCol = this.columns;
            int endRow = this.rows;
            int startRow = 0;
            // Maps wider than 21 columns show a 22-column window around the player; with 30
            // columns and the player at 25 the window 15 to 36 is moved back to 8 to 29.
            if (this.columns > 21) {
                startCol = player.tileX - 10;
                if (startCol < 0) {
                    startCol = 0;
                }

                endCol = startCol + 21;
                if (endCol >= this.columns) {
                    endCol = this.columns - 1;
                    startCol = endCol - 21;
                }
            }

            if (this.rows > 21) {
                startRow = player.tileY - 10;
                if (startRow < 0) {
                    startRow = 0;
                }

                endRow = startRow + 21;
                if (endRow >= this.rows) {
                    endRow = this.rows - 1;
                    startRow = endRow - 21;
                }
            }

            int minimapW = (endCol - startCol + 1) * 3;
            int minimapH = (endRow - startRow + 1) * 3;
            int mapX = ViewDraw.screenWidth - minimapW;
            boolean framePlayed = true;
            // When showPlayer is set and World.isLocalPlayerMap is false the frame is red, one
            // pixel larger on each side outside mode 0, and the title is not moved below the
            // minimap.
            if (showPlayer && !isPlayerMode) {
                framePlayed = false;
                ViewDraw.clipToArea(canvas, mapX - 1, 16, minimapW + 4, minimapH + 4);
                paint.setColor(Color.rgb(255, 0, 0));
                if (MainView.mode == 0) {
                    canvas.drawRect(mapX, 17.0F, mapX + minimapW + 2, minimapH + 17 + 2, paint);
                } else {
                    canvas.drawRect(mapX - 1, 16.0F, mapX - 1 + minimapW + 4, minimapH + 16 + 4, paint);
                }
            } else {
                ViewDraw.clipToArea(canvas, mapX, 17, minimapW + 2, minimapH + 2);
                paint.setColor(Color.rgb(97, 75, 87));
                canvas.drawRect(mapX, 17.0F, mapX + minimapW + 2, minimapH + 17 + 2, paint);
            }

            ++mapX;
            int textY = 18;
            paint.setColor(Color.rgb(185, 186, 106));
            canvas.drawRect(mapX, 18.0F, mapX + minimapW, minimapH + 18, paint);
            // Blocked cells are drawn only when player flag 4 is set.
            if (World.hasPlayerFlag(4)) {
                int miniY = startRow;

                for (int py = 18; miniY <= endRow; py += 3) {
                    int miniX = mapX;

                    for (int px = startCol; px <= endCol; miniX += 3) {
                        if (!this.isWalkable(px, miniY)) {
                            paint.setColor(Color.rgb(47, 150, 107));
                            canvas.drawRect(miniX, py, miniX + 3, py + 3, paint);
                        }

                        ++px;
                    }

                    ++miniY;
                }
            }

            Enumeration enu = World.getModelEnumeration();

            while (enu.hasMoreElements()) {
                Model other = (Model) enu.nextElement();
                if (other != null && other != player && other.tileX >= startCol && other.tileX <= endCol && other.tileY >= startRow && other.tileY <= endRow) {
                    int miniX = mapX + (other.tileX - startCol) * 3;
                    int miniY = (other.tileY - startRow) * 3 + 18;
                    if (other instanceof NPC) {
                        NPC monster = (NPC) other;
                        int stats = monster.getMissionIconIndex();
                        // npcState is 0 for NPC 9010 while connected, otherwise the NPC's mission
                        // icon index.
                        int npcState = World.isConnected() && monster.equipBitsLow == 9010 ? 0 : stats;
                        // Market NPCs are always drawn: a 3-pixel square in mode 0, otherwise a
                        // larger square one pixel out.
                        if (monster.hasMarket) {
                            if (MainView.mode == 0) {
                                paint.setColor(Color.rgb(39, 227, 255));
                                canvas.drawRect(miniX, miniY, miniX + 3, miniY + 3, paint);
                                continue;
                            }

                            paint.setColor(Color.rgb(130, 251, 255));
                            canvas.drawRect(miniX - 1, miniY - 1, miniX + 2 + 3, miniY + 2 + 3, paint);
                            continue;
                        }

                        // Other NPCs show only with equipBitsLow in 1 to 9000 or exactly 9010,
                        // when active and with a sprite. Below 8000 they are green in player mode
                        // and red otherwise; from 8000 they are green, or pale green in mode 0
                        // unless npcState is 2.
                        if (monster.equipBitsLow > 0 && (monster.equipBitsLow <= 9000 || monster.equipBitsLow == 9010) && monster.isActive2() && monster.sprite != null) {
                            if (monster.equipBitsLow < 8000) {
                                if (showPlayer && isPlayerMode) {
                                    paint.setColor(Color.rgb(0, 232, 28));
                                } else {
                                    paint.setColor(Color.rgb(255, 69, 39));
                                }
                            } else {
                                paint.setColor(Color.rgb(0, 232, 28));
                                if (npcState != 2 && MainView.mode == 0) {
                                    paint.setColor(Color.rgb(203, 246, 196));
                                }
                            }

                            canvas.drawRect(miniX, miniY, miniX + 3, miniY + 3, paint);
                        }
                        continue;
                    }

                    // Non-NPC models are red when showPlayer is set and their linkId differs from
                    // the player's, otherwise white.
                    if (showPlayer && other.linkId != World.player.linkId) {
                        paint.setColor(Color.rgb(255, 0, 0));
                    } else {
                        paint.setColor(Color.rgb(255, 255, 255));
                    }

                    canvas.drawRect(miniX, miniY, miniX + 3, miniY + 3, paint);
                }
            }

            // The player marker is drawn last so nothing covers it.
            if (MainView.mode == 0) {
                paint.setColor(Color.rgb(255, 204, 0));
                canvas.drawRect((player.tileX - startCol) * 3 + mapX, (player.tileY - startRow) * 3 + 18, (player.tileX - startCol) * 3 + mapX + 3, (player.tileY - startRow) * 3 + 18 + 3, paint);
            } else {
                paint.setColor(Color.rgb(255, 252, 0));
                canvas.drawRect((player.tileX - startCol) * 3 + mapX - 1, (player.tileY - startRow) * 3 + 18 - 1, (player.tileX - startCol) * 3 + mapX + 1 + 3, (player.tileY - startRow) * 3 + 18 + 1 + 3, paint);
            }

            // map title and label scroll below the minimap, then pause for five seconds
            if (this.showLabel) {
                String text = this.name;
                paint.setTextSize(12.0F);
                int titleWidth = ViewDraw.getTextWidth(text, paint);
                int labelWidth;
                if (this.label != null && !this.label.equals("")) {
                    labelWidth = ViewDraw.getTextWidth(this.label, paint);
                } else {
                    labelWidth = 0;
                }

                int maxWidth = labelWidth > titleWidth ? labelWidth : titleWidth;
                // The title area is at least 66 pixels wide, widened by moving its left edge
                // further left.
                if (minimapW <= 66) {
                    mapX -= 66 - minimapW;
                    minimapW = 66;
                }

                if (framePlayed) {
                    textY = minimapH + 18;
                    ViewDraw.clipToArea(canvas, mapX, textY - 2, minimapW + 2, 50);
                }

                // Text starts at the right edge of the area and moves left by flashOffset, one
                // pixel per call.
                ViewDraw.drawOutlinedTextSized(canvas, 4987443, 16594483, text, mapX + minimapW - this.flashOffset, textY + 12, paint, 3);
                if (labelWidth > 0) {
                    ViewDraw.drawOutlinedTextSized(canvas, 5259648, 16768386, this.label, mapX + minimapW - this.flashOffset, textY + 28, paint, 3);
                }

                ++this.flashOffset;
                // After scrolling the longer text's width plus the area width, the title hides;
                // the else branch brings it back once 5000 ms have passed.
                if (this.flashOffset >= maxWidth + minimapW) {
                    this.flashOffset = 0;
                    this.showLabel = false;
                    this.lastFlashTime = System.currentTimeMillis();
                }
            } else if (System.currentTimeMillis() - this.lastFlashTime >= 5000L) {
                this.lastFlashTime = System.currentTimeMillis();
                this.showLabel = true;
            }

            // Restores a full-screen clip for later drawing.
            ViewDraw.clipToArea(canvas, 0, 0, ViewDraw.screenWidth, ViewDraw.screenHeight);
        }
    }

    /**
     * Fields must be read in exactly this order. Any exception stops reading and keeps what was
     * read so far. The tile regions below are still built if the image table was reached. The
     * title comes before this and is read by World's map section into name.
     */
    public final void readFrom(DataInputStream dis) {
        try {
            // A leading string is read and discarded.
            dis.readUTF();
            this.layerCount = dis.readByte();
            this.columns = Common.unsignedByte(dis.readByte());
            this.rows = Common.unsignedByte(dis.readByte());
            // steps and the two queues get one entry per cell, sized from the row and column
            // counts just read.
            this.steps = (byte[][]) Array.newInstance(Byte.TYPE, this.rows, this.columns);
            this.queueX = new byte[this.rows * this.columns];
            this.queueY = new byte[this.rows * this.columns];

            // The long count is a signed byte, so a negative count throws and stops reading.
            this.blockedBits = new long[dis.readByte()];
            for (int pos = 0; pos < this.blockedBits.length; ++pos) {
                this.blockedBits[pos] = dis.readLong();
            }
            this.layerGrid = (byte[][][]) Array.newInstance(Byte.TYPE, this.layerCount, this.rows, this.columns);

            for (int pos = 0; pos < this.layerCount; ++pos) {
                for (int i = 0; i < this.rows; ++i) {
                    for (int j = 0; j < this.columns; ++j) {
                        // Cells are stored layer by layer, row by row, column by column.
                        this.layerGrid[pos][i][j] = dis.readByte();
                    }
                }
            }
            this.pixelWidth = this.columns * 24;
            this.pixelHeight = this.rows * 24;
            short imageCount = Common.unsignedByte(dis.readByte());
            this.tileTypeCount = Common.unsignedByte(dis.readByte());
            this.tileKeys = new short[imageCount];
            this.tileSizes = new byte[imageCount];
            this.tileWidths = new short[imageCount];
            this.tileRotations = new byte[imageCount];
            this.tileLevels = new byte[imageCount];

            // Each image record is five bytes: size byte, region height, level and rotation byte,
            // then a two-byte key.
            for (int i = 0; i < imageCount; ++i) {
                this.tileSizes[i] = dis.readByte();
                this.tileWidths[i] = Common.unsignedByte(dis.readByte());
                byte lev = dis.readByte();
                // low six bits hold the level, the top two bits the rotation
                this.tileLevels[i] = (byte) (lev & 63);
                // For example 0x85 (133) gives level 5 and rotation 2.
                this.tileRotations[i] = (byte) ((lev & 255) >> 6 & 3);
                this.tileKeys[i] = dis.readShort();
            }

            // Each animation record is two bytes; the step in [0] starts at 0. A count of zero or
            // less reads no records.
            byte animCount = dis.readByte();
            if (animCount > 0) {
                this.animTable = (byte[][]) Array.newInstance(Byte.TYPE, animCount, 3);

                for (int j = 0; j < animCount; ++j) {
                    byte baseTile = dis.readByte();
                    byte frameCount = dis.readByte();
                    this.animTable[j][1] = baseTile;
                    this.animTable[j][2] = frameCount;
                }
            }

            // Rows are reset to empty before buildings are read, and addBuilding drops any
            // building outside the map.
            this.cellObjects = new BuildingSprite[this.rows][];

            for (int i = 0; i < this.rows; ++i) {
                this.cellObjects[i] = new BuildingSprite[0];
            }

            byte objCount = dis.readByte();

            for (int i = 0; i < objCount; ++i) {
                Building obj = new Building();
                obj.readFrom(dis);
                this.addBuilding(obj);
            }
        } catch (Exception e) {
            // ignored
        }

        if (this.tileKeys != null) {
            this.tileImages = new Image[this.tileKeys.length];
            this.tileRegions = (short[][]) Array.newInstance(Short.TYPE, this.tileTypeCount, 3);
            int tileIdx = 0;

            for (int s = 0; s < this.tileKeys.length; ++s) {
                // Size 0x23 with height 24 gives two columns and three rows, six regions at (0,0),
                // (24,0), (0,24), (24,24), (0,48) and (24,48); rotation 1 maps x to 48 - 24 - x
                // and rotation 2 maps y to 72 - 24 - y.
                int objCount = (this.tileSizes[s] & 0xFF) >> 4 & 0xF;
                int objHeight = this.tileSizes[s] & 0xF;
                int objWidth = objCount * 24;
                int objRowWidth = this.tileWidths[s] * objHeight;
                int objQty = objHeight * objCount;

                // Region numbers continue across images in order, and numbering stops once
                // tileTypeCount regions exist.
                for (int i = 0; i < objQty && tileIdx < this.tileRegions.length; ++i) {
                    this.tileRegions[tileIdx][0] = (short) s;
                    this.tileRegions[tileIdx][1] = (short) (i % objCount * 24);
                    this.tileRegions[tileIdx][2] = (short) (this.tileWidths[s] * (i / objCount));
                    if (this.tileRotations[s] == 1) {
                        this.tileRegions[tileIdx][1] = (short) (objWidth - 24 - this.tileRegions[tileIdx][1]);
                    } else if (this.tileRotations[s] == 2) {
                        this.tileRegions[tileIdx][2] = (short) (objRowWidth - this.tileWidths[s] - this.tileRegions[tileIdx][2]);
                    }

                    ++tileIdx;
                }

            }

            // Base offsets are saved here, before any call to updateAnimations changes them.
            if (this.animTable != null && this.animTable.length > 0) {
                this.animCoords = new short[this.animTable.length][2];

                for (int tIdx = 0; tIdx < this.animTable.length; ++tIdx) {
                    int animIdx = this.animTable[tIdx][1] & 255;
                    if (animIdx < this.tileRegions.length) {
                        this.animCoords[tIdx][0] = this.tileRegions[animIdx][1];
                        this.animCoords[tIdx][1] = this.tileRegions[animIdx][2];
                    }
                }
            }

        }
    }

    /**
     * A null model keeps the current scroll and only recomputes the visible tile range.
     */
    public final void updateViewport(Model p) {
        if (p != null) {
            int sX = clampScroll(p.pixelX, this.pixelWidth, this.screenWidth, this.halfScreenWidth);
            int sY = clampScroll(p.pixelY, this.pixelHeight, this.viewportHeight, this.halfViewHeight);
            scrollX = sX;
            scrollY = sY;
        }

        int sx = scrollX;
        int sy = scrollY;
        // With scrollX -340 and a 320-wide screen, columns 14 to 27 are visible, before clamping
        // to the map.
        this.minTileX = -sx / 24;
        if (this.minTileX < 0) {
            this.minTileX = 0;
        }

        this.maxTileX = (this.screenWidth - sx - 1) / 24;
        if (this.maxTileX >= this.columns) {
            this.maxTileX = this.columns - 1;
        }

        this.minTileY = -sy / 24;
        if (this.minTileY < 0) {
            this.minTileY = 0;
        }

        this.maxTileY = (this.viewportHeight - sy - 1) / 24;
        if (this.maxTileY >= this.rows) {
            this.maxTileY = this.rows - 1;
        }

    }

    /**
     * Fills still-empty image slots with images from other whose key and level match; each slot
     * takes the first match. Both maps need tileKeys and tileImages from readFrom.
     */
    public final void attachPrevious(Map other) {
        if (other != null) {
            int myLen = this.tileKeys.length;
            int otherLen = other.tileKeys.length;

            label48:
            for (int i = 0; i < myLen; ++i) {
                if (this.tileImages[i] == null) {
                    short key = this.tileKeys[i];
                    byte level = this.tileLevels[i];

                    for (int j = 0; j < otherLen; ++j) {
                        short oKey = other.tileKeys[j];
                        byte oLevel = other.tileLevels[j];
                        if (key == oKey && level == oLevel) {
                            this.tileImages[i] = other.tileImages[j];
                            continue label48;
                        }
                    }
                }
            }
        }

    }

    /**
     * Appends a sprite for the building to its row by copying the row into an array one longer;
     * the sprite uses draw mode 1 at the building's pixel position.
     */
    public final void addBuilding(Building obj) {
        if (obj != null) {
            if (this.cellObjects == null) {
                this.cellObjects = new BuildingSprite[this.rows][];

                for (int k = 0; k < this.rows; ++k) {
                    this.cellObjects[k] = new BuildingSprite[0];
                }
            }

            if (obj.tileY >= 0 && obj.tileY < this.rows && obj.tileX >= 0 && obj.tileX < this.columns) {
                BuildingSprite[] oldArray = this.cellObjects[obj.tileY];
                int oldLen = oldArray.length;
                BuildingSprite[] newArray = new BuildingSprite[oldLen + 1];

                for (int i = 0; i < oldLen; ++i) {
                    newArray[i] = oldArray[i];
                }

                BuildingSprite sprite;
                if (obj == null) {
                    sprite = null;
                } else {
                    sprite = new BuildingSprite();
                    sprite.drawMode = 1;
                    sprite.info = obj;
                    sprite.drawX = obj.pixelX;
                    sprite.drawY = obj.pixelY;
                    sprite.updateScreenBounds();
                }

                newArray[oldLen] = sprite;
                this.cellObjects[obj.tileY] = newArray;
            }

        }
    }

    /**
     * A null array is replaced by an empty one, so lookups can loop over entities without a null
     * check on the array.
     */
    public final void setNpcs(NPC[] arr) {
        if (arr == null) {
            this.entities = new NPC[0];
        } else {
            this.entities = arr;
        }

    }

    /**
     * Lists building sprite levels whose data is not yet in tileData as pairs {spriteId - 9000,
     * bit mask of levels}; when any exist, the pairs follow listCacheKeys' count and bodyData
     * keys, otherwise an empty array is returned.
     */
    public final short[] getFrameArray() {
        // Once cacheSize reaches 15000 the three caches are emptied, so every level is listed as
        // missing.
        if (cacheSize >= 15000) {
            tileData.clear();
            headerData.clear();
            bodyData.clear();
            cacheSize = 0;
        }

        Hashtable result = new Hashtable();
        if (this.cellObjects != null) {
            for (int y = 0; y < this.cellObjects.length; ++y) {
                for (int x = 0; x < this.cellObjects[y].length; ++x) {
                    BuildingSprite ms = this.cellObjects[y][x];
                    if (ms != null) {
                        Building obj = ms.info;
                        if (obj != null) {
                            byte lvl = obj.stage;
                            if (lvl > 10) {
                                lvl = 10;
                            }

                            Hashtable lvlTable = (Hashtable) tileData.get(new Short(obj.spriteId));
                            if (lvlTable == null || (byte[]) lvlTable.get(new Byte(lvl)) == null) {
                                // Levels are capped at 10, so the highest bit is 1024; sprite 9003
                                // at stages 2 and 12 gives key 3 with mask 4 | 1024 = 1028.
                                short level = (short) (1 << lvl);
                                short t = (short) (obj.spriteId - 9000);
                                short[] bits = (short[]) result.get(new Short(t));
                                if (bits != null) {
                                    bits[1] = (short) (level | bits[1]);
                                } else {
                                    bits = new short[2];
                                    bits[0] = t;
                                    bits[1] = level;
                                }

                                result.put(new Short(t), bits);
                            }
                        }
                    }
                }
            }
        }

        short[] packed = new short[result.size() * 2];
        Enumeration vals = result.elements();
        int idx = 0;

        while (vals.hasMoreElements()) {
            short[] bits = (short[]) vals.nextElement();
            if (bits != null) {
                packed[idx++] = bits[0];
                packed[idx++] = bits[1];
            }
        }

        if (packed.length > 0) {
            short[] cacheKeys = listCacheKeys();
            short[] merged = new short[packed.length + cacheKeys.length];
            System.arraycopy(cacheKeys, 0, merged, 0, cacheKeys.length);
            System.arraycopy(packed, 0, merged, cacheKeys.length, packed.length);
            packed = merged;
        }

        return packed;
    }

    /**
     * Only on a type 1 map: searches columns gridX - 5 to gridX + 5 and rows gridY - 1 to gridY +
     * 1 for a building with index 51 to 100 that covers the tile. getGateway returns only the
     * first sprite per row and column.
     */
    public final Building getBuildingAt(int gridX, int gridY) {
        boolean isCitadel = getMapType(this.id) == 1;
        if (!isCitadel) {
            return null;
        } else if (this.cellObjects == null) {
            return null;
        } else {
            int maxX = gridX + 5;
            int maxY = gridY + 1;
            Building obj;
            for (int x = gridX - 5; x <= maxX; ++x) {
                for (int y = gridY - 1; y <= maxY; ++y) {
                    if (x >= 0 && x < this.columns && y >= 0 && y < this.rows) {
                        BuildingSprite sprite = this.getGateway(x, y);
                        if (sprite != null) {
                            obj = sprite.info;
                            if (obj != null) {
                                boolean isStatic = obj.index >= 51 && obj.index <= 100;
                                if (isStatic && obj.isAtTile(gridX, gridY)) {
                                    return obj;
                                }
                            }
                        }
                    }
                }
            }

            return null;
        }
    }

    public final Building findObjectByIndex(int index) {
        if (this.cellObjects == null) {
            return null;
        } else {
            for (int y = 0; y < this.cellObjects.length; ++y) {
                for (int x = 0; x < this.cellObjects[y].length; ++x) {
                    BuildingSprite ms = this.cellObjects[y][x];
                    if (ms != null) {
                        Building obj = ms.info;
                        // Matches kind + 1, so index 1 finds kind 0; buildings with a negative
                        // kind never match.
                        if (obj != null && obj.kind >= 0 && obj.kind + 1 == index) {
                            return obj;
                        }
                    }
                }
            }

            return null;
        }
    }

    public final NPC getNpc(int id) {
        if (this.entities != null) {
            int i = this.entities.length;

            for (int k = 0; k < i; ++k) {
                NPC item = this.entities[k];
                if (item != null && item.modelId == id) {
                    return item;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Does nothing for an index out of range or already loaded. Otherwise it reuses an image from
     * another slot with the same key and level, or decodes one from blockData bytes (falling back
     * to mapData through assetIndex), with the layerData chunk when the level is nonzero.
     */
    public final void loadTile(int index) {
        if (index >= 0 && index < this.tileKeys.length && this.tileImages[index] == null) {
            short key = this.tileKeys[index];
            byte level = this.tileLevels[index];
            int match = -1;

            for (int k = 0; k < this.tileKeys.length; ++k) {
                if (this.tileImages[k] != null && this.tileKeys[k] == key && this.tileLevels[k] == level) {
                    match = k;
                    break;
                }
            }

            if (match >= 0) {
                this.tileImages[index] = this.tileImages[match];
            } else {
                Integer idKey = new Integer(this.tileKeys[index]);
                byte[] imgData = (byte[]) blockData.get(idKey);
                if (imgData == null) {
                    short tileKey = this.tileKeys[index];
                    if (mapData == null) {
                        imgData = null;
                    } else {
                        int pos = Common.indexOf(assetIndex, tileKey);
                        imgData = pos >= 0 && pos < mapData.length ? mapData[pos] : null;
                    }
                }

                byte[] levelData = null;
                if (this.tileLevels[index] != 0) {
                    int lvlKey = this.tileKeys[index] << 16 & -65536 | this.tileLevels[index] & '\uffff';
                    levelData = (byte[]) layerData.get(new Integer(lvlKey));
                }

                System.gc();
                String path = "m/" + this.tileKeys[index];
                this.tileImages[index] = ViewDraw.decodeImageWithPaletteChunk(imgData, levelData, this.tileLevels[index]);
            }
        }

    }

    /**
     * ViewDraw.advanceFrame runs on every call; tile animation steps at most once per 100 ms.
     */
    public final void updateAnimations() {
        ViewDraw.advanceFrame();
        if (this.animTable != null && this.animCoords != null) {
            long now = System.currentTimeMillis();
            if (now - this.lastAnimTime >= 100L) {
                int count = this.animTable.length;

                for (int i = 0; i < count; ++i) {
                    int idx = this.animTable[i][1];
                    if (idx < 0) {
                        idx += 256;
                    }

                    byte step = this.animTable[i][0];
                    if (this.tileRegions == null || idx >= this.tileRegions.length || step < 0 || idx + step >= this.tileRegions.length) {
                        continue;
                    }

                    // Step 0 restores the base region's own offsets and step k copies those of
                    // region base + k, so with three frames the base region cycles through base,
                    // base + 1 and base + 2. An animation whose next region is past the table is
                    // skipped and keeps its step.
                    if (step == 0) {
                        this.tileRegions[idx][1] = this.animCoords[i][0];
                        this.tileRegions[idx][2] = this.animCoords[i][1];
                    } else {
                        this.tileRegions[idx][1] = this.tileRegions[idx + step][1];
                        this.tileRegions[idx][2] = this.tileRegions[idx + step][2];
                    }

                    step = (byte) (step + 1);
                    if (step >= this.animTable[i][2]) {
                        step = 0;
                    }

                    this.animTable[i][0] = step;
                }

                this.lastAnimTime = now;
            }
        }

    }

    /**
     * Draws the visible range straight onto canvas without the ring buffer, so updateViewport must
     * have set the range first; tall regions are skipped as in drawCell.
     */
    public final void drawTiles(Canvas canvas) {
        if (this.layerGrid != null) {
            // sx1 is the screen x of column minTileX; scrollX -100 gives minTileX 4 and 96 - 100 =
            // -4, which equals -100 % 24.
            int sx1 = scrollX < 0 ? scrollX % 24 : scrollX;
            int sy1 = scrollY < 0 ? scrollY % 24 : scrollY;

            for (int layer = 0; layer < this.layerCount; ++layer) {
                int py = sy1;

                for (int y = this.minTileY; y <= this.maxTileY; py += 24) {
                    int px = sx1;

                    for (int x = this.minTileX; x <= this.maxTileX; px += 24) {
                        int tileIdx = this.layerGrid[layer][y][x];
                        if (tileIdx < 0) {
                            tileIdx += 256;
                        }

                        if (tileIdx >= 0 && tileIdx != 255 && this.tileRegions != null && tileIdx < this.tileRegions.length) {
                            short[] tile = this.tileRegions[tileIdx];
                            short imgIdx = tile[0];
                            if (imgIdx >= 0 && imgIdx < this.tileWidths.length && imgIdx < this.tileImages.length && this.tileWidths[imgIdx] <= 24) {
                                Image tileImg = this.tileImages[imgIdx];
                                if (tileImg != null) {
                                    ViewDraw.drawRotatedImage(canvas, tileImg, ViewDraw.reverseDirection(this.tileRotations[imgIdx]), tile[1], tile[2], 24, this.tileWidths[imgIdx], px, py);
                                }
                            }
                        }

                        ++x;
                    }

                    ++y;
                }
            }

        }
    }

    /**
     * Returns the first active NPC standing on the tile or one row below it, so an NPC also
     * answers for the tile above its own; an NPC whose direction is not 0 is reported as
     * NPC.INSTANCE.
     */
    public final NPC getNpc(int gx, int gy) {
        if (this.entities != null) {
            for (int i = 0; i < this.entities.length; ++i) {
                NPC e = this.entities[i];
                if (e != null && e.isActive2() && (gx == e.tileX && gy == e.tileY || gx == e.tileX && gy == e.tileY - 1)) {
                    if (e.getDirection() != 0) {
                        return NPC.INSTANCE;
                    }

                    return e;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    // groups runs of consecutive tall tiles on layer 1 into sprites, per row
    public final BuildingSprite[][] buildObjectGrid() {
        // Returns one array per row, all empty when there is only one layer.
        BuildingSprite[][] grid = (BuildingSprite[][]) Array.newInstance(BuildingSprite.class, this.rows, 0);
        if (this.layerCount > 1) {
            for (int row = 0; row < this.rows; ++row) {
                Vector rowList = new Vector();

                for (int col = 0; col < this.columns; ++col) {
                    int tileIdx = this.layerGrid[1][row][col];
                    if (tileIdx < 0) {
                        tileIdx += 256;
                    }

                    if (tileIdx >= 0 && tileIdx != 255 && this.tileRegions != null && tileIdx < this.tileRegions.length
                            && this.tileRegions[tileIdx][0] >= 0 && this.tileRegions[tileIdx][0] < this.tileImages.length
                            && this.tileRegions[tileIdx][0] < this.tileWidths.length) {
                        short imgIdx = this.tileRegions[tileIdx][0];
                        Image img = this.tileImages[imgIdx];
                        if (img != null && this.tileWidths[imgIdx] > 24) {
                            int prevTile = tileIdx;

                            int endCol;
                            int nextTile;
                            for (endCol = col; endCol + 1 < this.columns; prevTile = nextTile) {
                                nextTile = this.layerGrid[1][row][endCol + 1];
                                if (nextTile < 0) {
                                    nextTile += 256;
                                }

                                // A run continues while the next cell holds exactly the next
                                // region number from the same image; cells 10, 11, 12 and 20 with
                                // the first three from one image give one sprite 72 pixels wide.
                                if (nextTile == 255 || nextTile < 0 || nextTile >= this.tileTypeCount || nextTile != prevTile + 1 || this.tileRegions[nextTile][0] != imgIdx) {
                                    break;
                                }

                                ++endCol;
                            }

                            int width = endCol - col + 1;
                            byte rot = this.tileRotations[imgIdx];
                            BuildingSprite bs;
                            if (img == null) {
                                bs = null;
                            } else {
                                bs = new BuildingSprite();
                                bs.drawMode = 0;
                                bs.frame = ViewDraw.reverseDirection(rot);
                                bs.image = img;
                                bs.facing = rot;
                                bs.offsetX = (short) tileIdx;
                                bs.width = (short) (width * 24);
                                bs.drawX = (short) (col * 24);
                                // The sprite sits on the bottom edge of its row and its hit box
                                // extends the image height upward.
                                bs.drawY = (short) (row * 24 + 24);
                                short left = bs.drawX;
                                int top = bs.drawY - img.getHeight();
                                short boundsW = bs.width;
                                int boundsH = img.getHeight();
                                bs.hitLeft = left;
                                bs.hitTop = (short) top;
                                bs.hitWidth = boundsW;
                                bs.hitHeight = (short) boundsH;
                            }

                            if (bs != null) {
                                rowList.addElement(bs);
                            }

                            // Moving col to the run's end makes the loop resume after the run.
                            col = endCol;
                        }
                    }
                }

                grid[row] = new BuildingSprite[rowList.size()];

                for (int k = 0; k < rowList.size(); ++k) {
                    grid[row][k] = (BuildingSprite) rowList.elementAt(k);
                }
            }
        }

        return grid;
    }

    public final boolean isWalkable(int x, int y) {
        if (this.blockedBits == null) {
            return true;
        } else if (x >= 0 && y >= 0 && x < this.columns && y < this.rows) {
            // With 40 columns, cell (5, 2) is bit 85: word 1, bit 21. Cells outside the map, past
            // the stored longs, or with no bits at all count as walkable.
            int cellIdx = y * this.columns + x;
            int wordIdx = cellIdx >> 6;
            return wordIdx < this.blockedBits.length && wordIdx >= 0 ? (this.blockedBits[wordIdx] & 1L << (cellIdx & 63)) == 0L : true;
        } else {
            return true;
        }
    }

    /**
     * The name is the caller's (World.isBlockedTile), but the answer is isWalkable's: findPath
     * queues the cells isBlockedTile accepts, and isBlockedTile lets a cell this calls true be
     * entered unless an NPC stands on it.
     */
    public final boolean isObstacle(int x, int y) {
        return this.isWalkable(x, y);
    }

    public final void prepareView() {
        // ready stays false until the buffer is rebuilt, so draw skips the map meanwhile.
        this.ready = false;
        this.updateViewport(World.player);
        this.bufferTop = -scrollX / 24;
        this.bufferLeft = -scrollY / 24;
        this.bufferCol = 0;
        this.bufferRow = 0;
        this.viewWidth = ViewDraw.screenWidth;
        this.viewHeight = ViewDraw.screenHeight - 44 - 24;
        // One extra cell beyond the rounded-up screen width covers partial cells at both edges; a
        // 320-pixel screen gives (320 + 23) / 24 + 1 = 15 columns.
        this.viewCols = (ViewDraw.screenWidth + 23) / 24 + 1;
        this.viewRows = (ViewDraw.screenHeight + 23 - 44 - 24) / 24 + 1;
        this.bufWidth = this.viewCols * 24;
        this.bufHeight = this.viewRows * 24;
        // A map no taller than the view keeps all its rows in the buffer at ring row 0.
        if (this.pixelHeight <= this.viewportHeight) {
            this.bufferLeft = 0;
            this.viewRows = this.rows;
            this.bufHeight = this.pixelHeight;
            this.viewHeight = this.pixelHeight;
        }

        // The bitmap and dirty flags are replaced only when the size changes; the new bitmap is
        // filled black.
        if (this.buffer == null || this.bufWidth != this.buffer.getWidth() || this.bufHeight != this.buffer.getHeight()) {
            this.dirtyCols = new boolean[this.viewCols];
            this.dirtyRows = new boolean[this.viewRows];
            if (this.buffer != null) {
                this.buffer = null;
                this.bufferCanvas = null;
                System.gc();
            }

            this.buffer = Bitmap.createBitmap(this.bufWidth, this.bufHeight, Bitmap.Config.ARGB_8888);
            this.bufferCanvas = new Canvas(this.buffer);
            this.paint = new Paint();
            this.paint.setColor(-16777216);
            this.bufferCanvas.drawRect(0.0F, 0.0F, this.bufWidth, this.bufHeight, this.paint);
        }

        // Every cell is repainted on each call, whether or not the bitmap was replaced.
        this.refreshDirtyCells();
        this.ready = true;
    }

}

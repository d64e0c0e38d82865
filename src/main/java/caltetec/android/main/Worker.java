/*
 * Runs one background thread that loads map tiles and sprites in small steps. Callers post bit
 * flags; post prepares the matching work queue under the instance lock, ORs the flag into
 * pendingFlag and wakes the thread. run sleeps while nothing is pending and otherwise calls step
 * repeatedly. step handles map, players, mounts, monsters, buildings and the end marker in that
 * fixed order, one unit per call, and clears a bit only after its queue empties.
 */
package caltetec.android.main;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Building;
import caltetec.android.map.BuildingSprite;
import caltetec.android.map.Map;

/** 资产 */
public final class Worker implements Runnable {
	
	/** 地图分块 */
	private static final int LOAD_MAP         = 2;
	
	/** 角色精灵 */
	private static final int LOAD_ONLY_PLAYERS_IMAGE  = 16;
	
	/** 角色附属对象的精灵 */
	private static final int LOAD_ONLY_PLAYERS_IMAGE_EX = 64;
	
	/** 地图上建物件 */
	private static final int LOAD_BUILD       = 8;
	
	/** 怪物精灵 */
	private static final int LOAD_GAME        = 4;
	/**
	 * Carries no loading work: posting it clears _ready, and step simply drops the bit.
	 */
	private static final int LOAD_CHARCHTERS  = 0x800;
	/**
	 * Posted last: marks loading as started, and step sets ready once every earlier bit has been
	 * cleared.
	 */
	private static final int LOAD_END         = 0x80;
	

    /**
     * Map loading percent: 10 after posting, rising per tile, 100 before the last tile, and 101
     * when finished or when there is no map.
     */
    public static int progress = 0;

    /**
     * lastFlag is the index of the next map tile to load; totalNum is the current map's tile
     * count.
     */
    private static int lastFlag;
    private static int totalNum;

    private static boolean ready   = false;
    private static boolean loading = false;
    private static boolean _ready  = false;

    public static Worker instance = new Worker();
    
    
    /**
     * Bit set of work still to do; post and step write it under the instance lock.
     */
    private int     pendingFlag;
    public boolean running = true;
    /**
     * True only while run is inside wait, so wakeUp notifies only a waiting thread.
     */
    private boolean sleeping;

    /**
     * Queues consumed front to back by step: player model ids, monster model ids, building tile
     * coordinate pairs, and rider model ids whose mount needs a sprite.
     */
    private Vector _objects  = new Vector();
    private Vector _names   = new Vector();
    private Vector _tiles    = new Vector();
    private Vector _sprites  = new Vector();

    public Worker()   {
    	pendingFlag = 0;
    	sleeping = false;
    	_objects = new Vector();
    	_names = new Vector();
    	_tiles = new Vector();
    	_sprites = new Vector();
    	
        new Thread(this).start();
    }

    /**
     * Only the first matching bit in the else-if chain gets its queue prepared, but every bit in
     * flag is still ORed into pendingFlag. For example, posting LOAD_MAP with LOAD_BUILD resets
     * the tile counters but leaves _tiles as it was.
     */
    public static synchronized void post(int flag, Model material) {
        if (instance != null) synchronized (instance) {
            if ((flag & LOAD_MAP) != 0) {
                Map map = World.currentMap;
                // Rewinds tile loading to the first tile and starts progress at 10.
                lastFlag = 0;
                if (map != null && map.tileKeys != null) {
                    totalNum = map.tileKeys.length;
                    progress = 10;
                }
            } else if ((flag & 4) != 0) {
                Worker loader = instance;
                Map map = World.currentMap;
                if (map != null) {
                    loader._names.removeAllElements();
                    // Queues only monsters with a positive equipBitsLow and no sprite yet, so
                    // repeated posts do not reload monsters already loaded.
                    for (int i = 0; i < map.entities.length; i++) {
                        NPC mon = map.entities[i];
                        if (mon != null && mon.equipBitsLow > 0 && mon.sprite == null) {
                            loader._names.addElement(new Integer(mon.modelId));
                        }
                    }
                }
            } else if ((flag & LOAD_BUILD) != 0) {
                instance.loadBuildings();
            } else if ((flag & LOAD_ONLY_PLAYERS_IMAGE) != 0) {
                if (material != null) {
                    // The model faces direction 2 while queued; step sets it to 0 after the sprite
                    // is built.
                    material.setDirection((byte)2);
                    instance._objects.addElement(new Integer(material.modelId));
                }
            } else if ((flag & LOAD_ONLY_PLAYERS_IMAGE_EX) != 0) {
                if (material != null && !World.hasPlayerFlag((1 << 30))) {
                    instance._sprites.addElement(new Integer(material.modelId));
                }
            } else if ((flag & LOAD_END) != 0) {
                loading = true;
                ready = false;
            } else if ((flag & LOAD_CHARCHTERS) != 0) {
                _ready = false;
            }
            instance.pendingFlag |= flag;
            instance.wakeUp();
        }
    }

    /** Processes one unit of pending work; returns the flag still in progress, or 0. */
    private synchronized int step() {
        if ((pendingFlag & LOAD_MAP) != 0) {
            boolean mapDone = false;
            Map map = World.currentMap;
            if (map == null) {
                progress = 101;
                Map.mapData = null;
                mapDone = true;
            } else {
                if (Map.mapData == null) {
                    // Chunk data is loaded once per map and released after the last tile.
                    Map.mapData = World.loadAssetChunks("m/", 6);
                }
                map.loadTile(lastFlag);
                if (++lastFlag >= totalNum) {
                    map.rowObjects = map.buildObjectGrid();
                    map.prepareView();
                    Map.mapData = null;
                    progress = 101;
                    System.gc();
                    mapDone = true;
                } else {
                    if (totalNum == 0) {
                        progress = 101;
                    } else {
                        // Uses integer division. With 8 tiles, progress goes 10, 20 and on to 80,
                        // then 100 after the seventh tile and 101 after the eighth. With more than
                        // 80 tiles the increment is 0, so progress stays at 10 until it jumps to
                        // 100.
                        progress += 80 / totalNum;
                        if (lastFlag >= totalNum - 1) {
                            progress = 100;
                        }
                    }
                }
            }
            // Returning LOAD_MAP makes run skip its 30 ms pause, so tiles load back to back.
            if (mapDone == false) return LOAD_MAP;
            pendingFlag ^= LOAD_MAP;
        }

        if ((pendingFlag & LOAD_CHARCHTERS) != 0) {
            pendingFlag ^= LOAD_CHARCHTERS;
        }

        if ((pendingFlag & LOAD_ONLY_PLAYERS_IMAGE) != 0) {
            boolean drawDone = false;
            if (_objects.size() <= 0) {
                drawDone = true;
            } else {
                // The head is removed even when its model is gone; a missing model leaves the bit
                // set, and the next step moves on to the next id.
                Integer actorId = (Integer)_objects.elementAt(0);
                int code = (actorId != null) ? actorId.intValue() : -1;
                _objects.removeElementAt(0);

                Model actor = World.getModelById(code);
                if (actor == null) {
                    drawDone = false;
                } else {
                    if (actor.sprite == null) {
                        actor.sprite = actor.buildSpriteFromState(false);
                        // Applies only when the sprite was missing. On the special map, a non-NPC
                        // shows a shadow sprite chosen by bodyType from table A or B at index
                        // bodyVariant - 1, and keeps its own sprite in effectSprite. On other
                        // maps, a stashed effectSprite is restored.
                        if (World.isSpecialMap()) {
                            if (actor instanceof NPC == false) {
                                if (actor.shadowSprite == null) {
                                    if (actor.bodyType == 0) {
                                        actor.shadowSprite = GameSprite.load("ani/spr/", MainView.npcSpritesA[actor.bodyVariant - 1], actor);
                                    } else {
                                        actor.shadowSprite = GameSprite.load("ani/spr/", MainView.npcSpritesB[actor.bodyVariant - 1], actor);
                                    }
                                }
                                if (actor.effectSprite == null) {
                                    actor.effectSprite = actor.sprite;
                                }
                                actor.sprite = actor.shadowSprite;
                            }
                        } else if (actor.effectSprite != null) {
                            actor.sprite = actor.effectSprite;
                            actor.effectSprite = null;
                        }
                        actor.applyStance(actor.stance);
                    }
                    actor.setDirection((byte)0);
                    drawDone = (_objects.size() <= 0);
                }
            }
            if (drawDone == false) return LOAD_ONLY_PLAYERS_IMAGE;
            pendingFlag ^= LOAD_ONLY_PLAYERS_IMAGE;
        }
        
        
        if ((pendingFlag & LOAD_ONLY_PLAYERS_IMAGE_EX) != 0) {
            boolean bDrawing = false;
            if (_sprites.size() <= 0) {
            	bDrawing = true;
            } else {
                Integer actorId = (Integer)_sprites.elementAt(0);
                int code = (actorId != null) ? actorId.intValue() : -1;
                _sprites.removeElementAt(0);

                Model actor = World.getModelById(code);
                if (actor == null) {
                	bDrawing = false;
                } else if (actor.nextModel == null) {
                	bDrawing = false;
                } else {
                	// The mount gets an icon sprite and takes the rider's stance, not its own.
                	Model ride = actor.nextModel; 
                    if (ride.sprite == null) {
                    	ride.sprite = ride.buildIconSprite(false);
                    	ride.applyStance(actor.stance);
                    }
                    bDrawing = (_sprites.size() <= 0);
                }
            }
            if (bDrawing == false) return LOAD_ONLY_PLAYERS_IMAGE_EX;
            pendingFlag ^= LOAD_ONLY_PLAYERS_IMAGE_EX;
        }         

        if ((pendingFlag & LOAD_GAME) != 0) {
            boolean drawDone = false;
            if (_names.size() <= 0) {
                drawDone = true;
            } else {
                Integer actorId = (Integer)_names.elementAt(0);
                int code = (actorId != null) ? actorId.intValue() : -1;
                Map map = World.currentMap;
                NPC actor = null;
                if (map != null) {
                    actor = map.getNpc(code);
                }
                _names.removeElementAt(0);
                if (actor == null) {
                    drawDone = false;
                } else {
                    // Sprite bytes come from three caches keyed by equipBitsLow as a Short; a
                    // value of 9000 then replaces the result with the jump effect animation.
                    Short key = new Short((short)actor.equipBitsLow);
                    byte[] _sprite = (byte[])World.cacheO.get(key);
                    byte[][] altSpr = (byte[][])World.playerCache.get(key);
                    byte[][] extSpr = (byte[][])World.cacheQ.get(key);
                    actor.sprite = GameSprite.fromModelData(actor.equipBitsLow, _sprite, extSpr, altSpr, false);
                    if (actor.equipBitsLow == 9000) {
                        actor.sprite = GameSprite.loadAnimFromAssets("ani/spr/", "eff_jump.spr");
                    }
                    actor.applyStance(actor.stance);
                    actor.setActive(actor.isActive2());
                    actor.setDirection((byte)0);
                    drawDone = _names.size() <= 0;
                }
            }
            if (drawDone == false) return LOAD_GAME;
            pendingFlag ^= LOAD_GAME;
        }

        if ((pendingFlag & LOAD_BUILD) != 0) {
            boolean drawDone = false;
            if (_tiles.size() <= 0) {
                drawDone = true;
            } else {
                // Each entry is a {tileX, tileY} pair from loadBuildings. A pair whose gateway or
                // building info is gone is dropped, and the bit stays set for the next step.
                byte[] tileInfo = (byte[])_tiles.elementAt(0);
                Map map = World.currentMap;
                BuildingSprite obj = null;
                if (tileInfo != null && map != null) {
                    obj = map.getGateway(tileInfo[0], tileInfo[1]);
                }
                _tiles.removeElementAt(0);
                if (obj != null && obj.info != null) {
                    Building info = obj.info;
                    info.sprite = GameSprite.createBuildingAnim(info.spriteId, info.stage, Map.getCachedData(info.spriteId, info.stage));
                    info.refreshSprite();
                    obj.updateScreenBounds();
                    drawDone = _tiles.size() <= 0;
                } else {
                    drawDone = false;
                }
            }
            if (drawDone == false) return LOAD_BUILD;
            pendingFlag ^= LOAD_BUILD;
        }

        // Reached only after every earlier bit is cleared, because each stage returns while it
        // still has work.
        if ((pendingFlag & LOAD_END) != 0) {
            ready = true;
            loading = false;
            pendingFlag ^= LOAD_END;
        }
        return 0;
    }
    

    /** Queues the tile positions of buildings whose animation is not loaded yet. */
    private final void loadBuildings() {
        Map map = World.currentMap;
        if (map != null && map.cellObjects != null) {
            _tiles.removeAllElements();
            for (int i = 0, size = map.cellObjects.length; i < size; i++) {
                for (int j = 0, obj_sz = map.cellObjects[i].length; j < obj_sz; j++) {
                    BuildingSprite obj = map.cellObjects[i][j];
                    if (obj != null) {
                        Building info = obj.info;
                        if (info != null && info.sprite == null) {
                            byte[] items = { info.tileX, info.tileY };
                            _tiles.addElement(items);
                        }
                    }
                }
            }
        }
    }

    /** Wake up the thread. */
    public final synchronized void wakeUp() {
        if (sleeping) notify();
    }

    @Override
    public final void run() {
        while (running) {
            synchronized (this) {
                try {
                    if (pendingFlag == 0) {
                        sleeping = true;
                        wait();
                        sleeping = false;
                    }
                } catch (Exception ex) {}
            }
            // process resource loading
            while (running && pendingFlag != 0) {
                if (step() == LOAD_MAP) continue;
                try {
                    Thread.sleep(30);
                } catch (Exception ex) {}
            }
            if (!running) break;
        }
    }


}

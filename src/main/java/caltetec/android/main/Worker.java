package caltetec.android.game;

import com.lantenor.pay.PayForm;

import java.util.Vector;

import caltetec.android.building.BuildingInfo;
import caltetec.android.building.BuildingSprite;
import caltetec.android.building.MapRenderer;
import caltetec.android.sprite.SpriteAnim;

/** 资产 */
public final class ResourceLoader implements Runnable {
	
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
	private static final int LOAD_CHARCHTERS  = 0x800;
	private static final int LOAD_END         = 0x80;
	

    /**
     * Map loading progress starts at 10, rises by 80 / totalNum per tile, and is set to 100 at the
     * second-last tile. It becomes 101 when the map is done or there is no map.
     */
    public static int progress = 0;

    /**
     * lastFlag is the index of the next map tile to load; totalNum is the tile count of the
     * current map.
     */
    private static int lastFlag;
    private static int totalNum;

    private static boolean ready   = false;
    private static boolean loading = false;
    private static boolean _ready  = false;

    /**
     * Created when the class loads, and the constructor starts the loader thread, so the first use
     * of the class starts loading.
     */
    public static ResourceLoader instance = new ResourceLoader();
    
    
    private int     pendingFlag;
    public boolean running = true;
    private boolean sleeping;

    private Vector _objects  = new Vector();
    private Vector _names   = new Vector();
    private Vector _tiles    = new Vector();
    private Vector _sprites  = new Vector();

    public ResourceLoader()   {
    	pendingFlag = 0;
    	sleeping = false;
    	_objects = new Vector();
    	_names = new Vector();
    	_tiles = new Vector();
    	_sprites = new Vector();
    	
        new Thread(this).start();
    }

    /**
     * Only the first matching branch below runs, so a flag with several bits prepares one queue
     * only. Every bit is still added to pendingFlag.
     */
    public static synchronized void request(int flag, Actor material) {
        if (instance != null) {
            if ((flag & LOAD_MAP) != 0) {
                MapRenderer map = GameState.currentMap;
                lastFlag = 0;
                if (map != null && map.tileKeys != null) {
                    totalNum = map.tileKeys.length;
                    progress = 10;
                }
            } else if ((flag & 4) != 0) {
                ResourceLoader loader = instance;
                MapRenderer map = GameState.currentMap;
                if (map != null) {
                    loader._names.removeAllElements();
                    for (int i = 0; i < map.actors.length; i++) {
                        Monster mon = map.actors[i];
                        if (mon != null && mon.skinType > 0 && mon.visibleSprite == null) {
                            loader._names.addElement(new Integer(mon.enemyCode));
                        }
                    }
                }
            } else if ((flag & LOAD_BUILD) != 0) {
                instance.loadBuildings();
            } else if ((flag & LOAD_ONLY_PLAYERS_IMAGE) != 0) {
                if (material != null) {
                    // Marks the actor as waiting; step() sets the bits back to 0 once its sprite
                    // is built.
                    material.setSubBits((byte)2);
                    instance._objects.addElement(new Integer(material.enemyCode));
                }
            } else if ((flag & LOAD_ONLY_PLAYERS_IMAGE_EX) != 0) {
                if (material != null && !GameState.hasFlag((1 << 30))) {
                    instance._sprites.addElement(new Integer(material.enemyCode));
                }
            } else if ((flag & LOAD_END) != 0) {
                loading = true;
                ready = false;
            } else if ((flag & LOAD_CHARCHTERS) != 0) {
                _ready = false;
            }
            // The bit is recorded even when nothing was queued above; step() then finds the queue
            // empty and clears the bit.
            instance.pendingFlag |= flag;
            instance.wake();
        }
    }

    /** Processes one unit of pending work; returns the flag still in progress, or 0. */
    private synchronized int step() {
        // Pending bits are handled in fixed order: map, 32, characters, players, player extras,
        // monsters, buildings, end. A bit whose queue is not drained returns early and holds back
        // every later bit.
        if ((pendingFlag & LOAD_MAP) != 0) {
            boolean mapDone = false;
            MapRenderer map = GameState.currentMap;
            if (map == null) {
                progress = 101;
                MapRenderer.mapData = null;
                mapDone = true;
            } else {
                if (MapRenderer.mapData == null) {
                    MapRenderer.mapData = GameState.loadAssetChunks("m/", 6);
                }
                // One tile per call. After the last tile the object grid and view are built and
                // the shared chunk data is dropped.
                map.loadTile(lastFlag);
                if (++lastFlag >= totalNum) {
                    map.rowObjects = map.buildObjectGrid();
                    map.prepareView();
                    MapRenderer.mapData = null;
                    progress = 101;
                    System.gc();
                    mapDone = true;
                } else {
                    if (totalNum == 0) {
                        progress = 101;
                    } else {
                        // Integer step. With 30 tiles, progress goes up by 2 per tile from 10 to
                        // 68, jumps to 100 at the second-last tile, then to 101. With more than 80
                        // tiles the step is 0.
                        progress += 80 / totalNum;
                        if (lastFlag >= totalNum - 1) {
                            progress = 100;
                        }
                    }
                }
            }
            if (mapDone == false) return LOAD_MAP;
            // XOR clears the bit only because the test above proved it set.
            pendingFlag ^= LOAD_MAP;
        }

        if ((pendingFlag & 32) != 0) {
            String text = PayForm.chargeInfo();
            if (text != null && !"".equals(text.trim())) {
            }
            pendingFlag ^= 32;
        }

        if ((pendingFlag & LOAD_CHARCHTERS) != 0) {
            pendingFlag ^= LOAD_CHARCHTERS;
        }

        if ((pendingFlag & LOAD_ONLY_PLAYERS_IMAGE) != 0) {
            boolean drawDone = false;
            if (_objects.size() <= 0) {
                drawDone = true;
            } else {
                Integer actorId = (Integer)_objects.elementAt(0);
                int code = (actorId != null) ? actorId.intValue() : -1;
                _objects.removeElementAt(0);

                Actor actor = GameState.findPlayer(code);
                // A player no longer found counts as not done, so the next call moves on to the
                // next queued code or finishes on an empty queue.
                if (actor == null) {
                    drawDone = false;
                } else {
                    if (actor.visibleSprite == null) {
                        actor.visibleSprite = actor.createSpriteFor(false);
                        // In special mode, non-monster actors show a sprite chosen by state and
                        // sideIndex, which must be at least 1. The normal sprite waits in
                        // spriteBackup and is restored once the mode is off.
                        if (GameState.isSpecialMode()) {
                            if (actor instanceof Monster == false) {
                                if (actor.backupSprite == null) {
                                    if (actor.state == 0) {
                                        actor.backupSprite = SpriteAnim.loadAnimFromAssetsBound("ani/spr/", GameView.normalNpcSprites[actor.sideIndex - 1], actor);
                                    } else {
                                        actor.backupSprite = SpriteAnim.loadAnimFromAssetsBound("ani/spr/", GameView.eliteNpcSprites[actor.sideIndex - 1], actor);
                                    }
                                }
                                if (actor.spriteBackup == null) {
                                    actor.spriteBackup = actor.visibleSprite;
                                }
                                actor.visibleSprite = actor.backupSprite;
                            }
                        } else if (actor.spriteBackup != null) {
                            actor.visibleSprite = actor.spriteBackup;
                            actor.spriteBackup = null;
                        }
                        actor.setPageMode(actor.sideMode);
                    }
                    actor.setSubBits((byte)0);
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

                Actor actor = GameState.findPlayer(code);
                if (actor == null) {
                	bDrawing = false;
                } else if (actor.next == null) {
                	bDrawing = false;
                } else {
                	// Only the actor's attached next actor gets a sprite here, and it takes the
                	// owner's sideMode.
                	Actor ride = actor.next; 
                    if (ride.visibleSprite == null) {
                    	ride.visibleSprite = ride.packSprite(false);
                    	ride.setPageMode(actor.sideMode);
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
                MapRenderer map = GameState.currentMap;
                Monster actor = null;
                if (map != null) {
                    actor = map.findEntityById(code);
                }
                _names.removeElementAt(0);
                if (actor == null) {
                    drawDone = false;
                } else {
                    // Sprite data for the skin is looked up in three caches under the same short
                    // key.
                    Short key = new Short((short)actor.skinType);
                    byte[] _sprite = (byte[])GameState.cache.get(key);
                    byte[][] altSpr = (byte[][])GameState.altSpriteCache.get(key);
                    byte[][] extSpr = (byte[][])GameState.extSpriteCache.get(key);
                    actor.visibleSprite = SpriteAnim.loadAnimFromData(actor.skinType, _sprite, extSpr, altSpr, false);
                    // Skin 9000 replaces the sprite built from data with the jump effect
                    // animation.
                    if (actor.skinType == 9000) {
                        actor.visibleSprite = SpriteAnim.loadAnimFromAssets("ani/spr/", "eff_jump.spr");
                    }
                    actor.setPageMode(actor.sideMode);
                    actor.setActive(actor.isActive2());
                    actor.setSubBits((byte)0);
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
                byte[] tileInfo = (byte[])_tiles.elementAt(0);
                MapRenderer map = GameState.currentMap;
                BuildingSprite obj = null;
                if (tileInfo != null && map != null) {
                    // Coordinates are looked up again at load time, so a building gone since
                    // queuing is skipped.
                    obj = map.getObjectAt(tileInfo[0], tileInfo[1]);
                }
                _tiles.removeElementAt(0);
                if (obj != null && obj.info != null) {
                    BuildingInfo info = obj.info;
                    info.animation = SpriteAnim.createBuildingAnim(info.code, info.frameIndex, MapRenderer.mixBytes(info.code, info.frameIndex));
                    info.refresh();
                    obj.updateScreenBounds();
                    drawDone = _tiles.size() <= 0;
                } else {
                    drawDone = false;
                }
            }
            if (drawDone == false) return LOAD_BUILD;
            pendingFlag ^= LOAD_BUILD;
        }

        if ((pendingFlag & LOAD_END) != 0) {
            // Reached only after every earlier bit has drained, since an unfinished one returns
            // first.
            ready = true;
            loading = false;
            pendingFlag ^= LOAD_END;
        }
        return 0;
    }
    

    /** Queues the tile positions of buildings whose animation is not loaded yet. */
    private final void loadBuildings() {
        // Replaces the tile queue. Each entry is a two-byte {tileX, tileY} pair that step() reads
        // back.
        MapRenderer map = GameState.currentMap;
        if (map != null && map.tileLevels != null) {
            _tiles.removeAllElements();
            for (int i = 0, size = map.tileLevels.length; i < size; i++) {
                for (int j = 0, obj_sz = map.tileLevels[i].length; j < obj_sz; j++) {
                    BuildingSprite obj = map.tileLevels[i][j];
                    if (obj != null) {
                        BuildingInfo info = obj.info;
                        if (info != null && info.animation == null) {
                            byte[] items = { info.tileX, info.tileY };
                            _tiles.addElement(items);
                        }
                    }
                }
            }
        }
    }

    /** Wake up the thread. */
    public final synchronized void wake() {
        // notify is sent only while the thread is parked in wait; otherwise the run loop sees
        // pendingFlag on its next check.
        if (sleeping) notify();
    }

    @Override
    public final void run() {
        while (running) {
            synchronized (this) {
                try {
                    // The thread waits only when nothing is pending, so flags added during work
                    // are picked up without a wake.
                    if (pendingFlag == 0) {
                        sleeping = true;
                        wait();
                        sleeping = false;
                    }
                } catch (Exception ex) {}
            }
            // process resource loading
            while (running && pendingFlag != 0) {
                // Map tiles load back to back; every other unit of work is followed by a 30 ms
                // pause.
                if (step() == LOAD_MAP) continue;
                try {
                    Thread.sleep(30);
                } catch (Exception ex) {}
            }
            if (!running) break;
        }
    }


}

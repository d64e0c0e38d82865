package caltetec.android.main;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empire.utility.BtteryInfo;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MessageView;
import caltetec.android.view.ShopView;

/** The notion of all things in the game world. */
public class World {
    public static long lastTick;
    public static String logTag;
    public static Map currentMap;
    public static int mapId;
    public static HttpConnector httpConnector;
    private static int bijouId;
    private static int equipItemId;
    public static boolean firstIntoSecondMap;
    private static int stepTimer;
    public static Vector groupVectors;
    public static boolean pendingExit;
    public static byte tutorialStep;
    /* --- Resource reading --- */
    public static Country country;
    /** 动作索引 */
    public static short[] animIndexA;
    public static short[] animOffsetsA;
    public static short[] frameTable;
    public static short[] fraData;
    /** 动作索引 */
    public static short[] animIndexC;
    public static short[] itemLevels;
    /* --- Caches --- */
    public static int cacheLimit;
    public static Hashtable playerCache;
    public static Hashtable cacheQ;
    public static Hashtable cacheS;
    public static Hashtable modelCache;
    public static Hashtable modelById;
    public static Hashtable cacheV;
    public static int[] entryIds;
    public static short[][] entryLevels;
    public static byte[][] byteGridA;
    /**
     * collectUnloadedIds compares this with cacheLimit and recounts it while purging.
     */
    public static int cacheSize;
    /** 动作组ID集合 */
    public static final int[] animGroupIds;
    /** 动作结构对应动画数据. */
    public static byte[][] aniData;
    public static int lastResultCode;
    public static String userAgent;
    /* == Player related vars. == */
    public static long timeStamp;
    /** 玩家对象. */
    public static Player localPlayer;
    public static int pendingCount;
    public static int battleTurn;
    public static int actionCount;
    public static boolean equipVisible;
    public static boolean mountVisible;
    public static boolean extraVisible;
    public static short secondTargetId;
    /* --- Utility --- */
    /** Compose a new array of bytes representing the tile just after the current
     * one by the given type of movement. */
    public static byte[] movePosition(byte oldPosX, byte oldPosY, byte moveType) {
        byte[] newPos = new byte[] { oldPosX, oldPosY };

        switch(moveType) {
        case 0: newPos = new byte[] { (byte) (oldPosX + 1), oldPosY }; break;
        case 1: newPos = new byte[] { (byte) (oldPosX - 1), oldPosY }; break;
        case 2: newPos = new byte[] { oldPosX, (byte) (oldPosY + 1) }; break;
        case 3: newPos = new byte[] { oldPosX, (byte) (oldPosY - 1) }; break;
        }

        return newPos;
    }

    /* --- Methods --- */
    /** Load animation data from NPC/player. */
    public static byte[] loadAnimChunk(int id, byte b) {
        short[] indexTable, sumsTable;
        int sprId, index;
        String path;
        try {
            // b chooses the table pair and group: 0 for models, 2 for frames, and any other value
            // for items.
            if (b == 0) {
                indexTable = animIndexA;
                sumsTable  = animOffsetsA;
                sprId = GameSprite.modelGroupId(id);
                path  = "ani/" + sprId;
            } else if (b == 2){
                indexTable = frameTable;
                sumsTable  = fraData;
                sprId = GameSprite.frameGroupId(id);
                path  = "ani/" + sprId;
            } else {
                indexTable = animIndexC;
                sumsTable  = itemLevels;
                sprId = GameSprite.itemGroupId(id);
                path  = "ani/" + sprId;
            }

            // The index table is keyed by the group's base id plus the item id, not by the id
            // alone.
            index = Common.indexOf(indexTable, GameSprite.groupBaseId(sprId) + id);
            // Offsets are stored as shorts but read unsigned, so 0x8000 gives 32768 rather than
            // -32768. The chunk runs from this entry to the next one, so offsets 1200 and 1500
            // give a 300-byte chunk.
            int offset = sumsTable[index] & 0xffff;
            int len    = (sumsTable[index + 1] & 0xffff) - offset;
            byte[] data = new byte[len];

            /* Check cached data. */
            for (int i = 0; i < animGroupIds.length; i++) {
                if (animGroupIds[i] != sprId) continue;

                byte[] animData = aniData[i];
                System.arraycopy(animData, offset, data, 0, len);
                return data;
            }

            InputStream is = MainActivity.instance.getAssets().open(path);
            if (is == null) return null;

            DataInputStream dis = new DataInputStream(is);
            dis.skip(offset);
            dis.readFully(data);
            dis.close();

            return data;

        } catch (Exception e) {
            // Any failure ends in null: a bad table index, a missing asset or a short read.
            return null;
        }
    }

    /** Read an array of models from the given stream. */
    private static Model[] readModelArray(DataInputStream dis, byte b) throws IOException {
        if (dis == null) return null;

        Model[] models = null;

        short length = dis.readShort();
        // A negative count gives an empty array rather than an error.
        if (length < 0) {
            models = new Model[0];

        } else {
            models = new Model[length];
            for (int i = 0; i < models.length; i++) {
                models[i] = Model.read(dis, b);

                // When bit 0 of b is set, each model is followed by a linked model in the stream.
                // That linked model is read even when the model itself is null, so the stream
                // stays aligned for the next entry.
                if ((b & 1) != 0) {
                    /* Link models. */
                    Model next = readModel(dis, false, false);
                    if (models[i] != null) {
                        models[i].nextModel = next;
                        models[i].syncLinked();
                    }
                }
            }
        }

        return models;
    }

    /** 过滤数据. */
    public static Skill[] filterSkills(Vector v, Model own) {
        /* Return an empty array rather than null if the given vector is null. */
        if (v == null) return new Skill[0];

        /* Pick the skill table the levels are checked against. */
        Skill[] skills = Model.skillSlots;
        // Mounts are checked against their own skill table; own must not be null.
        if (own.isMount()) skills = Model.mountSkillSlots; //坐骑

        Vector temp = new Vector();

        /* Fill filtered powers. */
        for (int i = 0; i < v.size(); i++) {
            Skill power = (Skill) v.elementAt(i);
            if (power == null) continue;

            // Every entry gets its available flag set here, even entries that are later dropped as
            // duplicates. This changes the caller's Skill objects.
            power.available = (findSkillLevel(skills, power.id) >= power.level);

            Skill skill2 = null;
            int u = 0;
            for (u = 0; u < temp.size(); u++) {
                skill2 = (Skill) temp.elementAt(u);
                if (skill2 == null) continue;
                if (skill2.id == power.id) break;
            }
            /* Not found. */
            if (u >= temp.size()) u = -1;

            // Each skill id keeps the slot where it first appeared. A later entry with the same id
            // replaces it in place only if its level is higher and it is available. Example: id 7
            // at level 1, then at level 3 with 3 learned, keeps the level-3 entry in the first
            // slot. With only 2 learned, the level-1 entry stays.
            if (u != -1 && skill2 != null) {
                if (power.level > skill2.level) {
                    if (power.available) {
                        temp.removeElementAt(u);
                        temp.insertElementAt(power, u);
                    }
                }
            } else {
                temp.addElement(power);
            }
        }

        Skill[] skills2 = new Skill[temp.size()];
        for (int i = 0; i < temp.size(); i++) {
            skills2[i] = (Skill) temp.elementAt(i);
        }

        return skills2;
    }

    /** Read a short array from the asset fileName + id + "k". */
    public static short[] loadShortArray(String fileName, int id) {
        short[] uaData = null;

        try {
            // For example, ("map", 12) opens the asset "map12k". The file holds a short count
            // followed by that many shorts.
            String filePath = fileName + id + "k";
            InputStream is = MainActivity.instance.getAssets().open(filePath);

            DataInputStream dis = new DataInputStream(is);
            short length = dis.readShort();

            uaData = new short[length];
            for (int i = 0; i < length; i++) {
                uaData[i] = dis.readShort();
            }
        } catch (Exception e) {
        }

        return uaData;
    }

    /**
     * 加载第一次访问记录
     */
    public static void loadTutorialFlag() {
      SharedPreferences sp = MainActivity.instance.getSharedPreferences("tutorial_info", Context.MODE_PRIVATE);
      // If nothing has been stored yet, the flag is true.
      firstIntoSecondMap = sp.getBoolean("firstIntoSecondMap", true);
    }

    //获取硬件信息
    private static String buildDeviceInfo() {
          // Key order is fixed, and values are appended as they are. The method returns the
          // encoded bytes of this text, not the text itself.
          String temp = "{";
          temp += "\"processor\":" + BtteryInfo.processor + ",";
          temp += "\"bogo_mips\":" + BtteryInfo.bogoMips + ",";
          temp += "\"country\":" + BtteryInfo.country + ",";
          temp += "\"language\":" + BtteryInfo.language + ",";
          temp += "\"bat_health\":" + BtteryInfo.batHealth + ",";
          temp += "\"bat_status\":" + BtteryInfo.batStatus + ",";
          temp += "\"bat_level\":" + BtteryInfo.batLevel + ",";
          temp += "\"bat_scale\":" + BtteryInfo.batScale + ",";
          temp += "\"bat_present\":" + BtteryInfo.batPresent + ",";
          temp += "\"bat_plugged\":" + BtteryInfo.batPlugged + ",";
          temp += "\"bat_volt\":" + BtteryInfo.batVolt + ",";
          temp += "\"bat_temp\":" + BtteryInfo.batTemp + ",";
          temp += "\"bat_technology\":" + BtteryInfo.batTechnology + "}";
          byte[] data = Common.stringToBytes(temp);
          return Common.encodeBytes(data);
    }

    /** Collect all needed NPC caches. */
    private static short[] collectUnloadedIds() {
        Hashtable unloadedCaches = new Hashtable();
        Hashtable npcCaches      = modelById;
        if (npcCaches == null) return new short[0];

        boolean purge = false;
        // cacheSize counts bytes. Once it reaches cacheLimit, the three caches are rebuilt. Only
        // entries still referenced by modelById or by the current map's NPCs are kept, and
        // cacheSize is recounted from zero over the kept entries.
        if (cacheSize >= cacheLimit) {
            cacheSize = 0;
            purge = true;
        }

        Hashtable newNpcsCache = null, newPlayerCache = null, newQCache = null;
        if (purge) {
            newNpcsCache   = new Hashtable();
            newPlayerCache = new Hashtable();
            newQCache      = new Hashtable();
        }

        for (Enumeration e = npcCaches.elements(); e.hasMoreElements();) {
            Model pNPC = (Model) e.nextElement();
            if (pNPC == null || pNPC.equipBitsLow <= 0) continue;

            Short key = new Short((short) pNPC.equipBitsLow);

            byte[] data = (byte[]) modelCache.get(key);
            if (data != null) {
                // The get check stops a model referenced from both sources from being counted
                // twice.
                if (purge && newNpcsCache.get(key) == null) {
                    newNpcsCache.put(key, data);
                    cacheSize += data.length;

                    byte[][] monster = (byte[][]) playerCache.get(key);
                    if (monster != null) {
                        newPlayerCache.put(key, monster);
                        for (int m = 0; m < monster.length; m++) {
                            if (monster[m] != null) cacheSize += monster[m].length;
                        }
                    }

                    byte[][] shit = (byte[][]) cacheQ.get(key);
                    if (shit != null) {
                        newQCache.put(key, shit);
                        for (int m = 0; m < shit.length; m++) {
                            if (shit[m] != null) cacheSize += shit[m].length;
                        }
                    }
                }

                continue;
            }

            // Cache keys are the raw equipBitsLow value, but the returned ids are offset down by
            // 5000. Example: 5123 becomes 123. Duplicates collapse in the hashtable.
            short baseID = (short) (pNPC.equipBitsLow - 5000);
            key = new Short(baseID);
            unloadedCaches.put(key, key);
        }

        Map tmap = currentMap;
        // With no map or no NPC list, an empty array is returned, even if ids were found above.
        // The caches are then not swapped, though cacheSize may already have been reset.
        if (tmap == null) return new short[0];

        if (tmap.npcs == null) return new short[0];

        for (int i = 0; i < tmap.npcs.length; i++) {
            NPC mon = tmap.npcs[i];
            if (mon == null || mon.equipBitsLow <= 0) continue;

            Short key = new Short((short) mon.equipBitsLow);
            byte[] data = (byte[]) modelCache.get(key);
            if (data != null) {
                if (purge && newNpcsCache.get(key) == null) {
                    newNpcsCache.put(key, data);
                    cacheSize += data.length;

                    byte[][] monster = (byte[][]) playerCache.get(key);
                    if (monster != null) {
                        newPlayerCache.put(key, monster);
                        for (int m = 0; m < monster.length; m++) {
                            if (monster[m] != null) cacheSize += monster[m].length;
                        }
                    }

                    byte[][] shit = (byte[][]) cacheQ.get(key);
                    if (shit != null) {
                        newQCache.put(key, shit);
                        for (int m = 0; m < shit.length; m++) {
                            if (shit[m] != null) cacheSize += shit[m].length;
                        }
                    }
                }

                continue;
            }

            short baseID = (short) (mon.equipBitsLow - 5000);
            key = new Short(baseID);
            unloadedCaches.put(key, key);
        }

        // The swap happens only after both sources are scanned, so lookups during the scan still
        // use the old caches.
        if (purge) {
            modelCache = newNpcsCache;
            playerCache = newPlayerCache;
            cacheQ = newQCache;
        }

        /* Fill IDs that need to be loaded. */
        short nids[] = new short[unloadedCaches.size()];
        int i = 0;
        // The order of the ids follows Hashtable enumeration and carries no meaning.
        for (Enumeration e = unloadedCaches.keys(); e.hasMoreElements();) {
            nids[i++] = (Short) e.nextElement();
        }

        return nids;
    }

    /** Clear all required cache data. */
    private static void clearCaches() {
        // modelCache, playerCache and cacheQ are kept. cacheV is replaced with a new table rather
        // than cleared.
        cacheS.clear();
        modelById.clear();
        entryIds = null;
        entryLevels = null;
        byteGridA = null;
        cacheV = new Hashtable();
    }

    /** 处理NPC移动，如果NPC进入玩家半径2以内，NPC需要重新开始动作. */
    private static void updateNpcMoves() {
        Map tmap = currentMap;
        if (tmap == null) return;
        for (int i = 0; i < tmap.npcs.length; i++) {
            NPC npc = tmap.npcs[i];
            if (npc == null || npc.mode != 1) continue;
            // Requires localPlayer to be set. The test covers a 5x5 square around the player, and
            // only mode-1 NPCs in state 3 restart.
            int dX = Math.abs(World.localPlayer.posX - npc.gridX);
            int dY = Math.abs(World.localPlayer.posY - npc.gridY);
            if (dX <= 2 && dY <= 2 && npc.state == 3) {
                npc.restartAction();
            }
        }
    }

    /** Whether the current map is one of the special map codes. */
    private static boolean isSpecialMapCode() {
        // mapId must equal one of these codes exactly. The initial -1 matches none of them.
        int[] mapCodes = {1906, 2906, 3906, 4906};
        for (int i = 0, n = mapCodes.length; i < n; i++) {
            int tmpMapCode = mapCodes[i];
            if (mapId != tmpMapCode) continue;
            return true;
        }
        return false;
    }

    /**
     * 执行新手引导流程
     * @return always true
     */
    private static boolean runTutorialStep() {
        boolean ret = true;
        // Most steps wait for pendingExit. Each one shows its hint and then advances. Every
        // advance clears pendingExit and stepTimer, so the next step waits for a fresh signal. If
        // the target view is not ready yet, the step stays put and is retried on the next call.
        switch (tutorialStep) {
            case 1:
              if(!pendingExit)
                break;
              short width = ViewDraw.screenWidth;
              short height = ViewDraw.screenHeight;
              showMessage(Common.getString(R.string.TUTORIAL_SELL_ITEM_1), 1, -1, width, height,
                  true, null, null, 0, 0, 0, 0, false, false);
              pendingExit = false;
              stepTimer = 0;
              tutorialStep++;
                break;
            case 2:
              if(!pendingExit)
                break;

              // The result code is set to bijouId before the shop request is sent and screen 80 is
              // opened.
              lastResultCode = bijouId;
              String url = buildShopUrl(bijouId);
              sendUrl(url);
              MainView.setNextScreen(80);
              pendingExit = false;
              stepTimer = 0;
              tutorialStep++;
                break;

            // Unlike the other steps, this one does not wait for pendingExit. It advances as soon
            // as the second shop tab is ready.
            case 3:
              MMO2LayOut curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView && ((ShopView)curView).tabBar != null){
                TextView[]  tmpTextList = ((ShopView)curView).tabBar.tabs;
                int index = 1;
                TextView view = tmpTextList[index];
                if(isViewReady(view)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, view, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;

            case 4:
              if(!pendingExit)
                break;
              curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView && ((ShopView)curView).bagIcons != null){
                int index = 0;
                ImageView imgView = null;
                String itemName = "";
                // Bag slots 20 to 49 are scanned without stopping, so if several slots hold the
                // item, the highest one is used.
                for (; index < 30; ++index) {
                  Item pItem = World.localPlayer.bag.getItem((short) (index + 20));
                  if(pItem != null && pItem.itemId == equipItemId){
                    itemName = pItem.name;
                    imgView  = ((ShopView)curView).bagIcons[index];
                  }
                }
                if(isViewReady(imgView)){
                  showMessage(Common.formatString(R.string.TUTORIAL_SELL_ITEM_4, new Object[]{"/cff0000/i" + itemName + "/c"}), 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, imgView, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;
            case 5:
              if(!pendingExit)
                break;
              curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView && ((ShopView)curView).buttonPanel != null){
                View view1 = ((ShopView)curView).buttonPanel.findViewById(5004);

                // View 5002 is the fallback when the button panel has no view 5004.
                if(view1 == null)
                  view1 = ((ShopView)curView).buttonPanel.findViewById(5002);
                if(isViewReady(view1)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, view1, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;
            case 6:
              if(!pendingExit)
                break;
              // Hints in steps 6, 11 and 12 point at buttons inside the message view with id
              // 99999.
              View tmpView = MainActivity.rootLayout.findViewById(99999);
              if(tmpView != null && tmpView instanceof MessageView){
                View view1 = tmpView.findViewById(4001);
                if(isViewReady(view1)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, view1, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;
            case 7:
              if(!pendingExit)
                break;
              curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView){
                showMessage(Common.getString(R.string.TUTORIAL_SELL_ITEM_5), 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                    true, null, null,0, 0, 0, 0, false, false);
                pendingExit = false;
                stepTimer = 0;
                tutorialStep++;
              }
                break;
            case 8:
              if(!pendingExit)
                break;
              curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView && ((ShopView)curView).tabBar != null){
                TextView[]  tmpTextList = ((ShopView)curView).tabBar.tabs;
                int index = 0;
                TextView view = tmpTextList[index];
                if(isViewReady(view)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, view, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;
            case 9:
              if(!pendingExit)
                break;
              curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView && ((ShopView)curView).goodsList != null && ((ShopView)curView).goodsIcons != null){
                Vector tmpArrayList = ((ShopView)curView).goodsList;
                int listSize = tmpArrayList.size();
                ImageView imgView = null;
                for (int i = 0; i < listSize; i++) {
                  Item pItem = (Item) tmpArrayList.get(i);
                  if(pItem != null && pItem.itemId == 41003){
                    String str = pItem.name;
                    imgView = ((ShopView)curView).goodsIcons[i];
                    break;
                  }
                }
                if(isViewReady(imgView)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, imgView, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }

              break;

            case 10:
              if(!pendingExit)
                break;
              curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView && ((ShopView)curView).buttonPanel != null){
                View view = ((ShopView)curView).buttonPanel.findViewById(5005);
                if(isViewReady(view)){
                    showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                        false, view, null, 0, 0, 0, 0, true, false);
                    pendingExit = false;
                    stepTimer = 0;
                    tutorialStep++;
                }
              }
                break;

            case 11:
              if(!pendingExit)
                break;
              tmpView = MainActivity.rootLayout.findViewById(99999);
              if(tmpView != null && tmpView instanceof MessageView){
                View view = tmpView.findViewById(4003);
                if(isViewReady(view)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, view, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;
            case 12:
              if(!pendingExit)
                break;
              tmpView = MainActivity.rootLayout.findViewById(99999);
              if(tmpView != null && tmpView instanceof MessageView){
                View view = tmpView.findViewById(4001);
                if(isViewReady(view)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, view, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;
            case 13:
              if(!pendingExit)
                break;
              curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView){
                View view1 = curView.findViewById(5000);
                if(isViewReady(view1)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, view1, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;
            case 14:
              if(!pendingExit)
                break;
              // The last step does not advance tutorialStep; it hands off to resetState(true).
              resetState(true);
                break;
        }
        // Every path returns true.
        return ret;
    }


    static {
        lastTick = 0L;
        logTag = "World";
        httpConnector = new HttpConnector();

        /* --- Resource reading --- */
        country = null;
        animIndexA = null;
        animOffsetsA = null;

        frameTable = null;
        fraData = null;
        animIndexC = null;
        itemLevels = null;

        /* --- Caches --- */
        modelCache  = new Hashtable();
        playerCache = new Hashtable();
        cacheQ      = new Hashtable();
        cacheS      = new Hashtable();
        modelById   = new Hashtable();
        cacheV      = new Hashtable();

        entryIds  = null;
        entryLevels = null;
        byteGridA = null;

        mapId = -1;

        /* --- Animation data. */
        animGroupIds = new int[] { 60, 61, 62, 63 };
        aniData = new byte[animGroupIds.length][];

        lastResultCode = -1;

        /* --- Player related vars. --- */
        timeStamp = 0L;
        localPlayer = null;

        pendingCount   = 0;

        battleTurn    = 0;

        actionCount   = 0;

        /* --- Initial values for configuration vars. */
        equipVisible = true;
        mountVisible = false;
        extraVisible = false;

        secondTargetId = -1;
        userAgent = "";

        stepTimer = 0;
        bijouId = -1;
        equipItemId = -1;

        firstIntoSecondMap = true;
        tutorialStep = 0;
        // Byte threshold for the purge in collectUnloadedIds.
        cacheLimit = 15000;
    }


}

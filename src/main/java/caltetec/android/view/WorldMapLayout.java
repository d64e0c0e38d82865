/*
 * Shows the world map screen: a map picture with one marker per entry of WorldMapData.allMaps, the
 * selected entry's name as a title, and a boat over it. The constructor loads bitmaps, takes the
 * map picture from ViewDraw.worldIcons, and selects the entry whose mapId equals World.mapId, or
 * entry 0 if none does. It also adds a return button and a bottom strip. draw repaints the markers
 * and records each one's tap square in the inherited hitAreas, keyed by index, and onTouch uses
 * them; selection changes clear hitAreas until the next draw refills it. A first tap selects a
 * station, and a second tap on the same one asks to enter or travels. Dialog answers return to
 * onChildEvent, which branches on the dialog's viewType, while update feeds scrollOffset so icons
 * and the boat bob.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Image;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.main.WorldMapData;

public class WorldMapLayout extends MMO2LayOut implements ViewCallback
{
    private AbsoluteLayout.LayoutParams layoutParams;

    Paint paint;

    Context context;
    /**
     * Holds the title that draw centres at the top; it changes whenever the selection moves to an
     * existing entry.
     */
    String mapName = "";
    int mapId;
    Bitmap mapImage = null;
    Image overlayImage = null;
    Bitmap pointerNormal = null;
    Bitmap pointerHighlight = null;
    Bitmap boatBitmap = null;
    /**
     * Wraps the wp3 bitmap as an Image so drawRotatedImage can turn it for prologue stations.
     */
    Image cityIcon = null;
    Bitmap backgroundBitmap = null;
    public int currentMapIndex; // 对应WorldMapData.allMaps的下标
    /**
     * Pixel size of mapImage, defaulting to 320 by 480 when the image is missing; draw uses it to
     * decide which way prologue city icons face.
     */
    int mapWidth;
    int mapHeight;
    /**
     * Set by update to twice ViewDraw.bobOffset and added to icon and boat positions each frame.
     */
    int scrollOffset = 0;

    /**
     * theMapId is 1-based, since entry theMapId - 1 of ViewDraw.worldIcons is the picture and 0
     * would index out of range. buildString is decoded into the overlay drawn at the top right.
     */
    public WorldMapLayout(Context context, int theMapId, byte[] arrayDatabyte, byte[] buildString)
    {
        super(context, (short) 199);
        this.context = context;
        paint = new Paint();
        // Colour 0 is fully transparent, so only what draw paints shows behind the child views.
        setBackgroundColor(0);

        mapId = theMapId;
        mapWidth = 320;
        mapHeight = 480;
        pointerNormal = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.wp);
        pointerHighlight = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.wp2);
        boatBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.boat);
        backgroundBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_map_1);

        Bitmap image = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.wp3);
        cityIcon = new Image(image);

        mapImage = ViewDraw.worldIcons[theMapId - 1];

        overlayImage = ViewDraw.decodeImage(buildString);

        if (mapImage != null)
        {
            mapWidth = mapImage.getWidth();
            mapHeight = mapImage.getHeight();
        }
        // Both branches set mapName and clear hitAreas; when World.mapId matches no entry, entry 0
        // is selected instead.
        int findIndex = findCurrentMapIndex();
        if (findIndex >= 0)
        {
            currentMapIndex = findIndex;
            WorldMapData worldMapData = getCurrentMapData();
            if (worldMapData != null)
            {
                mapName = worldMapData.name;

                // Clearing drops tap areas recorded for the previous selection; draw refills them
                // on its next pass.
                hitAreas.clear();
            }
        }
        else
        {
            currentMapIndex = 0;
            WorldMapData worldMapData = getCurrentMapData();
            if (worldMapData != null)
            {
                mapName = worldMapData.name;
                hitAreas.clear();
            }
        }
        // 下面这一段是用來初始化
        {
            { // 初始化按紐
                ImageView buttonReturn = new ImageView(context);
                StateListDrawable bg = new StateListDrawable();
                bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
                bg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
                buttonReturn.setBackgroundDrawable(bg);
                // The button switches between a pressed and a normal drawable, and clicks go to
                // WorldMapReturnListener with this layout.
                buttonReturn.setId(0);
                buttonReturn.setOnClickListener(new WorldMapReturnListener(this));

                // A 44 by 44 design-unit square at the left edge, 3 units down; on a 640-wide
                // screen that is 88 by 88 at y 6.
                int reButtonWidth = ViewDraw.screenWidth * 44 / 320;
                int reButtonHeight = ViewDraw.screenWidth * 44 / 320;
                int reButtonX = 0;
                int reButtonY = ViewDraw.screenWidth * 3 / 320;
                layoutParams = new AbsoluteLayout.LayoutParams(reButtonWidth, reButtonHeight, reButtonX, reButtonY);
                addView(buttonReturn, layoutParams);
            }
            { // 初始化底部的图片
                ImageView bottom = new ImageView(context);
                bottom.setBackgroundResource(R.drawable.bottom);
                int bottomWidth = ViewDraw.screenWidth * 320 / 320;
                // The strip fills everything below the 480-unit design area, so its height is
                // screenHeight minus 1.5 times screenWidth: 800 - 720 = 80 pixels on a 480 by 800
                // screen.
                int bottomHeight = ViewDraw.screenHeight - ViewDraw.screenWidth * 480 / 320;
                int bottomX = 0;
                int bottomY = ViewDraw.screenWidth * 480 / 320;
                layoutParams = new AbsoluteLayout.LayoutParams(bottomWidth, bottomHeight, bottomX, bottomY);
                addView(bottom, layoutParams);
            }
        }
    }

    /**
     * Map ids 1 to 10 are entered directly by sending their URL and switching to screen 90. Any
     * other id opens a travel dialog showing how many of item 46578 the bag holds, and its answer
     * returns to onChildEvent's viewType 1 branch, where the jump request is sent. A null argument
     * does nothing.
     */
    private void enterMap(WorldMapData aData)
    {
        if (aData != null)
        {
        	if (aData.mapId > 0 && aData.mapId <= 10)
        	{
        		World.sendUrl(World.buildWorldMapUrl(aData.mapId));
        	    MainView.setNextScreen(90);
        	}
        	else
        	{
	            // 46578 为传送道具的ID
	            String tranDialogStr = Common.getString(R.string.ENTER) + aData.name;
	            tranDialogStr = tranDialogStr + "\n" + Common.getString(R.string.TRAN_INFO) + ": " + Common.getString(R.string.TRAN_JUMP_INFO1) + World.player.bag.countItemsById(46578);
	
	            // Created with type 1 and shown by posting message 27 to uiHandler2, with this
	            // layout as the callback.
	            MessageView tranDialog = MessageView.createItemDialog(MainView.context, (short) 1, AndroidText.travelTitle, tranDialogStr, null, 0);
	            if (tranDialog != null)
	            {
	                tranDialog.setCallback(this);
	                Message msg = MainView.uiHandler2.obtainMessage(17 + 10, tranDialog);
	                MainView.uiHandler2.sendMessage(msg);
	            }
        	}
        }
    }

    /**
     * Scans linearly and returns the first index whose mapId equals World.mapId, skipping null
     * entries; it returns -1 when nothing matches or allMaps is null.
     */
    private static int findCurrentMapIndex()
    {
        if (WorldMapData.allMaps != null)
        {
            for (int i = 0; i < WorldMapData.allMaps.size(); i++)
            {
                WorldMapData aData = (WorldMapData) WorldMapData.allMaps.elementAt(i);
                if (aData != null)
                {
                    if (World.mapId == aData.mapId)
                    {
                        return i;
                    }
                }
            }
            return -1;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Returns null rather than throwing when currentMapIndex is outside allMaps.
     */
    private WorldMapData getCurrentMapData()
    {
        WorldMapData result = null;
        if (currentMapIndex >= 0 && currentMapIndex < WorldMapData.allMaps.size())
        {
            result = (WorldMapData) WorldMapData.allMaps.elementAt(currentMapIndex);
        }
        return result;
    }

    /**
     * Shows the selected entry's name and description with an enter button as a type 2 dialog
     * posted to uiHandler2 with code 12. Confirming lands in onChildEvent's viewType 2 branch,
     * which calls enterMap, and a null description becomes an empty string.
     */
    public final void showEnterDialog()
    {
        WorldMapData data = getCurrentMapData();
        String mapDesc = data != null ? data.description : "";
        MessageView messageView = MessageView.createDialog(context, (short) 2, getCurrentMapData().name, mapDesc, Common.getString(R.string.ENTER), true, true);
        if (messageView != null)
        {
            messageView.setCallback(this);
            Message msg = MainView.uiHandler2.obtainMessage(17 - 5, messageView);
            MainView.uiHandler2.sendMessage(msg);
        }

    }

    @Override
    public final void onTouch(float x, float y, byte kind)
    {
        // kind 0 and negative coordinates are ignored, and only kind 3 is acted on, as a tap.
        if (kind == 0)
        {
        }
        else
        {
            if (x < 0 || y < 0)
            {
                return;
            }

            if (kind == 3)
            {
                // The result is cast to the station index stored with a tap area; null means no
                // station was hit.
                Object object = findTouchArea(x, y);
                if (object != null)
                {
                    int selectedIndex = ((Integer) object).intValue();
                    // A tap on another station only selects it: with station 2 selected, tapping
                    // station 5 moves the title and boat to 5, and a second tap on 5 then runs the
                    // enter logic below.
                    if (selectedIndex != currentMapIndex)
                    {
                        currentMapIndex = selectedIndex;
                        WorldMapData aData = getCurrentMapData();
                        if (aData != null)
                        {
                            mapName = aData.name;
                            hitAreas.clear();
                        }
                    }
                    else
                    {
                        WorldMapData aData = getCurrentMapData();
                        if (aData != null)
                        {
                        	// Prologue maps get a type 2 confirmation titled with the enter title,
                        	// whose message and button both read ENTER plus the map name.
                        	if (aData.isPrologueMap())
                        	{
                        		String[] items = new String[1];
                        		items[0] = Common.getString(R.string.ENTER) + aData.name;
                        		MessageView messageView = MessageView.createDialog(context, (short) 2, AndroidText.enterTitle, Common.getString(R.string.ENTER) + aData.name, Common.getString(R.string.ENTER) + aData.name, true, true);
                                if (messageView != null)
                                {
                                    messageView.setCallback(this);
                                    Message msg = MainView.uiHandler2.obtainMessage(17 - 5, messageView);
                                    MainView.uiHandler2.sendMessage(msg);
                                }
                        	}
                        	else
                            {
                                String[] items = new String[2];
                                items[0] = Common.getString(R.string.MAP_DETAIL);
                                items[1] = Common.getString(R.string.JUMP_TO_MAP);
                                String mapUrl = World.buildWorldMapUrl(aData.mapId);
                                // The description dialog is only shown when text exists. Otherwise
                                // the URL is sent and screen 90 set.
                                if (aData.description != null && !"".equals(aData.description))
                                {
                                    showEnterDialog();
                                }
                                else
                                {
                                    World.sendUrl(mapUrl);
                                
                                    MainView.setNextScreen(90);
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * There is no bounds check here: an index outside allMaps leaves mapName and hitAreas
     * unchanged, and draw then paints no boat.
     */
    public final void setCurrentMapIndex(int index)
    {
        this.currentMapIndex = index;
        WorldMapData aData = getCurrentMapData();
        if (aData != null)
        {
            mapName = aData.name;

            hitAreas.clear();
        }
    }

    /**
     * The tap area of station index, set when the map was last drawn; null before that.
     */
    public final PointerData getMapPointer(int index)
    {
        return (PointerData) hitAreas.get(Integer.valueOf(index));
    }

    @Override
    public final void draw(Canvas canvas, int offsetX, int offsetY, Paint paint)
    {
        // Layers are painted in order: black fill, background, title, map picture, station markers
        // with the boat, then the overlay on top.
        ViewDraw.fillBlack(canvas, paint);
        if (backgroundBitmap != null)
        {
            canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, 320 * ViewDraw.screenWidth / 320, ViewDraw.screenWidth * 480 / 320), paint);
        }

        // 显示地图的名称
        int textWidth;
        this.paint.setTextSize(Common.titleTextSize);
        textWidth = ViewDraw.getTextWidth(mapName, this.paint) / 2;
        // The title is centred by subtracting half its measured width from ViewDraw.centerX.
        ViewDraw.drawOutlinedTextSized(canvas, 0, 0xffffff, mapName, ViewDraw.centerX - textWidth, 33 * ViewDraw.screenWidth / 320, this.paint, 4);
        // 地图的图片
        if (mapImage != null)
        {
            // The map picture occupies the design rectangle from 41,87 to 281,407, so entry
            // coordinates are offsets from its top-left corner, added as px and py below.
            canvas.drawBitmap(mapImage, null, new Rect(41 * ViewDraw.screenWidth / 320, 87 * ViewDraw.screenWidth / 320, 281 * ViewDraw.screenWidth / 320, 407 * ViewDraw.screenWidth / 320), paint);
        }
        // 显示所有的站
        for (int i = 0; i < WorldMapData.allMaps.size(); i++)
        {
            WorldMapData aData = (WorldMapData) WorldMapData.allMaps.elementAt(i);
            int px = 41 + aData.x;
            int py = 87 + aData.y;
            // Example: with a 240-pixel-wide map, a prologue station at x 40 (at most 60) faces
            // direction 7, one at x 200 (at least 180) faces direction 6, and otherwise the y test
            // against mapHeight / 4 picks 2 or 0. Left and right icons bob horizontally through
            // scrollOffset, and the others bob vertically.
            if (aData.isPrologueMap() && cityIcon != null)
            {
                if (aData.x <= mapWidth / 4)
                {
                    ViewDraw.drawRotatedImage(canvas, cityIcon, ViewDraw.reverseDirection((byte) 7), 0, 0, 20 * ViewDraw.screenWidth / 320, 17 * ViewDraw.screenWidth / 320, (scrollOffset + px - 10) * ViewDraw.screenWidth / 320, (py - 8) * ViewDraw.screenWidth / 320);
                }
                else if (aData.x >= mapWidth / 2 + mapWidth / 4)
                {
                    ViewDraw.drawRotatedImage(canvas, cityIcon, ViewDraw.reverseDirection((byte) 6), 0, 0, 20 * ViewDraw.screenWidth / 320, 17 * ViewDraw.screenWidth / 320, (scrollOffset + px - 10) * ViewDraw.screenWidth / 320, (py - 8) * ViewDraw.screenWidth / 320);
                }
                else
                {
                    if (aData.y <= mapHeight / 4)
                    {
                        ViewDraw.drawRotatedImage(canvas, cityIcon, ViewDraw.reverseDirection((byte) 2), 0, 0, 20 * ViewDraw.screenWidth / 320, 17 * ViewDraw.screenWidth / 320, (px - 10) * ViewDraw.screenWidth / 320, (scrollOffset + py - 8) * ViewDraw.screenWidth / 320);
                    }
                    else
                    {
                        ViewDraw.drawRotatedImage(canvas, cityIcon, ViewDraw.reverseDirection((byte) 0), 0, 0, 20 * ViewDraw.screenWidth / 320, 17 * ViewDraw.screenWidth / 320, (px - 10) * ViewDraw.screenWidth / 320, (scrollOffset + py - 8) * ViewDraw.screenWidth / 320);
                    }
                }

                Integer tapInputObj = new Integer(i);
                // Each tap square is 32 by 32 design units centred on the station; a station whose
                // icon or pointer bitmap is null gets no square and cannot be tapped.
                PointerData tapInputData = new PointerData((px - 16) * ViewDraw.screenWidth / 320, (py - 16) * ViewDraw.screenWidth / 320, (32 * ViewDraw.screenWidth / 320), (32 * ViewDraw.screenWidth / 320), i);
                hitAreas.put(tapInputObj, tapInputData);
            }
            // 显示目前的所在位置
            else if (aData.mapId == World.mapId)
            {
                // The current location uses the highlight pointer and every other station the
                // normal one, both 14 by 8 design units centred on the station.
                if (pointerHighlight != null)
                {
                    canvas.drawBitmap(pointerHighlight, null, new Rect((px - 7) * ViewDraw.screenWidth / 320, (py - 4) * ViewDraw.screenWidth / 320, (px + 7) * ViewDraw.screenWidth / 320, (py + 4) * ViewDraw.screenWidth / 320), paint);

                    Integer tapInputObj = new Integer(i);
                    PointerData tapInputData = new PointerData((px - 16) * ViewDraw.screenWidth / 320, (py - 16) * ViewDraw.screenWidth / 320, (32 * ViewDraw.screenWidth / 320), (32 * ViewDraw.screenWidth / 320), i);
                    hitAreas.put(tapInputObj, tapInputData);
                }
            }
            else
            {
                if (pointerNormal != null)
                {
                    canvas.drawBitmap(pointerNormal, null, new Rect((px - 7) * ViewDraw.screenWidth / 320, (py - 4) * ViewDraw.screenWidth / 320, (px + 7) * ViewDraw.screenWidth / 320, (py + 4) * ViewDraw.screenWidth / 320), paint);

                    Integer tapInputObj = new Integer(i);
                    PointerData tapInputData = new PointerData((px - 16) * ViewDraw.screenWidth / 320, (py - 16) * ViewDraw.screenWidth / 320, (32 * ViewDraw.screenWidth / 320), (32 * ViewDraw.screenWidth / 320), i);
                    hitAreas.put(tapInputObj, tapInputData);
                }
            }

            // The boat marks the selected entry, not the player's location, and is raised by
            // scrollOffset.
            if (i == currentMapIndex && boatBitmap != null)
            {
                canvas.drawBitmap(boatBitmap, null, new Rect((px - 7) * ViewDraw.screenWidth / 320, (py - scrollOffset - 9) * ViewDraw.screenWidth / 320, (px - 7 + 18) * ViewDraw.screenWidth / 320, (py - scrollOffset - 9 + 19) * ViewDraw.screenWidth / 320), paint);
            }
        }

        if (overlayImage != null)
        {
            // Drawn at full size 50 design units from the right edge; its y adds 87 raw pixels to
            // 10 design units.
            canvas.drawBitmap(overlayImage.getBitmap(), ViewDraw.screenWidth-50*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320+87, paint);
        }

    }

    /**
     * Dialog results are routed by viewType: 0 is a list dialog, 1 the travel dialog from
     * enterMap, and 2 the enter confirmation. Each branch first posts the dialog to messageHandler
     * with code 50, 27 or 12, and only selectedIndex 1 goes further.
     */
    @Override
    public final void onChildEvent(MMO2LayOut messageView, int selectedIndex)
    {
        if (messageView != null)
        {
            if (messageView.viewType == 0)
            {
                TableView tableDialog = (TableView) messageView;
                Message msg = MainView.messageHandler.obtainMessage(50, tableDialog);
                MainView.messageHandler.sendMessage(msg);

                if (selectedIndex == 1)
                {
                    // Choosing MAP_DETAIL repeats the tap logic for the selected entry; any other
                    // label enters the map through enterMap.
                    String title = tableDialog.getSelectedText();
                    if (title != null)
                    {
                        WorldMapData mapData = getCurrentMapData();
                        if (Common.getString(R.string.MAP_DETAIL).equals(title))
                        {
                            String mapUrl = World.buildWorldMapUrl(mapData.mapId);
                            if (mapData.description != null && !"".equals(mapData.description))
                            {
                                showEnterDialog();
                            }
                            else
                            {
                                World.sendUrl(mapUrl);
                                MainView.setNextScreen(90);
                            }
                        }
                        else
                        {
                            enterMap(mapData);
                        }
                    }
                }
            }
            else if (messageView.viewType == 1)
            {
                MessageView aView = (MessageView) messageView;
                Message msg = MainView.messageHandler.obtainMessage(17 + 10, aView);
                MainView.messageHandler.sendMessage(msg);

                if (selectedIndex == 1)
                {
                    WorldMapData data = getCurrentMapData();
                    // Refusals are checked in order: level range for the player's category, child
                    // players, then players in state 3. The level text depends on which bounds are
                    // positive, so minLevel 30 with maxLevel 0 formats only the minimum, and with
                    // neither bound set the message is empty.
                    if (data.isLevelAllowed(World.player.category) == false)
                    {
                    	String msgStr = "";
                    	if (data.minLevel > 0 && data.maxLevel <= 0)
                    		msgStr = Common.formatString(R.string.JUMP_LEVEL_LIMIT2, new Object[]{data.minLevel});
                    	else if (data.minLevel <= 0 && data.maxLevel > 0)
                    		msgStr = Common.formatString(R.string.JUMP_LEVEL_LIMIT3, new Object[]{data.maxLevel});
                    	else if (data.minLevel > 0 && data.maxLevel > 0)
                    		msgStr = Common.formatString(R.string.JUMP_LEVEL_LIMIT4, new Object[]{data.minLevel, data.maxLevel});
                        MainView.createMessage(Common.getString(R.string.TIPS), msgStr);
                    }
                    else if (World.player.isChild() == true)
                    {
                        MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.MEMBER_CAN_NOT_JUMP));
                    }
                    else if (World.player.state == 3) // 自己正在摆摊，不能旅行
                    {
                        MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.YOU_ARE_SELLING));
                    }
                    else
                    {
                        PlayerBag tranBag = World.player.bag;
                        if (tranBag != null)
                        {
                            // The item must pass both the count check and findBagItemById; if the
                            // lookup returns null, nothing further happens.
                            final int TRAN_ITEM_ID = 46578;
                            int count = tranBag.countItemsById(TRAN_ITEM_ID);
                            if (count <= 0)
                            {
                                // With no travel item, a pending tutorial state is reset before
                                // the notice is shown.
                                if (World.hasPendingTutorial())
                                {
                                    World.resetState(true);
                                }
                                MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NO_TRAN_ITEM));
                            }
                            else
                            {
                                Item tranItem = tranBag.findBagItemById(TRAN_ITEM_ID);
                                if (tranItem != null)
                                {
                                    // The control, built from the item's rank level, the player's
                                    // model id and the item id, is queued on spareQueue before the
                                    // server request carrying the target mapId is sent. The screen
                                    // then switches to 15 and the view stack is cleared.
                                    Control control = Control.newType14((byte)5, (byte)0, (byte) tranItem.rankLevel, World.player.modelId, tranItem.itemId);

                                    Control.spareQueue.addElement(control);
                                    World.sendServerRequestWithParams(true, (byte)4, null, null, (short) data.mapId, (byte)2);
                                    MainView.setNextScreen(15);
                                    MainActivity.mainView.clearViewStack();
                                }

                            }
                        }
                    }
                }
            }
            else if (messageView.viewType == 2)
            {
                MessageView aView = (MessageView) messageView;
                Message msg = MainView.messageHandler.obtainMessage(17 - 5, aView);
                MainView.messageHandler.sendMessage(msg);

                if (selectedIndex == 1)
                {
                    // enterMap sends the URL directly for ids 1 to 10 and otherwise opens the
                    // travel dialog handled in the branch above.
                    enterMap(getCurrentMapData());
                }
            }
        }
    }

    @Override
    public final void release()
    {
    }

    @Override
    public final void onHide() {}

    @Override
    public final void update()
    {
        // Advances the shared animation frame first, so the bobOffset doubled into scrollOffset is
        // current for draw.
        ViewDraw.advanceFrame();
        scrollOffset = ViewDraw.bobOffset * 2;
    }
}

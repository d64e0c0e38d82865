/*
 * Builds and drives a character-selection screen: a four-place carousel of the player's characters
 * drawn on a canvas, and below it a scrollable list of server rows in which the chosen row expands
 * into a three-column grid of its entries. The constructor loads bitmaps and server data, lays out
 * views through rebuildList and updateLayout, and may fill an info line. Each frame, draw paints
 * the carousel and buttons and registers their touch rectangles in hitAreas. onTouch maps presses
 * and releases on those rectangles to rotate, delete, create or enter actions, and update decays
 * spinSpeed so that a rotation animates to rest. The static MainView.layoutState holds the index
 * of the front carousel place and is shared with currentModel.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Enumeration;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.ServerInfo;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class CharListView extends MMO2LayOut {
   
	
	/**
	 * Copied from Common.serverNames by loadServers; serverCount sets how many server rows
	 * rebuildList builds and how many rows servers gets.
	 */
	int   serverCount;
	 String[] serverNames;
     /**
      * 1-based position in the expanded server's entries, as returned by findSelectedSlot; a value
      * of 0 or less means none, and every use subtracts 1 before indexing.
      */
     public int selectedSlot = -1;
     
     /**
      * Index of the expanded server row, used both for serverNames and for servers; -1 when no row
      * is expanded.
      */
     public int selectedIndex = -1;
     
     /**
      * Height of the expanded grid in 320-wide units, 5 plus 45 per grid row; rebuildList starts
      * the unexpanded rows below it.
      */
     public int listHeight ; 

	    /**
	     * Base angles of the four carousel places, one per battleList index; draw adds rotation
	     * plus spinSpeed to each of them.
	     */
	    int[]   rotationAngles = new int[]{ 0 , 90 , 180 , 270};
	    /**
	     * rotation is the settled offset in degrees and changes by 90 per arrow release. spinSpeed
	     * is a transient offset on top of it that update shrinks to 0, so the carousel turns
	     * smoothly; while it is nonzero the captions are hidden.
	     */
	    int 	rotation ; 
	    int     spinSpeed ; 
	    int 	rotateStep = 90 ; 
	    /**
	     * Ellipse radii and centre of the carousel in 320-wide units, giving a centre of (161,
	     * 168); draw scales them by screenWidth/320.
	     */
	    int  radiusX = 110,  radiusY = 38;   
	    int  centerX= radiusX + 51, centerY = radiusY + 130;   
	    
	    
	    
	    Paint textPaint ; 
	    Paint paint ;
	    Button_MMO2 enterButton  , refreshButton, downloadButton, backButton;
	    
	    /**
	     * Entries per server row; only the row matched in the constructor is filled, so the other
	     * rows stay null.
	     */
	    ServerInfo[][] servers;
	    
	    /**
	     * slotCount is the number of entries in the expanded row; pageCount is the number of grid
	     * rows of three, rounded up.
	     */
	    int slotCount,pageCount;
		ImageView[] slotImages;
	
		
	    /**
	     * Decoded once in the constructor and nulled by release. draw uses the highlight, side,
	     * dim, empty and icon bitmaps, okImage and deleteImage without null checks, so release has
	     * to follow the last draw.
	     */
	    Bitmap bgBitmap = null, highlightBitmap = null, sideBitmap = null, dimBitmap = null;
	    Bitmap emptyBitmap = null, iconBitmap = null;
	    Bitmap leftButtonBitmap = null, rightButtonBitmap = null, deleteButtonBitmap = null,
		okButtonBitmap = null;
	    Bitmap leftPressedBitmap = null, rightPressedBitmap = null, deletePressedBitmap = null,
		okPressedBitmap = null;

	    /**
	     * The images currently drawn for the arrows and the delete and ok buttons; onTouch swaps
	     * each one to its pressed bitmap on press and back on release.
	     */
	    Bitmap leftArrowImage = null, rightArrowImage = null, deleteImage = null, okImage = null;

	    BorderTextView titleText;
	    private LayoutParams layoutParams  = null;
	    
	    
	    ScrollView listScroll;
	    

		ImageView levelIcon;
	    BorderTextView infoText;
	    
	    StateListDrawable buttonDrawable;

	    
	    /**
	     * Set to true by the constructor only when Common.regionStatus is 1; while false, draw
	     * shows the loading hint and updateLayout shows the download button.
	     */
	    boolean loaded = false;
	    Context context = null;
	 	    
	    
	 
	 /**
	  * Layout constants are in 320-wide design units scaled by the screen width. As static finals
	  * they are computed once, at class initialization, so ViewDraw.screenWidth must already hold
	  * its value by then. Example with screenWidth 480: listX 4, listTop 424, listWidth 471,
	  * margin 15, columnWidth (471 - 30) / 3 = 147.
	  */
	 public static final int listX  =  ViewDraw.screenWidth*3/320;
	 public static final int listTop = ViewDraw.screenWidth*283/320 ;	
	 public static final int listWidth = ViewDraw.screenWidth*314/320;
		
		
	 public static final int margin = ViewDraw.screenWidth*10/320;
		public static final int columnWidth = (listWidth - margin * 2) / 3;
	 
	    
	
	
	/**
	 * The order of steps matters. loadServers must run before the region block, because
	 * serverCount sizes servers and bounds serverId. listScroll must exist before rebuildList, and
	 * updateLayout must follow the setting of loaded.
	 */
	public CharListView(Context context, short act) {
		super(context, act);
		
		this.context = context;
		// the chosen place starts at the front, where rotation 0 stands, as on a fresh start
		MainView.layoutState = 0;
		
	    
	    bgBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_2_1);
	    highlightBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.select_6_3);
	    sideBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.select_6_2);
	    dimBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.select_6_1);
	    emptyBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.creat_1);
	    iconBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.icon_4);
	    leftButtonBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.but_left_1);
	    rightButtonBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.but_right_1);
	    deleteButtonBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.but_del_0_1);
	    okButtonBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.ok_2_1);
	    leftPressedBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.but_left_2);
	    rightPressedBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.but_right_2);
	    deletePressedBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.but_del_0_2);
	    okPressedBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.ok_2_2);

	    // The unpressed bitmaps are drawn first; onTouch swaps in the pressed ones only between a
	    // press and its release.
	    leftArrowImage = leftButtonBitmap;
	    rightArrowImage = rightButtonBitmap;
	    deleteImage       = deleteButtonBitmap;
	    okImage             = okButtonBitmap;
			
		loadServers();

		this.setBackgroundColor(Color.TRANSPARENT);
		
		ImageView image = new ImageView(context);
		image.setBackgroundResource(R.drawable.bg_bar);
		layoutParams = new LayoutParams( listWidth , ViewDraw.screenWidth*48/320    ,   listX  ,  0 );
		this.addView(image, layoutParams);
		
		image = new ImageView(context);
		image.setBackgroundResource(R.drawable.bg_i_bar);
		layoutParams = new LayoutParams( listWidth , ViewDraw.screenWidth*28/320    ,   listX  ,  ViewDraw.screenWidth*48/320 );
		this.addView(image, layoutParams);
		
		image = new ImageView(context);
		image.setBackgroundResource(R.drawable.bg_i_bar);
		layoutParams = new LayoutParams( listWidth , ViewDraw.screenWidth*28/320    ,   listX  , ViewDraw.screenWidth*255/320 );
		this.addView(image, layoutParams);
		
		image = new ImageView(context);
		image.setBackgroundResource(R.drawable.bg_2_2);
		layoutParams = new LayoutParams(ViewDraw.screenWidth , ViewDraw.screenHeight  - listTop, 0  ,  listTop );
		this.addView(image, layoutParams);
		  
		  
		enterButton = new Button_MMO2(context);	
		buttonDrawable = new StateListDrawable();
		buttonDrawable.addState(View.PRESSED_ENABLED_STATE_SET,  getResources().getDrawable( R.drawable.but_8_2));
		buttonDrawable.addState(View.ENABLED_STATE_SET,          getResources().getDrawable( R.drawable.but_8_1));
		
		enterButton.setBackgroundDrawable(buttonDrawable);
		
		enterButton.setOnClickListener(new EnterClickListener(this));	
		
		
	    paint = new Paint();
	    paint.setTextSize(Common.titleTextSize);
	    
		
	    // The title is centred by placing its left edge half its measured width to the left of
	    // ViewDraw.centerX.
	    int titleWidth = ViewDraw.getTextWidth(AndroidText.charListTitle, paint);
	    ViewDraw.getTextHeight(AndroidText.charListTitle, paint);
	    BorderTextView text = new BorderTextView(context, 4, 0, 0xFFFFFF);
	    text.setBorderText(AndroidText.charListTitle);
	    text.setBorderTextSize(Common.titleTextSize);
	    layoutParams = new LayoutParams( -2, -2, ViewDraw.centerX - (titleWidth/2), 13*ViewDraw.screenWidth/320 );
	    addView(text, layoutParams);

	    
	    
 	    paint.setTextSize(Common.normalTextSize);
	    String ts = AndroidText.serverListTitle;
	    titleWidth = ViewDraw.getTextWidth(ts, paint);
	    ViewDraw.getTextHeight(ts, paint);
	    titleText = new BorderTextView(context, 3, 0, 0xFFFFFF);
	    titleText.setBorderText(AndroidText.serverListTitle );
	    titleText.setBorderTextSize(Common.normalTextSize);
	    layoutParams = new LayoutParams( -2, -2, ViewDraw.centerX - (titleWidth/2), 258*ViewDraw.screenWidth/320 );
	    addView(titleText, layoutParams);
	  
		
	    
	    
		 refreshButton = new Button_MMO2(context);
	     buttonDrawable = new StateListDrawable();
		 buttonDrawable.addState(View.PRESSED_ENABLED_STATE_SET,  getResources().getDrawable( R.drawable.refresh_1_2));
		 buttonDrawable.addState(View.ENABLED_STATE_SET,          getResources().getDrawable( R.drawable.refresh_1_1));
		
		 refreshButton.setBackgroundDrawable(buttonDrawable);
		 
		 refreshButton.setOnClickListener(new RefreshClickListener(this));
		 // These 44-unit square params are used for enterButton, which sits at the top left;
		 // refreshButton receives its own params just after.
		 layoutParams = new LayoutParams( ViewDraw.screenWidth*44/320, ViewDraw.screenWidth*44/320,0, ViewDraw.screenWidth*3/320);
		 addView(enterButton, layoutParams);
		 
		 
		 
		 layoutParams = new LayoutParams( ViewDraw.screenWidth*27/320, ViewDraw.screenWidth*30/320, ViewDraw.screenWidth*290/320 , ViewDraw.screenWidth*253/320 );
		 this.addView(refreshButton, layoutParams);	
		 
		 
				Common.clearInput();
				listScroll = new ScrollView(context);
				listScroll.setHorizontalScrollBarEnabled(false);
				listScroll.setVerticalScrollBarEnabled(false);

				// Only regionStatus 1 marks the screen loaded. When selectedServerName is found,
				// its row is expanded using Common.serverInfos as its entries; when it is not
				// found, serverId is -1 and no row is expanded.
				if ( Common.regionStatus == 1 ) {
					byte serverId = Common.indexOf(Common.serverNames, Common.selectedServerName);

					if ( serverId != -1 ) {
						this.selectedSlot = CharListView.findSelectedSlot();
						ServerInfo[] tmp = Common.serverInfos;
						if ( tmp != null && tmp.length > 0 ) {
							if ( servers == null )
								servers = new ServerInfo[serverCount][];
							if ( serverId >= 0 && serverId < serverCount ) {
								servers[serverId] = tmp;

								this.selectedIndex = serverId;
								if ( serverId >= 0 && serverId < serverCount )
								{
									slotCount = servers[serverId].length;
									// Rows of three, rounded up: 7 entries give pageCount 3 and
									// listHeight 5 + 3 * 45 = 140.
									pageCount = (slotCount < 0) ? 0 : ((slotCount % 3 == 0) ? (slotCount / 3) : (slotCount / 3 + 1));
									listHeight = (5 + pageCount * 45);
								}
							}

						}
					}
					this.loaded = true;
				} 	
				rebuildList(); 
				
				layoutParams = new LayoutParams( listWidth , ViewDraw.screenHeight  - listTop,  listX  ,  listTop );
				addView(listScroll, layoutParams);	
		
		
		// Passing this makes updateLayout add or remove the download button directly on this view.
		updateLayout(this);	
		
		
		levelIcon = new ImageView(context);
		layoutParams = new LayoutParams( ViewDraw.screenWidth*50/320, ViewDraw.screenWidth*50/320, ViewDraw.screenWidth* 10/320  ,  ViewDraw.screenWidth *37/320 );
		this.addView(levelIcon, layoutParams);


		// The info line shows the expanded server's name followed by the name of the entry at
		// selectedSlot. Each early return below ends the constructor, so infoText is created and
		// added only when the screen is not loaded or when the expanded row holds a valid entry at
		// selectedSlot.
		StringBuffer info = new StringBuffer();
	 	if (loaded) {
	 		

	 		if ( this.selectedIndex == -1 ) {
			    return ;
			}
	 		
	 		info.append( this.getServerName( this.selectedIndex ) );
	 		
	 		if ( servers == null || this.selectedIndex < 0 || this.selectedIndex > servers.length - 1
					|| servers[selectedIndex] == null ) {
				return;
			}
			int slotIndex = selectedSlot - 1;
			if ( slotIndex < 0 || slotIndex > servers[selectedIndex].length - 1
					|| servers[selectedIndex][slotIndex] == null) {
				return;
			}

				
			info.append(servers[selectedIndex][slotIndex].getName());

			// The level picks the icon: below 30 gives l_1, below 100 gives l_2, otherwise l_3; a
			// level of 45, for example, gives l_2.
			byte level = servers[selectedIndex][slotIndex].level;
			if (level < 30) levelIcon.setImageResource(R.drawable.l_1);
			else if (level < 100) levelIcon.setImageResource(R.drawable.l_2);
			else levelIcon.setImageResource(R.drawable.l_3);
		
			
	    }
	 	
	 	infoText = new BorderTextView(context, 4, 0, 0xFFFFFF);
	    infoText.setBorderText(info.toString());
	    infoText.setBorderTextSize(Common.smallTextSize);
	    layoutParams = new LayoutParams( -2, -2,ViewDraw.screenWidth*50/320,ViewDraw.screenWidth*53/320);
	    addView(infoText, layoutParams);
	 	

		
	}
	
	
	
	/**
	 * Returns the battleList element at the front place layoutState, or null when the list is
	 * missing or too short. With 2 models and layoutState 3, for example, it gives null, and draw
	 * then offers create instead of delete and enter.
	 */
	public static Model currentModel() {
		return (MainView.battleList == null) ? null : ((MainView.layoutState >= MainView.battleList.size()) ? null : (Model)MainView.battleList.elementAt(MainView.layoutState));
	}
	
	
	/**
	 * Fills the expanded row's grid with one selectable cell per entry, plus its level icon, name
	 * and a rope joining it to the previous column. A cell sits at left = margin + columnWidth *
	 * col and top = 44 + 45 * row design units. Example with slotCount 5: pageCount is 2, the
	 * cells get ids 1 to 5, and row 1, column 2 is skipped.
	 */
	private void addServerSlots(AbsoluteLayout serverLayout) {
		slotImages = new ImageView[slotCount];
		ImageView image = null;
		
		int cellCounter = 1,cellIndex = 0 ;
		
		for (int row = 0; row < pageCount; row++) {
			for (int col = 0; col < 3; col++) {
				// Once the counter passes slotCount, every remaining cell of the last row is
				// skipped, because the counter no longer advances.
				if ( cellCounter > slotCount) continue;
				int left = margin + columnWidth * col;
				int top = (38 + row * 45 + 6) ;

				slotImages[cellIndex] = new ImageView(context);
				
				StateListDrawable slotDrawable = new StateListDrawable();
				slotDrawable.addState(View.SELECTED_STATE_SET,  getResources().getDrawable( R.drawable.select_1));
				slotDrawable.addState(View.ENABLED_STATE_SET,   getResources().getDrawable( R.drawable.select_2));
				slotImages[cellIndex].setBackgroundDrawable(slotDrawable);
				// The 1-based id matches the numbering of selectedSlot.
				slotImages[cellIndex].setId(cellCounter);
				slotImages[cellIndex].setOnClickListener(new SlotClickListener(this));
				layoutParams = new LayoutParams( ViewDraw.screenWidth*104/320, ViewDraw.screenWidth*37/320, left,  ViewDraw.screenWidth*top/320);
				serverLayout.addView(slotImages[cellIndex], layoutParams);
				
				
				
				// level icon
				image = new ImageView(context);
				


					// Any early return here also skips the remaining cells and the final
					// selectChoice call.
					if (servers == null
							|| this.selectedIndex < 0
							|| this.selectedIndex >= servers.length)
						return;
					int slotIndex = cellIndex;
					
					int bkd; 
					if (slotIndex < 0 || slotIndex >= servers[selectedIndex].length) return;
							
							if ( servers[selectedIndex][slotIndex].level < 30 ) bkd =  R.drawable.l_1;
							else if (servers[selectedIndex][slotIndex].level < 100 )bkd =  R.drawable.l_2;
							else bkd= R.drawable.l_3;

							image.setBackgroundResource(bkd);
				
				layoutParams = new LayoutParams( ViewDraw.screenWidth*50/320, ViewDraw.screenWidth*50/320, left,  ViewDraw.screenWidth*(top-8)/320);
				serverLayout.addView(image, layoutParams);
			
				
				
				// name
				BorderTextView text = new BorderTextView(context, 2, 0xFFFFFF, 0x1F0647);
			    text.setBorderTextSize(Common.normalTextSize);
			    text.setBorderText( servers[selectedIndex][slotIndex].getName());
			    layoutParams = new LayoutParams(50*ViewDraw.screenWidth/320, ViewDraw.screenWidth*50/320, ViewDraw.screenWidth*40/320+left, ViewDraw.screenWidth*(top+10)/320);
			    serverLayout.addView(text, layoutParams);
				
				// The rope is drawn only from the second column on and sits 8 units left of the
				// cell, between two columns.
				top = top+4 ;
				if ( col != 0 )
				{
				ImageView ropeImage = new ImageView(context);
				ropeImage.setImageResource(R.drawable.rope_2);
				layoutParams = new LayoutParams( ViewDraw.screenWidth*24/320, ViewDraw.screenWidth*27/320, left  -  ViewDraw.screenWidth*8/320 , ViewDraw.screenWidth*top/320);
				serverLayout.addView(ropeImage, layoutParams);
				}
				cellCounter++;
				cellIndex++;
			}
			
		}
		// Converts the 1-based selectedSlot to the 0-based index of the cell to mark as chosen.
		Common.selectChoice(selectedSlot - 1, slotImages);
	}

	/**
	 * Returns the 1-based position of the last serverInfos entry whose id equals currentServerId,
	 * since the loop does not stop at the first match. It returns -1 when serverInfos is null, and
	 * 1 when no entry matches or the array is empty.
	 */
	private static int findSelectedSlot() {
		int res = 0;
		if (Common.serverInfos == null) res = -1;
		else {
			int selected = 0;

			for (int index = 0; index < Common.serverInfos.length; index++) {
				if (Common.serverInfos[ index ].id == Common.currentServerId) selected = index;
			}
			res = selected + 1;
		}
		return res;
	}

	/**
	 * Returns "" when the names are missing or the index is out of range, so callers can append
	 * the result without checks.
	 */
	public final String getServerName(int index) {
		return (serverNames == null) ? "" : ((index >= 0 && index < serverNames.length) ? serverNames[index] : "");
	}

	/**
	 * An ev of 1 is a press and an ev of 3 is a release; 0, negative coordinates and other values
	 * change nothing.
	 */
	@Override
	   public final void onTouch(float x0, float y0, byte ev) {

	    	   
			if (  ev == 0   || ( x0 < 0) || (y0 < 0) )
			   return;
	    	   
			// Holds the key of the hit rectangle under the touch, or -1 when the touch is outside
			// all of them.
			Object index = findTouchArea( x0, y0 );
			int k;
			if (index != null) {
				k = (Integer) index;
			} else {
				k = -1;
			}
				
			// Key input overrides the touch position: pressedKey 3 acts as the left arrow and
			// pressedKey 4 as the right arrow.
			if ((MainView.pressedKey) == 3)
				k = (byte) 5;
			else if ((MainView.pressedKey) == 4)
				k = (byte) 6;
			
			switch (ev) {
				case 1:
				if (k == 5) {
					leftArrowImage = leftPressedBitmap;
				} else if (k == 6) {
					rightArrowImage = rightPressedBitmap;
				} else if (k == 7) {
					deleteImage = deletePressedBitmap;
				} else if (k == 8 || k == 9) {
					okImage = okPressedBitmap;
				}
					break;
					
				case 3:	
				    // Subtracting 90 from rotation while adding 90 to spinSpeed leaves the drawn
				    // angles unchanged at first; update then decays spinSpeed so the carousel
				    // turns. Example from rotation 0: rotation becomes 270, spinSpeed 90 and
				    // layoutState 1, and once settled, place 1 draws at (90 + 270) % 360 = 0, the
				    // front.
				    if (k == 5) {
						spinSpeed+=rotateStep;
						this.rotation-= rotateStep;
							if (this.rotation < 0) {
								this.rotation += 360;
							}

						MainView.layoutState = (byte) (MainView.layoutState + 1);
						if (MainView.layoutState >= 4) {
							MainView.layoutState = 0;
						}
						
						leftArrowImage = leftButtonBitmap;
					} else if (k == 6) {
						// This mirrors the left arrow: from rotation 0, rotation becomes 90 and
						// layoutState 3, so place 3 settles at (270 + 90) % 360 = 0. rotation is
						// not wrapped here; the modulo in draw brings it back into range.
						spinSpeed-=rotateStep;
						rotation += rotateStep;

						MainView.layoutState = (byte) (MainView.layoutState - 1);
						if (MainView.layoutState < 0) {
							MainView.layoutState = 3;
						}
						
 
						rightArrowImage = rightButtonBitmap;
					} else if (k == 7) {
						deleteImage = deleteButtonBitmap;
						sendEvent(k);
					} else if (k == 8) {
						okImage = okButtonBitmap;
						// Enter needs an expanded row and a 1-based selectedSlot within it that
						// points at a non-null entry.
						if (servers == null
								|| selectedIndex < 0
								|| selectedIndex > servers.length - 1
								|| servers[selectedIndex] == null || selectedSlot <= 0
								|| selectedSlot > servers[selectedIndex].length
								|| servers[selectedIndex][selectedSlot - 1] == null) return;

						// currentServerId is assigned the chosen entry's id before the lookup, so
						// it changes even when the lookup fails and the error is shown.
						ServerInfo info = Common.findServerInfo((Common.currentServerId = servers[selectedIndex][selectedSlot - 1].id));
						if (info == null) {
							MainActivity.mainView.createMessage(Common.getString(R.string.ERROR), 
									(Common.getString(R.string.ERROR) + ":") + ((int) Common.currentServerId));
							return;
						}
						// connectMode 1 stores the socket URL in serverUrl2; any other mode stores
						// the address in serverUrl. The settings are then saved and reloaded.
						if (Common.connectMode == 1) MainView.serverUrl2 = info.socketUrl;
						else MainView.serverUrl = info.address;
						Common.saveSettings();
						Common.loadSettings();
						// The choice list starts with LOGIN, whose value is empty, followed by
						// each stored key other than sessionKey, labelled with its value truncated
						// to 255. items and values stay index-aligned for setExtras. When no such
						// key exists, event 8 is sent at once.
						if (World.extraParams != null) {
							Vector items = new Vector();
							Vector values = new Vector();

							items.addElement(Common.getString(R.string.LOGIN));
							values.addElement("");
							
							Enumeration keys = World.extraParams.keys();
							
							int itemCount = 0;
							while (keys.hasMoreElements()) {
								String s = (String) keys.nextElement();
								if (s != null && !s.equals(World.sessionKey)) {
									String res = (String) World.extraParams.get(s);
									items.addElement(AndroidText.recordPrefix + Common.truncate(res, 255) + AndroidText.recordSuffix);
									values.addElement(s);
									itemCount++;
								}
							}
							if (itemCount == 0) {
								sendEvent(8);
								return;
							}
							
							
							String[] sitems = new String[items.size()];
							items.copyInto((Object[]) sitems);
							String[] svalues = new String[values.size()];
							values.copyInto((Object[]) svalues);
							// The table view with id 238 is handed to the UI thread as message 50
							// on uiHandler2; when create returns null, nothing is shown.
							TableView view = TableView.create(context, 
									(short) 238, sitems, true, AndroidText.selectLoginTitle, null);
							if (view != null) {
								view.setCallback(MainActivity.mainView);
								view.setExtras(svalues);
								view.setTagObject(CharListView.currentModel());
								
								
								Message message = MainView.uiHandler2.obtainMessage(50, view);
								
								MainView.uiHandler2.sendMessage(message);
							}
						} else {
							sendEvent(8);
						}
					}else if (k == 9) {
								okImage = this.okButtonBitmap;
								sendEvent(k);
							}
					// hitAreas is emptied after every release; draw registers the rectangles
					// again, so a touch before the next frame finds none.
					hitAreas.clear();
				break;

				default:
					break;
				
			}
	}
	
	
	@Override
	public final void draw(Canvas canvas, int x, int y, Paint paint) {
        // Paints the background band, then either the loading state or the carousel, with buttons
        // whose rectangles it records in hitAreas for onTouch.
        if (this.bgBitmap != null) {
        	Rect rect = new Rect(0, ViewDraw.screenWidth*76/320, ViewDraw.screenWidth, ViewDraw.screenWidth*255/320);
        	canvas.drawBitmap(bgBitmap, null, rect ,  null);
        }
		
		if (!this.loaded){
			// The loading icon is 31 units wide and centred horizontally.
			int a = (ViewDraw.screenWidth - ViewDraw.screenWidth*31/320)/2;
			Rect rect = new Rect( a, ViewDraw.screenWidth*190/320, a+ ViewDraw.screenWidth*31/320, ViewDraw.screenWidth*225/320);
			canvas.drawBitmap(iconBitmap, null, rect, null); /* icon */
			paint.setTextSize(Common.titleTextSize);
			
			
			Paint p = new Paint();
			p.setTextSize(Common.titleTextSize);
			int LW = ViewDraw.getTextWidth(AndroidText.loadingHint, p);
			ViewDraw.drawOutlinedTextSized(canvas, 0, 0xFFFFFF, AndroidText.loadingHint, (ViewDraw.screenWidth - LW) / 2,
					ViewDraw.screenWidth*150/320, paint, 4);

		} else {

	    	int dx = 0,dy = 0;
	    	Model model = null;
	    	// al is the total offset; it can be negative while spinSpeed is, which the fix after
	    	// the modulo handles.
	    	int al = this.rotation + this.spinSpeed;
	 	   for (int i = 0; i < this.rotationAngles.length; i++) {
	 		    int angle = (rotationAngles[i] + al) % 360;
	 			if (angle < 0) angle += 360;

	 			// cos/sin are fixed-point values scaled by 1024
	 			// x from sin and y from cos: angle 0, the chosen role, stands at the front below the centre
	 			int x2 = (this.centerX  +   ((Common.sin(angle) * this.radiusX) >> 10))*ViewDraw.screenWidth/320;
	 			int y2 = (this.centerY  +   ((Common.cos(angle) * this.radiusY) >> 10))*ViewDraw.screenWidth/320;

	 			Model listSlotModel = null;
	 			if (MainView.battleList != null && i < MainView.battleList.size()) {
	 				listSlotModel = (Model) MainView.battleList.elementAt(i);
	 			}
	 			// Only a place at exactly angle 0 gets the highlight, so during a spin the
	 			// highlight may be absent. Places from 135 to 225 degrees are at the back and use
	 			// the dim bitmap.
	 			if (angle == 0) { canvas.drawBitmap(highlightBitmap,		x2 - (highlightBitmap.getWidth() / 2), y2 - (highlightBitmap.getHeight() / 2) , null);
	 			} else if (angle >= 135 && angle <= 225) {								
	 				canvas.drawBitmap(dimBitmap,		x2 - (dimBitmap.getWidth() / 2), y2 - (dimBitmap.getHeight() / 2) , null);
	 			} else {
	 				canvas.drawBitmap(sideBitmap,		x2 - (sideBitmap.getWidth() / 2), y2 - (sideBitmap.getHeight() / 2) , null);
	 			}
	 			// An empty place draws its bitmap with the bottom edge at y2; a model's sprite
	 			// advances one frame on every draw.
	 			if (listSlotModel == null) {
	 				canvas.drawBitmap(emptyBitmap,		x2 - (emptyBitmap.getWidth() / 2), y2 - (emptyBitmap.getHeight()), null);
	 			} else if (listSlotModel.sprite != null) {
	 				listSlotModel.sprite.nextFrame();
	 				listSlotModel.sprite.draw(canvas, x2, y2, paint);
	 			}
	 			// Remembers the position and model of the front place, layoutState, for the
	 			// captions.
	 			if (listSlotModel == null || i != MainView.layoutState) {
	 				continue;
	 			}
	 			dx = x2;
	 			dy = y2;
	 			model = listSlotModel;
	 		}
			// Captions appear only when the spin has settled and the front place holds a model:
			// the name 18 below, nation, job and race 55 above, and the level 75 above, shifted
			// left by 2/5 of the highlight width.
			if (model!=null&&this.spinSpeed == 0) {
			
				paint.setTextSize(Common.normalTextSize);
				int nameWidth =  ViewDraw.getTextWidth(model.name, paint);
				ViewDraw.drawOutlinedTextSized(canvas, 0, 0xFFFFFF, model.name, dx - (nameWidth / 2),dy + 18, paint, 2);
				String nationindex;
				// An out-of-range linkType shows "--"; non-Player models use job index 0.
				if (model.linkType < 0 || model.linkType >= Common.nationNames.length) {
					nationindex = "--";
				} else {
					nationindex = Common.nationNames[model.linkType];
				}
				String sInfo = nationindex + " " + Common.jobNames[model instanceof Player ? ((Player) model).classType : 0] + " " + Common.getString(Common.raceNameIds[model.bodyVariant]);
				int infoWidth = ViewDraw.getTextWidth(sInfo, paint);
				ViewDraw.drawOutlinedTextSized(canvas, 0, 0xFFFFFF, sInfo,  dx - (infoWidth / 2),dy - 55, paint, 2);
				String sLevel = "Lv"+(int) model.category;
				ViewDraw.drawOutlinedTextSized(canvas, 0, 0xFFFFFF, sLevel,  dx -(highlightBitmap.getWidth() *2/5),dy - 55-20, paint, 2);

			}
			
	 		// Each hit rectangle matches the drawn one; the left arrow, for example, spans 46 by
	 		// 42 units from (20, 175).
	 		if (this.leftArrowImage != null) {
		 	 	canvas.drawBitmap(leftArrowImage, null, 
		 	 			new Rect(ViewDraw.screenWidth*20/320, ViewDraw.screenWidth*175/320, 
		 	 					ViewDraw.screenWidth*66/320,  ViewDraw.screenWidth*217/320) , null);
		 		
		 			Integer index = new Integer(5);
					PointerData po = new PointerData(ViewDraw.screenWidth*20/320,
							ViewDraw.screenWidth*175/320,ViewDraw.screenWidth*46/320,42*ViewDraw.screenWidth/320);
					 hitAreas.put(index, po);
	 		}
		 	 
	 		if (this.rightArrowImage != null) {	
		 		canvas.drawBitmap(rightArrowImage, null, 
		 			new Rect(ViewDraw.screenWidth*254/320, ViewDraw.screenWidth*175/320, 
		 					ViewDraw.screenWidth*300/320,  ViewDraw.screenWidth*217/320) , null);
					
	 			
	 			Integer index = new Integer(6);
				PointerData po = new PointerData(ViewDraw.screenWidth*254/320,
						ViewDraw.screenWidth*175/320,ViewDraw.screenWidth*46/320,42*ViewDraw.screenWidth/320);
				 hitAreas.put(index, po);
	 		}
	 	 
	 		// The front model decides the buttons: with none, only ok is shown, under key 9, for
	 		// create; with a model, delete is shown under key 7 and ok under key 8, for enter.
	 		Model selectedChar = CharListView.currentModel();
	 	
		 	paint.setTextSize(Common.smallTextSize);
		 	if (selectedChar == null) {
		 		
		 		canvas.drawBitmap(okImage, null, 
		 				new Rect(ViewDraw.screenWidth*190/320, ViewDraw.screenWidth*221/320, 
		 						36*ViewDraw.screenWidth/320+ViewDraw.screenWidth*190/320,  ViewDraw.screenWidth*255/320) , null);
		 			
		 			
		 			Integer index = new Integer(9);     	// ok button
					PointerData po = new PointerData(ViewDraw.screenWidth*190/320,
							ViewDraw.screenWidth*221/320,36*ViewDraw.screenWidth/320,34*ViewDraw.screenWidth/320);
					 hitAreas.put(index, po);

					 ViewDraw.drawOutlinedTextSized(canvas, 0, 0xBFDD00, AndroidText.createCharLabel,  ViewDraw.screenWidth*226/320, ViewDraw.screenWidth*248/320, paint,2);
		 	} else {
		 	
				 canvas.drawBitmap(deleteImage, null, 
			 				new Rect(ViewDraw.screenWidth*60/320, ViewDraw.screenWidth*223/320, 
			 						32*ViewDraw.screenWidth/320+ViewDraw.screenWidth*60/320,  ViewDraw.screenWidth*254/320) , null);
			
				 Integer index = new Integer(7);    // delete button
				PointerData po = new PointerData(ViewDraw.screenWidth*60/320,
						ViewDraw.screenWidth*223/320,32*ViewDraw.screenWidth/320,31*ViewDraw.screenWidth/320);
				 hitAreas.put(index, po);	 
				 
				 canvas.drawBitmap(okImage, null, 
		 				new Rect(ViewDraw.screenWidth*190/320, ViewDraw.screenWidth*221/320, 
		 						36*ViewDraw.screenWidth/320 + ViewDraw.screenWidth*190/320,  ViewDraw.screenWidth*255/320) , null);
		 			
		 			index = new Integer(8); // ok button
					po = new PointerData(ViewDraw.screenWidth*190/320,
							ViewDraw.screenWidth*221/320,36*ViewDraw.screenWidth/320,34*ViewDraw.screenWidth/320);
					 hitAreas.put(index, po);	
							
					 ViewDraw.drawOutlinedTextSized(canvas, 0, 0xF9B207, AndroidText.deleteCharLabel,  ViewDraw.screenWidth*97/320, ViewDraw.screenWidth*248/320, paint,2);

					 ViewDraw.drawOutlinedTextSized(canvas, 0, 0xBFDD00, AndroidText.enterGameLabel,  ViewDraw.screenWidth*226/320, ViewDraw.screenWidth*248/320, paint,2);
				
		 	}

		}
	}

	public final void updateLayout(AbsoluteLayout layout) {
		if ( layout == null ) return;
		// When not loaded, any old download button is removed before a new one is added, so
		// repeated calls never stack them. The scroll area is shortened by 60 units to free the
		// bottom-right 215 by 60 area for the button.
		if (!this.loaded) {
			
			if (downloadButton != null) {
				layout.removeView(downloadButton);
			}
			downloadButton = new Button_MMO2(context);
			downloadButton.setOnClickListener(new DownloadClickListener(this));

			downloadButton.setLabel(ViewDraw.screenWidth*10/320, ViewDraw.screenWidth*25/320, AndroidText.downloadHint, 3,  0xFFFFFF, 0, ViewDraw.screenWidth*12/320, false);
			downloadButton.setBackgroundResource(R.drawable.nine_hint_download);

			layoutParams = new LayoutParams(listWidth , ViewDraw.screenHeight  - listTop - ViewDraw.screenWidth*60/320,  listX  ,  listTop );
			if (listScroll != null) listScroll.setLayoutParams(layoutParams);
			
			
			layoutParams = new LayoutParams(ViewDraw.screenWidth*215/320, ViewDraw.screenWidth*60/320,  
					ViewDraw.screenWidth - ViewDraw.screenWidth*215/320,   ViewDraw.screenHeight - ViewDraw.screenWidth*60/320 );
			layout.addView(downloadButton, layoutParams);
			
		} else {

			if (downloadButton != null) {
				// This removes from this view rather than from layout; the two are the same when
				// called with this, as in the constructor.
				removeView(downloadButton);
			}
			layoutParams = new LayoutParams( listWidth, ViewDraw.screenHeight  - listTop,  listX,   listTop );
			if (listScroll != null) listScroll.setLayoutParams(layoutParams);
			
		}
	}
	
	@Override
	public final void onShow() {
	}

	/**
	 * Only sets the flag; the download button and the scroll height change only when updateLayout
	 * is called.
	 */
	public final void setLoaded(boolean isLoaded) {
		loaded = isLoaded;
	}

	@Override
	public final void release() {
		// Drops references; any later draw would fail on the nulled bitmaps.
		listScroll = null;
		enterButton = null;backButton = null;refreshButton = null;buttonDrawable = null;
		 bgBitmap = null;  highlightBitmap = null; sideBitmap = null;
		 dimBitmap = null;
		 emptyBitmap = null; iconBitmap = null;
		leftButtonBitmap = null;  rightButtonBitmap = null;
		 deleteButtonBitmap = null;
		okButtonBitmap = null;
		leftPressedBitmap = null;  rightPressedBitmap = null;
		 deletePressedBitmap = null;  okPressedBitmap = null;
		leftArrowImage = null;  rightArrowImage = null;
		 deleteImage = null;  okImage = null;
		paint = null;
	}

	@Override
	public final void update() {
		// Each tick takes a sixth of spinSpeed, truncated toward zero, and snaps to 0 once that
		// step is 1 or less. From 90 it goes 75, 63, 53, 45, 38, 32, 27, 23, 20, 17, 15, 13, 11
		// and then 0; from -90 it takes the same steps with the sign reversed.
		if(spinSpeed != 0){
			int dampen  = - spinSpeed / 6 ;
			if (Math.abs( dampen )  <= 1) {
				spinSpeed = 0;
			} else {
				spinSpeed = spinSpeed + dampen;
			}
		}
		
	}

	


    
	/**
	 * Does nothing when Common.serverNames is null, keeping the previous values. Otherwise it
	 * collapses the list and resets listHeight, but leaves servers as it is.
	 */
	public final void loadServers() // server list
	{
		if((Common.serverNames != null))
		{
			this.serverNames = Common.serverNames;
			this.serverCount = this.serverNames.length;
			this.selectedIndex = -1;
			this.selectedSlot = findSelectedSlot();
			this.listHeight = 0;
			
			this.textPaint = new Paint();
			
		}
		
	}
	
	
    /**
     * Rebuilds the whole list content; listScroll must already exist. The expanded row is placed
     * at the top, with its grid below it, and the other rows follow 38 units apart from listHeight
     * + 38.
     */
    public final void  rebuildList()
	{
    	
    	if (listScroll.getChildCount() > 0) {
			listScroll.removeAllViews();
		}
    	
    	
    	int iconLeft = 0;
		AbsoluteLayout layoutT = new AbsoluteLayout(context);
		// the selected server row is placed at the top, followed by its slots; the other rows come after
		int rowTop = (this.selectedIndex >= 0) ? this.listHeight + 38 : 0;

		// Example with selectedIndex 2 and listHeight 140: rowTop starts at 178, so row 0 sits at
		// 178, row 1 at 216, row 2 at 0, and row 3 at 254.
		for (int i = 0; i < this.serverCount; i++) {

			ImageView image = new ImageView(context);
			
			Button_MMO2 button = new Button_MMO2(context);
			button.setId(i);
			button.setOnClickListener(new ServerClickListener(this));
			String s = getServerName(i);
			button.setLabel(30*ViewDraw.screenWidth/320, ViewDraw.screenWidth*25/320, s , 3, 0xFFFFFF, 0, 16*ViewDraw.screenWidth/320, true);
			int iconTop;
			int nextTop;
			if (this.selectedIndex == i) {
				image.setImageResource(R.drawable.hide_1);
				button.setBackgroundResource(R.drawable.list_1_2);
				addServerSlots(layoutT);
				iconTop = 0;
				nextTop = rowTop;
				
			} else {
				image.setImageResource(R.drawable.show_1);
				button.setBackgroundResource(R.drawable.list_1_1);
				nextTop = rowTop + 38;
				iconTop = rowTop;
			}
			
			layoutParams = new LayoutParams( ViewDraw.screenWidth*320/320, ViewDraw.screenWidth*37/320, iconLeft, ViewDraw.screenWidth*iconTop/320);
			layoutT.addView(button, layoutParams);
			
			// The show or hide icon sits 8 units below the row top, 27 units in from the list's
			// right edge.
			iconTop += 8;
			
			layoutParams = new LayoutParams( ViewDraw.screenWidth*17/320, ViewDraw.screenWidth*17/320, this.listWidth - ViewDraw.screenWidth*27/320, ViewDraw.screenWidth*iconTop/320);
			layoutT.addView(image, layoutParams);
			rowTop = nextTop;
		}
		listScroll.addView(layoutT);
	}
    
}

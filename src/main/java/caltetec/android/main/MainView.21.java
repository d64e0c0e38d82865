package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.lantenor.empire.utility.RClassReader;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.view.FaceView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ViewCallback;

/**
 * Game surface that handles touch input and raises dialogs, registering itself as their callback.
 * Most state is static and shared with the rest of the game.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewCallback
{
    public static FaceView faceView3;
    public static MainLayout mainLayout;
    public static Resources resources;
    public static Context context;

    public static int mode = 0;

    public static int viewMode = 2;

    private static int actionPhase = 0;
    public static String pendingText = "";
    public static int actionCode = 0;
    public static byte errorCode = 0;

    public static boolean loaded = false;

    /**
     * -1 marks "no touch position"; resetTouch restores it and the release handling tests for it.
     */
    public static float touchStartX = -1, touchStartY = -1;
    public static boolean dragging = false;
    public static Battle battle = null; // 战斗

    public static int itemIndex = 0;

    public static String inputText = "";
    public static String errorText = "";

    public static Handler uiHandler2 = new UiHandler();
    public static int nextScene = 0;
    public static PlayerInfoView playerInfoView = null;

    public static boolean isFinishing = false;
    public static boolean gmConnected = false;
    public static boolean dialogShown = false;

    private boolean touchActive;
    boolean enabled = false;
    Bitmap frontBitmap = null;
    Bitmap backBitmap = null;
    int tickInterval = 50;
    public String statusText = "";
    boolean inMenu = false;
    boolean inBattle = false;
    boolean inTrade = false;
    boolean inAlliance = false;
    boolean inMail = false;
    boolean forceRefresh = false;
    boolean confirmedFlag = false;
    boolean inEmpire = false;
    boolean inSocial = false;
    boolean cancelPending = false;
    boolean inChat = false;
    boolean forcedMove = false;
    public boolean actionLocked = false;
    private Vector viewStack = new Vector();
    public byte gameState = 0;

    SurfaceHolder surfaceHolder;
    private GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {     
        float toolbarX = 0;
        float toolbarY = 0;
        
        switch(event.getAction()) 
        {
        case MotionEvent.ACTION_DOWN:
            toolbarX = event.getX();
            toolbarY = event.getY();
            
    		dragging = true;
    		touchStartX = toolbarX;
    		touchStartY = toolbarY;
            
            // gameState is 1 while a touch is down, 3 after release and 0 after resetTouch.
            gameState = 1;
            
            if ( getTopView() != null && viewMode == 10 && getTopView().stateId == -1 )
            {
    		    // Only the stored start y is shifted by the top bar height; handleTouch gets the
    		    // event y unchanged.
    		    touchStartY -= ViewDraw.topBarHeight;  // topbar height.
    				
                ViewDraw.handleTouch(0, touchStartX, toolbarY);
                
                // hide chat window.
                if (mainLayout != null) 
                	MainLayout.hideChatPanels();
            }
            
            touchActive = true;
            break;
        case MotionEvent.ACTION_MOVE:
            toolbarX = event.getX();
            toolbarY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            String title = "", msg = "";
            
            if ( World.player != null &&
            		getTopView() != null &&
	        	    getTopView().stateId == -1 &&
	        	    World.player.isDead() ) 
	        {                
	        	// dead.
	    		if ( World.inWar && World.isWarMap() ) {
	    			title = Common.getString(R.string.INFO);
	    			msg = Common.getString(R.string.WAR_DEAD_INFO);
	    			createMessage( title, msg );
	    			break;                		
	    		} 
	    		else if ( World.inWar && World.inWorldWar ) {
	    			title = Common.getString(R.string.INFO);
	    			msg = Common.getString(R.string.WORLD_WAR_DIE_INFO);
	    			createMessage( title, msg );
	    			break;
	    		}
	            else if ( World.player.isDead() ) {
	            // show the revive choices.

                if ( World.nearbyPlayers != null && World.nearbyPlayers.size() > 0)
            	{
                	World.nearbyPlayers.removeAllElements();
            	}
               	
                boolean blocked = false;
                
                // number of choices before any of them is replaced
                int pressedIndex;

                Vector v = new Vector();
                // pressedIndex is one more than the base list length: 3 choices below level 30, 2
                // from level 30 up. So the size checks below only match after a flag has appended
                // its own option, and the flags that append nothing never remove a base choice.
                if ( World.player.level < 30 ) {
                	// only enabled if level < 30.
                	v.addElement( Common.getString(R.string.REVIVE_GAME_HELP) );
                	pressedIndex = 4;
                } else {
                	pressedIndex = 3;
                }
                v.addElement( Common.getString(R.string.REVIVE_CITY) );
                v.addElement( Common.getString(R.string.REVIVE_ITEM) );

                title = AndroidText.reviveHeader;

                // The flags are tested in this fixed order and each one overwrites title, so the
                // last flag that is set decides the header and the surviving extra option.
                // Reordering these blocks changes which text wins.
                if ( forcedMove ) 
                {            	
                	title = AndroidText.reviveHeader+AndroidText.forcedMoveText;

                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                    blocked = true;
                }

                if ( inChat )
                {
                	title = AndroidText.reviveHeader+AndroidText.inChatText;

                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                    blocked = true;
                }
                
                if ( cancelPending ) {
            	
                	title = AndroidText.reviveHeader+AndroidText.cancelPendingText;

                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                    blocked = true;
                }
                
                if ( inSocial ) {
                	title = AndroidText.reviveHeader+AndroidText.inSocialText;

                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                    blocked = true;
                }
                
                if ( inEmpire ) {
                    
                	title = AndroidText.reviveHeader+AndroidText.inEmpireText;

                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                    blocked = true;
                }
                
                if ( confirmedFlag ) {
                	
                	title = AndroidText.reviveHeader+AndroidText.confirmedText;
                                        
                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                	// Each flag that appends an option first drops the option appended by an
                	// earlier flag, so at most one extra option survives. Example at level 35 with
                	// confirmedFlag and inMail set: [city, item] becomes [city, item,
                	// confirmedOption], then inMail sees size 3 equal to 3 and ends with [city,
                	// item, mailOption].
                	v.addElement( AndroidText.confirmedOption );              	
                	
                	blocked = true;
                }
                
                if ( forceRefresh ) {
                	
                	title = AndroidText.reviveHeader+AndroidText.refreshText;
                                        
                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                	v.addElement( AndroidText.refreshOption );              	
                	
                	blocked = true;
                }
                
                if ( inMail ) {
                	
                	title = AndroidText.reviveHeader+AndroidText.mailText;
                                        
                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                	v.addElement( AndroidText.mailOption );             	
                	
                	blocked = true;
                }
                
                if ( inAlliance ) {
                	title = AndroidText.reviveHeader+AndroidText.allianceText;
                	
                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                    v.addElement( AndroidText.allianceOption );             	
                	
                	blocked = true;
                }
                
                // inTrade neither removes nor appends an option; it only sets the header and marks
                // the list blocked.
                if ( inTrade ) {
                	title = AndroidText.reviveHeader+AndroidText.tradeText;
                	
                	blocked = true;
                }
                
                if ( inBattle ) {
                	title = AndroidText.reviveHeader+AndroidText.battleText;
                	
                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    
                    v.addElement( AndroidText.battleOption );
                	
                	blocked = true;
                }
                
                if ( inMenu ) {
                	title = AndroidText.reviveHeader+AndroidText.menuText;
                	
                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                    v.addElement( AndroidText.menuOption );
                	
                	blocked = true;
                }
                
                // default.
        		if ( !blocked ) {
        			msg = title+AndroidText.reviveDefaultText;
        		} else {
        			msg = title;
        		}	
        		
        		String[] strings = new String[v.size()];
        		v.copyInto(strings);
        		
                MessageTableMix mix = MessageTableMix.create(context,
		                (short)201,
		                Common.getString(R.string.TIPS), msg, 0, strings);
	                if (mix != null) {
	                	// The dialog is passed to uiHandler2 as message 38, the same code
	                	// showMessageTable uses, with this view registered as its callback.
	                	Message message = (Message) uiHandler2.obtainMessage( 38, mix);
	                	mix.setCallback(this);
	    	    		uiHandler2.sendMessage(message);
                }
                
	    		} // end if
                
            	break;
            }

            toolbarX = event.getX();
            toolbarY = event.getY();

            gameState = 3;
            isFinishing = true;
            
            touchStartX = toolbarX;
            touchStartY = toolbarY;
            
            actionPhase = 0; // reset....
            
            if ( getTopView() != null && viewMode == 10 && getTopView().stateId == -1 )
            {
    		    touchStartY -= ViewDraw.topBarHeight;  // topbar height.
    			
                ViewDraw.handleTouch(1, toolbarX, toolbarY);
                
                // Leaves only when both stored coordinates are at or below -1, the value
                // resetTouch sets. An ordinary release has just stored the event position, so x
                // alone normally keeps this from firing.
                if ( !(touchStartX > -1) && !(touchStartY > -1) )
                    break;
            
            	if ( !World.helpShown && World.newbieHelp && World.player.level <= 20 )
            	{
                    // game help info, shown once.
                	World.helpShown = true;

                    // helpShown is set before the dialog is created, so the help is not offered
                    // again even if create returns null.
                    MessageView helpView = MessageView.create(context, (short)551,
                        AndroidText.alertTitle, AndroidText.newbieHelpText,
                        null,  // null: ok only, w/o cancel button
                        0
                        );
                    if ( helpView != null )
                    {
                        helpView.setCallback(this);
                		Message message = (Message) uiHandler2.obtainMessage( 27, helpView );                            
    	    		    uiHandler2.sendMessage(message);
                    }
            	}
                
                // Level 20 still gets the help check but not this call; only levels above 20 clear
                // the world state.
                if ( World.player.level > 20 ) {
                	clearWorldState();
                }
            }
            
            break;

        default:
            break;
        }
       
        gestureDetector.onTouchEvent(event);
        
        return super.onTouchEvent(event);
    }

    
    // reset the stored touch state.
    public final void resetTouch() {
        gameState = 0;

        touchStartX = -1;
        touchStartY = -1;
        isFinishing = false;
        dragging = false;
        
        itemIndex = 0;
        
        MainView.gmConnected = false;
        MainView.dialogShown = false;
    }

    
    public final void showNotEnoughMoney() {

        R.string stringIds = RClassReader.stringRes;
        String msg = Common.getString(R.string.NOT_ENOUGH_MONEY); // money not enough.
		
		stringIds = RClassReader.stringRes;
		msg += Common.getString(R.string.NEED_PAY_NOW);
		 MessageView alert = MessageView.create(context, (short)0x1c,
		     AndroidText.alertTitle, msg,
		     null,  // null: ok only, w/o cancel button
		     0
		 );
	        if ( alert != null )
	        {
	        	alert.setCallback(this);
	    		Message message = (Message) uiHandler2.obtainMessage( 27, alert );
	    		uiHandler2.sendMessage(message);
	        }
    }
    
    
    public final void showMessageTable() {
    	
        MessageTableMix mix = MessageTableMix.create(context, 
                AndroidText.paymentTitle,
                AndroidText.paymentInfo + "：",
                AndroidText.paymentTip
        );
        if (mix != null) 
        {
        	Message message = (Message) uiHandler2.obtainMessage( 38, mix);
        	mix.setCallback(this);
    		uiHandler2.sendMessage(message);
        }

    }
    
	//////////////////////////////////////////

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.v("MMO2_EMPIRE", "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v("MMO2_EMPIRE", "surfaceCreated");
		// viewMode is copied from the activity before MainThread is started. A new MainThread is
		// started every time the surface is created.
		viewMode = MainActivity.viewMode; // start from activity first
		new MainThread(this, surfaceHolder).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v("MMO2_EMPIRE", "surfaceDestroyed");
	}
	
	
	///////////////////////////////////////////////////////////////
	public  final void showPlayerInfo(){
        // The info view opens only when the player's level equals an entry in ViewDraw.infoLevels;
        // any other level does nothing. The break stops at the first match, so a level listed
        // twice still opens a single view.
        for (int i = 0; i < ViewDraw.infoLevels.length; i++){
            if (World.player.level != ViewDraw.infoLevels[i]){
                continue;
            }
            playerInfoView = new PlayerInfoView(context, (short)18, World.player, Player.heroInfo);
            ((PlayerInfoView) playerInfoView).showTab(5);
            playerInfoView.setCallback(MainActivity.mainView);
            PlayerInfoView infoView = playerInfoView;
            // Every view on the stack is popped, so the info view becomes the only one.
            while (!viewStack.isEmpty()) {
                popView();
            }
            pushView(infoView);
                  World.sendUrl(World.buildHeroQuery(0,(byte)0));
                  nextScene = 96;
          		  startRefreshTimer();
            break;
        }
	}

}

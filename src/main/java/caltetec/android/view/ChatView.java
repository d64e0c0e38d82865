/*
 * Builds a chat panel in an absolute layout: a close button, filter tabs, an arrow button, a
 * single-line input with its channel icon, an insert-menu icon and a scrolling column of message
 * bubbles. The constructor places each control at fixed pixel positions and then calls update,
 * which rebuilds the whole bubble layout from the list chosen by MainView.keyCodeB and swaps it
 * into the scroll view. MainView.keyCodeA is the channel shown in the input hint and icon, and
 * keyCodeB is the tab filter. The static input, label and channelIconStatic views are shared by
 * every panel, so each new panel detaches them from the previous one before adding them.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.ChatMsg;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.main.AndroidText;

import java.util.Vector;

public final class ChatView extends MMO2LayOut {
	private static String noticeText = "SDK升级到1.5以后，当文本输入框（EditText及其子类）获得焦点后，会弹出系统自带的软键盘 为了实现一些自定义的功能，就稍微研究了下";
	public static EditText_MMO2 chatInput = null;
	
	public static ImageView pickerTop;
	public static ImageView pickerMiddle;
	public static ImageView pickerBottom;
	public static AbsoluteLayout.LayoutParams pickerParams = null;
	// Height of one channel icon in the picker and the gap below it.
	public static int channelItemHeight = 35;
	public static int channelItemGap = 6;
	private static ImageView channelIconStatic;
	private ImageView faceButton;
	
	// channel codes as characters: 'a', 'q', 'g', 'm', 'd', 't', 'x', 'z'
	public static final short[] codeTable = new short[] {
		97,
		113,
		103,
		109,
		100,
		116,
		120,
		122 };
	
	/**
	 * Index i pairs with channelCodes[i]; setChannelIcon gives the same drawable for each of those
	 * four codes, while the private code 109 has an icon there but no entry here.
	 */
	public static final int[] channelIcons = new int[] {
		R.drawable.icon_sys_chat_world,
		R.drawable.icon_sys_chat_country,
		R.drawable.icon_sys_chat_team,
		R.drawable.icon_sys_chat_map };
	
	public static final short[] channelCodes = new short[] {
		113,
		103,
		100,
		116 };
	
	/**
	 * Shared icon showing the channel of MainView.keyCodeA, created by the first panel and moved
	 * into each later one.
	 */
	public static ImageView label;

	// The insert menu opened from channelIconStatic, built once.
	public static AbsoluteLayout insertMenu = null;

	// Filter tab titles, in codeTable order: 'a' shows every channel, 'z' the activity notices.
	private static final String[] tabTitles = new String[] {
		AndroidText.channelAll,
		channelName(113),
		channelName(103),
		channelName(109),
		channelName(100),
		channelName(116),
		channelName(120),
		AndroidText.channelActivity };
	
	public static AbsoluteLayout.LayoutParams defaultLayoutParams = null;
	
	/**
	 * Scratch holder: every addView below gets a freshly created params object, so views added
	 * earlier keep their own.
	 */
	AbsoluteLayout.LayoutParams layoutParams = null;
	
	/**
	 * Index into shownList(), the same index space populateMessages uses for the view ids of each
	 * bubble.
	 */
	int selectedIndex;
	
	Tab_MMO2 tabHost;
	
    Context context;
    /**
     * Tab index in codeTable order, or -1 when findCode finds no match for keyCodeB.
     */
    int currentTab = 0;
    
    private Context ownerContext;
    
    private ChatView panel;
        
    /**
     * Computed once when the class loads, so ViewDraw.screenHeight must already be set by then;
     * with a screen height of 480 this gives 388.
     */
    private static int scrollHeight = ViewDraw.screenHeight - 62 - 30;
    
    private ScrollView messageScroll;
    
    StateListDrawable prevArrowDrawable;
    StateListDrawable nextArrowDrawable;
    private ImageView nextButton = null;
    
    boolean enabled2 = false;
    
    
    public ChatView(Context context, short type) {
    	super(context, type);
    		
    	this.ownerContext = this.context;
    	
    	panel = this;
    	// Colour 0 is fully transparent ARGB, so only the background views added next show behind
    	// the controls.
    	setBackgroundColor(0);
    	    	
    	this.context = context;
    	
    	// Added first so these views draw beneath every control added later, since a layout draws
    	// its children in the order they were added.
    	ViewDraw.addBackgroundViews(this.context, this);
    	       
        faceButton = new ImageView(this.context); 
    	StateListDrawable drawable = new StateListDrawable();
		
    	// A StateListDrawable uses the first state set that matches, so pressed-and-enabled must
    	// come before enabled alone, or the pressed image would never show.
    	drawable.addState(
				new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
				getResources().getDrawable(R.drawable.but_8_2));
    	
    	drawable.addState(
				new int[] { android.R.attr.state_enabled },
				getResources().getDrawable(R.drawable.but_8_1));
    	
    	faceButton.setBackgroundDrawable(drawable);
    	faceButton.setOnClickListener(new ChatCloseClickListener(this));
    	layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
    			AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 3);
    	this.addView(faceButton, layoutParams);
    	
    	tabHost = new Tab_MMO2(context);
    	
    	tabHost.setTabTitles(tabTitles);
    	// For example keyCodeB 'g' (103) gives tab 2; the value is read back from tabHost
    	// afterwards so currentTab holds whatever tab it actually accepted.
    	currentTab = findCode(MainView.keyCodeB);
    	
		tabHost.setCurrentTab(currentTab);
    	currentTab = tabHost.getCurrentTab();

		layoutParams = new AbsoluteLayout.LayoutParams(184, 37, 44, 8);
    	this.addView(tabHost, layoutParams);
    	// Registered only after the initial tab has been set.
    	tabHost.setOnTabChangedListener(new ChatTabChangeListener(this));
    	
    	nextButton = new ImageView(this.context);
    	    	
    	nextArrowDrawable = new StateListDrawable();
    	// Both arrow images are built, but the button starts with the right arrow.
    	prevArrowDrawable = new StateListDrawable();
    	    	
		nextArrowDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
				getResources().getDrawable(R.drawable.but_right_4));
		nextArrowDrawable.addState(new int[] { android.R.attr.state_enabled },
				getResources().getDrawable(R.drawable.but_right_3));

		prevArrowDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
				getResources().getDrawable(R.drawable.but_left_4));
		prevArrowDrawable.addState(new int[] { android.R.attr.state_enabled },
				getResources().getDrawable(R.drawable.but_left_3));
    	    	
    	nextButton.setBackgroundDrawable(nextArrowDrawable);
    	
    	nextButton.setOnClickListener(new ToggleClickListener5(this));
    	layoutParams = new AbsoluteLayout.LayoutParams(38, 33, 235, 6);
    	this.addView(nextButton, layoutParams);
    	
    	// the input box is shared between panel instances
    	if(chatInput == null) {
    		chatInput = new EditText_MMO2(this.context);
    		chatInput.setSingleLine();
    		chatInput.setBackgroundResource(R.drawable.chat_bar_1_1);
    		// Left padding 48 keeps text clear of the label placed at x 8 to 37, and right padding
    		// 42 leaves room for the insert icon at x 281.
    		chatInput.setPadding(48, 5, 42, 5);
    		chatInput.setTextSize(15);
    		chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + Common.getString(R.string.CHAT) + ">");
    		chatInput.setImeOptions(EditorInfo.IME_ACTION_SEND); 
    		chatInput.setOnKeyListener(new ChatInputKeyListener(this));
    	}
    	// A view can have only one parent, and addView fails on a view that already has one, so
    	// the shared input is taken out of the panel that held it; the cast expects that parent to
    	// be a ChatView.
    	if (chatInput.getParent() != null) {
    		((ChatView) chatInput.getParent()).removeView(chatInput);
		}
    	// The private channel 109 shows the chat target after the channel name; every other
    	// channel adds the chat word inside the brackets instead.
    	if (MainView.keyCodeA == 109) {
    		chatInput.setHint("<"+ChatView.channelName(MainView.keyCodeA)+">"+MainView.chatTarget);
    	}else {
    		chatInput.setHint("<"+ChatView.channelName(MainView.keyCodeA)+Common.getString(R.string.CHAT)+">");
    	}
    	layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
    			AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 45);
    	this.addView(chatInput, layoutParams);
    	
    	// Created only once, so its click listener, like those of chatInput and channelIconStatic,
    	// stays bound to the first panel built, not to later ones.
    	if(label == null) {    	
    		label = new ImageView(context);
    		ChatView.setChannelIcon(MainView.keyCodeA, label);
        	label.setOnClickListener(new ShowChatWindowClickListener(this));
    	}
    	
    	if(label.getParent() != null) {
			((ChatView) label.getParent()).removeView(label);
		}
    	
    	// Refreshed on every construction because keyCodeA may have changed since the icon was
    	// first created.
    	ChatView.setChannelIcon(MainView.keyCodeA, label);
    	
    	layoutParams = new AbsoluteLayout.LayoutParams(29, 35, 8, 49);
    	this.addView(label, layoutParams);

    	if(channelIconStatic == null) {    		
    		channelIconStatic = new ImageView(context);
		    channelIconStatic.setImageResource(R.drawable.icon_sys_07_1);
    	
    		channelIconStatic.setOnClickListener(new ShowPopupMenuClickListener(this));
    	}
    	
    	if(channelIconStatic.getParent() != null) {
			((ChatView) channelIconStatic.getParent()).removeView(channelIconStatic);
		}
    	
    	layoutParams = new AbsoluteLayout.LayoutParams(22, 22, 281, 57);
        this.addView(channelIconStatic, layoutParams);
        
        messageScroll = new ScrollView(this.context);
        
        // The scroll view must exist before update, which puts the built layout into it; the
        // scroll view itself is added to the panel only afterwards.
        this.update();
        	
        messageScroll.setOnTouchListener(new ScrollTouchListener(this));
        
		// Placed at y 88, just below the input row at y 45, and fixed at 320 pixels wide.
		layoutParams = new AbsoluteLayout.LayoutParams(320, scrollHeight, 0, 88);
        this.addView(messageScroll, layoutParams);			
	}


    /**
     * Linear search returning the position of code in codeTable, or -1 when absent; eight entries
     * always fit in a short.
     */
    private static short findCode(short code) {
    	int index = -1;
		
		for (short i = 0; i < codeTable.length; i++) {
			if (code == codeTable[i]) {
				index = i;
				break;
			}
		}
		
		return (short) index;
	}


	/**
     * Builds the message bubbles of the current chat filter into the given layout.
     */
    private void populateMessages(AbsoluteLayout rl) {
    	String str;
    	// Running top edge of the next bubble inside rl; each drawn bubble moves it down.
    	int y = 0;
    	ResourceImageGetter3 imgGetter = new ResourceImageGetter3(this);
    	// Counts only the 'z' rows actually drawn, so their two strip styles alternate among
    	// visible rows.
    	int stripCount = 0;
    	
    	// 'z' shows the activity list, so getMessageCount, getSelectedName and getSelectedMessage
    	// read it too (shownList); the chat lines stay in allianceList for the other filters.
    	Vector shown = shownList();
    	for(int i = 0; i < shown.size(); i++) {
    		ChatMsg message = (ChatMsg)(shown.elementAt(i));
    		// bit 1 of the flags selects the alternate bubble style
    		int frameType = (message.channel >> 1) & 0x01;
    		String ownerName = message.sender;
    		String msgStr = message.text;
    		// the first character of the body is the channel code
    		char type2;
    		if(message.text != null && message.text.length() > 0) {
    			type2 = message.text.charAt(0);
        	}else {
        		// Empty or null text falls back to 't', so it passes the filter only under 'a' or
        		// 't'.
        		type2 = 't';
        	}
    		
    		// Without a player every message is treated as someone else's and goes on the left.
    		boolean isMine = World.player != null && message.senderId == World.player.modelId;

    		String typeName = ChatMsg.getPrefix(type2, false);
    		
			// With filter 'a', code 'g' is shown but 'z' is hidden; with filter 'z', only 'z'
			// items from activityList are shown. The code used is the first text character, not
			// the channel field.
			if( (MainView.keyCodeB == 'a' || MainView.keyCodeB == type2) &&
    				!(MainView.keyCodeB == 'a' && type2 == 'z')) {
    			// Drops the leading code character before the text is measured and displayed.
    			msgStr = (msgStr != null && msgStr.length() > 0) ? msgStr.substring(1) : "";
    			boolean rightSide = isMine || type2 == 'x';
    			
    			ImageView frame = new ImageView(context);
    			// Ids are list positions, so they skip numbers wherever the filter hides messages.
    			frame.setId(i);
    			
    			if(frameType == 1) {
    			 	frame.setImageResource(R.drawable.face_2_1);
    			}else {
    				frame.setImageResource(R.drawable.face_1_1);
    			} 			
    			
    			if(type2 == 'x') {
    				frame.setImageResource(R.drawable.lantenor_chat);
    			}
    			
    	    	frame.setOnClickListener(new ChatTabClickListener(this));
    	    	
    			ImageView frameHead = new ImageView(context);
    			ImageView frameBody = new ImageView(context);
    			ImageView frameTail = new ImageView(context);
    			
    			frameHead.setId(i);
    			frameHead.setOnClickListener(new ChatTabClickListener(this));

    			frameBody.setId(i);
    			frameBody.setOnClickListener(new ChatTabClickListener(this));
    			
    			frameTail.setId(i);
    			frameTail.setOnClickListener(new ChatTabClickListener(this));
    			
    			
    			// Activity strips ignore side and frameType and simply alternate between two
    			// palettes.
    			if(type2 == 'z') {
    				if(stripCount % 2 == 0) {
        				frameHead.setImageResource(R.drawable.chat_3_1_2);
        				frameBody.setBackgroundResource(R.drawable.chat_3_2);
        				frameTail.setImageResource(R.drawable.chat_3_3);
        			}else {
        				frameHead.setImageResource(R.drawable.chat_4_1_2);
                		frameBody.setBackgroundResource(R.drawable.chat_4_2);
        				frameTail.setImageResource(R.drawable.chat_4_3);
        			}
    				stripCount++;
    			}else if(rightSide){
	    			
    				if(frameType == 0) {
    	    			frameHead.setImageResource(R.drawable.chat_31_1);
    	        		frameBody.setBackgroundResource(R.drawable.chat_31_2);
    					frameTail.setImageResource(R.drawable.chat_31_3);
    				}else {
	    				frameHead.setImageResource(R.drawable.chat_4_1);
	            		frameBody.setBackgroundResource(R.drawable.chat_41_2);
	    				frameTail.setImageResource(R.drawable.chat_41_3);
    				}
				}else {
					if(frameType == 0) {
			    		frameHead.setImageResource(R.drawable.chat_3_1_2);
	    				frameBody.setBackgroundResource(R.drawable.chat_3_2);
	    				frameTail.setImageResource(R.drawable.chat_3_3);
					}else {
			    		frameHead.setImageResource(R.drawable.chat_4_1_2);
	    				frameBody.setBackgroundResource(R.drawable.chat_4_2);
	    				frameTail.setImageResource(R.drawable.chat_4_3);
					}
				}

    			Paint paint = new Paint();
    			paint.setTextSize(15);
    			
    			// Estimated lines are the pixel width divided by the 254-pixel text column, plus
    			// 2; a width of 600 gives 4 lines and an inner height of 80.
    			int lines = ViewDraw.getTextWidth(Common.replaceMarkers(msgStr, "/a", "/b", false), paint) / 254 + 2;
    			int innerHeight = lines * 20;
    			boolean singleLine = false;
    			
    			// Replacing '<' first makes a bracket typed in a message or name show as text
    			// rather than open a tag in Html.fromHtml; 'z' text is passed to fromHtml
    			// unchanged.
    			if(type2 != 'z') {    				
    				msgStr = msgStr.replace("<", "&lt;");
			    	ownerName = ownerName.replace("<", "&lt;");
			    	msgStr = Common.toHtml(Common.replaceMarkers(msgStr, "/a", "/b", true));
    			}
    			
		    	TextView text2 = new TextView(context);
		    	text2.setTextSize(15);
    			
		    	if(type2 != 'z') {
		    		str = "[" + typeName + "]" + ownerName + ":<br>" + msgStr;
		    	}else {
		    		singleLine = true;
		    		str = "[" + typeName + "]" +ownerName + ":" + msgStr;
		    	}
		    	
		    	text2.setTextColor(Color.BLACK);
				text2.setText(Html.fromHtml(str, imgGetter, null));
				
				// Activity lines are re-measured from the rendered plain text at 15 pixels per
				// line; a width of 300 gives 2 lines, 30 pixels.
				if(singleLine) {
	    			lines = ViewDraw.getTextWidth(text2.getText().toString(), paint) / 254 + 1;
	    			innerHeight = lines * 15;
				}
				  			
    			// Right-side frames sit 30 pixels from the right screen edge, and their bubble
    			// pieces start at x 7 instead of 35.
    			if(rightSide) {
    				layoutParams = new AbsoluteLayout.LayoutParams(23, 32,
    						ViewDraw.screenWidth - 7 - 23, y + 25);
    			}else {
    				layoutParams = new AbsoluteLayout.LayoutParams(23, 32, 7, y + 25);
    			}
	        	rl.addView(frame, layoutParams);

    			if(rightSide) {
			        layoutParams = new AbsoluteLayout.LayoutParams(276, 22, 7, y + 25);
    			}else {
			        layoutParams = new AbsoluteLayout.LayoutParams(276, 22, 35, y + 25);				
    			}
		        rl.addView(frameHead, layoutParams);

    			if(rightSide) {
    				// The body fills from the bottom of the head (y + 47) down to the tail at y +
    				// 25 + innerHeight, so its height is innerHeight minus the 22-pixel head.
    				layoutParams = new AbsoluteLayout.LayoutParams(276, innerHeight - 22, 7, y + 47);
    			}else {
			        layoutParams = new AbsoluteLayout.LayoutParams(276, innerHeight - 22, 35, y + 47);
    			}
		        // Non-'z' messages always have at least 2 lines; a one-line 'z' row has
		        // innerHeight 15, and its body, which would be 7 pixels short of zero, is left
		        // out.
		        if(lines > 1) {
		        	rl.addView(frameBody, layoutParams);
		        }
		        
    			if(rightSide) {
                    layoutParams = new AbsoluteLayout.LayoutParams(276, 22, 7, y + 25 + innerHeight);	        
    			}else {
	                layoutParams = new AbsoluteLayout.LayoutParams(276, 22, 35, y + 25 + innerHeight);
    			}
		        rl.addView(frameTail, layoutParams);
		        

    			if(rightSide) {
		  	        layoutParams = new AbsoluteLayout.LayoutParams(254,
         					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
								17, y + 31);
    			}else {
	  			   layoutParams = new AbsoluteLayout.LayoutParams(254,
     					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
							55, y + 31);
    			}
		        rl.addView(text2, layoutParams);
		        
		        // An inner height of 80 moves y by 112 for a chat bubble and by 105 for an
		        // activity strip.
		        if(type2 == 'z') {
		        	y += innerHeight + 22 + 3;
		        }else {
		        	y += innerHeight + 22 + 10;
		        }
    		}
    	}
    }
    
    @Override
    public final void onHide() {
    }        
    
    @Override
    public final void update() {
		// Each call builds a fresh layout of every shown message, so its cost grows with the list
		// size.
		AbsoluteLayout rl = new AbsoluteLayout(context);
    	
    	this.populateMessages(rl);
    	
		// A ScrollView accepts only one direct child, so the previous layout must go before the
		// new one is added.
		if(messageScroll.getChildCount() > 0) {
			messageScroll.removeAllViews();
    	}
		messageScroll.addView(rl);
    }
    
    /**
     * Codes with no case here, such as 'a', 'x' or 'z', leave the icon's current image unchanged.
     */
    public static void setChannelIcon(short type, ImageView icon) {
    	switch(type) {
    	case 113:
			icon.setImageResource(R.drawable.icon_sys_chat_world);
    		break;
    		
    	case 103:
    		icon.setImageResource(R.drawable.icon_sys_chat_country);
    		break;
    		
    	case 109:
    		icon.setImageResource(R.drawable.icon_sys_chat_private);
    		break;
    		
    	case 100:
    		icon.setImageResource(R.drawable.icon_sys_chat_team);
    		break;
    		
    	case 116:
    		icon.setImageResource(R.drawable.icon_sys_chat_map);
    		break;
    		
    	default:
    		break;
    	}
    }
    
    /**
     * Returns an empty string for any code not listed; 107 and 120 have names here but no icon in
     * setChannelIcon.
     */
    public static String channelName(int type) {
    	String name = "";
    	
    	switch(type) {
    	case 113:
    		name = AndroidText.channelWorld;
    		break;
    		
    	case 103:
    		name = AndroidText.channelCountry;
    		break;
    		
    	case 109:
    		name = AndroidText.channelPrivate;
    		break;
    		
    	case 100:
    		name = AndroidText.channelTeam;
    		break;
    		
    	case 116:
    		name = AndroidText.channelMap;
    		break;
    		
    	case 107:
    		name = AndroidText.channel107;
    		break;
    		
    	case 120:
    		name = AndroidText.channelOfficial;
    		break;
    	}
    	
    	return name;
    }

	/**
	 * Size of the whole shown list, including messages the current filter does not draw.
	 */
	public static int getMessageCount() {
		return shownList().size();
	}

	/** The list the current filter reads: the activity notices on 'z', else the chat lines. */
	static Vector shownList() {
		// Both populateMessages and the selection accessors read through here, so they always
		// agree on which list an index refers to.
		return MainView.keyCodeB == 'z' ? MainView.activityList : MainView.allianceList;
	}



	@Override
	public final void draw(Canvas canvas, int x, int y, Paint paint) {
	}
	
	/**
	 * Does nothing when no view has focus; HIDE_NOT_ALWAYS leaves a keyboard up if it was shown
	 * with SHOW_FORCED.
	 */
	public static void hideKeyboard() {
    	InputMethodManager imm = (InputMethodManager)MainActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
    	
    	if(MainActivity.instance.getCurrentFocus() != null && MainActivity.instance.getCurrentFocus().getWindowToken() != null) {
    		imm.hideSoftInputFromWindow(MainActivity.instance.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	}
	}


	/**
	 * Never returns null: an index out of range, a null message or a null sender all give an empty
	 * string.
	 */
	public final String getSelectedName() {
		String name = "";
		
		if(selectedIndex >=0 && selectedIndex < shownList().size()) {
			ChatMsg message = (ChatMsg)shownList().elementAt(selectedIndex);
			
			if(message == null) {
				name = "";
			}else if(message.sender == null) {
				name = "";
			}else {
				name = message.sender;
			}
		}
		
		return name;
	}

	/**
	 * Returns null when selectedIndex falls outside the current shown list, which can happen after
	 * the filter switches lists.
	 */
	public final ChatMsg getSelectedMessage() {	
		if(selectedIndex >=0 && selectedIndex < shownList().size()) {
			return (ChatMsg)shownList().elementAt(selectedIndex);
		}
		
		return null;
	}

}

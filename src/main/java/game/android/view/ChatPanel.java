package game.android.view;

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

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.ChatMessage;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

/**
 * This is the chat dialog. inputBox, channelIcon and channelIconStatic are static and shared, and
 * each new panel moves them from the previous panel into itself.
 */
public final class ChatPanel extends DialogBase {
	private static String noticeText = "SDK升级到1.5以后，当文本输入框（EditText及其子类）获得焦点后，会弹出系统自带的软键盘 为了实现一些自定义的功能，就稍微研究了下";
	public static ImageEditText inputBox = null;
	
	public static ImageView chatIconB;
	public static ImageView chatIconC;
	public static ImageView chatIconD;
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
	
	public static final int[] channelIconIds = new int[] {
		R.drawable.icon_sys_chat_world,
		R.drawable.icon_sys_chat_country,
		R.drawable.icon_sys_chat_team,
		R.drawable.icon_sys_chat_map };
	
	/**
	 * This runs parallel to channelIconIds, with entry i being the code for icon i, matching the
	 * cases in setChannelIcon.
	 */
	public static final short[] channelCodes = new short[] {
		113,
		103,
		100,
		116 };
	
	public static ImageView channelIcon;
	
	public static AbsoluteLayout.LayoutParams defaultLayoutParams = null;
	
	AbsoluteLayout.LayoutParams layoutParams = null;
	
	int selectedIndex;
	
	TabBar tabHost;
	
    Context context;
    int currentTab = 0;
    
    private Context ownerContext;
    
    private ChatPanel panel;
        
    /**
     * This is evaluated once at class initialisation. Later changes to Screen.height do not resize
     * the list, which fills from y 88 down to 92 px less than the screen height.
     */
    private static int scrollHeight = Screen.height - 62 - 30;
    
    private ScrollView messageScroll;
    
    StateListDrawable prevArrowDrawable;
    StateListDrawable nextArrowDrawable;
    private ImageView nextButton = null;
    
    boolean enabled2 = false;
    
    
    public ChatPanel(Context context) {
    	super(context, (short) 24);
    		
    	this.ownerContext = this.context;
    	
    	panel = this;
    	setBackgroundColor(0);
    	    	
    	this.context = context;
    	
    	Screen.setup(this.context, this);
    	       
        faceButton = new ImageView(this.context); 
    	StateListDrawable drawable = new StateListDrawable();
		
    	drawable.addState(
				new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
				getResources().getDrawable(R.drawable.but_8_2));
    	
    	drawable.addState(
				new int[] { android.R.attr.state_enabled },
				getResources().getDrawable(R.drawable.but_8_1));
    	
    	faceButton.setBackgroundDrawable(drawable);
    	faceButton.setOnClickListener(new ChatPanelCloseClickListener(this));
    	layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
    			AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 3);
    	this.addView(faceButton, layoutParams);
    	
    	tabHost = new TabBar(context);
    	
    	tabHost.setupTabs(GameUtils.emotionCodes);
    	// This returns -1 when lastKey is not in codeTable. The codeTable index is used as the tab
    	// index, so the tab order must follow codeTable. currentTab is re-read afterwards so that
    	// it holds the index TabBar actually kept.
    	currentTab = findCode(GameView.lastKey);
    	
		tabHost.setCurrentTab(currentTab);
    	currentTab = tabHost.getCurrentTab();

		layoutParams = new AbsoluteLayout.LayoutParams(184, 37, 44, 8);
    	this.addView(tabHost, layoutParams);
    	tabHost.setOnTabChangedListener(new ChatTabChangeListener(this));
    	
    	nextButton = new ImageView(this.context);
    	    	
    	nextArrowDrawable = new StateListDrawable();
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
    	if(inputBox == null) {
    		inputBox = new ImageEditText(this.context);
    		inputBox.setSingleLine();
    		inputBox.setBackgroundResource(R.drawable.chat_bar_1_1);
    		inputBox.setPadding(48, 5, 42, 5);
    		inputBox.setTextSize(15);
    		inputBox.setHint("<" + ChatPanel.getChannelName(GameView.screenCode) + GameUtils.getString(R.string.CHAT) + ">");
    		inputBox.setImeOptions(EditorInfo.IME_ACTION_SEND); 
    		inputBox.setOnKeyListener(new ChatKeyListener2(this));
    	}
    	// A View can have only one parent and addView throws otherwise, so the shared box is
    	// detached from the earlier panel first. The cast assumes that its parent is always a
    	// ChatPanel.
    	if (inputBox.getParent() != null) {
    		((ChatPanel) inputBox.getParent()).removeView(inputBox);
		}
    	// For channel 109 the hint shows the private target's name instead of the chat suffix. The
    	// hint is rewritten on every construction.
    	if (GameView.screenCode == 109) {
    		inputBox.setHint("<"+ChatPanel.getChannelName(GameView.screenCode)+">"+GameView.chatTarget2);
    	}else {
    		inputBox.setHint("<"+ChatPanel.getChannelName(GameView.screenCode)+GameUtils.getString(R.string.CHAT)+">");
    	}
    	layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
    			AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 45);
    	this.addView(inputBox, layoutParams);
    	
    	if(channelIcon == null) {    	
    		channelIcon = new ImageView(context);
    		ChatPanel.setChannelIcon(GameView.screenCode, channelIcon);
        	channelIcon.setOnClickListener(new ShowChatWindowClickListener(this));
    	}
    	
    	if(channelIcon.getParent() != null) {
			((ChatPanel) channelIcon.getParent()).removeView(channelIcon);
		}
    	
    	// This runs on every construction so that the shared icon matches the current screenCode.
    	ChatPanel.setChannelIcon(GameView.screenCode, channelIcon);
    	
    	layoutParams = new AbsoluteLayout.LayoutParams(29, 35, 8, 49);
    	this.addView(channelIcon, layoutParams);

    	if(channelIconStatic == null) {    		
    		channelIconStatic = new ImageView(context);
		    channelIconStatic.setImageResource(R.drawable.icon_sys_07_1);
    	
    		channelIconStatic.setOnClickListener(new ShowPopupMenuClickListener(this));
    	}
    	
    	if(channelIconStatic.getParent() != null) {
			((ChatPanel) channelIconStatic.getParent()).removeView(channelIconStatic);
		}
    	
    	layoutParams = new AbsoluteLayout.LayoutParams(22, 22, 281, 57);
        this.addView(channelIconStatic, layoutParams);
        
        messageScroll = new ScrollView(this.context);
        
        this.refreshMessages();
        	
        messageScroll.setOnTouchListener(new ScrollTouchListener(this));
        
		layoutParams = new AbsoluteLayout.LayoutParams(320, scrollHeight, 0, 88);
        this.addView(messageScroll, layoutParams);			
	}


    /**
     * This is a linear search that returns -1 when the code is absent.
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
    	int y = 0;
    	ResourceImageGetter3 imgGetter = new ResourceImageGetter3(this);
    	int stripCount = 0;
    	
    	// Switching to 'z' reassigns GameView.messageList itself, so getMessageCount,
    	// getSelectedName and getSelectedMessage also read the world list from then on. Nothing
    	// here switches it back.
    	if(GameView.lastKey == 'z') {
    		GameView.messageList = GameView.worldMessageList; 
    	}
    	
    	for(int i = 0; i < GameView.messageList.size(); i++) {
    		ChatMessage message = (ChatMessage)(GameView.messageList.elementAt(i));
    		// bit 1 of the flags selects the alternate bubble style
    		int frameType = (message.flags >> 1) & 0x01;
    		String ownerName = message.text;
    		String msgStr = message.body;
    		// the first character of the body is the channel code
    		char type2;
    		if(message.body != null && message.body.length() > 0) {
    			type2 = message.body.charAt(0);
        	}else {
        		// A null or empty body counts as channel 't' for filtering.
        		type2 = 't';
        	}
    		
    		boolean isMine = ServerProtocol.player != null && message.senderId == ServerProtocol.player.id;

    		String typeName = ChatMessage.titleFor(type2, false);
    		
			// A row is shown when the filter is 'a' (all) or equals the message's channel code,
			// but 'z' rows are excluded from 'a'. The substring(1) drops the leading channel code.
			if( (GameView.lastKey == 'a' || GameView.lastKey == type2) &&
    				!(GameView.lastKey == 'a' && type2 == 'z')) {
    			msgStr = msgStr.substring(1);
    			// The player's own messages and 'x' messages are drawn on the right-hand side.
    			boolean rightSide = isMine || type2 == 'x';
    			
    			ImageView frame = new ImageView(context);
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
    			frameHead.setOnClickListener(new TabClickListener2(this));

    			frameBody.setId(i);
    			frameBody.setOnClickListener(new TabClickListener3(this));
    			
    			frameBody.setId(i);
    			frameTail.setOnClickListener(new TabSelectListener(this));
    			
    			
    			if(type2 == 'z') {
    				// 'z' rows alternate between two strip styles by how many 'z' rows have been
    				// shown so far, ignoring frameType.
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
    			
    			// This estimates the line count from pixel width divided by the 254 px text
    			// column, plus 2. Markers are stripped first because they do not render. For
    			// example, 600 px gives 600/254 = 2, plus 2 is 4 lines, so innerHeight is 80.
    			int lines = Screen.measureText(GameUtils.stripMarkers(msgStr, "/a", "/b"), paint) / 254 + 2;
    			int innerHeight = lines * 20;
    			boolean singleLine = false;
    			
    			// '<' is escaped before toHtml so that user text and names cannot form tags, while
    			// the markup produced from the /a and /b markers still does. 'z' text skips both
    			// steps and goes to Html.fromHtml unchanged.
    			if(type2 != 'z') {    				
    				msgStr = msgStr.replace("<", "&lt;");
			    	ownerName = ownerName.replace("<", "&lt;");
			    	msgStr = GameUtils.toHtml(GameUtils.replaceMarkers(msgStr, "/a", "/b"));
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
				
				// A single-line 'z' row is measured on the whole rendered string, including title
				// and name, plus 1, at 15 px per line. For example, 300 px gives 2 lines and a
				// height of 30.
				if(singleLine) {
	    			lines = Screen.measureText(text2.getText().toString(), paint) / 254 + 1;
	    			innerHeight = lines * 15;
				}
				  			
    			if(rightSide) {
    				layoutParams = new AbsoluteLayout.LayoutParams(23, 32,
    						Screen.width - 7 - 23, y + 25);
    			}else {
    				layoutParams = new AbsoluteLayout.LayoutParams(23, 32, 7, y + 25);
    			}
	        	rl.addView(frame, layoutParams);

    			if(rightSide) {
			        // The bubble spans y+25 (head, 22 px), y+47 (body) and y+25+innerHeight
			        // (tail). The text sits 6 px below the head's top.
			        layoutParams = new AbsoluteLayout.LayoutParams(276, 22, 7, y + 25);
    			}else {
			        layoutParams = new AbsoluteLayout.LayoutParams(276, 22, 35, y + 25);				
    			}
		        rl.addView(frameHead, layoutParams);

    			if(rightSide) {
    				layoutParams = new AbsoluteLayout.LayoutParams(276, innerHeight - 22, 7, y + 47);
    			}else {
			        layoutParams = new AbsoluteLayout.LayoutParams(276, innerHeight - 22, 35, y + 47);
    			}
		        // The body is height innerHeight - 22 and is only added when lines > 1. Non-'z'
		        // rows always have at least 2 lines. A 1-line 'z' row (height 15) would give a
		        // negative body height, so it is skipped.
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
		        
		        // The next row starts below the tail (innerHeight + 22) with a gap of 3 px for 'z'
		        // rows and 10 px for others.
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
    
    /**
     * The layout is rebuilt from scratch on each call. ScrollView holds a single child, so the old
     * one is removed before the new one is added.
     */
    public final void refreshMessages() {
		AbsoluteLayout rl = new AbsoluteLayout(context);
    	
    	this.populateMessages(rl);
    	
		if(messageScroll.getChildCount() > 0) {
			messageScroll.removeAllViews();
    	}
		messageScroll.addView(rl);
    }
    
    /**
     * Codes without a case leave the icon unchanged.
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
     * Unknown codes give an empty string. Codes 107 and 120 have names but no icon in
     * setChannelIcon.
     */
    public static String getChannelName(int type) {
    	String name = "";
    	
    	switch(type) {
    	case 113:
    		name = UiText.channelWorld;
    		break;
    		
    	case 103:
    		name = UiText.channelCountry;
    		break;
    		
    	case 109:
    		name = UiText.channelPrivate;
    		break;
    		
    	case 100:
    		name = UiText.channelTeam;
    		break;
    		
    	case 116:
    		name = UiText.channelMap;
    		break;
    		
    	case 107:
    		name = UiText.channel107;
    		break;
    		
    	case 120:
    		name = UiText.channelOfficial;
    		break;
    	}
    	
    	return name;
    }

	public static int getMessageCount() {
		return GameView.messageList.size();
	}


	@Override
	public final void onUpdate() {
	}

	@Override
	public final void drawContent(Canvas canvas, int x, int y, Paint paint) {
	}
	
	/**
	 * This needs MainActivity.instance to be set. It does nothing when no view has focus or the
	 * focused view has no window token. HIDE_NOT_ALWAYS keeps a keyboard that was shown with
	 * SHOW_FORCED.
	 */
	public static void hideKeyboard() {
    	InputMethodManager imm = (InputMethodManager)MainActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
    	
    	if(MainActivity.instance.getCurrentFocus() != null && MainActivity.instance.getCurrentFocus().getWindowToken() != null) {
    		imm.hideSoftInputFromWindow(MainActivity.instance.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	}
	}


	/**
	 * selectedIndex is an index into the current messageList. An out-of-range index, a null entry
	 * or a null name gives "".
	 */
	public final String getSelectedName() {
		String name = "";
		
		if(selectedIndex >=0 && selectedIndex < GameView.messageList.size()) {
			ChatMessage message = (ChatMessage)GameView.messageList.elementAt(selectedIndex);
			
			if(message == null) {
				name = "";
			}else if(message.text == null) {
				name = "";
			}else {
				name = message.text;
			}
		}
		
		return name;
	}

	/**
	 * This returns null when selectedIndex is out of range for the current messageList.
	 */
	public final ChatMessage getSelectedMessage() {	
		if(selectedIndex >=0 && selectedIndex < GameView.messageList.size()) {
			return (ChatMessage)GameView.messageList.elementAt(selectedIndex);
		}
		
		return null;
	}

}

/*
 * Builds the overlay shown over a battle view: a back button, a toggle button, a hidden chat input
 * with its channel icons, a chat button and label, info and notice text, and a watching badge, all
 * at fixed pixel positions. draw runs only while MainView.battleAnimator exists. Each call paints
 * the background bar, forwards the pending touch to the main view, pushes the selection and the
 * selected flag into the animator, and paints the toggle area in its fast-forward or normal look.
 * Several widgets are kept in static fields so other code can reach them without this instance.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.battle.BattleAniEngine;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

public class OBLayout extends MMO2LayOut{ 
	Context context;
	/**
	 * Read on every draw and passed to battleAnimator.setWaiting; it starts false, matching the
	 * toggle view's initial selected state.
	 */
	boolean selected=false;
    /**
     * Static widgets are reassigned by each new OBLayout, so they refer to the views of the most
     * recently built instance.
     */
    public static EditText_MMO2 chatInput = null;
    AbsoluteLayout.LayoutParams layoutParams = null;
    public static TextView noticeLabel,infoLabel;
    /**
     * Decoded once in the constructor; draw skips any of these bitmaps that decoded to null.
     */
    Bitmap backgroundBitmap=null;
    Bitmap normalBitmap=null;
    Bitmap activeBitmap=null;
    
    public static ImageView systemIcon = null;
    public static ImageView historyIcon  = null;
    public OBLayout(Context context) { 
    	super(context, (short)58);
		this.context = context;
    	backgroundBitmap = BitmapFactory.decodeResource(MainActivity.resources,R.drawable.bg_bar);
    	normalBitmap = BitmapFactory.decodeResource(MainActivity.resources,R.drawable.but_12_1);
    	activeBitmap = BitmapFactory.decodeResource(MainActivity.resources,R.drawable.but_12_2);
        setBackgroundColor(Color.TRANSPARENT);   

	      ImageView backButton = new ImageView(this.context);
	      StateListDrawable drawable1 = new StateListDrawable();
		  drawable1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));	
		  drawable1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		  backButton.setBackgroundDrawable(drawable1);
		  backButton.setOnClickListener(new BackButtonListener(this));
		  // Unlike the other layouts, these sizes are raw pixels and are not scaled by
		  // screenWidth/320; the back button is 44 by 44 at (2, 3).
		  layoutParams = new AbsoluteLayout.LayoutParams(
					44,
					44,
		 			2,
		 			3);
		  addView(backButton, layoutParams);
			ImageView selectToggle = new ImageView(this.context);
			StateListDrawable drawable2 = new StateListDrawable();
			// Both states use the same drawable, so selection does not change the toggle's look;
			// draw paints activeBitmap or normalBitmap over the same 44 by 44 spot at
			// (screenWidth-44, 3).
			drawable2.addState(View.SELECTED_STATE_SET, getResources().getDrawable(R.drawable.mainlayout_button_bg));
			drawable2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.mainlayout_button_bg));
			selectToggle.setBackgroundDrawable(drawable2);
			selected=false;
			selectToggle.setSelected(false);
			selectToggle.setOnClickListener(new SelectToggleListener(this));
			layoutParams = new AbsoluteLayout.LayoutParams(
					44,
					44,
		 			ViewDraw.screenWidth-44,
		 			3);
		 	addView(selectToggle, layoutParams);
			ImageView chatBar = new ImageView(context);
			chatBar.setImageResource(R.drawable.bg_bar_3);
			layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
		 			0,
		 			ViewDraw.screenHeight-26);
			addView(chatBar, layoutParams);
		    
	        // The length filter caps chat input at 40 characters.
	        InputFilter[] FilterArray=new InputFilter[1];
	        FilterArray[0] = new InputFilter.LengthFilter(40);
	        chatInput = new EditText_MMO2(context);
	        chatInput.setSingleLine();
	        chatInput.setBackgroundResource(R.drawable.chat_bar_1);
			chatInput.setPadding(48,5,42,5);
	        chatInput.setFilters(FilterArray); 
	        chatInput.setTextSize(15.0F);        
	        // channel 109 shows the chat target in the hint
	        if (MainView.keyCodeA == 109)  
	        	chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + ">" + MainView.chatTarget);
	        else
	        	chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + Common.getString(R.string.CHAT) + ">");
	        // The keyboard action is set to send, and key presses go to ChatKeyListener3.
	        chatInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
	        chatInput.setOnKeyListener(new ChatKeyListener3(this));
	        layoutParams = new AbsoluteLayout.LayoutParams(
	        		320, 
	        			41,
	        			0, 
	        		 44); 
	        addView(chatInput, layoutParams);
	        // The chat input, system icon and history icon all start hidden and occupy the band
	        // from y 44 down, just below the top buttons.
	        chatInput.setVisibility(View.INVISIBLE);
	        systemIcon = new ImageView(this.context);
 
			systemIcon.setImageResource(R.drawable.icon_sys_07_1);	
			systemIcon.setOnClickListener(new SystemIconListener(this));
			layoutParams = new AbsoluteLayout.LayoutParams(
	                22,
	                22,
	                278,
	                54); 
	        addView(systemIcon, layoutParams);
	        systemIcon.setVisibility(View.INVISIBLE);
	        
	        
	        
	        historyIcon = new ImageView(this.context);
	        // The history icon's image follows the current channel in MainView.keyCodeA, the same
	        // value that chose the hint above.
	        ChatView.setChannelIcon(MainView.keyCodeA, historyIcon);
	        historyIcon.setOnClickListener(new HistoryIconListener(this));
	        layoutParams = new AbsoluteLayout.LayoutParams(
	        		29,
	        		35,
	        		6, 
	        		49); 
	        addView(historyIcon, layoutParams);
	        historyIcon.setVisibility(View.INVISIBLE);
	 		Button_MMO2 button=new Button_MMO2(this.context);
	 		StateListDrawable drawable=new StateListDrawable();
	 		drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_17_2));	
	 		drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_17_1));	
	 		button.setBackgroundDrawable(drawable);
	 		button.setOnClickListener(new ChatButtonListener(this));
	 		layoutParams = new AbsoluteLayout.LayoutParams(
	 				40,
	 				46,
	 				7, 
	 				ViewDraw.screenHeight-49);
	 		addView(button, layoutParams);
	 		
			TextView chatLabel = new TextView(this.context);	
	 		chatLabel.setTextColor(Color.WHITE);
			chatLabel.setText(Common.getString(R.string.CHAT));
			chatLabel.setOnClickListener(new ChatLabelListener(this));
	 		layoutParams = new AbsoluteLayout.LayoutParams(
	 				28,
	 				20,
	 				17, 
	 				ViewDraw.screenHeight-20);
			addView(chatLabel, layoutParams);
			infoLabel = new TextView(this.context);
			infoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
			infoLabel.setTextColor(Color.WHITE);
			infoLabel.setBackgroundColor(Color.argb(0, 0, 0, 0));
			infoLabel.setGravity(Gravity.CENTER);
			infoLabel.setText(Html.fromHtml("",ChatMessageView.imageGetter, null));
			// infoLabel spans the chat width and sits 10 px below the top of the battle panel,
			// measured up from the screen bottom by BattleAniEngine.panelHeight.
			layoutParams = new AbsoluteLayout.LayoutParams(
					ChatMessageView.chatWidth,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ChatMessageView.chatMargin, 
		 			ViewDraw.screenHeight-BattleAniEngine.panelHeight+10);
			addView(infoLabel, layoutParams);
			
			ImageView watchingIcon = new ImageView(this.context);
			watchingIcon.setBackgroundResource(R.drawable.watchinging);
			// The watching badge is 84 by 26 px in the bottom-right corner, level with the 26 px
			// chat bar placed at screenHeight-26.
			layoutParams = new AbsoluteLayout.LayoutParams(
					84, 
					26,
		 			ViewDraw.screenWidth-84,
		 			ViewDraw.screenHeight-26);
			addView(watchingIcon, layoutParams);
			
			noticeLabel = new TextView(this.context);
			noticeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			noticeLabel.setTextColor(Color.WHITE);
			noticeLabel.setBackgroundColor(Color.argb(0, 0, 0, 0));
			noticeLabel.setText(Html.fromHtml("",ChatMessageView.imageGetter, null));
			layoutParams = new AbsoluteLayout.LayoutParams(
					ChatMessageView.chatWidth,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ChatMessageView.chatMargin, 
		 			ChatMessageView.chatHeight);
			addView(noticeLabel, layoutParams);
			
    }
    
    @Override
    public final void draw(Canvas canvas,int x,int y,Paint paint)
    {
        
		// Nothing at all is drawn while no battle animator exists.
		if(MainView.battleAnimator!=null)
		{	
			if(backgroundBitmap!=null)
				canvas.drawBitmap(backgroundBitmap, 0, 0, null);
			// The pending touch start is handled and cleared before the animator reads
			// currentState, so any change handleTouch makes to currentState reaches the animator
			// in the same frame.
			MainActivity.mainView.handleTouch(MainView.touchStartX, MainView.touchStartY);
			MainActivity.mainView.resetTouch();
			MainView.battleAnimator.setSelectedIndex(MainActivity.mainView.currentState);
			MainView.battleAnimator.setWaiting(selected);
			// In fast-forward, the overlay and selected name are drawn only when activeBitmap
			// decoded; if it is null, nothing is drawn for the toggle area.
			if(MainView.battleAnimator.fastForward)
			{
			    if(activeBitmap!=null)
			    {
			    	canvas.drawBitmap(activeBitmap, ViewDraw.screenWidth-44, 3, null);
					MainView.battleAnimator.drawOverlay(canvas, paint);
					MainView.battleAnimator.showSelectedName();
			    }
		    }else{
			    if(normalBitmap!=null)
			    	canvas.drawBitmap(normalBitmap, ViewDraw.screenWidth-44, 3, null);			    	
		    } 			    
		}
    }

	@Override
	public final void onShow() {
		
	}
    @Override
    public final void onHide() {
    	
    }
    @Override
    public final void release() {

}
    
}

/*
 * Builds a panel listing other players near the own player as a scrollable grid of sprite images,
 * each with badges, a category label and a name below it. The constructor adds the background, a
 * centred title and a close button, then loadNearbyPlayers scans World.modelCache, filters the
 * models and lays out up to 30 of them, three per row, inside a ScrollView. Every position is
 * written in a 320-wide base unit and scaled by ViewDraw.screenWidth/320, so the grid keeps its
 * proportions on wider screens. draw only animates the sprites held in the two parallel vectors.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.Enumeration;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.NPC;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class NearbyPlayerView extends MMO2LayOut {
	Context context;
	private ImageView spareIcon = null;
	private ImageView actionButton = null;
	private ImageView extraIcon = null;
	private BorderTextView nameLabel = null;
	/**
	 * Parallel with spritePositions: draw pairs element i of each, so both must grow and shrink
	 * together, and each position is an int array of x then y.
	 */
	private Vector sprites;
	private Vector spritePositions;
	private AbsoluteLayout.LayoutParams layoutParams = null;
	Vector nearbyPlayers;
	ScrollView playerScroll;

	public NearbyPlayerView(Context c, short id) {
		super(c, id);
		this.context = c;

		sprites = new Vector();
		spritePositions = new Vector();
		
		ViewDraw.addBackgroundViews(context, this);
		
		Paint paint = new Paint();
		paint.setTextSize(Common.normalTextSize);
		String nameStr = AndroidText.nearbyTitle;
		int strWidth = ViewDraw.getTextWidth(nameStr, paint);
		ViewDraw.getTextHeight(nameStr, paint);
		
		nameLabel = new BorderTextView(context, 0x4, 0, 0xFFFFFF);
		nameLabel.setBorderText(nameStr);
		nameLabel.setBorderTextSize(Common.normalTextSize);
		// The title's left edge is centerX minus half the measured width, which centres it; its
		// top is 13 base units, e.g. 26 px on a 640 px wide screen.
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				(ViewDraw.centerX - strWidth / 2),
				(ViewDraw.screenWidth * 13/320));
		addView(nameLabel, layoutParams);
		
		actionButton = new ImageView(context);
		StateListDrawable drawable1=new StateListDrawable();
		drawable1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		drawable1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		actionButton.setBackgroundDrawable(drawable1);
		actionButton.setOnClickListener(new NearbyCloseListener(this));
		// The close button is a 44 by 44 base-unit square at the left edge, 3 units down; on a 480
		// px screen that is 66 px square at y 4 (480*3/320 = 4.5, truncated by integer division).
		layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth * 44/320,
				ViewDraw.screenWidth * 44/320,
				0,
				ViewDraw.screenWidth * 3/320);
		addView(actionButton, layoutParams);
		
		loadNearbyPlayers();				
	}

	private void loadNearbyPlayers(){
		// Reset before the scan because the same counter is passed to MainView.isVisibleFor for
		// every model below.
		MainView.retryCount2=0;
        int i;
        // players within 5 tiles of the own player
        int startx =World.player.tileX-5;
        int starty =World.player.tileY-5;
        int x_se=World.player.tileX+5;
        int y_se=World.player.tileY+5;
        // The box is inclusive on all four sides, so it spans 11 by 11 tiles: a model at tileX+5
        // is kept and one at tileX+6 is not.
        nearbyPlayers = new Vector();
		// When the cache is null nothing is scanned, and the scroll view is never created or
		// added, leaving only the title and close button.
		if(World.modelCache!=null){
		    Enumeration e = World.modelCache.elements();
		    while (e.hasMoreElements()) {
		            Model model = (Model)e.nextElement();
		            // A model is kept only if it is not the own player, has a modelId of at least
		            // 1000, is not an NPC, lies inside the box, passes isVisibleFor, is not
		            // already listed and World.isHighFlag is false for its id; the contains check
		            // drops a model the cache yields twice.
		            if (model!=World.player&&model.modelId>=1000&&!(model instanceof NPC)
		            		&&model.tileX>=startx&&model.tileX<=x_se&&model.tileY>=starty&&model.tileY<=y_se
		            		&&MainView.isVisibleFor(MainView.retryCount2,model)&&!nearbyPlayers.contains(model)&&!World.isHighFlag(model.modelId)){
			        	nearbyPlayers.addElement(model);	
		            }
		    }

		playerScroll = new ScrollView(context);
		AbsoluteLayout playerLayout = new AbsoluteLayout(context);
		int size=nearbyPlayers.size();
		int row,col;
		// Capping at 30 keeps the grid to at most ten rows of three.
		if(size>30)
			size=30;
		for(i=0;i<size;i++){
			Model model = (Model)nearbyPlayers.elementAt(i);
			// The grid slot comes from the list index, so i = 7 gives row 2, col 1. A player whose
			// sprite converts to null is skipped but still uses its slot, leaving a gap.
			row=i/3;
			col=i%3;
			 Model.buildSpriteFor(model);
			 Bitmap sprite = ViewDraw.spriteToBitmap(model.sprite);
			 if(sprite!=null){
		     ImageView playerView = new ImageView(context);
		     playerView.setImageDrawable(new BitmapDrawable(sprite));
		     // The view id is the index into nearbyPlayers, so a click can be traced back to
		     // element i of that vector.
		     playerView.setId(i);
			 playerView.setOnClickListener(new NearbyPlayerClickListener(this));
		     // Cell x is col*(6 + sprite width) and cell y is row*(sprite height + 50), both in
		     // base units. With a 60 by 80 sprite at row 1, col 2 on a 640 px screen, x = (12 +
		     // 120)*2 = 264 and y = 130*2 = 260. The 50 units below each sprite hold the badges
		     // and labels.
		     layoutParams = new AbsoluteLayout.LayoutParams(
						sprite.getWidth() * ViewDraw.screenWidth /320,
						sprite.getHeight() * ViewDraw.screenWidth/320,
						(col *6 + sprite.getWidth()*col) * ViewDraw.screenWidth / 320,
						row*(sprite.getHeight()+50) * ViewDraw.screenWidth / 320);
		     playerLayout.addView(playerView, layoutParams);
		     
		     //player  icon		     
		     int extranum=0;
		     // The first badge depends on the model's own group. Nothing is added when there is no
		     // own player, the model is unowned, or it shares the own player's rootModel.
		     // Otherwise it is teamleader_2 if the model is its own rootModel, else teamate2,
		     // placed 20 units right and 95 down in the cell.
		     if(World.player==null||model.isUnowned()||model.rootModel==World.player.rootModel){
		    	 
		     }else {
		    	 ImageView section = new ImageView(context);
		    	 if(model==model.rootModel){
		    	 section.setImageResource(R.drawable.teamleader_2);
		    	 layoutParams = new AbsoluteLayout.LayoutParams(
		    				ViewDraw.screenWidth * 28/320,
		    				ViewDraw.screenWidth * 18/320,
		    				(col *6 + sprite.getWidth()*col+20) * ViewDraw.screenWidth / 320,
		    				(row*(sprite.getHeight()+50)+95) * ViewDraw.screenWidth / 320);		    	 
		    	 playerLayout.addView(section, layoutParams);
		    	 }else{
		    	 section.setImageResource(R.drawable.teamate2);
		    	 layoutParams = new AbsoluteLayout.LayoutParams(
		    				ViewDraw.screenWidth * 28/320,
		    				ViewDraw.screenWidth * 18/320,
		    				(col *6 + sprite.getWidth()*col+20) * ViewDraw.screenWidth / 320,
		    				(row*(sprite.getHeight()+50)+95) * ViewDraw.screenWidth / 320);		    	 
		    	 playerLayout.addView(section, layoutParams);
		    	 }
		    	 extranum=20;
		     }
		     
		     // The second badge depends on the own player's group: teamleader_1 when the model is
		     // the own player's rootModel, teamate1 when it shares that rootModel. It lands on the
		     // same spot as the first badge.
		     if(World.player==null||World.player.rootModel==null){
		    	 
		     }else {
		    	 ImageView section = new ImageView(context);
		    	 if(model==World.player.rootModel){
		    	 section.setImageResource(R.drawable.teamleader_1);
		    		 layoutParams = new AbsoluteLayout.LayoutParams(
		    				ViewDraw.screenWidth * 28/320,
		    				ViewDraw.screenWidth * 18/320,
							(col *6 + sprite.getWidth()*col+20) * ViewDraw.screenWidth / 320,
							(row*(sprite.getHeight()+50)+95) * ViewDraw.screenWidth / 320);		    	 
		    		 playerLayout.addView(section, layoutParams);
		    	 }else if(World.player.rootModel==model.rootModel){
		    	 section.setImageResource(R.drawable.teamate1);
		    		 layoutParams = new AbsoluteLayout.LayoutParams(
		    				ViewDraw.screenWidth * 28/320,
		    				ViewDraw.screenWidth * 18/320,
							(col *6 + sprite.getWidth()*col+20) * ViewDraw.screenWidth / 320,
							(row*(sprite.getHeight()+50)+95) * ViewDraw.screenWidth / 320);		    	 
		    		 playerLayout.addView(section, layoutParams);
		    	 }
		    	 // The section view is added only in the two branches above, so extranum is raised
		    	 // only when an image was actually set.
		    	 if(extranum==0 && section.getDrawable()!=null)
		    		 extranum=20;
			     
		     }
		     // State 3 adds the player_shop icon 40 units into the cell, beside the group badge.
		     if(model.state==3){
		    	 ImageView section = new ImageView(context);
		    	 section.setImageResource(R.drawable.player_shop);
		    	 layoutParams = new AbsoluteLayout.LayoutParams(
		    				ViewDraw.screenWidth * 20/320,
		    				ViewDraw.screenWidth * 18/320,
		    				(col *6 + sprite.getWidth()*col+40) * ViewDraw.screenWidth / 320,
		    				(row*(sprite.getHeight()+50)+95) * ViewDraw.screenWidth / 320);		    	 
		    	 playerLayout.addView(section, layoutParams);
		    	
		    	 if(extranum==0)
		    		 extranum=20;
		     }
		     // An active model gets a status icon 50 units into the cell: watch_status when state
		     // is 2, otherwise fight_status.
		     if(model.isActive()){
		    	ImageView section = new ImageView(context);
		    		int resId=R.drawable.fight_status;
		    		if(model.state==2)
		    			resId=R.drawable.watch_status;
		    		section.setImageResource(resId);
		    		layoutParams = new AbsoluteLayout.LayoutParams(
			    				ViewDraw.screenWidth * 20/320,
			    				ViewDraw.screenWidth * 18/320,
			    				(col *6 + sprite.getWidth()*col+50) * ViewDraw.screenWidth / 320,
			    				(row*(sprite.getHeight()+50)+95) * ViewDraw.screenWidth / 320);		    	 
			    	 	playerLayout.addView(section, layoutParams);
			    	 if(extranum==0)
			    		 extranum=20;
		     }
		     // Both labels start 5 units into the cell and are 100 units wide; this one sits at 95
		     // plus extranum, and the name sits 15 units lower.
		     TextView levelLabel = new TextView(context); 
			 levelLabel.setText(Common.getString(R.string.ATTRIBUTE_740)+":"+ (int) model.category);
			 levelLabel.setTextColor(Color.RED);
			 levelLabel.setGravity(Gravity.CENTER);
			 levelLabel.setTextSize(0, Common.smallTextSize);
			 layoutParams = new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 100/320,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						(col *6 + sprite.getWidth()*col+5) * ViewDraw.screenWidth / 320,
						(row*(sprite.getHeight()+50)+95+extranum) * ViewDraw.screenWidth / 320);
		     playerLayout.addView(levelLabel, layoutParams);
		     
		     TextView nameText = new TextView(context); 
		     nameText.setText(model.name);
		     nameText.setTextColor(Color.BLACK);
		     nameText.setGravity(Gravity.CENTER);
		     nameText.setTextSize(0, Common.smallTextSize);
		     layoutParams = new AbsoluteLayout.LayoutParams(
							ViewDraw.screenWidth*100/320,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							(col *6 + sprite.getWidth()*col+5) * ViewDraw.screenWidth / 320,
							(row*(sprite.getHeight()+50)+110+extranum) * ViewDraw.screenWidth / 320);
		     playerLayout.addView(nameText, layoutParams);
			 }
		}
		playerScroll.addView(playerLayout);
		
		// The scroll area starts 45 units down, below the 44-unit close button at y 3, and its
		// height is the screen height minus 55 units.
		layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth,
				ViewDraw.screenHeight - ViewDraw.screenWidth*55/320,
				0,
				ViewDraw.screenWidth *45/320);
		addView(playerScroll, layoutParams);
		}
	}
	

	@Override
	public final void draw(Canvas canvas, int x, int y, Paint paint) {
		// Advances and paints each non-null sprite at the x, y stored at the same index in
		// spritePositions; the x and y parameters are not used.
		for(int i=0;i<sprites.size();i++){
			GameSprite spr = (GameSprite)sprites.get(i);
			int [] pos=(int [])spritePositions.get(i);
			if (spr != null) {
				spr.nextFrame();
				spr.draw(canvas, pos[0], pos[1], paint);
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

/*
 * Builds a player-list dialog on an AbsoluteLayout with fixed pixel positions. One constructor
 * makes a titled list; the other builds mode 0 (friends with an add-by-name row), 1 (blacklist), 2
 * (contact player) or 3 (titled with UiText.marryInviteList). setItems appends a page of entries,
 * decides from a page of exactly 20 whether to offer a load-more footer, and swaps a new ListView
 * into the container. removeItem drops one entry and rebinds the existing list. The draw, refresh
 * and release hooks are empty.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.game.Actor;
import caltetec.android.game.GameUtils;
import caltetec.android.game.UiText;

public final class FriendPanel extends DialogBase{
	Context context;
	
	/**
	 * Mode 3 is handled by the second constructor as well. The titled constructor leaves mode at
	 * 0.
	 */
	int mode = 0;		//0为好友列表，1为黑名单列表,2为联系好友
	private AbsoluteLayout container = null;
	/**
	 * Every loaded entry across pages. setItems hands its adapter a shallow clone, while
	 * removeItem binds this list itself.
	 */
	ArrayList items = new ArrayList();
	private PlayerListAdapter adapter = null;
	
	private View footerView = null;
	private ListView listView = null;
	
	/**
	 * True when the latest page passed to setItems held exactly 20 entries. It decides whether the
	 * load-more footer is attached.
	 */
	private boolean hasMore = false;
	
	/**
	 * Position the list jumps to after each setItems rebuild.
	 */
	int selectedIndex = 0;
	
	
	EditText input = null;
	caltetec.android.game.Actor selected = null;
	String text = "";
	
	/**
	 * Container height taken from the screen height. Wherever mode is 0, another 36 is subtracted
	 * for the add row.
	 */
	private int listHeight = 0;
	
	/**
	 * Builds a centered title, a corner button bound to ModeTwoRetryClickListener and the list
	 * container. Because mode stays 0, setItems will make the list 36 shorter than this container.
	 */
	public FriendPanel(Context c,String title){
		super(c,(short) 202);
		context = c;
		caltetec.android.game.Screen.initBackground(c,this);
	
		Paint p = new Paint();
		p.setTextSize(20);
		//标题
		int titleWidth = (int) caltetec.android.game.Screen.getTextWidth(title,p);
		caltetec.android.game.Screen.getTextHeight(title,p);
		
		LabelView label = new LabelView(context,4,0,0xffffff);
		label.setText(title);
		label.baseline = 20;
		label.paint.setTextSize(label.baseline);
		addView(label,new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				caltetec.android.game.Screen.centerX - titleWidth / 2,
				13));
		
		
		ImageView min = new ImageView(context);
		StateListDrawable minBg = new StateListDrawable();
		minBg.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_8_2));
		minBg.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_8_1));
		min.setBackgroundDrawable(minBg);
		min.setOnClickListener(new ModeTwoRetryClickListener(
				this));
		addView(min,new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				0, 3));
		
		container = new AbsoluteLayout(context);
		// A 480px screen gives a 458px container starting 52px down.
		listHeight = caltetec.android.game.Screen.height - 22;
		addView(container,new AbsoluteLayout.LayoutParams(306,listHeight,
				7, 52));
		
	}
	
	/**
	 * Lays out the header labels, list background and container for the given mode. Modes 2 and 3
	 * also get the dialog background, a corner button bound to ModeTwoClickListener and a centered
	 * title.
	 */
	public FriendPanel(Context c,short tag,int mode) {
			super(c,tag);
			
			context = c;
			
			this.mode = mode;
			
			Paint p = new Paint();
			
			if(mode == 2 || mode == 3){
				caltetec.android.game.Screen.initBackground(c,this);
				StateListDrawable minBg = new StateListDrawable();
				minBg.addState(View.PRESSED_ENABLED_STATE_SET,
						c.getResources().getDrawable(R.drawable.but_8_2));
				minBg.addState(View.ENABLED_STATE_SET,
						c.getResources().getDrawable(R.drawable.but_8_1));
				ImageView min = new ImageView(c);
				min.setImageDrawable(minBg);
				min.setOnClickListener(new ModeTwoClickListener(
						this));
				addView(min,new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						0, 2));
				//标题
				String title = "";
				if(mode == 2){
					title = caltetec.android.game.UiText.contactPlayer;
				}else if(mode == 3){
					title = caltetec.android.game.UiText.marryInviteList;
				}
				p.setTextSize(20);
				int titleWidth = (int) caltetec.android.game.Screen.getTextWidth(title,p);
				LabelView label = new LabelView(c,4,0,0xffffff);
				label.setText(title);
				label.baseline = 20;
				label.paint.setTextSize(label.baseline);
				addView(label,new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						caltetec.android.game.Screen.centerX - titleWidth / 2,
						13));
			}
				
			
			// Mode 0 inserts a 36px add-friend row at y 52 with a label, a name field and a button
			// bound to ConfirmClickListener5. Each later element is pushed down 36 to make room.
			if(mode == 0){
				//加人窗口人显示
				ImageView addbg = new ImageView(context);
				addbg.setImageResource(R.drawable.list_2_2);
				addView(addbg,new AbsoluteLayout.LayoutParams(
						306,
						ViewGroup.LayoutParams.WRAP_CONTENT, 
						7, 
						52));
				TextView addLabel = new TextView(context);
				addLabel.setTextColor(0xff000000);
				addLabel.setTextSize(14);
				addLabel.setPadding(0,
						0, 
						0, 0);
				addLabel.setGravity(Gravity.CENTER);
				addLabel.setText(GameUtils.getString(R.string.ADD_FRIEND) + ":");
				addView(addLabel,new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						36,
						12, 
						52));
				
				input = new EditText(context);
				input.setBackgroundResource(R.drawable.input_pw);
				input.setTextSize(14);
				input.setTextColor(0xff000000);
				input.setSingleLine();
				input.setPadding(4,
						0, 
						4, 0);
				input.setGravity(Gravity.CENTER_VERTICAL);
				input.setImeOptions(EditorInfo.IME_ACTION_DONE);
				input.setHint("<" + UiText.inputFriendName + ">");

				AbsoluteLayout.LayoutParams inputParams = new AbsoluteLayout.LayoutParams(158, 
						28,
						85,
						56);
				addView(input, inputParams);
				
				StateListDrawable btnBg = new StateListDrawable();
				btnBg.addState(View.PRESSED_ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.button_02_2));
				btnBg.addState(View.ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.button_02));
				
				Button addButton = new Button(context);
				addButton.setBackgroundDrawable(btnBg);
				addButton.setTextSize(12);
				addButton.setTextColor(0xff000000);
				addButton.setPadding(0,
						0, 
						0, 0);
				addButton.setGravity(Gravity.CENTER);
				addButton.setText(UiText.addFriend);
				addButton.setOnClickListener(new ConfirmClickListener5(this));
				addView(addButton,new AbsoluteLayout.LayoutParams(55, 
						27, 
						250,
						56));
				
			}
			
			//list背景
			ImageView listbg = new ImageView(c);
			listbg.setImageResource(R.drawable.list_2_1);
			AbsoluteLayout.LayoutParams listbgParams = new AbsoluteLayout.LayoutParams(306,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					7,
					52);
			if(mode == 0){
				// In mode 0 the header background sits at y 88 instead of 52.
				listbgParams.y += 36;
			}
			addView(listbg,listbgParams);
			
			//名字
			TextView nameLabel = new TextView(c);
			nameLabel.setTextColor(0xff000000);
			nameLabel.setTextSize(16);
			AbsoluteLayout.LayoutParams nameParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					12,
					56);
			if(mode == 0){
				nameParams.y += 36;
			}
			addView(nameLabel,nameParams);
			
			//state
			TextView stateLabel = new TextView(c);
			stateLabel.setText(UiText.state);
			stateLabel.setTextColor(0xff000000);
			stateLabel.setTextSize(16);
			AbsoluteLayout.LayoutParams stateParams = new AbsoluteLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					273,
					56);
			if(mode == 0){
				stateParams.y += 36;
			}
			addView(stateLabel,stateParams);
			
			// Modes 0, 2 and 3 label the name column with UiText.friend and mode 1 with
			// UiText.blackList. Any other mode leaves that label empty.
			switch(mode){
			case 0:
			case 2:
				nameLabel.setText(UiText.friend);
				break;
			case 1:
				nameLabel.setText(UiText.blackList);
				break;
			case 3:
				nameLabel.setText(UiText.friend);
				break;
			}
			
			container = new AbsoluteLayout(c);
			// The container sits under the header at y 83 and is the screen height minus 89 tall.
			// A 480px screen gives 391; in mode 0 it moves to y 119 and shrinks to 355.
			listHeight = caltetec.android.game.Screen.height - 89;
			
			AbsoluteLayout.LayoutParams containerParams = new AbsoluteLayout.LayoutParams(306,
					listHeight,
					7,
					83);
			if(mode == 0){
				containerParams.height -= 36;
				containerParams.y += 36;
			}
			addView(container,containerParams);
	}
	
	@Override
	public final void drawContent(Canvas canvas, int width, int height, Paint paint){
		
	}

	@Override
	public final void refresh(){
		
	}
	
	@Override
	public final void release(){
		
	}
	
	/**
	 * Appends playerList to items, after clearing them when clearArray is set, and binds a fresh
	 * ListView to a clone. Later edits to items don't reach this adapter until the next call.
	 */
	public final void setItems(Vector playerList, boolean clearArray){
		if(clearArray){
			items.clear();
		}
		int count = playerList.size();
		for(int i = 0;i<count;i++){
			items.add(playerList.get(i));
		}
		
		// Only this call's page counts, not the total. A page of 20 shows the footer, while 13 or
		// 0 hides it.
		if(count == 20){
			hasMore = true;
		}else{
			hasMore = false;
		}
		
		ArrayList copy = (ArrayList)items.clone();
		
		adapter = new PlayerListAdapter(this,context, copy);
			// Each call makes a new ListView, so the footer and listeners are attached again and
			// the scroll resets to selectedIndex.
			listView = new ListView(context);
			listView.setDividerHeight(0);
			listView.setCacheColorHint(0xff888888);
			// The footer is added before setAdapter, the only order older ListView versions
			// accepted.
			if(hasMore){
				footerView = createFooter();
				listView.addFooterView(footerView);
			}
			listView.setAdapter(adapter);
			listView.setSelection(selectedIndex);
			
			listView.setOnItemClickListener(new ItemClickListener3(
					this));
			
			//list的滚动监听
			listView.setOnScrollListener(new ScrollPositionListener(
					this));
		// The old list goes before the new one is added, so the container holds one list at a
		// time.
		container.removeAllViews();
		
		AbsoluteLayout.LayoutParams listviewParams = new AbsoluteLayout.LayoutParams(306,
				listHeight,
				0, 0);
		
		if(mode == 0){
			listviewParams.height -= 36;
		}
		
		container.addView(listView,listviewParams);
	}
	
	/**
	 * Removes one player by equals and rebinds a new adapter to items on the existing ListView,
	 * scrolling back to the top. It needs a prior setItems call because listView starts null. A
	 * null player is ignored, and an absent one still triggers the rebind.
	 */
	public final void removeItem(caltetec.android.game.Actor player){
		if(items == null || player == null){
			return;
		}
		items.remove(player);
		// The footer is always removed and rebuilt, so its background follows the new item count.
		listView.removeFooterView(footerView);
		if(hasMore){
			footerView = createFooter();
			listView.addFooterView(footerView);
		}
		adapter = new PlayerListAdapter(this,context, items);
		listView.setAdapter(adapter);
		listView.setSelection(0);
	}
	
	/**
	 * Builds the load-more row, with clicks going to CancelClickListener3. Pressed it shows
	 * list_2_3; idle it shows list_2_2 for an even item count and list_2_1 for an odd one, so 20
	 * items give list_2_2.
	 */
	private View createFooter(){
		StateListDrawable bg = new StateListDrawable();
		if(items.size() % 2 == 0){
			bg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_3));
			bg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_2));
		}else{
			bg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_3));
			bg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_1));
		}
		
		TextView bt = new TextView(context);
		bt.setBackgroundDrawable(bg);
		bt.setText(UiText.morePlayer + "...");
		bt.setTextColor(0xff000000);
		bt.setTextSize(16);
		bt.setGravity(Gravity.CENTER);
		bt.setOnClickListener(new CancelClickListener3(this));
		return bt;
	}
	
	/**
	 * selected and text are package-visible fields, so other classes in this package can set what
	 * these getters return.
	 */
	public final Actor getSelected(){
		return selected;
	}
	
	public final String getText(){
		return text;
	}
}

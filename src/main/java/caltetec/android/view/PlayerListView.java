/*
 * Builds an absolute-positioned screen that shows a paged list of player models in striped rows,
 * with column headers and, depending on the constructor and mode, a title bar with a close button
 * or an add-friend input row. Each constructor lays out its fixed widgets and an empty container;
 * setPlayers must run before removePlayer, since it creates the ListView, adapter and optional
 * load-more footer that removePlayer rebuilds. Players build up in one shared list across pages,
 * and the nested adapter reads rows from that list by position while its own list, a copy or the
 * same list, sets the row count. Every size and offset is scaled from a 320-unit-wide design by
 * ViewDraw.screenWidth.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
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

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import java.util.List;

public class PlayerListView extends MMO2LayOut {
	/**
	 * Display mode: 0 adds an add-friend row above the list, 2 and 3 add a title bar with a close button.
	 */
	int mode = 0;
	/**
	 * Holds only the current ListView; setPlayers empties it and adds a new one on each call.
	 */
	private AbsoluteLayout listContainer = null;
	/**
	 * Raw list of Model objects that grows across pages; the adapter's getView reads rows from
	 * here, not from its own list.
	 */
	ArrayList players = new ArrayList();
	private  PlayerListAdapter adapter = null;
	private View footerView = null;
	private ListView listView = null;
	/**
	 * True only when the last batch given to setPlayers held exactly 20 players, which is taken as
	 * a sign that another page may exist.
	 */
	private boolean hasMorePages = false;
	/**
	 * Passed to setSelection each time the list is rebuilt, so the rebuilt list opens at this row.
	 */
	int selectedIndex = 0;
	/**
	 * Created only by the mode 0 branch of the first constructor and stays null otherwise;
	 * setPlayers tests it to tell the add-friend layout apart.
	 */
	EditText inputField = null;

	public PlayerListView(Context context, short PROTOCOL,int mode) {
		super(context, PROTOCOL);
		this.context = context;
		this.mode = mode;
		
		Paint paint = new Paint();
		ViewDraw.addBackgroundViewsOptional(context, this, false);
		// Modes 2 and 3 share the title bar and close button and differ only in the title string.
		if (mode == 2||mode == 3) {
			ViewDraw.setupTitleBar(context, this);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
			drawable.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
			
			ImageView backgroundImage = new ImageView(context);
			backgroundImage.setImageDrawable(drawable);
			backgroundImage.setOnClickListener(new CloseButtonListener(this));
			// A square close button, 44/320 of the screen width per side, at the left edge; on a
			// 480-pixel-wide screen that is 66x66 at (0, 4).
			AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 44 / 320, 0, ViewDraw.screenWidth * 3 / 320);
			addView(backgroundImage, p);
			String title = "";
			if (mode == 2) {
				title = AndroidText.listTitle;
			} else if (mode == 3) {
				title = AndroidText.altListTitle;
			}
			paint.setTextSize(Common.titleTextSize);
			// The title width is measured with the same text size the BorderTextView uses, so
			// centerX minus half of it centers the title horizontally.
			int titleWidth = ViewDraw.getTextWidth(title, paint);
			BorderTextView player = new BorderTextView(context, 4, 0x00, 0xffffff);
			player.setBorderText(title);
			player.setBorderTextSize(Common.titleTextSize);
			p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.centerX - titleWidth / 2, ViewDraw.screenWidth * 13 / 320);
			addView(player, p);
		}
		// The add-friend row takes the first row slot at listTop, so every later element in mode 0
		// is moved down by rowHeight.
		if (mode == 0) {
			ImageView image = new ImageView(this.context);
			image.setImageResource(R.drawable.list_2_2);
			AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 306 / 320,
					ViewDraw.screenWidth * 36 / 320, ViewDraw.screenWidth * 7 / 320, listTop);
			addView(image, p);
			TextView x = new TextView(this.context);
			x.setTextColor(Color.BLACK);
			x.setTextSize(0, Common.normalTextSize);
			x.setPadding(0, 0, 0, 0);
			x.setGravity(17);
			x.setText(Common.getString(R.string.ADD_FRIEND) + ":");
			p = new AbsoluteLayout.LayoutParams(-2, ViewDraw.screenWidth * 36 / 320, ViewDraw.screenWidth * 12 / 320, listTop);
			addView(x, p);
			inputField = new EditText(this.context);
			inputField.setBackgroundResource(R.drawable.input_pw);
			inputField.setTextSize(0, Common.normalTextSize);
			inputField.setTextColor(Color.BLACK);
			inputField.setSingleLine();
			inputField.setPadding(ViewDraw.screenWidth * 4 / 320, 0, ViewDraw.screenWidth * 4 / 320, 0);
			inputField.setGravity(Gravity.CENTER_VERTICAL);
			inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
			inputField.setHint("<"+AndroidText.addFriendHint+">");
			p = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 158 / 320, ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 85 / 320, listTop+ViewDraw.screenWidth*4/320);
			addView(inputField, p);
			
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.button_02_2));
			drawable.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.button_02));
			Button changeButton = new Button(this.context);
			changeButton.setBackgroundDrawable(drawable);
			changeButton.setTextSize(0, Common.smallTextSize);
			changeButton.setTextColor(Color.BLACK);
			changeButton.setPadding(0, 0, 0, 0);
			changeButton.setGravity(17);
			changeButton.setText(AndroidText.addFriendButton);
			changeButton.setOnClickListener(new AddFriendClickListener(this));
			p = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 55 / 320, ViewDraw.screenWidth * 27 / 320, ViewDraw.screenWidth * 250 / 320,
					listTop+ViewDraw.screenWidth*4/320);
			addView(changeButton, p);
		}
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.list_2_1);
		AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 306 / 320,
				ViewDraw.screenWidth * 36 / 320, ViewDraw.screenWidth * 7 / 320, listTop);
		// In mode 0 the header sits one row lower; at screenWidth 320 it moves from y 52 to 88.
		if (mode == 0)
			p.y +=rowHeight;
		addView(image, p);

		TextView x1 = new TextView(context);
		x1.setTextColor(Color.BLACK);
		x1.setTextSize(0, Common.listTextSize);
		p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 12 / 320, listTop+ViewDraw.screenWidth*4/320);
		if (mode == 0)
			p.y +=rowHeight;
		addView(x1, p);
		// Mode 1 takes the alternative player header; modes 0, 2 and 3 all use the standard one,
		// and other modes leave the text empty.
		switch (mode) {
			case 0 :
			case 2 :
				x1.setText(AndroidText.playerColumnHeader);
				break;
			case 1 :
			x1.setText(AndroidText.altPlayerColumnHeader);
			break;
			case 3 :
			x1.setText(AndroidText.playerColumnHeader);
		}
		TextView x2 = new TextView(context);
		x2.setText(AndroidText.statusColumnHeader);
		x2.setTextColor(Color.BLACK);
		x2.setTextSize(0, Common.listTextSize);
		p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 273 / 320, listTop+ViewDraw.screenWidth*4/320);
		if (mode == 0)
			p.y +=rowHeight;
		addView(x2, p);

		listContainer = new AbsoluteLayout(this.context);
		// The list fills the screen height below the header band; at screenWidth 320 and
		// screenHeight 480 that gives 480 - 89 = 391 pixels, starting at y 83.
		listHeight = ViewDraw.screenHeight - ViewDraw.screenWidth * 89 / 320;
		p = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 306 / 320, listHeight, ViewDraw.screenWidth * 7 / 320,
				ViewDraw.screenWidth * 83 / 320);
		// Mode 0 gives up one row of height and moves down by the same amount, so the list still
		// ends at the same bottom edge under the add-friend row.
		if (mode == 0) {
			p.height -= rowHeight;
			p.y += rowHeight;
		}
		addView(listContainer, p);
	}

	/**
	 * Both constants are computed once, when the class is initialized, from the screenWidth value
	 * current at that time; screenWidth must already be set, and later changes are not picked up.
	 * At width 480 these give rowHeight 54 and listTop 78.
	 */
	private static final int rowHeight = ViewDraw.screenWidth * 36 / 320;
	public static final int listTop = ViewDraw.screenWidth * 52 / 320;

	/**
	 * Alternative layout with a caller-given title and a button using PanelButtonListener; mode
	 * keeps its default of 0 but no add-friend row or column headers are built, and inputField
	 * stays null.
	 */
	public PlayerListView(Context context, short protocol, String label) {
		super(context, protocol);
		this.context = context;
	

		ViewDraw.setupTitleBar(context, this);
		Paint paint = new Paint();
		paint.setTextSize(Common.titleTextSize);
		int i = ViewDraw.getTextWidth(label, paint);
		ViewDraw.getTextHeight(label, paint);

		BorderTextView label1 = new BorderTextView(this.context, 4, 0x00, 0xffffff);
		label1.setBorderText(label);
		label1.setBorderTextSize(Common.titleTextSize);		
		AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.centerX - i / 2, ViewDraw.screenWidth * 13 / 320);
		addView(label1, p);
		

		

		ImageView bg1 = new ImageView(this.context);

		StateListDrawable drawable = new StateListDrawable();

		drawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		drawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		bg1.setBackgroundDrawable(drawable);
		bg1.setOnClickListener(new PanelButtonListener(this));
		AbsoluteLayout.LayoutParams p1 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 44 / 320, 0,
				ViewDraw.screenWidth * 3 / 320);

		addView(bg1, p1);

		listContainer = new AbsoluteLayout(this.context);
		// With no header band this list starts at listTop and is given nearly the full screen
		// height.
		this.listHeight = ViewDraw.screenHeight - ViewDraw.screenWidth * 22 / 320;
		p = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 306 / 320, this.listHeight, ViewDraw.screenWidth * 7 / 320,
				ViewDraw.screenWidth * 52 / 320);

		addView(this.listContainer, p);
	}

	
	/**
	 * The footer sits at position players.size(), so choosing its background by that count's
	 * parity makes it carry on the row striping: even gets list_2_2 like even rows, odd gets
	 * list_2_1.
	 */
	private View createLoadMoreFooter() {
		StateListDrawable drawable = new StateListDrawable();
		if(players.size()%2==0){
		drawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
		drawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
		}else{
		drawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
		drawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));	
		}
		TextView backgroundImage = new TextView(this.context);
		backgroundImage.setBackgroundDrawable(drawable);
		backgroundImage.setText(AndroidText.loadMoreText + "...");
		backgroundImage.setTextColor(Color.BLACK);
		backgroundImage.setTextSize(0, Common.listTextSize);
		backgroundImage.setPadding(ViewDraw.screenWidth * 3 / 320, ViewDraw.screenWidth * 3 / 320, ViewDraw.screenWidth * 3 / 320, ViewDraw.screenWidth * 3
				/ 320);
		backgroundImage.setGravity(17);		
		// Tapping the footer hands control to LoadMoreListener, which receives this view.
		backgroundImage.setOnClickListener(new LoadMoreListener(this));
		
		return backgroundImage;
	}

	Context context;
	int listHeight = 0;

	/**
	 * Returns the model field, which this class sets to null and never assigns.
	 */
	public final Model getModel() {
		
		return this.model;
	}

	/**
	 * Drawing, show, hide and release hooks are left empty; everything shown comes from the child
	 * views added in the constructors.
	 */
	@Override
	public final void draw(Canvas canvas, int x, int y, Paint paint) {
	}


	@Override
	public final void onHide() {
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void release() {
	}

	/**
	 * Adds the given players (after clearing the list if asked) and rebuilds the list view;
	 * a full page of 20 players adds a load-more footer.
	 */
	public final void setPlayers(Vector newPlayers, boolean isClear){
		// With isClear false the new batch is added after the existing players, so pages build up;
		// with isClear true the list starts over.
		if(isClear)
		players.clear();
		int size = newPlayers.size();
		for(int i=0;i<size;i++)
			players.add(newPlayers.get(i));
		// Only an exact page of 20 turns the footer on; for example 20 then 12 gives 32 players
		// and no footer after the second call, and an empty batch also turns it off.
		if(size==20){
			hasMorePages = true;
		}else{
			hasMorePages = false;
		}
		// The adapter gets a shallow copy, so its row count stays fixed even if players changes
		// later; rows are still read from players by position.
		ArrayList<Model> players2 =(ArrayList<Model>) players.clone(); 
		 adapter = new PlayerListAdapter(this, context, players2);
        // A new ListView replaces the old one on each call, so the footer is added before
        // setAdapter, and the old view is dropped from the container below.
        listView = new ListView(context);
     
        listView.setDividerHeight(0);
        listView.setCacheColorHint(Color.GRAY);
if(hasMorePages){
       footerView = this.createLoadMoreFooter();   
        listView.addFooterView(footerView);
}
        listView.setAdapter(adapter);
        listView.setSelection(selectedIndex);
        listView.setOnScrollListener(new PlayerScrollListener(this));
        listContainer.removeAllViews();
        AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 306 / 320, listHeight, 0, 0);
		// The inputField test keeps the second constructor's list, which also has mode 0, at its
		// full height; only the add-friend layout loses a row.
		if (mode == 0 && inputField != null) {
			p.height -= rowHeight;
		}
        listContainer.addView(listView, p);
	}
	
	/**
	 * Needs setPlayers to have run first, because listView and footerView are only assigned there.
	 */
	public final void removePlayer(Model player) {
		if (players == null || player == null) {
			return;
		} else {
			// Removal uses the model's equals and removes at most the first match; a player that
			// is not in the list leaves players unchanged, but the view is still rebuilt.
			players.remove(player);
			// The footer is rebuilt rather than kept because its stripe color depends on
			// players.size(), which has just dropped by one.
			listView.removeFooterView(footerView);
			if(hasMorePages){
			footerView = createLoadMoreFooter();
			listView.addFooterView(footerView);
			}
			// Unlike setPlayers, this adapter is given players itself, so its row count and
			// getView's lookups use the same list from here on.
			adapter = new PlayerListAdapter(this,context,players);
			listView.setAdapter(adapter);
			// Selection goes back to the first row instead of selectedIndex.
			listView.setSelection(0);
		}
		
	}
	Model model = null;

	String note = "";

	public final String getNote() {
		return this.note;
	}

/**
 * Binds each Model to a row of absolutely placed text views; the owner's mode chooses which views
 * exist, and rows read player data from the owner's players list.
 */
public static class PlayerListAdapter extends ArrayAdapter {
	// View's state sets are protected, so they are spelled out here
	private static final int[] PRESSED_ENABLED_STATE = { android.R.attr.state_pressed, android.R.attr.state_enabled };
	private static final int[] ENABLED_STATE = { android.R.attr.state_enabled };

	final PlayerListView owner;
	/**
	 * Index 0 of both tables is an empty string; values indexed past the end throw
	 * ArrayIndexOutOfBoundsException when a row is bound.
	 */
	public String[] titleNames = { "", AndroidText.titleName1, AndroidText.titleName2, AndroidText.titleName3, AndroidText.titleName4 };
	public String[] roleNames = { "", AndroidText.jobName1, AndroidText.jobName2, AndroidText.jobName3, AndroidText.jobName4, AndroidText.jobName5,
			AndroidText.jobName6 };

	public PlayerListAdapter(PlayerListView playerlistview, Context context, List players2) {
		super(context, 0, players2);
		owner = playerlistview;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup voew) {
		final Model i;
		PlayerRowHolder2 holder = null;
		View view = null;
		// Looks up the player in the owner's list by position, so that list must hold at least as
		// many entries as the adapter reports.
		i = (Model) owner.players.get(position);
		// A row's views are built only when there is no recycled view; the holder saved with
		// setTag lets a reused row be rebound without searching its children.
		if (convertView == null) {
			holder = new PlayerRowHolder2();
			AbsoluteLayout layout = new AbsoluteLayout(owner.context);
			view = layout;
			holder.layout = layout;
			ImageView icou = new ImageView(owner.context);
			AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 21 / 320,
					ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 8 / 320);
			((AbsoluteLayout) view).addView(icou, p);
			holder.iconView = icou;

			TextView name = new TextView(owner.context);
			name.setTextSize(0, Common.normalTextSize);
			name.setSingleLine(true);
			p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 34 / 320, ViewDraw.screenWidth * 3 / 320);
			((AbsoluteLayout) view).addView(name, p);
			holder.nameView = name;
			// Mode 3 rows have no level, role or title views, so those holder fields stay null;
			// that is safe only because mode is fixed per owner, so a recycled view always matches
			// the current mode.
			if (owner.mode != 3) {
				TextView label = new TextView(owner.context);
				label.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(AndroidText.levelLabel)
						.append(":</b>").toString()));
				label.setTextSize(0, Common.smallTextSize);
				p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 34 / 320, ViewDraw.screenWidth * 19 / 320);
				((AbsoluteLayout) view).addView(label, p);
				holder.levelLabel = label;
				TextView levelLabel = new TextView(owner.context);
				levelLabel.setTextSize(0, Common.smallTextSize);
				p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 70 / 320, ViewDraw.screenWidth * 19 / 320);
				((AbsoluteLayout) view).addView(levelLabel, p);
				holder.levelValue = levelLabel;
				label = new TextView(owner.context);
				label.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(AndroidText.roleLabel)
						.append("</b>").toString()));
				label.setTextSize(0, Common.smallTextSize);
				p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 93 / 320, ViewDraw.screenWidth * 19 / 320);
				((AbsoluteLayout) view).addView(label, p);
				holder.roleLabel = label;
				levelLabel = new TextView(owner.context);
				levelLabel.setTextSize(0, Common.smallTextSize);
				p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 129 / 320, ViewDraw.screenWidth * 19 / 320);
				((AbsoluteLayout) view).addView(levelLabel, p);
				holder.roleValue = levelLabel;
				label = new TextView(owner.context);
				label.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(AndroidText.titleLabel).append(
						"</b>").toString()));
				label.setTextSize(0, Common.smallTextSize);
				p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 167 / 320, ViewDraw.screenWidth * 19 / 320);
				((AbsoluteLayout) view).addView(label, p);
				holder.titleLabel = label;
				levelLabel = new TextView(owner.context);
				levelLabel.setTextSize(0, Common.smallTextSize);
				p = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 203 / 320, ViewDraw.screenWidth * 19 / 320);
				((AbsoluteLayout) view).addView(levelLabel, p);
				holder.titleValue = levelLabel;
			}
			TextView status = new TextView(owner.context);
			status.setTextSize(0, Common.listTextSize);
			AbsoluteLayout.LayoutParams p1 = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 270 / 320,
					ViewDraw.screenWidth * 8 / 320);
			// With the detail labels absent in mode 3, the status text starts further left, at
			// 240/320 of the width instead of 270/320.
			if (owner.mode == 3)
				p1 = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 240 / 320, ViewDraw.screenWidth * 8 / 320);
			p = p1;
			((AbsoluteLayout) view).addView(status, p);
			holder.statusView = status;
			view.setTag(holder);
		} else {
			holder = (PlayerRowHolder2) convertView.getTag();
			view = convertView;
		}
		// The background is rebuilt on every bind because a recycled view may come back at a
		// position of the other parity: even positions get list_2_2, odd get list_2_1, and both
		// show list_2_3 when pressed.
		StateListDrawable drawable = new StateListDrawable();
		if (position % 2 == 0) {
			drawable.addState(PRESSED_ENABLED_STATE, owner.getResources().getDrawable(
					R.drawable.list_2_3));
			drawable.addState(ENABLED_STATE, owner.getResources().getDrawable(R.drawable.list_2_2));
		} else {
			drawable.addState(PRESSED_ENABLED_STATE, owner.getResources().getDrawable(
					R.drawable.list_2_3));
			drawable.addState(ENABLED_STATE, owner.getResources().getDrawable(R.drawable.list_2_1));
		}
		holder.layout.setBackgroundDrawable(drawable);
		int icon1 = 0;
		if (i.isFlagged()) {
			icon1 = R.drawable.face_3_1;
		} else {
			icon1 = R.drawable.face_3_2;
		}
		holder.iconView.setImageResource(icon1);
		holder.nameView.setSingleLine();
		// Flagged players get a dark brown name and others gray (-7829368 is Color.GRAY); the
		// labeled break skips the gray line for flagged players.
		organizeme: {
			// The name is followed by two ideographic spaces and the id, which Common.colorText is
			// asked to show in 0xff0000.
			holder.nameView.setText(Html.fromHtml((new StringBuilder()).append(i.name).append(
					"\u3000\u3000id:").append(Common.colorText((new StringBuilder()).append("").append(i.modelId).toString(),
					0xff0000)).toString()));
			if (i.isFlagged()) {
				holder.nameView.setTextColor(Color.rgb(62, 33, 24));
				break organizeme;
			}
			holder.nameView.setTextColor(-7829368);
		}
		// Mode 3 overrides the flagged check and always shows the name in dark brown.
		if (owner.mode == 3)
			holder.nameView.setTextColor(Color.rgb(62, 33, 24));
		if (owner.mode != 3) {
			organizeme2: {
				if (i.isFlagged()) {
					holder.levelLabel.setTextColor(Color.rgb(62, 33, 24));
					break organizeme2;
				}
				holder.levelLabel.setTextColor(-7829368);
			}
			// The category value is cast to int for display; value texts are red (-65536 is
			// Color.RED) for flagged players and gray otherwise.
			holder.levelValue.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(
					(int) i.category).append("</b>").toString()));
			if (i.isFlagged()) {
				holder.levelValue.setTextColor(-65536);
			} else {
				holder.levelValue.setTextColor(-7829368);
			}
			if (i.isFlagged()) {
				holder.roleLabel.setTextColor(Color.rgb(62, 33, 24));
			} else {
				holder.roleLabel.setTextColor(-7829368);
			}
			// The role value slot reads titleNames by bodyVariant, and the title value slot below
			// reads roleNames by bodyPart.
			holder.roleValue.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(
					titleNames[i.bodyVariant]).append("</b>").toString()));
			if (i.isFlagged()) {
				holder.roleValue.setTextColor(-65536);
			} else {
				holder.roleValue.setTextColor(-7829368);
			}
			if (i.isFlagged()) {
				holder.titleLabel.setTextColor(Color.rgb(62, 33, 24));
			} else {
				holder.titleLabel.setTextColor(-7829368);
			}
			holder.titleValue.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(
					roleNames[i.bodyPart]).append("</b>").toString()));
			if (i.isFlagged()) {
				holder.titleValue.setTextColor(-65536);
			} else {
				holder.titleValue.setTextColor(-7829368);
			}
		}
		// The status text is chosen from the flag, red when flagged and gray otherwise; in mode 3
		// it is then replaced by the resource text plus statusSuffix, with the same colors.
		if (i.isFlagged()) {
			holder.statusView.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(
					AndroidText.flaggedStatusText).append("</b>").toString()));
			holder.statusView.setTextColor(-65536);
		} else {
			holder.statusView.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(
					AndroidText.unflaggedStatusText).append("</b>").toString()));
			holder.statusView.setTextColor(-7829368);
		}
		if (owner.mode == 3)
			if (i.isFlagged()) {
				holder.statusView.setText(Html.fromHtml((new StringBuilder()).append("<b>")
						.append(Common.getString(R.string.text0)).append(AndroidText.statusSuffix).append("</b>").toString()));
				holder.statusView.setTextColor(-65536);
			} else {
				holder.statusView.setText(Html.fromHtml((new StringBuilder()).append("<b>")
						.append(Common.getString(R.string.NONE)).append(AndroidText.statusSuffix).append("</b>").toString()));
				holder.statusView.setTextColor(-7829368);
			}
		// A new listener is attached on each bind so a recycled row reports its current position,
		// not the one it was first built for.
		holder.layout.setOnClickListener(new RowClickListener3(this, position));
		return view;
	}
}
}

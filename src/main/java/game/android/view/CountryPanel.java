/*
 * Builds the empire panel: a top area whose contents depend on whether the player belongs to a
 * country, a header with column titles, and a paged list of empires. showMode swaps the top area
 * and rebuilds it only when the mode number changes. Rows arrive through setItems, which appends a
 * page, decides from the page size whether a "more" footer is shown, and rebinds the list to a
 * fresh adapter over a copy of the rows. setStatus relabels the ranking column. The click and
 * scroll listeners all receive this panel so they can act on its fields.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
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
import java.util.List;
import java.util.Vector;

import caltetec.android.game.CityInfo;
import caltetec.android.game.GameUtils;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

public final class CountryPanel extends DialogBase{
	private AbsoluteLayout layout = null;
	/**
	 * Currently built top-area mode. 0 means none has been built yet, so the first showMode call
	 * with 10 or 11 always builds.
	 */
	private int mode = 0;
	/**
	 * Single-line input used only in the no-country mode. It is created only when showMode(10)
	 * runs, so it stays null for a player who is already in a country.
	 */
	EditText passwordField = null;
	private TextView nameText = null;
	private TextView rankText = null;
	/**
	 * Rows accumulated over every page passed to setItems. Once setItems has run, the adapter only
	 * sees a copy of this list.
	 */
	ArrayList items = new ArrayList();
	private ItemListAdapter3 adapter = null;
	private View footerView = null;
	private ListView listView = null;
	/**
	 * True when the last page held exactly 20 rows. It is false at construction, so the footer
	 * starts hidden.
	 */
	private boolean hasMore = false;
	/**
	 * List position that setItems restores after each rebind.
	 */
	int selectedIndex = 0;
	private TextView statusText = null;
	CityInfo selected = null;
	String text = "";
	
	/**
	 * Rank labels indexed directly by player.countryRank. Index 0 is an empty label, and a rank
	 * outside 0 to 7 throws ArrayIndexOutOfBoundsException in showMode(11).
	 */
	private String[] statusNames = new String[] {
		"", UiText.rankApplying,
		UiText.rankCitizen,
		UiText.rankKnight,
		UiText.rankKing,
		UiText.rankSoldier,
		UiText.rankMercenary,
		UiText.rankNewCitizen
	};
	
	
	public String[] labels = {"為零",UiText.raceEast,UiText.raceNordic,UiText.raceAtlantis,UiText.raceMaya};
    Context context;
    
	public CountryPanel(Context context) {
		super(context, (short) 147);
		this.context = context;
		Paint textPaint = new Paint();
		layout = new AbsoluteLayout(context);
		// The mode container must be attached before showMode runs, because showMode clears and
		// refills this layout.
		addView(layout, new LayoutParams(310, 120, 4, 48));
		if (ServerProtocol.player.isInCountry()) {
			//in a country
			showMode(11);
		} else {
			showMode(10);
		}
		//title text
		ImageView header = new ImageView(context);
		header.setBackgroundResource(R.drawable.bg_i_bar); 
		addView(header, new LayoutParams(310, 28, 5, 170));
		textPaint.setTextSize(20);
		// The title is centred by placing its left edge half its measured width left of the screen
		// centre. For example, a width of 80 with centerX 160 puts it at x 120.
		int titleWidth = Screen.getTextWidth(UiText.empireList, textPaint);
		OutlinedText titleText = new OutlinedText(context, 2, 0, 16777215);
		titleText.setText(UiText.empireList);
		titleText.baseline = 16;
		titleText.paint.setTextSize(titleText.baseline);
		addView(titleText, new LayoutParams(-2, -2, Screen.centerX-titleWidth/2, 173));
		TextView filterText = new TextView(context);
		// Clicks on this label go to ActionClickListener4, which is given this panel.
		filterText.setText(Html.fromHtml(UiText.empire+"<u><font color='#ff0000'>"+UiText.filter+"</font></u>"));
		filterText.setTextColor(Color.BLACK);
		filterText.setTextSize(14);
		filterText.setOnClickListener(new ActionClickListener4(this));
		addView(filterText, new LayoutParams(-2, -2, 8, 200));
		
		// Kept in a field because setStatus later replaces this column title.
		statusText = new TextView(context);
		statusText.setText(UiText.nationPower);
		statusText.setTextColor(Color.BLACK);
		statusText.setTextSize(14);
		addView(statusText, new LayoutParams(-2, -2, 130, 200));
		TextView race2Text = new TextView(context);
		race2Text.setText(UiText.race1);
		race2Text.setTextColor(Color.BLACK);
		race2Text.setTextSize(14);
		addView(race2Text, new LayoutParams(-2, -2, 200, 200));
		TextView screenText = new TextView(context);
		screenText.setText(UiText.visit);
		screenText.setTextColor(Color.BLACK);
		screenText.setTextSize(14);
		addView(screenText, new LayoutParams(-2, -2, 279, 200));
		// This first adapter wraps the live items list. setItems later replaces it with an adapter
		// over a copy.
		adapter = new ItemListAdapter3(this, context, items);
		footerView = createFooterView();
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		// The placeholder footer is hidden rather than removed while hasMore is false, so it still
		// occupies its row height until setItems removes it.
		listView.addFooterView(footerView);
		
		if (!hasMore) {
			footerView.setVisibility(View.INVISIBLE);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener4(this));
		listView.setOnScrollListener(new ListScrollListener3(this));
		// The list starts at y 227 and is Screen.height-230 tall, so it ends 3 pixels above the
		// bottom. On a 480-high screen it is 250 tall and ends at 477.
		addView(listView, new LayoutParams(308, Screen.height-230, 6, 227));
	}

	@Override
	public final void init() {
	}
	
	private void showMode(int mode) {
		// Rebuilding is skipped when the mode is unchanged, so repeated calls keep the existing
		// views and any text already typed into passwordField.
		if (this.mode != mode) {
			this.mode = mode;
			// The new container is filled first and swapped in at the end. A mode other than 10 or
			// 11 leaves it empty, which simply clears the area.
			AbsoluteLayout modeLayout = new AbsoluteLayout(context);
			
			{
				StateListDrawable d;
				switch (mode) {
				case 10:
					//no country: create one or view the war lists
					TextView tipText = new TextView(context);
					tipText.setText(UiText.empireCreateTips);
					tipText.setTextColor(Color.BLACK);
					tipText.setTextSize(14);
					modeLayout.addView(tipText, new LayoutParams(300, 43, 6, 8));
					
					// A new field is created on every entry into mode 10, so text from an earlier
					// visit is not kept.
					passwordField = new EditText(context);
					
					passwordField.setBackgroundResource(R.drawable.input_pw);
					passwordField.setHint(UiText.empireCreateHint);
					passwordField.setTextSize(14);
					passwordField.setSingleLine();
					passwordField.setPadding(8, 0, 8, 0);
					passwordField.setGravity(android.view.Gravity.CENTER_VERTICAL|android.view.Gravity.LEFT);
					passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
					LayoutParams pLayout = new LayoutParams(208, 30, 15, 50);
					modeLayout.addView(passwordField, pLayout);
					
					// Each button gets its own StateListDrawable, because one drawable instance
					// shared between views would also share its pressed state.
					d = new StateListDrawable();
					d.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_22_2));
					d.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_22_1));
					Button confirmButton = new Button(context);
					confirmButton.setTextColor(Color.BLACK);
					confirmButton.setText(GameUtils.getString(R.string.CREATE_COUNTRY_MENU));
                    
					confirmButton.setPadding(0, 0, 0, 0);
					confirmButton.setBackgroundDrawable(d);
						confirmButton.setGravity(android.view.Gravity.CENTER);
					// The create action goes to CountryNameListener, which receives this panel and
					// so can reach passwordField.
					confirmButton.setOnClickListener(new CountryNameListener(this));
					modeLayout.addView(confirmButton, new LayoutParams(74, 32, 230, 50));
					
					d = new StateListDrawable();
					d.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
					d.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
					Button b4 = new Button(context);
					b4.setBackgroundDrawable(d);
						b4.setPadding(0, 0, 0, 0);
					b4.setGravity(android.view.Gravity.CENTER);
					b4.setTextColor(Color.BLACK);
					b4.setText(GameUtils.getString(R.string.COUNTRY_WAR_LIST));
					b4.setOnClickListener(new OpenSettingsListener(this));
					modeLayout.addView(b4, new LayoutParams(78, 32, 10, 86));
					
					d = new StateListDrawable();
					d.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
					d.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
					b4 = new Button(context);
					b4.setBackgroundDrawable(d);
						b4.setPadding(0, 0, 0, 0);
						b4.setGravity(android.view.Gravity.CENTER);
					b4.setTextColor(Color.BLACK);
					b4.setText(GameUtils.getString(R.string.WORLD_WAR));
					b4.setOnClickListener(new OpenPanelListener(this));
					modeLayout.addView(b4, new LayoutParams(78, 32, 100, 86));
					
					
					break;
				case 11:
					//in a country: country info and actions
					TextView myEmpireText = new TextView(context);
					myEmpireText.setText(UiText.myEmpire);
					myEmpireText.setTextColor(Color.BLACK);
					myEmpireText.setTextSize(12);
					modeLayout.addView(myEmpireText, new LayoutParams(-2, -2, 4, 3));
					
					myEmpireText = new TextView(context);
					
					myEmpireText.setText(UiText.rank);
					myEmpireText.setTextColor(Color.BLACK);
					myEmpireText.setTextSize(12);
					modeLayout.addView(myEmpireText, new LayoutParams(-2, -2, 192, 3));
					myEmpireText = new TextView(context);
					myEmpireText.setText(UiText.visit);
					myEmpireText.setTextColor(Color.BLACK);
					myEmpireText.setTextSize(12);
					modeLayout.addView(myEmpireText, new LayoutParams(-2, -2, 275, 3));
					
					nameText = new TextView(context);
                    nameText.setTextSize(12);
					nameText.setTextColor(Color.rgb(255, 0, 0));
					// The spaces inside the underline widen the underlined, clickable name on both
					// sides.
					String countryName = "<u>    " + ServerProtocol.player.countryName + "    </u>";
					nameText.setGravity(android.view.Gravity.CENTER);
					nameText.setText(Html.fromHtml(countryName));
					nameText.setSingleLine();
					nameText.setOnClickListener(new OpenDialogListener(this));
					pLayout = new LayoutParams(-2, -2, 4, 22);
					modeLayout.addView(nameText, pLayout);
					
					rankText = new TextView(context);
					
					
					rankText.setTextSize(12);
					rankText.setTextColor(Color.rgb(112, 14, 61));
					rankText.setGravity(android.view.Gravity.CENTER);
					// For example, rank 1 shows UiText.rankApplying.
					rankText.setText(statusNames[ServerProtocol.player.countryRank]);
						pLayout = new LayoutParams(52, 14, 179, 22);
					modeLayout.addView(rankText, pLayout);
					
					ImageView addView = new ImageView(context);
		    		addView.setImageResource(R.drawable.icon_9);
		    		addView.setOnClickListener(new OpenRequestListener(this));
		    		modeLayout.addView(addView, new LayoutParams(-2, -2, 264, 25));
					
					// The eight action buttons form a four-by-two grid. Columns are 78 wide at x
					// 0, 78, 156 and 234, and rows sit at y 50 and 86. The betray and destroy
					// buttons use the but_21 background and the others use but_21a.
					d = new StateListDrawable();
					d.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_2));
					d.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
					confirmButton = new Button(context);
					confirmButton.setBackgroundDrawable(d);
						confirmButton.setPadding(0, 0, 0, 0);
						confirmButton.setGravity(android.view.Gravity.CENTER);
					confirmButton.setTextColor(Color.BLACK);
					confirmButton.setText(UiText.betray);
					confirmButton.setOnClickListener(new StateCheckListener(this));
					modeLayout.addView(confirmButton, new LayoutParams(78, 32, 0, 50));
					
					d = new StateListDrawable();
					d.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
					d.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
					confirmButton = new Button(context);
					confirmButton.setBackgroundDrawable(d);
						confirmButton.setPadding(0, 0, 0, 0);
						confirmButton.setGravity(android.view.Gravity.CENTER);
					confirmButton.setTextColor(Color.BLACK);
					confirmButton.setText(UiText.declare);
					confirmButton.setOnClickListener(new WindowOpen22Listener(this));
					modeLayout.addView(confirmButton, new LayoutParams(78, 32, 78, 50));
					
					d = new StateListDrawable();
					d.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
					d.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
					confirmButton = new Button(context);
					confirmButton.setBackgroundDrawable(d);
						confirmButton.setPadding(0, 0, 0, 0);
						confirmButton.setGravity(android.view.Gravity.CENTER);
					confirmButton.setTextColor(Color.BLACK);
					confirmButton.setText(UiText.empireWar);
					confirmButton.setOnClickListener(new WindowOpen29Listener(this));
					modeLayout.addView(confirmButton, new LayoutParams(78, 32, 156, 50));
					
					d = new StateListDrawable();
					d.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
					d.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
					confirmButton = new Button(context);
					confirmButton.setBackgroundDrawable(d);
						confirmButton.setPadding(0, 0, 0, 0);
						confirmButton.setGravity(android.view.Gravity.CENTER);
					confirmButton.setTextColor(Color.BLACK);
					confirmButton.setText(UiText.worldWar);
					confirmButton.setOnClickListener(new WindowOpen30Listener(this));
					modeLayout.addView(confirmButton, new LayoutParams(78, 32, 234, 50));
					
					d = new StateListDrawable();
					d.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_2));
					d.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
					confirmButton = new Button(context);
					confirmButton.setBackgroundDrawable(d);
						confirmButton.setPadding(0, 0, 0, 0);
						confirmButton.setGravity(android.view.Gravity.CENTER);
					confirmButton.setTextColor(Color.BLACK);
					confirmButton.setText(UiText.destroy);
					confirmButton.setOnClickListener(new WindowOpen17Listener(this));
					modeLayout.addView(confirmButton, new LayoutParams(78, 32, 0, 86));
					
					d = new StateListDrawable();
					d.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
					d.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
					confirmButton = new Button(context);
					confirmButton.setBackgroundDrawable(d);
						confirmButton.setPadding(0, 0, 0, 0);
						confirmButton.setGravity(android.view.Gravity.CENTER);
					confirmButton.setTextColor(Color.BLACK);
					confirmButton.setText(UiText.empireMember);
					confirmButton.setOnClickListener(new WindowOpen18Listener(this));
					modeLayout.addView(confirmButton, new LayoutParams(78, 32, 78, 86));
					
					d = new StateListDrawable();
					d.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
					d.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
					confirmButton = new Button(context);
					confirmButton.setBackgroundDrawable(d);
						confirmButton.setPadding(0, 0, 0, 0);
						confirmButton.setGravity(android.view.Gravity.CENTER);
					confirmButton.setTextColor(Color.BLACK);
					confirmButton.setText(UiText.empireBuilding);
					confirmButton.setOnClickListener(new ClickListener19(this));
					modeLayout.addView(confirmButton, new LayoutParams(78, 32, 156, 86));
					
					d = new StateListDrawable();
					d.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
					d.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
					confirmButton = new Button(context);
					confirmButton.setBackgroundDrawable(d);
						confirmButton.setPadding(0, 0, 0, 0);
						confirmButton.setGravity(Gravity.CENTER);
					confirmButton.setTextColor(Color.BLACK);
					confirmButton.setText(UiText.contribution);
					confirmButton.setOnClickListener(new ClickListener20(this));
					modeLayout.addView(confirmButton, new LayoutParams(78, 32, 234, 86));
					break;
				}
			}
			
			// Removing all views before adding keeps exactly one mode container in the layout.
			layout.removeAllViews();
			layout.addView(modeLayout);
		}
	}
	
	@Override
	public final void dispose() {
		
	}
	
	@Override
	public final void drawContent(Canvas canvas, int x, int y, Paint p) {
		
	}
	
	private View createFooterView() {
		StateListDrawable d = new StateListDrawable();
		// The footer continues the list's alternating row stripes. With an even row count, such as
		// 20, it takes list_2_2, and with an odd count it takes list_2_1. When pressed it always
		// shows list_2_3.
		if (items.size() % 2 == 0) {
			d.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			d.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
		} else {
			d.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			d.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
		}
		TextView text = new TextView(context);
		text.setBackgroundDrawable(d);
		text.setText(UiText.moreEmpire);
		text.setTextColor(Color.BLACK);
		text.setTextSize(16);
		text.setGravity(Gravity.CENTER);
		text.setOnClickListener(new ClickListener14(this));
		return text;
	}
	
	/**
	 * Appends one page of rows, clearing first when isClear is set, and then rebuilds the footer
	 * and the adapter. The rows are added in their order in list.
	 */
	public final void setItems(Vector list, boolean isClear) {
		if (isClear) {
			items.clear();
		}
		int size = list.size();
		for (int i=0; i<size; i++) {
			items.add(list.get(i));
		}
        // Only a page of exactly 20 rows counts as "more may follow". A page of 19 rows, 0 rows or
        // more than 20 rows leaves the footer off.
        if(size == 20) {
        	hasMore = true;
        } else {
        	hasMore = false;
        }
		boolean newHasMore = hasMore;
		// The old footer is always removed first, so at most one footer is attached. A fresh
		// footer is built so that its stripe matches the new row count.
		listView.removeFooterView(footerView);
		if (newHasMore) {
			footerView = createFooterView();
			listView.addFooterView(footerView);
		}
		// The adapter gets a shallow copy, so later changes to items stay out of the list until
		// the next setItems.
		List modifiedItems = (List) items.clone();
		adapter = new ItemListAdapter3(this, context, modifiedItems);
		listView.setAdapter(adapter);
		// Setting a new adapter resets the scroll position, so the remembered selectedIndex is
		// restored.
		listView.setSelection(selectedIndex);
	}
	
	/**
	 * Sets the ranking column title from status[0]. Values 1, 3 and 5 show nation power, 2 shows
	 * level, 4 shows win count, and any other value gives an empty title. An empty array throws.
	 */
	public final void setStatus(int[] status) {
		String statusTitle = "";
		
		switch (status[0]) {
		case 1:
		case 3:
		case 5:
			statusTitle = UiText.nationPower;
			break;
		case 2:
			statusTitle = UiText.level;
			break;
		case 4:
			statusTitle = UiText.winCount;
			break;
		default:
			break;
		}
		statusText.setText(statusTitle);
	}
	
	/**
	 * Returns the package-private selected row. This class never assigns it, so it stays null
	 * unless set through the field.
	 */
	public final CityInfo getSelected() {
		return this.selected;
	}
	
    /**
     * Returns the package-private text field, which this class never assigns beyond its initial
     * value.
     */
    public final String getText() {
        return text;
    }
	
}

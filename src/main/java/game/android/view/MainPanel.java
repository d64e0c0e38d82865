/*
 * Hosts a tabbed screen: a back button, a content area showing one child panel at a time, and a
 * TabBar whose changes go through MainTabChangeListener. switchTab creates each tab's panel on
 * first use, keeps it for later visits and swaps it in with this panel as its listener. Child
 * panels report through onChildEvent, which records any selection the event carries and re-fires
 * it under this panel's own code, so listeners read the selection through the getters. The update
 * methods push data only into panels that already exist.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.game.Actor;
import caltetec.android.game.CityInfo;
import caltetec.android.game.FarmPlot;
import caltetec.android.game.GameView;
import caltetec.android.core.Language;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;

public final class MainPanel extends HitTestLayout implements ChildEventListener {
	/**
	 * Set elsewhere before construction to open tab 2 or tab 1 instead of tab 0; the constructor
	 * clears the flag it uses.
	 */
	public static boolean nextOpensTab2 = false;
	public static boolean nextOpensTab1 = false;
	private CountryPanel homePanel = null;
	private LoginPanel4 mapPanel = null;
	private FriendPanel buildPanel = null;
	private ShopDialogView itemPanel = null;
	private ScrollListPanel2 shopPanel = null;
	private FriendPanel arenaPanel = null;
	private FarmView2 infoPanel = null;
	private ImageView imageHolder = null;
	private FriendPanel notePanel;
	private AbsoluteLayout contentLayout = null;
	private TabBar tabBar = null;
	/**
	 * Starts at -1 so the first switchTab call always passes the same-tab check.
	 */
	private int currentTab = -1;
	private StateListDrawable buttonDrawable = null;
	private StateListDrawable stateDrawable = null;
	private boolean dirty = false;

	private CityInfo selectedItem = null;
	private String selectedName = "";
	private Actor selectedInfo = null;
	private String selectedText = "";
	public int selectedIndex = 0;
	private Context context;

	public MainPanel(Context context) {
		super(context, (short) 142);
		this.context = context;

		String[] titles = { Language.empire, Language.friend };

		Screen.register(context, this);
		{
			StateListDrawable bg = new StateListDrawable();
			bg.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
			bg.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));

			ImageView back = new ImageView(context);
			back.setImageDrawable(bg);
			back.setOnClickListener(new ToolbarClickListener(this));

			addView(back, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 3));
		}

		contentLayout = new AbsoluteLayout(context);
		addView(contentLayout, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));

		// Tab 2 is tested first: if both flags are set, tab 2 opens and nextOpensTab1 stays true
		// for the next construction.
		if (nextOpensTab2) {
			switchTab(2);
			nextOpensTab2 = false;
		} else if (nextOpensTab1) {
			switchTab(1);
			nextOpensTab1 = false;
		} else {
			switchTab(0);
		}

		{
			// Built after switchTab so it starts on the tab already chosen; switchTab itself never
			// touches tabBar.
			tabBar = new TabBar(context);
			tabBar.setTitles(titles);
			tabBar.setCurrentTab(currentTab);
			tabBar.setOnTabChangedListener(new MainTabChangeListener(this));
			addView(tabBar, new AbsoluteLayout.LayoutParams(184, 37, 50, 11));
		}

	}

	protected final void switchTab(int tabIndex) {
		// Repeating the current index does nothing; an index with no case updates currentTab but
		// leaves the content unchanged.
		if (currentTab != tabIndex) {
			currentTab = tabIndex;
			HitTestLayout view = null;

			switch (currentTab) {
				case 0:
					if (homePanel == null) {
						homePanel = new CountryPanel(this.context);
					}
					view = homePanel;
					break;
				case 1:
					if (buildPanel == null) {
						buildPanel = new FriendPanel(this.context, (short) 148, 0);
					}
					view = buildPanel;
					break;
				case 2:
					if (mapPanel == null) {
						mapPanel = new LoginPanel4(this.context);
					}
					view = mapPanel;
					break;
				// Tab 3 has no cached panel: it shows the shop list when ServerProtocol already
				// holds both tables, otherwise it requests them and marks command 56 pending. It
				// returns early, and because currentTab is already 3, calling switchTab(3) again
				// does not retry.
				case 3:
					String[] split = ServerProtocol.keyNames;
					int[] nums = ServerProtocol.idTable;
					if (split != null && nums != null) {
						showShopPanel(split, nums);
					} else {
						ServerProtocol.sendRequest(ServerProtocol.buildUid56Url());
						GameView.setPendingCommand(56);
					}
					return;
				case 4:
					if (arenaPanel == null) {
						arenaPanel = new FriendPanel(this.context, (short) 173, 1);
					}
					view = arenaPanel;
					break;
				case 5:
					if (infoPanel == null) {
						infoPanel = new FarmView2(this.context);
					}
					// Kept hidden until showInfo fills it and makes it visible.
					infoPanel.setVisibility(AbsoluteLayout.INVISIBLE);
					view = infoPanel;
					break;
				case 6:
					if (itemPanel == null) {
						itemPanel = new ShopDialogView(this.context);
					}
					view = itemPanel;
					break;
			}

			if (view != null) {
				view.setListener(this);
				contentLayout.removeAllViews();
				contentLayout.addView(view);
			}
		}
	}

	public final void showInfo(int pos, FarmPlot farm) {
		if (infoPanel != null) {
			// A negative pos selects mode 0, any other pos mode 1.
			if (pos < 0) {
				infoPanel.showPanel(0, farm);
			} else {
				infoPanel.showPanel(1, farm);
			}
			infoPanel.setVisibility(AbsoluteLayout.VISIBLE);
		}
	}

	public final CityInfo getSelectedItem() {
		return selectedItem;
	}

	public final String getSelectedName() {
		return selectedName;
	}

	public final Actor getSelectedInfo() {
		return selectedInfo;
	}

	public final String getSelectedText() {
		return selectedText;
	}

	public final void updatePanel(Vector data, boolean notify) {
		switch (currentTab) {
			case 1:
				if (buildPanel != null) {
					buildPanel.setItems(data, notify);
				}
				break;
			case 4:
				if (arenaPanel != null) {
					arenaPanel.setItems(data, notify);
				}
				break;
			case 6:
				// With notify set, a new player-list page is created and pushed on the main view;
				// with notify false the rows go to the page made by an earlier call with notify
				// true.
				if (notify) {
					notePanel = new FriendPanel(this.context, Language.playerList);
					notePanel.setListener(MainActivity.mainView);
					MainActivity.mainView.pushPage(notePanel);
				}
				notePanel.setItems(data, notify);
				break;
		}
	}

	public final void updateHomePanel(Vector name, int[] status, boolean clear) {
		if (homePanel != null) {
			homePanel.setItems(name, clear);
			homePanel.setStatus(status);
		}
	}

	public final void updateBuildPanel(Actor actor) {
		if (buildPanel != null) {
			buildPanel.removeItem(actor);
		}
	}

	@Override
	public final void onChildEvent(HitTestLayout source, int eventCode) {
		if (source != null) {
			// Dispatch is by the child's viewType; 148, 173 and 190 are the types given to the two
			// FriendPanel tabs and the shop list when they are built here.
			switch (source.viewType) {
				case 147:
					CountryPanel cp = (CountryPanel) source;
					// Codes 11 to 13 store the selected city first so listeners can read it; codes
					// 14 to 20 are re-fired 3 higher, so 18 becomes 21.
					if (eventCode == 11) {
						selectedItem = cp.getSelected();
						fireEvent(14);
					} else if (eventCode == 12) {
						selectedItem = cp.getSelected();
						fireEvent(15);
					} else if (eventCode == 13) {
						selectedItem = cp.getSelected();
						fireEvent(16);
					} else if (eventCode == 14) {
						fireEvent(17);
					} else if (eventCode == 15) {
						fireEvent(18);
					} else if (eventCode == 16) {
						fireEvent(19);
					} else if (eventCode == 17) {
						fireEvent(20);
					} else if (eventCode == 18) {
						fireEvent(21);
					} else if (eventCode == 19) {
						fireEvent(22);
					} else if (eventCode == 20) {
						fireEvent(23);
					} else if (eventCode == 21) {
						selectedName = cp.getText();
						fireEvent(24);
					} else if (eventCode == 22) {
						fireEvent(25);
					} else if (eventCode == 29) {
						fireEvent(29);
					} else if (eventCode == 30) {
						fireEvent(30);
					}
					break;
				case 148:
					FriendPanel fp = (FriendPanel) source;
					// The selection or text is stored before fireEvent so the getters already hold
					// it when listeners run.
					if (eventCode == 11) {
						fireEvent(26);
					} else if (eventCode == 12) {
						selectedInfo = fp.getSelected();
						fireEvent(28);
					} else if (eventCode == 13) {
						selectedText = fp.getText();
						fireEvent(31);
					}
					break;
				case 190:
					ScrollListPanel2 panel = (ScrollListPanel2) source;
					if (eventCode == 1) {
						// The row index picks the matching entry of the idTable that showShopPanel
						// stored as tag, so row 2 sends tags[2]; it is cast to byte before the
						// info URL is built, then command 55 is marked pending.
						int index = panel.getSelectedIndex();
						int[] tags = (int[]) panel.tag;
						String url = ServerProtocol.buildInfoUrl((byte) tags[index]);
						ServerProtocol.sendRequest(url);
						GameView.setPendingCommand(55);
					}
					break;
				case 541:
					if (eventCode == 39) {
						fireEvent(39);
					}
					if (eventCode == 41) {
						fireEvent(41);
					}
					break;
				case 173:
					FriendPanel arena = (FriendPanel) source;
					if (eventCode == 11) {
						fireEvent(27);
					} else if (eventCode == 12) {
						selectedInfo = arena.getSelected();
						fireEvent(37);
					}
					break;
				case 151:
					FarmView2 fv = (FarmView2) source;
					if (eventCode == 21) {
						// The farm level goes into the public selectedIndex; code 25 maps to 38,
						// not 37, which the arena tab uses.
						selectedIndex = fv.getFarmLevel();
						fireEvent(33);
					} else if (eventCode == 22) {
						fireEvent(34);
					} else if (eventCode == 23) {
						fireEvent(35);
					} else if (eventCode == 24) {
						fireEvent(36);
					} else if (eventCode == 25) {
						fireEvent(38);
					}
					break;
			}
		}
	}

	public final void showShopPanel(String[] keyNames, int[] idTable) {
		// Builds a one-column table with row i holding keyNames[i], so row positions line up with
		// the idTable indexes used in onChildEvent.
		String[][] textTable = new String[keyNames.length][1];
		for (int i = 0; i < keyNames.length; i++) {
			textTable[i][0] = keyNames[i];
		}

		// Height is the screen height minus 60; showing this list does not change currentTab.
		shopPanel = new ScrollListPanel2(context, (short) 190,
				null, null, null, textTable, false, Screen.screenHeight - 60);
		shopPanel.tag = idTable;

		HitTestLayout view = shopPanel;
		if (view != null) {
			view.setListener(this);
			contentLayout.removeAllViews();
			contentLayout.addView(view);
		}
	}

	@Override
	public final void refresh() {
		;
	}

	@Override
	public final void release() {
		;
	}

	@Override
	public final void drawPanel(Canvas canvas, int screenWidth, int screenHeight, Paint paint) {
		;
	}

	public final void refreshMapPanel() {
		// Acts only once tab 2 has been opened and its panel created.
		if (mapPanel != null) mapPanel.buildEntryRows();
	}
}

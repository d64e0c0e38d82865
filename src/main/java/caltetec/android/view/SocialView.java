/*
 * Builds the social screen: a top bar, a pressable icon handled by SocialViewClickListener, a tab
 * strip and a content area that shows one page at a time. switchTab creates each page on first use
 * and keeps it in a field for reuse. It also makes this view the page's callback and swaps the
 * page into contentLayout. Pages report user actions to onChildEvent, which copies any selection
 * into a field and forwards a translated event code through sendEvent, so the receiver can read
 * the selection back through the getters. Data that arrives later is pushed in through the update
 * methods, each of which does nothing if its page was never created. Three static flags, read once
 * in the constructor and then cleared, choose the starting tab.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.lang.reflect.Array;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Country;
import caltetec.android.main.Farm;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class SocialView extends MMO2LayOut implements ViewCallback {
	/**
	 * These three flags are one-shot requests read by the constructor. Promotion takes priority
	 * over arena, and arena over ranking. Each flag is reset to false once used, so the next
	 * SocialView opens on tab 0 unless a flag is set again.
	 */
	public static boolean openRanking = false;
	public static boolean fromArena = false;
	public static boolean openPromotion  = false;
	private Context context;
	private EmpireHomePageView homePageView = null;
	private ArenaView arenaView = null;
	private PromotionView promotionView = null;
	private PlayerListView playerListView = null;
	private PlayerSearchView searchView = null;
	private ListView_MMO2 listView = null;
	private PlayerListView friendListView = null;
	private FarmHomePageView farmHomePageView = null;
	private TopListView topListView = null;
	
	private ImageView imageView = null;
	private AbsoluteLayout contentLayout = null;
	
	/**
	 * The page currently placed in contentLayout, or null after an index with no page; draw
	 * delegates to it.
	 */
	private MMO2LayOut currentPage = null;
	private Tab_MMO2 tabBar = null;
	/**
	 * Starts at -1 so the first switchTab call passes the currentTab != tabCode check whatever its
	 * index.
	 */
	private int currentTab = -1;
	private StateListDrawable stateDrawable1 = null;
	private StateListDrawable stateDrawable2 = null;
	
	private boolean isReady = false;
	
	private Country country = null;
	private String targetName = "";
	private Model model = null;
	private String playerName = "";
	
	public int selectedFarmId = 0;
	
	public SocialView(Context context, short code) {
		super(context, code);
		this.context = context;
		
		String[] stringArray;
		// the arena tab only exists once the player has reached the arena level
		if (World.player.category >= World.arenaApplyLevel) {
			stringArray = new String[] { 
					AndroidText.country, 
					Common.getString(R.string.ARENA), 
					AndroidText.players, 
					AndroidText.ranking 
				};
		}else {
			// Without the arena tab, index 1 is the player list and index 2 the ranking, which is
			// why switchTab checks the arena level for cases 1, 2 and 4.
			stringArray = new String[] { 
					AndroidText.country, 
					AndroidText.players, 
					AndroidText.ranking 
				};
		}
		// The pages from index 4 on (promotion, blacklist, farm, player search) follow the arena
		// layout's four tabs, so there each page's index is its tab's.
		if (stringArray.length == 4) {
			stringArray = new String[] { stringArray[0], stringArray[1], stringArray[2], stringArray[3],
					Common.getString(R.string.PROMOTION_CODE), Common.getString(R.string.BLACKLIST),
					Common.getString(R.string.FARM), AndroidText.search };
		}
		
		ImageView barImage = new ImageView(context);
		barImage.setBackgroundResource(R.drawable.bg_bar);
		// All sizes and offsets scale from a 320-pixel design width; on a 640-pixel screen the bar
		// is 48 * 640 / 320 = 96 pixels tall.
		LayoutParams barParams = new LayoutParams(ViewDraw.screenWidth, (48 * ViewDraw.screenWidth / 320), 0, 0);
		addView(barImage, barParams);
		
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		stateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		ImageView icon = new ImageView(context);
		icon.setImageDrawable(stateDrawable);
		icon.setOnClickListener(new SocialViewClickListener(this));
		
		// The icon is 44 units square and 3 units down; at width 480 that is 66 by 66 pixels at y
		// 4, because integer division turns 3 * 480 / 320 = 4.5 into 4.
		LayoutParams params = new LayoutParams((44 * ViewDraw.screenWidth / 320), (44 * ViewDraw.screenWidth / 320), 0, (3 * ViewDraw.screenWidth / 320));
		addView(icon, params);
		
		// contentLayout must exist before the tab choice below, because switchTab adds the chosen
		// page to it.
		contentLayout = new AbsoluteLayout(context);
		addView(contentLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0));
		
		// Without arena access promotion has no page at index 4, so the request falls to index 2,
		// which switchTab maps to the ranking list at that level.
		if (openPromotion) {
			if (World.player.category >= World.arenaApplyLevel) {
				switchTab(4);
			}else {
				switchTab(2);
			}
			openPromotion = false;
		}else if (SocialView.fromArena == true){
			switchTab(1);
			SocialView.fromArena = false;
		}else {
			if (openRanking) {
				if (World.player.category >= World.arenaApplyLevel) {
					switchTab(3);
				}else {
					switchTab(2);
				}
				
				openRanking = false;
			}else {
				switchTab(0);
			}
		}
		
		// The tab bar is built after the initial switchTab so setCurrentTab can mark the tab that
		// was chosen above.
		tabBar = new Tab_MMO2(context);
		tabBar.setTabTitles(stringArray);
		tabBar.setCurrentTab(currentTab);
		tabBar.setOnTabChangedListener(new TabChangeListener(this));
		
		// The tab strip is 184 by 37 design units placed at (50, 11), to the right of the 44-unit
		// icon.
		addView(tabBar, new LayoutParams(184 * ViewDraw.screenWidth / 320, 37 * ViewDraw.screenWidth / 320, 50 * ViewDraw.screenWidth / 320, 11 * ViewDraw.screenWidth / 320));

	}
	
	public final Country getCountry() {
		return this.country;
	}
	
	/**
	 * Does nothing if tabCode is already current. Otherwise it clears currentPage, then finds or
	 * creates the page for the index. Only when a page was found does it replace the content
	 * area's children with that page. An index outside 0 to 7 still updates currentTab but leaves
	 * currentPage null and the old page in the layout.
	 */
	protected final void switchTab(int tabCode) {
		if (currentTab != tabCode) {
			currentTab = tabCode;
			currentPage = null;
			switch (currentTab) {
			case 0:
				if (homePageView == null) {
					// onChildEvent's cases use these same codes (147 here, 148, 173, 151, 541,
					// 273, 149 below) to tell the pages apart.
					homePageView = new EmpireHomePageView(context, (short)147);
				}
				currentPage = homePageView;
				break;
			case 1:
				// Arena-level players see the arena here; others see the player list, matching the
				// shorter title list.
				if (World.player.category >= World.arenaApplyLevel) {
					if (arenaView == null) {
						arenaView = new ArenaView(context, (short)562);
					}
					currentPage = arenaView;
				}else {
					if (playerListView == null) {
						// The 148 player list and the 173 blacklist below share PlayerListView but
						// differ in code and last argument (0 here, 1 there).
						playerListView = new PlayerListView(context, (short)148, 0);
					}
					currentPage = playerListView;
				}
				
				break;
			case 2:
				if (World.player.category >= World.arenaApplyLevel) {
					if (playerListView == null) {
						playerListView = new PlayerListView(context, (short)148, 0);
					}
					currentPage = playerListView;
				}else {
					if (topListView == null) {
						topListView = new TopListView(context, (short)273);
					}
					
					currentPage = topListView;
				}
				
				break;
			case 3:
				if (topListView == null) {
					topListView = new TopListView(context, (short)273);
				}
				
				currentPage = topListView;
				break;
			case 4:
				// The promotion page exists only at arena level; below it, index 4 falls back to
				// the ranking list.
				if (World.player.category >= World.arenaApplyLevel) {
					if (promotionView == null) {
						promotionView = new PromotionView(context, (short)541);
					}
					
					currentPage = promotionView;
				}else {
					if (topListView == null) {
						topListView = new TopListView(context, (short)273);
					}
					
					currentPage = topListView;
				}
				
				break;
			case 5:
				if (friendListView == null) {
					friendListView = new PlayerListView(context, (short)173, 1);
				}
				currentPage = friendListView;
				break;
			case 6:
				if (farmHomePageView == null) {
					farmHomePageView = new FarmHomePageView(context, (short)151);
				}
				// The farm page stays hidden until updateFarm supplies a farm and makes it
				// visible.
				farmHomePageView.setVisibility(android.view.View.INVISIBLE);
				currentPage = farmHomePageView;
				break;
			case 7:
				if (searchView == null) {
					searchView = new PlayerSearchView(context, (short)149);
				}
				currentPage = searchView;
				break;
			default:
				break;
			}
			
			// Setting the callback on every switch routes the page's events to onChildEvent.
			if (currentPage != null) {
				currentPage.setCallback(this);
				contentLayout.removeAllViews();
				contentLayout.addView(currentPage);
			}
		}
		
	}
	
	/**
	 * A negative code shows farm page 0 and any other code page 1; for example, -1 gives
	 * showPage(0, farm) and 0 gives showPage(1, farm). Ignored if the farm tab was never opened.
	 */
	public final void updateFarm(int code, Farm farm) {
		if (farmHomePageView != null) {
			if (code < 0) {
				farmHomePageView.showPage(0, farm);
			}else {
				farmHomePageView.showPage(1, farm);
			}
			farmHomePageView.setVisibility(android.view.View.VISIBLE);
		}
	}
	
	@Override
	public final void draw(Canvas canvas, int w, int h, Paint paint) {
		// The background is drawn first, then the active page paints over it; with no page only
		// the background shows.
		ViewDraw.drawBackground(canvas, paint);
		if (currentPage != null) {
			currentPage.draw(canvas, w, h, paint);
		}
	}

	/**
	 * Writes to the ranking list whenever it has been created, even if another tab is showing;
	 * mode is also stored on the view after refresh.
	 */
	public final void updateTopList(Vector vector, int mode, int type, String message, boolean inWorld) {
		if (topListView != null) {
			topListView.setData(vector, mode, inWorld);
			topListView.refresh(mode, type, message);
			topListView.mode = mode;
		}
	}
	
	
	/**
	 * Routes a page of players by the current tab, not by the sender. Tabs 1 and 2 both feed
	 * playerListView, which covers index 1 without arena and index 2 with it. At arena level on
	 * tab 1, the list is fed only if it was created earlier. Tabs not listed ignore the call.
	 */
	public final void updatePlayerList(Vector players, boolean first) {
		switch (currentTab) {
		case 1:
		case 2:
			if (playerListView != null) {
				playerListView.setPlayers(players, first);
			}
			break;
		case 5:
			if (friendListView != null) {
				friendListView.setPlayers(players, first);
			}
			break;
		case 7:
			// search results open in their own list view
			if (first) {
				// Each first page builds a new popup whose events go to the main view instead of
				// this view. Later pages with first false reuse it, so they rely on a first page
				// having come before.
				playerListPopup = new PlayerListView(context, (short)202, AndroidText.searchResult);
				playerListPopup.setCallback(MainActivity.mainView);
				MainActivity.mainView.pushView(playerListPopup);
			}
			
			playerListPopup.setPlayers(players, first);
			break;
		}
	}
	
	/**
	 * Holds the latest search-result popup between updatePlayerList calls.
	 */
	PlayerListView playerListPopup;
	
	/**
	 * Passes the players, rank and ready flag to the arena page if it has been created.
	 */
	public final void updateArena(final Vector players, final boolean first, final int rank, final boolean isReady) {
		if (arenaView != null) {
			arenaView.setPlayers(players, first, rank, isReady);
		}
		
	}
	
	/**
	 * Passes the country list and status array to the home page; skipped if tab 0 was never built.
	 */
	public final void updateHomePage(Vector vector, int[] status, boolean inWorld) {
		if (homePageView != null) {
			homePageView.setCountries(vector, inWorld);
			homePageView.updateStatus(status);
		}
	}
	
	/**
	 * Removes the model from the main player list only, not from the blacklist.
	 */
	public final void updateModel(Model model) {
		if (playerListView != null) {
			playerListView.removePlayer(model);
		}
	}
	
	/**
	 * Translates child events into this view's own codes by the child's viewType. For some events
	 * the selection is copied into a field before sendEvent, so the receiver can read it through
	 * getCountry, getTargetName, getModel, getPlayerName or selectedFarmId. Other types and events
	 * are dropped.
	 */
	@Override
	public final void onChildEvent(MMO2LayOut currentView, int event) {
        if (currentView != null) {
            switch (currentView.viewType) {
                // Ranking list events 42 to 46 pass through unchanged, and 47 is sent as 46.
                case 273: {
                    if (event == 42) {
                        sendEvent(42);
                        break;
                    }
                    if (event == 43) {
                        sendEvent(43);
                        break;
                    }
                    if (event == 44) {
                        sendEvent(44);
                        break;
                    }
                    if (event == 45) {
                        sendEvent(45);
                        break;
                    }
                    if (event == 46) {
                        sendEvent(46);
                        break;
                    }
                    if (event == 47) {
                        sendEvent(46);
                        break;
                    }
                    break;
                }
                // Home page events 11 to 22 each become event + 3 (for example, 12 becomes 15),
                // and 29 and 30 pass unchanged. Events 11 to 13 also store the chosen country and
                // 21 stores the entered text, before the send, so the receiver sees them.
                case 147: {
                    final EmpireHomePageView view = (EmpireHomePageView)currentView;
                    if (event == 11) {
                        country = view.getCountry();
                        sendEvent(14);
                        break;
                    }
                    if (event == 12) {
                        country = view.getCountry();
                        sendEvent(15);
                        break;
                    }
                    if (event == 13) {
                        country = view.getCountry();
                        sendEvent(16);
                        break;
                    }
                    if (event == 14) {
                        sendEvent(17);
                        break;
                    }
                    if (event == 15) {
                        sendEvent(18);
                        break;
                    }
                    if (event == 16) {
                        sendEvent(19);
                        break;
                    }
                    if (event == 17) {
                        sendEvent(20);
                        break;
                    }
                    if (event == 18) {
                        sendEvent(21);
                        break;
                    }
                    if (event == 29) {
                        sendEvent(29);
                        break;
                    }
                    if (event == 30) {
                        sendEvent(30);
                        break;
                    }
                    if (event == 19) {
                        sendEvent(22);
                        break;
                    }
                    if (event == 20) {
                        sendEvent(23);
                        break;
                    }
                    if (event == 21) {
                        targetName = view.getText();
                        sendEvent(24);
                        break;
                    }
                    if (event == 22) {
                        sendEvent(25);
                        break;
                    }
                    break;
                }
                // Player list: 11 becomes 26. Event 12 stores the chosen model before sending 28,
                // and 13 stores the note as playerName before sending 31.
                case 148: {
                    final PlayerListView view2 = (PlayerListView)currentView;
                    if (event == 11) {
                        sendEvent(26);
                        break;
                    }
                    if (event == 12) {
                        model = view2.getModel();
                        sendEvent(28);
                        break;
                    }
                    if (event == 13) {
                        playerName = view2.getNote();
                        final int n = 31;
                        sendEvent(n);
                        break;
                    }
                    break;
                }
                // The blacklist uses the same child events as the player list but sends 27 and 37,
                // so the receiver can tell the two lists apart.
                case 173: {
                    final PlayerListView view2 = (PlayerListView)currentView;
                    if (event == 11) {
                        sendEvent(27);
                        break;
                    }
                    if (event == 12) {
                        model = view2.getModel();
                        sendEvent(37);
                        break;
                    }
                    break;
                }
                // Farm page: 21 records the page code as selectedFarmId before sending 33; 22 to
                // 24 map to 34 to 36, and 25 maps to 38.
                case 151: {
                    final FarmHomePageView view3 = (FarmHomePageView)currentView;
                    if (event == 21) {
                        selectedFarmId = view3.getPageCode();
                        sendEvent(33);
                        break;
                    }
                    if (event == 22) {
                        sendEvent(34);
                        break;
                    }
                    if (event == 23) {
                        sendEvent(35);
                        break;
                    }
                    if (event == 24) {
                        sendEvent(36);
                        break;
                    }
                    if (event == 25) {
                        sendEvent(38);
                        break;
                    }
                    break;
                }
                // Promotion page events 39 and 41 are passed on unchanged.
                case 541: {
                    if (event == 39) {
                        sendEvent(39);
                    }
                    if (event == 41) {
                        sendEvent(41);
                        break;
                    }
                    break;
                }
                case 190: {
                    final ListView_MMO2 listView = (ListView_MMO2)currentView;
                    if (event == 1) {
                        // the item data holds the ranking type of each row
                        final int selectedIndex = listView.getSelectedIndex();
                        // The row index picks an entry of the int array given to showListView; for
                        // example, with item data {5, 7} and row 1 tapped, type 7 goes into the
                        // rank URL.
                        final byte type = (byte)((int[])listView.getItemData())[selectedIndex];
                        World.sendUrl(World.buildRankUrl(type));
                        MainView.setNextScreen(73);
                        break;
                    }
                    break;
                }
            }
        }
    }
	
	/**
	 * Replaces the content area with a one-column list of texts whose per-row int data is
	 * iconCodes. iconCodes needs an entry for every row the user can tap, because onChildEvent
	 * indexes it by the selected row. currentTab is left as it was, so a later switchTab to that
	 * same index does nothing.
	 */
	public final void showListView(String[] texts,final int[] iconCodes) {
		final int[] dims = new int[] { texts.length, 1 };
		// Array.newInstance with dims {n, 1} builds an n-by-1 String[][]; three texts fill
		// data[0][0] to data[2][0].
		final String[][] data = (String[][])Array.newInstance(String.class, dims);
		for (int i = 0; i < texts.length; i++) {
			data[i][0] = texts[i];
		}
		// The list height leaves 60 pixels of the screen height free.
		listView = ListView_MMO2.create(context, (short)190, null, data, ViewDraw.screenHeight - 60);
		listView.setItemData(iconCodes);
		final MMO2LayOut currentView = listView;
		if (currentView != null) {
			currentView.setCallback(this);
			contentLayout.removeAllViews();
			contentLayout.addView(currentView);
		}
	}
	
	/**
	 * No work on hide, show or release; the cached pages stay referenced by their fields.
	 */
	@Override
	public final void onHide() {
		
	}

	@Override
	public final void onShow() {
	
	}

	@Override
	public final void release() {
		
	}
	
	public final String getTargetName() {
		return targetName;
	}
	
	public final Model getModel() {
		return this.model;
	}
	
	public final String getPlayerName() {
		return this.playerName;
	}
	
	/**
	 * Refreshes the promotion page only if it has been created.
	 */
	public final void refreshPromotion() {
		if (promotionView != null) {
			promotionView.refresh();
		}
	}
}

/*
 * Builds and drives a tabbed settings screen. The constructor creates the tab bar, a full-size
 * content panel and a fixed set of selectable ImageViews, reads the player's choice bit mask to
 * mark the current selections, and then renders one tab. showTab empties the content panel and
 * fills it for the chosen index; it re-adds the long-lived choice buttons but creates labels,
 * backgrounds and input fields fresh on each call. Choices are stored as bits in
 * ServerProtocol.player.choiceMask, grouped by GameUtils.skillLevelMasks. setFlagBits rewrites one
 * group's bits, selectChoice copies a group's case onto its buttons, and restoreChoices and
 * resetDefaults walk the groups to bring the buttons in line with the mask. Click handling lives
 * in separate listener classes that are handed this view, and the password field is static, so
 * getPassword reads whichever account tab was built last.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.AudioPlayer;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

/**
 * Paints nothing itself, since drawContent and update are empty. Everything visible comes from
 * child views added by the constructor, showTab, buildPushPage and buildSoundPage, so look there
 * for layout changes.
 */
public final class SettingsView extends HitTestLayout
{
	// Widgets (raw)
	static EditText passwordField = null;
	/**
	 * The two toggle buttons from buildSoundPage. Index 0 sits just left of the UiText.onLabel
	 * text (x 155 against 184) and index 1 just left of UiText.offLabel (x 237 against 264). The
	 * array is replaced on each buildSoundPage call.
	 */
	ImageView[] toggleBtns;
	/**
	 * Created hidden whenever the password panel (tab 3) is built, at the right edge of the
	 * new-password field. INVISIBLE rather than GONE keeps its 21x18 slot reserved, so showing it
	 * later does not shift the layout.
	 */
	ImageView wrongNumIcon;
	/**
	 * Holds one entry per group of GameUtils.skillLevelMasks: the case index that restoreChoices
	 * or resetDefaults last matched for that group. The array is allocated only in restoreChoices,
	 * so resetDefaults depends on this view having finished its constructor.
	 */
	int[] winRateIndexes;
	/**
	 * acceptBtn and rejectBtn are rebuilt each time the account tab (2) is shown. Their drawables
	 * are kept in the matching fields below.
	 */
	private LabelButton acceptBtn = null;
	private LabelButton rejectBtn = null;
	private LabelButton extraButton = null;
	private StateListDrawable buttonDrawable = null;
	private StateListDrawable cancelDrawable = null;
	private StateListDrawable extraButtonDrawable = null;
	/**
	 * A scratch variable. Each placement assigns a new LayoutParams to it just before addView, so
	 * after a build step it holds only the last one used, and nothing reads it back.
	 */
	private AbsoluteLayout.LayoutParams panelLp = null;
	/**
	 * Filled with per-tab content and emptied by showTab and buildSoundPage. It is added to this
	 * view at full size right after the top-left button.
	 */
	private AbsoluteLayout contentPanel = null;

	// Game Sound
	private ImageView gameSndOnIcon = null;
	private ImageView gameSndOffIcon = null;
	/**
	 * Exists only once buildPushPage has run (tab 1) and is nulled by release. The null checks in
	 * setVolume and resetDefaults depend on that.
	 */
	ValueSeekBar gameSoundBar = null;

	// Game Settings
	ImageView[][] settingsBtns = null;
	/**
	 * Indexed as [group][case], where the group number is a ROW_* constant. The constructor fills
	 * rows 1 to 14; row 0 stays null. The views outlive tab switches and are re-added by showTab
	 * and buildPushPage.
	 */
	ImageView gameSndCb = null;
	ImageView vibrateCb = null;
	/**
	 * Four option buttons. restoreChoices marks the one at player.selectedOption and resetDefaults
	 * marks index 0. None of the tab builders in this class add them to the content panel.
	 */
	ImageView[] styleIndBtns = null;
	private ImageView[] othBtns = null;

	// Panels
	private TabBar tabBar = null;
	/**
	 * The constructor sets it to 0 and showTab does not update it. It is public, so code outside
	 * this class can change it.
	 */
	public int selectedTab = 0; // Current Panel
	/**
	 * Three titles, so the tab bar shows tabs 0 to 2. showTab also accepts 3 and 4, which callers
	 * can reach by passing the index directly.
	 */
	private String[] topTabNames = {UiText.game, UiText.setting, GameUtils.getStringRes(R.string.ZHANG_HAO)};

	/**
	 * Created by the password panel (tab 3) with a 10-character length filter and a password
	 * transformation, and nulled by release.
	 */
	PasswordEditText oldPwdEdit = null;
	PasswordEditText newPwdEdit = null;

	private Context context;

	// Choice groups (indexes into settingsBtns)
	private static final int ROW_L1 = 2;
	/**
	 * Each constant's value must equal its group's index in GameUtils.skillLevelMasks.
	 * restoreChoices and resetDefaults pass group indexes straight to selectChoice, which uses the
	 * same number to index settingsBtns, so renumbering a constant moves a button to a different
	 * group of bits.
	 */
	private static final int ROW_L2 = 1;
	private static final int ROW_L3 = 3;
	private static final int ROW_L4 = 4;
	private static final int ROW_L5 = 5;

	private static final int ROW_L7 = 7;
	private static final int ROW_L8 = 8;

	private static final int ROW_L9 = 9;

	private static final int ROW_C1 = 6;
	private static final int ROW_C2 = 10;
	private static final int ROW_C3 = 11;
	private static final int ROW_C4 = 12;
	private static final int ROW_C5 = 13;
	private static final int ROW_C6 = 14;
	/**
	 * Acts as the upper bound of selectChoice's range check and shares the single-checkbox branch
	 * there. The constructor builds no button row for it.
	 */
	private static final int ROW_EXTRA = 15;

	/**
	 * Delegates to the full constructor, which already builds tab 0, and then switches both the
	 * tab bar highlight and the content to tab 2. The tab 0 views are therefore created and then
	 * removed at once by showTab(2).
	 */
	public SettingsView(Context context)
	{
		this(context, (byte) 0);
		tabBar.setCurrentTab(2);
		showTab(2);
	}

	/**
	 * The byte argument only selects this overload; its value is not read. The steps run in a
	 * fixed order: top-left button, content panel, tab bar, choice buttons, restoreChoices, then
	 * the first tab. The buttons must exist before restoreChoices selects them and before showTab
	 * re-adds them. ServerProtocol.player must be set, because restoreChoices reads it without a
	 * check.
	 */
	public SettingsView(Context context, byte b)
	{
		super(context, (short) 123);
		this.context = context;
		selectedTab = 0;
		Screen.prepareView(this.context, this, true);

		// Top-left button
		{
			StateListDrawable drawable = new StateListDrawable();
			// StateListDrawable uses the first entry whose state set matches, so the pressed entry
			// has to come before the plain enabled one. In the reverse order, a pressed view would
			// match ENABLED first and never show but_8_2.
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));

			final ImageView imgV = new ImageView(context);
			imgV.setImageDrawable(drawable);
			{
				// The listener receives this view and works on it through the package-visible
				// members.
				final WindowOpen2Listener lstnr = new WindowOpen2Listener(SettingsView.this);
				imgV.setOnClickListener(lstnr);
			}

			// -2 is WRAP_CONTENT, placing the button at its natural size at x 0, y 2. It is added
			// before the full-size content panel, so the panel is drawn over it.
			final AbsoluteLayout.LayoutParams lp = panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 0, 2);
			addView(imgV, lp);
		}

		// Panel
		{
			contentPanel = new AbsoluteLayout(context);
			// -1 is MATCH_PARENT, so the panel covers the whole view from (0,0). Tab content
			// coordinates are therefore measured from this view's top-left corner.
			final AbsoluteLayout.LayoutParams lp = panelLp = new AbsoluteLayout.LayoutParams(-1, -1, 0, 0);
			addView(contentPanel, lp);
		}

		// Tab Bar
		{
			tabBar = new TabBar(context);
			tabBar.setTitles(topTabNames);
			{
				final TabChangeListener5 listener = new TabChangeListener5(SettingsView.this);
				tabBar.setOnTabChangedListener(listener);
			}

			// A fixed 184x37 box at (50,11). It is added after the content panel, so it is drawn
			// above any tab content that overlaps it.
			final AbsoluteLayout.LayoutParams lp = panelLp = new AbsoluteLayout.LayoutParams(184, 37, 50, 11);
			addView(tabBar, lp);
		}

		// Choice buttons
		{
			// Fifteen slots give valid rows 0 to 14. Row 0 is left null, and the default branch of
			// selectChoice tolerates that through its null check.
			settingsBtns = new ImageView[15][];

			StateListDrawable drawable;

			{
				{
					{
						// Each button gets its own StateListDrawable. A drawable tracks the state
						// of the view it draws for, so one instance shared between buttons would
						// show the wrong selection. Selected comes before plain enabled for the
						// same first-match reason as the top-left button.
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						// Row ROW_L1 has three cases, created in the order 1, 0, 2. The listener
						// class names end in the row and case numbers they are bound to, which
						// makes it easy to check which click maps to which bit.
						settingsBtns[ROW_L1] = new ImageView[3];
						settingsBtns[ROW_L1][1] = new ImageView(context);
						settingsBtns[ROW_L1][1].setImageDrawable(drawable);
						final OnClickListener lis = new PanelSlot21Listener(SettingsView.this);
						settingsBtns[ROW_L1][1].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L1][0] = new ImageView(context);
						settingsBtns[ROW_L1][0].setImageDrawable(drawable);
						final OnClickListener lis = new PanelSlot20Listener(SettingsView.this);
						settingsBtns[ROW_L1][0].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L1][2] = new ImageView(context);
						settingsBtns[ROW_L1][2].setImageDrawable(drawable);
						final OnClickListener lis = new PanelSlot22Listener(SettingsView.this);
						settingsBtns[ROW_L1][2].setOnClickListener(lis);
					}
				}
			}

			{
				{
					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L2] = new ImageView[3];
						settingsBtns[ROW_L2][1] = new ImageView(context);
						settingsBtns[ROW_L2][1].setImageDrawable(drawable);
						final OnClickListener lis = new PanelSlot11Listener(SettingsView.this);
						settingsBtns[ROW_L2][1].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L2][0] = new ImageView(context);
						settingsBtns[ROW_L2][0].setImageDrawable(drawable);
						final OnClickListener lis = new PanelSlot10Listener(SettingsView.this);
						settingsBtns[ROW_L2][0].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L2][2] = new ImageView(context);
						settingsBtns[ROW_L2][2].setImageDrawable(drawable);
						final OnClickListener lis = new PanelSlot12Listener(SettingsView.this);
						settingsBtns[ROW_L2][2].setOnClickListener(lis);
					}
				}
			}

			{
				{
					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						// Unlike the rows above, these four use setBackgroundDrawable, so the
						// state image is stretched to the 26x26 box that showTab gives them rather
						// than drawn at the ImageView's own scaling.
						settingsBtns[ROW_L3] = new ImageView[4];
						settingsBtns[ROW_L3][0] = new ImageView(context);
						settingsBtns[ROW_L3][0].setBackgroundDrawable(drawable);
						final OnClickListener lis = new SlotClickListener3(SettingsView.this);
						settingsBtns[ROW_L3][0].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L3][1] = new ImageView(context);
						settingsBtns[ROW_L3][1].setBackgroundDrawable(drawable);
						final OnClickListener lis = new ActionSlot3Option1Listener(SettingsView.this);
						settingsBtns[ROW_L3][1].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L3][2] = new ImageView(context);
						settingsBtns[ROW_L3][2].setBackgroundDrawable(drawable);
						final OnClickListener lis = new ActionSlot3Option2Listener(SettingsView.this);
						settingsBtns[ROW_L3][2].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L3][3] = new ImageView(context);
						settingsBtns[ROW_L3][3].setBackgroundDrawable(drawable);
						final OnClickListener lis = new ActionSlot3Option3Listener(SettingsView.this);
						settingsBtns[ROW_L3][3].setOnClickListener(lis);
					}
				}
			}

			{
				{
					// Checkboxes
					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						// ROW_L7 and ROW_L8 hold one checkbox each. In selectChoice, case 0
						// selects the box and case 1 clears it, so bit case 0 means "checked".
						settingsBtns[ROW_L7] = new ImageView[1];
						settingsBtns[ROW_L7][0] = new ImageView(context);
						settingsBtns[ROW_L7][0].setImageDrawable(drawable);
						final OnClickListener lis = new Slot7ToggleListener(SettingsView.this);
						settingsBtns[ROW_L7][0].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L8] = new ImageView[1];
						settingsBtns[ROW_L8][0] = new ImageView(context);
						settingsBtns[ROW_L8][0].setImageDrawable(drawable);
						final OnClickListener lis = new Slot8ToggleListener(SettingsView.this);
						settingsBtns[ROW_L8][0].setOnClickListener(lis);
					}
				}
			}

			{
				{
					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						// Three cases, built in the order 0, 2, 1. showTab places them left to
						// right in that same order, so the middle button on screen is case 2.
						settingsBtns[ROW_L4] = new ImageView[3];
						settingsBtns[ROW_L4][0] = new ImageView(context);
						settingsBtns[ROW_L4][0].setImageDrawable(drawable);
						final OnClickListener lis = new ActionSlot4Option0Listener(SettingsView.this);
						settingsBtns[ROW_L4][0].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L4][2] = new ImageView(context);
						settingsBtns[ROW_L4][2].setImageDrawable(drawable);
						final OnClickListener lis = new ActionSlot4Option2Listener(SettingsView.this);
						settingsBtns[ROW_L4][2].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L4][1] = new ImageView(context);
						settingsBtns[ROW_L4][1].setImageDrawable(drawable);
						final OnClickListener lis = new ActionSlot4Option1Listener(SettingsView.this);
						settingsBtns[ROW_L4][1].setOnClickListener(lis);
					}
				}
			}

			{
				{
					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L5] = new ImageView[3];
						settingsBtns[ROW_L5][0] = new ImageView(context);
						settingsBtns[ROW_L5][0].setImageDrawable(drawable);
						final OnClickListener lis = new ActionSlot5Option0Listener(SettingsView.this);
						settingsBtns[ROW_L5][0].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L5][2] = new ImageView(context);
						settingsBtns[ROW_L5][2].setImageDrawable(drawable);
						final OnClickListener lis = new ActionSlot5Option2Listener(SettingsView.this);
						settingsBtns[ROW_L5][2].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L5][1] = new ImageView(context);
						settingsBtns[ROW_L5][1].setImageDrawable(drawable);
						final OnClickListener lis = new ActionClickListener1(SettingsView.this);
						settingsBtns[ROW_L5][1].setOnClickListener(lis);
					}
				}
			}

			{
				{
					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						// The ROW_C2 row of three is also handled by selectChoice's ROW_C2 branch,
						// which checks for nulls before selecting.
						settingsBtns[ROW_C2] = new ImageView[3];
						settingsBtns[ROW_C2][0] = new ImageView(context);
						settingsBtns[ROW_C2][0].setImageDrawable(drawable);
						final OnClickListener lis = new UseItemClickListener(SettingsView.this);
						settingsBtns[ROW_C2][0].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_C2][1] = new ImageView(context);
						settingsBtns[ROW_C2][1].setImageDrawable(drawable);
						final OnClickListener lis = new ActionSlot10Option1Listener(SettingsView.this);
						settingsBtns[ROW_C2][1].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_C2][2] = new ImageView(context);
						settingsBtns[ROW_C2][2].setImageDrawable(drawable);
						final OnClickListener lis = new ActionSlot10Option2Listener(SettingsView.this);
						settingsBtns[ROW_C2][2].setOnClickListener(lis);
					}
				}
			}

			{
				{
					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						// ROW_C3 to ROW_C6 are single checkboxes. Like ROW_L7 and ROW_L8, case 0
						// selects and case 1 clears, and selectChoice reaches index 0 of these
						// rows without a null check.
						settingsBtns[ROW_C3] = new ImageView[1];
						settingsBtns[ROW_C3][0] = new ImageView(context);
						settingsBtns[ROW_C3][0].setImageDrawable(drawable);
						final OnClickListener lis = new ToggleSlot11Listener(SettingsView.this);
						settingsBtns[ROW_C3][0].setOnClickListener(lis);
					}
				}

				{
					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_C4] = new ImageView[1];
						settingsBtns[ROW_C4][0] = new ImageView(context);
						settingsBtns[ROW_C4][0].setImageDrawable(drawable);
						final OnClickListener lis = new ToggleSlot12Listener(SettingsView.this);
						settingsBtns[ROW_C4][0].setOnClickListener(lis);
					}
				}
			}

			{
				{
					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_C5] = new ImageView[1];
						settingsBtns[ROW_C5][0] = new ImageView(context);
						settingsBtns[ROW_C5][0].setImageDrawable(drawable);
						final OnClickListener lis = new ToggleSlot13Listener(SettingsView.this);
						settingsBtns[ROW_C5][0].setOnClickListener(lis);
					}
				}

				{
					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_C6] = new ImageView[1];
						settingsBtns[ROW_C6][0] = new ImageView(context);
						settingsBtns[ROW_C6][0].setImageDrawable(drawable);
						final OnClickListener lis = new ToggleSlot14Listener(SettingsView.this);
						settingsBtns[ROW_C6][0].setOnClickListener(lis);
					}
				}
			}

			{
				{
					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						// Appears only on the tab 1 page built by buildPushPage. Case 2 is placed
						// leftmost and case 0 rightmost.
						settingsBtns[ROW_L9] = new ImageView[3];
						settingsBtns[ROW_L9][2] = new ImageView(context);
						settingsBtns[ROW_L9][2].setImageDrawable(drawable);
						final OnClickListener lis = new ActionSlot9Option2Listener(SettingsView.this);
						settingsBtns[ROW_L9][2].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L9][1] = new ImageView(context);
						settingsBtns[ROW_L9][1].setBackgroundDrawable(drawable);
						final OnClickListener lis = new ActionSlot9Option1Listener(SettingsView.this);
						settingsBtns[ROW_L9][1].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_L9][0] = new ImageView(context);
						settingsBtns[ROW_L9][0].setBackgroundDrawable(drawable);
						final OnClickListener lis = new UnitSlotNineZeroClickListener(SettingsView.this);
						settingsBtns[ROW_L9][0].setOnClickListener(lis);
					}
				}
			}

			{
				{
					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						// Two cases, added by buildPushPage with case 0 on the left. selectChoice
						// guards this row with a null check on the case slot.
						settingsBtns[ROW_C1] = new ImageView[2];
						settingsBtns[ROW_C1][1] = new ImageView(context);
						settingsBtns[ROW_C1][1].setBackgroundDrawable(drawable);
						final OnClickListener lis = new UnitActionSixClickListener(SettingsView.this);
						settingsBtns[ROW_C1][1].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						settingsBtns[ROW_C1][0] = new ImageView(context);
						settingsBtns[ROW_C1][0].setBackgroundDrawable(drawable);
						final OnClickListener lis = new ItemButtonListener(SettingsView.this);
						settingsBtns[ROW_C1][0].setOnClickListener(lis);
					}
				}
			}

			// Option buttons
			{
				{
					drawable = new StateListDrawable();
					{
						drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
						drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
					}

					// Multiplying n by 0 leaves each index as its plain offset, so the four
					// buttons land at indexes 0 to 3.
					final byte n = 2;
					// Sized four. restoreChoices hands player.selectedOption to
					// GameUtils.selectOnly as an index into this array, so a stored option outside
					// 0 to 3 reaches that helper as an out-of-range index.
					styleIndBtns = new ImageView[4];
					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						styleIndBtns[n * 0 + 0] = new ImageView(context);
						styleIndBtns[n * 0 + 0].setBackgroundDrawable(drawable);
						final OnClickListener lis = new ConfirmClickListener10(SettingsView.this);
						styleIndBtns[n * 0 + 0].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						styleIndBtns[n * 0 + 1] = new ImageView(context);
						styleIndBtns[n * 0 + 1].setBackgroundDrawable(drawable);
						final OnClickListener lis = new SettingsClickListener(SettingsView.this);
						styleIndBtns[n * 0 + 1].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						styleIndBtns[n * 0 + 2] = new ImageView(context);
						styleIndBtns[n * 0 + 2].setBackgroundDrawable(drawable);
						final OnClickListener lis = new ReturnSlot2ClickListener(SettingsView.this);
						styleIndBtns[n * 0 + 2].setOnClickListener(lis);
					}

					{
						drawable = new StateListDrawable();
						{
							drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
							drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
						}

						styleIndBtns[n * 0 + 3] = new ImageView(context);
						styleIndBtns[n * 0 + 3].setBackgroundDrawable(drawable);
						final OnClickListener lis = new ActionClickListener3(SettingsView.this);
						styleIndBtns[n * 0 + 3].setOnClickListener(lis);
					}
				}
			}

			// Setup selections based on game data
			restoreChoices();
		}

		// Move to specific tab
		tabBar.setCurrentTab(selectedTab);
		// Runs after restoreChoices, so the buttons that showTab re-adds already carry their
		// selected state from the saved mask.
		showTab(selectedTab);
	}

	/**
	 * Updates the stored mask only; selectChoice is the matching view-side call. It returns
	 * without changes when the arguments fail the range check or when there is no player.
	 */
	public static void setFlagBits(final int winRateGroup, final int winRateCase)
	{
		if (winRateGroup < 0 || winRateGroup > GameUtils.skillLevelMasks.length
			|| winRateCase < 0 || winRateCase > GameUtils.skillLevelMasks[winRateGroup].length)
		{
			return;
		}
		
		if (ServerProtocol.player == null)
		{
			return;
		}
		
		// Remove all bits from the group
		int remainBits = ServerProtocol.player.choiceMask;
		// First clears every mask bit of the group, so an earlier choice in that group cannot stay
		// set next to the new one. A zero entry clears nothing.
		for (int i = 0; i < GameUtils.skillLevelMasks[winRateGroup].length; i++)
		{
			final int mask = GameUtils.skillLevelMasks[winRateGroup][i];
			if (mask != 0)
			{
				remainBits = remainBits & (~mask);
			}
		}
		
		// For example, with masks {0x1, 0x2, 0x4} and choiceMask 0x13, choosing case 2 clears 0x7
		// to give 0x10, then ORs in 0x4 to give 0x14. Bits outside the group survive. If the
		// chosen case's mask is 0, the group ends up empty.
		remainBits = remainBits | GameUtils.skillLevelMasks[winRateGroup][winRateCase];
		ServerProtocol.player.choiceMask = remainBits;
	}

	/**
	 * Updates the buttons of one group to show a case and leaves choiceMask alone. The row
	 * constants pick the branch: multi-button rows pass the case to GameUtils.selectOnly with the
	 * whole row, and single-checkbox rows set or clear their one box.
	 */
	final void selectChoice(final int winRateGroup, final int winRateCase)
	{
		// Rejects groups outside 0 to ROW_EXTRA. The case index is not range-checked here; the
		// branches below handle it in their own ways.
		if (winRateGroup < 0 || winRateGroup > ROW_EXTRA)
		{
			return;
		}

		switch (winRateGroup)
		{
			// ROW_C1 and ROW_C2 check both the row and the case slot for null before selecting, so
			// an unfilled slot makes the call a no-op.
			case ROW_C1:
			{
				if (settingsBtns[ROW_C1] != null && settingsBtns[ROW_C1][winRateCase] != null)
				{
					GameUtils.selectOnly(winRateCase, settingsBtns[ROW_C1]);
				}
				break;
			}

			case ROW_C2:
			{
				if (settingsBtns[ROW_C2] != null && settingsBtns[ROW_C2][winRateCase] != null)
				{
					GameUtils.selectOnly(winRateCase, settingsBtns[ROW_C2]);
				}
				break;
			}

			// For single checkboxes, only cases up to 1 change anything: 0 selects and anything
			// else that passes the test clears. A negative case such as -1 therefore clears the
			// box, and 2 or more is ignored.
			case ROW_C3:
			case ROW_C4:
			case ROW_C5:
			case ROW_C6:
			case ROW_EXTRA:
			{
				// Single checkbox: only cases 0 and 1 apply
				if (winRateCase <= 1)
				{
					if (winRateCase == 0)
					{
						// Select
						settingsBtns[winRateGroup][0].setSelected(true);
					}
					else
					{
						// Unselect
						settingsBtns[winRateGroup][0].setSelected(false);
					}
				}
				break;
			}

			case ROW_L7:
			case ROW_L8:
			{
				// Single checkbox: only cases 0 and 1 apply
				if (winRateCase <= 1)
				{
					if (winRateCase == 0)
					{
						// Select
						settingsBtns[winRateGroup][0].setSelected(true);
					}
					else
					{
						// Unselect
						settingsBtns[winRateGroup][0].setSelected(false);
					}
				}
				break;
			}

			// The default branch covers the multi-button rows, including rows 1 to 5 and 9 and the
			// unfilled row 0. The null check turns row 0 into a no-op.
			default:
			{
				if (settingsBtns[winRateGroup] != null && settingsBtns[winRateGroup][winRateCase] != null)
				{
					GameUtils.selectOnly(winRateCase, settingsBtns[winRateGroup]);
				}
				break;
			}
		}
	}

	// Restores the default choice bits and volume
	static void resetDefaults(SettingsView view)
	{
		// Overwrites the whole choice mask with a fixed default, then walks the groups the same
		// way restoreChoices does to move the buttons and winRateIndexes onto it.
		// ServerProtocol.player must be non-null, and the view must have run restoreChoices so
		// that winRateIndexes exists.
		ServerProtocol.player.choiceMask = 4524361;
		final int gameflagBits = ServerProtocol.player.choiceMask;
		for (int iGroup = 0; iGroup < GameUtils.skillLevelMasks.length; iGroup++)
		{
			boolean found = false;
			for (int iCase = 0; iCase < GameUtils.skillLevelMasks[iGroup].length; iCase++)
			{
				if ((GameUtils.skillLevelMasks[iGroup][iCase] & gameflagBits) != 0)
				{
					view.selectChoice(iGroup, iCase);
					view.winRateIndexes[iGroup] = iCase;
					found = true;
					break;
				}
			}

			if (found == false)
			{
				// No choices selected, select the first one
				view.selectChoice(iGroup, 0);
				view.winRateIndexes[iGroup] = 0;
			}
		}

		// Runs only if tab 1 has been built and release has not cleared the bar. Otherwise the
		// volume and style buttons are left as they are.
		if (view.gameSoundBar != null)
		{
			GameView.limit = 50;
			view.gameSoundBar.setProgress(GameView.limit);
			// Integer division: the default level 50 becomes 5 here, while the bar itself receives
			// 50.
			GameUtils.applyVolumeLevel(GameView.limit / 10);
			GameUtils.selectOnly(0, view.styleIndBtns);
		}
	}

	/**
	 * Reads the static field, so the result comes from the most recently built account tab even
	 * after switching to another tab. It returns an empty string once release has nulled the field
	 * or before tab 2 has been shown.
	 */
	public static String getPassword()
	{
		if (passwordField == null)
		{
			return "";
		}
		return passwordField.getText().toString();
	}

	/**
	 * Stores the value looked up in GameUtils.slotIndexes, not the raw index. The lookup has no
	 * bounds check, and nothing happens when there is no player.
	 */
	public static void setSpeedIndex(int speedIndex)
	{
		if (ServerProtocol.player != null)
		{
			final int gameSpeedValue = GameUtils.slotIndexes[speedIndex];
			ServerProtocol.player.selectedOption = gameSpeedValue;
		}
	}

	/**
	 * Adds its views to contentPanel without clearing it first, so it relies on showTab having
	 * emptied the panel. It also re-adds the shared ROW_L9 and ROW_C1 buttons, which cannot be
	 * added while they still have a parent.
	 */
	private void buildPushPage()
	{
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg1);
			// Each section is built from three strips: a 5-pixel contentbg1 top, a contentbg2 body
			// and a 5-pixel contentbg3 bottom. For the first section the top is at y 60, the body
			// starts at 65 with height 60 and so ends at 125, and the bottom strip sits at 125.
			panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 60);
			contentPanel.addView(imgv, panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg3);
			panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 60 + 65);
			contentPanel.addView(imgv, panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg2);
			panelLp = new AbsoluteLayout.LayoutParams(307, 60, 6, 60 + 5);
			contentPanel.addView(imgv, panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg1);
			panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 150);
			contentPanel.addView(imgv, panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg3);
			panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 213);
			contentPanel.addView(imgv, panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg2);
			panelLp = new AbsoluteLayout.LayoutParams(307, 62, 6, 95 + 60);
			contentPanel.addView(imgv, panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg1);
			panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 240);
			contentPanel.addView(imgv, panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg3);
			panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 325);
			contentPanel.addView(imgv, panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg2);
			panelLp = new AbsoluteLayout.LayoutParams(307, 80, 6, 245);
			contentPanel.addView(imgv, panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg1);
			panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 352);
			contentPanel.addView(imgv, panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg3);
			panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 417);
			contentPanel.addView(imgv, panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg2);
			panelLp = new AbsoluteLayout.LayoutParams(307, 60, 6, 357);
			contentPanel.addView(imgv, panelLp);
		}

		// section titles
		{
			// baseline is reused as the paint's text size, so the two assignments must change
			// together. These are 16 for section titles and 14 for row labels.
			final LabelView lbl = new LabelView(this.context, 3, 0, 0xF2D54D);
			lbl.setText(UiText.upperSectionTitle);
			lbl.baseline = 16;
			lbl.paint.setTextSize(lbl.baseline);

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 15, 51);
			contentPanel.addView(lbl, panelLp);
		}
		{
			final LabelView lbl = new LabelView(this.context, 3, 0, 0xF2D54D);
			lbl.setText(UiText.lowerSectionTitle);
			lbl.baseline = 16;
			lbl.paint.setTextSize(lbl.baseline);

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 15, 140);
			contentPanel.addView(lbl, panelLp);
		}
		{
			final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
			lbl.setText(UiText.upperOptionLabel);
			lbl.baseline = 14;
			lbl.paint.setTextSize(lbl.baseline);

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 86);
			contentPanel.addView(lbl, panelLp);
		}
		{
			final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
			lbl.setText(UiText.lowerOptionLabel);
			lbl.baseline = 14;
			lbl.paint.setTextSize(lbl.baseline);

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 175);
			contentPanel.addView(lbl, panelLp);
		}
		// push (not shown)
		{
			final LabelView lbl = new LabelView(this.context, 3, 0, 0xF2D54D);
			lbl.setText("Push Message Setting");
			lbl.baseline = 16;
			lbl.paint.setTextSize(lbl.baseline);

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 15, 315);
		}
		// push (not shown)
		{
			final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
			lbl.setText("Push");
			lbl.baseline = 14;
			lbl.paint.setTextSize(lbl.baseline);

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 348);
		}

		new TextView(this.context);
		// sound
		{
			final LabelView lbl = new LabelView(this.context, 3, 0, 0xF2D54D);
			lbl.setText(UiText.soundSectionTitle);
			lbl.baseline = 16;
			lbl.paint.setTextSize(lbl.baseline);

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 15, 229);
			contentPanel.addView(lbl, panelLp);
		}
		// volume
		{
			final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
			lbl.setText(UiText.volumeLabel);
			lbl.baseline = 14;
			lbl.paint.setTextSize(lbl.baseline);

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 298);
			contentPanel.addView(lbl, panelLp);
		}
		// sound on
		{
			final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
			lbl.setText(GameUtils.getStringRes(R.string.SOUND_ON));
			lbl.baseline = 14;
			lbl.paint.setTextSize(lbl.baseline);

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 259);
			contentPanel.addView(lbl, panelLp);
		}
		{
			// Starts selected when AudioPlayer.soundState is non-zero. The click listener receives
			// this view and can reach the checkbox through gameSndCb.
			final ImageView imgv = this.gameSndCb = new ImageView(this.context);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
			imgv.setBackgroundDrawable(drawable);
			imgv.setSelected(AudioPlayer.soundState != 0);
			{
				final OnClickListener lis = new ToggleClickListener3(this);
				imgv.setOnClickListener(lis);
			}

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 140, 258);
			contentPanel.addView(imgv, panelLp);
		}

		// game sound seekbar
		{
			final ImageView imgv = this.gameSndOnIcon = new ImageView(this.context);
			imgv.setImageResource(R.drawable.setting_sound1_icon);
			{
				final OnClickListener lis = new VolumeDownClickListener(this);
				imgv.setOnClickListener(lis);
			}

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 96, 298);
			contentPanel.addView(imgv, panelLp);
		}
		{
			final ImageView imgv = this.gameSndOffIcon = new ImageView(this.context);
			imgv.setImageResource(R.drawable.setting_sound2_icon);
			{
				final OnClickListener lis = new VolumeUpClickListener(this);
				imgv.setOnClickListener(lis);
			}

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 245, 298);
			contentPanel.addView(imgv, panelLp);
		}
		{
			// The bar's maximum comes from GameUtils.getMaxVolume() and its start position from
			// GameView.limit. resetDefaults and setVolume move it later through the gameSoundBar
			// field.
			gameSoundBar = new ValueSeekBar(this.context, GameUtils.getMaxVolume());
			gameSoundBar.setTrackImage(getResources().getDrawable(R.drawable.slider_2_1));
			gameSoundBar.setThumbImage(getResources().getDrawable(R.drawable.slider_5_4));
			gameSoundBar.setProgress(GameView.limit);
			{
				final VolumeSeekBarListener lis = new VolumeSeekBarListener(this);
				gameSoundBar.setOnSeekBarChangeListener(lis);
			}

			// The 130-pixel bar runs from x 115 to 245, between the left icon at x 96 and the
			// right icon at x 245, with all three on the row of the volume label at y 298.
			final int w = 130;
			final int h = 18;
			final int x = 115;
			final int y = 299;
			panelLp = new AbsoluteLayout.LayoutParams(w, h, x, y);
			contentPanel.addView(this.gameSoundBar, panelLp);
		}
		
		// upper section choice labels
		{
			final TextView txtvStyle = new TextView(this.context);
			txtvStyle.setText(UiText.upperChoiceFirst);
			txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
			txtvStyle.setTextSize(14);
			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 117, 85);
			contentPanel.addView(txtvStyle, panelLp);
		}
		{
			final TextView txtvStyle = new TextView(this.context);
			txtvStyle.setText(UiText.upperChoiceSecond);
			txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
			txtvStyle.setTextSize(14);
			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 187, 85);
			contentPanel.addView(txtvStyle, panelLp);
		}
		{
			final TextView txtvStyle = new TextView(this.context);
			txtvStyle.setText(UiText.upperChoiceThird);
			txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
			txtvStyle.setTextSize(14);
			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 259, 85);
			contentPanel.addView(txtvStyle, panelLp);
		}

		// lower section choice labels
		{
			final TextView txtvStyle = new TextView(this.context);
			txtvStyle.setText(UiText.lowerChoiceFirst);
			txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
			txtvStyle.setTextSize(14);
			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 117, 176);
			contentPanel.addView(txtvStyle, panelLp);
		}
		{
			final TextView txtvStyle = new TextView(this.context);
			txtvStyle.setText(UiText.lowerChoiceSecond);
			txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
			txtvStyle.setTextSize(14);
			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 189, 176);
			contentPanel.addView(txtvStyle, panelLp);
		}

		// push on/off (not shown)
		{
			final TextView txtvStyle = new TextView(this.context);
			txtvStyle.setText("Enable");
			txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
			txtvStyle.setTextSize(14);
			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 117, 348);
		}
		{
			final TextView txtvStyle = new TextView(this.context);
			txtvStyle.setText("Disable");
			txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
			txtvStyle.setTextSize(14);
			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 117 + 72, 348);
		}

		// choice checkboxes
		{
			// Row ROW_L9 is placed with case 2 leftmost, then case 1, then case 0, 71 and then 70
			// pixels apart. The first upper choice label at x 117 therefore belongs to case 2.
			panelLp = new AbsoluteLayout.LayoutParams(26, 26, 89, 81);
			contentPanel.addView(settingsBtns[ROW_L9][2], panelLp);
		}
		{
			panelLp = new AbsoluteLayout.LayoutParams(26, 26, 89 + 71, 81);
			contentPanel.addView(settingsBtns[ROW_L9][1], panelLp);
		}
		{
			panelLp = new AbsoluteLayout.LayoutParams(26, 26, 89 + 71 + 70, 81);
			contentPanel.addView(settingsBtns[ROW_L9][0], panelLp);
		}
		{
			// The two ROW_C1 buttons sit under the lower choice labels, with case 0 at x 89 and
			// case 1 at x 160.
			panelLp = new AbsoluteLayout.LayoutParams(26, 26, 89, 172);
			contentPanel.addView(settingsBtns[ROW_C1][0], panelLp);
		}
		{
			panelLp = new AbsoluteLayout.LayoutParams(26, 26, 89 + 71, 172);
			contentPanel.addView(settingsBtns[ROW_C1][1], panelLp);
		}
		
		// Battle message toggle
		{
			final LabelView lbl = new LabelView(this.context, 3, 0, 0xF2D54D);
			lbl.setText(GameUtils.getStringRes(R.string.BATTLE_SHOW_MSG));
			lbl.baseline = 16;
			lbl.paint.setTextSize(lbl.baseline);

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 15, 343);
			contentPanel.addView(lbl, panelLp);
		}
		{
			final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
			lbl.setText(UiText.onLabel);
			lbl.baseline = 14;
			lbl.paint.setTextSize(lbl.baseline);

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 374);
			contentPanel.addView(lbl, panelLp);
		}
		{
			// Starts selected when ServerProtocol.defaultLevel is non-zero. It sits on the row
			// labelled with UiText.onLabel under the BATTLE_SHOW_MSG title.
			final ImageView imgv = this.vibrateCb = new ImageView(this.context);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
			imgv.setBackgroundDrawable(drawable);
			imgv.setSelected(ServerProtocol.defaultLevel != 0);
			{
				final OnClickListener lis = new ToggleClickListener(this);
				imgv.setOnClickListener(lis);
			}

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 140, 373);
			contentPanel.addView(imgv, panelLp);
		}

		// more buttons
		{
			final LabelView lbl = new LabelView(this.context, 3, 0, 0xF2D54D);
			lbl.setText(UiText.applyLabel);
			lbl.baseline = 20;
			lbl.paint.setTextSize(lbl.baseline);
			{
				final OnClickListener lis = new ReloadClickListener(this);
				lbl.setOnClickListener(lis);
			}

			// Anchored 49 pixels above the bottom of the screen, so it moves with Screen.height
			// and not with the content above it. ReloadClickListener is a different class from the
			// one tab 0 attaches to its own apply label.
			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 183, Screen.height - 49);
			contentPanel.addView(lbl, panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setImageResource(R.drawable.but_reset_1_2);
			{
				final OnClickListener lis = new RetryClickListener(this);
				imgv.setOnClickListener(lis);
			}

			// x works out to 183 + 76 + 5 = 264, placing the reset image to the right of the apply
			// label and 10 pixels higher.
			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 183 + 76 + 5, Screen.height - 49 - 10);
			contentPanel.addView(imgv, panelLp);
		}
	}

	/**
	 * Rebuilds winRateIndexes from choiceMask and updates the buttons to match. It must run after
	 * settingsBtns and styleIndBtns are built, and ServerProtocol.player must be non-null.
	 */
	private void restoreChoices()
	{
		final int gameflagBits = ServerProtocol.player.choiceMask;
		winRateIndexes = new int[GameUtils.skillLevelMasks.length];
		for (int iGroup = 0; iGroup < GameUtils.skillLevelMasks.length; iGroup++)
		{
			boolean found = false;
			for (int iCase = 0; iCase < GameUtils.skillLevelMasks[iGroup].length; iCase++)
			{
				final int levelMask = GameUtils.skillLevelMasks[iGroup][iCase];
				// The first case whose mask shares a bit with choiceMask wins, so if several cases
				// of a group are set, the lowest index is shown. A zero mask can never match. For
				// example, with masks {0x1, 0x2} and a mask of 0x3, case 0 is chosen.
				if ((levelMask & gameflagBits) != 0)
				{
					selectChoice(iGroup, iCase);
					winRateIndexes[iGroup] = iCase;
					found = true;
					break;
				}
			}
			
			if (found == false)
			{
				// No choices selected, select the first one
				selectChoice(iGroup, 0);
				winRateIndexes[iGroup] = 0;
			}
		}

		// The stored option is used directly as a button index. setSpeedIndex writes the mapped
		// slotIndexes value into the same field, not the index.
		final int selectedOption = ServerProtocol.player.selectedOption;
		GameUtils.selectOnly(selectedOption, styleIndBtns);
	}

	/**
	 * Drops references to many widgets, including the static password field. The choice buttons
	 * and contentPanel are kept. setVolume and resetDefaults check gameSoundBar and so skip volume
	 * work afterwards, but calling showTab(2) again recreates passwordField.
	 */
	@Override
	public final void release()
	{
		panelLp = null;

		styleIndBtns = null;
		othBtns = null;
		gameSndOnIcon = null;
		gameSndOffIcon = null;
		gameSoundBar = null;

		tabBar = null;

		oldPwdEdit = null;
		newPwdEdit = null;

		acceptBtn = null;
		rejectBtn = null;
		passwordField = null;
	}

	/**
	 * Empty: the child views already paint everything this screen shows.
	 */
	@Override
	public final void drawContent(Canvas canvas, int offsetX, int offsetY, Paint paint)
	{
	}

	@Override
	public final void update()
	{
	}

	/**
	 * Clears the content panel and builds one page: 0 for the choice rows, 1 for buildPushPage, 2
	 * for account, 3 for password or a fallback, and 4 for a server request. Unknown indexes leave
	 * the panel empty. Cases 3 and 4 can end with nothing added here.
	 */
	public final void showTab(final int panelIndex)
	{
		// Clear all
		if (contentPanel.getChildCount() > 0)
		{
			// The shared choice buttons are re-added below. An Android view that still has a
			// parent makes addView throw IllegalStateException, so removing the old children must
			// come first.
			contentPanel.removeAllViews();
		}

		switch (panelIndex)
		{
			// Basic settings Panel
			case 0:
			{
				{
					final ImageView imgv = new ImageView(this.context);
					imgv.setBackgroundResource(R.drawable.contentbg1);
					// Same three-strip sections as buildPushPage. Here the bodies are 118, 105 and
					// 95 pixels tall, starting at y 65, 200 and 325, each followed by its
					// contentbg3 strip.
					panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 60);
					contentPanel.addView(imgv, panelLp);
				}
				{
					final ImageView imgv = new ImageView(this.context);
					imgv.setBackgroundResource(R.drawable.contentbg3);
					panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 183);
					contentPanel.addView(imgv, panelLp);
				}
				{
					final ImageView imgv = new ImageView(this.context);
					imgv.setBackgroundResource(R.drawable.contentbg2);
					panelLp = new AbsoluteLayout.LayoutParams(307, 118, 6, 65);
					contentPanel.addView(imgv, panelLp);
				}
				{
					final ImageView imgv = new ImageView(this.context);
					imgv.setBackgroundResource(R.drawable.contentbg1);
					panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 195);
					contentPanel.addView(imgv, panelLp);
				}
				{
					final ImageView imgv = new ImageView(this.context);
					imgv.setBackgroundResource(R.drawable.contentbg3);
					panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 305);
					contentPanel.addView(imgv, panelLp);
				}
				{
					final ImageView imgv = new ImageView(this.context);
					imgv.setBackgroundResource(R.drawable.contentbg2);
					panelLp = new AbsoluteLayout.LayoutParams(307, 95+10, 6, 200);
					contentPanel.addView(imgv, panelLp);
				}
				{
					final ImageView imgv = new ImageView(this.context);
					imgv.setBackgroundResource(R.drawable.contentbg1);
					panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 320);
					contentPanel.addView(imgv, panelLp);
				}
				{
					final ImageView imgv = new ImageView(this.context);
					imgv.setBackgroundResource(R.drawable.contentbg3);
					panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 420);
					contentPanel.addView(imgv, panelLp);
				}
				{
					final ImageView imgv = new ImageView(this.context);
					imgv.setBackgroundResource(R.drawable.contentbg2);
					panelLp = new AbsoluteLayout.LayoutParams(307, 95, 6, 325);
					contentPanel.addView(imgv, panelLp);
				}
				
				{
					final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
					// The leading space pads the label text by one character from its x position
					// of 20.
					lbl.setText(" "+UiText.group2Label);
					lbl.baseline = 14;
					lbl.paint.setTextSize(lbl.baseline);

					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 67);
					contentPanel.addView(lbl, panelLp);
				}
				{
					final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
					lbl.setText(" "+UiText.group1Label);
					lbl.baseline = 14;
					lbl.paint.setTextSize(lbl.baseline);

					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 97);
					contentPanel.addView(lbl, panelLp);
				}
				{
					final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
					lbl.setText(" "+UiText.group3Label);
					lbl.baseline = 14;
					lbl.paint.setTextSize(lbl.baseline);

					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 127);
					contentPanel.addView(lbl, panelLp);
				}
				{
					final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
					lbl.setText(" "+UiText.group7Label);
					lbl.baseline = 14;
					lbl.paint.setTextSize(lbl.baseline);

					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 159);
					contentPanel.addView(lbl, panelLp);
				}
				{
					final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
					lbl.setText(" "+UiText.group8Label);
					lbl.baseline = 14;
					lbl.paint.setTextSize(lbl.baseline);

					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 159, 159);
					contentPanel.addView(lbl, panelLp);
				}
				{
					final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
					lbl.setText(" "+UiText.group4Label);
					lbl.baseline = 14;
					lbl.paint.setTextSize(lbl.baseline);

					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 199);
					contentPanel.addView(lbl, panelLp);
				}
				{
					final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
					lbl.setText(" "+UiText.group5Label);
					lbl.baseline = 14;
					lbl.paint.setTextSize(lbl.baseline);

					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 251);
					contentPanel.addView(lbl, panelLp);
				}
				{
					final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
					lbl.setText(" "+UiText.group10Label);
					lbl.baseline = 14;
					lbl.paint.setTextSize(lbl.baseline);

					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 328);
					contentPanel.addView(lbl, panelLp);
				}
				{
					final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
					lbl.setText(" "+UiText.group11Label);
					lbl.baseline = 14;
					lbl.paint.setTextSize(lbl.baseline);

					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 361);
					contentPanel.addView(lbl, panelLp);
				}
				{
					final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
					lbl.setText(" "+UiText.group12Label);
					lbl.baseline = 14;
					lbl.paint.setTextSize(lbl.baseline);

					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20 + 65 + 87, 361);
					contentPanel.addView(lbl, panelLp);
				}
				{
					final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
					lbl.setText(" "+UiText.group13Label);
					lbl.baseline = 14;
					lbl.paint.setTextSize(lbl.baseline);

					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 394);
					contentPanel.addView(lbl, panelLp);
				}
				{
					final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
					lbl.setText(" "+UiText.group14Label);
					lbl.baseline = 14;
					lbl.paint.setTextSize(lbl.baseline);

					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20+65+87, 394);
					contentPanel.addView(lbl, panelLp);
				}
				
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.levelChoiceFirst);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 116, 67);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.levelChoiceSecond);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 183, 67);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.offLabel);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 255, 67);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.levelChoiceFirst);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 116, 97);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.levelChoiceSecond);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 183, 97);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.offLabel);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 255, 97);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.stepChoiceFirst);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 116, 127);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.stepChoiceSecond);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 183, 127);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.stepChoiceThird);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 237, 127);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.offLabel);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 287, 127);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.checkLabel);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 117, 160);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.checkLabel);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 255, 160);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.modeChoiceFirst);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 39, 222);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.modeChoiceSecond);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 135, 222);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.modeChoiceThird);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 232, 222);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.modeChoiceFirst);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 39, 273);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.modeChoiceSecond);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 135, 273);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.modeChoiceThird);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 232, 273);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.speedChoiceFirst);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 145, 328);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.speedChoiceSecond);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 212, 328);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.speedChoiceThird);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 273, 328);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.onLabel);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 114, 361);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.onLabel);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 275, 361);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.onLabel);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 114, 394);
					contentPanel.addView(txtvStyle, panelLp);
				}
				{
					final TextView txtvStyle = new TextView(this.context);
					txtvStyle.setText(UiText.onLabel);
					txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
					txtvStyle.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 275, 394);
					contentPanel.addView(txtvStyle, panelLp);
				}

				// Row 2 is placed as case 1, case 0, case 2 from left to right, and row 1 the same
				// way. To change which on-screen column means which bit, swap the case indexes
				// here, not the x values.
				panelLp = new AbsoluteLayout.LayoutParams(26, 26, 90, 63);
				contentPanel.addView(settingsBtns[2][1], panelLp);
				panelLp = new AbsoluteLayout.LayoutParams(26, 26, 156, 63); 
				contentPanel.addView(settingsBtns[2][0], panelLp);
				panelLp = new AbsoluteLayout.LayoutParams(26, 26, 231, 63);
				contentPanel.addView(settingsBtns[2][2], panelLp);

				panelLp = new AbsoluteLayout.LayoutParams(26, 26, 90, 93);
				contentPanel.addView(settingsBtns[1][1], panelLp);
				panelLp = new AbsoluteLayout.LayoutParams(26, 26, 156, 93); 
				contentPanel.addView(settingsBtns[1][0], panelLp);
				
				panelLp = new AbsoluteLayout.LayoutParams(26, 26, 231, 93);
				contentPanel.addView(settingsBtns[1][2], panelLp);
				
				// Row 3 has four cases in index order, with irregular spacing (x 90, 156, 206,
				// 260) so each lines up with the step choice labels and the off label above it.
				panelLp = new AbsoluteLayout.LayoutParams(26, 26, 90, 125);
				contentPanel.addView(settingsBtns[3][0], panelLp);
				panelLp = new AbsoluteLayout.LayoutParams(26, 26, 156, 125); 
				contentPanel.addView(settingsBtns[3][1], panelLp);
				panelLp = new AbsoluteLayout.LayoutParams(26, 26, 206, 125);
				contentPanel.addView(settingsBtns[3][2], panelLp);
				panelLp = new AbsoluteLayout.LayoutParams(26, 26, 260, 125);
				contentPanel.addView(settingsBtns[3][3], panelLp);

				// Single checkboxes for rows 7 and 8, beside the two check labels on the same line
				// at y 160.
				panelLp = new AbsoluteLayout.LayoutParams(26, 26, 90, 157);
				contentPanel.addView(settingsBtns[7][0], panelLp);

				panelLp = new AbsoluteLayout.LayoutParams(26, 26, 231, 157);
				contentPanel.addView(settingsBtns[8][0], panelLp);

				{
					// Rows 4 and 5 use the order 0, 2, 1 from left to right, with x steps of 97
					// and then 96, under the mode choice labels at x 39, 135 and 232.
					panelLp = new AbsoluteLayout.LayoutParams(26, 26, 10, 218);
					contentPanel.addView(settingsBtns[4][0], panelLp);
				}
				{
					panelLp = new AbsoluteLayout.LayoutParams(26, 26, 10+97, 218);
					contentPanel.addView(settingsBtns[4][2], panelLp);
				}
				{
					panelLp = new AbsoluteLayout.LayoutParams(26, 26, 10+97+96, 218);
					contentPanel.addView(settingsBtns[4][1], panelLp);
				}
				{
					panelLp = new AbsoluteLayout.LayoutParams(26, 26, 10, 269);
					contentPanel.addView(settingsBtns[5][0], panelLp);
				}
				{
					panelLp = new AbsoluteLayout.LayoutParams(26, 26, 10+97, 269);
					contentPanel.addView(settingsBtns[5][2], panelLp);
				}
				{
					panelLp = new AbsoluteLayout.LayoutParams(26, 26, 10+96+97, 269);
					contentPanel.addView(settingsBtns[5][1], panelLp);
				}
				{
					// Row 10 holds three cases in index order, lined up with the three speed
					// choice labels at y 328.
					panelLp = new AbsoluteLayout.LayoutParams(26, 26, 118, 323);
					contentPanel.addView(settingsBtns[10][0], panelLp);
				}
				{
					panelLp = new AbsoluteLayout.LayoutParams(26, 26, 181, 323);
					contentPanel.addView(settingsBtns[10][1], panelLp);
				}
				{
					panelLp = new AbsoluteLayout.LayoutParams(26, 26, 245, 323);
					contentPanel.addView(settingsBtns[10][2], panelLp);
				}
				{
					// Rows 11 to 14 are single checkboxes in two columns at x 89 and 245, two per
					// line at y 356 and 390.
					panelLp = new AbsoluteLayout.LayoutParams(26, 26, 89, 356);
					contentPanel.addView(settingsBtns[11][0], panelLp);
				}
				{
					panelLp = new AbsoluteLayout.LayoutParams(26, 26, 245, 356);
					contentPanel.addView(settingsBtns[12][0], panelLp);
				}
				{
					panelLp = new AbsoluteLayout.LayoutParams(26, 26, 89, 390);
					contentPanel.addView(settingsBtns[13][0], panelLp);
				}
				{
					panelLp = new AbsoluteLayout.LayoutParams(26, 26, 245, 390);
					contentPanel.addView(settingsBtns[14][0], panelLp);
				}

				{
					final LabelView lbl = new LabelView(this.context, 3, 0, 0xF2D54D);
					lbl.setText(UiText.applyLabel);
					lbl.baseline = 20;
					lbl.paint.setTextSize(lbl.baseline);
					{
						// Uses PanelRefreshClickListener, while the tab 1 apply label uses
						// ReloadClickListener. Each tab keeps its own handler even though the
						// labels look the same.
						final OnClickListener lis = new PanelRefreshClickListener(SettingsView.this);
						lbl.setOnClickListener(lis);
					}

					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 183, Screen.height - 49);
					contentPanel.addView(lbl, panelLp);
				}
				{
					final ImageView imgv = new ImageView(this.context);
					imgv.setImageResource(R.drawable.but_reset_1_2);
					{
						final OnClickListener lis = new ConfirmClickListener7(SettingsView.this);
						imgv.setOnClickListener(lis);
					}

					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 183 + 76 + 5, Screen.height - 49 - 10);
					contentPanel.addView(imgv, panelLp);
				}
				break;
			}

			case 1:
			{
				buildPushPage();
				break;
			}

			// Account Settings Panel
			case 2:
			{
				{
					// Every y is offset by 28 pixels compared with the other pages, leaving room
					// for the title bar at y 55. The body spans 93 to 211, and the bottom strip
					// sits at 60 + 65 + 28 + 58 = 211.
					final ImageView imgv = new ImageView(this.context);
					imgv.setBackgroundResource(R.drawable.contentbg1);
					panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 60+28);
					contentPanel.addView(imgv, panelLp);
				}
				{
					final ImageView imgv = new ImageView(this.context);
					imgv.setBackgroundResource(R.drawable.contentbg3);
					panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 60+65+28+58);
					contentPanel.addView(imgv, panelLp);
				}
				{
					final ImageView imgv = new ImageView(this.context);
					imgv.setBackgroundResource(R.drawable.contentbg2);
					panelLp = new AbsoluteLayout.LayoutParams(307, 118, 6, 60+5+28);
					contentPanel.addView(imgv, panelLp);
				}
				
				// title
				{
					final ImageView imgv = new ImageView(this.context);
					imgv.setBackgroundResource(R.drawable.bg_i_bar);
					panelLp = new AbsoluteLayout.LayoutParams(303+7, 24+4, 5, 55);
					contentPanel.addView(imgv, panelLp);
				}
				
				{
					final TextView txtv = new TextView(this.context);
					txtv.setText(UiText.accountTitle);
					txtv.setTextColor(0xFFFFFFFF);
					txtv.setTextSize(14);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 70, 58);
					contentPanel.addView(txtv, panelLp);
				}
				
				{
					final TextView txtv = new TextView(this.context);
					txtv.setText(UiText.accountNotice);
					txtv.setTextColor(Color.rgb(45, 39, 15));
					txtv.setTextSize(14);
					txtv.setGravity(Gravity.LEFT);
					// Width is four fifths of the screen and x is one tenth, which centres the
					// text. On a 320-pixel screen that gives 256 pixels starting at x 32.
					panelLp = new AbsoluteLayout.LayoutParams(Screen.width*4/5, -2, Screen.width/10, 220);
					contentPanel.addView(txtv, panelLp);
				}
				
				// password
				{
					final TextView txtvSp = new TextView(this.context);
					txtvSp.setText(UiText.passwordLabel+':');
					txtvSp.setTextColor(Color.rgb(45, 39, 15));
					txtvSp.setTextSize(16);
					panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 50, 113);
					contentPanel.addView(txtvSp, panelLp);
				}
				
				{
					// Assigns a new EditText to the static field on each visit to tab 2. Text
					// typed on an earlier visit is lost, and getPassword reads only the newest
					// field.
					passwordField = (new EditText(this.context));
					passwordField.setBackgroundResource(R.drawable.input_pw);
					passwordField.setPadding(5, 6, 8, 8);
					passwordField.setSingleLine();
					passwordField.setHint(UiText.passwordHint);
					passwordField.setGravity(Gravity.LEFT);
					// The width comes to 48 * 5 - 10 = 230, placed at (42,133) under the password
					// label at y 113.
					panelLp = new AbsoluteLayout.LayoutParams(48*5-10, 35, 42, 133);
					contentPanel.addView(passwordField, panelLp);
				}
				
				{
					final Paint textPaint = new Paint();
					
					{
						buttonDrawable = new StateListDrawable();
						acceptBtn = new LabelButton(this.context);
						
						textPaint.setTextSize(18);
						final int w = Screen.textWidth(UiText.register, textPaint);
						final int h = Screen.textHeight(UiText.register, textPaint);
						final Bitmap btnImg = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
						final int imgWidth = btnImg.getWidth();
						final int imgHeight = btnImg.getHeight();
						// The offsets centre the text in the button bitmap, using the size of
						// UiText.register at text size 18. For example, a 98x32 image with text
						// measuring 40x14 gives textX 29 and textY 23, so addItem receives x 5 +
						// 29 + 10 = 44 and y 21.
						final int textX = (imgWidth - w) / 2;
						final int textY = (imgHeight + h) / 2;
						
						{
							acceptBtn.addItem(5+textX+10, textY-2, UiText.ok, 2, 0, 0xFFFFFF, 18, true);
							{
								final OnClickListener lis = new SubmitClickListener2(SettingsView.this);
								acceptBtn.setOnClickListener(lis);
							}
							buttonDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02_2));
							buttonDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02));
							acceptBtn.setBackgroundDrawable(buttonDrawable);
							
							// A fixed 98-pixel width centred horizontally at (Screen.width - 98) /
							// 2. On a 320-pixel screen that is x 111.
							panelLp = new AbsoluteLayout.LayoutParams(98, 32, (Screen.width - 98)/2, 175-2);
							contentPanel.addView(acceptBtn, panelLp);
						}
					}
					
					// second button (built but not shown)
					{
						// Shares textPaint with the accept button and computes the same offsets.
						// The listener is attached, but the button never receives layout params
						// here.
						cancelDrawable = new StateListDrawable();
						rejectBtn = new LabelButton(this.context);
						
						textPaint.setTextSize(18);
						final int w = Screen.textWidth(UiText.register, textPaint);
						final int h = Screen.textHeight(UiText.register, textPaint);
						final Bitmap btnImg = BitmapFactory.decodeResource(getResources(), R.drawable.button_02);
						final int imgWidth = btnImg.getWidth();
						final int imgHeight = btnImg.getHeight();
						final int textX = (imgWidth - w) / 2;
						final int textY = (imgHeight + h) / 2;
						
						{
							rejectBtn.addItem(5+textX+10, textY-2, UiText.cancel, 2, 0, 0xFFFFFF, 18, true);
							{
								final OnClickListener lis = new RejectClickListener(SettingsView.this);
								rejectBtn.setOnClickListener(lis);
							}
						}
					}
				}
				
				break;
			}

			// Password Panel
			case 3:
			{
				// With no password set, builds the change-password form. Otherwise, if the account
				// is not blocked, it defers to MainActivity, and if it is blocked it builds the
				// extra toggle page instead.
				if (!GameUtils.isPasswordSet())
				{
					{
						final ImageView imgv = new ImageView(this.context);
						// A transparent full-width view below the 48-pixel top strip, added before
						// the other views so it lies beneath them. Taps that miss every other
						// control reach AnswerCheckClickListener.
						panelLp = new AbsoluteLayout.LayoutParams(Screen.width, Screen.height - 48, 0, 48);
						contentPanel.addView(imgv, panelLp);
						imgv.setOnClickListener(new AnswerCheckClickListener(this));
					}
					
					{
						final ImageView imgv = new ImageView(this.context);
						imgv.setBackgroundResource(R.drawable.bg_key);
						panelLp = new AbsoluteLayout.LayoutParams(320, 139, 0, 48+10);
						contentPanel.addView(imgv, panelLp);
						
						{
							final ImageView imgvSp = new ImageView(this.context);
							imgvSp.setBackgroundResource(R.drawable.bar_notice_1);
							panelLp = new AbsoluteLayout.LayoutParams(303+5, 87+11, 6, 232+48);
							contentPanel.addView(imgvSp, panelLp);
						}
						
						{
							final ImageView imgvSp = new ImageView(this.context);
							imgvSp.setBackgroundResource(R.drawable.but_i_2);
							panelLp = new AbsoluteLayout.LayoutParams(36, 36, 20, 290);
							contentPanel.addView(imgvSp, panelLp);
						}
						
						final LabelView lblvSp = new LabelView(this.context, 3, 0, 0xF1CF22);
						lblvSp.setText(UiText.passwordTitle);
						lblvSp.baseline = 17;
						lblvSp.paint.setTextSize(lblvSp.baseline);
						panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 88, 60);
						contentPanel.addView(lblvSp, panelLp);
						
						final LabelView lblv = new LabelView(this.context, 3, 0, 0xFFFFFF);
						lblv.setText(UiText.passwordIntro);
						lblv.baseline = 15;
						lblv.paint.setTextSize(lblv.baseline);
						panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 24, 131-32);
						contentPanel.addView(lblv, panelLp);
						
						final LabelView lblv2 = new LabelView(this.context, 3, 0, 0xFFFFFF);
						lblv2.setText(UiText.oldPasswordLabel);
						lblv2.baseline = 15;
						lblv2.paint.setTextSize(lblv2.baseline);
						panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 24, 131);
						contentPanel.addView(lblv2, panelLp);

						final LabelView lblv3 = new LabelView(this.context, 3, 0, 0xFFFFFF);
						lblv3.setText(UiText.newPasswordLabel);
						lblv3.baseline = 15;
						lblv3.paint.setTextSize(lblv3.baseline);
						panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 24, 168);
						contentPanel.addView(lblv3, panelLp);
					}

					{
						final InputFilter[] FilterArray = new InputFilter[1];
						// Caps input at 10 characters. The same filter array is given to both
						// password fields.
						FilterArray[0] = new InputFilter.LengthFilter(10);

						// password field
						oldPwdEdit = new PasswordEditText(this.context);
						final int color = 0;
						oldPwdEdit.setBackgroundColor(color);
						oldPwdEdit.setPadding(2, 2, 2, 2);
						oldPwdEdit.setSingleLine();
						oldPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
						oldPwdEdit.setFilters(FilterArray);
						panelLp = new AbsoluteLayout.LayoutParams(118, 25, 142, 127);
						contentPanel.addView(oldPwdEdit, panelLp);

						// password field
						newPwdEdit = new PasswordEditText(this.context);
						newPwdEdit.setBackgroundColor(color);
						newPwdEdit.setPadding(2, 2, 2, 2);
						newPwdEdit.setSingleLine();
						newPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
						newPwdEdit.setFilters(FilterArray);
						panelLp = new AbsoluteLayout.LayoutParams(118, 25, 142, 162);
						contentPanel.addView(newPwdEdit, panelLp);
						
						// Sits at (268,168), just right of the new-password field. It is made
						// INVISIBLE after being added, so it keeps its space and stays hidden
						// until shown.
						wrongNumIcon = new ImageView(this.context);
						wrongNumIcon.setBackgroundResource(R.drawable.wrong_num);
						panelLp = new AbsoluteLayout.LayoutParams(21, 18, 268, 168+1-1);
						contentPanel.addView(wrongNumIcon, panelLp);
						wrongNumIcon.setVisibility(View.INVISIBLE);
						
						final ImageView imgv = new ImageView(this.context);
						{
							final OnClickListener lis = new PasswordConfirmClickListener(this);
							imgv.setOnClickListener(lis);
						}
						StateListDrawable drawable = new StateListDrawable();
						drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_22_2));
						drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
						imgv.setBackgroundDrawable(drawable);

						panelLp = new AbsoluteLayout.LayoutParams(74, 32, 135, 200);
						contentPanel.addView(imgv, panelLp);
						
						final TextView txtvSp = new TextView(this.context);
						txtvSp.setText(UiText.ok);
						txtvSp.setTextColor(0xFF000000);
						txtvSp.setTextSize(15);
						txtvSp.setGravity(Gravity.CENTER);
						// Has the same 74x32 bounds as the confirm image and is added after it, so
						// the centred OK text is drawn on top. A TextView is not clickable by
						// default, so taps pass to the image's listener.
						panelLp = new AbsoluteLayout.LayoutParams(74, 32, 135, 200);
						contentPanel.addView(txtvSp, panelLp);
					}

					{
						final TextView txtv = new TextView(this.context);
						// Html.fromHtml renders any markup in UiText.passwordNotice as styled
						// text, not as literal tags.
						txtv.setText(Html.fromHtml(UiText.passwordNotice));
						txtv.setTextColor(Color.rgb(57, 29, 17));
						txtv.setTextSize(14);
						txtv.setGravity(Gravity.LEFT);
						panelLp = new AbsoluteLayout.LayoutParams(244+6, 88, 62, 300-1+1);
						contentPanel.addView(txtv, panelLp);
					}
				}
				else if (GameUtils.isBlocked == false)
				{
					// Adds nothing to contentPanel, which showTab has already emptied, and hands
					// control to the activity's account page.
					MainActivity.instance.showAccountPage();
				}
				else
				{
					// buildSoundPage clears the panel again itself, which repeats harmlessly the
					// clear that showTab has just done.
					buildSoundPage();
				}

				break;
			}

			case 4:
			{
				// Sends a player-info request and queues pending command 58 on GameView. The
				// content panel stays empty, since showTab cleared it and this case adds nothing.
				final String url = ServerProtocol.buildPlayerInfoUrl();
				ServerProtocol.sendRequest(url);
				GameView.setPendingCommand(58);
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Moves the bar only. Any change to GameView.limit or the real volume depends on the bar's
	 * change listener, and the call does nothing when the bar is absent.
	 */
	public final void setVolume(int progress)
	{
		if(this.gameSoundBar != null)
		{
			final int vol = progress;
			gameSoundBar.setProgress(vol);
		}
	}

	/**
	 * Clears contentPanel itself, so it can be called directly as well as from showTab case 3. It
	 * rebuilds both toggle buttons from scratch on each call.
	 */
	public final void buildSoundPage()
	{
		// Clear all
		if (contentPanel.getChildCount() > 0)
		{
			contentPanel.removeAllViews();
		}

		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg1);
			panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 60);
			contentPanel.addView(imgv, panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg3);
			panelLp = new AbsoluteLayout.LayoutParams(307, 5, 6, 60 + 65);
			contentPanel.addView(imgv, panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			imgv.setBackgroundResource(R.drawable.contentbg2);
			panelLp = new AbsoluteLayout.LayoutParams(307, 60, 6, 60 + 5);
			contentPanel.addView(imgv, panelLp);
		}

		toggleBtns = new ImageView[2];
		// Multiplying n by 0 leaves the indexes at their plain offsets 0 and 1.
		final int n = 0;
		{
			final LabelView lbl = new LabelView(this.context, 3, 0, 0xF1CF22);
			lbl.setText(UiText.extraTitle);
			lbl.baseline = 17;
			lbl.paint.setTextSize(lbl.baseline);

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 55);
			contentPanel.addView(lbl, panelLp);
		}
		{
			final LabelView lbl = new LabelView(this.context, 3, 0, 0xFFFFFF);
			lbl.setText(UiText.extraLabel);
			lbl.baseline = 15;
			lbl.paint.setTextSize(lbl.baseline);

			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 20, 87);
			contentPanel.addView(lbl, panelLp);
		}
		{
			final TextView txtvStyle = new TextView(this.context);
			txtvStyle.setText(UiText.onLabel);
			txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
			txtvStyle.setTextSize(14);
			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 116 + 68, 87);
			contentPanel.addView(txtvStyle, panelLp);
		}
		{
			final TextView txtvStyle = new TextView(this.context);
			txtvStyle.setText(UiText.offLabel);
			txtvStyle.setTextColor(Color.rgb(0x2D, 0x27, 0x0F));
			txtvStyle.setTextSize(14);
			panelLp = new AbsoluteLayout.LayoutParams(-2, -2, 264, 87);
			contentPanel.addView(txtvStyle, panelLp);
		}

		{
			final ImageView imgv = new ImageView(this.context);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
			imgv.setImageDrawable(drawable);
			{
				final OnClickListener lis = new ItemButtonListener2(SettingsView.this);
				imgv.setOnClickListener(lis);
			}

			toggleBtns[n * 0 + 0] = imgv;
			panelLp = new AbsoluteLayout.LayoutParams(26, 26, 155, 53+30);
			contentPanel.addView(toggleBtns[n * 0 + 0], panelLp);
		}
		{
			final ImageView imgv = new ImageView(this.context);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_1));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
			imgv.setImageDrawable(drawable);
			{
				final OnClickListener lis = new ItemButtonListener3(SettingsView.this);
				imgv.setOnClickListener(lis);
			}

			toggleBtns[n * 0 + 1] = imgv;
			panelLp = new AbsoluteLayout.LayoutParams(26, 26, 155 + 82, 53+30);
			contentPanel.addView(toggleBtns[n * 0 + 1], panelLp);
		}
		
		// Marks the on button (index 0) when GameUtils.isExtraEnabled() returns true, and the off
		// button (index 1) otherwise.
		if (GameUtils.isExtraEnabled())
		{
			GameUtils.selectOnly(0, toggleBtns);
		}
		else
		{
			GameUtils.selectOnly(1, toggleBtns);
		}
	}
}

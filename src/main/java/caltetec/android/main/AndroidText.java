package caltetec.android.main;

import com.lantenor.empireCn.R;

/**
 * Texts shown by the screens, read from the string resources when the class is first used.
 */
public final class AndroidText {

	// AchievementView, ExchangeListView
	public static String moreText = Common.getString(R.string.MORE_TEXT);

	// AlchemistMessageHandler, AlchemistView
	public static String alchemyName = Common.getString(R.string.ALCHEMY_NAME);
	public static String refineName = Common.getString(R.string.REFINE_NAME);

	// AlchemistView
	public static String decomposeName = Common.getString(R.string.DECOMPOSE_NAME);
	public static String decomposeTitle = Common.getString(R.string.DECOMPOSE_TITLE);
	public static String fusionName = Common.getString(R.string.FUSION_NAME);
	public static String fusionTitle = Common.getString(R.string.FUSION_TITLE);
	public static String itemHint = Common.getString(R.string.ITEM_HINT);

	// AlchemistView, EquipView
	public static String dialogTitle = Common.getString(R.string.DIALOG_TITLE);

	// ArenaView$PlayerListAdapter, EmpireMemberListView$MenberListAdapter, PlayerListView$PlayerListAdapter, TopListView$TopListAdapter
	public static String jobName1 = Common.getString(R.string.JOB_NAME_1);
	public static String jobName2 = Common.getString(R.string.JOB_NAME_2);
	public static String jobName3 = Common.getString(R.string.JOB_NAME_3);
	public static String jobName4 = Common.getString(R.string.JOB_NAME_4);
	public static String jobName5 = Common.getString(R.string.JOB_NAME_5);
	public static String jobName6 = Common.getString(R.string.JOB_NAME_6);

	// Battle
	public static String coverPrefix = Common.getString(R.string.COVER_PREFIX);
	public static String resistSuffix = Common.getString(R.string.RESIST_SUFFIX);

	// BattleAniEngine
	public static String petHintLine1 = Common.getString(R.string.PET_HINT_LINE_1);
	public static String petHintLine2 = Common.getString(R.string.PET_HINT_LINE_2);
	public static String targetSeparator = Common.getString(R.string.TARGET_SEPARATOR);

	// BattleAniEngine, Item
	public static String valueSeparator = Common.getString(R.string.VALUE_SEPARATOR);

	// BattleLayout
	public static String bagLabel = Common.getString(R.string.BAG_LABEL);
	public static String newerLabel = Common.getString(R.string.NEWER_LABEL);
	public static String sendLabel = Common.getString(R.string.SEND_LABEL);
	public static String skillListTitle = Common.getString(R.string.SKILL_LIST_TITLE);
	public static String[] battleMenuItems = { Common.getString(R.string.DEFAULTWORD_0), Common.getString(R.string.DEFAULTWORD_1), Common.getString(R.string.DEFAULTWORD_2),
			Common.getString(R.string.DEFAULTWORD_3), Common.getString(R.string.DEFAULTWORD_4), Common.getString(R.string.DEFAULTWORD_5) };

	// BattleLayout, MainView
	public static String itemListTitle = Common.getString(R.string.ITEM_LIST_TITLE);

	// BuildingPanel, MainView
	public static String LINE_BREAK = Common.getString(R.string.LINE_BREAK);

	// CharListView
	public static String charListTitle = Common.getString(R.string.CHAR_LIST_TITLE);
	public static String createCharLabel = Common.getString(R.string.CREATE_CHAR_LABEL);
	public static String deleteCharLabel = Common.getString(R.string.DELETE_CHAR_LABEL);
	public static String downloadHint = Common.getString(R.string.DOWNLOAD_HINT);
	public static String enterGameLabel = Common.getString(R.string.ENTER_GAME_LABEL);
	public static String loadingHint = Common.getString(R.string.LOADING_HINT);
	public static String recordPrefix = Common.getString(R.string.RECORD_PREFIX);
	public static String recordSuffix = Common.getString(R.string.RECORD_SUFFIX);
	public static String selectLoginTitle = Common.getString(R.string.SELECT_LOGIN_TITLE);
	public static String serverListTitle = Common.getString(R.string.SERVER_LIST_TITLE);

	// Country
	public static String indexYear = Common.getString(R.string.INDEX_YEAR);

	// CreateRoleView
	public static String createRoleTitle = Common.getString(R.string.CREATE_ROLE_TITLE);
	public static String defaultRoleName = Common.getString(R.string.DEFAULT_ROLE_NAME);
	public static String genderLabel = Common.getString(R.string.GENDER_LABEL);
	public static String graphLabelBottomLeft = Common.getString(R.string.GRAPH_LABEL_BOTTOM_LEFT);
	public static String graphLabelBottomRight = Common.getString(R.string.GRAPH_LABEL_BOTTOM_RIGHT);
	public static String graphLabelLeft = Common.getString(R.string.GRAPH_LABEL_LEFT);
	public static String graphLabelRight = Common.getString(R.string.GRAPH_LABEL_RIGHT);
	public static String graphLabelTopLeft = Common.getString(R.string.GRAPH_LABEL_TOP_LEFT);
	public static String graphLabelTopRight = Common.getString(R.string.GRAPH_LABEL_TOP_RIGHT);
	public static String hairStyleCommon = Common.getString(R.string.HAIR_STYLE_COMMON);
	public static String hairStyleEastAlt = Common.getString(R.string.HAIR_STYLE_EAST_ALT);
	public static String hairStyleGreeceFirst = Common.getString(R.string.HAIR_STYLE_GREECE_FIRST);
	public static String hairStyleGreeceSecond = Common.getString(R.string.HAIR_STYLE_GREECE_SECOND);
	public static String hairStyleLabel = Common.getString(R.string.HAIR_STYLE_LABEL);
	public static String hairStyleMaya = Common.getString(R.string.HAIR_STYLE_MAYA);
	public static String hairStyleNordicAlt = Common.getString(R.string.HAIR_STYLE_NORDIC_ALT);
	public static String raceEast = Common.getString(R.string.RACE_EAST);
	public static String raceEastInfo = Common.getString(R.string.RACE_EAST_INFO);
	public static String raceGreece = Common.getString(R.string.RACE_GREECE);
	public static String raceGreeceInfo = Common.getString(R.string.RACE_GREECE_INFO);
	public static String raceMaya = Common.getString(R.string.RACE_MAYA);
	public static String raceMayaInfo = Common.getString(R.string.RACE_MAYA_INFO);
	public static String raceNordic = Common.getString(R.string.RACE_NORDIC);
	public static String raceNordicInfo = Common.getString(R.string.RACE_NORDIC_INFO);
	public static String roleNameLabel = Common.getString(R.string.ROLE_NAME_LABEL);
	public static String styleLabel = Common.getString(R.string.STYLE_LABEL);

	// EmpireBuildingView
	public static String TEXT_EMPIRE_BUILDING = Common.getString(R.string.TEXT_EMPIRE_BUILDING);
	public static String TEXT_EMPIRE_TITLE = Common.getString(R.string.TEXT_EMPIRE_TITLE);
	public static String TEXT_PLANNING = Common.getString(R.string.TEXT_PLANNING);

	// EmpireHomePageView
	public static String DESCRIPTION = Common.getString(R.string.DESCRIPTION);
	public static String FOOTER_TEXT = Common.getString(R.string.FOOTER_TEXT);
	public static String ICON_HEADER = Common.getString(R.string.ICON_HEADER);
	public static String LEVEL_HEADER = Common.getString(R.string.LEVEL_HEADER);
	public static String LEVEL_NAME_1 = Common.getString(R.string.LEVEL_NAME_1);
	public static String LEVEL_NAME_2 = Common.getString(R.string.LEVEL_NAME_2);
	public static String LEVEL_NAME_3 = Common.getString(R.string.LEVEL_NAME_3);
	public static String LEVEL_NAME_4 = Common.getString(R.string.LEVEL_NAME_4);
	public static String LEVEL_NAME_5 = Common.getString(R.string.LEVEL_NAME_5);
	public static String LEVEL_NAME_6 = Common.getString(R.string.LEVEL_NAME_6);
	public static String LEVEL_NAME_7 = Common.getString(R.string.LEVEL_NAME_7);
	public static String LINK_PREFIX = Common.getString(R.string.LINK_PREFIX);
	public static String LINK_TEXT = Common.getString(R.string.LINK_TEXT);
	public static String LIST_TITLE = Common.getString(R.string.LIST_TITLE);
	public static String MENU_BUTTON_1 = Common.getString(R.string.MENU_BUTTON_1);
	public static String MENU_BUTTON_2 = Common.getString(R.string.MENU_BUTTON_2);
	public static String MENU_BUTTON_3 = Common.getString(R.string.MENU_BUTTON_3);
	public static String MENU_BUTTON_4 = Common.getString(R.string.MENU_BUTTON_4);
	public static String MENU_BUTTON_5 = Common.getString(R.string.MENU_BUTTON_5);
	public static String MENU_BUTTON_6 = Common.getString(R.string.MENU_BUTTON_6);
	public static String MENU_BUTTON_7 = Common.getString(R.string.MENU_BUTTON_7);
	public static String MENU_BUTTON_8 = Common.getString(R.string.MENU_BUTTON_8);
	public static String NAME_HEADER = Common.getString(R.string.NAME_HEADER);
	public static String STATUS_DEFAULT = Common.getString(R.string.STATUS_DEFAULT);
	public static String STATUS_MODE_2 = Common.getString(R.string.STATUS_MODE_2);
	public static String STATUS_MODE_4 = Common.getString(R.string.STATUS_MODE_4);
	public static String TYPE_HEADER = Common.getString(R.string.TYPE_HEADER);
	public static String TYPE_NAME_1 = Common.getString(R.string.TYPE_NAME_1);
	public static String TYPE_NAME_2 = Common.getString(R.string.TYPE_NAME_2);
	public static String TYPE_NAME_3 = Common.getString(R.string.TYPE_NAME_3);
	public static String TYPE_NAME_4 = Common.getString(R.string.TYPE_NAME_4);

	// EmpireHomePageView, ForgetPassword, LoginView, RegisterView
	public static String passwordHint = Common.getString(R.string.PASSWORD_HINT);

	// EmpireMemberListView
	public static String helpLinkHighlight = Common.getString(R.string.HELP_LINK_HIGHLIGHT);
	public static String helpLinkText = Common.getString(R.string.HELP_LINK_TEXT);
	public static String inviteText = Common.getString(R.string.INVITE_TEXT);
	public static String memberListTitle = Common.getString(R.string.MEMBER_LIST_TITLE);

	// EmpireMemberListView$MenberListAdapter
	public static String allianceName1 = Common.getString(R.string.ALLIANCE_NAME_1);
	public static String allianceName2 = Common.getString(R.string.ALLIANCE_NAME_2);
	public static String allianceName3 = Common.getString(R.string.ALLIANCE_NAME_3);
	public static String allianceName4 = Common.getString(R.string.ALLIANCE_NAME_4);
	public static String allianceName5 = Common.getString(R.string.ALLIANCE_NAME_5);
	public static String allianceName6 = Common.getString(R.string.ALLIANCE_NAME_6);
	public static String allianceName7 = Common.getString(R.string.ALLIANCE_NAME_7);
	public static String jobLabel = Common.getString(R.string.JOB_LABEL);
	public static String lastOnlineLabel = Common.getString(R.string.LAST_ONLINE_LABEL);
	public static String rankLabel = Common.getString(R.string.RANK_LABEL);
	public static String rankName1 = Common.getString(R.string.RANK_NAME_1);
	public static String rankName2 = Common.getString(R.string.RANK_NAME_2);
	public static String rankName3 = Common.getString(R.string.RANK_NAME_3);
	public static String rankName4 = Common.getString(R.string.RANK_NAME_4);

	// EmpireMemberListView, PlayerListView, TopListView
	public static String loadMoreText = Common.getString(R.string.LOAD_MORE_TEXT);

	// EquipView
	public static String bindPrefix = Common.getString(R.string.BIND_PREFIX);
	public static String cannotDeleteEquipped = Common.getString(R.string.CANNOT_DELETE_EQUIPPED);
	public static String cannotEquip = Common.getString(R.string.CANNOT_EQUIP);
	public static String confirmSuffix = Common.getString(R.string.CONFIRM_SUFFIX);
	public static String countPrefix = Common.getString(R.string.COUNT_PREFIX);
	public static String countSuffix = Common.getString(R.string.COUNT_SUFFIX);
	public static String dropPrefix = Common.getString(R.string.DROP_PREFIX);
	public static String mapForbidsItem = Common.getString(R.string.MAP_FORBIDS_ITEM);
	public static String petMissing = Common.getString(R.string.PET_MISSING);
	public static String playerStateTip = Common.getString(R.string.PLAYER_STATE_TIP);
	public static String specialMapTip = Common.getString(R.string.SPECIAL_MAP_TIP);

	// EquipView, ForgetPassword, InfoBase, MainView, SettingView, ShopView, StallView
	public static String confirmTitle = Common.getString(R.string.CONFIRM_TITLE);

	// EquipView, LoginView, MainView
	public static String cancelText = Common.getString(R.string.CANCEL_TEXT);

	// EventMissionView
	public static String transferConfirmPrefix = Common.getString(R.string.TRANSFER_CONFIRM_PREFIX);
	public static String transferConfirmSuffix = Common.getString(R.string.TRANSFER_CONFIRM_SUFFIX);
	public static String transferConfirmTitle = Common.getString(R.string.TRANSFER_CONFIRM_TITLE);

	// ExchangeListView
	public static String buyerNameHeader = Common.getString(R.string.BUYER_NAME_HEADER);
	public static String countHeader = Common.getString(R.string.COUNT_HEADER);
	public static String itemNameHeader = Common.getString(R.string.ITEM_NAME_HEADER);
	public static String priceHeader = Common.getString(R.string.PRICE_HEADER);

	// FarmBuilding
	public static String mode = Common.getString(R.string.MODE);

	// FarmBuildingView
	public static String farmBuildingOther = Common.getString(R.string.FARM_BUILDING_OTHER);
	public static String farmBuildingTitle = Common.getString(R.string.FARM_BUILDING_TITLE);
	public static String farmManageText = Common.getString(R.string.FARM_MANAGE_TEXT);

	// FarmHomePageView
	public static String bottomLeftLabel = Common.getString(R.string.BOTTOM_LEFT_LABEL);
	public static String bottomRightLabel = Common.getString(R.string.BOTTOM_RIGHT_LABEL);
	public static String busySuffix = Common.getString(R.string.BUSY_SUFFIX);
	public static String farmFieldDesc = Common.getString(R.string.FARM_FIELD_DESC);
	public static String farmGeneralDesc = Common.getString(R.string.FARM_GENERAL_DESC);
	public static String farmInfoSuffix = Common.getString(R.string.FARM_INFO_SUFFIX);
	public static String farmMineDesc = Common.getString(R.string.FARM_MINE_DESC);
	public static String farmOutputLabel = Common.getString(R.string.FARM_OUTPUT_LABEL);
	public static String farmPondDesc = Common.getString(R.string.FARM_POND_DESC);
	public static String farmSuffix = Common.getString(R.string.FARM_SUFFIX);
	public static String farmTimeLabel = Common.getString(R.string.FARM_TIME_LABEL);
	public static String farmTypeField = Common.getString(R.string.FARM_TYPE_FIELD);
	public static String farmTypeGeneral = Common.getString(R.string.FARM_TYPE_GENERAL);
	public static String farmTypeHint = Common.getString(R.string.FARM_TYPE_HINT);
	public static String farmTypeMine = Common.getString(R.string.FARM_TYPE_MINE);
	public static String farmTypePond = Common.getString(R.string.FARM_TYPE_POND);
	public static String farmTypeTitle = Common.getString(R.string.FARM_TYPE_TITLE);
	public static String farmTypeWood = Common.getString(R.string.FARM_TYPE_WOOD);
	public static String farmWoodDesc = Common.getString(R.string.FARM_WOOD_DESC);
	public static String fieldProduce = Common.getString(R.string.FIELD_PRODUCE);
	public static String mineProduce = Common.getString(R.string.MINE_PRODUCE);
	public static String pondProduce = Common.getString(R.string.POND_PRODUCE);
	public static String woodProduce = Common.getString(R.string.WOOD_PRODUCE);

	// FarmProduceDetailView
	public static String farmProduceHint = Common.getString(R.string.FARM_PRODUCE_HINT);
	public static String farmProduceName = Common.getString(R.string.FARM_PRODUCE_NAME);
	public static String farmProduceTitle = Common.getString(R.string.FARM_PRODUCE_TITLE);
	public static String farmProduceViewHint = Common.getString(R.string.FARM_PRODUCE_VIEW_HINT);
	public static String farmSelectWorker = Common.getString(R.string.FARM_SELECT_WORKER);
	public static String workerLevelSuffix = Common.getString(R.string.WORKER_LEVEL_SUFFIX);

	// FarmStoreView
	public static String bagItemActionPrefix = Common.getString(R.string.BAG_ITEM_ACTION_PREFIX);
	public static String itemActionText = Common.getString(R.string.ITEM_ACTION_TEXT);
	public static String moneyLabel = Common.getString(R.string.MONEY_LABEL);
	public static String sellText = Common.getString(R.string.SELL_TEXT);
	public static String storageTitlePrefix = Common.getString(R.string.STORAGE_TITLE_PREFIX);
	public static String storeItemActionText = Common.getString(R.string.STORE_ITEM_ACTION_TEXT);

	// FarmStoreView, FarmStoreView$ItemListAdapter, ShopView
	public static String farmPointsText = Common.getString(R.string.FARM_POINTS_TEXT);

	// FarmStoreView, MainView
	public static String reviveReasonInTrade = Common.getString(R.string.REVIVE_REASON_IN_TRADE);

	// ForgetPassword
	public static String forgetPasswordTitle = Common.getString(R.string.FORGET_PASSWORD_TITLE);

	// ForgetPassword, LoginView, RegisterView
	public static String accountHint = Common.getString(R.string.ACCOUNT_HINT);

	// InfoBase
	public static String allocSummaryHeader = Common.getString(R.string.ALLOC_SUMMARY_HEADER);
	public static String baseValueLabel = Common.getString(R.string.BASE_VALUE_LABEL);
	public static String bonusIntLabel = Common.getString(R.string.BONUS_INT_LABEL);
	public static String bonusSeparator = Common.getString(R.string.BONUS_SEPARATOR);
	public static String buffFooterText = Common.getString(R.string.BUFF_FOOTER_TEXT);
	public static String missingItemText = Common.getString(R.string.MISSING_ITEM_TEXT);
	public static String possessBuffLabel = Common.getString(R.string.POSSESS_BUFF_LABEL);
	public static String refreshButtonText = Common.getString(R.string.REFRESH_BUTTON_TEXT);
	public static String remainingPointsLabel = Common.getString(R.string.REMAINING_POINTS_LABEL);
	public static String remainingTimeLabel = Common.getString(R.string.REMAINING_TIME_LABEL);
	public static String resetPointsTip = Common.getString(R.string.RESET_POINTS_TIP);
	public static String transformBuffLabel = Common.getString(R.string.TRANSFORM_BUFF_LABEL);
	public static String useItemConfirmText = Common.getString(R.string.USE_ITEM_CONFIRM_TEXT);

	// LoginView
	public static String loginText = Common.getString(R.string.LOGIN_TEXT);
	public static String loginTitle = Common.getString(R.string.LOGIN_TITLE);
	public static String rememberText = Common.getString(R.string.REMEMBER_TEXT);
	public static String serverPrefix = Common.getString(R.string.SERVER_PREFIX);

	// LoginView, RegisterView
	public static String registerText = Common.getString(R.string.REGISTER_TEXT);

	// MailListView
	public static String attachmentInTitle = Common.getString(R.string.ATTACHMENT_IN_TITLE);
	public static String attachmentOutTitle = Common.getString(R.string.ATTACHMENT_OUT_TITLE);
	public static String inMailTitle = Common.getString(R.string.IN_MAIL_TITLE);
	public static String mailboxTitle = Common.getString(R.string.MAILBOX_TITLE);
	public static String moreMailText = Common.getString(R.string.MORE_MAIL_TEXT);
	public static String outMailTitle = Common.getString(R.string.OUT_MAIL_TITLE);
	public static String sentMailTitle = Common.getString(R.string.SENT_MAIL_TITLE);

	// MailReadView
	public static String mailChargeTitle = Common.getString(R.string.MAIL_CHARGE_TITLE);
	public static String mailContentHint = Common.getString(R.string.MAIL_CONTENT_HINT);
	public static String mailGiftTitle = Common.getString(R.string.MAIL_GIFT_TITLE);
	public static String mailNotReadyTip = Common.getString(R.string.MAIL_NOT_READY_TIP);
	public static String mailTitle131 = Common.getString(R.string.MAIL_TITLE_131);
	public static String mailTitle132 = Common.getString(R.string.MAIL_TITLE_132);
	public static String mailTitle133 = Common.getString(R.string.MAIL_TITLE_133);
	public static String mailTitle134 = Common.getString(R.string.MAIL_TITLE_134);
	public static String mailTitle193 = Common.getString(R.string.MAIL_TITLE_193);
	public static String mailTitle194 = Common.getString(R.string.MAIL_TITLE_194);
	public static String noItemAttachedText = Common.getString(R.string.NO_ITEM_ATTACHED_TEXT);
	public static String payButtonText = Common.getString(R.string.PAY_BUTTON_TEXT);
	public static String receiveLabel = Common.getString(R.string.RECEIVE_LABEL);
	public static String systemMailAcceptTip = Common.getString(R.string.SYSTEM_MAIL_ACCEPT_TIP);
	public static String systemMailReceiveTip = Common.getString(R.string.SYSTEM_MAIL_RECEIVE_TIP);

	// MainLayout
	public static String chatButtonText = Common.getString(R.string.CHAT_BUTTON_TEXT);
	public static String icon19Text = Common.getString(R.string.ICON_19_TEXT);
	public static String icon20Text = Common.getString(R.string.ICON_20_TEXT);
	public static String icon21Text = Common.getString(R.string.ICON_21_TEXT);
	public static String icon22Text = Common.getString(R.string.ICON_22_TEXT);
	public static String icon24Text = Common.getString(R.string.ICON_24_TEXT);
	public static String icon26Text = Common.getString(R.string.ICON_26_TEXT);
	public static String icon28Text = Common.getString(R.string.ICON_28_TEXT);
	public static String icon29Text = Common.getString(R.string.ICON_29_TEXT);
	public static String lowLevelTip = Common.getString(R.string.LOW_LEVEL_TIP);
	public static String outText = Common.getString(R.string.OUT_TEXT);
	public static String snsText = Common.getString(R.string.SNS_TEXT);

	// MainLayout, MainView
	public static String noticeButtonText = Common.getString(R.string.NOTICE_BUTTON_TEXT);

	// MainMenuView
	public static String footerText = Common.getString(R.string.footerText);
	public static String menuBottomLeft = Common.getString(R.string.MENU_BOTTOM_LEFT);
	public static String menuBottomRight = Common.getString(R.string.MENU_BOTTOM_RIGHT);
	public static String menuTopLeft = Common.getString(R.string.MENU_TOP_LEFT);
	public static String menuTopRight = Common.getString(R.string.MENU_TOP_RIGHT);
	public static String titleText = Common.getString(R.string.TITLE_TEXT);

	// MainView
	public static String farmDeletePrefix = Common.getString(R.string.FARM_DELETE_PREFIX);
	public static String farmDeletedText = Common.getString(R.string.FARM_DELETED_TEXT);
	public static String guildLabel = Common.getString(R.string.GUILD_LABEL);
	public static String mailConfirmPrefix = Common.getString(R.string.MAIL_CONFIRM_PREFIX);
	public static String mailConfirmSuffix = Common.getString(R.string.MAIL_CONFIRM_SUFFIX);
	public static String noGuildText = Common.getString(R.string.NO_GUILD_TEXT);
	public static String ownedLabel = Common.getString(R.string.OWNED_LABEL);
	public static String recycleLabel = Common.getString(R.string.RECYCLE_LABEL);
	public static String trainCostTitle = Common.getString(R.string.TRAIN_COST_TITLE);
	public static String trainLabel = Common.getString(R.string.TRAIN_LABEL);
	public static String matchMenuTitle = Common.getString(R.string.MATCH_MENU_TITLE);
	public static String noCharacterSelected = Common.getString(R.string.NO_CHARACTER_SELECTED);
	public static String BOOK_OPTION = Common.getString(R.string.BOOK_OPTION);
	public static String DEFAULT_TITLE = Common.getString(R.string.DEFAULT_TITLE);
	public static String GEM_CONFIRM_BUTTON = Common.getString(R.string.GEM_CONFIRM_BUTTON);
	public static String GEM_LOTTERY_BUTTON = Common.getString(R.string.GEM_LOTTERY_BUTTON);
	public static String GEM_LOTTERY_MESSAGE = Common.getString(R.string.GEM_LOTTERY_MESSAGE);
	public static String PLAYER_MENU_FIRST = Common.getString(R.string.PLAYER_MENU_FIRST);
	public static String PLAYER_MENU_LAST = Common.getString(R.string.PLAYER_MENU_LAST);
	public static String WEDDING_UNAVAILABLE = Common.getString(R.string.WEDDING_UNAVAILABLE);
	public static String WEDDING_TITLE = Common.getString(R.string.WEDDING_TITLE);
	public static String buildingTitle = Common.getString(R.string.BUILDING_TITLE);
	public static String NO_EMERGENCY_RETURN = Common.getString(R.string.NO_EMERGENCY_RETURN);
	public static String NO_MEDICINE = Common.getString(R.string.NO_MEDICINE);
	public static String NO_PROTECTION = Common.getString(R.string.NO_PROTECTION);
	public static String NO_SCROLL = Common.getString(R.string.NO_SCROLL);
	public static String NO_SOUL_STONE = Common.getString(R.string.NO_SOUL_STONE);
	public static String OPTION_EMERGENCY_RETURN = Common.getString(R.string.OPTION_EMERGENCY_RETURN);
	public static String OPTION_MEDICINE = Common.getString(R.string.OPTION_MEDICINE);
	public static String OPTION_PLAYER_INFO = Common.getString(R.string.OPTION_PLAYER_INFO);
	public static String OPTION_PROTECTION = Common.getString(R.string.OPTION_PROTECTION);
	public static String OPTION_SCROLL = Common.getString(R.string.OPTION_SCROLL);
	public static String OPTION_SOUL_STONE = Common.getString(R.string.OPTION_SOUL_STONE);
	public static String REFRESH_COMMAND = Common.getString(R.string.REFRESH_COMMAND);
	public static String WAIT_NOTICE = Common.getString(R.string.WAIT_NOTICE);
	public static String WORLD_WAR_DETAIL = Common.getString(R.string.WORLD_WAR_DETAIL);
	public static String WORLD_WAR_HINT = Common.getString(R.string.WORLD_WAR_HINT);
	public static String PAGE_OPTION = Common.getString(R.string.PAGE_OPTION);
	public static String PAGE_OPTION_TITLE = Common.getString(R.string.PAGE_OPTION_TITLE);
	public static String SELECTION_CONFIRM_TEXT = Common.getString(R.string.SELECTION_CONFIRM_TEXT);
	public static String SELECTION_TITLE_SUFFIX = Common.getString(R.string.SELECTION_TITLE_SUFFIX);
	public static String SKIPPED_COMMAND = Common.getString(R.string.SKIPPED_COMMAND);
	public static String WEDDING_BUTTON_TEXT = Common.getString(R.string.WEDDING_BUTTON_TEXT);
	public static String WEDDING_ENTER_NOTICE = Common.getString(R.string.WEDDING_ENTER_NOTICE);
	public static String WEDDING_INVITE_PREFIX = Common.getString(R.string.WEDDING_INVITE_PREFIX);
	public static String WEDDING_INVITE_SUFFIX = Common.getString(R.string.WEDDING_INVITE_SUFFIX);
	public static String WEDDING_NOTICE_ALT_PART1 = Common.getString(R.string.WEDDING_NOTICE_ALT_PART1);
	public static String WEDDING_NOTICE_ALT_PART2 = Common.getString(R.string.WEDDING_NOTICE_ALT_PART2);
	public static String WEDDING_NOTICE_ALT_PART3 = Common.getString(R.string.WEDDING_NOTICE_ALT_PART3);
	public static String WEDDING_NOTICE_PART1 = Common.getString(R.string.WEDDING_NOTICE_PART1);
	public static String WEDDING_NOTICE_PART2 = Common.getString(R.string.WEDDING_NOTICE_PART2);
	public static String WEDDING_NOTICE_PART3 = Common.getString(R.string.WEDDING_NOTICE_PART3);
	public static String WEDDING_NOT_READY = Common.getString(R.string.WEDDING_NOT_READY);
	public static String WEDDING_OPTION_CEREMONY = Common.getString(R.string.WEDDING_OPTION_CEREMONY);
	public static String WEDDING_OPTION_ENTER = Common.getString(R.string.WEDDING_OPTION_ENTER);
	public static String cannotMailSelf = Common.getString(R.string.CANNOT_MAIL_SELF);
	public static String joinCountry = Common.getString(R.string.JOIN_COUNTRY);
	public static String joinCountryTip = Common.getString(R.string.JOIN_COUNTRY_TIP);
	public static String mixRequestOption = Common.getString(R.string.MIX_REQUEST_OPTION);
	public static String msgPrefix = Common.getString(R.string.MSG_PREFIX);
	public static String msgSuffix = Common.getString(R.string.MSG_SUFFIX);
	public static String sendMail = Common.getString(R.string.SEND_MAIL);
	public static String chooseItemTitle = Common.getString(R.string.CHOOSE_ITEM_TITLE);
	public static String countryBuildTip = Common.getString(R.string.COUNTRY_BUILD_TIP);
	public static String countryUpgradeTip = Common.getString(R.string.COUNTRY_UPGRADE_TIP);
	public static String createRoleOption = Common.getString(R.string.CREATE_ROLE_OPTION);
	public static String emptyInputError = Common.getString(R.string.EMPTY_INPUT_ERROR);
	public static String firstStartupText = Common.getString(R.string.FIRST_STARTUP_TEXT);
	public static String missingTargetError = Common.getString(R.string.MISSING_TARGET_ERROR);
	public static String secondStartupText = Common.getString(R.string.SECOND_STARTUP_TEXT);
	public static String deleteFriendPrefix = Common.getString(R.string.DELETE_FRIEND_PREFIX);
	public static String deleteFriendSuffix = Common.getString(R.string.DELETE_FRIEND_SUFFIX);
	public static String jumpToFriendAction = Common.getString(R.string.JUMP_TO_FRIEND_ACTION);
	public static String summonAction = Common.getString(R.string.SUMMON_ACTION);
	public static String tipsTitle = Common.getString(R.string.TIPS_TITLE);
	public static String backLabel = Common.getString(R.string.BACK_LABEL);
	public static String kickedNotice = Common.getString(R.string.KICKED_NOTICE);
	public static String kingPassSeparator = Common.getString(R.string.KING_PASS_SEPARATOR);
	public static String BUILDING_LIST_TITLE = Common.getString(R.string.BUILDING_LIST_TITLE);
	public static String CONFIRM_PROMPT = Common.getString(R.string.CONFIRM_PROMPT);
	public static String ITEM_USE_TITLE = Common.getString(R.string.ITEM_USE_TITLE);
	public static String MATCH_INFO = Common.getString(R.string.MATCH_INFO);
	public static String MATCH_JOIN = Common.getString(R.string.MATCH_JOIN);
	public static String MATCH_REQUIREMENTS = Common.getString(R.string.MATCH_REQUIREMENTS);
	public static String identifyTitle = Common.getString(R.string.IDENTIFY_TITLE);
	public static String selectItemTitle = Common.getString(R.string.SELECT_ITEM_TITLE);
	public static String textAlliance = Common.getString(R.string.TEXT_ALLIANCE);
	public static String textAllianceConfirmPrefix = Common.getString(R.string.TEXT_ALLIANCE_CONFIRM_PREFIX);
	public static String textAllianceConfirmSuffix = Common.getString(R.string.TEXT_ALLIANCE_CONFIRM_SUFFIX);
	public static String textAllianceUnavailable = Common.getString(R.string.TEXT_ALLIANCE_UNAVAILABLE);
	public static String textAttributeChanges = Common.getString(R.string.TEXT_ATTRIBUTE_CHANGES);
	public static String textBuildingBuilt = Common.getString(R.string.TEXT_BUILDING_BUILT);
	public static String textBuildingRemoved = Common.getString(R.string.TEXT_BUILDING_REMOVED);
	public static String textBuildingUpgraded = Common.getString(R.string.TEXT_BUILDING_UPGRADED);
	public static String textClanLand = Common.getString(R.string.TEXT_CLAN_LAND);
	public static String textCountryLand = Common.getString(R.string.TEXT_COUNTRY_LAND);
	public static String textDeleteShortcut = Common.getString(R.string.TEXT_DELETE_SHORTCUT);
	public static String textDetails = Common.getString(R.string.TEXT_DETAILS);
	public static String textDismiss = Common.getString(R.string.TEXT_DISMISS);
	public static String textDismissConfirm = Common.getString(R.string.TEXT_DISMISS_CONFIRM);
	public static String textDismissCountryPrefix = Common.getString(R.string.TEXT_DISMISS_COUNTRY_PREFIX);
	public static String textDismissCountrySuffix = Common.getString(R.string.TEXT_DISMISS_COUNTRY_SUFFIX);
	public static String textDismissTitle = Common.getString(R.string.TEXT_DISMISS_TITLE);
	public static String textFarmGuard = Common.getString(R.string.TEXT_FARM_GUARD);
	public static String textFirstCountUnit = Common.getString(R.string.TEXT_FIRST_COUNT_UNIT);
	public static String textHomeDetails = Common.getString(R.string.TEXT_HOME_DETAILS);
	public static String textHomeEnter = Common.getString(R.string.TEXT_HOME_ENTER);
	public static String textHomeList = Common.getString(R.string.TEXT_HOME_LIST);
	public static String textHomeRegister = Common.getString(R.string.TEXT_HOME_REGISTER);
	public static String textIndexPrefix = Common.getString(R.string.TEXT_INDEX_PREFIX);
	public static String textInfoSuffix = Common.getString(R.string.TEXT_INFO_SUFFIX);
	public static String textJoin = Common.getString(R.string.TEXT_JOIN);
	public static String textJoinUnavailable = Common.getString(R.string.TEXT_JOIN_UNAVAILABLE);
	public static String textKick = Common.getString(R.string.TEXT_KICK);
	public static String textKingdom = Common.getString(R.string.TEXT_KINGDOM);
	public static String textLeftCountry = Common.getString(R.string.TEXT_LEFT_COUNTRY);
	public static String textMarket = Common.getString(R.string.TEXT_MARKET);
	public static String textNearbyPlayers = Common.getString(R.string.TEXT_NEARBY_PLAYERS);
	public static String textNoCounts = Common.getString(R.string.TEXT_NO_COUNTS);
	public static String textRecover = Common.getString(R.string.TEXT_RECOVER);
	public static String textSecondCountUnit = Common.getString(R.string.TEXT_SECOND_COUNT_UNIT);
	public static String textSuburb = Common.getString(R.string.TEXT_SUBURB);
	public static String textThirdCountUnit = Common.getString(R.string.TEXT_THIRD_COUNT_UNIT);
	public static String textThroneRequested = Common.getString(R.string.TEXT_THRONE_REQUESTED);
	public static String textViewPlayer = Common.getString(R.string.TEXT_VIEW_PLAYER);
	public static String textViewTroop = Common.getString(R.string.TEXT_VIEW_TROOP);
	public static String missionTitle = Common.getString(R.string.MISSION_TITLE);
	public static String optionA1 = Common.getString(R.string.OPTION_A_1);
	public static String optionA2 = Common.getString(R.string.OPTION_A_2);
	public static String optionB1 = Common.getString(R.string.WORLD_WAR_REVIEW);
	public static String optionB2 = Common.getString(R.string.WORLD_WAR_NODE_INFO);
	public static String optionC1 = Common.getString(R.string.OPTION_C_1);
	public static String optionC2 = Common.getString(R.string.OPTION_C_2);
	public static String optionC3 = Common.getString(R.string.OPTION_C_3);
	public static String optionD1 = Common.getString(R.string.OPTION_D_1);
	public static String optionD2 = Common.getString(R.string.OPTION_D_2);
	public static String optionE1 = Common.getString(R.string.OPTION_E_1);
	public static String optionE2 = Common.getString(R.string.OPTION_E_2);
	public static String optionE3 = Common.getString(R.string.OPTION_E_3);
	public static String tipNoMission = Common.getString(R.string.TIP_NO_MISSION);
	public static String titleA = Common.getString(R.string.TITLE_A);
	public static String titleB = Common.getString(R.string.WORLD_WAR);
	public static String titleC = Common.getString(R.string.TITLE_C);
	public static String titleSelect = Common.getString(R.string.TITLE_SELECT);
	public static String titleShop = Common.getString(R.string.TITLE_SHOP);
	public static String alertTitle = Common.getString(R.string.ALERT_TITLE);
	public static String newbieHelpText = Common.getString(R.string.NEWBIE_HELP_TEXT);
	public static String paymentInfo = Common.getString(R.string.PAYMENT_INFO);
	public static String paymentTip = Common.getString(R.string.PAYMENT_TIP);
	public static String paymentTitle = Common.getString(R.string.PAYMENT_TITLE);
	public static String reviveMessage = Common.getString(R.string.REVIVE_MESSAGE);
	public static String reviveOptionConfirmed = Common.getString(R.string.REVIVE_OPTION_CONFIRMED);
	public static String reviveOptionForceRefresh = Common.getString(R.string.REVIVE_OPTION_FORCE_REFRESH);
	public static String reviveOptionInAlliance = Common.getString(R.string.REVIVE_OPTION_IN_ALLIANCE);
	public static String reviveOptionInBattle = Common.getString(R.string.REVIVE_OPTION_IN_BATTLE);
	public static String reviveOptionInMail = Common.getString(R.string.REVIVE_OPTION_IN_MAIL);
	public static String reviveOptionInMenu = Common.getString(R.string.REVIVE_OPTION_IN_MENU);
	public static String reviveReasonCancelPending = Common.getString(R.string.REVIVE_REASON_CANCEL_PENDING);
	public static String reviveReasonConfirmed = Common.getString(R.string.REVIVE_REASON_CONFIRMED);
	public static String reviveReasonForceRefresh = Common.getString(R.string.REVIVE_REASON_FORCE_REFRESH);
	public static String reviveReasonForcedMove = Common.getString(R.string.REVIVE_REASON_FORCED_MOVE);
	public static String reviveReasonInAlliance = Common.getString(R.string.REVIVE_REASON_IN_ALLIANCE);
	public static String reviveReasonInBattle = Common.getString(R.string.REVIVE_REASON_IN_BATTLE);
	public static String reviveReasonInChat = Common.getString(R.string.REVIVE_REASON_IN_CHAT);
	public static String reviveReasonInEmpire = Common.getString(R.string.REVIVE_REASON_IN_EMPIRE);
	public static String reviveReasonInMail = Common.getString(R.string.REVIVE_REASON_IN_MAIL);
	public static String reviveReasonInMenu = Common.getString(R.string.REVIVE_REASON_IN_MENU);
	public static String reviveReasonInSocial = Common.getString(R.string.REVIVE_REASON_IN_SOCIAL);
	public static String reviveSuffix = Common.getString(R.string.REVIVE_SUFFIX);
	public static String accountLocked = Common.getString(R.string.ACCOUNT_LOCKED);
	public static String deletePlayerSuccess = Common.getString(R.string.DELETE_PLAYER_SUCCESS);
	public static String helpTitle = Common.getString(R.string.HELP_TITLE);
	public static String homeLevelColumn = Common.getString(R.string.HOME_LEVEL_COLUMN);
	public static String homeListTitle = Common.getString(R.string.HOME_LIST_TITLE);
	public static String homeNameColumn = Common.getString(R.string.HOME_NAME_COLUMN);
	public static String mailListEmpty = Common.getString(R.string.MAIL_LIST_EMPTY);
	public static String mailUnread = Common.getString(R.string.MAIL_UNREAD);
	public static String matchListButton = Common.getString(R.string.MATCH_LIST_BUTTON);
	public static String matchListTitle = Common.getString(R.string.MATCH_LIST_TITLE);
	public static String matchResultColumn = Common.getString(R.string.MATCH_RESULT_COLUMN);
	public static String noActivity = Common.getString(R.string.NO_ACTIVITY);
	public static String noHome = Common.getString(R.string.NO_HOME);
	public static String noRecord = Common.getString(R.string.NO_RECORD);
	public static String noTableEntry = Common.getString(R.string.NO_TABLE_ENTRY);
	public static String noWedding = Common.getString(R.string.NO_WEDDING);
	public static String promotionPrefix = Common.getString(R.string.PROMOTION_PREFIX);
	public static String promotionSuffix = Common.getString(R.string.PROMOTION_SUFFIX);
	public static String reportCountPrefix = Common.getString(R.string.REPORT_COUNT_PREFIX);
	public static String reportCountSuffix = Common.getString(R.string.REPORT_COUNT_SUFFIX);
	public static String serverBusy = Common.getString(R.string.SERVER_BUSY);
	public static String subPasswordLater = Common.getString(R.string.SUB_PASSWORD_LATER);
	public static String subPasswordTitle = Common.getString(R.string.SUB_PASSWORD_TITLE);
	public static String tableListTitle = Common.getString(R.string.TABLE_LIST_TITLE);
	public static String unknownPacket = Common.getString(R.string.UNKNOWN_PACKET);
	public static String visitTextEnd = Common.getString(R.string.VISIT_TEXT_END);
	public static String visitTextMiddle = Common.getString(R.string.VISIT_TEXT_MIDDLE);
	public static String visitTextStart = Common.getString(R.string.VISIT_TEXT_START);
	public static String visitTitle = Common.getString(R.string.VISIT_TITLE);
	public static String weddingListTitle = Common.getString(R.string.WEDDING_LIST_TITLE);
	public static String weddingRequestTitle = Common.getString(R.string.WEDDING_REQUEST_TITLE);
	public static String deleteCharPrefix = Common.getString(R.string.DELETE_CHAR_PREFIX);
	public static String deleteCharSuffix = Common.getString(R.string.DELETE_CHAR_SUFFIX);
	public static String emptySlotDescription = Common.getString(R.string.EMPTY_SLOT_DESCRIPTION);
	public static String gemSelectTitle = Common.getString(R.string.GEM_SELECT_TITLE);
	public static String noGemMessage = Common.getString(R.string.NO_GEM_MESSAGE);
	public static String ALREADY_IN_COUNTRY = Common.getString(R.string.ALREADY_IN_COUNTRY);
	public static String BUILDING_MENU_TITLE = Common.getString(R.string.BUILDING_MENU_TITLE);
	public static String CHAT_CODE_ITEM = Common.getString(R.string.CHAT_CODE_ITEM);
	public static String CHAT_PLAYER_ITEM = Common.getString(R.string.CHAT_PLAYER_ITEM);
	public static String EMPTY_ACCOUNT_OR_PASSWORD = Common.getString(R.string.EMPTY_ACCOUNT_OR_PASSWORD);
	public static String FARM_INFO_TITLE = Common.getString(R.string.FARM_INFO_TITLE);
	public static String FARM_UPGRADE_TITLE = Common.getString(R.string.FARM_UPGRADE_TITLE);
	public static String JOIN_REQUEST_SENT = Common.getString(R.string.JOIN_REQUEST_SENT);
	public static String contactGmTitle = Common.getString(R.string.CONTACT_GM_TITLE);
	public static String inviteSuffix = Common.getString(R.string.INVITE_SUFFIX);
	public static String promptTitle = Common.getString(R.string.PROMPT_TITLE);
	public static String requestListTitle = Common.getString(R.string.REQUEST_LIST_TITLE);
	public static String senderPromptPrefix = Common.getString(R.string.SENDER_PROMPT_PREFIX);
	public static String senderPromptSuffix = Common.getString(R.string.SENDER_PROMPT_SUFFIX);
	public static String accountAllDigitsTip = Common.getString(R.string.ACCOUNT_ALL_DIGITS_TIP);
	public static String accountEmptyTip = Common.getString(R.string.ACCOUNT_EMPTY_TIP);
	public static String accountTooLongTip = Common.getString(R.string.ACCOUNT_TOO_LONG_TIP);
	public static String accountTooShortTip = Common.getString(R.string.ACCOUNT_TOO_SHORT_TIP);
	public static String almanacFifthOption = Common.getString(R.string.ALMANAC_FIFTH_OPTION);
	public static String almanacFirstOption = Common.getString(R.string.ALMANAC_FIRST_OPTION);
	public static String almanacFourthOption = Common.getString(R.string.ALMANAC_FOURTH_OPTION);
	public static String almanacMenuTitle = Common.getString(R.string.ALMANAC_MENU_TITLE);
	public static String almanacSecondOption = Common.getString(R.string.ALMANAC_SECOND_OPTION);
	public static String almanacSixthOption = Common.getString(R.string.ALMANAC_SIXTH_OPTION);
	public static String almanacThirdOption = Common.getString(R.string.ALMANAC_THIRD_OPTION);
	public static String inputButtonLabel = Common.getString(R.string.INPUT_BUTTON_LABEL);
	public static String inputRangePrefix = Common.getString(R.string.INPUT_RANGE_PREFIX);
	public static String matchReportPrompt = Common.getString(R.string.MATCH_REPORT_PROMPT);
	public static String mercenaryFifthOption = textRecover; // the mercenary menu's rows, as handleMercenaryMenu reads them
	public static String mercenaryFourthOption = textDismiss;
	public static String mercenarySecondOption = textJoin;
	public static String mercenaryThirdOption = textKick;
	public static String noMercenarySelectedTip = Common.getString(R.string.NO_MERCENARY_SELECTED_TIP);
	public static String noMercenaryTip = Common.getString(R.string.NO_MERCENARY_TIP);
	public static String noSkillAvailableTip = Common.getString(R.string.NO_SKILL_AVAILABLE_TIP);
	public static String passwordAdviceSuffix = Common.getString(R.string.PASSWORD_ADVICE_SUFFIX);
	public static String passwordInAccountTip = Common.getString(R.string.PASSWORD_IN_ACCOUNT_TIP);
	public static String passwordSequentialTip = Common.getString(R.string.PASSWORD_SEQUENTIAL_TIP);
	public static String passwordTooLongTip = Common.getString(R.string.PASSWORD_TOO_LONG_TIP);
	public static String passwordTooShortTip = Common.getString(R.string.PASSWORD_TOO_SHORT_TIP);
	public static String rentConfirmText = Common.getString(R.string.RENT_CONFIRM_TEXT);
	public static String rentConfirmTitle = Common.getString(R.string.RENT_CONFIRM_TITLE);
	public static String rentSummaryTitle = Common.getString(R.string.RENT_SUMMARY_TITLE);
	public static String serverNotFoundTip = Common.getString(R.string.SERVER_NOT_FOUND_TIP);
	public static String menuTitle = Common.getString(R.string.MENU_TITLE);
	public static String bindTitle = Common.getString(R.string.BIND_TITLE);
	public static String changeCountryApplyPrefix = Common.getString(R.string.CHANGE_COUNTRY_APPLY_PREFIX);
	public static String changeCountryDeclinePrefix = Common.getString(R.string.CHANGE_COUNTRY_DECLINE_PREFIX);
	public static String changeCountrySuffix = Common.getString(R.string.CHANGE_COUNTRY_SUFFIX);
	public static String changeCountryTitle = Common.getString(R.string.CHANGE_COUNTRY_TITLE);
	public static String countryApply = Common.getString(R.string.COUNTRY_APPLY);
	public static String countryApplyList = Common.getString(R.string.COUNTRY_APPLY_LIST);
	public static String countryInvite = Common.getString(R.string.COUNTRY_INVITE);
	public static String countryKick = Common.getString(R.string.COUNTRY_KICK);
	public static String countryQuit = Common.getString(R.string.COUNTRY_QUIT);
	public static String createCountryPrefix = Common.getString(R.string.CREATE_COUNTRY_PREFIX);
	public static String createCountrySuffix = Common.getString(R.string.CREATE_COUNTRY_SUFFIX);
	public static String friendOptionApprentice = Common.getString(R.string.FRIEND_OPTION_APPRENTICE);
	public static String friendOptionMaster = Common.getString(R.string.FRIEND_OPTION_MASTER);
	public static String playerBusyText = Common.getString(R.string.PLAYER_BUSY_TEXT);
	public static String transferUnavailable = Common.getString(R.string.TRANSFER_UNAVAILABLE);

	// MainView, Match, ShopView
	public static String QUANTITY_UNIT = Common.getString(R.string.QUANTITY_UNIT);

	// MainView, PlayerInfoView
	public static String mountSkillCannotDrop = Common.getString(R.string.MOUNT_SKILL_CANNOT_DROP);

	// MainView, StallView
	public static String quantityLabel = Common.getString(R.string.QUANTITY_LABEL);

	// Match
	public static String countUnit = Common.getString(R.string.COUNT_UNIT);
	public static String currentlyOwnLabel = Common.getString(R.string.CURRENTLY_OWN_LABEL);
	public static String entryLabel = Common.getString(R.string.ENTRY_LABEL);
	public static String entryOpen = Common.getString(R.string.ENTRY_OPEN);
	public static String entryRestricted = Common.getString(R.string.ENTRY_RESTRICTED);
	public static String eventMatchTag = Common.getString(R.string.EVENT_MATCH_TAG);
	public static String firstPrizeLabel = Common.getString(R.string.FIRST_PRIZE_LABEL);
	public static String itemRewardLabel = Common.getString(R.string.ITEM_REWARD_LABEL);
	public static String levelRangeLabel = Common.getString(R.string.LEVEL_RANGE_LABEL);
	public static String levelUnit = Common.getString(R.string.LEVEL_UNIT);
	public static String matchDescLabel = Common.getString(R.string.MATCH_DESC_LABEL);
	public static String matchNameLabel = Common.getString(R.string.MATCH_NAME_LABEL);
	public static String matchTitleSuffix = Common.getString(R.string.MATCH_TITLE_SUFFIX);
	public static String matchTypeText = Common.getString(R.string.MATCH_TYPE_TEXT);
	public static String maxLevelLabel = Common.getString(R.string.MAX_LEVEL_LABEL);
	public static String moneyRewardLabel = Common.getString(R.string.MONEY_REWARD_LABEL);
	public static String normalMatchTag = Common.getString(R.string.NORMAL_MATCH_TAG);
	public static String prizeSeparator = Common.getString(R.string.PRIZE_SEPARATOR);
	public static String requiredLevelLabel = Common.getString(R.string.REQUIRED_LEVEL_LABEL);
	public static String requirementLabel = Common.getString(R.string.REQUIREMENT_LABEL);
	public static String rewardLabel = Common.getString(R.string.REWARD_LABEL);
	public static String rewardLine1 = Common.getString(R.string.REWARD_LINE_1);
	public static String rewardLine2 = Common.getString(R.string.REWARD_LINE_2);
	public static String rewardNote = Common.getString(R.string.REWARD_NOTE);
	public static String secondPrizeLabel = Common.getString(R.string.SECOND_PRIZE_LABEL);
	public static String thirdPrizeLabel = Common.getString(R.string.THIRD_PRIZE_LABEL);
	public static String turnsLabel = Common.getString(R.string.TURNS_LABEL);

	// MercenaryRentView
	public static String amountLabel = Common.getString(R.string.AMOUNT_LABEL);
	public static String attackLabel = Common.getString(R.string.ATTACK_LABEL);
	public static String balanceLabel = Common.getString(R.string.BALANCE_LABEL);
	public static String confirmPrefix = Common.getString(R.string.CONFIRM_PREFIX);
	public static String costLabel = Common.getString(R.string.COST_LABEL);
	public static String defaultCost = Common.getString(R.string.DEFAULT_COST);
	public static String defenseLabel = Common.getString(R.string.DEFENSE_LABEL);
	public static String descriptionTitle = Common.getString(R.string.DESCRIPTION_TITLE);
	public static String durationLabel = Common.getString(R.string.DURATION_LABEL);
	public static String footerHint = Common.getString(R.string.FOOTER_HINT);
	public static String mercenaryRentTitle = Common.getString(R.string.MERCENARY_RENT_TITLE);
	public static String nameLabel = Common.getString(R.string.NAME_LABEL);
	public static String noticeText = Common.getString(R.string.NOTICE_TEXT);
	public static String ownerLabel = Common.getString(R.string.OWNER_LABEL);
	public static String percentLabel = Common.getString(R.string.PERCENT_LABEL);
	public static String percentPrefix = Common.getString(R.string.PERCENT_PREFIX);
	public static String percentSuffix = Common.getString(R.string.PERCENT_SUFFIX);
	public static String priceLabel = Common.getString(R.string.PRICE_LABEL);
	public static String remainingLabel = Common.getString(R.string.REMAINING_LABEL);
	public static String rentAction = Common.getString(R.string.RENT_ACTION);
	public static String rentLabel = Common.getString(R.string.RENT_LABEL);
	public static String rowSuffix = Common.getString(R.string.ROW_SUFFIX);

	// MessageTableMix
	public static String agreementButton = Common.getString(R.string.AGREEMENT_BUTTON);
	public static String itemInfoTitle = Common.getString(R.string.ITEM_INFO_TITLE);

	// MessageView
	public static String viewSuffix = Common.getString(R.string.VIEW_SUFFIX);

	// Mission
	public static String KILL = Common.getString(R.string.KILL);

	// MissionView
	public static String deleteMissionTitle = Common.getString(R.string.DELETE_MISSION_TITLE);
	public static String missionButtonText = Common.getString(R.string.MISSION_BUTTON_TEXT);
	public static String missionExtraText = Common.getString(R.string.MISSION_EXTRA_TEXT);
	public static String missionOptionText = Common.getString(R.string.MISSION_OPTION_TEXT);

	// MixPetView
	public static String noPetAvailable = Common.getString(R.string.NO_PET_AVAILABLE);
	public static String petListTitle = Common.getString(R.string.PET_LIST_TITLE);
	public static String petMixConfirm = Common.getString(R.string.PET_MIX_CONFIRM);
	public static String petMixHelp = Common.getString(R.string.PET_MIX_HELP);
	public static String petMixLabel = Common.getString(R.string.PET_MIX_LABEL);
	public static String petMixMainPet = Common.getString(R.string.PET_MIX_MAIN_PET);
	public static String petMixNote = Common.getString(R.string.PET_MIX_NOTE);
	public static String petMixResult = Common.getString(R.string.PET_MIX_RESULT);
	public static String petMixSubPet = Common.getString(R.string.PET_MIX_SUB_PET);
	public static String petMixTitle = Common.getString(R.string.PET_MIX_TITLE);
	public static String selectMainPet = Common.getString(R.string.SELECT_MAIN_PET);
	public static String selectSubPet = Common.getString(R.string.SELECT_SUB_PET);

	// NearbyPlayerView
	public static String nearbyTitle = Common.getString(R.string.NEARBY_TITLE);

	// PetMixAtrr
	public static String attributeLabel = Common.getString(R.string.ATTRIBUTE_LABEL);
	public static String deleteText = Common.getString(R.string.DELETE_TEXT);
	public static String mixLabel = Common.getString(R.string.MIX_LABEL);
	public static String slotPrefix = Common.getString(R.string.SLOT_PREFIX);
	public static String slotSuffix = Common.getString(R.string.SLOT_SUFFIX);

	// PlayerHome
	public static String homeOwnersNote = Common.getString(R.string.HOME_OWNERS_NOTE);

	// PlayerInfoView
	public static String ATTR_INFO_12 = Common.getString(R.string.ATTR_INFO_12);
	public static String ATTR_INFO_13 = Common.getString(R.string.ATTR_INFO_13);
	public static String ATTR_INFO_14 = Common.getString(R.string.ATTR_INFO_14);
	public static String ATTR_INFO_15 = Common.getString(R.string.ATTR_INFO_15);
	public static String ATTR_INFO_16 = Common.getString(R.string.ATTR_INFO_16);
	public static String ATTR_INFO_6 = Common.getString(R.string.ATTR_INFO_6);
	public static String ATTR_INFO_7 = Common.getString(R.string.ATTR_INFO_7);
	public static String ATTR_INFO_8 = Common.getString(R.string.ATTR_INFO_8);
	public static String DROP = Common.getString(R.string.DROP);
	public static String DROP_SKILL_CONFIRM = Common.getString(R.string.DROP_SKILL_CONFIRM);
	public static String NOT_VIP = Common.getString(R.string.NOT_VIP);
	public static String TAB_DEFENSE = Common.getString(R.string.TAB_DEFENSE);
	public static String TAB_MATERIAL = Common.getString(R.string.TAB_MATERIAL);
	public static String TAB_PERSONAL = Common.getString(R.string.TAB_PERSONAL);
	public static String TAB_PET_ATTR = Common.getString(R.string.TAB_PET_ATTR);
	public static String TAB_SKILL = Common.getString(R.string.TAB_SKILL);
	public static String TITLE_DETAIL = Common.getString(R.string.TITLE_DETAIL);
	public static String VIP = Common.getString(R.string.VIP);

	// PlayerInfoView, SkillLayout
	public static String skillInfoTitle = Common.getString(R.string.SKILL_INFO_TITLE);

	// PlayerListView
	public static String addFriendButton = Common.getString(R.string.ADD_FRIEND_BUTTON);
	public static String addFriendHint = Common.getString(R.string.ADD_FRIEND_HINT);
	public static String altListTitle = Common.getString(R.string.ALT_LIST_TITLE);
	public static String altPlayerColumnHeader = Common.getString(R.string.ALT_PLAYER_COLUMN_HEADER);
	public static String listTitle = Common.getString(R.string.listTitle);
	public static String playerColumnHeader = Common.getString(R.string.PLAYER_COLUMN_HEADER);
	public static String statusColumnHeader = Common.getString(R.string.STATUS_COLUMN_HEADER);

	// PlayerListView$PlayerListAdapter
	public static String flaggedStatusText = Common.getString(R.string.FLAGGED_STATUS_TEXT);
	public static String levelLabel = Common.getString(R.string.LEVEL_LABEL);
	public static String roleLabel = Common.getString(R.string.ROLE_LABEL);
	public static String statusSuffix = Common.getString(R.string.STATUS_SUFFIX);
	public static String titleLabel = Common.getString(R.string.TITLE_LABEL);
	public static String titleName1 = Common.getString(R.string.TITLE_NAME_1);
	public static String titleName2 = Common.getString(R.string.TITLE_NAME_2);
	public static String titleName3 = Common.getString(R.string.TITLE_NAME_3);
	public static String titleName4 = Common.getString(R.string.TITLE_NAME_4);
	public static String unflaggedStatusText = Common.getString(R.string.UNFLAGGED_STATUS_TEXT);

	// PlayerWedding
	public static String askEnd = Common.getString(R.string.ASK_END);
	public static String notMarried = Common.getString(R.string.NOT_MARRIED);
	public static String weddingAskMiddle = Common.getString(R.string.WEDDING_ASK_MIDDLE);
	public static String weddingAskNote = Common.getString(R.string.WEDDING_ASK_NOTE);
	public static String weddingAskStart = Common.getString(R.string.WEDDING_ASK_START);
	public static String weddingNoRequest = Common.getString(R.string.WEDDING_NO_REQUEST);
	public static String weddingTypeNormal = Common.getString(R.string.WEDDING_TYPE_NORMAL);
	public static String weddingTypeSpecial = Common.getString(R.string.WEDDING_TYPE_SPECIAL);

	// RegisterView
	public static String registerEmail = Common.getString(R.string.REGISTER_EMAIL);
	public static String registerBackupTips = Common.getString(R.string.REGISTER_BACKUPTIPS);
	public static String registerRegisterTips = Common.getString(R.string.REGISTER_REGISTERTIPS);

	// SettingView
	public static String applyLabel = Common.getString(R.string.APPLY_LABEL);
	public static String bindInputHint = Common.getString(R.string.BIND_INPUT_HINT);
	public static String bindInputLabel = Common.getString(R.string.BIND_INPUT_LABEL);
	public static String bindPageNote = Common.getString(R.string.BIND_PAGE_NOTE);
	public static String bindPageTitle = Common.getString(R.string.BIND_PAGE_TITLE);
	public static String firstTabTitle = Common.getString(R.string.FIRST_TAB_TITLE);
	public static String group10FirstChoiceLabel = Common.getString(R.string.GROUP_10_FIRST_CHOICE_LABEL);
	public static String group10SecondChoiceLabel = Common.getString(R.string.GROUP_10_SECOND_CHOICE_LABEL);
	public static String group10ThirdChoiceLabel = Common.getString(R.string.GROUP_10_THIRD_CHOICE_LABEL);
	public static String group3FirstChoiceLabel = Common.getString(R.string.GROUP_3_FIRST_CHOICE_LABEL);
	public static String group3SecondChoiceLabel = Common.getString(R.string.GROUP_3_SECOND_CHOICE_LABEL);
	public static String group3ThirdChoiceLabel = Common.getString(R.string.GROUP_3_THIRD_CHOICE_LABEL);
	public static String group6FirstChoiceLabel = Common.getString(R.string.GROUP_6_FIRST_CHOICE_LABEL);
	public static String group6SecondChoiceLabel = Common.getString(R.string.GROUP_6_SECOND_CHOICE_LABEL);
	public static String group6SectionTitle = Common.getString(R.string.GROUP_6_SECTION_TITLE);
	public static String group9FirstChoiceLabel = Common.getString(R.string.GROUP_9_FIRST_CHOICE_LABEL);
	public static String group9SecondChoiceLabel = Common.getString(R.string.GROUP_9_SECOND_CHOICE_LABEL);
	public static String group9SectionTitle = Common.getString(R.string.GROUP_9_SECTION_TITLE);
	public static String group9ThirdChoiceLabel = Common.getString(R.string.GROUP_9_THIRD_CHOICE_LABEL);
	public static String leftChoiceLabel = Common.getString(R.string.LEFT_CHOICE_LABEL);
	public static String middleChoiceLabel = Common.getString(R.string.MIDDLE_CHOICE_LABEL);
	public static String optionGroup10Title = Common.getString(R.string.OPTION_GROUP_10_TITLE);
	public static String optionGroup11Title = Common.getString(R.string.OPTION_GROUP_11_TITLE);
	public static String optionGroup12Title = Common.getString(R.string.OPTION_GROUP_12_TITLE);
	public static String optionGroup13Title = Common.getString(R.string.OPTION_GROUP_13_TITLE);
	public static String optionGroup14Title = Common.getString(R.string.OPTION_GROUP_14_TITLE);
	public static String optionGroup1Title = Common.getString(R.string.OPTION_GROUP_1_TITLE);
	public static String optionGroup2Title = Common.getString(R.string.OPTION_GROUP_2_TITLE);
	public static String optionGroup3Title = Common.getString(R.string.OPTION_GROUP_3_TITLE);
	public static String optionGroup4Title = Common.getString(R.string.OPTION_GROUP_4_TITLE);
	public static String optionGroup5Title = Common.getString(R.string.OPTION_GROUP_5_TITLE);
	public static String optionGroup6Title = Common.getString(R.string.OPTION_GROUP_6_TITLE);
	public static String optionGroup7Title = Common.getString(R.string.OPTION_GROUP_7_TITLE);
	public static String optionGroup8Title = Common.getString(R.string.OPTION_GROUP_8_TITLE);
	public static String optionGroup9Title = Common.getString(R.string.OPTION_GROUP_9_TITLE);
	public static String passwordConfirmLabel = Common.getString(R.string.PASSWORD_CONFIRM_LABEL);
	public static String passwordInputLabel = Common.getString(R.string.PASSWORD_INPUT_LABEL);
	public static String passwordPageIntro = Common.getString(R.string.PASSWORD_PAGE_INTRO);
	public static String passwordPageNote = Common.getString(R.string.PASSWORD_PAGE_NOTE);
	public static String passwordPageTitle = Common.getString(R.string.PASSWORD_PAGE_TITLE);
	public static String passwordRepeatLabel = Common.getString(R.string.PASSWORD_REPEAT_LABEL);
	public static String rightChoiceLabel = Common.getString(R.string.RIGHT_CHOICE_LABEL);
	public static String secondTabTitle = Common.getString(R.string.SECOND_TAB_TITLE);
	public static String soundPageTitle = Common.getString(R.string.SOUND_PAGE_TITLE);
	public static String soundSectionTitle = Common.getString(R.string.SOUND_SECTION_TITLE);
	public static String soundSwitchTitle = Common.getString(R.string.SOUND_SWITCH_TITLE);
	public static String switchLabel = Common.getString(R.string.SWITCH_LABEL);
	public static String toggleLabel = Common.getString(R.string.TOGGLE_LABEL);
	public static String tripleChoiceFirstLabel = Common.getString(R.string.TRIPLE_CHOICE_FIRST_LABEL);
	public static String tripleChoiceSecondLabel = Common.getString(R.string.TRIPLE_CHOICE_SECOND_LABEL);
	public static String tripleChoiceThirdLabel = Common.getString(R.string.TRIPLE_CHOICE_THIRD_LABEL);
	public static String volumeTitle = Common.getString(R.string.VOLUME_TITLE);

	// ShopView
	public static String buyText = Common.getString(R.string.BUY_TEXT);
	public static String copperText = Common.getString(R.string.COPPER_TEXT);
	public static String costPrefixText = Common.getString(R.string.COST_PREFIX_TEXT);
	public static String fifthCategoryTab = Common.getString(R.string.FIFTH_CATEGORY_TAB);
	public static String firstCategoryTab = Common.getString(R.string.FIRST_CATEGORY_TAB);
	public static String firstCoinOptionText = Common.getString(R.string.FIRST_COIN_OPTION_TEXT);
	public static String firstMenuOption = Common.getString(R.string.FIRST_MENU_OPTION);
	public static String fourthCategoryTab = Common.getString(R.string.FOURTH_CATEGORY_TAB);
	public static String goldText = Common.getString(R.string.GOLD_TEXT);
	public static String mainShopSecondTab = Common.getString(R.string.MAIN_SHOP_SECOND_TAB);
	public static String mainShopThirdTab = Common.getString(R.string.MAIN_SHOP_THIRD_TAB);
	public static String previewText = Common.getString(R.string.PREVIEW_TEXT);
	public static String secondCategoryTab = Common.getString(R.string.SECOND_CATEGORY_TAB);
	public static String secondCoinOptionText = Common.getString(R.string.SECOND_COIN_OPTION_TEXT);
	public static String secondFarmTab = Common.getString(R.string.SECOND_FARM_TAB);
	public static String secondMenuOption = Common.getString(R.string.SECOND_MENU_OPTION);
	public static String sellAllText = Common.getString(R.string.SELL_ALL_TEXT);
	public static String sellOneText = Common.getString(R.string.SELL_ONE_TEXT);
	public static String silverText = Common.getString(R.string.SILVER_TEXT);
	public static String sixthCategoryTab = Common.getString(R.string.SIXTH_CATEGORY_TAB);
	public static String thirdCategoryTab = Common.getString(R.string.THIRD_CATEGORY_TAB);
	public static String thirdMenuOption = Common.getString(R.string.THIRD_MENU_OPTION);

	// SkillLayout
	public static String catalogSkillButton = Common.getString(R.string.CATALOG_SKILL_BUTTON);
	public static String learnButton = Common.getString(R.string.LEARN_BUTTON);
	public static String learnSkillConfirm = Common.getString(R.string.LEARN_SKILL_CONFIRM);
	public static String learnSkillTitle = Common.getString(R.string.LEARN_SKILL_TITLE);
	public static String multiRangePrefix = Common.getString(R.string.MULTI_RANGE_PREFIX);
	public static String multiRangeSuffix = Common.getString(R.string.MULTI_RANGE_SUFFIX);
	public static String pendingTag = Common.getString(R.string.PENDING_TAG);
	public static String skillNotLearnable = Common.getString(R.string.SKILL_NOT_LEARNABLE);
	public static String skillRequirementLabel = Common.getString(R.string.SKILL_REQUIREMENT_LABEL);
	public static String skillTitle = Common.getString(R.string.SKILL_TITLE);

	// SocialView
	public static String players = Common.getString(R.string.PLAYERS);
	public static String ranking = Common.getString(R.string.RANKING);
	public static String searchResult = Common.getString(R.string.SEARCH_RESULT);

	// SocialView, SoldierInfoView
	public static String country = Common.getString(R.string.COUNTRY);

	// SoldierInfoView
	public static String activeSkill = Common.getString(R.string.ACTIVE_SKILL);
	public static String affiliation = Common.getString(R.string.AFFILIATION);
	public static String magicSkill = Common.getString(R.string.MAGIC_SKILL);
	public static String noSkill = Common.getString(R.string.NO_SKILL);

	// StallView
	public static String firstPriceLabel = Common.getString(R.string.FIRST_PRICE_LABEL);
	public static String secondPriceLabel = Common.getString(R.string.SECOND_PRICE_LABEL);
	public static String sellTitleSuffix = Common.getString(R.string.SELL_TITLE_SUFFIX);
	public static String shopButtonPrefix = Common.getString(R.string.SHOP_BUTTON_PREFIX);
	public static String stallListButton = Common.getString(R.string.STALL_LIST_BUTTON);
	public static String stallListTitle = Common.getString(R.string.STALL_LIST_TITLE);
	public static String thirdPriceLabel = Common.getString(R.string.THIRD_PRICE_LABEL);

	// TopListView
	public static String allPlayersBarTitle = Common.getString(R.string.ALL_PLAYERS_BAR_TITLE);
	public static String allPlayersTitle = Common.getString(R.string.ALL_PLAYERS_TITLE);
	public static String bandNameColumnText = Common.getString(R.string.BAND_NAME_COLUMN_TEXT);
	public static String bandPlayerColumnText = Common.getString(R.string.BAND_PLAYER_COLUMN_TEXT);
	public static String bandPlayersBarPrefix = Common.getString(R.string.BAND_PLAYERS_BAR_PREFIX);
	public static String bandPlayersBarSuffix = Common.getString(R.string.BAND_PLAYERS_BAR_SUFFIX);
	public static String bandPlayersBarTitle = Common.getString(R.string.BAND_PLAYERS_BAR_TITLE);
	public static String bandPlayersTitle = Common.getString(R.string.BAND_PLAYERS_TITLE);
	public static String bandPlayersTitlePrefix = Common.getString(R.string.BAND_PLAYERS_TITLE_PREFIX);
	public static String bandsBarTitle = Common.getString(R.string.BANDS_BAR_TITLE);
	public static String bandsTitle = Common.getString(R.string.BANDS_TITLE);
	public static String levelButtonText = Common.getString(R.string.LEVEL_BUTTON_TEXT);
	public static String nameColumnLinkText = Common.getString(R.string.NAME_COLUMN_LINK_TEXT);
	public static String nameColumnText = Common.getString(R.string.NAME_COLUMN_TEXT);
	public static String notRankedText = Common.getString(R.string.NOT_RANKED_TEXT);
	public static String ownRankPrefix = Common.getString(R.string.OWN_RANK_PREFIX);
	public static String ownRankSuffix = Common.getString(R.string.OWN_RANK_SUFFIX);
	public static String professionColumnText = Common.getString(R.string.PROFESSION_COLUMN_TEXT);
	public static String rankButtonText = Common.getString(R.string.RANK_BUTTON_TEXT);
	public static String rankColumnText = Common.getString(R.string.RANK_COLUMN_TEXT);
	public static String scoreButtonText = Common.getString(R.string.SCORE_BUTTON_TEXT);
	public static String scoreColumnText = Common.getString(R.string.SCORE_COLUMN_TEXT);
	public static String secondaryColumnText = Common.getString(R.string.SECONDARY_COLUMN_TEXT);

	// ViewDraw
	public static String pm = Common.getString(R.string.PM);

	// World
	public static String tutorialSuffix = Common.getString(R.string.TUTORIAL_SUFFIX);
	public static String tutorialText10 = Common.getString(R.string.TUTORIAL_TEXT_10);
	public static String tutorialText11 = Common.getString(R.string.TUTORIAL_TEXT_11);
	public static String tutorialText12 = Common.getString(R.string.TUTORIAL_TEXT_12);
	public static String tutorialText13 = Common.getString(R.string.TUTORIAL_TEXT_13);
	public static String tutorialText2 = Common.getString(R.string.TUTORIAL_TEXT_2);
	public static String tutorialText4 = Common.getString(R.string.TUTORIAL_TEXT_4);
	public static String tutorialText6 = Common.getString(R.string.TUTORIAL_TEXT_6);
	public static String tutorialText7 = Common.getString(R.string.TUTORIAL_TEXT_7);
	public static String tutorialText8 = Common.getString(R.string.TUTORIAL_TEXT_8);
	public static String tutorialText9 = Common.getString(R.string.TUTORIAL_TEXT_9);
	public static String tutorialText99 = Common.getString(R.string.TUTORIAL_TEXT_99);
	public static String tutorialTitle = Common.getString(R.string.TUTORIAL_TITLE);
	public static String useItemTip = Common.getString(R.string.USE_ITEM_TIP);
	public static String actionLabel = Common.getString(R.string.ACTION_LABEL);
	public static String hintPrefix = Common.getString(R.string.HINT_PREFIX);

	// WorldMapLayout
	public static String enterTitle = Common.getString(R.string.ENTER_TITLE);
	public static String travelTitle = Common.getString(R.string.TRAVEL_TITLE);

	// WorldWarView
	public static String farmBuildingView = Common.getString(R.string.FARM_BUILDING_VIEW);

	// ChatView
	public static String channelAll = Common.getString(R.string.CHANNEL_ALL);
	public static String channelWorld = Common.getString(R.string.CHANNEL_WORLD);
	public static String channelCountry = Common.getString(R.string.CHANNEL_COUNTRY);
	public static String channelPrivate = Common.getString(R.string.CHANNEL_PRIVATE);
	public static String channelTeam = Common.getString(R.string.CHANNEL_TEAM);
	public static String channelMap = Common.getString(R.string.CHANNEL_MAP);
	public static String channel107 = Common.getString(R.string.CHANNEL_107);
	public static String channelOfficial = Common.getString(R.string.CHANNEL_OFFICIAL);
	public static String channelActivity = Common.getString(R.string.CHANNEL_ACTIVITY);

	// MainMenuSettingView
	public static String systemSetting = Common.getString(R.string.SYSTEM_SETTING);
	public static String musicSetting = Common.getString(R.string.MUSIC_SETTING);
	public static String soundEffect = Common.getString(R.string.SOUND_EFFECT);
	public static String initSetting = Common.getString(R.string.INIT_SETTING);

	// MailHomePageView
	public static String writeMail = Common.getString(R.string.WRITE_MAIL);
	public static String contactPlayer = Common.getString(R.string.CONTACT_PLAYER);
	public static String mailSystem = Common.getString(R.string.MAIL_SYSTEM);

	// MailContactPlayerView
	public static String addRecipientHint = Common.getString(R.string.ADD_RECIPIENT_HINT);
	public static String addAttachmentHint = Common.getString(R.string.ADD_ATTACHMENT_HINT);
	public static String charge = Common.getString(R.string.CHARGE);
	public static String give = Common.getString(R.string.GIVE);
	public static String contentHint = Common.getString(R.string.CONTENT_HINT);
	public static String objectLessThanZero = Common.getString(R.string.OBJECT_LESS_THAN_ZERO);
	public static String objectNotEnough = Common.getString(R.string.OBJECT_NOT_ENOUGH);

	// MailContactGMView
	public static String selectQuestionType = Common.getString(R.string.SELECT_QUESTION_TYPE);
	public static String gmServiceHoursTips = Common.getString(R.string.GM_SERVICE_HOURS_TIPS);
	public static String mailContactGmError = Common.getString(R.string.MAIL_CONTACT_GM_ERROR);

	// EmpireOverviewView
	public static String allPeople = Common.getString(R.string.ALL_PEOPLE);
	public static String afficheAll = Common.getString(R.string.AFFICHE_ALL);
	public static String raceAtlantis = Common.getString(R.string.RACE_ATLANTIS);
	public static String empireWar = Common.getString(R.string.EMPIRE_WAR);
	public static String empireOverview = Common.getString(R.string.EMPIRE_OVERVIEW);
	public static String empireResource = Common.getString(R.string.EMPIRE_RESOURCE);
	public static String noWarDeadline = Common.getString(R.string.NO_WAR_DEADLINE);
	public static String enemyWarCountry = Common.getString(R.string.ENEMY_WAR_COUNTRY);
	public static String emperor = Common.getString(R.string.EMPEROR);
	public static String race = Common.getString(R.string.RACE);
	public static String level = Common.getString(R.string.LEVEL);
	public static String population = Common.getString(R.string.POPULATION);
	public static String taxRate = Common.getString(R.string.TAX_RATE);
	public static String reputation = Common.getString(R.string.REPUTATION);
	public static String nationPower = Common.getString(R.string.NATION_POWER);
	public static String entranceFee = Common.getString(R.string.ENTRANCE_FEE);
	public static String winCount = Common.getString(R.string.WIN_COUNT);
	public static String loseCount = Common.getString(R.string.LOSE_COUNT);
	public static String creator = Common.getString(R.string.CREATOR);
	public static String rankKnight = Common.getString(R.string.RANK_KNIGHT);
	public static String empireBuilding = Common.getString(R.string.EMPIRE_BUILDING);
	public static String empireMember = Common.getString(R.string.EMPIRE_MEMBER);
	public static String contribution = Common.getString(R.string.CONTRIBUTION);
	public static String visit = Common.getString(R.string.VISIT);
	public static String chatJoinCountry = Common.getString(R.string.CHAT_JOIN_COUNTRY);

	// EmpireContributionView
	public static String pointContribution = Common.getString(R.string.POINT_CONTRIBUTION);
	public static String inputContribution = Common.getString(R.string.INPUT_CONTRIBUTION);
	public static String contributionOk = Common.getString(R.string.CONTRIBUTION_OK);
	public static String contributionType1 = Common.getString(R.string.CONTRIBUTION_TYPE_1);
	public static String contributionType2 = Common.getString(R.string.CONTRIBUTION_TYPE_2);
	public static String contributionType3 = Common.getString(R.string.CONTRIBUTION_TYPE_3);
	public static String contributionType4 = Common.getString(R.string.CONTRIBUTION_TYPE_4);
	public static String contributionType5 = Common.getString(R.string.CONTRIBUTION_TYPE_5);
	public static String contributionType6 = Common.getString(R.string.CONTRIBUTION_TYPE_6);
	public static String contributionSummary = Common.getString(R.string.CONTRIBUTION_SUMMARY);
	public static String contributionTotal = Common.getString(R.string.CONTRIBUTION_TOTAL);
	public static String get = Common.getString(R.string.GET);

	// PlayerSearchView
	public static String all = Common.getString(R.string.ALL);
	public static String have = Common.getString(R.string.HAVE);
	public static String haveNot = Common.getString(R.string.HAVE_NOT);
	public static String level10To20 = Common.getString(R.string.LEVEL_10_TO_20);
	public static String level20To30 = Common.getString(R.string.LEVEL_20_TO_30);
	public static String levelGreaterThan30 = Common.getString(R.string.LEVEL_GREATER_THAN_30);
	public static String levelLessThan10 = Common.getString(R.string.LEVEL_LESS_THAN_10);
	public static String nationality = Common.getString(R.string.NATIONALITY);
	public static String online = Common.getString(R.string.ONLINE);
	public static String photo = Common.getString(R.string.PHOTO);
	public static String playerInfoHighLevel = Common.getString(R.string.PALYERINFO_HIGH_LEVEL);
	public static String search = Common.getString(R.string.SEARCH);
	public static String sex = Common.getString(R.string.SEX);
	public static String sexFemale = Common.getString(R.string.SEX_FEMALE);
	public static String sexMale = Common.getString(R.string.SEX_MALE);
	public static String state = Common.getString(R.string.STATE);

	// PromotionView
	public static String enterPromotionCode = Common.getString(R.string.ENTER_PROMOTION_CODE);
	public static String getPromotionCode = Common.getString(R.string.GET_PROMOTION_CODE);
	public static String promotionCode = Common.getString(R.string.PROMOTION_CODE);
	public static String notUse = Common.getString(R.string.NOT_USE);

	// MercenarySearchView
	public static String attr740Choice0 = Common.getString(R.string.ATTR_740CHOICE_0);
	public static String attr740Choice1 = Common.getString(R.string.ATTR_740CHOICE_1);
	public static String attr740Choice2 = Common.getString(R.string.ATTR_740CHOICE_2);
	public static String attr740Choice3 = Common.getString(R.string.ATTR_740CHOICE_3);
	public static String attr742Choice1 = Common.getString(R.string.ATTR_742CHOICE_1);
	public static String attr742Choice2 = Common.getString(R.string.ATTR_742CHOICE_2);
	public static String attr743Choice1 = Common.getString(R.string.ATTR_743CHOICE_1);
	public static String attr743Choice2 = Common.getString(R.string.ATTR_743CHOICE_2);
	public static String attr743Choice3 = Common.getString(R.string.ATTR_743CHOICE_3);
	public static String attr743Choice4 = Common.getString(R.string.ATTR_743CHOICE_4);
	public static String attr743Choice5 = Common.getString(R.string.ATTR_743CHOICE_5);
	public static String attr743Choice6 = Common.getString(R.string.ATTR_743CHOICE_6);
	public static String defaultChoiceLabel = Common.getString(R.string.DEFAULT_CHOICE_LABEL);
	public static String lastFilterChoice0 = Common.getString(R.string.LAST_FILTER_CHOICE_0);
	public static String lastFilterChoice1 = Common.getString(R.string.LAST_FILTER_CHOICE_1);
	public static String lastFilterChoice2 = Common.getString(R.string.LAST_FILTER_CHOICE_2);
	public static String lastFilterChoice3 = Common.getString(R.string.LAST_FILTER_CHOICE_3);
	public static String lastFilterChoice4 = Common.getString(R.string.LAST_FILTER_CHOICE_4);
	public static String lastFilterChoice5 = Common.getString(R.string.LAST_FILTER_CHOICE_5);
	public static String lastFilterChoice6 = Common.getString(R.string.LAST_FILTER_CHOICE_6);
	public static String lastFilterChoice7 = Common.getString(R.string.LAST_FILTER_CHOICE_7);
	public static String lastFilterChoice8 = Common.getString(R.string.LAST_FILTER_CHOICE_8);
	public static String lastFilterChoice9 = Common.getString(R.string.LAST_FILTER_CHOICE_9);
	public static String lastFilterTitle = Common.getString(R.string.LAST_FILTER_TITLE);
	public static String mercenarySearch = Common.getString(R.string.MERCENARY_SEARCH);
	public static String searchLabelEnd = Common.getString(R.string.SEARCH_LABEL_END);
	public static String searchLabelStart = Common.getString(R.string.SEARCH_LABEL_START);
	public static String typeChoice0 = Common.getString(R.string.TYPE_CHOICE_0);
	public static String typeChoice1 = Common.getString(R.string.TYPE_CHOICE_1);

	// MercenaryListView
	public static String mercenaryBattle = Common.getString(R.string.MERCENARY_BATTLE);
	public static String mercenaryNoBattle = Common.getString(R.string.MERCENARY_NO_BATTLE);
	public static String mercenaryExpireTime = Common.getString(R.string.MERCENARY_EXPIRE_TIME);

	// MatchReportListView
	public static String matchReport = Common.getString(R.string.MATCH_REPORT);

	// MonsterAlmanacView
	public static String almanacChallenge = Common.getString(R.string.ALMANAC_CHALLENGE);

	// ExchangeView
	public static String acquisition = Common.getString(R.string.ACQUISITION);
	public static String acquisitionTutorialExchange = Common.getString(R.string.ACQUISITION_TUTORIAL_EXCHANGE);
	public static String buy = Common.getString(R.string.BUY);
	public static String buyMessage = Common.getString(R.string.BUY_MESSAGE);
	public static String consignment = Common.getString(R.string.CONSIGNMENT);
	public static String consignmentTutorialExchange = Common.getString(R.string.CONSIGNMENT_TUTORIAL_EXCHANGE);
	public static String copper = Common.getString(R.string.COPPER);
	public static String count = Common.getString(R.string.COUNT);
	public static String gold = Common.getString(R.string.GOLD);
	public static String goldPrice = Common.getString(R.string.GOLD_PRICE);
	public static String itemExchange = Common.getString(R.string.ITEM_EXCHANGE);
	public static String levelItem = Common.getString(R.string.LEVEL_ITEM);
	public static String money3 = Common.getString(R.string.MONEY3);
	public static String moneyTypeItem = Common.getString(R.string.MONEY_TYPE_ITEM);
	public static String mySellExchange = Common.getString(R.string.MY_SELL_EXCHANGE);
	public static String nowHave = Common.getString(R.string.NOW_HAVE);
	public static String ok = Common.getString(R.string.OK);
	public static String qualityItem = Common.getString(R.string.QUALITY_ITEM);
	public static String revocationExchange = Common.getString(R.string.REVOCATION_EXCHANGE);
	public static String searchByName = Common.getString(R.string.SEARCH_BY_NAME);
	public static String searchOrdersExchange = Common.getString(R.string.SEARCH_ORDERS_EXCHANGE);
	public static String settingDetail = Common.getString(R.string.SETTING_DETAIL);
	public static String silver = Common.getString(R.string.SILVER);
	public static String spend = Common.getString(R.string.SPEND);
	public static String supply = Common.getString(R.string.SUPPLY);
	public static String supplyTutorialExchange = Common.getString(R.string.SUPPLY_TUTORIAL_EXCHANGE);
	public static String tipsExchange = Common.getString(R.string.TIPS_EXCHANGE);
	public static String titleSuffix = Common.getString(R.string.TITLE_SUFFIX);
	public static String toBuy = Common.getString(R.string.TO_BUY);
	public static String typeItem = Common.getString(R.string.TYPE_ITEM);
	public static String myOrdersExchange = Common.getString(R.string.MY_ORDERS_EXCHANGE);
	public static String ordersExchange = Common.getString(R.string.ORDERS_EXCHANGE);
	public static String allOrdersExchange = Common.getString(R.string.ALL_ORDERS_EXCHANGE);

	// EventData
	public static String clickContinue = Common.getString(R.string.CLICK_CONTINUE);
}

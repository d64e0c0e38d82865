/*
 * Loads the game's user-facing texts from Android string resources into static fields, once, when
 * the class is first initialized. Every field, including the six entries of the default-words
 * array, is filled by a GameUtils.getString call with an R.string id. The JVM runs those calls top
 * to bottom, in one pass, on the first access to any field. Whatever GameUtils.getString depends
 * on must therefore be ready before that first access. After that pass the values stay fixed for
 * the life of the class: public fields can be read by other classes, and private ones only from
 * code inside this class.
 */
package caltetec.android.game;

import com.lantenor.empireCn.R;

/**
 * Localized UI texts, loaded from the string resources when the class is initialized.
 */
public final class GameConfig {

	/**
	 * This is the first initializer to run. The first read of any field here runs every
	 * initializer in textual order, starting with this one, before that read returns. The values
	 * come from a method call rather than a literal, so they are not compile-time constants. Other
	 * classes therefore read them at run time instead of having the text inlined, and that read is
	 * what starts the loading. For the same reason, none of these fields can serve as a case label
	 * in a switch over strings.
	 */
	public static final String lastLoginTime = GameUtils.getString(R.string.LAST_LOGIN_TIME);
	/**
	 * This field is private and not final, so only code inside this class can read or reassign it.
	 * Its getString call still runs during class initialization, in its place in the order, like
	 * the public fields around it.
	 */
	private static String skillToTop = GameUtils.getString(R.string.SKILL_TO_TOP);
	/**
	 * Reads NOW_HAVE. The field nowHave1 further down reads a separate NOW_HAVE_1 resource, so the
	 * two can hold different texts.
	 */
	public static final String nowHave = GameUtils.getString(R.string.NOW_HAVE);

	// 雇佣兵
	public static final String mercenaryBattle = GameUtils.getString(R.string.MERCENARY_BATTLE);
	/**
	 * Each field holds only the text behind its own R.string id. Changing what the player sees
	 * means editing that string resource, not this class. R.string ids are generated at build
	 * time, so a renamed or removed resource key stops compilation on its line here instead of
	 * failing at run time.
	 */
	public static final String mercenaryNoBattle = GameUtils.getString(R.string.MERCENARY_NO_BATTLE);
	/**
	 * The expiry wording is loaded as plain text. No time value is stored or formatted here, so
	 * any duration shown next to it comes from the caller.
	 */
	public static final String mercenaryExpireTime = GameUtils.getString(R.string.MERCENARY_EXPIRETIME);
	public static final String mercenarySkill = GameUtils.getString(R.string.MERCENARY_SKILL);
	/**
	 * mercenarySkill and mercenaryAutoSkill come from separate ids. A screen that switches between
	 * the manual and automatic wording must pick the field itself, because nothing in this class
	 * links the two.
	 */
	public static final String mercenaryAutoSkill = GameUtils.getString(R.string.MERCENARY_AUTO_SKILL);
	public static final String rent = GameUtils.getString(R.string.RENT);
	public static final String lowSelfLevelAll = GameUtils.getString(R.string.LOW_SELF_LEVEL_ALL);
	/**
	 * The three level-difference labels for 5, 10 and 20 are separate resources with no number
	 * attached. Any comparison of real levels against 5, 10 or 20 happens outside this class;
	 * these fields supply only the words.
	 */
	public static final String differLevel5 = GameUtils.getString(R.string.DIFFER_LEVEL_5);
	public static final String differLevel10 = GameUtils.getString(R.string.DIFFER_LEVEL_10);
	public static final String differLevel20 = GameUtils.getString(R.string.DIFFER_LEVEL_20);
	/**
	 * rentTime and rentTimeMinute further down read different ids, so a time caption and a
	 * minute-unit caption can be shown independently.
	 */
	public static final String rentTime = GameUtils.getString(R.string.RENT_TIME);
	public static final String maxHp1 = GameUtils.getString(R.string.MAX_HP_1);
	/**
	 * The melee, ranged and magic attack labels are three independent strings. Their order here
	 * only fixes the order of their getString calls; it does not group or index them.
	 */
	public static final String meleeAttack = GameUtils.getString(R.string.MELEE_ATTACK);
	public static final String rangedAttack = GameUtils.getString(R.string.RANGED_ATTACK);
	public static final String magicAttack = GameUtils.getString(R.string.MAGIC_ATTACK);
	/**
	 * The entity, element and curse hit labels, and the avoid label after them, are loaded one by
	 * one. The longer explanations for the same stats are separate fields near the end of the
	 * class, ending in Info.
	 */
	public static final String entityHit = GameUtils.getString(R.string.ENTITY_HIT);
	public static final String elementHit = GameUtils.getString(R.string.ELEMENT_HIT);
	public static final String curseHit = GameUtils.getString(R.string.CURSE_HIT);
	public static final String avoidPower = GameUtils.getString(R.string.AVOID_POWER);
	public static final String mercenarySystem = GameUtils.getString(R.string.MERCENARY_SYSTEM);
	public static final String mercenaryMarket = GameUtils.getString(R.string.MERCENARY_MARKET);
	/**
	 * Private, so the hire wording is reachable only from inside this class. The public hireName
	 * and hirePrice captions that follow read their own ids and do not build on this one.
	 */
	private static String hire = GameUtils.getString(R.string.HIRE);
	public static final String hireName = GameUtils.getString(R.string.HIRE_NAME);
	public static final String hirePrice = GameUtils.getString(R.string.HIRE_PRICE);
	public static final String introduce = GameUtils.getString(R.string.INTRODUCE);
	public static final String introduceInfo = GameUtils.getString(R.string.INTRODUCE_INFO);
	/**
	 * The resource key is spelled HIRE_MERCENARY_CONFIM, without the R. Search the string
	 * resources for that exact key when editing this text. The field hireConfirm below reads
	 * HIRE_CONFIM the same way.
	 */
	public static final String hireMercenaryConfirm = GameUtils.getString(R.string.HIRE_MERCENARY_CONFIM);
	/**
	 * Holds only the minimum-rent message text. No minimum amount is defined or checked in this
	 * class.
	 */
	public static final String rentMoneyMin = GameUtils.getString(R.string.RENT_MONEY_MIN);
	public static final String inputIntroduce = GameUtils.getString(R.string.INPUT_INTRODUCE);
	public static final String rentMoney = GameUtils.getString(R.string.RENT_MONEY);
	public static final String inputRent = GameUtils.getString(R.string.INPUT_RENT);
	public static final String rentTimeMinute = GameUtils.getString(R.string.RENT_TIME_MINUTE);
	/**
	 * rentInfo, rentAdvMoney and advTime are unrelated fields as far as this class goes. Whether a
	 * screen shows them together is decided where they are read.
	 */
	public static final String rentInfo = GameUtils.getString(R.string.RENT_INFO);
	public static final String rentAdvMoney = GameUtils.getString(R.string.RENT_ADV_MONEY);
	public static final String advTime = GameUtils.getString(R.string.ADV_TIME);
	public static final String rentSkillTips = GameUtils.getString(R.string.RENT_SKILL_TIPS);
	public static final String rentSkillNone = GameUtils.getString(R.string.RENT_SKILL_NONE);
	public static final String rentRoleTips = GameUtils.getString(R.string.RENT_ROLE_TIPS);
	public static final String backRoleTips = GameUtils.getString(R.string.BACK_ROLE_TIPS);
	/**
	 * The two numbered rent tips come from RENT_MERCENARY_TIPS1 and RENT_MERCENARY_TIPS2. They are
	 * separate fields, not an array, so callers name each one directly.
	 */
	public static final String rentMercenaryTips1 = GameUtils.getString(R.string.RENT_MERCENARY_TIPS1);
	public static final String rentMercenaryTips2 = GameUtils.getString(R.string.RENT_MERCENARY_TIPS2);
	public static final String rentMercenaryConfirm = GameUtils.getString(R.string.RENT_MERCENARY_CONFIRM);

	// 兑换
	private static String rail = GameUtils.getString(R.string.RAIL);
	/**
	 * The field name and the id differ here: changeTo reads R.string.CHANGE, while changeTo2
	 * further down reads CHANGE_TO. Trace the id, not the field name, to find the text that
	 * appears.
	 */
	public static final String changeTo = GameUtils.getString(R.string.CHANGE);
	/**
	 * Only the label is held. No exchange rate is computed or stored here, and the same is true of
	 * asRentRate below.
	 */
	public static final String exchangeRate = GameUtils.getString(R.string.EXCHANGE_RATE);
	/**
	 * A success message loaded once at class initialization. If the device language changes
	 * afterwards, this field keeps the text it was given, because a final static field is never
	 * reassigned.
	 */
	public static final String successExchangeInfo = GameUtils.getString(R.string.SUCCESS_EXCHANGE_INFO);
	public static final String asRentRate = GameUtils.getString(R.string.AS_RENT_RATE);
	public static final String rentMerInfo = GameUtils.getString(R.string.RENT_MER_INFO);
	public static final String rentMerInfo2 = GameUtils.getString(R.string.RENT_MER_INFO2);
	public static final String selfIntroduce = GameUtils.getString(R.string.SELF_INTRODUCE);
	/**
	 * selfIntroduceNone and the private selfIntroduceNoneAlt further down read the same
	 * SELF_INTRODUCE_NONE id. They hold equal text from two separate getString calls, so compare
	 * them with equals, not ==.
	 */
	public static final String selfIntroduceNone = GameUtils.getString(R.string.SELF_INTRODUCE_NONE);
	private static String selfSoldierList = GameUtils.getString(R.string.SELF_SOLDIER_LIST);
	/**
	 * Reads the key HIRE_CONFIM, spelled without the R, as hireMercenaryConfirm's key is.
	 */
	public static final String hireConfirm = GameUtils.getString(R.string.HIRE_CONFIM);
	public static final String mercenary1 = GameUtils.getString(R.string.MERCENARY_1);
	/**
	 * haveSoldierText is private while recoverySoldierHpText next to it is public. Only the public
	 * one can be read from other classes.
	 */
	private static String haveSoldierText = GameUtils.getString(R.string.HAVE_SOLDIER_TEXT);
	public static final String recoverySoldierHpText = GameUtils.getString(R.string.RECOVERY_SOLDIER_HP_TEXT);

	// PK match
	public static final String fightMatch = GameUtils.getString(R.string.FIGHT_MATCH);
	/**
	 * matchReport, match, single and team are short standalone labels. Longer forms such as
	 * singleMatch, teamMatch, singleRace and teamRace read other ids near the end of the class, so
	 * similar wording may sit under several fields.
	 */
	public static final String matchReport = GameUtils.getString(R.string.MATCH_REPORT);
	public static final String match = GameUtils.getString(R.string.MATCH);
	public static final String single = GameUtils.getString(R.string.SINGLE);
	public static final String team = GameUtils.getString(R.string.TEAM);

	/**
	 * The fight-meeting group holds a title, two view actions, an apply action and an empty-state
	 * notice. Each is its own resource, so translators can word them independently.
	 */
	public static final String fightMeeting = GameUtils.getString(R.string.FIGHT_MEETING);
	public static final String viewFightMeetingDetail = GameUtils.getString(R.string.VIEW_FIGHT_MEETING_DETAIL);
	public static final String viewFightMeetingReport = GameUtils.getString(R.string.VIEW_FIGHT_MEETING_REPORT);
	public static final String applyFightMeeting = GameUtils.getString(R.string.APPLY_FIGHT_MEETING);
	public static final String noFightMeetingNotice = GameUtils.getString(R.string.NO_FIGHT_MEETING_NOTICE);

	/**
	 * The match detail captions hold no values. Times, the line, the level cap, the player limit,
	 * the apply count and the fee shown beside them are supplied where the captions are used.
	 */
	public static final String matchTime = GameUtils.getString(R.string.MATCH_TIME);
	public static final String matchJoinEndTime = GameUtils.getString(R.string.MATCH_JOIN_END_TIME);
	public static final String matchLine = GameUtils.getString(R.string.MATCH_LINE);
	public static final String matchMaxLevel = GameUtils.getString(R.string.MATCH_MAX_LEVEL);
	/**
	 * A confirmation prompt text only. The confirm and cancel behaviour lives with whatever dialog
	 * displays it.
	 */
	public static final String applyMatchConfirm = GameUtils.getString(R.string.APPLY_MATCH_CONFIRM);
	public static final String fightType = GameUtils.getString(R.string.FIGHT_TYPE);
	public static final String matchMaxPlayerNumber = GameUtils.getString(R.string.MATCH_MAX_PLAYER_NUMBER);
	public static final String matchApplyCount = GameUtils.getString(R.string.MATCH_APPLY_COUNT);
	public static final String matchApplyMoney = GameUtils.getString(R.string.MATCH_APPLY_MONEY);
	public static final String matchReward = GameUtils.getString(R.string.MATCH_REWARD);
	public static final String matchApplyText = GameUtils.getString(R.string.MATCH_APPLY_TEXT);
	/**
	 * matchRewardOne and matchRewardTwo are two fixed reward lines, and specialReward is a third,
	 * separate id. No ranking is derived from their order.
	 */
	public static final String matchRewardOne = GameUtils.getString(R.string.MATCH_REWARD_ONE);
	public static final String matchRewardTwo = GameUtils.getString(R.string.MATCH_REWARD_TWO);
	public static final String specialReward = GameUtils.getString(R.string.SPECIAL_REWARD);
	public static final String matchPlayerText = GameUtils.getString(R.string.MATCH_PLAYER_TEXT);
	/**
	 * The confirmation text for watching a match battle, loaded like the rest. Its id ends in
	 * LOOK_CONFIRM.
	 */
	public static final String matchBattleLookConfirm = GameUtils.getString(R.string.MATCH_BATTLE_LOOK_CONFIRM);
	/**
	 * Private, and declared among the match fields although its id concerns soldier recovery cost.
	 * Its position only affects when its getString call runs during initialization.
	 */
	private static String recoverSoldierCost = GameUtils.getString(R.string.RECOVER_SOLDIER_COST);
	// wedding
	public static final String noWeddingNotice = GameUtils.getString(R.string.NO_WEDDING_NOTICE);
	/**
	 * noWeddingNotice and noApplyHomeNotice are empty-state messages. This class does not decide
	 * when a list counts as empty.
	 */
	public static final String noApplyHomeNotice = GameUtils.getString(R.string.NO_APPLY_HOME_NOTICE);
	public static final String viewMyselfBless = GameUtils.getString(R.string.VIEW_MYSELF_BLESS);
	public static final String applyWeddingList = GameUtils.getString(R.string.APPLY_WEDDING_LIST);
	public static final String viewWeddingList = GameUtils.getString(R.string.VIEW_WEDDING_LIST);
	public static final String noWeddingPerson = GameUtils.getString(R.string.NO_WEDDING_PERSON);
	/**
	 * iWill and threeOk are read from I_WILL and THREE_OK. Their wording lives entirely in the
	 * resources.
	 */
	public static final String iWill = GameUtils.getString(R.string.I_WILL);
	public static final String threeOk = GameUtils.getString(R.string.THREE_OK);
	/**
	 * The invite-list title, the already-invited note and the cannot-select note are separate
	 * strings. A screen that greys out invited friends picks between them itself.
	 */
	public static final String marryInviteList = GameUtils.getString(R.string.MARRY_INVITE_LIST);
	public static final String friendBeenInvited = GameUtils.getString(R.string.FRIEND_BEEN_INVITED);
	public static final String cannotSelect = GameUtils.getString(R.string.CANNOT_SELECT);
	public static final String marryMaster = GameUtils.getString(R.string.MARRY_MASTER);
	/**
	 * Nine numbered wedding texts, MARRY_MESSAGE_1 to MARRY_MESSAGE_9, declared as separate fields
	 * rather than an array. Callers must name the one they want, and adding a tenth means adding
	 * both a resource and a field.
	 */
	public static final String marryMessage1 = GameUtils.getString(R.string.MARRY_MESSAGE_1);
	public static final String marryMessage2 = GameUtils.getString(R.string.MARRY_MESSAGE_2);
	public static final String marryMessage3 = GameUtils.getString(R.string.MARRY_MESSAGE_3);
	public static final String marryMessage4 = GameUtils.getString(R.string.MARRY_MESSAGE_4);
	public static final String marryMessage5 = GameUtils.getString(R.string.MARRY_MESSAGE_5);
	public static final String marryMessage6 = GameUtils.getString(R.string.MARRY_MESSAGE_6);
	public static final String marryMessage7 = GameUtils.getString(R.string.MARRY_MESSAGE_7);
	public static final String marryMessage8 = GameUtils.getString(R.string.MARRY_MESSAGE_8);
	public static final String marryMessage9 = GameUtils.getString(R.string.MARRY_MESSAGE_9);

	/**
	 * statusLimitPk and statusLimitTeam are messages only. Whatever state blocks fighting or
	 * teaming up is checked elsewhere, and these supply the wording.
	 */
	public static final String statusLimitPk = GameUtils.getString(R.string.STATUS_LIMIT_PK);
	public static final String statusLimitTeam = GameUtils.getString(R.string.STATUS_LIMIT_TEAM);
	public static final String chatJoinCountry = GameUtils.getString(R.string.CHAT_JOIN_COUNTRY);

	/**
	 * matchFirst, matchSecond and matchGet are placement and reward labels. Their order in the
	 * source matches their id names but carries no meaning in code.
	 */
	public static final String matchFirst = GameUtils.getString(R.string.MATCH_FIRST);
	public static final String matchSecond = GameUtils.getString(R.string.MATCH_SECOND);
	public static final String matchGet = GameUtils.getString(R.string.MATCH_GET);

	/**
	 * A run of private fields follows: loginSoldierError, pkFunction, receive1, senderId,
	 * validTime1, notesMail and others. Code in other classes cannot reach them, but their
	 * getString calls still run during class initialization.
	 */
	private static String loginSoldierError = GameUtils.getString(R.string.LOGIN_SOLDIER_ERROR);
	private static String pkFunction = GameUtils.getString(R.string.PK_FUNCTION);
	/**
	 * A message about a bad name start. No name validation happens in this class; it only holds
	 * the wording.
	 */
	public static final String nameStartError = GameUtils.getString(R.string.NAME_START_ERROR);
	public static final String cmdReplyForum = GameUtils.getString(R.string.CMD_REPLY_FORUM);
	private static String receive1 = GameUtils.getString(R.string.RECEIVE_1);

	/**
	 * Although its name ends in Id, this field holds the localized text from SENDER_ID, not an
	 * identifier value; getString returns a String.
	 */
	private static String senderId = GameUtils.getString(R.string.SENDER_ID);

	/**
	 * Reads the key VALIDTIME_1, written without an underscore between VALID and TIME.
	 */
	private static String validTime1 = GameUtils.getString(R.string.VALIDTIME_1);
	private static String notesMail = GameUtils.getString(R.string.NOTES_MAIL);

	/**
	 * Only the error wording for rent money. No limit or amount is checked here.
	 */
	public static final String rentMoneyError = GameUtils.getString(R.string.RENT_MONEY_ERROR);
	/**
	 * countryNonWarDeadline reads COUNTRY_NON_WAR_DEADLINE, and noWarDeadline further down reads
	 * NO_WAR_DEADLINE. They are different resources, so edit both if the wording must match.
	 */
	public static final String countryNonWarDeadline = GameUtils.getString(R.string.COUNTRY_NON_WAR_DEADLINE);

	/**
	 * indexYear is a text resource. No date or calendar value is produced here.
	 */
	public static final String indexYear = GameUtils.getString(R.string.INDEX_YEAR);

	private static String personally = GameUtils.getString(R.string.PERSONALLY);

	/**
	 * personally and personallyInbox are separate private strings. Neither one is built from the
	 * other.
	 */
	private static String personallyInbox = GameUtils.getString(R.string.PERSONALLY_INBOX);

	/**
	 * Holds the text from COUNTRY_BELONG_ID, not a numeric identifier.
	 */
	private static String countryBelongId = GameUtils.getString(R.string.COUNTRY_BELONG_ID);
	/**
	 * Loads the same SELF_INTRODUCE_NONE id as selfIntroduceNone. This field is private, so only
	 * code inside this class can reach this second copy.
	 */
	private static String selfIntroduceNoneAlt = GameUtils.getString(R.string.SELF_INTRODUCE_NONE);
	private static String skillInfoView = GameUtils.getString(R.string.SKILL_INFO_VIEW);

	/**
	 * Private search label from SEARCH_ITEM_STR, loaded with the rest during class initialization.
	 */
	private static String searchItemStr = GameUtils.getString(R.string.SEARCH_ITEM_STR);

	// home mail
	private static String serviceMail = GameUtils.getString(R.string.SERVICE_MAIL);

	/**
	 * attachAdd and contentAdd are private captions for adding an attachment and content. The
	 * public hint texts addAttachmentHint and contentHint further down read different ids.
	 */
	private static String attachAdd = GameUtils.getString(R.string.ATTACH_ADD);

	private static String contentAdd = GameUtils.getString(R.string.CONTENT_ADD);

	/**
	 * sendMail1 is private and reads SEND_MAIL_1. sendMail and sendMailShort below read SEND_MAIL
	 * and SENDMAIL, which are three distinct keys.
	 */
	private static String sendMail1 = GameUtils.getString(R.string.SEND_MAIL_1);

	private static String buildingName581 = GameUtils.getString(R.string.BULDING_NAME_58_1);
	/**
	 * A message for the case where a member cannot jump home. The rule itself is enforced outside
	 * this class.
	 */
	public static final String indexMemberCanNotJumpHome = GameUtils.getString(R.string.INDEX_MEMBER_CAN_NOT_JUMP_HOME);

	/**
	 * youNotHasHome and alreadyApply are status messages. Which one appears depends on state this
	 * class does not track.
	 */
	public static final String youNotHasHome = GameUtils.getString(R.string.YOU_NOT_HAS_HOME);
	public static final String alreadyApply = GameUtils.getString(R.string.ALREADY_APPLY);
	public static final String request = GameUtils.getString(R.string.REQUEST);
	/**
	 * employSoldierList reads EMPLOY_SOLDIER_LIST. The private selfSoldierList above reads a
	 * different key.
	 */
	public static final String employSoldierList = GameUtils.getString(R.string.EMPLOY_SOLDIER_LIST);
	public static final String beat = GameUtils.getString(R.string.BEAT);

	// misc
	public static final String errorNetProblem = GameUtils.getString(R.string.ERROR_NET_PROBLEM);

	// login
	public static final String loginTitle = GameUtils.getString(R.string.LOGIN_TITLE);
	public static final String lantenorId = GameUtils.getString(R.string.LANTENOR_ID);
	/**
	 * The value is the localized caption for a password field, not a credential. passwordHint
	 * below is the matching hint text.
	 */
	public static final String password = GameUtils.getString(R.string.PASSWORD);
	public static final String lantenorIdHint = GameUtils.getString(R.string.LANTENOR_ID_HINT);
	public static final String passwordHint = GameUtils.getString(R.string.PASSWORD_HINT);
	/**
	 * eMail reads E_MAIL. eMailMyself further down reads E_MAIL_MYSELF, a separate key.
	 */
	public static final String eMail = GameUtils.getString(R.string.E_MAIL);
	public static final String getNewPassword = GameUtils.getString(R.string.GET_NEW_PASSWORD);
	/**
	 * loginLastLogin reads LOGIN_LASTLOGIN. The first field of the class reads LAST_LOGIN_TIME, so
	 * the two captions can differ.
	 */
	public static final String loginLastLogin = GameUtils.getString(R.string.LOGIN_LASTLOGIN);
	public static final String loginButton = GameUtils.getString(R.string.LOGIN_BUTTON);
	public static final String loginChangeServer = GameUtils.getString(R.string.LOGIN_CHANGE_SERVER);
	/**
	 * The resource key is spelled LOGIN_FROGET_PASSWORD, with the letters R and O swapped. The
	 * field name uses the usual spelling.
	 */
	public static final String loginForgetPassword = GameUtils.getString(R.string.LOGIN_FROGET_PASSWORD);
	public static final String loginSave = GameUtils.getString(R.string.LOGIN_SAVE);

	// register
	public static final String register = GameUtils.getString(R.string.REGISTER);
	/**
	 * registerEmail, registerBackupTips and registerRegisterTips are public, while
	 * registerBindTips is private. Only the public three can be read from other classes.
	 */
	public static final String registerEmail = GameUtils.getString(R.string.REGISTER_EMAIL);
	public static final String registerBackupTips = GameUtils.getString(R.string.REGISTER_BACKUPTIPS);
	private static String registerBindTips = GameUtils.getString(R.string.REGISTER_BINDTIPS);
	public static final String registerRegisterTips = GameUtils.getString(R.string.REGISTER_REGISTERTIPS);

	// menu
	public static final String mainMenuLogin = GameUtils.getString(R.string.MAIN_MENU_LOGIN);
	/**
	 * The main-menu labels come from MAIN_MENU_ ids. mainMenuBbs is private, unlike the others in
	 * this group.
	 */
	public static final String mainMenuRegister = GameUtils.getString(R.string.MAIN_MENU_REGISTER);
	public static final String mainMenuOffice = GameUtils.getString(R.string.MAIN_MENU_OFFICE);
	private static String mainMenuBbs = GameUtils.getString(R.string.MAIN_MENU_BBS);
	public static final String mainMenuHelp = GameUtils.getString(R.string.MAIN_MENU_HELP);
	public static final String mainMenuSet = GameUtils.getString(R.string.MAIN_MENU_SET);

	// char list
	public static final String charListDeleRole = GameUtils.getString(R.string.CHAR_LIST_DELEROLE);
	/**
	 * The keys read CHAR_LIST_DELEROLE, CHAR_LIST_INGAME and CHAR_LIST_CREATROLE as single
	 * run-together words. Match them exactly when editing.
	 */
	public static final String charListInGame = GameUtils.getString(R.string.CHAR_LIST_INGAME);
	public static final String charListCreatRole = GameUtils.getString(R.string.CHAR_LIST_CREATROLE);
	public static final String charListSelectServer = GameUtils.getString(R.string.CHAR_LIST_SELECTSERVER);
	/**
	 * serverList is the list title text. Server entries are not stored here. textNoServerList at
	 * the end of the class holds the empty-list message.
	 */
	public static final String serverList = GameUtils.getString(R.string.SERVER_LIST);

	// create role
	public static final String createRoteCreatRole = GameUtils.getString(R.string.CREATE_ROTE_CREATROLE);
	/**
	 * Four race labels, declared in the order east, nordic, atlantis, maya. The
	 * createRote…Introduce fields further down follow the same order, except that the third one's
	 * key says POSEIDON where the third race's key says ATLANTIS.
	 */
	public static final String raceEast = GameUtils.getString(R.string.RACE_EAST);
	public static final String raceNordic = GameUtils.getString(R.string.RACE_NORDIC);
	public static final String raceAtlantis = GameUtils.getString(R.string.RACE_ATLANTIS);
	public static final String raceMaya = GameUtils.getString(R.string.RACE_MAYA);
	/**
	 * Six attribute labels: strong, intelligence, physique, will, nimble and agility. Each is a
	 * separate field with its own key prefixed CREATE_ROTE.
	 */
	public static final String createRoteStrong = GameUtils.getString(R.string.CREATE_ROTE_STRONG);
	public static final String createRoteIntelligence = GameUtils.getString(R.string.CREATE_ROTE_INTELLIGENCE);
	public static final String createRotePhysique = GameUtils.getString(R.string.CREATE_ROTE_PHYSIQUE);
	public static final String createRoteWill = GameUtils.getString(R.string.CREATE_ROTE_WILL);
	public static final String createRoteNimble = GameUtils.getString(R.string.CREATE_ROTE_NIMBLE);
	public static final String createRoteAgility = GameUtils.getString(R.string.CREATE_ROTE_AGILITY);
	/**
	 * createRoteName is the caption, and createRoteNameHint a few lines down is the hint text for
	 * the same input.
	 */
	public static final String createRoteName = GameUtils.getString(R.string.CREATE_ROTE_NAME);
	/**
	 * The key is CREATE_ROTE_HAIRTYPE, written as one word after the prefix.
	 */
	public static final String createRoteHairType = GameUtils.getString(R.string.CREATE_ROTE_HAIRTYPE);
	public static final String job = GameUtils.getString(R.string.JOB);
	public static final String createRoteNameHint = GameUtils.getString(R.string.CREATE_ROTE_NAME_HINT);
	/**
	 * Six job names: warrior, ranger, wizard, hunter, artificer and shaman. The job caption sits
	 * just above them. No job ids or numbers are attached here.
	 */
	public static final String jobWarrior = GameUtils.getString(R.string.JOB_WARRIOR);
	public static final String jobRanger = GameUtils.getString(R.string.JOB_RANGER);
	public static final String jobWizard = GameUtils.getString(R.string.JOB_WIZARD);
	public static final String jobHunter = GameUtils.getString(R.string.JOB_HUNTER);
	public static final String jobArtificer = GameUtils.getString(R.string.JOB_ARTIFICER);
	public static final String jobShaman = GameUtils.getString(R.string.JOB_SHAMAN);
	public static final String createRoteEastIntroduce = GameUtils.getString(R.string.CREATE_ROTE_EAST_INTRODUCE);
	public static final String createRoteNordicIntroduce = GameUtils.getString(R.string.CREATE_ROTE_NORDIC_INTRODUCE);
	/**
	 * This field's key uses POSEIDON, while the third race label's key uses ATLANTIS.
	 */
	public static final String createRotePoseidonIntroduce = GameUtils.getString(R.string.CREATE_ROTE_POSEIDON_INTRODUCE);
	public static final String createRoteMayaIntroduce = GameUtils.getString(R.string.CREATE_ROTE_MAYA_INTRODUCE);

	// system setting
	public static final String systemSetting = GameUtils.getString(R.string.SYSTEM_SETTING);
	/**
	 * musicSetting is public and music a few lines down is private. They read MUSIC_SETTING and
	 * MUSIC respectively.
	 */
	public static final String musicSetting = GameUtils.getString(R.string.MUSIC_SETTING);
	/**
	 * getItemSetting and getItemLevel are private field names that start with get. Being fields,
	 * they do not act as getter methods.
	 */
	private static String getItemSetting = GameUtils.getString(R.string.GET_ITEM_SETTING);
	private static String getItemLevel = GameUtils.getString(R.string.GET_ITEM_LEVEL);

	private static String music = GameUtils.getString(R.string.MUSIC);
	public static final String soundEffect = GameUtils.getString(R.string.SOUND_EFFECT);
	public static final String networkSetting = GameUtils.getString(R.string.NETWORK_SETTING);
	public static final String netSpeed = GameUtils.getString(R.string.NET_SPEED);
	/**
	 * Three speed labels: slow, middle and fast. The network timing tied to each choice is not set
	 * in this class.
	 */
	public static final String slow = GameUtils.getString(R.string.SLOW);
	public static final String middle = GameUtils.getString(R.string.MIDDLE);
	public static final String fast = GameUtils.getString(R.string.FAST);

	// item message
	private static String itemRefinement = GameUtils.getString(R.string.ITEM_REFINEMENT);
	/**
	 * The rare and epic item labels are private, as is refinement. Only code inside this class can
	 * read them.
	 */
	private static String itemRare = GameUtils.getString(R.string.ITEM_RARE);
	private static String itemEpic = GameUtils.getString(R.string.ITEM_EPIC);

	// language setting
	private static String languageSetting = GameUtils.getString(R.string.LANGUAGE_SETTING);
	/**
	 * The language names and the auto-select label are private strings. Any language switch
	 * happens elsewhere, and these fields would keep the texts loaded at class initialization.
	 */
	private static String autoSelect = GameUtils.getString(R.string.AUTO_SELECT);
	private static String english = GameUtils.getString(R.string.ENGLISH);
	private static String tradChinese = GameUtils.getString(R.string.TRAD_CHINESE);
	private static String simpChinese = GameUtils.getString(R.string.SIMP_CHINESE);
	/**
	 * initSetting, game and setting are single words that other captions may combine with. This
	 * class does no joining.
	 */
	public static final String initSetting = GameUtils.getString(R.string.INIT_SETTING);
	public static final String game = GameUtils.getString(R.string.GAME);
	public static final String setting = GameUtils.getString(R.string.SETTING);
	public static final String protectionLock = GameUtils.getString(R.string.PROTECTION_LOCK);
	public static final String settingPlayerView = GameUtils.getString(R.string.SETTING_PLAYER_VIEW);
	/**
	 * The pet plan and battle-plan captions, with auto and manual options. The manual one reads
	 * SETTING_PET_MANU.
	 */
	public static final String settingPetPlan = GameUtils.getString(R.string.SETTING_PET_PLAN);
	public static final String settingPetBattlePlan = GameUtils.getString(R.string.SETTING_PET_BATTLE_PLAN);
	public static final String settingPetAuto = GameUtils.getString(R.string.SETTING_PET_AUTO);
	public static final String settingPetManu = GameUtils.getString(R.string.SETTING_PET_MANU);
	public static final String settingPet = GameUtils.getString(R.string.SETTING_PET);
	public static final String settingMount = GameUtils.getString(R.string.SETTING_MOUNT);
	public static final String settingShow = GameUtils.getString(R.string.SETTING_SHOW);
	/**
	 * settingDisplay is private, while settingShow next to it is public. Their keys are
	 * SETTING_DISPLAY and SETTING_SHOW.
	 */
	private static String settingDisplay = GameUtils.getString(R.string.SETTING_DISPLAY);
	public static final String settingShowName = GameUtils.getString(R.string.SETTING_SHOW_NAME);
	public static final String settingSmallMap = GameUtils.getString(R.string.SETTING_SMALL_MAP);
	public static final String settingSimple = GameUtils.getString(R.string.SETTING_SIMPLE);
	/**
	 * The resource key is spelled SETTING_SETAIL. Look up that exact key to edit the detail label.
	 */
	public static final String settingDetail = GameUtils.getString(R.string.SETTING_SETAIL);
	public static final String settingTeamApplyRequest = GameUtils.getString(R.string.SETTING_TEAM_APPLY_REQUEST);
	public static final String settingTeamInviteRequest = GameUtils.getString(R.string.SETTING_TEAM_INVITE_REQUEST);
	/**
	 * Three request-handling choices: auto accept, manual accept and auto reject. Any value a
	 * setting stores for them is defined outside this class.
	 */
	public static final String settingAutoAccept = GameUtils.getString(R.string.SETTING_AUTO_ACCEPT);
	public static final String settingManuAccept = GameUtils.getString(R.string.SETTING_MANU_ACCEPT);
	public static final String settingAutoReject = GameUtils.getString(R.string.SETTING_AUTO_REJECT);
	public static final String settingChatShowLines = GameUtils.getString(R.string.SETTING_CHAT_SHOW_LINES);
	/**
	 * The four channel labels read keys spelled CHANNAL, such as SETTING_WORLD_CHANNAL. The field
	 * names use CHANNEL.
	 */
	public static final String settingWorldChannel = GameUtils.getString(R.string.SETTING_WORLD_CHANNAL);
	public static final String settingEmpireChannel = GameUtils.getString(R.string.SETTING_EMPIRE_CHANNAL);
	public static final String settingTeamChannel = GameUtils.getString(R.string.SETTING_TEAM_CHANNAL);
	public static final String settingAreaChannel = GameUtils.getString(R.string.SETTING_AREA_CHANNAL);
	/**
	 * In the source the line-count labels come in the order 3, 0, 1. A menu built from them must
	 * set its own order, since declaration order gives them none.
	 */
	public static final String setting3Line = GameUtils.getString(R.string.SETTING_3_LINE);
	public static final String setting0Line = GameUtils.getString(R.string.SETTING_0_LINE);
	public static final String setting1Line = GameUtils.getString(R.string.SETTING_1_LINE);
	/**
	 * settingOn, settingAll, settingFar, settingNear and settingNone are option words only.
	 * Distances or modes they stand for are not stored here.
	 */
	public static final String settingOn = GameUtils.getString(R.string.SETTING_ON);
	public static final String settingAll = GameUtils.getString(R.string.SETTING_ALL);
	public static final String settingFar = GameUtils.getString(R.string.SETTING_FAR);
	public static final String settingNear = GameUtils.getString(R.string.SETTING_NEAR);
	public static final String settingNone = GameUtils.getString(R.string.SETTING_NONE);

	// mail system
	public static final String mailSystem = GameUtils.getString(R.string.MAIL_SYSTEM);
	public static final String writeMail = GameUtils.getString(R.string.WRITE_MAIL);
	/**
	 * returnMail and mailHomePageInbox are private. overdueMail and systemReturnMail, which are
	 * public, read their own keys.
	 */
	private static String returnMail = GameUtils.getString(R.string.RETURN_MAIL);
	public static final String overdueMail = GameUtils.getString(R.string.OVERDUE_MAIL);
	public static final String systemReturnMail = GameUtils.getString(R.string.SYSTEM_RETURN_MAIL);
	public static final String contactPlayer = GameUtils.getString(R.string.CONTACT_PLAYER);
	public static final String contactGm = GameUtils.getString(R.string.CONTACT_GM);
	private static String mailHomePageInbox = GameUtils.getString(R.string.MAIL_HOME_PAGE_INBOX);

	/**
	 * Four mail category labels: system, recharge, GM and player. They are plain strings, with no
	 * category codes attached.
	 */
	public static final String systemMail = GameUtils.getString(R.string.SYSTEM_MAIL);
	public static final String rechargeMail = GameUtils.getString(R.string.RECHARGE_MAIL);
	public static final String gmMail = GameUtils.getString(R.string.GM_MAIL);
	public static final String playerMail = GameUtils.getString(R.string.PLAYER_MAIL);

	public static final String addRecipientHint = GameUtils.getString(R.string.ADD_RECIPIENT_HINT);
	public static final String addAttachmentHint = GameUtils.getString(R.string.ADD_ATTACHMENT_HINT);
	/**
	 * charge and give are single-word labels loaded from CHARGE and GIVE.
	 */
	public static final String charge = GameUtils.getString(R.string.CHARGE);
	public static final String give = GameUtils.getString(R.string.GIVE);
	public static final String contentHint = GameUtils.getString(R.string.CONTENT_HINT);
	public static final String sendMail = GameUtils.getString(R.string.SEND_MAIL);

	public static final String selectQuestionType = GameUtils.getString(R.string.SELECT_QUESTION_TYPE);
	public static final String moreMail = GameUtils.getString(R.string.MORE_MAIL);
	public static final String receive = GameUtils.getString(R.string.RECEIVE);
	/**
	 * delete, reject and reply are private labels. The public messages about system mail that
	 * cannot be rejected or replied to come a few lines below.
	 */
	private static String delete = GameUtils.getString(R.string.DELETE);
	private static String reject = GameUtils.getString(R.string.REJECT);
	private static String reply = GameUtils.getString(R.string.REPLY);

	public static final String mailContactGmError = GameUtils.getString(R.string.MAIL_CONTACT_GM_ERROR);
	public static final String mailReceiveAndDel = GameUtils.getString(R.string.MAIL_RECEIVE_AND_DEL);
	/**
	 * The field is named cannotReject… while its key begins CAN_NOT_REJECT. The next field follows
	 * the same pattern.
	 */
	public static final String cannotRejectSystemMail = GameUtils.getString(R.string.CAN_NOT_REJECT_SYSTEM_MAIL);
	public static final String cannotReplySystemMail = GameUtils.getString(R.string.CAN_NOT_REPLY_SYSTEM_MAIL);
	/**
	 * The resource key is spelled MAIL_WITHOUT_ATTACHMEMT, ending in MEMT.
	 */
	public static final String mailWithoutAttachment = GameUtils.getString(R.string.MAIL_WITHOUT_ATTACHMEMT);

	// empire system
	public static final String empire = GameUtils.getString(R.string.EMPIRE);
	/**
	 * friend reads FRIEND. addFriend and inputFriendName further down read their own keys.
	 */
	public static final String friend = GameUtils.getString(R.string.FRIEND);

	/**
	 * empireCreateTips and empireCreateHint are the explanatory and input-hint texts. create is
	 * the shared button word.
	 */
	public static final String empireCreateTips = GameUtils.getString(R.string.EMPIRE_CREATE_TIPS);
	public static final String empireCreateHint = GameUtils.getString(R.string.EMPIRE_CREATE_HINT);
	public static final String create = GameUtils.getString(R.string.CREATE);

	public static final String backHome = GameUtils.getString(R.string.BACK_HOME);
	public static final String myEmpire = GameUtils.getString(R.string.MY_EMPIRE);
	public static final String rank = GameUtils.getString(R.string.RANK);

	public static final String visit = GameUtils.getString(R.string.VISIT);
	/**
	 * betray and declare are action labels only. Any war or leave logic runs elsewhere.
	 */
	public static final String betray = GameUtils.getString(R.string.BETRAY);
	public static final String declare = GameUtils.getString(R.string.DECLARE);

	/**
	 * empireWar and worldWar are separate titles. viewWorldWarInfo further down reads yet another
	 * key.
	 */
	public static final String empireWar = GameUtils.getString(R.string.EMPIRE_WAR);
	public static final String worldWar = GameUtils.getString(R.string.WORLD_WAR);

	public static final String destroy = GameUtils.getString(R.string.DESTROY);

	public static final String empireMember = GameUtils.getString(R.string.EMPIRE_MEMBER);
	public static final String empireBuilding = GameUtils.getString(R.string.EMPIRE_BUILDING);
	public static final String contribution = GameUtils.getString(R.string.CONTRIBUTION);

	public static final String empireList = GameUtils.getString(R.string.EMPIRE_LIST);
	public static final String filter = GameUtils.getString(R.string.FILTER);

	public static final String nationPower = GameUtils.getString(R.string.NATION_POWER);
	/**
	 * The resource key is spelled MORE_EMIRE, without the P.
	 */
	public static final String moreEmpire = GameUtils.getString(R.string.MORE_EMIRE);

	public static final String noWarDeadline = GameUtils.getString(R.string.NO_WAR_DEADLINE);
	public static final String enemyWarCountry = GameUtils.getString(R.string.ENEMY_WAR_COUNTRY);

	/**
	 * level and race are generic captions. race1 further down reads RACE_1, a separate key.
	 */
	public static final String level = GameUtils.getString(R.string.LEVEL);
	public static final String race = GameUtils.getString(R.string.RACE);

	/**
	 * online and offline are status words. No connection state is tracked here.
	 */
	public static final String online = GameUtils.getString(R.string.ONLINE);
	public static final String offline = GameUtils.getString(R.string.OFFLINE);

	private static String playerName = GameUtils.getString(R.string.PLAYER_NAME);
	/**
	 * state is the column caption, while the private playerName beside it reads PLAYER_NAME.
	 */
	public static final String state = GameUtils.getString(R.string.STATE);

	public static final String morePlayer = GameUtils.getString(R.string.MORE_PLAYER);

	// empire management
	public static final String social = GameUtils.getString(R.string.SOCIAL);
	/**
	 * memberList is the list title and member the single-word label. moreMember further down reads
	 * another key.
	 */
	public static final String memberList = GameUtils.getString(R.string.MEMBER_LIST);
	public static final String member = GameUtils.getString(R.string.MEMBER);

	public static final String empireBuildingOnMap = GameUtils.getString(R.string.EMPIRE_BUILDING_ON_MAP);
	/**
	 * The resource key is spelled BULDING_LEVEL, like BULDING_NAME_58_1 above.
	 */
	public static final String buildingLevel = GameUtils.getString(R.string.BULDING_LEVEL);

	/**
	 * Despite the name, this is a String field holding the text from GET. Java keeps field and
	 * method names apart, so it does not clash with any method called get.
	 */
	public static final String get = GameUtils.getString(R.string.GET);
	/**
	 * pointContribution, inputContribution and planContribution hold wording only. No contribution
	 * amounts are computed in this class.
	 */
	public static final String pointContribution = GameUtils.getString(R.string.POINT_CONTRIBUTION);

	public static final String inputContribution = GameUtils.getString(R.string.INPUT_CONTRIBUTION);
	public static final String planContribution = GameUtils.getString(R.string.PLAN_CONTRIBUTION);

	public static final String willGet = GameUtils.getString(R.string.WILL_GET);
	/**
	 * Six resource-name labels: gold, silver, copper, wood, iron and stone. They carry no
	 * quantities or exchange values.
	 */
	public static final String gold = GameUtils.getString(R.string.GOLD);
	public static final String silver = GameUtils.getString(R.string.SILVER);
	public static final String copper = GameUtils.getString(R.string.COPPER);
	public static final String wood = GameUtils.getString(R.string.WOOD);
	public static final String iron = GameUtils.getString(R.string.IRON);
	public static final String stone = GameUtils.getString(R.string.STONE);

	/**
	 * contributionOk reads CONTRIBUTION_OK. The private empireContributionSuccess further down
	 * reads a different key.
	 */
	public static final String contributionOk = GameUtils.getString(R.string.CONTRIBUTION_OK);

	public static final String empireOverview = GameUtils.getString(R.string.EMPIRE_OVERVIEW);
	public static final String empireResource = GameUtils.getString(R.string.EMPIRE_RESOURCE);

	/**
	 * The empire overview captions, from emperor through creator, are labels only. The figures
	 * shown beside them come from the caller.
	 */
	public static final String emperor = GameUtils.getString(R.string.EMPEROR);
	public static final String population = GameUtils.getString(R.string.POPULATION);
	public static final String taxRate = GameUtils.getString(R.string.TAX_RATE);
	public static final String reputation = GameUtils.getString(R.string.REPUTATION);
	public static final String entranceFee = GameUtils.getString(R.string.ENTRANCE_FEE);
	public static final String winCount = GameUtils.getString(R.string.WIN_COUNT);
	public static final String loseCount = GameUtils.getString(R.string.LOSE_COUNT);
	public static final String creator = GameUtils.getString(R.string.CREATOR);

	// common

	public static final String allPeople = GameUtils.getString(R.string.ALL_PEOPLE);
	/**
	 * citizen is private and reads CITIZEN. rankCitizen near the end reads RANK_CITIZEN, a
	 * different key.
	 */
	private static String citizen = GameUtils.getString(R.string.CITIZEN);

	/**
	 * afficheAll is public, while the admiral, citizen, soldier and mercenary variants after it
	 * are private.
	 */
	public static final String afficheAll = GameUtils.getString(R.string.AFFICHE_ALL);
	private static String afficheAdmiral = GameUtils.getString(R.string.AFFICHE_ADMIRAL);
	private static String afficheCitizen = GameUtils.getString(R.string.AFFICHE_CITIZEN);
	private static String afficheSoldier = GameUtils.getString(R.string.AFFICHE_SOLDIER);
	private static String afficheMercenary = GameUtils.getString(R.string.AFFICHE_MERCENARY);

	public static final String moreMember = GameUtils.getString(R.string.MORE_MEMBER);
	public static final String search = GameUtils.getString(R.string.SEARCH);
	/**
	 * photo, have and haveNot are short answer labels loaded from their own keys.
	 */
	public static final String photo = GameUtils.getString(R.string.PHOTO);
	public static final String have = GameUtils.getString(R.string.HAVE);
	public static final String haveNot = GameUtils.getString(R.string.HAVE_NOT);
	/**
	 * sex, sexMale and sexFemale are display words. No sex codes or values are stored alongside
	 * them.
	 */
	public static final String sex = GameUtils.getString(R.string.SEX);
	public static final String sexMale = GameUtils.getString(R.string.SEX_MALE);
	public static final String sexFemale = GameUtils.getString(R.string.SEX_FEMALE);
	/**
	 * Four level-range labels: below 10, 10 to 20, 20 to 30 and above 30. The numeric ranges exist
	 * only in the wording, and any filtering by level is done outside this class.
	 */
	public static final String levelLessThan10 = GameUtils.getString(R.string.LEVEL_LESS_THAN_10);
	public static final String level10To20 = GameUtils.getString(R.string.LEVEL_10_TO_20);
	public static final String level20To30 = GameUtils.getString(R.string.LEVEL_20_TO_30);
	public static final String levelGreaterThan30 = GameUtils.getString(R.string.LEVEL_GREATER_THAN_30);
	public static final String nationality = GameUtils.getString(R.string.NATIONALITY);

	public static final String confirm = GameUtils.getString(R.string.CONFIRM);
	/**
	 * other and topList are private labels declared between public ones. Their order affects only
	 * when their getString calls run.
	 */
	private static String other = GameUtils.getString(R.string.OTHER);
	private static String topList = GameUtils.getString(R.string.TOP_LIST);
	public static final String selectFarmType = GameUtils.getString(R.string.SELECT_FARM_TYPE);
	public static final String farm = GameUtils.getString(R.string.FARM);
	/**
	 * The key is R.string.GENERAl, with a lowercase final l. Generated R field names are Java
	 * identifiers and so case-sensitive, so the key must be matched exactly. generalDetail reads
	 * GENERAl_DETAIL the same way.
	 */
	public static final String general = GameUtils.getString(R.string.GENERAl);
	public static final String mine = GameUtils.getString(R.string.MINE);
	public static final String fishery = GameUtils.getString(R.string.FISHERY);
	public static final String forestry = GameUtils.getString(R.string.FORESTRY);
	public static final String agriculture = GameUtils.getString(R.string.AGRICULTURE);
	/**
	 * Five detail texts follow the same order as the five farm-type labels above them: general,
	 * mine, fishery, forestry and agriculture. They are paired only by name, not by any index.
	 */
	public static final String generalDetail = GameUtils.getString(R.string.GENERAl_DETAIL);
	public static final String mineDetail = GameUtils.getString(R.string.MINE_DETAIL);
	public static final String fisheryDetail = GameUtils.getString(R.string.FISHERY_DETAIL);
	public static final String forestryDetail = GameUtils.getString(R.string.FORESTRY_DETAIL);
	public static final String agricultureDetail = GameUtils.getString(R.string.AGRICULTURE_DETAIL);
	public static final String farmRecreateTips = GameUtils.getString(R.string.FARM_RECREATE_TIPS);
	public static final String initFarm = GameUtils.getString(R.string.INIT_FARM);
	/**
	 * field, woods, mineShaft and pool are building or area names for farm types. No mapping to
	 * the farm types is stored here.
	 */
	public static final String field = GameUtils.getString(R.string.FIELD);
	public static final String woods = GameUtils.getString(R.string.WOODS);
	public static final String mineShaft = GameUtils.getString(R.string.MINE_SHAFT);
	public static final String pool = GameUtils.getString(R.string.POOL);

	public static final String overview = GameUtils.getString(R.string.OVERVIEW);
	/**
	 * buildingManage is private, while overview next to it is public.
	 */
	private static String buildingManage = GameUtils.getString(R.string.BUILDING_MANAGE);

	public static final String blackList = GameUtils.getString(R.string.BLACK_LIST);
	public static final String freeOfCharge = GameUtils.getString(R.string.FREE_OF_CHARGE);

	/**
	 * The filter and sort labels hold text only. The sorting by newest, war wins and power is
	 * carried out where these are used.
	 */
	public static final String filterByBuilding = GameUtils.getString(R.string.FILTER_BY_BUILDING);
	public static final String sortByNewest = GameUtils.getString(R.string.SORT_BY_NEWEST);
	public static final String sortByEmpireWarWin = GameUtils.getString(R.string.SORT_BY_EMPIRE_WAR_WIN);
	public static final String sortByPower = GameUtils.getString(R.string.SORT_BY_POWER);
	public static final String filterByName = GameUtils.getString(R.string.FILTER_BY_NAME);

	public static final String filterOrSort = GameUtils.getString(R.string.FILTER_OR_SORT);
	/**
	 * The resource key is spelled SELCECT_BUILDING, with an extra C.
	 */
	public static final String selectBuilding = GameUtils.getString(R.string.SELCECT_BUILDING);
	public static final String success = GameUtils.getString(R.string.SUCCESS);
	/**
	 * buildingIsBuilding, buildingLevelingUp and buildingRemoveSuccess are status messages. Build
	 * progress itself is not tracked here.
	 */
	public static final String buildingIsBuilding = GameUtils.getString(R.string.BUILDING_IS_BUILDING);
	public static final String buildingLevelingUp = GameUtils.getString(R.string.BUILDING_LEVELING_UP);
	public static final String buildingRemoveSuccess = GameUtils.getString(R.string.BUILDING_REMOVE_SUCCESS);
	public static final String all = GameUtils.getString(R.string.ALL);
	/**
	 * guardTime is a caption only. No duration is held in this class.
	 */
	public static final String guardTime = GameUtils.getString(R.string.GUARD_TIME);
	public static final String clickContinue = GameUtils.getString(R.string.CLICK_CONTINUE);

	/**
	 * The main-screen labels, from homepage through mail, each read their own key. backCity here
	 * reads BACKCITY, while backCity2 further down reads BACK_CITY.
	 */
	public static final String homepage = GameUtils.getString(R.string.HOMEPAGE);
	public static final String logout = GameUtils.getString(R.string.LOGOUT);
	public static final String action = GameUtils.getString(R.string.ACTION);
	public static final String backCity = GameUtils.getString(R.string.BACKCITY);
	public static final String gameSetting = GameUtils.getString(R.string.GAME_SETTING);
	public static final String mail = GameUtils.getString(R.string.MAIL);

	// battle
	public static final String battleDefaultWord = GameUtils.getString(R.string.BATTLE_DEFAULTWORD);
	/**
	 * battleDefaultWord reads BATTLE_DEFAULTWORD, a single string. The defaultWords array further
	 * down holds six other texts.
	 */
	public static final String battleSkillList = GameUtils.getString(R.string.BATTLE_SKILL_LIST);
	public static final String battleItemList = GameUtils.getString(R.string.BATTLE_ITEM_LIST);

	// player base info
	public static final String playerInfoSkill = GameUtils.getString(R.string.PALYERINFO_SKILL);
	public static final String playerInfoHighLevel = GameUtils.getString(R.string.PALYERINFO_HIGH_LEVEL);
	private static String playerInfoConvenient = GameUtils.getString(R.string.PALYERINFO_CONVENIENT);
	public static final String playerInfoSociety = GameUtils.getString(R.string.PALYERINFO_SOCIETY);
	public static final String playerInfoMix = GameUtils.getString(R.string.PALYERINFO_MIX);

	public static final String pleaseChoice = GameUtils.getString(R.string.PLEASE_CHOICE);
	/**
	 * deleteRoleSuccess and deleteCharError further down report the two outcomes of deleting a
	 * character from separate keys.
	 */
	public static final String deleteRoleSuccess = GameUtils.getString(R.string.DELETE_ROLE_SUCCESS);
	public static final String useItem = GameUtils.getString(R.string.USE_ITEM);
	public static final String nearbyPlayer = GameUtils.getString(R.string.NEARBY_PLAYER);
	/**
	 * clickAbandonSkill is the body text and clickAbandonSkillTitle the dialog title. They are
	 * loaded separately.
	 */
	public static final String clickAbandonSkill = GameUtils.getString(R.string.CLICK_ABANDON_SKILL);
	public static final String clickAbandonSkillTitle = GameUtils.getString(R.string.CLICK_ABANDON_SKILL_TITLE);

	/**
	 * The attribute-allot captions include infobaseBase and infobaseAdd for base and added values.
	 * No numbers are stored here.
	 */
	public static final String infobaseAttributeAllot = GameUtils.getString(R.string.INFOBASE_ATTRIBUTE_ALLOT);
	public static final String infobaseBase = GameUtils.getString(R.string.INFOBASE_BASE);
	public static final String infobaseAdd = GameUtils.getString(R.string.INFOBASE_ADD);
	public static final String imChat = GameUtils.getString(R.string.IM_CHAT);
	/**
	 * The key is spelled DEEUCE_POINT_PROMPT. The two addPointPrompt fields after it are separate
	 * numbered texts.
	 */
	public static final String deeucePointPrompt = GameUtils.getString(R.string.DEEUCE_POINT_PROMPT);
	public static final String addPointPrompt1 = GameUtils.getString(R.string.ADD_POINT_PROMPT1);
	public static final String addPointPrompt2 = GameUtils.getString(R.string.ADD_POINT_PROMPT2);

	/**
	 * equipviewItemName and userLevel are private captions loaded from EQUIPVIEW_ITEMNAME and
	 * USER_LEVEL.
	 */
	private static String equipviewItemName = GameUtils.getString(R.string.EQUIPVIEW_ITEMNAME);
	private static String userLevel = GameUtils.getString(R.string.USER_LEVEL);

	public static final String viewLatestAction = GameUtils.getString(R.string.VIEW_LATEST_ACTION);
	/**
	 * The store and bag transfer labels, viewEquipInputStore and viewEquipOutputBag, are private.
	 * The discard and drop-error texts around them are public.
	 */
	private static String viewEquipInputStore = GameUtils.getString(R.string.VIEW_EQUIP_INPUT_STORE);
	public static final String viewEquipDiscard = GameUtils.getString(R.string.VIEW_EQUIP_DISCARD);
	public static final String viewMa = GameUtils.getString(R.string.VIEW_MA);
	private static String viewEquipOutputBag = GameUtils.getString(R.string.VIEW_EQUIP_OUTPUT_BAG);
	public static final String viewEquipDropError = GameUtils.getString(R.string.VIEW_EQUIP_DROP_ERROR);

	/**
	 * Three equipment failure messages: viewEquipFail, viewEquipFail1 and viewEquipInvalid. Which
	 * one appears depends on a result decided outside this class.
	 */
	public static final String viewEquipFail = GameUtils.getString(R.string.VIEW_EQUIP_FAIL);
	public static final String viewEquipFail1 = GameUtils.getString(R.string.VIEW_EQUIP_FAIL1);
	public static final String viewEquipInvalid = GameUtils.getString(R.string.VIEW_EQUIP_INVALID);

	/**
	 * The skill-point and skill-learning captions hold wording only. The remaining point count is
	 * not stored here.
	 */
	public static final String remainderSkillPoint = GameUtils.getString(R.string.REMAINDER_SKILL_POINT);
	public static final String learnUpSkill = GameUtils.getString(R.string.LEARN_UP_SKILL);
	public static final String learnUpTopSkill = GameUtils.getString(R.string.LEARN_UP_TOP_SKILL);
	/**
	 * resJob and jobNotMatch are a job requirement caption and its mismatch message. The job
	 * comparison is not done here.
	 */
	public static final String resJob = GameUtils.getString(R.string.RES_JOB);
	public static final String jobNotMatch = GameUtils.getString(R.string.JOB_NOT_MATCH);
	public static final String isAgree = GameUtils.getString(R.string.IS_AGREE);

	/**
	 * originalLv reads ORIGINAL_LV. bargainPrice beside it is private.
	 */
	public static final String originalLv = GameUtils.getString(R.string.ORIGINAL_LV);
	private static String bargainPrice = GameUtils.getString(R.string.BARGAIN_PRICE);
	/**
	 * Shop tab names: hot, merchandise, lucky draw, assistance, treasure and fashion. The order
	 * here does not define tab order.
	 */
	public static final String hot = GameUtils.getString(R.string.HOT);
	public static final String merchandise = GameUtils.getString(R.string.MERCHANDISE);
	public static final String luckyDraw = GameUtils.getString(R.string.LUCKY_DRAW);
	public static final String assistance = GameUtils.getString(R.string.ASSISTANCE);
	public static final String treasure = GameUtils.getString(R.string.TREASURE);
	public static final String fashion = GameUtils.getString(R.string.FASHION);
	public static final String buy = GameUtils.getString(R.string.BUY);
	public static final String sell = GameUtils.getString(R.string.SELL);
	public static final String shop = GameUtils.getString(R.string.SHOP);
	public static final String shopEquip = GameUtils.getString(R.string.SHOP_EQUIP);
	/**
	 * sellOne and sellAll are separate button texts. The quantity logic behind them is outside
	 * this class.
	 */
	public static final String sellOne = GameUtils.getString(R.string.SELL_ONE);
	public static final String sellAll = GameUtils.getString(R.string.SELL_ALL);
	public static final String ob = GameUtils.getString(R.string.OB);

	/**
	 * Player-action labels for trade, invite, list and chat. The keys EMPIRE_INVI, INVI and PRCHAT
	 * are used as spelled.
	 */
	public static final String trade = GameUtils.getString(R.string.TRADE);
	public static final String empireInvi = GameUtils.getString(R.string.EMPIRE_INVI);
	public static final String invi = GameUtils.getString(R.string.INVI);
	public static final String list = GameUtils.getString(R.string.LIST);
	/**
	 * Reads the key BEFRE, spelled as the field name is.
	 */
	public static final String befre = GameUtils.getString(R.string.BEFRE);
	public static final String prchat = GameUtils.getString(R.string.PRCHAT);
	public static final String pk = GameUtils.getString(R.string.PK);
	public static final String enterFarm = GameUtils.getString(R.string.ENTER_FARM);
	/**
	 * sendMailShort reads SENDMAIL, while sendMail above reads SEND_MAIL. The field name tells
	 * which key it uses.
	 */
	public static final String sendMailShort = GameUtils.getString(R.string.SENDMAIL);
	public static final String checkPet = GameUtils.getString(R.string.CHECKPET);

	/**
	 * join, goAway and kickout are membership action labels loaded from their own keys.
	 */
	public static final String join = GameUtils.getString(R.string.JOIN);
	public static final String goAway = GameUtils.getString(R.string.GO_AWAY);
	public static final String kickout = GameUtils.getString(R.string.KICKOUT);
	/**
	 * buyConfirm1 and buyConfirm3 are private and declared before the public buyConfirm2. Only
	 * buyConfirm2 can be read from other classes.
	 */
	private static String buyConfirm1 = GameUtils.getString(R.string.BUY_CONFIRM1);
	private static String buyConfirm3 = GameUtils.getString(R.string.BUY_CONFIRM3);
	public static final String buyConfirm2 = GameUtils.getString(R.string.BUY_CONFIRM2);

	// password protection
	public static final String openProtectionLock = GameUtils.getString(R.string.OPEN_PROTECTION_LOCK);
	/**
	 * The protection-lock texts cover the intro, the password and repeat-password captions, the
	 * benefits, the error and the success message. No password handling happens in this class.
	 */
	public static final String openProtectionLockInfo = GameUtils.getString(R.string.OPEN_PROTECTION_LOCK_INFO);
	public static final String openProtectionLockPassword = GameUtils.getString(R.string.OPEN_PROTECTION_LOCK_PASSWORD);
	public static final String openProtectionLockReplyPassword = GameUtils.getString(R.string.OPEN_PROTECTION_LOCK_REPLY_PASSWORD);
	/**
	 * ok reads OK and confirm above reads CONFIRM. They are two separate button words.
	 */
	public static final String ok = GameUtils.getString(R.string.OK);
	public static final String protectionLockBenefit = GameUtils.getString(R.string.PROTECTION_LOCK_BENEFIT);
	public static final String protectionLockError1 = GameUtils.getString(R.string.PROTECTION_LOCK_ERROR1);
	public static final String openProtectionLockSucc = GameUtils.getString(R.string.OPEN_PROTECTION_LOCK_SUCC);
	public static final String protectionLockUse = GameUtils.getString(R.string.PROTECTION_LOCK_USE);
	public static final String protectionLockInput = GameUtils.getString(R.string.PROTECTION_LOCK_INPUT);
	public static final String protectionLockOpen = GameUtils.getString(R.string.PROTECTION_LOCK_OPEN);
	public static final String protectionLockOpenInfo = GameUtils.getString(R.string.PROTECTION_LOCK_OPEN_INFO);
	public static final String protectionLockSelf = GameUtils.getString(R.string.PROTECTION_LOCK_SELF);

	public static final String countryBuildingInfo = GameUtils.getString(R.string.COUNTRY_BUILDING_INFO);
	public static final String farmBuildingInfo = GameUtils.getString(R.string.FARM_BUILDING_INFO);

	/**
	 * The six chat channel names are private. The public msgDisplay… fields further down read
	 * their own MSG_DISPLAY_ keys.
	 */
	private static String chatAll = GameUtils.getString(R.string.CHAT_ALL);
	private static String chatWorld = GameUtils.getString(R.string.CHAT_WORLD);
	private static String chatCountry = GameUtils.getString(R.string.CHAT_COUNTRY);
	private static String chatPrivate = GameUtils.getString(R.string.CHAT_PRIVATE);
	private static String chatTeam = GameUtils.getString(R.string.CHAT_TEAM);
	private static String chatMap = GameUtils.getString(R.string.CHAT_MAP);

	/**
	 * supply, consignment, acquisition and order are exchange-mode labels. The matching tutorial
	 * texts appear a few dozen fields further down.
	 */
	public static final String supply = GameUtils.getString(R.string.SUPPLY);
	public static final String consignment = GameUtils.getString(R.string.CONSIGNMENT);
	public static final String acquisition = GameUtils.getString(R.string.ACQUISITION);
	public static final String order = GameUtils.getString(R.string.ORDER);
	/**
	 * The item filter captions for type, quality, level and money type hold wording only. No
	 * filter values are defined here.
	 */
	public static final String typeItem = GameUtils.getString(R.string.TYPE_ITEM);
	public static final String qualityItem = GameUtils.getString(R.string.QUALITY_ITEM);
	public static final String levelItem = GameUtils.getString(R.string.LEVEL_ITEM);
	public static final String moneyTypeItem = GameUtils.getString(R.string.MONEY_TYPE_ITEM);
	public static final String searchByName = GameUtils.getString(R.string.SEARCH_BY_NAME);
	public static final String more = GameUtils.getString(R.string.MORE);
	/**
	 * Confirmation prompts for deleting a friend, leaving and dismissing, followed by the
	 * already-left and already-dismissed results. Each is its own key.
	 */
	public static final String makeSureDeleteFriend = GameUtils.getString(R.string.MAKE_SURE_DELETE_FRIEND);
	public static final String makeSureLeave = GameUtils.getString(R.string.MAKE_SURE_LEAVE);
	public static final String makeSureDismiss = GameUtils.getString(R.string.MAKE_SURE_DISMISS);
	public static final String alreadyLeave = GameUtils.getString(R.string.ALREADY_LEAVE);
	public static final String alreadyDismiss = GameUtils.getString(R.string.ALREADY_DISMISS);
	public static final String yourCountry = GameUtils.getString(R.string.YOUR_COUNTRY);
	public static final String inputFriendName = GameUtils.getString(R.string.INPUT_FRIEND_NAME);
	public static final String addFriend = GameUtils.getString(R.string.ADD_FRIEND);
	/**
	 * makeSureDeleteFarm is the prompt and successDeleteFarm the result message. They come from
	 * separate keys.
	 */
	public static final String makeSureDeleteFarm = GameUtils.getString(R.string.MAKE_SURE_DELETE_FARM);
	public static final String successDeleteFarm = GameUtils.getString(R.string.SUCCESS_DELETE_FARM);
	public static final String farmBuilding = GameUtils.getString(R.string.FARM_BUILDING);
	public static final String farmOverview = GameUtils.getString(R.string.FARM_OVERVIEW);
	public static final String farmProduceAndHarvest = GameUtils.getString(R.string.FARM_PRODUCE_AND_HARVEST);
	/**
	 * farmConfirmProduce and farmConfirmHarvest are confirmation texts. The production and harvest
	 * rules are outside this class.
	 */
	public static final String farmConfirmProduce = GameUtils.getString(R.string.FARM_CONFIRM_PRODUCE);
	public static final String farmConfirmHarvest = GameUtils.getString(R.string.FARM_CONFIRM_HARVEST);
	/**
	 * The worker and tool captions for farm production, from workerLevel through
	 * haveNoMoreFarmTool, are loaded one by one.
	 */
	public static final String workerLevel = GameUtils.getString(R.string.WORKER_LEVEL);
	public static final String selectWorker = GameUtils.getString(R.string.SELECT_WORKER);
	public static final String workerEffect = GameUtils.getString(R.string.WORKER_EFFECT);
	public static final String selectTool = GameUtils.getString(R.string.SELECT_TOOL);
	public static final String haveNoMoreFarmTool = GameUtils.getString(R.string.HAVE_NO_MORE_FARM_TOOL);
	public static final String farmHarvest = GameUtils.getString(R.string.FARM_HARVEST);
	public static final String selectAttachment = GameUtils.getString(R.string.SELECT_ATTACHMENT);
	/**
	 * objectNotEnough and objectLessThanZero hold only the wording for too few and below-zero
	 * amounts. No amount is checked in this class.
	 */
	public static final String objectNotEnough = GameUtils.getString(R.string.OBJECT_NOT_ENOUGH);
	public static final String objectLessThanZero = GameUtils.getString(R.string.OBJECT_LESS_THAN_ZERO);

	/**
	 * The three tutorial texts follow the acquisition, supply and consignment modes declared
	 * further up. Their keys end in _EXCHANGE.
	 */
	public static final String acquisitionTutorialExchange = GameUtils.getString(R.string.ACQUISITION_TUTORIAL_EXCHANGE);
	public static final String supplyTutorialExchange = GameUtils.getString(R.string.SUPPLY_TUTORIAL_EXCHANGE);
	public static final String consignmentTutorialExchange = GameUtils.getString(R.string.CONSIGNMENT_TUTORIAL_EXCHANGE);
	public static final String searchOrdersExchange = GameUtils.getString(R.string.SEARCH_ORDERS_EXCHANGE);
	public static final String myOrdersExchange = GameUtils.getString(R.string.MY_ORDERS_EXCHANGE);
	public static final String allOrdersExchange = GameUtils.getString(R.string.ALL_ORDERS_EXCHANGE);
	public static final String ordersExchange = GameUtils.getString(R.string.ORDERS_EXCHANGE);
	public static final String mySellExchange = GameUtils.getString(R.string.MY_SELL_EXCHANGE);
	public static final String buyerExchange = GameUtils.getString(R.string.BUYER_EXCHANGE);
	public static final String itemExchange = GameUtils.getString(R.string.ITEM_EXCHANGE);
	public static final String remainCountExchange = GameUtils.getString(R.string.REMAIN_COUNT_EXCHANGE);
	public static final String priceExchange = GameUtils.getString(R.string.PRICE_EXCHANGE);
	/**
	 * money1, money2 and money3 are three currency names read from MONEY1, MONEY2 and MONEY3. The
	 * transeMoney… conversion captions further down name the same three by number.
	 */
	public static final String money1 = GameUtils.getString(R.string.MONEY1);
	public static final String money2 = GameUtils.getString(R.string.MONEY2);
	public static final String money3 = GameUtils.getString(R.string.MONEY3);
	/**
	 * count, tipsExchange and revocationExchange are captions for the exchange screen, loaded like
	 * the rest.
	 */
	public static final String count = GameUtils.getString(R.string.COUNT);
	public static final String tipsExchange = GameUtils.getString(R.string.TIPS_EXCHANGE);
	public static final String revocationExchange = GameUtils.getString(R.string.REVOCATION_EXCHANGE);
	/**
	 * The key is spelled APPLAY_JOIN_COUNTRY, and the field keeps that spelling.
	 */
	public static final String applayJoinCountry = GameUtils.getString(R.string.APPLAY_JOIN_COUNTRY);
	public static final String inputCountryName = GameUtils.getString(R.string.INPUT_COUNTRY_NAME);
	private static String empireContributionSuccess = GameUtils.getString(R.string.EMPIRE_CONTRIBUTION_SUCCESS);
	public static final String alreadyHasCountry = GameUtils.getString(R.string.ALREADY_HAS_COUNTRY);
	public static final String commitCountryApplyEnter = GameUtils.getString(R.string.COMMIT_COUNTRY_APPLY_ENTER);
	/**
	 * empireLeaveError and empireDismissError pair with the makeSureLeave and makeSureDismiss
	 * prompts. The pairing exists only by name.
	 */
	public static final String empireLeaveError = GameUtils.getString(R.string.EMPIRE_LEAVE_ERROR);
	public static final String empireDismissError = GameUtils.getString(R.string.EMPIRE_DISMISS_ERROR);
	/**
	 * cannotPulldownPalace is a message only. The rule that blocks the removal is outside this
	 * class.
	 */
	public static final String cannotPulldownPalace = GameUtils.getString(R.string.CANNOT_PULLDOWN_PALACE);
	public static final String backToMissionNpc = GameUtils.getString(R.string.BACK_TO_MISSION_NPC);
	public static final String goToMissionTarget = GameUtils.getString(R.string.GO_TO_MISSION_TARGET);
	/**
	 * The pet-mix texts include the main and sub pet pickers, a result line, tips, a title, the
	 * remaining count and the mix button. mainPet, subPet and petMixMessage further down read
	 * other keys.
	 */
	public static final String petMix = GameUtils.getString(R.string.PET_MIX);
	public static final String selectMainPet = GameUtils.getString(R.string.SELECT_MAIN_PET);
	public static final String selectSubPet = GameUtils.getString(R.string.SELECT_SUB_PET);
	public static final String info1ResultPetMix = GameUtils.getString(R.string.INFO1_RESULT_PET_MIX);
	public static final String tipsPetMix = GameUtils.getString(R.string.TIPS_PET_MIX);
	public static final String titlePetMix = GameUtils.getString(R.string.TITLE_PET_MIX);
	public static final String remainCountPetMix = GameUtils.getString(R.string.REMAIN_COUNT_PET_MIX);
	public static final String mix = GameUtils.getString(R.string.MIX);
	public static final String noAction = GameUtils.getString(R.string.NO_ACTION);
	public static final String already = GameUtils.getString(R.string.ALREADY);
	public static final String submit = GameUtils.getString(R.string.SUBMIT);
	public static final String request1 = GameUtils.getString(R.string.REQUEST_1);
	public static final String moreAchievement = GameUtils.getString(R.string.MORE_ACHIEVEMENT);
	public static final String operation = GameUtils.getString(R.string.OPERATION);
	public static final String viewWorldWarInfo = GameUtils.getString(R.string.VIEW_WORLD_WAR_INFO);
	/**
	 * tutorialItemSkill reads TUTORIAL_ITEMSKILL and itemSkill reads ITEMSKILL. Both keys are
	 * written as one run-together word.
	 */
	public static final String tutorialItemSkill = GameUtils.getString(R.string.TUTORIAL_ITEMSKILL);
	/**
	 * infoDecomposition is the explanatory text and decomposition the action label. compose and
	 * smith next to them read their own keys.
	 */
	public static final String infoDecomposition = GameUtils.getString(R.string.INFO_DECOMPOSITION);
	public static final String decomposition = GameUtils.getString(R.string.DECOMPOSITION);
	public static final String compose = GameUtils.getString(R.string.COMPOSE);
	public static final String smith = GameUtils.getString(R.string.SMITH);
	public static final String itemSkill = GameUtils.getString(R.string.ITEMSKILL);

	public static final String myShop = GameUtils.getString(R.string.MY_SHOP);
	/**
	 * buildMyShop and needPay are separate strings. No price is attached here.
	 */
	public static final String buildMyShop = GameUtils.getString(R.string.BUILD_MY_SHOP);
	public static final String needPay = GameUtils.getString(R.string.NEED_PAY);
	public static final String farmGuard = GameUtils.getString(R.string.FARM_GUARD);
	public static final String farmMoney = GameUtils.getString(R.string.FARM_MONEY);
	/**
	 * farmStore is private, while the two transfer labels after it are public.
	 */
	private static String farmStore = GameUtils.getString(R.string.FARM_STORE);
	public static final String farmStoreToBag = GameUtils.getString(R.string.FARM_STORE_TO_BAG);
	public static final String farmBagToStore = GameUtils.getString(R.string.FARM_BAG_TO_STORE);
	/**
	 * A run of guidance texts, each tied to one in-game situation by its key. The code that
	 * detects the situation and picks the text is elsewhere.
	 */
	public static final String guidanceDead = GameUtils.getString(R.string.GUIDANCE_DEAD);
	public static final String guidanceWeaponBroken = GameUtils.getString(R.string.GUIDANCE_WEAPONBROKEN);
	public static final String guidanceRepair = GameUtils.getString(R.string.GUIDANCE_REPAIR);
	public static final String guidanceAssortCp = GameUtils.getString(R.string.GUIDANCE_ASSORT_CP);
	public static final String guidanceCp = GameUtils.getString(R.string.GUIDANCE_CP);
	public static final String guidancePet = GameUtils.getString(R.string.GUIDANCE_PET);
	public static final String guidancePetHp = GameUtils.getString(R.string.GUIDANCE_PET_HP);
	public static final String guidancePetRecover = GameUtils.getString(R.string.GUIDANCE_PET_RECOVER);
	public static final String guidancePetHunger = GameUtils.getString(R.string.GUIDANCE_PET_HUNGER);
	public static final String guidancePetReback = GameUtils.getString(R.string.GUIDANCE_PET_REBACK);
	public static final String guidancePetAge = GameUtils.getString(R.string.GUIDANCE_PET_AGE);
	public static final String guidancePetToYoung = GameUtils.getString(R.string.GUIDANCE_PET_TOYOUNG);
	public static final String guidanceLevelLow = GameUtils.getString(R.string.GUIDANCE_LEVEL_LOW);
	public static final String guidanceExpItem = GameUtils.getString(R.string.GUIDANCE_EXP_ITEM);
	public static final String guidanceAssortSp = GameUtils.getString(R.string.GUIDANCE_ASSORT_SP);
	public static final String guidanceNoMaxHp = GameUtils.getString(R.string.GUIDANCE_NO_MAXHP);
	public static final String guidanceNoFullAttack = GameUtils.getString(R.string.GUIDANCE_NO_FULLATTACK);
	public static final String guidanceNoTeam = GameUtils.getString(R.string.GUIDANCE_NO_TEAM);
	/**
	 * The indexNo…Item messages report missing items. No inventory check happens in this class.
	 */
	public static final String indexNoRepairItem = GameUtils.getString(R.string.INDEX_NO_REPAIR_ITEM);
	public static final String indexNoPetRecoverItem = GameUtils.getString(R.string.INDEX_NO_PET_RECOVER_ITEM);
	public static final String indexNoPetRebackItem = GameUtils.getString(R.string.INDEX_NO_PET_REBACK_ITEM);
	public static final String indexNoPetYoungItem = GameUtils.getString(R.string.INDEX_NO_PET_YOUNG_ITEM);
	public static final String indexNoExpItem = GameUtils.getString(R.string.INDEX_NO_EXP_ITEM);
	public static final String indexNoAttachedOne = GameUtils.getString(R.string.INDEX_NO_ATTACHEDONE);
	/**
	 * indexDefaultGuidance reads INDEX_DEFAULT_GUIDANCE. It is a plain field, and nothing here
	 * selects it as a fallback.
	 */
	public static final String indexDefaultGuidance = GameUtils.getString(R.string.INDEX_DEFAULT_GUIDANCE);
	public static final String playerList = GameUtils.getString(R.string.PLAYER_LIST);
	public static final String charNameFail = GameUtils.getString(R.string.CHAR_NAME_FAIL);
	/**
	 * vipCannotMove is private, so only code inside this class can read it.
	 */
	private static String vipCannotMove = GameUtils.getString(R.string.VIP_CANNOT_MOVE);

	public static final String loginError = GameUtils.getString(R.string.LOGIN_ERROR);
	/**
	 * The modifiers are written final static here instead of static final. Java treats both orders
	 * the same.
	 */
	public final static String useOutBattle = GameUtils.getString(R.string.USE_OUT_BATTLE);
	public final static String useRecoverCure = GameUtils.getString(R.string.USE_RECOVER_CURE);

	/**
	 * The key is spelled DELECT_CHAR_ERROR.
	 */
	public static final String deleteCharError = GameUtils.getString(R.string.DELECT_CHAR_ERROR);

	/**
	 * repairEquip, repairEquipOne and repairEquipInfo are a title, a single-item action and an
	 * explanation. They are loaded separately.
	 */
	public static final String repairEquip = GameUtils.getString(R.string.REPAIR_EQUIP);
	public static final String repairEquipOne = GameUtils.getString(R.string.REPAIR_EQUIP_ONE);
	public static final String repairEquipInfo = GameUtils.getString(R.string.REPAIR_EQUIP_INFO);

	public static final String itemSellOver = GameUtils.getString(R.string.ITEM_SELL_OVER);

	// Register
	public static final String registerError1 = GameUtils.getString(R.string.REGISTER_ERROR1);
	/**
	 * Ten registration error texts, REGISTER_ERROR1 to REGISTER_ERROR10, declared as separate
	 * fields. Any mapping from a failure to a number is done by the caller, and adding an eleventh
	 * means adding both a key and a field.
	 */
	public static final String registerError2 = GameUtils.getString(R.string.REGISTER_ERROR2);
	public static final String registerError3 = GameUtils.getString(R.string.REGISTER_ERROR3);
	public static final String registerError4 = GameUtils.getString(R.string.REGISTER_ERROR4);
	public static final String registerError5 = GameUtils.getString(R.string.REGISTER_ERROR5);
	public static final String registerError6 = GameUtils.getString(R.string.REGISTER_ERROR6);
	public static final String registerError7 = GameUtils.getString(R.string.REGISTER_ERROR7);
	public static final String registerError8 = GameUtils.getString(R.string.REGISTER_ERROR8);
	public static final String registerError9 = GameUtils.getString(R.string.REGISTER_ERROR9);
	public static final String registerError10 = GameUtils.getString(R.string.REGISTER_ERROR10);
	public static final String registerTips = GameUtils.getString(R.string.REGISTER_TIPS);
	public static final String registerInfo = GameUtils.getString(R.string.REGISTER_INFO);
	/**
	 * loginError1 and loginError2 are separate from loginError declared further up. Three distinct
	 * login error keys exist.
	 */
	public static final String loginError1 = GameUtils.getString(R.string.LOGIN_ERROR1);
	public static final String loginError2 = GameUtils.getString(R.string.LOGIN_ERROR2);
	/**
	 * registerInfo1 reads REGISTER_INFO1, a different key from registerInfo just above.
	 */
	public static final String registerInfo1 = GameUtils.getString(R.string.REGISTER_INFO1);

	public static final String to = GameUtils.getString(R.string.TO);
	public static final String applyKingChanged = GameUtils.getString(R.string.APPLY_KING_CHANGED);
	public static final String moreMatch = GameUtils.getString(R.string.MORE_MATCH);

	/**
	 * The mercenary search, rent and recycle labels, plus the two cancel labels.
	 * mercenaryRentChoice among them is private.
	 */
	public static final String mercenarySearch = GameUtils.getString(R.string.MERCENARY_SEARCH);
	public static final String mercenaryRent = GameUtils.getString(R.string.MERCENARY_RENT);
	public static final String mercenaryRecycle = GameUtils.getString(R.string.MERCENARY_RECYCLE);
	public static final String cancelRent = GameUtils.getString(R.string.CANCEL_RENT);
	public static final String cancelMercenary = GameUtils.getString(R.string.CANCEL_MERCENARY);
	private static String mercenaryRentChoice = GameUtils.getString(R.string.MERCENARY_RENT_CHOICE);
	/**
	 * The key is spelled MERCENARY_CANCLE_CONFIRM.
	 */
	public static final String mercenaryCancleConfirm = GameUtils.getString(R.string.MERCENARY_CANCLE_CONFIRM);
	public static final String sortType = GameUtils.getString(R.string.SORT_TYPE);
	public static final String noRequest = GameUtils.getString(R.string.NO_REQUEST);
	public static final String chooseRole = GameUtils.getString(R.string.CHOOSE_ROLE);
	/**
	 * insertItem, insertMission and insertCountry are private labels. The public selectBagItem,
	 * selectMission and noneMission follow.
	 */
	private static String insertItem = GameUtils.getString(R.string.INSERT_ITEM);
	private static String insertMission = GameUtils.getString(R.string.INSERT_MISSION);
	private static String insertCountry = GameUtils.getString(R.string.INSERT_COUNTRY);

	public static final String selectBagItem = GameUtils.getString(R.string.SELECT_BAG_ITEM);
	public static final String selectMission = GameUtils.getString(R.string.SELECT_MISSION);
	public static final String noneMission = GameUtils.getString(R.string.NONE_MISSION);
	public static final String invInfo = GameUtils.getString(R.string.INV_INFO);
	/**
	 * acceptWar reads ACCEPT_WAR, a single action word.
	 */
	public static final String acceptWar = GameUtils.getString(R.string.ACCEPT_WAR);

	/**
	 * The home store and spring texts hold wording only. Storage contents and the full state are
	 * tracked outside this class.
	 */
	public static final String viewHomeStore = GameUtils.getString(R.string.VIEW_HOME_STORE);
	public static final String viewHomeStoreInfo = GameUtils.getString(R.string.VIEW_HOME_STORE_INFO);
	public static final String viewHomeSpringInfo = GameUtils.getString(R.string.VIEW_HOME_SPRING_INFO);
	public static final String getSpringItem = GameUtils.getString(R.string.GET_SPRING_ITEM);
	public static final String homeStore = GameUtils.getString(R.string.HOME_STORE);
	public static final String homeSpring = GameUtils.getString(R.string.HOME_SPRING);
	public static final String homeSpringNoItem = GameUtils.getString(R.string.HOME_SPRING_NO_ITEM);
	public static final String home = GameUtils.getString(R.string.HOME);
	public static final String homeStoreFull = GameUtils.getString(R.string.HOME_STORE_FULL);

	public static final String roin = GameUtils.getString(R.string.ROIN);
	/**
	 * eMailMyself reads E_MAIL_MYSELF. It is not derived from eMail.
	 */
	public static final String eMailMyself = GameUtils.getString(R.string.E_MAIL_MYSELF);
	public static final String couple = GameUtils.getString(R.string.COUPLE);
	/**
	 * blessCount, blessCouple and newCouple hold captions only. No bless count is stored here.
	 */
	public static final String blessCount = GameUtils.getString(R.string.BLESS_COUNT);
	public static final String blessCouple = GameUtils.getString(R.string.BLESS_COUPLE);
	public static final String newCouple = GameUtils.getString(R.string.NEW_COUPLE);
	public static final String blessMarryPlayer = GameUtils.getString(R.string.BLESS_MARRY_PLAYER);
	public static final String applyBlessFromPlayer = GameUtils.getString(R.string.APPLY_BLESS_FROM_PLAYER);
	public static final String viewMyBless = GameUtils.getString(R.string.VIEW_MY_BLESS);

	/**
	 * The key spells the Western form as EUROP, in both the apply and the view-today fields.
	 */
	public static final String applyChineseMarry = GameUtils.getString(R.string.APPLY_CHINESE_MARRY);
	public static final String applyEuropMarry = GameUtils.getString(R.string.APPLY_EUROP_MARRY);
	public static final String sendInvitation = GameUtils.getString(R.string.SEND_INVITATION);
	public static final String viewTodayChineseMarry = GameUtils.getString(R.string.VIEW_TODAY_CHINESE_MARRY);
	public static final String viewTodayEuropMarry = GameUtils.getString(R.string.VIEW_TODAY_EUROP_MARRY);
	/**
	 * joinWedding, statusOrder, statusFinish and ongoing are private. statusFree and the invite
	 * text beside them are public.
	 */
	private static String joinWedding = GameUtils.getString(R.string.JOIN_WEDDING);
	public static final String wedding = GameUtils.getString(R.string.WEDDING);
	public static final String applyWedding = GameUtils.getString(R.string.APPLY_WEDDING);
	public static final String viewWedding = GameUtils.getString(R.string.VIEW_WEDDING);
	public static final String statusFree = GameUtils.getString(R.string.STATUS_FREE);
	private static String statusOrder = GameUtils.getString(R.string.STATUS_ORDER);
	private static String statusFinish = GameUtils.getString(R.string.STATUS_FINISH);
	public static final String friendMarryInvite = GameUtils.getString(R.string.FRIEND_MARRY_INVITE);
	private static String ongoing = GameUtils.getString(R.string.ONGOING);
	public static final String bless = GameUtils.getString(R.string.BLESS);
	/**
	 * getSilver and getGold are reward labels. No reward amounts are held here.
	 */
	public static final String getSilver = GameUtils.getString(R.string.GET_SILVER);
	public static final String getGold = GameUtils.getString(R.string.GET_GOLD);
	/**
	 * skipAni reads SKIP_ANI. The skip behaviour itself is outside this class.
	 */
	public static final String skipAni = GameUtils.getString(R.string.SKIP_ANI);
	public static final String homeNoEquip = GameUtils.getString(R.string.HOME_NO_EQUIP);

	/**
	 * timeAddAtr and timeAddExp hold wording only. No bonus amounts or durations are stored here.
	 */
	public static final String timeAddAtr = GameUtils.getString(R.string.TIME_ADD_ATR);
	public static final String timeAddExp = GameUtils.getString(R.string.TIME_ADD_EXP);
	/**
	 * errorUsername is private. The public name error texts include nameStartError and
	 * charNameFail.
	 */
	private static String errorUsername = GameUtils.getString(R.string.ERROR_USERNAME);
	public static final String noPet = GameUtils.getString(R.string.NO_PET);

	private static String qb = GameUtils.getString(R.string.QB);
	private static String inputQbCount = GameUtils.getString(R.string.INPUT_QB_COUNT);
	/**
	 * vipShop is public, while most VIP-related texts further down are private.
	 */
	public static final String vipShop = GameUtils.getString(R.string.VIP_SHOP);

	/**
	 * getMailSystemFail and mailUnread are mail status texts, separate from the mail system labels
	 * further up.
	 */
	public static final String getMailSystemFail = GameUtils.getString(R.string.GET_MAIL_SYSTEM_FAIL);
	public static final String mailUnread = GameUtils.getString(R.string.MAIL_UNREAD);
	public static final String transeMoney = GameUtils.getString(R.string.TRANSE_MONEY);
	/**
	 * Three conversion captions, each followed below by a …Way description: money1 to money2,
	 * money1 to money3, and money2 to money3. No conversion rate is stored here.
	 */
	public static final String transeMoney1ToMoney2 = GameUtils.getString(R.string.TRANSE_MONEY1_TO_MONEY2);
	public static final String transeMoney1ToMoney3 = GameUtils.getString(R.string.TRANSE_MONEY1_TO_MONEY3);
	public static final String transeMoney2ToMoney3 = GameUtils.getString(R.string.TRANSE_MONEY2_TO_MONEY3);
	public static final String transeMoney1ToMoney2Way = GameUtils.getString(R.string.TRANSE_MONEY1_TO_MONEY2_WAY);
	public static final String transeMoney1ToMoney3Way = GameUtils.getString(R.string.TRANSE_MONEY1_TO_MONEY3_WAY);
	public static final String transeMoney2ToMoney3Way = GameUtils.getString(R.string.TRANSE_MONEY2_TO_MONEY3_WAY);
	/**
	 * kickApplySuccess and attacheSkillNotDrop are result and rule messages. The rules they
	 * describe are enforced elsewhere.
	 */
	public static final String kickApplySuccess = GameUtils.getString(R.string.KICK_APPLY_SUCCESS);
	public static final String attacheSkillNotDrop = GameUtils.getString(R.string.ATTACHE_SKILL_NOT_DROP);
	public static final String lantenorCopyright = GameUtils.getString(R.string.LANTENOR_COPYRIGHT);
	public static final String lantenorBind = GameUtils.getString(R.string.LANTENOR_BIND);
	/**
	 * The field name and its key differ here. Go by the key when locating this text.
	 */
	public static final String lantenorIdBind = GameUtils.getString(R.string.LAKOOID_BIND);
	/**
	 * petName is a caption and petChangeName the rename action. Any renaming is handled outside
	 * this class.
	 */
	public static final String petName = GameUtils.getString(R.string.PET_NAME);
	public static final String petChangeName = GameUtils.getString(R.string.PET_CHANGE_NAME);

	/**
	 * forgetPasswordError is a message only. The password-reset request is made elsewhere.
	 */
	public static final String forgetPasswordError = GameUtils.getString(R.string.FORGET_PASSWORD_ERROR);

	private static String toQqRight = GameUtils.getString(R.string.TO_QQ_RIGHT);
	/**
	 * A run of private VIP and price texts. basePrice and vipPrice are captions, with no prices
	 * stored here.
	 */
	private static String vipBonus = GameUtils.getString(R.string.VIP_BONUS);
	private static String vipSave = GameUtils.getString(R.string.VIP_SAVE);
	private static String toVip = GameUtils.getString(R.string.TO_VIP);
	private static String freeMagicDiamond = GameUtils.getString(R.string.FREE_MAGIC_DIAMOND);
	private static String magicDiamondpInfo = GameUtils.getString(R.string.MAGIC_DIAMONDP_INFO);
	private static String freeMagicDiamondOpenInfo = GameUtils.getString(R.string.FREE_MAGIC_DIAMOND_OPEN_INFO);
	private static String basePrice = GameUtils.getString(R.string.BASE_PRICE);
	private static String vipPrice = GameUtils.getString(R.string.VIP_PRICE);
	private static String vipInfo = GameUtils.getString(R.string.VIP_INFO);
	private static String vipRight = GameUtils.getString(R.string.VIP_RIGHT);
	private static String vipOpenInfo = GameUtils.getString(R.string.VIP_OPEN_INFO);
	private static String yidong = GameUtils.getString(R.string.YIDONG);
	private static String liantong = GameUtils.getString(R.string.LIANTONG);
	private static String rightStatus1 = GameUtils.getString(R.string.RIGHT_STATUS1);
	private static String rightStatus2 = GameUtils.getString(R.string.RIGHT_STATUS2);
	/**
	 * The key is spelled INFO_TILTE, with L and T swapped.
	 */
	private static String infoTitle = GameUtils.getString(R.string.INFO_TILTE);

	/**
	 * Rank names for new citizen, mercenary, soldier, king, knight, citizen and applying. The
	 * private rankDefault follows them. No rank codes are attached, so any code-to-label choice
	 * happens where they are used.
	 */
	public static final String rankNewCitizen = GameUtils.getString(R.string.RANK_NEW_CITIZEN);
	public static final String rankMercenary = GameUtils.getString(R.string.RANK_MERCENARY);
	public static final String rankSoldier = GameUtils.getString(R.string.RANK_SOLDIER);
	public static final String rankKing = GameUtils.getString(R.string.RANK_KING);
	public static final String rankKnight = GameUtils.getString(R.string.RANK_KNIGHT);
	public static final String rankCitizen = GameUtils.getString(R.string.RANK_CITIZEN);
	public static final String rankApplying = GameUtils.getString(R.string.RANK_APPLYING);
	private static String rankDefault = GameUtils.getString(R.string.RANK_DEFAULT);

	/**
	 * The only array here: six default words, where index 0 is DEFAULTWORD_0 and index 5 is
	 * DEFAULTWORD_5, in that order. The trailing comma after the last element is allowed in Java
	 * and does not add a seventh slot, so defaultWords.length is 6. final fixes only the array
	 * reference, so code with access can still replace elements.
	 */
	public static final String[] defaultWords = { GameUtils.getString(R.string.DEFAULTWORD_0), GameUtils.getString(R.string.DEFAULTWORD_1),
			GameUtils.getString(R.string.DEFAULTWORD_2), GameUtils.getString(R.string.DEFAULTWORD_3), GameUtils.getString(R.string.DEFAULTWORD_4),
			GameUtils.getString(R.string.DEFAULTWORD_5), };

	/**
	 * Message-display filter labels for CS, battle, command, map, party, private, country, world
	 * and all. Any enum or id behind each filter lives outside this class.
	 */
	public static final String msgDisplayCs = GameUtils.getString(R.string.MSG_DISPLAY_CS);
	public static final String msgDisplayBattle = GameUtils.getString(R.string.MSG_DISPLAY_BATTLE);
	public static final String msgDisplayCommand = GameUtils.getString(R.string.MSG_DISPLAY_COMMAND);
	public static final String msgDisplayMap = GameUtils.getString(R.string.MSG_DISPLAY_MAP);
	public static final String msgDisplayParty = GameUtils.getString(R.string.MSG_DISPLAY_PARTY);
	public static final String msgDisplayPrivate = GameUtils.getString(R.string.MSG_DISPLAY_PRIVATE);
	public static final String msgDisplayCountry = GameUtils.getString(R.string.MSG_DISPLAY_COUNTRY);
	public static final String msgDisplayWorld = GameUtils.getString(R.string.MSG_DISPLAY_WORLD);
	public static final String msgDisplayAll = GameUtils.getString(R.string.MSG_DISPLAY_ALL);
	/**
	 * The field is named forWord because for is a Java keyword and cannot be a field name. It
	 * reads R.string.FOR.
	 */
	public static final String forWord = GameUtils.getString(R.string.FOR);
	/**
	 * immunity and mode are single-word labels loaded from IMMUNITY and MODE.
	 */
	public static final String immunity = GameUtils.getString(R.string.IMMUNITY);
	public static final String mode = GameUtils.getString(R.string.MODE);

	// warehouse and spring
	public static final String warehouseTips = GameUtils.getString(R.string.WAREHOUSE_TIPS);
	/**
	 * The warehouse and spring texts include tips, upgrading notices, the remaining-time and
	 * upgrade-time captions, and a prompt. The prompt's key is spelled WETHER_UPGRADE.
	 */
	public static final String springTips = GameUtils.getString(R.string.SPRING_TIPS);
	public static final String warehouseUpgrading = GameUtils.getString(R.string.WAREHOUSE_UPGRADING);
	public static final String springUpgrading = GameUtils.getString(R.string.SPRING_UPGRADING);
	public static final String upgradingRemaining = GameUtils.getString(R.string.UPGRADING_REMAINING);
	public static final String upgradeTime = GameUtils.getString(R.string.UPGRADE_TIME);
	public static final String wetherUpgrade = GameUtils.getString(R.string.WETHER_UPGRADE);

	public static final String lantenor = GameUtils.getString(R.string.LANTENOR);
	public static final String lantenorTong = GameUtils.getString(R.string.LANTENOR_TONG);
	/**
	 * nowHave1 reads NOW_HAVE_1, separate from nowHave at the top of the class.
	 */
	public static final String nowHave1 = GameUtils.getString(R.string.NOW_HAVE_1);
	/**
	 * The numbered wedding messages 1 to 6 are spread through this block rather than kept
	 * together. Each reads its own WEDDING_MESSAGE_n key.
	 */
	public static final String weddingMessage1 = GameUtils.getString(R.string.WEDDING_MESSAGE_1);
	public static final String weddingMessage2 = GameUtils.getString(R.string.WEDDING_MESSAGE_2);
	public static final String di = GameUtils.getString(R.string.DI);
	public static final String roundRace = GameUtils.getString(R.string.ROUND_RACE);
	/**
	 * sureDelete and sureDeleteAndRecive are two confirmation prompts. The second key is spelled
	 * RECIVE.
	 */
	public static final String sureDelete = GameUtils.getString(R.string.SURE_DELETE);
	/**
	 * noUse reads NO_USE and notUse further down reads NOT_USE. These are different keys with
	 * similar names.
	 */
	public static final String noUse = GameUtils.getString(R.string.NO_USE);
	public static final String mail1 = GameUtils.getString(R.string.MAIL_1);
	public static final String sureDeleteAndRecive = GameUtils.getString(R.string.SURE_DELETE_AND_RECIVE);
	public static final String sureInvite = GameUtils.getString(R.string.SURE_INVITE);
	public static final String weddingMessage3 = GameUtils.getString(R.string.WEDDING_MESSAGE_3);
	/**
	 * singleMatch, teamMatch and singleRace are public, while teamRace is private. They are
	 * separate from the short single and team labels near the top.
	 */
	public static final String singleMatch = GameUtils.getString(R.string.SINGLE_MATCH);
	public static final String teamMatch = GameUtils.getString(R.string.TEAM_MATCH);
	public static final String singleRace = GameUtils.getString(R.string.SINGLE_RACE);
	private static String teamRace = GameUtils.getString(R.string.TEAM_RACE);
	public static final String line = GameUtils.getString(R.string.LINE);
	public static final String ming = GameUtils.getString(R.string.MING);
	public static final String ge = GameUtils.getString(R.string.GE);
	public static final String weddingMessage4 = GameUtils.getString(R.string.WEDDING_MESSAGE_4);
	/**
	 * chineseStyle and westStyle are style labels. The apply and view-today wedding fields above
	 * read other keys.
	 */
	public static final String chineseStyle = GameUtils.getString(R.string.CHINESE_STYLE);
	public static final String westStyle = GameUtils.getString(R.string.WEST_STYLE);
	public static final String isChoose = GameUtils.getString(R.string.IS_CHOOSE);
	public static final String doing = GameUtils.getString(R.string.DOING);
	public static final String weddingMessage5 = GameUtils.getString(R.string.WEDDING_MESSAGE_5);
	public static final String weddingMessage6 = GameUtils.getString(R.string.WEDDING_MESSAGE_6);
	public static final String randomTo = GameUtils.getString(R.string.RANDOM_TO);
	/**
	 * release, right and to1 are short words from RELEASE, RIGHT and TO_1. to at the top of the
	 * register errors block reads TO.
	 */
	public static final String release = GameUtils.getString(R.string.RELEASE);
	public static final String right = GameUtils.getString(R.string.RIGHT);
	public static final String to1 = GameUtils.getString(R.string.TO_1);
	/**
	 * isOutGame is private and reads IS_OUT_GAME.
	 */
	private static String isOutGame = GameUtils.getString(R.string.IS_OUT_GAME);

	public static final String cmdCancel = GameUtils.getString(R.string.CMD_CANCEL);
	public static final String listOfRoles = GameUtils.getString(R.string.LIST_OF_ROLES);
	/**
	 * changeTo2 reads CHANGE_TO. The earlier changeTo reads CHANGE.
	 */
	public static final String changeTo2 = GameUtils.getString(R.string.CHANGE_TO);
	public static final String buyMessage = GameUtils.getString(R.string.BUY_MESSAGE);
	public static final String toBuy = GameUtils.getString(R.string.TO_BUY);
	public static final String spend = GameUtils.getString(R.string.SPEND);
	public static final String complete = GameUtils.getString(R.string.COMPLETE);
	/**
	 * message1, message2 and the private message3 are numbered generic texts. Their keys are
	 * MESSAGE_1 to MESSAGE_3.
	 */
	public static final String message1 = GameUtils.getString(R.string.MESSAGE_1);
	public static final String chooseWorker = GameUtils.getString(R.string.CHOOSE_WORKER);
	public static final String message2 = GameUtils.getString(R.string.MESSAGE_2);
	public static final String noTools = GameUtils.getString(R.string.NO_TOOLS);
	/**
	 * getFarmPoint and farmMessage are farm texts loaded alongside the worker and tool prompts.
	 */
	public static final String getFarmPoint = GameUtils.getString(R.string.GET_FARM_POINT);
	public static final String farmMessage = GameUtils.getString(R.string.FARM_MESSAGE);
	private static String message3 = GameUtils.getString(R.string.MESSAGE_3);
	public static final String petMixMessage = GameUtils.getString(R.string.PET_MIX_MESSAGE);
	public static final String mainPet = GameUtils.getString(R.string.MAIN_PET);
	public static final String subPet = GameUtils.getString(R.string.SUB_PET);
	public static final String petMessage = GameUtils.getString(R.string.PET_MESSAGE);
	public static final String timeMix = GameUtils.getString(R.string.TIME_MIX);
	/**
	 * letPetLose, petResume, drop, mixResult and noSkill are pet-related texts. Any pet state
	 * changes happen outside this class.
	 */
	public static final String letPetLose = GameUtils.getString(R.string.LET_PET_LOSE);
	public static final String petResume = GameUtils.getString(R.string.PET_RESUME);
	public static final String drop = GameUtils.getString(R.string.DROP);
	public static final String mixResult = GameUtils.getString(R.string.MIX_RESULT);
	public static final String noSkill = GameUtils.getString(R.string.NO_SKILL);
	/**
	 * contentHint1 reads CONTENT_HINT_1, separate from contentHint in the mail block.
	 */
	public static final String contentHint1 = GameUtils.getString(R.string.CONTENT_HINT_1);
	public static final String race1 = GameUtils.getString(R.string.RACE_1);
	/**
	 * accountTitle, enterMail and accountTips hold account-screen wording. No account data is
	 * stored here.
	 */
	public static final String accountTitle = GameUtils.getString(R.string.ACCOUNT_TITLE);
	public static final String enterMail = GameUtils.getString(R.string.ENTER_MAIL);
	public static final String accountTips = GameUtils.getString(R.string.ACCOUNT_TIPS);
	public static final String letMeTellYou = GameUtils.getString(R.string.LET_ME_TELL_YOU);
	public static final String pleaseClick = GameUtils.getString(R.string.PLEASE_CLICK);
	/**
	 * pleaseClickBack2Leave is private. pleaseClick beside it is public.
	 */
	private static String pleaseClickBack2Leave = GameUtils.getString(R.string.PLEASE_CLICK_BACK_2_LEAVE);
	public static final String guidanceContips = GameUtils.getString(R.string.GUIDANCE_CONTIPS);
	/**
	 * guildSecond1 and the two guildTransfer tips below use GUILD_ keys. The guidance texts around
	 * them use GUIDANCE_ keys.
	 */
	public static final String guildSecond1 = GameUtils.getString(R.string.GUILD_SECOND_1);
	/**
	 * Tutorial texts for equipping, selling, attacking, skill attacks, using medicine, the world
	 * map and learning skills. Each is one resource, with no step order kept here.
	 */
	public static final String guidanceTeachHowToEquip = GameUtils.getString(R.string.GUIDANCE_TEACH_HOW_TO_EQUIP);
	public static final String guidanceTeachHowToSellItem = GameUtils.getString(R.string.GUIDANCE_TEACH_HOW_TO_SELL_ITEM);
	public static final String guidanceTeachHowToBattleAttack = GameUtils.getString(R.string.GUIDANCE_TEACH_HOW_TO_BATTLE_ATTACK);
	public static final String guidanceTeachHowToBattleSkillAttack = GameUtils.getString(R.string.GUIDANCE_TEACH_HOW_TO_BATTLE_SKILL_ATTACK);
	/**
	 * The declaration wraps onto the next line only for length. It is one getString call like the
	 * others.
	 */
	public static final String guidanceTeachHowToBattleUseMedicine = GameUtils
			.getString(R.string.GUIDANCE_TEACH_HOW_TO_BATTLE_USE_MEDICINE);
	public static final String guidanceTeachHowToUseWorldMap = GameUtils.getString(R.string.GUIDANCE_TEACH_HOW_TO_USE_WORLD_MAP);
	public static final String guidanceTeachHowToLearnSkill = GameUtils.getString(R.string.GUIDANCE_TEACH_HOW_TO_LEARN_SKILL);

	public static final String guildTransfer1Tips1 = GameUtils.getString(R.string.GUILD_TRANSFER_1_TIPS1);
	public static final String guildTransfer2Tips1 = GameUtils.getString(R.string.GUILD_TRANSFER_2_TIPS1);
	/**
	 * debugMapInfo is private and reads DEBUG_MAP_INFO. It is loaded during class initialization
	 * like every other field.
	 */
	private static String debugMapInfo = GameUtils.getString(R.string.DEBUG_MAP_INFO);

	/**
	 * The longer Info texts for combat types, magic defense, hit types and dodge. The short stat
	 * labels near the top read different keys, and elementMagicDefenseInfo is private.
	 */
	public static final String closeCombatInfo = GameUtils.getString(R.string.CLOSE_COMBAT_INFO);
	public static final String distanceCombatInfo = GameUtils.getString(R.string.DISTANCE_COMBAT_INFO);
	public static final String magicCombatInfo = GameUtils.getString(R.string.MAGIC_COMBAT_INFO);
	private static String elementMagicDefenseInfo = GameUtils.getString(R.string.ELEMENT_MAGIC_DEFENSE_INFO);
	public static final String curseMagicDefenseInfo = GameUtils.getString(R.string.CURSE_MAGIC_DEFENSE_INFO);
	public static final String physicsHitInfo = GameUtils.getString(R.string.PHYSICS_HIT_INFO);
	public static final String elementHitInfo = GameUtils.getString(R.string.ELEMENT_HIT_INFO);
	public static final String curseHitInfo = GameUtils.getString(R.string.CURSE_HIT_INFO);
	public static final String dodgeInfo = GameUtils.getString(R.string.DODGE_INFO);

	/**
	 * assignPoints is private. backCity2 reads BACK_CITY, while backCity further up reads
	 * BACKCITY.
	 */
	private static String assignPoints = GameUtils.getString(R.string.ASSIGN_POINTS);
	public static final String backCity2 = GameUtils.getString(R.string.BACK_CITY);
	/**
	 * shieldAlert reads SHIELD_ALERT, a standalone alert text.
	 */
	public static final String shieldAlert = GameUtils.getString(R.string.SHIELD_ALERT);

	/**
	 * gmServiceHoursTips holds wording only. No service hours are stored or checked here.
	 */
	public static final String gmServiceHoursTips = GameUtils.getString(R.string.GM_SERVICE_HOURS_TIPS);

	/**
	 * A notice text only. Whether in-app purchase is available is decided outside this class.
	 */
	public static final String androidIapNotSupport = GameUtils.getString(R.string.ANDROID_IAP_NOT_SUPPORT);

	// promotion
	public static final String getPromotionCode = GameUtils.getString(R.string.GET_PROMOTION_CODE);
	/**
	 * getPromotionCode, promotionCode and the private promotion read three separate keys.
	 */
	public static final String promotionCode = GameUtils.getString(R.string.PROMOTION_CODE);
	private static String promotion = GameUtils.getString(R.string.PROMOTION);

	/**
	 * The two numbered promotion tips are separate fields. The private promotionSuccessTips1 and
	 * promotionSuccessTips2 further down read other keys.
	 */
	public static final String getPromotionTips1 = GameUtils.getString(R.string.GET_PROMOTION_TIPS_1);
	public static final String getPromotionTips2 = GameUtils.getString(R.string.GET_PROMOTION_TIPS_2);

	public static final String enterPromotionCode = GameUtils.getString(R.string.ENTER_PROMOTION_CODE);
	private static String promotionSuccessTips1 = GameUtils.getString(R.string.PROMOTION_SUCCESS_TIPS_1);
	/**
	 * callFriend and callFriendBtn further down are a label and a button text from different keys.
	 * callFriendHelp is a third.
	 */
	public static final String callFriend = GameUtils.getString(R.string.CALL_FRIEND);
	private static String promotionSuccessTips2 = GameUtils.getString(R.string.PROMOTION_SUCCESS_TIPS_2);

	public static final String notUse = GameUtils.getString(R.string.NOT_USE);
	/**
	 * teleToFriend and teleportTips hold wording only. Teleport rules are enforced elsewhere.
	 */
	public static final String teleToFriend = GameUtils.getString(R.string.TELE_TO_FRIEND);

	public static final String callFriendBtn = GameUtils.getString(R.string.CALL_FRIEND_BTN);
	public static final String teleportTips = GameUtils.getString(R.string.TELEPORT_TIPS);
	public static final String callFriendHelp = GameUtils.getString(R.string.CALL_FRIEND_HELP);

	/**
	 * Three gem protection tips plus escape and confirm texts for the same dialog, loaded as five
	 * fields.
	 */
	public static final String gemProtectionTips1 = GameUtils.getString(R.string.GEM_PROTECTION_TIPS1);
	public static final String gemProtectionTips2 = GameUtils.getString(R.string.GEM_PROTECTION_TIPS2);
	public static final String gemProtectionTips3 = GameUtils.getString(R.string.GEM_PROTECTION_TIPS3);
	public static final String gemProtectionEsc = GameUtils.getString(R.string.GEM_PROTECTION_ESC);
	public static final String gemProtectionConfirm = GameUtils.getString(R.string.GEM_PROTECTION_CONFIRM);

	/**
	 * textStopAutoMoveMsg reads TEXT_STOP_AUTO_MOVE_MSG. Stopping auto-move is not done here.
	 */
	public static final String textStopAutoMoveMsg = GameUtils.getString(R.string.TEXT_STOP_AUTO_MOVE_MSG);

	/**
	 * The attribute confirm and all-points captions, plus the messages for having and using the
	 * clean-CP item. Item counts are not held here.
	 */
	public static final String infobaseAttributeSure = GameUtils.getString(R.string.INFOBASE_ATTRIBUTE_SURE);
	public static final String infobaseAttributeAll = GameUtils.getString(R.string.INFOBASE_ATTRIBUTE_ALL);
	public static final String infobaseNoCleanCpItem = GameUtils.getString(R.string.INFOBASE_NO_CLEANCP_ITEM);
	public static final String infobaseUseCleanCpItem = GameUtils.getString(R.string.INFOBASE_USE_CLEANCP_ITEM);
	/**
	 * The field is named continue1 because continue is a Java keyword and cannot be a field name.
	 * It reads R.string.CONTINUE.
	 */
	public static final String continue1 = GameUtils.getString(R.string.CONTINUE);

	/**
	 * textDownloadEmpireForCn reads TEXT_DOWNLOAD_EMPIRE_FOR_CN, one of the two texts that close
	 * the class.
	 */
	public static final String textDownloadEmpireForCn = GameUtils.getString(R.string.TEXT_DOWNLOAD_EMPIRE_FOR_CN);
	/**
	 * This is the last initializer. When its getString call returns, class initialization
	 * completes and the first access that triggered it proceeds. If any call in the chain throws,
	 * that access fails with ExceptionInInitializerError, and later uses of the class fail with
	 * NoClassDefFoundError.
	 */
	public static final String textNoServerList = GameUtils.getString(R.string.TEXT_NO_SERVERLIST);
}

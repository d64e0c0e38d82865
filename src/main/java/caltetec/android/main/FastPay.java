package caltetec.android.main;

import caltetec.android.view.ListLayout;

/**
 * State of a fast payment: buying a shop item or learning a skill the player cannot yet afford
 * goes to the charge screen first, and the parked request is carried out when the payment is
 * done.
 */
public class FastPay {
	/** "true" when the server's buy_queues setting turns fast pay on. */
	public static String fastPayEnabled = "false";

	// shop purchase: the request sent once paid, and its price
	public static Control buyControl;
	public static int goldAmount;
	public static int silverAmount;
	public static int unitPrice;
	public static int quantity;
	public static String itemName;
	public static int chargeType;
	public static int ticketBalance;
	public static int goldBalance;

	// skill learning short of requirements 1 to 3
	public static Skill skill;
	public static ListLayout skillView;
	public static int fastPayCost1;
	public static int fastPayCost2;
	public static int fastPayCost3;
	public static int fastPayState;

	public static int state;
	public static int step;
	public static int pendingAmount;
	public static int pendingProduct;
	public static boolean finished;

	// billing, all back to idle in MainView's reset
	public static int payType;
	public static int payAmount;
	public static boolean paying;
	public static String payResult;
	public static int selectedIndex = -1;
	public static String orderId;
	public static String productId;
	public static int queryState;
	public static int queryError;
	public static String lastSku = "";
}

package caltetec.android.main;

/**
 * One day of the login reward list shown by MessageView's daily panel.
 */
public class LoginReward {
	public Item item;
	public byte rewardType;
}

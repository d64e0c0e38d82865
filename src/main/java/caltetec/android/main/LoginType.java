package caltetec.android.main;

/**
 * Values of Common.loginState that have a name.
 */
public class LoginType {
	/** Log in with the stored login key, the original way. */
	public static final int ORIGINAL = 0;
}

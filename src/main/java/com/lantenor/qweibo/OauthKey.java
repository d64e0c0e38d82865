package com.lantenor.qweibo;

/**
 * The keys of one microblog request: the app's (custom) key and secret, the user's token and
 * secret, the verifier and the callback URL.
 */
public class OauthKey {
	public String customKey;
	public String customSecrect;
	public String tokenKey;
	public String tokenSecrect;
	public String verify;
	public String callbackUrl;
}

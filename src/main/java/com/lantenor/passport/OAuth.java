package com.lantenor.passport;

import android.util.Base64;

import com.lantenor.qweibo.QParameter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 1.0 request parameters for QWeibo.
 */
public class OAuth {

	/**
	 * params (may be null) plus the oauth_* parameters, sorted and signed with HMAC-SHA1 for
	 * httpMethod on url, as one query string. No token secret is known here, so the signing key is
	 * the consumer secret followed by "&".
	 */
	public static String getPostParams(String url, String httpMethod, List<QParameter> params,
			String customKey, String customSecret, String tokenKey) throws Exception {
		List<QParameter> all = new ArrayList<QParameter>();
		if (params != null) {
			all.addAll(params);
		}
		all.add(new QParameter("oauth_consumer_key", customKey));
		all.add(new QParameter("oauth_nonce", String.valueOf(new Random().nextInt(9876599) + 123400)));
		all.add(new QParameter("oauth_signature_method", "HMAC-SHA1"));
		all.add(new QParameter("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
		all.add(new QParameter("oauth_token", tokenKey));
		all.add(new QParameter("oauth_version", "1.0"));
		Collections.sort(all);

		StringBuilder query = new StringBuilder();
		for (QParameter p : all) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(encode(p.getName())).append('=').append(encode(p.getValue()));
		}
		String base = httpMethod.toUpperCase() + "&" + encode(url) + "&" + encode(query.toString());
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec((encode(customSecret) + "&").getBytes("UTF-8"), "HmacSHA1"));
		String signature = Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
		return query + "&oauth_signature=" + encode(signature);
	}

	/** Percent-encoding as OAuth wants it (RFC 3986). */
	private static String encode(String s) throws Exception {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20").replace("*", "%2A")
				.replace("%7E", "~");
	}
}

/*
 * Client helpers for a microblog service's OAuth token flow and two signed API calls. The
 * request-token, access-token, follow and post methods fill an OauthKey with the app and token
 * credentials and send it through QWeiboRequest.syncRequest. getAccessToken instead builds its
 * query with OAuth.getPostParams and calls httpGet here. Token replies are query-style strings,
 * which splitResponse or splitResponse1 turn into maps. Instances keep url and httpMethod fields
 * that the access-token methods overwrite on each call.
 */
package com.lantenor.passport;

import android.text.TextUtils;

import com.lantenor.qweibo.OauthKey;
import com.lantenor.qweibo.QParameter;
import com.lantenor.qweibo.QWeiboRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class QWeibo {

	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	String tokenSecret = null;

	String url = "";
	String httpMethod = "";

	String oauthToken = "";
	String params = "";

	
	/**
	 * Gets a request token with the callback set to the literal string "null". Every key=value
	 * pair of the reply goes into the map through splitResponse1, and request failures propagate
	 * to the caller.
	 */
	public Map<String, String> getRequestTokenByApi(String key,
			String keySecretr) throws Exception {
	
		String thishttpMethod = "GET";
	
		Map<String, String> map = new HashMap<String, String>();	
		String url1 = "http://open.t.qq.com/cgi-bin/request_token";

		List<QParameter> parameters1 = new ArrayList<QParameter>();
		OauthKey k = new OauthKey();

		k.customKey =key;
		k.customSecrect = keySecretr;

		k.callbackUrl = "null";
		QWeiboRequest request = new QWeiboRequest();
		return splitResponse1(
				request.syncRequest( url1, thishttpMethod, k, parameters1, null));
	}
	
	/**
	 * Signs with OAuth.getPostParams and sends a plain GET through httpGet. A non-200 status comes
	 * back as its code string, such as "404"; that has no '=', so splitResponse1 returns an empty
	 * map.
	 */
	public Map<String, String> getAccessToken(String key, String secrect,
			String token) throws Exception {
		url = "http://open.t.qq.com/cgi-bin/access_token";
		httpMethod = "GET";
	
		Map<String, String> map;
		map = new HashMap<String, String>();
		
		String ppm = OAuth.getPostParams(url, httpMethod, null, key, secrect,
				token);
		String response = httpGet(url, ppm);
		return splitResponse1(response);

	}

	
	/**
	 * Exchanges the request token and verifier for an access token. It uses splitResponse, so only
	 * the first two fields are read, and an exception yields an empty map instead of propagating.
	 */
	public Map<String, String> getAccessTokenByApi(String customKey,
			String customSecret, String TokenKey, String TokenSecret,
			String verify) {
		Map<String, String> map = new HashMap<String, String>();
		url = "http://open.t.qq.com/cgi-bin/access_token";
		httpMethod = "GET";
		try {

			List<QParameter> p = new ArrayList<QParameter>();
			OauthKey k = new OauthKey();
			k.customKey = customKey;
			k.customSecrect = customSecret;
			k.tokenKey = TokenKey;
			k.tokenSecrect = TokenSecret;
			k.verify = verify;
			k.callbackUrl = "null";
			QWeiboRequest request = new QWeiboRequest();
			String response = request.syncRequest(url, httpMethod, k, p, null);
			map = splitResponse(response);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return map;
	}

	/**
	 * Follows the user given by name and returns the raw reply in the requested format, or null if
	 * the request throws.
	 */
	public String addFriend(String appKey, String appSecrect,
			String accessTokenKey, String accessTokenSecrect, String name,
			String format) {
		String httpMethod = "POST";
		String url = "http://open.t.qq.com/api/friends/add";
		OauthKey oauth = new OauthKey();
		oauth.customKey = appKey;
		oauth.customSecrect = appSecrect;
		oauth.tokenKey = accessTokenKey;
		oauth.tokenSecrect = accessTokenSecrect;
		oauth.callbackUrl = "null";
		List<QParameter> parameters = new ArrayList<QParameter>();

		parameters.add(new QParameter("format", format));
		parameters.add(new QParameter("name", name));

		QWeiboRequest request = new QWeiboRequest();
		String str = null;
		try {
			str = request.syncRequest(url, httpMethod, oauth, parameters, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public String publishMsg(String appKey, String appSecrect,
			String accessTokenKey, String accessTokenSecrect, String context,
			String img, String format) {
		String httpMethod = "POST";
		String url = "http://open.t.qq.com/api/t/add";
		String urlPic = "http://open.t.qq.com/api/t/add_pic";
		OauthKey oauth = new OauthKey();
		oauth.customKey = appKey;
		oauth.customSecrect = appSecrect;
		oauth.tokenKey = accessTokenKey;
		oauth.tokenSecrect = accessTokenSecrect;
		oauth.callbackUrl = "null";
		List<QParameter> parameters = new ArrayList<QParameter>();

		parameters.add(new QParameter("format", format));
		try {
			context = new String(context.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			// Returns an empty string here but null further down when the request throws, so
			// callers see two different failure values.
			return "";
		}
		parameters.add(new QParameter("content", context));
		// The client IP sent is always the loopback address.
		parameters.add(new QParameter("clientip", "127.0.0.1"));

		List<QParameter> fileParam = null;
		// Switches to the picture endpoint and attaches the file only when img is a non-empty path
		// to an existing file; otherwise the post is text only.
		if (img != null && !img.equals("")) {
			File file = new File(img);
			if (file.exists()) {
				url = urlPic;
				fileParam = new ArrayList<QParameter>();
				fileParam.add(new QParameter("pic", img));
			}
		}

		QWeiboRequest request = new QWeiboRequest();

		String str = null;
		try {
			str = request.syncRequest(url, httpMethod, oauth, parameters,fileParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return str;
	}

	/**
	 * 解析HttpResponse，得到HttpResponse中带的AccessToken字符串
	 * 
	 * @param response
	 *            将要被分割的查找的response
	 * @return 解析出来的参数放入Map
	 */
	public static Map<String, String> splitResponse(String response) {
		Map<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(response)) {
			String[] array = response.split("&");
			// Needs at least three &-separated fields and takes the first two by position,
			// whatever their names. For example "oauth_token=a&oauth_token_secret=b&name=c" gives
			// a and b, while a two-field reply gives an empty map.
			if (array.length > 2) {
				// oauth_token=<token>
				String tokenStr = array[0];

				// oauth_token_secret=<secret>
				String secretStr = array[1];

				String[] token = tokenStr.split("=");
				// A field such as "oauth_token=" splits into one part, because trailing empty
				// strings are dropped, and is skipped. A field with a second '=' splits into three
				// parts and is also skipped.
				if (token.length == 2)
					map.put("oauth_token", token[1]);

				String[] secret = secretStr.split("=");
				if (secret.length == 2)
					map.put("oauth_token_secret", secret[1]);

			}
		}
		return map;
	}

	/**
	 * Maps every name=value field under its own name, in any order and with no minimum count.
	 */
	public static Map<String, String> splitResponse1(String response) {
		Map<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(response)) {
			String[] array = response.split("&");
			if (array.length > 0) {

				for (int i = 0; i < array.length; i++) {
					String[] pr = array[i].split("=");
					
					// Fields without a value are skipped. For "a=b=c" only "b" is stored under
					// "a", so any text after a second '=' is dropped.
					if (pr.length > 1) {
						map.put(pr[0], pr[1]);
					}
				}

			}
		}
		return map;
	}

	/**
	 * Appends params as the query string only when they are non-empty. A 200 reply returns the
	 * body; any other status returns just the code as text, for example "404".
	 */
	public String httpGet(String url, String params) throws Exception {
		HttpClient httpClient = null;
		if (params != null && !params.equals("")) {
			url = url + "?" + params;
		}
		httpClient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		String response = "";
		try {
			HttpResponse httpResponse = httpClient.execute(httpget);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				response = EntityUtils.toString(httpResponse.getEntity());
			} else {
				response = statusCode + "";
			}
		} catch (Exception e) {
			// Any failure is rethrown as a plain Exception with the original as its cause.
			throw new Exception(e);
		} finally {
			// Each call creates its own client and shuts down its connection manager, so no
			// connection is reused between calls.
			httpClient.getConnectionManager().shutdown();
		}
		return response;
	}

	/**
	 * Sends the parameters as a UTF-8 form body. A non-200 reply returns "Send msg fail" followed
	 * by the code, for example "Send msg fail500".
	 */
	public String httpPost(String url, List<QParameter> maps) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);
			if (maps.size() >= 0) {
				httpPost.setEntity(new UrlEncodedFormEntity(buildNameValuePair(maps), HTTP.UTF_8));
			}

			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			String response = "";
			if (statusCode == HttpStatus.SC_OK) {
				response = EntityUtils.toString(httpResponse.getEntity());
			} else {
				response = "Send msg fail" + statusCode;
			}
			return response;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Copies each QParameter's name and value into the HttpClient pair type, keeping their order
	 * and any duplicates.
	 */
	private List<BasicNameValuePair> buildNameValuePair(List<QParameter> maps) {
		List<BasicNameValuePair> result = new ArrayList<BasicNameValuePair>();
		for (QParameter k : maps) {
			BasicNameValuePair b = new BasicNameValuePair(k.getName(),
					k.getValue());

			result.add(b);
		}
		return result;
	}
}

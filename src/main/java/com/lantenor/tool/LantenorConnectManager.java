package com.lantenor.tool;

import android.content.pm.ApplicationInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP posts of the log, push and pay-notify calls.
 */
public class LantenorConnectManager {

	/** Meta-data key of the channel (cp) id in the manifest. */
	private static final String CPID_KEY = "cpid";

	/**
	 * The server all these calls go to, as host:port: the system property game.server (Common
	 * reads the same one), 127.0.0.1:8765 when it is not set.
	 */
	public static String getServer() {
		return System.getProperty("game.server", "127.0.0.1:8765");
	}

	/** path on getServer(), as an http URL. */
	public static String serverUrl(String path) {
		return "http://" + getServer() + path;
	}

	/** The channel (cp) id from the manifest's meta-data; "0" when there is none. */
	public static String getProperty(ApplicationInfo ai) {
		if (ai.metaData == null || ai.metaData.get(CPID_KEY) == null) {
			return "0";
		}
		return ai.metaData.get(CPID_KEY).toString();
	}

	/**
	 * Posts params form-encoded to url's path on getServer(); the host written in url is not
	 * used. timeout (ms) is for connecting and for reading. On a failure to connect the code is -1;
	 * the data stays "" unless the code is 200.
	 */
	public static HttpResponseMode HttpPostConnect(String url, Map<String, String> params, int timeout) {
		HttpResponseMode hm = new HttpResponseMode();
		HttpURLConnection con = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			con = (HttpURLConnection) new URL(serverUrl(new URL(url).getFile())).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = con.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			hm.responeCode = con.getResponseCode();
			// Only a 200 reply's body is read; callers look at nothing else.
			if (hm.responeCode == HttpURLConnection.HTTP_OK) {
				InputStream in = con.getInputStream();
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) > 0) {
					data.write(buf, 0, n);
				}
				in.close();
				hm.responeData = data.toString("UTF-8");
			}
		} catch (Exception e) {
			LKUtils.out(e);
			hm.responeCode = -1;
			hm.responeData = "";
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return hm;
	}

	/** The status code and body of one post. */
	public static class HttpResponseMode {
		int responeCode = -1;
		String responeData = "";

		public int getResponeCode() {
			return responeCode;
		}

		public String getResponeData() {
			return responeData;
		}
	}
}

package com.lantenor.qweibo;

import java.util.List;

/**
 * Requests to the microblog service. That service is not rebuilt: nothing is sent, and every
 * answer is empty, so no token and no post come back.
 */
public class QWeiboRequest {

	public String syncRequest(String url, String httpMethod, OauthKey key, List<QParameter> parameters,
			List<QParameter> files) throws Exception {
		return "";
	}
}

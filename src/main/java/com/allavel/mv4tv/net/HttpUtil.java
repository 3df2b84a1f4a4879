/*
 * getContent passes its url unchanged and returns whatever fetchTextWithoutContext returns.
 */
package com.allavel.mv4tv.net;

import com.allavel.mv4tv.http.AppHttpClient;

/**
 * The HTTP helpers of http.AppHttpClient; getContent is its fetchTextWithoutContext.
 */
public final class HttpUtil extends AppHttpClient {

	public static String getContent(String url) {
		return fetchTextWithoutContext(url);
	}
}

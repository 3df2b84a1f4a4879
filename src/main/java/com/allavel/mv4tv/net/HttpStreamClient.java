package com.allavel.mv4tv.net;

import com.allavel.mv4tv.http.AppHttpClient;

/**
 * The HTTP helpers of http.AppHttpClient under the name the report sender uses.
 */
public final class HttpStreamClient extends AppHttpClient {
}

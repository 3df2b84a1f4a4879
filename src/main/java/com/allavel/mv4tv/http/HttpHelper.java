package com.allavel.mv4tv.http;

/**
 * The HTTP helpers of AppHttpClient under the name the list and image loaders use.
 */
public final class HttpHelper extends AppHttpClient {
}

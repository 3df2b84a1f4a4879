package com.allavel.mv4tv.http;

/**
 * The HTTP helpers of AppHttpClient under the name the data layer uses.
 */
public final class KsHttpClient extends AppHttpClient {
}

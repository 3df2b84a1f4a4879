package com.allavel.mv4tv.data;

/**
 * The service lines of ApiPaths under the name the settings screen uses.
 */
public final class ServiceConfig extends ApiPaths {
}

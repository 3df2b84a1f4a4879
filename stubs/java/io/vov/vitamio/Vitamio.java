// Stand-in for the Vitamio library's io.vov.vitamio.Vitamio (not served by Maven Central):
// there are no native decoders to unpack, so initialize only records that it ran.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
	private static boolean initialized;

	public static boolean isInitialized(Context ctx) {
		return initialized;
	}

	public static boolean initialize(Context ctx, int rawId) {
		initialized = true;
		return true;
	}
}

// Stand-in for the Vitamio library's io.vov.vitamio.LibsChecker (not served by Maven Central):
// the stand-in needs no native libraries, so the check always passes.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
	public static boolean checkVitamioLibs(Activity ctx) {
		return true;
	}
}

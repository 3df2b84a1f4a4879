// Stand-in for the Umeng update SDK (com.umeng.update, not served); only the members the app calls.
// It finds no update, so update and forceUpdate do nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setDefault() {
	}

	public static void update(Context context) {
	}

	public static void forceUpdate(Context context) {
	}
}

/*
 * Subclasses implement perform and fill the result map through putResult or its alias put;
 * ApiTaskRunner ignores the int that perform returns.
 */
package com.allavel.mv4tv.data.dialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Work that a ApiTaskRunner runs off the UI thread. What perform puts into the result map is
 * handed to the success callback.
 */
public abstract class ApiTask {

	/**
	 * This map is never cleared, so a task run twice keeps keys from the earlier run unless they
	 * are overwritten.
	 */
	private final Map<String, Object> result = new HashMap<String, Object>();

	public abstract int perform() throws Exception;

	public void putResult(String key, Object value) {
		result.put(key, value);
	}

	public void put(String key, Object value) {
		putResult(key, value);
	}

	/**
	 * Returns the map itself, not a copy.
	 */
	public Map<String, Object> getResult() {
		return result;
	}
}

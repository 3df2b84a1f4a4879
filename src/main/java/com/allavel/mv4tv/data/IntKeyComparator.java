/*
 * Orders the type-two map's Integer keys ascending; both arguments are cast, so other key types
 * throw ClassCastException.
 */
package com.allavel.mv4tv.data;

import java.util.Comparator;

final class IntKeyComparator implements Comparator {
	final ConfigRegistry registry;

	IntKeyComparator(ConfigRegistry registry) {
		this.registry = registry;
	}

	@Override
	public final int compare(Object first, Object second) {
		return ((Integer) first)
				.compareTo((Integer) second);
	}
}

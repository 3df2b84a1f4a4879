/*
 * Orders the type-one map's keys the same way, ascending by Integer value, e.g. 3 before 10.
 */
package com.allavel.mv4tv.data;

import java.util.Comparator;

final class IntKeyOrderComparator implements Comparator {
	final ConfigRegistry registry;

	IntKeyOrderComparator(ConfigRegistry registry) {
		this.registry = registry;
	}

	@Override
	public final int compare(Object first, Object second) {
		return ((Integer) first)
				.compareTo((Integer) second);
	}
}

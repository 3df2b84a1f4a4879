/*
 * Raw Comparator that casts both arguments to Long and orders ascending.
 */
package com.allavel.mv4tv.data;

import java.util.Comparator;

final class LongComparator implements Comparator {
	@Override
	public final int compare(Object obj1, Object obj2) {
		Long long1 = (Long) obj1;
		Long long2 = (Long) obj2;
		return long1.compareTo(long2);
	}
}

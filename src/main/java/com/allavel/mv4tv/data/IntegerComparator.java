/*
 * Raw Comparator that casts both arguments to Integer and orders ascending; any other type throws
 * ClassCastException.
 */
package com.allavel.mv4tv.data;

import java.util.Comparator;

/**
 * 象Integer对象比较
 *
 */
final class IntegerComparator implements Comparator {
	@Override
	public final int compare(Object obj1, Object obj2) {
		Integer it1 = (Integer)obj1;
		Integer it2 = (Integer)obj2;
		return it1.compareTo(it2);
	}
}

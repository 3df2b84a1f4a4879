/*
 * Holds one shared map of SingerCategory entries, fetched once from UrlTemplates.mv4tvConfigUrl
 * through EpgQueryHelper.getTypeMap and kept in a lazily created static instance. Until loadItems
 * has filled the map, every getter returns null. getTypeOneItems and getTypeTwoItems pick the
 * entries whose type is 1 or 2 and return them as new TreeMaps keyed by category id in ascending
 * order.
 */
package com.allavel.mv4tv.data;

import android.content.Context;

import com.allavel.mv4tv.data.model.SingerCategory;

import java.util.Map;
import java.util.TreeMap;

public final class ConfigRegistry {
	private static ConfigRegistry instance;
	/**
	 * Null until loadItems succeeds; the getters test for null instead of throwing.
	 */
	Map<Integer, SingerCategory> items = null;

	final long typeOne = 1L;
	final long typeTwo = 2L;

	private ConfigRegistry() {
	}

	public static ConfigRegistry getInstance() {
		if (instance == null) {
			instance = new ConfigRegistry();
		}
		return instance;
	}

	public final SingerCategory getItem(int key) {
		if (this.items != null && this.items.containsKey(key)) {
			return this.items.get(key);
		}
		return null;
	}

	public final void loadItems(Context context) {
		// Loads only once; if getTypeMap yields null, the next call tries again.
		if (this.items == null) {
			this.items = EpgQueryHelper
					.getTypeMap(context, UrlTemplates.mv4tvConfigUrl);
		}
	}

	public final String getItemName(int key) {
		try {
			if ((this.items != null) && (this.items.containsKey(key))) {
				return this.items.get(key).getName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return the items
	 */
	public final Map<Integer, SingerCategory> getItems() {
		return items;
	}

	/**
	 * @return the typeTwoItems
	 */
	public final Map<Integer, SingerCategory> getTypeTwoItems() {
		Map<Integer, SingerCategory> sortedItems = null;
		if (this.items != null) {
			sortedItems = new TreeMap<Integer, SingerCategory>(
					new IntKeyComparator(this));

			for (Integer itemKey : this.items.keySet()) {
				SingerCategory category = items.get(itemKey);

				if (category.getType() != this.typeTwo) {
					continue;
				}
				// Re-keyed by getId() rather than by the map key, so two entries with one id keep
				// only the one iterated last.
				sortedItems.put(category.getId(),
						category);

			}
		}

		return sortedItems;
	}

	public final Map<Integer, SingerCategory> getTypeOneItems() {
		Map<Integer, SingerCategory> sortedItems = null;
		if (this.items != null) {
			sortedItems = new TreeMap<Integer, SingerCategory>(
					new IntKeyOrderComparator(this));

			for (Integer itemKey : this.items.keySet()) {
				SingerCategory category = items.get(itemKey);

				if (category.getType() != this.typeOne)
					continue;
				sortedItems.put(category.getId(),
						category);
			}

		}

		return sortedItems;
	}
}

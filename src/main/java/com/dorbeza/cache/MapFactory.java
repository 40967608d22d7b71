/*
 * Static helper that returns a new empty HashMap, with key and value types inferred from the call
 * site.
 */
package com.dorbeza.cache;

import java.util.HashMap;

/**
 * 生产哈希表
 */
public class MapFactory {
	/**
	 * 新建HashMap
	 */
	public static <K, V> HashMap<K, V> newMap() {
		return new HashMap<K, V>();
	}
}

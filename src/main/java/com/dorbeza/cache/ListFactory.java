/*
 * Static helper that returns a new empty ArrayList, with its element type inferred from the call
 * site.
 */
package com.dorbeza.cache;

import java.util.ArrayList;

/**
 * 生产ArrayList
 */
public class ListFactory {
	/**
	 * 创建新的链表
	 */
	public static <E> ArrayList<E> newList() {
		return new ArrayList<E>();
	}
}

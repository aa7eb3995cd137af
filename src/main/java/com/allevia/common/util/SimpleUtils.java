package com.allevia.common.util;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * Small collection helpers.
 */
public class SimpleUtils {

	private SimpleUtils() {
	}

	/** The elements of the collection in an array of the given component type (null: empty). */
	public static Object[] listToArray(Collection list, Class componentType) {
		// Sized exactly, so toArray fills and returns this array. componentType must not be
		// primitive.
		Object[] result = (Object[]) Array.newInstance(componentType, list != null ? list.size() : 0);
		return list != null ? list.toArray(result) : result;
	}
}

/*
 * Orders property descriptors by display name, ignoring case, and breaks ties by case-sensitive
 * comparison. Other objects are compared by String.valueOf, and a null display name counts as
 * empty.
 */
package com.allevia.plantops.property.util;

import java.beans.FeatureDescriptor;
import java.util.Comparator;

/**
 * Orders feature descriptors (properties) by display name, ignoring case.
 */
public class DescriptorComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		String s1 = o1 instanceof FeatureDescriptor ? ((FeatureDescriptor) o1).getDisplayName() : String.valueOf(o1);
		String s2 = o2 instanceof FeatureDescriptor ? ((FeatureDescriptor) o2).getDisplayName() : String.valueOf(o2);
		if (s1 == null)
			s1 = "";
		if (s2 == null)
			s2 = "";
		int c = s1.compareToIgnoreCase(s2);
		// For example, "name" and "Name" are equal when case is ignored, so compareTo decides and
		// "Name" sorts first because 'N' comes before 'n'.
		return c != 0 ? c : s1.compareTo(s2);
	}
}

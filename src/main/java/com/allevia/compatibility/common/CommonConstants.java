/*
 * Holds the two link-direction tags that link components store as their type.
 */
package com.allevia.compatibility.common;

public class CommonConstants {
	public static final String IN_LINK_TYPE = "IN";
	public static final String OUT_LINK_TYPE = "OUT";
}

package com.allevia.core;

/**
 * The version of the client programs, written into exports and shown in titles and about boxes.
 */
public interface VersionInformation {
	/**
	 * These are compile-time constants copied into the classes that use them, so those classes
	 * must be rebuilt when a value changes.
	 */
	public static final String VERSION = "6.0";
	public static final String BUILD = "1";
	public static final String COPYRIGHT = "Copyright (c) Allevia. All rights reserved.";
	public static final String RESERVEDRIGHT = "All rights reserved.";
	public static final String TRADEMARK = "Shop Operations is a trademark of its owner.";
}

package com.allevia.common.constants;

/**
 * The following interface contains all of the constants used in the 
 * common j2eeVendor project
 * 
 * 
 */
public interface IJ2EE
{
	/**
	 * This is the system property name whose value is expected to match one of the vendor names
	 * below.
	 */
	public static final String VENDOR_SYSTEM_PROPERTY = "com.allevia.plantops.j2eevendor";
	public static final String VENDOR_WEBSPHERE = "WebSphere";
	public static final String VENDOR_WEBLOGIC = "WebLogic";
	public static final String VENDOR_JBOSS = "JBoss";
}

package com.allevia.common.constants;

/*
 * This interface contains all of the constants required for the managing of database specific connection
 * information.
 */

public interface IDBURLConstants
{
	/*
	 * these are the major supported vendor types for network based access (the JDBC URLS will use these as tokens....
	 */
	public static final String ORACLE_VENDOR_STRING = "oracle";
	/**
	 * These strings appear as tokens inside JDBC URLs, so changing them changes the URLs that are
	 * built.
	 */
	public static final String SQL_SERVER_VENDOR_STRING = "sql";
	public static final String DB2_VENDOR_STRING = "db2";
	
	public static final String ORACLE_THIN_DRIVER_TYPE = "thin";
	public static final String ORACLE_THIN_RAC_DRIVER_TYPE = "thin(Oracle-RAC)";
	public static final String ORACLE_OCI8_DRIVER_TYPE = "oci8";
	public static final String SQL_SERVER_TYPE4_DRIVER_TYPE = "type4";
	public static final String DB2_TYPE2_DRIVER_TYPE = "type2";
	public static final String SQL_SERVER_MIRROR_DRIVER_TYPE = "mirroring";

	/**
	 * DB2 is not in this list, even though a DB2 vendor string and driver type are defined.
	 */
	public static final String[] VENDOR_TYPES = {ORACLE_VENDOR_STRING,SQL_SERVER_VENDOR_STRING};
	public static final String[] ORACLE_DRIVER_TYPES = {ORACLE_THIN_DRIVER_TYPE, ORACLE_THIN_RAC_DRIVER_TYPE};
	public static final String[] SQL_DRIVER_TYPES = {SQL_SERVER_TYPE4_DRIVER_TYPE, SQL_SERVER_MIRROR_DRIVER_TYPE};
	public static final String[] DB2_DRIVER_TYPES = {DB2_TYPE2_DRIVER_TYPE};
	/**
	 * This list leaves out the RAC and mirroring driver types but includes oci8, so it is not the
	 * union of the per-vendor lists above.
	 */
	public static final String[] ALL_DRIVER_TYPES = {DB2_TYPE2_DRIVER_TYPE, ORACLE_THIN_DRIVER_TYPE,ORACLE_OCI8_DRIVER_TYPE,SQL_SERVER_TYPE4_DRIVER_TYPE };

	/**
	 * Kept as a string so that it can be compared with port values read as text; "-1" marks that
	 * no port was given.
	 */
	public static final String DEFAULT_PORT_CODE_STR = "-1";

	public static final String DEFAULT_MSSQL_PORT = "1433";
	public static final String DEFAULT_ORACLE_PORT = "1521";

}

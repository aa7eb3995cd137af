package com.allevia.common.constants;

/**
 * This interface contains all of the constants for the database configuration...
 * 
 * 
 */
public interface IDBConfigConstants
{

	/**
	 * The following are the vendor types
	 */
	public static final short ORACLE_DB_VENDOR = 10;
	/**
	 * Vendor codes start at 10, so they never overlap the database type codes declared below.
	 */
	public static final short SQL_SERVER_DB_VENDOR = 11;
	public static final short DB2_DB_VENDOR = 12;
	
	/**
	 * the following are the types of databases...
	 */
	public static final int DB_UNKNOWN = 0;
	/**
	 * Type codes skip 3, so code that switches on these values should not treat them as a
	 * contiguous range.
	 */
	public static final int DB_ACTIVE = 1;
	public static final int DB_HISTORICAL =2;
	public static final int DB_DASHBOARD = 4;
	public static final int DB_DATAMART = 5;
	
	/**
	 * This is the component environment prefix. All data connections have
	 * "java:comp/env/" placed before their mapping names...
	 */
	public static final String JAVA_COMPONENT_PREFIX = "java:comp/env/";
	
	/**
	 * This is the binding for the active database
	 */
	public static final String DB_ACTIVE_DATASOURCE_JNDI_NAME = "jdbc/PlantOperationsActiveDB";
	
	/**
	 * This is the binding for the historical database
	 */
	public static final String DB_HISTORICAL_DATASOURCE_JNDI_NAME = "jdbc/PlantOperationsHistoricalDB";
	
	/**
	 * This is the prefix for a datamanagebinding...
	 */
	public static final String DB_DATAMANAGEMENT_DATASOURCE_PREFIX = "PlantOperationDataManagementDB";
	
	/**
	 * This is the data management prefix with "jdbc/" in front; a per-database suffix is appended
	 * to build a full JNDI name.
	 */
	public static final String DB_DATAMANAGEMENT_DATASOURCE_JNDI_NAME_PREFIX = "jdbc/PlantOperationDataManagementDB";
		
	/**
	 * This is the data binding for the current active database....
	 */
	public static final String DB_ACTIVE_DATASOURCE_BINDING = JAVA_COMPONENT_PREFIX + DB_ACTIVE_DATASOURCE_JNDI_NAME;
	
	/**
	 * This is the data binding for the current historical database.
	 */
	public static final String DB_HISTORICAL_DATASOURCE_BINDING = JAVA_COMPONENT_PREFIX + DB_HISTORICAL_DATASOURCE_JNDI_NAME;
	
	/**
	 * This is the data binding for the current data management database...
	 */
	public static final String DB_DATAMANAGEMENT_DATASOURCE_BINDING_PREFIX = JAVA_COMPONENT_PREFIX + DB_DATAMANAGEMENT_DATASOURCE_JNDI_NAME_PREFIX;

	/**
	 * These are the xfr routines which edit/exec delete
	 */
	public static final int DS_EXTRACT_FUNC = 1;
	/**
	 * These numbers reuse 1 to 5 and so overlap the message function type codes; check which
	 * family a value comes from before comparing.
	 */
	public static final int DS_LOAD_FUNC = 2;
	public static final int DS_PURGE_FUNC = 3;
	public static final int DS_EXTRACT_ONLY_FUNC = 4;
	public static final int DS_EXTRACT_MSG_FUNC = 5;
	
	/**
	 * This is the xfr datasource prefix
	 */
	public static final String XFR_DATASOURCE_PREFIX = "DSDB";
	
	/**
	 * Message functions for the xfr mapping tables
	 */
	public static final String MSG_MAP_FUNCTION_EXTRACT = "extract";
	/**
	 * These strings are the names used in the mapping tables, and each pairs with an int type code
	 * declared below.
	 */
	public static final String MSG_MAP_FUNCTION_EXTRACT_ONLY = "extractOnly";
	public static final String MSG_MAP_FUNCTION_LOAD = "load";
	public static final String MSG_MAP_FUNCTION_LOAD_STATUS = "loadStatus";
	public static final String MSG_MAP_FUNCTION_POKE = "poke";
	public static final String MSG_MAP_FUNCTION_INITIALIZE = "initialize";
	public static final String MSG_MAP_FUNCTION_RECEIPT = "receipt";
	public static final String MSG_MAP_FUNCTION_PING = "ping";
	public static final String MSG_MAP_FUNCTION_PONG = "pong"; 
	public static final String MSG_MAP_FUNCTION_TYPE = "functionType";
	/**
	 * Numbering of the type codes is not in the same order as the strings above: extractOnly is 2,
	 * but loadStatus is 5 and receipt is 4.
	 */
	public static final int MSG_MAP_FUNCTION_EXTRACT_TYPE = 1;
	public static final int MSG_MAP_FUNCTION_EXTRACT_ONLY_TYPE = 2;
	public static final int MSG_MAP_FUNCTION_LOAD_TYPE = 3;
	public static final int MSG_MAP_FUNCTION_RECEIPT_TYPE = 4;
	public static final int MSG_MAP_FUNCTION_LOAD_STATUS_TYPE = 5;
	/**
	 * Poke, initialize, ping and pong take values far outside 1 to 5, so a range check on ordinary
	 * message types never matches them.
	 */
	public static final int MSG_MAP_FUNCTION_POKE_TYPE = 99;	// Flag to mark a Message as a poke
	public static final int MSG_MAP_FUNCTION_INITIALIZE_TYPE = 77;	// Flag to mark a Message as a scheduler init poke
	public static final int MSG_MAP_FUNCTION_PING_TYPE = 666;	// Flag to mark a Message as a ping
	/**
	 * A pong is sent only as the answer to a received ping (666), so these two codes must stay
	 * distinct from each other and from every other type.
	 */
	public static final int MSG_MAP_FUNCTION_PONG_TYPE = 777;	// Flag to mark a Message as a pong; a reply for the incoming ping
	
	/**
	 * Schedule function types...
	 */
	public static final String PURGE_FUNCTION = "purge";
	public static final String START_SCHEDULE_FUNCTION = "startSchedule";
	public static final String STOP_SCHEDULE_FUNCTION = "stopSchedule";
	public static final String ENABLE_SCHEDULE_FUNCTION = "enableSchedule";
	public static final String DISABLE_SCHEDULE_FUNCTION = "disableSchedule";
	
	/**
	 * config function types...
	 */
	public static final String ADD_DATASOURCE_FUNCTION = "addDatasource";
	public static final String ADD_SCHEDULE_FUNCTION = "addSchedule";
	public static final String MODIFY_DATASOURCE_FUNCTION = "modifyDatasource";
	public static final String MODIFY_SCHEDULE_FUNCTION = "modifySchedule";
	public static final String DELETE_SCHEDULE_FUNCTION = "deleteSchedule";
	public static final String DELETE_DATASOURCE_FUNCTION = "deleteDatasource";
	public static final String SET_JOBCONFIG_FUNCTION = "setJobConfig";
	/**
	 * The constant name says "ADD_TARGET" but the string value is "setXfrTarget"; the string value
	 * is what gets compared.
	 */
	public static final String ADD_TARGET_FUNCTION = "setXfrTarget";
	public static final String XFR_SITE = "TargetSite";
	public static final String XFR_MSG_TARGET_DS = "TargetDatasource";
	public static final String  ADMIN_PROP_DATASOURCE = "MSG_DATASOURCE";
	/**
	 * The trailing slash means a datasource name is appended directly after this prefix.
	 */
	public static final String ADMIN_DATASOURCE_PREFIX = "jdbc/AlleviaAdmin/";
}

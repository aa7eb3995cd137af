package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DDBInfo;
import com.allevia.plantops.common.dataobjects.DSiteInfo;

/**
 * The DBInfo class encapsulates database characteristics.
 * Use this class to determine database type as well as many other useful parameters
 * of the target database.
 *
 */
public class DBInfo
{

	private DDBInfo dDBInfo;

	/**
	 * Constructs a DBInfo object from a DDBInfo object.
	 */
	public DBInfo(DDBInfo dDBInfo)
	{
		// Every accessor delegates to this object, so a null argument makes each getter throw
		// NullPointerException.
		this.dDBInfo = dDBInfo;
	}

	/**
	 * Gets the active database name.
	 * @return the name of the database
	 */
	public String getActiveDBDatabaseName()
	{ return dDBInfo.getActiveDBDatabaseName(); }

	/**
	 * Gets the active database product name - e.g. "Oracle"
	 * @return the name of the product - e.g. "Oracle"
	 */
	public String getActiveDBDatabaseProductName()
	{ return dDBInfo.getActiveDBDatabaseProductName(); }

	/**
	 * Get the active database product type - e.g. an enumerated type
	 * @return the product type of the database
	 */
	public short getActiveDBDatabaseProductType()
	{ return dDBInfo.getActiveDBDatabaseProductType(); }

	/**
	 * Get the active database product version
	 * @return the database product version for the active database
	 */
	public String getActiveDBDatabaseProductVersion()
	{ return dDBInfo.getActiveDBDatabaseProductVersion(); }

	/**
	 * Get the active database URL.  Used for the JDBC connection to the database
	 * @return the database URL for JDBC connection
	 */
	public String getActiveDBDatabaseURL()
	{ return dDBInfo.getActiveDBDatabaseURL(); }

	/**
	 * Get the active database driver name - e.g. the JDBC driver name
	 * @return the JDBC name of the driver
	 */
	public String getActiveDBDriverName()
	{ return dDBInfo.getActiveDBDriverName(); }

	/**
	 * Get the active database driver version - e.g. the JDBC driver version
	 * @return the JDBC version of the driver
	 */
	public String getActiveDBDriverVersion()
	{ return dDBInfo.getActiveDBDriverVersion(); }

	/**
	 * Get the active database major version - e.g. the major version of the compatibility
	 * database.
	 * @return the major version of the compatibility database
	 */
	public int getActiveDBSchemaMajorVersion()
	{ return dDBInfo.getActiveDBSchemaMajorVersion(); }

	/**
	 * Get the active database minor version - e.g. the minor version of the compatibility
	 * database.
	 * @return the minor version of the compatibility database
	 */
	public int getActiveDBSchemaMinorVersion()
	{ return dDBInfo.getActiveDBSchemaMinorVersion(); }

    /**
     * Get the unique ID of the local site
     * @return the siteId
     */
    public String getSiteId()
    { return dDBInfo.getActiveDBSiteId(); }

    /**
     * Get the unique number of the local site
     * @return the site number
     */
    public int getSiteNumber()
    { return dDBInfo.getActiveDBSiteNumber(); }

	/**
	 * Get the name of the DBINFO schema user
	 * @return the DBINFO schema user name
	 */
	public String getActiveDBUserName()
	{ return dDBInfo.getActiveDBUserName(); }

	/**
	 * Gets the internal DDBInfo object.
	 * @return the internal DDBInfo object
	 */
	public DDBInfo getDDBInfo()
	{ return dDBInfo; }

	/**
	 * Get the historical database product name - e.g. "Oracle"
	 * @return the name of the product - e.g. "Oracle"
	 */
	public String getHistoricalDBDatabaseProductName()
	{ return dDBInfo.getHistoricalDBDatabaseProductName(); }

	/**
	 * Get the historical database product type - e.g. an enumerated type
	 * @return the product type of the database
	 */
	public short getHistoricalDBDatabaseProductType()
	{ return dDBInfo.getHistoricalDBDatabaseProductType(); }

	/**
	 * Get the historical database product version
	 * @return the database product version for the historical database
	 */
	public String getHistoricalDBDatabaseProductVersion()
	{ return dDBInfo.getHistoricalDBDatabaseProductVersion(); }

	/**
	 * Get the historical database URL.  Used for the JDBC connection to the database
	 * @return the database URL for JDBC connection
	 */
	public String getHistoricalDBDatabaseURL()
	{ return dDBInfo.getHistoricalDBDatabaseURL(); }

	/**
	 * Get the historical database driver name - e.g. the JDBC driver name
	 * @return the JDBC name of the driver
	 */
	public String getHistoricalDBDriverName()
	{ return dDBInfo.getHistoricalDBDriverName(); }

	/**
	 * Get the historical database driver version - e.g. the JDBC driver version
	 * @return the JDBC version of the driver
	 */
	public String getHistoricalDBDriverVersion()
	{ return dDBInfo.getHistoricalDBDriverVersion(); }

	/**
	 * Get the historical database major version - e.g. the major version of the compatibility
	 * database.
	 * @return the major version of the compatibility database
	 */
	public int getHistoricalDBSchemaMajorVersion()
	{ return dDBInfo.getHistoricalDBSchemaMajorVersion(); }

	/**
	 * Get the historical database minor version - e.g. the minor version of the compatibility
	 * database.
	 * @return the minor version of the compatibility database
	 */
	public int getHistoricalDBSchemaMinorVersion()
	{ return dDBInfo.getHistoricalDBSchemaMinorVersion(); }

	/**
	 * Get the name of the DBINFO historical user.
	 * @return the DBINFO historical user name
	 */
	public String getHistoricalDBUserName()
	{ return dDBInfo.getHistoricalDBUserName(); }

    /**
     * Return the site specific unique site identifier.
     * @param siteNumber
     * @return Site id.
     */
    protected String getHistoricalSiteId(int siteNumber)
    {
		// Returns null when there is no historical site list or no entry has the requested number;
		// the first match wins.
		String siteId = null;
		DSiteInfo[] historicalSiteInfo = dDBInfo.getHistoricalSiteInfo();
		if(historicalSiteInfo != null )
		{
			for ( int i = 0 ; i < historicalSiteInfo.length; i++ )
			{
				if(historicalSiteInfo[i].getSiteNumber() == siteNumber)
				{
					siteId = historicalSiteInfo[i].getSiteId();
					break;
				}
			}
		}
		return siteId;
    }

	/**
	 * Get the history logging level.
	 * @return The level of event logging in the target database.
	 */
	public short getHistoryLoggingLevel()
	{ return dDBInfo.getHistoryLoggingLevel(); }

	/**
	 * Get the minimum length that passwords must be.
	 * @return The minimum length for a password.
	 */
	public int getMinPasswordLength()
	{ return dDBInfo.getMinPwdLength(); }

	/**
	 * Get the object versioning level.
	 * @return The level of object versioning in the target database.
	 */
	public short getObjectRevisioningLevel()
	{ return dDBInfo.getObjectRevisioningLevel(); }

	/**
	 *  Get the transaction logging level.
	 * @return The level of transaction logging in the target database.
	 */
	public short getTransactionLoggingLevel()
	{ return dDBInfo.getTransactionLoggingLevel(); }

	/**
	 *  Get the client timeout.
	 * @return client timeout.
	 */
	public int getClientTimeout()
	{ return dDBInfo.getClientTimeout(); }

	/**
	 * Returns the version of the compatibility layer database.
	 * @return    an array </br> <li> int[0] -Major Version </li> <li> int[1] - Minor
	 * version </li>
	 */
	public int[] getExpectedDBSchemaVersion()
	{
		int major = 0;
		int minor = 0;

		try
		{
			// Splits at the last dot, so "10.2" gives {10, 2} and "1.2.3" fails to parse "1.2" and
			// falls back to {0, 0}.
			String version = dDBInfo.getExpectedDBSchemaInfo().getVersion();
			major =
				Integer.parseInt(
					version.substring(0, version.lastIndexOf('.')));
			minor =
				Integer.parseInt(
					version.substring(version.lastIndexOf('.') + 1));
		}
		catch (Exception ignore)
		{
			// an unreadable version counts as 0.0
			major = 0;
			minor = 0;
		}
		// Any failure, including a missing version, yields {0, 0}, which isValidSchema then
		// accepts against any active schema.
		return new int[] { major, minor };
	}

	/**
	 * Check to see if the active database version is the same or greater than the expected database version
	 */
	public boolean isValidSchema()
	{
		// Major version is compared first; the minor version matters only when the majors are
		// equal. Example: expected 5.3 with active 5.2 is invalid, active 6.0 is valid.
		int ver[] = getExpectedDBSchemaVersion();
		// if the internal version isn't the same or later, we're hosed
		if (ver[0] > getActiveDBSchemaMajorVersion())
			return false;
		// return false if this is the same major version, but OLDER than what is required
		if (ver[0] == getActiveDBSchemaMajorVersion() && ver[1] > getActiveDBSchemaMinorVersion())
			return false;
		// looks like we've got a good version, so return true
		return true;
	}

	/**
	 * Return true if the security provider that is being used is Allevia. False otherwise.
	 * @return True if the security provider that is being used is Allevia. False otherwise
	*/
	public boolean isSecurityProviderIsAllevia()
	{ return dDBInfo.isSecurityProviderIsAllevia(); }

	/**
	 * Return true if the host shares object events among its clients (distributed events).
	 * @return True if distributed events are enabled on the host.
	*/
	public boolean isEnableConsolidatedLogging()
	{ return dDBInfo.isEnableConsolidatedLogging(); }

	public boolean isEnableDistributedEvent()
	{ return dDBInfo.isEnableDistributedEvent(); }

}

// Stand-in for the plant operations application server's API (host stand-in): data object DDBInfo.

package com.allevia.plantops.common.dataobjects;

public class DDBInfo extends DDataObject {
	private String activeDBDatabaseName;
	private String activeDBDatabaseProductName;
	private short activeDBDatabaseProductType;
	private String activeDBDatabaseProductVersion;
	private String activeDBDatabaseURL;
	private String activeDBDriverName;
	private String activeDBDriverVersion;
	private int activeDBSchemaMajorVersion;
	private int activeDBSchemaMinorVersion;
	private String activeDBSiteId;
	private int activeDBSiteNumber;
	private String activeDBUserName;
	private int clientTimeout;
	private String defaultUserGroupNameForNewUser;
	private boolean enableConsolidatedLogging;
	private boolean enableDistributedEvent;
	private DDBSchemaInfo expectedDBSchemaInfo;
	private String historicalDBDatabaseProductName;
	private short historicalDBDatabaseProductType;
	private String historicalDBDatabaseProductVersion;
	private String historicalDBDatabaseURL;
	private String historicalDBDriverName;
	private String historicalDBDriverVersion;
	private int historicalDBSchemaMajorVersion;
	private int historicalDBSchemaMinorVersion;
	private String historicalDBUserName;
	private DSiteInfo[] historicalSiteInfo;
	private short historyLoggingLevel;
	private int minPwdLength;
	private short objectRevisioningLevel;
	private boolean securityProviderIsAllevia;
	private short transactionLoggingLevel;

	public String getActiveDBDatabaseName() { return activeDBDatabaseName; }
	public void setActiveDBDatabaseName(String activeDBDatabaseName) { this.activeDBDatabaseName = activeDBDatabaseName; }
	public String getActiveDBDatabaseProductName() { return activeDBDatabaseProductName; }
	public void setActiveDBDatabaseProductName(String activeDBDatabaseProductName) { this.activeDBDatabaseProductName = activeDBDatabaseProductName; }
	public short getActiveDBDatabaseProductType() { return activeDBDatabaseProductType; }
	public void setActiveDBDatabaseProductType(short activeDBDatabaseProductType) { this.activeDBDatabaseProductType = activeDBDatabaseProductType; }
	public String getActiveDBDatabaseProductVersion() { return activeDBDatabaseProductVersion; }
	public void setActiveDBDatabaseProductVersion(String activeDBDatabaseProductVersion) { this.activeDBDatabaseProductVersion = activeDBDatabaseProductVersion; }
	public String getActiveDBDatabaseURL() { return activeDBDatabaseURL; }
	public void setActiveDBDatabaseURL(String activeDBDatabaseURL) { this.activeDBDatabaseURL = activeDBDatabaseURL; }
	public String getActiveDBDriverName() { return activeDBDriverName; }
	public void setActiveDBDriverName(String activeDBDriverName) { this.activeDBDriverName = activeDBDriverName; }
	public String getActiveDBDriverVersion() { return activeDBDriverVersion; }
	public void setActiveDBDriverVersion(String activeDBDriverVersion) { this.activeDBDriverVersion = activeDBDriverVersion; }
	public int getActiveDBSchemaMajorVersion() { return activeDBSchemaMajorVersion; }
	public void setActiveDBSchemaMajorVersion(int activeDBSchemaMajorVersion) { this.activeDBSchemaMajorVersion = activeDBSchemaMajorVersion; }
	public int getActiveDBSchemaMinorVersion() { return activeDBSchemaMinorVersion; }
	public void setActiveDBSchemaMinorVersion(int activeDBSchemaMinorVersion) { this.activeDBSchemaMinorVersion = activeDBSchemaMinorVersion; }
	public String getActiveDBSiteId() { return activeDBSiteId; }
	public void setActiveDBSiteId(String activeDBSiteId) { this.activeDBSiteId = activeDBSiteId; }
	public int getActiveDBSiteNumber() { return activeDBSiteNumber; }
	public void setActiveDBSiteNumber(int activeDBSiteNumber) { this.activeDBSiteNumber = activeDBSiteNumber; }
	public String getActiveDBUserName() { return activeDBUserName; }
	public void setActiveDBUserName(String activeDBUserName) { this.activeDBUserName = activeDBUserName; }
	public int getClientTimeout() { return clientTimeout; }
	public void setClientTimeout(int clientTimeout) { this.clientTimeout = clientTimeout; }
	public String getDefaultUserGroupNameForNewUser() { return defaultUserGroupNameForNewUser; }
	public void setDefaultUserGroupNameForNewUser(String defaultUserGroupNameForNewUser) { this.defaultUserGroupNameForNewUser = defaultUserGroupNameForNewUser; }
	public boolean isEnableConsolidatedLogging() { return enableConsolidatedLogging; }
	public void setEnableConsolidatedLogging(boolean enableConsolidatedLogging) { this.enableConsolidatedLogging = enableConsolidatedLogging; }
	public boolean isEnableDistributedEvent() { return enableDistributedEvent; }
	public void setEnableDistributedEvent(boolean enableDistributedEvent) { this.enableDistributedEvent = enableDistributedEvent; }
	public DDBSchemaInfo getExpectedDBSchemaInfo() { return expectedDBSchemaInfo; }
	public void setExpectedDBSchemaInfo(DDBSchemaInfo expectedDBSchemaInfo) { this.expectedDBSchemaInfo = expectedDBSchemaInfo; }
	public String getHistoricalDBDatabaseProductName() { return historicalDBDatabaseProductName; }
	public void setHistoricalDBDatabaseProductName(String historicalDBDatabaseProductName) { this.historicalDBDatabaseProductName = historicalDBDatabaseProductName; }
	public short getHistoricalDBDatabaseProductType() { return historicalDBDatabaseProductType; }
	public void setHistoricalDBDatabaseProductType(short historicalDBDatabaseProductType) { this.historicalDBDatabaseProductType = historicalDBDatabaseProductType; }
	public String getHistoricalDBDatabaseProductVersion() { return historicalDBDatabaseProductVersion; }
	public void setHistoricalDBDatabaseProductVersion(String historicalDBDatabaseProductVersion) { this.historicalDBDatabaseProductVersion = historicalDBDatabaseProductVersion; }
	public String getHistoricalDBDatabaseURL() { return historicalDBDatabaseURL; }
	public void setHistoricalDBDatabaseURL(String historicalDBDatabaseURL) { this.historicalDBDatabaseURL = historicalDBDatabaseURL; }
	public String getHistoricalDBDriverName() { return historicalDBDriverName; }
	public void setHistoricalDBDriverName(String historicalDBDriverName) { this.historicalDBDriverName = historicalDBDriverName; }
	public String getHistoricalDBDriverVersion() { return historicalDBDriverVersion; }
	public void setHistoricalDBDriverVersion(String historicalDBDriverVersion) { this.historicalDBDriverVersion = historicalDBDriverVersion; }
	public int getHistoricalDBSchemaMajorVersion() { return historicalDBSchemaMajorVersion; }
	public void setHistoricalDBSchemaMajorVersion(int historicalDBSchemaMajorVersion) { this.historicalDBSchemaMajorVersion = historicalDBSchemaMajorVersion; }
	public int getHistoricalDBSchemaMinorVersion() { return historicalDBSchemaMinorVersion; }
	public void setHistoricalDBSchemaMinorVersion(int historicalDBSchemaMinorVersion) { this.historicalDBSchemaMinorVersion = historicalDBSchemaMinorVersion; }
	public String getHistoricalDBUserName() { return historicalDBUserName; }
	public void setHistoricalDBUserName(String historicalDBUserName) { this.historicalDBUserName = historicalDBUserName; }
	public DSiteInfo[] getHistoricalSiteInfo() { return historicalSiteInfo; }
	public void setHistoricalSiteInfo(DSiteInfo[] historicalSiteInfo) { this.historicalSiteInfo = historicalSiteInfo; }
	public short getHistoryLoggingLevel() { return historyLoggingLevel; }
	public void setHistoryLoggingLevel(short historyLoggingLevel) { this.historyLoggingLevel = historyLoggingLevel; }
	public int getMinPwdLength() { return minPwdLength; }
	public void setMinPwdLength(int minPwdLength) { this.minPwdLength = minPwdLength; }
	public short getObjectRevisioningLevel() { return objectRevisioningLevel; }
	public void setObjectRevisioningLevel(short objectRevisioningLevel) { this.objectRevisioningLevel = objectRevisioningLevel; }
	public boolean isSecurityProviderIsAllevia() { return securityProviderIsAllevia; }
	public void setSecurityProviderIsAllevia(boolean securityProviderIsAllevia) { this.securityProviderIsAllevia = securityProviderIsAllevia; }
	public short getTransactionLoggingLevel() { return transactionLoggingLevel; }
	public void setTransactionLoggingLevel(short transactionLoggingLevel) { this.transactionLoggingLevel = transactionLoggingLevel; }
}

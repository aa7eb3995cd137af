package com.allevia.compatibility.dsx;

import java.util.Properties;

/**
 * DSX Import/Export meta data object used to store data describing the export.
 * 
 */

public class DSExportMetaData {
	
	private String description;
	private String dateTime;
	private String build;
	private String release;
	private String dbDatabaseURL;
	private String dbSchemaMinorVersion;
	private String dbSchemaMajorVersion;

	

	
	
	/**
	 * Properties is a Hashtable, so put throws on a null value; every field must be set first.
	 * Schema is rendered as major.minor, for example "5.07".
	 */
	public Properties toProperties() {
		Properties p = new Properties();
		p.put("Build", build);
		p.put("Database", dbDatabaseURL);
		p.put("DateTime", dateTime);
		p.put("Description", description);
		p.put("Release", release);
		p.put("Schema", dbSchemaMajorVersion+"."+dbSchemaMinorVersion);
		
		return p;
	}


	/** @return Returns the build. */
	public String getBuild() {
		return build;
	}


	/** @return Returns the dateTime. */
	public String getDateTime() {
		return dateTime;
	}


	/** @return Returns the dbDatabaseURL. */
	public String getDbDatabaseURL() {
		return dbDatabaseURL;
	}


	/** @return Returns the dbSchemaMajorVersion. */
	public String getDbSchemaMajorVersion() {
		return dbSchemaMajorVersion;
	}


	/** @return Returns the dbSchemaMinorVersion. */
	public String getDbSchemaMinorVersion() {
		return dbSchemaMinorVersion;
	}


	/** @return Returns the description. */
	public String getDescription() {
		return description;
	}


	/** @return Returns the release. */
	public String getRelease() {
		return release;
	}


	/** @param build The build to set. */
	public void setBuild(String build) {
		this.build = build;
	}


	/** @param dateTime The dateTime to set. */
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}


	/** @param dbDatabaseURL The dbDatabaseURL to set. */
	public void setDbDatabaseURL(String dbDatabaseURL) {
		this.dbDatabaseURL = dbDatabaseURL;
	}


	/** @param dbSchemaMajorVersion The dbSchemaMajorVersion to set. */
	public void setDbSchemaMajorVersion(String dbSchemaMajorVersion) {
		this.dbSchemaMajorVersion = dbSchemaMajorVersion;
	}


	/** @param dbSchemaMinorVersion The dbSchemaMinorVersion to set. */
	public void setDbSchemaMinorVersion(String dbSchemaMinorVersion) {
		this.dbSchemaMinorVersion = dbSchemaMinorVersion;
	}


	/** @param description The description to set. */
	public void setDescription(String description) {
		this.description = description;
	}


	/** @param release The release to set. */
	public void setRelease(String release) {
		this.release = release;
	}



}

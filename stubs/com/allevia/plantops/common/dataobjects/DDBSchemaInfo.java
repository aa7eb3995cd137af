// Stand-in for the plant operations application server's API (host stand-in): data object DDBSchemaInfo (database schema version the server expects).
package com.allevia.plantops.common.dataobjects;

public class DDBSchemaInfo extends DDataObject {
	private String version;

	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
}

// Stand-in for the plant operations application server's API (host stand-in): data object DReadInfo.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DReadInfo implements Serializable {
	private int databaseQueryTimeout;

	public int getDatabaseQueryTimeout() {
		return databaseQueryTimeout;
	}
	public void setDatabaseQueryTimeout(int databaseQueryTimeout) {
		this.databaseQueryTimeout = databaseQueryTimeout;
	}
}

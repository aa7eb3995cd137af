// Stand-in for the plant operations application server's API (host stand-in): data object DBatchReturnData.

package com.allevia.plantops.common.dataobjects;

public class DBatchReturnData extends DDataObject {
	private DBatch dBatch;
	private DSublot[] dSourceSublots;
	private DSublot[] dSublots;

	public DBatch getDBatch() { return dBatch; }
	public void setDBatch(DBatch dBatch) { this.dBatch = dBatch; }
	public DSublot[] getDSourceSublots() { return dSourceSublots; }
	public void setDSourceSublots(DSublot[] dSourceSublots) { this.dSourceSublots = dSourceSublots; }
	public DSublot[] getDSublots() { return dSublots; }
	public void setDSublots(DSublot[] dSublots) { this.dSublots = dSublots; }
}

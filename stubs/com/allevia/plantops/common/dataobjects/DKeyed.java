// Stand-in for the plant operations application server's API (host stand-in): base of the keyed data objects
// (key given by the in-memory store, name, site number).
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DKeyed extends DDataObject implements Serializable
{
	private long key;
	private String name;
	private int siteNumber;
	private DParameter[] parameters;
	private short objectSource = 1;

	public long getKey() { return key; }
	public void setKey(long key) { this.key = key; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getSiteNumber() { return siteNumber; }
	public void setSiteNumber(int siteNumber) { this.siteNumber = siteNumber; }

	public short getObjectSource() { return objectSource; }
	public void setObjectSource(short objectSource) { this.objectSource = objectSource; }
	public DParameter[] getParameters() { return parameters; }
	public void setParameters(DParameter[] parameters) { this.parameters = parameters; }

	public String toString()
	{
		return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1) + "[" + key + "," + name + "]";
	}
}

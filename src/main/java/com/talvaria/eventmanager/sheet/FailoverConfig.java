package com.talvaria.eventmanager.sheet;

/**
 * The failover settings of a server pair: the master and slave hosts, the port their channel uses
 * (the master listens on port, the slave on port + 1), the ping period and connection timeout in
 * milliseconds, and the application server URLs.
 */
public class FailoverConfig implements java.io.Serializable {
	public static final long DEFAULT_PING_PERIOD = 2000;
	public static final long DEFAULT_CONNECTION_TIMEOUT = 10000;

	private String masterHost;
	private String slaveHost;
	private int port;
	/**
	 * Both constructors leave the group name, ping period and timeout at these defaults.
	 */
	private String groupName = "ShopOperationsServer";
	private long pingPeriod = DEFAULT_PING_PERIOD;
	private long connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
	private String iiopURL;
	private String httpURL;

	public FailoverConfig() {
	}

	public FailoverConfig(String masterHost, String slaveHost, int port) {
		this.masterHost = masterHost;
		this.slaveHost = slaveHost;
		this.port = port;
	}

	/** True when both hosts and a port are set. */
	public boolean isFullyConfig() {
		// Whitespace-only hosts count as unset, and the port must be positive, so an instance from
		// the no-argument constructor is never fully configured.
		return masterHost != null && masterHost.trim().length() > 0
			&& slaveHost != null && slaveHost.trim().length() > 0 && port > 0;
	}

	public String getMasterHost() { return masterHost; }
	public void setMasterHost(String s) { masterHost = s; }
	public String getSlaveHost() { return slaveHost; }
	public void setSlaveHost(String s) { slaveHost = s; }
	public int getPort() { return port; }
	public void setPort(int p) { port = p; }
	public int getMasterPort() { return port; }
	/**
	 * The slave listens one above the master, so a port of 5000 puts the master on 5000 and the
	 * slave on 5001.
	 */
	public int getSlavePort() { return port + 1; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String s) { groupName = s; }
	public long getPingPeriod() { return pingPeriod; }
	public void setPingPeriod(long ms) { pingPeriod = ms; }
	public long getConnectionTimeout() { return connectionTimeout; }
	public void setConnectionTimeout(long ms) { connectionTimeout = ms; }
	public String getIiopURL() { return iiopURL; }
	public void setIiopURL(String s) { iiopURL = s; }
	public String getHttpURL() { return httpURL; }
	public void setHttpURL(String s) { httpURL = s; }
}

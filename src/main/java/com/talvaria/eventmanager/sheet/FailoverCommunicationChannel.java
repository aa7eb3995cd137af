package com.talvaria.eventmanager.sheet;

import com.allevia.core.eventlog.EventLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;

/**
 * This class establishes the communication channel between the master and the slave.
 * The channel is started by invoking the <code>start</code> method inherited from the
 * <code>Thread</code> class. The <code>run</code> method starts a server thread and a client thread
 * and periodically checks whether a message has been received from the other node within the
 * connection timeout, which determines whether the nodes are clustered. The check interval is
 * given by the ping period of the failover configuration.
 */
public class FailoverCommunicationChannel extends Thread
{
	public static final int STATUS_ACTIVE       =1; // Indicates the communication channel is running
	public static final int STATUS_INACTIVE     =2; // Indicates the communication channel is not running
	public static final String DEFAULT_HOST		= "localhost";

	// symbolic constants used for master slave communications
	protected static final String PING_MESSAGE = "PING";
	protected static final String IM_THE_MASTER_MESSAGE = "I'M THE MASTER";
	protected static final String IM_THE_SLAVE_MESSAGE = "I'M THE SLAVE";
	protected static final String CLUSTER_STATUS_CHANGE = "CLUSTER STATUS CHANGED";

	private FailoverConfig failoverConfig = null;			// The failover settings
	private FCCClient clientThread = null;					// This object is used to do the client part communication
	private FCCServer serverThread = null;					// This object is used to do the server part communication
	private boolean isClustered = false;					// Indicates whether the master and slave is clustered
	private Calendar clusterFormedLastCheckTime = null;     // Indicates the time the cluster status is last checked 
	private boolean hasClusterEverBeenFormed = false;       // Indicates that a cluster has formed at some point during the session
	private IFCCListener listener = null;                   // The user of this class must implement the interface
	private int status = FailoverCommunicationChannel.STATUS_INACTIVE;     //Indicates whether the communication channel is running or not
	private long clientThreadInterruptedCount = 0;			// Indicates the number of times the clientThread has been interrupted
	private long serverThreadInterruptedCount = 0;			// Indicates the number of times the serverThread has been interrupted
	private boolean stopRequest = false;
	private Calendar masterPromotionTime = null;			// The time when the Master first came online

	private class FCCClient extends Thread
	{
		private Socket clientSocket;          // The sockets where the client and the server will send and receive data
		private ObjectInputStream inStream;   // The client and the server input and output stream  
		private ObjectOutputStream outStream;
		private int serverPort;
		private String serverHost = null;
		private String serverHostAddress = null;
		private Calendar receivedTime = null;
		private boolean connected;            // Indicates the connection is established.
		private Calendar connectedTime = null;         // The time the connection to the server was established
		private boolean stopRequest = false;  // Indicates whether the client thread has been asked to stop.
		
		String queuedMessage = null;

		FCCClient(String serverHost, int serverPort) {
			this.serverHost = serverHost;
			this.serverPort = serverPort;
			this.connected = false;
		}

		/**
		 * Close the client's connection.
		 */
		protected void closeClientConnection() {
			connected = false;
			try { if (outStream != null) outStream.close(); } catch (Throwable t) { } finally { outStream = null; }
			try { if (inStream != null)inStream.close(); } catch (Throwable t) { } finally { inStream = null; }
			try { if (clientSocket != null) clientSocket.close(); } catch (Throwable t) { } finally { clientSocket = null; connectedTime = null; }
		}

		/**
		 * Returns the time of the last connection.
		 * @return The time the connection was established
		 */
		protected Calendar getConnectedTime() {
			return connectedTime;
		}

		/**
		 * Get the time of some message is sent by the server.
		 */
		protected Calendar getReceivedTime() {
			return receivedTime;
		}

		/**
		 * Get the acknowledgement message that is sent by the server. 
		 * @return The string object for the message.
		 * @throws Exception Can not instantiate the read message.
		 */
		protected synchronized String getMessage() throws Exception {
			if (inStream == null) {
				return null;
			}
			return (String)inStream.readObject();
		}

		/**
		 * @return The InetAddress of the server host.
		 */
		protected String getServerHostAddress() {
			return serverHostAddress;
		}

		/**
		 * @return true if connection is established.
		 */
		protected boolean isConnected() {
			return connected;
		}

		/**
		 * Send message to the server via object output stream.
		 * @param msg The message that needs to be sent.
		 * @throws Exception Can not instantiate the sent message.
		 */
		protected synchronized void sendMessage(String msg) throws Exception {
			if (outStream == null || msg == null) {
				return;
			}
			outStream.writeObject(msg);
			outStream.flush();
		}

		/**
		 * Sends the specified message the next time a message needs to be sent.
		 * @param queuedMessage The message that needs to be sent.
		 */
		protected void setQueuedMessage(String queuedMessage) {
			this.queuedMessage = queuedMessage;
		}

		/**
		 * To stop the client thread.
		 */
		protected void stopRunning() {
			stopRequest = true;
		}

		/**
		 * Connect the server that the client is associated to.
		 * @throws Exception The server host cannot be resolved or the socket cannot be connected.
		 */
		protected void connect() throws Exception {
			connected = false;

			// resolve the server host on each connection attempt
			InetAddress serverAddress = InetAddress.getByName(serverHost);
			serverHostAddress = serverAddress.getHostAddress();
			InetSocketAddress socketAddress = new InetSocketAddress(serverAddress, serverPort);

			clientSocket = new Socket();
			// The read timeout is half the connection timeout, so a silent peer makes getMessage
			// throw well before run() would judge the link stale; for example a 10000 ms timeout
			// gives a 5000 ms read timeout.
			clientSocket.setSoTimeout((int)getFailoverConfig().getConnectionTimeout() / 2);
			clientSocket.setKeepAlive(true);
			clientSocket.connect(socketAddress);
			clientSocket.setTcpNoDelay(true);

			EventLog.Write("Connected to "+ serverHost +" on port " + serverPort);
			// The output stream is created and flushed before the input stream because each
			// ObjectInputStream blocks until it reads the peer's stream header; if both sides
			// opened input first, both would wait forever.
			outStream = new ObjectOutputStream(clientSocket.getOutputStream());
			outStream.flush();
			// Every read goes through the filtered stream so that only strings can arrive; any
			// other serialized class fails the read and drops the connection.
			inStream = createMessageInputStream(clientSocket.getInputStream());
			connected = true;
			connectedTime = Calendar.getInstance();
		}

		/**
		 * Checks whether the server host is reachable within the given timeout.
		 * @param timeout The time in milliseconds the host has to respond.
		 * @return True if the server host responds within the time period given by <code>timeout</code>.
		 * @throws Exception
		 */
		protected boolean isServerReachable(int timeout) throws Exception
		{
			return isHostReachable(getServerHostAddress(), timeout);
		}

		@Override
		public void run() {
			try {
				// The ping text is built once per thread, so a later change to the group name is
				// not picked up until the client thread is recreated.
				String info = getPingMessage().toString();
				while (!stopRequest) {
					try {
						connect();
						while (!stopRequest) {
							// sleep briefly before the next action, which in our case is a ping
							Thread.sleep(failoverConfig.getPingPeriod());
							// The queued message is not cleared after sending, so it replaces the
							// ping on every cycle until sendMessage on the channel sets it again.
							if (queuedMessage != null) {
								sendMessage(queuedMessage);
							} else {
								sendMessage(info);
							}
							// This read blocks for up to the socket timeout; a timeout or any
							// other failure lands in the catch below, which closes the socket and
							// reconnects.
							String msg = getMessage();
							if (msg != null) {
								// receiving anything indicates that the other node is alive
								receivedTime = Calendar.getInstance();
							}
							// A master message equal to this node's own master message is ignored
							// by isMasterMessage, so the listener only hears from the other node.
							if (isMasterMessage(msg) || isSlaveMessage(msg)) {
								if (listener != null) {
									listener.receive(msg);
								}
							}
						}
					} catch (Throwable e) {
						// Any failure, including a failed connect or host lookup, ends this
						// connection only; the outer loop waits one ping period and reconnects
						// until stopRequest is set.
						closeClientConnection();
						// An interrupt from stopRunning raised during this sleep escapes to the
						// outer catch, which ends the thread.
						Thread.sleep(failoverConfig.getPingPeriod());
						continue;
					}
				}
			} catch (Throwable e) {
				EventLog.logException(e, this, "run()");
			} finally {
				closeClientConnection();
			}
		}
	}

	private class FCCServer extends Thread
	{
		private String clientHostName;
		private String clientHostAddress;
		private Socket clientSocket = null;
		private ObjectInputStream inStream;
		private ObjectOutputStream outStream;
		private Calendar receivedTime = null;
		private int serverPort;
		private ServerSocket serverSocket;
		private boolean connected;
		private Calendar connectedTime = null;               // The time the client connection was accepted
		private boolean stopRequest = false;

		private String queuedMessage = null;

		FCCServer(int serverPort) {
			this.serverPort = serverPort;
			this.connected = false;
		}

		protected synchronized void closeClientConnection() {
			connected = false;
			try { if (inStream != null) inStream.close(); } catch (Throwable t) { } finally { inStream = null; }
			try { if (outStream != null) outStream.close(); } catch (Throwable t) { } finally { outStream = null; }
			try { if (clientSocket != null) clientSocket.close(); } catch (Throwable t) { } finally { clientSocket = null; connectedTime = null; }
		}

		protected synchronized void closeServerConnection() {
			try { connected = false; if (serverSocket != null) serverSocket.close(); } catch (Throwable t) { } finally { serverSocket = null; }
		}

		protected synchronized void open() throws Exception {
			// A second call is a no-op while the socket is open; the socket is set back to null
			// only by closeServerConnection.
			if (serverSocket != null) return;
			// create an unbound socket so the address can be reused before binding
			serverSocket = new ServerSocket();
			serverSocket.setReuseAddress(true);
			// The backlog of 10 limits pending connections that have not yet been accepted.
			serverSocket.bind(new InetSocketAddress(serverPort), 10);
		}

		protected String getClientHostName() {
			return clientHostName;
		}

		protected String getClientHostAddress() {
			return clientHostAddress;
		}

		protected Calendar getConnectedTime() {
			return connectedTime;
		}

		/**
		 * Get the ping message sent by the client through the input stream.
		 * @return The ping message from the client.
		 * @throws Exception
		 */
		protected synchronized String getMessage() throws Exception {
			if (inStream == null) {
				return null;
			}
			String msg = (String)inStream.readObject();
			// The time is taken only after a full string was read, so a connection that is open
			// but silent does not count as alive.
			receivedTime = Calendar.getInstance();
			return msg;	
		}

		protected Calendar getReceivedTime() {
			return receivedTime;
		}

		/**
		 * Checks whether the client is reachable within the given timeout.
		 * @param timeout The time in milliseconds the host has to respond.
		 * @return True if the client host responds within the time period given by <code>timeout</code>.
		 * @throws Exception
		 */
		protected boolean isClientReachable(int timeout) throws Exception
		{
			return isHostReachable(getClientHostAddress(), timeout);
		}
		
		protected boolean isConnected() {
			return connected;
		}

		/**
		 * Send acknowledgement message to the client via output stream.
		 * @param msg The acknowledge message that needs to be sent.
		 * @throws Exception The message cannot be written to the stream.
		 */
		protected synchronized void sendMessage(String msg) throws Exception {
			if (outStream == null || msg == null) {
				return;
			}
			outStream.writeObject(msg);
			outStream.flush();
		}

		protected void setQueuedMessage(String queuedMessage) {
			this.queuedMessage = queuedMessage;
		}

		protected void stopRunning() {
			stopRequest = true;
		}

		/**
		 * Wait for the client to connect, and then create the streams required for communication with the client
		 * @throws Exception
		 */
		protected void waitForClientConnection() throws Exception {
			if (serverSocket == null) {
				return;
			}
			connected = false;
			// This blocks until the other node's client connects; closing the server socket from
			// another thread makes it throw, which is how close() ends the wait.
			clientSocket = serverSocket.accept();
			// Only the configured other node may use this channel; any other sender is dropped. Its
			// address is looked up for each connection, so one failed lookup does not lock it out.
			while (!clientSocket.getInetAddress().getHostAddress().equals(FailoverCommunicationChannel.this.getClientHostAddress())) {
				printMessage("Connection ignored from " + clientSocket.getInetAddress().getHostAddress() + " on port " + serverPort);
				try { clientSocket.close(); } catch (Throwable t) { }
				clientSocket = null;
				clientSocket = serverSocket.accept();
			}
			clientSocket.setSoTimeout((int)getFailoverConfig().getConnectionTimeout() / 2);
			clientSocket.setKeepAlive(true);
			clientSocket.setTcpNoDelay(true); // send data immediately without buffering
			clientHostName = clientSocket.getInetAddress().getHostName();
			clientHostAddress = clientSocket.getInetAddress().getHostAddress();
			printMessage("Connection received from " + clientHostName + " on port " + serverPort);
			outStream = new ObjectOutputStream(clientSocket.getOutputStream());
			outStream.flush();
			inStream = createMessageInputStream(clientSocket.getInputStream());
			connected = true;
			connectedTime = Calendar.getInstance();
		}

		@Override
		public void run() {
			try {
				while (!stopRequest) {
					try {
						if (serverSocket == null) {
							open();
						}
						waitForClientConnection();
						while (!stopRequest) {
							String msg = getMessage();
							// The server matches the roles by substring and does not exclude this
							// node's own master message the way isMasterMessage does.
							if (msg != null && (msg.indexOf(IM_THE_MASTER_MESSAGE) >= 0 || msg.indexOf(IM_THE_SLAVE_MESSAGE) >= 0)) {
								if (msg.indexOf(IM_THE_SLAVE_MESSAGE) >= 0) {
									EventLog.Write("Get Slave Message");
								}
								if (listener!=null) {
									listener.receive(msg);
								}
							}
							// The server only replies after it has read a message, so it stays in
							// step with the client's request and reply cycle.
							if (queuedMessage != null) {
								sendMessage(queuedMessage);
							} else {
								sendMessage("Acknowledge received.");
							}
						}
					} catch (Throwable e) {
						closeClientConnection();
						// The listening socket is also closed on any error, so the next loop pass
						// rebinds the port before it accepts again.
						closeServerConnection();
						continue;
					}
				}
			} catch (Throwable e) {
				EventLog.logException(e, this, "run()");
			} finally {
				closeClientConnection();
				closeServerConnection();
			}
		}
	}

	/**
	 * public constructor.
	 * @param failoverConfig
	 */
	public FailoverCommunicationChannel(FailoverConfig failoverConfig) {
		setFailoverConfig(failoverConfig);
	}

	/**
	 * Creates the input stream used to read the string messages exchanged between the nodes.
	 * Only strings are accepted; any other serialized class is rejected.
	 */
	private static ObjectInputStream createMessageInputStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// Strings are serialized without a class descriptor and never reach resolveClass,
				// so rejecting every class here still lets string messages through.
				throw new InvalidClassException(desc.getName(), "Unexpected class in message stream");
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Unexpected proxy class in message stream");
			}
		};
	}

	/**
	 * Close the connection to the client via socket.
	 */
	public void close() {
		try {
			if (clientThread != null) {
				clientThread.closeClientConnection();
				clientThread = null;
			}
			if (serverThread != null) {
				serverThread.closeClientConnection();
				serverThread.closeServerConnection();
				serverThread = null;
			}
			isClustered = false;
		} catch (Exception e) {
			EventLog.logException(e, this, "close()");
		}
	}

	/**
	 * Obtains the host name of the client.
	 * @return A String object that represents the host name.
	 */
	public String getClientHostName() {
		if (serverThread != null) {
			return serverThread.getClientHostName();
		}
		return null;
	}

	/**
	 * Obtains the address of the client.
	 * @return A String object that represents the host address.
	 * @throws Exception
	 */
	public String getClientHostAddress() throws Exception {
		// The other node is the slave when the configured master host resolves to this machine,
		// otherwise it is the master.
		if (isLocalHost(failoverConfig.getMasterHost())) {
			return getHostAddress(failoverConfig.getSlaveHost());
		} else {
			return getHostAddress(failoverConfig.getMasterHost());
		}
	}

	/**
	 * @return the time the client is connected.
	 */
	public Calendar getClientThreadConnectedTime() {
		// This throws NullPointerException if called before run() has created the client thread or
		// after close() has cleared it.
		return clientThread.getConnectedTime();
	}

	/**
	 * @return the number of times the client has been interrupted
	 */
	public long getClientThreadInterruptedCount() {
		return clientThreadInterruptedCount;
	}

	/**
	 * @return The time the cluster is checked last time.
	 */
	public Calendar getClusterFormedLastCheckTime() {
		return clusterFormedLastCheckTime;
	}

	public void setClusterFormedLastCheckTime(Calendar clusterFormedLastCheckTime) {
		this.clusterFormedLastCheckTime = clusterFormedLastCheckTime; 
	}

	/**
	 * @return the time a client connected to the server thread.
	 */
	public Calendar getServerThreadConnectedTime() {
		// This throws NullPointerException if called before run() has created the server thread or
		// after close() has cleared it.
		return serverThread.getConnectedTime();
	}

	/**
	 * @return the number of times the server has been interrupted.
	 */
	public long getServerThreadInterruptedCount() {
		return serverThreadInterruptedCount;
	}
	
	/**
	 * @return the FailoverConfig associated to the FCC instance
	 */
	public FailoverConfig getFailoverConfig() {
		return failoverConfig;
	}

	/**
	 * Get the local host name from InetAddress.
	 * @return the local host name, or "localhost" if it cannot be determined
	 */
	public String getLocalHostName() {
		String localHostName = FailoverCommunicationChannel.DEFAULT_HOST;
		try {
			InetAddress localhost = java.net.InetAddress.getLocalHost();
			localHostName = localhost.getHostName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localHostName;
	}

	/**
	 * Get the remote host address from host name, which is passed in as a String type.
	 * @param hostName The host name of the remote host
	 * @return The IP address for the specified hostname
	 */
	public String getHostAddress(String hostName)
	{
		try {
			InetAddress host = InetAddress.getByName(hostName);
			return host.getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Get the local host address from InetAddress.
	 * @return hostAddress The host address for the local host
	 */
	public String getLocalHostAddress() {
		String localHostAddress = FailoverCommunicationChannel.DEFAULT_HOST;
		try {
			InetAddress localAddress = java.net.InetAddress.getLocalHost();
			localHostAddress = localAddress.getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localHostAddress;
	}

	public FCCMessage getPingMessage() throws Exception {
		// Produces PING$$<group>, for example PING$$lineA when the group name is lineA.
		String msg = PING_MESSAGE + "$$" + failoverConfig.getGroupName();
		FCCMessage message = new FCCMessage();
		message.setGroupName(failoverConfig.getGroupName());
		message.setMessage(msg);
		message.setSenderHostname(getLocalHostAddress());
		return message;
	}

	public String getSlaveMessage() {
		String message = getLocalHostAddress()
		+ "$$"
		+ failoverConfig.getGroupName()
		+ "$$"
		+ IM_THE_SLAVE_MESSAGE;
		return message;
	}

	public String getMasterMessage() {
		String message = getLocalHostAddress()
		+ "$$"
		+ failoverConfig.getGroupName()
		+ "$$"
		+ IM_THE_MASTER_MESSAGE;
		if (masterPromotionTime != null) {
			// The promotion time is appended in epoch milliseconds, for example host$$group$$I'M
			// THE MASTER$$1700000000000.
			message += "$$" + masterPromotionTime.getTime().getTime();
		}
		return message;
	}

	public Calendar getMasterPromotionTimeFromMessage(String msg) throws Exception
	{
		Calendar promotionTime = null;

		if (isMasterMessage(msg)) {
			// Time data follows the I'M THE MASTER string.
			try {
				// This takes everything after the marker and the following "$$", so only a numeric
				// suffix parses; a master message with no time yields an empty string, which
				// Long.parseLong rejects, so null is returned.
				String timeData = msg.substring(msg.indexOf(IM_THE_MASTER_MESSAGE) + IM_THE_MASTER_MESSAGE.length()+ "$$".length());
				if (timeData == null) {
					return null;
				}
				// the time data is the promotion time in milliseconds
				long promotionTimeMilliseconds = Long.parseLong(timeData);
				// Now create the date and create a Calendar that the caller can use
				Date date = new Date(promotionTimeMilliseconds);
				promotionTime = Calendar.getInstance();
				promotionTime.setTime(date);
			} catch (Exception ex) {
				EventLog.writeError("getMasterPromotionTimeFromMessage() call failed: message=" + msg + ", Error=" + ex.getMessage());
				return null;
			}
		}
		return promotionTime;
	}

	/**
	 * Tests whether the msg is a master message. 
	 * @return {@code true} if the message is a master message (and not the local master message); {@code false} otherwise
	 * @throws Exception An I/O error occurred.
	 */
	public boolean isMasterMessage(String msg) throws Exception
	{
		if (msg == null)
			return false;
		// The comparison uses this node's current master message, so a message carrying an older
		// promotion time from this same node would still count as foreign.
		if ((msg.indexOf(IM_THE_MASTER_MESSAGE) >= 0) && (!msg.equals(getMasterMessage()))){
			return true;
		}
		return false;
	}

	/**
	 * Tests whether the msg is a slave message. 
	 * @return {@code true} if the message is a slave message; {@code false} otherwise
	 * @throws Exception An I/O error occurred.
	 */
	public boolean isSlaveMessage(String msg) throws Exception {
		if (msg == null) {
			return false;
		}
		if (msg.indexOf(IM_THE_SLAVE_MESSAGE) >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * To check whether there are master and slave running simultaneously.
	 * @return <code>true</code> if a message was received from the other node within the connection timeout.
	 */
	public boolean isClustered() {
		return isClustered;
	}

	/**
	 * To check whether clientThread is connected to the server.
	 * @return <code>true</code> if clientThread results in a connection.
	 */
	public boolean isClientThreadConnected() {
		if (clientThread != null)
			return clientThread.isConnected();
		return false;
	}

	/**
	 * To check whether other node is reachable from current node. It is reachable 
	 * if it is reachable from client thread or server thread.
	 * @return <code>true</code> if the host may be reachable.
	 */
	public boolean isOtherNodeReachable() {
		boolean isReachable = false;
		try {
			// Timeout value must be an int
			int timeout = (int)failoverConfig.getConnectionTimeout();

			// check whether the server is reachable from the client thread
			if (clientThread != null) {
				isReachable = clientThread.isServerReachable(timeout);
			}
			// otherwise check whether the connected client is reachable from the server thread
			if (isReachable == false && serverThread != null) {
				isReachable = serverThread.isClientReachable(timeout);
			}
		} catch (Exception exc) {
			EventLog.writeError("Invoke isOtherNodeReacable method has failed with this error: " + exc.getMessage());
		}
		return isReachable;
	}

	/**
	 * Convert the time in string format.
	 * @param timestamp Calendar object that contains time info.
	 * @return The date in simple format.
	 */
	private String getTimeString(Calendar timestamp) {
		// Calendar.MONTH is zero-based and HOUR uses a 12-hour clock with no AM or PM marker, so 3
		// PM on 5 January is written as 0:5:<year> 3:...
		return timestamp.get(Calendar.MONTH) + ":" + timestamp.get(Calendar.DAY_OF_MONTH) + ":" +
		timestamp.get(Calendar.YEAR) + " " + timestamp.get(Calendar.HOUR) + ":" +
		timestamp.get(Calendar.MINUTE) + ":" + timestamp.get(Calendar.SECOND) + "." +
		timestamp.get(Calendar.MILLISECOND);
	}
	
	/**
	 * Adds a timestamp to the message then invokes the EventLog.Write method.
	 * @param message The debug message to be written with a timestamp.
	 */
	private void logDebugMessage(String message) {
		EventLog.Write(getTimeString(Calendar.getInstance()) + " - " + message);
	}
	
	/**
	 * Checks whether another host is reachable.
	 * @param hostAddress The host address of the remote host.
	 * @param timeout The time out setting for the host to respond.
	 * @return True if the specified host remains active within the time period given by <code>timeout</code>.
	 */
	public boolean isHostReachable(String hostAddress, int timeout) {
		boolean isReachable = false;
		logDebugMessage("Begin isHostReachable " + hostAddress);
		try {
			InetAddress targetHost = InetAddress.getByName(hostAddress);
			// isReachable uses ICMP or a TCP echo probe depending on privileges, so a false result
			// can also mean the probe was blocked.
			isReachable = targetHost.isReachable(timeout);	
		} catch (Throwable e) {
			// Some kind of socket exception has occurred. Assume the host is not reachable.
		}
		logDebugMessage("End isHostReachable " + hostAddress + ", " + isReachable);
		return isReachable;
	}

	/**
	 * To check whether serverThread is connected to the client.
	 * @return <code>true</code> if serverThread results in a connection.
	 */
	public boolean isServerThreadConnected() {
		if (serverThread != null) {
			return serverThread.isConnected();
		}
		return false;
	}

	/**
	 * To compare the host name with the local host name.
	 * @param hostName The host name of the remote host for comparison.
	 * @return True if they are the same host.
	 * @throws Exception Failed to create the InetAddressess for the given host names.
	 */
	public boolean isLocalHost(String hostName) throws Exception {
		if (hostName == null) {
			return false;
		}
		// The hosts are compared by resolved address, so a name that resolves to a different local
		// interface is not treated as the local host.
		InetAddress localHost = InetAddress.getLocalHost();
		InetAddress otherHost = InetAddress.getByName(hostName);
		if (localHost.equals(otherHost)) {
			return true;
		}
		return false;	
	}

	/**
	 * @return true if a cluster has formed since the channel started.
	 */
	public boolean hasClusterEverBeenFormed() {
		return hasClusterEverBeenFormed;
	}

	/**
	 * Setter for HasClusterEverBeenFormed
	 * @param hasClusterEverBeenFormed
	 */
		public void setHasClusterEverBeenFormed(boolean hasClusterEverBeenFormed){
		this.hasClusterEverBeenFormed =hasClusterEverBeenFormed;
	}

	/**
	 * To check whether the communication channel is running or not
	 * @return <code>true</code> if channel is running.
	 */
	public boolean isActive() {
		return status == STATUS_ACTIVE;
	}

	/**
	 * Set the <code>FailoverConfig</code> configuration to the current object state var.
	 * This method should be invoked only once before the "run" or "start" method is called.
	 */
	public void setFailoverConfig(FailoverConfig failoverConfig) {
		this.failoverConfig = failoverConfig;
	}

	/**
	 * Send the message to server/client via socket.
	 * @param msg The message text that needs to be sent.
	 */
	public synchronized void sendMessage(String msg) {
		// Only one side carries the queued message: the client takes it if connected, otherwise
		// the server, and the other side's queue is cleared. If neither side is connected the
		// message is dropped.
		if (clientThread != null && clientThread.isConnected()) {
			clientThread.setQueuedMessage(msg);
			if (serverThread != null) {
				serverThread.setQueuedMessage(null);
			}
		} else if (serverThread != null && serverThread.isConnected()) {
			serverThread.setQueuedMessage(msg);
			if (clientThread != null) {
				clientThread.setQueuedMessage(null);
			}
		}
	}

	/**
	 * Sets a listener for the communication events
	 * @param listener The listener for communication events
	 */
	public void setListener(IFCCListener listener){
		this.listener = listener;
	}

	/**
	 * Get the time when this master is first promoted.
	 * @return A calendar object represents the promotion time.
	 */
	protected Calendar getMasterPromotionTime() {
		return masterPromotionTime;
	}

	/**
	 * Set the master promotion time.
	 * @param promotionTime The time that the master is first promoted.
	 */
	protected void setMasterPromotionTime(Calendar promotionTime) {
		masterPromotionTime = promotionTime;
	}

	/**
	 * To stop the clientThread and the serverThread.
	 */
	protected void stopRunning() {
		EventLog.Write("Stopping the failover communication channel.");
		if (clientThread != null) {
			clientThread.stopRunning();
			// The interrupt wakes threads blocked in sleep; blocking socket calls are ended by
			// their timeouts or by close().
			clientThread.interrupt();
		}
		if (serverThread != null) {
			serverThread.stopRunning();
			serverThread.interrupt();
		}
		stopRequest = true;
	}

	/**
	 * Writes the message with the current time to the event log. It is mainly used for debug use.
	 * @param msg The message that needs to be output.
	 */
	public void printMessage(String msg) {
		Calendar now = Calendar.getInstance();
		EventLog.Write(now.getTime().toString() + ": " + msg);
	}

	/**
	 * This method runs the client thread.
	 */
	private void runClient() {
		try {
			// the client connects to the other node
			if (isLocalHost(failoverConfig.getMasterHost())) {
				clientThread = new FCCClient(failoverConfig.getSlaveHost(), failoverConfig.getSlavePort());
			} else {
				clientThread = new FCCClient(failoverConfig.getMasterHost(), failoverConfig.getMasterPort());
			}

			clientThread.setPriority(Thread.MAX_PRIORITY);
			clientThread.start();
		} catch (Exception e) {
			EventLog.logException(e, this, "runClient()");
		}
	}

	/**
	 * This method runs the server thread.
	 */
	private void runServer() {
		try {
			// the server listens on the port configured for the local node
			if (isLocalHost(failoverConfig.getMasterHost())) {
				serverThread = new FCCServer(failoverConfig.getMasterPort());
			} else {
				serverThread = new FCCServer(failoverConfig.getSlavePort());
			}

			serverThread.setPriority(Thread.MAX_PRIORITY);
			serverThread.start();
		} catch (Exception e) {
			EventLog.logException(e, this, "runServer()");
		}
	}
	
	@Override
	public void run() {
		try {
			if (failoverConfig == null) {
				return;
			} else if (!failoverConfig.isFullyConfig()) {
				return;
			}

			status = STATUS_ACTIVE;
			// The server is started before the client so this node is listening before it dials
			// the other node's port.
			runServer();
			runClient();

			long connectionTimeout = failoverConfig.getConnectionTimeout(); // in milliseconds
			Calendar now = null;
			Calendar serverLastTime = null;
			Calendar clientLastTime = null;
			boolean serverLastTimeGood = false;
			boolean clientLastTimeGood = false;
			// previousClustered starts as null, so the first evaluation never notifies the
			// listener, even when no cluster has formed.
			Boolean previousClustered = null; // null means not set yet, so don't care at first if not clustered

			while (!stopRequest) {
				Thread.sleep(failoverConfig.getPingPeriod());
				now = Calendar.getInstance();

				// determine if we have received a message recently
				serverLastTime = serverThread.getReceivedTime();
				serverLastTimeGood = false;
				if (serverLastTime != null) {
					long millisSinceServerLastTime = now.getTimeInMillis() - serverLastTime.getTimeInMillis();
					// The link counts as alive if a message arrived within the connection timeout,
					// for example 4000 ms ago with a 10000 ms timeout.
					serverLastTimeGood = (millisSinceServerLastTime <= connectionTimeout);
				}

				clientLastTime = clientThread.getReceivedTime();
				clientLastTimeGood = false;
				if (clientLastTime != null) {
					long millisSinceClientLastTime = now.getTimeInMillis() - clientLastTime.getTimeInMillis();
					clientLastTimeGood = (millisSinceClientLastTime <= connectionTimeout);
				}

				// if we have received a message from the server/client recently then the other side is alive
				isClustered = clientLastTimeGood || serverLastTimeGood; 
				if (isClustered) {
					hasClusterEverBeenFormed=true;
					// this indicates when we last verified that we are clustered
					clusterFormedLastCheckTime=Calendar.getInstance();
				}
				// if the clustered state changed then tell the listener
				if (previousClustered != null && isClustered != previousClustered && listener != null) {
					listener.receive(CLUSTER_STATUS_CHANGE);
				}
				previousClustered = isClustered;
			}

			// Each join waits at most the connection timeout, so a thread stuck in a blocking call
			// is left behind and close() then shuts its sockets.
			clientThread.join(connectionTimeout);
			serverThread.join(connectionTimeout);
			close();
		} catch (Throwable  e) {
			EventLog.logException(e, this, "run()");
		} finally {
			status = STATUS_INACTIVE;
			EventLog.Write("The failover communication channel is stopped.");
		}
	}
}

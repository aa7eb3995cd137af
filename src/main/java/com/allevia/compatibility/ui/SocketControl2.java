/*
 * Non-visual component that opens a TCP/IP, datagram or multicast socket on request, reads from it
 * on daemon threads and passes results to form scripts. openConnection builds the sockets and
 * starts a reader: an AcceptThread plus one Connection thread per client for a TCP/IP server, one
 * Connection for a TCP/IP client, or a DatagramThread. Readers push each line or byte chunk into a
 * bounded queue that scripts drain with getReceivedData, and every notice to scripts is posted
 * through fireLater to the Swing thread. closeConnection tears everything down; shuttingDown stops
 * posted script calls from running after stop_.
 */
package com.allevia.compatibility.ui;

import com.allevia.core.eventlog.EventLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.SwingUtilities;

/**
 * Non-visual component for a TCP/IP, datagram or multicast socket. Unlike SocketControl, a TCP/IP
 * server keeps accepting clients (each served by its own thread, send goes to all of them) and runs
 * the connectsToServer script for each; SO_LINGER can be set on the TCP/IP sockets.
 */
public class SocketControl2 extends CComponent implements INonVisualComponent
{
	private static final String DATA_RECEIVED = "dataReceived";
	private static final String CONNECTION_CLOSED = "connectionClosed";
	private static final String CONNECTS_TO_SERVER = "connectsToServer";
	private static final String[] events = new String[] { CONNECTION_CLOSED, DATA_RECEIVED, CONNECTS_TO_SERVER,
		"formPropertyChanged", "globalPropertyChanged" };

	/**
	 * setSocketStyle accepts any int; openConnection turns a value other than these three into an
	 * IllegalStateException, which it logs before closing.
	 */
	public static final int TCPIP = 1;
	public static final int DATAGRAM = 2;
	public static final int MULTICAST = 4;

	private static final int MAX_PORT_NUMBER = 65535;
	private static final int MIN_PORT_NUMBER = 0;
	/** Received items kept until read; older ones are dropped. */
	private static final int MAX_QUEUED = 200;

	private String m_hostName = "localhost";
	private boolean m_isServer = false;
	/**
	 * Read buffer size, the most bytes one read or one packet yields; the readers raise zero to
	 * one.
	 */
	private int m_maxMessageSize = 1024;
	private int m_portNumber = 4000;
	private boolean m_sendAndReceiveLines = false;
	private int m_socketStyle = TCPIP;
	private boolean m_soLinger = false;
	/**
	 * Read only when a Connection is created, so a change does not affect sockets already open.
	 */
	private int m_soLingerSeconds = 0;

	private boolean m_connectionOpen = false;
	/**
	 * volatile because reader threads and runnables on the event thread read it while stop_ sets
	 * it.
	 */
	private volatile boolean shuttingDown = false;
	private ServerSocket m_serverSocket;
	private DatagramSocket m_datagramSocket;
	private MulticastSocket m_multicastSocket;
	/**
	 * Sender of the last packet received, written by DatagramThread; a datagram server replies to
	 * it.
	 */
	private InetAddress m_peerAddress;
	private int m_peerPort = -1;
	private Thread m_thread;
	/** Open TCP/IP connections: one for a client, any number for a server. */
	private final Vector m_connections = new Vector();
	/**
	 * Thread-safe queue between the reader threads and the script calling getReceivedData; holds
	 * Strings in line mode and byte arrays otherwise.
	 */
	private final ConcurrentLinkedQueue m_receivedData = new ConcurrentLinkedQueue();

	/**
	 * One TCP/IP connection and the thread reading from it.
	 */
	private class Connection extends Thread
	{
		Socket socket;
		PrintWriter writer;
		BufferedReader reader;
		OutputStream out;
		InputStream in;

		Connection(Socket socket) throws IOException
		{
			this.socket = socket;
			// SO_LINGER makes close wait (up to the given seconds) for unsent data to go out
			socket.setSoLinger(m_soLinger, Math.max(0, m_soLingerSeconds));
			// Line mode reads and writes text lines in the platform charset, otherwise raw streams
			// are used; exactly one pair is set, and send picks its path by which one is non-null.
			if (m_sendAndReceiveLines)
			{
				writer = new PrintWriter(socket.getOutputStream(), true);
				reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			}
			else
			{
				out = socket.getOutputStream();
				in = socket.getInputStream();
			}
			// Daemon so an open connection does not keep the JVM alive.
			setDaemon(true);
		}

		public void run()
		{
			try
			{
				if (reader != null)
				{
					String line;
					// Each line, without its terminator, becomes one received item; readLine
					// returns null when the peer closes.
					while ((line = reader.readLine()) != null)
						received(line);
				}
				else
				{
					// A read returns what has arrived, at most the buffer size, so a peer's
					// message may be split or joined: with size 1024 a 3000-byte send can arrive,
					// for example, as items of 1024, 1024 and 952 bytes.
					byte[] buffer = new byte[Math.max(1, m_maxMessageSize)];
					int n;
					while ((n = in.read(buffer)) != -1)
					{
						// Copies just the n bytes read, because the next read reuses the buffer.
						byte[] data = new byte[n];
						System.arraycopy(buffer, 0, data, 0, n);
						received(data);
					}
				}
			}
			catch (IOException e)
			{
				// the socket was closed or broken
			}
			// Closes the socket however the loop ended; connectionClosed fires only if this
			// connection was still in the list, so after closeConnection has cleared the list no
			// event is raised.
			close();
			if (m_connections.remove(this))
				fireLater(CONNECTION_CLOSED, null);
		}

		/**
		 * Both send methods lock the connection, so sends from different threads to one client do
		 * not interleave.
		 */
		synchronized void send(String data)
		{
			if (writer != null)
				writer.println(data);
			else
				send(data.getBytes());
		}

		synchronized void send(byte[] data)
		{
			try
			{
				// out is null in line mode; then the bytes go out as one text line decoded in the
				// platform charset.
				if (out != null)
				{
					out.write(data);
					out.flush();
				}
				else
					writer.println(new String(data));
			}
			catch (IOException e)
			{
				// Write errors are logged, not thrown, so a send to several clients goes on with
				// the next one.
				EventLog.logException(e, SocketControl2.this, "send()");
			}
		}

		void close()
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * Accepts clients as long as the server socket is open.
	 */
	private class AcceptThread extends Thread
	{
		public void run()
		{
			try
			{
				while (true)
				{
					// Blocks until a client connects; closing the server socket in closeConnection
					// makes accept throw and ends the loop.
					Socket socket = m_serverSocket.accept();
					Connection c;
					try
					{
						c = new Connection(socket);
					}
					catch (IOException e)
					{
						// the client went away before it could be served
						try
						{
							socket.close();
						}
						catch (IOException e2)
						{
						}
						continue;
					}
					// Added to the list before it starts, so the remove in run finds it at end of
					// stream and fires connectionClosed.
					m_connections.add(c);
					c.start();
					// The script gets the client's IP address as the remoteAddress argument.
					fireLater(CONNECTS_TO_SERVER, new ScriptArgument[] {
						new ScriptArgument("remoteAddress", socket.getInetAddress().getHostAddress()) });
				}
			}
			catch (IOException e)
			{
				// server socket closed
			}
		}
	}

	/**
	 * Receives datagram or multicast packets.
	 */
	private class DatagramThread extends Thread
	{
		DatagramSocket socket;

		DatagramThread(DatagramSocket socket)
		{
			this.socket = socket;
			setDaemon(true);
		}

		public void run()
		{
			// Only a server's first empty packet counts as a connect; later empty packets fall
			// through and are queued as empty data.
			boolean first = true;
			try
			{
				while (true)
				{
					// A new buffer for each packet; a packet longer than the buffer is cut to its
					// length.
					byte[] buffer = new byte[Math.max(1, m_maxMessageSize)];
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					socket.receive(packet);
					// Every packet, data included, updates the peer, so a server replies to
					// whoever sent last.
					m_peerAddress = packet.getAddress();
					m_peerPort = packet.getPort();
					// a datagram client announces itself with one empty packet, so the server
					// knows where to reply
					if (packet.getLength() == 0 && m_isServer && first)
					{
						first = false;
						fireLater(CONNECTS_TO_SERVER, new ScriptArgument[] {
							new ScriptArgument("remoteAddress", m_peerAddress.getHostAddress()) });
						continue;
					}
					if (m_sendAndReceiveLines)
						received(new String(packet.getData(), 0, packet.getLength()).trim());
					else
					{
						byte[] data = new byte[packet.getLength()];
						System.arraycopy(packet.getData(), 0, data, 0, data.length);
						received(data);
					}
				}
			}
			catch (IOException e)
			{
				// socket closed
			}
			// connectionClosed is raised only for an unexpected end: not after stop_, and not
			// after closeConnection, which clears the open flag before closing the socket.
			if (!shuttingDown && m_connectionOpen)
				fireLater(CONNECTION_CLOSED, null);
		}
	}

	public SocketControl2()
	{
		super();
	}

	//----------------------------------------------------------------------------------------------
	public String getBaseName() { return "socketControl2"; }
	public String[] getEvents() { return events; }
	public Object getNativeComponent() { return null; }

	protected void start_(boolean web)
	{
		setWeb(web);
		// Clears the flag left by an earlier stop_ so scripts fire again after a restart.
		shuttingDown = false;
	}

	protected void stop_()
	{
		shuttingDown = true;
		// shuttingDown is set first, so script calls still queued on the event thread, and readers
		// ending on the closed sockets, raise nothing.
		closeConnection();
	}

	//----------------------------------------------------------------------------------------------
	/**
	 * Opens the socket: as a server it listens on the port, as a client it connects to the host.
	 */
	public void openConnection()
	{
		// In a web application no socket is opened.
		if (isWeb())
			return;
		// Reopening closes whatever the previous open left.
		if (m_connectionOpen)
			closeConnection();
		try
		{
			if (m_socketStyle == TCPIP)
			{
				if (m_isServer)
				{
					m_serverSocket = new ServerSocket(m_portNumber);
					m_thread = new AcceptThread();
				}
				else
				{
					// Connects synchronously; an unreachable host throws here and ends in the
					// catch below.
					Connection c = new Connection(new Socket(m_hostName, m_portNumber));
					m_connections.add(c);
					// For a client, the connection's own reader thread is the control's thread.
					m_thread = c;
				}
			}
			else if (m_socketStyle == DATAGRAM)
			{
				if (m_isServer)
					m_datagramSocket = new DatagramSocket(m_portNumber);
				else
				{
					// Client socket bound to any free local port.
					m_datagramSocket = new DatagramSocket();
					// the empty packet tells the server where to send its replies
					m_datagramSocket.send(new DatagramPacket(new byte[0], 0, InetAddress.getByName(m_hostName), m_portNumber));
				}
				m_thread = new DatagramThread(m_datagramSocket);
			}
			else if (m_socketStyle == MULTICAST)
			{
				if (m_isServer)
				{
					// the server only sends to the group
					m_datagramSocket = new DatagramSocket();
				}
				else
				{
					m_multicastSocket = new MulticastSocket(m_portNumber);
					// hostName must name a multicast group here; joining lets the socket receive
					// packets sent to the group on the port.
					m_multicastSocket.joinGroup(InetAddress.getByName(m_hostName));
					m_thread = new DatagramThread(m_multicastSocket);
				}
			}
			else
				throw new IllegalStateException("Unknown socket style " + m_socketStyle);
			// Set before the thread starts, so a reader that fails at once sees the connection as
			// open and reports connectionClosed.
			m_connectionOpen = true;
			// m_thread stays null for a multicast server, which only sends.
			if (m_thread != null)
			{
				m_thread.setDaemon(true);
				m_thread.start();
			}
			// Only a TCP/IP client raises connectsToServer on open, with no arguments; servers
			// raise it per client from their reader threads.
			if (!m_isServer && m_socketStyle == TCPIP)
				fireLater(CONNECTS_TO_SERVER, null);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "openConnection()");
			// Releases anything opened before the failure, such as a server socket whose accept
			// thread never started.
			closeConnection();
		}
	}

	/**
	 * Closes the socket(s) and every open connection.
	 */
	public void closeConnection()
	{
		// Cleared first so readers that end because of the closes below do not raise
		// connectionClosed.
		m_connectionOpen = false;
		Vector connections;
		// The list is copied and cleared under its lock, then each socket is closed outside it;
		// each Connection's run then finds itself gone from the list and stays silent.
		synchronized (m_connections)
		{
			connections = new Vector(m_connections);
			m_connections.clear();
		}
		for (Iterator it = connections.iterator(); it.hasNext(); )
			((Connection)it.next()).close();
		if (m_serverSocket != null)
		{
			try
			{
				m_serverSocket.close();
			}
			catch (IOException e)
			{
			}
			m_serverSocket = null;
		}
		if (m_multicastSocket != null)
		{
			try
			{
				// Errors from leaving the group are ignored and the socket is closed anyway.
				m_multicastSocket.leaveGroup(InetAddress.getByName(m_hostName));
			}
			catch (IOException e)
			{
			}
			m_multicastSocket.close();
			m_multicastSocket = null;
		}
		if (m_datagramSocket != null)
		{
			m_datagramSocket.close();
			m_datagramSocket = null;
		}
		m_thread = null;
		// -1 marks that no peer is known, so a datagram server sends nothing until a packet
		// arrives.
		m_peerPort = -1;
		m_peerAddress = null;
	}

	public boolean isConnectionEstablished()
	{
		if (!m_connectionOpen)
			return false;
		// For TCP/IP, established means at least one live connection: a server with no clients yet
		// counts as not established.
		if (m_socketStyle == TCPIP)
			return !m_connections.isEmpty();
		return m_datagramSocket != null || m_multicastSocket != null;
	}

	/** The number of open TCP/IP connections (clients of a server). */
	public int getConnectionCount()
	{
		return m_connections.size();
	}

	public boolean isThreadRunning()
	{
		Thread t = m_thread;
		return t != null && t.isAlive();
	}

	/** The oldest received item not read yet (a String or a byte[]), or null. */
	public Object getReceivedData()
	{
		// Removes and returns the head of the queue; null once it is empty.
		return m_receivedData.poll();
	}

	public void send(String data)
	{
		if (m_socketStyle == TCPIP)
		{
			// Iterates a copy, so connections added or removed by other threads during the send do
			// not disturb the loop; with no clients the data goes nowhere.
			for (Iterator it = new Vector(m_connections).iterator(); it.hasNext(); )
				((Connection)it.next()).send(data);
		}
		else
			sendPacket(data.getBytes());
	}

	public void send(byte[] data)
	{
		if (m_socketStyle == TCPIP)
		{
			for (Iterator it = new Vector(m_connections).iterator(); it.hasNext(); )
				((Connection)it.next()).send(data);
		}
		else
			sendPacket(data);
	}

	private void sendPacket(byte[] data)
	{
		try
		{
			DatagramSocket socket = m_datagramSocket;
			// A multicast client has no m_datagramSocket, so this returns without sending.
			if (socket == null)
				return;
			// A datagram server sends to the last peer; a datagram client or multicast server
			// sends to hostName and the port.
			if (m_socketStyle == DATAGRAM && m_isServer)
			{
				// a datagram server replies to the last peer it heard from
				if (m_peerPort != -1)
					socket.send(new DatagramPacket(data, data.length, m_peerAddress, m_peerPort));
			}
			else
				socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(m_hostName), m_portNumber));
		}
		catch (IOException e)
		{
			EventLog.logException(e, this, "send()");
		}
	}

	//----------------------------------------------------------------------------------------------
	//	Properties
	//----------------------------------------------------------------------------------------------
	public String getConnectionClosedScript()           { return retrieve(CONNECTION_CLOSED); }
	/**
	 * Scripts are stored by event name, the same names fireLater passes to fireEvaluateScript.
	 */
	public void setConnectionClosedScript(String s)     { put(CONNECTION_CLOSED, s); }
	public String getDataReceivedScript()               { return retrieve(DATA_RECEIVED); }
	public void setDataReceivedScript(String s)         { put(DATA_RECEIVED, s); }
	public String getConnectsToServerScript()           { return retrieve(CONNECTS_TO_SERVER); }
	public void setConnectsToServerScript(String s)     { put(CONNECTS_TO_SERVER, s); }

	public String getHostName()
	{
		return m_hostName;
	}

	public void setHostName(String hostName)
	{
		String old = m_hostName;
		m_hostName = hostName;
		firePropertyChange("hostName", old, hostName);
	}

	public boolean getIsServer()
	{
		return m_isServer;
	}

	public void setIsServer(boolean isServer)
	{
		boolean old = m_isServer;
		m_isServer = isServer;
		firePropertyChange("isServer", old, isServer);
	}

	public int getMaxMessageSize()
	{
		return m_maxMessageSize;
	}

	public void setMaxMessageSize(int maxMessageSize)
	{
		// Zero is allowed; the readers still use a buffer of at least one byte.
		if (maxMessageSize < 0)
			throw new IllegalArgumentException("MaxMessageSize cannot be negative.");
		int old = m_maxMessageSize;
		m_maxMessageSize = maxMessageSize;
		firePropertyChange("maxMessageSize", old, maxMessageSize);
	}

	public int getPortNumber()
	{
		return m_portNumber;
	}

	public void setPortNumber(int portNumber)
	{
		// 0 is accepted; for a ServerSocket or a server DatagramSocket it means any free port.
		if (portNumber < MIN_PORT_NUMBER || portNumber > MAX_PORT_NUMBER)
			throw new IllegalArgumentException("Invalid port number! Port number range " + MIN_PORT_NUMBER + "-" + MAX_PORT_NUMBER + "!");
		int old = m_portNumber;
		m_portNumber = portNumber;
		firePropertyChange("portNumber", old, portNumber);
	}

	public boolean getSendAndReceiveLines()
	{
		return m_sendAndReceiveLines;
	}

	public void setSendAndReceiveLines(boolean value)
	{
		boolean old = m_sendAndReceiveLines;
		m_sendAndReceiveLines = value;
		firePropertyChange("sendAndReceiveLines", old, value);
	}

	public int getSocketStyle()
	{
		return m_socketStyle;
	}

	public void setSocketStyle(int style)
	{
		int old = m_socketStyle;
		m_socketStyle = style;
		firePropertyChange("socketStyle", old, style);
	}

	public boolean getSoLinger()
	{
		return m_soLinger;
	}

	public void setSoLinger(boolean value)
	{
		boolean old = m_soLinger;
		m_soLinger = value;
		firePropertyChange("soLinger", old, value);
	}

	public int getSoLingerSeconds()
	{
		return m_soLingerSeconds;
	}

	public void setSoLingerSeconds(int seconds)
	{
		if (seconds < 0)
			throw new IllegalArgumentException("SoLingerSeconds cannot be negative.");
		int old = m_soLingerSeconds;
		m_soLingerSeconds = seconds;
		firePropertyChange("soLingerSeconds", old, seconds);
	}

	//----------------------------------------------------------------------------------------------
	private void received(Object data)
	{
		m_receivedData.add(data);
		// Keeps at most MAX_QUEUED items by dropping the oldest: with 200 queued, a 201st arrival
		// removes the first; the loop re-checks because several readers can add at once.
		while (m_receivedData.size() > MAX_QUEUED)
			m_receivedData.poll();
		// One dataReceived run is posted per item, with no arguments; the script takes data
		// through getReceivedData, so after items were dropped a run may find the queue empty.
		fireLater(DATA_RECEIVED, null);
	}

	/** Scripts run on the event thread, and not while the form is closing. */
	private void fireLater(final String event, final ScriptArgument[] args)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				// Checked when the runnable runs, not when it is posted, so events queued before
				// stop_ are dropped.
				if (!shuttingDown)
					fireEvaluateScript(event, args);
			}
		});
	}
}

/*
 * Connects the event sheet to the network over TCP, UDP datagrams or IP multicast, as a client or
 * a server depending on isServer. openConnection starts one worker thread, ClientThread or
 * ServerThread, and a TCP server in line mode adds one ServerThread_TCP_Handler per accepted
 * client. The worker opens the sockets, stores them and their streams in the outer fields, queues
 * each received packet through addData and fires the first child event definition. Callers then
 * pull packets with getReceivedData or getReceivedDataAsString and write with send, which uses
 * those same shared fields from the caller's thread. sendAndReceiveLines decides whether packets
 * travel as text lines (String entries) or raw byte arrays.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.core.eventlog.EventLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This container allows sending and receiving data over the network using
 * pure Java sockets. This container can act as a client or server, and
 * supports TCP/IP, Multicast, and Datagram sockets.
 */
public class SocketEventContainer extends EventDefinitionContainer
{
  // Change the MAX_PORT_NUMBER and MIN_PORT_NUMBER to modify the range of valid port numbers.
  private final int MAX_PORT_NUMBER = 65535;

  /**
   * Both bounds are inclusive in setPortNumber, so 0 and 65535 are accepted and 65536 or -1 are
   * rejected.
   */
  private final int MIN_PORT_NUMBER = 0;

  //===========================================================================
  // Static Variables
  //===========================================================================

  public static final int DATAGRAM = 2;

  public static final int MULTICAST = 4; // a multicast is a specialized IP datagram

  /**
   * The socketStyle values; setSocketStyle stores any int, and a value matching none of the three
   * makes both worker threads, sendData and isConnectionEstablished do nothing.
   */
  public static final int TCPIP = 1;

  //===========================================================================
  // Properties
  //===========================================================================

  private BufferedInputStream bufferedInputStream = null;

  /**
   * The streams and sockets below are created by the worker thread, written by send on the
   * caller's thread, and closed and nulled by closeConnection or a worker's closeIO.
   */
  private BufferedOutputStream bufferedOutputStream = null;

  private BufferedReader bufferedReader = null;

  /**
   * Set true as soon as a worker thread is started, not when a socket connects; closeConnection
   * leaves it true, so isConnectionEstablished also checks the socket field.
   */
  private boolean connectionOpen;

  private DatagramSocket datagramSocket = null;

  private String hostName;

  /**
   * Resolved from hostName; used as the destination for datagram clients and multicast servers,
   * and as the group a multicast client joins and leaves.
   */
  private InetAddress inetAddress = null;

  private boolean isServer;

  private int maxMessageSize;

  private MulticastSocket multicastSocket = null;

  /**
   * Taken by the datagram server from the most recently received packet; replies go there.
   */
  private InetAddress peerAddress = null; // for datagrams

  /**
   * Stays -1 until the datagram server receives its first packet, and sendData sends nothing while
   * it is -1.
   */
  private int peerPort = -1; // for datagrams

  private int portNumber;

  private PrintWriter printWriter = null;

  /**
   * Null until the first packet, then a ConcurrentLinkedQueue whose entries are Strings in line
   * mode or byte arrays otherwise.
   */
  private Object receivedData = null;

  /**
   * getReceivedData casts queued entries by the current value, so it has to match the value under
   * which they were queued.
   */
  private boolean sendAndReceiveLines;

  private ServerSocket serverSocket = null;

  /**
   * Set by stop_ and cleared by start_; while true, received data is still queued but fires no
   * event.
   */
  private boolean shuttingDown = false;

  private Socket socket = null;

  private int socketStyle;

  /**
   * The single current worker; closeConnection nulls it, and a ClientThread clears it on exit only
   * if it is still current.
   */
  private Thread thread = null;

  //===========================================================================
  // Constructors
  //===========================================================================

  /**
   * constructor
   */
  public SocketEventContainer()
  {
    // The container holds SocketEventDefinition children, and the first child is the one fired on
    // received data.
    super(SocketEventDefinition.class);

    // Defaults are a TCP client to localhost port 4000 in binary mode, reading at most 1024 bytes
    // at a time.
    this.hostName = "localhost";
    this.isServer = false;
    this.maxMessageSize = 1024;
    this.portNumber = 4000;
    this.socketStyle = TCPIP;
    this.sendAndReceiveLines = false;
    this.connectionOpen = false;
  }

  //===========================================================================
  // Actions
  //===========================================================================

  /**
   * closes the socket connection
   */
  public void closeConnection()
  {
    logMessage("Closed socket connection.", this, "closeConnection");

    if (thread != null)
    {
      // closeIO closes every shared field, including serverSocket, before turnOff clears the flag
      // that the accept loop checks.
      if (thread instanceof ServerThread)
      {
        ((ServerThread) thread).closeIO();
        // in case client was waiting to be accepted, open socket to unblock
        ((ServerThread) thread).turnOff();

        try
        {
          // A throwaway connection to the local port is meant to wake a blocked accept; the loop
          // then polls once a second until the worker ends, and any exception from the connect or
          // the sleep skips the wait.
          new Socket("localhost", portNumber);

          while (thread.isAlive())
          {
            Thread.sleep(1000);
          }
        }
        catch (Exception e)
        {
          // thread is not blocked on accept() socket - do nothing.
        }
      }

      // Nulling thread before the sockets below are closed means a ClientThread woken by that
      // close sees thread != this in its closeIO and leaves the fields alone.
      thread = null;
    }

    if (printWriter != null)
    {
      printWriter.close();
      printWriter = null;
    }

    if (bufferedReader != null)
    {
      try
      {
        bufferedReader.close();
      }
      catch (IOException e)
      {
      }
      bufferedReader = null;
    }

    if (bufferedInputStream != null)
    {
      try
      {
        bufferedInputStream.close();
      }
      catch (IOException e)
      {
      }
      bufferedInputStream = null;
    }

    if (bufferedOutputStream != null)
    {
      try
      {
        bufferedOutputStream.close();
      }
      catch (IOException e)
      {
      }
      bufferedOutputStream = null;
    }

    if (datagramSocket != null)
    {
      datagramSocket.close();
      datagramSocket = null;
    }

    // The group is left before the socket is closed; a failure to leave is ignored so the close
    // still happens.
    if (multicastSocket != null)
    {
      try
      {
        multicastSocket.leaveGroup(inetAddress);
      }
      catch (IOException e)
      {
      }
      multicastSocket.close();
      multicastSocket = null;
    }

    if (socket != null)
    {
      try
      {
        socket.close();
      }
      catch (IOException e)
      {
      }
      socket = null;
    }

    // Closed last; after a ServerThread closeIO it is already null.
    if (serverSocket != null)
    {
      try
      {
        serverSocket.close();
      }
      catch (IOException e)
      {
      }
      serverSocket = null;
    }
  }

  protected void fireConnectionClosedScript()
  {
    if (shuttingDown == false)
    {
      // todo
    }
  }

  //===========================================================================
  // Events
  //===========================================================================

  protected void fireDataReceivedScript()
  {
    if ((shuttingDown == false) && (getEventSheet() != null))
    {
      // Only the first child definition is processed, with no argument; the handler reads the data
      // itself through getReceivedData, on the worker thread that received it.
      getEventSheet().processEvent((EventDefinition) getChild(0), null);
    }
  }

  //===========================================================================
  // Properties
  //===========================================================================

  @Override
  public String getBaseName()
  {
    return "esSocket";
  }

  /**
   * @return name of host to which connect
   */
  public String getHostName()
  {
    return hostName;
  }

  /**
   * @return is this a server?
   */
  public boolean getIsServer()
  {
    return isServer;
  }

  /**
   * @return maximum number of bytes that can be sent or received in a single packet
   */
  public int getMaxMessageSize()
  {
    return maxMessageSize;
  }

  /**
   * @return port number
   */
  public int getPortNumber()
  {
    return portNumber;
  }

  /**
   * queue data in the order it is received
   */
  private synchronized void addData(Object o)
  {
    // Synchronized, so creating the queue on first use cannot race with getData; the loop below
    // keeps at most 200 entries by polling the oldest, e.g. adding a 201st entry drops the first.
    if (receivedData == null)
    {
      receivedData = new ConcurrentLinkedQueue<Object>();
    }

    ((ConcurrentLinkedQueue<Object>) receivedData).add(o);

    // don't let the queue of received data get too big
    while (((ConcurrentLinkedQueue<Object>) receivedData).size() > 200)
    {
      ((ConcurrentLinkedQueue<Object>) receivedData).poll();
    }
  }

  /**
   * remove and return next entry from receivedData queue
   */
  private synchronized Object getData()
  {
    Object o = null;
    // Returns null both before any packet has arrived and once the queue is empty.
    if (receivedData instanceof ConcurrentLinkedQueue)
    {
      o = ((ConcurrentLinkedQueue<Object>) receivedData).poll();
    }
    return o;
  }

  /**
   * @return next byte packet in the receivedData queue
   */
  public byte[] getReceivedData()
  {
    Object o = getData();
    if (o == null)
    {
      return null;
    }

    // In line mode the entries are Strings, so the text is turned into bytes with the platform
    // default charset.
    if (sendAndReceiveLines)
    {
      return ((String) o).getBytes();
    }

    // In binary mode the queued array itself is returned.
    return (byte[]) o;
  }

  /**
   * @return next byte packet in the receivedData queue converted into text
   */
  public String getReceivedDataAsString()
  {
    Object o = getData();
    if (o == null)
    {
      return null;
    }

    if (sendAndReceiveLines)
    {
      return ((String) o);
    }

    // Binary entries are decoded with the platform default charset.
    return new String((byte[]) o);
  }

  /**
   * @return should carriage return/line feed be used to delineate packets?
   * If true, this indicates that only Strings should be passed in to this
   * class's send() method. If false, only byte arrays should be used.
   */
  public boolean getSendAndReceiveLines()
  {
    return sendAndReceiveLines;
  }

  /**
   * @return style of socket connection - TCPIP, Multicast, or Datagram
   */
  public int getSocketStyle()
  {
    return socketStyle;
  }

  /**
   * Note: calling this method while connection is in the process of opening
   * or closing may incorrectly report the status.
   * 
   * @return whether this container is currently connected to a socket.
   */
  public boolean isConnectionEstablished()
  {
    boolean established = false;

    if (!connectionOpen)
    {
      return established;
    }

    // A multicast server sends through the plain datagramSocket, while a multicast client receives
    // through multicastSocket, so each side checks its own field.
    if (socketStyle == TCPIP)
    {
      established = (socket != null);
    }
    else if (socketStyle == DATAGRAM)
    {
      established = (datagramSocket != null);
    }
    else if (socketStyle == MULTICAST)
    {
      if (isServer)
      {
        established = (datagramSocket != null);
      }
      else
      {
        established = (multicastSocket != null);
      }
    }

    return established;
  }

  public boolean isThreadRunning()
  {
    if (thread != null)
    {
      return thread.isAlive();
    }

    return false;
  }

  /**
   * opens the socket connection
   */
  public void openConnection()
  {
    // An open connection is closed first, so calling this twice restarts the worker with the
    // current settings.
    logMessage("Opened socket connection.", this, "openConnection");

    if (connectionOpen)
    {
      closeConnection();
      connectionOpen = false;
    }

    // Only the worker is started here; sockets are opened asynchronously on its thread, so send
    // right after this call can find no stream or socket yet.
    if (isServer)
    {
      thread = new ServerThread();
      thread.start();
      connectionOpen = true;
    }
    else
    {
      thread = new ClientThread();
      thread.start();
      connectionOpen = true;
    }
  }

  /**
   * send a packet over the network
   * @param data packet to be sent
   */
  public void send(byte[] data)
  {
    if (sendAndReceiveLines)
    {
      // Line mode always goes through the String path, so bytes are decoded with the default
      // charset and sent as a line.
      sendData(new String(data));
    }
    else
    {
      sendData(data);
    }
  }

  /**
   * send a packet over the network
   * @param data packet to be sent
   */
  public void send(String data)
  {
    if (sendAndReceiveLines)
    {
      sendData(data);
    }
    else
    {
      // Binary mode encodes the text with the default charset and sends the raw bytes with no line
      // ending.
      sendData(data.getBytes());
    }
  }

  /**
   * used to send byte arrays over network
   */
  private void sendData(byte[] data)
  {
    if (socketStyle == TCPIP)
    {
      try
      {
        // Flushed on every call so each send leaves at once; any exception, including a null
        // stream before the worker has connected, is caught and nothing is sent.
        bufferedOutputStream.write(data);
        bufferedOutputStream.flush();
      }
      catch (Exception e)
      {
      }
    }
    else if (socketStyle == DATAGRAM)
    {
      try
      {
        if (isServer)
        {
          // A datagram server can only reply once it has heard from a client and learned
          // peerAddress and peerPort.
          if ((peerPort != -1) && (datagramSocket != null))
          {
            DatagramPacket dp = new DatagramPacket(data, data.length, peerAddress, peerPort);
            datagramSocket.send(dp);
          }
        }
        else
        {
          // The host is resolved lazily if setHostName or the worker has not already done so.
          if (inetAddress == null)
          {
            inetAddress = InetAddress.getByName(hostName);
          }

          if ((inetAddress != null) && (datagramSocket != null))
          {
            DatagramPacket dp = new DatagramPacket(data, data.length, inetAddress, portNumber);
            datagramSocket.send(dp);
          }
        }
      }
      catch (Exception e)
      {
      }
    }
    else if (socketStyle == MULTICAST)
    {
      // only the server should send

      if (isServer)
      {
        try
        {
          if (inetAddress == null)
          {
            inetAddress = InetAddress.getByName(hostName);
          }

          // The multicast server sends to the group address hostName at portNumber through its
          // unbound-for-multicast datagramSocket; a multicast client sends nothing.
          if ((inetAddress != null) && (datagramSocket != null))
          {
            DatagramPacket dp = new DatagramPacket(data, data.length, inetAddress, portNumber);
            datagramSocket.send(dp);
          }
        }
        catch (Exception e)
        {
        }
      }
    }
  }

  /**
   * used to send string over network
   */
  private void sendData(String data)
  {
    if (socketStyle == TCPIP)
    {
      try
      {
        // The PrintWriter was created with auto-flush, so println sends the line at once; an
        // exception, such as a null writer before connecting, is caught.
        printWriter.println(data);
      }
      catch (Exception e)
      {
      }
    }
    else if (socketStyle == DATAGRAM)
    {
      // Text is encoded with the default charset and sent without a line terminator; receivers in
      // line mode end the text at the first zero byte or at the packet length.
      byte [] bytes = data.getBytes();

      try
      {
        if (isServer)
        {
          // As in the byte path, nothing is sent until a datagram has been received from a peer.
          if ((peerPort != -1) && (datagramSocket != null))
          {
            DatagramPacket dp = new DatagramPacket(bytes, bytes.length, peerAddress, peerPort);
            datagramSocket.send(dp);
          }
        }
        else
        {
          if (inetAddress == null)
          {
            inetAddress = InetAddress.getByName(hostName);
          }

          if ((inetAddress != null) && (datagramSocket != null))
          {
            DatagramPacket dp = new DatagramPacket(bytes, bytes.length, inetAddress, portNumber);
            datagramSocket.send(dp);
          }
        }
      }
      catch (Exception e)
      {
      }
    }
    else if (socketStyle == MULTICAST)
    {
      // only the server should send

      byte [] bytes = data.getBytes();

      // Only the server side sends multicast packets.
      if (isServer)
      {
        try
        {
          if (inetAddress == null)
          {
            inetAddress = InetAddress.getByName(hostName);
          }

          if ((inetAddress != null) && (datagramSocket != null))
          {
            DatagramPacket dp = new DatagramPacket(bytes, bytes.length, inetAddress, portNumber);
            datagramSocket.send(dp);
          }
        }
        catch (Exception e)
        {
        }
      }
    }
  }

  @Override
  protected void setEnabledImpl(boolean enabled, boolean bChildWithScript)
  {
    // has no meaning
  }

  /**
   * @param s name of host to which to connect
   */
  public void setHostName(String s)
  {
    String hn = getHostName();
    hostName = s;

    try
    {
      // Resolved at once so later sends need no lookup; an unknown host leaves inetAddress null
      // and sendData retries resolving it.
      inetAddress = InetAddress.getByName(hostName);
    }
    catch (Exception ex)
    {
      inetAddress = null;
    }

    changes.firePropertyChange("hostName", hn, s);
  }

  /**
   * @param b make this a server
   */
  public void setIsServer(boolean b)
  {
    // Takes effect on the next openConnection, which chooses the thread type from this flag.
    boolean old = getIsServer();
    isServer = b;
    changes.firePropertyChange("isServer", old, b);
  }

  /**
   * @param i maximum number of bytes to receive with one read
   */
  public void setMaxMessageSize(int i)
  {
    // Zero is accepted; the new size only affects buffers created after this call.
    if (i < 0)
    {
      EventLog.writeError("MaxMessageSize cannot be negative.");
      return;
    }

    int old = getMaxMessageSize();
    maxMessageSize = i;
    changes.firePropertyChange("maxMessageSize", old, i);
  }

  /**
   * @param i port number to use
   */
  public void setPortNumber(int i)
  {
    // An out-of-range value logs an error and keeps the old port, with no property change fired.
    if (i < MIN_PORT_NUMBER || i > MAX_PORT_NUMBER)
    {
      EventLog.writeError("Invalid port number! Port number range 0-65535!");
      return;
    }

    int old = getPortNumber();
    portNumber = i;
    changes.firePropertyChange("portNumber", old, i);
  }

  /**
   * @param b use carriage return/line feed chars as delineator
   */
  public void setSendAndReceiveLines(boolean b)
  {
    boolean old = getSendAndReceiveLines();
    sendAndReceiveLines = b;
    changes.firePropertyChange("sendAndReceiveLines", old, b);
  }

  /**
   * @param i set TCP/IP, UDP (datagram), or multicast socket
   */
  public void setSocketStyle(int i)
  {
    // No range check is made; see the style constants for what an unknown value does.
    int old = getSocketStyle();
    socketStyle = i;
    changes.firePropertyChange("socketStyle", old, i);
  }

  //===========================================================================
  // Lifecycle and Control
  //===========================================================================

  @Override
  protected void start_()
  {
    shuttingDown = false;
  }

  @Override
  protected void stop_()
  {
    shuttingDown = true;
    // shuttingDown is set first so that no data or close events fire while the connection is being
    // torn down.
    closeConnection();
  }

  //===========================================================================
  // Inner Classes
  //===========================================================================

  /**
   * This thread establishes a socket connection to a server.
   */
  private class ClientThread extends Thread
  {
    public ClientThread()
    {
      super("Socket ClientThread"); // for debugging
    }

    /**
     * Closes the client's shared fields and fires the close event, but only while this thread is
     * still the current worker.
     */
    private void closeIO()
    {
      // A thread that closeConnection has already detached leaves the fields to its successor.
      if (thread != this)
      {
        // After closeConnection or a newer openConnection, the fields may belong to another
        // worker, so closing them here would cut that connection.
        return;
      }

      if (printWriter != null)
      {
        printWriter.close();
        printWriter = null;
      }

      if (bufferedReader != null)
      {
        try
        {
          bufferedReader.close();
        }
        catch (IOException e)
        {
        }
        bufferedReader = null;
      }

      if (bufferedInputStream != null)
      {
        try
        {
          bufferedInputStream.close();
        }
        catch (IOException e)
        {
        }
        bufferedInputStream = null;
      }

      if (bufferedOutputStream != null)
      {
        try
        {
          bufferedOutputStream.close();
        }
        catch (IOException e)
        {
        }
        bufferedOutputStream = null;
      }

      if (datagramSocket != null)
      {
        datagramSocket.close();
        datagramSocket = null;
      }

      if (multicastSocket != null)
      {
        try
        {
          multicastSocket.leaveGroup(inetAddress);
        }
        catch (IOException e)
        {
        }
        multicastSocket.close();
        multicastSocket = null;
      }

      if (socket != null)
      {
        try
        {
          socket.close();
        }
        catch (IOException e)
        {
        }
        socket = null;
      }

      fireConnectionClosedScript();
    }

    @Override
    public void run()
    {
      if (socketStyle == TCPIP)
      {
        try
        {
          EventComponent.logMessage("ClientThread open new Socket to " + hostName + " port " + portNumber, this, "run");
          // Blocks until connected; a refused or unknown host throws and ends in the catch below.
          socket = new Socket(hostName, portNumber);

          if (sendAndReceiveLines)
          {
            // Auto-flush is on, so each println in sendData is sent at once.
            printWriter = new PrintWriter(socket.getOutputStream(), true);
            bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String inputLine;

            // readLine returns null when the server closes the connection, which ends the loop and
            // closes the fields.
            while ((inputLine = bufferedReader.readLine()) != null)
            {
              addData(inputLine);
              fireDataReceivedScript();
            }

            closeIO();
          }
          else
          {
            // Stream buffers and the read array are all sized to maxMessageSize.
            bufferedOutputStream = new BufferedOutputStream(socket.getOutputStream(), maxMessageSize);
            bufferedInputStream = new BufferedInputStream(socket.getInputStream(), maxMessageSize);

            byte[] in = new byte[maxMessageSize];

            int bytesReceived = 0;

            // read returns whatever has arrived, up to maxMessageSize, and -1 at end of stream;
            // e.g. with 1024, a 3000-byte message can be queued as three or more entries.
            while ((bytesReceived = bufferedInputStream.read(in, 0, maxMessageSize)) != -1)
            {
              // Copying to an exact-size array keeps the next read from overwriting queued data;
              // 300 bytes received give a 300-byte entry.
              byte[] b = new byte[bytesReceived];
              System.arraycopy(in, 0, b, 0, bytesReceived);
              addData(b);
              fireDataReceivedScript();
            }

            closeIO();
          }
        }
        catch (Exception e)
        {
          // Reached on a failed connect or when closeConnection closes the socket under a blocking
          // read; closeIO then does nothing if this thread was already detached.
          closeIO();
          e.printStackTrace();
        }
      }
      else if (socketStyle == DATAGRAM)
      {
        try
        {
          // Unbound socket on a free local port; the server learns that port from the first packet
          // sent below.
          datagramSocket = new DatagramSocket();
          inetAddress = InetAddress.getByName(hostName);

          /*
           * Client must send the server a message so server knows to reverse
           * connection to the Client in order to send response messages.
           */
          byte[] buf = new byte[0];
          DatagramPacket dp = new DatagramPacket(buf, buf.length, inetAddress, portNumber);
          datagramSocket.send(dp);
          buf = null;

          // Runs until receive throws, for instance when closeConnection closes datagramSocket.
          while (true)
          {
            // A fresh zero-filled buffer each time is what lets the line-mode scan find the end of
            // the text.
            buf = new byte[maxMessageSize];
            dp = new DatagramPacket(buf, buf.length, inetAddress, portNumber);
            // receive replaces the packet's address and port with the sender's, so the destination
            // set above only fills the constructor.
            datagramSocket.receive(dp);

            // todo If the incoming message is empty, could simply discard it.

            if (sendAndReceiveLines)
            {
              byte[] data = dp.getData();

              // Ends the text at the first zero byte; e.g. with maxMessageSize 1024, "hello" gives
              // data[5] == 0, endPacket 5 and the String "hello", while 1024 non-zero bytes keep
              // all 1024.
              int endPacket = data.length;

              for (int i = 0; i < data.length; i++)
              {
                if (data[i] == 0)
                {
                  endPacket = i;
                  break;
                }
              }

              byte[] b = new byte[endPacket];
              System.arraycopy(data, 0, b, 0, endPacket);
              addData(new String(b));
            }
            else
            {
              // Binary mode copies exactly getLength bytes, since the buffer is always
              // maxMessageSize long.
              byte[] b = new byte[dp.getLength()];
              System.arraycopy(dp.getData(), 0, b, 0, dp.getLength());
              addData(b);
            }

            fireDataReceivedScript();
          }
        }
        catch (Exception e)
        {
          closeIO();
        }
      }
      else if (socketStyle == MULTICAST)
      {
        try
        {
          // Binds to portNumber and joins the group named by hostName, matching the server's sends
          // to that group and port.
          multicastSocket = new MulticastSocket(portNumber);
          inetAddress = InetAddress.getByName(hostName);
          multicastSocket.joinGroup(inetAddress);

          while (true)
          {
            byte[] buf = new byte[maxMessageSize];
            DatagramPacket dp = new DatagramPacket(buf, maxMessageSize);
            multicastSocket.receive(dp);

            // todo If the incoming message is empty, could simply discard it.

            if (sendAndReceiveLines)
            {
              // Unlike the datagram path, line mode here takes the text length from the packet
              // length, not from a zero byte.
              addData(new String(dp.getData(), 0, dp.getLength()));
            }
            else
            {
              byte[] b = new byte[dp.getLength()];
              System.arraycopy(dp.getData(), 0, b, 0, dp.getLength());
              addData(b);
            }

            fireDataReceivedScript();
          }
        }
        catch (Exception e)
        {
          closeIO();
        }
      }

      // Cleared only if no newer worker has replaced this one.
      if (thread == this)
      {
        thread = null;
      }
    }
  }

  /**
   * This thread establishes the socket connection server.
   */
  private class ServerThread extends Thread
  {
    /**
     * Cleared by turnOff; the TCP loop rereads it only after accept returns, and the datagram loop
     * after each receive or sleep.
     */
    private boolean powerOn;
    /**
     * Holds the latest line-mode handler, so a shutdown can stop its reading.
     */
    private ServerThread_TCP_Handler dataHandler;
    /**
     * Makes only the first empty datagram count as the client's ping; later empty datagrams are
     * queued as data.
     */
    private boolean m_emptyDatagramReceived = false;

    /**
     * constructor
     */
    public ServerThread()
    {
      super("Socket ServerThread"); // for debugging

      turnOn();
    }

    private void turnOn()
    {
      powerOn = true;
    }

    /*
     * to terminate the ServerThread, we need to stop blocking on the
     * serverSocket.accept() call - opening a socket to the server that nobody
     * reads will do.
     */
    private void turnOff()
    {
      powerOn = false;
    }

    /**
     * closed the streams associated with this socket
     */
    public void closeIO()
    {
      // Unlike ClientThread.closeIO, there is no check of the current worker here, and
      // serverSocket is closed too; closeConnection calls this from the caller's thread.
      if (printWriter != null)
      {
        printWriter.close();
        printWriter = null;
      }

      if (bufferedReader != null)
      {
        try
        {
          bufferedReader.close();
        }
        catch (IOException e)
        {
        }
        bufferedReader = null;
      }

      if (bufferedInputStream != null)
      {
        try
        {
          bufferedInputStream.close();
        }
        catch (IOException e)
        {
        }
        bufferedInputStream = null;
      }

      if (bufferedOutputStream != null)
      {
        try
        {
          bufferedOutputStream.close();
        }
        catch (IOException e)
        {
        }
        bufferedOutputStream = null;
      }

      if (datagramSocket != null)
      {
        datagramSocket.close();
        datagramSocket = null;
      }

      if (multicastSocket != null)
      {
        try
        {
          multicastSocket.leaveGroup(inetAddress);
        }
        catch (IOException e)
        {
        }
        multicastSocket.close();
        multicastSocket = null;
      }

      if (socket != null)
      {
        try
        {
          socket.close();
        }
        catch (IOException e)
        {
        }
        socket = null;
      }

      if (serverSocket != null)
      {
        try
        {
          serverSocket.close();
        }
        catch (IOException e)
        {
        }
        serverSocket = null;
      }

      fireConnectionClosedScript();
    }

    @Override
    public void run()
    {
      if (socketStyle == TCPIP)
      {
        try
        {
          // Binding fails with an exception if the port is already in use, which ends in the catch
          // below.
          serverSocket = new ServerSocket(portNumber);
          EventComponent.logMessage("ServerThread opens ServerSocket on port " + portNumber, this, "run");

          // wait indefinitely for incoming connections
          serverSocket.setSoTimeout(0);

          while (powerOn)
          {
            // Each accepted client replaces the shared socket, so send writes to the most recent
            // connection.
            socket = serverSocket.accept();

            // A connection accepted after turnOff is the wakeup from closeConnection: the handler
            // is told to stop and the thread returns without serving it.
            if (!powerOn)
            {
              if (dataHandler != null)
              {
                dataHandler.stopReadingData();
              }

              return;
            }

            if (sendAndReceiveLines)
            {
              // Line mode hands the socket to a handler and immediately accepts the next client;
              // an earlier handler keeps reading its own socket, while printWriter points to
              // whichever handler set it last.
              dataHandler = new ServerThread_TCP_Handler();
              dataHandler.start();
            }
            else
            {
              // Binary mode serves one client at a time on this thread; the next accept happens
              // only after this client disconnects.
              bufferedOutputStream = new BufferedOutputStream(socket.getOutputStream(), maxMessageSize);
              bufferedInputStream = new BufferedInputStream(socket.getInputStream(), maxMessageSize);

              byte[] in = new byte[maxMessageSize];

              int bytesReceived = 0;

              try
              {
                while ((bytesReceived = bufferedInputStream.read(in, 0, maxMessageSize)) != -1)
                {
                  byte[] b = new byte[bytesReceived];
                  System.arraycopy(in, 0, b, 0, bytesReceived);
                  addData(b);
                  fireDataReceivedScript();
                }
              }
              catch (Exception e)
              {
              }
              finally
              {
                try
                {
                  // Closing here frees the client's connection before the loop accepts again; the
                  // shared socket field is not nulled.
                  socket.close();
                }
                catch (Exception e)
                {
                }
              }
            }
          }

          // Reached when powerOn is already false at the loop check; the fields are left for
          // closeConnection.
          return;
        }
        catch (Exception e)
        {
          // Reached when binding fails or when accept throws because closeConnection closed the
          // server socket; every shared field is then closed.
          e.printStackTrace();
          EventLog.logException(e, this, "run()");
          closeIO();
        }
      }
      else if ((socketStyle == DATAGRAM) || (socketStyle == MULTICAST))
      {
        try
        {
          // One socket bound to portNumber serves both styles; the multicast server only sends
          // through it.
          datagramSocket = new DatagramSocket(portNumber);

          while (powerOn)
          {
            byte[] buf = new byte[maxMessageSize];
            DatagramPacket dp = new DatagramPacket(buf, maxMessageSize);

            if (socketStyle == DATAGRAM)
            {
              datagramSocket.receive(dp);
              // The peer is updated from every packet, the ping included, so replies go to the
              // most recent sender.
              peerPort = dp.getPort();
              peerAddress = dp.getAddress();

              // the first empty Datagram is the client's "ping"; remember the peer and discard it
              if ((dp.getLength() == 0) && !m_emptyDatagramReceived)
              {
                m_emptyDatagramReceived = true;
                continue;
              }

              if (sendAndReceiveLines)
              {
                // Same zero-byte scan as the client, relying on the fresh zero-filled buffer.
                byte[] data = dp.getData();

                int endPacket = data.length;

                for (int i = 0; i < data.length; i++)
                {
                  if (data[i] == 0)
                  {
                    endPacket = i;
                    break;
                  }
                }

                byte[] b = new byte[endPacket];
                System.arraycopy(data, 0, b, 0, endPacket);
                addData(new String(b));
              }
              else
              {
                // Binary mode copies exactly the received length.
                byte[] b = new byte[dp.getLength()];
                System.arraycopy(dp.getData(), 0, b, 0, dp.getLength());
                addData(b);
              }

              fireDataReceivedScript();
            }
            else
            {
              try
              {
                // The multicast server receives nothing; it keeps datagramSocket open for sendData
                // and rechecks powerOn every 300 ms.
                sleep(300);
              }
              catch (InterruptedException e)
              {
              }
              // start listening only after there is someone to listen
            }
          }
        }
        catch (Exception e)
        {
          closeIO();
        }
      }
    }
  }

  /**
   * This thread reads lines from the accepted socket and fires the data
   * received event for each one.
   */
  private class ServerThread_TCP_Handler extends Thread
  {
    /**
     * Checked after each readLine returns, so stopReadingData takes effect only when another line
     * arrives or the stream ends.
     */
    private boolean readingData;
    /**
     * Initialized from the outer socket at construction, so the handler keeps the socket accepted
     * just before it even after the server reassigns the field.
     */
    private final Socket clientSocket = socket;

    ServerThread_TCP_Handler()
    {
      super("ServerThread_TCP_Handler"); // for debugging
      readingData = true;
    }

    private void stopReadingData()
    {
      readingData = false;
    }

    @Override
    public void run()
    {
      try
      {
        // The writer and reader are published to the shared fields so send and closeConnection can
        // reach this client.
        printWriter = new PrintWriter(clientSocket.getOutputStream(), true);
        BufferedReader reader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
        bufferedReader = reader;

        // Polls every 100 ms until the reader reports buffered input, before the first blocking
        // readLine.
        while (!reader.ready())
        {
          try
          {
            sleep(100);
          }
          catch (Exception e)
          {
          }
        }

        try
        {
          // An IOException here, for instance from closeConnection closing the reader, ends
          // reading silently.
          String inputLine = reader.readLine();

          while ((inputLine != null) && readingData)
          {
            addData(inputLine);
            fireDataReceivedScript();
            inputLine = reader.readLine();
          }
        }
        catch (Exception e)
        {
        }
      }
      catch (Exception e)
      {
      }
      finally
      {
        try
        {
          // Runs on every exit path, so this client's connection is closed once reading stops.
          clientSocket.close();
        }
        catch (Exception e)
        {
        }
      }
    }
  }
}

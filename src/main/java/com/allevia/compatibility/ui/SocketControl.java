/*
 * Runs one TCP, UDP or multicast connection, as server or client, for a scripting component, with
 * every setting held in bean properties that fire change events. openConnection starts a
 * ServerThread or ClientThread; for a TCP client it first connects on the calling thread. The
 * thread opens or accepts the socket and loops on receive, queueing each message through addData
 * and posting DataReceived to the Swing event thread, where the dataReceived script can drain the
 * queue with getReceivedData. send goes through sendData on the caller's thread and writes to the
 * same socket and stream fields the thread fills in. closeConnection, and each thread's closeIO on
 * end of stream or error, close those shared fields and set them to null; closeIO also posts
 * ConnectionClosed.
 */
package com.allevia.compatibility.ui;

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

import javax.swing.SwingUtilities;

/**
 * Non-visual component for creating server and client sockets.
 * Supports TCP/IP, UDP and multicast connections.
 */
public class SocketControl extends CComponent implements INonVisualComponent 
{
    // Event names 
    private static final String DATA_RECEIVED = "dataReceived";
    /**
     * Each of these names is the key for the stored script in retrieve and put, and the event name
     * passed to fireEvaluateScript.
     */
    private static final String CONNECTION_CLOSED = "connectionClosed";

    // events
    private static final String[] events = new String[] {CONNECTION_CLOSED, DATA_RECEIVED, "formPropertyChanged", "globalPropertyChanged"};

    // Constants for socket style property
    public static final int TCPIP = 1;
    /**
     * The style constants are compared with ==, never as bit flags, so a combined value such as 3
     * matches no branch in run, sendData or isConnectionEstablished, and nothing is opened or
     * sent.
     */
    public static final int DATAGRAM = 2;
    public static final int MULTICAST = 4;

    /**
     * setPortNumber accepts any port from MIN_PORT_NUMBER to MAX_PORT_NUMBER, both ends included.
     */
    private static final int MAX_PORT_NUMBER = 65535;
    private static final int MIN_PORT_NUMBER = 0;

    /**
     * Set true by openConnection as soon as the thread starts, not once a socket is ready, so
     * isConnectionEstablished also checks the socket fields. closeConnection does not clear it.
     */
    private boolean m_connectionOpen;
    private String m_HostName; // hostName Property
    private boolean m_IsServer; // isServer Property
    /**
     * Sets the size of the TCP stream buffers, of the byte-mode read chunk and of each datagram
     * receive buffer. A datagram longer than this is cut to this length when received. The default
     * is 1024.
     */
    private int m_MaxMessageSize; // maxMessageSize
    private int m_PortNumber; // portNumber
    /**
     * True makes TCP use a line reader and writer and makes datagrams carry text. False makes both
     * carry raw byte arrays.
     */
    private boolean m_SendAndReceiveLines; // sendAndReceiveLines
    private int m_SocketStyle; // socketStyle
    private boolean m_soLinger; // soLinger
    /**
     * Passed to Socket.setSoLinger with m_soLinger when a TCP socket is opened. The constructor
     * leaves it at 0.
     */
    private int m_soLingerSeconds; // soLingerSeconds

    private DatagramSocket m_datagramSocket = null;
    /**
     * The resolved host address. The datagram client sends to it, the multicast client joins and
     * leaves it as a group, and the multicast server sends to it. setHostName and sendData fill it
     * in.
     */
    private InetAddress m_inetAddress = null;
    private MulticastSocket m_multicastSocket = null;
    private Socket m_socket = null;
    private ServerSocket m_serverSocket = null;
    private PrintWriter m_printWriter = null;
    private BufferedReader m_bufferedReader = null;
    private BufferedInputStream m_bufferedInputStream = null;
    private BufferedOutputStream m_bufferedOutputStream = null;
    /**
     * Declared as Object, but addData only ever stores a ConcurrentLinkedQueue here, which it
     * creates on the first message.
     */
    private Object m_receivedData = null;
    /**
     * Set from each packet the datagram server receives. Until the first one arrives it stays -1,
     * and server-side datagram sends are skipped. Replies always go to the most recent sender.
     */
    private int  m_peerPort = -1;
    private InetAddress m_peerAddress = null;
    /**
     * The running receive thread. The thread sets it back to null when run returns, and
     * closeConnection does too, so isThreadRunning can tell whether a receive loop is alive.
     */
    private Thread m_thread = null;

    /**
     * While true, the connectionClosed and dataReceived scripts are not run. Callbacks posted by
     * the socket threads during teardown are ignored.
     */
    private boolean shuttingDown = false; 

    public String getBaseName() { return "socketControl"; }
    public String[] getEvents() { return events; }

    public Object getNativeComponent() { return null; }

    /**
     * Clearing the flag here lets scripts fire again after an earlier stop_.
     */
    protected void start_(boolean web) 
    {
        setWeb(web);
         
        shuttingDown = false;
    }
    
    protected void stop_() 
    {
        // Set before the close, so the ConnectionClosed callback that the thread posts when its
        // blocked read fails does not run the script.
        shuttingDown = true;
        closeConnection();
    }

    /**
     * Posted with SwingUtilities.invokeLater so that the connectionClosed script runs on the Swing
     * event thread and not on the socket thread.
     */
    private class ConnectionClosed implements Runnable 
    {
        public void run() {
            fireConnectionClosedScript(); 
        }
    } 


    /**
     * The dataReceived counterpart of ConnectionClosed. One instance is posted per queued message.
     */
    private class DataReceived implements Runnable 
    {
        public void run() {
            fireDataReceivedScript(); 
        }
    }


    /**
     * The client side. For TCP the socket and streams are opened by openInputAndOutputStream
     * before start, so run only reads. For UDP and multicast, run creates the socket itself.
     */
    private class ClientThread extends Thread 
    {
        public ClientThread()
        {
            super();
        }

        /**
         * Closes each shared stream and socket that is non-null, swallows IOExceptions and sets
         * each field to null, then posts ConnectionClosed even when nothing was open. The server
         * socket is left alone because the client never creates one.
         */
        private void closeIO()
        {
            if(m_printWriter != null)
            {
                m_printWriter.close();
                m_printWriter = null;
            }
            if(m_bufferedReader != null)
            {
                try
                {
                    m_bufferedReader.close();
                }
                catch(IOException e)
                {
                }   
                m_bufferedReader = null;
            }
            if(m_bufferedInputStream != null)
            {
                try
                {
                    m_bufferedInputStream.close();
                }
                catch(IOException e)
                {
                }   
                m_bufferedInputStream = null;
            }
            if(m_bufferedOutputStream != null)
            {
                try
                {
                    m_bufferedOutputStream.close();
                }
                catch(IOException e)
                {
                }   
                m_bufferedOutputStream = null;
            }
            if(m_datagramSocket != null)
            {
                m_datagramSocket.close();
                m_datagramSocket = null;
            }
            if(m_multicastSocket != null)
            {
                try
                {
                    // Leaves the multicast group before closing the socket. A failure to leave is
                    // ignored so the close still happens.
                    m_multicastSocket.leaveGroup(m_inetAddress);
                }
                catch(IOException e)
                {
                }   
                m_multicastSocket.close();
                m_multicastSocket = null;
            }
            if(m_socket != null)
            {
                try
                {
                    m_socket.close();
                }
                catch(IOException e)
                {
                }   
                m_socket = null;
            }
            
            SwingUtilities.invokeLater(new ConnectionClosed());
        }

        /**
         * Runs on the thread that called openConnection, so the TCP connect blocks that caller.
         * Datagram and multicast styles open nothing here.
         */
        public void openInputAndOutputStream()
        {
            if(m_SocketStyle == TCPIP)
            {
                try
                {
                    m_socket = new Socket(m_HostName, m_PortNumber);
                    // The linger settings apply from here on, so later changes to soLinger or
                    // soLingerSeconds do not affect this socket.
                    m_socket.setSoLinger(m_soLinger, m_soLingerSeconds);

                    if(m_SendAndReceiveLines)
                    {
                        // Autoflush is on, so each println from sendData goes out at once. Only
                        // one pair of streams is created per connection, matching the mode that
                        // send and run will use.
                        m_printWriter = new PrintWriter(m_socket.getOutputStream(), true);
                        m_bufferedReader = new BufferedReader(new InputStreamReader(m_socket.getInputStream()));
                    }
                    else
                    {
                        m_bufferedOutputStream = new BufferedOutputStream(m_socket.getOutputStream(), m_MaxMessageSize);
                        m_bufferedInputStream = new BufferedInputStream(m_socket.getInputStream(), m_MaxMessageSize);
                    }
                }
                catch(Exception e)
                {
                    // On any failure the connection is torn down here. run then finds its reader
                    // or stream null, its first read throws, and its catch ends the thread.
                    EventLog.logException(e, this, "openInputAndOutputStream()");
                    closeIO();
                }
            }
        }

        /**
         * Picks its receive loop from m_SocketStyle. Each loop queues one item per read or packet
         * and ends by calling closeIO on end of stream or on any exception, for example when
         * closeConnection closes the socket under a blocked read.
         */
        public void run()
        {
            if(m_SocketStyle == TCPIP)
            {
                try
                {
                    if(m_SendAndReceiveLines)
                    {
                        while(true)
                        { 
                            String line = m_bufferedReader.readLine();
                            // A null line means the peer closed its side of the stream.
                            if(line == null)
                            {
                                closeIO();
                                break;
                            }
                            addData(line);
                            SwingUtilities.invokeLater(new DataReceived());
                        }
                    }
                    else
                    {
                        int bytesRead;
                        byte[] array = new byte[m_MaxMessageSize];
    
                        while(true)
                        {
                            // TCP is a byte stream, so a read returns whatever has arrived, up to
                            // m_MaxMessageSize bytes. For example, 1500 bytes sent at once with
                            // the default size of 1024 may arrive as 1024 and 476 bytes, and each
                            // read is queued as a separate item.
                            bytesRead = m_bufferedInputStream.read(array, 0, m_MaxMessageSize);
                            if(bytesRead == -1)
                            {
                                closeIO();
                                break;
                            }
                            // The bytes are copied into an array of exact length, because the next
                            // read overwrites the shared buffer.
                            byte[] array2 = new byte[bytesRead];
                            System.arraycopy(array, 0,  array2, 0, bytesRead);
                            addData(array2);
                            SwingUtilities.invokeLater(new DataReceived());
                        }
                    }
                }
                catch(Exception e)
                {
                    closeIO();
                }
            }
            else if(m_SocketStyle == DATAGRAM)
            {
                try
                {				
                    // Bound to any free local port. The server learns this port only from packets
                    // the client sends.
                    m_datagramSocket = new DatagramSocket();

                    m_inetAddress = InetAddress.getByName(m_HostName);

                    // Send empty packet to server for management purposes

                    byte[] byteArray = new byte[0];
                    // The empty packet gives a datagram server this client's address and port, so
                    // the server can reply before the client has sent any data. ServerThread skips
                    // the first empty packet it receives.
                    DatagramPacket datagramPacket = new DatagramPacket(byteArray, byteArray.length, m_inetAddress, m_PortNumber);

                    m_datagramSocket.send(datagramPacket);

                    while(true)
                    {
                        // A fresh, zero-filled buffer for each packet keeps old bytes out of the
                        // scan for a zero byte below.
                        byteArray = new byte[m_MaxMessageSize];
                        datagramPacket = new DatagramPacket(byteArray, byteArray.length, m_inetAddress, m_PortNumber);
                        m_datagramSocket.receive(datagramPacket);

                        if(m_SendAndReceiveLines)
                        {
                            // getData returns the whole buffer, not just the received part. The
                            // text runs up to the first zero byte, or to the end of the buffer if
                            // there is none. For example, "hello" in a 1024-byte buffer gives
                            // arrayEnd 5, but a zero byte inside a message cuts it short there.
                            byte[] byteArray2 = datagramPacket.getData();
                            int arrayEnd = byteArray2.length;
                            for(int i = 0; i < byteArray2.length; i++)
                            {
                                if(byteArray2[i] == (byte)0)
                                {
                                    arrayEnd = i;
                                    break;
                                }
                            }
                            byte[] byteArray3 = new byte[arrayEnd];
                            System.arraycopy(byteArray2, 0, byteArray3, 0, arrayEnd);
                            // Decoded with the platform default charset.
                            addData(new String(byteArray3));
                        }
                        else
                        {
                            byte[] byteArray2 = new byte[datagramPacket.getLength()];
                            System.arraycopy(datagramPacket.getData(), 0, byteArray2, 0, datagramPacket.getLength());
                            addData(byteArray2);
                        }
                        
                        SwingUtilities.invokeLater(new DataReceived());
                    }
                }
                catch(Exception e)
                {
                    closeIO();
                }
            }
            else if(m_SocketStyle == MULTICAST)
            {
                try
                {				
                    // Binds to the group port, resolves the host name as the group address and
                    // joins that group before receiving.
                    m_multicastSocket = new MulticastSocket(m_PortNumber);

                    m_inetAddress = InetAddress.getByName(m_HostName);

                    m_multicastSocket.joinGroup(m_inetAddress);

                    while(true)
                    {
                        byte[] byteArray = new byte[m_MaxMessageSize];
                        DatagramPacket datagramPacket = new DatagramPacket(byteArray, m_MaxMessageSize);
                        m_multicastSocket.receive(datagramPacket);

                        if(m_SendAndReceiveLines)
                        {
                            // Unlike the datagram path, multicast text uses the packet length, so
                            // zero bytes inside a message are kept.
                            addData(new String(datagramPacket.getData(), 0, datagramPacket.getLength()));
                        }
                        else
                        {
                            byte[] byteArray2 = new byte[datagramPacket.getLength()];
                            System.arraycopy(datagramPacket.getData(), 0, byteArray2, 0, datagramPacket.getLength());
                            addData(byteArray2);
                        }
                        
                        SwingUtilities.invokeLater(new DataReceived());
                    }
                }
                catch(Exception e)
                {
                    closeIO();
                }
            }

            // Reached once a loop has ended, so isThreadRunning reports false afterwards.
            m_thread = null;
        }
    }

    /**
     * The server side. Every socket is created inside run, so openConnection returns at once and
     * the bind or accept happens in the background.
     */
    private class ServerThread extends Thread 
    {
        /**
         * Kept per thread instance, so every openConnection starts with a fresh ServerThread that
         * will again skip one empty registration packet.
         */
        private boolean m_emptyDatagramReceived = false;

        public ServerThread()
        {
            super();
        }

        /**
         * The same teardown as the client's closeIO, plus closing the listening ServerSocket.
         */
        private void closeIO()
        {
            if(m_printWriter != null)
            {
                m_printWriter.close();
                m_printWriter = null;
            }
            if(m_bufferedReader != null)
            {
                try
                {
                    m_bufferedReader.close();
                }
                catch(IOException e)
                {
                }   
                m_bufferedReader = null;
            }
            if(m_bufferedInputStream != null)
            {
                try
                {
                    m_bufferedInputStream.close();
                }
                catch(IOException e)
                {
                }   
                m_bufferedInputStream = null;
            }
            if(m_bufferedOutputStream != null)
            {
                try
                {
                    m_bufferedOutputStream.close();
                }
                catch(IOException e)
                {
                }   
                m_bufferedOutputStream = null;
            }
            if(m_datagramSocket != null)
            {
                m_datagramSocket.close();
                m_datagramSocket = null;
            }
            if(m_multicastSocket != null)
            {
                try
                {
                    m_multicastSocket.leaveGroup(m_inetAddress);
                }
                catch(IOException e)
                {
                }   
                m_multicastSocket.close();
                m_multicastSocket = null;
            }
            if(m_socket != null)
            {
                try
                {
                    m_socket.close();
                }
                catch(IOException e)
                {
                }   
                m_socket = null;
            }
            if(m_serverSocket != null)
            {
                try
                {
                    m_serverSocket.close();
                }
                catch(IOException e)
                {
                }   
                m_serverSocket = null;
            }
            SwingUtilities.invokeLater(new ConnectionClosed());
        }

        public void run()
        {
            if(m_SocketStyle == TCPIP)
            {
                try
                {
                    // Accepts exactly one client. When that client disconnects, the thread ends,
                    // and a new openConnection is needed to listen again.
                    m_serverSocket = new ServerSocket(m_PortNumber);
                    m_socket = m_serverSocket.accept();
                    // m_socket is set before the streams are made, so isConnectionEstablished
                    // turns true as soon as a client is accepted.
                    m_socket.setSoLinger(m_soLinger, m_soLingerSeconds);
                    if(m_SendAndReceiveLines)
                    {
                        m_printWriter = new PrintWriter(m_socket.getOutputStream(), true);
                        m_bufferedReader = new BufferedReader(new InputStreamReader(m_socket.getInputStream()));

                        while(true)
                        { 
                            String line = m_bufferedReader.readLine();
                            if(line == null)
                            {
                                closeIO();
                                break;
                            }
                            addData(line);
                            SwingUtilities.invokeLater(new DataReceived());
                        }
                    }
                    else
                    {
                        m_bufferedOutputStream = new BufferedOutputStream(m_socket.getOutputStream(), m_MaxMessageSize);
                        m_bufferedInputStream = new BufferedInputStream(m_socket.getInputStream(), m_MaxMessageSize);

                        int bytesRead;
                        byte[] array = new byte[m_MaxMessageSize];
    
                        while(true)
                        {
                            bytesRead = m_bufferedInputStream.read(array, 0, m_MaxMessageSize);
                            if(bytesRead == -1)
                            {
                                closeIO();
                                break;
                            }
                            byte[] array2 = new byte[bytesRead];
                            System.arraycopy(array, 0,  array2, 0, bytesRead);
                            addData(array2);
                            SwingUtilities.invokeLater(new DataReceived());
                        }
                    }
                }
                catch(Exception e)
                {
                    closeIO();
                }
            }
            else if(m_SocketStyle == DATAGRAM || m_SocketStyle == MULTICAST)
            {
                try
                {              
                    // The datagram and multicast servers both bind a plain DatagramSocket on
                    // m_PortNumber. In multicast mode this socket is used only by sendData, to
                    // send to the group at that same port.
                    m_datagramSocket = new DatagramSocket(m_PortNumber);

                    // m_SocketStyle is read again on each pass, not once at the start.
                    while(true)
                    {
                        byte[] byteArray = new byte[m_MaxMessageSize];
                        DatagramPacket datagramPacket = new DatagramPacket(byteArray, m_MaxMessageSize);

                        if(m_SocketStyle == DATAGRAM)
                        {
                            m_datagramSocket.receive(datagramPacket);

                            // The sender is recorded before the empty-packet check, so the
                            // client's registration packet already sets the reply target for
                            // sendData.
                            m_peerPort = datagramPacket.getPort();
                            m_peerAddress = datagramPacket.getAddress();

                            // If first received packet is empty packet used for mgmnt purposes skip it

                            if(datagramPacket.getLength() == 0 && !m_emptyDatagramReceived)
                            {
                                // Only the first empty packet is skipped. Later empty packets are
                                // queued as empty data.
                                m_emptyDatagramReceived = true;
                                continue;
                            }

                            if(m_SendAndReceiveLines)
                            {
                                // This scan works as in ClientThread: the text ends at the first
                                // zero byte of the fresh buffer. A packet that fills the buffer
                                // and has no zero byte uses the whole buffer.
                                byte[] byteArray2 = datagramPacket.getData();
                                int arrayEnd = byteArray2.length;
                                for(int i = 0; i < byteArray2.length; i++)
                                {
                                    if(byteArray2[i] == (byte)0)
                                    {
                                        arrayEnd = i;
                                        break;
                                    }
                                }
                                byte[] byteArray3 = new byte[arrayEnd];
                                System.arraycopy(byteArray2, 0, byteArray3, 0, arrayEnd);
                                addData(new String(byteArray3));
                            }
                            else
                            {
                                byte[] byteArray2 = new byte[datagramPacket.getLength()];
                                System.arraycopy(datagramPacket.getData(), 0, byteArray2, 0, datagramPacket.getLength());
                                addData(byteArray2);
                            }

                            SwingUtilities.invokeLater(new DataReceived());
                        }
                        else
                        {
                            // This loop has no exit of its own. It ends only when closeConnection
                            // stops the thread or when an exception reaches the outer catch.
                            try
                            {
                                // Multicast server only sends; keep the thread alive without receiving.

                                sleep(1000);
                            }
                            catch(InterruptedException e)
                            {
                            }
                        }
                    }
                }
                catch(Exception e)
                {
                    // A bind failure, for example a port already in use, ends up here, so the
                    // connectionClosed script runs without any connection ever having opened.
                    closeIO();
                }
            }
 
            m_thread = null;
        }
   }

   public SocketControl()
   {
       super();

       // Defaults: a TCP client in byte mode to localhost on port 4000 with 1024-byte messages.
       // soLinger stays false and soLingerSeconds stays 0 from the field defaults.
       m_HostName = "localhost";
       m_IsServer = false;
       m_MaxMessageSize = 1024;
       m_PortNumber = 4000;
       m_SocketStyle = TCPIP;
       m_SendAndReceiveLines = false;
       m_connectionOpen = false;
   }

   /**
    * Close socket. 
    */
   public void closeConnection()
   {  
       // Closes the same streams and sockets as the threads' closeIO but posts no ConnectionClosed
       // itself. Closing the sockets first makes any read, receive or accept blocked in the thread
       // throw, and that thread's closeIO then posts the callback. m_connectionOpen is left
       // unchanged, and isConnectionEstablished then returns false only because the socket fields
       // are null.
       if(m_printWriter != null)
       {
           m_printWriter.close();
           m_printWriter = null;
       }
       if(m_bufferedReader != null)
       {
           try
           {
               m_bufferedReader.close();
           }
           catch(IOException e)
           {
           }   
           m_bufferedReader = null;
       }
       if(m_bufferedInputStream != null)
       {
           try
           {
               m_bufferedInputStream.close();
           }
           catch(IOException e)
           {
           }   
           m_bufferedInputStream = null;
       }
       if(m_bufferedOutputStream != null)
       {
           try
           {
               m_bufferedOutputStream.close();
           }
           catch(IOException e)
           {
           }   
           m_bufferedOutputStream = null;
       }
       if(m_datagramSocket != null)
       {
           m_datagramSocket.close();
           m_datagramSocket = null;
       }
       if(m_multicastSocket != null)
       {
           try
           {
               m_multicastSocket.leaveGroup(m_inetAddress);
           }
           catch(IOException e)
           {
           }   
           m_multicastSocket.close();
           m_multicastSocket = null;
       }
       if(m_socket != null)
       {
           try
           {
               m_socket.close();
           }
           catch(IOException e)
           {
           }   
           m_socket = null;
       }
       if(m_serverSocket != null)
       {
           try
           {
               m_serverSocket.close();
           }
           catch(IOException e)
           {
           }   
           m_serverSocket = null;
       }

       // Still set only if the thread has not finished run and cleared the field itself.
       if(m_thread != null)
       {
           // Thread can be running earlier

           m_thread.stop();
           m_thread = null;
       }
    }

    /**
     * Getter for connectionClosed property 
     */
    public String getConnectionClosedScript()
    {
        // Returns the stored script text for the connectionClosed event.
        return retrieve(CONNECTION_CLOSED);
    }

    /**
     * Getter for dataReceived property 
     */
    public String getDataReceivedScript()
    {
       return retrieve(DATA_RECEIVED);
    }

    /**
     * Getter for hostName property 
     */
    public String getHostName()
    {
        return m_HostName;
    }

    /**
     * Getter for isServer property 
     */
    public boolean getIsServer()
    {
        return m_IsServer;
    }

    /**
     * Getter for maxMessageSize property 
     */
    public int getMaxMessageSize()
    {
        return m_MaxMessageSize;
    }

    /**
     * Getter for portNumber property 
     */
    public int getPortNumber()
    {
        return m_PortNumber;
    }

    /**
     * Method for setting received data
     */
    private synchronized void addData(Object data)
    {
        // Synchronized with getReceivedData, so the socket thread adding and the script polling do
        // not interleave. The queue is created on first use and trimmed to the newest 200 items by
        // dropping the oldest. For example, after 201 unread messages the first one is gone and
        // the next poll returns the second.
        if(m_receivedData == null)
            m_receivedData = new ConcurrentLinkedQueue<Object>();
    
        (((ConcurrentLinkedQueue<Object>)m_receivedData)).add(data);

        // Keep the queue from growing without bound
        while((((ConcurrentLinkedQueue<Object>)m_receivedData)).size() > 200)
        {
            (((ConcurrentLinkedQueue<Object>)m_receivedData)).poll();
        }            

    }

    /**
     * Method for getting received data
     */
    public synchronized Object getReceivedData()
    {
        // Takes the oldest unread item: a String in line mode or a byte[] in byte mode. It returns
        // null before any data has arrived and when the queue is empty.
        if(m_receivedData instanceof ConcurrentLinkedQueue)
            return (((ConcurrentLinkedQueue<Object>)m_receivedData)).poll();
        else
            return null;
    }

    /**
     * Getter for sendAndReceiveLines property
     */
    public boolean getSendAndReceiveLines()
    {
        return m_SendAndReceiveLines;
    }

    /**
     * Getter for soLinger property (SO_LINGER of the TCP/IP socket)
     */
    public boolean getSoLinger()
    {
        return m_soLinger;
    }

    /**
     * Getter for soLingerSeconds property
     */
    public int getSoLingerSeconds()
    {
        return m_soLingerSeconds;
    }

    /**
     * Getter for socketStyle property 
     */
    public int getSocketStyle()
    {
        return m_SocketStyle;
    }

    /**
     * Is socket connection established between client and server
     */
    public boolean isConnectionEstablished()
    {
        // Requires both that openConnection has run and that the socket used by the current style
        // is open. For a TCP client whose connect failed, m_connectionOpen is true but m_socket is
        // null, so the result is false.
        boolean isEstablished = false;
        if(m_connectionOpen)
        {
            if(m_SocketStyle == TCPIP)
                isEstablished = m_socket != null;
            else if(m_SocketStyle == DATAGRAM)
                isEstablished = m_datagramSocket != null;
            else if(m_SocketStyle == MULTICAST)
            {
                // The multicast server receives nothing and sends through the DatagramSocket that
                // ServerThread binds, so that socket is the one checked here.
                if(m_IsServer)
                    isEstablished = m_datagramSocket != null;         
                else
                    isEstablished = m_multicastSocket != null;
            }
        }

        return isEstablished;
    }

    /**
     * Check if thread is running or not
     */
    public boolean isThreadRunning()
    {
        return m_thread != null;
    }

    /**
     * Open socket.
     */
    public void openConnection() 
    {
        // In web mode nothing is opened and the call returns without effect.
        if(isWeb())
            return;

        if(m_connectionOpen)
        {
            // An open connection is closed first, so only one receive thread and one set of
            // sockets exist at a time.
            closeConnection();
            m_connectionOpen = false;
        }

        if(m_IsServer)
        {
            m_thread = new ServerThread();
            m_thread.start();
            m_connectionOpen = true;
        }
        else
        {
            m_thread = new ClientThread();
            ((ClientThread)m_thread).openInputAndOutputStream();
            m_thread.start();
            m_connectionOpen = true;
        }
    }

    /**
     * Send message
     */
    public void send(String data)
    {
        // In line mode the text goes out as one line. In byte mode it is converted to bytes with
        // the platform default charset.
        if(m_SendAndReceiveLines)
            sendData(data);
        else
            sendData(data.getBytes());
    }

    /**
     * Send message
     */
    public void send(byte[] data)
    {
        // In line mode the bytes are first decoded with the platform default charset so they can
        // be sent as a line.
        if(m_SendAndReceiveLines)
            sendData(new String(data));
        else
            sendData(data);
    }

    /**
     * Setter for connectionClosed property 
     */
    public void setConnectionClosedScript(String script)
    {
        // Stores the script that fireConnectionClosedScript runs under the connectionClosed key.
        put(CONNECTION_CLOSED, script);
    }

    /**
     * Setter for dataReceived property 
     */
    public void setDataReceivedScript(String script)
    {
        put(DATA_RECEIVED, script);
    }

    /**
     * Setter for hostName property 
     */
    public void setHostName(String hostName)
    {
        // The name is resolved at once, a lookup that may block the caller. If resolution fails,
        // the address is set to null, and sendData tries to resolve again on the next datagram or
        // multicast send.
        String oldValue = getHostName();
        m_HostName = hostName;

        try
        {
            m_inetAddress = InetAddress.getByName(m_HostName);
        }
        catch(Exception e)
        {
            m_inetAddress = null;
        }

        // The change event carries the old and new name strings, not the resolved address.
        firePropertyChange("hostName",oldValue,hostName);
    }

    /**
     * Setter for isServer property 
     */
    public void setIsServer(boolean isServer)
    {
        boolean oldValue = getIsServer();
        m_IsServer = isServer;
        firePropertyChange("isServer",oldValue,isServer);
    }

    /**
     * Setter for maxMessageSize property 
     */
    public void setMaxMessageSize(int maxMessageSize)
    {
        // Zero passes this check. The value only takes effect at the next openConnection, when the
        // buffers are sized.
        if(maxMessageSize < 0)
            throw new IllegalArgumentException("MaxMessageSize cannot be negative.");

        int oldValue = getMaxMessageSize();
        m_MaxMessageSize = maxMessageSize;
        firePropertyChange("maxMessageSize",oldValue,maxMessageSize);
    }

    /**
     * Setter for portNumber property 
     */
    public void setPortNumber(int portNumber)
    {
        // Rejects any value outside 0–65535 before changing the field, so a failed call leaves the
        // old port and fires no event.
        if(portNumber < MIN_PORT_NUMBER || portNumber > MAX_PORT_NUMBER)
           throw new IllegalArgumentException("Invalid port number! Port number range " + MIN_PORT_NUMBER + "-" +  MAX_PORT_NUMBER + "!");

        int oldValue = getPortNumber();
        m_PortNumber = portNumber;
        firePropertyChange("portNumber",oldValue,portNumber);
    }

    /**
     * Setter for sendAndReceiveLines property (is data read as lines or as bytes)
     */
    public void setSendAndReceiveLines(boolean newSendAndReceiveLines)
    {
        boolean oldValue = getSendAndReceiveLines();
        m_SendAndReceiveLines = newSendAndReceiveLines;
        // The threads and send read this flag each time they use it, so it should match the
        // streams created at open time.
        firePropertyChange("sendAndReceiveLines",oldValue,newSendAndReceiveLines);
    }

    /**
     * Setter for soLinger property: close waits up to soLingerSeconds for unsent data to go out
     */
    public void setSoLinger(boolean soLinger)
    {
        boolean oldValue = getSoLinger();
        m_soLinger = soLinger;
        // Applied only when the next TCP socket is created.
        firePropertyChange("soLinger", oldValue, soLinger);
    }

    /**
     * Setter for soLingerSeconds property
     */
    public void setSoLingerSeconds(int soLingerSeconds)
    {
        int oldValue = getSoLingerSeconds();
        m_soLingerSeconds = soLingerSeconds;
        // No range check is made here. The value is passed as it is to Socket.setSoLinger at the
        // next TCP connect.
        firePropertyChange("soLingerSeconds", oldValue, soLingerSeconds);
    }

    /**
     * Setter for socketStyle property (TCP/IP, UDP or multicast)
     */
    public void setSocketStyle(int newSocketStyle)
    {
        int oldValue = getSocketStyle();
        m_SocketStyle = newSocketStyle;
        // No check against TCPIP, DATAGRAM or MULTICAST is made here. The value is read at call
        // time by run, sendData and isConnectionEstablished.
        firePropertyChange("socketStyle", oldValue, newSocketStyle);
    }

    protected void fireConnectionClosedScript() 
    {
        // Called on the Swing event thread through ConnectionClosed, and does nothing while stop_
        // has set shuttingDown.
        if(!shuttingDown)
            fireEvaluateScript(CONNECTION_CLOSED, null); 
    }

    protected void fireDataReceivedScript()
    {
        // Runs the dataReceived script once for each posted DataReceived. Messages dropped by the
        // 200-item cap still cause a script run, and their poll may return a later message or
        // null.
        if(!shuttingDown)
            fireEvaluateScript(DATA_RECEIVED, null); 
    }

    /**
     * Sends one line or packet according to style and role. Every exception is swallowed, so a
     * send with no connection open, where the writer or socket is null, does nothing.
     */
    private void sendData(String data)
    {
        if(m_SocketStyle == TCPIP)
        {
            try
            {
                m_printWriter.println(data);
            }
            catch(Exception e)
            {
            }
        }
        else if(m_SocketStyle == DATAGRAM)
        {
            // Text becomes bytes with the platform default charset. Each call sends exactly one
            // packet with no terminator.
            byte[] byteArray = data.getBytes();

            try
            {
                if(m_IsServer)
                {
                    // The server can reply only after a first packet has supplied m_peerAddress
                    // and m_peerPort.
                    if(m_peerPort != -1 && m_datagramSocket != null)
                    {
                        DatagramPacket datagramPacket = new DatagramPacket(byteArray, byteArray.length, m_peerAddress, m_peerPort);
                        m_datagramSocket.send(datagramPacket);
                    }
                }
                else
                {
                    // Resolves the host again if setHostName could not, and sends to the
                    // configured port on that host.
                    if(m_inetAddress == null)
                        m_inetAddress = InetAddress.getByName(m_HostName);
                    if(m_inetAddress != null && m_datagramSocket != null)
                    {
                        DatagramPacket datagramPacket = new DatagramPacket(byteArray, byteArray.length, m_inetAddress, m_PortNumber);
                        m_datagramSocket.send(datagramPacket);
                    }
                }
            }
            catch(Exception e)
            {
            }
        }
        else if(m_SocketStyle == MULTICAST)
        {
            // Only the server sends multicast data, to the group address at m_PortNumber through
            // its DatagramSocket. A multicast client's send does nothing.
            byte[] byteArray = data.getBytes();

            if(m_IsServer)
            {
                try
                {
                    if(m_inetAddress == null)
                        m_inetAddress = InetAddress.getByName(m_HostName);
                    if(m_inetAddress != null && m_datagramSocket != null)
                    {
                        DatagramPacket datagramPacket = new DatagramPacket(byteArray, byteArray.length, m_inetAddress, m_PortNumber);
                        m_datagramSocket.send(datagramPacket);
                    }
                }
                catch(Exception e)
                {
                }
            }
        }
    }

    /**
     * Follows the same routing as the text overload, but with the raw bytes as given. The TCP
     * stream exists only in byte mode, and send selects this overload only in that mode.
     */
    private void sendData(byte[] data)
    {
        if(m_SocketStyle == TCPIP)
        {
            try
            {
                m_bufferedOutputStream.write(data);
                // The flush pushes the bytes out at once instead of waiting for the
                // m_MaxMessageSize buffer to fill.
                m_bufferedOutputStream.flush();
            }
            catch(Exception e)
            {
            }
        }
        else if(m_SocketStyle == DATAGRAM)
        {
            try
            {
                if(m_IsServer)
                {
                    // As with text, a datagram server reply waits until a peer is known.
                    if(m_peerPort != -1 && m_datagramSocket != null)
                    {
                        DatagramPacket datagramPacket = new DatagramPacket(data, data.length, m_peerAddress, m_peerPort);
                        m_datagramSocket.send(datagramPacket);
                    }
                }
                else
                {
                    if(m_inetAddress == null)
                        m_inetAddress = InetAddress.getByName(m_HostName);
                    if(m_inetAddress != null && m_datagramSocket != null)
                    {
                        DatagramPacket datagramPacket = new DatagramPacket(data, data.length, m_inetAddress, m_PortNumber);
                        m_datagramSocket.send(datagramPacket);
                    }
                }
            }
            catch(Exception e)
            {
            }
        }
        else if(m_SocketStyle == MULTICAST)
        {
            // A multicast client sends nothing here either; only the server path sends to the
            // group.
            if(m_IsServer)
            {
                try
                {
                    if(m_inetAddress == null)
                        m_inetAddress = InetAddress.getByName(m_HostName);
                    if(m_inetAddress != null && m_datagramSocket != null)
                    {
                        DatagramPacket datagramPacket = new DatagramPacket(data, data.length, m_inetAddress, m_PortNumber);
                        m_datagramSocket.send(datagramPacket);
                    }
                }
                catch(Exception e)
                {
                }
            }
        }
    }
}

package com.talvaria.messaging;

import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jgroups.Address;
import org.jgroups.Channel;
import org.jgroups.ChannelException;
import org.jgroups.ChannelFactory;
import org.jgroups.ExtendedReceiverAdapter;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.View;
import org.jgroups.blocks.DistributedQueue;
import org.jgroups.blocks.ReplicatedHashtable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * A message group member based on JGroups. Depending on the configured type it
 * exchanges plain messages, a replicated hashtable or a distributed queue.
 */

public class MessageGroup
    implements DistributedQueue.Notification, ReplicatedHashtable.Notification
{

    /** Native UDP for broadcasting messages */
    public static final int PROTOCOL_UDP = 0x01;
    /** TCP for unicast and broadcast */
    public static final int PROTOCOL_TCP = 0x02;
    /** Distributed message group */
    public static final int TYPE_MESSAGE = 0x01;
    /** A replicated Hashtable */
    public static final int TYPE_HASHTABLE = 0x02;
    /** A distributed queue */
    public static final int TYPE_QUEUE = 0x03;

    /** Default host used for TCP discovery */
    protected static String DEFAULT_HOST = "localhost";

    /** Default TCP port */
    protected static String TCP_HOST_PORT = "17800";

    /** Default multicast address and port for the UDP protocol */
    protected static String UDP_ADDR = "228.10.10.10";
    protected static String UDP_PORT = "45566";

    // -------------------------------------------------------------------------

    /**
     * Helper method to generate the channel properties string
     *
     * @param type      protocol type (PROTOCOL_UDP = 1)||(PROTOCOL_TCP = 2)
     * @param addr      the address string for the protocol (UDP = MCAST IP)(TCP = host1[port1],host2[port2],...hostN[portN])
     * @param portNum   the portnumber
     * @return          the channel properties string for JChannel
     */
    protected static String getChannelProperties(int type, String addr, String portNum)
    {
        // Create the channel properties depending on the type

        switch (type)
        {
            // addr is the multicast address and portNum the multicast port. Timeouts are
            // milliseconds; the NAKACK and UNICAST lists are the successive retransmission
            // intervals.
            case PROTOCOL_UDP :
                return "" +
                        "UDP"
                        + "(mcast_port=" + portNum + ";"
                        + "mcast_addr=" + addr + ";"
                        + "tos=8;"
                        + "ucast_recv_buf_size=400000;"
                        + "ucast_send_buf_size=200000;"
                        + "mcast_recv_buf_size=800000;"
                        + "mcast_send_buf_size=200000;"
                        + "loopback=false;"
                        + "discard_incompatible_packets=true;"
                        + "max_bundle_size=64000;"
                        + "max_bundle_timeout=30;"
                        + "use_incoming_packet_handler=true;"
                        + "use_outgoing_packet_handler=false;"
                        + "ip_ttl=2;"
                        + "down_thread=false;up_thread=false;"
                        + "enable_bundling=true"
                        + "):"
                        + "PING"
                        + "(timeout=2000;"
                        + "down_thread=false;up_thread=false;"
                        + "num_initial_members=3"
                        + "):"
                        + "MERGE2"
                        + "(max_interval=100000;"
                        + "down_thread=false;up_thread=false;"
                        + "min_interval=20000"
                        + "):"
                        + "FD_SOCK"
                        + "(down_thread=false;up_thread=false"
                        + "):"
                        + "FD"
                        + "(timeout=3000;"
                        + "max_tries=5;"
                        + "down_thread=false;up_thread=false;"
                        + "shun=true"
                        + "):"
                        + "VERIFY_SUSPECT"
                        + "(timeout=1500;"
                        + "down_thread=false;up_thread=false"
                        + "):"
                        + "pbcast.NAKACK"
                        + "(max_xmit_size=60000;"
                        + "use_mcast_xmit=false;"
                        + "gc_lag=0;"
                        + "retransmit_timeout=300,600,1200,2400,4800;"
                        + "down_thread=false;up_thread=false;"
                        + "discard_delivered_msgs=true"
                        + "):"
                        + "UNICAST"
                        + "(timeout=300,600,1200,2400,3600;"
                        + "down_thread=false;up_thread=false"
                        + "):"
                        + "pbcast.STABLE"
                        + "(stability_delay=1000;"
                        + "desired_avg_gossip=50000;"
                        + "down_thread=false;up_thread=false;"
                        + "max_bytes=400000"
                        + "):"
                        + "VIEW_SYNC"
                        + "(avg_send_interval=60000;"
                        + "down_thread=false;up_thread=false"
                        + "):"
                        + "pbcast.GMS"
                        + "(print_local_addr=false;"
                        + "join_timeout=3000;"
                        + "down_thread=false;up_thread=false;"
                        + "join_retry_timeout=2000;"
                        + "shun=true;"
                        + "view_bundling=true"
                        + "):"
                        + "FC"
                        + "(max_credits=2000000;"
                        + "down_thread=false;up_thread=false;"
                        + "min_threshold=0.10"
                        + "):"
                        + "FRAG2"
                        + "(frag_size=60000;"
                        + "down_thread=false;up_thread=false"
                        + "):"
                        + "pbcast.STATE_TRANSFER"
                        + "(down_thread=false;up_thread=false"
                        + ")";
            // addr is the TCPPING host list, e.g. "hostA[17800],hostB[17800]"; start_port is where
            // the local member begins looking for a port to listen on.
            case PROTOCOL_TCP :
                return ""
                        + "TCP"
                        + "(start_port=" + portNum + ";"
                        + "loopback=true;"
                        + "send_buf_size=100000;"
                        + "recv_buf_size=200000"
                        + "):"
                        + "TCPPING"
                        + "(timeout=3000;"
                        + "initial_hosts=" + addr + ";"
                        + "port_range=3;"
                        + "num_initial_members=3"
                        + "):"
                        + "MERGE2"
                        + "(max_interval=100000;"
                        + "down_thread=false;up_thread=false;"
                        + "min_interval=20000"
                        + "):"
                        + "FD_SOCK"
                        + "(down_thread=false;up_thread=false"
                        + "):"
                        + "VERIFY_SUSPECT"
                        + "(timeout=1500;"
                        + "down_thread=false"
                        + "):"
                        + "pbcast.NAKACK"
                        + "(max_xmit_size=60000;"
                        + "use_mcast_xmit=false;"
                        + "gc_lag=10;"
                        + "retransmit_timeout=100,200,300,600,1200,2400,4800;"
                        + "down_thread=false;up_thread=false;"
                        + "discard_delivered_msgs=true"
                        + "):"
                        + "pbcast.STABLE"
                        + "(stability_delay=1000;"
                        + "desired_avg_gossip=50000;"
                        + "down_thread=false;up_thread=false;"
                        + "max_bytes=400000"
                        + "):"
                        + "VIEW_SYNC"
                        + "(avg_send_interval=60000;"
                        + "down_thread=false;up_thread=false"
                        + "):"
                        + "pbcast.GMS"
                        + "(print_local_addr=false;"
                        + "join_timeout=3000;"
                        + "down_thread=false;up_thread=false;"
                        + "join_retry_timeout=2000;"
                        + "shun=true"
                        + "):"
                        + "FC"
                        + "(max_credits=2000000;"
                        + "down_thread=false;up_thread=false;"
                        + "min_threshold=0.10;max_block_time=1000"
                        + "):"
                        + "FRAG2"
                        + "(frag_size=60000;"
                        + "down_thread=false;up_thread=true"
                        + "):"
                        + "pbcast.STATE_TRANSFER"
                        + "(down_thread=false;up_thread=false"
                        + ")";
            // Callers get null for any type other than the two above.
            default :
                return null;
        }

    } // -----------------------------------------------------------------------

    /**
     * Set up in the constructor; fires the changes made by the setters below.
     */
    protected PropertyChangeSupport changes = null;

    /** The JChannel for this message group */
    private JChannel channel = null;

    private boolean connected = false;

    /** The MessageGroup name */
    private String groupName = "message-group";

    /** The distributed Hashtable identifier */
    private ReplicatedHashtable hashtable = null;

    /**
     * Copied from the static default when the group is created; a later change to DEFAULT_HOST
     * does not reach existing groups.
     */
    private String host1 = DEFAULT_HOST;
    private String host2 = null;
    private String host3 = null;

    /** The messageGroup type
     */
    private int messageGroupType = TYPE_MESSAGE;

    /** Reference to the messageGroup listeners */
    final List messageListeners = new ArrayList();

    /** The UDP=1 or TCP=2 protocol to be used
     */
    private int protocolType = PROTOCOL_TCP;

    /** The distributed queue identifier */
    private MessageQueue queue = null;

    /** Should the local member receive messages sent by local member ?
     */
    private boolean sendLocal = false;

    private String tcpHostPort = TCP_HOST_PORT;

    /** The UDP address */
    private String udpAddr = UDP_ADDR;

    /** The UDP port */
    private String udpPort = UDP_PORT;

    /** Name of a DsList holding the JGroups XML configuration
     */
    private String configDsListName;

    // -------------------------------------------------------------------------
    // CONSTRUCTORS
    // -------------------------------------------------------------------------

    /**
      
    A bean that can communicate with other message group members using JChannel/JGroups
         
         */
    public MessageGroup()
    {
        // Implement listeners support
        changes = new PropertyChangeSupport(this);

    } // ------------------------------------------------------------------

    // -------------------------------------------------------------------------
    // ACTION METHODS
    // -------------------------------------------------------------------------
    /**
    Adds a message listener to this message group

    @param l the message listener to add (ignored if null)
    */
    public final void addMessageListener(ApplicationMessageListener l)
    {
        // Null and duplicate listeners are ignored, so each listener gets each event once.
        if (l != null)
        {
            if (!messageListeners.contains(l))
            {
                // Listeners are called in the order they were added.
                messageListeners.add(l);
            }
        }
    } // ------------------------------------------------------------------------------

    /**
      
      Add a Property Change Listener.
        
         */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changes.addPropertyChangeListener(listener);
    }

    /**
      
      Disconnect the participant from the messageGroup
         */
    public void close()
    {
        // Channel, hashtable and queue are each closed and cleared on their own; once all are null
        // the setters work again and connect starts fresh.
        if (channel != null)
        {
            channel.close();

            channel = null;
        }

        if (hashtable != null)
        {
            // The hashtable was built from props with its own channel, so it is closed through the
            // hashtable, not through the channel above.
            hashtable.getChannel().close();

            hashtable = null;
        }

        if (queue != null)
        {
            // The notifier goes first so no event reaches this group while the queue stops.
            queue.removeNotifier(this);
            queue.stop();

            queue = null;
        }
    } // ----------------------------------------------------------

    /**
      
      Connect the participant to the configured MessageGroup
         */
    public void connect() throws ChannelException
    {
        // If there is a group name
        if (groupName != null)
        {
            System.out.println("MessageGroup.connect ... " + groupName);

            Element configElem = null;

            // A blank list name counts as none, and the built-in property strings are used.
            if (configDsListName != null && configDsListName.trim().length() > 0)
            {
                EventLog.Write("Loading DsList containing JGroup configuration " + configDsListName);

                DsList configList = null;
                try
                {
                    configList =
                            (DsList) ServerImpl.getDefaultServer().getListManager().getObject(configDsListName);
                }
                catch (Exception ex)
                {
                    // Lookup and parse failures both end as ChannelException before any channel is
                    // made.
                    throw new ChannelException("Cannot retrieve DsList configuration " + ex.getMessage());
                }
                try
                {
                    configElem = readDsList(configList);
                }
                catch (Exception ex)
                {
                    throw new ChannelException("Cannot parse DsList configuration " + ex.getMessage());
                }

            }

            // create a JGroups channel
            try
            {

                // Holds the stack string for the channel and also for the hashtable or queue built
                // below.
                String props = null;
                // construct the channel properties based on the protocol type

                if (channel == null)
                {

                    // if the config was not loaded from a DsList then load it from the defaults
                    if (configElem == null)
                    {
                        switch (protocolType)
                        {
                            case PROTOCOL_UDP :
                                props = getChannelProperties(PROTOCOL_UDP, udpAddr, udpPort);
                                break;
                            case PROTOCOL_TCP :
                                // Every host gets the same port: tcpHostPort if set, else the
                                // default port. E.g. host1 "a", host2 "b", tcpHostPort "7800"
                                // gives "a[7800],b[7800]".
                                props =
                                        getChannelProperties(PROTOCOL_TCP, createPingString(TCP_HOST_PORT, true), tcpHostPort);
                                break;
                        } // end switch on protocolType

                        channel = new JChannel(props);
                    }
                    else
                    {
                        // The XML already carries the ports and addresses patched in by
                        // readDsList.
                        channel = new JChannel(configElem);
                        // read the effective properties back from the channel
                        props = channel.getProperties();

                    }

                    // Do we receive our own multicasts ?
                    channel.setOpt(Channel.LOCAL, sendLocal ? Boolean.TRUE : Boolean.FALSE);

                    // Set our message handler and state/view change handler
                    channel.setReceiver(new ExtendedReceiverAdapter()
                    {

                        @Override
                        public void receive(Message msg)
                        {
                            // Called on a JGroups thread, so listeners run on that thread too.
                            messageReceived(msg);
                        }

                        @Override
                        public void viewAccepted(View newView)
                        {
                            // viewChanged is empty here; subclasses override it to react to
                            // membership changes.
                            viewChanged(newView);
                        }
                    });

                    // Connect the channel to the groupName (group instance)
                    channel.connect(groupName);

                    EventLog.Write("Connected to message group: " + groupName);

                }

                // Logs the built string, or the one read back from the XML channel.
                EventLog.Write("JChannel property: \r\n" + props);

                // Create the replicated structure for the group type
                switch (messageGroupType)
                {

                    case TYPE_HASHTABLE : // replicated Hashtable

                        // A second channel from the same props, in group groupName + "-rh"; e.g.
                        // "orders" gives "orders-rh". State transfer waits up to 10000 ms.
                        hashtable = new ReplicatedHashtable(groupName + "-rh", // groupName
                                null, // default channel factory
                                props, // Channel Properties
                                10000); // timeout for state transfer (10 secs)

                        // Make us notified for modifications on the hashtable
                        hashtable.addNotifier(this);

                        break;

                    case TYPE_QUEUE : // Distributed queue

                        // Same as the hashtable but in group groupName + "-rq", e.g. "orders-rq".
                        queue = new MessageQueue(groupName + "-rq", // groupName
                                null, // default channel factory
                                props, // Channel Properties
                                10000); // timeout for state transfer (10 secs)

                        // Make us notified for modifications on the queue
                        queue.addNotifier(this);

                        break;

                    // Plain messages need nothing beyond the channel.
                    default : // TYPE_MESSAGE
                        break;

                } // end switch

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                logException(ex, this, "connect");
                // Undoes whatever part of the channel, hashtable or queue got created, so after a
                // failed connect the setters can be used again.
                close();
                throw new ChannelException("Cannot connect to message group " + ex.getMessage());
            }

        }
        else
        {
            // Reached only after setGroupName(null), since the field starts as "message-group".
            throw new IllegalStateException("Group name must be configured becore calling connect");

        }

    } // ----------------------------------------------------------

    /**
      
      DistributedQueue / ReplicatedHashtable notification callback
      */
    public void contentsCleared()
    {
        // Event codes sent by this class: 1 contentsCleared, 2 both contentsSet, 3 entryAdd, 4
        // entryRemoved, 5 entrySet, 6 messageReceived.
        sendMessageGroupEvent(new MessageGroupEvent(1));

    } // ------------------------------------------------------------------

    /**
      
      DistributedQueue.Notification interface method for receiving notifications
      */
    public void contentsSet(Collection new_entries)
    {
        // The new contents are not passed on; listeners only learn that they were replaced.
        sendMessageGroupEvent(new MessageGroupEvent(2));

    } // ------------------------------------------------------------------

    /**
      
      ReplicatedHashtable.Notification interface method for receiving notifications
      */
    public void contentsSet(Map new_entries)
    {
        // Same code as the queue form, so listeners cannot tell the two apart by code.
        sendMessageGroupEvent(new MessageGroupEvent(2));

    } // ------------------------------------------------------------------

    private String createPingString(String port, boolean addLocal)
    {
        StringBuffer ping = new StringBuffer();

        String aport = port;
        // use the standard port unless one was configured
        if (stringHasContent(tcpHostPort))
            aport = tcpHostPort;

        // use the default host unless one was configured
        String h1 = DEFAULT_HOST;
        if (stringHasContent(host1))
            h1 = host1;

        // host1 always appears, with DEFAULT_HOST when blank; host2 and host3 only when they have
        // content.
        ping.append(h1).append("[").append(aport).append("]");

        if (stringHasContent(host2))
            ping.append(",").append(host2).append("[").append(aport).append("]");

        if (stringHasContent(host3))
            ping.append(",").append(host3).append("[").append(aport).append("]");
        return ping.toString();
    }

    /**
      
      DistributedQueue.Notification interface method for receiving notifications
      */
    public void entryAdd(Object key)
    {
        // The key is the entry just added to the queue.
        sendMessageGroupEvent(new MessageGroupEvent(3, key));

    } // ------------------------------------------------------------------

    /**
      
      DistributedQueue / ReplicatedHashtable notification callback
      */
    public void entryRemoved(Object key)
    {
        sendMessageGroupEvent(new MessageGroupEvent(4, key));

    } // ------------------------------------------------------------------

    /**
      
      ReplicatedHashtable.Notification interface method for receiving notifications
      */
    public void entrySet(Object key, Object value)
    {
        sendMessageGroupEvent(new MessageGroupEvent(5, key, value));

    } // ------------------------------------------------------------------

    // -------------------------------------------------------------------------
    // ACCESS METHODS
    //
    // -------------------------------------------------------------------------
    public JChannel getChannel()
    {
        // null before connect and after close.
        return channel;

    } // ------------------------------------------------------------------

    /**
      * Returns the groupName
      * @return groupName (String)
      */
    public String getGroupName()
    {
        return groupName;
    }

    public Hashtable getHashtable()
    {
        // The replicated table itself, so changes through it go to the group; null unless
        // TYPE_HASHTABLE and connected.
        return hashtable;

    } // ------------------------------------------------------------------

    /**
      * Returns the host1
      * @return host1 (String)
      */
    public String getHost1()
    {
        return host1;
    }

    /**
      * Returns the host2
      * @return host2 (String)
      */
    public String getHost2()
    {
        return host2;
    }

    /**
      * Returns the host3
      * @return host3 (String)
      */
    public String getHost3()
    {
        return host3;
    }

    /**
     * Members of the message channel's view only; the hashtable and queue channels are not
     * counted.
     */
    public Vector getMessageGroup()
    {

        // Stays null when not connected or when the view cannot be read; callers must check.
        Vector members = null;

        // if we have a channel and are currently connected
        if (channel != null && channel.isConnected())
        {

            try
            {
                // just return the application members
                members = channel.getView().getMembers();
            }
            catch (Exception ex)
            {
                logException(ex, this, "getMessageGroup");
            }
        }

        return members;
    } // ------------------------------------------------------------------

    public int getMessageGroupSize()
    {

        // 0 both when disconnected and on error.
        int msgGroupSize = 0;

        // if we have a channel and are currently connected
        if (channel != null && channel.isConnected())
        {
            try
            {
                Vector members = channel.getView().getMembers();

                // count the members
                msgGroupSize = members.size();

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                logException(ex, this, "getMessageGroupSize");
            }
        }
        else
        {
            EventLog.Write("getMessageGroupSize channel is either NULL or not connected.");
        }

        // return the size
        return msgGroupSize;

    } // ------------------------------------------------------------------

    public int getMessageGroupType()
    {
        return messageGroupType;

    } // ------------------------------------------------------------------

    public int getProtocolType()
    {
        return protocolType;

    } // ------------------------------------------------------------------

    public Queue getQueue()
    {
        // null unless TYPE_QUEUE and connected.
        return queue;

    } // ------------------------------------------------------------------

    /**
      * Returns the tcpHostPort
      * @return tcpHostPort (String)
      */
    public String getTcpHostPort()
    {
        return tcpHostPort;
    }

    /**
      * Returns the udpAddr
      * @return udpAddr (String)
      */
    public String getUdpAddr()
    {
        return udpAddr;
    }

    /**
      * Returns the udpPort
      * @return udpPort (String)
      */
    public String getUdpPort()
    {
        return udpPort;
    }

    public boolean isSendLocal()
    {
        return sendLocal;

    } // ------------------------------------------------------------------

    protected void logException(Throwable throwable, Object target, String methodName)
    {
        // The target is not logged; every entry names MessageGroup as its source.
        EventLog.logException(throwable, MessageGroup.class, "Error thrown from " + methodName);

    } // ------------------------------------------------------------------

    protected void messageReceived(org.jgroups.Message message)
    {
        try
        {
            // If the object is a message object then translate it to a messageGroup event and send it

            Object bodyObj = message.getObject();

            // Payloads of other types are dropped without notice.
            if (bodyObj instanceof ApplicationMessage)
            {
                ApplicationMessage msgObj = (ApplicationMessage) bodyObj;

                Address sender = message.getSrc();

                // The sender address can be passed to send as obj to reply to that member alone.
                sendMessageGroupEvent(new MessageGroupEvent(6, sender, msgObj.msgId, msgObj.msgBody));
            }

        }
        catch (Exception ex)
        {
            logException(ex, this, "messageReceived-outer");
        }

    } // ------------------------------------------------------------------

    public void removeMessageListeners(ApplicationMessageListener l)
    {
        if (l != null)
        {
            // Removes the listener if present; null is ignored.
            messageListeners.remove(l);
        }

    } // ------------------------------------------------------------------

    // -------------------------------------------------------------------------
    // PROPERTY CHANGE LISTENER SUPPORT
    //
    // -------------------------------------------------------------------------
    /**
      
      Remove a Property Change Listener.
        
         */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changes.removePropertyChangeListener(listener);

    } // ------------------------------------------------------------------

    /**
     * Sends msgBody under msgId to one member when obj is a JGroups Address, else to the whole
     * group; receivers get event code 6. Returns false instead of throwing.
     */
    public boolean send(Object obj, String msgId, Object msgBody)
    {

        boolean result = false;

        try
        {
            // default and send to entire group
            Address target = null;

            // if a target was specified then convert it to a address
            if (obj != null && obj instanceof org.jgroups.Address)
            {
                target = (org.jgroups.Address) obj;
            }

            // Build a MessageObject to send to participant
            ApplicationMessage msgObj = new ApplicationMessage(ApplicationMessage.EVENT_MSG, msgId, msgBody);

            // A null destination sends to every member, so any obj that is not an Address also
            // reaches all.
            Message msg = new Message(target, null, msgObj);

            // Failures, including a null channel before connect, are logged and reported as false.
            channel.send(msg);

            EventLog.Write("Sent message with id: " + msgId + " to: " + target);

            result = true;
        }
        catch (Exception ex)
        {
            logException(ex, this, "send");
            result = false;
        }

        return result;

    } // ------------------------------------------------------------------

    private void sendMessageGroupEvent(MessageGroupEvent e)
    {
        // A listener's exception is logged and the loop goes on, so the rest still get the event.
        for (Iterator iter = messageListeners.iterator(); iter.hasNext();)
        {
            ApplicationMessageListener l = (ApplicationMessageListener) iter.next();
            try
            {
                l.messageEvent(e);
            }
            catch (Exception ex)
            {
                logException(ex, this, "sendMessageGroupEvent");
            }
        }

    } // ------------------------------------------------------------------

    // MUTATOR METHODS

    /**
      * Sets the value of the groupName
      * @param object new groupName (String)
      */
    public void setGroupName(String object)
    {
        // All setters here refuse once connect has created the channel, hashtable or queue; close
        // clears them.
        if (channel == null && hashtable == null && queue == null)
        {
            String oldValue = groupName;
            groupName = object;
            changes.firePropertyChange("groupName", oldValue, object);
        }
        else
        {
            throw new IllegalStateException("Cannot set group name after connecting");
        }
    }

    /**
      * Sets the value of the host1
      * @param object new host1 (String)
      */
    public void setHost1(String object)
    {
        if (channel == null && hashtable == null && queue == null)
        {
            String oldValue = host1;
            host1 = object;
            changes.firePropertyChange("host1", oldValue, object);
        }
        else
        {
            throw new IllegalStateException("Cannot set host1 after connecting");
        }
    }

    /**
      * Sets the value of the host2
      * @param object new host2 (String)
      */
    public void setHost2(String object)
    {
        if (channel == null && hashtable == null && queue == null)
        {
            String oldValue = host2;
            host2 = object;
            changes.firePropertyChange("host2", oldValue, object);
        }
        else
        {
            throw new IllegalStateException("Cannot set host2 after connecting");
        }
    }

    /**
      * Sets the value of the host3
      * @param object new host3 (String)
      */
    public void setHost3(String object)
    {
        if (channel == null && hashtable == null && queue == null)
        {
            String oldValue = host3;
            host3 = object;
            changes.firePropertyChange("host3", oldValue, object);
        }
        else
        {
            throw new IllegalStateException("Cannot set host3 after connecting");
        }
    }

    public void setMessageGroupType(int i)
    {
        if (channel == null && hashtable == null && queue == null)
        {
            int oldValue = messageGroupType;
            messageGroupType = i;
            // Any int is accepted; values other than TYPE_HASHTABLE and TYPE_QUEUE act as
            // TYPE_MESSAGE in connect.
            changes.firePropertyChange("messageGroupType", oldValue, i);
        }
        else
        {
            throw new IllegalStateException("Cannot change the messgae group type after connecting");
        }

    } // ---------------------------------------------------------------------

    public void setProtocolType(int i)
    {
        if (channel == null && hashtable == null && queue == null)
        {
            int oldValue = protocolType;
            // Values other than PROTOCOL_UDP and PROTOCOL_TCP leave connect with no built property
            // string.
            protocolType = i;
            changes.firePropertyChange("protocolType", oldValue, protocolType);
        }
        else
        {
            throw new IllegalStateException("Cannot set protocolType after connecting");
        }

    } // ---------------------------------------------------------------------

    public void setSendLocal(boolean b)
    {
        if (channel == null && hashtable == null && queue == null)
        {
            boolean oldValue = sendLocal;
            // Takes effect at the next connect, through Channel.LOCAL.
            sendLocal = b;
            changes.firePropertyChange("sendLocal", oldValue, sendLocal);
        }
        else
        {
            throw new IllegalStateException("Cannot set sendLocal after connecting");
        }

    } // ---------------------------------------------------------------------

    /**
      * Sets the value of the tcpHostPort
      * @param object new tcpHostPort (String)
      */
    public void setTcpHostPort(String object)
    {
        if (channel == null && hashtable == null && queue == null)
        {
            // An out-of-range port shows a dialog and keeps the old value, with no exception;
            // non-numeric or null text throws NumberFormatException from checkHostPort.
            if (checkHostPort(object))
            {
                String oldValue = tcpHostPort;
                tcpHostPort = object;
                changes.firePropertyChange("tcpHostPort", oldValue, object);
            }
        }
        else
        {
            throw new IllegalStateException("Cannot set tcpHostPort after connecting");
        }
    }

    /**
      * Sets the value of the udpAddr
      * @param object new udpAddr (String)
      */
    public void setUdpAddr(String object)
    {
        if (channel == null && hashtable == null && queue == null)
        {
            String oldValue = udpAddr;
            udpAddr = object;
            changes.firePropertyChange("udpAddr", oldValue, object);
        }
        else
        {
            throw new IllegalStateException("Cannot set the UDP address after connecting");
        }
    }

    /**
      * Sets the value of the udpPort
      * @param object new udpPort (String)
      */
    public void setUdpPort(String object)
    {
        if (channel == null && hashtable == null && queue == null)
        {
            if (checkHostPort(object))
            {
                String oldValue = udpPort;
                udpPort = object;
                changes.firePropertyChange("udpPort", oldValue, object);
            }
        }
        else
        {
            throw new IllegalStateException("Cannot set UDP port after connecting");
        }
    }

    /**
     * Blank and whitespace-only strings count as unset.
     */
    private boolean stringHasContent(String str)
    {
        return str != null && str.trim().length() > 0;
    }

    public void viewChange(Vector new_members, Vector current_group)
    {
    } // ------------------------------------------------------------------

    protected void viewChanged(View newView)
    {
    } // ------------------------------------------------------------------
    // HELPER METHODS

    private boolean checkHostPort(String object)
    {
        boolean ok = false;

        // Parsed outside the try, so a NumberFormatException reaches the caller instead of the
        // dialog.
        int hostPort = Integer.parseInt(object);

        try
        {

            // 0 to 65535 inclusive: 17800 passes, 70000 shows a dialog and gives false.
            if (hostPort >= 0 && hostPort <= 65535)
            {
                ok = true;
            }
            else
            {
                throw new IllegalArgumentException("Invalid port number! Port number range 0-65535!");
            }

        }
        catch (IllegalArgumentException e)
        {
            showError("IllegalArgumentException: " + e.getMessage());
        }

        return ok;
    }

    // ---------------------------------------------------------------------

    protected void showError(Component parent, String message)
    {

        // Modal; blocks the calling thread until the user closes it.
        JOptionPane.showMessageDialog(parent, message, "Property Error", JOptionPane.ERROR_MESSAGE);
    }

    protected void showError(String message)
    {
        showError(null, message);

    } // ------------------------------------------------------------------

    /**
      * Sets the value of the DsList containing the JGroup configuration
      * in a XML message format
      * @param listName new DsList containing the JGroup configuration (String)
      */
    public void setConfigDsListName(String listName)
    {
        // Allowed after connecting and fires no property change; takes effect at the next connect.
        this.configDsListName = listName;
    }

    /**
      * Returns the JGroup configuration DsList
      * @return DsList containing the JGroup configuration (String)
      */
    public String getConfigDsListName()
    {
        return configDsListName;
    }

    /**
      Modify the XML format properties string with new value
         */
    private String modifyXMLAttribute(String originalStr, String attribName, String newValue)
    {
        String modStr = originalStr;
        // Only replace the attribute value when a new value was provided
        if (newValue != null && newValue.trim().length() > 0)
        {
            // Only the first occurrence of the name is patched, matched as plain text. E.g.
            // bind_port="7800" with "7900" gives bind_port="7900".
            int attribIndex = originalStr.indexOf(attribName);
            if (attribIndex >= 0)
            {
                int startQuote = originalStr.indexOf('"', attribIndex);
                // The value is the text between the first two double quotes after the name;
                // without them the string is returned unchanged.
                if (startQuote > attribIndex)
                {
                    // build a string with everything up to and including the
                    // starting quote
                    String headStr = originalStr.substring(0, startQuote + 1);

                    // Bust out the end of the string from the closing quote forward
                    int endQuote = originalStr.indexOf('"', startQuote + 1);
                    if (endQuote > startQuote)
                    {

                        // Capture the tail of the attribute
                        String tailStr = originalStr.substring(endQuote);
                        // The tail starts at the closing quote, so the quote is kept.
                        modStr = headStr + newValue + tailStr;
                    }
                }
            }
        } // end if Check if new attribute value works
        return modStr;
    }

    /**
      * Takes a DsList of XML strings and returns the root element of the parsed XML
      */
    private Element readDsList(DsList dsListObj) throws Exception
    {
        // Throws for a null list or a list that is not STRING; the pieces are joined with no
        // separator before parsing.
        Element xmlElem = null;

        if (dsListObj != null)
        {
            if (dsListObj.getListTypeString().equalsIgnoreCase("STRING"))
            {

                Vector items = (Vector) dsListObj.getItems();
                StringBuffer xmlBuff = new StringBuffer();
                for (int i = 0; i < items.size(); i++)
                {
                    String buffStr = items.get(i).toString();

                    // At most one attribute is patched per item, checked in this order; an item
                    // holding both bind_port and initial_hosts gets only bind_port.
                    if (buffStr.indexOf("bind_port") >= 0 && getTcpHostPort() != null)
                    {

                        buffStr = modifyXMLAttribute(buffStr, "bind_port", getTcpHostPort());

                    }
                    else if (buffStr.indexOf("initial_hosts") >= 0)
                    {
                        // Same host list as the TCP property string, e.g. "a[7800],b[7800]".
                        buffStr =
                                modifyXMLAttribute(buffStr, "initial_hosts", createPingString(TCP_HOST_PORT, true));

                    }
                    else if (buffStr.indexOf("mcast_addr") >= 0)
                    {
                        // A null or blank udpAddr leaves the value from the list.
                        buffStr = modifyXMLAttribute(buffStr, "mcast_addr", udpAddr);

                    }
                    else if (buffStr.indexOf("mcast_port") >= 0)
                    {
                        buffStr = modifyXMLAttribute(buffStr, "mcast_port", udpPort);
                    }
                    // Add to the destination buffer
                    xmlBuff.append(buffStr);
                } // end for

                StringReader elemReader = new StringReader(xmlBuff.toString());
                InputSource source = new InputSource(elemReader);

                // create a DOM parser for the XML
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Factory defaults: not namespace aware and not validating.
                DocumentBuilder db = dbf.newDocumentBuilder();

                // never resolve external entities or DTDs
                db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));

                // parse the XML
                Document doc = db.parse(source);

                // GET THE ROOT ELEMENT
                xmlElem = doc.getDocumentElement();

            }
            else
            {
                throw new Exception("Invalid DsList content type - Must be String");
            }
        }
        else
        {
            throw new Exception("Cannot parse a NULL DsList");
        }
        return xmlElem;
    }

    /**
     *  DistributedQueue exposed through the Queue interface
     */
    private static class MessageQueue extends DistributedQueue implements Queue
    {

        public MessageQueue(String groupName, ChannelFactory factory,
                String props, long state_timeout) throws ChannelException
        {
            // Lets getQueue hand out the distributed queue as a Queue.
            super(groupName, factory, props, state_timeout);
        }

    }

    /**
     * Serializable message exchanged between group members
     */
    private static class ApplicationMessage implements Serializable
    {
        /**
         * The only type sent; messageReceived does not check msgType.
         */
        static final int EVENT_MSG = 0x01;

        /**
         * Travels inside the serialized message, so it must be Serializable for send to succeed.
         */
        Object msgBody = null;

        String msgId = null;

        int msgType = 0;

        /**
         * Constructor for the message object
         *
         * @param type      (int).  To allow the correct treatment of the message data
         * @param id        (String). The id of the message, as specified by the application
         * @param body      (Object). The data associated with the message
         *
         */
        ApplicationMessage(int type, String id, Object body)
        {
            msgType = type;
            msgId = id;
            msgBody = body;
        }

        /**
         * E.g. EVENT_MSG with id "x" and no body gives "EVENT\nid =x".
         */
        public String toString()
        {
            StringBuffer buff = new StringBuffer();

            buff.append(type2String(msgType));
            if (msgId != null)
                buff.append("\nid =" + msgId);
            if (msgBody != null)
                buff.append("\nbody=" + msgBody);

            return buff.toString();

        } // ------------------------------------------------------------------

        /**
        * Helper intended for debugging
        *
        * @param type (int).  Type of message
        * @return    (String). The type of message as a string
        */
        String type2String(int type)
        {
            // Only EVENT_MSG has a name; any other type prints "<unknown>".
            switch (type)
            {
                case EVENT_MSG :
                    return "EVENT";
                default :
                    return "<unknown>";
            }
        } // ------------------------------------------------------------------

    }

}

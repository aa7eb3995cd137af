/*
 * Wraps a MessageGroup so it can act as an event container: configuration getters and setters pass
 * straight through to the group, and each setter also reports a before/after property change to
 * listeners. The constructor creates the group and registers this container as its message
 * listener. Each message the group delivers then reaches messageEvent, which hands it to the
 * attached event sheet as a script argument. The lifecycle hooks connect the group on start and
 * close it on stop, and send lets callers publish through the same group.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.compatibility.ui.ScriptArgument;
import com.talvaria.messaging.ApplicationMessageListener;
import com.talvaria.messaging.MessageGroup;
import com.talvaria.messaging.MessageGroupEvent;
import com.talvaria.messaging.Queue;

import java.util.Hashtable;
import java.util.Vector;

public class MessageGroupEventContainer extends EventDefinitionContainer
    implements ApplicationMessageListener
{
    /**
     * Created once in the constructor and never replaced, so every getter, setter and send below
     * works on the same instance; the group holds all the connection settings, and this class
     * keeps no copy of them.
     */
    private MessageGroup messageGroup = null;

    public MessageGroupEventContainer()
    {
        // Initialize as a container
        super(MessageGroupEventDefinition.class);

        // Create a new message group
        this.messageGroup = new MessageGroup();
        // This registration is what routes incoming group traffic into messageEvent; without it
        // the event sheet would never see any messages.
        this.messageGroup.addMessageListener(this);
    }

    public String getBaseName()
    {
        return "esMessageGroup";
    }

    public String getGroupName()
    {
        return this.messageGroup.getGroupName();
    }

    public java.util.Hashtable getHashtable()
    {
        return messageGroup.getHashtable();
    }

    public String getHost1()
    {
        return this.messageGroup.getHost1();
    }

    public String getHost2()
    {
        return this.messageGroup.getHost2();
    }

    public String getHost3()
    {
        return this.messageGroup.getHost3();
    }

    public java.util.Vector getMessageGroupMembers()
    {
        return this.messageGroup.getMessageGroup();
    }

    public int getMessageGroupSize()
    {
        return this.messageGroup.getMessageGroupSize();
    }

    public int getMessageGroupType()
    {
        return this.messageGroup.getMessageGroupType();
    }

    public int getProtocolType()
    {
        return this.messageGroup.getProtocolType();
    }

    public Queue getQueue()
    {
        return this.messageGroup.getQueue();
    }

    public String getTcpHostPort()
    {
        return this.messageGroup.getTcpHostPort();
    }

    public String getUdpAddr()
    {
        return this.messageGroup.getUdpAddr();
    }

    public String getUdpPort()
    {
        return this.messageGroup.getUdpPort();
    }

    public boolean isSendLocal()
    {
        return this.messageGroup.isSendLocal();
    }

    /**
     * Runs on whatever thread the group delivers on. When no event sheet is attached, the event is
     * dropped. Otherwise the event is exposed to the script under the name msgGroupEvent, and the
     * container's first child is passed as the definition to run.
     */
    public void messageEvent(MessageGroupEvent event)
    {
        // Make sure the event sheet object is good.
        if (this.getEventSheet() == null)
            return;

        // Create and populate script arguments
        ScriptArgument[] args = {
            new ScriptArgument("msgGroupEvent", event)
        };

        // Tell the event sheet to process our event.
        this.getEventSheet().processEvent((EventDefinition)getChild(0), args);
    }

    public boolean send(Object originator, String name, Object message)
    {
        return this.messageGroup.send(originator, name, message);
    }

    /**
     * Passes a null originator, so send("status", msg) behaves exactly like send(null, "status",
     * msg); the result is whatever the group's send reports.
     */
    public boolean send(String name, Object message)
    {
        return send(null, name, message);
    }

    /**
     * Does nothing, so enabling or disabling leaves the group's connection as it is; only start_
     * and stop_ connect and close it.
     */
    protected void setEnabledImpl(boolean oldState, boolean newState)
    {
    }

    public void setGroupName(String groupName)
    {
        // Every setter reads the old value before changing the group so listeners get the
        // before/after pair; for example, renaming "A" to "B" fires groupName with "A" and "B".
        String oldValue = messageGroup.getGroupName();
        messageGroup.setGroupName(groupName);
        changes.firePropertyChange("groupName", oldValue, groupName);
    }

    public void setHost1(String host)
    {
        String oldValue = messageGroup.getHost1();
        messageGroup.setHost1(host);
        changes.firePropertyChange("host1", oldValue, host);
    }

    public void setHost2(String host)
    {
        String oldValue = messageGroup.getHost2();
        messageGroup.setHost2(host);
        changes.firePropertyChange("host2", oldValue, host);
    }

    public void setHost3(String host)
    {
        String oldValue = messageGroup.getHost3();
        messageGroup.setHost3(host);
        changes.firePropertyChange("host3", oldValue, host);
    }

    public void setMessageGroupType(int messageType)
    {
        int oldValue = messageGroup.getMessageGroupType();
        messageGroup.setMessageGroupType(messageType);
        changes.firePropertyChange("messageGroupType", oldValue, messageType);
    }

    public void setProtocolType(int protocolType)
    {
        int oldValue = messageGroup.getProtocolType();
        messageGroup.setProtocolType(protocolType);
        changes.firePropertyChange("protocolType", oldValue, protocolType);
    }

    public void setSendLocal(boolean sendLocal)
    {
        boolean oldValue = messageGroup.isSendLocal();
        messageGroup.setSendLocal(sendLocal);
        changes.firePropertyChange("sendLocal", oldValue, sendLocal);
    }

    public void setTcpHostPort(String tcpHostPort)
    {
        // The parsed value is discarded and serves only as a check. A non-numeric value such as
        // "80a" throws NumberFormatException before the group changes or any listener is notified.
        // A null value skips the check and is stored as given.
        if (tcpHostPort != null)
            Integer.parseInt(tcpHostPort);
        String oldValue = messageGroup.getTcpHostPort();
        messageGroup.setTcpHostPort(tcpHostPort);
        changes.firePropertyChange("tcpHostPort", oldValue, tcpHostPort);
    }

    public void setUdpAddr(String udpAddr)
    {
        String oldValue = messageGroup.getUdpAddr();
        messageGroup.setUdpAddr(udpAddr);
        changes.firePropertyChange("udpAddr", oldValue, udpAddr);
    }

    public void setUdpPort(String udpPort)
    {
        // Same numeric check as the TCP port: a value that is not an integer throws before
        // anything is stored or fired.
        if (udpPort != null)
            Integer.parseInt(udpPort);
        String oldValue = messageGroup.getUdpPort();
        messageGroup.setUdpPort(udpPort);
        changes.firePropertyChange("udpPort", oldValue, udpPort);
    }

    protected void start_()
    {
        // A failure to connect, or during the wait, is logged rather than rethrown, so the
        // container still finishes starting even when its group is not connected.
        try
        {
            // Activate the message group.
            this.messageGroup.connect();

            // Wait half a second after connecting.
            Thread.currentThread().join(500);
        }
        catch(Exception e)
        {
            logException(e, this, "start_");
        }
    }

    protected void stop_()
    {
        // Counterpart of start_: closes the connection that start_ opened through the same group
        // instance.
        this.messageGroup.close();
    }

    public void setConfigDsListName(String name)
    {
        String oldvalue = messageGroup.getConfigDsListName();
        messageGroup.setConfigDsListName(name);
        changes.firePropertyChange("configDsListName", oldvalue, name);
    }

    public String getConfigDsListName()
    {
        return messageGroup.getConfigDsListName();
    }
}

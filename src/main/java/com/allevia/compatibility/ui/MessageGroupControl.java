package com.allevia.compatibility.ui;

import com.talvaria.messaging.ApplicationMessageListener;
import com.talvaria.messaging.MessageGroup;
import com.talvaria.messaging.MessageGroupEvent;
import com.talvaria.messaging.Queue;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Message group is a non-visual component used in compatibility mode.
 */
public class MessageGroupControl extends CComponent implements
    INonVisualComponent, ApplicationMessageListener {

	public static final String MESSAGE_GROUP_EVENT = "messageGroupEvent";

	private static final String [] events = {
  		MESSAGE_GROUP_EVENT,
			"formPropertyChanged",
			"globalPropertyChanged"
	};
  /**
   * Created in the constructor and never replaced, so no method here checks it for null.
   */
  private MessageGroup messageGroup = null;

  /**
   * Constructs a message group and listens for events.
   */
  public MessageGroupControl() {
    messageGroup = new MessageGroup();
    // Listens from construction onward, but messages normally arrive only after start_ connects.
    messageGroup.addMessageListener(this);
  }

  public String getBaseName() {
    return "messageGroup";
  }

  public String [] getEvents() {
  	return events;
  }
  
  /**
   * Gets the name of the group
   * @return The name of the message group.
   */
  public String getGroupName() {
    return messageGroup.getGroupName();
  }

  /**
   * Gets the messages in group as a Hashtable.
   * @return The Hashtable containing the messages in the group.
   */
  public Hashtable getHashtable() {
    return messageGroup.getHashtable();
  }

  /**
   * Gets the first host name.
   * @return The first host name
   */
  public String getHost1() {
    return messageGroup.getHost1();
  }

  /**
   * Gets the second host name.
   * @return The second host name
   */
  public String getHost2() {
    return messageGroup.getHost2();
  }

  /**
   * Gets the third host name.
   * @return The third host name
   */
  public String getHost3() {
    return messageGroup.getHost3();
  }

  public String getMessageGroupEventScript() {
    return retrieve(MESSAGE_GROUP_EVENT);
  }

  /**
   * Retrieves the reference to the messageGroup.
   * @return The vector containing the references for the message group
   */
  public Vector getMessageGroupMembers() {
    return messageGroup.getMessageGroup();
  }

  /**
   * Gets the size of the message group.
   * @return The size of the message group.
   */
  public int getMessageGroupSize() {
    return messageGroup.getMessageGroupSize();
  }

  /**
   * Gets the message group type
   * @return The message group type.
   */
  public int getMessageGroupType() {
    return messageGroup.getMessageGroupType();
  }

  /**
   * Gets the native component for this object. This always returns null; the
   * message group is a non-visual component and has no native component.
   * @return null always.
   */
  public Object getNativeComponent() {
    return null;
  }

  /**
   * Gets the protocol type
   * @return The protocol type
   */
  public int getProtocolType() {
    return messageGroup.getProtocolType();
  }

  /**
   * Gets the Queue for the group messages
   * @return The queue for the group messages
   */
  public Queue getQueue() {
    return messageGroup.getQueue();
  }

  /**
   * Gets the TCP host port.
   * @return The TCP host port
   */
  public String getTcpHostPort() {
    return messageGroup.getTcpHostPort();
  }

  /**
   * Gets the udp address
   * @return The udp address
   */
  public String getUdpAddr() {
    return messageGroup.getUdpAddr();
  }

  /**
   * Gets the udp port address
   * @return The udp port address
   */
  public String getUdpPort() {
    return messageGroup.getUdpPort();
  }

  /**
   * Gets indication of local or remote sending
   * @return <code>true</code> if it is sending local, <code>false</code> if
   * it is sending remote.
   */
  public boolean isSendLocal() {
    return messageGroup.isSendLocal();
  }

  /**
   * Fires the message group event script with the received event.
   */
  public void messageEvent(MessageGroupEvent msgGroupEvent) {
  	// The event is exposed to the script under the name msgGroupEvent.
  	ScriptArgument [] args = new ScriptArgument[1];
  	args[0] = new ScriptArgument("msgGroupEvent", msgGroupEvent);
    fireEvaluateScript(MESSAGE_GROUP_EVENT, args);
  }

  /**
   * Sends the specified message with an optional receiver name. This use of
   * send is typically only used when the recipient is another message group.
   * 
   * @param receiverName The optional receiver name. This parameter is only
   *          used when a message is sent to another message group.
   * @param messageName The message name
   * @param message The object representing the message
   * @return <code>true</code> if successful, <code>false</code> if not
   */
  public boolean send(Object receiverName, String messageName, Object message) {
    // A null receiverName sends without naming a receiver.
    return messageGroup.send(receiverName, messageName, message);
  }

  /**
   * Sends the specified message without a receiver name.
   */
  public boolean send(String messageName, java.lang.Object message) {
    return send(null, messageName, message);
  }

  public void setGroupName(java.lang.String groupName) {
    // Every setter reads the old value from the group first, so the change event carries the real
    // previous state.
    String oldName = messageGroup.getGroupName();
    messageGroup.setGroupName(groupName);
    firePropertyChange("groupName", oldName, groupName);
  }

  public void setHost1(java.lang.String host) {
    String oldHost = messageGroup.getHost1();
    messageGroup.setHost1(host);
    firePropertyChange("host1", oldHost, host);
  }

  public void setHost2(java.lang.String host) {
    String oldHost = messageGroup.getHost2();
    messageGroup.setHost2(host);
    firePropertyChange("host2", oldHost, host);
  }

  public void setHost3(java.lang.String host) {
    String oldHost = messageGroup.getHost3();
    messageGroup.setHost3(host);
    firePropertyChange("host3", oldHost, host);
  }

  public void setMessageGroupEventScript(String script) {
    put(MESSAGE_GROUP_EVENT, script);
  }

  public void setMessageGroupType(int newType) {
    int oldType = messageGroup.getMessageGroupType();
    messageGroup.setMessageGroupType(newType);
    firePropertyChange("messageGroupType", oldType, newType);
  }

  public void setProtocolType(int newType) {
    int oldType = messageGroup.getProtocolType();
    messageGroup.setProtocolType(newType);
    firePropertyChange("protocolType", oldType, newType);
  }

  public void setSendLocal(boolean local) {
    boolean oldValue = messageGroup.isSendLocal();
    messageGroup.setSendLocal(local);
    firePropertyChange("sendLocal", oldValue, local);
  }

  public void setTcpHostPort(java.lang.String hostPort) {
    String oldHostPort = messageGroup.getTcpHostPort();
    messageGroup.setTcpHostPort(hostPort);
    firePropertyChange("tcpHostPort", oldHostPort, hostPort);
  }

  public void setUdpAddr(java.lang.String udpAddress) {
    String oldAddress = messageGroup.getUdpAddr();
    messageGroup.setUdpAddr(udpAddress);
    firePropertyChange("udpAddr", oldAddress, udpAddress);
  }

  public void setUdpPort(java.lang.String udpPort) {
    String oldPort = messageGroup.getUdpPort();
    messageGroup.setUdpPort(udpPort);
    firePropertyChange("udpPort", oldPort, udpPort);
  }

  protected void start_(boolean isWeb) throws Exception {
    // Writes to standard output on every start.
    System.out.println("MessageGroupControl.start_ ..........");
    // Any connection error is thrown to the caller of start_.
    messageGroup.connect();
  }

  protected void stop_() {
    // Closes the connection opened by start_.
    messageGroup.close();
  }

  /**
   * Set the name of a DsList that will store the current state of this message group
   * 
   * @param value name of the DsList
   */
  public void setConfigDsListName(String value) {
    String oldDsListName = messageGroup.getConfigDsListName();
    messageGroup.setConfigDsListName(value);
    firePropertyChange("configDsListName", oldDsListName, value);
  }
  
  
  /**
   * get the name of a DsList that will store the current state of this message group
   * 
   * @return name of the DsList
   */  
  public String getConfigDsListName(){
    return messageGroup.getConfigDsListName();
  }

}

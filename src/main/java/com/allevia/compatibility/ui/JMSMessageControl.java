/*
 * Wraps a JmsConfig as a non-visual form component that opens a JMS context when the form starts
 * and closes it when the form stops. start_ builds a context from the config and, depending on the
 * receiver flag, either registers this object as the message listener and starts receiving, or
 * starts a sender and its connection. Incoming messages reach onMessage and are handed to the
 * messageReceived script on the Swing event thread. The property setters write into the config
 * that start_ reads when it creates the context.
 */
package com.allevia.compatibility.ui;

import com.talvaria.jms.JmsConfig;
import com.talvaria.jms.JmsContext;
import com.talvaria.jms.JmsMessageEvent;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;
import javax.swing.SwingUtilities;

/**
 * Non-visual form control that connects to a JMS queue while the form runs. As receiver it runs
 * its messageReceived script for each message (argument jmsMessageEvent); as sender the form's
 * scripts call sendMessage.
 */
public class JMSMessageControl extends CComponent implements INonVisualComponent, MessageListener
{
	private static final String MESSAGE_RECEIVED = "messageReceived";
	/**
	 * Script events this control offers; messageReceived is the one onMessage fires.
	 */
	private static final String[] events = new String[] { MESSAGE_RECEIVED, "formPropertyChanged", "globalPropertyChanged" };

	private JmsConfig config = new JmsConfig();
	private boolean receiver = true;
	/**
	 * transient: the live context is not serialized with the form; it exists only between start_
	 * and stop_ and is null otherwise.
	 */
	private transient JmsContext context;

	public String getBaseName() { return "jmsMessageControl"; }
	public String[] getEvents() { return events; }
	public Object getNativeComponent() { return null; }

	protected void start_(boolean web) throws Exception
	{
		setWeb(web);
		// Closes any context left from an earlier start, so calling start_ twice does not leave
		// two contexts open.
		stop_();
		context = config.createContext();
		if (receiver)
		{
			context.setListener(this);
			context.startReceiver();
		}
		else
		{
			context.startSender();
			// Only the sender path starts the connection explicitly here.
			context.getConnection().start();
		}
	}

	protected void stop_()
	{
		if (context != null)
		{
			context.close();
			context = null;
		}
	}

	/**
	 * Called on the JMS provider's thread; the message is wrapped in a JmsMessageEvent with this
	 * control as source and handed to the script later on the Swing event thread, so the script
	 * may work with Swing components.
	 */
	public void onMessage(final Message message)
	{
		// scripts run on the event thread
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				fireEvaluateScript(MESSAGE_RECEIVED, new ScriptArgument[] {
						new ScriptArgument("jmsMessageEvent", new JmsMessageEvent(JMSMessageControl.this, message)) });
			}
		});
	}

	/** Sends a text message to the queue (sender role only). */
	public void sendMessage(String text) throws Exception
	{
		// Fails when the form is not running or the control was started as receiver, because only
		// the sender path of start_ calls startSender.
		if (context == null || context.getSender() == null)
			throw new IllegalStateException(getName() + " is not started as a sender");
		// The message comes from the open context's session, so sending works only between start_
		// and stop_.
		TextMessage msg = context.getSession().createTextMessage(text);
		context.getSender().send(msg);
	}

	/**
	 * The script stored under messageReceived, the one onMessage triggers.
	 */
	public String getMessageReceivedScript() { return retrieve(MESSAGE_RECEIVED); }

	public String getInitialContextFactory() { return config.getInitialContextFactory(); }
	/**
	 * Each setter below reads the old value, writes the new one into config and fires a property
	 * change with both, so listeners see every change.
	 */
	public void setInitialContextFactory(String s) { String o = config.getInitialContextFactory(); config.setInitialContextFactory(s); firePropertyChange("initialContextFactory", o, s); }
	public String getProviderUrl() { return config.getProviderUrl(); }
	public void setProviderUrl(String s) { String o = config.getProviderUrl(); config.setProviderUrl(s); firePropertyChange("providerUrl", o, s); }
	public String getJmsConnectionFactoryJndi() { return config.getJmsConnectionFactoryJndi(); }
	public void setJmsConnectionFactoryJndi(String s) { String o = config.getJmsConnectionFactoryJndi(); config.setJmsConnectionFactoryJndi(s); firePropertyChange("jmsConnectionFactoryJndi", o, s); }
	public String getJmsConnectionFactoryJndiPrefix() { return config.getJmsConnectionFactoryJndiPrefix(); }
	public void setJmsConnectionFactoryJndiPrefix(String s) { String o = config.getJmsConnectionFactoryJndiPrefix(); config.setJmsConnectionFactoryJndiPrefix(s); firePropertyChange("jmsConnectionFactoryJndiPrefix", o, s); }
	public String getJmsDestinationJndi() { return config.getJmsDestinationJndi(); }
	public void setJmsDestinationJndi(String s) { String o = config.getJmsDestinationJndi(); config.setJmsDestinationJndi(s); firePropertyChange("jmsDestinationJndi", o, s); }
	public String getJmsDestinationJndiPrefix() { return config.getJmsDestinationJndiPrefix(); }
	public void setJmsDestinationJndiPrefix(String s) { String o = config.getJmsDestinationJndiPrefix(); config.setJmsDestinationJndiPrefix(s); firePropertyChange("jmsDestinationJndiPrefix", o, s); }
	public String getJmsDestinationType() { return config.getJmsDestinationType(); }
	public void setJmsDestinationType(String s) { String o = config.getJmsDestinationType(); config.setJmsDestinationType(s); firePropertyChange("jmsDestinationType", o, s); }
	public String getSecurityPrincipal() { return config.getSecurityPrincipal(); }
	public void setSecurityPrincipal(String s) { String o = config.getSecurityPrincipal(); config.setSecurityPrincipal(s); firePropertyChange("securityPrincipal", o, s); }
	public String getSecurityCredentials() { return config.getSecurityCredentials(); }
	public void setSecurityCredentials(String s) { String o = config.getSecurityCredentials(); config.setSecurityCredentials(s); firePropertyChange("securityCredentials", o, s); }
	public boolean isReceiver() { return receiver; }
	/**
	 * Chooses the role for the next start_: true receives and runs the script, false opens a
	 * sender for sendMessage.
	 */
	public void setReceiver(boolean b) { boolean o = receiver; receiver = b; firePropertyChange("receiver", o, b); }
}

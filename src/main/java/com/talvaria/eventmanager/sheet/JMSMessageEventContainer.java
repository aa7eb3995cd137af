/*
 * Ties a sheet container to a JMS queue through a JmsContext built from the JmsConfig settings.
 * start_ drops any earlier context and builds a new one, as receiver or sender according to the
 * receiver flag; stop_ closes it. As receiver, each arriving message fires messageReceived while
 * the container is enabled. As sender, scripts call sendMessage, which needs the context that
 * start_ made. The settings pass straight through to the config and announce their changes to
 * property listeners.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.compatibility.ui.ScriptArgument;
import com.talvaria.jms.JmsConfig;
import com.talvaria.jms.JmsContext;
import com.talvaria.jms.JmsMessageEvent;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/**
 * Connects to a JMS queue while the sheet runs. As receiver it fires messageReceived for each
 * message (argument jmsMessageEvent); as sender its scripts call sendMessage.
 */
public class JMSMessageEventContainer extends EventDefinitionContainer implements MessageListener {
	/**
	 * Holds every connection setting; the getters and setters below read and write it directly.
	 */
	private JmsConfig config = new JmsConfig();
	/**
	 * Read only in start_, so changing it on a running container takes effect at the next start.
	 */
	private boolean receiver = true;
	/**
	 * Transient, so a deserialized container has no connection until start_ runs.
	 */
	private transient JmsContext context;

	public JMSMessageEventContainer() {
		super(JMSMessageEventDefinition.class);
	}

	public String getBaseName() {
		return "esJmsMessage";
	}

	/**
	 * The container check here comes first; fireEvent still needs an enabled definition and a
	 * sheet before anything runs.
	 */
	public void onMessage(Message message) {
		if (isEnabled()) {
			fireEvent("messageReceived", new ScriptArgument[] {new ScriptArgument("jmsMessageEvent", new JmsMessageEvent(this, message))});
		}
	}

	/** Sends a text message to the queue (sender role only). */
	public void sendMessage(String text) throws Exception {
		// A null context means not started, stopped or failed in createContext; a null sender
		// covers a context started as receiver.
		if (context == null || context.getSender() == null) {
			throw new IllegalStateException(getName() + " is not started as a sender");
		}
		TextMessage msg = context.getSession().createTextMessage(text);
		context.getSender().send(msg);
	}

	protected void start_() {
		// Closes any previous context first, so restarting does not leave the old connection open.
		stop_();
		try {
			context = config.createContext();
			if (receiver) {
				context.setListener(this);
				context.startReceiver();
			} else {
				context.startSender();
				// Only the sender branch starts the connection explicitly here.
				context.getConnection().start();
			}
		} catch (Exception e) {
			// Errors are logged, not thrown, so the sheet goes on starting. The context may then
			// be null, or left partly started until stop_ closes it.
			logException(e, this, "start_");
		}
	}

	protected void stop_() {
		if (context != null) {
			context.close();
			context = null;
		}
	}

	/**
	 * Fires after the config has changed; PropertyChangeSupport sends nothing when old and new are
	 * equal and not null.
	 */
	private void fire(String name, Object old, Object value) {
		changes.firePropertyChange(name, old, value);
	}

	public String getInitialContextFactory() { return config.getInitialContextFactory(); }
	public void setInitialContextFactory(String s) { String o = config.getInitialContextFactory(); config.setInitialContextFactory(s); fire("initialContextFactory", o, s); }
	public String getProviderUrl() { return config.getProviderUrl(); }
	public void setProviderUrl(String s) { String o = config.getProviderUrl(); config.setProviderUrl(s); fire("providerUrl", o, s); }
	public String getJmsConnectionFactoryJndi() { return config.getJmsConnectionFactoryJndi(); }
	public void setJmsConnectionFactoryJndi(String s) { String o = config.getJmsConnectionFactoryJndi(); config.setJmsConnectionFactoryJndi(s); fire("jmsConnectionFactoryJndi", o, s); }
	public String getJmsConnectionFactoryJndiPrefix() { return config.getJmsConnectionFactoryJndiPrefix(); }
	public void setJmsConnectionFactoryJndiPrefix(String s) { String o = config.getJmsConnectionFactoryJndiPrefix(); config.setJmsConnectionFactoryJndiPrefix(s); fire("jmsConnectionFactoryJndiPrefix", o, s); }
	public String getJmsDestinationJndi() { return config.getJmsDestinationJndi(); }
	public void setJmsDestinationJndi(String s) { String o = config.getJmsDestinationJndi(); config.setJmsDestinationJndi(s); fire("jmsDestinationJndi", o, s); }
	public String getJmsDestinationJndiPrefix() { return config.getJmsDestinationJndiPrefix(); }
	public void setJmsDestinationJndiPrefix(String s) { String o = config.getJmsDestinationJndiPrefix(); config.setJmsDestinationJndiPrefix(s); fire("jmsDestinationJndiPrefix", o, s); }
	public String getJmsDestinationType() { return config.getJmsDestinationType(); }
	public void setJmsDestinationType(String s) { String o = config.getJmsDestinationType(); config.setJmsDestinationType(s); fire("jmsDestinationType", o, s); }
	public String getSecurityPrincipal() { return config.getSecurityPrincipal(); }
	public void setSecurityPrincipal(String s) { String o = config.getSecurityPrincipal(); config.setSecurityPrincipal(s); fire("securityPrincipal", o, s); }
	public String getSecurityCredentials() { return config.getSecurityCredentials(); }
	public void setSecurityCredentials(String s) { String o = config.getSecurityCredentials(); config.setSecurityCredentials(s); fire("securityCredentials", o, s); }
	public boolean isReceiver() { return receiver; }
	/**
	 * The flags are boxed to fit fire's Object parameters.
	 */
	public void setReceiver(boolean b) { boolean o = receiver; receiver = b; fire("receiver", Boolean.valueOf(o), Boolean.valueOf(b)); }
}

package com.talvaria.jms;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

/** A message received from a JMS queue, handed to the event script as jmsMessageEvent. */
public class JmsMessageEvent extends java.util.EventObject {
	private Message message;

	public JmsMessageEvent(Object source, Message message) {
		super(source);
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}

	/** The text of a text message, else null. */
	public String getText() throws JMSException {
		// Also null when a text message carries no text.
		return (message instanceof TextMessage) ? ((TextMessage) message).getText() : null;
	}

	public String getProperty(String name) throws JMSException {
		// Null when the message has no property of that name.
		return message.getStringProperty(name);
	}
}

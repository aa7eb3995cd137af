package com.allevia.compatibility.ui;

import java.io.Serializable;

/**
 * The id of one message in a messages object, for a localizable property (text, tool tip, label)
 * of a control. The messages name comes from the control's MessagesHolder.
 */
public class MessageIdHolder implements Serializable
{
	private String propertyName;
	private transient CComponent owner;
	private String messageId;
	private String messagesName;

	public MessageIdHolder()
	{
		this(null, null);
	}

	public MessageIdHolder(String propertyName, CComponent owner)
	{
		this.propertyName = propertyName;
		this.owner = owner;
	}

	public String getMessageId()
	{
		return messageId;
	}

	public void setMessageId(String messageId)
	{
		// A blank or whitespace-only id is stored as null, so the control sees no id rather than
		// an empty one.
		if (messageId != null && messageId.trim().length() == 0)
			messageId = null;
		String old = this.messageId;
		this.messageId = messageId;
		// Events fire only when both an owner and a property name are set. The owner is transient,
		// so after deserialization no events fire.
		if (owner != null && propertyName != null)
			owner.firePropertyChange(propertyName, old, messageId);
	}

	public String getMessagesName()
	{
		return messagesName;
	}

	public void setMessagesName(String messagesName)
	{
		this.messagesName = messagesName;
	}

	/**
	 * Equality and hash use only the message id, with null treated as "". Holders with different
	 * messages names or property names can be equal.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof MessageIdHolder))
			return false;
		return toString().equals(o.toString());
	}

	public int hashCode()
	{
		return toString().hashCode();
	}

	public String toString()
	{
		return messageId == null ? "" : messageId;
	}
}

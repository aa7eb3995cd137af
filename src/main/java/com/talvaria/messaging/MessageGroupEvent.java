/*
 * Carries one change of a message group. It holds a type code plus either a key and value for
 * content changes or a sender, id and body for a received message, and the fields a form does not
 * set stay null. toString names the type and appends only the non-null parts.
 */
package com.talvaria.messaging;

/**
 * An event of a message group: the contents were cleared (1) or set (2), an entry was added (3),
 * removed (4) or set (5), or a message arrived (6) from a sender with an id and a body.
 */
public class MessageGroupEvent implements java.io.Serializable {
	public static final int CONTENTS_CLEARED = 1;
	public static final int CONTENTS_SET = 2;
	public static final int ENTRY_ADDED = 3;
	public static final int ENTRY_REMOVED = 4;
	public static final int ENTRY_SET = 5;
	public static final int MESSAGE_RECEIVED = 6;

	private int type;
	private Object key;
	private Object value;
	private Object sender;
	private String messageId;
	private Object message;

	public MessageGroupEvent(int type) {
		this.type = type;
	}

	public MessageGroupEvent(int type, Object key) {
		this(type);
		this.key = key;
	}

	/**
	 * The key-and-value form chains through the key form, so type and key are set first.
	 */
	public MessageGroupEvent(int type, Object key, Object value) {
		this(type, key);
		this.value = value;
	}

	/**
	 * In the message form, key and value stay null.
	 */
	public MessageGroupEvent(int type, Object sender, String messageId, Object message) {
		this(type);
		this.sender = sender;
		this.messageId = messageId;
		this.message = message;
	}

	public int getType() { return type; }
	public Object getKey() { return key; }
	public Object getValue() { return value; }
	public Object getSender() { return sender; }
	public String getMessageId() { return messageId; }
	public Object getMessage() { return message; }

	public String getTypeString() {
		switch (type) {
			case CONTENTS_CLEARED: return "contentsCleared";
			case CONTENTS_SET: return "contentsSet";
			case ENTRY_ADDED: return "entryAdded";
			case ENTRY_REMOVED: return "entryRemoved";
			case ENTRY_SET: return "entrySet";
			case MESSAGE_RECEIVED: return "messageReceived";
			// Codes outside 1 to 6 still construct an event and are named "unknown".
			default: return "unknown";
		}
	}

	/**
	 * The sender is never shown. For example, new MessageGroupEvent(3, "a", "b") gives "entryAdded
	 * key=a value=b".
	 */
	public String toString() {
		return getTypeString() + (key != null ? " key=" + key : "") + (value != null ? " value=" + value : "")
			+ (messageId != null ? " id=" + messageId : "") + (message != null ? " message=" + message : "");
	}
}

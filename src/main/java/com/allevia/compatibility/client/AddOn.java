/*
 * Client wrapper for an add-on that keeps a DAddOn data object and exposes its fields as bound
 * properties that fire change events. Save, delete, refresh and cross-reference work is delegated
 * to the server's add-on manager. A DsMessagesSupport reference holds the message pack key, and
 * getInnerData() copies it back into the data object. Text IDs are checked against the current
 * pack, the jar blob is loaded from the database on first request, and a missing type is inferred
 * by loading the configured class.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.MessageIdHolder;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IAddOnTypes;
import com.allevia.plantops.common.dataobjects.DAddOn;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.talvaria.activity.Activity;
import com.talvaria.activity.ActivityList;
import com.talvaria.activity.IActivity;

import java.util.List;

/**
 * This class represents an AddOn.
 */
public class AddOn extends Categorical implements IAddOnTypes, ILinkObject,
		IUpdateDeleteAccessControlled {


	private DAddOn dAddOn;
	private AccessControlSupport accessCtrlSupport;
	/**
	 * Tracks the associated message pack by key and is rebuilt by initialize() whenever the data
	 * object is replaced.
	 */
	private DsMessagesSupport messagesSupport;

	protected AddOn(DAddOn dAddOn, Server server) {
		super(dAddOn, server);
		this.dAddOn = dAddOn;
		initialize(dAddOn);
	}

	/**
	 * A new add-on starts from an empty DAddOn, defaults to the GUI activity type and is marked
	 * new.
	 */
	protected AddOn(Server server) {
		this(new DAddOn(), server);
		setType(ADDON_TYPE_GUI_ACTIVITY);
		markNew();
	}

	/**
	 * Wraps Delete() for callers that want a Response instead of an exception. On success a fresh
	 * Response is returned; on failure, the one carried by the exception.
	 */
	public Response delete(Time txnTime, String transaction) {

		Response response = new Response();

		try {
			Delete(txnTime, transaction);
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return response;
	}

	/**
	 * fireDeleted() runs only after the manager's delete returns, so listeners are not told when
	 * it throws.
	 */
	public void Delete(Time txnTime, String transaction, AccessPrivilege key)
			throws AlleviaException {
		delete_(txnTime, transaction, key);
		fireDeleted();
	}

	public void Delete(Time txnTime, String transaction)
			throws AlleviaException {
		delete_(txnTime, transaction, null);
		fireDeleted();
	}

	protected void delete_(Time txnTime, String transaction,
			AccessPrivilege key) throws AlleviaException {
		getServerImpl().getAddOnManager().delete(this, txnTime, transaction,
				key);
	}

	/**
	 * Returns true if two AddOn objects are the same. Uniqueness is determined
	 * by comparing the keys, if they are known, otherwise pointers are
	 * compared.
	 * 
	 * @param object
	 *            The object to which this is compared
	 * @return true if the two object are the same
	 */
	public boolean equals(Object object) {
		boolean equal = false;
		if (object instanceof AddOn) {
			// A key of zero or less means the add-on is unsaved, so only the same instance counts
			// as equal. For example, two new add-ons with key 0 are unequal unless they are one
			// object.
			if (getKey() <= 0)
				equal = (this == (AddOn) object);
			else
				equal = (this.getKey() == ((AddOn) object).getKey());
		}
		return equal;
	}

	public void getLinkedObject(List arrayList) {
		appendLinks(arrayList, getMessagePack());
	}

	protected void firePropertyChanged() {
		firePropertyChange("property", "old", "new");
	}

	/**
	 * Returns the AddOn author
	 * 
	 * @return the AddOn author
	 */
	protected String getAuthor() {
		return dAddOn.getAuthor();
	}

	/**
	 * Returns the AddOn class name
	 * 
	 * @return the AddOn class name
	 */
	public String getClassName() {
		return dAddOn.getClassName();
	}

	public String getClassType() {
		return ("AddOn");
	}

	public String getGuid() {
		return dAddOn.getGuid();
	}

	/**
	 * Gets the inner data object.
	 * 
	 * @return the inner data object for this client object.
	 */
	protected Object getInnerData() {
		// The current message pack key is written into the data object so callers receive a DAddOn
		// that reflects the latest pack selection.
		super.getInnerData();
		dAddOn.setMessagePackKey(messagesSupport.getInnerData());
		return dAddOn;
	}

	/**
	 * Gets the byte[] of this Jar file
	 * 
	 * @return the byte[] of this Jar file
	 */
	public byte[] getJarBytes() {
		// blob not loaded yet, fetch it from DB
		if (dAddOn.getBlobData() == null) {
			// A fetched blob is cached on the data object, so later calls skip the database; after
			// a failure the next call retries.
			try {
				byte[] blob = getServerImpl().getAddOnManager()
						.retrieveBlobFromDB(dAddOn.getBlobKey());
				dAddOn.setBlobData(blob);
			} catch (AlleviaException de) {
				// ignored, the blob stays null
			}
		}
		return dAddOn.getBlobData();
	}

	/**
	 * Gets the name property
	 * 
	 * @return the name property
	 */
	public String getName() {
		return (dAddOn.getName());
	}

	public String getSystemVersion() {
		return dAddOn.getSystemVersion();
	}

	public int getType() {
		// derive a missing type from the activity class
		try {
			// Inference runs only when the stored type is zero or less and a class name is set,
			// and the class is loaded and initialised through the add-on class loader. Activity is
			// tested before IActivity, so a class matching Activity becomes non-GUI, and a class
			// matching neither leaves the type unchanged. setType() stores the result and fires a
			// type change from inside this getter.
			if (dAddOn.getType() <= 0 && getClassName() != null
					&& getClassName().length() > 0) {
				Class activityClass = Class.forName(getClassName(), true,
						ActivityList.getAddOnClassLoader());
				if (Activity.class.isAssignableFrom(activityClass)) {
					setType(ADDON_TYPE_NON_GUI_ACTIVITY);
				} else if (IActivity.class.isAssignableFrom(activityClass)) {
					setType(ADDON_TYPE_GUI_ACTIVITY);
				}
			}
		} catch (Throwable t) {
			// Any failure, including class-loading errors, is logged, and the stored type is
			// returned as it is.
			EventLog.writeError("AddOn getType() Exception ignore:"
					+ t.getMessage());
			t.printStackTrace();
		}
		return dAddOn.getType();
	}

	public String getUserVersion() {
		return dAddOn.getUserVersion();
	}

	public String getFilePath() {
		return dAddOn.getFilePath();
	}

	private void initialize(DAddOn dAddOn) {
		accessCtrlSupport = new AccessControlSupport(this, null);
		// The message pack reference is seeded from the key in the given data object, so a
		// replacement data object brings its own pack.
		messagesSupport = new DsMessagesSupport(this,
				dAddOn.getMessagePackKey());
	}

	protected void refresh_() throws AlleviaException {
		getServerImpl().getAddOnManager().refresh(this);
	}

	protected void setAuthor(String author) {
		String oldValue = this.getAuthor();
		dAddOn.setAuthor(author);
		firePropertyChange("author", oldValue, this.getAuthor());
	}

	public void setClassName(String name) {
		String oldValue = this.getClassName();
		dAddOn.setClassName(name);
		firePropertyChange("className", oldValue, this.getClassName());
	}

	/**
	 * Sets the Guid property
	 * 
	 * @param guid
	 *            the Guid property
	 */
	public void setGuid(String guid) {
		dAddOn.setGuid(guid);
	}

	protected void setInnerData(DAddOn newDObj) {

		// Replacing the data object drops the old access control support. A non-null replacement
		// rebuilds both supports and sends a refresh event; a null one leaves dAddOn null.
		super.setInnerData(newDObj);

		if (dAddOn != null) {
			// cleanup
			accessCtrlSupport = null;
		}

		dAddOn = newDObj;

		if (dAddOn != null) {
			initialize(dAddOn);
			fireRefreshed();
		}
	}

	public void setJarBytes(byte[] blob) {
		// Reading the old value goes through getJarBytes(), which may load the blob from the
		// database just before it is overwritten.
		byte[] oldValue = this.getJarBytes();
		dAddOn.setBlobData(blob);
		firePropertyChange("jarBytes", oldValue, blob);
	}

	/**
	 * Sets the name property
	 * 
	 * @param name
	 *            the name property
	 * @exception IllegalArgumentException
	 *                if the name contains invalid characters
	 */
	public void setName(String name) {
		// cannot have slash in the name of the object
		if (name.indexOf("/") >= 0) {
			throw new IllegalArgumentException("Invalid name");
		} else {
			super.setName(name);
		}
	}

	public void setSystemVersion(String sysVersion) {
		dAddOn.setSystemVersion(sysVersion);
	}

	public void setType(int type) {
		int oldValue = dAddOn.getType();
		dAddOn.setType(type);
		// The new value reported is read back through getType(), which may infer a type when the
		// stored one is zero or less.
		firePropertyChange("type", oldValue, getType());
	}

	public java.awt.Color getColor() {
		return dAddOn.getColor();
	}

	public void setColor(java.awt.Color color) {
		java.awt.Color oldValue = this.getColor();
		dAddOn.setColor(color);
		firePropertyChange("color", oldValue, this.getColor());
	}

	public void setUserVersion(String userVersion) {
		String oldValue = this.getUserVersion();
		dAddOn.setUserVersion(userVersion);
		firePropertyChange("userVersion", oldValue, this.getUserVersion());
	}

	public void setFilePath(String filePath) {
		dAddOn.setFilePath(filePath);
	}

	public Response xref() {

		Response response = new Response();

		try {
			response.setResult(xref_());
		} catch (AlleviaException de) {
			response = de.getResponse();
		}

		return (response);
	}

	protected XRefResults xref_() throws AlleviaException {
		return (getServerImpl().getAddOnManager().xref(this));
	}

	protected void save_(Time txnTime, String transaction, AccessPrivilege key)
			throws AlleviaException {
		getServerImpl().getAddOnManager().save(this, txnTime, transaction, key);
	}

	public void setUpdatePrivilege(AccessPrivilege updatePrivilege) {
	 long oldValue = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
	 // A null privilege is stored as key -1. The change event reports the old and new keys, not
	 // the privilege objects.
	 long key = updatePrivilege == null ? -1 : updatePrivilege.getKey(); 
	 ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(key);
	 fireAccessPrivilegeChanged("updatePrivilegeKey", oldValue, key);
	}

	public void setDeletePrivilege(AccessPrivilege deletePrivilege) {
	 long oldValue = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
	 long key = deletePrivilege == null ? -1 : deletePrivilege.getKey(); 
	 ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(key);
	 fireAccessPrivilegeChanged("deletePrivilegeKey", oldValue, key);
	}

	public AccessPrivilege getUpdatePrivilege() {
		// update privilege is used to control updating this object
		AccessPrivilege ap = null;
		// The privilege is looked up by the key stored on the data object; if the lookup fails,
		// the error is logged and null is returned.
		try {
			ap = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
					.getObject(
							((IUDAccessControlled) getInnerData())
									.getUpdatePrivilegeKey());
		} catch (AlleviaException de) {
			EventLog.logException(de, this, "getUpdatePrivilege()");
		}
		return ap;
	}

	public AccessPrivilege getDeletePrivilege() {
		// delete privilege is used to control deleting this object
		AccessPrivilege ap = null;
		try {
			ap = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
					.getObject(
							((IUDAccessControlled) getInnerData())
									.getDeletePrivilegeKey());
		} catch (AlleviaException de) {
			EventLog.logException(de, this, "getDeletePrivilege()");
		}
		return ap;
	}

	public short getModificationFlag(){
		// Reads through getInnerData() rather than the field, so the message pack key is
		// synchronised as a side effect.
		return ((DAddOn) getInnerData()).getModificationFlag();
	}
	
	
	public String getText() {
		return dAddOn.getText();
	}

	public void setText(String text) {
		String oldValue = this.getText();
		dAddOn.setText(text);
		firePropertyChange("text", oldValue, this.getText());
	}

	/**
	 * Returns the textID field of this object
	 * 
	 * @return the textID field of this object
	 */
	public String getTextID() {
		return (dAddOn.getTextID());
	}

	/**
	 * Sets the textID field of this object.
	 * 
	 * @param textID
	 *            the new textID
	 * @exception IllegalArgumentException
	 *                if the message ID cannot be found.
	 */
	public void setTextID(String textID) {

		// An empty text ID is turned into null and clears the value. Any other non-null ID needs a
		// message pack that contains it; otherwise IllegalArgumentException is thrown before
		// anything changes.
		if (textID != null) {
			if (textID.length() == 0) {
				textID = null;
			} else {
				if (getMessagePack() == null) {
					throw new IllegalArgumentException(
							"No message pack associated with this object");
				} else if (!getMessagePack().getMessageIDs().contains(textID)) {
					throw new IllegalArgumentException("Text ID '" + textID
							+ "' not found in '"
							+ getMessagePack().getName() + "'");
				}
			}
		}

		String oldValue = this.getTextID();
		dAddOn.setTextID(textID);
		firePropertyChange("textID", oldValue, this.getTextID());
	}

	public DsMessages getMessagePack() {
		return ((DsMessages) messagesSupport.getObject());
	}

	public void setMessagePack(DsMessages newMessages) {
		messagesSupport.setObject(newMessages);

		// After switching packs, a text ID the new pack does not define is cleared, so a stale ID
		// is not kept against the wrong pack.
		if (getTextID() != null) {
			if (getMessagePack() == null
					|| !getMessagePack().getMessageIDs().contains(getTextID())) {
				setTextID(null);
			}
		}
	}

	public boolean hasMessagePack() {
		return (getMessagePack() != null);
	}

	public long getMessagePackKey() {
		return (messagesSupport.getInnerData());
	}

	public void setMessagePackKey(long newMessagesKey) {
		try {
			// A key of zero or less clears the pack. If looking up a positive key fails, the error
			// is only logged and the previous pack stays.
			setMessagePack(newMessagesKey > 0 ? _getDsMessages(newMessagesKey)
					: null);
		} catch (Exception e) {
			EventLog.logException(e, this, "setMessagePackKey("
					+ newMessagesKey + ")");
		}
	}

	public MessageIdHolder getMessageId() {
		DsMessages messagesObj = getMessagePack();
		MessageIdHolder holder = new MessageIdHolder();
		holder.setMessagesName(messagesObj != null ? messagesObj.getName()
				: null);
		holder.setMessageId(getTextID());
		return (holder);
	}

	public void setMessageId(MessageIdHolder holder) {
		setTextID(holder != null ? holder.getMessageId() : null);
	}

	protected String getDisplayName() {
		String value = null;

		// Prefers the pack's text for the text ID, and falls back to the plain text when there is
		// no pack, no ID, or the pack returns null.
		if (getMessagePack() != null && getTextID() != null) {
			value = getMessagePack().getValue(getTextID());
		}

		return (value != null ? value : getText());
	}

	public boolean isActivity() {
		return (getType() == ADDON_TYPE_GUI_ACTIVITY
				|| getType() == ADDON_TYPE_NON_GUI_ACTIVITY) ? true : false;
	}

	class DsMessagesSupport extends ReferenceObjectSupport {

		protected DsMessagesSupport(AbstractClient owner, long initialKey) {
			super(DsMessages.class, owner, initialKey);
		}
	}
}

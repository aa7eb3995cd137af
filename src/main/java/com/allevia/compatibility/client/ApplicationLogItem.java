package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DApplicationLogItem;

/**
 * An entry the application wrote to the host's application log.
 */
public class ApplicationLogItem extends Keyed {

	/** Separates the names of nested items in a full path ("Application/Item/Log item"). */
	public static final String DELIMITER = "/";

	private DApplicationLogItem data;
	private String fullPath;

	protected ApplicationLogItem(Server server) {
		this(new DApplicationLogItem(), server);
		// Marked new only after the full constructor has run, so the fresh inner data is saved as
		// a new record.
		markNew();
	}

	protected ApplicationLogItem(DApplicationLogItem data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "ApplicationLogItem";
	}

	protected Object getInnerData() {
		// The base call runs for its effects only; its return value is dropped and this class's
		// own data is returned.
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DApplicationLogItem data) {
		super.setInnerData(data);
		this.data = data;
		// Listeners are told only after both the base class and this field hold the new data.
		fireRefreshed();
	}

	/**
	 * The path of the item from its application, as set by the tree that shows it; null if unset.
	 */
	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	/**
	 * The log items nested in this one.
	 */
	public Object[] getApplicationLogItems() {
		return toLogItems(data.getDApplicationLogItems(), getServer());
	}

	static ApplicationLogItem[] toLogItems(DApplicationLogItem[] items, Server server) {
		// A null array gives an empty result, never null.
		ApplicationLogItem[] result = new ApplicationLogItem[items != null ? items.length : 0];
		for (int i = 0; i < result.length; i++)
			result[i] = new ApplicationLogItem(items[i], server);
		return result;
	}

	// ---- generated accessors

	public boolean isLogEnabled() {
		return data.isLogEnabled();
	}

	public void setLogEnabled(boolean value) {
		// The old value is read before the set so the event carries both values; the item is
		// marked changed before listeners hear of it.
		boolean old = isLogEnabled();
		data.setLogEnabled(value);
		markChanged();
		firePropertyChange("logEnabled", old, value);
	}
}

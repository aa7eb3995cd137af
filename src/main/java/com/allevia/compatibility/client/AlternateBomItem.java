/*
 * Client wrapper for an alternate part on a BOM item, backed by one of three data object kinds:
 * build-time, runtime or template. The kind decides how the part is found. Build-time items look
 * it up by number and revision, historical ones through a part filter, and the rest by stored part
 * key. The parent BomItem and the part are fetched lazily and cached, changes propagate to the
 * parent, and user-defined attributes go through a UDAInstance rebuilt whenever the data object is
 * replaced.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DAbstractAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DRuntimeAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DTemplateAlternateBomItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AlternateBomItem extends Keyed implements ILinkObject,
	INamedUDA {

	private DAbstractAlternateBomItem dAbstractAlternateBomItem;
	private UDAInstance udaSupport;
	/**
	 * These caches are transient, so after deserialisation both are null and are fetched again on
	 * demand.
	 */
	private transient BomItem parent = null;
	private transient Part part = null;

	/**
	 * The server is taken from the parent, or is null without one.
	 */
	protected AlternateBomItem(BomItem parentBomItem) {
		this((parentBomItem != null ? parentBomItem.getServer() : null));
		parent = parentBomItem;
	}

	protected AlternateBomItem(DAbstractAlternateBomItem dAlternateBomItem,
		BomItem parentBomItem) {
		this(dAlternateBomItem, (parentBomItem != null ? parentBomItem
		.getServer() : null));
		parent = parentBomItem;
	}

	protected AlternateBomItem(Server server) {
		this(new DAlternateBomItem(), server);
		markNew();
	}

	protected AlternateBomItem(
		DAbstractAlternateBomItem dAbstractAlternateBomItem, Server server) {
		super(dAbstractAlternateBomItem, server);
		this.dAbstractAlternateBomItem = dAbstractAlternateBomItem;
		initialize(this.dAbstractAlternateBomItem);
	}

	public ConsumedPart[] getConsumedParts() {
		// Only runtime items have consumed parts; the parent's list is filtered to entries whose
		// alternate item has this item's key. Other kinds return null, not an empty array.
		if (isRuntime()) {
			Vector v = getParent().getConsumedParts();
			ArrayList list = new ArrayList();

			for (int i = 0; i < v.size(); i++) {
				ConsumedPart cp = (ConsumedPart) v.get(i);
				AlternateBomItem abi = cp.getAlternateBomItem();
				if (abi != null && abi.getKey() == getKey()) {
					list.add(cp);
				}
			}

			return ((ConsumedPart[]) Utility.toArray(ConsumedPart.class, list));
		} else {
			return (null);
		}
	}

	public String getClassType() {
		return ("AlternateBomItem");
	}

	protected Object getInnerData() {
		super.getInnerData();
		dAbstractAlternateBomItem.setUserDefinedAttributes(udaSupport
		.getInnerData());
		return dAbstractAlternateBomItem;
	}

	/**
	 * The three typed overloads all route to the abstract-type version below.
	 */
	protected void setInnerData(DAlternateBomItem newDObj) {
		setInnerData((DAbstractAlternateBomItem) newDObj);
	}

	protected void setInnerData(DRuntimeAlternateBomItem newDObj) {
		setInnerData((DAbstractAlternateBomItem) newDObj);
	}

	protected void setInnerData(DTemplateAlternateBomItem newDObj) {
		setInnerData((DAbstractAlternateBomItem) newDObj);
	}

	protected void setInnerData(
		DAbstractAlternateBomItem newDAbstractAlternateBomItem) {

		super.setInnerData(newDAbstractAlternateBomItem);

		// The old UDA support is cleaned up before the field is swapped. A non-null replacement
		// gets fresh UDA support and a refresh event, while null leaves udaSupport null.
		if (dAbstractAlternateBomItem != null) {
			// cleanup
			udaSupport.cleanup();
			udaSupport = null;
		}

		dAbstractAlternateBomItem = newDAbstractAlternateBomItem;

		if (dAbstractAlternateBomItem != null) {
			initialize(dAbstractAlternateBomItem);
			fireRefreshed();
		}
	}

	private void initialize(DAbstractAlternateBomItem dObj) {
		udaSupport = new UDAInstance(this, dObj.getUserDefinedAttributes());
	}

	public void getLinkedObject(List arrayList) {
		appendLinks(arrayList, getPart());
	}

	public boolean equals(Object object) {
		boolean equal = false;

		if (object instanceof AlternateBomItem) {
			// Uses the data object's key; zero or less means unsaved and falls back to identity.
			if (dAbstractAlternateBomItem.getKey() <= 0) {
				equal = (this == (AlternateBomItem) object);
			} else {
				equal = (dAbstractAlternateBomItem.getKey() == ((AlternateBomItem) object)
				.getKey());
			}
		}

		return (equal);
	}

	protected UDAInstance getUDA() {
		return (udaSupport);
	}

	public Object getUDA(String attributeName) throws AlleviaException {
		return (udaSupport.getUDA(attributeName));
	}

	public void setUDA(Object value, String attributeName)
	throws AlleviaException {
		udaSupport.setUDA(value, attributeName);
	}

	protected boolean isBuildtime() {
		return (dAbstractAlternateBomItem instanceof DAlternateBomItem);
	}

	protected boolean isRuntime() {
		return (dAbstractAlternateBomItem instanceof DRuntimeAlternateBomItem);
	}

	protected boolean isTemplate() {
		return (dAbstractAlternateBomItem instanceof DTemplateAlternateBomItem);
	}

	/**
	 * For build-time items, a non-empty revision selects that exact revision; otherwise a
	 * non-empty part number selects its current part, and otherwise nothing is found. Historical
	 * items take the first match of a historical part filter on part key and site number. Other
	 * items are found by part key, and lookup errors are logged and give null.
	 */
	protected Part fetchPart() {

		Part foundPart = null;

		try {
			if (isBuildtime()) {
				String revision = getPartRevision();
				String partNumber = getPartNumber();

				if (revision != null && revision.length() > 0) {
					foundPart = getServerImpl().getPartManager().getPart(
						partNumber, revision);
				} else if (partNumber != null && partNumber.length() > 0) {
					foundPart = getServerImpl().getPartManager()
					.getCurrentPart(partNumber);
				}
			} else if (isHistorical()) {
				PartFilter filter = new PartFilter(getServer());

				filter.setHistorical(true);
				filter.addSearchBy((short) 2, (short) 1, getPartKey());
				filter.addSearchBy((short) 4, (short) 1,
					dAbstractAlternateBomItem.getSiteNumber());

				List parts = getServerImpl().getPartManager()
				.getObjects(filter);

				if (parts != null && !parts.isEmpty()) {
					foundPart = (Part) parts.get(0);
				}
			} else {
				foundPart = (Part) getServerImpl().getPartManager()
				.getObject(getPartKey());
			}
		} catch (AlleviaException de) {
			EventLog.logException(de, this, "fetchPart(" + toString() + ")");
		}

		return (foundPart);
	}

	public BomItem getParent() {
		// Fetched by the stored BOM item key; on failure the error is logged and null is returned,
		// so the lookup is retried on the next call.
		if (parent == null) {
			try {
				parent = getServerImpl().getBomManager().getBomItem(
					dAbstractAlternateBomItem.getBomItemKey());
			} catch (Exception e) {
				EventLog.logException(e, this, "getParent("
					+ dAbstractAlternateBomItem.getBomItemKey() + ")");
			}
		}

		return (parent);
	}

	protected void markChanged() {
		super.markChanged();

		// A change to an alternate also marks its parent changed, but only if the parent has
		// already been resolved.
		if (parent != null) {
			parent.markChanged();
		}
	}

	protected void markUnchanged() {
		super.markUnchanged();

		if (udaSupport != null) {
			udaSupport.markUnchanged();
		}
	}

	public java.math.BigDecimal getMaxReplacementPercent() {
		return dAbstractAlternateBomItem.getMaxReplacementPercent();
	}

	public Part getPart() {
		// A null result is not cached, so a part that cannot be found is looked up again on every
		// call.
		if (part == null) {
			part = fetchPart();
		}

		return part;
	}

	public short getPartAssociationType() {
		// Runtime and template items store the association type; only build-time items derive it.
		if (dAbstractAlternateBomItem instanceof DRuntimeAlternateBomItem) {
			return ((DRuntimeAlternateBomItem)dAbstractAlternateBomItem).getPartAssociationType();
		} else if (dAbstractAlternateBomItem instanceof DTemplateAlternateBomItem) {
			return ((DTemplateAlternateBomItem)dAbstractAlternateBomItem).getPartAssociationType();
		}
		
		// 1 when a revision is set, otherwise 0
		return (getPartRevision() == null || getPartRevision().length() == 0 ? 
				(short) 0 : 
					(short) 1);		
	}
	
	public long getPartKey() {
		// Build-time items have no stored key, so they resolve the part and return -1 when none is
		// found. The other kinds read the key from the data object.
		if (isBuildtime()) {
			return (getPart() != null ? part.getPartKey() : -1);
		} else if (isRuntime()) {
			return (((DRuntimeAlternateBomItem) dAbstractAlternateBomItem)
			.getPartKey());
		} else {
			return (((DTemplateAlternateBomItem) dAbstractAlternateBomItem)
			.getPartKey());
		}
	}

	public String getPartNumber() {
		return dAbstractAlternateBomItem.getPartNumber();
	}

	public String getPartRevision() {
		return dAbstractAlternateBomItem.getPartRevision();
	}

	public BigDecimal getRatio() {
		return dAbstractAlternateBomItem.getRatio();
	}

	public void setMaxReplacementPercent(BigDecimal percent) throws Exception {
		// The value is checked against the parent BomItem's decimal scale before anything is
		// stored, so the parent is resolved first.
		Utility.validateDecimalRescaling(this, "setMaxReplacementPercent",
			percent, getParent().getDecimalScale());

		BigDecimal oldValue = this.getMaxReplacementPercent();
		dAbstractAlternateBomItem.setMaxReplacementPercent(percent);
		firePropertyChange("maxReplacementPercent", oldValue, this
		.getMaxReplacementPercent());
	}

	public void setPartNumber(String newPartNumber) {
		// Changing the number or revision drops the cached part for build-time items, whose part
		// is derived from these fields.
		if (isBuildtime()) {
			part = null;
		}

		String oldValue = this.getPartNumber();
		dAbstractAlternateBomItem.setPartNumber(newPartNumber);
		firePropertyChange("partNumber", oldValue, this.getPartNumber());
	}

	public void setPartRevision(String newPartRevision) {
		if (isBuildtime()) {
			part = null;
		}

		String oldValue = this.getPartRevision();
		dAbstractAlternateBomItem.setPartRevision(newPartRevision);
		firePropertyChange("partRevision", oldValue, this.getPartRevision());
	}

	public void setRatio(BigDecimal percent) throws Exception {
		// Same scale check as setMaxReplacementPercent().
		Utility.validateDecimalRescaling(this, "setRatio", percent, getParent()
		.getDecimalScale());

		BigDecimal oldValue = this.getRatio();
		dAbstractAlternateBomItem.setRatio(percent);
		firePropertyChange("ratio", oldValue, this.getRatio());
	}
}

/*
 * Wraps a DParameter data object as a client object with a typed value, a fixed set of UDAs, a
 * list of route steps and an optional Specification. initialize builds the UDA and step helpers
 * and the specification from the data object, and getInnerData writes their state back into it.
 * The value is stored as a string and converted in both directions according to the data type
 * code. Setters change the data object and fire a property change. Changes from the specification
 * are fired again under this parameter's name.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DSpecification;
import com.allevia.plantops.common.utility.DataConverter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class Parameter extends Categorical implements ILinkObject, PropertyChangeListener {

	/**
	 * Used both to map a UDA number to its key and as the UDA count.
	 */
	public static final int TOTAL_UDA_COLUMN = 3;

	private DParameter dparameter;
	private StepListSupport stepListSupport;
	private UDAInstance udaSupport;
	private Specification specification;
	/**
	 * Fetched by getParent from the stored owner type and key when it is null.
	 */
	private transient Keyed parent = null; // lazy fetch

	/**
	 * Records the owner key and type in the data object, so getParent can fetch the owner again
	 * after this field is lost.
	 */
	protected Parameter(Keyed parent) {
		this((parent != null ? parent.getServer() : null));
		this.parent = parent;
		dparameter.setOwnerKey(parent.getKey());
		dparameter.setOwnerType(ClassUtility.toObjectType(parent.getClass()));
	}

	protected Parameter(DParameter nameTag, Keyed parent) {
		this(nameTag, (parent != null ? parent.getServer() : null));
		this.parent = parent;
	}

	/**
	 * A new parameter starts with type code 4 and decimal scale 9, the top of the range
	 * setDecimalScale accepts, and is marked new.
	 */
	protected Parameter(Server server) {
		this(new DParameter(), server);
		this.dparameter.setDataType((short) 4);
		this.dparameter.setDecimalScale(9);
		markNew();
	}

	/**
	 * Every constructor ends here, so the helpers always exist once construction finishes.
	 */
	protected Parameter(DParameter dparameter, Server server) {
		super(dparameter, server);
		this.dparameter = dparameter;
		initialize(dparameter);
	}

	protected void refresh_() throws AlleviaException {
	}

	protected void save_(Time startTime, String logHeader, AccessPrivilege rootPrivilege) throws AlleviaException {
	}

	public String getClassType() {
		return "Parameter";
	}

	/**
	 * Copies the helpers' current state into dparameter before returning it. When there is no
	 * specification, the data object keeps whatever specification it already held.
	 */
	protected Object getInnerData() {
		dparameter.setUserDefinedAttributes(udaSupport.getInnerData());
		dparameter.setRouteStepKeys(stepListSupport.getInnerData());
		if (specification != null) {
			dparameter.setSpecifiction((DSpecification) specification.getInnerData());
		}
		return dparameter;
	}

	/**
	 * The old specification listener and helpers are released before the swap, so old objects stop
	 * relaying events. A null argument leaves the helpers null and fires no refresh.
	 */
	protected void setInnerData(DParameter dparameter) {
		super.setInnerData(dparameter);
		if (this.dparameter != null) {
			if (specification != null) {
				specification.removePropertyChangeListener(this);
				specification = null;
			}
			udaSupport.cleanup();
			stepListSupport.cleanup();
			udaSupport = null;
			stepListSupport = null;
		}
		this.dparameter = dparameter;

		if (this.dparameter != null) {
			initialize(this.dparameter);
			fireRefreshed();
		}
	}

	/**
	 * The listener on the specification sends its changes through propertyChange.
	 */
	private void initialize(DParameter dpara) {
		udaSupport = new UDAInstance(this, dpara.getUserDefinedAttributes());
		stepListSupport = new StepListSupport(this, dpara.getRouteStepKeys());
		if (dpara.getSpecifiction() != null) {
			specification = new Specification(dpara.getSpecifiction(), this);
			specification.addPropertyChangeListener(this);
		}
	}

	/**
	 * Collects links from the value (for type code 8), the named data collection set and each
	 * step's parent. An exception is logged and ends the walk, and links already appended stay in
	 * v.
	 */
	public void getLinkedObject(List v) {
		try {
			// get Link from the object value of this parameter.
			if (getType() == 8) {
				appendLinks(v, getValue());
			}
			// get Link from data collection set
			if (getDcsName() != null) {
				appendLinks(v, _getObject(DataCollectionSet.class, getDcsName()));
			}
			// get Link from the step objects.
			ListIterator li = getSteps().listIterator();
			while (li.hasNext()) {
				appendLinks(v, ((Step) li.next()).getParent());
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getLinkedObject()");
		}
	}

	/**
	 * A parameter with a key of zero or less is only equal to itself. Otherwise keys are compared,
	 * so two instances loaded with key 42 are equal.
	 */
	public boolean equals(Object parameter) {
		boolean result = false;
		if (parameter instanceof Parameter) {
			if (dparameter.getKey() <= 0) {
				result = (this == (Parameter) parameter);
			} else {
				result = (dparameter.getKey() == ((Parameter) parameter).getKey());
			}
		}
		return result;
	}

	public String getUDA(int udaNo) {
		String udaKey = UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, udaNo);
		return udaSupport.getUDAString(udaKey);
	}

	public void setUDA(String value, int udaNo) {
		String udaKey = UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, udaNo);
		udaSupport.setUDAString(udaKey, value);
	}

	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	/**
	 * The property name is prefixed with the source's class name and a dot.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		firePropertyChange(com.allevia.core.utility.Utility.stripClassName(evt.getSource().getClass().getName())
				+ "." + evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
	}

	/**
	 * The owner is fetched once and cached. A null result is fetched again on the next call.
	 */
	public Keyed getParent() throws AlleviaException {
		if (parent == null) {
			parent = _getObject(dparameter.getOwnerType(), dparameter.getOwnerKey());
		}
		return parent;
	}

	public void addRouteStep(Step step) {
		stepListSupport.addObject(step);
	}

	public void removeRouteStep(Step step) {
		stepListSupport.removeObject(step);
	}

	/**
	 * Checks the step's key against the stored key array rather than the fetched steps.
	 */
	protected boolean contains(Step step) {
		if (step != null) {
			return stepListSupport.contains(step.getKey());
		} else {
			return false;
		}
	}

	public RuntimeDCS getRuntimeDCS() throws AlleviaException {
		return getParent().getDCS(getDcsName());
	}

	public String getDcsName() {
		return dparameter.getDcsName();
	}

	public int getDecimalScale() {
		return dparameter.getDecimalScale();
	}

	public String getGroup() {
		return dparameter.getGroup();
	}

	public short getObjectType() {
		return dparameter.getObjectType();
	}

	/**
	 * There are three cases. With no specification, a new one is created, registered and
	 * announced. A deleted one is revived in place with a fresh DSpecification that keeps its key;
	 * its marks are reset and it is flagged changed, and the listener removed by
	 * deleteSpecification is added again. A live specification is returned unchanged.
	 */
	public Specification createSpecification() {
		if (this.specification == null) {
			this.specification = new Specification(this);
			this.specification.addPropertyChangeListener(this);
			fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, this.specification);
			markChanged();
		} else if (this.specification.isDeleted()) {
			DSpecification ds = new DSpecification();
			ds.setKey(this.specification.getKey());
			this.specification.setInnerData(ds);
			this.specification.markUnchanged();
			this.specification.markChanged();
			this.specification.addPropertyChangeListener(this);
			fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, this.specification);
			markChanged();
		}
		return this.specification;
	}

	/**
	 * A specification marked deleted counts as absent.
	 */
	public Specification getSpecification() {
		if (specification == null || specification.isDeleted()) {
			return null;
		}
		return this.specification;
	}

	/**
	 * A specification that was never saved is dropped. A saved one is kept and marked deleted, so
	 * createSpecification can revive it.
	 */
	public void deleteSpecification() {
		if (this.specification != null) {
			markChanged();
			fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, this.specification);
			this.specification.removePropertyChangeListener(this);
			if (this.specification.isNew()) {
				this.specification = null;
			} else {
				this.specification.markDeleted();
			}
		}
	}

	public Vector getSteps() {
		return (Vector) stepListSupport.getAllObjects();
	}

	public short getType() {
		return dparameter.getDataType();
	}

	public String getUnitOfMeasure() {
		return dparameter.getUnitOfMeasure();
	}

	/**
	 * Each type code has its own conversion. The default branch reads the raw string as a key and
	 * fetches an object of the class for objectType; keys of zero or less give null. A failed
	 * conversion is dispatched to EventLog and yields null.
	 */
	public Object getValue() {
		String rawValue = dparameter.getValue();
		if (rawValue == null) {
			return null;
		}

		try {
			long objKey;
			switch (getType()) {
			case 9:
				return DataConverter.toBoolean(rawValue);
			case IDataTypes.TYPE_DATETIME:
				return toTime(rawValue);
			case IDataTypes.TYPE_DECIMAL:
				return DataConverter.toDecimal(rawValue, getDecimalScale());
			case IDataTypes.TYPE_LONG:
				return new Long(DataConverter.toLong(rawValue));
			case 4:
				return rawValue;
			case IDataTypes.TYPE_MEASUREDVALUE:
				MeasuredValueFormat mvf = new MeasuredValueFormat(java.util.Locale.ENGLISH, getServer());
				return mvf.parse(rawValue.trim());
			default:
				objKey = DataConverter.toLong(rawValue);
				if (objKey > 0) {
					return _getObject(AbstractClient.getClientClass(dparameter.getObjectType()), objKey);
				}
			}
		} catch (Exception e) {
			EventLog.dispatchException(e, this, "getValue()");
		}
		return null;
	}

	public void setDcsName(String value) {
		String oldValue = getDcsName();
		dparameter.setDcsName(value);
		firePropertyChange("dcsName", oldValue, value);
	}

	/**
	 * The range check and the rescaling checks run before anything changes, so a rejected scale
	 * leaves the parameter as it was. For example, 12 throws at once.
	 */
	public void setDecimalScale(int scale) throws Exception {
		if (scale < 0 || scale > 9)
			throw new IllegalArgumentException("Decimal Scale value " + scale + " is out of range 0~9.");

		// The current value (for type code 5) and all six specification limits must fit the new
		// scale.
		if (getType() == 5) {
			AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", (BigDecimal) getValue(), scale);
		}

		if (getSpecification() != null) {
			AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification()
					.getLowerBoundary(), scale);
			AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification()
					.getLowerControlLimit(), scale);
			AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification()
					.getLowerSpecLimit(), scale);
			AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification()
					.getUpperBoundary(), scale);
			AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification()
					.getUpperControlLimit(), scale);
			AbstractClient.Utility.validateDecimalRescaling(this, "setDecimalScale", getSpecification()
					.getUpperSpecLimit(), scale);
		}
		int oldValue = getDecimalScale();
		dparameter.setDecimalScale(scale);
		firePropertyChange("decimalScale", oldValue, scale);
	}

	public void setGroup(String value) {
		String oldValue = getGroup();
		dparameter.setGroup(value);
		firePropertyChange("group", oldValue, value);
	}

	/**
	 * If the type is not code 8, setType switches it and clears the value. If it is already 8 and
	 * the object type changes, the value is cleared, because its stored key belongs to the old
	 * class. Errors while clearing are ignored.
	 */
	public void setObjectType(short value) throws Exception {
		short oldValue = getObjectType();
		if (getType() != 8) {
			this.setType((short) 8);
		} else if (oldValue != value) {
			try {
				this.setValue(null);
			} catch (Exception ex) {
			}
		}
		dparameter.setObjectType(value);
		firePropertyChange("objectType", oldValue, value);
	}

	public void setSteps(Vector value) {
		stepListSupport.setObjects(value);
	}

	/**
	 * Codes 7, 3 and 1 are rejected. Changing the type clears the value first, since the old
	 * string may not convert under the new type.
	 */
	public void setType(short value) throws Exception {
		if ((value == 7) || (value == 3) || (value == 1))
			throw new Exception("value " + value + " is not allowed here.");

		short oldValue = getType();

		if (oldValue != value) {
			try {
				setValue(null);
			} catch (Exception ex) {
			}
		}
		dparameter.setDataType(value);
		firePropertyChange("type", oldValue, value);
	}

	public void setUnitOfMeasure(String value) {
		String oldValue = getUnitOfMeasure();
		dparameter.setUnitOfMeasure(value);
		firePropertyChange("unitOfMeasure", oldValue, value);
	}

	/**
	 * The old value is read before anything changes. Each branch accepts only certain Java types
	 * and throws IllegalArgumentException otherwise, leaving the stored value as it was. The value
	 * reported to listeners is read back through getValue, so it is the converted form.
	 */
	public void setValue(Object value) throws Exception {
		Object oldValue = getValue();
		if (value == null) {
			dparameter.setValue(null);
		} else {
			switch (dparameter.getDataType()) {
			case 9:
				if (value instanceof Boolean) {
					dparameter.setValue(DataConverter.fromBoolean((Boolean) value));
				} else
					throw new IllegalArgumentException(toString());
				break;
			case IDataTypes.TYPE_LONG:
				if (value instanceof Number) {
					dparameter.setValue(DataConverter.fromLong(((Number) value).longValue()));
				} else
					throw new IllegalArgumentException(toString());
				break;
			case IDataTypes.TYPE_DATETIME:
				if (value instanceof Time) {
					dparameter.setValue(DataConverter.fromCalendar(((Time) value).getCalendar()));
				} else if (value instanceof Calendar) {
					dparameter.setValue(DataConverter.fromCalendar((Calendar) value));
				} else if (value instanceof Date) {
					dparameter.setValue(DataConverter.fromDate((Date) value));
				} else
					throw new IllegalArgumentException(toString());
				break;
			case 4:
				if (value instanceof String) {
					dparameter.setValue((String) value);
				} else
					throw new IllegalArgumentException(toString());
				break;
			case IDataTypes.TYPE_DECIMAL:
				if (value instanceof BigDecimal) {
					AbstractClient.Utility.validateDecimalRescaling(this, "setValue", (BigDecimal) value,
							getDecimalScale());
					dparameter.setValue(DataConverter.fromDecimal((BigDecimal) value));
				} else
					throw new IllegalArgumentException(toString());
				break;
			case IDataTypes.TYPE_MEASUREDVALUE:
				// A String is parsed into a MeasuredValue first, so strings and MeasuredValue
				// objects both reach the check below.
				if (value instanceof String) {
					value = new MeasuredValueFormat(getServer()).parse(((String) value).trim());
				}
				if (value instanceof MeasuredValue)
					dparameter.setValue(DataConverter.fromMeasuredValue(
							((MeasuredValue) value).getValue(), ((MeasuredValue) value).getScale(), ((MeasuredValue) value).getSymbol()));
				else
					throw new IllegalArgumentException(toString());
				break;
			default:
				// Stores the object's key as a decimal string, which the default branch of
				// getValue reads back.
				if (AbstractClient.getClientClass(dparameter.getObjectType()).isInstance(value)) {
					dparameter.setValue(Long.toString(((Keyed) value).getKey()));
				} else
					throw new IllegalArgumentException(toString());
			}
		}
		firePropertyChange("value", oldValue, getValue());
	}

	public void setValue(boolean value) throws Exception {
		setValue(new Boolean(value));
	}

	public void setValue(long value) throws Exception {
		setValue(new Long(value));
	}

	/**
	 * int and short are widened to Long so they pass the Number check for the long type.
	 */
	public void setValue(int value) throws Exception {
		setValue(new Long(value));
	}

	public void setValue(short value) throws Exception {
		setValue(new Long(value));
	}

	/**
	 * Double.toString gives the shortest decimal form, so 0.1 becomes BigDecimal "0.1" and not its
	 * long binary expansion.
	 */
	public void setValue(double value) throws Exception {
		setValue(new BigDecimal(Double.toString(value)));
	}

	/**
	 * Holds the route step keys and turns them into Step objects through the server's route
	 * manager.
	 */
	class StepListSupport extends ReferenceListSupport {

		StepListSupport(AbstractClient owner, long[] keys) {
			super(Step.class, owner, keys);
		}

		/**
		 * Steps that are not found are skipped, so objects can be shorter than keys. A failed
		 * fetch is logged and rethrown with objects left null, so the stored keys are kept.
		 */
		protected void fetchObjects() {
			if (keys != null) {
				objects = new Vector<Keyed>(keys.length);
				Step s;
				for (int i = 0; i < keys.length; i++) {
					try {
						s = owner.getServerImpl().getRouteManager().getStep(keys[i]);
						if (s != null) {
							objects.add(s);
						}
					} catch (Exception e) {
						EventLog.logException(e, this, "fetchObjects(" + keys[i] + ")");
						objects = null;
						throw new IllegalStateException("Could not fetch referenced step " + keys[i] + ": " + e);
					}
				}
			}
			// This point is only reached with objects null when keys is null, so callers get an
			// empty vector instead of null.
			if (objects == null) {
				objects = new Vector<Keyed>();
			}
		}

		/**
		 * A linear scan of the stored keys; a null array means no key is found.
		 */
		protected boolean contains(long key) {
			long[] innerKeys = super.getInnerData();
			if (innerKeys != null) {
				for (int i = 0; i < innerKeys.length; i++) {
					if (key == innerKeys[i]) {
						return true;
					}
				}
			}
			return false;
		}
	}

}

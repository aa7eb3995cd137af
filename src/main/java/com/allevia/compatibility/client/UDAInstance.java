/*
 * Holds the user-defined attribute values of one Keyed owner and converts them between typed Java
 * values and the string form kept in a DUDAInstance data object. The attribute definition is
 * looked up lazily from a key chosen by the owner's class, and one UDAInstanceItem per defined
 * attribute is created on demand with the definition's default value. Reads decode the stored
 * strings, and object-reference attributes are resolved to objects by key. Writes encode the
 * value, flag the item and instance as changed and fire a prefixed property change on the owner.
 * The constructor registers with the owner, objectSaved resets all modification flags, and cleanup
 * must be the last call.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.manager.ATManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DObjectStateHistory;
import com.allevia.plantops.common.dataobjects.DUDAInstance;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.utility.DataConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

/**
 * Listens to the owner's status events so that a save of the owner resets the modification flags
 * held here.
 */
public class UDAInstance implements KeyedStatusListener {

	private Keyed owner;
	private DUDAInstance dUDAInstance;
	/**
	 * Rebuilt each time the inner data object is replaced, and null after cleanup.
	 */
	private UDAInstanceItemSupport itemSupport;
	/**
	 * Cached by getUDADefinition after the first successful lookup; transient, so it is not
	 * serialized with the instance.
	 */
	transient UDADefinition udadef;

	/**
	 * Wraps one attribute value stored in a DUDAInstanceItem, as a single string or as a string
	 * array when the item supports lists.
	 */
	class UDAInstanceItem {

		DUDAInstanceItem dItem;
		Keyed owner;

		UDAInstanceItem(Keyed owner, DUDAInstanceItem dItem) {
			this.owner = owner;
			this.dItem = dItem;
		}

		/**
		 * Creates a fresh item flagged new before its name and types are set.
		 */
		UDAInstanceItem(Keyed owner, String name, short type, short objectType, boolean listSupport) {
			this(owner, new DUDAInstanceItem());
			markNew();
			dItem.setName(name);
			dItem.setType(type);
			dItem.setListSupport(listSupport);
			dItem.setObjectType(objectType);
		}

		// modification flags: 0 = new, 1 = unchanged, 2 = changed, 3 = deleted
		private boolean isNew() {
			return dItem.getModificationFlag() == 0;
		}

		private boolean isDeleted() {
			return dItem.getModificationFlag() == 3;
		}

		private void markNew() {
			dItem.setModificationFlag((short) 0);
		}

		/**
		 * Only an unchanged (1) item moves to changed (2); new and deleted flags are kept, so
		 * setting a value on a new item leaves it flagged new.
		 */
		private void markChanged() {
			if (!(isNew() || isDeleted()))
				dItem.setModificationFlag((short) 2);
		}

		void markUnchanged() {
			dItem.setModificationFlag((short) 1);
		}

		Object getInnerData() {
			return dItem;
		}

		short getType() {
			return dItem.getType();
		}

		short getObjectType() {
			return dItem.getObjectType();
		}

		boolean isListSupport() {
			return dItem.isListSupport();
		}

		/**
		 * Picks the scalar or list decoder from the item's list flag; any parse failure is wrapped
		 * as an AlleviaException for the owner.
		 */
		Object getValue() throws AlleviaException {
			try {
				if (!dItem.isListSupport()) return toValue(dItem.getType(), dItem.getValue());
				else return toListValue(dItem.getType(), dItem.getListValue());
			} catch (Exception e) {
				throw ErrorHandling.createAlleviaException(owner, e);
			}
		}

		private void setItemValue(String value) {
			dItem.setValue(value);
			markChanged();
		}

		private void setListValue(String[] value) {
			dItem.setListValue(value);
			markChanged();
		}

		/**
		 * Scalar values are normalised first and then encoded by type; list values must arrive as
		 * a List, and a failure anywhere ends in an IllegalArgumentException.
		 */
		void setValue(Object value) {

			if (!dItem.isListSupport()) {
				// An empty string clears the attribute instead of being parsed.
				if (value instanceof String && ((String)value).length() == 0) {
					value = null;
				} else if (value instanceof String && dItem.getType() != 4) {
					try {
						value = toValue(dItem.getType(), (String)value);
					} catch (Exception e) {
					}
				}
				// A null value, including an empty string, stores null and flags the item changed.
				if (value == null) {
					setItemValue(null);
				} else try {
					switch (dItem.getType()) {
						case IDataTypes.TYPE_LONG: // integer
							if (!(value instanceof Number)) throw new IllegalArgumentException(getIllegalTypeException());
							setItemValue(DataConverter.fromLong(((Number)value).longValue()));
							break;
						case IDataTypes.TYPE_FLOAT: // float
							if (!(value instanceof Number)) throw new IllegalArgumentException(getIllegalTypeException());
							setItemValue(DataConverter.fromFloat(((Number)value).floatValue()));
							break;
						case 4: // text
							if (!(value instanceof String)) throw new IllegalArgumentException(getIllegalTypeException());
							setItemValue((String)value);
							break;
						case IDataTypes.TYPE_DECIMAL: // decimal
							if (!(value instanceof BigDecimal)) throw new IllegalArgumentException(getIllegalTypeException());
							setItemValue(DataConverter.fromDecimal((BigDecimal)value));
							break;
						case IDataTypes.TYPE_DATETIME: // date/time
							if (value instanceof Calendar) {
								setItemValue(DataConverter.fromCalendar((Calendar)value));
							} else if (value instanceof Time) {
								setItemValue(DataConverter.fromCalendar(((Time)value).getCalendar()));
							} else if (value instanceof Date) {
								setItemValue(DataConverter.fromDate((Date)value));
							} else throw new IllegalArgumentException(getIllegalTypeException());
							break;
						// Only Keyed values are stored, as their key; any other value, including a
						// Long parsed from a string above, leaves the item and its flag untouched.
						case IDataTypes.TYPE_OBJECT: // object reference
							if (value instanceof Keyed) setItemValue(String.valueOf(((Keyed)value).getKey()));
							break;
						case IDataTypes.TYPE_MEASUREDVALUE: // measured value
							if (value instanceof MeasuredValue)
								setItemValue(DataConverter.fromMeasuredValue(((MeasuredValue)value).getValue(), ((MeasuredValue)value).getScale(), ((MeasuredValue)value).getSymbol()));
							else throw new IllegalArgumentException(getIllegalTypeException());
							break;
						default:
							break;
					}
				} catch (Exception e) {
					EventLog.dispatchException(e, this, "getDefaultValue()");
					throw new IllegalArgumentException(getIllegalTypeException(), e);
				}
			} else try {
				if (value == null) setListValue(null);
				else { // not null
					// a single string is ignored for list items
					switch (dItem.getType()) {
						case IDataTypes.TYPE_LONG:
							if (value instanceof String) { ;
							} else if (value instanceof List) {
								// Each string is test-parsed as a long, so one bad entry throws
								// into the catch below and nothing of the list is stored; Long
								// entries are stored by toString.
								List valueList = (List)value;
								String[] tempValue = new String[valueList.size()];
								for (int index = 0; index < valueList.size(); index++) {
									Object item = valueList.get(index);
									if (item instanceof String) {
										DataConverter.toLong((String)item); // test long conversion
										tempValue[index] = (String)valueList.get(index);
									} else if (item instanceof Long) {
										tempValue[index] = item.toString();
									}
								}
								setListValue(tempValue);
							} else throw new IllegalArgumentException(getIllegalTypeException());
							break;
						case IDataTypes.TYPE_FLOAT:
							if (value instanceof String) { ;
							} else if (value instanceof List) {
								// Same rule as the long list: every string entry must parse as a
								// float or the whole list is rejected.
								List valueList = (List)value;
								String[] tempValue = new String[valueList.size()];
								for (int index = 0; index < valueList.size(); index++) {
									Object item = valueList.get(index);
									if (item instanceof String) {
										DataConverter.toFloat((String)item); // test float conversion
										tempValue[index] = (String)item;
									} else if (item instanceof Float) {
										tempValue[index] = item.toString();
									}
								}
								setListValue(tempValue);
							} else throw new IllegalArgumentException(getIllegalTypeException());
							break;
						case 4:
							if (value instanceof String) { ;
							} else if (value instanceof List) {
								List valueList = (List)value;
								// toArray into a String[] raises ArrayStoreException for any
								// non-string element, which the catch below turns into an
								// IllegalArgumentException.
								setListValue((String[])valueList.toArray(new String[valueList.size()]));
							} else throw new IllegalArgumentException(getIllegalTypeException());
							break;
						case IDataTypes.TYPE_DECIMAL:
							if (value instanceof String) { ;
							} else if (value instanceof List) {
								List valueList = (List)value;
								// An empty decimal list leaves the stored list unchanged, whereas
								// an empty object list below clears it.
								if (valueList.size() == 0) {
								} else {
									String[] tempValue = new String[valueList.size()];
									for (int index = 0; index < valueList.size(); index++) tempValue[index] = valueList.get(index).toString();
									setListValue(tempValue);
								}
							} else throw new IllegalArgumentException(getIllegalTypeException());
							break;
						case IDataTypes.TYPE_DATETIME:
							if (value instanceof String) { ;
							} else if (value instanceof List) {
								List valueList = (List)value;
								String[] tempValue = new String[valueList.size()];
								for (int index = 0; index < valueList.size(); index++) {
									Object item = valueList.get(index);
									// Time entries and date strings are both turned into a Time
									// and stored via fromCalendar, so the stored form is the same
									// for either input.
									if (item instanceof Time)
										tempValue[index] = DataConverter.fromCalendar(((Time)item).getCalendar());
									if (item instanceof String)
										tempValue[index] = DataConverter.fromCalendar((new Time((String)item)).getCalendar());
								}
								setListValue(tempValue);
							} else throw new IllegalArgumentException(getIllegalTypeException());
							break;
						case IDataTypes.TYPE_OBJECT:
							if (value instanceof String) { ;
							} else if (value instanceof List) {
								List valueList = (List)value;
								if (valueList.size() == 0) {
									// An empty reference list stores null rather than an empty
									// array.
									setListValue(null);
								} else {
									String[] tempValue = new String[valueList.size()];
									for (int index = 0; index < valueList.size(); index++)
										tempValue[index] = String.valueOf(((Keyed)valueList.get(index)).getKey());
									setListValue(tempValue);
								}
							} else throw new IllegalArgumentException(getIllegalTypeException());
							break;
						case IDataTypes.TYPE_MEASUREDVALUE:
							if (value instanceof String) { ;
							} else if (value instanceof List) {
								List valueList = (List)value;
								String[] tempValue = new String[valueList.size()];
								// Measured values are stored by toString and come back from
								// toListValue as plain strings, not parsed objects.
								for (int index = 0; index < valueList.size(); index++)
									tempValue[index] = valueList.get(index).toString();
								setListValue(tempValue);
							} else throw new IllegalArgumentException(getIllegalTypeException());
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				// List conversion failures end up here as well, and they are logged and then
				// thrown.
				EventLog.dispatchException(e, this, "getDefaultValue()");
				throw new IllegalArgumentException(getIllegalTypeException(), e);
			}
		}

		public String toString() {
			return dItem.getName();
		}

		private String getIllegalTypeException() {
			return "Data type of " + dItem.getName() + " is incorrect";
		}

		/**
		 * Decodes a stored scalar: TYPE_LONG and TYPE_OBJECT both yield a Long, which for
		 * references is the key getUDA resolves; dates go through owner.toTime, measured values
		 * are trimmed and parsed with the owner server's format, and unknown types give null.
		 */
		private Object toValue(short type, String value) throws Exception {
			if (value == null) return null;
			switch (type) {
				case IDataTypes.TYPE_LONG:
				case IDataTypes.TYPE_OBJECT:
					return new Long(DataConverter.toLong(value));
				case IDataTypes.TYPE_FLOAT:
					return new Float(DataConverter.toFloat(value));
				case 4:
					return value;
				case IDataTypes.TYPE_DECIMAL:
					return DataConverter.toDecimal(value);
				case IDataTypes.TYPE_DATETIME:
					return owner.toTime(value);
				case IDataTypes.TYPE_MEASUREDVALUE:
					return (new MeasuredValueFormat(owner.getServer())).formatMeasuredValue(value.trim());
				default:
					return null;
			}
		}

		/**
		 * Decodes a stored array into a new ArrayList in the same order; one failing entry throws
		 * and no list is returned, and measured values stay as strings.
		 */
		private Object toListValue(short type, String[] value) throws Exception {
			if (value == null) return null;
			List tempValue = new ArrayList();
			switch (type) {
				case IDataTypes.TYPE_LONG:
				case IDataTypes.TYPE_OBJECT:
					for (int index = 0; index < value.length; index++) tempValue.add(new Long(DataConverter.toLong(value[index])));
					return tempValue;
				case IDataTypes.TYPE_FLOAT:
					for (int index = 0; index < value.length; index++) tempValue.add(new Float(DataConverter.toFloat(value[index])));
					return tempValue;
				case 4:
					for (int index = 0; index < value.length; index++) tempValue.add(value[index]);
					return tempValue;
				case IDataTypes.TYPE_DECIMAL:
					for (int index = 0; index < value.length; index++) tempValue.add(DataConverter.toDecimal(value[index]));
					return tempValue;
				case IDataTypes.TYPE_DATETIME:
					for (int index = 0; index < value.length; index++) tempValue.add(new Time(DataConverter.toDate(value[index])));
					return tempValue;
				case IDataTypes.TYPE_MEASUREDVALUE:
					for (int index = 0; index < value.length; index++) tempValue.add(value[index]);
					return tempValue;
				default:
					return null;
			}
		}
	}

	/**
	 * Adapts InnerListSupport so the DUDAInstanceItem array of the data object is seen as a list
	 * of UDAInstanceItem wrappers.
	 */
	class UDAInstanceItemSupport extends InnerListSupport {

		UDAInstanceItemSupport(AbstractClient owner, DUDAInstanceItem[] innerValue) {
			super(owner, innerValue);
		}

		protected Class getInnerType() {
			return DUDAInstanceItem.class;
		}

		protected Object toInnerData(Object value) {
			return ((UDAInstanceItem)value).getInnerData();
		}

		protected Object fromInnerData(Object innerValue) {
			return new UDAInstanceItem((Keyed)owner, (DUDAInstanceItem)innerValue);
		}

		/**
		 * A null definition item gives null, which is how getItem reports a name the definition
		 * does not contain.
		 */
		protected UDAInstanceItem addItem(UDADefinitionItem defItem) {
			return (defItem != null) ? addItem(defItem.getName(), defItem.getType(), defItem.getObjectType(), defItem.getDefaultValue(), defItem.isListSupport()) : null;
		}

		/**
		 * Brings the items in line with the definition before returning them; it only adds items,
		 * never removes them.
		 */
		protected List getAllObjects() {
			List ulist = UDAInstance.this.getDefinitionItems();
			if (ulist != null) {
				// First use: one item per definition item, each with the definition's default
				// value.
				if (objects == null) { // need to init the itemSupport
					ListIterator litrUlist = ulist.listIterator();
					while (litrUlist.hasNext()) addItem((UDADefinitionItem)litrUlist.next());
				} else if (ulist.size() != objects.size()) {
					// add items for definitions that have no instance item yet
					ListIterator litrUlist = ulist.listIterator();
					while (litrUlist.hasNext()) {
						UDADefinitionItem defItem = (UDADefinitionItem)litrUlist.next();
						if (getObject(defItem.getName()) == null) addItem(defItem);
					}
				}
			}
			return super.getAllObjects();
		}

		/**
		 * The default value is applied while the item is still flagged new, so it stays new.
		 */
		private UDAInstanceItem addItem(String name, short type, short objectType, Object value, boolean listSupport) {
			UDAInstanceItem item = new UDAInstanceItem((Keyed)owner, name, type, objectType, listSupport);
			if (value != null) item.setValue(value);
			addObject(item);
			return item;
		}

		/**
		 * New items whose value is null or cannot be decoded keep their new flag; every other item
		 * becomes unchanged.
		 */
		protected void markUnchanged() {
			if (objects != null) {
				ListIterator litrObj = objects.listIterator();
				while (litrObj.hasNext()) {
					UDAInstanceItem item = (UDAInstanceItem)litrObj.next();
					Object value = null;
					try {
						value = item.getValue();
					} catch (Exception e) {
					}
					if (item.isNew() && value == null) continue;
					item.markUnchanged();
				}
			}
		}

	}

	/**
	 * Without inner data a new DUDAInstance is created and flagged new; supplied data keeps its
	 * flag. Registering with the owner lets objectSaved reset the flags.
	 */
	protected UDAInstance(Keyed owner, DUDAInstance innerValue) {
		this.owner = owner;
		if (innerValue != null) {
			this.dUDAInstance = innerValue;
			initialize(this.dUDAInstance);
		} else {
			dUDAInstance = new DUDAInstance();
			initialize(dUDAInstance);
			markNew();
		}

		if (owner != null) owner.addKeyedStatusListener(this);
	}

	/**
	 * Leaves both the data object and itemSupport null, so no other call that reads them may
	 * follow.
	 */
	protected final void cleanup() {
		setInnerData(null);
		if (owner != null) owner.removeKeyedStatusListener(this);
	}

	/**
	 * After the owner is saved, the instance and all its items count as unchanged.
	 */
	public final void objectSaved(KeyedStatusEvent ev) {
		markUnchanged();
		itemSupport.markUnchanged();
	}

	/**
	 * Refresh and delete events leave values and flags as they are.
	 */
	public final void objectRefreshed(KeyedStatusEvent ev) {
	}

	public final void objectDeleted(KeyedStatusEvent ev) {
	}

	// == UDAInstance implementation ==

	protected DUDAInstance getInnerData() {
		// Copies the current items back into the data object first, so edits made through the
		// wrappers reach what is returned.
		dUDAInstance.setDataItems((DUDAInstanceItem[])itemSupport.getInnerData());
		return dUDAInstance;
	}

	/**
	 * The old item support is cleaned up before the data object is replaced; passing null leaves
	 * itemSupport null.
	 */
	private void setInnerData(DUDAInstance innerValue) {
		if (dUDAInstance != null) {
			itemSupport.cleanup();
			itemSupport = null;
		}
		dUDAInstance = innerValue;
		if (dUDAInstance != null) initialize(dUDAInstance);
	}

	private void initialize(DUDAInstance innerData) {
		itemSupport = new UDAInstanceItemSupport(owner, innerData.getDataItems());
	}

	/**
	 * On failure the error is logged and null returned, so getUDADefinition keeps its cache empty
	 * and tries again on the next call.
	 */
	private UDADefinition fetch(long key) {
		try {
			return owner._getNamedUDADefinition(key);
		} catch (Exception e) {
			EventLog.dispatchException(e, this, "fetch(" + key + ")");
			return null;
		}
	}

	// Reserved for fetching UDA object reference...
	protected Object fetch(UDAInstanceItem item, String className, long key) {
		try {
			Class clazz = getSubType(className);
			Keyed def = null;
			if (clazz == ATRow.class || clazz == ParentATRow.class) {
				def = getUDADefinition().getItem(((DUDAInstanceItem)item.getInnerData()).getName()).getDefinition();
			}
			return owner._getObject(clazz, key, def);
		} catch (Exception e) {
			EventLog.dispatchException(e, this, "fetch(" + className + ", " + key + ")");
			return null;
		}
	}

	/**
	 * Marks the instance changed, then notifies the owner under the attribute name prefixed with
	 * "nameduda_", e.g. "Color" becomes "nameduda_Color".
	 */
	private void firePropertyChange(String propName, Object oldValue, Object newValue) {
		markChanged();
		owner.firePropertyChange("nameduda_" + propName, oldValue, newValue);
	}

	// modification flags: 0 = new, 1 = unchanged, 2 = changed, 3 = deleted
	private boolean isNew() {
		return dUDAInstance.getModificationFlag() == 0;
	}

	private boolean isDeleted() {
		return dUDAInstance.getModificationFlag() == 3;
	}

	private void markNew() {
		dUDAInstance.setModificationFlag((short) 0);
	}

	/**
	 * Same rule as for items: only an unchanged instance becomes changed.
	 */
	private void markChanged() {
		if (!(isNew() || isDeleted()))
			dUDAInstance.setModificationFlag((short) 2);
	}

	/**
	 * Resets the instance flag and, through itemSupport, the item flags.
	 */
	public void markUnchanged() {
		dUDAInstance.setModificationFlag((short) 1);
		if (itemSupport != null) itemSupport.markUnchanged();
	}

	// == UDA instance implementation ==

	private long getUDADefinitionKey(Keyed owner) {
		if (owner instanceof AccessPrivilege) return 98L;
		if (owner instanceof Account) return 1L;
		if (owner instanceof ActivitySet) return 123L;
		if (owner instanceof ActivitySetLink) return 126L;
		if (owner instanceof ActivitySetStep) return 124L;
		if (owner instanceof ActivitySetTransition) return 125L;
		if (owner instanceof ActivitySetVariable) return 127L;
		if (owner instanceof AlternateBomItem) return 72L;
		if (owner instanceof AlternatePart) return 194L;
		if (owner instanceof AlternatePartGroup) return 195L;
		if (owner instanceof Application) return 93L;
		if (owner instanceof Area) return 171L;
		if (owner instanceof Batch) return 105L;
		if (owner instanceof BillOfMaterials) return 2L;
		if (owner instanceof BomItem) return (((BomItem)owner).isRuntime()) ? 36L : 3L;
		if (owner instanceof Box) return 4L;
		if (owner instanceof Carrier) return 5L;
		if (owner instanceof CarrierClass) return 67L;
		if (owner instanceof ControlRecipe) return 113L;
		if (owner instanceof ConsumptionPlan) return 75L;
		if (owner instanceof DataDictionaryClass) return 141L;
		if (owner instanceof DataDictionaryElement) return 142L;
		if (owner instanceof DefectRepairEntry) return 10L;
		if (owner instanceof EmbeddedStep) return 34L;
		if (owner instanceof Site) return 170L;
		if (owner instanceof Equipment) return 12L;
		if (owner instanceof EquipmentClass) return 68L;
		if (owner instanceof Label) return 103L;
		if (owner instanceof LabelDesign) return 101L;
		if (owner instanceof LabelDataDefinition) return 100L;
		if (owner instanceof LabelVariable) return 102L;
		if (owner instanceof Location) return 18L;
		if (owner instanceof Lot) return 19L;
		if (owner instanceof MasterRecipe) return 107L;
		if (owner instanceof MFC) return 108L;
		if (owner instanceof OrderStep || owner instanceof ProcessStep) return 114L;
		if (owner instanceof OrderStepInput) return 119L;
		if (owner instanceof OrderStepOutput) return 120L;
		if (owner instanceof OrderStepRelationship) return 121L;
		if (owner instanceof Parameter) return 70L;
		if (owner instanceof Part) return 21L;
		if (owner instanceof PartClass) return 69L;
		if (owner instanceof ProcessBillOfMaterials) return 109L;
		if (owner instanceof ProcessBomItem) return 110L;
		if (owner instanceof ProcessStepControlRecipe) return 113L;
		if (owner instanceof ProductionLine) return 23L;
		if (owner instanceof ProductionPlan) return 78L;
		if (owner instanceof ProductionQueue) return 24L;
		if (owner instanceof ReportDataDefinition) return 115L;
		if (owner instanceof ReportDesign) return 117L;
		if (owner instanceof Report) return 118L;
		if (owner instanceof ResourceArc) return 25L;
		if (owner instanceof ResourceCondition) return 26L;
		if (owner instanceof ResourceRoute) return 28L;
		if (owner instanceof ResourceStep) return 29L;
		if (owner instanceof Route) return 30L;
		if (owner instanceof Arc) return 31L;
		if (owner instanceof Operation) return 32L;
		if (owner instanceof Queue) return 33L;
		if (owner instanceof Step) return 34L;
		if (owner instanceof Station) return 38L;
		if (owner instanceof Sublot) return 106L;
		if (owner instanceof TestDefinition) return 41L;
		if (owner instanceof TestInstance) return 42L;
		if (owner instanceof TestResult) return 43L;
		if (owner instanceof Unit) return 47L;
		if (owner instanceof User) return 48L;
		if (owner instanceof UserGroup) return 49L;
		if (owner instanceof WorkCenter) return 51L;
		if (owner instanceof WorkCenterClass) return 166L;
		if (owner instanceof WorkFlow) return 52L;
		if (owner instanceof WorkInstruction) return 53L;
		if (owner instanceof Order) return 54L;
		if (owner instanceof OrderItem) return 55L;
		if (owner instanceof ProcessOrder) return 111L;
		if (owner instanceof ProcessOrderItem) return 112L;
		if (owner instanceof SemanticPropertySet) return 130L;
		if (owner instanceof FlexibleStateModel) return 128L;
		if (owner instanceof RuntimeActivitySet) return 137L;
		if (owner instanceof RuntimeActivitySetStep) return 138L;
		if (owner instanceof TaskGroup) return 161L;
		// Any non-null owner class not listed above is rejected.
		if (owner != null)
			throw new IllegalArgumentException("getUDADefinitionKey(" + owner.getClass().getName() + ")");
		return 0;
	}

	/**
	 * Looked up once and cached; a failed lookup leaves the cache empty.
	 */
	public UDADefinition getUDADefinition() {
		if (udadef == null) udadef = fetch(getUDADefinitionKey(owner));
		return udadef;
	}

	/**
	 * With no definition available every name is treated as undefined.
	 */
	private UDADefinitionItem getDefinitionItem(String name) {
		UDADefinition udef = getUDADefinition();
		return (udef != null) ? udef.getItem(name) : null;
	}

	/**
	 * The definition object of an attribute (the data dictionary or class its values come from);
	 * null when the attribute has none.
	 */
	public Keyed getDefinition(String name) {
		UDADefinitionItem item = getDefinitionItem(name);
		return (item != null) ? item.getDefinition() : null;
	}

	private List getDefinitionItems() {
		UDADefinition udef = getUDADefinition();
		return (udef != null) ? udef.getItems() : null;
	}

	public String getDescription(String name) {
		UDADefinitionItem item = getDefinitionItem(name);
		return (item != null) ? item.getDescription() : null;
	}

	/**
	 * Goes through getAllObjects, so the items are synchronized with the definition before they
	 * are returned.
	 */
	List getItems() {
		return itemSupport.getAllObjects();
	}

	/**
	 * With fetch set, a missing item is created from its definition item; a name the definition
	 * lacks still yields null.
	 */
	private UDAInstanceItem getItem(String name, boolean fetch) {
		UDAInstanceItem values = (UDAInstanceItem)itemSupport.getObject(name);
		if ((values == null) && fetch) values = itemSupport.addItem(getDefinitionItem(name));
		return values;
	}

	/**
	 * Maps the definition item's object type code to a client class, or gives null for an
	 * undefined name.
	 */
	public Class getSubType(String name) {
		UDADefinitionItem item = getDefinitionItem(name);
		return (item != null) ? AbstractClient.getClientClass(item.getObjectType()) : null;
	}

	/**
	 * Looks only at existing items, so a defined attribute whose item has not been created yet
	 * gives null.
	 */
	public Class getType(String name) {
		UDAInstanceItem item = getItem(name, false);
		return (item != null) ? Utility.getClass(item.getType()) : null;
	}

	/**
	 * Requires the name to be defined, since the definition item is dereferenced without a null
	 * check.
	 */
	public boolean isListSupport(String name) {
		return getDefinitionItem(name).isListSupport();
	}

	/**
	 * Filters by the history key, takes the first result and wraps it; no result or an error gives
	 * null, and errors are logged.
	 */
	public ObjectStateHistory getObjectStateHistory(long key) {
		ObjectStateHistoryFilter filter = new ObjectStateHistoryFilter(owner.getServerImpl());
		try {
			DObjectStateHistory[] output = filter.getServer().getProxyFactory().getObjectRetrieval2Proxy().getObjectStateHistories(FilterSupport.getData(filter.forObjectStateHistoryKeyEqualTo(key)), null);
			return (output != null) && (output.length > 0) ? ManagerSupport.createObjectStateHistory(output[0], owner.getServerImpl()) : null;
		} catch (Exception e) {
			EventLog.logException(e, this, "getObjectStateHistory()");
			return null;
		}
	}

	/**
	 * For items of type 8 the stored key or keys are resolved to objects, using fetchSpecial for
	 * state-history and AT row subtypes and fetch otherwise; other types return the decoded value.
	 * An undefined or absent item gives null and no item is created.
	 */
	public Object getUDA(String name) throws AlleviaException {
		UDAInstanceItem item = getItem(name, false);
		if ((item != null) && (item.getType() == 8)) {
			Object key = item.getValue();
			if (key instanceof Long) {
				return (getSubType(name) == ObjectStateHistory.class) || (getSubType(name) == ATRow.class) || (getSubType(name) == ParentATRow.class) ? fetchSpecial(name, ((Long)key).longValue()) : fetch(item, name, ((Long)key).longValue());

			} else if (key instanceof List) {
				List resultList = new ArrayList();
				List list = (List)key;
				for (int index = 0; index < list.size(); index++)
					resultList.add((getSubType(name) == ObjectStateHistory.class) || (getSubType(name) == ATRow.class) ? fetchSpecial(name, list.get(index)) : fetch(item, name, ((Long)list.get(index)).longValue()));
				return resultList;
			}
		}
		return (item != null) ? item.getValue() : null;
	}

	/**
	 * AT rows need the definition item's referred object id; an id of 0 or less gives null,
	 * otherwise the AT definition, its manager and then the row are looked up through the owner's
	 * server.
	 */
	protected Object fetchSpecial(String name, Object key) throws AlleviaException {
		if (getSubType(name) == ObjectStateHistory.class) return getObjectStateHistory(((Long)key).longValue());
		else if ((getSubType(name) == ATRow.class) || (getSubType(name) == ParentATRow.class)) {
			long defKey = getDefinitionItem(name).getReferredObjectId();
			if (defKey <= 0L) return null;
			ATDefinition def = (ATDefinition)owner.getServerImpl().getATDefinitionManager().getObject(defKey);
			ATManager atManager = owner.getServerImpl().getATManager(def);
			return owner.getATRow(atManager, ((Long)key).longValue());
		}
		return null;
	}

	/**
	 * Creates the item if the name is defined. For type 8 items with a value, step and recipe
	 * objects must match the item's object type code or an AlleviaException is thrown before
	 * anything is stored.
	 */
	protected void setUDA_(String name, Object value) throws AlleviaException {
		UDAInstanceItem item = getItem(name, true);
		if (item != null) {
			if ((value != null) && (item.getType() == 8)) {
				short udaSubType = item.getObjectType();
				if ((value instanceof OrderStep && udaSubType != 114) ||
					(value instanceof ProcessStep && udaSubType != 188) ||
					(value instanceof ControlRecipe && udaSubType != 113) ||
					(value instanceof ProcessStepControlRecipe && udaSubType != 191)) {
					throw ErrorHandling.createAlleviaException(owner, new IllegalArgumentException("Invalid UDA value object type."));
				}
			}
			try {
				// The old value is read before writing so the change event carries both; any
				// failure here, including an AlleviaException from decoding, is wrapped again as
				// an AlleviaException.
				Object oldValue = item.getValue();
				item.setValue(value);
				firePropertyChange(item.toString(), oldValue, item.getValue());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				throw ErrorHandling.createAlleviaException(owner, e);
			} catch (Exception e) {
				e.printStackTrace();
				throw ErrorHandling.createAlleviaException(owner, e);
			}

		} else {
			// A name missing from the definition cannot be set.
			throw ErrorHandling.createAlleviaException(owner, new IllegalArgumentException("UDA " + name + " does not exist."));
		}
	}

	/**
	 * Takes the value before the name; the error is logged and then rethrown.
	 */
	public void setUDA(Object value, String name) throws AlleviaException {
		try {
			setUDA_(name, value);
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "setUDA(" + value + ", " + name + ")");
			throw e;
		}
	}

	/**
	 * Errors from getUDA are logged and give null; a non-string value is not caught and raises
	 * ClassCastException.
	 */
	public String getUDAString(String name) {
		String result = null;
		try {
			result = (String)getUDA(name);
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getUDAString(" + name + ")");
		}
		return result;
	}

	/**
	 * The string is converted according to the item's type; failures are logged and not rethrown.
	 */
	public void setUDAString(String name, String value) {
		try {
			setUDA_(name, value);
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getUDAString(" + name + ", " + value + ")");
		}
	}

	/**
	 * Errors are logged and give null; a value that is not a Time raises ClassCastException.
	 */
	public Time getUDATime(String name) {
		try {
			return (Time)getUDA(name);
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "getUDATime(" + name + ")");
		}
		return null;
	}

	/**
	 * Failures are logged and not rethrown, so the caller cannot tell whether the value was
	 * stored.
	 */
	public void setUDATime(String name, Time value) {
		try {
			setUDA_(name, value);
		} catch (AlleviaException e) {
			EventLog.logException(e, this, "setUDATime(" + name + ", " + value + ")");
		}
	}

}

/*
 * Checks one named property of an object against a stored operator and operand. isValid reads the
 * property through a public no-argument get<property> method. It then dispatches on the type code:
 * 6 compares a Time with a date bound, 4 applies a prefix, suffix or substring test to a String,
 * and any other code fails. Operator DISABLE passes; an operator that does not fit the type fails.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A PropertyConstraint restricts the value of a named property of an object.
 */

/* package */ class PropertyConstraint implements Serializable {

	// public static final field
	public static final int DISABLE = 0;
	/**
	 * String operators; each negated form below is minus the code minus one, e.g. ENDS_WITH 2
	 * pairs with NOT_ENDS_WITH -3.
	 */
	public static final int STARTS_WITH = 1;
	public static final int ENDS_WITH = 2;
	public static final int CONTAINING = 3;

	/**
	 * Only check(Time) handles these, so a string property with BEFORE or AFTER fails.
	 */
	public static final int BEFORE = 6;
	public static final int AFTER = 7;

	public static final int NOT_STARTS_WITH = -2;
	public static final int NOT_ENDS_WITH = -3;
	public static final int NOT_CONTAINS = -4;

	String property;	// property name
	short type;			// property type
	int operator;		// String and Time operator.
	Object value;		// String and Time value.

	/**
	 * Constructs a disabled PropertyConstraint.
	 */
	PropertyConstraint(String property, short type)
	 {
		this(property, type, DISABLE, null);
	}

	/**
	 * Constructs a PropertyConstraint.
	 */
	PropertyConstraint(String property, short type, int operator, Object value)
	 {
		this.property = property;
		this.type = type;
		this.operator = operator;
		this.value = value;
	}

	String getProperty()
	 {
		return property;
	}

	short getType()
	 {
		return type;
	}

	int getOperator()
	 {
		return operator;
	}

	void setOperator(int operator)
	 {
		this.operator = operator;
	}

	Object getValue() {
	 	return value;
	}

	void setValue(Object value)
	 {
	 	this.value = value;
	}

	boolean isValid(Object o) {
		// A missing or throwing getter gives null here instead of an exception.
		Object value = getValue(o);
		switch (type) {
			case 6:	// time property
				// The getter must return a Time or null; a null time fails BEFORE and AFTER but
				// passes DISABLE.
				return check((Time) value);
			case 4:	// string property
				// For Name the reflective result is replaced when o is one of these classes, e.g.
				// the part number for a Part.
				if ("Name".equals(property)) {
					if (o instanceof BillOfMaterials) value=((BillOfMaterials)o).
						 getBomName();
					else if (o instanceof Part) value=((Part)o).getPartNumber ();
					else if (o instanceof ProcessBillOfMaterials) value=((
						 ProcessBillOfMaterials)o).getBomName();
					else if (o instanceof MasterRecipe) value=((MasterRecipe)o).
						 getName(); else if (o instanceof Route) value=(
						 (Route)o).getRouteName();
				}
				return check((String) value);
		}

		return false;

	}

	private Object getValue (Object o) {
		Object ret = null;

		try {
			// The property must match the getter suffix exactly: Name calls getName.
			ret = o.getClass().getMethod("get" + property, null).invoke(o, null);
		}
		catch(Exception e) {
			EventLog.logException(e, this, "getValue(" + Utility.stripClassName(o.getClass().getName()) + ")");
		}

		return ret;

	}

	private boolean check(String value) {

		if (value == null) value = "";

		// A null operand is replaced in the field itself, so getValue() returns an empty string
		// afterwards.
		if (this.value == null) this.value = "";

		// Example: STARTS_WITH with operand AB passes ABC-1 and fails XAB; NOT_STARTS_WITH gives
		// the opposite.
		switch (operator) {
			case STARTS_WITH:
				return value.startsWith((String) this.value);
			case ENDS_WITH:
				return value.endsWith((String) this.value);
			case CONTAINING:
				return value.indexOf((String) this.value) != -1;
			case NOT_STARTS_WITH:
				return !value.startsWith((String) this.value);
			case NOT_ENDS_WITH:
				return !value.endsWith((String) this.value);
			case NOT_CONTAINS:
				return value.indexOf((String) this.value) == -1;
			case 0:
				return true;
		}
		return false;
	}

	private boolean check(Time value) {

		// A Date operand becomes a Calendar for the comparison; any other operand is passed
		// unchanged, and Calendar.before/after are true only for a Calendar argument.
		if (this.value instanceof Date) {
			Calendar c = Calendar.getInstance();
			c.setTime((Date) this.value);
			switch (operator) {
				case BEFORE:
					if (value != null) return value.getCalendar().before(c);
					break;
				case AFTER:
					if (value != null) return value.getCalendar().after(c);
					break;
				case 0:
					return true;
			}
		}
		else {
			switch (operator) {
					case BEFORE:
						if (value != null) return value.getCalendar().before(this.value);
						break;
					case AFTER:
						if (value != null) return value.getCalendar().after(this.value);
						break;
					case 0:
						return true;
				}
		}
		return false;

	}

	public String toString() {
		return property;
	}


}

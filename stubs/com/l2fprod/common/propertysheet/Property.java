// Stand-in for the l2fprod property sheet (not served by any registry; the served l2fprod-common-shared 6.9.1 has no property sheet): one row of a property sheet: a named, typed value that can be read from and written to a bean.
package com.l2fprod.common.propertysheet;

import java.beans.PropertyChangeListener;

public interface Property extends Cloneable
{
	String getName();
	String getDisplayName();
	String getShortDescription();
	Class getType();
	Object getValue();
	void setValue(Object value);
	boolean isEditable();
	String getCategory();
	void readFromObject(Object object);
	void writeToObject(Object object);
	void addPropertyChangeListener(PropertyChangeListener listener);
	void removePropertyChangeListener(PropertyChangeListener listener);
}

/*
 * Wraps a JavaBeans property descriptor together with an optional data dictionary element and the
 * ExtendedBeanInfo that owns it. The label, hint and short label come first from localized
 * messages that the parent looks up, and then from the values stored on the descriptor. When an
 * element is present, it supplies the category id, default value, length and validator, and it can
 * narrow the editable, hidden and mandatory flags. The copy constructor is the only one that sets
 * the element and parent. After either public constructor, the element-backed getters fall back to
 * null, false or 0.
 */
package com.talvaria.datadictionary;

import com.allevia.compatibility.client.DataDictionaryElement;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * A bean property together with its data dictionary element: the element adds the label, hint,
 * category, default value and the editable, hidden and mandatory flags, and the editor and
 * validator of the property.
 */
public class ExtendedPropertyDescriptor extends PropertyDescriptor
{
	/**
	 * Read through getBeanClass when message ids are built, and may be null when the second
	 * constructor gets neither method.
	 */
	private Class beanClass;
	private DataDictionaryElement element;
	private ExtendedBeanInfo parent;

	public ExtendedPropertyDescriptor(String propertyName, Class beanClass, String readMethodName,
			String writeMethodName) throws IntrospectionException
	{
		super(propertyName, beanClass, readMethodName, writeMethodName);
		this.beanClass = beanClass;
	}

	public ExtendedPropertyDescriptor(String propertyName, Method readMethod, Method writeMethod)
			throws IntrospectionException
	{
		super(propertyName, readMethod, writeMethod);
		// The declaring class of an inherited getter is the superclass, so a property inherited
		// from a superclass records the superclass here rather than the introspected class.
		this.beanClass = readMethod != null ? readMethod.getDeclaringClass()
				: (writeMethod != null ? writeMethod.getDeclaringClass() : null);
	}

	/**
	 * Copies the original descriptor and attaches the element of the data dictionary (may be null).
	 */
	protected ExtendedPropertyDescriptor(PropertyDescriptor original, Class beanClass, DataDictionaryElement element,
			ExtendedBeanInfo parent) throws IntrospectionException
	{
		// Only the name and accessor methods pass through the super constructor, so every other
		// flag and attribute of the original has to be copied by the lines below.
		super(original.getName(), original.getReadMethod(), original.getWriteMethod());
		this.beanClass = beanClass;
		this.element = element;
		this.parent = parent;
		setPropertyEditorClass(original.getPropertyEditorClass());
		setExpert(original.isExpert());
		setPreferred(original.isPreferred());
		setBound(original.isBound());
		setConstrained(original.isConstrained());
		// These stored values are what getDisplayName and getShortDescription return when the
		// parent finds no Label or Hint message.
		super.setHidden(original.isHidden());
		super.setDisplayName(original.getDisplayName());
		super.setShortDescription(original.getShortDescription());
		// Copies every named attribute, including a "category" attribute that getCategory falls
		// back to.
		java.util.Enumeration names = original.attributeNames();
		while (names.hasMoreElements())
		{
			String key = (String) names.nextElement();
			setValue(key, original.getValue(key));
		}
		// An editor class named by the element replaces the editor copied from the original; an
		// empty or unloadable name keeps the copied one.
		if (element != null && element.getEditorClassName() != null && element.getEditorClassName().length() > 0)
		{
			try
			{
				setPropertyEditorClass(Class.forName(element.getEditorClassName()));
			} catch (ClassNotFoundException e)
			{
				// the editor of the bean info stays
			}
		}
	}

	public Class getBeanClass()
	{
		return beanClass;
	}

	public DataDictionaryElement getDataDictionaryElement()
	{
		return element;
	}

	public ExtendedBeanInfo getExtendedBeanInfo()
	{
		return parent;
	}

	private String message(String key)
	{
		// Without a parent there is no message lookup, so every localized getter falls back to its
		// stored value.
		return parent == null ? null : parent.getI18NMessage(this, key, null);
	}

	public String getDisplayName()
	{
		String label = message("Label");
		return label != null ? label : super.getDisplayName();
	}

	public String getShortDescription()
	{
		String hint = message("Hint");
		return hint != null ? hint : super.getShortDescription();
	}

	public String getShortLabel()
	{
		// The fallback runs through getDisplayName, giving this order: ShortLabel message, then
		// Label message, then the stored display name.
		String label = message("ShortLabel");
		return label != null ? label : getDisplayName();
	}

	public String getCategory()
	{
		// A non-empty category id on the element wins over the "category" attribute, and it is
		// resolved in the parent's locale. If there is no parent, the attribute is used.
		String id = element != null ? element.getCategoryId() : null;
		if (id != null && id.length() > 0 && parent != null)
			return parent.getInternationalizationSupport().getCategory(id, parent.getLocale());
		Object cat = getValue("category");
		return cat != null ? cat.toString() : null;
	}

	public void setCategory(String category)
	{
		setValue("category", category);
	}

	public String getDefaultValue()
	{
		return element != null ? element.getDefaultValue() : null;
	}

	public boolean isEditable()
	{
		// Without a write method the property is never editable, and the element can only narrow
		// this further, never widen it.
		if (getWriteMethod() == null)
			return false;
		return element == null || element.getEditable();
	}

	public boolean isHidden()
	{
		// Either source can hide the property; the element cannot show a property that the bean
		// info hides.
		return super.isHidden() || (element != null && element.getHidden());
	}

	public boolean isMandatory()
	{
		return element != null && element.getMandatory();
	}

	public int getLength()
	{
		return element != null ? element.getLength() : 0;
	}

	public String getValidatorClassName()
	{
		return element != null ? element.getValidatorClassName() : null;
	}

	public String getValidationConfiguration()
	{
		return element != null ? element.getValidationConfiguration() : null;
	}
}

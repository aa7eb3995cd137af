package com.talvaria.datadictionary;

import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;

import java.beans.BeanDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * This class extends a normal bean descriptor with custom properties from the
 * DataDictionary. <br>
 * It displays the bean with the true label/hint/name as provided by the
 * DataDictionary.
 * 
 * @see ExtendedBeanInfo
 */
public class ExtendedBeanDescriptor extends BeanDescriptor
{
	/**
	 * This is the DataDictionary descriptor value for the overwritten label
	 */
	protected static final String OVERWRITTEN_I18N_LABEL = "Label"; //$NON-NLS-1$

	/**
	 * This is the DataDictionary descriptor value for the overwritten hint
	 */
	protected static final String OVERWRITTEN_I18N_HINT = "Hint"; //$NON-NLS-1$

	/**
	 * This is the DataDictionary descriptor value for the short label
	 */
	protected static final String I18N_SHORT_LABEL = "ShortLabel"; //$NON-NLS-1$

	/**
	 * This list lists all descriptor values which are I18N messages
	 */
	private static final List INTERNATIONALIZATION = Collections.unmodifiableList(Arrays
			.asList(new String[] { OVERWRITTEN_I18N_LABEL, OVERWRITTEN_I18N_HINT, I18N_SHORT_LABEL }));

	/**
	 * This is the DataDictionary descriptor value for a customizer class
	 */
	private static final String OVERWRITTEN_CONFIG_CUSTOMIZER_CLASS_NAME = "CustomizerClassName"; //$NON-NLS-1$

	/**
	 * This is the DataDictionary descriptor value which corresponds with the
	 * DataDictionaryClass method "getEditable"
	 */
	protected static final String CONFIG_EDITABLE = "Editable"; //$NON-NLS-1$

	/**
	 * This list lists all descriptor values which are configurable
	 */
	private static final List CONFIGURATION = Collections.unmodifiableList(Arrays.asList(new String[] {
			OVERWRITTEN_CONFIG_CUSTOMIZER_CLASS_NAME, CONFIG_EDITABLE }));

	/**
	 * This is the DataDictionary descriptor value for the category
	 */
	protected static final String CONFIG_AND_I18N_CATEGORY = "Category"; //$NON-NLS-1$

	/**
	 * This message is needed to display a common error message
	 */
	protected static final String DATA_DICTIONARY_ERROR_MSG = "Unexpected problem when getting the DataDictionary value. This should only happen if the constants and the method fields do not match."; //$NON-NLS-1$

	/**
	 * This is the parent class which is accessed to get extended values
	 */
	private ExtendedBeanInfo parent;

	/**
	 * Creates a new extended bean descriptor
	 * 
	 * @param parent
	 *            This is the parent which the new instance will delegate all
	 *            work to.
	 * @param original
	 *            This is the original descriptor every value will be cloned
	 *            from
	 * @see #cloneBeanDescriptor(BeanDescriptor)
	 */
	protected ExtendedBeanDescriptor(BeanDescriptor original, ExtendedBeanInfo parent)
	{
		// The super constructor needs the bean and customizer class up front; the remaining flags
		// and attributes are copied afterwards.
		super(original.getBeanClass(), original.getCustomizerClass());
		cloneBeanDescriptor(original);
		// Set after copying, so while copying the parent is still null and only the plain setters
		// run.
		this.parent = parent;
	}

	/**
	 * {@inheritDoc} <br>
	 * This implementation is different to the default implementation. It also
	 * looks at the DataDictionary if a customizerClass is defined there. <br>
	 * If so this customizer class is loaded and returned
	 * 
	 * @see java.beans.BeanDescriptor#getCustomizerClass()
	 */
	@Override
	public Class getCustomizerClass()
	{
		// get the name of the class from the DataDictionary
		String customizerClassName = (String) getValue(OVERWRITTEN_CONFIG_CUSTOMIZER_CLASS_NAME);
		// loads the class from the name
		if (customizerClassName != null)
		{
			// A configured class name that cannot be loaded is logged and ignored, so the default
			// customizer is used instead of failing.
			try
			{
				return Class.forName(customizerClassName);
			} catch (ClassNotFoundException e)
			{
				EventLog.logException(e, this, "getCustomizerClass(" + customizerClassName + ")"); //$NON-NLS-1$//$NON-NLS-2$
			}
		}
		// return the default if it cannot be read from the DataDictionary
		return super.getCustomizerClass();
	}

	/**
	 * Copies all values from the original beans descriptor
	 * 
	 * @param beanDescriptor
	 *            This is the original to copy from
	 */
	private void cloneBeanDescriptor(BeanDescriptor beanDescriptor)
	{
		// The flags are not attributes, so they are copied separately before the named values.
		setExpert(beanDescriptor.isExpert());
		setHidden(beanDescriptor.isHidden());
		setPreferred(beanDescriptor.isPreferred());

		// copy all the values from the bean descriptor plus do not overwrite
		// the i18n descriptors
		Enumeration allKeys = beanDescriptor.attributeNames();
		while (allKeys.hasMoreElements())
		{
			String key = (String) allKeys.nextElement();
			// Copying goes through setValue, so keys that getValue later answers from the
			// DataDictionary are stored but never returned from here.
			setValue(key, beanDescriptor.getValue(key));
		}
		// copy the short description
		setShortDescription(beanDescriptor.getShortDescription());
	}

	/**
	 * {@inheritDoc} <br>
	 * This implementation overwrites the default implementation by delegating
	 * some of all of the DataDictionary stored values. <br>
	 * <ul>
	 * <li>the i18n values are always taken from the DataDictionary
	 * <li>the configuration values are always read from the DataDictionary class
	 * <li>the remaining values are taken from the cloned descriptor
	 * </ul>
	 * @see java.beans.FeatureDescriptor#getValue(java.lang.String)
	 */
	@Override
	public Object getValue(String key)
	{
		// delegate i18n message retrieval
		if (INTERNATIONALIZATION.contains(key))
		{
			// Label, hint and short label always come from the DataDictionary, even if the copied
			// descriptor holds a value for them.
			String message = parent.getI18NMessage(this, key);
			if (message == null)
			{
				// Without a stored message a generated message id is returned, so callers never
				// get null for these keys.
				message = InternationalizationSupport.generateMessageId(this, key);
			}
			return message;
		}
		// delegate configuration message retrieval
		if (CONFIGURATION.contains(key))
		{
			// Configuration keys are read live from the DataDictionary class on every call, never
			// from the copied values.
			return getDataDictionaryClassValue(key);
		}
		// delegate the category
		if ("category".equals(key)) //$NON-NLS-1$
		{
			// The category id is turned into a localized name for the parent's current locale.
			String categoryId = parent.getDataDictionaryClass().getCategoryId();
			return parent.getInternationalizationSupport().getCategory(categoryId, parent.getLocale());
		}
		// otherwise take the values from the cloned bean descriptor
		return super.getValue(key);
	}

	/**
	 * {@inheritDoc} <br>
	 * This implementation overwrites the default implementation by delegating
	 * some of all of the DataDictionary stored values. <br>
	 * <ul>
	 * <li>the i18n values are always taken from the DataDictionary
	 * <li>the configuration values are always read from the DataDictionary class
	 * <li>the remaining values are taken from the cloned descriptor
	 * </ul>
	 * <br>
	 * This method differs from the default {@link #getValue(String)} method
	 * insofar as it offers to add a list of parameters to the message.
	 * 
	 * @see java.beans.FeatureDescriptor#getValue(java.lang.String)
	 */
	protected Object getValue(String key, List parameters)
	{
		// delegate i18n message retrieval
		if (INTERNATIONALIZATION.contains(key))
		{
			// Same lookup as the single argument version, but the parameters are filled into the
			// message.
			String message = parent.getI18NMessage(this, key, parameters);
			if (message == null)
			{
				message = InternationalizationSupport.generateMessageId(this, key);
			}
			return message;
		}
		// delegate configuration message retrieval
		if (CONFIGURATION.contains(key))
		{
			return getDataDictionaryClassValue(key);
		}
		// delegate the category
		if ("category".equals(key)) //$NON-NLS-1$
		{
			String categoryId = parent.getDataDictionaryClass().getCategoryId();
			return parent.getInternationalizationSupport().getCategory(categoryId, parent.getLocale());
		}
		// otherwise take the values from the cloned bean descriptor
		return super.getValue(key);
	}

	/**
	 * This method retrieves values from the data dictionary class, that are
	 * stored in it and are configurable. <br>
	 * It uses reflection to obtain the required information.
	 * 
	 * @throws RuntimeException
	 *             If anything goes wrong
	 * @param key
	 *            This is the key (= name) of the method that should be invoked
	 *            on the dictionary
	 * @return Returns the retrieved object
	 */
	private Object getDataDictionaryClassValue(String key)
	{
		final DataDictionaryClass dataDictionary = parent.getDataDictionaryClass();
		final String errorMessage = "Unexpected problem when getting the DataDictionary value. This should only happen if the constants and the method fields do not match."; //$NON-NLS-1$

		try
		{
			// The key is turned into a getter name, so "Editable" calls getEditable(); a key must
			// therefore match a public no-argument method exactly.
			final Method method = dataDictionary.getClass().getMethod("get" + key, new Class[] {}); //$NON-NLS-1$
			return method.invoke(dataDictionary, new Object[] {});
		} catch (SecurityException e)
		{
			// Every reflection failure is logged and rethrown unchecked with the cause, so callers
			// only see RuntimeException.
			RuntimeException ex = new RuntimeException(errorMessage, e);
			EventLog.logException(ex, this, "getDataDictionaryClassValue(" + key + ")"); //$NON-NLS-1$//$NON-NLS-2$
			throw ex;
		} catch (NoSuchMethodException e)
		{
			RuntimeException ex = new RuntimeException(errorMessage, e);
			EventLog.logException(ex, this, "getDataDictionaryClassValue(" + key + ")"); //$NON-NLS-1$//$NON-NLS-2$
			throw ex;
		} catch (IllegalArgumentException e)
		{
			RuntimeException ex = new RuntimeException(errorMessage, e);
			EventLog.logException(ex, this, "getDataDictionaryClassValue(" + key + ")"); //$NON-NLS-1$//$NON-NLS-2$
			throw ex;
		} catch (IllegalAccessException e)
		{
			RuntimeException ex = new RuntimeException(errorMessage, e);
			EventLog.logException(ex, this, "getDataDictionaryClassValue(" + key + ")"); //$NON-NLS-1$//$NON-NLS-2$
			throw ex;
		} catch (InvocationTargetException e)
		{
			RuntimeException ex = new RuntimeException(errorMessage, e);
			EventLog.logException(ex, this, "getDataDictionaryClassValue(" + key + ")"); //$NON-NLS-1$//$NON-NLS-2$
			throw ex;
		}
	}

	/**
	 * {@inheritDoc} <br>
	 * The implementation gets an i18n value for an overriden value. If that
	 * value cannot bet found a default value is returned
	 * 
	 * @see java.beans.BeanDescriptor#getDisplayName()
	 */
	@Override
	public String getDisplayName()
	{
		// delegate the label
		String label = parent.getI18NMessage(this, OVERWRITTEN_I18N_LABEL);
		// if no label could be retrieved use the beans name
		if (label == null)
		{
			// Falls back to the name known to the bean descriptor when no label is stored.
			label = super.getDisplayName();
		}
		return label;
	}

	/**
	 * {@inheritDoc} <br>
	 * The implementation gets an i18n value for an overriden value. If that
	 * value cannot bet found a default value is returned
	 * 
	 * @see java.beans.FeatureDescriptor#getShortDescription()
	 */
	@Override
	public String getShortDescription()
	{
		// delegate the hint
		String i18NMessage = parent.getI18NMessage(this, OVERWRITTEN_I18N_HINT);
		// if no label could be retrieved use the default bean hint
		if (i18NMessage == null)
		{
			// Falls back to the copied short description when no hint is stored.
			i18NMessage = super.getShortDescription();
		}
		return i18NMessage;
	}

	/**
	 * {@inheritDoc} <br>
	 * This enumeration will create and return an enumeration containing all the
	 * elements of the super class and all the custom internationalized values.
	 * 
	 * @see java.beans.BeanDescriptor#attributeNames()
	 */
	public Enumeration attributeNames()
	{
		// create an enumeration of all names
		Vector allNames = new Vector();

		// add all the names from the enumeration in the super-class
		Enumeration originalNames = super.attributeNames();
		while (originalNames.hasMoreElements())
		{
			// The original names come first; the DataDictionary keys are added after, even if a
			// name appears twice.
			allNames.add(originalNames.nextElement());
		}

		// now add the custom i18n descriptors
		allNames.addAll(INTERNATIONALIZATION);
		// add the customizable values of the data dictionary
		allNames.addAll(CONFIGURATION);
		// add the category as configurable also
		allNames.add("category"); //$NON-NLS-1$
		// Callers enumerating names get the DataDictionary keys as well, so looping with getValue
		// also triggers their lookups.
		return allNames.elements();
	}

	/**
	 * This method gets the short label of the current object, which is stored in
	 * the Data Dictionary.
	 * 
	 * @return Returns a string containing the short label
	 */
	public String getShortLabel()
	{
		// Goes through getValue, so a missing short label yields a generated message id, not null.
		return (String) this.getValue(I18N_SHORT_LABEL);
	}

	/**
	 * This method returns whether the current object is editable.
	 * 
	 * @return Returns <b>true</b> if it is editable, otherwise <b>false</b>
	 */
	public boolean isEditable()
	{
		// Reads the value from the DataDictionary class's getEditable method and unboxes it.
		return ((Boolean) this.getValue(CONFIG_EDITABLE)).booleanValue();
	}

	/**
	 * Returns the category as specified in the data dictionary.
	 * 
	 * @return the category
	 */
	public String getCategory()
	{
		return (String) this.getValue("category"); //$NON-NLS-1$
	}

	/**
	 * Gives access to the DataDictionary Server.
	 * 
	 * @return The server containing the Data Dictionary.
	 */
	public ServerImpl getServer()
	{
		// Delegates to the parent, which holds the server the DataDictionary belongs to.
		return parent.getServer();
	}
}

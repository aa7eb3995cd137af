/*
 * Introspects the bean class once and wraps each of its typed properties in an
 * ExtendedPropertyDescriptor tied to the matching dictionary element, if one exists. It then adds
 * UDA descriptors for dictionary elements that are not bean properties, provided the class
 * implements INamedUDA. Both kinds are indexed by name in one map. Events, methods, icons and
 * default indexes are passed through from the introspected BeanInfo. Messages are resolved through
 * the class's message pack in this info's locale. buildUdaBean wraps a bean so that accessors can
 * reach the UDA slots.
 */
package com.talvaria.datadictionary;

import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DataDictionaryElement;
import com.allevia.compatibility.client.INamedUDA;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data dictionary view of a client class: its JavaBeans BeanInfo, with every property
 * extended by the element of the class's data dictionary entry (label, hint, category, default,
 * editable/hidden/mandatory, editor, validator), plus the user defined attributes listed in the
 * data dictionary that are no bean property.
 */
public class ExtendedBeanInfo implements BeanInfo
{
	private Class beanClass;
	private BeanInfo original;
	private ServerImpl server;
	private Locale locale;
	private DataDictionaryClass dataDictionaryClass;
	private InternationalizationSupport i18n;
	private BeanDescriptor beanDescriptor;
	private ExtendedPropertyDescriptor[] properties;
	/**
	 * This starts empty, so getExtendedPropertyDescriptors and buildUdaBean work for classes that
	 * get no UDAs.
	 */
	private UdaPropertyDescriptor[] udas = new UdaPropertyDescriptor[0];
	/**
	 * This maps names to bean property descriptors and UDA descriptors alike, and is used to skip
	 * UDA names that clash with bean properties.
	 */
	private Map byName = new HashMap();

	public ExtendedBeanInfo(Class beanClass, DataDictionaryClass dataDictionaryClass, ServerImpl server, Locale locale)
			throws IntrospectionException
	{
		this.beanClass = beanClass;
		this.server = server;
		// A null locale falls back to the default locale.
		this.locale = locale != null ? locale : Locale.getDefault();
		this.dataDictionaryClass = dataDictionaryClass;
		this.original = Introspector.getBeanInfo(beanClass);
		this.i18n = new InternationalizationSupport(dataDictionaryClass != null ? dataDictionaryClass.getMessagePack() : null);
		// the extended bean descriptor reads its category and settings from the dictionary entry
		this.beanDescriptor = dataDictionaryClass != null
				? new ExtendedBeanDescriptor(original.getBeanDescriptor(), this) : original.getBeanDescriptor();

		PropertyDescriptor[] pds = original.getPropertyDescriptors();
		List list = new ArrayList();
		for (int i = 0; i < pds.length; i++)
		{
			if (pds[i].getPropertyType() == null)
				continue; // indexed-only properties
			// The element is null when there is no dictionary entry or no element of that name;
			// the descriptor is still created.
			DataDictionaryElement element = dataDictionaryClass != null
					? dataDictionaryClass.getDataDictionaryElement(pds[i].getName()) : null;
			ExtendedPropertyDescriptor epd = new ExtendedPropertyDescriptor(pds[i], beanClass, element, this);
			list.add(epd);
			byName.put(epd.getName(), epd);
		}
		properties = (ExtendedPropertyDescriptor[]) list.toArray(new ExtendedPropertyDescriptor[list.size()]);
		// This runs after the bean properties are in byName, so dictionary elements named like a
		// bean property are skipped as UDAs.
		buildUdaAccessors(beanClass);
	}

	/**
	 * Makes a UDA property for each data dictionary element of the class that is no bean property,
	 * when the class keeps UDAs (INamedUDA). Up to UdaBean.SLOTS of them.
	 */
	public synchronized void buildUdaAccessors(Class cls)
	{
		// Nothing is built without a dictionary entry or a class, or for a class that does not
		// implement INamedUDA.
		if (dataDictionaryClass == null || cls == null || !INamedUDA.class.isAssignableFrom(cls))
			return;
		List list = new ArrayList();
		Iterator it = dataDictionaryClass.getDataDictionaryElements().iterator();
		// At most UdaBean.SLOTS elements are taken. Each new UDA gets the next slot index,
		// list.size(), so slots run 0, 1, 2 and so on.
		while (it.hasNext() && list.size() < UdaBean.SLOTS)
		{
			DataDictionaryElement element = (DataDictionaryElement) it.next();
			String name = element.getName();
			// Names already registered as UDAs are accepted again, so a repeated call rebuilds
			// them and puts the new descriptors over the old entries.
			if (name == null || (byName.containsKey(name) && !(byName.get(name) instanceof UdaPropertyDescriptor)))
				continue;
			try
			{
				UdaPropertyDescriptor uda = new UdaPropertyDescriptor(name, list.size(), Object.class);
				list.add(uda);
			} catch (IntrospectionException e)
			{
				EventLog.logException(e, this, "buildUdaAccessors(" + name + ")");
			}
		}
		udas = (UdaPropertyDescriptor[]) list.toArray(new UdaPropertyDescriptor[list.size()]);
		for (int i = 0; i < udas.length; i++)
			byName.put(udas[i].getUdaName(), udas[i]);
	}

	/**
	 * Returns the object whose accessors reach the UDA properties of the bean: the bean itself when
	 * the class has no UDA properties.
	 */
	public Object buildUdaBean(Object bean)
	{
		// The bean is returned unchanged when it is null, when there are no UDAs, or when it is
		// already a UdaBean, so a bean is never wrapped twice.
		if (bean == null || udas.length == 0 || bean instanceof UdaBean)
			return bean;
		return new UdaBean(bean, udas);
	}

	public ExtendedPropertyDescriptor[] getExtendedPropertyDescriptors()
	{
		// Bean properties come first and UDAs follow. getPropertyDescriptors returns this same
		// array, so generic BeanInfo users see the UDAs too.
		ExtendedPropertyDescriptor[] all = new ExtendedPropertyDescriptor[properties.length + udas.length];
		System.arraycopy(properties, 0, all, 0, properties.length);
		System.arraycopy(udas, 0, all, properties.length, udas.length);
		return all;
	}

	public ExtendedPropertyDescriptor getExtendedPropertyDescriptor(String name)
	{
		// This returns null for a name that is neither a bean property nor a UDA.
		return (ExtendedPropertyDescriptor) byName.get(name);
	}

	public String getI18NMessage(FeatureDescriptor descriptor, String key)
	{
		return getI18NMessage(descriptor, key, null);
	}

	public String getI18NMessage(FeatureDescriptor descriptor, String key, List parameters)
	{
		// The message id is derived from the descriptor and the key, then looked up in this info's
		// locale with the optional parameters.
		return i18n.getMessage(InternationalizationSupport.generateMessageId(descriptor, key), locale, parameters);
	}

	public Class getBeanClass()
	{
		return beanClass;
	}

	public DataDictionaryClass getDataDictionaryClass()
	{
		return dataDictionaryClass;
	}

	public InternationalizationSupport getInternationalizationSupport()
	{
		return i18n;
	}

	public Locale getLocale()
	{
		return locale;
	}

	public ServerImpl getServer()
	{
		return server;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return beanDescriptor;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return getExtendedPropertyDescriptors();
	}

	public int getDefaultPropertyIndex()
	{
		return original.getDefaultPropertyIndex();
	}

	public EventSetDescriptor[] getEventSetDescriptors()
	{
		return original.getEventSetDescriptors();
	}

	public int getDefaultEventIndex()
	{
		return original.getDefaultEventIndex();
	}

	public MethodDescriptor[] getMethodDescriptors()
	{
		return original.getMethodDescriptors();
	}

	public BeanInfo[] getAdditionalBeanInfo()
	{
		return original.getAdditionalBeanInfo();
	}

	public Image getIcon(int iconKind)
	{
		return original.getIcon(iconKind);
	}
}

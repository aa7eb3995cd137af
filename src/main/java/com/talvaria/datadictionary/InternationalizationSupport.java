package com.talvaria.datadictionary;

import com.allevia.compatibility.client.DsMessages;

import java.beans.FeatureDescriptor;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

/**
 * Finds the localized label, hint and category texts of the data dictionary in a message pack.
 * Message ids are "<bean class short name>.<feature>.<key>" for properties and
 * "<bean class short name>.<key>" for the bean itself; categories are "Category.<id>".
 */
public class InternationalizationSupport
{
	private DsMessages messages;

	public InternationalizationSupport(DsMessages messages)
	{
		this.messages = messages;
	}

	public DsMessages getMessages()
	{
		return messages;
	}

	public static String generateMessageId(FeatureDescriptor descriptor, String key)
	{
		if (descriptor instanceof ExtendedBeanDescriptor)
		{
			Class beanClass = ((ExtendedBeanDescriptor) descriptor).getBeanClass();
			return shortName(beanClass) + "." + key;
		}
		if (descriptor instanceof ExtendedPropertyDescriptor)
		{
			Class owner = ((ExtendedPropertyDescriptor) descriptor).getBeanClass();
			// Without an owner the id starts with the property name, as in "amount.Hint".
			return (owner == null ? "" : shortName(owner) + ".") + descriptor.getName() + "." + key;
		}
		return descriptor.getName() + "." + key;
	}

	private static String shortName(Class cls)
	{
		String name = cls.getName();
		// "com.x.Order" gives "Order", and a nested class keeps its "$". A class in the default
		// package keeps its whole name. Classes with the same short name share their message ids.
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/**
	 * Returns the message of the id in the locale, parameters filled in with MessageFormat, or
	 * null when there is no message pack or no such message.
	 */
	public String getMessage(String messageId, Locale locale, List parameters)
	{
		if (messages == null)
			return null;
		String text = messages.getValue(messageId, locale != null ? locale : Locale.getDefault());
		if (text != null && parameters != null && !parameters.isEmpty())
			text = MessageFormat.format(text, parameters.toArray());
		return text;
	}

	public String getCategory(String categoryId, Locale locale)
	{
		if (categoryId == null || categoryId.length() == 0)
			return null;
		String text = getMessage("Category." + categoryId, locale, null);
		// When no name is stored, the category id itself is shown.
		return text != null ? text : categoryId;
	}
}

/*
 * Validates one property at a time: validate finds its dictionary descriptor, drops its old
 * message, then tests emptiness, text length and the element's validator in that order, stopping
 * at the first failure, which fail records. Validators are created by reflection once per class
 * name and cached.
 */
package com.talvaria.validation;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.datadictionary.ExtendedBeanInfo;
import com.talvaria.datadictionary.ExtendedPropertyDescriptor;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

/**
 * Validates the property values of a bean against its data dictionary: mandatory values, the
 * maximum length of texts and the element's validator class. validate returns -1 when the
 * property is not in the dictionary, 0 when the value is valid, otherwise the severity of the
 * failure (the mandatory error level for a missing value, 2 for other failures). The last message
 * of each failing property is kept.
 */
public class Validation
{
	private Object bean;
	private ServerImpl server;
	private ExtendedBeanInfo beanInfo;
	private int mandatoryErrorLevel;
	private Hashtable messages = new Hashtable();
	private Map validators = new Hashtable();

	public Validation(Object bean, ServerImpl server, ExtendedBeanInfo beanInfo, int mandatoryErrorLevel)
	{
		this.bean = bean;
		this.server = server;
		this.beanInfo = beanInfo;
		this.mandatoryErrorLevel = mandatoryErrorLevel;
	}

	public int validate(String propertyName, Object value)
	{
		ExtendedPropertyDescriptor epd = beanInfo == null ? null : beanInfo.getExtendedPropertyDescriptor(propertyName);
		if (epd == null)
			return -1;
		// Removing first means a value that now passes leaves no stale message behind.
		messages.remove(propertyName);
		String label = epd.getDisplayName();

		// A whitespace-only string counts as empty, and an empty value skips the length and
		// validator checks.
		boolean empty = value == null || (value instanceof String && ((String) value).trim().length() == 0);
		if (empty)
		{
			// A mandatoryErrorLevel of 0 or below turns the mandatory check off.
			if (epd.isMandatory() && mandatoryErrorLevel > 0)
				return fail(propertyName, label + " is mandatory", mandatoryErrorLevel, ValidationMessage.REASON_MANDATORY);
			return 0;
		}
		// The length is that of the untrimmed text; e.g. with a limit of 10, an 11-character value
		// fails with severity 2, while a limit of 0 means no limit.
		if (value instanceof String && epd.getLength() > 0 && ((String) value).length() > epd.getLength())
			return fail(propertyName, label + " is longer than " + epd.getLength() + " characters", 2,
					ValidationMessage.REASON_LENGTH);

		IPropertyValidator validator = getValidator(epd.getValidatorClassName());
		if (validator != null)
		{
			String reason = validator.validate(bean, propertyName, value, epd.getValidationConfiguration());
			if (reason != null)
				return fail(propertyName, label + ": " + reason, 2, ValidationMessage.REASON_VALIDATOR);
		}
		return 0;
	}

	private int fail(String propertyName, String text, int severity, int reason)
	{
		messages.put(propertyName, new ValidationMessage(text, severity, propertyName, reason));
		return severity;
	}

	private IPropertyValidator getValidator(String className)
	{
		if (className == null || className.length() == 0)
			return null;
		IPropertyValidator validator = (IPropertyValidator) validators.get(className);
		if (validator == null)
		{
			try
			{
				// The class needs a public no-argument constructor; when loading or creating it
				// fails, the error is logged, nothing is cached and null is returned, so the
				// validator step is skipped and retried on the next call.
				validator = (IPropertyValidator) Class.forName(className).newInstance();
				validators.put(className, validator);
			} catch (Exception e)
			{
				EventLog.logException(e, this, "getValidator(" + className + ")");
			}
		}
		return validator;
	}

	public ValidationMessage getValidationMessage(String propertyName)
	{
		return propertyName == null ? null : (ValidationMessage) messages.get(propertyName);
	}

	public ValidationMessage[] getValidationMessages()
	{
		Collection values = messages.values();
		return (ValidationMessage[]) values.toArray(new ValidationMessage[values.size()]);
	}

	public Hashtable getValidationMessagesHash()
	{
		// Returns the live table, so callers see and can change the messages validate keeps.
		return messages;
	}

	public Object getBean()
	{
		return bean;
	}

	public ServerImpl getServer()
	{
		return server;
	}
}

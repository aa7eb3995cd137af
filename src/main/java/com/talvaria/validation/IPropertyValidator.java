package com.talvaria.validation;

/**
 * A validator named by a data dictionary element (validator class name): checks a property value
 * against the element's validation configuration and returns the reason text when it fails, or
 * null when the value is valid.
 */
public interface IPropertyValidator
{
	/**
	 * Implementations need a public no-argument constructor; one instance per class is reused.
	 */
	public String validate(Object bean, String propertyName, Object value, String configuration);
}

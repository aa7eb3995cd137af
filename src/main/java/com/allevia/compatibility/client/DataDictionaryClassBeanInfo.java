/*
 * Describes DataDictionaryClass to JavaBeans introspection: getType names the described class,
 * getBeanDescriptor ties it to DataDictionaryClassCustomizer, and getPropertyDescriptors exposes
 * six properties, each with a short description and a display label. The string constants below
 * supply those texts, and each descriptor pairs one *_DESC value with its matching *_LABEL value.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The DataDictionaryClassBeanInfo class provides bean information for the DataDictionaryClass class.
 * 
 * @see com.allevia.compatibility.client.DataDictionaryClass
 */
public class DataDictionaryClassBeanInfo extends CategoricalBeanInfo {

	private static final String SHORT_DESC = "DataDictionarClass.";
	private static final String BEAN_CLASS_DESC = "Bean class (complete path) the data dictionary class. Maximum 64 characters.";
	private static final String BEAN_INFO_DESC = "Bean info (short name) of the data dictionary class. Maximum 64 characters.";
	private static final String NAME_SPACE_DESC = "Name space of the data dictionary";
	private static final String CATEGORY_ID_DESC = "Category id of the data dictionary class. Maximum 64 characters.";
	private static final String EDITABLE_DESC = "Editable flag";
	private static final String CUSTOMIZER_CLASS_DESC = "Customizer class";

	private static final String BEAN_CLASS_LABEL = "bean class";
	private static final String BEAN_INFO_LABEL = "bean info";
	private static final String NAME_SPACE_LABEL = "name space";
	private static final String CATEGORY_ID_LABEL = "category id";
	private static final String EDITABLE_LABEL = "editable";
	private static final String CUSTOMIZER_CLASS_LABEL = "customizer class name";

	/**
	 * Returns the described bean class that getBeanDescriptor passes on.
	 */
	protected Class getType() {
		return DataDictionaryClass.class;
	}

	public BeanDescriptor getBeanDescriptor() {
		// The array alternates attribute names with their values: the customizer class, a
		// preferred flag, a not-a-container flag and the short description.
		return createBeanDescriptor(
				getType(),
				new Object[] { "customizerClass", DataDictionaryClassCustomizer.class, "preferred",
						Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", SHORT_DESC });
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// The "name" property is labelled "bean class" because DataDictionaryClass.setName takes a
		// qualified class name and derives "beanName" from its last dot-separated part, so
		// prod.specLib.Products gives Products; editing "name" therefore also changes "beanName".
		return new PropertyDescriptor[] {
				createPropertyDescriptor("name", new Object[] { "shortDescription", BEAN_CLASS_DESC,
						"displayName", BEAN_CLASS_LABEL }),
				createPropertyDescriptor("beanName", new Object[] { "shortDescription", BEAN_INFO_DESC,
						"displayName", BEAN_INFO_LABEL }),
				createPropertyDescriptor("nameSpace", new Object[] { "shortDescription", NAME_SPACE_DESC,
						"displayName", NAME_SPACE_LABEL }),
				createPropertyDescriptor("categoryId", new Object[] { "shortDescription", CATEGORY_ID_DESC,
						"displayName", CATEGORY_ID_LABEL }),
				createPropertyDescriptor("editable", new Object[] { "shortDescription", EDITABLE_DESC,
						"displayName", EDITABLE_LABEL }),
				createPropertyDescriptor("customizerClassName", new Object[] { "shortDescription",
						CUSTOMIZER_CLASS_DESC, "displayName", CUSTOMIZER_CLASS_LABEL }) };
	}
}

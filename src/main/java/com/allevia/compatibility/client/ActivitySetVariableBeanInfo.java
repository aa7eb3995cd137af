package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IActivitySetVariablePersistenceType;
import com.allevia.plantops.property.editor.ASVariableLDTagEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This is the bean info for the client
 * {@link com.allevia.compatibility.client.ActivitySetVariable} class.
 */
public class ActivitySetVariableBeanInfo extends CategoricalBeanInfo {
	/**
	 * Overrides method defined in parent class CategoricalBeanInfo
	 * @return target class to get the bean info for this class
	 * @pre none
	 */
	protected Class getType() {
		return ActivitySetVariable.class;
	}
	/**
	 * Gets the bean descriptor for this class
	 * @return BeanDescriptor this bean descriptor
	 * @pre none
	 */
	public BeanDescriptor getBeanDescriptor() {
		// The customizer class declared here is the one that adds the UDAs tab for this client.
		return createBeanDescriptor(
			getType(),
			new Object[] {
				"customizerClass", ActivitySetVariableCustomizer.class,
				"preferred", Boolean.TRUE,
				"isContainer", Boolean.FALSE,
				"shortDescription",
				"ActivitySetVariable." });
	}
	/**
	 * Gets the property descriptors of this class
	 * @return PropertyDescriptor[] array of property descriptors for this client
	 * @pre none
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[] {
				createPropertyDescriptor("dataType", new Object[]{
						"isEditable", "canSetDataType",
				        "shortDescription", "The data type of the activity set variable." }),
				createPropertyDescriptor("defaultValue", new Object[]{
				        "shortDescription", "The default value of the activity set variable." }),
				createPropertyDescriptor(ActivitySetVariable.PROPERTY_SETUP_VARIABLE, new Object[]{
				        "shortDescription", "Variable is set to a value on Start-Up" }),
                createPropertyDescriptor(ActivitySetVariable.PROPERTY_TAG, new Object[]{
                        "isEditable", "canSetTag",
                        "propertyEditorClass", ASVariableLDTagEditor.class,
                        "shortDescription", "The name of a TagDefinition object." }),
                createPropertyDescriptor("description", new Object[]{
                        "shortDescription", "The description of the activity set variable." }),
				createPropertyDescriptor("inputVariable", new Object[]{
						"shortDescription", "Is input activity set variable." }),
                createPropertyDescriptor("name", new Object[]{
                        "shortDescription", "The name of the activity set variable. Maximum 64 characters." }),
                createPropertyDescriptor("outputVariable", new Object[]{
                        "shortDescription", "Is output activity set variable." }),
                createPropertyDescriptor("persistenceType", new Object[]{
						"enumerationValues", getEnumValues(IActivitySetVariablePersistenceType.class),
                        "shortDescription", "The persistence type of the activity set variable." }),
				createPropertyDescriptor("customPersistenceClass", new Object[]{
						"shortDescription", "The Java class to persist values of this activity set variable." +
							" It must extend from com.talvaria.activityset.PersistentValue." })
		};
	}
}

/*
 * Describes the WorkCenter bean to the java.beans introspection machinery. getType supplies the
 * class that both the bean descriptor and the property descriptors are built against, so it has to
 * stay in step with the property names listed below. getBeanDescriptor links the
 * WorkCenterCustomizer editor to the bean. getPropertyDescriptors gives per-property display
 * hints. Both pass a flat Object array of alternating attribute name and value to helpers
 * inherited from AccessResourceBeanInfo, so every key must be followed by exactly one value.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IStorageUnitSublotAccessTypes;
import com.allevia.plantops.property.editor.MeasuredValuePropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Beaninfo for the <code>WorkCenter</code> class.<br>
 * 
 * <p>
 * This is a java bean for or <code>WorkCenter</code> objects. It is used by the system
 * to help display information about <code>WorkCenter</code>s in property editors,
 * object inspectors, etc.
 * </p>
 */
public class WorkCenterBeanInfo extends AccessResourceBeanInfo {
	///////////////////////////////////////////////////////////////////////////
	//Protected Methods
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Retrieves the <code>WorkCenter</code> class object for this
	 * descriptor.
	 *
	 * @return the <code>WorkCenter</code> class object.
	 */
	protected Class getType() {
		// Returned to getBeanDescriptor and, through the inherited helpers, used to resolve each
		// named property, so a property listed below that WorkCenter lacks cannot be described.
		return WorkCenter.class;
	}

	///////////////////////////////////////////////////////////////////////////
	//Public Methods
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Retrieves the BeanDescriptor for this Bean.
	 * 
	 * @return the BeanDescriptor for this Bean
	 */
	public BeanDescriptor getBeanDescriptor() {
		// Alternating key/value pairs: the customizer class is what lets a bean tool open the
		// References and UDAs tabs for a work center, while "preferred" true and "isContainer"
		// false are passed to the bean descriptor unchanged.
		return createBeanDescriptor(getType(), new Object[] {
			"customizerClass",  WorkCenterCustomizer.class,
			"preferred",        Boolean.TRUE,
			"isContainer", 		Boolean.FALSE,
			"shortDescription", "WorkCenter."
		});
	}

	/**
	 * Retrieve a list of all properties and their descriptions.
	 *
	 * @return a list of PropertyDescriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Lists 22 properties. boxes, lots, units and workCenterHistory are marked hidden.
		// equipment, location, productionLine and resourceRoute carry the debugExtra flag. Both
		// capacity values use MeasuredValuePropertyEditor, and sublotAccessType gets its allowed
		// values from the IStorageUnitSublotAccessTypes constants through getEnumValues. Adding a
		// property means adding one more createPropertyDescriptor entry with its own pair array.
		return new PropertyDescriptor[] {
			createPropertyDescriptor("boxes",
                new Object[] {
					"hidden", 			Boolean.TRUE,
					"shortDescription", "The Boxes property."
				}),
			createPropertyDescriptor("capacity",
                new Object[] {
					"propertyEditorClass", MeasuredValuePropertyEditor.class,
					"shortDescription",    "The capacity of the work center."
				}),
			createPropertyDescriptor("currentResourceConditionName",
                new Object[] {
					"shortDescription", "The currentResourceConditionName property."
				}),
			createPropertyDescriptor("currentStatus",
                new Object[] {
					"shortDescription", "The currentStatus property."
				}),
			createPropertyDescriptor("equipment",	
                new Object[] {
					"debugExtra",       Boolean.TRUE,
					"shortDescription", "The Equipment property."
				}),
			createPropertyDescriptor("location",	
                new Object[] {
					"debugExtra",       Boolean.TRUE,
					"shortDescription", "The Location property."
				}),
			createPropertyDescriptor("lots",
                new Object[] {
					"hidden",           Boolean.TRUE,
					"shortDescription", "The Lots property."
				}),
			createPropertyDescriptor("name",
                new Object[] {
					"shortDescription", "The name of the work center. Maximum 64 characters."
				}),
			createPropertyDescriptor("pauseTime",
                new Object[] {
					"shortDescription", "The pauseTime property."
				}),
			createPropertyDescriptor("previousState",
                new Object[] {
					"shortDescription", "The previousState property."
				}),	
			createPropertyDescriptor("previousStatus",
                new Object[] {
					"shortDescription", "The previousStatus property."
				}),
			createPropertyDescriptor("productionLine",
                new Object[] {
					"debugExtra",       Boolean.TRUE,
					"shortDescription", "The ProductionLine property."
				}),
			createPropertyDescriptor("productionLineKey",
                new Object[] {
					"shortDescription", "The productionLineKey property."
				}),
			createPropertyDescriptor("resourceRoute",
                new Object[] {
					"debugExtra",       Boolean.TRUE,
					"shortDescription", "The ResourceRoute property."
				}),
			createPropertyDescriptor("resourceRouteName",
                new Object[] {
					"shortDescription", "The resourceRouteName property."
				}),
			createPropertyDescriptor("resourceStepStartTime",
                new Object[] {
					"shortDescription", "The resourceStepStartTime property."
				}),
			createPropertyDescriptor("resourceStepCompletedTime",
                new Object[] {
					"shortDescription", "The resourceStepCompletedTime property."
				}),	
			createPropertyDescriptor("trxState",
                new Object[] {
					"shortDescription", "The trxState property."
				}),
			createPropertyDescriptor("units",
                new Object[] {
					"hidden",           Boolean.TRUE,
					"shortDescription", "The Units property."
				}),
			createPropertyDescriptor("workCenterHistory",	
                new Object[] {
					"hidden",           Boolean.TRUE,
					"shortDescription", "The WorkCenterHistory property."
				}),
			createPropertyDescriptor("sublotAccessType",
                new Object[] {
					"enumerationValues", getEnumValues(IStorageUnitSublotAccessTypes.class),
					"shortDescription", "The sublot access type for the WorkCenter."
				}),
			createPropertyDescriptor("sublotCapacity",
                new Object[] {
					"propertyEditorClass", MeasuredValuePropertyEditor.class,
					"shortDescription", "The sublot capacity."
				})
		};
	}	
}

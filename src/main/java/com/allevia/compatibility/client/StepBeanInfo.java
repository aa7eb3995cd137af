/*
 * Describes Step as a JavaBean for builder tools. getType supplies Step to both descriptor
 * builders. The bean descriptor attaches StepCustomizer and marks the bean preferred and not a
 * container. The property list gives each Step property a short description plus optional flags,
 * and two properties offer fixed choices taken from constant interfaces for cycle-duration and
 * enforcement types.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IRouteEnforcementTypes;
import com.allevia.plantops.common.constants.IRouteStepCycleDurationTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Provides a bean descriptor and a set of property descriptors for the
 * Step object.
 */
public class StepBeanInfo extends DependentBeanInfo {
	/*
	 * Gets the object type
	 */
	protected Class getType() {
		// Overrides the type inherited from DependentBeanInfo so that both descriptors below are
		// built for Step.
		return Step.class;
	}

	/*
	 * Gets the bean descriptor
	 */
	public BeanDescriptor getBeanDescriptor() {
		// The array alternates attribute names and values. customizerClass names the editor panel,
		// preferred and isContainer are Boolean flags, and shortDescription is the one-line
		// summary.
		return createBeanDescriptor(getType(), new Object[] {
					"customizerClass",
					StepCustomizer.class,
					"preferred",
					Boolean.TRUE,
					"isContainer",
					Boolean.FALSE,
					"shortDescription",
					"Step."
				});
	}

	/*
	 * Gets the property descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Each entry is a JavaBeans property name followed by name/value attributes, so renaming a
		// Step getter or setter means renaming its string here. boxes, collections, lots, units
		// and workInstructions are hidden, while defaultWorkCenters, operation and workCenters
		// carry debugExtra instead. cycleDurationType and enforcement take their enumerationValues
		// from getEnumValues on constant interfaces. The list runs alphabetically except for
		// finishAllowed and newStartAllowed, which come after workInstructions. The comma after
		// the last entry is legal in a Java array initializer.
		PropertyDescriptor[] descriptors = new PropertyDescriptor[] {
					createPropertyDescriptor("allowNewStart", new Object[] {"shortDescription", "The AllowNewStart property."}),
					
					createPropertyDescriptor("border", new Object[] {"shortDescription", "Set to true to display the step icon with a border."}),
					createPropertyDescriptor("boxes", new Object[] {"hidden", Boolean.TRUE, "shortDescription", "The Boxes property."}),
					createPropertyDescriptor("category", new Object[] {"shortDescription", "The Category property."}),
					createPropertyDescriptor("collections", new Object[] {"hidden", Boolean.TRUE, "shortDescription", "The Collections property."}),
					createPropertyDescriptor("cycleDuration", new Object[] {"shortDescription", "The anticipated number of minutes it takes to complete the step. Use scripting to enforce."}),
					createPropertyDescriptor("cycleDurationType", new Object[] {
								"enumerationValues",
								getEnumValues(IRouteStepCycleDurationTypes.class),
								"shortDescription",
								"Select the cycle duration type. Use scripting to enforce."
							}),
					createPropertyDescriptor("defaultWorkCenters", new Object[] {"debugExtra", Boolean.TRUE, "shortDescription", "The DefaultWorkCenters property."}),
					createPropertyDescriptor("dependencies", new Object[] {"shortDescription", "The Dependencies property."}),
					createPropertyDescriptor("dependentSteps", new Object[] {"shortDescription", "The DependentSteps property."}),
					createPropertyDescriptor("description", new Object[] {"shortDescription", "The description for this object. Maximum 255 characters."}),
					createPropertyDescriptor("enforcement", new Object[] {
								"enumerationValues",
								getEnumValues(IRouteEnforcementTypes.class),
								"shortDescription",
								"_ALL: enforce sequence of steps, requires start and complete. _COMPLETE: enforce sequence of steps, records complete only. _NONE: unrestricted step sequence."
							}),
					createPropertyDescriptor("exitReasons", new Object[] {"shortDescription", "The ExitReasons property."}),
					createPropertyDescriptor("failure", new Object[] {"shortDescription", "Set to true if this step should be tracked for failure analysis. Use scripting to perform failure analysis."}),
					createPropertyDescriptor("incomingArcs", new Object[] {"shortDescription", "The IncomingArcs property."}),
					createPropertyDescriptor("incomingQueues", new Object[] {"shortDescription", "The IncomingQueues property."}),
					createPropertyDescriptor("labelWidth", new Object[] {"shortDescription", "The width of the step icon label."}),
					createPropertyDescriptor("lots", new Object[] {"hidden", Boolean.TRUE, "shortDescription", "The Lots property."}),
					createPropertyDescriptor("mainExitReason", new Object[] {"shortDescription", "The MainExitReason property."}),
					createPropertyDescriptor("mainPath", new Object[] {"shortDescription", "The MainPath property."}),
					createPropertyDescriptor("name", new Object[] {"shortDescription", "The name of the route step. Maximum 64 characters."}),
					createPropertyDescriptor("nextSteps", new Object[] {"shortDescription", "The NextSteps property."}),
					createPropertyDescriptor("operation", new Object[] {"debugExtra", Boolean.TRUE, "shortDescription", "The Operation property."}),
					createPropertyDescriptor("outgoingArcs", new Object[] {"shortDescription", "The outgoingArcs property."}),
					createPropertyDescriptor("previousSteps", new Object[] {"shortDescription", "The PreviousSteps property."}),
					createPropertyDescriptor("reasons", new Object[] {"shortDescription", "The completion reasons used to support enforcement if it is turned on. Maximum 255 characters."}),
					createPropertyDescriptor("units", new Object[] {"hidden", Boolean.TRUE, "shortDescription", "The Units property."}),
					createPropertyDescriptor("valueAdded", new Object[] {"shortDescription", "Set to true to enable value added analysis. Use scripting to perform value added analysis."}),
					createPropertyDescriptor("workCenterAssigned", new Object[] {"shortDescription", "The WorkCenterAssigned property."}),
					createPropertyDescriptor("workCenters", new Object[] {"debugExtra", Boolean.TRUE, "shortDescription", "The WorkCenters property."}),
					createPropertyDescriptor("workInstructions", new Object[] {"hidden", Boolean.TRUE, "shortDescription", "The WorkInstructions property."}),
					
					createPropertyDescriptor("finishAllowed", new Object[] {	"shortDescription","The FinishAllowed property."}),
					createPropertyDescriptor("newStartAllowed", new Object[] {	"shortDescription","The NewStartAllowed property."}),
				};
		// The method returns 33 descriptors in the order listed, building the array fresh on each
		// call. The 64- and 255-character limits quoted in the texts are only descriptions, and
		// nothing in this class checks them.
		return descriptors;
	}
}

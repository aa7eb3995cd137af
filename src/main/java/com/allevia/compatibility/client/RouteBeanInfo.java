/*
 * Describes Route to JavaBeans introspection so a builder tool can show and edit it. getType names
 * Route as the described class. getBeanDescriptor pairs that class with RouteCustomizer as its
 * custom editor. getPropertyDescriptors lists each exposed property with a short description and,
 * for some, flags such as hidden, debugExtra or enumerationValues. The descriptors come from
 * helpers inherited from CategoricalBeanInfo, which take their attributes as a flat array of
 * alternating names and values.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.IRouteEnforcementTypes;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Java Bean description for com.allevia.compatibility.client.Route
 */
public class RouteBeanInfo
	extends CategoricalBeanInfo
{

	/**
	 * Get the target class
	 */
	protected Class getType()
	{
		// getBeanDescriptor passes this class to createBeanDescriptor, so changing it points the
		// descriptor at a different bean class.
		return Route.class;
	}

	/**
	 * Get descriptor
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// Attributes are passed as name, value pairs, so the array must have an even length with
		// each name directly before its value. customizerClass ties the bean to RouteCustomizer,
		// the editor that shows its references and UDAs. preferred is set to true and isContainer
		// to false.
		return createBeanDescriptor(
			getType(),
			new Object[] {
				"customizerClass", 	RouteCustomizer.class,
				"preferred", 		Boolean.TRUE,
				"isContainer", 		Boolean.FALSE,
				"shortDescription", "Route."
			}
		);
	}

	/**
	 * Get property descriptors
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors()
	{
		// Descriptors are returned in the order listed here, which is not alphabetical: name
		// follows operations, and the revision and effectivity properties come last. boxes, lots
		// and units are flagged hidden, and productionLines carries debugExtra. enforcement takes
		// its allowed values from getEnumValues over IRouteEnforcementTypes, whose _ALL, _COMPLETE
		// and _NONE choices its description explains. Adding a property means adding another
		// createPropertyDescriptor call with its own name, value array.
		return new PropertyDescriptor[] {
			createPropertyDescriptor(
				"arcs",
				new Object[] {
					"shortDescription", 	"The Arcs property."
				}
			),
			createPropertyDescriptor(
				"boxes",
				new Object[] {
					"hidden", 				Boolean.TRUE,
					"shortDescription", 	"The Boxes property."
				}
			),
			createPropertyDescriptor(
				"enforcement",
				new Object[] {
					"enumerationValues", 	getEnumValues(IRouteEnforcementTypes.class),
					"shortDescription", 	"_ALL: enforce sequence of steps, requires start and complete. _COMPLETE: enforce sequence of steps, records complete only. _NONE: unrestricted step sequence."
				}
			),
			createPropertyDescriptor(
				"entryQueue",
				new Object[] {
					"shortDescription", 	"The EntryQueue property."
				}
			),
			createPropertyDescriptor(
				"exitQueue",
				new Object[] {
					"shortDescription", 	"The ExitQueue property."
				}
			),
			createPropertyDescriptor(
				"iconSize",
				new Object[] {
					"shortDescription", 	"The size of the associated icon."
				}
			),
			createPropertyDescriptor(
				"lots",
				new Object[] {
					"hidden", 				Boolean.TRUE,
					"shortDescription", 	"The Lots property."
				}
			),
			createPropertyDescriptor(
				"operations",
				new Object[] {
					"shortDescription", 	"The Operations property."
				}
			),
			createPropertyDescriptor(
				"name",
				new Object[] {
					"shortDescription", 	"The name of the route. Maximum 64 characters."
				}
			),
			createPropertyDescriptor(
				"postProcess",
				new Object[] {
					"shortDescription", 	"The PostProcess property."
				}
			),
			createPropertyDescriptor(
				"productionLines",
				new Object[] {
					"debugExtra", 			Boolean.TRUE,
					"shortDescription", 	"The ProductionLines property."
				}
			),
			createPropertyDescriptor(
				"queues",
				new Object[] {
					"shortDescription", 	"The Queues property."
				}
			),
			createPropertyDescriptor(
				"reasons",
				new Object[] {
					"shortDescription", 	"The completion reasons used to support route enforcement if it is turned on. Maximum 255 characters."
				}
			),
			createPropertyDescriptor(
				"routeState",
				new Object[] {
					"shortDescription", 	"The current state of the route. Use scripting to enforce."
				}
			),
			createPropertyDescriptor(
				"routeStepNames",
				new Object[] {
					"shortDescription", 	"The RouteStepNames property."
				}
			),
			createPropertyDescriptor(
				"steps",
				new Object[] {
					"shortDescription", 	"The Steps property."
				}
			),
			createPropertyDescriptor(
				"units",
				new Object[] {
					"hidden", 				Boolean.TRUE,
					"shortDescription", 	"The Units property."
				}
			),
			createPropertyDescriptor(
				"extendedRevision",
				new Object[] {
					"shortDescription", 	"Extension revision"
				}
			),
			createPropertyDescriptor(
				"revision",
				new Object[] {
					"shortDescription", 	"revision"
				}
			),
			createPropertyDescriptor(
				"effectivityStart",
				new Object[] {
					"shortDescription", 	"The beginning date for using this revision."
				}
			),
			createPropertyDescriptor(
				"effectivityEnd",
				new Object[] {
					"shortDescription", 	"The ending date for using this revision."
				}
			)
		};
	}
}

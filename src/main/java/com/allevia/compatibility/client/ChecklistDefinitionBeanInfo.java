/*
 * Supplies JavaBeans metadata for ChecklistDefinition: a bean descriptor naming AbstractCustomizer
 * as its customizer and marking it preferred and not a container, plus property descriptors with
 * short descriptions. The two count properties are limited through enumerationValues lists, each
 * entry a triple of display name, value and initialization string, so checkboxCount offers 0 to 2
 * and dataItemCount 0 to 5, the same figures as the MAX constants quoted in their descriptions.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ChecklistDefinitionBeanInfo extends CategoricalBeanInfo
{


	protected Class getType()
	{
		return com.allevia.compatibility.client.ChecklistDefinition.class;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return createBeanDescriptor(
			getType(),
			new Object[] {
			"customizerClass", com.allevia.compatibility.client.AbstractCustomizer.class,
			"preferred", Boolean.TRUE,
			"isContainer", Boolean.FALSE,
			"shortDescription", "ChecklistDefinition."
			});
	}

	/**
	 * The enumeration choices and the MAX constants in the description text are kept separately,
	 * so changing a limit means changing both.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		Object[] checkboxCountEnums = new Object[]
		{
			"0",                  new Integer(0),       "0",
			"1",                  new Integer(1),       "1",
			"2",                  new Integer(2),       "2",
		};

		Object[] dataItemCountEnums = new Object[]
		{
			"0",                  new Integer(0),       "0",
			"1",                  new Integer(1),       "1",
			"2",                  new Integer(2),       "2",
			"3",                  new Integer(3),       "3",
			"4",                  new Integer(4),       "4",
			"5",                  new Integer(5),       "5",
		};

		return new PropertyDescriptor[]
		{
			createPropertyDescriptor("name", new Object[] { "shortDescription", "The name of the checklist definition. Maximum 64 characters." }),
			createPropertyDescriptor("checkboxCount", new Object[] { "enumerationValues", checkboxCountEnums, "shortDescription", "The number of checkboxes to include in the checklist. Maximum " + ChecklistDefinition.MAX_CHECKBOXHEADING + "." }),
			createPropertyDescriptor("checkboxHeadings", new Object[] { "shortDescription", "The text that appears in the heading of the checkbox column(s)." }),
			createPropertyDescriptor("commentHeading", new Object[] { "shortDescription", "The text that appears in the heading of the comment column." }),
			createPropertyDescriptor("dataItemCount", new Object[] { "enumerationValues", dataItemCountEnums, "shortDescription", "The number of data item columns to include in the checklist for text entry. Maximum " + ChecklistDefinition.MAX_DATAITEMHEADING + "." }),
			createPropertyDescriptor("dataItemHeadings", new Object[] { "shortDescription", "The text that appears in the heading of the data item column(s)." }),
			createPropertyDescriptor("descriptionHeading", new Object[] { "shortDescription", "The text that appears in the heading of the description column." }),
			createPropertyDescriptor("itemHeading", new Object[] { "shortDescription", "The text that appears in the heading of the item column." })
		};
	}
}

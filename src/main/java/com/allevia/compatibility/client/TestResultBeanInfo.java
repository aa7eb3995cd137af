/*
 * Supplies JavaBeans metadata for TestResult: getType names the bean class, and the two public
 * methods pass that class, or a property name, with a flat array of alternating attribute names
 * and values, to factory helpers inherited from DependentBeanInfo.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TestResultBeanInfo extends DependentBeanInfo
	{
    protected Class getType()
		{
        return TestResult.class;
		}

	/**************************************************************************
	 *
	 * Returns the BeanDescriptor for this bean.
	 */
	public BeanDescriptor getBeanDescriptor()
		{
		// The array is read in name/value pairs, so this marks the bean as preferred and as not a
		// container.
		return createBeanDescriptor( getType(),
			new Object[]
			{
			"preferred", Boolean.TRUE,
			"isContainer", Boolean.FALSE,
			"shortDescription", "TestResult."
			} );
		}

	/**************************************************************************
	 *
	 * Returns the PropertyDescriptors for this bean.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
		{
		// Each of the four names matches a getter on TestResult, such as testResultCode for
		// getTestResultCode.
		return new PropertyDescriptor[]
			{
            createPropertyDescriptor("testResultKey",
            	new Object[] { "shortDescription", "The test result key property." }),
			createPropertyDescriptor("testResultCode",
				new Object[] { "shortDescription", "The test result code property." }),
			createPropertyDescriptor("testResultComment",
				new Object[] { "shortDescription", "The test result comment property." }),
            createPropertyDescriptor("testInstanceKey",
				new Object[] { "shortDescription", "The test instance key property." })
			};
		}
	}

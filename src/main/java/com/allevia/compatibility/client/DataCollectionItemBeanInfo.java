/*
 * Describes DataCollectionItem to JavaBeans tools. The bean descriptor marks it preferred and not
 * a container, and the property list names sixteen properties, each with a short description. Both
 * are built by inherited helpers from alternating key and value pairs.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The bean information class for Data Collection Set Definition Items
 * 
 * @see com.allevia.compatibility.client.DataCollectionSet
 * @see com.allevia.compatibility.client.DataCollectionItem
 */
public class DataCollectionItemBeanInfo
    extends AbstractClientBeanInfo
{
    /**
     * The class being described; getBeanDescriptor passes it to createBeanDescriptor.
     */
    protected Class getType()
    {
        return com.allevia.compatibility.client.DataCollectionItem.class;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        // The entries alternate key and value: preferred is true, isContainer is false, plus a
        // short description.
        return ( createBeanDescriptor( getType(), new Object[] 
            { "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "DataCollectionItem." } ) );
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Each name follows bean naming for accessors on DataCollectionItem, e.g. lowerBoundary
        // for getLowerBoundary and setLowerBoundary. The "type" entry also lists allowed values
        // that getEnumValues reads from IDataTypes.
        return 
            new PropertyDescriptor[] 
            {
                createPropertyDescriptor("category", new Object[] { "shortDescription", "The category property." } ),
                createPropertyDescriptor("description", new Object[] { "shortDescription", "The description property." } ),
                createPropertyDescriptor("lowerBoundary", new Object[] { "shortDescription", "The lowerBoundary property." } ),
                createPropertyDescriptor("lowerControl", new Object[] { "shortDescription", "The lowerControl property." } ),
                createPropertyDescriptor("lowerSpec", new Object[] { "shortDescription", "The lowerSpec property." } ),
                createPropertyDescriptor("mandatory", new Object[] { "shortDescription", "The mandatory property." } ),
                createPropertyDescriptor("name", new Object[] { "shortDescription", "The name property." } ),
                createPropertyDescriptor("parmName", new Object[] { "shortDescription", "The ParmName property." } ),
                createPropertyDescriptor("prompt", new Object[] { "shortDescription", "The prompt property." } ),
                createPropertyDescriptor("target", new Object[] { "shortDescription", "The target property." } ),
                createPropertyDescriptor("textLength", new Object[] { "shortDescription", "The textLength property." } ),
                createPropertyDescriptor("textMask", new Object[] { "shortDescription", "The textMask property." } ),
                createPropertyDescriptor("type", new Object[] { "enumerationValues", getEnumValues( com.allevia.plantops.common.constants.IDataTypes.class ), "shortDescription", "The type property." } ),
                createPropertyDescriptor("upperBoundary", new Object[] { "shortDescription", "The upperBoundary property." } ),
                createPropertyDescriptor("upperControl", new Object[] { "shortDescription", "The upperControl property." } ),
                createPropertyDescriptor("upperSpec", new Object[] { "shortDescription", "The upperSpec property." } )
            };
    }

}

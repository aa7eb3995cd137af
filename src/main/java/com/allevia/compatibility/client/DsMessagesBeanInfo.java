/*
 * Supplies JavaBeans metadata for DsMessages: a bean descriptor naming the customizer class and a
 * short description, and four property descriptors, one of which is flagged hidden.
 */
package com.allevia.compatibility.client;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class DsMessagesBeanInfo extends CategoricalBeanInfo
{
    ///////////////////////////////////////////////////////////////////////////   
    // protected method: getType
    ///////////////////////////////////////////////////////////////////////////
    protected Class getType ()
    {
        // getBeanDescriptor builds its descriptor for the class returned here.
        return DsMessages.class;
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // public method: getBeanDescriptor
    ///////////////////////////////////////////////////////////////////////////    
    public BeanDescriptor getBeanDescriptor ()
    {
        // Entries are laid out as name and value pairs, so a new attribute needs both its name and
        // its value added together.
        return createBeanDescriptor (getType (), new Object[] 
        {
            "customizerClass", AbstractCustomizer.class, 
            "preferred", Boolean.TRUE, 
            "isContainer", Boolean.FALSE, 
            "shortDescription", "DsMessages."                    
        });
    }
    
    ///////////////////////////////////////////////////////////////////////////   
    // public method: getPropertyDescriptors
    ///////////////////////////////////////////////////////////////////////////    
    public PropertyDescriptor[] getPropertyDescriptors ()
    {
        // Only testLocale carries the hidden flag, leaving fontName, lCID and name with just a
        // description; the 64-character limit on name appears only in its description and nothing
        // here enforces it.
        return new PropertyDescriptor[]
        {
            createPropertyDescriptor ("fontName", new Object[]
            {
                "shortDescription", "The FontName property."
            }),
            createPropertyDescriptor ("lCID", new Object[]
            {
                "shortDescription", "The LCID property."
            }),
            createPropertyDescriptor ("name", new Object[]
            {
                "shortDescription", "The name of the message. Maximum 64 characters."
            }),
            createPropertyDescriptor ("testLocale", new Object[]
            {
                "hidden", Boolean.TRUE, 
                "shortDescription", "The TestLocale property."
            }),
        };
    }
}

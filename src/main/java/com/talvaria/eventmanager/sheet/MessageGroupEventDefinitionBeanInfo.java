/*
 * Provides introspection data for MessageGroupEventDefinition: a bean descriptor marked preferred,
 * an empty property list, and a 16x16 color icon with a generic fallback image. Other icon kinds
 * are handled by DBaseBeanInfo.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

public class MessageGroupEventDefinitionBeanInfo extends DBaseBeanInfo
{

    /**
     * Single class reference shared by the bean descriptor call and the property helper.
     */
    private static final Class classMessageGroupEventDefinition = MessageGroupEventDefinition.class;

    public BeanDescriptor getBeanDescriptor() {
        // Two key/value pairs: preferred=true and a short description equal to the class name.
        return createBeanDescriptor(classMessageGroupEventDefinition,
                new Object[] { "preferred", Boolean.TRUE,
                        "shortDescription", "MessageGroupEventDefinition"}
        );
    }

    private PropertyDescriptor createPropertyDescriptor(String propName, Object[] desc) {
        return super.createPropertyDescriptor(classMessageGroupEventDefinition, propName, desc);
    }

    public PropertyDescriptor [] getPropertyDescriptors() {
        ArrayList pds = new ArrayList();
        // Returns a zero-length array, not null, so this bean lists no properties.
        return (PropertyDescriptor[]) pds.toArray(new PropertyDescriptor[pds.size()]);
    }

	public Image getIcon(int iconKind)
	{
	   switch (iconKind)
	   {
	   case BeanInfo.ICON_COLOR_16x16:
	   {
			// When this load gives null, the generic EventDefinition image is loaded in its place
			// and returned without a further check.
			Image myImage = loadImage("images/EventSheetScript.gif");

			return myImage!=null ? myImage : loadImage("images/EventDefinition.gif");
	   }
	   }
	   // Icon kinds other than 16x16 color, such as ICON_MONO_32x32, end up here.
	   return super.getIcon(iconKind);
	}

}

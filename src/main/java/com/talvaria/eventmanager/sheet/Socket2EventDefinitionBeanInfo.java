/*
 * Provides introspection data for Socket2EventDefinition: a bean descriptor marked preferred, an
 * empty property list, and a 16x16 color icon that falls back to a generic image. Icon kinds other
 * than 16x16 color are passed on to DBaseBeanInfo.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

public class Socket2EventDefinitionBeanInfo extends DBaseBeanInfo
{

    /**
     * The one class reference used by both descriptor factories in this class.
     */
    private static final Class classSocket2EventDefinition = Socket2EventDefinition.class;

    public BeanDescriptor getBeanDescriptor() {
        // Pairs of key and value: preferred=true and a short description equal to the class name.
        return createBeanDescriptor(classSocket2EventDefinition,
                new Object[] { "preferred", Boolean.TRUE, 
                        "shortDescription", "Socket2EventDefinition"}
        );
    }

    private PropertyDescriptor createPropertyDescriptor(String propName, Object[] desc) {
        return super.createPropertyDescriptor(classSocket2EventDefinition, propName, desc);
    }

    public PropertyDescriptor [] getPropertyDescriptors() {
        ArrayList pds = new ArrayList();
        // Yields a zero-length, non-null array: no properties are described for this bean.
        return (PropertyDescriptor[]) pds.toArray(new PropertyDescriptor[pds.size()]);
    }

	public Image getIcon(int iconKind)
	{
	   switch (iconKind)
	   { 
	   case BeanInfo.ICON_COLOR_16x16:
	   {
			// A null result means the image was not found; the generic EventDefinition image is
			// then loaded and returned without another check.
			Image myImage = loadImage("images/EventSheetScript.gif");

			return myImage!=null ? myImage : loadImage("images/EventDefinition.gif");
	   }
	   }
	   // ICON_COLOR_32x32 and the monochrome kinds all arrive here.
	   return super.getIcon(iconKind);
	}

}

package com.talvaria.eventmanager.sheet;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Bean info for SerialEventDefinition; it publishes the bean as preferred and has no customized
 * properties.
 */
public class SerialEventDefinitionBeanInfo extends DBaseBeanInfo
{

    private static final Class classSerialEventDefinition = SerialEventDefinition.class;


    /**
     * <p>
     * This method provides the bean descriptor.
     * </p>
     */
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(classSerialEventDefinition,
                new Object[] { "preferred", Boolean.TRUE,
                        "shortDescription", "SerialEventDefinition"}
        );
    }


    /**
     * <p>
     * This method creates each individual property descriptors.
     * It is typically used to create properties using alternate Property Editors.
     * </p>
     *
     *
     * @param propName The property name
     * @param desc The named descriptor used to create the property with.
     * <p>
     * @return PropertyDescriptor the new property descriptor.
     */
    private PropertyDescriptor createPropertyDescriptor(String propName, Object[] desc) {
        // Not called within this class, since getPropertyDescriptors adds nothing; it binds
        // descriptors to SerialEventDefinition if properties are added.
        return super.createPropertyDescriptor(classSerialEventDefinition, propName, desc);
    }


    /**
     * <p>
     * This method returns the property customizations; there are none.
     * </p>
     */
    public PropertyDescriptor [] getPropertyDescriptors() {
        ArrayList pds = new ArrayList();

        // An empty list gives a zero-length array, never null.
        return (PropertyDescriptor[]) pds.toArray(new PropertyDescriptor[pds.size()]);

    }

   /**
	 * <p>
	 * This method returns the icons for the event script.
	 * </p>
	 *
     * @param iconKind Either 16x16 or 32x32.
	 * <p>
	 * @return Image The image of the icon.
	 */
	public Image getIcon(int iconKind)
	{
	   switch (iconKind)
	   {
	   case BeanInfo.ICON_COLOR_16x16:
	   {
			// The 16x16 colour icon uses the event script image, with the generic event definition
			// image as fallback when loading fails. Other kinds go to the superclass.
			Image myImage = loadImage("images/EventSheetScript.gif");

			return myImage!=null ? myImage : loadImage("images/EventDefinition.gif");
	   }
	   }
	   return super.getIcon(iconKind);
	}



}

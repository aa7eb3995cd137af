package com.talvaria.eventmanager.sheet;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;
import com.allevia.plantops.property.editor.PasswordPropertyEditor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Bean info for LiveDataEventContainer; it supplies a customizer and the four properties shown in
 * the property sheet.
 */
public class LiveDataEventContainerBeanInfo extends DBaseBeanInfo
{

    private static final Class classLiveDataContainer = LiveDataEventContainer.class;


    /**
     * <p>
     * This method provides the bean descriptor.
     * </p>
     */
    public BeanDescriptor getBeanDescriptor() {
        // The customizer class registered here swaps the container for its LiveData object before
        // editing.
        return createBeanDescriptor(classLiveDataContainer,
                new Object[] { "customizerClass", LiveDataEventContainerCustomizer.class,
                               "preferred", Boolean.TRUE,
                               "shortDescription", "LiveDataContainer"}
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
        // All descriptors are bound to LiveDataEventContainer, so each propName must match a bean
        // property of that class.
        return super.createPropertyDescriptor(classLiveDataContainer, propName, desc);
    }


    /**
     * <p>
     * This method adds property customizations.
     * </p>
     */
    public PropertyDescriptor [] getPropertyDescriptors() {
        // The order of the adds is the order the descriptors are returned in.
        ArrayList pds = new ArrayList();

        pds.add(createPropertyDescriptor("name",
                new Object[] { "shortDescription", "The name of the event container. Cannot contain forward or backward slash." }));

        pds.add(createPropertyDescriptor("userName",
       	    	new Object[] { "shortDescription", "Specify the user name for LiveData." }));

       	// The password editor is used instead of the default string editor.
       	pds.add(createPropertyDescriptor("password",
       	    	new Object[] { "propertyEditorClass", PasswordPropertyEditor.class, "shortDescription", "Specify the password for LiveData." }));

       	// Marked expert, so property sheets may show it only in expert mode.
       	pds.add(createPropertyDescriptor("enabled",
       	    	new Object[] { "expert", Boolean.TRUE, "shortDescription", "Set true to enable this event." }));

        return (PropertyDescriptor[]) pds.toArray(new PropertyDescriptor[pds.size()]);
    }

   /**
	 * <p>
	 * This method returns the icons for the event container.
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
			// The 16x16 colour icon falls back to the generic event definition image when this one
			// cannot be loaded; other kinds go to the superclass.
			Image myImage = loadImage("images/LiveDataEvent.gif");

			return myImage!=null ? myImage : loadImage("images/EventDefinition.gif");
	   }
	   }
	   return super.getIcon(iconKind);
	}



}

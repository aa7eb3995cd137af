/*
 * Describes PropertyPaneControl to a bean builder with one preferred bean descriptor, fourteen
 * property descriptors and a 16x16 color icon. Each descriptor is built by passing the bean class
 * and a flat array of alternating attribute names and values to the inherited helpers. Adding a
 * property means adding one more createPropertyDescriptor call with its name and pairs.
 */
package com.talvaria.compatibility.ui.propertypane;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class PropertyPaneControlBeanInfo extends DBaseBeanInfo
{

    /**
     * The bean descriptor and every property descriptor below are tied to this one class
     * reference.
     */
    private static final Class classPropertyPaneControl = PropertyPaneControl.class;

    @Override
	public BeanDescriptor getBeanDescriptor()
    {
        // The array alternates attribute name and value: "preferred" is set to TRUE, then the
        // short description follows.
        return createBeanDescriptor(classPropertyPaneControl, new Object[] {
            "preferred", java.lang.Boolean.TRUE, "shortDescription", "A Propertytable to edit and show propertys of beans."
        });
    }

    /**
     * Narrows the inherited three-argument helper to two arguments by fixing the bean class, so
     * each entry in the long list names only the property and its pairs.
     */
    private PropertyDescriptor createPropertyDescriptor(String propertyName, Object params[])
    {
        return super.createPropertyDescriptor(classPropertyPaneControl, propertyName, params);
    }

    @Override
	public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Only the first four entries are flagged expert; the rest carry just a short description.
        // The mandatoryErrorLevel entry nests an enumerationValues array laid out as name, value,
        // string triples, mapping NONE to -1, WARNING to 1 and ERROR to 2, each with an empty
        // third string.
        return (new PropertyDescriptor[] { 
        	createPropertyDescriptor("backColor", new Object[] { "expert", java.lang.Boolean.TRUE, "shortDescription", "The background color of the component."
            }), 
        	createPropertyDescriptor("font", new Object[] { "expert", java.lang.Boolean.TRUE, "shortDescription", "The font, size, and style used to display text associated with the component."
            }), 
            createPropertyDescriptor("foreColor", new Object[] { "expert", java.lang.Boolean.TRUE, "shortDescription", "The foreground color of the component."
            }), createPropertyDescriptor("location", new Object[] {
            "expert", java.lang.Boolean.TRUE, "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
        }), 
        createPropertyDescriptor("sorted", new Object[] {
            "shortDescription", "Select true if you want the list items sorted alphabetically at startup."
        }), createPropertyDescriptor("showHint", new Object[] {
        "shortDescription", "Select true if you want the hints be visible at startup."
    }), createPropertyDescriptor("showCategories", new Object[] {
    "shortDescription", "Select true if you want to show the properties in categories at startup."
}), createPropertyDescriptor("readOnly", new Object[] {
"shortDescription", "Select true if you want to make all properties read only."
}), createPropertyDescriptor("showReadOnly", new Object[] {
"shortDescription", "Select true if you want to see also the read-only-properties ."
}), createPropertyDescriptor("backColorError", new Object[] {
"shortDescription", "Choose the background for fields that have a validation error."
}), createPropertyDescriptor("backColorWarning", new Object[] {
"shortDescription", "Choose the background for fields that have a validation warning."
}), createPropertyDescriptor("alternativeBoundClassType", new Object[] {
"shortDescription", "If BoundClassType is 'Other' you can enter a custom class type for the object binder here."
}), createPropertyDescriptor("mandatoryErrorLevel", new Object[] {
"enumerationValues", (new Object[] {
"NONE", new Integer(-1), "", "WARNING", new Integer(1), "", "ERROR", new Integer(2), ""
}), "shortDescription", "Select which error should appear on empty mandatory fields."
}), createPropertyDescriptor("useDataDictionary", new Object[] {
"shortDescription", "If enabled, the DataDictionary will be used for validation."
})
        });
    }

    @Override
	public Image getIcon(int iconKind)
    {
        switch(iconKind)
        {
        // Only the 16x16 color icon is handled here; every other kind falls out of the switch to
        // the inherited lookup.
        case BeanInfo.ICON_COLOR_16x16: 
            Image img = loadImage("images/PropertyPaneControl.gif");
            // When loadImage returns null for the control's own image, images/CComponent.gif is
            // tried instead, and that second result is returned as is, even if it is null as well.
            return (img == null) ? loadImage("images/" + "CComponent.gif") : img;
        }
        return super.getIcon(iconKind);
    }
}

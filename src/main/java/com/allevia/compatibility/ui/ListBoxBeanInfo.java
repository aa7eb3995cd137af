/*
 * Describes ListBox to JavaBeans builder tools: a bean descriptor marked preferred, a fixed set of
 * property descriptors with short descriptions, and a 16x16 colour icon. Every property descriptor
 * is built through the base class helper, bound to the ListBox class by the private overload
 * below.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ListBoxBeanInfo extends DBaseBeanInfo {
  private static final Class classListBox = ListBox.class;

  public BeanDescriptor getBeanDescriptor() {
    return createBeanDescriptor(classListBox, new Object[]{
        "preferred", Boolean.TRUE,
        "shortDescription", "A listbox implementation."
    });
  }

  /**
   * Binds every descriptor to ListBox, so the property lists below need only a name and attribute
   * pairs.
   */
  private PropertyDescriptor createPropertyDescriptor(String name, Object[] keyValuePairs) {
    return super.createPropertyDescriptor(classListBox, name, keyValuePairs);
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    // Each enumeration entry is a triple of display name, Integer value and the Java expression a
    // builder writes into generated code, which is the layout the JavaBeans "enumerationValues"
    // attribute expects.
    Object[] borderStyleValues = {
        "NONE", new Integer(BorderStyle.NONE), "BorderStyle.NONE",
        "FIXED SINGLE", new Integer(BorderStyle.FIXED_SINGLE), "BorderStyle.FIXED_SINGLE",
        "FIXED 3D", new Integer(BorderStyle.FIXED_3D), "BorderStyle.FIXED_3D",
        "RAISED 3D", new Integer(BorderStyle.RAISED_3D), "BorderStyle.RAISED_3D"
    };

    // NONE is offered here even though ListBox stores it as single selection and reads it back as
    // ONE.
    Object[] selModeValues = {
        "NONE", new Integer(SelectionMode.NONE), "SelectionMode.NONE",
        "ONE", new Integer(SelectionMode.ONE), "SelectionMode.ONE",
        "MULTI_SIMPLE", new Integer(SelectionMode.MULTI_SIMPLE), "SelectionMode.MULTI_SIMPLE",
        "MULTI_EXTENDED", new Integer(SelectionMode.MULTI_EXTENDED), "SelectionMode.MULTI_EXTENDED"
    };

    // Attributes are passed as alternating key and value pairs; "expert" marks the appearance
    // properties as advanced, and the two script properties are marked hidden so builders leave
    // them out of the normal property list.
    return new PropertyDescriptor[]{
        createPropertyDescriptor("backColor", new Object[]{
            "expert", Boolean.TRUE,
            "shortDescription", "The background color of the component."
        }),
        createPropertyDescriptor("font", new Object[]{
            "expert", Boolean.TRUE,
            "shortDescription", "The font, size, and style used to display text associated with the component."
        }),
        createPropertyDescriptor("foreColor", new Object[]{
            "expert", Boolean.TRUE,
            "shortDescription", "The foreground color of the component."
        }),
        createPropertyDescriptor("location", new Object[]{
            "expert", Boolean.TRUE,
            "shortDescription", "Define left and top edge positions of component relative to its " +
            "container. In pixels. Left edge: X. Right edge: Y. Origin is upper " +
            "left corner of container."
        }),
        createPropertyDescriptor("borderStyle", new Object[]{
            "enumerationValues", borderStyleValues,
            "shortDescription", "Select the type of border around the component."
        }),
        createPropertyDescriptor("sorted", new Object[]{
            "shortDescription", "Select true if you want the list items sorted alphabetically."
        }),
        createPropertyDescriptor("stringVector", new Object[]{
            "shortDescription", "Click the ellipses to specify string elements for the listbox."
        }),
        createPropertyDescriptor("selectionMode", new Object[]{
            "enumerationValues", selModeValues,
            "shortDescription", "Select the selection mode for the listbox. See online help for definitions."
        }),
        // events - double click and selectedindexchanged
        createPropertyDescriptor("doubleClickScript", new Object[]{
            "hidden", Boolean.TRUE,
            "shortDescription", "doubleClickScript"
        }),
        createPropertyDescriptor("selectedIndexChangedScript", new Object[]{
            "hidden", Boolean.TRUE,
            "shortDescription", "selectedIndexChangedScript"
        }),
    };
  }

  /**
   * Only the 16x16 colour icon is customised, falling back to a generic component image when the
   * ListBox image fails to load; every other icon kind is left to the base class.
   */
  public Image getIcon(int iconKind) {
    switch (iconKind) {
      case BeanInfo.ICON_COLOR_16x16:
        Image img = loadImage("images/ListBox.gif");
        return img != null ? img : loadImage("images/CComponent.gif");
    }
    return super.getIcon(iconKind);
  }
}

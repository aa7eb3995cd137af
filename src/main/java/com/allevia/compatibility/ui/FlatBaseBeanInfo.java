/*
 * Describes FlatBase to bean tools with a preferred bean descriptor, eight property descriptors
 * and the inherited icon. The style and textAlign properties carry enumerationValues tables. Their
 * Integer values are the FlatStyle and ContentAlignment constants that FlatBase.setStyle and
 * setTextAlign accept, so an editor can offer named choices instead of raw integers.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information for the FlatBase class.
 */
public class FlatBaseBeanInfo extends DBaseBeanInfo {
  /**
   * Bean class passed to every inherited create call in this file.
   */
  private static final Class classFlatBase = FlatBase.class;

  public BeanDescriptor getBeanDescriptor() {
    return (createBeanDescriptor(
        classFlatBase
        , new Object[] {
          "preferred", Boolean.TRUE, "shortDescription","FlatBase."
        }
    ));
  }


  /**
   * Fixes the bean class, so each entry below gives only a name and its alternating attribute
   * name/value pairs.
   */
  private PropertyDescriptor createPropertyDescriptor(String name, Object[] attributes) {
    return(super.createPropertyDescriptor(classFlatBase, name, attributes));
  }


  public PropertyDescriptor[] getPropertyDescriptors() {
    // Entries come in threes: the label shown to the user, the Integer value stored in the
    // property, and the source expression for that value. Only these three styles are listed,
    // matching the three cases setStyle switches on after FlatStyle.checkValid.
    Object[] flatStyles = new Object[] {
      "FLAT", new Integer(FlatStyle.FLAT), "FlatStyle.FLAT",
      "STANDARD", new Integer(FlatStyle.STANDARD), "FlatStyle.STANDARD",
      "SUPERFLAT", new Integer(FlatStyle.SUPERFLAT), "FlatStyle.SUPERFLAT"
    };

    // All nine ContentAlignment values are listed, one for each case that FlatBase's alignment
    // conversions handle. For example, "MIDDLE LEFT" stores ContentAlignment.MIDDLELEFT, which
    // FlatBase turns into horizontal LEFT and vertical MIDDLE.
    Object[] alignments = new Object[] {
      "TOP LEFT", new Integer(ContentAlignment.TOPLEFT), "ContentAlignment.TOPLEFT",
      "TOP CENTER", new Integer(ContentAlignment.TOPCENTER), "ContentAlignment.TOPCENTER",
      "TOP RIGHT", new Integer(ContentAlignment.TOPRIGHT), "ContentAlignment.TOPRIGHT",
      "MIDDLE LEFT", new Integer(ContentAlignment.MIDDLELEFT), "ContentAlignment.MIDDLELEFT",
      "MIDDLE CENTER", new Integer(ContentAlignment.MIDDLECENTER), "ContentAlignment.MIDDLECENTER",
      "MIDDLE RIGHT", new Integer(ContentAlignment.MIDDLERIGHT), "ContentAlignment.MIDDLERIGHT",
      "BOTTOM LEFT", new Integer(ContentAlignment.BOTTOMLEFT), "ContentAlignment.BOTTOMLEFT",
      "BOTTOM CENTER", new Integer(ContentAlignment.BOTTOMCENTER), "ContentAlignment.BOTTOMCENTER",
      "BOTTOM RIGHT", new Integer(ContentAlignment.BOTTOMRIGHT), "ContentAlignment.BOTTOMRIGHT"
    };

    // backColor, font, foreColor and location are flagged expert; style, text, textAlign and
    // textId are not.
    return(new PropertyDescriptor[] {
          createPropertyDescriptor("backColor", new Object[] {
            "expert",Boolean.TRUE,"shortDescription","The background color of the component."
          }),


          createPropertyDescriptor("font", new Object[] {
            "expert",Boolean.TRUE,"shortDescription","The font, size, and style used to display text associated with the component."
          }),

          createPropertyDescriptor("foreColor", new Object[] {
            "expert",Boolean.TRUE,"shortDescription","The foreground color of the component."
          }),

          createPropertyDescriptor("location", new Object[] {
            "expert",Boolean.TRUE, "shortDescription","Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
          }),

          createPropertyDescriptor("style", new Object[] {
            "enumerationValues", flatStyles,
            "shortDescription","Select the style of the component."
          }),

          createPropertyDescriptor("text", new Object[] {
            "shortDescription","The text associated with the component."
          }),

          createPropertyDescriptor("textAlign", new Object[] {
            "enumerationValues", alignments,
            "shortDescription","Select the alignment of the text on the component."
          }),

          createPropertyDescriptor("textId", new Object[] {
            "shortDescription","The messageId used for localized text"
          })

    });
  }

  /**
   * Return an icon corresponding to the specified type for this bean.
   *
   * @return Image
   */
  public Image getIcon(int iconType) {
    // No icon of its own is loaded for FlatBase; every icon type is answered by the inherited
    // implementation.
    return(super.getIcon(iconType));
  }

}

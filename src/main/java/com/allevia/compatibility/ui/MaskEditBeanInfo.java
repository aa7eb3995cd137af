/*
 * Supplies JavaBeans metadata for MaskEdit to bean tools: a bean descriptor marked preferred, a
 * property descriptor for each exposed property, and a 16x16 color icon. Every descriptor is built
 * through the base class from the MaskEdit class and a flat array of alternating key and value
 * entries. Enumerated properties carry value lists whose numbers match the integer codes
 * MaskEdit's getters and setters read and write.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * 
 * Define bean information for the MaskEdit class. 
 */
public class MaskEditBeanInfo extends DBaseBeanInfo {
  /**
   * Shared class reference, so the bean descriptor and all property descriptors describe the same
   * bean class.
   */
  private static final Class classMaskEdit = MaskEdit.class;

  public BeanDescriptor getBeanDescriptor() {
    // Alternating key/value entries: "preferred" maps to Boolean.TRUE and "shortDescription" maps
    // to the tooltip text.
    Object[] keyValuePairs = new Object[] { "preferred", Boolean.TRUE,
        "shortDescription",
        "A control used to edit text while applying a mask." };
    return createBeanDescriptor(classMaskEdit, keyValuePairs);
  }

  /**
   * 
   * @param propertyName
   *          Name of the property of class-level interest.
   * @param keyValuePairs
   *          The keyValuePairs parameter specifies
   *          pairs that represent key/value pairs. The first argument in each pair is
   *          the key name, specified as a String, such as "builder" or "preferred". The
   *          second is the value, specified as an Object, such as
   *          Boolean.TRUE
   * @return The property descriptor for the MaskEdit class.
   */
  private PropertyDescriptor createPropertyDescriptor(String propertyName,
      Object[] keyValuePairs) {
    // Binds each property descriptor to MaskEdit, so the calls below pass only a property name and
    // its key/value pairs.
    return super.createPropertyDescriptor(classMaskEdit, propertyName,
        keyValuePairs);
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
  	// Enumeration entries come in triples of display name, Integer value and Java initialization
  	// string. Values 0 to 3 match the codes returned by MaskEdit.getBorderStyle and accepted by
  	// setBorderStyle, e.g. a lowered bevel reads back as 2, "FIXED 3D".
  	Object [] borderStyleValues = {
  			"NONE", new Integer(0),
  			"BorderStyle.NONE",
  			"FIXED SINGLE", new Integer(1), 
  			"BorderStyle.FIXED_SINGLE",
  			"FIXED 3D", new Integer(2), 
  			"BorderStyle.FIXED_3D",
  			"RAISED 3D", new Integer(3), 
  			"BorderStyle.RAISED_3D"
  	};
    // Values 0 to 3 are the same numbers as MaskEdit.COMMIT, COMMIT_OR_REVERT, REVERT and PERSIST,
    // so picking "REVERT" stores 2.
    Object [] focusLostBehaviorValues = {
    		"COMMIT", new Integer(0),
    		"MaskEdit.COMMIT",
    		"COMMIT OR REVERT", new Integer(1), 
    		"MaskEdit.COMMIT_OR_REVERT",
    		"REVERT", new Integer(2), 
    		"MaskEdit.REVERT",
    		"PERSIST", new Integer(3), 
    		"MaskEdit.PERSIST"
    };
    // These are MaskEdit's own alignment codes, not JTextField constants: setTextAlign maps 1 to
    // JTextField.RIGHT and 2 to JTextField.CENTER, and any other value to LEFT.
    Object [] alignValues = {
    		"LEFT", new Integer(0), 
    		"HorizontalAlignment.LEFT",
    		"RIGHT", new Integer(1), 
    		"HorizontalAlignment.RIGHT",
    		"CENTER", new Integer(2), 
    		"HorizontalAlignment.CENTER"
    };
    // The property names are the strings the base class receives for MaskEdit, so they follow
    // MaskEdit's accessor names, e.g. "textAlign" for getTextAlign and setTextAlign. The
    // value-changed script is marked hidden, so a builder keeps it out of its ordinary property
    // list.
    PropertyDescriptor[] result = {
        createPropertyDescriptor("backColor", new Object[] {
            "expert", Boolean.TRUE, "shortDescription",
            "The background color of the component." }),
        createPropertyDescriptor("focusLostBehavior", new Object[] {
        		"expert", Boolean.TRUE,
        		"enumerationValues", focusLostBehaviorValues,
        		"shortDescription",
        		"Select what should happen when the field loses focus. See online help for details."
        }),
        createPropertyDescriptor("borderStyle", new Object[] {
        		"enumerationValues", borderStyleValues,
        		"shortDescription", "Select the type of border around the component."
        }),
        createPropertyDescriptor("font", new Object[] {
        		"expert", Boolean.TRUE, "shortDescription",
        		"The font, size, and style used to display text associated with the component."
        }),
        createPropertyDescriptor("foreColor", new Object[] {
        		"expert", Boolean.TRUE, "shortDescription",
        		"The foreground color of the component."
        }),
        createPropertyDescriptor("invalidCharacters", new Object [] {
        		"shortDescription", 
        		"Specify characters that you want to prevent users from entering as input. No separation required between characters."
        }),
        createPropertyDescriptor("location", new Object[] {
            "expert", Boolean.TRUE, "shortDescription",
            "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container." }),
        createPropertyDescriptor("mask", new Object [] {
        		"shortDescription", 
        		"Specify the mask, e.g. (###) ###-####."
        }),
        createPropertyDescriptor("overwriteMode", new Object [] {
        		"shortDescription", 
        		"Set to true to overwrite existing characters with new characters."
        }),
        createPropertyDescriptor("placeholderCharacter", new Object [] {
        		"shortDescription", 
        		"Specify the character to use in place of characters the user has not yet entered, i.e. the user must fill them in."}),
				createPropertyDescriptor("readOnly", new Object[] {
						"shortDescription",
						"Set to true to make text in the mask edit read-only. The text can be selected, but not changed."
				}),
				createPropertyDescriptor("textAlign", new Object[] {
						"enumerationValues", alignValues,
						"shortDescription",
						"Select the alignment for text entered in the mask edit control."
				}),
        createPropertyDescriptor("validCharacters", new Object [] {
        		"shortDescription", 
        		"Specify characters users can enter as input. No separation required between characters."
        }),
        createPropertyDescriptor("valueChangedScript", new Object[] {
            "hidden", Boolean.TRUE, "shortDescription", "valueChangedScript" }),
        createPropertyDescriptor("valueContainsLiteralCharacters", new Object [] {
        		"shortDescription",
        		"Set to true if the value contains literal characters. The returned value and set value will also contain the literal characters defined in the mask."
        })
    };
    return result;
  }

  public Image getIcon(int iconKind) {
    Image result = null;
    String imageFileName = null;

    switch (iconKind) {
    // For the 16x16 color icon, the control-specific image is tried first, and the generic
    // component image is the fallback when that load yields null.
    case BeanInfo.ICON_COLOR_16x16:
      imageFileName = "images/MaskEdit.gif";
      result = loadImage(imageFileName);
      if (result != null) {
        return result;
      }
      imageFileName = "images/CComponent.gif";
      return loadImage(imageFileName);
    // Every other icon kind is left to the base class.
    default:
      return super.getIcon(iconKind);
    }
  }
}

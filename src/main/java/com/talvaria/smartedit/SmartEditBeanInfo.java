/*
 * Describes SmartEdit to a JavaBeans builder tool through a bean descriptor marked preferred, a
 * fixed list of property descriptors with short descriptions and, for several properties,
 * drop-down choices, and a colour 16x16 icon. Each getter builds its result afresh from literals
 * on every call and hands key/value attribute arrays to helpers inherited from DBaseBeanInfo, both
 * descriptor helpers targeting SmartEdit through one class constant. Choice lists are flat Object
 * arrays read in groups of three: the label shown to the user, the value stored in the property,
 * and the Java source text that produces that value.
 */
package com.talvaria.smartedit;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.BorderLayout;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * This class extends DBaseBeanInfo to allow for customized
 * PropertyDescriptors of the SmartEdit class.
 */
public class SmartEditBeanInfo extends DBaseBeanInfo {

   /**
    * The one class reference passed to both descriptor helpers, so the bean descriptor and every
    * property name in getPropertyDescriptors refer to SmartEdit; pointing it at another class
    * would retarget all of them at once.
    */
   private static final Class classSmartEdit = SmartEdit.class;

   /**
    * Get this bean's description.
    */
   public BeanDescriptor getBeanDescriptor() {
      // The attribute array alternates key and value, here two pairs: preferred set to TRUE and a
      // shortDescription. Adding an attribute means appending a key immediately followed by its
      // value, keeping every key at an even index.
      return createBeanDescriptor(classSmartEdit,
         new Object[] {
            "preferred", Boolean.TRUE,
            "shortDescription", "A smart edit control"
         });
   }

   /**
    * Create a PropertyDescriptor for the given property.
    */
   private PropertyDescriptor createPropertyDescriptor(String name, Object[] attrs) {
      // Private overload that fixes the class argument, so each entry in getPropertyDescriptors
      // supplies only a property name and its attribute pairs. The super qualifier makes the call
      // go to the inherited three-argument method rather than back into this two-argument one.
      return super.createPropertyDescriptor(classSmartEdit, name, attrs);
   }

   /**
    * Get the PropertyDescriptors for this bean.
    */
   public PropertyDescriptor[] getPropertyDescriptors() {

      // border style selection
      Object[] borderStyleValues = new Object[] {
         "NONE", new Integer(0), "BorderStyle.NONE",
         "FIXED SINGLE", new Integer(1), "BorderStyle.FIXED_SINGLE",
         "FIXED 3D", new Integer(2), "BorderStyle.FIXED_3D",
         "RAISED 3D", new Integer(3), "BorderStyle.RAISED_3D"
      };

      // Set the location of the Label and SmartEdit control
      Object[] componentsLocation = new Object[] {
         "Label WEST", new String(BorderLayout.WEST), "BorderLayout.WEST",
         "Label EAST", new String(BorderLayout.EAST), "BorderLayout.EAST",
         "Label SOUTH",new String(BorderLayout.SOUTH), "BorderLayout.SOUTH",
         "Label NORTH", new String(BorderLayout.NORTH), "BorderLayout.NORTH"
      };

      // Editorsupport selection
      Object[] editorSupport = new Object[] {
	"Other",          new String(""),                                                   "",
        "Array",          new String("com.allevia.plantops.property.editor.ArrayPropertyEditor"),                  "com.allevia.plantops.property.editor.ArrayPropertyEditor",
	"BigDecimal",     new String("com.allevia.plantops.property.editor.BigDecimalPropertyEditor"),             "com.allevia.plantops.property.editor.BigDecimalPropertyEditor",
	"Boolean",        new String("com.allevia.plantops.property.editor.BooleanPropertyEditor"),                "com.allevia.plantops.property.editor.BooleanPropertyEditor",
	"Char",           new String("com.allevia.plantops.property.editor.CharPropertyEditor"),                   "com.allevia.plantops.property.editor.CharPropertyEditor",
	"Cron",           new String("com.allevia.plantops.property.editor.CronPropertyEditor"),                   "com.allevia.plantops.property.editor.CronPropertyEditor",
	"Calendar",       new String("com.allevia.plantops.property.editor.CalendarPropertyEditor"),               "com.allevia.plantops.property.editor.CalendarPropertyEditor",
	"Color",          new String("com.allevia.plantops.property.editor.ColorPropertyEditor"),                  "com.allevia.plantops.property.editor.ColorPropertyEditor",
	"Date",           new String("com.allevia.plantops.property.editor.DatePropertyEditor"),                   "com.allevia.plantops.property.editor.DatePropertyEditor",
	"Dimension",      new String("com.allevia.plantops.property.editor.DimensionPropertyEditor"),              "com.allevia.plantops.property.editor.DimensionPropertyEditor",
	"Enum",           new String("com.allevia.plantops.property.editor.EnumPropertyEditor"),                   "com.allevia.plantops.property.editor.EnumPropertyEditor",
	"FileChooser",    new String("com.allevia.plantops.property.editor.FileChooserPropertyEditor"),            "com.allevia.plantops.property.editor.FileChooserPropertyEditor",
	"Font",           new String("com.allevia.plantops.property.editor.FontPropertyEditor"),                   "com.allevia.plantops.property.editor.FontPropertyEditor",
	"FSMMessageID",   new String("com.allevia.plantops.property.editor.FSMMessageIDEditor"),                   "com.allevia.plantops.property.editor.FSMMessageIDEditor",
	"FSMMessagePack", new String("com.allevia.plantops.property.editor.FSMMessagePackEditor"),                 "com.allevia.plantops.property.editor.FSMMessagePackEditor",
	"ImageHolder",    new String("com.allevia.plantops.property.editor.ImageHolderPropertyEditor"),            "com.allevia.plantops.property.editor.ImageHolderPropertyEditor",
	"Insets",         new String("com.allevia.plantops.property.editor.InsetsPropertyEditor"),                 "com.allevia.plantops.property.editor.InsetsPropertyEditor",
	"Integer",        new String("com.allevia.plantops.property.editor.IntPropertyEditor"),                    "com.allevia.plantops.property.editor.IntPropertyEditor",
	"List",           new String("com.allevia.plantops.property.editor.ListPropertyEditor"),                   "com.allevia.plantops.property.editor.ListPropertyEditor",
	"Locale",         new String("com.allevia.plantops.property.editor.LocalePropertyEditor"),                 "com.allevia.plantops.property.editor.LocalePropertyEditor",
	"LocaleVariant",  new String("com.allevia.plantops.property.editor.LocaleVariantPropertyEditor"),           "com.allevia.plantops.property.editor.LocaleVariantPropertyEditor",
	"Long",           new String("com.allevia.plantops.property.editor.LongPropertyEditor"),                   "com.allevia.plantops.property.editor.LongPropertyEditor",
	"MaskedString",   new String("com.allevia.plantops.property.editor.MaskedStringPropertyEditor"),           "com.allevia.plantops.property.editor.MaskedStringPropertyEditor",
	"MeasuredValue",  new String("com.allevia.plantops.property.editor.MeasuredValuePropertyEditor"),          "com.allevia.plantops.property.editor.MeasuredValuePropertyEditor",
	"Password",       new String("com.allevia.plantops.property.editor.PasswordPropertyEditor"),               "com.allevia.plantops.property.editor.PasswordPropertyEditor",
	"PerformerESignature", new String("com.allevia.plantops.property.editor.PerformerESignaturePropertyEditor"),     "com.allevia.plantops.property.editor.PerformerESignaturePropertyEditor",
	"Point",          new String("com.allevia.plantops.property.editor.PointPropertyEditor"),                  "com.allevia.plantops.property.editor.PointPropertyEditor",
	"Rectangle",      new String("com.allevia.plantops.property.editor.RectanglePropertyEditor"),              "com.allevia.plantops.property.editor.RectanglePropertyEditor",
	"SecurityMask",   new String("com.allevia.plantops.property.editor.SecurityMaskPropertyEditor"),           "com.allevia.plantops.property.editor.SecurityMaskPropertyEditor",
	"Short",          new String("com.allevia.plantops.property.editor.ShortPropertyEditor"),                  "com.allevia.plantops.property.editor.ShortPropertyEditor",
	"String",         new String("com.allevia.plantops.property.editor.StringPropertyEditor"),                 "com.allevia.plantops.property.editor.StringPropertyEditor",
	"Time",           new String("com.allevia.plantops.property.editor.TimePropertyEditor"),                   "com.allevia.plantops.property.editor.TimePropertyEditor",
	"Vector",         new String("com.allevia.plantops.property.editor.VectorPropertyEditor"),                 "com.allevia.plantops.property.editor.VectorPropertyEditor",
        "VerifierESignature",  new String("com.allevia.plantops.property.editor.VerifierESignaturePropertyEditor"),     "com.allevia.plantops.property.editor.VerifierESignaturePropertyEditor"
      };

      // label text alignment
      Object[] labelTextAlign = new Object[] {
         "TOP LEFT", new Integer(33),
            "ContentAlignment.TOPLEFT",
         "TOP CENTER", new Integer(34),
            "ContentAlignment.TOPCENTER",
         "TOP RIGHT", new Integer(36),
            "ContentAlignment.TOPRIGHT",
         "MIDDLE LEFT", new Integer(17),
           "ContentAlignment.MIDDLELEFT",
         "MIDDLE CENTER", new Integer(18),
            "ContentAlignment.MIDDLECENTER",
         "MIDDLE RIGHT", new Integer(20),
            "ContentAlignment.MIDDLERIGHT",
         "BOTTOM LEFT", new Integer(65),
            "ContentAlignment.BOTTOMLEFT",
         "BOTTOM CENTER", new Integer(66),
            "ContentAlignment.BOTTOMCENTER",
         "BOTTOM RIGHT", new Integer(68),
            "ContentAlignment.BOTTOMRIGHT",
      };

      // label style
      Object[] labelStyle = new Object[] {
         "FLAT", new Integer(0), "FlatStyle.FLAT",
         "STANDARD", new Integer(1), "FlatStyle.STANDARD",
         "SUPERFLAT", new Integer(2), "FlatStyle.SUPERFLAT"
      };

      // editor text alignment
      Object[] editorTextAlign = new Object[] {
         "LEFT", new Integer(0), "HorizontalAlignment.LEFT",
         "RIGHT", new Integer(1), "HorizontalAlignment.RIGHT",
         "CENTER", new Integer(2), "HorizontalAlignment.CENTER"
      };

      // Returns 21 descriptors grouped by the section comments; a property not listed gets no
      // descriptor from this method. borderStyle and editorBorderStyle share the same four-entry
      // borderStyleValues list, so editing that list changes both. For example, choosing MIDDLE
      // CENTER for labelTextAlign stores Integer 18 with the source text
      // ContentAlignment.MIDDLECENTER, and choosing Integer for editorSupportClass stores the
      // IntPropertyEditor class name as both value and source text. alternativeEditorSupportClass
      // has no choice list, so it takes free text, which its description ties to choosing Other.
      // font, labelFont and location are flagged expert.
      return new PropertyDescriptor[] {
	 // Color section -------------------------
         createPropertyDescriptor("backColor",
            new Object[] {
               "shortDescription", "The background color of the editor."}),
         createPropertyDescriptor("labelBackColor",
            new Object[] {
               "shortDescription", "The background color of the label."}),
         createPropertyDescriptor("foreColor",
            new Object[] {
               "shortDescription", "The foreground color of the editor."}),
         createPropertyDescriptor("labelForeColor",
            new Object[] {
               "shortDescription", "The foreground color of the label."}),

         // Font section --------------------------
         createPropertyDescriptor("font",
            new Object[] {
               "expert", Boolean.TRUE,
               "shortDescription", "The font, size, and style used to display text associated with the editor."}),
         createPropertyDescriptor("labelFont",
            new Object[] {
               "expert", Boolean.TRUE,
               "shortDescription", "The font, size, and style used to display text associated with the label."}),
         createPropertyDescriptor("labelTextAlign",
            new Object[] {
               "enumerationValues", labelTextAlign,
               "shortDescription", "Select the alignment of the text on the label."}),
         createPropertyDescriptor("labelStyle",
            new Object[] {
               "enumerationValues", labelStyle,
               "shortDescription", "Select the style of the component." }),

         // Location section ----------------------
         createPropertyDescriptor("location",
            new Object[] {
               "expert", Boolean.TRUE,
               "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."}),

         // Behavior section ---------------------
         createPropertyDescriptor("editorKeyShortcut",
            new Object[] {
               "preferred", Boolean.TRUE,
               "shortDescription", "Key shortcut to focus on the edit field."}),
         createPropertyDescriptor("borderStyle",
            new Object[] {
               "enumerationValues", borderStyleValues,
               "shortDescription", "Select the type of border around the component."}),
         createPropertyDescriptor("editorBorderStyle",
            new Object[] {
               "enumerationValues", borderStyleValues,
               "shortDescription", "Select the type of border of editor."}),
         createPropertyDescriptor("editorTextAlign",
            new Object[] {
               "enumerationValues", editorTextAlign,
               "shortDescription", "Select the alignment for text entered in the editor"}),

         // Appearance section --------------------------
         createPropertyDescriptor("labelVisible",
            new Object[] {
               "preferred", Boolean.TRUE,
               "shortDescription", "Visibility of the label"}),
         createPropertyDescriptor("labelText",
            new Object[] {
               "preferred", Boolean.TRUE,
               "shortDescription", "The label text for the SmartEdit."}),
         createPropertyDescriptor("componentsSpacing",
            new Object[] {
               "preferred", Boolean.TRUE,
               "shortDescription", "The spacing between label and editor."}),
         createPropertyDescriptor("labelWidth",
            new Object[] {
               "preferred", Boolean.TRUE,
               "shortDescription", "The width of the label."}),

         // Miscellaneous section --------------------------
         createPropertyDescriptor("labelTextId",
            new Object[] {
               "shortDescription", "The messageId used for localized label text"}),
         createPropertyDescriptor("editorSupportClass",
            new Object[] {
               "enumerationValues", editorSupport,
               "shortDescription", "Editor Support Class for the SmartEdit."}),
         createPropertyDescriptor("alternativeEditorSupportClass",
            new Object[] {
               "shortDescription", "If editorSupportClass is 'Other' you can enter a custom editor support class for the smart edit here."}),
         createPropertyDescriptor("componentsLocation",
            new Object[] {
        	   "enumerationValues", componentsLocation,
        	   "shortDescription", "Set the location of Label and EditSupportControl."})};
   }

   /**
    * Return an icon for this bean.
    *
    * @param type  One of BeanInfo.ICON_COLOR_16x16,
    *             BeanInfo.ICON_MONO_16x16, BeanInfo.ICON_MONO_32x32, or
    *             BeanInfo.ICON_COLOR_32x32.
    */
   public Image getIcon(int type) {
      // Only the colour 16x16 request is answered here; the switch has a single real case, and the
      // mono variants and 32x32 sizes go through default to the inherited lookup below.
      switch (type) {
         // For example a tool asking with ICON_COLOR_32x32 skips this case, lands in default and
         // ends up at super.getIcon.
         case BeanInfo.ICON_COLOR_16x16:
            Image image;
            // The relative path is handed to the inherited loadImage; the null check that follows
            // treats a null return as the SmartEdit image being unavailable.
            image = loadImage("images/SmartEdit.gif");
            // Falls back to the generic CComponent.gif when the SmartEdit image gives null, so the
            // tool can still show an icon for this bean at this size.
            return (image != null)
               ? image : loadImage("images/CComponent.gif");
         // Breaks out of the switch instead of returning, so every other type reaches the single
         // super call after it.
         default:
            break;
      }

      // Reached for every icon type except ICON_COLOR_16x16, leaving those sizes and mono variants
      // to whatever DBaseBeanInfo provides.
      return super.getIcon(type);
   }
}

/*
 * Supplies JavaBeans introspection metadata for SmartEdit so a builder tool can present the
 * control and its properties. getBeanDescriptor marks the bean preferred and gives it a short
 * description. getPropertyDescriptors builds one descriptor per exposed property, and getIcon
 * supplies a 16x16 color image. Every descriptor goes through the private
 * createPropertyDescriptor, which fixes the bean class to SmartEdit and passes alternating
 * attribute name/value pairs to the DBaseBeanInfo helper. Properties with a fixed choice list get
 * an enumerationValues array of triples: display label, stored value, and the Java expression
 * written for that value. Nothing is cached, so every call rebuilds the tables and descriptors.
 */
package com.talvaria.smartedit;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Named as the bean class plus BeanInfo in the same package, which is how the JavaBeans
 * Introspector finds this metadata for SmartEdit; the base class provides the descriptor factories
 * and image loading used below.
 */
public class SmartEditBeanInfo extends DBaseBeanInfo {

     /**
      * Bean class that every descriptor here is built for; holding it in one static field lets
      * both factory helpers share it instead of repeating SmartEdit.class.
      */
     private final static Class smartEdit = SmartEdit.class;

    /**
     * The attribute array alternates names and values, so keys and values must stay paired; an odd
     * element count would shift every later pair.
     */
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(smartEdit,
          new Object[] {
            "preferred",   Boolean.TRUE,
            "shortDescription", "A smart edit control" });
    }

    /**
     * Overload of the base helper with the bean class fixed to SmartEdit, so each call site below
     * names only the property and its attributes; super reaches the three-argument base version.
     */
    private PropertyDescriptor createPropertyDescriptor(String name, Object[] arr) {
        return super.createPropertyDescriptor(smartEdit, name, arr);
    }

    /**
     * A fresh descriptor array is returned on every call. The value tables are built first because
     * the descriptor entries below refer to them by variable, and adding a property means adding
     * one more createPropertyDescriptor entry to the initializer.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Each row is a triple: the label shown to the user, the Integer stored in borderStyle,
        // and the source expression written for it. For example, choosing 'FIXED 3D' stores 2 and
        // writes BorderStyle.FIXED_3D.
        final Object[] borderStyleValues = {
            "NONE", new Integer( 0 ), "BorderStyle.NONE",
            "FIXED SINGLE", new Integer( 1 ), "BorderStyle.FIXED_SINGLE",
            "FIXED 3D", new Integer( 2 ), "BorderStyle.FIXED_3D",
            "RAISED 3D", new Integer( 3 ), "BorderStyle.RAISED_3D",
            "ROUND", new Integer( 4 ), "BorderStyle.ROUND"
        };

        // Same rows as borderStyleValues but held in a separate array, so the editor's border
        // choices can change without touching those of the outer border.
        final Object[] editorBorderStyleValues = {
            "NONE", new Integer( 0 ), "BorderStyle.NONE",
            "FIXED SINGLE", new Integer( 1 ), "BorderStyle.FIXED_SINGLE",
            "FIXED 3D", new Integer( 2 ), "BorderStyle.FIXED_3D",
            "RAISED 3D", new Integer( 3 ), "BorderStyle.RAISED_3D",
            "ROUND", new Integer( 4 ), "BorderStyle.ROUND"
        };

        // Values here are Strings, not Integers. 'Label EAST' stores "East", the same text as
        // BorderLayout.EAST, so the stored value and the written constant agree. The trailing
        // comma after the last row is legal in a Java array initializer and adds no element.
        final Object[] componentsLocationValues = {
            "Label WEST", new String( "West"), "BorderLayout.WEST",
            "Label EAST", new String( "East" ), "BorderLayout.EAST",
            "Label SOUTH", new String( "South" ), "BorderLayout.SOUTH",
            "Label NORTH", new String( "North" ), "BorderLayout.NORTH",
        };

        // Maps a short label to a fully qualified editor class name, with the name repeated as
        // both the stored value and the written expression. The 'Other' row stores an empty
        // string, and according to its description alternativeEditorSupportClass is where a custom
        // class is entered for that case. Class names are plain strings, so a renamed editor class
        // is not caught at compile time.
        final Object[] editorSupportClassValues = {
            "Other", new String( "" ), "",
            "Array", new String( "com.allevia.plantops.property.editor.ArrayPropertyEditor" ), "com.allevia.plantops.property.editor.ArrayPropertyEditor",
            "BigDecimal", new String( "com.allevia.plantops.property.editor.BigDecimalPropertyEditor" ), "com.allevia.plantops.property.editor.BigDecimalPropertyEditor",
            "Boolean", new String( "com.allevia.plantops.property.editor.BooleanPropertyEditor" ), "com.allevia.plantops.property.editor.BooleanPropertyEditor",
            "Char", new String( "com.allevia.plantops.property.editor.CharPropertyEditor" ), "com.allevia.plantops.property.editor.CharPropertyEditor",
            "Cron", new String( "com.allevia.plantops.property.editor.CronPropertyEditor" ), "com.allevia.plantops.property.editor.CronPropertyEditor",
            "Calendar", new String( "com.allevia.plantops.property.editor.CalendarPropertyEditor" ), "com.allevia.plantops.property.editor.CalendarPropertyEditor",
            "Color", new String( "com.allevia.plantops.property.editor.ColorPropertyEditor" ), "com.allevia.plantops.property.editor.ColorPropertyEditor",
            "Date", new String( "com.allevia.plantops.property.editor.DatePropertyEditor" ), "com.allevia.plantops.property.editor.DatePropertyEditor",
            "Dimension", new String( "com.allevia.plantops.property.editor.DimensionPropertyEditor" ), "com.allevia.plantops.property.editor.DimensionPropertyEditor",
            "Enum", new String( "com.allevia.plantops.property.editor.EnumPropertyEditor" ), "com.allevia.plantops.property.editor.EnumPropertyEditor",
            "FileChooser", new String( "com.allevia.plantops.property.editor.FileChooserPropertyEditor" ), "com.allevia.plantops.property.editor.FileChooserPropertyEditor",
            "Font", new String( "com.allevia.plantops.property.editor.FontPropertyEditor" ), "com.allevia.plantops.property.editor.FontPropertyEditor",
            "FSMMessageID", new String( "com.allevia.plantops.property.editor.FSMMessageIDEditor" ), "com.allevia.plantops.property.editor.FSMMessageIDEditor",
            "FSMMessagePack", new String( "com.allevia.plantops.property.editor.FSMMessagePackEditor" ), "com.allevia.plantops.property.editor.FSMMessagePackEditor",
            "ImageHolder", new String( "com.allevia.plantops.property.editor.ImageHolderPropertyEditor" ), "com.allevia.plantops.property.editor.ImageHolderPropertyEditor",
            "Insets", new String( "com.allevia.plantops.property.editor.InsetsPropertyEditor" ), "com.allevia.plantops.property.editor.InsetsPropertyEditor",
            "Integer", new String( "com.allevia.plantops.property.editor.IntPropertyEditor" ), "com.allevia.plantops.property.editor.IntPropertyEditor",
            "List", new String( "com.allevia.plantops.property.editor.ListPropertyEditor" ), "com.allevia.plantops.property.editor.ListPropertyEditor",
            "Locale", new String( "com.allevia.plantops.property.editor.LocalePropertyEditor" ), "com.allevia.plantops.property.editor.LocalePropertyEditor",
            "LocaleVariant", new String( "com.allevia.plantops.property.editor.LocaleVariantPropertyEditor" ), "com.allevia.plantops.property.editor.LocaleVariantPropertyEditor",
            "Long", new String( "com.allevia.plantops.property.editor.LongPropertyEditor" ), "com.allevia.plantops.property.editor.LongPropertyEditor",
            "MaskedString", new String( "com.allevia.plantops.property.editor.MaskedStringPropertyEditor" ), "com.allevia.plantops.property.editor.MaskedStringPropertyEditor",
            "MeasuredValue", new String( "com.allevia.plantops.property.editor.MeasuredValuePropertyEditor" ), "com.allevia.plantops.property.editor.MeasuredValuePropertyEditor",
            "Password", new String( "com.allevia.plantops.property.editor.PasswordPropertyEditor" ), "com.allevia.plantops.property.editor.PasswordPropertyEditor",
            "PerformerESignature", new String( "com.allevia.plantops.property.editor.PerformerESignaturePropertyEditor" ), "com.allevia.plantops.property.editor.PerformerESignaturePropertyEditor",
            "Point", new String( "com.allevia.plantops.property.editor.PointPropertyEditor" ), "com.allevia.plantops.property.editor.PointPropertyEditor",
            "Rectangle", new String( "com.allevia.plantops.property.editor.RectanglePropertyEditor" ), "com.allevia.plantops.property.editor.RectanglePropertyEditor",
            "SecurityMask", new String( "com.allevia.plantops.property.editor.SecurityMaskPropertyEditor" ), "com.allevia.plantops.property.editor.SecurityMaskPropertyEditor",
            "Short", new String( "com.allevia.plantops.property.editor.ShortPropertyEditor" ), "com.allevia.plantops.property.editor.ShortPropertyEditor",
            "String", new String( "com.allevia.plantops.property.editor.StringPropertyEditor" ), "com.allevia.plantops.property.editor.StringPropertyEditor",
            "Time", new String( "com.allevia.plantops.property.editor.TimePropertyEditor" ), "com.allevia.plantops.property.editor.TimePropertyEditor",
            "Vector", new String( "com.allevia.plantops.property.editor.VectorPropertyEditor" ), "com.allevia.plantops.property.editor.VectorPropertyEditor",
            "VerifierESignature", new String( "com.allevia.plantops.property.editor.VerifierESignaturePropertyEditor" ), "com.allevia.plantops.property.editor.VerifierESignaturePropertyEditor"
         };

        // The Integers are taken as listed and are not derived from anything in this class. When
        // editing, keep each label paired with its own number, because the label is what the user
        // picks and the number is what labelTextAlign receives.
        final Object[] labelTextAlignValues = {
            "TOP LEFT", new Integer( 33 ), "ContentAlignment.TOPLEFT",
            "TOP CENTER", new Integer( 34 ), "ContentAlignment.TOPCENTER",
            "TOP RIGHT", new Integer( 36 ), "ContentAlignment.TOPRIGHT",
            "MIDDLE LEFT", new Integer( 17 ), "ContentAlignment.MIDDLELEFT",
            "MIDDLE CENTER", new Integer( 18 ), "ContentAlignment.MIDDLECENTER",
            "MIDDLE RIGHT", new Integer( 20 ), "ContentAlignment.MIDDLERIGHT",
            "BOTTOM LEFT", new Integer( 65 ), "ContentAlignment.BOTTOMLEFT",
            "BOTTOM CENTER", new Integer( 66 ), "ContentAlignment.BOTTOMCENTER",
            "BOTTOM RIGHT", new Integer( 68 ), "ContentAlignment.BOTTOMRIGHT",
        };

        // Four label styles stored as 0 through 3, each paired with a FlatStyle expression.
        final Object[] labelStyleValues = {
            "FLAT", new Integer( 0 ), "FlatStyle.FLAT",
            "STANDARD", new Integer( 1 ), "FlatStyle.STANDARD",
            "SUPERFLAT", new Integer( 2 ), "FlatStyle.SUPERFLAT",
            "ROUND", new Integer( 3 ), "FlatStyle.ROUND"
        };

        // The numbers do not follow the row order: RIGHT stores 1 and CENTER stores 2, so rows
        // must not be renumbered by position.
        final Object[] editorTextAlignValues = {
            "LEFT", new Integer( 0 ), "HorizontalAlignment.LEFT",
            "RIGHT", new Integer( 1 ), "HorizontalAlignment.RIGHT",
            "CENTER", new Integer( 2 ), "HorizontalAlignment.CENTER",
        };

        // Entries set attributes by key. 'shortDescription' carries the help text, 'expert' and
        // 'preferred' take Boolean.TRUE, and 'enumerationValues' attaches one of the tables above.
        // 'isEditable' takes the name 'canRound' as a String rather than a Boolean. The trailing
        // comma after the last entry adds no element.
        PropertyDescriptor[] descriptors = {
            createPropertyDescriptor( "backColor",
                new Object[] { "shortDescription", "The background color of the editor." }
            ),
            createPropertyDescriptor( "labelBackColor",
                new Object[] { "shortDescription", "The background color of the label." }
            ),
            createPropertyDescriptor( "foreColor",
                new Object[] { "shortDescription", "The foreground color of the editor." }
            ),
            createPropertyDescriptor( "labelForeColor",
                new Object[] { "shortDescription", "The foreground color of the label." }
            ),
            createPropertyDescriptor( "font", new Object[] {
                "expert", Boolean.TRUE,
                "shortDescription", "The font, size, and style used to display text associated with the editor." }
            ),
            createPropertyDescriptor( "labelFont", new Object[] {
                "expert", Boolean.TRUE,
                "shortDescription", "The font, size, and style used to display text associated with the label." }
            ),
            createPropertyDescriptor( "labelTextAlign", new Object[] {
                "enumerationValues", labelTextAlignValues,
                "shortDescription", "Select the alignment of the text on the label." }
            ),
            createPropertyDescriptor( "labelStyle", new Object[] {
                "enumerationValues", labelStyleValues,
                "shortDescription", "Select the style of the component." }
            ),
            createPropertyDescriptor( "location",
                new Object[] { "expert", Boolean.TRUE,
        "shortDescription", "Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container." }
            ),
      createPropertyDescriptor( "editorKeyShortcut",
          new Object[] { "preferred", Boolean.TRUE,
        "shortDescription", "Key shortcut to focus on the edit field." }
      ),
      createPropertyDescriptor( "borderStyle", new Object[] {
        "enumerationValues", borderStyleValues,
        "shortDescription",  "Select the type of border around the component." } ),
      createPropertyDescriptor( "editorBorderStyle", new Object[] {
        "enumerationValues", editorBorderStyleValues,
        "shortDescription",  "Select the type of border of editor." } ),
      createPropertyDescriptor( "editorTextAlign", new Object[] {
        "enumerationValues", editorTextAlignValues,
        "shortDescription",  "Select the alignment for text entered in the editor" } ),
      createPropertyDescriptor( "labelVisible", new Object[] {
        "preferred", Boolean.TRUE,
        "shortDescription", "Visibility of the label" }
            ),
            createPropertyDescriptor("labelText",
                new Object[]{"preferred", Boolean.TRUE,
                    "shortDescription", "The label text for the SmartEdit."}

            ),
        createPropertyDescriptor( "componentsSpacing", new Object[] {
        "preferred", Boolean.TRUE,
        "shortDescription", "The spacing between label and editor." }
      ),
      createPropertyDescriptor( "labelWidth", new Object[] {
        "preferred", Boolean.TRUE,
        "shortDescription", "The width of the label." }
      ),
      createPropertyDescriptor( "labelTextId", new Object[] {
        "shortDescription", "The messageId used for localized label text" }
      ),
      createPropertyDescriptor( "editorSupportClass", new Object[] {
        "enumerationValues", editorSupportClassValues,
        "shortDescription", "Editor Support Class for the SmartEdit." }
      ),
            createPropertyDescriptor( "alternativeEditorSupportClass", new Object[] {
        "shortDescription", "If editorSupportClass is 'Other' you can enter a custom editor support class for the smart edit here." }
      ),
      createPropertyDescriptor( "componentsLocation", new Object[] {
        "enumerationValues", componentsLocationValues,
        "shortDescription", "Set the location of Label and EditSupportControl." }
      ),
      createPropertyDescriptor( "roundBorderSize", new Object[] {
        "isEditable", "canRound",
        "shortDescription", "The arc size of the Round border." } ),
            createPropertyDescriptor( "roundBorderColor", new Object[]{
                "isEditable", "canRound",
                "shortDescription", "The color of the Round border."} ),

        };
        // The caller receives the array itself; because a new one is built on each call, changes a
        // caller makes do not carry into later calls.
        return descriptors;
    }

    /**
     * Only ICON_COLOR_16x16 gets a custom image; every other icon kind goes to the base class.
     */
    public java.awt.Image getIcon(int iconKind) {
        switch (iconKind) {
            case ICON_COLOR_16x16: {
                java.awt.Image img = loadImage("images/SmartEdit.gif");
                // If SmartEdit.gif loads as null, CComponent.gif is tried next; a null from that
                // second load is returned unchanged.
                return (img != null) ? img : loadImage("images/CComponent.gif");
            }
            default:
                return super.getIcon(iconKind);
        }
    }
}

/*
 * Supplies JavaBeans metadata for TreeView so a builder tool can list, describe and draw it. Each
 * descriptor is built by passing TreeView's class and a flat array of alternating attribute names
 * and values to helpers inherited from DBaseBeanInfo. The descriptors cover appearance, behavior
 * and the event-script properties, the last of which are hidden from ordinary listing. A 16x16
 * color icon is loaded from an image resource, and all other icon kinds go to the superclass.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class TreeViewBeanInfo extends DBaseBeanInfo {

    /**
     * Every descriptor in this class is created against this one class, so the property names
     * below are resolved on TreeView.
     */
    private static final Class classTreeView = TreeView.class;

    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(classTreeView
                                    ,new Object[] {
                                        "preferred"
                                            ,Boolean.TRUE
                                            ,"shortDescription"
                                            ,"TreeView."
                                     });
    }

    /**
     * Narrows the inherited three-argument helper so that each entry in getPropertyDescriptors
     * needs only a name and its attributes.
     */
    private PropertyDescriptor createPropertyDescriptor(String name, Object[] additionalAttributes)
    {
        return super.createPropertyDescriptor(classTreeView, name, additionalAttributes);
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Groups of three: the label shown in the editor, the stored integer, and the Java
        // expression a builder can write out for that value. The integers 0 to 3 match
        // TreeView.setBorderStyle and getBorderStyle. For example, "FIXED 3D" stores 2, which
        // becomes a lowered bevel border, and getBorderStyle reports 2 again for it.
        Object[] enums = new Object[] {
            "NONE"
                ,new Integer(0)
                ,"BorderStyle.NONE"
                ,"FIXED SINGLE"
                ,new Integer(1)
                ,"BorderStyle.FIXED_SINGLE"
                ,"FIXED 3D"
                ,new Integer(2)
                ,"BorderStyle.FIXED_3D"
                ,"RAISED 3D"
                ,new Integer(3)
                ,"BorderStyle.RAISED_3D"
        };

        // Properties marked expert are meant for advanced views, and the script properties are
        // hidden. Each script name matches a getter and setter pair on TreeView; for example,
        // "clickScript" pairs with getClickScript and setClickScript, which store the script under
        // the "click" event key.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("backColor", new Object[] {
                "expert"
                ,Boolean.TRUE
                ,"shortDescription"
                ,"The background color of the component."

            })
            ,createPropertyDescriptor("font", new Object[] {
                "expert"
                ,Boolean.TRUE
                ,"shortDescription"
                ,"The font, size, and style used to display text associated with the component."
            })
            ,createPropertyDescriptor("foreColor", new Object[] {
                "expert"
                ,Boolean.TRUE
                ,"shortDescription"
                ,"The foreground color of the component."
            })
            ,createPropertyDescriptor("location", new Object[] {
                "expert"
                ,Boolean.TRUE
                ,"shortDescription"
                ,"Define left and top edge positions of component relative to its container. In pixels. Left edge: X. Right edge: Y. Origin is upper left corner of container."
            })
            ,createPropertyDescriptor("borderStyle", new Object[] {
                "enumerationValues"
                ,enums
                ,"shortDescription"
                ,"Select the type of border around the component."
            })
            ,createPropertyDescriptor("checkBoxes", new Object[] {
                 "expert"
                ,Boolean.TRUE
                ,"shortDescription"
                ,"Set to true to display checkboxes."
            })
            ,createPropertyDescriptor("labelEdit", new Object[] {
                 "expert"
                ,Boolean.TRUE
                ,"shortDescription"
                ,"Set to true to allow users to edit tree node labels."
            })
            ,createPropertyDescriptor("showLines", new Object[] {
                "shortDescription"
                ,"Set to true to display hierarchy lines."
            })
            ,createPropertyDescriptor("showRootLines", new Object[] {
                 "expert"
                ,Boolean.TRUE
                ,"shortDescription"
                ,"Set to true to display connections between root nodes."
            })
            ,createPropertyDescriptor("sorted", new Object[] {
                 "shortDescription"
                ,"Set to true to sort nodes alphabetically."
            })
            ,createPropertyDescriptor("checkedScript", new Object[] {
                "hidden",
                Boolean.TRUE,
                "shortDescription",
                "checkedScript"
            }),
            createPropertyDescriptor("clickScript", new Object[] {
                "hidden",
                Boolean.TRUE,
                "shortDescription",
                "clickScript"
            }),
            createPropertyDescriptor("collapsedScript", new Object[] {
                "hidden",
                Boolean.TRUE,
                "shortDescription",
                "collapsedScript"
            }),
            createPropertyDescriptor("doubleClickScript", new Object[] {
                "hidden",
                Boolean.TRUE,
                "shortDescription",
                "doubleClickScript"
            }),
            createPropertyDescriptor("expandedScript", new Object[] {
                "hidden",
                Boolean.TRUE,
                "shortDescription",
                "expandedScript"
            }),
            createPropertyDescriptor("labelEditedScript", new Object[] {
                "hidden",
                Boolean.TRUE,
                "shortDescription",
                "labelEditedScript"
            }),
            createPropertyDescriptor("selectedScript", new Object[] {
                "hidden",
                Boolean.TRUE,
                "shortDescription",
                "selectedScript"
            })


        };
    }

    public Image getIcon(int iconType) {
        Image icon = null;
        // Only the small color icon has its own image here.
        switch (iconType) {
            case java.beans.BeanInfo.ICON_COLOR_16x16 :
                final String ICON_FILE = "images/TreeView";
                icon = loadImage( ICON_FILE+".gif");
                // When the TreeView image cannot be loaded, the generic component image is used
                // instead. If that image is also missing, null is returned.
                if (icon == null) {
                    icon = loadImage("images/CComponent.gif");
                }
                break;
            // Every other icon kind, such as the 32x32 or monochrome icons, returns whatever the
            // superclass provides, without the fallback above.
            default :
                return super.getIcon(iconType);
        }
        return icon;
    }
}

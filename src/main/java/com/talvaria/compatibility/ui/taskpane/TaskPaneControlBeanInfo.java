/*
 * Supplies design-time metadata for TaskPaneControl: a preferred bean descriptor, ten property
 * descriptors all flagged expert, and a 16x16 color icon. The descriptors come from the inherited
 * helpers, which take the bean class plus a flat array of alternating attribute names and values.
 * A local two-argument wrapper fixes the class, so each entry names only the property.
 */
package com.talvaria.compatibility.ui.taskpane;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class TaskPaneControlBeanInfo extends DBaseBeanInfo
{    
    /**
     * Shared reference to the described bean class, passed to the bean descriptor and to every
     * property descriptor.
     */
    private final static Class classTaskPaneControl = TaskPaneControl.class;

    /**
     * Returns the bean description
     */
    @Override
	public BeanDescriptor getBeanDescriptor()
    {
        // The array reads name, value: "preferred" is set to TRUE and the short description
        // follows. The trailing comma adds no element.
        return createBeanDescriptor(classTaskPaneControl,
            new Object[] {"preferred", java.lang.Boolean.TRUE,
                          "shortDescription", "A task pane control.",
                         });
    }

    /**
     * A shortcut for createPropertyDescriptor()
     */
    private PropertyDescriptor createPropertyDescriptor(String propertyName,
                                                        Object[] descriptorDefinition)
    {
        // Forwards to the inherited three-argument helper with the fixed bean class.
        return super.createPropertyDescriptor(classTaskPaneControl, propertyName,
                                              descriptorDefinition);
    }
    
    @Override
	public PropertyDescriptor[] getPropertyDescriptors()
    {
    	// All ten entries carry the expert flag set to TRUE. After the general backColor, font and
    	// thumbnail size come the group colors: body background, title background, foreground and
    	// rollover, item foreground, and border. The blank lines and the final trailing comma add
    	// no elements.
    	return  new PropertyDescriptor[]
    		{
            createPropertyDescriptor("backColor",
                          new Object[] {"expert", java.lang.Boolean.TRUE,
                                        "shortDescription", 
                                        "The background color of the component."
                                        }),
            createPropertyDescriptor("font",
                          new Object[] {"expert", java.lang.Boolean.TRUE,
                                        "shortDescription", 
                                        "The font, size, and style used to display text associated with the component."
                                        }),
            createPropertyDescriptor("thumbnailWidth",
                          new Object[] {"expert", java.lang.Boolean.TRUE,
                                        "shortDescription", 
                                        "The width of the thumbnail image."
                                        }),
            createPropertyDescriptor("thumbnailHeight",
                          new Object[] {"expert", java.lang.Boolean.TRUE,
                                        "shortDescription", 
                                        "The height of the thumbnail image."
                                        }),
            createPropertyDescriptor("taskPaneGroupBackColor",
                          new Object[] {"expert", java.lang.Boolean.TRUE,
                                        "shortDescription", 
                                        "The background color of the taskPaneGroup."
                                        }),
            createPropertyDescriptor("taskPaneGroupTitleBackColor",
                          new Object[] {"expert", java.lang.Boolean.TRUE,
                                        "shortDescription", 
                                        "The background color of the TaskPaneGroup title."
                                        }),
            createPropertyDescriptor("taskPaneGroupTitleForeColor",
                          new Object[] {"expert", java.lang.Boolean.TRUE,
                                        "shortDescription", 
                                        "The foreground color of the TaskPaneGroup title."
                                        }),
                                        
            createPropertyDescriptor("taskPaneGroupItemForeColor",
                          new Object[] {"expert", java.lang.Boolean.TRUE,
                                        "shortDescription", 
                                        "The foreground color of the TaskPaneGroup Item."
                                        }),
                                        
            createPropertyDescriptor("taskPaneGroupBorderColor",
                          new Object[] {"expert", java.lang.Boolean.TRUE,
                                        "shortDescription", 
                                        "The border color of the TaskPaneGroup."
                                        }),
            createPropertyDescriptor("taskPaneGroupTitleRolloverColor",
                          new Object[] {"expert", java.lang.Boolean.TRUE,
                                        "shortDescription", 
                                        "The rollover color of the TaskPaneGroup title."
                                        }),
                                        
    		};
    }

    /**
     * Returns the specified icon
     */
    @Override
	public Image getIcon(int iconKind)
    {
        switch(iconKind)
        {
        // Only this icon kind is answered here; the others reach the inherited lookup at the end.
        case BeanInfo.ICON_COLOR_16x16:  // Supported
            Image img = loadImage("images/TaskPaneControl.gif");
            // If loadImage returns null for the control's own image, the fallback loads
            // CComponent.gif from ../images/, one level above the images/ path used for the first
            // attempt. The fallback result is returned as is, even when it is null.
            return (img == null)   ?
                    loadImage("../images/"+"CComponent.gif") : img;
        }
        // Icon kinds other than 16x16 color are left to the base class.
        return super.getIcon(iconKind);
    }
}

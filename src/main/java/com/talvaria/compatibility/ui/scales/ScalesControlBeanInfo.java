/*
 * Publishes design-time metadata for ScalesControl: a preferred bean descriptor, eighteen property
 * descriptors and a 16x16 color icon. The properties cover the label font, the initial text,
 * display colors for the default, tare, tolerance and error states, and visibility switches. Every
 * descriptor comes from the inherited helpers, which receive the bean class and a flat array of
 * alternating attribute names and values. No state is kept apart from the shared class reference.
 */
package com.talvaria.compatibility.ui.scales;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class ScalesControlBeanInfo extends DBaseBeanInfo
{    
    /**
     * The single bean class that the bean descriptor and all eighteen property descriptors are
     * bound to; changing it retargets every one of them at once.
     */
    private final static Class classScalesControl = ScalesControl.class;

    /**
     * Returns the bean description
     */
    @Override
	public BeanDescriptor getBeanDescriptor()
    {
        // Pairs are read as name then value, so the bean is marked preferred and given a one-line
        // short description. The trailing comma after the last pair is legal in a Java array
        // initializer and adds no element.
        return createBeanDescriptor(classScalesControl,
            new Object[] {"preferred", Boolean.TRUE,
                          "shortDescription", "A scales control",
                         });
    }

    /**
     * A shortcut for createPropertyDescriptor()
     */
    private PropertyDescriptor createPropertyDescriptor(String propertyName,
                                                        Object[] descriptorDefinition)
    {
        // Supplies the fixed bean class, so each entry below needs only the property name and its
        // attribute pairs.
        return super.createPropertyDescriptor(classScalesControl, propertyName,
                                              descriptorDefinition);
    }
    
    /**
     * The returned array is built anew on every call.
     */
    @Override
	public PropertyDescriptor[] getPropertyDescriptors()
    {
    	// Only labelFont is flagged expert; every other entry is flagged preferred. The colors
    	// fall into groups: the default background and foreground, the tare backgrounds for in
    	// tolerance versus not, the foregrounds for weighing up from zero, weighing toward zero
    	// and error, the dosage bar's two areas, the three tolerance-band header colors and the
    	// nominal marker color. The last three entries are visibility switches. The final trailing
    	// comma adds no element, so the array holds eighteen descriptors.
    	return  new PropertyDescriptor[]
    		{
            createPropertyDescriptor("labelFont",
                          new Object[] {"expert", Boolean.TRUE,
                                        "shortDescription", 
                                        "The font, size, and style used to display the values of the scales."
                                        }),
            createPropertyDescriptor("initialText",
                          new Object[] {"preferred", Boolean.TRUE,
                                        "shortDescription", 
                                        "The string displayed after initialization and if no scales is connected"
                                        }),
            createPropertyDescriptor("defaultBgColor",
                          new Object[] {"preferred", Boolean.TRUE,
                                        "shortDescription", 
                                        "The default background color of the scales display. This background color will be displayed after initializing the control and if the scales is not tared."
                                        }),
            createPropertyDescriptor("defaultFgColor",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "The default foreground color of the scales display. This foreground color will be displayed after the initializing the control."
                                                    }),
            createPropertyDescriptor("tareInToleranceBgColor",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "The background color of the scales display if scales is tared and current value is in tolerance."
                                                    }),
            createPropertyDescriptor("tareNotInToleranceBgColor",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "The background color of the scales display if scales is tared and\tcurrent value is not in tolerance or no tolerances defined"
                                                    }),
            createPropertyDescriptor("weighFromZeroFgColor",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "The foreground color of the scales display if scales is not in error status, scales weighs from zero towards higher values (normal mode)"
                                                    }),
            createPropertyDescriptor("weighToZeroFgColor",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "The foreground color of the scales display if scales is not in error status, scales weighs from minus infinity towards zero."
                                                    }),
            createPropertyDescriptor("weighErrorFgColor",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "The foreground color of the scales display if Scales is in error mode."
                                                    }),
            createPropertyDescriptor("dosageBarBgColor",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "The grey (default) area of the dosage bar"
                                                    }),
            createPropertyDescriptor("dosageBarFgColor",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "The black (default) area of the dosage bar"
                                                    }),
            createPropertyDescriptor("belowToleranceColor",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "The header color of the below tolerance area of the bar graph. Also used for the bar graph when below tolerance"
                                                    }),
            createPropertyDescriptor("inToleranceColor",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "The header color of the in tolerance area of the bar graph. Also used for the bar graph when in tolerance"
                                                    }),
            createPropertyDescriptor("aboveToleranceColor",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "The header color of the above tolerance area of the bar graph. Also used for the bar graph when above tolerance"
                                                    }),
            createPropertyDescriptor("nominalMarkerColor",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "The color of the nominal value marker. Only visible if a nominal value is defined."
                                                    }),
            createPropertyDescriptor("labelVisible",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "Visibility of the label"
                                                    }),
            createPropertyDescriptor("dosageBarVisible",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "Visibility of the dosage Bar"
                                                    }),
            createPropertyDescriptor("nominalMarker",
                                      new Object[] {"preferred", Boolean.TRUE,
                                                    "shortDescription", 
                                                    "Visibility of the nominal marker" 
                                                    }),
    		                      
    		};
    }

    /**
     * Returns the specified icon
     */
    @Override
	public Image getIcon(int iconKind)
    {
        // The switch answers just one icon kind; any other request reaches the inherited getIcon
        // below.
        switch(iconKind)
        {
        case BeanInfo.ICON_COLOR_16x16:  // Supported
            // The first attempt uses an image under images/ that is named after the control.
            Image img = loadImage("images/ScalesControl.gif");
            // A null result for the control-specific image falls back to the shared
            // images/CComponent.gif. The second load is returned unchecked, so a caller may still
            // receive null.
            return (img == null)   ?
                    loadImage("images/"+"CComponent.gif") : img;
        }
        // Unsupported kinds get whatever the base class returns.
        return super.getIcon(iconKind);
    }
}

/*
 * Supplies JavaBeans metadata for EventSheet through the DBaseBeanInfo helpers: a bean descriptor
 * marked preferred, property descriptors for six EventSheet properties, and a 16x16 color icon.
 * Attributes are passed as flat arrays of alternating attribute names and values and handed to the
 * base class.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;
import com.allevia.plantops.property.editor.ListPropertyEditor;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class EventSheetBeanInfo extends DBaseBeanInfo 
{
  /**
   * Every descriptor is built against this class, so each property name must match an EventSheet
   * accessor pair, such as getFailover/setFailover for "failover".
   */
  private static final Class classEventSheet = EventSheet.class;
  
  // this is a valid BeanInfo override.
  // override the bean description for EventSheet
  public BeanDescriptor getBeanDescriptor() 
  {
    return createBeanDescriptor( classEventSheet, 
                                  new Object[] 
                                  {
                                    "preferred",         Boolean.TRUE,
                                    "shortDescription", "EventSheet"
                                  } );
  }
  
  /**
   * Narrows the inherited helper by fixing the bean class to EventSheet, so callers pass only the
   * property name and its attribute pairs.
   */
  private PropertyDescriptor createPropertyDescriptor( String propertyName, Object[] attributes ) 
  {
    return super.createPropertyDescriptor( classEventSheet, propertyName, attributes );
  }
  
  // this is a valid BeanInfo override.
  // override the property descriptors.
  public PropertyDescriptor[] getPropertyDescriptors() 
  {
    // The introspector receives the properties in this array order. category uses
    // ListPropertyEditor with the "Category" enumeration list, and description is flagged expert.
    // initialHosts and startPort give the getFailover accessor name as their isEditable value. The
    // initialHosts text is what EventSheet.getFailoverHosts splits on commas, and startPort text
    // must parse as an int to be accepted by setStartPort.
    return new PropertyDescriptor[] 
    {
      createPropertyDescriptor(
                                "name", 
                                new Object[]   
                                {
									"shortDescription", "The name of the EventSheet. Cannot contain forward or backward slash."
                                }
                                ),

      createPropertyDescriptor(
                                "category", 
                                new Object[]   
                                {
                                    "propertyEditorClass",     ListPropertyEditor.class,
                                    "enumerationList",         "Category", 
                                    "shortDescription",        "The category for this object. Maximum 50 characters."
                                }
                                ),

      createPropertyDescriptor(
                                "description", 
                                new Object[]   
                                {
									"expert",          Boolean.TRUE,
                                    "shortDescription",        "The description for this EventSheet. Maximum 255 characters."
                                }
                                ),
                                
      createPropertyDescriptor(
                                "failover", 
                                new Object[] 
                                {
                                    "shortDescription",  "Enable/Disable failover."
                                }
                                ),

      createPropertyDescriptor(
                                "initialHosts", 
                                new Object[] 
                                {
                                    "isEditable",     			"getFailover",
                                    "shortDescription",  		"Comma delimited list of failover hosts to be contacted for initial membership, use machine name or net address, leave as blank to use auto discovery."
                                }
                                ),

      createPropertyDescriptor(
                                "startPort", 
                                new Object[] 
                                {
                                    "isEditable",     			"getFailover",
                                    "shortDescription",  		"Failover start port, default 7800, means that each member should try to assign port 7800 for itself. If this is not possible it will try the next higher port ( 7801 ) and so on, until it finds an unused port"
                                }
                                )

    					};
  }

  /**
   * Only ICON_COLOR_16x16 gets its own image. When the first load returns null, the same path is
   * loaded once more, and every other icon type is left to the base class.
   */
  public Image getIcon( int iconType ) 
  {
    switch ( iconType ) 
    {
      case BeanInfo.ICON_COLOR_16x16:
        Image eventSheetIcon = loadImage( "images/EventSheet.gif" );
        return ( eventSheetIcon == null ) ? loadImage( "images/EventSheet.gif" ) : eventSheetIcon;
    }

    return super.getIcon( iconType );
  }
}

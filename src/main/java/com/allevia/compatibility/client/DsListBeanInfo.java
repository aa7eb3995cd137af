/*
 * Supplies JavaBeans metadata so a bean editor can show and edit a DsList. A static block builds,
 * once per class load, a table of selectable list types keyed by display name.
 * getPropertyDescriptors gives that table to the "type" property, which reads through getListType,
 * writes through setListType and is editable only while canSetListType holds.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.utility.DataObjectUtility;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

/** A BeanInfo class for the DsList with specified descriptors.
 *  
 */
public class DsListBeanInfo extends CategoricalBeanInfo {
  
  /**
   * Set by the static block: each entry takes three slots (display name, Short value, empty slot),
   * sorted by name.
   */
  private static Object[] listTypes = null;
  
  /**
   * Must match DsList's offset: setListType treats any value above 1000 as a primitive type, so
   * "String" maps to 1000 + 4 = 1004, which setListType turns back into type 4.
   */
  private static final short OFFSET = 1000;
  
  static {
    short[] types = DataObjectUtility.getValidListObjectTypes();
    Hashtable hash = new Hashtable();
    hash.put("String", new Short((short) (OFFSET + DsList.TYPE_STRING)));
    for (int i = 0; i < types.length; i++) {
      try {
        // A type that cannot be resolved to a class is logged and skipped, so it has no entry in
        // the enumeration.
        Class clazz = ClassUtility.toClass(types[i]);
        // Entries are keyed by display name, so two types sharing a name keep only the later
        // value.
        hash.put(ClassUtility.getDisplayName(clazz), new Short(types[i]));
      } catch (Exception e) {
        EventLog.dispatchException(e, DsListBeanInfo.class, "static("+Utility.getEnum(IObjectTypes.class, types[i])+")");
      }
    }
    // enumeration entries are triples: display name, value, unused
    listTypes = new Object[hash.size()*3];
    // The TreeSet orders names alphabetically. With three names, the array has nine slots and the
    // names sit at indexes 0, 3 and 6.
    Iterator it = new TreeSet(hash.keySet()).iterator();
    int i = 0;
    for (String k = null; it.hasNext();) {
        listTypes[i++] = k = (String) it.next();
        listTypes[i++] = hash.get(k);
        // Skips the third slot of the entry, leaving it null.
        i++;
    }
  }
  
  /**
   * Returns the class type this beanInfo object is for.
   * @return the class type this beanInfo object is for
   */
  protected Class getType()
  {
    return DsList.class;
  }
  /**
   * create a BeanDescriptor (annotation or general purpose provider of client)
   * @return a BeanDescriptor
   */
  public BeanDescriptor getBeanDescriptor()
  {
    return createBeanDescriptor(getType(), new Object[]
    {
    "customizerClass", com.allevia.compatibility.client.AbstractCustomizer.class, "preferred",
        Boolean.TRUE, "isContainer", Boolean.FALSE, "shortDescription", "DsList.",
    });
  }
  
  /* (non-Javadoc)
   * @see java.beans.BeanInfo#getPropertyDescriptors()
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
		return new PropertyDescriptor[]
				{
					// object specific property descriptor fields

				createPropertyDescriptor("name",
						new Object[]
						{
								"shortDescription", "The name of the list. Maximum 64 characters.",
						}),
				createPropertyDescriptor("allowDuplicates",
						new Object[]
						{
								"shortDescription", "Set to true if you want the list to allow multiple objects with the same name.",
						}),
				createPropertyDescriptor("listTypeString",
						new Object[]
						{
								"shortDescription", "whether the list type property is String.",
						}),
				createPropertyDescriptor("listObjectTypeString",
						new Object[]
						{
								"shortDescription", "The objectType property.",
						}),
				createPropertyDescriptor("type",
						new Object[]
						{
								"isEditable", "canSetListType",
								"enumerationValues", listTypes,
								"shortDescription", "Select the type of object contained in the list.",
								"writeMethod", "setListType",
								"readMethod", "getListType",
								}),
				createPropertyDescriptor("values",
								new Object[]
								{
										"hidden", Boolean.TRUE,
										"shortDescription", "The Values property.",
								}),				
        };
	}
}

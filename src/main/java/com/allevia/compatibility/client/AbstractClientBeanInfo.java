/*
 * Base BeanInfo for client classes. Subclasses supply getType, and the bean descriptor, property
 * descriptors and enumeration tables are built for that type. Enumeration tables are flat triples
 * drawn either from a class's public fields or from server rows fetched through a Filter.
 * getAdditionalBeanInfo adds the properties of the superclass that sits below Keyed.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractClientBeanInfo extends DBaseBeanInfo {
  /**
   * Returns the client class these descriptors describe; every descriptor built here uses it.
   */
  protected abstract Class getType();

  public BeanDescriptor getBeanDescriptor() {
    return createBeanDescriptor(getType(), new Object[]{
                                "preferred", Boolean.TRUE,
                                "isContainer", Boolean.FALSE,
                                "shortDescription", "AbstractClient."
                                });
  }

  protected PropertyDescriptor createPropertyDescriptor(String name, Object[] params) {
    return createPropertyDescriptor(getType(), name, params);
  }

  /**
   * Keeps the text after the last dot, so "a.b.Level" becomes "Level"; a name with no dot comes
   * back whole because lastIndexOf returns -1.
   */
  private String stripClassName(String cname) {
    int beginIdx = cname.lastIndexOf('.');
    return cname.substring(beginIdx+1);
  }

  /**
   * Builds one triple per public field: a display key, the field's value and "Class.Field". A
   * String field uses its value as the key and any other field uses its name, so int LOW = 1 in
   * Level gives "LOW", 1, "Level.LOW". Any exception, such as from an instance field read with a
   * null object, yields an empty array without logging.
   */
  protected Object[] getEnumValues(Class enumc) {
    String clsname = stripClassName(enumc.getName());
    try {
      Field[] fields = enumc.getFields();
      Object[] keys = new Object[fields.length*3];
      for (int i = 0; i < fields.length; i++) {
        Field f = fields[i];
        if (f.getType() == String.class)
          keys[i * 3] = f.get(null);
        else
          keys[i * 3] = f.getName();
        keys[i * 3 + 1] = f.get(null);
        keys[i * 3 + 2] = clsname + "." + f.getName();
      }
      return keys;
    }
    catch(Exception e) {
    }
    return new Object[0];
  }

  /**
   * Loads the class by its fully qualified name; a failure is logged and gives an empty array.
   */
  protected Object[] getEnumValues(String enumnm) {
    try {
      Class cls = Class.forName(enumnm);
      return getEnumValues(cls);
    }
    catch(Exception e) {
      EventLog.logException(e, this, "getEnumValues(" + enumnm + ")");
    }
    return new Object[0];
  }

  /**
   * Rows from the server are sorted case-insensitively on their first column. An opening triple
   * "", 0L, null comes first, and then each row gives its first column, its last column parsed as
   * a Long, and null. Rows {"beta","7"} and {"Alpha","3"} give
   * "",0,null,"Alpha",3,null,"beta",7,null. A last column that does not parse is logged and yields
   * an empty array.
   */
  protected Object[] getEnumObjectKeys(Class cls) {
    try {
      String[] cols = FilterUtility.getDisplayColumns(cls);
      Filter filter = FilterSupport.createFilter(cls, ServerImpl.getDefaultServer());
      List ret = filter.getArrayData(cols);

      if (ret != null) {
        Collections.sort(ret, new Comparator() {
          public int compare(Object o1, Object o2) {
            String[] row0 = (String[]) o1;
            String[] row1 = (String[]) o2;
            return String.CASE_INSENSITIVE_ORDER.compare(row0[0], row1[0]);
          }
        });
      }
      int cnt = ret != null ? ret.size() : 0;
      Object[] keys = new Object[cnt*3+3];
      keys[0] = "";
      keys[1] = new Long(0);
      keys[2] = null;
      for (int i = 0; i < cnt; i++) {
        String[] data = (String[]) ret.get(i);
        keys[i * 3 + 3] = data[0];
        keys[i * 3 + 4] = Long.valueOf(data[data.length - 1]);
        keys[i * 3 + 5] = null;
      }
      return keys;
    }
    catch(Exception e) {
      EventLog.logException(e, this, "getEnumObjectKeys(" + Utility.stripClassName(cls.getName()) + ")");
    }
    return new Object[0];
  }

  /**
   * The bean info of the client superclass below Keyed (Categorical, ...), so that its properties
   * (description, category, ...) are shown with the subclass's own.
   */
  public BeanInfo[] getAdditionalBeanInfo() {
    // Returns null, meaning no additional info, for Keyed itself, for a superclass outside the
    // Keyed hierarchy and for a class with no superclass.
    Class superclass = getType().getSuperclass();
    if (superclass == null || superclass == Keyed.class || !Keyed.class.isAssignableFrom(superclass))
      return null;
    try {
      return new BeanInfo[]{Introspector.getBeanInfo(superclass)};
    }
    catch(IntrospectionException e) {
      EventLog.logException(e, this, "getAdditionalBeanInfo()");
      return null;
    }
  }

  /**
   * Eight fixed properties, each created against getType through createPropertyDescriptor.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor[] pds = new PropertyDescriptor[]{
        createPropertyDescriptor("dBInfo", new Object[]{
          "shortDescription", "The DBInfo property."
        }),
        createPropertyDescriptor("serverInfo", new Object[]{
          "shortDescription", "The ServerInfo property."
        }),
        createPropertyDescriptor("siteId", new Object[]{
          "shortDescription", "The SiteId property."
        }),
        createPropertyDescriptor("siteNumber", new Object[]{
          "shortDescription", "The SiteNumber property."
        }),
        createPropertyDescriptor("audit", new Object[]{
          "shortDescription", "The Audit property."
        }),
        createPropertyDescriptor("changed", new Object[]{
          "shortDescription", "The Changed property."
        }),
        createPropertyDescriptor("historical", new Object[]{
          "shortDescription", "The Historical property."
        }),
        createPropertyDescriptor("new", new Object[]{
          "shortDescription", "The New property."
        })
      };
    return pds;
  }
}

package com.allevia.compatibility.formdesigner.toolbox;

import com.allevia.plantops.property.util.BeanInfoFactory;
import com.talvaria.activity.ActivityList;

import java.awt.Component;
import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.Beans;

/**
 * One entry of the toolbox: a bean class that the form designer can place on a form. The name,
 * description and icons come from the bean info of the class.
 */
public class ToolboxItem {
  private Class beanClass;
  private String beanName;

  public ToolboxItem(String beanClassName) throws ClassNotFoundException {
    // Loads the class through the add-on class loader and runs its static initializers. A missing
    // class throws ClassNotFoundException to the caller.
    this(Class.forName(beanClassName, true, ActivityList.getAddOnClassLoader()));
  }

  public ToolboxItem(Class cls) {
    beanClass = cls;
    beanName = cls.getName();
  }

  /** An item for a prototype bean, known under the given name. */
  public ToolboxItem(Object bean, String name) {
    beanClass = bean.getClass();
    beanName = name;
  }

  public Class getBeanClass() { return beanClass; }

  public String getBeanName() { return beanName; }

  public String getName() {
    BeanInfo info = getBeanInfo();
    if (info != null && info.getBeanDescriptor() != null && info.getBeanDescriptor().getName() != null)
      return info.getBeanDescriptor().getName();
    return beanName.substring(beanName.lastIndexOf('.') + 1);
  }

  public String getShortDescription() {
    BeanInfo info = getBeanInfo();
    if (info != null && info.getBeanDescriptor() != null)
      return info.getBeanDescriptor().getShortDescription();
    return getName();
  }

  /** The icon of the bean class in the given kind (BeanInfo.ICON_*), or null when it has none. */
  public Image getIcon(int iconKind) {
    BeanInfo info = getBeanInfo();
    return info != null ? info.getIcon(iconKind) : null;
  }

  /** A new bean instantiated under this item's bean name. */
  public Object makeNewBean(Component parent) throws Exception {
    ClassLoader loader = beanClass.getClassLoader();
    // getClassLoader returns null for classes of the bootstrap loader, so this class's own loader
    // is used instead.
    if (loader == null)
      loader = getClass().getClassLoader();
    // The bean is created from beanName, not beanClass, so for a prototype item the name decides
    // what is made. parent is not used.
    return Beans.instantiate(loader, beanName);
  }

  protected BeanInfo getBeanInfo() {
    try {
      return BeanInfoFactory.getBeanInfo(beanClass);
    } catch (Exception e) {
      // Any failure gives null, and the getters then fall back to names built from beanName.
      return null;
    }
  }

  public String toString() {
    return getName();
  }
}

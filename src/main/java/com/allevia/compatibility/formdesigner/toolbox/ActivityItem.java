package com.allevia.compatibility.formdesigner.toolbox;

import com.allevia.compatibility.ui.ActivityProxy;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.property.util.BeanInfoFactory;

import java.awt.Image;

/**
 * Toolbox item for an activity class, shown under its display name.<P>
 *
 * @see ToolboxItem
 */
class ActivityItem extends ToolboxItem {
  String displayName;

  public ActivityItem(String _beanClassName, String _displayName) throws ClassNotFoundException {
    super(_beanClassName);
    displayName = _displayName;
  }
  /**
   * Leaves displayName null, so getDisplayName returns getName() instead.
   */
  public ActivityItem(Object bean, String name) {
    super(bean, name);
  }
  public ActivityItem(Class cls) {
    super(cls);
  }

  public String getName() {
    return Utility.stripClassName(getBeanName());
  }

  /**
   * Returns an icon for this toolbox item. This implementation uses
   * the icon of the ActivityProxy bean info for every activity.<P>
   *
   * @return Image icon for this item
   */
  public Image getIcon(int iconKind) {
    // Looks up ActivityProxy rather than this item's bean class, so every activity shows the same
    // icon for a given iconKind.
    return BeanInfoFactory.getBeanInfo(ActivityProxy.class).getIcon(iconKind);
  }

  public String getDisplayName(){
    return (displayName != null) ? displayName : getName();
  }
}

/*
 * Toolbox entry that keeps an optional display name. Only the two-string constructor sets that
 * name. getDisplayName falls back to getName, which passes the bean name through
 * Utility.stripClassName, whenever no name was given.
 */
package com.allevia.compatibility.formdesigner.toolbox;

import com.allevia.core.utility.Utility;

/**
 * Toolbox item for an activity control class, shown under its display name.
 */
public class ActivityControlItem extends ToolboxItem {
    String displayName;

    public ActivityControlItem(String _beanClassName, String _displayName) throws ClassNotFoundException {
        super(_beanClassName);
        displayName = _displayName;
    }
    public ActivityControlItem(Object bean, String name) {
        super(bean, name);
    }
    public ActivityControlItem(Class cls) {
        super(cls);
    }
    public String getName() { return Utility.stripClassName(getBeanName());  }
    public String getDisplayName(){ return (displayName != null) ? displayName : getName(); }
   }

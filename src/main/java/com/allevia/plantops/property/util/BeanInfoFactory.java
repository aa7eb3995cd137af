package com.allevia.plantops.property.util;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.allevia.core.eventlog.EventLog;

/**
 * The bean infos of the classes, kept once looked up; a class can be given another class's bean
 * info (substitute), e.g. a server-side control that is shown like the client control.
 */
@SuppressWarnings("unchecked")
public class BeanInfoFactory {
	/**
	 * Both caches are keyed by Class. beanInfos changes only through getBeanInfo and substitute.
	 * Icons, once stored, are never removed.
	 */
	private static final Hashtable beanInfos = new Hashtable();
	private static final Hashtable icons = new Hashtable();

	private BeanInfoFactory() {
	}

	public static BeanInfo getBeanInfo(Class type) {
		if (type == null)
			return null;
		BeanInfo info = (BeanInfo) beanInfos.get(type);
		if (info == null) {
			try {
				// A failed introspection is logged and not cached, so null is returned and the
				// next call tries again.
				info = Introspector.getBeanInfo(type);
				beanInfos.put(type, info);
			} catch (IntrospectionException e) {
				EventLog.logException(e, BeanInfoFactory.class, "getBeanInfo(" + type.getName() + ")");
			}
		}
		return info;
	}

	/** From now on the type is described by the given bean info. */
	public static void substitute(Class type, BeanInfo info) {
		if (type == null)
			return;
		// Removing the entry makes the next getBeanInfo introspect the class again. An icon
		// already cached for the type is kept.
		if (info == null)
			beanInfos.remove(type);
		else
			beanInfos.put(type, info);
	}

	/** The small color icon of the class's bean info, or null. */
	public static Icon getIcon(Class type) {
		if (type == null)
			return null;
		Icon icon = (Icon) icons.get(type);
		if (icon == null) {
			BeanInfo info = getBeanInfo(type);
			// The colour 16x16 icon is tried first, then the mono one. With neither, nothing is
			// cached and null is returned.
			Image image = info != null ? info.getIcon(BeanInfo.ICON_COLOR_16x16) : null;
			if (image == null && info != null)
				image = info.getIcon(BeanInfo.ICON_MONO_16x16);
			if (image == null)
				return null;
			icon = new ImageIcon(image);
			icons.put(type, icon);
		}
		return icon;
	}
}

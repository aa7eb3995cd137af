/*
 * Supplies design-time bean information for Card. The descriptor marks Card as preferred and as a
 * container, no properties of its own are described, and a 16x16 colour icon is loaded with a
 * fallback image.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.beaninfo.DBaseBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

public class CardBeanInfo
	extends DBaseBeanInfo
{

private static final Class classCard = Card.class;

public BeanDescriptor getBeanDescriptor()
{
	return createBeanDescriptor(classCard, new Object[] 
	{
			"preferred",		Boolean.TRUE,
			"isContainer",		Boolean.TRUE,
			"shortDescription",	"Card"
	});
}

private PropertyDescriptor createPropertyDescriptor(String propertyName, Object[] attributes)
{
	return super.createPropertyDescriptor(classCard, propertyName, attributes);
}

public PropertyDescriptor[] getPropertyDescriptors()
{
	// Empty array: Card contributes no property descriptors here.
	PropertyDescriptor propertyDescriptors[] =
	{
	};

	return propertyDescriptors;
}

public Image getIcon(int iconKind)
{
	Image image = null;

	switch(iconKind)
	{
		// Falls back to the generic CComponent image when the Card image cannot be loaded. Other
		// icon kinds are left to the base class.
		case BeanInfo.ICON_COLOR_16x16:
			image = loadImage("images/Card.gif");
			if(image == null)
			{
				image = loadImage("images/CComponent.gif");
			}
			break;

		default:
			image = super.getIcon(iconKind);
			break;
	}

	return image;
}

}

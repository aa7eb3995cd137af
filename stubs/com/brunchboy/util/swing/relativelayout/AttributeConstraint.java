// Stand-in for RelativeLayout (not served by any registry): fixes an attribute at an offset from an attribute of the container (named RelativeLayout.CONTAINER) or of another component.
package com.brunchboy.util.swing.relativelayout;

import java.awt.Rectangle;
import java.util.Map;

public class AttributeConstraint implements Constraint
{
	private final String anchorName;
	private final AttributeType anchorAttribute;
	private final int offset;

	public AttributeConstraint(String anchorName, AttributeType anchorAttribute, int offset)
	{
		this.anchorName = anchorName;
		this.anchorAttribute = anchorAttribute;
		this.offset = offset;
	}

	public AttributeConstraint(String anchorName, AttributeType anchorAttribute)
	{
		this(anchorName, anchorAttribute, 0);
	}

	public int getValue(Rectangle container, Map placed)
	{
		Rectangle anchor = RelativeLayout.CONTAINER.equals(anchorName) ? container : (Rectangle) placed.get(anchorName);
		if (anchor == null)
			throw new IllegalStateException("No component named " + anchorName + " is placed before its dependants");
		return anchorAttribute.valueOf(anchor) + offset;
	}
}

// Stand-in for RelativeLayout (not served by any registry): a rule that gives the value of one attribute of a component.
package com.brunchboy.util.swing.relativelayout;

import java.awt.Rectangle;
import java.util.Map;

public interface Constraint
{
	/**
	 * @param container the bounds of the container's inner area, at (0, 0)
	 * @param placed the bounds of the components already placed, by name
	 */
	int getValue(Rectangle container, Map placed);
}

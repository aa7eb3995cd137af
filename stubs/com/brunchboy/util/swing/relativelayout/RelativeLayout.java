// Stand-in for RelativeLayout (not served by any registry): a layout manager that places each named component by constraints on its edges and extents, relative to the container or to components placed before it; a component without constraints keeps the bounds it was given (its preferred size when it has none).
package com.brunchboy.util.swing.relativelayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RelativeLayout implements LayoutManager2
{
	/** The name by which constraints refer to the container itself. */
	public static final String CONTAINER = "_container";

	/** component name to (attribute to constraint) */
	private final Map constraints = new LinkedHashMap();

	public void addConstraint(String componentName, AttributeType attribute, Constraint constraint)
	{
		Map m = (Map) constraints.get(componentName);
		if (m == null)
		{
			m = new HashMap();
			constraints.put(componentName, m);
		}
		m.put(attribute, constraint);
	}

	public void removeConstraints(String componentName)
	{
		constraints.remove(componentName);
	}

	public boolean hasConstraints(String componentName)
	{
		return constraints.containsKey(componentName);
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			Rectangle area = new Rectangle(0, 0, Math.max(0, parent.getWidth() - in.left - in.right),
					Math.max(0, parent.getHeight() - in.top - in.bottom));
			Map placed = new HashMap();
			Component[] kids = parent.getComponents();
			for (int i = 0; i < kids.length; i++)
			{
				Component c = kids[i];
				Rectangle b = c.getBounds();
				b.translate(-in.left, -in.top);
				if (b.width == 0 && b.height == 0)
					b.setSize(c.getPreferredSize());
				Map m = c.getName() != null ? (Map) constraints.get(c.getName()) : null;
				if (m != null)
				{
					b = solve(m, b, area, placed, true);
					b = solve(m, b, area, placed, false);
				}
				if (c.getName() != null)
					placed.put(c.getName(), new Rectangle(b));
				c.setBounds(b.x + in.left, b.y + in.top, b.width, b.height);
			}
		}
	}

	/** Works out one axis from up to two of its three attributes; missing ones keep the current value. */
	private Rectangle solve(Map m, Rectangle b, Rectangle area, Map placed, boolean horizontal)
	{
		Constraint lead = (Constraint) m.get(horizontal ? AttributeType.LEFT : AttributeType.TOP);
		Constraint trail = (Constraint) m.get(horizontal ? AttributeType.RIGHT : AttributeType.BOTTOM);
		Constraint extent = (Constraint) m.get(horizontal ? AttributeType.WIDTH : AttributeType.HEIGHT);
		int start = horizontal ? b.x : b.y;
		int size = horizontal ? b.width : b.height;
		if (extent != null)
			size = extent.getValue(area, placed);
		if (lead != null && trail != null)
		{
			start = lead.getValue(area, placed);
			size = trail.getValue(area, placed) - start;
		}
		else if (lead != null)
			start = lead.getValue(area, placed);
		else if (trail != null)
			start = trail.getValue(area, placed) - size;
		size = Math.max(0, size);
		if (horizontal)
			return new Rectangle(start, b.y, size, b.height);
		return new Rectangle(b.x, start, b.width, size);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		// the union of the children as they are placed, so a scroll pane can show all of them
		Insets in = parent.getInsets();
		int w = 0, h = 0;
		Component[] kids = parent.getComponents();
		for (int i = 0; i < kids.length; i++)
		{
			if (!kids[i].isVisible())
				continue;
			Rectangle b = kids[i].getBounds();
			Dimension p = b.width == 0 && b.height == 0 ? kids[i].getPreferredSize() : b.getSize();
			w = Math.max(w, b.x - in.left + p.width);
			h = Math.max(h, b.y - in.top + p.height);
		}
		return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return new Dimension(0, 0);
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}
}

/*
 * Keeps a RelativeLayout's constraints in line with each control's dock and anchor settings. On
 * construction it listens to the container and attaches to each control already there. Each
 * attached control then has this object as a property listener, and a change of name, dock, anchor
 * or geometry rebuilds that control's constraints from scratch. Constraints are keyed by control
 * name, so unnamed controls get none, and a rename first drops the entries under the old name.
 */
package com.allevia.compatibility.ui;

import com.allevia.compatibility.ui.event.CContainerEvent;
import com.allevia.compatibility.ui.event.CContainerListener;
import com.allevia.plantops.swing.ControlAnchor;
import com.allevia.plantops.swing.ControlDock;
import com.brunchboy.util.swing.relativelayout.AttributeConstraint;
import com.brunchboy.util.swing.relativelayout.AttributeType;
import com.brunchboy.util.swing.relativelayout.RelativeLayout;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Turns the dock and anchor settings of a container's controls into constraints of the
 * container's relative layout: a docked control sticks to an edge (or fills the container), an
 * anchored control keeps its distance to the anchored edges when the container is resized.
 */
public class DockAnchorSupport implements CContainerListener, PropertyChangeListener
{
	/**
	 * The name under which RelativeLayout refers to the container itself.
	 */
	private static final String C = RelativeLayout.CONTAINER;

	private CContainer container;
	private RelativeLayout layout;

	public DockAnchorSupport(CContainer container, RelativeLayout layout)
	{
		this.container = container;
		this.layout = layout;
		container.addContainerListener(this);
		CComponent[] kids = container.getControls();
		for (int i = 0; i < kids.length; i++)
			attach(kids[i]);
	}

	public void componentAdded(CContainerEvent e)
	{
		attach(e.getComponent());
	}

	public void componentRemoved(CContainerEvent e)
	{
		CComponent c = e.getComponent();
		c.removePropertyChangeListener(this);
		// Constraints exist only under a name, so an unnamed control has none to remove.
		if (c.getName() != null)
			layout.removeConstraints(c.getName());
	}

	private void attach(CComponent c)
	{
		// Only CControls carry dock and anchor; other components get no listener and no
		// constraints.
		if (!(c instanceof CControl))
			return;
		// Removing first keeps a control that is attached twice, at construction and again through
		// componentAdded, from getting the listener twice.
		c.removePropertyChangeListener(this);
		c.addPropertyChangeListener(this);
		update((CControl) c);
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		String p = e.getPropertyName();
		// On a rename, the constraints under the old name are dropped here, and update adds them
		// under the new one.
		if ("name".equals(p) && e.getOldValue() != null)
			layout.removeConstraints((String) e.getOldValue());
		// Anchored offsets come from the current bounds and area, so any of these changes needs a
		// rebuild. The cast holds because only CControls are ever attached.
		if ("name".equals(p) || "anchor".equals(p) || "dock".equals(p) || "bounds".equals(p)
				|| "location".equals(p) || "size".equals(p) || "preferredSize".equals(p))
			update((CControl) e.getSource());
	}

	/** The size of the container's inner area: its size, or its preferred size before it is shown. */
	private Dimension area()
	{
		JComponent jc = container.getJComponent();
		if (jc == null)
			return new Dimension(0, 0);
		Dimension d = jc.getSize();
		// Before the container is laid out its size is 0 by 0, so its preferred size is used
		// instead.
		if (d.width == 0 && d.height == 0)
			d = jc.getPreferredSize();
		Insets in = jc.getInsets();
		// Insets are subtracted: a 200 by 150 panel with 2-pixel borders gives 196 by 146.
		return new Dimension(d.width - in.left - in.right, d.height - in.top - in.bottom);
	}

	private void update(CControl c)
	{
		String name = c.getName();
		if (name == null)
			return;
		// The old constraints are always cleared first, so a control set back to no dock and a
		// top-left anchor ends with none.
		layout.removeConstraints(name);
		Rectangle b = c.getBounds();
		// Without bounds nothing is added, and the old constraints are already gone.
		if (b == null)
			return;
		Dimension area = area();
		int dock = c.getDock();
		if (dock != ControlDock.NONE)
		{
			// Each edge except the one opposite the docked side is tied to the container's same
			// edge, and fill ties all four: dock LEFT gives left, top and bottom.
			boolean fill = dock == ControlDock.FILL;
			if (fill || dock != ControlDock.RIGHT)
				layout.addConstraint(name, AttributeType.LEFT, new AttributeConstraint(C, AttributeType.LEFT));
			if (fill || dock != ControlDock.LEFT)
				layout.addConstraint(name, AttributeType.RIGHT, new AttributeConstraint(C, AttributeType.RIGHT));
			if (fill || dock != ControlDock.BOTTOM)
				layout.addConstraint(name, AttributeType.TOP, new AttributeConstraint(C, AttributeType.TOP));
			if (fill || dock != ControlDock.TOP)
				layout.addConstraint(name, AttributeType.BOTTOM, new AttributeConstraint(C, AttributeType.BOTTOM));
			// The free edge then sits the control's width from the docked side: docked LEFT with
			// width 80, right = container left + 80; docked RIGHT, left = container right − 80.
			if (dock == ControlDock.LEFT || dock == ControlDock.RIGHT)
				layout.addConstraint(name, dock == ControlDock.LEFT ? AttributeType.RIGHT : AttributeType.LEFT,
						new AttributeConstraint(C, dock == ControlDock.LEFT ? AttributeType.LEFT : AttributeType.RIGHT, dock == ControlDock.LEFT ? b.width : -b.width));
			// Same rule for heights: docked TOP with height 30, bottom = container top + 30;
			// docked BOTTOM, top = container bottom − 30.
			if (dock == ControlDock.TOP || dock == ControlDock.BOTTOM)
				layout.addConstraint(name, dock == ControlDock.TOP ? AttributeType.BOTTOM : AttributeType.TOP,
						new AttributeConstraint(C, dock == ControlDock.TOP ? AttributeType.TOP : AttributeType.BOTTOM, dock == ControlDock.TOP ? b.height : -b.height));
		}
		else
		{
			int a = c.getAnchor();
			// Each side flag is true when the anchor code names that side.
			boolean top = a == ControlAnchor.TOPLEFT || a == ControlAnchor.TOPRIGHT || a == ControlAnchor.TOPLEFTRIGHT
					|| a == ControlAnchor.TOPBOTTOM || a == ControlAnchor.TOPBOTTOMLEFT || a == ControlAnchor.TOPBOTTOMRIGHT || a == ControlAnchor.ALL;
			boolean bottom = a == ControlAnchor.BOTTOMLEFT || a == ControlAnchor.BOTTOMRIGHT || a == ControlAnchor.BOTTOMLEFTRIGHT
					|| a == ControlAnchor.TOPBOTTOM || a == ControlAnchor.TOPBOTTOMLEFT || a == ControlAnchor.TOPBOTTOMRIGHT || a == ControlAnchor.ALL;
			boolean left = a == ControlAnchor.TOPLEFT || a == ControlAnchor.BOTTOMLEFT || a == ControlAnchor.LEFTRIGHT || a == ControlAnchor.TOPLEFTRIGHT
					|| a == ControlAnchor.BOTTOMLEFTRIGHT || a == ControlAnchor.TOPBOTTOMLEFT || a == ControlAnchor.ALL;
			// When right is set, the right edge gets the offset b.x + b.width − area.width from
			// the container's right edge: x 200 and width 80 in a 300-wide area give −20, so the
			// edge keeps 20 pixels to the border.
			boolean right = a == ControlAnchor.TOPRIGHT || a == ControlAnchor.BOTTOMRIGHT || a == ControlAnchor.LEFTRIGHT || a == ControlAnchor.TOPLEFTRIGHT
					|| a == ControlAnchor.BOTTOMLEFTRIGHT || a == ControlAnchor.TOPBOTTOMRIGHT || a == ControlAnchor.ALL;
			// Top-left (the default) and no anchor keep the bounds as given.
			if (right)
				layout.addConstraint(name, AttributeType.RIGHT, new AttributeConstraint(C, AttributeType.RIGHT, b.x + b.width - area.width));
			// With both left and right set, the left edge is pinned at b.x too, so both edges
			// follow the container; with right alone, only the right edge is tied to it.
			if (right && left)
				layout.addConstraint(name, AttributeType.LEFT, new AttributeConstraint(C, AttributeType.LEFT, b.x));
			// Bottom works the same way with heights: y 100 and height 30 in a 250-high area give
			// −120.
			if (bottom)
				layout.addConstraint(name, AttributeType.BOTTOM, new AttributeConstraint(C, AttributeType.BOTTOM, b.y + b.height - area.height));
			// The top edge is pinned only when both top and bottom are anchored.
			if (bottom && top)
				layout.addConstraint(name, AttributeType.TOP, new AttributeConstraint(C, AttributeType.TOP, b.y));
		}
		// Revalidating makes the container lay out again under the new constraints.
		JComponent jc = container.getJComponent();
		if (jc != null)
			jc.revalidate();
	}
}

/*
 * Builds a PortComponent for each port of the shown IConnectable, taking its stored coordinate or
 * stacking it on the left edge, and a ConnectionComponent for each connection whose two ports were
 * found. Painting and hit testing work in model coordinates; the graphics are scaled by 1.2 to the
 * power of the scale setting, and convert maps mouse points back. The selection is a Vector of
 * model objects that painting highlights in red and that each SelectEvent carries as a copy. In
 * editable mode a press on a port starts a drag, and the release either fires CONNECT on another
 * port or moves the port and writes the new coordinate back to the object. setObject must be
 * called again to rebuild the components after the object's ports or connections change.
 */
package com.allevia.compatibility.ui.controls;

import com.allevia.compatibility.client.Connection;
import com.allevia.compatibility.client.IConnectable;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Port;
import com.allevia.compatibility.controls.IGraphComponent;
import com.allevia.compatibility.controls.IGraphRenderer;
import com.allevia.compatibility.controls.IShapeComponent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Line2D;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Draws a connectable object (area, equipment, storage unit ...) as a boundary box with its ports
 * and the connections between them. Ports can be selected, moved, spun and dragged onto each other
 * to ask for a new connection (ControlEvent.CONNECT); selections are reported as SelectEvents whose
 * source is the list of selected objects.
 */
public class ConnectableControl extends JPanel
{
	/** Boundary of the connectable in model coordinates; external ports sit on its edges. */
	public static final Rectangle DEFAULT_BOUNDARY = new Rectangle(60, 40, 400, 300);
	/** Size of a port square. */
	static final int PORT_SIZE = 17;
	/**
	 * Spacing of the background grid lines, in model units.
	 */
	static final int GRID = 20;

	// edges, as Port.getEdgeAssociation(): for internal ports the side their arrow points to
	static final short EDGE_TOP = 1;
	static final short EDGE_LEFT = 2;
	static final short EDGE_BOTTOM = 3;
	static final short EDGE_RIGHT = 4;

	/**
	 * Pairs a port with its mutable location in model coordinates; move updates both the location
	 * and the object's stored coordinate.
	 */
	class PortComponent implements IShapeComponent
	{
		Port port;
		Point location;

		PortComponent(Port port, Point location)
		{
			this.port = port;
			this.location = location;
		}

		public Rectangle getBounds()
		{
			// the coordinate is the left edge and the vertical centre of the port square
			return new Rectangle(location.x, location.y - PORT_SIZE / 2, PORT_SIZE, PORT_SIZE);
		}

		public boolean contains(int x, int y)
		{
			return getBounds().contains(x, y);
		}

		public Object getObject()
		{
			return port;
		}

		/**
		 * A port with no parent is matched to the shown object by its owner key instead.
		 */
		public boolean isMove(int x, int y)
		{
			// only the object's own ports are moved, not those of objects it refers to
			return m_editable && contains(x, y) && m_object != null
				&& (port.getParent() == m_object || (port.getParent() == null && port.getOwnerKey() == m_object.getKey()));
		}

		public void move(int deltaX, int deltaY)
		{
			// The delta is applied first and the result then clamped. With the default boundary
			// and PORT_SIZE 17, y stays between 48 and 332, so the square never leaves the
			// boundary's height.
			Point p = new Point(location.x + deltaX, location.y + deltaY);
			Rectangle b = getBoundary();
			if (!port.isInternal() && !port.isInternalBidirectional())
			{
				// external ports slide along the left edge of the boundary
				p.x = b.x - PORT_SIZE;
				// x is fixed at b.x - PORT_SIZE, so the square sits just outside the left edge
				// whatever the drag.
				p.y = Math.max(b.y + PORT_SIZE / 2, Math.min(b.y + b.height - PORT_SIZE / 2, p.y));
			}
			else
			{
				p.x = Math.max(b.x, Math.min(b.x + b.width - PORT_SIZE, p.x));
				p.y = Math.max(b.y + PORT_SIZE / 2, Math.min(b.y + b.height - PORT_SIZE / 2, p.y));
			}
			location = p;
			// Writing the coordinate back lets a later build place the port where it was left.
			m_object.setCoordinate(port, p);
		}

		Point getCenter()
		{
			// The centre is where connection lines and the drag rubber band attach.
			Rectangle r = getBounds();
			return new Point(r.x + r.width / 2, r.y + r.height / 2);
		}
	}

	class ConnectionComponent implements IGraphComponent
	{
		Connection connection;
		PortComponent from;
		PortComponent to;

		ConnectionComponent(Connection connection, PortComponent from, PortComponent to)
		{
			this.connection = connection;
			this.from = from;
			this.to = to;
		}

		public Rectangle getBounds()
		{
			Rectangle r = new Rectangle(from.getCenter());
			r.add(to.getCenter());
			// Grown by 4 to cover the 4-unit tolerance used by contains.
			r.grow(4, 4);
			return r;
		}

		public boolean contains(int x, int y)
		{
			Point a = from.getCenter();
			Point b = to.getCenter();
			// A hit is anything within 4 model units of the segment between the two port centres.
			return Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y) <= 4;
		}

		public Object getObject()
		{
			return connection;
		}
	}

	class PortRenderer implements IGraphRenderer
	{
		public void paint(Graphics2D g, IGraphComponent component, Object state)
		{
			PortComponent pc = (PortComponent)component;
			Port port = pc.port;
			Rectangle r = pc.getBounds();
			// Any non-null state means selected; only null is treated as unselected.
			g.setColor(state != null ? Color.red : getPortColor(port));
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(getForeground());
			g.drawRect(r.x, r.y, r.width, r.height);
			// the arrow shows the flow direction: into the boundary for input, out of it for output
			int cx = r.x + r.width / 2, cy = r.y + r.height / 2;
			g.setColor(Color.white);
			short type = port.getType();
			// Types 3 and 5 get a double arrow, type 4 points to its edge association, type 1
			// points right, and any other type points left.
			if (type == 3 || type == 5)
			{
				g.drawLine(r.x + 3, cy, r.x + r.width - 3, cy);
				g.fillPolygon(arrow(cx + 5, cy, EDGE_RIGHT));
				g.fillPolygon(arrow(cx - 5, cy, EDGE_LEFT));
			}
			else if (type == 4)
				g.fillPolygon(arrow(cx, cy, port.getEdgeAssociation()));
			else
				g.fillPolygon(arrow(cx, cy, type == 1 ? EDGE_RIGHT : EDGE_LEFT));
			if (m_showLabel && port.getName() != null)
			{
				g.setColor(getForeground());
				int w = g.getFontMetrics().stringWidth(port.getName());
				// Internal port labels are centred below the square; external ones sit to its
				// left.
				if (port.isInternal() || port.isInternalBidirectional())
					g.drawString(port.getName(), cx - w / 2, r.y + r.height + g.getFontMetrics().getAscent());
				else
					g.drawString(port.getName(), r.x - w - 4, cy + g.getFontMetrics().getAscent() / 2);
			}
		}
	}

	class ConnectionRenderer implements IGraphRenderer
	{
		public void paint(Graphics2D g, IGraphComponent component, Object state)
		{
			ConnectionComponent cc = (ConnectionComponent)component;
			Point a = cc.from.getCenter();
			Point b = cc.to.getCenter();
			Stroke stroke = g.getStroke();
			g.setColor(state != null ? Color.red : Color.blue);
			g.setStroke(new BasicStroke(state != null ? 2F : 1F));
			g.drawLine(a.x, a.y, b.x, b.y);
			// The stroke is restored before the head is drawn; the head and label keep the line's
			// colour.
			g.setStroke(stroke);
			// arrow head at the middle of the line pointing to the destination port
			double angle = Math.atan2(b.y - a.y, b.x - a.x);
			int mx = (a.x + b.x) / 2, my = (a.y + b.y) / 2;
			Polygon head = new Polygon();
			head.addPoint(mx, my);
			head.addPoint((int)(mx - 10 * Math.cos(angle - 0.4)), (int)(my - 10 * Math.sin(angle - 0.4)));
			head.addPoint((int)(mx - 10 * Math.cos(angle + 0.4)), (int)(my - 10 * Math.sin(angle + 0.4)));
			g.fillPolygon(head);
			if (m_showLabel && cc.connection.getName() != null)
				g.drawString(cc.connection.getName(), mx + 6, my - 4);
		}
	}

	public ConnectableControl()
	{
		setBackground(Color.white);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				doMousePressed(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				doMouseReleased(e);
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e)
			{
				doMouseDragged(e);
			}
		});
	}

	//----------------------------------------------------------------------------------------------
	public Object getObject()
	{
		return m_object;
	}

	public void setObject(Object object)
	{
		// Any object that is not an IConnectable clears the view, so nothing but the grid is
		// painted.
		m_object = (object instanceof IConnectable) ? (IConnectable)object : null;
		// keep the selection of objects that are still shown after a reload
		Vector old = m_selection;
		// The old selection is kept aside and matched only after build, because findComponent
		// searches the new components. A match by identity or by class and key is replaced by the
		// new instance, and anything no longer shown is dropped. No select event is fired.
		m_selection = new Vector();
		build();
		for (Iterator it = old.iterator(); it.hasNext(); )
		{
			Object o = it.next();
			if (findComponent(o) != null)
				m_selection.add(findComponent(o).getObject());
		}
		revalidate();
		repaint();
	}

	public List getSelection()
	{
		// Returns a copy, so callers cannot change the selection through it.
		return new Vector(m_selection);
	}

	public void setSelection(Keyed object)
	{
		// An object that is not shown is still selected as given, and null just clears; a select
		// event is fired in every case.
		m_selection.clear();
		IGraphComponent c = findComponent(object);
		if (c != null)
			m_selection.add(c.getObject());
		else if (object != null)
			m_selection.add(object);
		repaint();
		fireSelectEvent();
	}

	public int getScale()
	{
		return m_scale;
	}

	public void setScale(int scale)
	{
		// The scale is an exponent: 0 gives factor 1, 2 gives 1.44, -1 about 0.83; revalidate is
		// needed because the preferred size changes with it.
		m_scale = scale;
		revalidate();
		repaint();
	}

	public boolean getShowGrid()
	{
		return m_showGrid;
	}

	public void setShowGrid(boolean value)
	{
		m_showGrid = value;
		repaint();
	}

	public boolean getShowLabel()
	{
		return m_showLabel;
	}

	public void setShowLabel(boolean value)
	{
		m_showLabel = value;
		repaint();
	}

	public boolean isEditable()
	{
		return m_editable;
	}

	public void setEditable(boolean value)
	{
		// Read only on press and in isMove, so a change does not cancel a drag already started.
		m_editable = value;
	}

	/**
	 * The boundary of the connectable: the default one, grown to hold every internal port.
	 */
	public Rectangle getBoundary()
	{
		// Working on a copy keeps the shared constant unchanged. Each internal port's square is
		// grown by PORT_SIZE on every side to leave a margin; external ports are left out.
		Rectangle r = new Rectangle(DEFAULT_BOUNDARY);
		for (Iterator it = m_ports.iterator(); it.hasNext(); )
		{
			PortComponent pc = (PortComponent)it.next();
			if (pc.port.isInternal() || pc.port.isInternalBidirectional())
			{
				Rectangle b = pc.getBounds();
				b.grow(PORT_SIZE, PORT_SIZE);
				r.add(b);
			}
		}
		return r;
	}

	/**
	 * Converts a point of this component (zoomed) to a model coordinate.
	 */
	public Point convert(Point point)
	{
		double f = getFactor();
		// Divides by the factor and rounds: with factor 1.44 the pixel (144, 72) becomes (100,
		// 50).
		return new Point((int)Math.round(point.x / f), (int)Math.round(point.y / f));
	}

	/**
	 * Turns the single selected internal port 90 degrees clockwise.
	 */
	public void spinInternalPort()
	{
		// Acts only when exactly one item is selected and it is a Port.
		if (m_selection.size() != 1 || !(m_selection.get(0) instanceof Port))
			return;
		Port port = (Port)m_selection.get(0);
		if (!port.isInternal() && !port.isInternalBidirectional())
			return;
		short edge = port.getEdgeAssociation();
		// top -> right -> bottom -> left -> top
		short next;
		switch (edge)
		{
			case EDGE_TOP: next = EDGE_RIGHT; break;
			case EDGE_RIGHT: next = EDGE_BOTTOM; break;
			case EDGE_BOTTOM: next = EDGE_LEFT; break;
			// Any other value, including left, wraps to top.
			default: next = EDGE_TOP; break;
		}
		// The port is changed in place with no event fired; only type 4 arrows show the new edge.
		port.setEdgeAssociation(next);
		repaint();
	}

	public void addEventListener(IControlEventListener listener)
	{
		// Both listener kinds share one EventListenerList, kept apart by their class key.
		m_listeners.add(IControlEventListener.class, listener);
	}

	public void removeEventListener(IControlEventListener listener)
	{
		m_listeners.remove(IControlEventListener.class, listener);
	}

	public void addEventListener(ISelectEventListener listener)
	{
		m_listeners.add(ISelectEventListener.class, listener);
	}

	public void removeEventListener(ISelectEventListener listener)
	{
		m_listeners.remove(ISelectEventListener.class, listener);
	}

	public Dimension getPreferredSize()
	{
		Rectangle r = getBoundary();
		for (Iterator it = m_ports.iterator(); it.hasNext(); )
			r.add(((PortComponent)it.next()).getBounds());
		double f = getFactor();
		// Covers the boundary and external ports plus a 60-unit margin right and below, scaled to
		// pixels.
		return new Dimension((int)((r.x + r.width + 60) * f), (int)((r.y + r.height + 60) * f));
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// A copy keeps the scale, hints and stroke out of Swing's graphics; the finally block
		// disposes it even on the early return when no object is shown.
		Graphics2D g2 = (Graphics2D)g.create();
		try
		{
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			double f = getFactor();
			g2.scale(f, f);
			g2.setFont(getFont());
			if (m_showGrid)
			{
				// The grid spans the visible area converted to model units.
				int w = (int)(getWidth() / f) + 1, h = (int)(getHeight() / f) + 1;
				g2.setColor(new Color(230, 230, 230));
				for (int x = 0; x < w; x += GRID)
					g2.drawLine(x, 0, x, h);
				for (int y = 0; y < h; y += GRID)
					g2.drawLine(0, y, w, y);
			}
			if (m_object == null)
				return;
			Rectangle b = getBoundary();
			g2.setColor(new Color(245, 245, 220));
			g2.fillRect(b.x, b.y, b.width, b.height);
			g2.setColor(getForeground());
			g2.drawRect(b.x, b.y, b.width, b.height);
			if (m_showLabel && m_object instanceof Keyed && ((Keyed)m_object).getName() != null)
				g2.drawString(((Keyed)m_object).getName(), b.x + 6, b.y + g2.getFontMetrics().getAscent() + 4);
			// Connections are painted before ports so ports cover the line ends, matching hitTest,
			// which prefers ports.
			for (Iterator it = m_connections.iterator(); it.hasNext(); )
			{
				IGraphComponent c = (IGraphComponent)it.next();
				m_connectionRenderer.paint(g2, c, m_selection.contains(c.getObject()) ? Boolean.TRUE : null);
			}
			for (Iterator it = m_ports.iterator(); it.hasNext(); )
			{
				IGraphComponent c = (IGraphComponent)it.next();
				m_portRenderer.paint(g2, c, m_selection.contains(c.getObject()) ? Boolean.TRUE : null);
			}
			// rubber band of a drag from a port
			if (m_drag != null && m_dragPoint != null)
			{
				Point a = m_drag.getCenter();
				g2.setColor(Color.gray);
				g2.setStroke(new BasicStroke(1F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1F, new float[] {3F}, 0F));
				g2.drawLine(a.x, a.y, m_dragPoint.x, m_dragPoint.y);
			}
		}
		finally
		{
			g2.dispose();
		}
	}

	//----------------------------------------------------------------------------------------------
	//	Implementation
	//----------------------------------------------------------------------------------------------
	private double getFactor()
	{
		return Math.pow(1.2, m_scale);
	}

	private Color getPortColor(Port port)
	{
		switch (port.getType())
		{
			case 1: return new Color(0, 128, 0);
			case 2: return new Color(192, 96, 0);
			case 3: return new Color(0, 96, 192);
			default: return Color.darkGray;
		}
	}

	private Polygon arrow(int cx, int cy, short direction)
	{
		Polygon p = new Polygon();
		switch (direction)
		{
			case EDGE_TOP: p.addPoint(cx, cy - 5); p.addPoint(cx - 4, cy + 3); p.addPoint(cx + 4, cy + 3); break;
			case EDGE_BOTTOM: p.addPoint(cx, cy + 5); p.addPoint(cx - 4, cy - 3); p.addPoint(cx + 4, cy - 3); break;
			case EDGE_LEFT: p.addPoint(cx - 5, cy); p.addPoint(cx + 3, cy - 4); p.addPoint(cx + 3, cy + 4); break;
			default: p.addPoint(cx + 5, cy); p.addPoint(cx - 3, cy - 4); p.addPoint(cx - 3, cy + 4); break;
		}
		return p;
	}

	/**
	 * Builds the graph components for the ports and connections of the current object.
	 */
	private void build()
	{
		m_ports = new Vector();
		m_connections = new Vector();
		if (m_object == null)
			return;
		List ports = m_object.getPorts();
		// Ports without a stored coordinate go at y 57, 91, 125 and so on, 34 units apart.
		int next = DEFAULT_BOUNDARY.y + PORT_SIZE;
		// A null port list is treated as empty.
		for (Iterator it = ports != null ? ports.iterator() : null; it != null && it.hasNext(); )
		{
			Port port = (Port)it.next();
			Point p = m_object.getCoordinate(port);
			if (p == null)
			{
				// a port without a stored position is stacked on the left edge
				p = new Point(DEFAULT_BOUNDARY.x - PORT_SIZE, next);
				next += PORT_SIZE * 2;
			}
			m_ports.add(new PortComponent(port, p));
		}
		List connections = m_object.getConnections();
		for (Iterator it = connections != null ? connections.iterator() : null; it != null && it.hasNext(); )
		{
			Connection c = (Connection)it.next();
			PortComponent from = (PortComponent)findComponent(c.getFromPort());
			PortComponent to = (PortComponent)findComponent(c.getToPort());
			// Connections with a port not shown here are skipped.
			if (from != null && to != null)
				m_connections.add(new ConnectionComponent(c, from, to));
		}
	}

	private IGraphComponent findComponent(Object object)
	{
		if (object == null)
			return null;
		for (Iterator it = m_ports.iterator(); it.hasNext(); )
		{
			IGraphComponent c = (IGraphComponent)it.next();
			// Ports are searched before connections and the first match wins.
			if (sameObject(c.getObject(), object))
				return c;
		}
		for (Iterator it = m_connections.iterator(); it.hasNext(); )
		{
			IGraphComponent c = (IGraphComponent)it.next();
			if (sameObject(c.getObject(), object))
				return c;
		}
		return null;
	}

	private static boolean sameObject(Object a, Object b)
	{
		if (a == b)
			return true;
		if (a instanceof Keyed && b instanceof Keyed && a.getClass() == b.getClass())
		{
			long k = ((Keyed)a).getKey();
			// Only positive keys match across instances, so unsaved objects with key 0 match only
			// themselves.
			return k > 0 && k == ((Keyed)b).getKey();
		}
		return false;
	}

	private IGraphComponent hitTest(Point p)
	{
		// ports are painted on top, so they win over connections
		for (int i = m_ports.size() - 1; i >= 0; i--)
		{
			IGraphComponent c = (IGraphComponent)m_ports.get(i);
			if (c.contains(p.x, p.y))
				return c;
		}
		for (int i = m_connections.size() - 1; i >= 0; i--)
		{
			IGraphComponent c = (IGraphComponent)m_connections.get(i);
			if (c.contains(p.x, p.y))
				return c;
		}
		return null;
	}

	private void doMousePressed(MouseEvent e)
	{
		requestFocus();
		Point p = convert(e.getPoint());
		IGraphComponent c = hitTest(p);
		// Ctrl or Shift toggles one item; a plain click on an item already selected keeps the
		// whole selection.
		boolean toggle = e.isControlDown() || e.isShiftDown();
		if (c == null)
		{
			if (!toggle)
				m_selection.clear();
		}
		else if (toggle)
		{
			if (!m_selection.remove(c.getObject()))
				m_selection.add(c.getObject());
		}
		else if (!m_selection.contains(c.getObject()))
		{
			m_selection.clear();
			m_selection.add(c.getObject());
		}
		// A drag starts only on a port in editable mode without a modifier; the start point is
		// kept in model coordinates.
		if (c instanceof PortComponent && m_editable && !toggle)
		{
			m_drag = (PortComponent)c;
			m_dragStart = p;
		}
		repaint();
		fireSelectEvent();
	}

	private void doMouseDragged(MouseEvent e)
	{
		if (m_drag != null)
		{
			m_dragPoint = convert(e.getPoint());
			repaint();
		}
	}

	private void doMouseReleased(MouseEvent e)
	{
		// The drag state is cleared before anything else, so the rubber band vanishes and early
		// returns leave no stale drag.
		PortComponent from = m_drag;
		Point start = m_dragStart;
		m_drag = null;
		m_dragStart = null;
		m_dragPoint = null;
		if (from == null)
			return;
		Point p = convert(e.getPoint());
		IGraphComponent target = hitTest(p);
		// Dropping on another port sends CONNECT with the source port first and the target port
		// second, and nothing moves. A release on the same port does nothing, and elsewhere the
		// port moves only if it belongs to the object and lay under the press.
		if (target instanceof PortComponent && target != from)
		{
			// dropping a port on another one asks the listeners to connect them
			fireControlEvent(new ControlEvent(this, ControlEvent.CONNECT,
				new Object[] { from.getObject(), target.getObject() }));
		}
		else if (target != from && from.isMove(start.x, start.y))
		{
			// The delta is the distance from the press point in model units.
			from.move(p.x - start.x, p.y - start.y);
			revalidate();
		}
		repaint();
	}

	private void fireSelectEvent()
	{
		// Listeners get a copy of the selection as the event source, so changing it does not
		// change this control's selection.
		SelectEvent event = new SelectEvent(new Vector(m_selection));
		EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
		// getListeners returns listeners in the order they were added, so walking backwards calls
		// the most recent first.
		for (int i = listeners.length - 1; i >= 0; i--)
			((ISelectEventListener)listeners[i]).onSelectEvent(event);
	}

	private void fireControlEvent(ControlEvent event)
	{
		EventListener[] listeners = m_listeners.getListeners(IControlEventListener.class);
		for (int i = listeners.length - 1; i >= 0; i--)
			((IControlEventListener)listeners[i]).onControlEvent(event);
	}

	//----------------------------------------------------------------------------------------------
	private IConnectable m_object;
	/**
	 * Kept in painting order; hitTest walks this list backwards.
	 */
	private Vector m_ports = new Vector();
	private Vector m_connections = new Vector();
	/**
	 * Holds model objects (ports, connections or any Keyed set by setSelection), not graph
	 * components.
	 */
	private Vector m_selection = new Vector();
	private EventListenerList m_listeners = new EventListenerList();
	private int m_scale = 0;
	private boolean m_showGrid = true;
	private boolean m_showLabel = true;
	private boolean m_editable = true;
	/**
	 * Set on press, updated on drag and cleared on release; paintComponent draws the rubber band
	 * only while both m_drag and m_dragPoint are set.
	 */
	private PortComponent m_drag;
	private Point m_dragStart;
	private Point m_dragPoint;
	private IGraphRenderer m_portRenderer = new PortRenderer();
	private IGraphRenderer m_connectionRenderer = new ConnectionRenderer();
}

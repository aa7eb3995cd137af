/*
 * Shows a resource route as a graph of step boxes and arc lines in a Swing panel, and lets the
 * user pick components by clicking or by dragging a rectangle. setObject hands the route to
 * GraphModel, which builds a list of component wrappers when first asked and drops it whenever the
 * route reports a change. paintComponent walks that list and asks the renderer registered for each
 * component class to draw it, passing a non-null state for selected components. The mouse handlers
 * record the press point, the anchor component and the state, and each release resets them to
 * NORMAL. Every selection change clears the highlighted path and sends the selected domain objects
 * to the registered handlers.
 */
package com.allevia.compatibility.ui.controls;

import com.allevia.compatibility.controls.*;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.ResourceArc;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.ResourceStep;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

class ResourceRouteControl extends JPanel implements PropertyChangeListener, ClientObjectListener {
	/**
	 * These states choose the tracking feedback drawn in paintComponent and the action taken on
	 * mouse release.
	 */
	static final  int NORMAL = 1;
	static final  int MOVE = 2;
	static final  int DRAG = 3;
	static final  int SELECT = 4;
	static final  int INSERT = 5;

	static final  Dimension DRAGSIZE = new Dimension(2, 2);

	ResourceRoute m_object = null;
	EventListenerList m_listeners = new EventListenerList();

	int m_state = NORMAL;
	/**
	 * Holds graph components, not domain objects, and null means nothing is selected.
	 */
	Vector m_selected = null;
	IGraphComponent m_anchor = null;
	/**
	 * In the MOVE, DRAG and SELECT states, painting reads both the press point and the current
	 * location, so both must be non-null there.
	 */
	Point m_mouseDown = null;
	Point m_mouseLocation = null;
	/**
	 * Null means no path filter, so every arc is drawn in its normal colour.
	 */
	List m_path = null;

	GraphModel m_model = new GraphModel(null);
	/**
	 * Looked up with the exact runtime class of a component, so a subclass does not match its
	 * parent's entry.
	 */
	Hashtable m_renderer = new Hashtable();
	/**
	 * Maps a resource condition to a Vector of text rows drawn under every step that uses that
	 * condition.
	 */
	Hashtable m_textTable = new Hashtable();

	/**
	 *	Default ResourceRoute editor constructor.
	 *@dsrequire
	 *@dsensure
	 */
	public ResourceRouteControl() {
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				onMouseClicked(e);
			}

			public void mousePressed(MouseEvent e) {
				onMousePressed(e);
			}

			public void mouseReleased(MouseEvent e) {
				onMouseReleased(e);
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				onMouseDragged(e);
			}

			public void mouseMoved(MouseEvent e) {
				onMouseMove(e);
			}
		});
		// Steps whose ResourceCondition has no image of its own fall back to this bundled picture.
		StepRenderer rs = new StepRenderer();
		rs.setDefaultImage(ResourceCondition.class, load("resourceCondition.gif"));
		m_renderer.put(ResourceStepComponent.class, rs);
		m_renderer.put(ResourceArcComponent.class, new ArcRenderer());
	}

	/**
	 *	Get reference to a selected ResourceRoute object.
	 *
	 *@return     selected object.
	 *@dsrequire
	 *@dsensure
	 */
	public Object getObject() {
		return m_object;
	}

	/**
	 * Preferred size is the extent of the route bounds plus a margin of two icon sizes, e.g.
	 * bounds (10,20,300,200) with icon size 32 give 374 x 284. This needs a route, and the panel's
	 * grandparent must be a JScrollPane, or the cast fails.
	 */
	private void resize() {
		Rectangle r = m_object.getBounds();
		setPreferredSize(new Dimension(r.x + r.width + m_object.getIconSize() * 2, r.y + r.height + m_object.getIconSize() * 2));
		((JScrollPane) getParent().getParent()).revalidate();
	}

	/**
	 *	Select an object for editing.
	 *
	 *@param o                   an object to be edited.
	 *@dsrequire
	 *@dsensure
	 */
	public void setObject(Object o) {
		// Detach from the previous route first so it stops repainting this panel.
		if (m_object instanceof AbstractClient) {
			((AbstractClient) m_object).removePropertyChangeListener(this);
			((AbstractClient) m_object).removeClientObjectListener(this);
		}
		// A non-null argument that is not a ResourceRoute throws ClassCastException here, while
		// null clears the panel.
		m_object = (ResourceRoute) o;
		if (m_model != null) {
			m_model.setObject(m_object);
		}
		else {
			m_model = new GraphModel(m_object);
		}
		// Text rows are keyed by conditions of the old route, so they are dropped.
		m_textTable.clear();
		if (m_object != null) {
			resize();
			((AbstractClient) m_object).addClientObjectListener(this);
			((AbstractClient) m_object).addPropertyChangeListener(this);
		}
		// Clear any unfinished mouse gesture so no stale press point reaches painting.
		m_mouseLocation = null;
		m_mouseDown = null;
		m_anchor = null;
		m_state = NORMAL;
		// Also clears the path and sends an empty selection to the handlers.
		setSelection(null);
		repaint();
	}

	/**
	 *	Handler for bound property change event.  Should not be called outside
	 *	of the control.
	 *
	 *@param e                   event payload object.
	 *@dsrequire
	 *@dsensure
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Only a bounds change alters the preferred size, and every other property change just
		// repaints.
		if ("bounds".equals(e.getPropertyName())) {
			resize();
		}
		repaint();
	}

	/**
	 *	Handler for client object change event.  Should not be called outside
	 *	of the control.
	 *
	 *@param e                   event payload object.
	 *@dsrequire
	 *@dsensure
	 */
	public void dispatch(ClientObjectEvent e) {
		// GraphModel listens to the same route and drops its cached components, so the next paint
		// rebuilds them.
		resize();
		repaint();
	}

	/**
	 *	Register event handler to be invoked when resource step is been selected.
	 *
	 *@param e                   event handler to be registered.
	 *@dsrequire
	 *@dsensure
	 */
	public void addOnResourceStepSelected(SelectEventHandler e) {
		m_listeners.add(SelectEventHandler.class, e);
	}

	/**
	 *	Unregister event handler.
	 *
	 *@param e                   unregistered event handler.
	 *@dsrequire
	 *@dsensure
	 */
	public void removeOnResourceStepSelected(SelectEventHandler e) {
		m_listeners.remove(SelectEventHandler.class, e);
	}

	private void invoke(SelectEvent e) {
		Object[] a = m_listeners.getListenerList();
		// EventListenerList stores class and listener in pairs, so the loop steps by two from the
		// end and calls the most recently added handler first.
		for (int i = a.length - 2; i >= 0; i -= 2) {
			if (a[i] == SelectEventHandler.class) {
				((SelectEventHandler) a[i + 1]).dispatch(e);
			}
		}
	}

	/**
	 * Resolves the name under images/ relative to this class and blocks on a MediaTracker until
	 * loading ends. An interrupt is ignored and the image is returned as it stands.
	 */
	private Image load(String name) {
		Image i
			 = Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/" + name));
		MediaTracker t = new MediaTracker(this);
		t.addImage(i, 1);
		try {
			t.waitForID(1);
		} catch (InterruptedException x) {}
		return i;
	}

	/**
	 * Returns null when no renderer of this kind is registered, and paintComponent does not check
	 * for null, so every component class in the model needs an entry.
	 */
	private IGraphRenderer getGraphRenderer(Object o) {
		Object g = m_renderer.get(o.getClass());
		return (g instanceof IGraphRenderer) ? (IGraphRenderer) g : null;
	}

	private IShapeRenderer getShapeRenderer(Object o) {
		Object s = m_renderer.get(o.getClass());
		return (s instanceof IShapeRenderer) ? (IShapeRenderer) s : null;
	}

	private void drawTrackLine(Graphics2D g, Point a, Point b) {
		Color c = g.getColor();
		Stroke s = g.getStroke();
		g.setColor(Color.black);
		// One pixel line, dashed three on and three off. The caller's colour and stroke are
		// restored afterwards.
		g.setStroke(
			new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[]{3}, 0));
		g.drawLine(a.x, a.y, b.x, b.y);
		g.setStroke(s);
		g.setColor(c);
	}

	/**
	 * Outlines each selected shape shifted by the drag offset, and skips arcs and other non-shape
	 * components.
	 */
	private void drawTrackMove(Graphics2D g, Vector o, int dx, int dy) {
		Enumeration i = o.elements();
		while (i.hasMoreElements()) {
			Object c = i.nextElement();
			if (c instanceof IShapeComponent) {
				getShapeRenderer(c).paintBorder(g, (IShapeComponent) c, dx, dy);
			}
		}
	}

	/**
	 * Black means the rectangle encloses nothing yet, and red means releasing would select
	 * something.
	 */
	private void drawTrackRect(Graphics2D g, Rectangle r, boolean c) {
		Color color = g.getColor();
		Stroke s = g.getStroke();
		g.setColor(c ? Color.black : Color.red);
		g.setStroke(
			new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[]{3}, 0));
		g.drawRect(r.x, r.y, r.width, r.height);
		g.setStroke(s);
		g.setColor(color);
	}

	/**
	 * Normalises two corners in any order, e.g. (50,40) and (10,70) give x 10, y 40, width 40,
	 * height 30.
	 */
	private Rectangle getRect(Point a, Point b) {
		return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(a.x - b.x), Math.abs(a.y - b.y));
	}

	/**
	 * A shape hit is returned at once, so steps win over arcs. Otherwise the first other component
	 * containing the point is returned, or null.
	 */
	protected IGraphComponent getSelectedComponent(int x, int y) {
		Vector a = new Vector();
		Enumeration e = m_model.getGraphComponents().elements();
		while (e.hasMoreElements()) {
			IGraphComponent c = ((IGraphComponent) e.nextElement());
			if (c.contains(x, y)) {
				if (c instanceof IShapeComponent) {
					return c;
				}
				else {
					a.addElement(c);
				}
			}
		}
		return (IGraphComponent) (a.size() > 0 ? a.firstElement() : null);
	}

	private Vector getSelectedComponents(Rectangle r) {
		Vector a = new Vector();
		Enumeration e = m_model.getGraphComponents().elements();
		while (e.hasMoreElements()) {
			IGraphComponent c = ((IGraphComponent) e.nextElement());
			Rectangle b = c.getBounds();
			// A component counts only when both its top-left and bottom-right corners lie inside.
			// Rectangle.contains excludes the right and bottom edges, so a corner exactly on them
			// is left out.
			if (r.contains(b.x, b.y) && r.contains(b.x + b.width, b.y + b.height)) {
				a.addElement(c);
			}
		}
		return a;
	}

	private Object getState(IGraphComponent o) {
		// Renderers only test the state for null, so any non-null value marks a component as
		// selected.
		return (m_selected != null && m_selected.contains(o)) ? new Boolean(true) : null;
	}

	private void onMouseClicked(MouseEvent e) {
		// A click on empty space clears the selection.
		setSelection(getSelectedComponent(e.getX(), e.getY()));
	}

	private void onMouseDragged(MouseEvent e) {
		m_mouseLocation = new Point(e.getX(), e.getY());
		repaint();
	}

	private void onMouseMove(MouseEvent e) {
		// The cursor changes only while idle: a crosshair over a component, the default cursor
		// elsewhere.
		switch (m_state) {
			case ResourceRouteControl.NORMAL :
				if (getSelectedComponent(e.getX(), e.getY()) == null) {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				else {
					setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				}
				break;
		}
	}

	private void onMousePressed(MouseEvent e) {
		m_mouseDown = new Point(e.getX(), e.getY());
		// The state is left unchanged here. The anchor is null when the press lands on empty
		// space.
		m_anchor = getSelectedComponent(m_mouseDown.x, m_mouseDown.y);
	}

	private void onMouseReleased(MouseEvent e) {
		switch (m_state) {
			case ResourceRouteControl.MOVE :
				break;
			case ResourceRouteControl.SELECT :
				// Selects every component wholly inside the rectangle from the press point to the
				// release point.
				setSelection(getSelectedComponents(getRect(m_mouseDown, e.getPoint())));
				break;
			case ResourceRouteControl.DRAG :
				break;
		}
		// Each release ends the gesture whatever the state was.
		m_mouseLocation = null;
		m_mouseDown = null;
		m_anchor = null;
		m_state = NORMAL;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		repaint();
	}

	/**
	 *	onPaint event handler.  Should not be called outside of the control.
	 *	Paints the background, the tracking feedback and the graph components.
	 *
	 *@param g          device context of the control display.
	 *@dsrequire
	 *@dsensure
	 */
	public void paintComponent(Graphics g) {
		// The whole area is filled by hand because super.paintComponent is not called.
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		// Feedback is drawn first, so the components are painted over it.
		switch (m_state) {
			case ResourceRouteControl.MOVE :
				drawTrackMove((Graphics2D) g, m_selected, m_mouseLocation.x - m_mouseDown.x, m_mouseLocation.y - m_mouseDown.y);
				break;
			case ResourceRouteControl.DRAG :
				drawTrackLine((Graphics2D) g, m_mouseDown, m_mouseLocation);
				break;
			case ResourceRouteControl.SELECT :
				Rectangle r = getRect(m_mouseDown, m_mouseLocation);
				drawTrackRect((Graphics2D) g, r, getSelectedComponents(r).isEmpty());
				break;
		}
		Enumeration e = m_model.getGraphComponents().elements();
		while (e.hasMoreElements()) {
			IGraphComponent c = (IGraphComponent) e.nextElement();
			getGraphRenderer(c).paint((Graphics2D) g, c, getState(c));
		}
	}

	/**
	 *	Get a list of the objects of the selected components.
	 *@return					list of selected steps and arcs.
	 *@dsrequire
	 *@dsensure
	 */
	public List getSelection() {
		// Builds a new list on each call, empty when nothing is selected.
		List list = new Vector(m_selected != null ? m_selected.size() : 0);
		if (m_selected != null) {
			for (int i = 0; i < m_selected.size(); i++) {
				list.add(((IGraphComponent) m_selected.elementAt(i)).getObject());
			}
		}
		return list;
	}

	/**
	 *	Highlight a path of resource arcs.
	 *@param path				list of arcs to highlight.
	 *@dsrequire
	 *@dsensure
	 */
	public void setPath(List path) {
		// Compares references, so changing the contents of the same list does not trigger a
		// repaint.
		if (m_path != path) {
			m_path = path;
			repaint();
		}
	}

	/**
	 *	Select a component to edit.
	 *
	 *@param selection           an object to be edited.
	 *@dsrequire
	 *@dsensure
	 */
	protected void setSelection(Object selection) {
		// Accepts null, a Vector that is stored as given and not copied, or a single component
		// wrapped in a new Vector.
		if (selection == null) {
			m_selected = null;
		}
		else if (selection instanceof Vector) {
			m_selected = (Vector) selection;
		}
		else {
			m_selected = new Vector();
			m_selected.addElement(selection);
		}
		// A new selection always clears the highlighted path before the handlers are notified.
		setPath(null);
		invoke(new SelectEvent(getSelection()));
	}

	/**
	 *	Set text to be displayed below the graph step, one row per index.
	 *@param c          resource condition on which to be display this text.
	 *@param index		index of the row.
	 *@param s          text to be displayed in the row.
	 *@dsrequire
	 *@dsensure
	 */
	public void setTextAt(Object c, int index, Object s) {
		// A vector is created on first use even when the index is negative, in which case nothing
		// is set or repainted.
		Vector v = (Vector) m_textTable.get(c);
		if (v == null) {
			v = new Vector();
			m_textTable.put(c, v);
		}
		if (index >= 0) {
			if (index >= v.size()) {
				// Pads with nulls, e.g. index 2 on an empty vector gives size 3. Null rows are
				// skipped when painting but keep their place.
				v.setSize(index + 1);
			}
			v.setElementAt(s, index);
			repaint();
		}
	}

	/**
	 * Caches component wrappers for the route and invalidates them when the route reports a
	 * change.
	 */
	class GraphModel implements ClientObjectListener {
		ResourceRoute m_object = null;
		Vector m_graph = null;

		GraphModel(ResourceRoute o) {
			setObject(o);
		}

		/**
		 * Moves its change listener from the old route to the new one and discards the cache.
		 */
		private void setObject(ResourceRoute data) {
			if (m_object != null) {
				m_object.removeClientObjectListener(this);
			}
			m_object = data;
			m_graph = null;
			if (m_object != null) {
				m_object.addClientObjectListener(this);
			}
		}

		/**
		 *	Handler for client object change event.  Should not be called outside
		 *	of the control.
		 *
		 *@param e                   event payload object.
		 *@dsrequire
		 *@dsensure
		 */
		public void dispatch(ClientObjectEvent e) {
			m_graph = null;
		}

		/**
		 * Steps are added before arcs. The hit test therefore meets steps first, and arcs are
		 * painted over steps.
		 */
		private Vector getGraphComponents(ResourceRoute data) {
			Vector v = new Vector();
			if (data != null) {
				for (ListIterator i = data.getResourceSteps().listIterator();
					 i.hasNext();
					 v.addElement(new ResourceStepComponent((ResourceStep) i.next())));
				for (ListIterator i = data.getArcs().listIterator();
					 i.hasNext();
					 v.addElement(new ResourceArcComponent((ResourceArc) i.next())));
			}
			return v;
		}

		Vector getGraphComponents() {
			if (m_graph == null) {
				m_graph = getGraphComponents(m_object);
			}
			return m_graph;
		}
	}

	class StepRenderer implements IShapeRenderer {
		Hashtable m_map = new Hashtable();

		public void paint(Graphics2D g, IGraphComponent c, Object state) {
			ResourceStep step = (ResourceStep) c.getObject();
			// Steps that share a condition share its rows.
			Vector v = (Vector) m_textTable.get(step.getResourceCondition());
			Color color = g.getColor();
			Stroke s = g.getStroke();
			Font f = g.getFont();
			Rectangle r = c.getBounds();
			int size = ((ResourceRoute) step.getParent()).getIconSize();
			// The minus binds tighter than the shift, so the icon is centred, e.g. width 60 and
			// size 32 give an offset of 14.
			g.drawImage(getImage(step), r.x + (r.width - size >> 1), r.y + (r.height - size >> 1), size, size, null);
			// The red selection border takes priority. Otherwise a bordered step is outlined blue
			// when it has any arc and black when it has none.
			if (state != null) {
				g.setColor(Color.red);
				g.setStroke(new BasicStroke(2));
				g.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
			}
			else if (step.getBorder()) {
				g.setColor(step.getIncomingArcs().isEmpty() && step.getOutgoingArcs().isEmpty() ? Color.black : Color.blue);
				g.setStroke(new BasicStroke(2));
				g.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
			}
			g.setColor(Color.black);
			g.setFont(new Font(f.getFamily(), Font.BOLD, f.getSize()));
			Categorical o = getStepObject(step);
			// Shows "???" after the step text when the step has no condition.
			String label = step.toString() + ":" + ((o != null) ? o.toString() : "???");
			FontMetrics fm = g.getFontMetrics();
			int len = step.getLabelWidth();
			// The label is centred on the box using the step's label width and drawn just below
			// it.
			drawString(g, label, r.x + (r.width >> 1) - (len >> 1), r.y + r.height, len, fm.getHeight());
			if (v != null) {
				int h = fm.getHeight();
				// Row pitch is the font height plus an eighth, e.g. height 16 gives 18, so row j
				// starts at the box bottom plus 18 times (j + 1).
				int i = h + (h >> 3);
				for (int j = 0; j < v.size(); ++j) {
					Object o1 = v.elementAt(j);
					if (o1 != null) {
						drawString(
							g,
							(o1 instanceof String) ? (String) o1 : o1.toString(),
							r.x + (r.width >> 1) - (len >> 1),
							r.y + r.height + i * (j + 1),
							len,
							i);
					}
				}
			}
			g.setFont(f);
			g.setStroke(s);
			g.setColor(color);
		}

		/**
		 * Draws only the outline, shifted by the drag offset, for move feedback.
		 */
		public void paintBorder(Graphics2D g, IShapeComponent c, int dx, int dy) {
			Color color = g.getColor();
			Stroke s = g.getStroke();
			Rectangle r = c.getBounds();
			g.setColor(Color.black);
			g.setStroke(new BasicStroke(2));
			g.drawRect(r.x + dx + 1, r.y + dy + 1, r.width - 2, r.height - 2);
			g.setStroke(s);
			g.setColor(color);
		}

		/**
		 * Fits the text into a box of width len and height h at (x, y). Text wider than len is
		 * shortened by SwingUtilities.layoutCompoundLabel to fit, and dx stays 0. Narrower text is
		 * centred, e.g. len 100 and width 60 give dx 20.
		 */
		private void drawString(Graphics2D g, String s, int x, int y, int len, int h) {
			if ((s == null) || (s.length() == 0)) {
				return;
			}
			TextLayout t = new TextLayout(s, g.getFont(), g.getFontRenderContext());
			Rectangle2D r = t.getBounds();
			double dx = 0;
			double dy = 0;
			if (len < r.getWidth()) {
				// text too wide: let Swing clip it to the label width
				Rectangle a = new Rectangle(x, y, len, h);
				Rectangle b = new Rectangle(0, 0, 0, 0);
				Rectangle c = new Rectangle(0, 0, 0, 0);
				s = SwingUtilities.layoutCompoundLabel(
					g.getFontMetrics(),
					s,
					null,
					SwingUtilities.CENTER,
					SwingUtilities.CENTER,
					SwingUtilities.CENTER,
					SwingUtilities.CENTER,
					a,
					b,
					c,
					0);
				t = new TextLayout(s, g.getFont(), g.getFontRenderContext());
			}
			else {
				dx = (len - r.getWidth()) / 2;
			}
			int ascent = g.getFontMetrics().getAscent();
			int descent = g.getFontMetrics().getDescent();
			// With h 18, ascent 12 and descent 4, dy is 3 + 4 = 7 and the baseline lands at y +
			// 11.
			if (h >= ascent) {
				dy = (h - ascent) / 2 + descent;
			}
			// Subtracting the bounds x removes the glyph's left bearing so the text starts exactly
			// at the computed offset.
			t.draw(g, (float) (x + dx - r.getX()), (float) (y + h - dy));
		}

		private void setDefaultImage(Class c, Image i) {
			if (i != null && c != null) {
				m_map.put(c, i);
			}
		}

		/**
		 * Prefers the condition's own image, returns null when the step has no condition, and
		 * otherwise uses the default registered for the condition's class.
		 */
		private Image getImage(ResourceStep step) {
			Categorical o = getStepObject(step);
			DsImage img = ((o instanceof ResourceCondition) ? ((ResourceCondition) o).getImage() : null);
			if (img != null && img.getImage() != null) {
				return img.getImage().getImage();
			}
			else if (o == null) {
				return null;
			}
			else {
				Object key = o.getClass();
				return (Image) m_map.get(key);
			}
		}

		private Categorical getStepObject(ResourceStep step) {
			return step.getResourceCondition();
		}
	}

	/**
	 * Red marks a selected arc. With no path, or on the path, the arc is blue when it has rules
	 * and gray when it has none, and arcs off the path are light gray. A main-path arc is drawn
	 * solid and two pixels wide, any other dashed.
	 */
	class ArcRenderer implements IGraphRenderer {
		public void paint(Graphics2D g, IGraphComponent c, Object state) {
			ResourceArc arc = ((ResourceArc) c.getObject());
			Color color = g.getColor();
			Stroke s = g.getStroke();
			if (state != null) {
				g.setColor(Color.red);
			}
			else if (m_path == null || m_path.contains(arc)) {
				g.setColor(arc.getRules().isEmpty() ? Color.gray : Color.blue);
			}
			else {
				g.setColor(Color.lightGray);
			}
			if (arc.isMainPath()) {
				g.setStroke(new BasicStroke(2));
			}
			else {
				g.setStroke(
					new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[]{3}, 0));
			}
			// Arc geometry is computed on demand, only when the component reports it is not valid.
			if (!((ResourceArcComponent) c).isValid()) {
				((ResourceArcComponent) c).calculate();
			}
			Point[] line = ((ResourceArcComponent) c).getLine();
			// Joins consecutive points, so a line with fewer than two points draws nothing.
			for (int i = line.length - 1; i > 0; --i) {
				g.drawLine(line[i - 1].x, line[i - 1].y, line[i].x, line[i].y);
			}
			Point[] arrow = ((ResourceArcComponent) c).getArrow();
			// fillPolygon needs separate x and y arrays, so the arrowhead points are copied out.
			int x[] = new int[arrow.length];
			int y[] = new int[arrow.length];
			for (int i = 0; i < arrow.length; ++i) {
				x[i] = arrow[i].x;
				y[i] = arrow[i].y;
			}
			g.fillPolygon(x, y, arrow.length);
			g.setStroke(s);
			g.setColor(color);
		}
	}
}

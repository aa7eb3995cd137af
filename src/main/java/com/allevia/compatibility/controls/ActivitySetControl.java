/*
 * Swing panel that draws an ActivitySet as a diagram of steps, transitions and links, and lets the
 * user select, move and connect them with the mouse. The inner GraphModel wraps each child of the
 * set in a graph component, builds that list lazily and rebuilds it after any change event.
 * Per-class renderers held in m_renderer paint each component. The mouse handlers run a small
 * state machine: pressed records the anchor, the first drag picks a mode, and release applies it.
 * Selection changes go to ISelectEventListener instances as SelectEvents, and finished connect
 * gestures go to IControlEventListener instances as ControlEvents. setObject expects the panel to
 * sit in a scroll pane's viewport, because resize casts its grandparent to JScrollPane.
 */
package com.allevia.compatibility.controls;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetLink;
import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.Dependent;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.ui.ActivityControl;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.talvaria.activity.IActivity;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.EventListenerList;

//
// ActivitySetControl
//
public class ActivitySetControl
	extends JPanel
	implements IEditor, IControlEvent, ISelectEvent, PropertyChangeListener, ClientObjectListener {
	// constants
	//
	static final int NORMAL = 1;
	/**
	 * Mouse interaction modes held in m_state. NORMAL means no gesture is active, MOVE drags the
	 * selected shapes, DRAG draws a connecting line from a shape, SELECT draws a rubber-band box,
	 * and INSERT is not assigned anywhere in this class.
	 */
	static final int MOVE = 2;
	static final int DRAG = 3;
	static final int SELECT = 4;
	static final int INSERT = 5;
	/**
	 * Largest movement in pixels, per axis, that a DRAG release still ignores, so a slight jitter
	 * on a shape does not fire a connect event.
	 */
	static final Dimension DRAGSIZE = new Dimension(2, 2);

	// attributes
	//
	ActivitySet m_object = null;
	/**
	 * One list holds both control-event and select-event listeners; each invoke method filters it
	 * by the listener class.
	 */
	EventListenerList m_listeners = new EventListenerList();
	int m_state = NORMAL;
	/**
	 * Selected graph components (wrappers, not the underlying objects); null means nothing is
	 * selected, and a Vector handed to setSelection is kept and later mutated here.
	 */
	Vector m_selected = null;
	/**
	 * Component found under the pointer at press time; it decides the drag mode and serves as the
	 * source of a DRAG connection.
	 */
	IGraphComponent m_anchor = null;
	/**
	 * Press point and latest drag point; both are null outside a gesture, and painting or
	 * releasing in MOVE, DRAG or SELECT reads both.
	 */
	Point m_mouseDown = null, m_mouseLocation = null;
	/**
	 * Only replaced by setPath, which every selection change calls with null.
	 */
	List m_path = null;
	GraphModel m_model = new GraphModel(null);
	/**
	 * Maps the exact component class to its renderer; lookups use getClass(), so a subclass of a
	 * registered component class would find no renderer.
	 */
	Hashtable m_renderer = new Hashtable();
	boolean m_showGrid = true;
	boolean m_showStepName = true;
	boolean m_showTransitionCondition = false;
	boolean m_showTransitionName = true;
	/**
	 * Label width limit used by the renderers; 0 means each label takes its natural text width.
	 */
	int m_textWidth = 0;

	//
	// ActivitySetControl
	//
	public ActivitySetControl() {
		// listen to mouse events
		//
		addMouseListener(new MouseAdapter() {
			// Clicks update the selection after a press and release; a drag gesture ends in
			// onMouseReleased before any click is delivered.
			public void mouseClicked(MouseEvent e) { ActivitySetControl.this.onMouseClicked(e); }
			public void mousePressed(MouseEvent e) { ActivitySetControl.this.onMousePressed(e); }
			public void mouseReleased(MouseEvent e) { ActivitySetControl.this.onMouseReleased(e); }
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) { ActivitySetControl.this.onMouseDragged(e); }
			public void mouseMoved(MouseEvent e) { ActivitySetControl.this.onMouseMove(e); }
		});

		// register renderers
		//
		m_renderer.put(ActivitySetStepComponent.class, new StepRenderer());
		// Steps and transitions get shape renderers that can also draw a move preview; links only
		// get a plain graph renderer.
		m_renderer.put(ActivitySetTransitionComponent.class, new TransitionRenderer());
		m_renderer.put(ActivitySetLinkComponent.class, new LinkRenderer());

		// Registration makes the tooltip manager consult the overridden getToolTipText(MouseEvent)
		// below.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/*
	 *  IEditor interface
	 */
	public Object getObject() {
		return m_object;
	}

	/**
	 * Sizes the panel to the set's bounds rounded up to whole blocks of five grid cells, plus two
	 * spare blocks, then revalidates the enclosing scroll pane.
	 */
	private void resize() {
		Rectangle bounds = m_object.getBounds();
		Dimension grid = new Dimension(m_object.getGridSize().width * 5, m_object.getGridSize().height * 5);
		// Example: grid size 10 gives a 50-pixel block; bounds x 20 and width 210 end at 230,
		// which is 4 whole blocks with 30 left over, so 5 plus 2 spare makes 7 blocks and a
		// preferred width of 350.
		int width = (bounds.x + bounds.width) / grid.width + (((bounds.x + bounds.width) % grid.width > 0) ? 1 : 0) + 2;
		int height = (bounds.y + bounds.height) / grid.height + (((bounds.y + bounds.height) % grid.height > 0) ? 1 : 0) + 2;
		setPreferredSize(new Dimension(grid.width * width, grid.height * height));
		((JScrollPane)getParent().getParent()).revalidate();
	}

	/**
	 * Detaches this control from the previous set, binds the model and the new set, and resets any
	 * gesture and the selection; null is accepted and leaves an empty diagram.
	 */
	public void setObject(Object arg) {
		if (m_object instanceof AbstractClient) {
			((AbstractClient)m_object).removePropertyChangeListener(this);
			((AbstractClient)m_object).removeClientObjectListener(this);
		}

		// A non-null argument that is not an ActivitySet throws ClassCastException here, after the
		// old listeners are already removed.
		m_object = (ActivitySet)arg;

		// The model is created in the field initializer, so it is normally reused and rebound
		// instead of rebuilt.
		if (m_model != null)
			m_model.setObject(m_object);
		else
			m_model = new GraphModel(m_object);

		// resize needs a non-null set, so it runs only when one is bound.
		if (m_object != null) {
			resize();
			((AbstractClient)m_object).addClientObjectListener(this);
			((AbstractClient)m_object).addPropertyChangeListener(this);
		}

		// Drops any half-finished gesture so painting does not read stale points from the previous
		// set.
		m_mouseLocation = null;
		m_mouseDown = null;
		m_anchor = null;

		m_state = NORMAL;
		// The cast picks the private Object overload, which clears the selection and notifies
		// select listeners with an empty list.
		setSelection((Object)null);

		this.repaint();
	}

	/*
	 * ActivitySetControl own methods
	 */
	public boolean getShowGrid() { return m_showGrid; }
	/**
	 * Each view setter repaints only when the value actually changes.
	 */
	public void setShowGrid(boolean flag) {
		if (m_showGrid != flag) {
			m_showGrid = flag;
			this.repaint();
		}
	}

	public boolean getShowStepName() { return m_showStepName; }
	public void setShowStepName(boolean flag) {
		if (m_showStepName != flag) {
			m_showStepName = flag;
			this.repaint();
		}
	}

	public boolean getShowTransitionCondition() { return m_showTransitionCondition; }
	public void setShowTransitionCondition(boolean flag) {
		if (m_showTransitionCondition != flag) {
			m_showTransitionCondition = flag;
			this.repaint();
		}
	}

	public boolean getShowTransitionName() { return m_showTransitionName; }
	public void setShowTransitionName(boolean flag) {
		if (m_showTransitionName != flag) {
			m_showTransitionName = flag;
			this.repaint();
		}
	}

	public int getTextWidth() { return m_textWidth; }
	/**
	 * A width of 0 restores natural-width labels; a smaller positive width truncates longer
	 * labels.
	 */
	public void setTextWidth(int width) {
		if (m_textWidth != width) {
			m_textWidth = width;
			this.repaint();
		}
	}

	/*
	 *  PropertyChangeListener interface
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Size-related property changes resize the panel; every property change repaints.
		if ("bounds".equals(e.getPropertyName()))
			resize();
		else if ("gridSize".equals(e.getPropertyName()))
			resize();
		this.repaint();
	}

	/*
	 *  ClientObjectListener interface
	 */
	public void dispatch(ClientObjectEvent e) {
		// drop a removed child from the selection
		if ((e.getID() == ClientObjectEvent.CHILD_REMOVED) && (m_selected != null))
			for (int i = m_selected.size() - 1; i >= 0; i--) {
				// Removes only the first matching wrapper, scanning from the end; select listeners
				// are not notified of this removal.
				if (((IGraphComponent)m_selected.get(i)).getObject() == e.getChild()) {
					m_selected.remove(i);
					break;
				}
			}
		// Any child event can change the diagram's extent, so the panel is resized and repainted
		// each time.
		resize();
		this.repaint();
	}

	/*
	 *  IControlEvent interface
	 */
	public void addEventListener(IControlEventListener listener) { m_listeners.add(IControlEventListener.class, listener); }
	public void removeEventListener(IControlEventListener listener) { m_listeners.remove(IControlEventListener.class, listener); }
	/**
	 * Delivers a control event to every registered control listener, newest registration first
	 * because the array is walked backwards.
	 */
	private void invoke(ControlEvent e) {
		Object[] listeners = m_listeners.getListeners(IControlEventListener.class);
		for (int i = listeners.length - 1; i >= 0; i--)
			((IControlEventListener)listeners[i]).onControlEvent(e);
	}

	/*
	 *  ISelectEvent interface
	 */
	public void addEventListener(ISelectEventListener listener) { m_listeners.add(ISelectEventListener.class, listener); }
	public void removeEventListener(ISelectEventListener listener) { m_listeners.remove(ISelectEventListener.class, listener); }
	/**
	 * Same backwards delivery as the control-event invoke, for selection listeners.
	 */
	private void invoke(SelectEvent e) {
		Object[] listeners = m_listeners.getListeners(ISelectEventListener.class);
		for (int i = listeners.length - 1; i >= 0; i--)
			((ISelectEventListener)listeners[i]).onSelectEvent(e);
	}

	/*
	 *  ActivitySetControl interface
	 */
	private IActivity getRefActivity(ActivitySetStep step) {
		// Resolves the step's referenced activity; any Throwable from the lookup is logged under
		// this control and turned into null, so painting and tooltips continue.
		IActivity act = null;
		try {
			act = step.getRefActivity();
		} catch (Throwable t) {
			EventLog.logException(t, this, "getRefActivity(" + step.getName() + ")");
		}
		return act;
	}

	/*
	 *  GraphRenderer
	 */
	private IGraphRenderer getGraphRenderer(Object obj) {
		// Returns null when no renderer is registered for the exact class; callers in
		// paintComponent do not check for null.
		Object item = m_renderer.get(obj.getClass());
		return (item instanceof IGraphRenderer) ? (IGraphRenderer)item : null;
	}

	private IShapeRenderer getShapeRenderer(Object obj) {
		Object item = m_renderer.get(obj.getClass());
		return (item instanceof IShapeRenderer) ? (IShapeRenderer)item : null;
	}

	/*
	 * Drawing methods
	 */
	private void drawGrid(Graphics2D g, int xStep, int yStep) {
		// Draws dashed light-gray lines every xStep and yStep pixels over the whole panel,
		// restoring the caller's colour and stroke afterwards; both steps must be positive or a
		// loop never advances.
		Color color = g.getColor();
		Stroke stroke = g.getStroke();

		g.setColor(Color.LIGHT_GRAY);
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 3 }, 0));

		for (int i = 0; i < getWidth(); i += xStep)
			g.drawLine(i, 0, i, getHeight());
		for (int j = 0; j < getHeight(); j += yStep)
			g.drawLine(0, j, getWidth(), j);

		g.setStroke(stroke);
		g.setColor(color);
	}

	/**
	 * Rubber-band line for a DRAG gesture from the press point to the current pointer, dashed
	 * black.
	 */
	private void drawTrackLine(Graphics2D g, Point mouseDown, Point currentMouse) {
		Color color = g.getColor();
		Stroke stroke = g.getStroke();

		g.setColor(Color.black);
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 3 }, 0));

		g.drawLine(mouseDown.x, mouseDown.y, currentMouse.x, currentMouse.y);

		g.setStroke(stroke);
		g.setColor(color);
	}

	/**
	 * Draws only a border preview of each selected shape at its offset position; the real
	 * positions change only on release.
	 */
	private void drawTrackMove(Graphics2D g, Vector select, int deltaX, int deltaY) {
		for (Enumeration en = select.elements(); en.hasMoreElements(); ) {
			Object obj = en.nextElement();
			if (obj instanceof IShapeComponent)
				getShapeRenderer(obj).paintBorder(g, (IShapeComponent)obj, deltaX, deltaY);
		}
	}

	/**
	 * Dashed rectangle for a SELECT gesture; the caller passes whether the box currently encloses
	 * no component, which chooses black over red.
	 */
	private void drawTrackRect(Graphics2D g, Rectangle rect, boolean valid) {
		Color color = g.getColor();
		Stroke stroke = g.getStroke();

		g.setColor(valid ? Color.black : Color.red);
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 3 }, 0));

		g.drawRect(rect.x, rect.y, rect.width, rect.height);

		g.setStroke(stroke);
		g.setColor(color);
	}

	/*
	 * Graph methods
	 */
	private Rectangle getRect(Point p1, Point p2) {
		// Normalises two corners into a rectangle. Example: (50,80) and (20,30) give x 20, y 30,
		// width 30, height 50.
		return new Rectangle(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p1.x - p2.x), Math.abs(p1.y - p2.y));
	}

	/**
	 * Hit test returning the topmost shape under the point, or otherwise the hit non-shape
	 * component with the highest index.
	 */
	private IGraphComponent getSelectedComponent(int x, int y) {
		Vector lines = new Vector();
		List components = m_model.getGraphComponents();
		// Walks backwards because components painted later end up on top, so the last hit shape in
		// list order wins.
		for (int i = components.size() - 1; i >= 0; i--) {
			IGraphComponent item = (IGraphComponent)components.get(i);
			// Non-shapes such as links are only remembered, so a shape under the same point always
			// takes priority over a line.
			if (item.contains(x, y)) {
				if (item instanceof IShapeComponent)
					return item;
				else
					lines.addElement(item);
			}
		}

		// lines was filled from the end, so its first element is the hit line latest in the model
		// order.
		return (lines.size() > 0) ? (IGraphComponent)lines.firstElement() : null;
	}

	/**
	 * Collects components whose whole bounds lie in the box; Rectangle.contains excludes the right
	 * and bottom edges, so the box must reach past a component's far corner.
	 */
	private Vector getSelectedComponents(Rectangle bounds) {
		Vector components = new Vector();

		for (Enumeration en = m_model.getGraphComponents().elements(); en.hasMoreElements(); ) {
			IGraphComponent component = (IGraphComponent)en.nextElement();
			Rectangle rect = component.getBounds();
			// Both the top-left and bottom-right corners are tested, so a component only partly
			// inside the box is left out.
			if (bounds.contains(rect.x, rect.y) && bounds.contains(rect.x + rect.width, rect.y + rect.height))
				components.addElement(component);
		}

		return components;
	}

	/**
	 * Renderers treat any non-null state as selected and null as unselected.
	 */
	private Object getState(IGraphComponent component) {
		return (m_selected != null && m_selected.contains(component)) ? new Boolean(true) : null;
	}

	/**
	 * Finds the component under the pointer and builds text for its underlying object; returning
	 * null shows no tooltip.
	 */
	public String getToolTipText( MouseEvent e ) {
		String msg = null;

		IGraphComponent selected = getSelectedComponent(e.getX(), e.getY());
		Object source = (selected != null) ? selected.getObject() : null;
		if (source instanceof ActivitySetStep)
			msg = getToolTipText((ActivitySetStep)source);
		else if (source instanceof ActivitySetTransition)
			msg = getToolTipText((ActivitySetTransition)source);
		else if (source instanceof ActivitySetLink)
			msg = getToolTipText((ActivitySetLink)source);

		return msg;
	}

	/**
	 * Text is the step name, then either its activity set (type 4) or the short activity class
	 * name, then the referenced activity's description on its own line when non-empty.
	 */
	private String getToolTipText( ActivitySetStep step ) {
		//show activityset class, activity class and activity description in tooltip
		StringBuffer buffer = new StringBuffer(step.getName());
		if(step.getType() == 4)
			buffer.append(" : ").append(step.getActivitySet().toString());
		else if (step.getActivityClassName() != null)
			buffer.append(" : ").append(Utility.stripClassName(step.getActivityClassName()));

		// A failing lookup yields null here, so the tooltip simply omits the description.
		IActivity refActivity = getRefActivity(step);
		String descr = (refActivity != null) ? refActivity.getActivityDescription() : null;
		if (descr != null && descr.length() > 0)
			buffer.append("\n").append(descr);

		return buffer.toString();
	}

	/**
	 * Name alone, or name and condition separated by " : " when the condition is non-empty.
	 */
	private String getToolTipText( ActivitySetTransition transition ) {
		StringBuffer buffer = new StringBuffer(transition.getName());
		String cond = transition.getCondition();
		if (cond != null && cond.length() > 0)
			buffer.append(" : ").append(cond);
		return buffer.toString();
	}

	/**
	 * Relies on the string forms of both link ends.
	 */
	private String getToolTipText( ActivitySetLink link ) {
		return link.getFrom() + " -> " + link.getTo();
	}

	/**
	 * Appends each non-null error message on its own line; null messages are skipped.
	 */
	private void addErrors(StringBuffer buffer, com.allevia.compatibility.client.Error[] errors) {
		for (int i = 0; i < errors.length; i++) {
			String message = errors[i].getErrorMessage();
			if (message != null)
				buffer.append("\n").append(message);
		}
	}

	/*
	 * Mouse event handlers
	 */
	private void onMouseClicked(MouseEvent e) {
		// Ctrl-click toggles the component under the pointer; a plain click replaces the
		// selection, and a click on empty space (null) clears it.
		IGraphComponent component = getSelectedComponent(e.getX(), e.getY());
		if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK)
			toggleSelection(component);
		else
			setSelection(component);
	}

	/**
	 * The first drag event after a press only chooses the mode; later events auto-scroll the view,
	 * and every event stores the pointer and repaints.
	 */
	private void onMouseDragged(MouseEvent e) {
		m_mouseLocation = new Point(e.getX(), e.getY());
		switch (m_state) {
		case NORMAL:
			// A shape grabbed in its move area starts MOVE; a shape grabbed elsewhere starts DRAG;
			// anything else, including a line or empty space, starts SELECT.
			if (m_anchor instanceof IShapeComponent) {
				// Grabbing an unselected shape replaces the selection with it, so MOVE always
				// includes the grabbed shape.
				if (((IShapeComponent)m_anchor).isMove(m_mouseDown.x, m_mouseDown.y)) {
					if (m_selected == null || !m_selected.contains(m_anchor))
						setSelection(m_anchor);
					m_state = MOVE;
				} else
					m_state = DRAG;
			} else
				m_state = SELECT;
			break;
		case MOVE:
		case DRAG:
		case SELECT:
			// scroll the view along with the mouse
			JScrollPane scroll = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
			// Without an enclosing scroll pane the view is left as it is.
			if (scroll != null) {
				JViewport port = scroll.getViewport();
				Dimension size = getPreferredSize();
				Rectangle view = port.getViewRect();
				Point pos = port.getViewPosition();

				// Scrolls so the pointer sits at the view edge, clamped to the preferred size.
				// Example: view x 100 and width 400 with the pointer at 560 and width 800 gives a
				// new x of 560 - 400 = 160.
				if (m_mouseLocation.x < view.x)
					pos.x = Math.max(m_mouseLocation.x, 0);
				else if (view.x + view.width < m_mouseLocation.x)
					pos.x = Math.max(Math.min(m_mouseLocation.x, size.width) - view.width, 0);

				if (m_mouseLocation.y < view.y)
					pos.y = Math.max(m_mouseLocation.y, 0);
				else if (view.y + view.height < m_mouseLocation.y)
					pos.y = Math.max(Math.min(m_mouseLocation.y, size.height) - view.height, 0);

				port.setViewPosition(pos);
			}
			break;
		}
		this.repaint();
	}

	/**
	 * Only outside a gesture, updates the cursor to show what a press here would start: move on a
	 * shape's move area, crosshair on other hits, default on empty space.
	 */
	private void onMouseMove(MouseEvent e) {
		switch (m_state) {
		case NORMAL:
			IGraphComponent component = getSelectedComponent(e.getX(), e.getY());
			if (component == null)
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			else if (component instanceof IShapeComponent && ((IShapeComponent)component).isMove(e.getX(), e.getY()))
				setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			else
				setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			break;
		}
	}

	/**
	 * Press only records the point and anchor; the mode is decided by the first drag.
	 */
	private void onMousePressed(MouseEvent e) {
		m_mouseDown = new Point(e.getX(), e.getY());
		m_anchor = getSelectedComponent(m_mouseDown.x, m_mouseDown.y);
	}

	/**
	 * Applies the finished gesture, then resets all gesture state; a press and release with no
	 * drag stays NORMAL and changes nothing here.
	 */
	private void onMouseReleased(MouseEvent e) {
		switch (m_state) {
		case MOVE:
			// Offset from press to last drag point, applied to every selected shape; selected
			// links are skipped.
			int dx = m_mouseLocation.x - m_mouseDown.x;
			int dy = m_mouseLocation.y - m_mouseDown.y;
			for (Enumeration en = m_selected.elements(); en.hasMoreElements(); ) {
				Object obj = en.nextElement();
				if (obj instanceof IShapeComponent)
					((IShapeComponent)obj).move(dx, dy);
			}
			break;
		case DRAG:
			// Example: press at (100,100) and release at (102,101) are within 2 pixels on both
			// axes, so no connection is reported.
			if (Math.abs(m_mouseLocation.x - m_mouseDown.x) <= DRAGSIZE.width &&
				Math.abs(m_mouseLocation.y - m_mouseDown.y) <= DRAGSIZE.height)
				break;

			// The connection runs from the anchor to the component under the last drag point.
			IGraphComponent prev = m_anchor;
			IGraphComponent next = getSelectedComponent(m_mouseLocation.x, m_mouseLocation.y);
			// ControlEvent id 1 carries the source and target objects; nothing is sent if either
			// end is empty space.
			if (prev != null && next != null)
				invoke(new ControlEvent(getObject(), 1, new Object[] { prev.getObject(), next.getObject() }));
			break;
		case SELECT:
			// Uses the release point rather than the last drag point for the box, with Ctrl
			// toggling instead of replacing.
			Vector components = getSelectedComponents(getRect(m_mouseDown, e.getPoint()));
			if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK)
				toggleSelection(components);
			else
				setSelection(components);
			break;
		}
		
		// Cleared even for NORMAL so the next press starts a fresh gesture.
		m_mouseLocation = null;
		m_mouseDown = null;
		m_anchor = null;

		m_state = NORMAL;

		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		this.repaint();
	}

	/*
	 *  Component override
	 */
	public void paintComponent(Graphics g) {
		// Background is filled manually because the whole panel is repainted on every change.
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());

		if (m_showGrid && getObject() != null) {
			// The grid is drawn only while an object is set.
			Dimension grid = ((ActivitySet)getObject()).getGridSize();
			drawGrid((Graphics2D)g, grid.width * 5, grid.height * 5);
		}

		// Gesture feedback is drawn before the components, so components paint over it.
		switch (m_state) {
		case MOVE:
			drawTrackMove((Graphics2D)g, m_selected, m_mouseLocation.x - m_mouseDown.x, m_mouseLocation.y - m_mouseDown.y);
			break;
		case DRAG:
			drawTrackLine((Graphics2D)g, m_mouseDown, m_mouseLocation);
			break;
		case SELECT:
			Rectangle rect = getRect(m_mouseDown, m_mouseLocation);
			// getSelectedComponents is run again on every repaint of the box.
			drawTrackRect((Graphics2D)g, rect, getSelectedComponents(rect).isEmpty());
			break;
		}

		// unselected components first, selected ones on top
		for (Enumeration en = m_model.getGraphComponents().elements(); en.hasMoreElements(); ) {
			IGraphComponent component = (IGraphComponent)en.nextElement();
			Object state = getState(component);
			if (state == null)
				getGraphRenderer(component).paint((Graphics2D)g, component, state);
		}

		// Second pass paints selected components last so their blue outlines sit on top of
		// overlapping items.
		for (Enumeration en = m_model.getGraphComponents().elements(); en.hasMoreElements(); ) {
			IGraphComponent component = (IGraphComponent)en.nextElement();
			Object state = getState(component);
			if (state != null)
				getGraphRenderer(component).paint((Graphics2D)g, component, state);
		}
	}

	/*
	 * Selection handling
	 */
	public List getSelection() {
		// Returns a new list of the underlying objects rather than the wrappers, empty when
		// nothing is selected, so callers cannot alter the selection through it.
		List select = new Vector((m_selected != null) ? m_selected.size() : 0);
		if (m_selected != null)
			for (int i = 0; i < m_selected.size(); i++)
				select.add(((IGraphComponent)m_selected.elementAt(i)).getObject());
		return select;
	}

	/**
	 * Compared by reference, so passing an equal but different list still repaints.
	 */
	public void setPath(List path) {
		if (m_path != path) {
			m_path = path;
			this.repaint();
		}
	}

	/**
	 * Looks up the wrapper by identity; an object not in the diagram yields null and clears the
	 * selection.
	 */
	public void setSelection(Dependent object) {
		setSelection(m_model.getGraphComponent(object));
	}

	/**
	 * Unknown or null entries are skipped; a null or empty array yields an empty, non-null
	 * selection that is still reported to listeners.
	 */
	public void setSelection(Dependent[] objects) {
		Vector components = new Vector();
		if (objects != null)
			for (int i = 0; i < objects.length; i++) {
				IGraphComponent component = m_model.getGraphComponent(objects[i]);
				if (component != null)
					components.add(component);
			}
		setSelection(components);
	}

	/**
	 * Single entry point for replacing the selection: null clears, a Vector is adopted as is, and
	 * any other item becomes a one-element selection; listeners always get the new list.
	 */
	private void setSelection(Object item) {
		if (item == null)
			m_selected = null;
		else if (item instanceof Vector)
			m_selected = (Vector)item;
		else {
			// A single component becomes a one-element Vector, so m_selected is always a Vector or
			// null.
			m_selected = new Vector();
			m_selected.addElement(item);
		}
		// Any selection change clears the path.
		setPath(null);
		invoke(new SelectEvent(getSelection()));
	}

	/**
	 * Flips membership of the given component or each component of a Vector. Example: selected
	 * {A,B} toggled with [B,C] gives {A,C}.
	 */
	private void toggleSelection(Object item) {
		if (m_selected == null) {
			setSelection(item);
		} else if (item != null) {
			// With no current selection the item is passed to setSelection instead; a null item on
			// an existing selection changes nothing and fires no event.
			if (item instanceof Vector) {
				for (ListIterator iter = ((Vector)item).listIterator(); iter.hasNext(); ) {
					Object element = iter.next();
					if (m_selected.contains(element))
						m_selected.remove(element);
					else
						m_selected.add(element);
				}
			} else if (m_selected.contains(item))
				m_selected.remove(item);
			else
				m_selected.add(item);
			setPath(null);
			invoke(new SelectEvent(getSelection()));
		}
	}

	/**
	 * Keeps the wrapper components for one ActivitySet and caches the list until the set reports a
	 * change.
	 */
	class GraphModel implements ClientObjectListener {
		ActivitySet m_object = null;
		Vector m_graph = null;

		GraphModel(ActivitySet obj) {
			setObject(obj);
		}

		/**
		 * Moves the change listener from the old set to the new one and drops the cache, so the
		 * next request rebuilds from the new set.
		 */
		private void setObject(ActivitySet obj) {
			if (m_object != null)
				m_object.removeClientObjectListener(this);

			m_object = obj;
			m_graph = null;
			
			if (m_object != null)
				m_object.addClientObjectListener(this);
		}

		/*
		 *  ClientObjectListener interface
		 */
		public void dispatch(ClientObjectEvent e) {
			// Any change event just invalidates the cache; rebuilding waits until components are
			// requested.
			m_graph = null;
		}

		/*
		 *  GraphModel interface
		 */
		private Vector getGraphComponents(ActivitySet object) {
			// Order is steps, then transitions, then links, which puts links on top when painting
			// and makes them last in hit testing.
			Vector components = new Vector();
			if (object != null) {
				for (ListIterator iter = object.getSteps().listIterator(); iter.hasNext(); )
					components.addElement(new ActivitySetStepComponent((ActivitySetStep)iter.next()));
				for (ListIterator iter = object.getTransitions().listIterator(); iter.hasNext(); )
					components.addElement(new ActivitySetTransitionComponent((ActivitySetTransition)iter.next()));
				for (ListIterator iter = object.getLinks().listIterator(); iter.hasNext(); )
					components.addElement(new ActivitySetLinkComponent((ActivitySetLink)iter.next()));
			}
			return components;
		}

		/*
		 *  GraphModel methods
		 */
		Vector getGraphComponents() {
			// A rebuild creates new wrapper objects, so wrappers held elsewhere are not the same
			// instances as those in the new list.
			if (m_graph == null)
				m_graph = getGraphComponents(m_object);
			return m_graph;
		}

		/**
		 * Linear search comparing the wrapped object by identity; returns null when absent.
		 */
		IGraphComponent getGraphComponent(Object obj) {
			for (ListIterator iter = getGraphComponents().listIterator(); iter.hasNext(); ) {
				IGraphComponent component = (IGraphComponent)iter.next();
				if (component.getObject() == obj)
					return component;
			}
			return null;
		}
	}

	/**
	 * Paints steps: optional background, a type-dependent frame, an icon, and the name label
	 * underneath.
	 */
	class StepRenderer implements IShapeRenderer {
		/**
		 * Both default icons load synchronously when the renderer is created, during the control's
		 * constructor.
		 */
		Image imgRegular = load("addon.gif");
		Image imgMacro = load("activitySet.gif");
		/**
		 * Step key to the time until which the background lookup is skipped for that step.
		 */
		HashMap map = new HashMap();

		/*
		 * IGraphRenderer methods
		 */
		public void paint(Graphics2D g, IGraphComponent component, Object state) {
			// The grid size of the step's own parent sets the label spacing.
			ActivitySetStep step = (ActivitySetStep)component.getObject();
			Dimension grid = ((ActivitySet)step.getParent()).getGridSize();
			Rectangle rect = component.getBounds();

			// Background fill is inset by 2 pixels so it stays inside the frame.
			Color backColor = getBackColor(step);
			if (backColor != null) {
				Color color = g.getColor();
				g.setColor(backColor);
				g.fillRect(rect.x + 2, rect.y + 2, rect.width - 3, rect.height - 3);
				g.setColor(color);
			}

			// Frame colour depends only on selection, and the stroke on whether the step is a save
			// point.
			paint(g, rect, step.getType(), getBorderColor(step, state != null), getStroke(step));

			Image img = getImage(step);
			if (img != null) {
				int imgWidth = img.getWidth(null);
				int imgHeight = img.getHeight(null);
				// Scales by a whole factor of at least 1 that keeps the icon inside the frame,
				// capped at the frame size. Example: a 60x40 frame and a 16x16 icon give min(3.75,
				// 2.5) = 2.5, truncated to 2, so 32x32 drawn at offsets 15 and 5.
				double gain = Math.max(1, Math.min((double)rect.width / (double)imgWidth, (double)rect.height / (double)imgHeight));
				Dimension imgSize = new Dimension(Math.min(rect.width, imgWidth * (int)gain), Math.min(rect.height, imgHeight * (int)gain));

				g.drawImage(img,
						rect.x + ((rect.width > imgSize.width) ? ((rect.width - imgSize.width) >> 1) + 1 : 0), 
						rect.y + ((rect.height > imgSize.height) ? ((rect.height - imgSize.height) >> 1) + 1 : 0), 
						imgSize.width, imgSize.height, null);
			}

			Color color = g.getColor();
			g.setColor(getTextColor(step));
			
			// Labels are drawn only when names are enabled and the step has a non-empty name.
			if (getShowStepName() && step.getName() != null && step.getName().length() > 0) {
				boolean out = ((ActivitySet)step.getParent()).getOutgoingTransitions(step).size() > 0;
				// The label sits below the frame by a quarter grid height, at least 5 pixels.
				int y = rect.y + rect.height + Math.max(5, grid.height >> 2);

				Rectangle2D bounds = new TextLayout(step.getName(), g.getFont(), g.getFontRenderContext()).getBounds();
				int height = (int)Math.ceil(bounds.getHeight());
				// The control-wide text width wins; 0 falls back to the name's measured width.
				int width = getTextWidth(step);
				if (width == 0)
					width = (int)Math.ceil(bounds.getWidth());

				// Steps with outgoing transitions get a left-aligned label starting right of the
				// frame centre; others get a label centred under the frame, clamped to x 0.
				if (out)
					drawString(g, step.getName(),
						rect.x + (rect.width >> 1) + Math.max(5, grid.width >> 2), y, width);
				else
					drawString(g, step.getName(),
							Math.max(0, rect.x + (rect.width - width) / 2), y, width, height);
			}

			g.setColor(color);
		}

		/**
		 * Preview of where the step would land after moving by dx and dy, snapped to the control's
		 * set grid and drawn in light gray.
		 */
		public void paintBorder(Graphics2D g, IShapeComponent component, int dx, int dy) {
			ActivitySetStep step = (ActivitySetStep)component.getObject();
			Rectangle frame = component.getBounds();
			Point point = ((ActivitySet)getObject()).snapToGrid(frame.x + dx, frame.y + dy);

			paint(g, new Rectangle(point.x, point.y, frame.width, frame.height),
				step.getType(), Color.LIGHT_GRAY, getStroke(step));
		}

		/**
		 * Draws the frame for a step type with the given colour and stroke, restoring the caller's
		 * colour and stroke afterwards.
		 */
		private void paint(Graphics2D g, Rectangle rect, int typ, Color color, Stroke stroke) {
			Color brush = g.getColor();
			Stroke pen = g.getStroke();

			g.setColor(color);
			g.setStroke(stroke);

			// Type 1 draws a double frame with the inner one inset by 5 pixels; any type other
			// than 1 or 2 gets a single frame.
			switch (typ) {
			case 1:
				g.drawRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
				g.drawRect(rect.x + 5, rect.y + 5, rect.width - 10, rect.height - 10);
				break;
			// Type 2 draws a cross plus two shorter bars. Example: a 60x60 frame at 0,0 gives
			// centre 30 and thirds of 10, so bars at y 40 from x 10 to 50 and at y 50 from x 20 to
			// 40.
			case 2:
				int begin = rect.x + (rect.width >> 1);
				g.drawLine(begin, rect.y, begin, rect.y + rect.height);
				int middle = rect.y + (rect.height >> 1);
				g.drawLine(rect.x, middle, rect.x + rect.width, middle);
				int halfwidth = (rect.x + rect.width - begin) / 3;
				int halfheight = (rect.y + rect.height - middle) / 3;
				g.drawLine(rect.x + halfwidth, middle + halfheight, rect.x + rect.width - halfwidth, middle + halfheight);
				g.drawLine(rect.x + halfwidth * 2, rect.y + rect.height - halfheight, rect.x + rect.width - halfwidth * 2, rect.y + rect.height - halfheight);
				break;
			default:
				g.drawRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
				break;
			}

			g.setStroke(pen);
			g.setColor(brush);
		}

		/**
		 * Draws text left-aligned at x with its top near y, shortening it when it is wider than
		 * width.
		 */
		private void drawString(Graphics2D g, String text, int x, int y, int width) {
			if (text == null || text.length() == 0)
				return;

			TextLayout layout = new TextLayout(text, g.getFont(), g.getFontRenderContext());
			Rectangle2D bounds = layout.getBounds();

			// When the text is too wide, layoutCompoundLabel clips it to the view width, which
			// ends it with an ellipsis.
			if (width < bounds.getWidth()) {
				Rectangle veiw = new Rectangle(x, y, width, (int)Math.ceil(bounds.getHeight()));
				Rectangle icon = new Rectangle(0, 0, 0, 0);
				Rectangle label = new Rectangle(0, 0, 0, 0);

				text = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), text, null, 0, 0, 0, 0, veiw, icon, label, 0);
				layout = new TextLayout(text, g.getFont(), g.getFontRenderContext());
			}

			// The layout's own height is added to y so the baseline lands below the requested top
			// edge.
			layout.draw(g, x, (float)(y + layout.getBounds().getHeight()));
		}

		/**
		 * Like the five-argument drawString but centred horizontally in width and vertically
		 * within height.
		 */
		private void drawString(Graphics2D g, String text, int x, int y, int width, int height) {
			if (text == null || text.length() == 0)
				return;

			TextLayout layout = new TextLayout(text, g.getFont(), g.getFontRenderContext());
			Rectangle2D bounds = layout.getBounds();

			double xoffset = 0;
			double yoffset = 0;

			// Clipped text starts at x; text that fits is shifted right by half the spare width.
			if (width < bounds.getWidth()) {
				Rectangle veiw = new Rectangle(x, y, width, height);
				Rectangle icon = new Rectangle(0, 0, 0, 0);
				Rectangle label = new Rectangle(0, 0, 0, 0);

				text = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), text, null, 0, 0, 0, 0, veiw, icon, label, 0);
				layout = new TextLayout(text, g.getFont(), g.getFontRenderContext());
			} else
				xoffset = (width - bounds.getWidth()) / 2;

			// Vertical centring applies only when the box is at least one ascent tall; otherwise
			// the baseline sits at the box bottom.
			int ascent = g.getFontMetrics().getAscent();
			if (height >= ascent)
				yoffset = g.getFontMetrics().getDescent() + ((height - ascent) / 2);

			// Subtracting the bounds' x offset makes the visible glyphs, rather than the layout
			// origin, start at the computed position.
			layout.draw(g, (float)(x + xoffset - bounds.getX()), (float)(y + height - yoffset));
		}

		/**
		 * A step's own image takes priority; otherwise type 3 with an activity class uses the
		 * regular icon, type 4 the activity-set icon, and every other case has no icon.
		 */
		private Image getImage(ActivitySetStep step) {
			DsImage image = step.getImage();
			if (image != null && image.getImage() != null && image.getImage().getImage() != null)
				return image.getImage().getImage();

			switch (step.getType()) {
			case 3:
				if (step.getActivityClassName() != null && step.getActivityClassName().length() > 0)
					return imgRegular;
				break;
			case 4:
				return imgMacro;
			default:
				break;
			}

			return null;
		}

		/**
		 * Loads an image from the images folder next to this class and blocks until the media
		 * tracker reports it done; an interrupt ends the wait early and the image is returned
		 * anyway.
		 */
		private Image load(String filename) {
			Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/" + filename));

			MediaTracker tracker = new MediaTracker(ActivitySetControl.this);
			tracker.addImage(image, 1);

			try {
				tracker.waitForID(1);
			} catch(InterruptedException e) {
			}

			return image;
		}

		/**
		 * True while the stored time is still ahead; an expired entry is removed so the next call
		 * performs the lookup again.
		 */
		private boolean isInvalid(Long key) {
			Calendar until = (Calendar)map.get(key);
			if (until != null) {
				if (Calendar.getInstance().before(until))
					return true;
				else
					map.remove(key);
			}

			return false;
		}

		/**
		 * Returns the referenced activity's colour when it is an ActivityControl; any other or
		 * missing activity gets no background and a timed skip entry.
		 */
		private Color getBackColor(ActivitySetStep step) {
			Long key = new Long(step.getKey());
			if (isInvalid(key))
				return null;

			IActivity act = getRefActivity(step);
			// This branch stores no skip entry, so such steps resolve their activity on every
			// paint.
			if (act instanceof ActivityControl)
				return ((ActivityControl)act).getBackColor();

			// skip the lookup for this step during the next 5 minutes
			Calendar until = Calendar.getInstance();
			until.add(Calendar.MINUTE, 5);
			map.put(key, until);
			return null;
		}

		private Color getBorderColor(ActivitySetStep step, boolean selected) {
			return (selected ? Color.BLUE : Color.BLACK);
		}

		/**
		 * Save points get a solid frame; other steps get a dashed one with 3-pixel dashes and
		 * gaps.
		 */
		private BasicStroke getStroke(ActivitySetStep step) {
			return step.isSavePoint()
				? new BasicStroke(1)
				: new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 3 }, 0);
		}
		
		private Color getTextColor(ActivitySetStep step) {
			return Color.GRAY;
		}

		private int getTextWidth(ActivitySetStep step) {
			return ActivitySetControl.this.getTextWidth();
		}
	}

	/**
	 * Paints transitions as a thick cross through their bounds, with the condition label above and
	 * the name label below, both right of centre.
	 */
	class TransitionRenderer implements IShapeRenderer {
		/*
		 * IGraphRenderer methods
		 */
		public void paint(Graphics2D g, IGraphComponent component, Object state) {
			ActivitySetTransition transition = (ActivitySetTransition)component.getObject();
			Dimension grid = ((ActivitySet)transition.getParent()).getGridSize();
			Rectangle rect = component.getBounds();

			// A 3-pixel stroke is used both here and in the move preview, so both have the same
			// weight.
			paint(g, rect, getBorderColor(transition, state != null), new BasicStroke(3));

			Color color = g.getColor();
			g.setColor(getTextColor(transition));
			
			// The condition is drawn only when enabled and non-empty.
			if (getShowTransitionCondition() && transition.getCondition() != null && transition.getCondition().length() > 0) {
				Rectangle2D bounds = new TextLayout(transition.getCondition(), g.getFont(), g.getFontRenderContext()).getBounds();
				int width = getTextWidth(transition);
				if (width == 0)
					width = (int)Math.ceil(bounds.getWidth());
				// The condition's bottom ends a quarter grid height, at least 5 pixels, above the
				// centre line.
				drawString(g, transition.getCondition(),
					rect.x + (rect.width >> 1) + Math.max(5, grid.width >> 2),
					rect.y + (rect.height >> 1) - Math.max(5, grid.height >> 2) - (int)Math.floor(bounds.getHeight()), width);
			}

			// The name is offset the same way below the centre line; unlike the condition, it is
			// not checked for null or empty before measuring.
			if (getShowTransitionName()) {
				Rectangle2D bounds = new TextLayout(transition.getName(), g.getFont(), g.getFontRenderContext()).getBounds();
				int width = getTextWidth(transition);
				if (width == 0)
					width = (int)Math.ceil(bounds.getWidth());
				drawString(g, transition.getName(),
					rect.x + (rect.width >> 1) + Math.max(5, grid.width >> 2),
					rect.y + (rect.height >> 1) + Math.max(5, grid.height >> 2), width);
			}

			g.setColor(color);
		}

		/**
		 * Move preview at the snapped target position, in light gray.
		 */
		public void paintBorder(Graphics2D g, IShapeComponent component, int dx, int dy) {
			Rectangle frame = component.getBounds();
			Point point = ((ActivitySet)getObject()).snapToGrid(frame.x + dx, frame.y + dy);

			paint(g, new Rectangle(point.x, point.y, frame.width, frame.height),
				Color.LIGHT_GRAY, new BasicStroke(3));
		}

		/**
		 * Horizontal line through the vertical middle, then vertical line through the horizontal
		 * middle, spanning the full bounds.
		 */
		private void paint(Graphics2D g, Rectangle rect, Color color, Stroke stroke) {
			Color brush = g.getColor();
			Stroke pen = g.getStroke();

			g.setColor(color);
			g.setStroke(stroke);

			// Example: bounds at x 10, y 20, size 40x30 give a horizontal line at y 35 and a
			// vertical line at x 30.
			int line = rect.y + (rect.height >> 1);
			g.drawLine(rect.x, line, rect.x + rect.width, line);

			line = rect.x + (rect.width >> 1);
			g.drawLine(line, rect.y, line, rect.y + rect.height);

			g.setStroke(pen);
			g.setColor(brush);
		}

		/**
		 * Same top-left layout and ellipsis clipping as the step renderer's five-argument
		 * drawString.
		 */
		private void drawString(Graphics2D g, String text, int x, int y, int width) {
			if (text == null || text.length() == 0)
				return;

			TextLayout layout = new TextLayout(text, g.getFont(), g.getFontRenderContext());
			Rectangle2D bounds = layout.getBounds();

			if (width < bounds.getWidth()) {
				Rectangle veiw = new Rectangle(x, y, width, (int)Math.ceil(bounds.getHeight()));
				Rectangle icon = new Rectangle(0, 0, 0, 0);
				Rectangle label = new Rectangle(0, 0, 0, 0);

				text = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(), text, null, 0, 0, 0, 0, veiw, icon, label, 0);
				layout = new TextLayout(text, g.getFont(), g.getFontRenderContext());
			}

			layout.draw(g, x, (float)(y + layout.getBounds().getHeight()));
		}

		private Color getBorderColor(ActivitySetTransition transition, boolean selected) {
			return (selected ? Color.BLUE : Color.BLACK);
		}

		private Color getTextColor(ActivitySetTransition transition) {
			return Color.GRAY;
		}

		private int getTextWidth(ActivitySetTransition transition) {
			return ActivitySetControl.this.getTextWidth();
		}
	}

	/**
	 * Paints links as one-pixel polylines using geometry the link component computes.
	 */
	class LinkRenderer implements IGraphRenderer {
		/*
		 * IGraphRenderer methods
		 */
		public void paint(Graphics2D g, IGraphComponent component, Object state) {
			ActivitySetLink link = (ActivitySetLink)component.getObject();
			Color color = g.getColor();
			Stroke stroke = g.getStroke();

			g.setColor(getBorderColor(link, state != null));
			g.setStroke(new BasicStroke(1));

			// Geometry is recalculated only when the component reports it invalid, and before
			// getLines is read.
			if (!((ActivitySetLinkComponent)component).isValid())
				((ActivitySetLinkComponent)component).calculate();

			// Each inner array is one polyline; consecutive points are joined, so a polyline with
			// fewer than two points draws nothing.
			Point[][] split = ((ActivitySetLinkComponent)component).getLines();
			for (int i = 0; i < split.length; i++) {
				Point[] line = split[i];
				for (int j = line.length - 1; j > 0; j--)
					g.drawLine(line[j - 1].x, line[j - 1].y, line[j].x, line[j].y);
			}

			g.setStroke(stroke);
			g.setColor(color);
		}

		private Color getBorderColor(ActivitySetLink link, boolean selected) {
			// Selected links are blue; otherwise links starting at a transition are a darker gray
			// than those starting elsewhere.
			return selected ? Color.BLUE : (link.getFrom() instanceof ActivitySetTransition ? Color.GRAY.darker() : Color.GRAY.brighter());
		}
	}
}

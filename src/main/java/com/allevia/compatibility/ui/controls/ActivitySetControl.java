/*
 * Draws an ActivitySet as a graph of steps, transitions and links, and reports mouse selections to
 * registered select listeners. A nested GraphModel builds one graph component per step, transition
 * and link and caches the list until the set sends any change event. Per-class renderers held in
 * m_renderer paint each component and read optional per-element display properties kept in
 * m_properties. Mouse handlers hit-test those components to replace or Ctrl-toggle the selection,
 * and each selection change clears the path and fires a SelectEvent. Until setObject supplies a
 * set, only the background is painted, and resizing expects the control to sit in a JScrollPane's
 * viewport.
 */
package com.allevia.compatibility.ui.controls;

import com.allevia.compatibility.controls.*;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetElement;
import com.allevia.compatibility.client.ActivitySetLink;
import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.Dependent;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.ui.ActivityControl;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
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
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.EventListenerList;

public class ActivitySetControl extends JPanel
       implements IEditor, ISelectEvent, PropertyChangeListener, ClientObjectListener
{
	/**
	 * Values of m_state: mouse movement reacts only in NORMAL, a release runs a rubber-band
	 * selection only in SELECT, and every release returns the state to NORMAL.
	 */
	static final int NORMAL        = 0x0001;
	static final int SELECT        = 0x0004;

	ActivitySet        m_object    = null;
	EventListenerList  m_listeners = new EventListenerList();
	int                m_state     = NORMAL;
	/**
	 * Selected graph components in selection order; null means nothing is selected, and a Vector
	 * handed to setSelection is stored as it is rather than copied.
	 */
	Vector             m_selected  = null;
	/**
	 * Component under the pointer at the last press; cleared on release.
	 */
	IGraphComponent    m_anchor    = null;
	Point              m_mouseDown = null;
	Point              m_mouseLocation = null;
	List               m_path      = null;
	GraphModel         m_model     = new GraphModel(null);
	/**
	 * Maps the exact class of a graph component to the renderer that paints it.
	 */
	Hashtable          m_renderer  = new Hashtable();
	boolean            m_showGrid  = false;
	boolean            m_showStepName = false;
	boolean            m_showTransitionCondition = true;
	boolean            m_showTransitionName = false;
	/**
	 * Control-wide label width in pixels; 0 means each label uses its own measured width, and a
	 * per-element "textWidth" property overrides this value.
	 */
	int                m_textWidth = 0;
	/**
	 * Per-element display properties: the element key, boxed as a Long, maps to a Hashtable of
	 * property name to value, so elements with equal keys share one table.
	 */
	Hashtable          m_properties= new Hashtable();

	/**
	 * Registering with the shared ToolTipManager is what makes Swing call
	 * getToolTipText(MouseEvent) while the pointer hovers.
	 */
	public ActivitySetControl()
	{
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				onMouseClicked(e);
			}

			public void mousePressed(MouseEvent e)
			{
				onMousePressed(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				onMouseReleased(e);
			}
		});
		addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				onMouseMove(e);
			}
		});

		m_renderer.put(ActivitySetStepComponent.class, new StepRenderer());
		m_renderer.put(ActivitySetTransitionComponent.class, new TransitionRenderer());
		m_renderer.put(ActivitySetLinkComponent.class, new LinkRenderer());

		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public Object getObject()
	{
		return m_object;
	}

	/**
	 * Sizes the canvas to whole grid cells of five grid units each, plus one spare cell past the
	 * set's right and bottom edges. For gridSize 10x10 a cell is 50x50; bounds x 20 and width 100
	 * give right 120, 120/50 is 2 with a remainder so 3 cells, plus 1 gives 4 and a preferred
	 * width of 200.
	 */
	private void resize()
	{
		Rectangle bounds = m_object.getBounds();
		Dimension gridCell = new Dimension(m_object.getGridSize().width * 5,
				m_object.getGridSize().height * 5);
		int right = bounds.x + bounds.width;
		int padWidth = right / gridCell.width + ((right % gridCell.width > 0) ? 1 : 0);
		padWidth += 1;
		int bottom = bounds.y + bounds.height;
		int padHeight = bottom / gridCell.height + ((bottom % gridCell.height > 0) ? 1 : 0);
		padHeight += 1;
		setPreferredSize(new Dimension(gridCell.width * padWidth,
				gridCell.height * padHeight));
		((JScrollPane) (getParent().getParent())).revalidate();
	}

	/**
	 * The previous set's listeners are removed first so its later events no longer reach this
	 * control; rhs must be an ActivitySet or null, or the cast fails.
	 */
	public void setObject(Object rhs)
	{
		if (m_object instanceof AbstractClient)
		{
			((AbstractClient) m_object).removePropertyChangeListener(this);
			((AbstractClient) m_object).removeClientObjectListener(this);
		}
		m_object = (ActivitySet) rhs;
		if (m_model != null)
			m_model.setObject(m_object);
		else
			m_model = new GraphModel(m_object);
		if (m_object != null)
		{
			// Resizing and listener registration happen only for a non-null set.
			resize();
			((AbstractClient) m_object).addClientObjectListener(this);
			((AbstractClient) m_object).addPropertyChangeListener(this);
		}

		// Gesture state refers to the old set, so it is reset; clearing the selection also fires a
		// SelectEvent with an empty list.
		m_mouseLocation = null;
		m_mouseDown = null;
		m_anchor = null;
		m_state = NORMAL;
		setSelection((Object) null);

		repaint();
	}

	public boolean getShowGrid()
	{
		return m_showGrid;
	}

	public void setShowGrid(boolean rhs)
	{
		if (m_showGrid != rhs)
		{
			m_showGrid = rhs;
			repaint();
		}
	}

	public boolean getShowStepName()
	{
		return m_showStepName;
	}

	public void setShowStepName(boolean rhs)
	{
		if (m_showStepName != rhs)
		{
			m_showStepName = rhs;
			repaint();
		}
	}

	public boolean getShowTransitionCondition()
	{
		return m_showTransitionCondition;
	}

	public void setShowTransitionCondition(boolean rhs)
	{
		if (m_showTransitionCondition != rhs)
		{
			m_showTransitionCondition = rhs;
			repaint();
		}
	}

	public boolean getShowTransitionName()
	{
		return m_showTransitionName;
	}

	public void setShowTransitionName(boolean rhs)
	{
		if (m_showTransitionName != rhs)
		{
			m_showTransitionName = rhs;
			repaint();
		}
	}

	public int getTextWidth()
	{
		return m_textWidth;
	}

	public void setTextWidth(int rhs)
	{
		if (m_textWidth != rhs)
		{
			m_textWidth = rhs;
			repaint();
		}
	}

	/**
	 * A lookup also creates an empty table for the element when it has none, so m_properties gains
	 * an entry on first read; null element, null name or an unset name all return null.
	 */
	public Object getProperty(ActivitySetElement element, String name)
	{
		if (element == null || name == null)
			return null;
		Long key = new Long(element.getKey());
		Hashtable properties = (Hashtable) m_properties.get(key);
		if (properties == null)
		{
			properties = new Hashtable();
			m_properties.put(key, properties);
		}
		return properties.get(name);
	}

	/**
	 * Property names read by the renderers: 'backColor', 'borderColor',
	 * 'image', 'text', 'textColor', 'textWidth'.
	 */
	public void setProperty(ActivitySetElement element, String name,
			Object value)
	{
		if (element == null || name == null)
			return;
		Long key = new Long(element.getKey());
		Hashtable properties = (Hashtable) m_properties.get(key);
		if (properties == null)
		{
			properties = new Hashtable();
			m_properties.put(key, properties);
		}
		// A null value removes the name, which makes the renderers fall back to their defaults.
		if (value != null)
			properties.put(name, value);
		else
			properties.remove(name);
	}

	/**
	 * Drops all properties of the element in one step.
	 */
	public void clearProperties(ActivitySetElement element)
	{
		if (element == null)
			return;
		m_properties.remove(new Long(element.getKey()));
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		// Bounds and gridSize both feed the cell arithmetic in resize; any other property change
		// only repaints.
		if ("bounds".equals(event.getPropertyName()))
			resize();
		else if ("gridSize".equals(event.getPropertyName()))
			resize();
		repaint();
	}

	public void dispatch(ClientObjectEvent rhs)
	{
		// A child object was removed.
		if (rhs.getID() == ClientObjectEvent.CHILD_REMOVED)
		{
			if (m_selected != null)
			{
				for (int i = m_selected.size() - 1; i >= 0; --i)
				{
					IGraphComponent selected = (IGraphComponent) m_selected.get(i);
					if (selected.getObject() == rhs.getChild())
					{
						m_selected.remove(i);
						break;
					}
				}
			}
		}

		// Every event, not just removals, recomputes the canvas size from the set's current bounds
		// and repaints.
		resize();
		repaint();
	}

	public void addEventListener(ISelectEventListener listener)
	{
		m_listeners.add(ISelectEventListener.class, listener);
	}

	public void removeEventListener(ISelectEventListener listener)
	{
		m_listeners.remove(ISelectEventListener.class, listener);
	}

	/**
	 * EventListenerList returns listeners in the order they were added, so the backward walk
	 * notifies the most recently added listener first.
	 */
	private void invoke(com.allevia.core.SelectEvent event)
	{
		EventListener[] all = m_listeners.getListeners(ISelectEventListener.class);
		for (int i = all.length - 1; i >= 0; --i)
		{
			((ISelectEventListener) all[i]).onSelectEvent(event);
		}
	}

	/**
	 * Any Throwable is logged and turned into null, so tooltips and background fills still render
	 * when the referenced activity cannot be obtained.
	 */
	private IActivity getRefActivity(ActivitySetStep step)
	{
		try
		{
			return step.getRefActivity();
		} catch (Throwable t)
		{
			EventLog.logException(t, this,
					"getRefActivity(" + step.getName() + ")");
			return null;
		}
	}

	/**
	 * Lookup uses the exact runtime class, so a subclass of a registered component class gets
	 * null, as does a renderer that is not an IGraphRenderer.
	 */
	private IGraphRenderer getGraphRenderer(Object component)
	{
		Object renderer = m_renderer.get(component.getClass());
		return (renderer instanceof IGraphRenderer) ? (IGraphRenderer) renderer
				: null;
	}

	private IShapeRenderer getShapeRenderer(Object component)
	{
		Object renderer = m_renderer.get(component.getClass());
		return (renderer instanceof IShapeRenderer) ? (IShapeRenderer) renderer
				: null;
	}

	/**
	 * cx and cy are the loop steps and must be positive; colour and stroke are restored so later
	 * drawing is not dashed gray.
	 */
	private void drawGrid(Graphics2D g, int cx, int cy)
	{
		Color previousColor = g.getColor();
		Stroke previousStroke = g.getStroke();
		g.setColor(Color.LIGHT_GRAY);
		g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 1.0f, new float[] { 3.0f }, 0.0f));
		for (int i = 0; i < getWidth(); i += cx)
			g.drawLine(i, 0, i, getHeight());
		for (int i = 0; i < getHeight(); i += cy)
			g.drawLine(0, i, getWidth(), i);
		g.setStroke(previousStroke);
		g.setColor(previousColor);
	}

	/**
	 * Normalises two corners in any order: (30,5) and (10,40) give x 10, y 5, width 20, height 35.
	 */
	private Rectangle getRect(Point a, Point b)
	{
		return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y),
				Math.abs(a.x - b.x), Math.abs(a.y - b.y));
	}

	/**
	 * Scans from the end of the model list, the components painted last. The first hit that is an
	 * IShapeComponent is returned at once; otherwise the first non-shape hit met in this backward
	 * scan wins, which is the latest one in model order, and null means nothing contains the
	 * point.
	 */
	private IGraphComponent getSelectedComponent(int x, int y)
	{
		Vector found = new Vector();
		List parts = m_model.getGraphComponents();
		for (int i = parts.size() - 1; i >= 0; --i)
		{
			IGraphComponent part = (IGraphComponent) parts.get(i);
			if (part.contains(x, y))
			{
				if (part instanceof IShapeComponent)
					return part;
				else
					found.addElement(part);
			}
		}
		return (found.size() > 0) ? ((IGraphComponent) found.firstElement())
				: null;
	}

	/**
	 * A component is picked only when its top-left and bottom-right corners both lie inside rect.
	 * Rectangle.contains excludes the right and bottom edges, so with band (0,0,100,100) a part at
	 * (10,10,90,90) has corner (100,100) outside and is not picked.
	 */
	private Vector getSelectedComponents(Rectangle rect)
	{
		Vector found = new Vector();
		for (Enumeration parts = m_model.getGraphComponents().elements(); parts
				.hasMoreElements();)
		{
			IGraphComponent part = (IGraphComponent) parts.nextElement();
			Rectangle bounds = part.getBounds();
			if (rect.contains(bounds.x, bounds.y)
							&& rect.contains(bounds.x + bounds.width, bounds.y
									+ bounds.height))
				found.addElement(part);
		}
		return found;
	}

	/**
	 * Any non-null result marks the component as selected; the renderers only test state against
	 * null.
	 */
	private Object getState(IGraphComponent component)
	{
		if (m_selected != null && m_selected.contains(component))
			return new Boolean(true);
		return null;
	}

	/**
	 * Hit-tests the same way a click does, then formats by element type; null shows no tooltip.
	 */
	public String getToolTipText(MouseEvent event)
	{
		IGraphComponent component = getSelectedComponent(event.getX(), event.getY());
		Object element = (component != null) ? component.getObject() : null;
		if (element instanceof ActivitySetStep)
			return getToolTipText((ActivitySetStep) element);
		else if (element instanceof ActivitySetTransition)
			return getToolTipText((ActivitySetTransition) element);
		else if (element instanceof ActivitySetLink)
			return getToolTipText((ActivitySetLink) element);
		else
			return null;
	}

	/**
	 * Type 4 steps show their activity set, other steps their activity class name with the package
	 * stripped by Utility; the referenced activity's description follows on a new line when it is
	 * non-empty.
	 */
	private String getToolTipText(ActivitySetStep step)
	{
		StringBuffer text = new StringBuffer(step.getName());
		if (step.getType() == 4)
			text.append(" : ").append(step.getActivitySet().toString());
		else if (step.getActivityClassName() != null)
			text.append(" : ").append(Utility.stripClassName(step.getActivityClassName()));
		IActivity activity = getRefActivity(step);
		String description = (activity != null) ? activity.getActivityDescription() : null;
		if (description != null && description.length() > 0)
			text.append("\n").append(description);
		return text.toString();
	}

	private String getToolTipText(ActivitySetTransition transition)
	{
		StringBuffer text = new StringBuffer(transition.getName());
		String condition = transition.getCondition();
		if (condition != null && condition.length() > 0)
			text.append(" : ").append(condition);
		return text.toString();
	}

	private String getToolTipText(ActivitySetLink link)
	{
		return link.getFrom() + " -> " + link.getTo();
	}

	/**
	 * Each non-null message is appended on its own line; null messages are skipped.
	 */
	private void addErrors(StringBuffer text,
			com.allevia.compatibility.client.Error[] errors)
	{
		for (int i = 0; i < errors.length; ++i)
		{
			String message = errors[i].getErrorMessage();
			if (message != null)
				text.append("\n").append(message);
		}
	}

	/**
	 * A click on empty canvas passes null: without Ctrl that clears the selection, with Ctrl it
	 * fires an empty selection only when nothing was selected and otherwise changes nothing.
	 */
	private void onMouseClicked(MouseEvent e)
	{
		IGraphComponent selected = getSelectedComponent(e.getX(), e.getY());

		if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK)
			toggleSelection(selected);
		else
			setSelection(selected);
	}

	/**
	 * Only NORMAL reacts: over a shape's move area the cursor is left as it is, over any other
	 * component it becomes a crosshair, and over empty space it reverts to the default.
	 */
	private void onMouseMove(MouseEvent e)
	{
		switch (m_state)
		{
			case NORMAL:
				{
					IGraphComponent found = getSelectedComponent(e.getX(), e.getY());
					if (found == null)
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					else if (found instanceof IShapeComponent
							&& ((IShapeComponent) found).isMove(e.getX(),
									e.getY()))
					{
						// Keep the current cursor over a move area.
					}
					else
						setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
					break;
				}
		}
	}

	/**
	 * The press point is what a SELECT-state release measures its band from.
	 */
	private void onMousePressed(MouseEvent e)
	{
		m_mouseDown = new Point(e.getX(), e.getY());
		m_anchor = getSelectedComponent(m_mouseDown.x, m_mouseDown.y);
	}

	/**
	 * In SELECT the band from the press point to the release point selects fully enclosed parts,
	 * with Ctrl toggling them; in every state the gesture state and cursor are then reset.
	 */
	private void onMouseReleased(MouseEvent e)
	{
		switch (m_state)
		{
			case SELECT:
				{
					Vector selected = getSelectedComponents(getRect(m_mouseDown, e.getPoint()));
					if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK)
						toggleSelection(selected);
					else
						setSelection(selected);
					break;
				}
		}

		m_mouseLocation = null;
		m_mouseDown = null;
		m_anchor = null;
		m_state = NORMAL;

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		repaint();
	}

	/**
	 * Unselected parts are painted in the first pass and selected ones in the second, so
	 * highlighted parts end up drawn over the others.
	 */
	public void paintComponent(Graphics g)
	{
		// Fill the background.
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());

		if (getObject() == null)
			return;

		if (m_showGrid)
		{
			// Grid lines are five grid units apart, the same cell size resize uses.
			Dimension bounds = ((ActivitySet) getObject()).getGridSize();
			drawGrid((Graphics2D) g, bounds.width * 5, bounds.height * 5);
		}

		// Draw all components that are not selected.
		for (Enumeration parts = m_model.getGraphComponents().elements(); parts.hasMoreElements();)
		{
			IGraphComponent part = (IGraphComponent) parts.nextElement();
			Object state = getState(part);
			if (state == null)
				getGraphRenderer(part).paint((Graphics2D) g, part, state);
		}

		// Draw all components that are selected.
		for (Enumeration parts = m_model.getGraphComponents().elements(); parts.hasMoreElements();)
		{
			IGraphComponent part = (IGraphComponent) parts.nextElement();
			Object state = getState(part);
			if (state != null)
				getGraphRenderer(part).paint((Graphics2D) g, part, state);
		}
	}

	/**
	 * Returns a new list of the wrapped elements, not the graph components, in selection order; it
	 * is empty, never null, when nothing is selected.
	 */
	public List getSelection()
	{
		List selected = new Vector((m_selected != null) ? m_selected.size() : 0);
		if (m_selected != null)
			for (int i = 0; i < m_selected.size(); i++)
				selected.add(((IGraphComponent) m_selected.elementAt(i))
						.getObject());
		return selected;
	}

	public void setPath(List rhs)
	{
		// Compared by reference, so passing the same list again after changing it does not
		// repaint.
		if (m_path != rhs)
		{
			m_path = rhs;
			repaint();
		}
	}

	public void setSelection(Dependent element)
	{
		// An element with no graph component resolves to null and so clears the selection.
		setSelection(m_model.getGraphComponent(element));
	}

	/**
	 * Elements without a component are skipped; a null or fully unmatched array leaves an empty,
	 * non-null selection.
	 */
	public void setSelection(Dependent[] elements)
	{
		Vector components = new Vector();
		if (elements != null)
			for (int i = 0; i < elements.length; i++)
			{
				IGraphComponent component = m_model.getGraphComponent(elements[i]);
				if (component != null)
					components.add(component);
			}

		setSelection(components);
	}

	/**
	 * A single component is wrapped in a new Vector, a Vector is adopted by reference, and null
	 * clears; every call then clears the path and fires an event listing the selected elements.
	 */
	private void setSelection(Object selected)
	{
		if (selected == null)
			m_selected = null;
		else if (selected instanceof Vector)
			m_selected = (Vector) selected;
		else
		{
			m_selected = new Vector();
			m_selected.addElement(selected);
		}
		setPath(null);
		invoke(new com.allevia.core.SelectEvent(getSelection()));
	}

	private void toggleSelection(Object selected)
	{
		// With nothing selected this acts like setSelection; with a selection, a null argument
		// changes nothing and fires nothing.
		if (m_selected == null)
		{
			setSelection(selected);
			return;
		} else if (selected == null)
			return;

		// Each given component is removed if present and added otherwise: selection [A,B] toggled
		// with [B,C] becomes [A,C].
		if (selected instanceof Vector)
		{
			ListIterator selectedIterator = ((Vector) selected).listIterator();
			while (selectedIterator.hasNext())
			{
				Object o = selectedIterator.next();
				if (m_selected.contains(o))
					m_selected.remove(o);
				else
					m_selected.add(o);
			}
		} else
		{
			if (m_selected.contains(selected))
				m_selected.remove(selected);
			else
				m_selected.add(selected);
		}
		setPath(null);
		invoke(new com.allevia.core.SelectEvent(getSelection()));
	}

	/**
	 * Draws a link as the polylines its component computes, in a 1-pixel stroke.
	 */
	class LinkRenderer implements IGraphRenderer
	{
		public void paint(Graphics2D g, IGraphComponent component, Object state)
		{
			ActivitySetLink link = (ActivitySetLink) component.getObject();

			Color previousColor = g.getColor();
			Stroke previousStroke = g.getStroke();
			g.setColor(getBorderColor(link, state != null));
			g.setStroke(new BasicStroke(1.0f));
			// Line geometry is recalculated only when the component reports that it is no longer
			// valid.
			if (!(((ActivitySetLinkComponent) component).isValid()))
				((ActivitySetLinkComponent) component).calculate();
			Point[][] lines = ((ActivitySetLinkComponent) component).getLines();
			for (int i = 0; i < lines.length; ++i)
			{
				Point[] pp = lines[i];
				// Each polyline is drawn segment by segment from its last point back to the first;
				// a polyline with one point draws nothing.
				for (int j = pp.length - 1; j > 0; --j)
					g.drawLine(pp[j - 1].x, pp[j - 1].y, pp[j].x, pp[j].y);
			}
			g.setStroke(previousStroke);
			g.setColor(previousColor);
		}

		/**
		 * Blue when selected; otherwise a darker gray for links leaving a transition and a lighter
		 * gray for all others.
		 */
		private Color getBorderColor(ActivitySetLink link, boolean selected)
		{
			if (selected)
				return Color.BLUE;
			else
				return ((link.getFrom() instanceof ActivitySetTransition) ? Color.GRAY
						.darker()
						: Color.GRAY.brighter());
		}
	}

	/**
	 * Draws a transition as a 3-pixel cross through the centre of its bounds, with its condition
	 * above and to the right and its name below and to the right.
	 */
	class TransitionRenderer implements IShapeRenderer
	{
		public void paint(Graphics2D g, IGraphComponent component, Object state)
		{
			ActivitySetTransition transition = (ActivitySetTransition) component.getObject();
			Dimension grid = ((ActivitySet) transition.getParent()).getGridSize();
			Rectangle bounds = component.getBounds();
			paint(g, bounds, getBorderColor(transition, state != null),
					new BasicStroke(3.0f));

			Color previousColor = g.getColor();
			// Draw condition.
			g.setColor(getTextColor(transition));
			if (getShowTransitionCondition() && transition.getCondition() != null
					&& transition.getCondition().length() > 0)
			{
				TextLayout layout = new TextLayout( transition.getCondition(),
						g.getFont(), g.getFontRenderContext() );
				Rectangle2D rect = layout.getBounds();
				// Per-element textWidth, else the control-wide width; a result of 0 is replaced by
				// the measured width, so the text is never shortened.
				int width = getTextWidth( transition );
				if ( width == 0 )
					width = (int) Math.ceil( rect.getWidth() );
				// Labels sit the larger of 5 pixels and a quarter grid cell away from the centre.
				// With bounds (100,100,20,20) and grid 10x10 the quarter is 2, so the offset is 5:
				// the condition starts at x 115 and ends at y 105, the name starts at x 115 with
				// its top at y 115.
				drawString( g, transition.getCondition(),
						bounds.x + (bounds.width >> 1) + Math.max( 5, grid.width >> 2 ),
				bounds.y + (bounds.height >> 1) - Math.max( 5, grid.height >> 2 ) - (int) Math.floor( rect.getHeight() ), width );
			}
			if (getShowTransitionName())
			{
				TextLayout layout = new TextLayout(transition.getName(),
						g.getFont(), g.getFontRenderContext());
				Rectangle2D rect = layout.getBounds();
				int width = getTextWidth( transition );
				if ( width == 0 )
					width = (int) Math.ceil( rect.getWidth() );
				drawString( g, transition.getName(),
						bounds.x + (bounds.width >> 1) + Math.max(5, grid.width >> 2),
						bounds.y + (bounds.height >> 1) + Math.max(5, grid.height >> 2),
						width );
			}
			g.setColor(previousColor);
		}

		/**
		 * Drag preview: the same cross in light gray at the current bounds moved by dx and dy and
		 * snapped to the set's grid.
		 */
		public void paintBorder(Graphics2D g, IShapeComponent component, int dx,
				int dy)
		{
			Rectangle bounds = component.getBounds();
			Point p = ((ActivitySet) ActivitySetControl.this.getObject()).snapToGrid(bounds.x + dx,
					bounds.y + dy);
			paint(g, new Rectangle(p.x, p.y, bounds.width, bounds.height),
					Color.LIGHT_GRAY, new BasicStroke(3.0f));
		}

		private void paint(Graphics2D g, Rectangle bounds, Color borderColor,
				Stroke stroke)
		{
			Color previousColor = g.getColor();
			Stroke previousStroke = g.getStroke();
			g.setColor(borderColor);
			g.setStroke(stroke);
			int y = bounds.y + (bounds.height >> 1);
			g.drawLine(bounds.x, y, bounds.x + bounds.width, y);
			int x = bounds.x + (bounds.width >> 1);
			g.drawLine(x, bounds.y, x, bounds.y + bounds.height);
			g.setStroke(previousStroke);
			g.setColor(previousColor);
		}

		/**
		 * y is the top of the text: the baseline is placed one text-bounds height below it. When
		 * the text is wider than width, SwingUtilities.layoutCompoundLabel shortens it with "..."
		 * to fit the view rectangle before it is drawn.
		 */
		private void drawString(Graphics2D g, String s, int x, int y, int width)
		{
			if (s == null || s.length() == 0)
				return;
			TextLayout layout = new TextLayout(s, g.getFont(),
					g.getFontRenderContext());
			Rectangle2D bounds = layout.getBounds();
			if ( width < bounds.getWidth() )
			{
				Rectangle viewRect = new Rectangle(x, y, width, (int) Math.ceil(bounds.getHeight()));
				Rectangle iconRect = new Rectangle(0, 0, 0, 0);
				Rectangle textRect = new Rectangle(0, 0, 0, 0);
				s = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(),
					s, null, 0, 0, 0, 0, viewRect, iconRect, textRect, 0);
				layout = new TextLayout(s, g.getFont(), g.getFontRenderContext());
			}
			layout.draw(g, x, (float) (y
					+ layout.getBounds().getHeight()));
		}

		private Color getBorderColor(ActivitySetTransition transition,
				boolean selected)
		{
			// A "borderColor" property overrides the selection highlight as well as the default
			// black.
			Color color = (Color) getProperty(transition, "borderColor");
			if (color != null)
				return color;

			if (selected)
				return Color.BLUE;
			else
				return Color.BLACK;
		}

	   private Color getTextColor(ActivitySetTransition transition)
		{
			Color color = (Color) getProperty(transition, "textColor");
			if (color != null)
				return color;

			return Color.GRAY;
		}

		private int getTextWidth(ActivitySetTransition transition)
		{
			Number text = (Number) getProperty(transition, "textWidth");
			if (text != null)
				return text.intValue();

			return ActivitySetControl.this.getTextWidth();
		}
	}

	/**
	 * Draws a step as a type-dependent border with an optional fill and icon, followed by stacked
	 * labels beneath it.
	 */
	class StepRenderer implements IShapeRenderer
	{
		Image imgRegular = null;
		Image imgMacro = null;

		/**
		 * Both default icons are loaded once per renderer, blocking in load until MediaTracker
		 * finishes.
		 */
		StepRenderer()
		{
			imgRegular = load("addon.gif");
			imgMacro = load("activitySet.gif");
		}

		public void paint(Graphics2D g, IGraphComponent component, Object state)
		{
			ActivitySetStep element = (ActivitySetStep) component.getObject();
			Dimension grid = ((ActivitySet) element.getParent()).getGridSize();
			Rectangle bounds = component.getBounds();

			// Fill the background.
			Color backColor = getBackColor(element);
			if (backColor != null)
			{
				Color savedColor = g.getColor();
				g.setColor(backColor);
				// The fill is inset by 2 and shrunk by 3 so it stays inside the border rectangle
				// drawn at offset 1; it is skipped when there is no back colour.
				g.fillRect(bounds.x + 2, bounds.y + 2, bounds.width - 3,
						bounds.height - 3);
				g.setColor(savedColor);
			}

			// Draw the border.
			paint(g, bounds, element.getType(),
					getBorderColor(element, state != null),
					getStroke(element));

			// Draw activity icon, if exists.
			Image image = getImage(element);
			if (image != null)
			{
				int w = image.getWidth(null);
				int h = image.getHeight(null);

				// Scale is the smaller of the two fit ratios, raised to at least 1 and truncated
				// to an integer, then clamped to the bounds. A 16x16 icon in 40x40 bounds gets k
				// 2.5, truncated to 2, and is drawn 32x32 at offset (40-32)/2+1 = 5; a 64x64 icon
				// gets k 1 and is clamped to 40x40 with no offset.
				double k = Math.min(bounds.width / (double) w, bounds.height
						/ (double) h);
				k = Math.max(1, k);

				Dimension imageSize = new Dimension(Math.min(bounds.width, w
						* (int) k), Math.min(bounds.height, h * (int) k));

				g.drawImage(image, bounds.x
						+ ((bounds.width > imageSize.width) ? ((bounds.width - imageSize.width) >> 1) + 1
								: 0), bounds.y
						+ ((bounds.height > imageSize.height) ? ((bounds.height - imageSize.height) >> 1) + 1
								: 0), imageSize.width, imageSize.height, null);
			}

			Color previousColor = g.getColor();
			g.setColor(getTextColor(element));
			// Draw Text.
			boolean safe = ((ActivitySet) element.getParent())
					.getOutgoingTransitions(element).size() > 0;
			// Labels start below the step by the larger of 5 pixels and a quarter grid height, and
			// each drawn line moves y down by its own measured height.
			int y = bounds.y + bounds.height
					+ Math.max(5, grid.height >> 2);
			if (getShowStepName() && element.getName() != null
					&& element.getName().length() > 0)
			{
				TextLayout layout = new TextLayout( element.getName(),
						g.getFont(), g.getFontRenderContext() );
				Rectangle2D rect = layout.getBounds();
				int height = (int) Math.ceil( rect.getHeight() );
				int width = getTextWidth( element );
				if ( width == 0 )
					width = (int) Math.ceil( rect.getWidth() );
				if ( safe )
				{
					drawString( g, element.getName(),
							bounds.x + (bounds.width >> 1) + Math.max(5, grid.width >> 2), y, width );
				}
				else
				{
					drawString( g, element.getName(),
							Math.max( 0, bounds.x + ((bounds.width - width) / 2) ), y, width, height );
				}
				y += height;
			}
			// Extra lines come from the "text" property; non-String entries use toString, null
			// entries count as empty, and an empty line only advances y by the font ascent.
			Object[] text = getText(element);
			if (text != null)
			{
				for (int i = 0; i < text.length; ++i)
				{
					String s = "";
					if (text[i] instanceof String)
						s = (String) text[i];
					else if (text[i] != null)
						s = text[i].toString();
					if ( s.length() == 0 )
					{
						y += g.getFontMetrics().getAscent();
						continue;
					}
					TextLayout layout = new TextLayout( s, g.getFont(),
							g.getFontRenderContext() );
					Rectangle2D rect = layout.getBounds();
					int height = (int) Math.ceil( rect.getHeight() );
					int width = getTextWidth( element );
					if ( width == 0 )
						width = (int) Math.ceil( rect.getWidth() );
					if ( safe )
					{
						drawString( g, s,
								bounds.x + (bounds.width >> 1) + Math.max(5, grid.width >> 2), y, width );
					}
					else
					{
						drawString( g, s,
								Math.max( 0, bounds.x + ((bounds.width - width) / 2) ), y, width, height );
					}
					y += height;
				}
			}
			g.setColor(previousColor);
		}

		public void paintBorder(Graphics2D g, IShapeComponent component, int dx,
				int dy)
		{
			ActivitySetStep element = (ActivitySetStep) component.getObject();
			Rectangle bounds = component.getBounds();
			Point p = ((ActivitySet) ActivitySetControl.this.getObject()).snapToGrid(bounds.x + dx,
					bounds.y + dy);
			paint(g, new Rectangle(p.x, p.y, bounds.width, bounds.height),
					element.getType(), Color.LIGHT_GRAY, getStroke(element));
		}

		/**
		 * Border shape by step type: 1 draws two nested rectangles 4 pixels apart, 2 a cross with
		 * two shorter bars in the lower half, any other type a single rectangle.
		 */
		private void paint( Graphics2D g, Rectangle bounds, int type,
				Color borderColor, Stroke stroke )
		{
			Color previousColor = g.getColor();
			Stroke previousStroke = g.getStroke();
			g.setColor(borderColor);
			g.setStroke(stroke);
			switch (type)
			{
				case 1:
					{
						g.drawRect(bounds.x + 1, bounds.y + 1, bounds.width - 2,
								bounds.height - 2);
						g.drawRect(bounds.x + 5, bounds.y + 5, bounds.width - 10,
								bounds.height - 10);
						break;
					}

				case 2:
					{
						int x = bounds.x + (bounds.width >> 1);
						g.drawLine(x, bounds.y, x, bounds.y + bounds.height);
						int y = bounds.y + (bounds.height >> 1);
						g.drawLine(bounds.x, y, bounds.x + bounds.width, y);
						// For bounds (0,0,60,60) the centre is (30,30) and dx and dy are 10,
						// giving bars at y 40 from x 10 to 50 and at y 50 from x 20 to 40.
						int dx = (bounds.x + bounds.width - x) / 3;
						int dy = (bounds.y + bounds.height - y) / 3;
						g.drawLine(bounds.x + dx, y + dy, bounds.x
								+ bounds.width - dx, y + dy);
						g.drawLine(bounds.x + (dx << 1), bounds.y
								+ bounds.height - dy, bounds.x + bounds.width
								- (dx << 1), bounds.y + bounds.height - dy);
						break;
					}

				default:
					{
						g.drawRect(bounds.x + 1, bounds.y + 1, bounds.width - 2,
								bounds.height - 2);
						break;
					}
			}
			g.setStroke(previousStroke);
			g.setColor(previousColor);
		}

		private void drawString(Graphics2D g, String s, int x, int y, int width)
		{
			if (s == null || s.length() == 0)
				return;
			TextLayout layout = new TextLayout(s, g.getFont(),
					g.getFontRenderContext());
			Rectangle2D bounds = layout.getBounds();
			if ( width < bounds.getWidth() )
			{
				Rectangle viewRect = new Rectangle(x, y, width, (int) Math.ceil(bounds.getHeight()));
				Rectangle iconRect = new Rectangle(0, 0, 0, 0);
				Rectangle textRect = new Rectangle(0, 0, 0, 0);
				s = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(),
					s, null, 0, 0, 0, 0, viewRect, iconRect, textRect, 0);
				layout = new TextLayout(s, g.getFont(), g.getFontRenderContext());
			}
			layout.draw(g, x, (float) (y
					+ layout.getBounds().getHeight()));
		}

		/**
		 * Centres the text in the width-by-height box: text that fits is shifted right by half the
		 * spare width, wider text is shortened with "...". Subtracting bounds.getX() removes the
		 * layout's left bearing; the baseline is y+height-dy, where dy is the descent plus half of
		 * height minus ascent when height is at least the ascent, else 0.
		 */
		private void drawString(Graphics2D g, String s, int x, int y,
				int width, int height)
		{
			if (s == null || s.length() == 0)
				return;
			TextLayout layout = new TextLayout(s, g.getFont(),
					g.getFontRenderContext());
			Rectangle2D bounds = layout.getBounds();
			double dx = 0, dy = 0;
			if ( width < bounds.getWidth() )
			{
				Rectangle viewRect = new Rectangle(x, y, width, height);
				Rectangle iconRect = new Rectangle(0, 0, 0, 0);
				Rectangle textRect = new Rectangle(0, 0, 0, 0);
				s = SwingUtilities.layoutCompoundLabel(g.getFontMetrics(),
					s, null, 0, 0, 0, 0, viewRect, iconRect, textRect, 0);
				layout = new TextLayout(s, g.getFont(), g.getFontRenderContext());
			}
			else
				dx = (width - bounds.getWidth()) / 2.0;
			int ascent = g.getFontMetrics().getAscent();
			if ( height >= ascent )
				dy = g.getFontMetrics().getDescent() + ((height - ascent) / 2);
			layout.draw( g, (float) (x + dx - bounds.getX()), (float) (y + height - dy) );
		}

		/**
		 * Priority: the "image" property, then the element's own DsImage when it resolves to an
		 * Image, then a type default: type 3 with a non-empty class name gets the regular icon,
		 * type 4 the other icon, any other type none.
		 */
		private Image getImage(ActivitySetStep element)
		{
			Image image = (Image) getProperty(element, "image");
			if (image != null)
				return image;
			DsImage dsImage = element.getImage();
			if (dsImage != null && dsImage.getImage() != null
					&& dsImage.getImage().getImage() != null)
				return dsImage.getImage().getImage();
			switch (element.getType())
			{
				case 3:
					if (element.getActivityClassName() != null && element.getActivityClassName().length() > 0)
						return imgRegular;
					break;

				case 4:
					return imgMacro;

				default:
					break;
			}
			return null;
		}

		private Image load(String nameFile)
		{
			// The resource is resolved relative to this class's package, under images/.
			Image image = Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("images/" + nameFile));
			MediaTracker mt = new MediaTracker(ActivitySetControl.this);
			mt.addImage(image, 1);
			try
			{
				// An interrupt ends the wait early, and the image may then be returned before it
				// has finished loading.
				mt.waitForID(1);
			} catch (InterruptedException e)
			{
				// Ignore.
			}
			return image;
		}

		private Color getBackColor(ActivitySetStep element)
		{
			Color color = (Color) getProperty(element, "backColor");
			if (color != null)
				return color;

			IActivity activity = getRefActivity(element);
			// A null result means the step gets no fill.
			return (activity instanceof ActivityControl) ? ((ActivityControl) activity)
					.getBackColor()
					: null;
		}

		private Color getBorderColor(ActivitySetStep element, boolean selected)
		{
			Color color = (Color) getProperty(element, "borderColor");
			if (color != null)
				return color;

			if (selected)
				return Color.BLUE;
			else
				return Color.BLACK;
		}

		private BasicStroke getStroke(ActivitySetStep element)
		{
			// Save points get a solid border, other steps a dashed one with 3-pixel dashes and
			// gaps.
			return element.isSavePoint()
					? new BasicStroke(1.0f)
					: new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
							BasicStroke.JOIN_MITER, 1.0f,
							new float[] { 3.0f }, 0.0f);
		}

	   private Color getTextColor(ActivitySetStep element)
		{
			Color color = (Color) getProperty(element, "textColor");
			if (color != null)
				return color;

			return Color.GRAY;
		}

		private int getTextWidth(ActivitySetStep element)
		{
			Number text = (Number) getProperty(element, "textWidth");
			if (text != null)
				return text.intValue();

			return ActivitySetControl.this.getTextWidth();
		}

		private Object[] getText(ActivitySetStep element)
		{
			// Normalises the "text" property to an array: an array is used as it is, a single
			// value is wrapped, and absence gives null.
			Object text = getProperty(element, "text");
			if (text instanceof Object[])
				return (Object[]) text;
			else if (text != null)
				return new Object[] { text };
			else
				return null;
		}
	}

	/**
	 * Caches graph components for one ActivitySet; it listens to the set itself, so any change
	 * event discards the cache and the next getGraphComponents call rebuilds it.
	 */
	class GraphModel implements ClientObjectListener
	{
		ActivitySet m_object = null;
		Vector m_graph = null;

		GraphModel(ActivitySet object)
		{
			setObject(object);
		}

		/**
		 * Moves the listener from the old set to the new one and drops the cache; a null set
		 * leaves an empty model.
		 */
		private void setObject(ActivitySet rhs)
		{
			if (m_object != null)
				m_object.removeClientObjectListener(this);
			m_object = rhs;
			m_graph = null;
			if (m_object != null)
				m_object.addClientObjectListener(this);
		}

		public void dispatch(ClientObjectEvent rhs)
		{
			m_graph = null;
		}

		/**
		 * Order is steps, then transitions, then links, which sets both the paint order and the
		 * backward hit-test order; each rebuild wraps every element in a new component object.
		 */
		private Vector getGraphComponents(ActivitySet rhs)
		{
			Vector components = new Vector();
			if (rhs == null)
				return components;

			ListIterator iterator = rhs.getSteps().listIterator();
			while (iterator.hasNext())
				components.addElement(new ActivitySetStepComponent(
						(ActivitySetStep) iterator.next()));
			iterator = rhs.getTransitions().listIterator();
			while (iterator.hasNext())
				components.addElement(new ActivitySetTransitionComponent(
						(ActivitySetTransition) iterator.next()));
			iterator = rhs.getLinks().listIterator();
			while (iterator.hasNext())
				components.addElement(new ActivitySetLinkComponent(
						(ActivitySetLink) iterator.next()));
			return components;
		}

		Vector getGraphComponents()
		{
			if (m_graph == null)
				m_graph = getGraphComponents(m_object);
			return m_graph;
		}

		/**
		 * Matches the wrapped element by identity in a linear scan; null when no component wraps
		 * it.
		 */
		IGraphComponent getGraphComponent(Object object)
		{
			ListIterator graphComponents = getGraphComponents().listIterator();
			while (graphComponents.hasNext())
			{
				IGraphComponent component = (IGraphComponent) graphComponents
						.next();
				if (component.getObject() == object)
					return component;
			}
			return null;
		}
	}

}

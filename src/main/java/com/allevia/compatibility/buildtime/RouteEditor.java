/*
 * Implements a Swing editor for one route: a toolbar, a tab holding the graphical route canvas
 * above a property panel, and a tab holding a parameter tree table. setObject is the hub. It swaps
 * the route's listeners, feeds the canvas, resets the bottom panel through onSelectEvent and
 * rebuilds the parameter tree. Canvas events come back through onControlEvent (linking nodes),
 * onSelectEvent (choosing the bottom editor) and drop (adding steps). Toolbar actions then edit
 * the route in place. The Formatter inner class lays steps and queues out on a grid by walking
 * arcs from the entry queue, and TreeNodeAdapter with TreeTableModelAdapter builds the parameter
 * table lazily.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.Arc;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.ClientUtility;
import com.allevia.compatibility.client.Dependent;
import com.allevia.compatibility.client.EmbeddedStep;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Parameter;
import com.allevia.compatibility.client.ParameterFilter;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.controls.ControlEvent;
import com.allevia.compatibility.controls.IControlEventListener;
import com.allevia.compatibility.controls.RouteControl;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.property.util.BeanInfoFactory;
import com.allevia.plantops.property.util.DescriptorComparator;
import com.allevia.plantops.swing.AbstractTreeTableModel;
import com.allevia.plantops.swing.JTreeTable;
import com.allevia.plantops.swing.TreeTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.FeatureDescriptor;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Editor panel for a single Route that also acts as a listener for canvas, selection,
 * drag-and-drop, status and access events, so every route change funnels back into setObject.
 */
class RouteEditor extends JPanel implements IEditor,
        IEditEvent,
        ISelectEvent,
        ISelectEventListener,
        IControlEventListener,
        ClientObjectListener,
        KeyedStatusListener,
        AccessControlListener
{
	/**
	 * Client object events are ignored; the editor reloads only on status and access callbacks.
	 */
	@Override
	public void dispatch(ClientObjectEvent e) {
	}

	@Override
	public void objectSaved(KeyedStatusEvent e) {
		setObject(getObject());
	}

	@Override
	public void objectRefreshed(KeyedStatusEvent e) {
		setObject(getObject());
	}

	@Override
	public void objectDeleted(KeyedStatusEvent e) {
		setObject(null);
	}

	@Override
	public void accessChanged(AccessControlEvent e) {
		// Actions 2 and 4 reload only when the event asks for a refresh, because they fall through
		// into case 8 only past the break check; action 8 always reloads; other actions are
		// ignored.
		switch (e.getAction())
        {
            case 2:
            case 4:
                if (!e.getRefresh()) break;
            case 8:
                setObject(getObject());
                break;
        }
	}

	/** Constructor */
	public RouteEditor()
	{
		initForm();
	}

	/**
	 * The route being edited, or null; every toolbar action and drop works on it.
	 */
	private Route              m_object = null;
	/**
	 * Holds the edit listeners that invoke notifies; select listeners are not kept here but handed
	 * to routeControl.
	 */
	private EventListenerList  m_listeners = new EventListenerList();

	JToolBar toolBar = new JToolBar();
	JButton  tbQueue = new ToolBarButton("images/queue.gif");
	JButton  tbFormat = new ToolBarButton("images/format.gif");
	JButton  tbAlignLeft = new ToolBarButton("images/btnAlignLeft.gif");
	JButton  tbAlignCenter = new ToolBarButton("images/btnAlignCenter.gif");
	JButton  tbAlignRight = new ToolBarButton("images/btnAlignRight.gif");
	JButton  tbAlignTop = new ToolBarButton("images/btnAlignTop.gif");
	JButton  tbAlignMiddle = new ToolBarButton("images/btnAlignMiddle.gif");
	JButton  tbAlignBottom = new ToolBarButton("images/btnAlignBottom.gif");
	JButton  tbDelete = new ToolBarButton("images/btnDelete.gif");
	JButton  tbRefresh = new ToolBarButton("images/btnRefresh.gif");
	JButton  tbClose = new ToolBarButton("images/btnClose.gif");

	/**
	 * Canvas in the top half; the four controls below take turns in bottomPane depending on what
	 * is selected.
	 */
	RouteControl   routeControl = new RouteControl();
	RouteStepControl stepControl = new RouteStepControl();
	RouteArcControl arcControl = new RouteArcControl();
	ObjectControl  queueControl = new ObjectControl();
	ObjectControl  treeControl = new ObjectControl();

	JScrollPane topPane = new JScrollPane(routeControl);
	JPanel    bottomPane = new JPanel();
	JSplitPane   vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	/**
	 * Rebuilt on every setObject, so it always reflects the current route's steps and parameters.
	 */
	JTreeTable treeTable = null;
	JScrollPane parameterPane = new JScrollPane();

	/** Get the edited object. */
	public Object getObject()
	{
		return m_object;
	}

	/** Set the edited object. */
	public void setObject(Object object)
	{
		// Listeners are removed from the old route before the field is replaced; otherwise the old
		// route would keep calling back into this editor.
		if (m_object instanceof Route)
        {
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
            m_object.removeAccessControlListener(this);
        }

		// The cast means any non-null object that is not a Route throws ClassCastException here,
		// after the old route was already detached.
		m_object = (Route)object;
		routeControl.setObject(m_object);
		// Passing null makes onSelectEvent fall back to the route itself, so the bottom panel
		// shows the route's tree control instead of a stale step or arc.
		onSelectEvent(null);

		treeTable = new ParameterTreeTable(new TreeTableModelAdapter(new TreeNodeAdapter(m_object)));
		parameterPane.setViewportView(treeTable);

		// Listeners are re-added after removal above, so calling setObject(getObject()) to refresh
		// never registers the same listener twice.
		if (m_object instanceof Route)
        {
            m_object.addAccessControlListener(this);
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
        }
	}

	/** Add an edit event listener. */
	public void addEventListener(IEditEventListener listener)
	{
		// The listener is also given to the three bottom controls so edit events they raise reach
		// the same listener as this editor's own close event.
		stepControl.addEventListener(listener);
		queueControl.addEventListener(listener);
		treeControl.addEventListener(listener);
		m_listeners.add(IEditEventListener.class, listener);
	}

	/** Remove an edit event listener. */
	public void removeEventListener(IEditEventListener listener)
	{
		m_listeners.remove(IEditEventListener.class, listener);
		stepControl.removeEventListener(listener);
		queueControl.removeEventListener(listener);
		treeControl.removeEventListener(listener);
	}

	/** Invoke all edit event listeners. */
	private void invoke(EditEvent newEvent)
	{
		// Listeners are walked from last to first, so the most recently added listener hears the
		// event first.
		Object[] listeners = m_listeners.getListeners(IEditEventListener.class);
		for (int index = listeners.length - 1; index >= 0; index--)
		{
			((IEditEventListener)listeners[index]).onEditEvent(newEvent);
		}
	}

	/** Add a select event listener. */
	public void addEventListener(ISelectEventListener listener)
	{
		// Select events come only from the canvas, so registration is delegated to routeControl
		// rather than stored locally.
		routeControl.addEventListener(listener);
	}

	/** Remove a select event listener. */
	public void removeEventListener(ISelectEventListener listener)
	{
		routeControl.removeEventListener(listener);
	}

	/** Connect two route nodes with an arc, routing step-to-step links through a queue. */
	public void onControlEvent(ControlEvent newEvent)
	{
		// Only event type 1 is handled; data holds the source node at index 0 and the target node
		// at index 1.
		switch (newEvent.getType())
		{
		case 1:
			Object[] data = (Object[])newEvent.getData();
			// A direct step-to-step link is rerouted so that it ends on a queue in front of the
			// target step.
			if (data[0] instanceof Step &&
				data[1] instanceof Step)
			{
				List incomingQueues = ((Step)data[1]).getIncomingQueues();
                for(int index = incomingQueues.size() - 1; index >= 0; index--)
                {
                    // Incoming queues whose type is not 0 are dropped from the candidate list
                    // before counting.
                    if (((Queue)incomingQueues.get(index)).getType() != 0)
                    	incomingQueues.remove(index);
                }
                // With no candidate a new queue is added in front of the target step; with exactly
                // one the arc reuses it; with two or more data[1] is left as the step.
                switch (incomingQueues.size())
                {
                case 0:
					data[1] = ((Route)getObject()).addQueue((Dependent)data[1]);
                    break;
                case 1:
					data[1] = incomingQueues.get(0);
                    break;
                }
			}

			((Route)getObject()).addArc((Dependent)data[0], (Dependent)data[1]);
			break;
		}
	}

	/**
	 * Picks and fills the bottom editor for the current selection. A list selection uses its first
	 * element, and an empty selection or null event falls back to the edited route. Steps, arcs
	 * and queues get their own controls; anything else gets the tree control.
	 */
	public void onSelectEvent(SelectEvent newEvent)
	{
		Object data = (newEvent != null) ? newEvent.getSource() : null;
		Object control = null;
		Component left = (bottomPane.getComponentCount() > 0) ? bottomPane.getComponent(0) : null;

		// The outgoing editor is cleared first so it no longer holds the previously selected
		// object.
		if (left instanceof IEditor) ((IEditor)left).setObject(null);

		// For a selection of three steps only the first one is shown; an empty list behaves like
		// no selection.
		if (data instanceof List)
		{
			if (((List)data).size() > 0)
				data = ((List)data).get(0);
			else
				data = null;
		}

		if (data == null) data = getObject();

		if (data instanceof Step)
			control = stepControl;
		else
		if (data instanceof Arc)
			control = arcControl;
		else
		if (data instanceof Queue)
			control = queueControl;
		else
			control = treeControl;

		if (control instanceof IEditor) ((IEditor)control).setObject(data);

		if (control == null)
		{
			bottomPane.removeAll();
		}
		else
		if (control != left)
		{
			bottomPane.removeAll();
			bottomPane.add((Component)control, BorderLayout.CENTER);
		}

		bottomPane.validate();
		// Re-setting the divider to its current position keeps it in place after the bottom
		// component is swapped and validated.
		vSplitPane.setDividerLocation(vSplitPane.getDividerLocation());
	}

	/** Drop the specified object at the specified point. */
	public void drop(DropTargetDropEvent newEvent)
	{
		try {
			Object data = TransferableAdapter.toObject(newEvent.getTransferable());
			if (canDrop(data))
			{
				newEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				doDrop(newEvent.getLocation(), data);
				newEvent.dropComplete(true);
			}
			else
			{
				newEvent.rejectDrop();
			}
		}
		catch(Exception e)
		{
			EventLog.dispatchException(e, this, "drop(...)");
		}
	}

	/**
	 * Returns true only when a route is being edited and every dropped object, searched through
	 * nested lists, either is not Keyed or has a key above 0. An empty list passes if a route is
	 * edited.
	 */
	protected boolean canDrop(Object data)
	{
		//
		// Ensure all objects in the list are ready to drop
		//
		if (data instanceof List)
		{
			ListIterator iterator = ((List)data).listIterator();
			while (iterator.hasNext())
				if (!canDrop(iterator.next())) return false;
        }
		else
		if (data instanceof Keyed)
        {
			if (((Keyed)data).getKey() <= 0) return false;
		}

		return getObject() instanceof Route;
	}

	/**
	 * Adds an operation as a step or a route as an embedded step at dropPoint; other object types
	 * are silently skipped.
	 */
	protected void doDrop(Point dropPoint, Object data)
	{
		//
		// Drop each object in the list
		//
		if (data instanceof List)
		{
			// Each list element is placed two step widths to the right of the previous one. With a
			// step width of 40, drops land at x, x+80, x+160.
			int stepWidth = ((Route)getObject()).getStepSize().width;
			ListIterator iterator = ((List)data).listIterator();
			while (iterator.hasNext())
			{
				doDrop(dropPoint, iterator.next());
				// The Point is shifted in place, so nested lists keep advancing the same position.
				dropPoint.translate(stepWidth << 1, 0);
			}
        }
		else
		if (data instanceof Operation)
        {
			((Route)getObject()).addStep(dropPoint, (Operation)data);
        }
		else
		if (data instanceof Route)
		{
			((Route)getObject()).addEmbeddedStep(dropPoint, (Route)data);
        }
	}

	/**
	 * Adds a queue not tied to any step; nothing happens without a route.
	 */
	private void doNewQueue()
	{
		if (m_object == null) return;
		m_object.addQueue(null);
	}

	/**
	 * Runs the automatic layout over the whole route; nothing happens without a route.
	 */
	private void doFormat()
	{
		if (m_object == null) return;
		new Formatter(m_object).format();
	}

	/**
	 * Filters the canvas selection to queues, keeping selection order; alignment treats queues and
	 * steps as separate groups.
	 */
	private List getSelectedQueues()
	{
		List queues = new Vector();
		ListIterator objects = routeControl.getSelection().listIterator();
		while (objects.hasNext())
		{
			Object object = objects.next();
			if (object instanceof Queue)
				queues.add(object);
		}
		return queues;
	}

	private List getSelectedSteps()
	{
		List steps = new Vector();
		ListIterator objects = routeControl.getSelection().listIterator();
		while (objects.hasNext())
		{
			Object object = objects.next();
			if (object instanceof Step)
				steps.add(object);
		}
		return steps;
	}

	/**
	 * Returns Integer.MIN_VALUE when the list holds no step or queue; the align methods call this
	 * only for lists of two or more, so that sentinel never reaches setX or setY.
	 */
	private int getMaxX(List objects)
	{
		int maxX = Integer.MIN_VALUE;
		ListIterator iterator = objects.listIterator();
		while (iterator.hasNext())
		{
			Object object = iterator.next();
			if (object instanceof Step)
				maxX = Math.max(maxX, ((Step)object).getLocation().x);
			else
			if (object instanceof Queue)
				maxX = Math.max(maxX, ((Queue)object).getLocation().x);
		}
		return maxX;
	}

	private int getMaxY(List objects)
	{
		int maxY = Integer.MIN_VALUE;
		ListIterator iterator = objects.listIterator();
		while (iterator.hasNext())
		{
			Object object = iterator.next();
			if (object instanceof Step)
				maxY = Math.max(maxY, ((Step)object).getLocation().y);
			else
			if (object instanceof Queue)
				maxY = Math.max(maxY, ((Queue)object).getLocation().y);
		}
		return maxY;
	}

	/**
	 * Mirror of getMaxX, with Integer.MAX_VALUE as the empty result.
	 */
	private int getMinX(List objects)
	{
		int minX = Integer.MAX_VALUE;
		ListIterator iterator = objects.listIterator();
		while (iterator.hasNext())
		{
			Object object = iterator.next();
			if (object instanceof Step)
				minX = Math.min(minX, ((Step)object).getLocation().x);
			else
			if (object instanceof Queue)
				minX = Math.min(minX, ((Queue)object).getLocation().x);
		}
		return minX;
	}

	private int getMinY(List objects)
	{
		int minY = Integer.MAX_VALUE;
		ListIterator iterator = objects.listIterator();
		while (iterator.hasNext())
		{
			Object object = iterator.next();
			if (object instanceof Step)
				minY = Math.min(minY, ((Step)object).getLocation().y);
			else
			if (object instanceof Queue)
				minY = Math.min(minY, ((Queue)object).getLocation().y);
		}
		return minY;
	}

	/**
	 * Moves each step or queue horizontally to x, keeping its y; other objects in the list are
	 * untouched.
	 */
	private void setX(int x, List objects)
	{
		ListIterator iterator = objects.listIterator();
		while (iterator.hasNext())
		{
			Object object = iterator.next();
			if (object instanceof Step)
				((Step)object).setLocation(new Point(x, ((Step)object).getLocation().y));
			else
			if (object instanceof Queue)
				((Queue)object).setLocation(new Point(x, ((Queue)object).getLocation().y));
		}
	}

	private void setY(int y, List objects)
	{
		ListIterator iterator = objects.listIterator();
		while (iterator.hasNext())
		{
			Object object = iterator.next();
			if (object instanceof Step)
				((Step)object).setLocation(new Point(((Step)object).getLocation().x, y));
			else
			if (object instanceof Queue)
				((Queue)object).setLocation(new Point(((Queue)object).getLocation().x, y));
		}
	}

	/**
	 * Steps and queues are aligned independently, and a group with fewer than two members is left
	 * alone, so one step with several queues moves only the queues.
	 */
	private void doAlignLeft()
	{
		List steps = getSelectedSteps();
		if (steps.size() > 1)
			setX(getMinX(steps), steps);
		List queues = getSelectedQueues();
		if (queues.size() > 1)
			setX(getMinX(queues), queues);
	}

	private void doAlignCenter()
	{
		List steps = getSelectedSteps();
		// Integer division truncates: steps at x 10 and 25 both move to 17.
		if (steps.size() > 1)
			setX((getMinX(steps) + getMaxX(steps)) / 2, steps);
		List queues = getSelectedQueues();
		if (queues.size() > 1)
			setX((getMinX(queues) + getMaxX(queues)) / 2, queues);
	}

	private void doAlignRight()
	{
		List steps = getSelectedSteps();
		if (steps.size() > 1)
			setX(getMaxX(steps), steps);
		List queues = getSelectedQueues();
		if (queues.size() > 1)
			setX(getMaxX(queues), queues);
	}

	private void doAlignTop()
	{
		List steps = getSelectedSteps();
		if (steps.size() > 1)
			setY(getMinY(steps), steps);
		List queues = getSelectedQueues();
		if (queues.size() > 1)
			setY(getMinY(queues), queues);
	}

	private void doAlignMiddle()
	{
		List steps = getSelectedSteps();
		if (steps.size() > 1)
			setY((getMinY(steps) + getMaxY(steps)) / 2, steps);
		List queues = getSelectedQueues();
		if (queues.size() > 1)
			setY((getMinY(queues) + getMaxY(queues)) / 2, queues);
	}

	private void doAlignBottom()
	{
		List steps = getSelectedSteps();
		if (steps.size() > 1)
			setY(getMaxY(steps), steps);
		List queues = getSelectedQueues();
		if (queues.size() > 1)
			setY(getMaxY(queues), queues);
	}

	/**
	 * Removes everything selected on the canvas from the route in one call.
	 */
	private void doDelete()
	{
		m_object.remove(routeControl.getSelection());
	}

	private void doClose()
	{
		// Asks edit listeners to close this editor with event code 16, carrying the route as
		// source.
		invoke(new EditEvent(getObject(), 16));
	}

	/**
	 * Rebuilds the toolbar: flag true (the graphical tab) shows every button, otherwise only
	 * Refresh and Close remain, since the other tools act on the canvas.
	 */
	private void setupButton(boolean flag)
	{
		toolBar.removeAll();

		if (flag)
		{
			toolBar.add(tbQueue);
			toolBar.addSeparator();
			toolBar.add(tbFormat);
			toolBar.addSeparator();
			toolBar.add(tbAlignLeft);
			toolBar.add(tbAlignCenter);
			toolBar.add(tbAlignRight);
			toolBar.addSeparator();
			toolBar.add(tbAlignTop);
			toolBar.add(tbAlignMiddle);
			toolBar.add(tbAlignBottom);
			toolBar.addSeparator();
			toolBar.add(tbDelete);
			toolBar.addSeparator();
		}

		toolBar.add(tbRefresh);
		toolBar.addSeparator();
		toolBar.add(tbClose);
	}

	private void initForm()
	{
		//
		// Tool Bar
		//
		tbQueue.setToolTipText("Queue");
		tbQueue.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doNewQueue();
			}
		});
		tbFormat.setToolTipText("Format");
		tbFormat.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doFormat();
			}
		});
		tbAlignLeft.setToolTipText("Align Left");
		tbAlignLeft.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doAlignLeft();
			}
		});
		tbAlignCenter.setToolTipText("Align Center");
		tbAlignCenter.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doAlignCenter();
			}
		});
		tbAlignRight.setToolTipText("Align Right");
		tbAlignRight.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doAlignRight();
			}
		});
		tbAlignTop.setToolTipText("Align Top");
		tbAlignTop.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doAlignTop();
			}
		});
		tbAlignMiddle.setToolTipText("Align Middle");
		tbAlignMiddle.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doAlignMiddle();
			}
		});
		tbAlignBottom.setToolTipText("Align Bottom");
		tbAlignBottom.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doAlignBottom();
			}
		});
		tbDelete.setToolTipText("Delete");
		tbDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doDelete();
			}
		});
		tbRefresh.setToolTipText("Refresh");
		tbRefresh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Refresh reuses setObject with the same route, which rebuilds every view and
				// re-registers listeners.
				setObject(getObject());
			}
		});
		tbClose.setToolTipText("Close");
		tbClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doClose();
			}
		});

		// The initial layout matches setupButton(true), since the graphical tab is selected first.
		toolBar.setFloatable(false);
		toolBar.add(tbQueue);
		toolBar.addSeparator();
		toolBar.add(tbFormat);
		toolBar.addSeparator();
		toolBar.add(tbAlignLeft);
		toolBar.add(tbAlignCenter);
		toolBar.add(tbAlignRight);
		toolBar.addSeparator();
		toolBar.add(tbAlignTop);
		toolBar.add(tbAlignMiddle);
		toolBar.add(tbAlignBottom);
		toolBar.addSeparator();
		toolBar.add(tbDelete);
		toolBar.addSeparator();
		toolBar.add(tbRefresh);
		toolBar.addSeparator();
		toolBar.add(tbClose);

		//
		// Route Control
		//
		routeControl.setBackground(Color.white);
		// The casts pick the addEventListener overload, since this editor implements both listener
		// interfaces.
		routeControl.addEventListener((IControlEventListener)this);
		routeControl.addEventListener((ISelectEventListener)this);
		// Drops on the canvas are forwarded to this editor's drop method.
		routeControl.setDropTarget(new DropTarget(routeControl, new DropTargetAdapter()
		{
			public void drop(DropTargetDropEvent event) {RouteEditor.this.drop(event);}
		}));

		arcControl.addEventListener(
			new ISelectEventListener()
			{
				// Selecting in the arc editor passes its list of objects to the canvas as the path
				// to highlight.
				public void onSelectEvent(SelectEvent event) {routeControl.setPath((List)event.getSource());}
			});

		//
		// Split Panes
		//
		topPane.setPreferredSize(new Dimension(0, 0));
		bottomPane.setLayout(new BorderLayout());
		bottomPane.setPreferredSize(new Dimension(0, 0));

		vSplitPane.setTopComponent(topPane);
		vSplitPane.setBottomComponent(bottomPane);
		// The divider starts at 61.8% of the height and the top pane takes 61.8% of any extra
		// space on resize.
		vSplitPane.setDividerLocation(0.618d);
		vSplitPane.setResizeWeight(0.618d);
		vSplitPane.setOneTouchExpandable(true);

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Graphical View", new JScrollPane(vSplitPane));
		tabs.addTab("Parameters", parameterPane);
		tabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				// Tab 0 is the graphical view; any other tab hides the canvas-only tools.
				setupButton(((JTabbedPane)event.getSource()).getSelectedIndex() == 0);
			}
		});

		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(tabs, BorderLayout.CENTER);
	}

	/**
	 * Tree table for the Parameters tab with fixed-width columns, a visible grid and a hidden
	 * root, so the route's steps appear as top-level rows.
	 */
	class ParameterTreeTable extends JTreeTable
	{
		ParameterTreeTable(TreeTableModel model)
		{
			super(model);

			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			setIntercellSpacing(new Dimension(1,1));
			setShowGrid(true);

			addMouseListener(
				new MouseAdapter()
				{
					public void mouseClicked(MouseEvent event)
					{
						// Only double clicks open an editor; single clicks just select the row.
						if (event.getClickCount() > 1) _mouseClicked(event);
					}
				});

			JTree tree = getTree();
			if (tree != null)
			{
				tree.setRootVisible(false);
				tree.setShowsRootHandles(true);
				tree.setRowHeight(22);
				tree.setCellRenderer(new TreeCellRenderer());
			}
		}

		private void _mouseClicked(MouseEvent event)
		{
			int   row = rowAtPoint(new Point(event.getX(), event.getY()));
			// Column -1 asks for the row's node object; TreeTableModelAdapter.getValueAt answers
			// any negative column with the node's user object.
			Object data = getModel().getValueAt(row, -1);

			// Parameters are shown inline and not opened; any other Categorical node raises edit
			// event 0 so a listener can open it.
			if (!(data instanceof Parameter) && data instanceof Categorical)
				invoke(new EditEvent(data, 0));
		}
	}

	/**
	 * Tree node whose children are built on first access from its user object. The optional step
	 * is the context used to fetch parameters for keyed objects and is passed down to their
	 * descendants.
	 */
	class TreeNodeAdapter
		extends DefaultTreeNode
	{
		Step step = null;

		/** Construct the adapter for the given user object. */
		TreeNodeAdapter(Object data)
		{
			super(data);
		}

		/**Construct the adapter. */
		TreeNodeAdapter(Object data, Step step)
		{
			this(data);
			this.step = step;
		}

		/**Initialize the children. */
		private void init(Object data)
		{
			// A non-null empty vector marks the node as initialised, so a failed or childless
			// build is not retried on every call.
			children = new Vector(0);

			// Keyed objects get children only under a step: first their parameters for that step,
			// then arrays of their dependents, each carrying the same step.
			if (data instanceof Keyed &&
				((Keyed)data).isParameterSupported() &&
				step != null)
			{
				try {
					Parameter[] parameters = ((Keyed)data).getParameters(step);
					for(int index = 0; index < parameters.length; index++)
					{
						children.add(new TreeNodeAdapter(parameters[index]));
					}

					ListIterator objects = getDependents((Keyed)data).listIterator();
					while (objects.hasNext())
					{
						children.add(new TreeNodeAdapter(objects.next(), step));
					}
				}
				catch(Exception e)
				{
					EventLog.dispatchException(e, this, "init(" + data.toString() + ")");
				}
			}
			else
			if (data instanceof Route)
			{
				ListIterator steps = ((Route)data).getSteps().listIterator();
				while (steps.hasNext())
				{
					children.add(new TreeNodeAdapter(steps.next()));
				}
			}
			else
			if (data instanceof Step)
			{
				// A step's references are grouped by class into arrays, giving one folder node per
				// class such as all bills of materials together.
				Hashtable collection = new Hashtable();
				ListIterator references = getReferences((Step)data).listIterator();
				while (references.hasNext())
				{
					Object reference = references.next();
					Class clazz = reference.getClass();
					List sameGroup = (List)collection.get(clazz);
					if (sameGroup == null)
					{
						sameGroup = new Vector();
						collection.put(clazz, sameGroup);
					}
					sameGroup.add(reference);
				}
				Enumeration classes = collection.keys();
				while (classes.hasMoreElements())
				{
					Class clazz = (Class)classes.nextElement();
					children.add(new TreeNodeAdapter(Utility.toArray(clazz, (List)collection.get(clazz)), (Step)data));
				}
				// Hashtable key order is unspecified, so folders are sorted by their label to keep
				// the tree stable.
				Collections.sort(children,
					new Comparator()
					{
						public int compare(Object n1, Object n2) {
							return String.CASE_INSENSITIVE_ORDER.compare(((TreeNodeAdapter)n1).toString(), ((TreeNodeAdapter)n2).toString());
						}
					});
            }
			else
			if (data instanceof Object[])
			{
				Object[] objects = (Object[])data;
				for (int index = 0; index < objects.length; index++)
					children.add(new TreeNodeAdapter(objects[index], step));
			}
        }

		/**
		 * Collects arrays of child objects for the known keyed types, then discards null or empty
		 * arrays. Unknown types return an empty list.
		 */
		private List getDependents(Keyed data)
		{
			List dependents = new Vector();

			if (data instanceof com.allevia.compatibility.client.ATDefinition)
			{
				dependents.add(Utility.toArray(com.allevia.compatibility.client.ATColumnDefinition.class, ((com.allevia.compatibility.client.ATDefinition)data).getATColumnDefinitions()));
				dependents.add(Utility.toArray(com.allevia.compatibility.client.ATIndexDefinition.class, ((com.allevia.compatibility.client.ATDefinition)data).getATIndexDefinitions()));
            }
			else
			if (data instanceof com.allevia.compatibility.client.BillOfMaterials)
			{
				dependents.add(Utility.toArray(com.allevia.compatibility.client.BomItem.class, ((com.allevia.compatibility.client.BillOfMaterials)data).getBomItems()));
            }
			else
			if (data instanceof com.allevia.compatibility.client.BomItem)
			{
				dependents.add(((com.allevia.compatibility.client.BomItem)data).getAlternateBomItems());
				dependents.add(((com.allevia.compatibility.client.BomItem)data).getConsumptionPlans());
				dependents.add(((com.allevia.compatibility.client.BomItem)data).getProductionPlans());
            }
			else
			if (data instanceof com.allevia.compatibility.client.ChecklistDefinition)
			{
				dependents.add(Utility.toArray(com.allevia.compatibility.client.ChecklistDefinitionItem.class, ((com.allevia.compatibility.client.ChecklistDefinition)data).getChecklistItems()));
            }
			else
			if (data instanceof com.allevia.compatibility.client.DataCollectionSet)
			{
				dependents.add(Utility.toArray(com.allevia.compatibility.client.DataCollectionItem.class, ((com.allevia.compatibility.client.DataCollectionSet)data).getDataCollectionItems()));
            }
			else
			if (data instanceof com.allevia.compatibility.client.ResourceRoute)
			{
				dependents.add(Utility.toArray(com.allevia.compatibility.client.ResourceStep.class, ((com.allevia.compatibility.client.ResourceRoute)data).getResourceSteps()));
				dependents.add(Utility.toArray(com.allevia.compatibility.client.ResourceArc.class, ((com.allevia.compatibility.client.ResourceRoute)data).getArcs()));
            }
			else
			if (data instanceof com.allevia.compatibility.client.Route)
			{
				dependents.add(Utility.toArray(com.allevia.compatibility.client.Step.class, ((com.allevia.compatibility.client.Route)data).getSteps()));
				dependents.add(Utility.toArray(com.allevia.compatibility.client.Queue.class, ((com.allevia.compatibility.client.Route)data).getQueues()));
				dependents.add(Utility.toArray(com.allevia.compatibility.client.Arc.class, ((com.allevia.compatibility.client.Route)data).getArcs()));
            }

			// Walking backwards lets empty entries be removed without skipping the one after them.
			for(int index = dependents.size() - 1; index >= 0; index--)
			{
				Object[] objects = (Object[])dependents.get(index);
				if (objects == null ||
					objects.length == 0)
					dependents.remove(index);
            }
			return dependents;
		}

		private void addReference(List references, Keyed object)
		{
			// Null is ignored and duplicates are skipped, so each referenced object appears once
			// per step.
			if (object == null || references.contains(object)) return;
			references.add(object);
		}

		/**
		 * Finds the objects whose parameters are bound to this step by querying the parameter
		 * manager. Each parameter's parent is lifted to the top-level owner that the tree shows.
		 * Errors on single parameters are logged and skipped.
		 */
		private List getReferences(Step step)
		{
			List references = new Vector();
			// Assumes the step's parent is a Route whose server is a ServerImpl; otherwise the
			// casts throw before the try block.
			ServerImpl server = (ServerImpl)((Route)step.getParent()).getServer();
			ParameterFilter filter = new ParameterFilter(server);
			filter.forRouteStepEqualTo(step);
			try
			{
				ListIterator objects = server.getParameterManager().getObjects(filter).listIterator();
				while (objects.hasNext())
				{
					Parameter parameter = (Parameter)objects.next();
					try {
						Keyed keyed = parameter.getParent();

						// Alternate items and consumption or production plans are first raised to
						// their parent item.
						if (keyed instanceof com.allevia.compatibility.client.AlternateBomItem)
							keyed = (Keyed)((com.allevia.compatibility.client.AlternateBomItem)keyed).getParent();
						else
						if (keyed instanceof com.allevia.compatibility.client.ConsumptionPlan)
							keyed = (Keyed)((com.allevia.compatibility.client.ConsumptionPlan)keyed).getParent();
						else
						if (keyed instanceof com.allevia.compatibility.client.ProductionPlan)
							keyed = (Keyed)((com.allevia.compatibility.client.ProductionPlan)keyed).getParent();

						// Any Dependent is replaced by its parent, so a parameter on a BomItem is
						// listed under its bill of materials.
						if (keyed instanceof Dependent)
							addReference(references, (Keyed)((Dependent)keyed).getParent());
						else
							addReference(references, keyed);
					}
					catch(Exception e)
					{
						EventLog.dispatchException(e, this, "getReferences(" + step.toString() + ":" + parameter.toString() + ")");
					}
				}
			}
			catch(Exception e)
			{
				EventLog.dispatchException(e, this, "getReferences(" + step.toString() + ")");
			}
			return references;
		}

		/**
		 * Returns the number of children <code>TreeNode</code>s the receiver
		 * contains.
		 */
		public int getChildCount()
		{
			// Children are built lazily here and in getChildAt, so expanding a node is what
			// triggers the parameter queries.
			if (children == null) init(getUserObject());
			return super.getChildCount();
		}

		/**
		 * Returns the child <code>TreeNode</code> at index
		 * <code>childIndex</code>.
		 */
		public TreeNode getChildAt(int childIndex)
		{
			if (children == null) init(getUserObject());
			return super.getChildAt(childIndex);
		}

	    /**
	     * Returns a collection label with the element count for array user
	     * objects, otherwise <code>super.toString()</code>.
	     */
	    public String toString()
	    {
	        Object userObject = getUserObject();
	        if (userObject != null &&
	            userObject.getClass().isArray())
	        {
	        	// A folder of three steps is labelled with the collection name for the element
	        	// class followed by " (3)".
	        	Object[] data = (Object[])userObject;
	        	return ClassUtility.getCollectionString(userObject.getClass().getComponentType()) + " (" + data.length + ")";
	        }
	        return super.toString();
	    }
	}

	/**
	 * Table model for the parameter tree. The columns are the sorted Parameter bean properties,
	 * then three user-defined attribute columns, then the sorted Specification properties. Values
	 * are read reflectively and turned into strings.
	 */
	class TreeTableModelAdapter
		extends AbstractTreeTableModel
	{
		PropertyDescriptor[] pdescriptors;
		PropertyDescriptor[] sdescriptors;
		String[] udas;

		/** Constructs a TreeTableModel with <code>rootNode</code> as the root to
		* the tree.
		*/
		TreeTableModelAdapter(Object rootNode)
		{
			super(rootNode);

			init();
		}

		/** Initialize the property descriptors. */
		private void init()
		{
			// Keeps only writable, visible, non-expert properties not marked debugExtra; the
			// activityHidden check is disabled here.
			pdescriptors = filter(BeanInfoFactory.getBeanInfo(Parameter.class).getPropertyDescriptors(), true, true, true, true, false);
			if (pdescriptors != null)
				Arrays.sort(pdescriptors,
					new Comparator() {
						public int compare(Object n1, Object n2) {
							FeatureDescriptor d1 = (FeatureDescriptor)n1;
							FeatureDescriptor d2 = (FeatureDescriptor)n2;
							int w1 = getWeight(d1.getDisplayName());
							int w2 = getWeight(d2.getDisplayName());

							// name, value, type, objectType and steps come first in that order via
							// negative weights; all other columns sort alphabetically. For name
							// against value the result is -5 - -4 = -1, so name comes first.
							return (w1 >= 0 && w2 >= 0) ? String.CASE_INSENSITIVE_ORDER.compare(d1.getDisplayName(), d2.getDisplayName()) : w1 - w2;
						}
						private int getWeight(String name) {
							if ("name".equals(name)) return -5;
							if ("value".equals(name)) return -4;
							if ("type".equals(name)) return -3;
							if ("objectType".equals(name)) return -2;
							if ("steps".equals(name)) return -1;
							return 0;
						}
					});

			// Three user-defined attribute columns, named #uda0 to #uda2, read through
			// Parameter.getUDA by index.
			udas = new String[3];
			for (int i = 0; i < udas.length; i++)
				udas[i] = "#uda" + i;

			sdescriptors = filter(BeanInfoFactory.getBeanInfo(com.allevia.compatibility.client.Specification.class).getPropertyDescriptors(), true, true, true, true, false);
			if (sdescriptors != null)
				Arrays.sort(sdescriptors, new DescriptorComparator());
		}

		private PropertyDescriptor[] filter(PropertyDescriptor[] descriptors,
												boolean check_writability,
												boolean check_invisibility,
												boolean check_expertise,
												boolean check_debugextra,
												boolean check_activityhidden)
		{
        	if (descriptors != null)
        	{
				ArrayList list = new ArrayList(descriptors.length);
				for (int index = 0; index < descriptors.length; index++)
				{
					boolean ok = true;

					// The checks form an else-if chain, so the first failed check rejects the
					// descriptor and later ones are skipped.
					if (check_activityhidden &&
						isTrue(descriptors[index], "activityHidden")) ok = false;
		    		else
					if (check_writability &&
						descriptors[index].getWriteMethod() == null) ok = false;
					else
		    		if (check_invisibility &&
						descriptors[index].isHidden()) ok = false;
		    		else
		    		if (check_expertise &&
						descriptors[index].isExpert()) ok = false;
					else
					if (check_debugextra &&
						isTrue(descriptors[index], "debugExtra")) ok = false;

					if (ok) list.add(descriptors[index]);
				}
        		descriptors = (PropertyDescriptor[])list.toArray(new PropertyDescriptor[list.size()]);
			}
        	return descriptors;
		}

		private boolean isTrue(PropertyDescriptor descriptor, String name)
		{
			// Reads a named attribute set on the descriptor; anything other than a Boolean counts
			// as false.
			Object result = descriptor.getValue(name);
			return (result instanceof Boolean) ? ((Boolean)result).booleanValue() : false;
		}

		/**
		 * Returns the child of <I>parent</I> at index <I>index</I> in the
		 * parent's child array.
		 *
		 * @param parent a node in the tree, obtained from this data source
		 * @return the child of <I>parent</I> at index <I>index</I>
		 */
		public Object getChild(Object parent, int index)
		{
            if (parent instanceof TreeNodeAdapter)
				return ((TreeNodeAdapter)parent).getChildAt(index);
            return null;
		}

		/**
		 * Returns the number of children of <I>parent</I>.
		 *
		 * @param parent a node in the tree, obtained from this data source
		 * @return the number of children of the node <I>parent</I>
		 */
		public int getChildCount(Object parent)
		{
            if (parent instanceof TreeNodeAdapter)
				return ((TreeNodeAdapter)parent).getChildCount();
            return 0;
		}

		/**
		 * Returns the type for column <I>column</I>.
		 */
		public Class getColumnClass(int column)
		{
			return (column == 0) ? TreeTableModel.class : String.class;
		}

		/**
		* Returns the number of columns in the model. A <code>JTreeTable</code>
		* model has at least one column, the tree.
		*
		* @return the number of columns in the model
		*/
		public int getColumnCount()
		{
			// Column layout is pdescriptors, then udas, then sdescriptors, and getColumnName and
			// getValueAt use the same offsets.
			return pdescriptors.length + udas.length + sdescriptors.length;
		}

		/**
		* Returns the name for column number <I>column</I>.
		*/
		public String getColumnName(int column)
		{
			// With 6 parameter and 4 specification columns, column 7 maps to udas[1] and column 10
			// to sdescriptors[1].
			if (0 <= column && column < pdescriptors.length)
				return pdescriptors[column].getDisplayName();
			else
			if (column - pdescriptors.length < udas.length)
				return udas[column - pdescriptors.length];
			else
			if (column - pdescriptors.length - udas.length < sdescriptors.length)
				return sdescriptors[column - pdescriptors.length - udas.length].getDisplayName();
			return null;
		}

		private boolean isProperty(PropertyDescriptor descriptor, String name)
		{
			return name.equals(descriptor.getName());
		}

		private Object getProperty(Object object, PropertyDescriptor descriptor)
		{
			try {
				// Calls the getter with no arguments; any failure is logged and the cell shows
				// null.
				return descriptor.getReadMethod().invoke(object, new Object[0]);
			}
			catch(Exception e)
			{
				EventLog.dispatchException(e, this, "getProperty(" + object.toString() + ", " + descriptor.getDisplayName() + ")");
			}
			return null;
		}

		public Object getValueAt(Object node, int column)
		{
			Object value = null;

			if (node instanceof TreeNodeAdapter)
			{
				Object object = ((TreeNodeAdapter)node).getUserObject();
				// A negative column returns the raw user object for callers such as the
				// double-click handler, not a cell value.
				if (column < 0)
				{
					value = object;
				}
				else
				if (object instanceof Parameter)
				{
					if (0 <= column && column < pdescriptors.length)
					{
						value = getProperty(object, pdescriptors[column]);
						// The type and objectType properties are read as Short codes and shown as
						// text, and the steps property as a formatted list.
						if (isProperty(pdescriptors[column], "type"))
							value = toTypeString(((Short)value).shortValue());
						else
						if (isProperty(pdescriptors[column], "objectType"))
							value = toObjectTypeString(((Short)value).shortValue());
						else
						if (isProperty(pdescriptors[column], "steps"))
							value = format((List)value);
					}
					else
					if (column - pdescriptors.length < udas.length)
					{
						value = ((Parameter)object).getUDA(column - pdescriptors.length);
					}
					else
					if (column - pdescriptors.length - udas.length < sdescriptors.length)
					{
						// A parameter without a specification leaves its specification columns
						// empty.
						com.allevia.compatibility.client.Specification specification = ((Parameter)object).getSpecification();
						if (specification != null)
							value = getProperty(specification, sdescriptors[column - pdescriptors.length - udas.length]);
					}

					// Every non-null cell value is turned into a String to match getColumnClass.
					if (value != null) value = value.toString();
				}
			}
			return value;
		}

		private String format(Step step)
		{
			if (step == null) return "";
			return step.getParent().toString() + "::" + step.toString();
		}

		/**
		 * Joins the steps as parent::step separated by commas, trimming the final separator: two
		 * steps of route R give "[R::A, R::B]". A null or empty list gives "[]".
		 */
		private String format(List steps)
		{
			StringBuffer buffer = new StringBuffer();

			if (steps != null)
			{
				ListIterator iterator = steps.listIterator();
				while (iterator.hasNext())
					buffer.append(format((Step)iterator.next()) + ", ");
			}
			if (buffer.length() == 0)
				return "[]";
			return "[" + buffer.substring(0, buffer.length() - 2) + "]";
		}

		private String toTypeString(short type)
		{
			switch(type)
			{
			case 9:	return "Boolean";
			case 8:	return "Object";
			case 6:	return "DateTime";
			case 5:	return "BigDecimal";
			case 2:	return "Long";
			case 4:	return "String";
			}
			// Codes without a label are shown as their decimal text.
			return Short.toString(type);
		}

		private String toObjectTypeString(short objectType)
		{
			Class clazz = ClassUtility.toClass(objectType);
			// A known code gives the class display name; an unknown positive code gives its number
			// and zero or a negative code gives null.
			return (clazz != null) ? ClassUtility.getDisplayName(clazz) : ((objectType > 0) ? Short.toString(objectType) : null);
		}
	}

	/**
	 * Renderer that swaps the default icon for one matching the row's object class, or a folder
	 * icon for array nodes keyed by element type.
	 */
	class TreeCellRenderer
		extends DefaultTreeCellRenderer
	{
		public Component getTreeCellRendererComponent(JTree tree,
														Object value,
														boolean selected,
														boolean expanded,
														boolean leaf,
														int row,
														boolean hasFocus)
		{
			Component component = super.getTreeCellRendererComponent(tree,
					value,
					selected,
					expanded,
					leaf,
					row,
					hasFocus);

			if (value instanceof TreeNodeAdapter)
			{
				Icon icon = null;

				Object object = ((TreeNodeAdapter)value).getUserObject();
				if (object instanceof Keyed)
					icon = IconFactory.getDefaultImage(object.getClass());
				else
				if (object instanceof Object[])
					icon = IconFactory.getFolderImage(object.getClass().getComponentType());

				// Only replaces the icon when one was found, so other rows keep the default leaf
				// or folder icon.
				if (icon != null)
					setIcon(icon);
			}

			return component;
		}
	}

	/**
	 * Step editor whose right-hand editor shows what the step runs. An EmbeddedStep shows its
	 * first route, and any other Step shows its operation. Anything else clears it.
	 */
	class RouteStepControl extends StepControl
	{
		public void setObject(Object object)
		{
			super.setObject(object);

			Categorical data = null;

			if (object instanceof EmbeddedStep)
				data = (Categorical)((EmbeddedStep)object).getRoutes().get(0);
			else
			if (object instanceof Step)
				data = (Categorical)((Step)object).getOperation();

			rightEditor.setObject(data);
		}
	}

	/**
	 * Automatic layout for a route. Steps reachable from the entry queue are placed on a grid by a
	 * depth-first walk of arcs. Leftover steps go to the right of what was placed, and queues are
	 * then placed relative to the final step bounds.
	 */
	class Formatter
	{
		Route     route = null;
		Dimension size = null;

		Formatter(Route route)
		{
			this.route = route;
			this.size = route.getStepSize();
		}

		void format()
		{
			// This list doubles as the set of unvisited steps: placed steps are removed from it
			// and what remains goes to formatSteps.
			List steps = route.getSteps();
			try	{
				format(route.getEntryQueue(), steps, 0, 1, new Hashtable());
			}
			catch (Exception e)
			{
				EventLog.dispatchException(e, this, "format()");
			}

			// Steps must be placed before queues, because queue positions are derived from step
			// bounds.
			if (steps.size() > 0) formatSteps(steps);
			formatQueues(route.getQueues());
		}

		/**
		 * i is the grid column and j the row. The main path keeps the current row, and each other
		 * outgoing arc takes the next row, with j growing across the loop.
		 */
		private void format(Queue queue, List steps, int i, int j, Hashtable dictionary)
		{
			if (queue == null) return;

			Arc next = queue.getMainPath();
			format(next, steps, i, j, dictionary);
			List arcs = queue.getOutgoingArcs();
			// The main path is taken out of the outgoing list so it is not formatted a second
			// time.
			arcs.remove(next);
			for (int index = 0; index < arcs.size(); index++)
				format((Arc)arcs.get(index), steps, i, ++j, dictionary);
		}

		/**
		 * Following an arc moves one column to the right whether it leads to a queue or a step.
		 */
		private void format(Arc arc, List steps, int i, int j, Hashtable dictionary)
		{
			if (arc == null) return;

			Dependent to = arc.getTo();
			if (to instanceof Queue)
				format((Queue)to, steps, i + 1, j, dictionary);
			else
			if (to instanceof Step)
				format((Step)to, steps, i + 1, j, dictionary);
		}

		private void format(Step step, List steps, int i, int j, Hashtable dictionary)
		{
			// Steps not in the unvisited list are skipped, which stops cycles and steps reached
			// twice from being moved again.
			if (step == null || !steps.contains(step)) return;

			// Columns are 1.2 step widths apart and rows two step heights apart. With a 50x30
			// step, i 2 and j 1 give (120, 60).
			Point location = new Point(i * (size.width * 6/5), j * (size.height * 2));
			// Taken cells are tracked by the Point's string form; on a clash the step moves down
			// two rows, so (120, 60) becomes (120, 180).
			while (dictionary.containsKey(location.toString()))
			{
				j += 2;
				location = new Point(i * (size.width * 6/5), j * (size.height * 2));
			}

			step.setLocation(location);
			dictionary.put(location.toString(), location);
			steps.remove(step);
			Arc next = step.getMainPath();
			format(next, steps, i, j, dictionary);
			List arcs = step.getOutgoingArcs();
			arcs.remove(next);
			for (int index = 0; index < arcs.size(); index++)
				format((Arc)arcs.get(index), steps, i, ++j, dictionary);
		}

		private void formatSteps(List steps)
		{
			// items starts as the route's steps minus the leftover ones, that is the steps already
			// placed.
			List  items = route.getSteps();
			for (int index = 0; index < steps.size(); index++)
				items.remove(steps.get(index));

			while (steps.size() > 0)
			{
				Step    step = (Step)steps.get(0);
				Rectangle position = route.getBounds(items);
				// Each leftover step goes one step width past the right edge of everything placed
				// so far, vertically centred on it. With bounds x 0, width 300, y 0, height 200
				// and a 50x30 step, it lands at (350, 85); with no placed steps its y is one step
				// height.
				step.setLocation(new Point(
										position.x + position.width + size.width,
										(position.height == 0) ? size.height : position.y + (position.height - size.height >> 1)));
				steps.remove(0);
				// Adding the step to items widens the bounds, so the next leftover step lands
				// further right.
				items.add(step);
			}
		}

		/**
		 * Places each queue by kind. Type 1 gets the fixed spot (7, 7). A queue with outgoing arcs
		 * takes ClientUtility.calcLocation. A queue with only incoming arcs is centred under its
		 * source steps. Queues left without a spot, or whose spot is taken, are queued for a
		 * fallback row.
		 */
		private void formatQueues(List queues)
		{
			Rectangle bounds = route.getBounds(route.getSteps());
			Hashtable dictionary = new Hashtable();
			Vector   waiting = new Vector();
			ListIterator iterator = queues.listIterator();

			while (iterator.hasNext())
			{
				Queue queue = (Queue)iterator.next();
				Point location = null;

				if (queue.getType() == 1)
				{
					location = new Point(7, 7);
				}
				else
				if (queue.getOutgoingArcs().size() > 0)
				{
					location = ClientUtility.calcLocation(queue);
				}
				else
				if (queue.getIncomingArcs().size() > 0)
				{
					Rectangle rectangle = null;
					ListIterator arcs = queue.getIncomingArcs().listIterator();
					while (arcs.hasNext())
					{
						Arc arc = (Arc)arcs.next();
						Rectangle previous = (arc.getFrom() instanceof Step) ? ((Step)arc.getFrom()).getBounds() : null;
						if (previous != null)
                        {
							if (rectangle == null) {
								rectangle = previous;
							}
                            else
								rectangle = rectangle.union(previous);
                        }
					}
					if (rectangle != null)
						location = new Point(rectangle.x + (rectangle.width >> 1), bounds.y + bounds.height + 7 + size.height);
				}

				if (location == null || dictionary.containsKey(location.toString()))
					waiting.addElement(queue);
				else
				{
					queue.setLocation(location);
					dictionary.put(location.toString(), location);
				}
			}

			// Waiting queues are spaced 21 pixels apart past the right edge of the steps, at the
			// same height as the under-step row: the first at +21, the second at +42.
			for (int index = 0; index < waiting.size(); index++)
				((Queue)waiting.elementAt(index)).setLocation(new Point(bounds.x + bounds.width + 7 * (index + 1) * 3, bounds.y + bounds.height + 7 + size.height));
		}
	}
}

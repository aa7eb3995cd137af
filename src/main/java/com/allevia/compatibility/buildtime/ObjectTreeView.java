/*
 * A JTree of object nodes that turns double clicks, selection changes and drag gestures into edit
 * events, select events and drags of the node's transferable. Each handler unwraps the tree node
 * to its user object and acts only when that object is an IObjectNode or a collection. One
 * EventListenerList holds both edit and select listeners, keyed by listener interface. Expanding a
 * filtered collection that has not loaded must first pass FilterFactory.verbose, and expanding any
 * collection sets a wait cursor that treeExpanded restores.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * PlantOps object tree view. </p>
 */ 
class ObjectTreeView  extends JTree
	implements IEditEvent, ISelectEvent, DragGestureListener
{ 
	/**
	 * Event listeners. 
	 */
	EventListenerList m_listeners = new EventListenerList();

	/**
	 * Create the ObjectTreeView.
	 */
	public ObjectTreeView()
	{
		// Registering this view as the gesture listener routes copy-or-move drag gestures on the
		// tree to dragGestureRecognized.
		super();
		
		// Create drag mechanism

		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this,DnDConstants.ACTION_COPY_OR_MOVE,this);
		
		// Setup the object tree - custom TreeCellRenderer.
		
		setRowHeight(22);
		// The custom renderer swaps in each node's own image where one exists; the fixed row
		// height of 22 leaves room for those icons.
		setCellRenderer(new TreeCellRenderer());

		// Setup tree events
		
		addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					ObjectTreeView.this._mouseClicked(e);
				}
			});

		addTreeSelectionListener(new TreeSelectionListener()
			{
				public void valueChanged(TreeSelectionEvent e)
				{
					ObjectTreeView.this._valueChanged(e);
				}
			});

		addTreeWillExpandListener(new TreeWillExpandListener()
			{
				public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
				{
					// Are we expanding a Filtered collection?
					
					Object object = (e.getPath() != null ? e.getPath().getLastPathComponent() : null);
					
					// Are we expanding an ObjectNode?
					
					if (object instanceof DefaultMutableTreeNode)
						object = ((DefaultMutableTreeNode)object).getUserObject();

					// An unloaded filtered collection asks FilterFactory.verbose, with the
					// enclosing frame and the collection's filter. A false answer throws
					// ExpandVetoException, so the node stays collapsed and the wait cursor below
					// is never set.
					if (object instanceof FilteredCollection)
					{
						FilteredCollection filteredCollection = (FilteredCollection)object;
						
						if (!filteredCollection.isLoaded())
						{
							if (!FilterFactory.verbose(SwingUtilities.getAncestorOfClass(Frame.class,ObjectTreeView.this),filteredCollection.getFilter()))
								throw new ExpandVetoException(null);
						}
					}
					else if (object instanceof AuditFilteredCollection)
					{
						AuditFilteredCollection auditFilteredCollection = (AuditFilteredCollection)object;
						
						if (!auditFilteredCollection.isLoaded())
						{
							if (!FilterFactory.verbose(SwingUtilities.getAncestorOfClass(Frame.class,ObjectTreeView.this),auditFilteredCollection.getFilter()))
								throw new ExpandVetoException(null);
						}
					}

					// The wait cursor goes on the tree and on the first component of the enclosing
					// frame's content pane. The cast expects the Frame ancestor to be a JFrame
					// whose content pane has at least one component.
					if (isCollection(e.getPath()))
					{
						ObjectTreeView.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));						
						((JFrame)javax.swing.SwingUtilities.getAncestorOfClass(Frame.class,ObjectTreeView.this)).getContentPane().getComponent(0).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));						
					}
				}

				public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException
				{
				}
			});

			addTreeExpansionListener(new TreeExpansionListener()
			{
				public void treeExpanded(TreeExpansionEvent e)
				{
					// Uses the same isCollection test as treeWillExpand, so the cursors set there
					// for a collection are put back to the default here.
					if (isCollection(e.getPath()))
					{
						ObjectTreeView.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						((JFrame)javax.swing.SwingUtilities.getAncestorOfClass(Frame.class,ObjectTreeView.this)).getContentPane().getComponent(0).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));						
					}
				}

				public void treeCollapsed(TreeExpansionEvent e)
				{
					
				}
			});
	}

	/**
	 * Is the object associated with the TreeMode a Collection?
	 */
	private boolean isCollection(TreePath path)
	{
		// Get object

		Object object = (path != null ? path.getLastPathComponent() : null);
		
		// A null path, or a last component that is not a DefaultMutableTreeNode holding an
		// IObjectCollection, gives false.
		if (object instanceof DefaultMutableTreeNode)
			object = ((DefaultMutableTreeNode)object).getUserObject();
		
		return (object instanceof IObjectCollection);		
	}
	
	/**
	 * Set the edit object.
	 */
	protected void setSelection(Object object)
	{
   		// Is object is null?

	    if (object == null)
			return;

    	// Get current object and see if the object is the same!
    	
		Object nodeObject = getLastSelectedPathComponent();
    	
    	// Only an ObjectTreeNode selection is compared. Any other selected component counts as no
    	// current object.
    	if (nodeObject instanceof ObjectTreeNode)
    		nodeObject = ((ObjectTreeNode)nodeObject).getUserObject();
    	else
    		nodeObject = null;
    	
    	// The comparison is by identity, so a distinct but equal object still goes on to the model
    	// search.
    	if (nodeObject == object)
    		return;
    	
		// Find the node, then select.
    	
    	TreePath path = ((ObjectTreeModel)getModel()).find(object);
    	
    	// When the model cannot find the object among its nodes, the selection is cleared rather
    	// than left on an unrelated node.
    	if (path != null)
			this.setSelectionPath(path);
    	else
    		this.clearSelection();
	}

	/**
	 * Add IEditEventListener.
	 * 
	 * @param	listener	EditEventListener.
	 */
	public void addEventListener(IEditEventListener listener)
	{
		// Edit and select listeners share this one list. The class key passed to add and
		// getListeners keeps the two kinds apart.
		m_listeners.add(IEditEventListener.class,listener);
	}

	/**
	 * Remove IEditEventListener.
	 * 
	 * @param	listener	EditEventListener.
	 */
	public void removeEventListener(IEditEventListener listener)
	{
		m_listeners.remove(IEditEventListener.class,listener);
	}

	/**
	 * Invoke EditEventListeners.
	 */
	private void invoke(EditEvent e)
	{
    	EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
	    
	    // Walking from the end notifies the most recently added listener first.
	    for (int index = listeners.length - 1; index >= 0; --index)
	    	((IEditEventListener)listeners[index]).onEditEvent(e);
	}

	/**
	 * Add SelectEventListener.
	 * 
	 * @param	listener	SelectEventListener.
	 */
	public void addEventListener(ISelectEventListener listener)
	{
		m_listeners.add(ISelectEventListener.class,listener);
	}

	/**
	 * Remove SelectEventListener.
	 * 
	 * @param	listener	SelectEventListener.
	 */
	public void removeEventListener(ISelectEventListener listener)
	{
		m_listeners.remove(ISelectEventListener.class,listener);
	}

	/**
	 * Invoke SelectEventListeners.
	 */
	private void invoke(SelectEvent e)
	{
    	EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
	    
	    for (int index = listeners.length - 1; index >= 0; --index)
	    	((ISelectEventListener)listeners[index]).onSelectEvent(e);
	}

	/**
	 * Event: dragGestureRecognized.
	 */
	public void dragGestureRecognized(DragGestureEvent e)
	{
		// The row is taken from the drag origin, not from the selection, so dragging a row that is
		// not selected still drags that row's object.
		TreePath path = getPathForLocation((int)e.getDragOrigin().getX(),(int)e.getDragOrigin().getY());
		Object nodeObject = (path != null ? path.getLastPathComponent() : null);
		
		if (nodeObject instanceof ObjectTreeNode)
			nodeObject = ((ObjectTreeNode)nodeObject).getUserObject();
		else
			nodeObject = null;
		
		// A null transferable means the node's object cannot be dragged, and no drag is started.
		if ((nodeObject instanceof IObjectNode) && (((IObjectNode)nodeObject).getTransferable() != null))
		{
			e.startDrag(DragSource.DefaultCopyDrop,((IObjectNode)nodeObject).getTransferable(), new DragSourceAdapter());
		}
	}
	
	/**
	 * Open the selected object on a double click.
	 */
	private void _mouseClicked(MouseEvent e)
	{
		// A click count above one is a double click. The first click has already selected the row,
		// so the last selected component is the clicked node.
		if (e.getClickCount() > 1)
		{
			Object nodeObject = getLastSelectedPathComponent();
			
			if (nodeObject instanceof ObjectTreeNode)
				nodeObject = ((ObjectTreeNode)nodeObject).getUserObject();
			else
				nodeObject = null;
			
			// The edit event is fired with code 0 and only for IObjectNode objects, so
			// double-clicking a node whose user object is null does nothing.
			if (nodeObject instanceof IObjectNode)
				invoke(new EditEvent(nodeObject,0));
		}
	}

	/** 
	 * Fire a select event for the newly selected node.
	 */
	private void _valueChanged(TreeSelectionEvent e)
	{
		Object nodeObject = getLastSelectedPathComponent();
		
		if (nodeObject instanceof ObjectTreeNode)
			nodeObject = ((ObjectTreeNode)nodeObject).getUserObject();
		else
			nodeObject = null;
									
		// Selecting a node without an IObjectNode, or clearing the selection, fires no select
		// event, so listeners keep their last selected object.
		if (nodeObject instanceof IObjectNode)
		{
	    	invoke(new SelectEvent(nodeObject));
		}
	}

	/**
	 * Custom tree cell renderer.
	 */
	class TreeCellRenderer extends DefaultTreeCellRenderer
	{
		/**
		 * Creates the renderer.
		 */
		public TreeCellRenderer()
		{
			super();
		}
              	
		/** 
		 * Set the label value.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			// Use the default
			
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			
			// Set the icon and text.

			if (value instanceof ObjectTreeNode)
				value = ((ObjectTreeNode)value).getUserObject();
			
			// With no image, the icon chosen by the default renderer for leaf, open or closed
			// stays in place.
			Icon icon = (value instanceof IObjectNode ? ((IObjectNode)value).getImage() : null);

			if (icon != null)
				setIcon(icon);

			// The foreground is reset to the tree's colour on every call, so selected rows use the
			// tree's text colour instead of the default renderer's selection colour.
			setForeground(tree.getForeground());
			
			return this;
		}
	}
}

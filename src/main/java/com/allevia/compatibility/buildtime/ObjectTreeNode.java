package com.allevia.compatibility.buildtime;

import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.IAccessControl;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.STAInstance;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * PlantOps getObjects treenode. </p>
 */ 
class ObjectTreeNode extends DefaultTreeNode
    implements PropertyChangeListener, ClientObjectListener, KeyedStatusListener
		,ICollectionEventListener
		,AccessControlListener
{
    /**
     * Create the treenode.
     */
    public ObjectTreeNode(Object object)
    {
    	// The constructor wraps the argument first, so the user object is always an IObjectNode or
    	// null, never a raw List or client object.
    	super(toObjectNode(object));
    }

    /**
     * Set the node object.
     */
    public void setUserObject(Object object)
    {
    	// Remove any listeners from existing user object
    	
    	Object nodeObject = getUserObject();

		// Collections are listened to directly. Other object nodes are unwrapped so the listeners
		// go on the underlying client object.
		if (!(nodeObject instanceof IObjectCollection))
		{
			if (nodeObject instanceof IObjectNode)
				nodeObject = ((IObjectNode)nodeObject).getObject();
		}
   	
		if (nodeObject instanceof Keyed)
		{
			((Keyed)nodeObject).removeKeyedStatusListener(this);
		}
		
		// IAccessControl is cast to Keyed here, so any IAccessControl that is not also Keyed
		// throws ClassCastException.
		if (nodeObject instanceof IAccessControl)
		{
			((Keyed)nodeObject).removeAccessControlListener(this);
		}

		if (nodeObject instanceof AbstractClient)
		{
			((AbstractClient)nodeObject).removeClientObjectListener(this);
			((AbstractClient)nodeObject).removePropertyChangeListener(this);
		}
	
		if (nodeObject instanceof ICollectionEvent)
		{
			((ICollectionEvent)nodeObject).removeEventListener(this);
		}
	
		// Set object	
		super.setUserObject(object);
    	
		// Add new listeners to object
    	
    	nodeObject = getUserObject();
    	
		// The unwrapping must match the removal block above, or later removals would miss the
		// object that received the listeners.
		if (!(nodeObject instanceof IObjectCollection))
		{
			if (nodeObject instanceof IObjectNode)
				nodeObject = ((IObjectNode)nodeObject).getObject();
		}
			
		if (nodeObject instanceof Keyed)
		{
			((Keyed)nodeObject).addKeyedStatusListener(this);
		}

		// The cast to Keyed has the same requirement here as in the removal step.
		if (nodeObject instanceof IAccessControl)
		{
			((Keyed)nodeObject).addAccessControlListener(this);
		}

		if (nodeObject instanceof AbstractClient)
		{
			((AbstractClient)nodeObject).addClientObjectListener(this);
			((AbstractClient)nodeObject).addPropertyChangeListener(this);
		}

		if (nodeObject instanceof ICollectionEvent)
		{
			((ICollectionEvent)nodeObject).addEventListener(this);
		}
    }

    /**
     * Convert object to an IObjectNode if possible.
     */
    static private IObjectNode toObjectNode(Object object)
    {
    	if (object instanceof IObjectNode)
    	{
    		return (IObjectNode)object;
    	}
    	else if (object instanceof List)
    	{
    		// An empty list gives a null user object, like an unsupported object. Every element is
    		// assumed to share the first element's class and server.
    		List list = (List)object;
    		if (list.isEmpty())
    			return null;
    		
    		// Make new collection using ServerImpl and class of first object.
    		
    		AbstractClient obj = (AbstractClient)list.get(0);
    		return new ObjectCollection(obj.getServerImpl(), obj.getClass(), list);
    	}
    	else if (object instanceof AbstractClient)
    	{    		
    		return (IObjectNode)NodeFactory.getObjectNode(object);
    	}
    	else
    	{
    		// Unsupported objects give a null user object; such a node shows as a leaf.
    		return null;
    	}
    }

    /**
     * Load the child nodes.
     */
    private void init()
    {
    	// Get children from node object.
    	
        if (children == null)
        {
    		List kids = (getUserObject() instanceof IObjectNode) ? ((IObjectNode)getUserObject()).getChildren() : new Vector();
    
    		// The capacity counts skipped rows too, so it can be larger than the final child
    		// count.
    		children = new Vector<>(kids.size());
    
    		for (int i=0; i < kids.size(); i++)
    		{
    			// Skip attribute rows and state instances.
    			
    			if ((kids.get(i) instanceof ATRow) || (kids.get(i) instanceof STAInstance))
    			{
    				continue;
    			}
    	
    			// Each child wraps its own object and registers its own listeners. clear() is
    			// needed to detach them again.
    			add(new ObjectTreeNode(kids.get(i)));
    		}

    		// A null event tells listeners the children were just loaded, not that the object
    		// changed.
    		invoke(new TreeNodeEvent(this,null));
        }
    }

    /**
     * Clear all children from node.
     */
    private void clearAllChildren()
    {
    	// Don't clear children if node hasn't been loaded.
    	
    	if (children == null)
    		return;
    	
    	// First clear children.
    	
    	ListIterator it = children.listIterator();
    	
    	// Clearing recursively detaches listeners from the whole subtree before the nodes are
    	// dropped.
    	while (it.hasNext())
    		((ObjectTreeNode)it.next()).clear();

    	// Remove children.
    	
    	removeAllChildren();
    	// Setting children to null marks the node as unloaded, so the next getChildCount or
    	// getChildAt reloads it lazily.
    	children = null;
    }

    /**
     * Clears this node.
     */
    protected void clear()
    {
    	clearAllChildren();
    	// Setting the user object to null runs the removal half of setUserObject and stops events
    	// reaching a discarded node.
    	setUserObject(null);    			
    }

    /**
     * Find a node (recursively) based upon it's object.
     */
    protected javax.swing.tree.TreeNode find(Object object)
    {
    	// The match uses identity on the user object, which is the wrapping IObjectNode rather
    	// than the raw client object.
    	if (getUserObject() == object)
    		return this;
    	
		// Do we have a valid collection?
	
    	if (children != null)
    	{
			// Only loaded children are searched, so objects under collapsed, never-loaded nodes
			// are not found.
			for (ListIterator it = children.listIterator(); it.hasNext();)
			{
				TreeNode node = ((ObjectTreeNode)it.next()).find(object);
				
				if (node != null)
					return node;
			}
    	}
		return null;
   }

    /**
     * Property changed.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
    	invoke(new TreeNodeEvent(this,e));
    }
	
    /**
     * Dispatched ClientObjectEvent
     */
    public void dispatch(ClientObjectEvent e)
    {
		// Ignore if node is not loaded.
		
	    if (children == null)
	    {
	        // An unloaded node has nothing to drop, so listeners get only a plain refresh event.
	        invoke(new TreeNodeEvent(this,null));
	    	return;
	    }

    	switch (e.getID())
		{
			// Every event ID takes this path: the children are discarded and rebuilt lazily on the
			// next access.
			default:
			   	clearAllChildren();
				invoke(new TreeNodeEvent(this,e));
				break;
		}
	}

    /**
     * Objects Saved.
     */
    public void objectSaved(KeyedStatusEvent e)
    {
    	invoke(new TreeNodeEvent(this,e));
    }

    /**
     * Objects Refreshed.
     */
    public void objectRefreshed(KeyedStatusEvent e)
    {
    	invoke(new TreeNodeEvent(this,e));
    }

    /**
     * Objects Deleted.
     */
    public void objectDeleted(KeyedStatusEvent e)
    {
    	invoke(new TreeNodeEvent(this,e));
    }

    /**
     * Access changed.
     * 
     * @param	event	Event generated.
     */
	public void accessChanged(AccessControlEvent event)
	{
    	invoke(new TreeNodeEvent(this,event));
	}

	/**
	 * Collection's ClientObjectEvent.
	 * 
	 * @param	event	Event.
	 */
	public void onCollectionEvent(CollectionEvent event)
	{
		// Ignore if node is not loaded.
		
	    if (children == null)
	    {
	        invoke(new TreeNodeEvent(this,null));
	    	return;
	    }

		// Analyze the event.
		
    	switch (event.getType())
		{
			// Every collection event type is handled the same way: the children are dropped and
			// reloaded on demand.
			default:
			   	clearAllChildren();
				invoke(new TreeNodeEvent(this,event));
				break;
		}
	}

    /**
     * Returns the number of children.
     * 
     * @return	Child count.
     */
    public int getChildCount()
    {
    	// Swing calls this while painting, and that is what triggers the lazy load of the
    	// children.
    	if (children == null)
    		init();

		return super.getChildCount();
    }

    /**
     * Returns the node at the specified index.
     * 
     * @return	TreeNode.
     */
    public javax.swing.tree.TreeNode getChildAt(int index)
    {
    	if (children == null)
    		init();

		return super.getChildAt(index);
    }
}

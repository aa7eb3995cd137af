/*
 * Models a transition node on an activity-set grid, wrapping a DActivitySetTransition data object
 * and its user-defined attributes. Location is kept in grid cells and turned into pixels using the
 * parent ActivitySet's grid size. validate checks the links, the Pnuts condition and the name, and
 * caches a successful condition check in validated until the condition or data changes. setName
 * refuses any invalid name and then records the change with the parent's name registry.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DActivitySetTransition;
import com.talvaria.activityset.ActivitySetUtility;
import com.talvaria.activityset.TransitionUtility;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import pnuts.lang.Context;
import pnuts.lang.Pnuts;

public class ActivitySetTransition extends ActivitySetElement implements INamedUDA
{

	/**
	 * This is the backing data object that all getters and setters read and write.
	 */
	private DActivitySetTransition dActivitySetTransition;
	/**
	 * It is rebuilt whenever the data object is replaced, and written back in getInnerData.
	 */
	private UDAInstance udaSupport;

	protected ActivitySetTransition(Categorical parent)
	{
		// A new transition gets a fresh GUID and the default condition from TransitionUtility, and
		// is marked new.
		this(new DActivitySetTransition(), parent);
		dActivitySetTransition.setGuid(AbstractClient.Utility.createGuid());
		dActivitySetTransition.setCondition(TransitionUtility.newInstance().getDefaultCondition());
		markNew();
	}

	protected ActivitySetTransition(DActivitySetTransition data, Categorical parent)
	{
		super(data, parent);
		dActivitySetTransition = data;
		initialize(data);
	}

    private void initialize(DActivitySetTransition data)
    {
        udaSupport = new UDAInstance(this, data.getUserDefinedAttributes());
    }


    public String getClassType()
    {
		return "ActivitySetTransition";
	}

	protected UDAInstance getUDA() {
		return udaSupport;
	}
	
	public Object getUDA(String key) throws AlleviaException {
		 return udaSupport.getUDA(key);
	}

	public void setUDA(Object value, String key) throws AlleviaException {
		udaSupport.setUDA(value, key);
	}


    public String getGuid()
    {
        return dActivitySetTransition.getGuid();
    }

    /**
     * returns Pnuts expression
     * @return
     */
    public String getCondition() {
    	return dActivitySetTransition.getCondition();
    }
    
    /**
     * sets condition as Pnuts expression
     * @param condition
     */
    public void setCondition(String condition) {
    	// Clearing the cache forces the next validate to evaluate the new expression again.
    	validated = null;
    	String old = getCondition();
    	dActivitySetTransition.setCondition(condition);
    	firePropertyChange("condition", old, getCondition());
    }

    protected void setInnerData(DActivitySetTransition data) {
    	super.setInnerData(data);
    	// The old UDA support is cleaned up only if data was previously set; the new one is built
    	// only for non-null data.
    	if (this.dActivitySetTransition != null) {
    		udaSupport.cleanup();
    		udaSupport = null;
    	}
    	validated = null;
    	dActivitySetTransition = data;
    	if (this.dActivitySetTransition != null) {
    		initialize(this.dActivitySetTransition);
    		fireRefreshed();
    	}
    }
    
    protected Object getInnerData() {
    	super.getInnerData();
    	// The UDA values are copied into the data object before it is returned, so any caller
    	// persisting it sees the current attributes.
    	dActivitySetTransition.setUserDefinedAttributes(udaSupport.getInnerData());
    	return dActivitySetTransition;
    }
    
    public Point getLocation() {
    	Dimension dim = ((ActivitySet)getParent()).getGridSize();
    	// Converts grid cells to pixels. For example, cell (3,2) on a 20x20 grid gives point
    	// (60,40).
    	return new Point(dActivitySetTransition.getGridX() * dim.width,
    			dActivitySetTransition.getGridY() * dim.height);
    			
    }
    
    private void setLocation(Point point) {
    	if (point == null)
    		return;
    	Point old = getLocation();
    	Dimension dim = ((ActivitySet)getParent()).getGridSize();
    	// Integer division floors to a cell, and negative results clamp to zero. For example,
    	// (65,41) on 20x20 becomes cell (3,2), which reads back as (60,40).
    	dActivitySetTransition.setGridX(Math.max(point.x / dim.width, 0));
    	dActivitySetTransition.setGridY(Math.max(point.y / dim.height, 0));
    	firePropertyChange("location", old, getLocation());
        
    }
    
    public void setLocation(int x, int y) {
    	setLocation(((ActivitySet)getParent()).snapToGrid(x, y));
    }
    
    public Rectangle getBounds() {
    	ActivitySet parent = (ActivitySet)getParent();
   		Dimension dim = parent.getGridSize();
   		// A transition always occupies exactly one grid cell.
   		return new Rectangle(getLocation(), new Dimension(1 * dim.width, 1 * dim.height));
   		
    }
    
    /**
     * Holds Boolean.TRUE once the condition has evaluated to a Boolean, and null otherwise; it is
     * never serialized.
     */
    transient Object validated;
    
	public Response validate() {
		ActivitySet set = (ActivitySet)getParent();
		
		boolean hasOutgoing = set.getOutgoingLinks(this).size() > 0;
		boolean hasIncoming = set.getIncomingLinks(this).size() > 0;
		Response response = new Response();
		// All failures are gathered into one Response under code 8125 rather than stopping at the
		// first.
		if (!hasIncoming) {
			response.addError(new Error(this, "8125", new String[] { "Needs to have incoming links" } ));
		}
		if (!hasOutgoing) {
			response.addError(new Error(this, "8125", new String[] { "Needs to have outgoing links" } ));
		}
		if (null == getCondition()) {
			response.addError(new Error(this, "8125", new String[] { "Transition condition is null" } ));
		} else
		if (validated == null) {
			try {
				TransitionUtility tu = TransitionUtility.newInstance();
				tu.setActivitySet((ActivitySet)getParent());
				tu.setTransition(this);
				Context context = ActivitySetUtility.getPnutsContext(tu);
				// The expression runs in a Pnuts context built around this set and transition, and
				// any non-Boolean result counts as an error.
				Object condition = Pnuts.eval(getCondition(), context);
				if (!(condition instanceof Boolean)) {
					response.addError(new Error(this, "8125", new String[] { "The transition condition does not return a boolean value" }));
				} else {
					validated = Boolean.TRUE;
				}
				
			} catch (ClassNotFoundException e) {
				response.addError(new Error(this, e));
			} catch (Exception e) {
				response.addError(new Error(this, e));
			}
		}
		
		// The name is checked on every call, cache or not.
		response.addResponse(validateName(this.getName()));
		return response;
	}
	
	public void setName(String name) {
		// An invalid name throws before anything changes, carrying the first error message.
		Response response = validateName(name);
		if (response.isError()) {
			throw new IllegalArgumentException(response.getFirstErrorMessage());
		}
		String oldName = getName();
		super.setName(name);
		((ActivitySet)getParent()).getNameValidationSupport().addTransitionName(getKey(), name, oldName);
	}

	private Response validateName(String name) {
		Response response = new Response();
		if (null == name) {
			response.addError(new Error(this, "8125", new String[] { "No name specified" } ));	
		} else 	if (!name.matches("[a-zA-Z_][a-zA-Z_0-9]*")) {
			response.addError(new Error(this, "8125", new String[] { "Invalid name" } ));
		} else if (null != ActivitySetUtility.lookupStaticPNutsName(name)) {
			response.addError(new Error(this, "8125", new String[] { "Name is already used in Pnuts" } ));
		} else if (((ActivitySet)getParent()).getNameValidationSupport().hasTransitionName(getKey(), name, getName())) {
			response.addError(new Error(this, "8125", new String[] { "Name conflicts with a another previously used name" } ));
		}
		return response;
	}
}

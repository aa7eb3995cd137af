/*
 * Wraps one DActivitySetStep data object as an editable step of an ActivitySet, exposing its type,
 * text, image, grid location, name, savepoint flag and the mappings between activity items and set
 * variables. On construction and on every setInnerData, initialize rebuilds the helper objects
 * from the data object. The inner blob helper decodes the "INPUT", "OUTPUT" and "ACTIVITY" blobs
 * into two maps and an IActivity, and getInnerData encodes them back. Configuration and descriptor
 * calls are forwarded to a lazily built reference activity. validate combines class, link, name,
 * savepoint, add-on and recursion checks into one Response.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.ActivityControl;
import com.allevia.compatibility.ui.MessageIdHolder;
import com.allevia.compatibility.utility.ActivitySetStepBlobUtility;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DActivitySetStep;
import com.allevia.plantops.common.dataobjects.DActivitySetStepBlobData;
import com.talvaria.activity.Activity;
import com.talvaria.activity.ActivityList;
import com.talvaria.activity.IActivity;
import com.talvaria.activity.IActivityConfiguration;
import com.talvaria.activity.ItemDescriptor;
import com.talvaria.activityset.ActivitySetUtility;
import com.talvaria.activityset.xml.ActivityContainerExporter;
import com.talvaria.activityset.xml.ActivityContainerImporter;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The numeric type from the data object selects behaviour. Type 3 works through an activity class
 * and add-on. Type 4 references a nested ActivitySet and is checked for recursion. Types 1 and 2
 * get a 3x3 cell box, may skip incoming or outgoing links respectively, and must stay savepoints.
 */
public class ActivitySetStep extends ActivitySetElement implements ILinkObject, INamedUDA, IActivityConfiguration {
    
	/**
	 * Backing data object. Simple getters read it directly, and getInnerData writes the helper
	 * state back into it before returning it.
	 */
	private DActivitySetStep dActivitySetStep;
	private UDAInstance udaSupport;
	/**
	 * Owns the encoded blob records. After initialize, the two mapping fields below are the same
	 * map objects that this helper holds.
	 */
	private ActivitySetStepBlobSupport blobSupport;
	/**
	 * Keys are activity input item names and values are variable names of the parent ActivitySet,
	 * for example {"qty" -> "count"}.
	 */
	private Map inputMapping;
	/**
	 * Stored in the opposite direction to the input mapping: keys are variable names and values
	 * are output item names, so several variables can receive one output item.
	 */
	private Map outputMapping;
	private ActivitySetSupport activitySetSupport;
	private ImageSupport imageSupport;
	/**
	 * Cached activity used for descriptors and configuration. Set to null when the class or add-on
	 * changes, and rebuilt by getRefActivity.
	 */
	private IActivity refActivity;
	/**
	 * Built on first request from the current mapping and returned unchanged afterwards, as is the
	 * output variant below.
	 */
	private Map inputPersistenceClassMap;
	private Map outputPersistenceClassMap;
	/**
	 * Null means the activity has not been checked since the last change. validate sets it to
	 * Boolean.TRUE once the activity has been built and serialized without an exception.
	 */
	transient Object validated;

    /**
     * The delegated constructor builds the helpers from a blank data object before the guid and
     * type are assigned, so every stored key and blob starts out empty.
     */
    protected ActivitySetStep(Categorical parent, int stepType) {
        this(new DActivitySetStep(), parent);
        dActivitySetStep.setGuid(AbstractClient.Utility.createGuid());
        dActivitySetStep.setType(stepType);
        markNew();
        
    }

    /**
     * Wraps data that already exists. initialize decodes its blobs and reference keys into the
     * helper objects.
     */
    protected ActivitySetStep(DActivitySetStep value, Categorical parent) {
        super(value, parent);
        dActivitySetStep = value;
       	initialize(dActivitySetStep);
    }
    
    /**
     * blobSupport must be created before the mappings and the activity are read from it. Resetting
     * validated forces validate to re-check the activity.
     */
    private void initialize(DActivitySetStep shallowValue) {
		udaSupport = new UDAInstance(this, shallowValue.getUserDefinedAttributes());
		activitySetSupport = new ActivitySetSupport(this, shallowValue.getActivitySetKey());
		imageSupport = new ImageSupport(this, shallowValue.getImageKey());
		blobSupport = new ActivitySetStepBlobSupport(this, shallowValue);
		inputMapping = blobSupport.getInputMapping();
		outputMapping = blobSupport.getOutputMapping();
		refActivity = blobSupport.getActivity();
		validated = null;
    }

    /**
     * A type 4 step contributes its nested set. Any other step contributes its add-on only when
     * the add-on key is positive. The image link is added for every type.
     */
    public void getLinkedObject(List collector) {
      	if (getType() == 4) {
       		appendLinks(collector, getActivitySet());
       	} else if (dActivitySetStep.getAddonKey() > 0) {
       		appendLinks(collector, getAddOn());
       	}
      	appendLinks(collector, getImage());
    }

    public String getClassType() {
        return "ActivitySetStep";
    }

    
	protected UDAInstance getUDA() {
		return udaSupport;
	}
	
	public Object getUDA(String name) throws AlleviaException {
		return udaSupport.getUDA(name);
	}
	
	public void setUDA(Object value, String name) throws AlleviaException {
		udaSupport.setUDA(value, name);
	}
	
	public int getType() {
		return dActivitySetStep.getType();
	}
	
	public String getGuid() {
		return dActivitySetStep.getGuid();
	}
	
	public String getActivityClassName() {
		return dActivitySetStep.getActivityClassName();
	}

	/**
	 * The add-on key is looked up from the class name after every call, so the key follows the
	 * class name. Clearing refActivity makes the next descriptor or configuration call build a new
	 * activity.
	 */
	public void setActivityClassName(String value) {
		String old = getActivityClassName();
		dActivitySetStep.setActivityClassName(value);
		if (old != value) {
			refActivity = null;
			validated = null;
		}
		dActivitySetStep.setAddonKey(ActivityList.getCache().getAddOnKeyByClassName(value));
		firePropertyChange("activityClassName", old, getActivityClassName());
	}

	
	/**
	 * Returns null for every type except 4, even when a key is stored.
	 */
	public ActivitySet getActivitySet() {
		if (4 != getType()) {
			return null;
		}
	    return (ActivitySet) activitySetSupport.getObject();
	}

	
	public void setActivitySet(ActivitySet value) {
		if (4 != getType()) {
			return;
		}
		activitySetSupport.setObject(value);
	}

	/**
	 * Non-macro steps report 0, which matches what getInnerData writes for them.
	 */
	public long getActivitySetKey() {
		if (4 != getType()) return 0;
		return activitySetSupport.getInnerData();
	}
	
	/**
	 * Resolves only for type 3 with a positive key. A lookup failure is logged and reported as
	 * null instead of being thrown.
	 */
	public AddOn getAddOn() {
		if (3 != getType()) {
			return null; 
		}
		if (dActivitySetStep.getAddonKey() > 0) {
			try {
				return (AddOn) getServerImpl().getAddOnManager().getObject(dActivitySetStep.getAddonKey());
			} catch (AlleviaException de) {
				EventLog.logException(de, this, "getAddOn()");
				return null;
			}
		} 
		return null;
	}

	/**
	 * Keeps the class name and the add-on key consistent: a null add-on clears both. The call is
	 * ignored for types other than 3, and the cached activity is dropped so it is rebuilt for the
	 * new class.
	 */
	public void setAddOn(AddOn value) {
		if (3 != getType()) {
			return;
		}
		AddOn old = getAddOn();
		dActivitySetStep.setActivityClassName(value != null ? value.getClassName() : null);
		dActivitySetStep.setAddonKey(value != null ? value.getKey() : 0);
		firePropertyChange("addOn", old, value);
		refActivity = null;
		validated = null;
	}

    public DsImage getImage() {
    	return (DsImage) imageSupport.getObject();
    }

    /**
     * Rejects images larger than 256 pixels in either dimension.
     */
    protected void canSetImage(DsImage value) throws Exception {
    	// A null image, a missing holder or a missing icon passes the check. A 300x200 icon is
    	// rejected because its width exceeds 256.
    	ImageIcon icon = value != null && value.getImageHolder() != null ? value.getImageHolder().getImageIcon() : null;
    	if (icon != null && (icon.getIconHeight() > 256 || icon.getIconWidth() > 256)) {
    		throw new IllegalArgumentException("Image '" + value.toString() + "' too big.");
    	}
    }
    

	public void setImage(DsImage value) throws Exception {
		// The check runs before the reference changes, so a rejected image leaves the previous
		// image in place.
		canSetImage(value);
		imageSupport.setObject(value);
	}
	
	public String getText() {
		return dActivitySetStep.getText();
	}
	
	public void setText(String value) {
		String old = getText();
		dActivitySetStep.setText(value);
		firePropertyChange("text", old, getText());
	}
	
	public String getTextID() {
		return dActivitySetStep.getTextID();
	}

	/**
	 * An empty string is normalised to null, which clears the ID. A non-empty ID must exist in the
	 * parent's message pack, otherwise an IllegalArgumentException is thrown and nothing changes.
	 */
	public void setTextID(String value) {
		if (value != null) {
			if (value.length() == 0) {
				value = null;
			} else if (getMessagePack() == null) {
				throw new IllegalArgumentException("No message pack associated with this object");
			} else if (!getMessagePack().getMessageIDs().contains(value)) {
				throw new IllegalArgumentException("Text ID '" + value + "' not found in '" + getMessagePack().getName() +  "'");
			}
		}
		String old = getTextID();
		dActivitySetStep.setTextID(value);
		firePropertyChange("textID", old, getTextID());
	}

	public boolean hasMessagePack() {
		return getMessagePack() != null;
	}
	
	/**
	 * Assumes the parent is an ActivitySet. Every getParent cast in this class depends on that.
	 */
	private DsMessages getMessagePack() {
		return ((ActivitySet) getParent()).getMessagePack();
	}

	/**
	 * The holder carries a null messages name when no pack is attached, but it still carries the
	 * text ID.
	 */
	public MessageIdHolder getMessageId() {
		DsMessages messages = getMessagePack();
	  	MessageIdHolder mh = new MessageIdHolder();
	  	mh.setMessagesName(messages != null ?  messages.getName() : null);
	   	mh.setMessageId(getTextID());
	   	return mh;
	}

  	public void setMessageId(MessageIdHolder value) {
  		setTextID(value != null ? value.getMessageId() : null);
  	}

    /**
     * Falls back in order: the pack text for the text ID, then the plain text, then the display
     * name of the add-on (type 3) or of the nested set (type 4). The result is null if every
     * source is null.
     */
    public String getDisplayName() {
    	String displayName = null;
        if (getMessagePack() != null && getTextID() != null) {
        	displayName = getMessagePack().getValue(getTextID());
        }
        if (displayName == null) {
        	displayName = getText();
        }
        if (displayName == null) {
	        switch (getType()) {
	        case 3:
	        	AddOn addon = getAddOn();
	        	if (addon !=  null) displayName = addon.getDisplayName();
	        	break;
	        case 4:
	        	ActivitySet activitySet = getActivitySet();
	        	if (activitySet !=  null) displayName = activitySet.getDisplayName();
	        	break;
	        }
    	}
    	return displayName;
	}
    
	/**
	 * The old helpers are cleaned up and both mappings are cleared before the new data is
	 * installed. Callers holding a map from getInputMapping or getOutputMapping therefore see it
	 * emptied. Null data leaves the step without helpers, and non-null data rebuilds them and
	 * fires a refresh.
	 */
	protected void setInnerData(DActivitySetStep shallowValue) {
		super.setInnerData(shallowValue);
		if (dActivitySetStep != null) {
			udaSupport.cleanup();
			outputMapping.clear();
			inputMapping.clear();
			udaSupport = null;
			activitySetSupport = null;
			imageSupport = null;
			dActivitySetStep = null;
	       	inputMapping = null;
	       	outputMapping = null;
		}
		dActivitySetStep = shallowValue;
		if (dActivitySetStep != null) {
			initialize(dActivitySetStep);
			fireRefreshed();
		}
	}

    /**
     * Calls super.getInnerData(), then writes the UDAs, references and blobs
     * into the data object and returns it.
     */
    protected Object getInnerData() {
    	// The base class writes its own fields first, and the step-specific fields are layered on
    	// top of the same data object.
    	super.getInnerData();
    	dActivitySetStep.setUserDefinedAttributes(udaSupport.getInnerData());
    	// Non-macro steps always persist a zero set key, whatever the support object holds.
    	dActivitySetStep.setActivitySetKey(4 == getType() ? activitySetSupport.getInnerData() : 0);
     	dActivitySetStep.setImageKey(imageSupport.getInnerData());
     	// Re-encodes the current mappings and the cached activity into blob records and stores
     	// those records in the data object.
     	blobSupport.resetBlobDatas(inputMapping, outputMapping, refActivity);
   	 	return dActivitySetStep;
    } 
    
    public Map getInputMapping() {
    	// Normally initialize has already set this map. The lazy creation covers the case where it
    	// is null.
    	if (inputMapping == null) {
    		inputMapping = new HashMap();
    	}
    	return inputMapping;
    }

    /**
     * Resolves the item name to a variable name, then the variable name to a variable in the
     * parent. A null at any stage yields null.
     */
    public ActivitySetVariable getInputMapping(ItemDescriptor itemd) {
    	String id = itemd != null ? itemd.getName() : null;
    	String vid = id != null ? (String) getInputMapping().get(id) : null;
        return vid != null ? ((ActivitySet) getParent()).getVariableByName(vid) : null;
    }
    
    /**
     * Null tolerant: a null item is ignored, a null variable removes the mapping.
     */
    public void setInputMapping(ItemDescriptor itemd, ActivitySetVariable asv) {
    	// Works on a copy so the property change event receives the old map and a distinct new
    	// map. For example, mapping item "qty" to variable "count" on an empty map gives {"qty" ->
    	// "count"}.
    	Map map = new HashMap(getInputMapping());
    	if (itemd != null) {
	    	if (asv == null) {
	    		map.remove(itemd.getName());
	    	} else {
	    		map.put(itemd.getName(), asv.getName());
	    	}
        	setInputMapping(map);
    	}
    }
    
    /***
     * Sets the entire Map.
     * @param value the input mapping
     */
    public void setInputMapping(Map value) {
   		// Encodes the map into the INPUT blob immediately, so the blob stays in step even before
   		// getInnerData runs.
   		Map old = getInputMapping();
           this.inputMapping = value;
       	blobSupport.setMapping(value, "INPUT");
   		firePropertyChange("inputMapping", old, getInputMapping());
    }

    public Map getOutputMapping() {
    	return outputMapping;
    }

    /**
     * Turns each variable-to-item entry into item-to-type using the parent's type map, which is
     * keyed by variable name. Output {"total" -> "sum"} gives {"sum" -> type of "total"}.
     * Synchronized so concurrent first calls build the cache only once.
     */
    public synchronized Map getOutputPersistenceClassMap() {
    	if (outputPersistenceClassMap == null) {
    		outputPersistenceClassMap = new HashMap();
    		Map variableTypes = ((ActivitySet) getParent()).getPersistenceClassMap();
    		for (Iterator i = getOutputMapping().entrySet().iterator(); i.hasNext(); ) {
    			Map.Entry entry = (Map.Entry) i.next();
    			outputPersistenceClassMap.put(entry.getValue(), variableTypes.get(entry.getKey()));
    		}
    	}
		return outputPersistenceClassMap;
	}
    

    /**
     * Input {"qty" -> "count"} gives {"qty" -> type of "count"}. A variable missing from the
     * parent's type map stores a null type.
     */
    public synchronized Map getInputPersistenceClassMap() {
    	if (inputPersistenceClassMap == null) {
    		inputPersistenceClassMap = new HashMap();
    		Map variableTypes = ((ActivitySet) getParent()).getPersistenceClassMap();
    		for (Iterator i = getInputMapping().entrySet().iterator(); i.hasNext(); ) {
    			Map.Entry entry = (Map.Entry) i.next();
    			inputPersistenceClassMap.put(entry.getKey(), variableTypes.get(entry.getValue()));
    		}
    	}
		return inputPersistenceClassMap;
	}
    

    /**
     * Returns the variables mapped to the given output item; empty for a null item.
     */
    public List getOutputMapping(ItemDescriptor itemd) {
   	 	// The containsValue test returns an empty list early when no variable targets this item.
   	 	// Variables that no longer exist in the parent are skipped.
   	 	String id = itemd != null ? itemd.getName() : null;
    	List variables = new Vector();
    	if (id != null && getOutputMapping().containsValue(id)) {
        	for (Iterator i = getOutputMapping().keySet().iterator(); i.hasNext(); ) {
        		String vid = (String) i.next();
        		 String mapped = (String) getOutputMapping().get(vid);
        		if (id.equals(mapped)) {
        			ActivitySetVariable asv = ((ActivitySet) getParent()).getVariableByName(vid);
        			if (asv != null) {
        				variables.add(asv);
        			}
        			
        		}
        	}
    	} 
    	return variables;
    }
     
    /**
     * Null tolerant: a null item is ignored, a null list removes the mappings.
     */
 	public void setOutputMapping(ItemDescriptor itemd, List asvs) {
    	Map mapping = new HashMap(getOutputMapping());
       	String id = itemd != null ? itemd.getName() : null;
    	if (id != null) {
    		List ids = new Vector();
    		// Matching keys are collected first and removed afterwards, because removing from a
    		// map while iterating over its key set would fail.
    		for (Iterator i = mapping.keySet().iterator(); i.hasNext(); ) {
    			String vid = (String) i.next();
    			String mapped = (String) mapping.get(vid);
    			if (id.equals(mapped)) {
    				ids.add(vid);
    			}
    		}
    		for (ListIterator li = ids.listIterator(); li.hasNext(); ) {
    			mapping.remove(li.next());
    		}
    		if (asvs != null) {
	    		for (ListIterator li = asvs.listIterator(); li.hasNext(); ) {
	    			mapping.put(((ActivitySetVariable) li.next()).getName(), id);
	    		}
    		}
    		setOutputMapping(mapping);
    	}
    }
  
    /***
     * Sets the entire Map.
     * @param value the output mapping
     */
 	public void setOutputMapping(Map value) {
    	// Like the input variant, this replaces the map and rewrites the OUTPUT blob before firing
    	// the event.
    	Map old = getOutputMapping();
        this.outputMapping = value;
    	blobSupport.setMapping(value, "OUTPUT");
        firePropertyChange("outputMapping", old, getOutputMapping());
    }

 	public IActivity getNewInitializedActivity(int guiMode) {
 		// A separate helper decodes the activity from the ACTIVITY blob currently in the data
 		// object. The result is independent of refActivity and of any edits not yet written back.
 		ActivitySetStepBlobSupport sblob = new ActivitySetStepBlobSupport(this, dActivitySetStep);
        IActivity activity = sblob.getActivity();
        return activity;
	}
 	
 	/**
 	 * Returns a Point that represents the grid coordinate of the activity set step in pixels.
 	 */
    public Point getLocation() {
		Dimension gridSize = ((ActivitySet) getParent()).getGridSize();
		// With a 10x10 grid, cell (3, 2) gives the pixel point (30, 20).
		return new Point(dActivitySetStep.getGridX() * gridSize.width, dActivitySetStep.getGridY() * gridSize.height);
    }
    
    /**
     * Stores the location in grid units and fires a property change.
     * @param p
     */
    private void setLocation(Point p) {
    	if (p == null) {
    		return;
    	}
    	Point old = getLocation();
 		Dimension gridSize = ((ActivitySet) getParent()).getGridSize();
 		// Integer division truncates to whole cells and Math.max clamps negatives to 0. With a
 		// 10-pixel grid, p = (25, -17) gives cell (2, 0).
 		dActivitySetStep.setGridX(Math.max(p.x/gridSize.width, 0));
 		dActivitySetStep.setGridY(Math.max(p.y/gridSize.height, 0));
 		firePropertyChange("location", old, getLocation());
 		
    }

 	public void setLocation(int xpixel, int ypixel) {
    	// The parent snaps the pixel position first, so the division in setLocation sees
    	// coordinates on the grid.
    	setLocation(((ActivitySet) getParent()).snapToGrid(xpixel, ypixel));
 	}
 	
    public Rectangle getBounds() {
		Dimension gridSize = ((ActivitySet) getParent()).getGridSize();
 		// Types 1 and 2 take 3x3 cells and all others take 5x3. A 10x10 grid gives 30x30 and 50x30
 		// pixels respectively.
 		switch(getType()) {
		case 1:
		case 2:
			return new Rectangle(getLocation(), new Dimension(gridSize.width * 3, gridSize.height * 3));
 		default:
 			return new Rectangle(getLocation(), new Dimension(gridSize.width * 5, gridSize.height * 3));
		}
   }

 	public IActivity getRefActivity() {
 		// When building the activity throws ClassNotFoundException, the error is logged and null
 		// is returned, and the next call tries again. validated is reset because a fresh activity
 		// has not been checked.
 		if (null == refActivity) {
 			try {
 	 			validated = null;
 				refActivity = ActivitySetUtility.createContainer(this, false, 0);
 			} catch (ClassNotFoundException cnfe) {
 				EventLog.logException(cnfe, this, "getRefActivity()");
 			}
 		} 
 		return refActivity;
 	}
 	
 	public void fireIActivityChange() {
		try {
			// setActivity ignores a null activity and type 4 steps. The placeholder old and new
			// values differ, so listeners are always notified.
			blobSupport.setActivity(refActivity);
			firePropertyChange("IActivity", "old", "new");
		} catch (Exception e) {
			e.printStackTrace();
		}
 	}

 	/*
 	 * Delegate IActivityConfiguration to the real IActivity 
 	 * @see com.talvaria.activity.IActivityConfiguration#configurationDescriptors()
 	 */
 	public ItemDescriptor[] configurationDescriptors() {
 		IActivity activity = getRefActivity();
 		if (null == activity) {
 			return null;
 		}
 		return activity.configurationDescriptors();
 	}

 	public ItemDescriptor[] inputDescriptors() {
 		IActivity activity = getRefActivity();
 		if (null == activity) {
 			return null;
 		}
 		return activity.inputDescriptors(); 		
 	}
 	
 	public ItemDescriptor[] outputDescriptors() {
 		IActivity activity = getRefActivity();
 		if (null == activity) {
 			return null;
 		}
 		return activity.outputDescriptors();
 	}
 	
 	public void setConfigurationItem(String itemName, Object itemValue) {
 		IActivity activity = getRefActivity();
 		if (null == activity) {
 			return;
 		}
 		// The old value is read before the change so the event carries both values. The blob is
 		// updated so the change survives getInnerData. An encoding failure is only printed, and
 		// the event still fires.
 		Object oldValue = activity.getConfigurationItem(itemName);
 		activity.setConfigurationItem(itemName, itemValue);
 		try {
			blobSupport.setActivity(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
 		firePropertyChange("configurationItem." + itemName, oldValue, activity.getConfigurationItem(itemName));
 	}
 	
 	public Object getConfigurationItem(String itemName) {
 		IActivity activity = getRefActivity();
 		if (null == activity) {
 			return null;
 		}
 		return activity.getConfigurationItem(itemName);
 	}

 	public void setName(String value) {
 		// Validation runs before anything changes. Afterwards the parent's name registry receives
 		// the key with the new and old names so it can track used names.
 		Response response = validateName(value);
 		if (response.isError()) {
 			throw new IllegalArgumentException(response.getFirstErrorMessage());
 		}
 		String old = getName();
 		super.setName(value);
 		((ActivitySet) 
 			getParent()).getNameValidationSupport().
 				addStepName(getKey(), value, old);
 	}

 	/**
 	 * Validate the name, diagnose with an error message if it is invalid.
 	 */
 	private Response validateName(String value) {
		Response response = new Response();
 		// Only the first failing check is reported, because the checks are chained with else-if.
 		// The pattern accepts "step_1" and rejects "1step" and "my-step".
 		if (null == value) {
 			response.addError(new Error(this, "8125", new String[] { "No name specified" }));
 		} else if (!value.matches("[a-zA-Z_][a-zA-Z_0-9]*")) {
 			response.addError(new Error(this, "8125", new String[] { "Invalid name" }));
 		} else if (null != ActivitySetUtility.lookupStaticPNutsName(value)) {
 			response.addError(new Error(this, "8125", new String[] { "Name is already used in Pnuts" }));
 		} else if (null != ((ActivitySet) getParent()).getVariableByName(value)) {
 			response.addError(new Error(this, "8125", new String[] { "Step name conflicts with a variable name" }));
 		} else if ("transitionUtil".equals(value)) {
 			response.addError(new Error(this, "8125", new String[] { "Name conflicts with the transition utility" }));
 		} else if (((ActivitySet) getParent()).getNameValidationSupport().hasStepName(getKey(), value, getName())) {
 			response.addError(new Error(this, "8125", new String[] { "Step name conflicts with a another previously used name" }));
 		}
 		return response;
	}
 	
	public Response validateSavepoint(boolean value) {
 		Response response = new Response();
 		ActivitySet parent = (ActivitySet) getParent();
 		// Marking a step as a savepoint is always allowed. Only clearing the flag is checked.
 		if (value == true) {
 			return response;
 		}
		if (1 == getType()) {
 			response.addError(new Error(this, "8125", new String[] { "Start step must be marked as savepoint" }));
 		}
		if (2 == getType()) {
 			response.addError(new Error(this, "8125", new String[] { "Terminal step must be marked as savepoint" }));
 		}
 		// Adds one error for each incoming transition whose step has more than one outgoing link,
 		// so the same message may appear several times.
 		for (Iterator i = parent.getIncomingTransitions(this).iterator(); i.hasNext();) {
 			ActivitySetTransition ast =  (ActivitySetTransition) i.next();
 			Vector ls = parent.getOutgoingLinks(ast);
 			if (ls.size() > 1) {
 				response.addError(new Error(this, "8125", new String[] { "Steps after simultaneous links need to be marked as savepoint" }));
 			}
 		}
		return response;
 	}
    
 	public Response validate() {
		Response response = new Response();
		ActivitySet parent = (ActivitySet) getParent();
 		// Only type 3 steps with a non-empty class name are checked. The class must be assignable
 		// to Activity or ActivityControl, and a lookup failure becomes an error that wraps the
 		// exception.
 		if (3 == getType() && null != getActivityClassName() && 0 < getActivityClassName().length()) {
 			try {
				Class type = ActivitySetUtility.getActivityClass(getActivityClassName());
 				if (!Activity.class.isAssignableFrom(type) && !ActivityControl.class.isAssignableFrom(type)) {
 		 			response.addError(new Error(this, "8125", new String[] { "Must be either an Non-GUI or GUI activity" }));
 		 		}
			} catch (Exception e) {
	 			response.addError(new Error(this, e));
			}
			// validated is set only on success, so a failing activity is rebuilt and re-checked on
			// each validate call.
			if (validated == null) {
 	 			try {
 	 				IActivity act = getRefActivity();
 	 				blobSupport.setActivity(act);
 	 				validated = Boolean.TRUE;
 	 			} catch (Exception e) {
 		 			response.addError(new Error(this, "8125", new String[] { "Invalid Activity" }));
 	 			}
 			}
 		}
		boolean outgoing = parent.getOutgoingLinks(this).size() > 0;
		boolean incoming = parent.getIncomingLinks(this).size() > 0;
		// Type 1 is exempt from needing incoming links and type 2 from needing outgoing links.
		if (!incoming && getType() != 1) {
 			response.addError(new Error(this, "8125", new String[] { "Needs to have incoming links" }));
 		} 
		if (!outgoing && getType() != 2) {
 			response.addError(new Error(this, "8125", new String[] { "Needs to have outgoing links" }));
 		}

 		response.addResponse(validateName(getName()));
 		
 		response.addResponse(validateSavepoint(isSavePoint()));
 		
 		if (getAddOn() != null) {
	 		String classname = getAddOn().getClassName();
	 		// A null add-on class name is compared as "", so it matches only an empty activity
	 		// class name.
	 		if (classname == null) classname = "";
	 		if (!classname.equals(getActivityClassName())) {
	 			response.addError(new Error(this, "8125", new String[] { "Activity class name does not match the addon class type" }));
	 		}
 		}

 		// The recursion check comes first so that the nested set's validate is never called on a
 		// cycle, where it would recurse without end.
 		if (isRecursive(new Stack())) {
 			response.addError(new Error(this, "8125", new String[] { "Macro step leads to recursive activity set usage" }));
 		} else {
 			if (4 == getType()) {
 		 		ActivitySet activitySet = getActivitySet();
 		 		if (activitySet != null && activitySet.validate().isError()) { 
 		 			response.addError(new Error(this, "8125", new String[] { "Activity set on this macro step is invalid" }));
 		 		}
 			}
 		}
 		return response;
 	}
 	
 	/**
 	 * Depth-first walk through macro steps, with the stack holding the sets currently on the path.
 	 * If set A has a macro step using B, and B has one using A, the walk pushes A, then B, then
 	 * meets the step in A again while A is on the stack, and returns true.
 	 */
 	public boolean isRecursive(Stack stack) {
		if (4 != getType()) {
			return false;
		}
		if (stack.contains(getParent())) {
			return true;
		}
		stack.push(getParent());
		try {
 			if (null == getActivitySet()) {
 				return false;
 			}
			for (Iterator i = getActivitySet().getSteps().iterator(); i.hasNext(); ) {
				if (((ActivitySetStep) i.next()).isRecursive(stack)) {
					return true;
				}
			}
		} finally {
			// Popping in finally restores the stack on every exit. A set used by two sibling
			// branches is therefore not mistaken for a cycle.
			stack.pop();
		}
		return false;
 	}

 	
 	public boolean nonEditable() {
 		return false;
 	}

	public boolean isSavePoint() {
		return dActivitySetStep.isSavePoint();
	}
	
	
	public void setSavePoint(boolean value) {
 		// An invalid change throws before the flag is written, so the stored value stays
 		// unchanged.
 		Response response = validateSavepoint(value);
		if (response.isError()) {
 			throw new IllegalArgumentException(response.getFirstErrorMessage());
 		}
		boolean old = isSavePoint();
		dActivitySetStep.setSavePoint(value);
 		firePropertyChange("savePoint", old, isSavePoint());
	}


    /**
     * Keeps one blob record per type key. It decodes the records into two maps and an activity
     * when constructed, and encodes them back through setBlob.
     */
    class ActivitySetStepBlobSupport {
               
    	HashMap blobDatas;
    	Map inputMapping;
    	Map outputMapping;
    	IActivity activity;
    	DActivitySetStep dActivitySetStep;
    	ActivitySetStep step;
    		
    	protected ActivitySetStepBlobSupport(ActivitySetStep parent, DActivitySetStep dActivitySetStep) {
           	this.dActivitySetStep = dActivitySetStep;
           	// Holds the records read from the data object, keyed by "INPUT", "OUTPUT" and
           	// "ACTIVITY".
           	blobDatas = ActivitySetStepBlobUtility.getBlobDatas(dActivitySetStep);
           	this.step = parent;
        	initializeMapsAndActivity();
    	} 
    	
    	private void initializeMapsAndActivity() {
            // A missing or undecodable mapping blob yields an empty map, so callers never receive
            // a null mapping from here. The activity stays null when there is no ACTIVITY blob.
            DActivitySetStepBlobData rawData = (DActivitySetStepBlobData) blobDatas.get("INPUT");
            if (rawData != null) {
                inputMapping = fromByteArrayToMap(rawData.getBlobData());
            }
            if (inputMapping == null) {
            	inputMapping = new HashMap();
            }
            
            rawData = (DActivitySetStepBlobData) blobDatas.get("OUTPUT");
            if (rawData != null) {
                outputMapping = fromByteArrayToMap(rawData.getBlobData());
            }
            if (outputMapping == null) {
            	outputMapping = new HashMap();
            }
            
            rawData = (DActivitySetStepBlobData) blobDatas.get("ACTIVITY");
            if (rawData != null) {
                activity = fromByteArrayToActivity(rawData.getBlobData());
            } else {
            	activity = null;
            }
    	}

    	/**
    	 * An empty map is written as a null-valued blob instead of encoded bytes. An activity
    	 * encoding failure is only printed, and the records are still written back to the data
    	 * object at the end.
    	 */
    	public void resetBlobDatas(Map inputMapping, Map outputMapping, IActivity activity) {
          	this.inputMapping = inputMapping != null ? inputMapping : new HashMap();
          	this.outputMapping = outputMapping != null ? outputMapping : new HashMap();
          	this.activity = activity;
    		if (inputMapping.size() == 0) setBlob(null, "INPUT");
    		else setMapping(inputMapping, "INPUT");
    		
       		if (outputMapping.size() == 0) setBlob(null, "OUTPUT");
    		else setMapping(outputMapping, "OUTPUT");
   		
       		if (activity == null) setBlob(null, "ACTIVITY");
    		else try {
    			setActivity(activity);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		ActivitySetStepBlobUtility.setBlobDatas(dActivitySetStep, blobDatas);
    	}

    	public Map getInputMapping() {
    		return inputMapping;
    	}
       	public Map getOutputMapping() {
    		return outputMapping;
    	}
       	public IActivity getActivity() {
    		return activity;
    	}
       	
       	private void setBlob(byte[] value, String type) {
       		// A new record starts with flag 0. An existing record with a non-zero flag is set to
       		// 2, and one with flag 0 keeps 0. A null value keeps the record but with null data.
       		DActivitySetStepBlobData blob = (DActivitySetStepBlobData) blobDatas.get(type);
        	if (blob == null) {
        		blob = new DActivitySetStepBlobData();
        		blob.setModificationFlag((short) 0);
        	} 
        	if (0 != blob.getModificationFlag()) {
        		blob.setModificationFlag((short) 2);
        	}
        	blob.setType(type);
        	blob.setBlobData(value);
        	blobDatas.put(type, blob);
       	}
           
        /**
         * The decoded activity is attached back to the owning step. Any Throwable is printed and
         * null is returned.
         */
        private IActivity fromByteArrayToActivity(byte[] bytes) {
            if (bytes == null) return null;
            IActivity activity = null;
            try {
                activity = ActivityContainerImporter.fromByteArrayToActivity(bytes);
                if (activity != null) {
                	activity.setActivitySetStep(step);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return activity;
        }
           
        /**
         * Returns null both for null input and on a decoding error. initializeMapsAndActivity
         * replaces that null with an empty map.
         */
        public Map fromByteArrayToMap(byte[] bytes) {
            if (bytes == null) return null;
            Map newMap = null;
            try {
            	newMap = ActivityContainerImporter.fromByteArrayToMap(bytes);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return newMap;
        }
           
        private byte[] toByteArray(Map value) {
           byte[] byteArray = null;
           try {
               byteArray = ActivityContainerExporter.toByteArray(value);
           } catch (Exception e) {
               e.printStackTrace();
           }
           return byteArray;
        }
        
       private void setMapping(Map map, String type) {
            setBlob(toByteArray(map), type);
        }
        
        /**
         * Type 4 steps never store an ACTIVITY blob, and null is ignored. Encoding exceptions
         * reach the caller, unlike the mapping path.
         */
        private void setActivity(IActivity activity) throws Exception {
            if (activity == null) return;
            if (step.getType() != 4) {
            	setBlob(ActivityContainerExporter.toByteArray(activity), "ACTIVITY");
            } 
        }
               
    }
 
	/**
	 * Holds the image key from the data object. getImage casts the object it resolves to DsImage,
	 * and getInnerData reads the key back.
	 */
	class ImageSupport extends ReferenceObjectSupport {
		ImageSupport(AbstractClient parent, long innerData) {
			super(DsImage.class, parent, innerData);
		}    	
    }

	/**
	 * Holds the nested set key. getActivitySet and getActivitySetKey read through it only for type
	 * 4 steps.
	 */
	class ActivitySetSupport extends ReferenceObjectSupport {
		protected ActivitySetSupport(AbstractClient parent, long innerData) {
			super(ActivitySet.class, parent, innerData);
		}
    }

}

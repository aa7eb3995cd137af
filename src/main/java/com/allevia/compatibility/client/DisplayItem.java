package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DDisplayItem;

import java.util.List;

/**
 * This is DisplayItem.
 */

public class DisplayItem
	extends Dependent
	implements ILinkObject
{
	//The DisplayItem horizontal location at Left. 
	public static final int LOCATION_LEFT = 10;
	//The DisplayItem horizontal location at Center 1. 
	public static final int LOCATION_CENTER_21 = 21;
	//The DisplayItem horizontal location at Center 2.
	public static final int LOCATION_CENTER_22 = 22;
	//The DisplayItem horizontal location at Center 3. 
	public static final int LOCATION_CENTER_23 = 23;
	//The DisplayItem horizontal location at Center 4.
	public static final int LOCATION_CENTER_24 = 24;
	//The DisplayItem horizontal location at Center 5. 
	public static final int LOCATION_CENTER_25 = 25;
	//The DisplayItem horizontal location at Center 6. 
	public static final int LOCATION_CENTER_26 = 26;
	//The DisplayItem horizontal location at Right. 
	public static final int LOCATION_RIGHT = 30;

	/**
	 * The backing data object; every accessor reads from it and every mutator writes to it.
	 */
	private DDisplayItem  dDisplayItem;
	private String formName;

/**
 * This is a constructor for new objects.
 */
protected DisplayItem(Categorical parent)
{
	this(new DDisplayItem(), parent);
	// markNew is called after construction, so refresh and removeObject treat this item as
	// unsaved.
	markNew();
}

/**
 * This is a constructor for new objects.
 */
protected DisplayItem( Server server){
	this(new DDisplayItem(), server);
	markNew();
}

/**
 * Initializing constructor
 */
protected DisplayItem(DDisplayItem item, Categorical parent)
{
	super(item, parent);
	dDisplayItem = item;
	// initialize is also run again whenever the inner data is replaced through setInnerData.
	initialize();
}

/**
 * Initializing constructor
 */
protected DisplayItem(DDisplayItem item, Server server)
{
	super(item, server);
	dDisplayItem = item;
	initialize();
}

public String getClassType(){
	return "DisplayItem";
}
/**
 * Initializes transient state for new objects
 */
private void initialize()
{
}

/**
 * Accessor to boolean DDisplayItem.hideLabel
 */
public boolean isHideLabel()
{
	return dDisplayItem.isHideLabel();
}

/**
 * Accessor to String DDisplayItem.labelText
 */
public String getLabelText()
{
	return dDisplayItem.getLabelText();
}

/**
 * Accessor to String DDisplayItem.labelTextId
 */
public String getLabelTextId()
{
	return dDisplayItem.getLabelTextId();
}

/**
 * Accessor to short DDisplayItem.location
 */
public short getLocation()
{
	return dDisplayItem.getLocation();
}

/**
 * Accessor to short DDisplayItem.source
 */
public short getSource()
{
	return dDisplayItem.getSource();
}

/**
 * Accessor to String DDisplayItem.sourceAttribute
 */
public String getSourceAttribute()
{
	return dDisplayItem.getSourceAttribute();
}
/* 
 * accessor to sourceClass data member
 */
public String getSourceClass(){
	return dDisplayItem.getSourceClass();
}

/* 
 * accessor to sourceName data member
 */
public String getSourceName(){
	return dDisplayItem.getSourceName();
}
/**
 * Accessor to long DDisplayItem.taskKey
 */
public long getTaskKey()
{
	return dDisplayItem.getTaskKey();
}

/**
 * Accessor to boolean DDisplayItem.hideContent
 */
public boolean isHideContent()
{
	return dDisplayItem.isHideContent();
}

/**
 * Mutator for boolean DDisplayItem.hideLabel
 */
public void setHideLabel(boolean hideLabel)
{
	// Each mutator reads the old value before writing so the change event carries both the old and
	// the new value.
	boolean oldValue = dDisplayItem.isHideLabel();
	dDisplayItem.setHideLabel(hideLabel);
	firePropertyChange("hideLabel", oldValue, hideLabel);
	
}

/**
 * Mutator for String DDisplayItem.labelText
 */
public void setLabelText(String labelText)
{
	String oldValue = dDisplayItem.getLabelText();
	dDisplayItem.setLabelText(labelText);
	firePropertyChange("labelText", oldValue, labelText);
}

/**
 * Mutator for String DDisplayItem.labelTextId
 */
public void setLabelTextId(String labelTextId)
{
	String oldValue = dDisplayItem.getLabelTextId();
	dDisplayItem.setLabelTextId(labelTextId);
	firePropertyChange("labelTextId", oldValue, labelTextId);
}

/**
 * Mutator for short DDisplayItem.location
 */
public void setLocation(short location)
{
	short oldValue = dDisplayItem.getLocation();
	dDisplayItem.setLocation(location);
	firePropertyChange("location", oldValue, location);
	
}

/**
 * Mutator for short DDisplayItem.source
 */
public void setSource(short source)
{
	short oldValue = dDisplayItem.getSource();
	dDisplayItem.setSource(source);
	firePropertyChange("source", oldValue, source);
}

/**
 * Mutator for String DDisplayItem.sourceAttribute
 */
public void setSourceAttribute(String sourceAttr)
{
	String oldValue = dDisplayItem.getSourceAttribute();
	dDisplayItem.setSourceAttribute(sourceAttr);
	firePropertyChange("sourceAttribute", oldValue, sourceAttr);
}
/* 
 * Mutator to sourceClass data member
 */
public void setSourceClass(String sourceClass){
	String oldValue = dDisplayItem.getSourceClass();
	dDisplayItem.setSourceClass(sourceClass);
	firePropertyChange("sourceClass", oldValue, sourceClass);
	
}
/* 
 * Mutator to sourceName data member
 */
public void setSourceName(String sourceName){
	String oldValue = dDisplayItem.getSourceName();
	dDisplayItem.setSourceName(sourceName);
	firePropertyChange("sourceName", oldValue, sourceName);
	
}

/**
 * Mutator for long DDisplayItem.taskKey
 */
public void setTaskKey(long taskKey)
{
	long oldValue = dDisplayItem.getTaskKey();
	dDisplayItem.setTaskKey(taskKey);
	firePropertyChange("taskKey", oldValue, taskKey);
}


/**
 * Mutator for boolean DDisplayItem.hideContent
 */
public void setHideContent(boolean hideContent)
{
	boolean oldValue = dDisplayItem.isHideContent();
	dDisplayItem.setHideContent(hideContent);
	firePropertyChange("hideContent", oldValue, hideContent);
}

/**
 * Accessor to link DDisplayItem.image
 */
public DsImage getImage()
{
	DsImage toReturn = null;
	long key = dDisplayItem.getImageKey();
	// A key of zero or less means no image, and null is returned.
	if(key > 0)
	{
		try
		{
			// A lookup failure is reported through EventLog and null is returned instead of
			// throwing.
			toReturn = (DsImage)getServerImpl().getImageManager().getObject(key);
		} 
		catch (Exception e)
		{
			EventLog.dispatchException(e, this,"Method getImage exception " + e.getClass().getName());
		}
	}
	return toReturn;
}

/**
 * Mutator for link DDisplayItem.image
 */
public void setImage(DsImage newLink)
{
	long oldValue = dDisplayItem.getImageKey();
	// A null image is stored as key -1, which getImage reads back as no image.
	long newValue = -1;
	if( newLink == null )
	{
		dDisplayItem.setImageKey(newValue);
	}
	else
	{
		newValue = newLink.getKey();
		dDisplayItem.setImageKey(newValue);
	}
	// The event carries image keys, not DsImage objects.
	firePropertyChange("image", oldValue, newValue );

}


/**
 * Sets inner data of internal helper class.
 */
public void replaceInnerData(DDisplayItem inner)
{
	super.setInnerData(inner);
	dDisplayItem = inner;
}

//Overrides

/**
 * Returns inner data of this object.
 */
protected Object getInnerData()
{
	// The superclass is called for its side effects only; the typed DDisplayItem is what gets
	// returned.
	super.getInnerData();
	return dDisplayItem;
}

/**
 * Sets inner data of this object.
 */
protected void setInnerData(DDisplayItem inner)
{
	super.setInnerData(inner);
	dDisplayItem = inner;
	// Null data is stored, but refresh and initialize are then skipped.
	if(dDisplayItem != null)
	{
		initialize();
		fireRefreshed();
	}
}


/**
 * Get parent object from Dependent
 */
public Task getParentTask()
{
	// The cast fails with a ClassCastException if the parent is not a Task.
	return (Task)getParent() ;
}

/**
 * Get all linked objects for this object.
 * The implementing class should append all the  
 * linked objects to the list that is passed in.
 * 
 * @param linkedObjects contains all linked objects
 */
public void getLinkedObject(List linkedObjects)
{
	// The image is the only linked object; getImage may return null when no image is set.
	appendLinks(linkedObjects, getImage());
}
}

package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasure;

import java.util.List;
import java.util.Vector;

/**
 * Instances of this class represent a named group of alternate parts of a
 * Part or a ProcessBomItem. It cannot exist by itself.
 */
public class AlternatePartGroup extends Keyed implements IChildren, ILinkObject, INamedUDA, IAlternatePart
  {
  private transient Keyed parent = null;
  private AlternatePartListSupport alternatePartListSupport;

  private DAlternatePartGroup mInnerData;

  private UDAInstance udaSupport;

  private MeasuredValueSupport maxReplacementPercentSupport;

  public static final int TOTAL_UDA_COLUMN = 5;

  /**
   * Creates a new, unsaved group; parent must not be null because its key and type are copied.
   */
  protected AlternatePartGroup(Keyed parent)
    {
    this(new DAlternatePartGroup(),parent);
    mInnerData.setParentKey(parent.getKey());
    mInnerData.setParentType(ClassUtility.toObjectType(parent));
    markNew();
    }

  protected AlternatePartGroup(DAlternatePartGroup data, Keyed parent)
    {
    super(data, parent != null ? parent.getServer() : null);
    mInnerData = data;
    this.parent = parent;
    initialize(data); 
    }

  public String getClassType()
    {
    return "AlternatePartGroup";
    }

  /**
   * Member parts are serialized through the list support so additions and removals reach the saved
   * data.
   */
  protected Object getInnerData()
    {
    super.getInnerData();
    mInnerData.setMaxReplacementPercent(maxReplacementPercentSupport.getInnerData());
    mInnerData.setAlternateParts((DAlternatePart[]) alternatePartListSupport.getInnerData());
    mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
    return mInnerData;
    }

  /**
   * Replaces the source DAlternatePartGroup instance and rebuilds the
   * support objects from it.
   */
  protected void setInnerData(DAlternatePartGroup data)
    {
    super.setInnerData(data);
    if (mInnerData != null) {
      // The list support is not cleared here; initialize replaces it with one built from the new
      // data.
      udaSupport.cleanup();
      udaSupport = null;
      maxReplacementPercentSupport = null;
    }
    mInnerData = data;
    if (mInnerData != null) {
      initialize(mInnerData);
      fireRefreshed();
    }
  }

    private void initialize(DAlternatePartGroup data)  {
        maxReplacementPercentSupport = new MeasuredValueSupport(this,data.getMaxReplacementPercent());
        alternatePartListSupport = new AlternatePartListSupport(this, data.getAlternateParts());
        udaSupport = new UDAInstance( this, data.getUserDefinedAttributes() );
    }
  /**
   * Returns a single element: the whole list of alternate parts, not each part.
   */
  public List getChildren()
    {
    List result = new Vector();
    result.add(getAlternateParts());
    return result;
    }

  public void getLinkedObject(List linkedObjectList)
    {
    appendLinks(linkedObjectList,getAlternateParts());
    }

  /**
   * Unsaved groups are equal only to themselves; saved groups compare by key.
   */
  public boolean equals(Object obj)
    {
    boolean result = false;
    if (obj instanceof AlternatePartGroup)
      {
      if (mInnerData.getKey() <= 0)
        result = this == (AlternatePartGroup) obj;
      else
        result = mInnerData.getKey() == ((AlternatePartGroup) obj).getKey();
      }
    return result;
    }

  /**
   * Propagates dirtiness to the owning Part or ProcessBomItem.
   */
  protected void markChanged()
    {
    super.markChanged();
    // cascade to parent object
    if (parent != null)
      parent.markChanged();
    }

  protected void markUnchanged()
    {
    super.markUnchanged();
    if (udaSupport != null)
      udaSupport.markUnchanged();
    }

  protected UDAInstance getUDA()
    {
    return udaSupport;
    }

  /**
   * Return the value corresponding to the specified definitionid for this object.
   */
  public Object getUDA(String definitionID) throws AlleviaException
    {
    return udaSupport.getUDA(definitionID);
    }

  /**
   * Set the value corresponding to the specified definitionid for this object.
   */
  public void setUDA(Object value, String definitionID) throws AlleviaException
    {
    udaSupport.setUDA(value,definitionID);
    }

  /**
   *Returns the value of UDA at specified index
   */
  public String getUDA(int index)
    {
    String realUDAKey = UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN,index);
    return udaSupport.getUDAString(realUDAKey);
    }

  /**
   *Sets the value of UDA from a string
   */
  public void setUDA(String value, int index)
    {
    String realUDAKey = UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN,index);
    udaSupport.setUDAString(realUDAKey,value);
    }

  /**
   *Return TOTAL_UDA_COLUMN.
   */
  public int getUDACount()
    {
    return TOTAL_UDA_COLUMN;
    }

  /**
   * Returns the Keyed object that is the parent of this
   * AlternatePartGroup. 
   */
  public Keyed getParent()
    {
    // Cached after the first successful lookup; failures are logged and return null, to be retried
    // on the next call.
    if (parent == null)
      {
      try
        {
        int parentType = mInnerData.getParentType();
        switch (parentType){
            case 110:
                parent = getServerImpl().getProcessBomManager().getProcessBomItem(mInnerData.getParentKey());
                break;
            default:
                parent = getServerImpl().getObjectManager(parentType).getObject(mInnerData.getParentKey());
                break;       
        }
      }
      catch (Exception e)
        {
        EventLog.logException(e,this,"getParent(" + com.allevia.core.utility.Utility.getEnum(IObjectTypes.class,mInnerData.getParentType()) + ", " + mInnerData.getParentKey() + ")");
        }
      }
    return parent;
    }

  /**
   * A null part adds an entry with null part number and revision.
   */
  public AlternatePart addAlternatePart(Part part) throws Exception {
    if (part != null)
        return addAlternatePart(part.getPartNumber(), part.getPartRevision());
    else return this.addAlternatePart(null,null);
  }

  private AlternatePart addAlternatePart(String partNumber, String revision) throws Exception
  {
    return this.addAlternatePart(partNumber, revision, null);
  }

  /**
   * Adds a new alternate part with the given partNumber, partRevision and
   * conversionFactor to this group; all other properties have default values.
   */
  public AlternatePart addAlternatePart(String partNumber, String revision, UoMConversion conversion) throws Exception
    {
        // The new part gets this group as parent, so its name and percent delegate here.
        AlternatePart returnValue = new AlternatePart(this);

        returnValue.setPartNumber(partNumber);
        returnValue.setPartRevision(revision);

        // A conversion is validated against the group's parent ProcessBomItem quantity before
        // being stored.
        if (conversion != null) returnValue.setConversionFactor(conversion);    
        alternatePartListSupport.addObject(returnValue);

        return returnValue;
    }

  public List<AlternatePart> getAlternateParts()  {
        return alternatePartListSupport.getAllObjects();
    }

 public void removeAlternatePart(AlternatePart part) {
        this.alternatePartListSupport.removeObject(part);
    }

  /**
   * Gets or sets the alternate part name of the object, which is the name
   * of this group.
   */
  public String getAlternatePartName() {
    return getName();
  }

  /**
   * The group name must be unique among alternates of its parent; re-setting its own name is
   * allowed.
   */
  public void setAlternatePartName(String value) {

    // need this so the bean accessor doesn't throw an exception if the value is not being changed
    IAlternatePart customer = null;
    if (getParent() instanceof Part)
      customer = ((Part)getParent()).getAlternatePart(value);
    else if (getParent() instanceof ProcessBomItem)
      customer = ((ProcessBomItem)getParent()).getAlternatePart(value);
    if (customer != null && customer != this) throw new IllegalArgumentException(value + " already in use");
    super.setName(value);
  }
 

  /**
   * Gets or sets the name of the object.
   */
    public void setName( String value )
    {
        setAlternatePartName(value);
    }


    public MeasuredValue getMaxReplacementPercent()  {
        return maxReplacementPercentSupport.getObject();
    }

    /**
     * Null clears the value; otherwise only a percent unit is accepted.
     */
    public void setMaxReplacementPercent(MeasuredValue value)   {
          if (value instanceof MeasuredValue)  {
            IUnitOfMeasure uom = value.getUnitOfMeasure();
            if ((uom == null) || (!"%".equals(uom.getSymbol())))  {
              throw new IllegalArgumentException("Only '%' is allowed as a Unit of Measure"); 
            }
          }

      MeasuredValue old = getMaxReplacementPercent();
      maxReplacementPercentSupport.setObject(value);
      firePropertyChange("maxReplacementPercent", old, getMaxReplacementPercent());
    }

    /**
   * Checks if the instance is an alternate part group.
   * @return true, since this is a group of alternate parts.
   */
    @Override
    public boolean isGroup() {
        return true;
    }
}

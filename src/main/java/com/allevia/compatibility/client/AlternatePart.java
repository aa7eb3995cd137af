package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasure;
import com.allevia.plantops.common.measuredvalue.IUoMConversion;
import java.util.Hashtable;

import java.util.List;

/**
 * Instances of this class represent an alternate part of a Part, a
 * ProcessBomItem or an AlternatePartGroup. It cannot exist by itself.
 */
public class AlternatePart extends Keyed implements ILinkObject, INamedUDA, IAlternatePart
  {
  /**
   * A non-persistent cached value of parent business object
   */
  transient Keyed parent = null;

  /**
   * A non-persistent cached value of late-bound business object
   */
  transient Part part = null;

  /**
   * Lazily filled by isConvertible with source symbol to target symbol of every known conversion;
   * a later conversion with the same source symbol overwrites an earlier one.
   */
  transient Hashtable map = null;

  private DAlternatePart mInnerData;

  private UDAInstance udaSupport;

  private MeasuredValueSupport maxReplacementPercentSupport;

  public static final int TOTAL_UDA_COLUMN = 5;

  /**
   * Creates a new, unsaved alternate part; parent must not be null because its key and object type
   * are copied into the data.
   */
  protected AlternatePart(Keyed parent)
    {
    this(new DAlternatePart(),parent);
    mInnerData.setParentKey(parent.getKey());
    mInnerData.setParentType(ClassUtility.toObjectType(parent));
    markNew();
    }

  /**
   * Wraps existing data; a null parent leaves the server null and getParent resolves the parent
   * later from the stored key and type.
   */
  protected AlternatePart(DAlternatePart data, Keyed parent)
    {
    super(data, parent != null ? parent.getServer() : null);
    mInnerData = data;
    this.parent = parent;
    initialize(data); 
    }

  public String getClassType()
    {
    return "AlternatePart";
    }

  /**
   * The support objects hold the live values, so they are copied back into the data object before
   * it is handed out.
   */
  protected Object getInnerData()
    {
    super.getInnerData();
    mInnerData.setMaxReplacementPercent(maxReplacementPercentSupport.getInnerData());
    mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
    return mInnerData;
    }

  /**
   * Replaces the source DAlternatePart instance and rebuilds the
   * support objects from it.
   */
  protected void setInnerData(DAlternatePart data)
    {
    // Old support objects are released before the new ones are built, so UDA listeners do not stay
    // on the replaced data.
    super.setInnerData(data);
    if (mInnerData != null) {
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

    private void initialize(DAlternatePart data)  {
        maxReplacementPercentSupport = new MeasuredValueSupport(this,data.getMaxReplacementPercent());
        udaSupport = new UDAInstance( this, data.getUserDefinedAttributes() );
    }
  public void getLinkedObject(List linkedObjectList)
    {
    appendLinks(linkedObjectList,getPart());
    }

  /**
   * Unsaved objects (key zero or less) have no identity yet, so only the same instance is equal;
   * saved objects compare by key.
   */
  public boolean equals(Object obj)
    {
    boolean result = false;
    if (obj instanceof AlternatePart)
      {
      if (mInnerData.getKey() <= 0)
        result = this == (AlternatePart) obj;
      else
        result = mInnerData.getKey() == ((AlternatePart) obj).getKey();
      }
    return result;
    }

  /**
   * A change here makes the owning Part, ProcessBomItem or group dirty too, so saving the parent
   * saves this object.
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
    // The index is mapped to a column key among TOTAL_UDA_COLUMN slots.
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
   * Returns the Keyed object that is the parent of this AlternatePart. 
   */
  public Keyed getParent()
    {
    // The parent is cached after the first successful lookup; on failure the error is logged and
    // null is returned, so the next call tries again.
    if (parent == null)
      {
      try
        {
        int parentType = mInnerData.getParentType();
        switch (parentType){
            // Type 110 is resolved through the process BOM manager rather than the generic object
            // manager.
            case 110:
                parent = getServerImpl().getProcessBomManager().getProcessBomItem(mInnerData.getParentKey());
                break;
            // For type 195 parent stays null here, so group-dependent getters fall back to this
            // object's own values unless the parent was passed in.
            case 195:
                // a parent group is not looked up here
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
   * A non-empty revision selects that exact revision; with only a part number the current revision
   * is used. Lookup errors are logged and yield null.
   */
  protected Part fetchPart()
    {
    Part result = null;
    String partNum = getPartNumber();
    String partRev = getPartRevision();
    try
      {
      if ((partRev != null) && (partRev.length()>0))
        result = this.getServerImpl().getPartManager().getPart(partNum, partRev);
      else
        if ((partNum != null) && (partNum.length()>0))
          result = this.getServerImpl().getPartManager().getCurrentPart(partNum);
      }
    catch (AlleviaException internalError)
      {
      EventLog.logException(internalError,this,"fetchPart(" + this.toString() + ")");
      }
    return result;
    }

  /**
   * Returns Part that corresponds to part numbner and part revision of this
   * alternate part.
   */
  public Part getPart()
    {
    // A null result is not cached, so a failed lookup is retried on every call.
    if (part == null)
      part = fetchPart();
    return part;
    }

  /**
   * Gets or sets the alternate part name of the object. If the alternate
   * part belongs to an alternate part group, returns the name of the group.
   */
  public String getAlternatePartName()
    {
      // Inside a group the name belongs to the group, so reads and writes go to the group.
      if (getParent() instanceof AlternatePartGroup)
      {
          AlternatePartGroup myParent = (AlternatePartGroup)getParent();
          return myParent.getAlternatePartName();
      }
    return getName();
    }

 /**
   * Returns the unit of measure conversion of this alternate part, or null
   * if none is set.
   */
  public UoMConversion getConversionFactor() throws Exception
    {
    // A fresh UoMConversion is built on each call, so changes to it do not affect this object
    // until passed back to setConversionFactor.
    UoMConversion returnValue = null;
    DUoMConversion inData = mInnerData.getConversionFactor();
    if (inData != null)
      {
      String sourceUoM = inData.getSourceDUnitOfMeasure() != null
        ? inData.getSourceDUnitOfMeasure().getSymbol() : null;
      String targetUoM = inData.getTargetDUnitOfMeasure() != null
        ? inData.getTargetDUnitOfMeasure().getSymbol() : null;
      returnValue = new UoMConversion(sourceUoM, targetUoM,
        inData.getFactor(), inData.getOffset(), getServer());
      returnValue.setOwner(this);
      }
    return returnValue;
    }

  /**
   * The amount of the part that should be affected if this version of the part is being used. 
   */
  public MeasuredValue getMaxReplacementPercent()
    {
      if (getParent() instanceof AlternatePartGroup)
      {
          AlternatePartGroup myParent = (AlternatePartGroup)getParent();
          return myParent.getMaxReplacementPercent();
      }
    return maxReplacementPercentSupport.getObject();
    }

   /**
   * The part number of the AlternatePart.
   */
  public String getPartNumber()
    {
    return mInnerData.getPartNumber();
    }

   /**
   * Used with partNumber.
   */
  public String getPartRevision()
    {
    return mInnerData.getPartRevision();
    }

  /**
   * Returns true if the parent is an alternate part group.
   * Needed for use with bound properties.
   */
  public boolean isParentAlternatePartGroup()
    {
      boolean result = false;
      if (this.getParent() instanceof AlternatePartGroup)
      {
          result = true;
      }
      return result;
  }


  /**
   * Same symbol, or both null, is convertible. Otherwise both symbols must map to the same target
   * in the conversion table; for example, if g maps to kg and lb maps to kg, g and lb count as
   * convertible.
   */
  private boolean isConvertible(IUnitOfMeasure target,IUnitOfMeasure source)
    {
    if(target == null && source == null) {
      return true;
    }

    if (target != null && source != null)
      {
      if (target.getSymbol().equals(source.getSymbol()))
        return true;
        // The table is loaded once per instance; if loading fails it stays partly or wholly empty
        // and is not reloaded.
        if (map == null)
          {
          map= new Hashtable();
          try
            {
            IUoMConversion[] conversions = getServerImpl().getUoMConversionManager().getUoMConversions();
            if (conversions != null)
              {
              for (int i = 0; i < conversions.length; i++)
                map.put(conversions[i].getSourceUnitOfMeasure().getSymbol(),conversions[i].getTargetUnitOfMeasure().getSymbol());
              }
            }
          catch (Throwable internalError)
            {
            EventLog.dispatchException(internalError,this,"isConvertible(" + target.getSymbol() + ", " + source.getSymbol() + ")");
            }
          }
        String from = (String) map.get(target.getSymbol());
        String to = (String) map.get(source.getSymbol());
        return from!= null && from.equals(to); 
      }
   return false;
  }


  /**
   * Gets or sets the alternate part name of the object. If this alternate part belongs to an alternate part group,
   * sets the name of the group.
   */
  public void setAlternatePartName( String value )
    {
      // Names must be unique among alternates of the same Part or ProcessBomItem; matching this
      // object itself is allowed so re-setting the current name does not throw.
      if (this.getParent() instanceof AlternatePartGroup)
      {
          AlternatePartGroup myParent = (AlternatePartGroup)getParent();
          myParent.setAlternatePartName(value);
      }
      else 
      {
          // need this so the bean accessor doesn't throw an exception if the value is not being changed
          IAlternatePart customer = null;
          if (getParent() instanceof Part)
              customer = ((Part)getParent()).getAlternatePart(value);
          else if (getParent() instanceof ProcessBomItem)
              customer = ((ProcessBomItem)getParent()).getAlternatePart(value);
          if (customer != null && customer != this) throw new IllegalArgumentException(value + " already in use");
          super.setName(value);
      }
    }

  /**
   * Gets or sets the name of the object.
   */
    public void setName( String value )
    {
        // Routes plain name changes through the uniqueness check and group delegation.
        setAlternatePartName(value);
    }

  /**
   * Sets the unit of measure conversion of this alternate part. Under a
   * ProcessBomItem, its target unit must be convertible to the unit of the
   * item's quantity.
   */
  public void setConversionFactor(UoMConversion value) throws Exception
    {

    // For a member of a group, the ProcessBomItem is the group's parent.
    Keyed parent = getParent();
    if (parent instanceof AlternatePartGroup)
        parent = ((AlternatePartGroup) parent).getParent();
    if(parent instanceof ProcessBomItem) {
        IUnitOfMeasure target = null; 
        IUnitOfMeasure source = null; 
        MeasuredValue quantity = ((ProcessBomItem) parent).getQuantity();
        source = (quantity != null)? quantity.getUnitOfMeasure() :null;
        target =(value != null)? value.getTargetUnitOfMeasure() : null;
        // Checked only when the item's quantity has a unit; a null target then fails unless the
        // source is also null.
        if (source != null && !isConvertible(source,target))
            throw new IllegalArgumentException("Not convertible from "+ (target != null? target.getSymbol():"null") +  " to " + (source != null? source.getSymbol() : "null"));
    }
    // Both old and new values are rebuilt from data so listeners get comparable objects.
    UoMConversion old = getConversionFactor();
    mInnerData.setConversionFactor((DUoMConversion) (value != null ? value.getInnerData()
      : null));
    firePropertyChange("conversionFactor", old,getConversionFactor());
    }

  /**
   * The amount of the part that should be affected if this version of the part is being used. 
   */
  public void setMaxReplacementPercent(MeasuredValue value) throws Exception
    {
      if (this.getParent() instanceof AlternatePartGroup)
      {
          AlternatePartGroup myParent = (AlternatePartGroup)getParent();
          myParent.setMaxReplacementPercent(value);
      }
      else
      {
          // Null passes this check and clears the value; any other value must be in percent.
          if (value instanceof MeasuredValue)
          {
              IUnitOfMeasure uom = value.getUnitOfMeasure();
              if ((uom == null) || (!"%".equals(uom.getSymbol())))
              {
                  throw new IllegalArgumentException("Only '%' is allowed as a Unit of Measure");
              }
          }
          MeasuredValue old = getMaxReplacementPercent();
          maxReplacementPercentSupport.setObject(value);
          firePropertyChange("maxReplacementPercent", old,getMaxReplacementPercent());
      }
    }

   /**
   * The part number of the AlternatePart.
   */
  public void setPartNumber(String value)
    {
    String old = getPartNumber();
    mInnerData.setPartNumber(value);
    part = null;
    firePropertyChange("partNumber", old,getPartNumber());
    }

  /**
   * Used with partNumber.
   */
  public void setPartRevision(String value)
    {
    String old = getPartRevision();
    mInnerData.setPartRevision(value);
    part = null;
    firePropertyChange("partRevision", old,getPartRevision());
    }

  /**
   * Checks if the instance is an alternate part group.
   * @return false, since a single alternate part is not a group.
   */
    @Override
    public boolean isGroup() {
        return false;
    }
}

/*
 * Wraps one DDCSDefinitionItem data object as an editable dependent of a category parent. Getters
 * read straight from that object, and each setter fires a property change after writing it. Work
 * instruction links live in a separate WorkInstructionListSupport built from the data object's key
 * list. getInnerData copies that list and its changed flag back, and setInnerData cleans it up and
 * rebuilds it when a new data object arrives. Names are checked before they are stored, and the
 * item type moves between a short code and a string through DataTypeMapper.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DDCSDefinitionItem;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.util.List;
import java.util.Vector;

/**
 * This class represents the definition of a dynamic data collection item, as defined in a data collection set definition. It is
 * called an item to differentiate it from the term parameter, which is reserved for the name of a data collection item.
 */
public class DataCollectionItem
    extends Dependent
    implements ILinkObject, IWorkInstruction
{
    /**
     * The same object passed to the superclass constructor, kept here with its own type so getters
     * need no cast; setInnerData replaces it.
     */
    private DDCSDefinitionItem dDCSDefinitionItem;

    /**
     * Holds the working list of work instruction links until getInnerData writes it back. It is
     * rebuilt each time the data object is replaced.
     */
    private WorkInstructionListSupport wiSupport;

    /**
     * Starts from an empty data object and then calls markNew, which the loading constructor below
     * does not do.
     */
    protected DataCollectionItem(Categorical categoryParent)
    {
        this(new DDCSDefinitionItem(), categoryParent);
        markNew();
    }

    protected DataCollectionItem(DDCSDefinitionItem dDCSDefinitionItem, Categorical categoryParent)
    {
        super(dDCSDefinitionItem, categoryParent);
        this.dDCSDefinitionItem = dDCSDefinitionItem;

        // Builds wiSupport from the data object's keys. The work instruction methods all call
        // through it.
        initialize(dDCSDefinitionItem);
    }

    /**
     * @return "DataCollectionItem"
     */
    public String getClassType()
    {
        return "DataCollectionItem";
    }

    /**
     * Puts the work instruction keys back into the inner data object for writing.
     */
    protected Object getInnerData()
    {
        // The superclass result is ignored. The keys and the changed flag are copied from
        // wiSupport so edits made through add, remove or setWorkInstructions reach the data object
        // that is returned.
        super.getInnerData();
        dDCSDefinitionItem.setWorkInstructionKeys(wiSupport.getInnerData());
        dDCSDefinitionItem.setWorkInstructionKeysChanged(wiSupport.isChanged());
        return dDCSDefinitionItem;
    }

    protected void setInnerData(DDCSDefinitionItem dDCSDefinitionItem)
    {
        super.setInnerData(dDCSDefinitionItem);
        // Tests the old field before it is reassigned, so the support built for the previous data
        // object is cleaned up and dropped.
        if (this.dDCSDefinitionItem != null)
        {
            wiSupport.cleanup();
            wiSupport = null;
        }

        this.dDCSDefinitionItem = dDCSDefinitionItem;
        // A null argument leaves wiSupport null and fires no refresh. Otherwise the support is
        // rebuilt from the new keys and listeners are told.
        if (this.dDCSDefinitionItem != null)
        {
            initialize(this.dDCSDefinitionItem);
            fireRefreshed();
        }
    }

    private void initialize(DDCSDefinitionItem dDCSDefinitionItem)
    {
        wiSupport = new WorkInstructionListSupport(this, dDCSDefinitionItem.getWorkInstructionKeys());
    }

    public void addWorkInstruction(WorkInstruction workInstruction)
    {
        wiSupport.addObject(workInstruction);
    }

    public void removeWorkInstruction(WorkInstruction workInstruction)
    {
        wiSupport.removeObject(workInstruction);
    }

    public final void setWorkInstructions(List collection)
    {
        wiSupport.setObjects(collection);
    }

    /**
     * Adds the current work instructions as links to the caller's list, filling it in place.
     */
    public void getLinkedObject(List list)
    {
        this.appendLinks(list, getWorkInstructions());
    }

    public final String getCategory()
    {
        return (dDCSDefinitionItem.getCategory());
    }

    public final String getDescription()
    {
        return (dDCSDefinitionItem.getDescription());
    }

    public double getLowerBoundary()
    {
        return (dDCSDefinitionItem.getLowerBoundary());
    }

    public double getLowerControl()
    {
        return (dDCSDefinitionItem.getLowerControl());
    }

    public double getLowerSpec()
    {
        return (dDCSDefinitionItem.getLowerSpec());
    }

    public boolean getMandatory()
    {
        return ( dDCSDefinitionItem.isMandatory() );
    }

    public String getName()
    {
        return (dDCSDefinitionItem.getName());
    }

    /**
     * Another name for getName
     */
    public String getParmName()
    {
        return getName();
    }

    public String getPrompt()
    {
        return (dDCSDefinitionItem.getPrompt());
    }

    public double getTarget()
    {
        return (dDCSDefinitionItem.getTarget());
    }

    public int getTextLength()
    {
        return (dDCSDefinitionItem.getTextLength());
    }

    public String getTextMask()
    {
        return (dDCSDefinitionItem.getTextMask());
    }

    public short _getType()
    {
        return (dDCSDefinitionItem.getType());
    }

    public String getType()
    {
        // The string form comes from the stored short code through DataTypeMapper; setType
        // converts back the other way.
        return ( DataTypeMapper.convertToItemTypeString( _getType() ) );
    }

    public double getUpperBoundary()
    {
        return (dDCSDefinitionItem.getUpperBoundary());
    }

    public double getUpperControl()
    {
        return (dDCSDefinitionItem.getUpperControl());
    }

    public double getUpperSpec()
    {
        return (dDCSDefinitionItem.getUpperSpec());
    }

    public Vector getWorkInstructions()
    {
        return ((Vector)wiSupport.getAllObjects());
    }

    /**
     * Validates to see if the name is acceptable
     * 1. We do not allow empty parm names
     * 2. We do not allow parms with spaces in them
     * 3. We do not allow parm names to begin with a digit
     *
     * @return true if the name is acceptable, false otherwise
     */
    private boolean isValidName(String sName)
    {
        // For example, "temp1" passes, while "", "my temp" and "1temp" fail.
        if ( sName == null || sName.length() == 0 )
            return false;
        else if ( sName.indexOf(' ') != -1 )
            return false;
        else if ( Character.isDigit( sName.charAt(0) ) )
            return false;
        else
            return true;
    }

    public final void setCategory(String category)
    {
        // Each setter reads the old value, writes the data object, then fires a change with the
        // value read back, so listeners see what the data object now holds.
        String oldValue = getCategory();
        dDCSDefinitionItem.setCategory(category);
        firePropertyChange("category", oldValue, getCategory());
    }

    public final void setDescription(String description)
    {
        String oldValue = getDescription();
        dDCSDefinitionItem.setDescription(description);
        firePropertyChange("description", oldValue, getDescription());

    }

    public void setLowerBoundary(double lowBoundary)
    {
        double oldValue = getLowerBoundary();
        dDCSDefinitionItem.setLowerBoundary(lowBoundary);
        firePropertyChange("lowerBoundary", oldValue, getLowerBoundary());
    }

    public void setLowerControl(double lowerControl)
    {
        double oldValue = getLowerControl();
        dDCSDefinitionItem.setLowerControl(lowerControl);
        firePropertyChange("lowerControl", oldValue, getLowerControl());
    }

    public void setLowerSpec(double lowerSpec)
    {
        double oldValue = getLowerSpec();
        dDCSDefinitionItem.setLowerSpec(lowerSpec);
        firePropertyChange("lowerSpec", oldValue, getLowerSpec());
    }

    public void setMandatory(boolean mandatory)
    {
        boolean oldValue = getMandatory();
        dDCSDefinitionItem.setMandatory(mandatory);
        firePropertyChange("mandatory", oldValue, getMandatory());
    }

    public void setName(String name)
    {
        // Rejects a bad name such as "1temp" with IllegalArgumentException before anything
        // changes. Unlike the other setters, the new value it fires is the argument itself.
        if ( isValidName(name) == false )
            throw new IllegalArgumentException("setName("  + ((name != null) ? name : "null") + ")");

        String oldValue = dDCSDefinitionItem.getName();
        dDCSDefinitionItem.setName(name);
        firePropertyChange("name", oldValue, name);
    }

    /**
     * Another name for setName
     */
    protected void setParmName(String parmName)
    {
        setName(parmName);
    }

    public void setPrompt(String prompt)
    {
        String oldValue = getPrompt();
        dDCSDefinitionItem.setPrompt(prompt);
        firePropertyChange("prompt", oldValue, getPrompt());
    }

    public void setTarget(double target)
    {
        double oldValue = getTarget();
        dDCSDefinitionItem.setTarget(target);
        firePropertyChange("target", oldValue, getTarget());
    }

    public void setTextLength(int textLength)
    {
        int oldValue = getTextLength();
        dDCSDefinitionItem.setTextLength(textLength);
        firePropertyChange("textLength", oldValue, getTextLength());
    }

    public void setTextMask(String textMask)
    {
        String oldValue = getTextMask();
        dDCSDefinitionItem.setTextMask(textMask);
        firePropertyChange("textMask", oldValue, getTextMask());
    }

    public void _setType(short itemType)
    {
        // Fires under "type" with short codes, so setType(String) and _setType report the same
        // property.
        short oldValue = _getType();
        dDCSDefinitionItem.setType(itemType);
        firePropertyChange("type", oldValue, _getType());
    }

    public void setType(String itemType)
    {
        _setType( DataTypeMapper.convertToItemTypeNumeric( itemType ) );
    }

    public void setUpperBoundary(double upperBoundary)
    {
        double oldValue = getUpperBoundary();
        dDCSDefinitionItem.setUpperBoundary(upperBoundary);
        firePropertyChange("upperBoundary", oldValue, getUpperBoundary());
    }

    public void setUpperControl(double upperControl)
    {
        double oldValue = getUpperControl();
        dDCSDefinitionItem.setUpperControl(upperControl);
        firePropertyChange("upperControl", oldValue, getUpperControl());
    }

    public void setUpperSpec(double upperSpec)
    {
        double oldValue = getUpperSpec();
        dDCSDefinitionItem.setUpperSpec(upperSpec);
        firePropertyChange("upperSpec", oldValue, getUpperSpec());
    }

}

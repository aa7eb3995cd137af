/*
 * Client-side process BOM item built around a DProcessBomItem data record. Plain fields are read
 * and written directly on the record. The three measured quantities, the alternate parts, the
 * alternate part groups and the UDAs live in support objects that initialize builds from the
 * record; getInnerData copies them back before the record is handed out. Every setter captures the
 * old value, updates the data and fires a property change with old and new values. The looked-up
 * Part is cached and the cache is cleared whenever the part number or revision changes.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IProcessBomItemProcessingTypes;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DProcessBomItem;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

public class ProcessBomItem extends Dependent implements IBoundObject, IChildren, ILinkObject, INamedUDA, IProcessBomItemProcessingTypes {
    /**
     * Shared record: getters for plain fields read it directly, while quantity, alternate and UDA
     * values are held by the support objects until getInnerData writes them back.
     */
    private DProcessBomItem mInnerData;
    private MeasuredValueSupport lowerBoundaryQuantitySupport;
    private MeasuredValueSupport quantitySupport;
    private MeasuredValueSupport upperBoundaryQuantitySupport;
    private AlternatePartListSupport alternatePartListSupport;
    private AlternatePartGroupListSupport alternatePartGroupListSupport;
    private UDAInstance udaSupport;
    /**
     * Cached result of fetchPart. Null means not fetched yet, invalidated, or not found, so a
     * failed lookup is retried on the next getPart call.
     */
    private transient Part part = null;

    public String getClassType() {
        return "ProcessBomItem";
    } // getClassType

    /**
     * Creates a brand-new item: marks it new and starts it with a zero quantity built by
     * toMeasuredValue(0, 0, null). A failure there is only logged, so construction always
     * completes.
     */
    protected ProcessBomItem(Categorical categorical) {
        this(new DProcessBomItem(), categorical);
        markNew();
        try {
            setQuantity(toMeasuredValue(BigDecimal.valueOf(0L), 0, null));
        } catch (Exception ex) {
            EventLog.dispatchException(ex, this, "ProcessBomItem()");
        } // catch
    } // ProcessBomItem

    /**
     * Wraps existing data; initialize builds all support objects from it.
     */
    protected ProcessBomItem(DProcessBomItem data, Categorical categorical) {
        super(data, categorical);

        mInnerData = data;
        initialize(data);
    } // ProcessBomItem

    UDAInstance getUDA() {
        return udaSupport;
    }

    public Object getUDA(String key) throws AlleviaException {
        return udaSupport.getUDA(key);
    }

    public void setUDA(Object value, String key) throws AlleviaException {
        udaSupport.setUDA(value, key);
    }

    /**
     * Writes the support objects' current values back into the record before returning it. Without
     * these copies, changed quantities, alternates or UDAs would be missing from the data returned
     * here.
     */
    protected Object getInnerData() {
        super.getInnerData();

        mInnerData.setLowerBoundaryQuantity(lowerBoundaryQuantitySupport
                .getInnerData());
        mInnerData.setQuantity(quantitySupport
                .getInnerData());
        mInnerData.setUpperBoundaryQuantity(upperBoundaryQuantitySupport
                .getInnerData());
        mInnerData
                .setAlternateParts((DAlternatePart[]) alternatePartListSupport
                        .getInnerData());
        mInnerData.setAlternatePartGroups((DAlternatePartGroup[]) alternatePartGroupListSupport
                .getInnerData());

        mInnerData.setUserDefinedAttributes(udaSupport
                .getInnerData());

        return mInnerData;
    } // getInnerData

    /**
     * Releases the old UDA support and drops the quantity supports before switching records. With
     * null data, nothing is rebuilt and no refresh event is fired.
     */
    protected void setInnerData(DProcessBomItem data) {
        super.setInnerData(data);

        // cleanup existing
        if (mInnerData != null) {
            udaSupport.cleanup();
            lowerBoundaryQuantitySupport = null;
            quantitySupport = null;
            upperBoundaryQuantitySupport = null;
            udaSupport = null;
        } // if

        // replace data objects
        mInnerData = data;

        // initialize data objects
        if (mInnerData != null) {
            initialize(mInnerData);

            // Fired only after initialize has rebuilt the supports, so listeners that re-read
            // properties see the new record.
            fireRefreshed();
        } // if
    } // setInnerData

    /**
     * Each support is built from the matching field of the same record, which keeps the supports
     * and mInnerData in step after construction or setInnerData.
     */
    private void initialize(DProcessBomItem data) {
        lowerBoundaryQuantitySupport = new MeasuredValueSupport(this,
                data.getLowerBoundaryQuantity());
        quantitySupport = new MeasuredValueSupport(this, data.getQuantity());
        upperBoundaryQuantitySupport = new MeasuredValueSupport(this,
                data.getUpperBoundaryQuantity());
        alternatePartListSupport = new AlternatePartListSupport(this,
                data.getAlternateParts());
        alternatePartGroupListSupport = new AlternatePartGroupListSupport(this,
                data.getAlternatePartGroups());

        udaSupport = new UDAInstance(this, data.getUserDefinedAttributes());
    }

    /**
     * The single child is the combined alternates list itself, not the individual alternates.
     */
    public List getChildren() {
        List children = new Vector();
        children.add(getAlternateParts());
        return children;
    } // getChildren

    /**
     * Collects links for the referenced part first, then for every alternate part and group.
     */
    public void getLinkedObject(List result) {
        appendLinks(result, getPart());

        appendLinks(result, getAlternateParts());
    } // getLinkedObject


    /**
     * A non-empty revision selects that exact revision; otherwise a non-empty number selects the
     * current part. Example: number "P100" with revision "" calls getCurrentPart("P100"). With
     * both empty, or on AlleviaException (logged), null is returned.
     */
    protected Part fetchPart() {
        Part part = null;

        try {
            String revision = getPartRevision();
            String number = getPartNumber();
            if (revision != null && revision.length() > 0)
                part = getServerImpl().getPartManager()
                        .getPart(number, revision);
            else if (number != null && number.length() > 0)
                part = getServerImpl().getPartManager()
                        .getCurrentPart(number);
        } catch (AlleviaException ex) {
            EventLog.logException(ex, this, "fetchPart(" + toString() + ")");
        } // catch

        return part;
    }

    public String getBomItemName(){
        return mInnerData.getName();
    }

    public long getBomKey(){
        return mInnerData.getBomKey();
    }

    public String getCategory() {
        return mInnerData.getCategory();
    }

    public String getDescription() {
        return mInnerData.getDescription();
    }

    public MeasuredValue getLowerBoundaryQuantity() {
        return lowerBoundaryQuantitySupport.getObject();
    }

    /**
     * Fetches lazily on the first call and reuses the result until setPartNumber or
     * setPartRevision clears it.
     */
    public Part getPart() {
        if (part == null) {
            part = fetchPart();
        } // if

        return part;
    }

    public String getPartNumber() {
        return mInnerData.getPartNumber();
    }

    public String getPartRevision() {
        return mInnerData.getPartRevision();
    }

    public short getProcessingType() {
        return mInnerData.getProcessingType();
    }

    public MeasuredValue getQuantity() {
        return quantitySupport.getObject();
    }

    public String getReplacementType() {
        return mInnerData.getReplacementType();
    }

    public MeasuredValue getUpperBoundaryQuantity() {
        return upperBoundaryQuantitySupport.getObject();
    }

    protected void setBomKey(long key) {
        long old = getBomKey();
        mInnerData.setBomKey(key);
        firePropertyChange("bomKey", old, getBomKey());
    }
    public void setBomItemName(String name){
        String old = getBomItemName();
        mInnerData.setName(name);
        firePropertyChange("bomItemName", old, getName());
    }

    public void setCategory(String category) {
        String old = getCategory();
        mInnerData.setCategory(category);
        firePropertyChange("category", old, getCategory());
    }

    public void setDescription(String description) {
        String old = getDescription();
        mInnerData.setDescription(description);
        firePropertyChange("description", old, getDescription());
    }

    public void setLowerBoundaryQuantity(MeasuredValue value) throws Exception {
        Object old = getLowerBoundaryQuantity();
        lowerBoundaryQuantitySupport.setObject(value);
        firePropertyChange("lowerBoundaryQuantity", old,
                getLowerBoundaryQuantity());
    }

    /**
     * Clears the cache so the next getPart looks up the new number.
     */
    public void setPartNumber(String partNumber) {
        part = null;
        String old = getPartNumber();
        mInnerData.setPartNumber(partNumber);
        firePropertyChange("partNumber", old, getPartNumber());
    }

    public void setPartRevision(String partRevision) {
        part = null;
        String old = getPartRevision();
        mInnerData.setPartRevision(partRevision);
        firePropertyChange("partRevision", old, getPartRevision());
    }

    /**
     * Values outside 0 to 5 throw before anything changes, so no event fires. For example, 6 is
     * rejected, and 3 is stored and announced.
     */
    public void setProcessingType(short processingType) {
        if(!isValidProcessingType(processingType)) {
            throw new IllegalArgumentException( "Invalid Processing Type");
        }
        short old = getProcessingType();
        mInnerData.setProcessingType(processingType);
        firePropertyChange("processingType", old, getProcessingType());
    }

    // valid processing types are the codes 0 through 5
    private boolean isValidProcessingType(short type) {
        return type == 0 ||
                type == 1 ||
                type == 2 ||
                type == 3 ||
                type == 4 ||
                type == 5 ;
    }

    public void setQuantity(MeasuredValue value) throws Exception {
        Object old = getQuantity();
        quantitySupport.setObject(value);
        firePropertyChange("quantity", old, getQuantity());
    }

    public void setReplacementType(String replacementType) {
        String old = getReplacementType();
        mInnerData.setReplacementType(replacementType);
        firePropertyChange("replacementType", old, getReplacementType());
    }

    public void setUpperBoundaryQuantity(MeasuredValue value) throws Exception {
        Object old = getUpperBoundaryQuantity();
        upperBoundaryQuantitySupport.setObject(value);
        firePropertyChange("upperBoundaryQuantity", old,
                getUpperBoundaryQuantity());
    }

    /**
     * Finds the lowest index not yet used by any part or group, because getAlternatePart searches
     * both lists. Example: for item "Resin", if "Alternate 1 for Resin" exists, the result is
     * "Alternate 2 for Resin".
     */
    private String generateName(String root) {
        String suffix = " for " + getBomItemName();

        // determine an index
        int i = 1;
        while (getAlternatePart(root + i + suffix) != null)
            i++;

        return root + i + suffix;
    }

    /**
     * A null part still adds an alternate, with null number and revision.
     */
    public AlternatePart addAlternatePart(Part obj) throws Exception {
        if (obj != null)
            return addAlternatePart(obj.getPartNumber(), obj.getPartRevision());
        else
            return addAlternatePart(null, null);
    }

    private AlternatePart addAlternatePart(String partNumber, String revision) throws Exception {
        return addAlternatePart(generateName("Alternate "), partNumber, revision, null, null);
    }

    /**
     * A null maxRatio or uomConversion leaves that setting of the new alternate untouched.
     */
    public AlternatePart addAlternatePart(String name, String partNumber, String revision, MeasuredValue maxRatio, UoMConversion uomConversion) throws Exception {
        AlternatePart alt = new AlternatePart(this);
        alt.setAlternatePartName(name);
        alt.setPartNumber(partNumber);
        alt.setPartRevision(revision);
        if (maxRatio != null)
            alt.setMaxReplacementPercent(maxRatio);
        if (uomConversion != null)
            alt.setConversionFactor(uomConversion);

        alternatePartListSupport.addObject(alt);
        return alt;
    }

    public AlternatePartGroup addAlternatePartGroup() {
        return addAlternatePartGroup(generateName("Alternate Group "), null);
    }

    public AlternatePartGroup addAlternatePartGroup(String name, MeasuredValue maxRatio) {
        AlternatePartGroup group = new AlternatePartGroup(this);
        group.setAlternatePartName(name);
        if (maxRatio != null)
            group.setMaxReplacementPercent(maxRatio);

        alternatePartGroupListSupport.addObject(group);
        return group;
    }

    /**
     * Parts come first, then groups, in a new list each call. Adding to or removing from the
     * result does not change the item; use the add methods or removeAlternate instead.
     */
    public List<IAlternatePart> getAlternateParts() {
        List list = new Vector();

        list.addAll(alternatePartListSupport.getAllObjects());
        list.addAll(alternatePartGroupListSupport.getAllObjects());

        return list;
    }


    /**
     * Anything that is neither an AlternatePart nor an AlternatePartGroup is ignored.
     */
    public void removeAlternate(IAlternatePart alternate) {
        if (alternate instanceof AlternatePart)
            alternatePartListSupport.removeObject((AlternatePart) alternate);
        else if (alternate instanceof AlternatePartGroup)
            alternatePartGroupListSupport.removeObject((AlternatePartGroup) alternate);
    }

    /**
     * The parts list is searched first, so when a part and a group share a name, the part is
     * returned.
     */
    protected IAlternatePart getAlternatePart(String name) {
        Object obj = alternatePartListSupport.getObject(name);
        if (obj == null)
            obj = alternatePartGroupListSupport.getObject(name);

        return obj instanceof IAlternatePart ? (IAlternatePart) obj : null;
    }

    /**
     * Also resets the UDA change state. The null check covers setInnerData(null), which leaves
     * udaSupport null.
     */
    protected void markUnchanged() {
        super.markUnchanged();
        if (udaSupport != null) {
            udaSupport.markUnchanged();
        }
    }

    /**
     * Also supplies the label used in fetchPart's log message.
     */
    public String toString() {
        return getName();

    }
} // ProcessBomItem

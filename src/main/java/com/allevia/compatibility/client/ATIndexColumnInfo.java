package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATIndexColumnInfo;

/**
 * A column entry of an AT index definition: the indexed column and its
 * sort direction.
 */
public class ATIndexColumnInfo
        extends com.allevia.compatibility.client.AbstractClient
{
    /**
     * Must always be the same object held by the superclass; setInnerData keeps the two in sync.
     */
    private DATIndexColumnInfo datIndexColumnInfo;
    private ATIndexDefinition owner;

    /**
     * Creates new ATIndexColumnInfo.
     */
    protected ATIndexColumnInfo(ATIndexDefinition owner)
    {
        this(new DATIndexColumnInfo(), owner);
    }

    /**
     * Creates new ATIndexColumnInfo.
     */
    protected ATIndexColumnInfo(DATIndexColumnInfo datIndexColumnInfo,
        ATIndexDefinition owner)
    {
        super(datIndexColumnInfo, owner.getServer());
        this.datIndexColumnInfo = datIndexColumnInfo;
        this.owner = owner;
    }

    protected void setInnerData(DATIndexColumnInfo datIndexColumnInfo)
    {
        super.setInnerData(datIndexColumnInfo);
        this.datIndexColumnInfo = datIndexColumnInfo;
    }

    protected Object getInnerData()
    {
        return datIndexColumnInfo;
    }

    /**
     * Null-aware equality helper; two nulls count as equal.
     */
    private boolean equals(Object obj1, Object obj2)
    {
        if (obj1 == null) return obj2 == null;

        return obj1.equals(obj2);
    }

    /**
     * Gets the current column of this index portion.
     *
     * @return The column, or null if none is set.
     */
    public ATColumnDefinition getColumn()
    {
        if (datIndexColumnInfo.getColumn() == null) return null;
        
        // The column is looked up again by name through the owning index, so the wrapper returned
        // belongs to the parent ATDefinition.
        return owner.getATColumnDefinition(datIndexColumnInfo.getColumn().getName());
    }

    public boolean isColumnSet()
    {
        return (datIndexColumnInfo.getColumn() != null);
    }

    /**
     * Gets the sort order for this column.
     *
     * @return The sort order.
     */
    public short getSortDirection()
    {
        return datIndexColumnInfo.getSortDirection();
    }

    /**
     * Sets the current column in this index. The column chosen must already be a part
     * of the ATDefinition that was chosen for this index.
     *
     * @param column The column to add to this index.
     */
    public void setColumn(ATColumnDefinition column) {
        DATColumnDefinition oldColumn = datIndexColumnInfo.getColumn();
        // Throws NullPointerException if column is null. No check is made that the column belongs
        // to the parent definition.
        datIndexColumnInfo.setColumn((DATColumnDefinition)column.getInnerData());
        firePropertyChange("atColumnDefinition", oldColumn, datIndexColumnInfo.getColumn());
    }

    /**
     * Sets the sort order for this column.
     *
     * @param sortOrder The new sort order.
     */
    public void setSortDirection(short sortOrder)
    {
        short old = getSortDirection();
        datIndexColumnInfo.setSortDirection(sortOrder);
        firePropertyChange("sortDirection", old, getSortDirection());
    }

    public boolean isSortDesc()
    {
        // Sort direction 1 means descending and 0 means ascending, matching setSortDesc.
        return (datIndexColumnInfo.getSortDirection() == 1);
    }
    public void setSortDesc(boolean abool)
    {
        setSortDirection(abool? (short)1 : (short)0);
    }
    public String getClassType()
    {
        return "ATIndexColumnInfo";
    }
    public boolean isAudit()
    {
        return owner.isAudit();
    }
    public boolean isHistorical()
    {
        return owner.isHistorical();
    }
    public String getName()
    {
        // Throws NullPointerException when no column is set; check isColumnSet first.
        return datIndexColumnInfo.getColumn().getName();
    }
}

package com.talvaria.livedata;

/**
 * A representation of an item on a Factory Direct Live Data server.
 */
public class FTLDItem {
    FTLDGroup group;
    String name;
    String requestedType;
    String canonicalType;
    boolean active;
    int access;
    long nativeServerHandle = 0;
    long nativeClientHandle = 0;

    /**
     * Initializes the instance.
     */
    FTLDItem() {
        // A new item starts inactive with no requested type; the name and group are set elsewhere,
        // and equals and hashCode assume the name is not null.
        active = false;
        requestedType = null;
    }

    /**
     * Overrides <CODE>Object.clone()</CODE> to disallow cloning of this
     * object.
     */
    protected Object clone()
            throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Returns whether a specified object is equal to this object.
     *
     * @param obj The object to compare.
     * @return <CODE>true</CODE>. If all of the following are true:
     * <BR><UL><LI><I>obj</I> is an instance of <CODE>FTLDItem</CODE>
     * <BR><LI><I>obj</I> is in the same <CODE>FTLDGroup</CODE>
     * <BR><LI>The name of <I>obj</I> is equal to the name of this object.
     * <BR></UL>
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof FTLDItem))
            return false;

        FTLDItem item = (FTLDItem) obj;

        // Items compare equal only when they share the same group object, compared by reference,
        // and have the same name.
        if (group != item.group)
            return false;

        return name.equals(item.name);
    }

    /**
     * Overrides <CODE>Object.finalize()</CODE> to remove this
     * object from its group's collection.
     */
    protected void finalize()
            throws Throwable {
        // Running at collection time, this also asks the group to remove the native item; that
        // remove ignores any errors.
        if (group != null)
            group.getItems().remove(this);

        super.finalize();
    }

    /**
     * Returns the hash code of this object.
     *
     * @return The name's hash code.
     */
    public int hashCode() {
        // The hash uses only the name, so same-named items in different groups share a bucket but
        // are still unequal.
        return name.hashCode();
    }

    /**
     * Returns the fully qualified name of this item.
     *
     * @return The name of this object.
     */
    public String toString() {
        return name;
    }

    /**
     * Returns the owning group.
     *
     * @return The owning group.
     */
    public FTLDGroup getParent() {
        return group;
    }

    /**
     * Returns the name of this item.
     *
     * @return The name of the item.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the access rights for this item.
     *
     * @return An integer that defines the access rights for this item. A value of 1 indicates the item is readable. A value of 2
     * indicates the item is writable. A value of 3 indicates the item is both readable and writable. Calling <CODE>getReadable()</CODE>
     * or <CODE>getWritable()</CODE> is the preferred method.
     */
    public int getAccessRights() {
        return access;
    }

    /**
     * Returns whether this item allows read operations.
     *
     * @return <CODE>true</CODE> if this item allows the server, to provide data for the <CODE>read()</CODE> method.
     */
    public boolean getReadable() {
        // Bit 1 of the access rights marks the item readable; for example, access 3 is both
        // readable and writable.
        return ((getAccessRights() & 1) != 0);
    }

    /**
     * Returns whether this item allows write operations.
     *
     * @return <CODE>true</CODE> if this item allows the server, to write data provided by the <CODE>write()</CODE> method.
     */
    public boolean getWritable() {
        return ((getAccessRights() & 2) != 0);
    }

    /**
     * Returns whether this item is active.
     *
     * @return <CODE>true</CODE> if this item is active.
     *
     * @see #setActive(boolean)
     */
    public boolean getActive() {
        return active;
    }

    /**
     * Sets or clears the active state of this item.
     *
     * @param active The active state of this item.
     * @throws FTException If the state could not be changed.
     *
     * @see #getActive()
     */
    public void setActive(boolean active)
            throws FTException {
        // The native call comes first, so the cached flag changes only when it does not throw.
        group.nativeSetItemActive(this, active);
        this.active = active;
    }

    /**
     * Returns the canonical data type requested for this item.
     *
     * @return The canonical data type to be used to return requests and to accept data values for writes of this item.
     *
     * @see #getCanonicalType()
     */
    public String getRequestedType() {
        return requestedType;
    }

    /**
     * Returns the canonical data type of this item.
     *
     * @return The <I>canonical data type</I> of this item within the server address space; this information is used to identify the
     * data structure of this item.
     *
     * @see #setRequestedType(String)
     */
    public String getCanonicalType() {
        return canonicalType;
    }

    /**
     * Sets/changes the canonical data type requested for this item.
     *
     * @param vartype A string that identifies the canonical data type to be used for data transfer.
     *
     * <BR><B>Precondition:</B> <I>vartype</I> must not be <CODE>null</CODE>.
     * @throws FTException While setting the type or specifying the wrong type.
     *
     * @see #getCanonicalType()
     */
    public void setRequestedType(String vartype)
            throws FTException {
        // The requested type is stored before the native call, so it keeps the new value even if
        // nativeRequestType throws.
        this.requestedType = vartype;
        group.nativeRequestType(this, vartype);
    }

    /**
     * Returns the current value of this object.
     *
     * @return The current value.
     */
    public TagData getValue()
            throws FTException {
        // This is a read with mode 1; the mode's meaning is left to the group's syncRead.
        return read(1);
    }

    /**
     * Assigns a value to this item.
     *
     * @param val The value to assign to this item.
     * <BR><B>Precondition:</B> <I>value</I> must not be <CODE>null</CODE>.
     * @throws FTException While writing the value.
     */
    public void setValue(Object val)
            throws FTException {
        // This is the same as write(val).
        write(val);
    }

    /**
     * Returns a current data value.
     *
     * @param mode The access mode to use.
     * @return The current value.
     */
    public TagData read(int mode)
            throws FTException {
        return group.syncRead(mode, this);
    }

    /**
     * Writes a value to this item.
     *
     * @param value The value to write.
     * @throws FTException If the write fails.
     */
    public void write(Object value)
            throws FTException {
        group.syncWrite(this, value);
    }
}

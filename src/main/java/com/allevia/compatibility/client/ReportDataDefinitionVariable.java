package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.plantops.common.dataobjects.DReportDataDefinitionVariable;
import com.allevia.plantops.common.utility.DataTypeMapper;

/**
 * Client wrapper around one DReportDataDefinitionVariable; every property getter and setter reads
 * or writes that inner data object directly.
 */
public class ReportDataDefinitionVariable extends Dependent {

    private DReportDataDefinitionVariable dReportDataDefinitionVariable = null;

    private AbstractClient owner;

    private Keyed referredObject = null;

    /**
     * constructor
     */
    protected ReportDataDefinitionVariable(Categorical owner) {

        // A fresh inner data object is created here, so the variable starts with empty fields and
        // is then marked new.
        this(new DReportDataDefinitionVariable(), owner);

        markNew();
    }

    /**
     * constructor
     */
    protected ReportDataDefinitionVariable(DReportDataDefinitionVariable dReportDataDefinitionVariable,
            Categorical owner) {

        // The superclass receives the same inner object, so both levels share one instance; keep
        // them in step when replacing it.
        super(dReportDataDefinitionVariable, owner);

        this.dReportDataDefinitionVariable = dReportDataDefinitionVariable;

        initialize(dReportDataDefinitionVariable);
    }

    /**
     * initialize attributes and other map relationships
     */
    private void initialize(DReportDataDefinitionVariable dReportDataDefinitionVariable) {

    }

    /**
     * getter for inner data object
     */
    protected Object getInnerData() {
        // The superclass call is kept for its side effects; the typed field is what callers get
        // back.
        super.getInnerData();
        return dReportDataDefinitionVariable;
    }

    /**
     * setter for inner data object
     */
    protected void setInnerData(DReportDataDefinitionVariable dReportDataDefinitionVariable) {

        // The superclass is updated before the local field so both hold the same object.
        super.setInnerData(dReportDataDefinitionVariable);

        this.dReportDataDefinitionVariable = dReportDataDefinitionVariable;
        // A null inner object is stored but neither re-initialized nor announced to listeners.
        if (this.dReportDataDefinitionVariable != null) {
            initialize(this.dReportDataDefinitionVariable);
            fireRefreshed();
        }
    }

    /* Property Accessors */

    /**
     * getter for objectType
     */
    public short getObjectType() {
        return dReportDataDefinitionVariable.getObjectType();
    }

    public String getObjectTypeAsString() {
        // The short code is turned into a class name through DataTypeMapper; the result depends on
        // codes that mapper knows.
        return DataTypeMapper.getClassNameByType(getObjectType());
    }

    /**
     * setter for objectType
     */
    public void setObjectType(short type) {
        // The old value is read before the write so the change event carries both values.
        short old = dReportDataDefinitionVariable.getObjectType();
        dReportDataDefinitionVariable.setObjectType(type);
        firePropertyChange("objectType", old, type);
    }

    /**
     * getter for type
     */
    public short getType() {
        return dReportDataDefinitionVariable.getType();
    }

    /**
     * setter for type
     */
    public void setType(short type) {
        // Reading back through getType after the write reports whatever the inner object actually
        // stored.
        short old = getType();
        dReportDataDefinitionVariable.setType(type);
        firePropertyChange("type", old, getType());
    }

    /**
     * checks if parameter is a valid identifier.
     * 
     * @param identifier
     *            string for checking
     * @return true if string is a valid identifier, otherwise false
     */
    private boolean isValidName(String identifier) {
        // null or empty is not allowed
        if ((identifier == null) || (identifier.length() == 0)) {
            // Rejects null and "", so setName never stores an empty name.
            return false;
        }

        // no spaces in name
        if (identifier.indexOf(' ') != -1) {
            // Only the plain space character is checked; tabs and other whitespace pass.
            return false;
        }

        // identifier must not start with a digit
        if (Character.isDigit(identifier.charAt(0))) {
            // Only the first character is tested for a digit; "a1" passes, "1a" fails.
            return false;
        }

        return true;
    }

    /**
     * getter for name
     */
    public String getName() {
        return dReportDataDefinitionVariable.getName();
    }

    /**
     * setter for name
     */
    public void setName(String name) {
        // An invalid name throws before anything changes, so no event fires and the old name
        // stays.
        if (isValidName(name)) {
            String old = dReportDataDefinitionVariable.getName();
            dReportDataDefinitionVariable.setName(name);
            firePropertyChange("name", old, name);
        } else {
            // A null name is spelled out as "null" in the message.
            throw new IllegalArgumentException("setName(" + ((name != null) ? name : "null") + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        }

    }

    /**
     * getter for description
     */
    public String getDescription() {
        return dReportDataDefinitionVariable.getDescription();
    }

    /**
     * setter for description
     */
    public final void setDescription(String description) {
        String old = getDescription();
        dReportDataDefinitionVariable.setDescription(description);
        firePropertyChange("description", old, getDescription()); //$NON-NLS-1$
    }

    /**
     * getter for defaultValue
     */
    public String getDefaultValue() {
        return dReportDataDefinitionVariable.getDefaultValue();
    }

    /**
     * setter for defaultValue
     */
    public final void setDefaultValue(String defaultValue) {
        String old = getDefaultValue();
        dReportDataDefinitionVariable.setDefaultValue(defaultValue);
        firePropertyChange("defaultValue", old, getDefaultValue()); //$NON-NLS-1$
    }

    /**
     * getter for globalValue flag
     */
    public boolean getGlobalValue() {
        return dReportDataDefinitionVariable.isGlobalValue();
    }

    /**
     * setter for globalValue flag
     */
    public void setGlobalValue(boolean globalValue) {
        boolean old = getGlobalValue();
        dReportDataDefinitionVariable.setGlobalValue(globalValue);
        firePropertyChange("globalValue", old, getGlobalValue());
    }

    /**
     * returns the referredObject based on the object type
     * 
     * @return the referred object, or null if the lookup fails
     */
    private Keyed getReferredObject() {

        // if set, return value
        if (referredObject != null) {
            // A cached reference wins over a lookup by defaultValue.
            return referredObject;
        }

        // look up the object by its default value
        ObjectManager objectManager = owner.getServerImpl().getObjectManager(
                dReportDataDefinitionVariable.getObjectType());
        // A lookup failure is swallowed and reported as null, so callers cannot tell "not found"
        // from "failed".
        try {
            return objectManager.getObject(dReportDataDefinitionVariable.getDefaultValue());
        } catch (AlleviaException e) {
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.allevia.compatibility.client.Dependent#getClassType()
     */
    public String getClassType() {

        // This literal is the type name reported through Dependent.
        return "ReportDataDefinitionVariable";
    }

}

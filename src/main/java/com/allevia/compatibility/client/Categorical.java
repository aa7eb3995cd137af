package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DCategorical;

/**
 * <p>A Categorical is a keyed object that carries a category, a description
 * and audit information, and that can be refreshed from and saved to the
 * back end.</p>
 */
public abstract class Categorical extends Keyed implements IAuditInfo {

    /**
     * This is a typed view of the same data object that Keyed holds. setInnerData must replace
     * both together.
     */
    private DCategorical dcategorical;

    /**
     * Constructor.
     */
    protected Categorical(DCategorical dCategorical, Server server) {
        super(dCategorical, server);

        this.dcategorical = dCategorical;

        initialize();
    }

    /**
     * Replaces the backing data. Nothing is cached here, so the getters reflect the new values at
     * once.
     */
    protected void setInnerData(DCategorical dCategorical) {
        super.setInnerData(dCategorical);

        this.dcategorical = dCategorical;

        initialize();
    }

    private void initialize() {
    }

    /**
     * Gets the audit time for this object.
     *
     * @return the {@link Time} this object was last audited or <code>null</code>
     * if this object hasn't been audited.
     */
    public final Time getAuditTime() {
        // Audit info may be absent, in which case null is returned instead of throwing.
        return (dcategorical.getAuditInfo() != null) ? toTime(dcategorical
                .getAuditInfo().getAuditTime()) : null;
    }

    /**
     * Gets the audit trxId for this object.
     *
     * @return the trxId this object was last audited or <code>null</code> if
     * this object hasn't been audited.
     */
    public final String getAuditTrxId() {
        return (dcategorical.getAuditInfo() != null) ? dcategorical
                .getAuditInfo().getAuditTrxId() : null;
    }

    /**
     * Gets the category of this object.
     *
     * @return The category
     */
    public final String getCategory() {
        return dcategorical.getCategory();
    }

    /**
     * Gets the creation time.
     *
     * @return the time this Categorical was created.
     */
    public final Time getCreationTime() {
        return toTime(dcategorical.getCreationTime());
    }

    /**
     * Gets the creator's key.
     *
     * @return the creator's user key.
     */
    public final long getCreatorKey() {
        return dcategorical.getCreatorKey();
    }

    /**
     * Gets the creator.
     *
     * @return the creator's user bean or <code>null</code> if an exception
     * occurs.
     */
    public final User getCreator() {
        // Lookup failures are logged and turned into a null return, so callers must handle null
        // even for a valid key.
        try {
            return _getUser(getCreatorKey());
        } catch (Exception e) {
            EventLog.logException(e, this, "getCreator(" + getCreatorKey()
                    + " )");
        }

        return null;
    }

    /**
     * Gets the description of this object.
     *
     * @return The description
     */
    public final String getDescription() {
        return dcategorical.getDescription();
    }

    /**
     * Gets the last modified time.
     *
     * @return the time the Categorical was last modified.
     */
    public final Time getLastModifiedTime() {
        return toTime(dcategorical.getLastModifiedTime());
    }

    /**
     * Gets the last modifiers's user key.
     *
     * @return the last modifier's user key.
     */
    public final long getLastModifierKey() {
        return dcategorical.getLastModifierKey();
    }

    /**
     * Gets the last modifier.
     *
     * @return the last modifier's user bean or <code>null</code> if an
     * exception occurs.
     */
    public final User getLastModifier() {
        try {
            return _getUser(getLastModifierKey());
        } catch (Exception e) {
            EventLog.logException(e, this, "getLastModifier("
                    + getLastModifierKey() + ")");
        }

        return null;
    }

    /**
     * Refresh the fields of a categorical from the back end.
     *
     * @exception AlleviaException if an error occurs.
     */
    protected abstract void refresh_() throws AlleviaException;

    /**
     * New objects have nothing stored yet and historical ones are not refreshed, so both are
     * skipped silently. Listeners hear about a refresh only when one actually ran.
     */
    public final void refresh() throws AlleviaException {
        if (!isNew() && !isHistorical()) {
            refresh_();
            fireRefreshed();
        }
    }

    /**
     * Save this Categorical to the back-end.
     *
     * @exception AlleviaException if an error occurs.
     */
    protected abstract void save_(Time auditTime, String auditTrxId, AccessPrivilege accessPrivilege) throws AlleviaException;

    /**
     * This form reports failures inside the returned Response instead of throwing them.
     */
    public final Response save(Time auditTime, String auditTrxId) {
        return save(auditTime, auditTrxId, null);
    }

    public final Response save(Time auditTime, String auditTrxId, AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            Save(auditTime, auditTrxId, accessPrivilege);
        } catch (AlleviaException e) {
            // On failure the exception's response replaces the default empty one.
            r = e.getResponse();
        }

        return r;
    }

    public final void Save(Time auditTime, String auditTrxId) throws AlleviaException {
        Save(auditTime, auditTrxId, null);
    }

    /**
     * Behaves like Save, but asks for the create-or-update privilege.
     */
    public final void SaveWithCUDSupport(Time auditTime, String auditTrxId) throws AlleviaException {
        Save(auditTime, auditTrxId, getCreateOrUpdatePrivilegeWithCUDSupport());
    }

    public final void Save(Time auditTime, String auditTrxId, AccessPrivilege accessPrivilege) throws AlleviaException {
        // Audit and historical objects are never written. The call returns without error and fires
        // no events.
        if (!isAudit() && !isHistorical()) {
            save_(auditTime, auditTrxId, accessPrivilege);
            // The object is marked unchanged only after save_ returns, so a failed save leaves the
            // changed state intact.
            markUnchanged();
            fireSaved();
        }
    }

    /**
     * @param category The category to set.
     */
    public final void setCategory(String category) {
        // The old value is read before the change and the new value re-read after it. The event
        // therefore reports what the data object actually stores.
        String oldCategory = getCategory();

        dcategorical.setCategory(category);
        firePropertyChange("category", oldCategory, getCategory());
    }

    /**
     * Sets the description of this object.
     *
     * @param description The description to set.
     */
    public final void setDescription(String description) {
        // Same read-set-reread order as setCategory, so listeners see the stored value.
        String oldDescription = getDescription();

        dcategorical.setDescription(description);
        firePropertyChange("description", oldDescription, getDescription());
    }
}

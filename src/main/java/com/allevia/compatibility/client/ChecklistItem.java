package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DChecklistInstanceItem;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * A ChecklistItem is a lightweight object wrapping a
 * DChecklistInstanceItem.
 *
 */
public class ChecklistItem extends Dependent implements IBoundObject {
    /**
     * Identifies the maximum number of data items
     */
    public final static int MAX_DATANAME = 5;
    /**
     * The checklistInstanceItem
     */
    private DChecklistInstanceItem dChecklistInstanceItem;

    /**
     * Creates a new instance of checklistInstanceItem based on the
     * DChecklistInstanceItem.
     *
     * @param dChecklistInstanceItem The checklistInstanceItem
     * @param aParent The parent object
     */
    protected ChecklistItem(DChecklistInstanceItem dChecklistInstanceItem,
        Categorical aParent) {
        // The record is passed both to the superclass and kept here with its specific type, so
        // both must be updated together, as setInnerData does.
        super(dChecklistInstanceItem, aParent);
        this.dChecklistInstanceItem = dChecklistInstanceItem;
        initialize(dChecklistInstanceItem);
    }

    /** Get the ClassType, as a string.
     *  @return the classtype, as a string.*/
    public String getClassType() {
        return "ChecklistItem";
    }

    /**
     * Return the inner DChecklistInstanceItem (getInnerData)
     *
     * @return DChecklistInstanceItem
     */
    protected Object getInnerData() {
        // The superclass call is made for any side effect it has; its result is discarded in
        // favour of the typed record.
        super.getInnerData();
        return dChecklistInstanceItem;
    }

    /**
     * Use a DChecklistInstanceItem to set the inner data (setInnerData)
     * This is the method you can use to refresh your ChecklistInstanceItem
     * object.
     *
     * @param dChecklistInstanceItem The DChecklistInstanceItem to refresh.
     */
    protected void setInnerData(DChecklistInstanceItem dChecklistInstanceItem) {
        super.setInnerData(dChecklistInstanceItem);

        // Nothing is done with the previous record before it is replaced.
        if (this.dChecklistInstanceItem != null) {
        }

        this.dChecklistInstanceItem = dChecklistInstanceItem;

        // A null record clears the wrapper without initializing or notifying refresh listeners.
        if (this.dChecklistInstanceItem != null) {
            initialize(this.dChecklistInstanceItem);
            fireRefreshed();
        }
    }

    /**
     * Initialization hook for the DChecklistInstanceItem; currently
     * does nothing.
     *
     * @param dChecklistInstanceItem The inner record
     */
    private void initialize(DChecklistInstanceItem dChecklistInstanceItem) {
    }

    /**
     * Return the itemName
     *
     * @return The item name.
     */
    public String getItemName() {
        return dChecklistInstanceItem.getName();
    }

    /**
     * Return the description
     *
     * @return The description.
     */
    public String getDescription() {
        return dChecklistInstanceItem.getDescription();
    }

    /**
     * Return the check state
     *
     * @return The check state
     */
    public int getCheckState() {
        return dChecklistInstanceItem.getCheckState();
    }

    /**
     * Return the comment
     *
     * @return The comment.
     */
    public String getComment() {
        return dChecklistInstanceItem.getComment();
    }

    /**
     * Return the dataItemName
     *
     * @return The data item name.
     */
    public String getDataItemName() {
        return dChecklistInstanceItem.getDataItemName();
    }

    /**
     * Return data
     *
     * @return The data as a vector, empty if there is none.
     */
    public Vector getData() {
        // The wrapped record may hold no data array, so callers always receive a vector, never
        // null.
        if (dChecklistInstanceItem.getData() != null) {
            List list = Arrays.asList(dChecklistInstanceItem.getData());

            // The list from Arrays.asList is backed by the record's array, so it is copied into a
            // new Vector that callers can change freely.
            return new Vector(list);
        }

        return new Vector();
    }

    /**
     * Set the check state.
     *
     * @param newcheckState The new check state
     */
    public void setCheckState(int newcheckState) {
        // The old value is read before the setter so the property change event can carry old and
        // new; if both are equal, firePropertyChange sends nothing.
        int checkState = getCheckState();
        dChecklistInstanceItem.setCheckState(newcheckState);

        // Save off old and new.
        this.firePropertyChange("checkState", checkState, getCheckState());
    }

    /**
     * Set the comment for this itemName
     *
     * @param newComment The new comment
     */
    public void setComment(String newComment) {
        String comment = getComment();
        dChecklistInstanceItem.setComment(newComment);

        // Save off old and new.
        this.firePropertyChange("comment", comment, getComment());
    }

    /**
     * Set data
     *
     * @param data
     * this is a vector of strings
     */
    public void setData(Vector data) {
        // The old data is captured as a fresh Vector before the record changes, so the event
        // compares two separate copies.
        Vector d = getData();

        // A null argument leaves the record's data untouched, yet a change event is still
        // attempted with equal old and new values.
        if (data != null) {
            // toArray with an empty array returns a new array sized to the vector; every element
            // must be a String or toArray throws ArrayStoreException.
            dChecklistInstanceItem.setData((String[])data.toArray(new String[0]));
        }

        // Save off old and new.
        this.firePropertyChange("data", d, getData());
    }
}

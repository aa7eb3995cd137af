/*
 * Wraps a DActivitySetLink data object as a link between two ActivitySetElement objects of the
 * same ActivitySet. The GUIDs live in the data object, and the resolved from and to references and
 * a UDAInstance for user-defined attributes are kept beside it. initialize resolves both GUIDs
 * through the parent and builds the UDA support. setInnerData swaps in a new data object and
 * repeats that step, while getInnerData copies the current element GUIDs and attributes back
 * before handing the data object out.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DActivitySetLink;

/**
 * Transitions from one ActivitySetElement to another within a parent ActivitySet.
 */
public class ActivitySetLink extends Dependent implements INamedUDA {
    private DActivitySetLink dActivitySetLink;

    private UDAInstance udaSupport;
    private ActivitySetElement from;
    private ActivitySetElement to;

    /**
     * Internal constructor.
     */
    protected ActivitySetLink(ActivitySetElement from, ActivitySetElement to) {
        // The delegated constructor runs initialize while the new data object has no GUIDs yet, so
        // the GUIDs are set here and from and to are assigned directly afterwards.
        this(new DActivitySetLink(), from.getParent());
        this.dActivitySetLink.setFromGuid(from.getGuid());
        this.dActivitySetLink.setToGuid(to.getGuid());

        this.from = from;
        this.to = to;
        markNew();
    }

    protected ActivitySetLink(DActivitySetLink dActivitySetLink, Categorical parent) {
        super(dActivitySetLink, parent);
        this.dActivitySetLink = dActivitySetLink;
        initialize(this.dActivitySetLink);
    }

    private void initialize(DActivitySetLink dActivitySetLink) {
        // Both ends are resolved by GUID through the parent, which toObject casts to ActivitySet;
        // any other parent type throws ClassCastException.
        this.from = toObject(dActivitySetLink.getFromGuid());
        this.to = toObject(dActivitySetLink.getToGuid());
        this.udaSupport = new UDAInstance(this, dActivitySetLink.getUserDefinedAttributes());
    }

    private ActivitySetElement toObject(String guid) {
        return ((ActivitySet) getParent()).getElementByGuid(guid);
    }

    /**
     * @see Dependent#getClassType()
     */
    public String getClassType() {
        return "ActivitySetLink";
    }

    /**
     * Returns the internal UDA support instance.
     */
    protected UDAInstance getUDA() {
        return this.udaSupport;
    }

    /**
     * @see INamedUDA#getUDA(String)
     */
    public Object getUDA(String name) throws AlleviaException {
        return this.udaSupport.getUDA(name);
    }

    /**
     * @see INamedUDA#setUDA(Object, String)
     */
    public void setUDA(Object value, String name) throws AlleviaException {
        this.udaSupport.setUDA(value, name);
    }

    /**
     * Returns the GUID of the "from" element.
     */
    public String getFromGuid() {
        return this.dActivitySetLink.getFromGuid();
    }

    /**
     * Returns the GUID of the "to" element.
     */
    public String getToGuid() {
        return this.dActivitySetLink.getToGuid();
    }


    /**
     * Returns the "from" element.
     */
    public ActivitySetElement getFrom() {
        return this.from;
    }

    /**
     * Returns the "to" element.
     */
    public ActivitySetElement getTo() {
        return this.to;
    }

    /**
     * @see Dependent#setInnerData
     */
    protected void setInnerData(DActivitySetLink type) {
        super.setInnerData(type);

        // The previous UDA support is cleaned up before the data object is replaced, so a fresh
        // UDAInstance is built from the new attributes.
        if (this.dActivitySetLink != null) {
            this.udaSupport.cleanup();
            this.udaSupport = null;
            this.dActivitySetLink = null;
        }

        this.dActivitySetLink = type;

        // With a null argument the link keeps no data object and no UDA support, and no refresh
        // event fires.
        if (this.dActivitySetLink != null) {
            initialize(this.dActivitySetLink);
            fireRefreshed();
        }
    }

    /**
     * @see Dependent#getInnerData()
     */
    protected Object getInnerData() {
        super.getInnerData();

        // GUIDs are read from the current element objects rather than from the data object, so the
        // returned data matches getFrom and getTo.
        this.dActivitySetLink.setToGuid(this.to.getGuid());
        this.dActivitySetLink.setFromGuid(this.from.getGuid());
        this.dActivitySetLink.setUserDefinedAttributes(this.udaSupport.getInnerData());

        return this.dActivitySetLink;
    }
}

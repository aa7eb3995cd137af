package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DKeyed;

/**
 * An object owned by a Categorical parent; edits to it are reported up to that parent.
 */
public abstract class Dependent extends Keyed {

    /**
     * Transient, so the parent link is not serialized and reads null after deserialization until
     * setParent is called.
     */
    private transient Categorical parent = null;

	protected Dependent(DKeyed innerData, Categorical parent) {
		// With a null parent the object gets a null server as well as a null parent.
		this(innerData, parent != null ? parent.getServer() : null);
        this.parent = parent;
    }
    protected Dependent(DKeyed innerData, Server server) {
		super(innerData, server);
	}

	@Override
	protected void setInnerData(DKeyed data) {
		super.setInnerData(data);
	}

	public Categorical getParent() {
		return this.parent;
	}

	protected void setParent(Categorical parent) {
		this.parent = parent;
	}
	
	@Override
	protected void markChanged() {
		super.markChanged();
		// With no parent only this object is marked changed.
		if (this.parent != null)
			this.parent.markChanged();
	}
	
	/**
	 * The object whose monitor guards this dependent and its siblings: the top categorical owning
	 * it, or this object itself when it has no parent.
	 */
	protected Object getRootLockObject() {
		Keyed root = this.parent != null ? (Keyed) this.parent : this;
		while (root instanceof Dependent && ((Dependent) root).getParent() != null)
			root = ((Dependent) root).getParent();
		return root;
	}

}

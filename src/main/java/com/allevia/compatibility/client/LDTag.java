package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DLDTag;
import com.allevia.plantops.common.dataobjects.DLDTagDefinition;

/**
 * The LDTag class represents a tag that exists in the Live Data correlation
 * service. It is related to an LDTagDefinition object. The definition describes
 * the type of the tag that exists in the correlation service. While a tag exist
 * in the Categorical contexts, the corresponding definition exists in the set
 * definition context. In other word, this means that multiple tags can be
 * related to the same definition.
 * 
 */
public class LDTag extends Dependent {

	// local variables
	private DLDTag dLDTag;

	/**
	 * Instantiates a new LDTag object that has a context in a server.
	 * 
	 * @param server
	 */
	protected LDTag(Server server) {

		// The server-context constructor does not call initialize(), unlike the tagset-context
		// one.
		this(new DLDTag(), server);

		markNew();

	}

	protected LDTag(DLDTag o, Server server) {

		super(o, server);

		this.dLDTag = o;

	}

	/**
	 * Instantiates a new LDTag object that has a context in a tagset.
	 * 
	 * @param pat
	 */
	protected LDTag(Categorical pat) {

		this(new DLDTag(), pat);

		markNew();

	}

	protected LDTag(DLDTag o, Categorical pat) {

		super(o, pat);

		this.dLDTag = o;

		initialize();
	}

	private void initialize() {

	}

	public String getClassType() {

		return "LDTag";

	}

	/**
	 * The superclass call runs for its side effects only; its result is discarded.
	 */
	protected Object getInnerData() {

		super.getInnerData();

		// no inner RFS object, nothing to do

		return dLDTag;

	}

	protected void setInnerData(DLDTag newData) {

		super.setInnerData(newData);

		if (dLDTag != null) {

		}

		dLDTag = newData;

		if (dLDTag != null) {
			// Listeners are told of a refresh only when new data was actually set; a null leaves
			// the tag empty without firing.
			fireRefreshed();
		}

	}

	/**
	 * Replaces the definition on the inner tag object; getDataType() reads through it, so the
	 * definition must be set before that is called.
	 */
	protected void setLDTagDefinition(DLDTagDefinition defnObject) {
		this.dLDTag.setTagDefinition(defnObject);
	}

	/**
	 * The data type of this tag's definition.
	 * 
	 * @return short, data type of this tag's definition.
	 */
	public short getDataType() {
		return this.dLDTag.getTagDefinition().getDataType();
	}

	/**
	 * The data type as String format
	 * 
	 * @return String of data type
	 */
	public String getDataTypeString() {
		return LDTagDefinition.typeShortToString(getDataType());
	}

	/**
	 * The tag path of this tag.
	 * 
	 * @return String
	 */
	public String getTagPath() {
		return this.dLDTag.getTagPath();
	}
	
	
	/**
	 * Set the tag path of this tag.
	 * @param newPath String value of tag path to be set.
	 */
	public void setTagPath(String newPath) {
		// Old and new values are read through getTagPath() so the event reports what the inner
		// object actually holds.
		String oldPath = this.getTagPath();
		this.dLDTag.setTagPath(newPath);
		this.firePropertyChange("tagPath", oldPath, this.getTagPath());
	}
	
    public void setName (String _name){

		super. setName(_name);

	}

}

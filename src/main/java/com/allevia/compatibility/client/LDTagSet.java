/*
 * Wraps a DLDTagSet and exposes its DLDTag array as LDTag client objects through an inner list
 * support. initialize builds that list support on first use and refreshes it when setInnerData
 * installs new data. getInnerData writes the list's inner data back into the DLDTagSet before
 * returning it. Tags are added by creating an LDTag from a definition's inner data and giving it
 * the definition's name.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DLDTag;
import com.allevia.plantops.common.dataobjects.DLDTagDefinition;
import com.allevia.plantops.common.dataobjects.DLDTagSet;

import java.util.Vector;

/**
 * A set of LDTag objects, each created from an LDTagDefinition and named
 * after it.
 */
public class LDTagSet extends Dependent {

	// local variables
	private DLDTagSet dLDTagSet;
	private LDTagDependentListSupport tagListSupport;


	protected LDTagSet(Server server) {

		this(new DLDTagSet(), server);

		markNew();

	}

	protected LDTagSet(DLDTagSet o, Server server) {

		super(o, server);

		this.dLDTagSet = o;

		initialize();

	}

	protected LDTagSet(Categorical pat) {

		this(new DLDTagSet(), pat);

		markNew();

	}

	protected LDTagSet(DLDTagSet o, Categorical pat) {

		super(o, pat);

		this.dLDTagSet = o;

		initialize();

	}

	private void initialize() {

		if (tagListSupport == null) {
			// The list's owner is this set's parent rather than the set itself, so each LDTag
			// built from inner data is created under that parent.
			tagListSupport = new LDTagDependentListSupport(getParent(),
					dLDTagSet.getLdTags());
		} else {
			tagListSupport.refresh(dLDTagSet.getLdTags());
		}

	}

	public String getClassType() {

		return "LDTagSet";

	}

	protected Object getInnerData() {

		// The tag array is rebuilt from the list support on every call, so the returned object
		// reflects adds and removals made since the last load.
		super.getInnerData();

		// put the innerData objects in the inner RFS object

		dLDTagSet.setLdTags((DLDTag[]) tagListSupport
				.getInnerData());

		return dLDTagSet;

	}

	protected void setInnerData(DLDTagSet newData) {

		super.setInnerData(newData);

		if (dLDTagSet != null) {

		}

		dLDTagSet = newData;

		// initialize is only reached with non-null data, since it reads the tag array from
		// dLDTagSet.
		if (dLDTagSet != null) {

			// refresh the list support with the data from RFS

			initialize();

		}

		if (dLDTagSet != null) {
			fireRefreshed();
		}

	}

	public Vector getTags() {
		return (Vector) tagListSupport.getAllObjects();
	}

	public LDTag getTagByName(String desiredTag) {
		LDTag theFoundOne = null;
		Vector allTags = getTags();
		for (int i = 0; i < allTags.size(); i++) {
			LDTag someTag = (LDTag) allTags.get(i);
			// Matching ignores case and stops at the first hit; null is returned when no tag
			// matches.
			if (someTag.getName().equalsIgnoreCase(desiredTag)) {
				theFoundOne = someTag;
				break;
			}
		}

		return theFoundOne;
	}

	public void addTags(Vector vals) {
		for (int ii = 0; ii < vals.size(); ++ii) {
			LDTagDefinition newTag = (LDTagDefinition) vals.get(ii);

			// ManagerSupport builds the tag from the definition's DLDTagDefinition, and the tag
			// then takes the definition's name.
			LDTag realTag = ManagerSupport.createLDTag(null, (DLDTagDefinition) newTag.getInnerData(), getParent());
			realTag.setName(newTag.getName());

			tagListSupport.addObject(realTag);
		}
	}

	public void addTag(LDTagDefinition newTag) {
		LDTag realTag = ManagerSupport.createLDTag(null, (DLDTagDefinition) newTag.getInnerData(), getParent());
		realTag.setName(newTag.getName());
		tagListSupport.addObject(realTag);
	}

	public boolean removeTag(LDTag removeThis) {
		return tagListSupport.removeObject(removeThis);
	}

	/**
	 * Converts between LDTag client objects and their DLDTag inner data; fromInnerData parents
	 * each new LDTag on the list's owner.
	 */
	class LDTagDependentListSupport extends DependentListSupport {

		LDTagDependentListSupport(Categorical owner, DLDTag[] innerData) {

			super(owner, innerData);

		}

		protected Class getInnerType() {

			return DLDTag.class;

		}

		protected Object toInnerData(Object client) {

			return ((LDTag) client).getInnerData();

		}

		protected Object fromInnerData(Object inner) {

			return new LDTag((DLDTag) inner, (Categorical) owner);

		}

	}

}

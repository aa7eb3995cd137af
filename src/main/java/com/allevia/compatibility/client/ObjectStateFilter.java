package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IObjectStateFilterAttributes;

/**
 * <p>Title: ObjectStateFilter </p>
 * <p>Description: Locates the last state in the history of an object </p>
 */
public class ObjectStateFilter
		extends Filter
		implements IObjectStateFilterAttributes
{
	/**
	 * ObjectState Constructor
	 *
	 * @param server Server
	 */
	public ObjectStateFilter(Server server)
	{
		// Filter type code 143 selects object states.
		super((short) 143, server);
	}

	protected boolean isSubFilterOnly()
	{
		return true;
	}

	/**
	 * getStateFilter (ObjectStateFilter)
	 *
	 * @return The StateFilter value
	 */
	private StateFilter getStateFilter()
	{
		// Each call adds a new state sub-filter, so chaining two state conditions adds two
		// separate searches.
		StateFilter sf = new StateFilter(this.getServer());
		// Copies the object source so the state search reads from the same tables as this filter.
		sf.setObjectSource(this.getObjectSource());
		addSearchBy((short) 10, (short) 2, (short) 2, sf);
		return sf;
	}

	/**
	 * forObjectTypeEqualTo (ObjectStateFilter)
	 *
	 * @param objectType short
	 * @return instance of this object
	 */
	public ObjectStateFilter forObjectTypeEqualTo(short objectType)
	{
		addSearchBy((short) 9, (short) 1, objectType);
		return this;
	}

	/**
	 * forStateKeyEqualTo (ObjectStateFilter)
	 *
	 * @param stateKey long
	 * @return instance of this object
	 */
	public ObjectStateFilter forStateKeyEqualTo(long stateKey)
	{
		addSearchBy((short) 10, (short) 1, stateKey);
		return this;
	}

	/**
	 * forStateEqualTo (ObjectStateFilter)
	 *
	 * @param stateName String
	 * @return instance of this object
	 */
	public ObjectStateFilter forStateEqualTo(String stateName)
	{
		this.getStateFilter().forNameEqualTo(stateName);
		return this;
	}

	/**
	 * forStateNotEqualTo (ObjectStateFilter)
	 *
	 * @param stateName String
	 * @return instance of this object
	 */
	public ObjectStateFilter forStateNotEqualTo(String stateName)
	{
		this.getStateFilter().forNameNotEqualTo(stateName);
		return this;
	}

	/**
	 * forStateIn (ObjectStateFilter)
	 *
	 * @param stateNames String[]
	 * @return instance of this object
	 */
	public ObjectStateFilter forStateIn(String[] stateNames)
	{
		this.getStateFilter().forNameIn(stateNames);
		return this;
	}

	/**
	 * forStateStartingWith (ObjectStateFilter)
	 *
	 * @param stateName String
	 * @return instance of this object
	 */
	public ObjectStateFilter forStateStartingWith(String stateName)
	{
		this.getStateFilter().forNameStartingWith(stateName);
		return this;
	}

	/**
	 * forStateContaining (ObjectStateFilter)
	 *
	 * @param stateName String
	 * @return instance of this object
	 */
	public ObjectStateFilter forStateContaining(String stateName)
	{
		this.getStateFilter().forNameContaining(stateName);
		return this;
	}

	public ObjectStateFilter forStateStartingWith(String relationshipName, String stateName)
	{
		this.getStateFilter().forNameStartingWith(stateName).forFSMRelationshipNameStartingWith(relationshipName);
		return this;
	}

	public ObjectStateFilter forStateEqualTo(String relationshipName, String stateName)
	{
		this.getStateFilter().forNameEqualTo(stateName).forFSMRelationshipNameEqualTo(relationshipName);
		return this;
	}

	public ObjectStateFilter forStateContaining(String relationshipName, String stateName)
	{
		this.getStateFilter().forNameContaining(stateName).forFSMRelationshipNameContaining(relationshipName);
		return this;
	}

	/**
	 * The relationship name is matched by equality even though the state name is negated.
	 */
	public ObjectStateFilter forStateNotEqualTo(String relationshipName, String stateName)
	{
		this.getStateFilter().forNameNotEqualTo(stateName).forFSMRelationshipNameEqualTo(relationshipName);
		return this;
	}

	public ObjectStateFilter forStateIn(String relationshipName, String[] stateNames)
	{

		this.getStateFilter().forNameIn(stateNames).forFSMRelationshipNameEqualTo(relationshipName);
		return this;
	}
}

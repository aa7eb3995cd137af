// Stand-in for the plant operations application server's API (host stand-in): state changes of stored
// objects: the object's current state in the named state model relationship becomes the given state.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DSTAInstance;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStateReturnData;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.IStateful;
import com.allevia.plantops.common.exceptions.AlleviaServerException;

public class FlexibleStateModelSupport extends ProxySupport
{
	protected FlexibleStateModelSupport(ProxyFactory factory)
	{
		super(factory);
	}

	public DStateReturnData changeState(long objectKey, short objectType, String relationshipName, String stateName,
		DTimestamp time, String comment, short mode, DTrxInfo trxInfo) throws AlleviaServerException
	{
		return setState(objectKey, objectType, relationshipName, stateName);
	}

	public DStateReturnData changeStateWithSTA(long objectKey, short objectType, String relationshipName, String stateName,
		DSTAInstance sta, DTimestamp time, String comment, short mode, DTrxInfo trxInfo)
	{
		if (sta != null)
		{
			store().save(sta);
		}
		try
		{
			return setState(objectKey, objectType, relationshipName, stateName);
		}
		catch (AlleviaServerException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/** Puts the stored object into the state; the object must be stored and keep states (IStateful). */
	protected DStateReturnData setState(long objectKey, short objectType, String relationshipName, String stateName)
		throws AlleviaServerException
	{
		Object o = store().get(null, objectKey);
		if (!(o instanceof IStateful))
		{
			throw new AlleviaServerException("No stored object with states has the key " + objectKey);
		}
		IStateful stateful = (IStateful) o;
		DObjectState[] states = stateful.getCurrentStates();
		DObjectState state = null;
		for (int i = 0; states != null && i < states.length; i++)
		{
			if (relationshipName == null ? states[i].getFSMRelationshipName() == null : relationshipName.equals(states[i].getFSMRelationshipName()))
			{
				state = states[i];
			}
		}
		if (state == null)
		{
			state = new DObjectState();
			state.setFSMRelationshipName(relationshipName);
			state.setObjectType(objectType);
			DObjectState[] more = new DObjectState[states == null ? 1 : states.length + 1];
			if (states != null)
			{
				System.arraycopy(states, 0, more, 0, states.length);
			}
			more[more.length - 1] = state;
			states = more;
		}
		state.setName(stateName);
		DState definition = (DState) store().getByName(DState.class, stateName);
		if (definition != null)
		{
			state.setStateKey(definition.getKey());
		}
		stateful.setCurrentStates(states);
		store().save(o);
		DStateReturnData result = new DStateReturnData();
		result.setKey(objectKey);
		result.setCurrentStates(((IStateful) store().get(null, objectKey)).getCurrentStates());
		return result;
	}
}

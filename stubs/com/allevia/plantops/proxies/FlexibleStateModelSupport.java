// Stand-in for the plant operations application server's API (host stand-in): state changes of stored
// objects: the object's current state in the named state model relationship becomes the given state.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DSTAInstance;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStateProxy;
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

	/** The state proxy that holds the object's state (the object owns it or is one of its members), or null. */
	public DStateProxy getStateProxyByObjectKey(long objectKey)
	{
		return stateProxyOf(objectKey);
	}

	/**
	 * Makes the object a member of the state proxy: it leaves the state proxy that held it before (a proxy
	 * left without members is removed) and shares the states of the given proxy from now on.
	 */
	public DStateProxy addStateProxyMember(long stateProxyKey, long memberKey, short memberType, DTimestamp time,
		String comment, short mode, DTrxInfo trxInfo) throws AlleviaServerException
	{
		DStateProxy target = (DStateProxy) store().get(DStateProxy.class, stateProxyKey);
		if (target == null)
		{
			throw new AlleviaServerException("No state proxy has the key " + stateProxyKey);
		}
		if (store().get(null, memberKey) == null)
		{
			throw new AlleviaServerException("No stored object has the key " + memberKey);
		}
		DStateProxy old = stateProxyOf(memberKey);
		while (old != null && old.getKey() != target.getKey())
		{
			long[] keys = old.getMemberKeys();
			java.util.List rest = new java.util.ArrayList();
			for (int i = 0; keys != null && i < keys.length; i++)
			{
				if (keys[i] != memberKey)
				{
					rest.add(new Long(keys[i]));
				}
			}
			if (rest.isEmpty())
			{
				store().remove(DStateProxy.class, old.getKey());
			}
			else
			{
				long[] left = new long[rest.size()];
				for (int i = 0; i < left.length; i++)
				{
					left[i] = ((Long) rest.get(i)).longValue();
				}
				old.setMemberKeys(left);
				if (old.getObjectKey() == memberKey)
				{
					old.setObjectKey(left[0]);
				}
				store().save(old);
			}
			old = stateProxyOf(memberKey);
		}
		if (!target.hasMember(memberKey))
		{
			long[] keys = target.getMemberKeys();
			long[] more = new long[keys == null ? 1 : keys.length + 1];
			if (keys != null)
			{
				System.arraycopy(keys, 0, more, 0, keys.length);
			}
			more[more.length - 1] = memberKey;
			target.setMemberKeys(more);
			store().save(target);
		}
		return (DStateProxy) store().get(DStateProxy.class, stateProxyKey);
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

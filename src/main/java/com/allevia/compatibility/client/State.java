/*
 * Wraps a DState data object as an editable client state within a parent model. It keeps three
 * pieces of state in step: a list of semantic property keys, a list of per-state override values,
 * and an exit expression with its true and false transition names. initialize builds the helper
 * objects from the inner data, and setters change them while recording modification flags and
 * firing property-change events. getInnerData writes everything back into the DState before it is
 * returned. Parent-level data, such as the message pack and the transition instances, is read by
 * casting getParent() to FlexibleStateModel.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStateExitExpression;

import java.util.List;
import java.util.Vector;

public class State extends Dependent
		implements
			SemanticPropertyOverrideOwner,
			IChildren,
			ILinkObject
{

	private	DState								dState;
	/**
	 * Exit expression being edited; after initialize it is never null, because a missing
	 * expression or one flagged 3 is replaced by a new DStateExitExpression.
	 */
	private	DStateExitExpression				dSEExpression;
	/**
	 * Created once and afterwards only refreshed by initialize, so the same instance survives
	 * setInnerData, unlike semPropRefListSupport, which is rebuilt each time.
	 */
	private	SemanticPropertyOverrideListSupport	semPropOverrideListSupport;
	private	SemanticPropertyListSupport			semPropRefListSupport;

	protected State( Categorical parent )
	{
		// markNew runs only after this(...) has already run initialize, so the isNew check inside
		// initialize sees the state before it is marked new.
		this(new DState(), parent);
		markNew();
	}

	protected State( Server server )
	{
		this(new DState(), server);
		markNew();
	}

	protected State(DState inner, Categorical parent)
	{
		super(inner, parent);
		dState = inner;
		initialize();
	}

	protected State(DState inner, Server server)
	{
		super(inner, server);
		dState = inner;
		initialize();
	}

	/**
	 * With a non-null inner, the old key list is cleaned up and rebuilt by initialize, and
	 * listeners are told through fireRefreshed; with null, only dState is cleared.
	 */
	protected void setInnerData(DState inner)
	{
		super.setInnerData(inner);

		if (inner != null)
		{
			semPropRefListSupport.cleanup();
			semPropRefListSupport = null;
		}
		this.dState = inner;

		if (dState != null)
		{
			initialize();
			fireRefreshed();
		}
	}

	/**
	 * Copies the current key list and override objects back into dState. The exit expression is
	 * attached only when its text is non-blank, so an expression of "  " is sent as null.
	 */
	protected Object getInnerData()
	{
		super.getInnerData();
		dState .setSemanticPropertyKeys( semPropRefListSupport.getInnerData() );
		dState .setOverrideValues( (DSemanticPropertyOverride []) semPropOverrideListSupport.getInnerData() );

		String eExp = getExitExpression();
		if(eExp!=null && eExp.trim().length()>0)
			dState.setStateExitExpression(dSEExpression);
		else
			dState.setStateExitExpression(null);
		
		return dState;
	}

	/**
	 * Needs dState already set. The key list is rebuilt on every call, but the override list is
	 * built only on the first call and refreshed with new values after that.
	 */
	private void initialize()
	{
		long[] propKeys = dState.getSemanticPropertyKeys();
		semPropRefListSupport = new SemanticPropertyListSupport(this,propKeys);

		if ( semPropOverrideListSupport == null )
		{
			semPropOverrideListSupport = new SemanticPropertyOverrideListSupport( getParent(), dState .getOverrideValues() );
		}
		else
		{
			semPropOverrideListSupport.refresh( dState .getOverrideValues() );
		}
		// a deleted exit expression is replaced by a fresh one
		dSEExpression = dState.getStateExitExpression();
		if(dSEExpression!=null && dSEExpression.getModificationFlag() == 3)
			dSEExpression = null;
		if(dSEExpression == null)
		{	
			dSEExpression = new DStateExitExpression();
			// A new state has no key yet, so only an existing state's key is linked to the fresh
			// expression.
			if (!isNew())
			      dSEExpression.setStateKey(getKey());
		}
		
	}

	public String getClassType()
	{
		return "State";
	}

	public void setExitExpression(String exit)
	{
		String preValue = dSEExpression .getExpression();
		dSEExpression .setExpression(exit);
		// Moves flags 1 and 3 to 2 when the text is edited and keeps any other flag; the event
		// fires either way. The two transition-name setters below follow the same rule.
		if(dSEExpression.getModificationFlag()==1||dSEExpression.getModificationFlag()==3)
			dSEExpression.setModificationFlag((short) 2);
		firePropertyChange("exitExpression", preValue, exit);
	}

  /**
   * Gets the expression associated with this object.
   * @return	the source expression
   */
	public String getExitExpression()
	{
		return dSEExpression.getExpression();
	}

	/**
	 * Only sets the flag to 3 and keeps the text. The event carries the old and new flag values
	 * rather than strings, and a later initialize treats a flag-3 expression as absent.
	 */
	public void cleanExitExpression()
	{
		short preValue = dSEExpression.getModificationFlag();
		dSEExpression.setModificationFlag((short) 3);
		firePropertyChange("exitExpression", preValue, (short) 3 );
	}
	
	public void setTrueTransitionName(String trueTransition)
	{
		String preValue = getTrueTransitionName();
		dSEExpression.setIsTrueTransitionName(trueTransition);
		if(dSEExpression.getModificationFlag()==1||dSEExpression.getModificationFlag()==3)
			dSEExpression.setModificationFlag((short) 2);
		firePropertyChange("trueTransitionName", preValue, trueTransition);
	}
	
	public String getTrueTransitionName()
	{
		return dSEExpression.getIsTrueTransitionName();
	}
	
	public void setFalseTransitionName(String falseTransition)
	{
		String preValue = getFalseTransitionName();
		dSEExpression.setIsFalseTransitionName(falseTransition);
		if(dSEExpression.getModificationFlag()==1||dSEExpression.getModificationFlag()==3)
			dSEExpression.setModificationFlag((short) 2);
		firePropertyChange("falseTransitionName", preValue, falseTransition);
	}
	
	
	public String getFalseTransitionName()
	{
		return dSEExpression.getIsFalseTransitionName();
	}
  /**
   * Sets the messageId of this data object.
   * @param 	messageId	- the messageId of this description.
   */
	public void setMessageId( String messageId )
	{
		String preValue = getMessageId();
		dState.setNameMessageId(messageId);
		// The new value in the event is read back from dState rather than taken from the argument.
		firePropertyChange("messageId", preValue, getMessageId());
	}

  /**
   * Gets the messageId of this data object.
   * @return	the messageId of this description
   */
	public String getMessageId()
	{
		return dState.getNameMessageId();
	}

  /**
   * Gets the key of the message pack associated with this object.
   * @return	the key of the message pack associated with this object
   */
	public long getMessagePackKey()
	{
		// Requires the parent to be a FlexibleStateModel; any other parent makes the cast throw
		// ClassCastException.
		return ( (FlexibleStateModel) getParent() ).getMessagePackKey();
	}

  /**
   * Gets the name of the message pack associated with this object.
   * @return	the name of the message pack associated with this object
   */
	public String getMessagePack()
	{
		return ( (FlexibleStateModel) getParent() ).getMessagePackName();
	}

  /**
   * Determines whether the name of this data object is editable.
   * @return	true
   */
	public boolean isNameEditable()
	{
		return true;
	}

  /**
   * Determines whether this is an editable data object.
   * @return	false
   */
	public boolean isEditable()
	{
		return false;
	}

  /**
   * Gets the textual representation of this data object.
   * @return	the textual representation of this data object
   */
	public String toString()
	{
		return dState .getName();
	}

  /**
   * Determines if two states have the same name, ignoring case.
   * @param	state	- the data object State to compare
   * @return	true	if "{@code state}" has the same name as this state
   */
	public boolean equals(State state)
	{
		// This overloads rather than overrides Object.equals, so calls whose argument is typed as
		// Object use Object.equals instead of this name comparison.
		return getName().equalsIgnoreCase(state.getName());
	}

	public Vector getSemanticProperties()
	{
		return (Vector) semPropRefListSupport.getAllObjects();
	}

	public long[] getSemanticPropertyKeys()
	{
		return semPropRefListSupport.getInnerData();
	}

	/**
	 * Linear scan that returns the first property with a matching key, or null when none matches.
	 */
	public SemanticProperty findSemanticPropertyByKey( long key )
	{
		Vector props = getSemanticProperties();
		SemanticProperty result = null;
		for ( int i = 0; i < props .size(); i++ )
		{
			SemanticProperty sp = (SemanticProperty) props .get( i );
			if ( sp .getKey() == key )
			{
				result = sp;
				break;
			}
		}
		return result;
	}

	public SemanticProperty getSemanticPropertyByName( String name )
	{
		Vector props = getSemanticProperties();
		SemanticProperty result = null;
		for ( int i = 0; i < props .size(); i++ )
		{
			SemanticProperty sp = (SemanticProperty) props .get( i );
			// Case-sensitive match, unlike equals(State); the first match is returned, or null
			// when none matches.
			if ( sp .getName() .equals( name ) )
			{
				result = sp;
				break;
			}
		}
		return result;
	}

	public boolean addSemanticProperty( SemanticProperty sp, Object dfltValue )
	{
		boolean isOK = false;
		// Adds sp only when the parent model's sets contain it and no property with the same key
		// is already listed; a duplicate returns false and its default value is not applied.
		if ( ((FlexibleStateModel)getParent()).isSemanticPropertyInSets(sp) && semPropRefListSupport.getObject( sp .getKey() ) == null )
		{
			semPropRefListSupport.addObject( sp );
			semPropRefListSupport.setChanged( true );
			dState .setSemanticPropertyKeysChanged( true );
			// A null default adds no override, so getValue falls back to the property's own value.
			if ( dfltValue != null )
				setOverrideValue( sp, dfltValue );
			isOK = true;
		}
		return isOK;
	}

	/**
	 * Removes any override for sp's key first, then the key itself. It returns true even when sp
	 * was not listed.
	 */
	public boolean removeSemanticProperty( SemanticProperty sp )
	{
		SemanticPropertyOverride spo = semPropOverrideListSupport.getObjectBySemanticPropertyKey( sp .getKey() );
		if ( spo != null )
		{
			semPropOverrideListSupport.removeObject( spo );
			semPropOverrideListSupport.setChanged( true );
		}
		semPropRefListSupport.removeObject(sp);
		semPropRefListSupport.setChanged( true );
		dState .setSemanticPropertyKeysChanged( true );
		// Uses super.markChanged, so unlike this.markChanged it does not mark the parent model.
		super.markChanged();

		return true;
	}

	public Vector getSemanticPropertyOverrides()
	{
		return (Vector) semPropOverrideListSupport.getAllObjects();
	}

	/**
	 * Updates the existing override for sp's key, or creates one tied to this state's key and sp's
	 * key. Either way this state, the override and the override list are marked changed, but the
	 * parent model is not.
	 */
	public void setOverrideValue( SemanticProperty sp, Object dataValue )
	{
		SemanticPropertyOverride spo = semPropOverrideListSupport.getObjectBySemanticPropertyKey( sp .getKey() );
		if ( spo == null )
		{
			spo = new SemanticPropertyOverride( getServer() );
			// 133 is the domain object type of a state
			spo .setMetaData( getKey(), (short) 133, sp .getKey() );
			spo .setOverrideDataValue( dataValue );
			semPropOverrideListSupport.addObject( spo );
		}
		else
			spo .setOverrideDataValue( dataValue );
		super.markChanged();
		spo .markChanged();
		semPropOverrideListSupport.setChanged( true );
	}

	/**
	 * Returns false when sp has no override. Otherwise it returns the result of the list removal,
	 * marks the override deleted, and sets the list's changed flag to that same result.
	 */
	public boolean removeOverrideProperty( SemanticProperty sp )
	{
		boolean isOK = false;
		SemanticPropertyOverride spo = semPropOverrideListSupport.getObjectBySemanticPropertyKey( sp .getKey() );
		if ( spo != null )
		{
			isOK = semPropOverrideListSupport.removeObject( spo );
			this.markChanged();
			spo .markDeleted();
			semPropOverrideListSupport.setChanged( isOK );
		}
		return isOK;
	}

	/**
	 * An override wins over the property's own value: a property value of 10 with an override of
	 * 25 returns 25. A null sp returns null.
	 */
	public Object getValue(SemanticProperty sp)
	{
		if(sp==null)
			return null;
		Object result = sp .getValue();
		SemanticPropertyOverride spo = semPropOverrideListSupport.getObjectBySemanticPropertyKey( sp .getKey() );
		if ( spo != null )
		{
			result = spo .getOverrideDataValue();
		}
		return result;
	}

	/**
	 * Propagates the change to the parent model as well.
	 */
	public void markChanged()
	{
		super.markChanged();
		( (FlexibleStateModel) getParent() ).markChanged();
	}

	public List getChildren()
	{
		List children = new Vector();
		children .add( semPropOverrideListSupport.getAllObjects() );
		return children;
	}
	
	/**
	 * Collects the transition of every transition instance in the parent model whose current state
	 * matches this one; repeated transitions are kept.
	 */
	public Vector getValidTransitions()
	{
		Vector transitions = new Vector();
		FlexibleStateModel fsm = (FlexibleStateModel)this.getParent();
		Vector currentTransitions = fsm.getTransitionInstances();
		for(int i=0; i<currentTransitions.size(); i++)
		{
			TransitionInstance currentTransInstance = (TransitionInstance)currentTransitions.get(i);
			if(this.equals(currentTransInstance.getCurrentState()))
			{
			 Transition ti = currentTransInstance.getCurrentTransition();
			 transitions.add(ti);
			}
		}
		return transitions;
	}

	public void getLinkedObject( List links )
	{
		appendLinks( links, getSemanticPropertyOverrides() );
	}

	/**
	 * Looks up the message id in the parent's message pack. Any exception, or a null lookup
	 * result, falls back to getName().
	 */
	public String getLocalizedName()
	{
		String name = null;
		try
		{
			DsMessages messagePack = (DsMessages) getParent().getServerImpl().getMessagesManager().getObject( getMessagePackKey() );
			name = messagePack .getValue(getMessageId());
		}
		catch ( Exception e )
		{
			name = getName();
		}
		if ( name == null )
		{
			name = getName();
		}
		return name;
	}
}

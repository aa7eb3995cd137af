package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DVPVersionConfigItem;

/**
 * One item of a VPVersionConfiguration; changes here are reported up to that parent.
 */
public class VPVersionConfigItem extends Dependent
{
	private VPVersionConfiguration parent;
	private DVPVersionConfigItem data;

	/** Preferred constructor */
	protected VPVersionConfigItem(Categorical owner)
	{
		this( new DVPVersionConfigItem(), owner );
		// The cast throws unless owner is a VPVersionConfiguration; items built from a Server have
		// no parent.
		parent = (VPVersionConfiguration) owner;
		markNew();
	}

	/** Preferred constructor */
	protected VPVersionConfigItem(Server server)
	{
		this( new DVPVersionConfigItem(), server );
		markNew();
	}

	/** used internally for client-side construction and data initialization */
	protected VPVersionConfigItem(DVPVersionConfigItem dData, Categorical owner)
	{
		super( dData, owner );
		data = dData;
		parent = (VPVersionConfiguration) owner;
	}

	/** used internally for client-side construction and data initialization */
	protected VPVersionConfigItem(DVPVersionConfigItem dData, Server server)
	{
		super( dData, server );
		data = dData;
	}

	/**
	 * Return the associated data object (used in client/server exchanges)
	 * 
	 * @return The data object.
	 */
	protected Object getInnerData()
	{
		super.getInnerData();
		return data;
	}

	/**
	 * Set the data object into this client object
	 * 
	 * @param data
	 *            The data object associated with this client object.
	 */
	protected void setInnerData(DVPVersionConfigItem data)
	{
		super.setInnerData( data );
		this.data = data;
		if( data != null )
		{
			fireRefreshed();
		}
	}

	protected void markChanged()
	{
		// The parent is marked changed too, so saving the configuration picks up this item.
		super.markChanged();
		if( parent != null )
		{
			parent.markChanged();
		}
		// Flags 0 and 3 are kept; any other state becomes 2
		if( data.getModificationFlag() != 0 && data.getModificationFlag() != 3 )
		{
			data.setModificationFlag( (short) 2 );
		}
	}

	public String getClassType()
	{
		/** Return the class name as recognized by the server */
		return "VPVersionConfigItem";
	}

	public short getObjectType()
	{
		return data.getObjectType();
	}

	public void setObjectType( short objectType )
	{
		short oldFunction = getObjectType();
		data.setObjectType( objectType );
		// The target name is derived from the object type, so setting a type also replaces any
		// earlier target name.
		data.setTargetName( com.allevia.core.utility.Utility.stripClassName( ClassUtility.toClass( objectType ).toString() ) );
		firePropertyChange( "objectType", oldFunction, getObjectType() );
	}

	public void setParentFunction( String parentFunction )
	{
		String oldFunction = getParentFunction();
		data.setParentFunction( parentFunction );
		if( parent != null )
		{
			// The parent is told before the property-change event fires.
			parent.configurationItemModified();
		}
		firePropertyChange( "parentFunction", oldFunction, getParentFunction() );
	}

	public String getParentFunction()
	{
		return data.getParentFunction();
	}

	public void setChildFunction( String childFunction )
	{
		String oldFunction = getChildFunction();
		data.setChildrenFunction( childFunction );
		if( parent != null )
		{
			parent.configurationItemModified();
		}
		firePropertyChange( "childFunction", oldFunction, getChildFunction() );
	}

	public String getChildFunction()
	{
		return data.getChildrenFunction();
	}

	public void setRelationshipName( String targetName )
	{
		String oldRelationshipName = getRelationshipName();
		data.setRelationShipName( targetName );

		if( parent != null )
		{
			parent.configurationItemModified();
		}
		firePropertyChange( "relationshipName", oldRelationshipName, getRelationshipName() );
	}

	public String getRelationshipName()
	{
		return data.getRelationShipName();
	}

    private void setTargetName( String targetName )
    {
        data.setTargetName( targetName );
    }
}

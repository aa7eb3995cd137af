package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DUserSequence;

/** UserSequence This class provides the means to
 *  move userSequences objects between the client and server.
 */
public class UserSequence extends Keyed
{
    /**
     * A user-defined numeric sequence whose values are handed out by the server's
     * UserSequenceManager.
     */
    private DUserSequence mInnerData;


    /** allows other classes to construct a UserSequence from our parent */
    protected UserSequence( Server server )
    {
        // Only a fresh record is marked new; an existing one is taken as it is.
        this( new DUserSequence(), server );
        markNew();
    }

    protected UserSequence( DUserSequence dUserSequence, Server server )
    {
        super( dUserSequence, server );

        // Initialize instance variables
        mInnerData = dUserSequence;

        initialize( mInnerData );
    }

    public String getClassType()
    {
        /** Return the class name as recognized by the server */
        return "UserSequence";
    }

    protected Object getInnerData()
    {
        super.getInnerData();

        return mInnerData;
    }

    protected void setInnerData( DUserSequence dUserSequence )
    {
        super.setInnerData( dUserSequence );

        // A null record is stored without a refresh event.
        if( this.mInnerData != null )
        {
        }
        mInnerData = dUserSequence;
        if( this.mInnerData != null )
        {
            initialize( mInnerData );
            fireRefreshed();
        }
    }

    private void initialize( DUserSequence dUserSequence )
    {
    }

    /* Changes the userSequence tag value through the user sequence manager. */
    public Response changeTag( String newTag )
    {
        return changeTag( newTag, null );
    }

    /**
     * Errors never propagate; the exception's Response comes back instead, and an empty Response
     * means success.
     */
    public Response changeTag( String newTag, AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            getServerImpl().getUserSequenceManager().changeTag( this, newTag, accessPrivilege );
        }
        catch( AlleviaException ex )
        {
            response = ex.getResponse();
            EventLog.logException( ex, this, "changeTag(" + newTag + ")" );
        }
        return response;
    }

    /** The description field associated with the userSequence. */
    public final String getDescription()
    {
        return mInnerData.getDescription();
    }

    /** The increment value. */
    public int getIncrementValue()
    {
        // The stored values are narrowed to int, so anything outside the int range wraps.
        return mInnerData.getIncrementValue();
    }

    /** The initial sequence value. */
    public int getInitialValue()
    {
        return mInnerData.getInitialValue();
    }

    /** The maximum sequence value. */
    public int getMaxValue()
    {
        return mInnerData.getMaxValue();
    }

    /** Gets the next available userSequence value. */
    public Response getNextValue()
    {
        // The same as getNextNValues(1); the values are in the Response result.
        return getNextNValues( 1 );
    }

    /** Gets the next number of N userSequence values */
    public Response getNextNValues( int n )
    {
        Response response = new Response();
        try
        {
            // The result is whatever the manager returns for n values; n is not checked here.
            response.setResult( getServerImpl().getUserSequenceManager().getNextNValues( this, n ) );
        }
        catch( AlleviaException ex )
        {
            response = ex.getResponse();
            EventLog.logException( ex, this, "getNextNValues(" + n + ")" );
        }
        return response;
    }

    /** The userSequence tag associated with the attributes of the specific order sequence. */
    public String getTag()
    {
        return mInnerData.getTag();
    }

    /** Resets the given userSequence tag's sequence values */
    public Response resetSequence( String tag )
    {
        Response response = new Response();
        try
        {
            // Resets through the manager with no access privilege, whatever tag is held on this
            // object.
            getServerImpl().getUserSequenceManager().reset( this, tag, null );
        }
        catch( AlleviaException ex )
        {
            response = ex.getResponse();
            EventLog.logException( ex, this, "resetSequence(" + tag + ")" );
        }
        return response;
    }

    /** Saves this object */
    public Response save()
    {
        return save( null );
    }

    public Response save( AccessPrivilege accessPrivilege )
    {
        Response response = new Response();
        try
        {
            getServerImpl().getUserSequenceManager().save( this, null, null, accessPrivilege );
            // Parameter support is cleared only after a successful save, so a failed save keeps
            // pending parameters.
            clearParametersSupport();
        }
        catch( AlleviaException ex )
        {
            response = ex.getResponse();
            EventLog.logException( ex, this, "save(" + toString() + ")" );
        }
        return response;
    }

    /** The description field associated with the userSequence. */
    public final void setDescription( String newDescription )
    {
        String oldDescription = getDescription();
        mInnerData.setDescription( newDescription );
        firePropertyChange( "description", oldDescription, getDescription() );
    }

    /** The increment value. */
    public void setIncrementValue( int newIncrementValue )
    {
        int oldIncrementValue = getIncrementValue();
        mInnerData.setIncrementValue( newIncrementValue );
        firePropertyChange( "incrementValue", oldIncrementValue, getIncrementValue() );
    }

    /** The initial sequence value. */
    public void setInitialValue( int newInitialValue )
    {
        int oldInitialValue = getInitialValue();
        mInnerData.setInitialValue( newInitialValue );
        firePropertyChange( "initialValue", oldInitialValue, getInitialValue() );
    }

    /** The maximum sequence value. */
    public void setMaxValue( int newMaxValue )
    {
        int oldMaxValue = getMaxValue();
        mInnerData.setMaxValue( newMaxValue );
        firePropertyChange( "maxValue", oldMaxValue, getMaxValue() );
    }

    /** The name associated with the userSequence. */
    public void setName( String newName )
    {
        // Unlike the other setters this fires no property change.
        mInnerData.setName( newName );
    }

    /** The userSequence tag associated with the attributes of the specific order sequence. */
    public void setTag( String newTag )
    {
        String oldTag = getTag();
        mInnerData.setTag( newTag );
        firePropertyChange( "tag", oldTag, getTag() );
    }

}

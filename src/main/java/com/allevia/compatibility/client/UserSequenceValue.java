package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DUserSequenceValue;

import java.util.Vector;

/**
 * Holds the values handed out for one sequence tag; it is not a Keyed object and keeps the server
 * only for lookups.
 */
public class UserSequenceValue
{
    private DUserSequenceValue mInnerData; // The HV object
    private ServerImpl server;

    /** allows other classes to construct a UserSequenceValue from our parent */
    protected UserSequenceValue( Server server )
    {
        // Leaves the record null, so getTag and getValues throw until setInnerData is called.
        this( null, server );
    }

    /** Set the inner data, so we can delegate */
    protected UserSequenceValue( DUserSequenceValue dUserSequenceValue, Server server )
    {
        mInnerData = dUserSequenceValue;
        this.server = (ServerImpl) server;
    }

    /** Queries the database for the current local time.
     */
    public Time getDBTime()
    {
        try
        {
            // A failure is only logged and null is returned.
            return server.getUtilityManager().getDBTime();
        }
        catch( Exception e )
        {
            EventLog.logException( e, this, "getDBTime()" );
        }
        return null;
    }

    /** The userSequence tag for which to get the value(s) */
    public String getTag()
    {
        return mInnerData.getTag();
    }

    /** The value corresponding to the userSequence tag. In case of multiple userSequence values for the
    same tag the function will return the first one.  */
    public int getValue()
    {
        Vector values = getValues();
        // -1 marks "no value"; a real value of -1 cannot be told apart from it.
        if( values.isEmpty() )
        {
            return -1;
        }

        return ((Integer) values.firstElement()).intValue();
    }

    /** The value(s) corresponding to the userSequence tag. */
    public Vector getValues()
    {
        Vector rValue = new Vector();
        long[] value = mInnerData.getValues();
        if( null != value )
        {
            // Each long is narrowed to int, so for example 4294967297 becomes 1.
            for( int i = 0; i < value.length; i++ )
                rValue.addElement( new Integer( (int) value[ i ] ) );
        }
        return rValue;
    }

    protected Object getInnerData()
    {
        return mInnerData;
    }

    protected void setInnerData( DUserSequenceValue dUserSequenceValue )
    {
        mInnerData = dUserSequenceValue;
    }

}

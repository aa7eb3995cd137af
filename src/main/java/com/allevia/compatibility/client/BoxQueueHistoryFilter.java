/*
 * Builds queue-history queries for boxes by adding box criteria to the inherited tracked queue
 * history filter. Every box criterion goes through getBoxFilter, which creates one BoxFilter on
 * first use and registers it once as a search-by subfilter. Later criteria then build up on that
 * single subfilter. setInnerData rebinds the subfilter after data is loaded, duplicate copies its
 * inner data into the copy, and reset drops it. Ordering by a box attribute always throws a
 * RuntimeException.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.TrackableManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

public class BoxQueueHistoryFilter extends TrackedQueueHistoryFilter
{
	public BoxQueueHistoryFilter( Server pServer )
	{
		super( Box.class, pServer );
	}

	/**
	 * Gives the base class the server's box manager as the source of the tracked objects being
	 * searched.
	 */
	protected TrackableManager getTrackableManager()
	{
		return getServer().getBoxManager();
	}
	
	/**
	 * After the base class copy, a box subfilter on this filter is carried over. The duplicate's
	 * getBoxFilter supplies the target, and DataObjectCopier.deepCopy of this filter's inner data
	 * fills it. Without a box subfilter, the base copy is returned unchanged.
	 */
	public Filter duplicate() throws AlleviaException
	{
		BoxQueueHistoryFilter aDupe = (BoxQueueHistoryFilter)super.duplicate();
		
		try
		{
			if( mBoxFilter != null )
				aDupe.getBoxFilter().setInnerData( (DFilter)DataObjectCopier.deepCopy( mBoxFilter.getInnerData() ) );
		}
		catch( Exception e )
		{
			// Any copy failure is rethrown as a AlleviaException.
			throw ErrorHandling.createAlleviaException( this, e );
		}
		
		return aDupe;
	}
	
	protected void setInnerData( DFilter pInnerData )
	{
		super.setInnerData( pInnerData );
		
		// Once the base data is loaded, any stored box subfilter is a plain search constraint. It
		// is located with the same three codes getBoxFilter uses to register, plus a fourth
		// argument.
		FilterSearchConstraint boxFilter = getSearchBySubFilter( (short)5, (short)2, 
			(short)2, (short)4 );
		
		if( boxFilter != null )
		{
			// The order matters: the subfilter data is read first, then the constraint is removed
			// and mBoxFilter cleared. getBoxFilter then registers a new BoxFilter and copies the
			// data into it, so later box criteria add to the loaded ones.
			DSubFilter subFilter = (DSubFilter) boxFilter.getSubFilter().getInnerData();
			removeSearchBy( boxFilter );
			mBoxFilter = null;
			getBoxFilter().copyFrom( subFilter );
		}
	}


	public void reset()
	{
		super.reset();
		// Clearing the field makes the next box criterion build and register a new subfilter.
		mBoxFilter = null;
	}
	
	/**
	 * Lazy creation shares this filter's object source with the subfilter. The null check keeps
	 * addSearchBy to one call until reset or setInnerData clears the field.
	 */
	private BoxFilter getBoxFilter()
	{
		if( mBoxFilter == null )
		{
			mBoxFilter = new BoxFilter( getServer() );
			mBoxFilter.setObjectSource( getObjectSource() );
			addSearchBy( (short)5, (short)2, (short)2, mBoxFilter );
		}
		return mBoxFilter;
	}

	/**
	 * Each criterion method forwards to the one box subfilter and returns this for chaining. For
	 * example, forBoxKeyEqualTo(7).forBoxTypeNotGroup() ends up as two conditions on the same
	 * BoxFilter.
	 */
	public BoxQueueHistoryFilter forBoxKeyEqualTo(long boxkey)
	{
		getBoxFilter().forBoxKeyEqualTo(boxkey);
		return this;
	}
	/**
	 * The type methods test box type codes: Normal uses 0, Group uses 1 and Reusable uses 2, each
	 * in an equal and a not-equal form.
	 */
	public BoxQueueHistoryFilter forBoxTypeNormal()
	{
		getBoxFilter().forBoxTypeEqualTo( 0 );
		return this;
	}

	public BoxQueueHistoryFilter forBoxTypeGroup()
	{
		getBoxFilter().forBoxTypeEqualTo( 1 );
		return this;
	}

	public BoxQueueHistoryFilter forBoxTypeReusable()
	{
		getBoxFilter().forBoxTypeEqualTo( 2 );
		return this;
	}

	public BoxQueueHistoryFilter forBoxTypeNotNormal()
	{
		getBoxFilter().forBoxTypeNotEqualTo( 0 );
		return this;
	}

	public BoxQueueHistoryFilter forBoxTypeNotGroup()
	{
		getBoxFilter().forBoxTypeNotEqualTo( 1 );
		return this;
	}

	public BoxQueueHistoryFilter forBoxTypeNotReusable()
	{
		getBoxFilter().forBoxTypeNotEqualTo( 2 );
		return this;
	}
	public BoxQueueHistoryFilter forUda0EqualTo(String uda)
	{
		getBoxFilter().forUda0EqualTo(uda);
		return this;
	}
	public BoxQueueHistoryFilter forUda1EqualTo(String uda)
	{
		getBoxFilter().forUda1EqualTo(uda);
		return this;
	}
	public BoxQueueHistoryFilter forUda2EqualTo(String uda)
	{
		getBoxFilter().forUda2EqualTo(uda);
		return this;
	}
	public BoxQueueHistoryFilter forUda3EqualTo(String uda)
	{
		getBoxFilter().forUda3EqualTo(uda);
		return this;
	}
	public BoxQueueHistoryFilter forUda4EqualTo(String uda)
	{
		getBoxFilter().forUda4EqualTo(uda);
		return this;
	}

	public BoxQueueHistoryFilter forUda0Containing(String uda)
	{
		getBoxFilter().forUda0Containing(uda);
		return this;
	}
	public BoxQueueHistoryFilter forUda1Containing(String uda)
	{
		getBoxFilter().forUda1Containing(uda);
		return this;
	}
	public BoxQueueHistoryFilter forUda2Containing(String uda)
	{
		getBoxFilter().forUda2Containing(uda);
		return this;
	}
	public BoxQueueHistoryFilter forUda3Containing(String uda)
	{
		getBoxFilter().forUda3Containing(uda);
		return this;
	}
	public BoxQueueHistoryFilter forUda4Containing(String uda)
	{
		getBoxFilter().forUda4Containing(uda);
		return this;
	}

	/**
	 * GreaterThanOrEqualTo bounds include the given Time and LessThan bounds exclude it. The
	 * TimeOfDay forms pass the Time to the subfilter's time-of-day comparisons.
	 */
	public BoxQueueHistoryFilter forUdt0GreaterThanOrEqualTo(Time udt)
	{
		getBoxFilter().forUdt0GreaterThanOrEqualTo(udt);
		return this;
	}
	public BoxQueueHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time udt)
	{
		getBoxFilter().forUdt0TimeOfDayGreaterThanOrEqualTo(udt);
		return this;
	}
	public BoxQueueHistoryFilter forUdt0LessThan(Time udt)
	{
		getBoxFilter().forUdt0LessThan(udt);
		return this;
	}
	public BoxQueueHistoryFilter forUdt0TimeOfDayLessThan(Time udt)
	{
		getBoxFilter().forUdt0TimeOfDayLessThan(udt);
		return this;
	}
	public BoxQueueHistoryFilter forUdt1GreaterThanOrEqualTo(Time udt)
	{
		getBoxFilter().forUdt1GreaterThanOrEqualTo(udt);
		return this;
	}
	public BoxQueueHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time udt)
	{
		getBoxFilter().forUdt1TimeOfDayGreaterThanOrEqualTo(udt);
		return this;
	}
	public BoxQueueHistoryFilter forUdt1LessThan(Time udt)
	{
		getBoxFilter().forUdt1LessThan(udt);
		return this;
	}
	public BoxQueueHistoryFilter forUdt1TimeOfDayLessThan(Time udt)
	{
		getBoxFilter().forUdt1TimeOfDayLessThan(udt);
		return this;
	}
	public BoxQueueHistoryFilter forUdt2GreaterThanOrEqualTo(Time udt)
	{
		getBoxFilter().forUdt2GreaterThanOrEqualTo(udt);
		return this;
	}
	public BoxQueueHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time udt)
	{
		getBoxFilter().forUdt2TimeOfDayGreaterThanOrEqualTo(udt);
		return this;
	}
	public BoxQueueHistoryFilter forUdt2LessThan(Time udt)
	{
		getBoxFilter().forUdt2LessThan(udt);
		return this;
	}
	public BoxQueueHistoryFilter forUdt2TimeOfDayLessThan(Time udt)
	{
		getBoxFilter().forUdt2TimeOfDayLessThan(udt);
		return this;
	}
	/**
	 * cantDo always throws, so this and orderByUdt never return normally. Their return statements
	 * exist only to satisfy the declared return type.
	 */
	public BoxQueueHistoryFilter orderByUda(int uda, boolean ascending)
	{
		cantDo("order by a subfilter criterion", "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter");
		return this;
	}
	
	public BoxQueueHistoryFilter orderByUdt(int udt, boolean ascending)
	{
		cantDo("order by a subfilter criterion", "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter");
		return this;
	}

	private void cantDo( String action, String reason )
	{
		throw new RuntimeException("Cannot "+action+":  "+reason);
	}

	/**
	 * Null until a box criterion is first added, and cleared again by reset and setInnerData.
	 */
	private BoxFilter mBoxFilter = null;
	
	
}

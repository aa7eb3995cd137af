/*
 * Builds history queries for boxes by adding box criteria to the inherited tracked-object history
 * filter. Every box criterion goes through getBoxFilter, which creates one BoxFilter on first use
 * and registers it once as a search-by subfilter. Later criteria then build up on that same
 * subfilter. setInnerData, duplicate and reset keep mBoxFilter in step with that registration:
 * loading data rebinds it, duplicating copies its inner data into the copy, and resetting drops
 * it. Ordering by box attributes is refused with a RuntimeException.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.TrackableManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

public class BoxHistoryFilter extends TrackedObjectHistoryFilter
{
	public BoxHistoryFilter( Server pServer )
	{
		super( Box.class, pServer );
	}

	/**
	 * Gives the base class the server's box manager as the manager for the tracked objects this
	 * filter searches.
	 */
	protected TrackableManager getTrackableManager()
	{
		return getServer().getBoxManager();
	}
	
	/**
	 * Starts from the base class copy. When this filter has a box subfilter, the duplicate's
	 * getBoxFilter supplies its box subfilter, creating one if it has none, and that subfilter
	 * receives DataObjectCopier.deepCopy of this filter's inner data. With no box subfilter,
	 * nothing beyond the base copy is done.
	 */
	public Filter duplicate() throws AlleviaException
	{
		BoxHistoryFilter aDupe = (BoxHistoryFilter)super.duplicate();
		
		try
		{
			if( mBoxFilter != null )
				aDupe.getBoxFilter().setInnerData( (DFilter)DataObjectCopier.deepCopy( mBoxFilter.getInnerData() ) );
		}
		catch( Exception e )
		{
			// Any failure of the deep copy, checked or not, is rethrown as a AlleviaException.
			throw ErrorHandling.createAlleviaException( this, e );
		}
		
		return aDupe;
	}

	protected void setInnerData( DFilter pInnerData )
	{
		super.setInnerData( pInnerData );
		
		// After the base data is loaded, a box subfilter stored in it is only a generic search
		// constraint. It is found with the same three codes that getBoxFilter registers with, plus
		// a fourth argument.
		FilterSearchConstraint boxFilter = getSearchBySubFilter( (short)5, (short)2, 
			(short)2, (short)4 );
		
		if( boxFilter != null )
		{
			// The subfilter data is read before the constraint is removed. Clearing mBoxFilter
			// then makes getBoxFilter register a fresh BoxFilter that holds the copied data, so
			// later box criteria land on the loaded ones.
			DSubFilter subFilter = (DSubFilter) boxFilter.getSubFilter().getInnerData();
			removeSearchBy( boxFilter );
			mBoxFilter = null;
			getBoxFilter().copyFrom( subFilter );
		}
	}	

	public void reset()
	{
		super.reset();
		// With the field cleared, the next box criterion creates and registers a new subfilter
		// instead of adding to the old one.
		mBoxFilter = null;
	}
	
	/**
	 * Creates the box subfilter lazily, gives it this filter's object source and registers it with
	 * addSearchBy. The null check limits registration to once, until reset or setInnerData clears
	 * the field.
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
	 * Each criterion method forwards to the shared box subfilter and returns this, so calls chain.
	 * For example, forBoxKeyEqualTo(42).forUda0EqualTo("A") puts both conditions on one BoxFilter.
	 */
	public BoxHistoryFilter forBoxKeyEqualTo(long boxkey)
	{
		getBoxFilter().forBoxKeyEqualTo(boxkey);
		return this;
	}
	
	/**
	 * The group pair of methods tests box type code 1, and the reusable pair tests code 2.
	 */
	public BoxHistoryFilter forBoxTypeGroup()
	{
		getBoxFilter().forBoxTypeEqualTo( 1 );
		return this;
	}
	
	public BoxHistoryFilter forBoxTypeNotGroup()
	{
		getBoxFilter().forBoxTypeNotEqualTo( 1 );
		return this;
	}
	
	public BoxHistoryFilter forBoxTypeNotReusable()
	{
		getBoxFilter().forBoxTypeNotEqualTo( 2 );
		return this;
	}
	
	public BoxHistoryFilter forBoxTypeReusable()
	{
		getBoxFilter().forBoxTypeEqualTo( 2 );
		return this;
	}
	
	public BoxHistoryFilter forUda0EqualTo(String uda)
	{
		getBoxFilter().forUda0EqualTo(uda);
		return this;
	}
	public BoxHistoryFilter forUda1EqualTo(String uda)
	{
		getBoxFilter().forUda1EqualTo(uda);
		return this;
	}
	public BoxHistoryFilter forUda2EqualTo(String uda)
	{
		getBoxFilter().forUda2EqualTo(uda);
		return this;
	}
	public BoxHistoryFilter forUda3EqualTo(String uda)
	{
		getBoxFilter().forUda3EqualTo(uda);
		return this;
	}
	public BoxHistoryFilter forUda4EqualTo(String uda)
	{
		getBoxFilter().forUda4EqualTo(uda);
		return this;
	}
	public BoxHistoryFilter forUda0Containing(String uda)
	{
		getBoxFilter().forUda0Containing(uda);
		return this;
	}
	public BoxHistoryFilter forUda1Containing(String uda)
	{
		getBoxFilter().forUda1Containing(uda);
		return this;
	}
	public BoxHistoryFilter forUda2Containing(String uda)
	{
		getBoxFilter().forUda2Containing(uda);
		return this;
	}
	public BoxHistoryFilter forUda3Containing(String uda)
	{
		getBoxFilter().forUda3Containing(uda);
		return this;
	}
	public BoxHistoryFilter forUda4Containing(String uda)
	{
		getBoxFilter().forUda4Containing(uda);
		return this;
	}
	/**
	 * The GreaterThanOrEqualTo bounds include the given Time and the LessThan bounds exclude it.
	 * The TimeOfDay variants hand the same Time to the subfilter's time-of-day comparisons.
	 */
	public BoxHistoryFilter forUdt0GreaterThanOrEqualTo(Time udt)
	{
		getBoxFilter().forUdt0GreaterThanOrEqualTo(udt);
		return this;
	}
	public BoxHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time udt)
	{
		getBoxFilter().forUdt0TimeOfDayGreaterThanOrEqualTo(udt);
		return this;
	}
	public BoxHistoryFilter forUdt0LessThan(Time udt)
	{
		getBoxFilter().forUdt0LessThan(udt);
		return this;
	}
	public BoxHistoryFilter forUdt0TimeOfDayLessThan(Time udt)
	{
		getBoxFilter().forUdt0TimeOfDayLessThan(udt);
		return this;
	}
	public BoxHistoryFilter forUdt1GreaterThanOrEqualTo(Time udt)
	{
		getBoxFilter().forUdt1GreaterThanOrEqualTo(udt);
		return this;
	}
	public BoxHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time udt)
	{
		getBoxFilter().forUdt1TimeOfDayGreaterThanOrEqualTo(udt);
		return this;
	}
	public BoxHistoryFilter forUdt1LessThan(Time udt)
	{
		getBoxFilter().forUdt1LessThan(udt);
		return this;
	}
	public BoxHistoryFilter forUdt1TimeOfDayLessThan(Time udt)
	{
		getBoxFilter().forUdt1TimeOfDayLessThan(udt);
		return this;
	}
	public BoxHistoryFilter forUdt2GreaterThanOrEqualTo(Time udt)
	{
		getBoxFilter().forUdt2GreaterThanOrEqualTo(udt);
		return this;
	}
	public BoxHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time udt)
	{
		getBoxFilter().forUdt2TimeOfDayGreaterThanOrEqualTo(udt);
		return this;
	}
	public BoxHistoryFilter forUdt2LessThan(Time udt)
	{
		getBoxFilter().forUdt2LessThan(udt);
		return this;
	}
	public BoxHistoryFilter forUdt2TimeOfDayLessThan(Time udt)
	{
		getBoxFilter().forUdt2TimeOfDayLessThan(udt);
		return this;
	}

	/**
	 * Always throws through cantDo, so ordering by a box attribute is not available. The return is
	 * unreachable and is there only because cantDo is declared void.
	 */
	public BoxHistoryFilter orderByUda(int uda, boolean ascending)
	{
		cantDo("order by a subfilter criterion", "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter");
		return this;
	}
	
	public BoxHistoryFilter orderByUdt(int udt, boolean ascending)
	{
		cantDo("order by a subfilter criterion", "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter");
		return this;
	}

	private void cantDo( String action, String reason )
	{
		// Unchecked, so the order methods need no throws clause.
		throw new RuntimeException("Cannot "+action+":  "+reason);
	}

	/**
	 * Null until the first box criterion, and set back to null by reset and setInnerData.
	 */
	private BoxFilter mBoxFilter = null;
}

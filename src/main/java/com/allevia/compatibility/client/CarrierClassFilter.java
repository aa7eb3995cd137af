/*
 * Builds a search filter for carrier classes by name, category, description, UDA values and member
 * carrier; each fluent method adds a constraint and returns this for chaining. Carrier constraints
 * go into a lazily created CarrierClassCarrierFilter attached as a sub-filter constraint.
 * setInnerData finds that sub-filter in loaded filter data, detaches it and rebuilds it as a live
 * itemFilter, and reset drops it.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ICarrierClassFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;

import java.util.List;

public class CarrierClassFilter
    extends Filter
    implements ICarrierClassFilterAttributes {
  /**
   * Null until a carrier constraint or a loaded sub-filter needs it; getCarrierClassCarrierFilter
   * creates and attaches it.
   */
  private CarrierClassCarrierFilter itemFilter = null;

  public CarrierClassFilter(Server server) {
    super((short) 67, server);
	// Distinct-only is set here and set again in reset.
	setDistinctOnly(true);
  }

	protected void setInnerData(DFilter filter)
	{
    super.setInnerData(filter);

	// Looks for the same sub-filter constraint that getCarrierClassCarrierFilter adds; its last
	// code, 84, matches the type CarrierClassCarrierFilter passes to its superclass.
	FilterSearchConstraint filterSearch = getSearchBySubFilter((short) 2, (short) 2, (short) 3, (short) 84);
	if (filterSearch != null)  {
		DSubFilter dfilter = (DSubFilter) (filterSearch.getSubFilter()).getInnerData();
		// Removing the stored constraint and clearing itemFilter before calling the getter makes
		// it create a new sub-filter and attach it once, rather than leave two sub-filter
		// constraints; the loaded contents are then copied in.
		removeSearchBy(filterSearch);
		itemFilter = null;
		getCarrierClassCarrierFilter().copyFrom(dfilter);
	}
	}

	/**
	 * Clearing itemFilter makes the next carrier constraint create and attach a new sub-filter.
	 */
	public void reset() {
	super.reset();
	  itemFilter = null;
	  setDistinctOnly(true);
	}

  /**
   * Across the name, category and description methods, EqualTo passes relation 1, Containing 10
   * and StartingWith 8 to addSearchBy.
   */
  public CarrierClassFilter forNameContaining(String aValue) {
    addSearchBy((short) 3, (short) 10, aValue);
    return this;
  }

	public CarrierClassFilter forNameEqualTo(String aValue) {
		addSearchBy((short) 3,
					(short) 1,
					aValue);
		return this;
	}

  public CarrierClassFilter forNameStartingWith(String aValue) {
    addSearchBy((short) 3, (short) 8, aValue);
    return this;
  }

  public CarrierClassFilter forCategoryContaining(String aValue) {
    addSearchBy((short) 6, (short) 10, aValue);
    return this;
  }

	public CarrierClassFilter forCategoryEqualTo(String aValue) {
		addSearchBy((short) 6,
					(short) 1,
					aValue);
		return this;
	}

  public CarrierClassFilter forCategoryStartingWith(String aValue) {
    addSearchBy((short) 6, (short) 8, aValue);
    return this;
  }

  public CarrierClassFilter forDescriptionContaining(String aValue) {
    addSearchBy((short) 5, (short) 10, aValue);
    return this;
  }

	public CarrierClassFilter forDescriptionEqualTo(String aValue) {
		addSearchBy((short) 5,
					(short) 1,
					aValue);
		return this;
	}

  public CarrierClassFilter forDescriptionStartingWith(String aValue) {
    addSearchBy((short) 5, (short) 8, aValue);
    return this;
  }

	/**
	 * The carrier constraint goes into the sub-filter, not into this filter's own constraints.
	 */
	public CarrierClassFilter forCarrierEqualTo(long aValue) {
	  getCarrierClassCarrierFilter().forCarrierEqualTo(aValue);
	  return this;
	}

	public CarrierClassFilter forUda0EqualTo(String aValue){
	 forUda((short) 1, aValue, 0);
	 return this;
	}
	public CarrierClassFilter forUda1EqualTo(String aValue){
	 forUda((short) 1, aValue, 1);
	 return this;
	}
	public CarrierClassFilter forUda2EqualTo(String aValue){
	 forUda((short) 1, aValue, 2);
	 return this;
	}
	public CarrierClassFilter forUda3EqualTo(String aValue){
	 forUda((short) 1, aValue, 3);
	 return this;
	}
	public CarrierClassFilter forUda4EqualTo(String aValue){
	 forUda((short) 1, aValue, 4);
	 return this;
	}

	public CarrierClassFilter forUda0Containing(String aValue){
	 forUda((short) 10, aValue, 0);
	 return this;
	}
	public CarrierClassFilter forUda1Containing(String aValue){
	 forUda((short) 10, aValue, 1);
	 return this;
	}
	public CarrierClassFilter forUda2Containing(String aValue){
	 forUda((short) 10, aValue, 2);
	 return this;
	}
	public CarrierClassFilter forUda3Containing(String aValue){
	 forUda((short) 10, aValue, 3);
	 return this;
	}
	public CarrierClassFilter forUda4Containing(String aValue){
	 forUda((short) 10, aValue, 4);
	 return this;
	}

  /**
   * ascending selects order code 1, otherwise 2.
   */
  public CarrierClassFilter orderByCategory(boolean ascending) {
    addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public CarrierClassFilter orderByDescription(boolean ascending) {
    addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public CarrierClassFilter orderByName(boolean ascending) {
    addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
    return this;
  }

  /**
   * Converts the level to a UDA key with getUDAKeyFromIndex and the same count of 5 that
   * CarrierClass's indexed UDA accessors use.
   */
  public CarrierClassFilter orderByUda(int level, boolean ascending) {
    orderByUda(UDADefinition.getUDAKeyFromIndex(5, level), ascending);
    return this;
  }

	/**
	 * The first call creates the sub-filter with this filter's object source and attaches it. When
	 * the object source is 3, each constraint already stored under attribute 4 on this filter is
	 * copied into the sub-filter with its relation and value, and the originals stay on this
	 * filter.
	 */
	private CarrierClassCarrierFilter getCarrierClassCarrierFilter ()
	{
	  if (itemFilter == null) {
	    itemFilter = new CarrierClassCarrierFilter(getServer());
	    itemFilter.setObjectSource(getObjectSource());

	    addSearchBy((short) 2,
	          (short) 2,
	          (short) 3,
	          itemFilter);

	    List list = null;
	    FilterSearchConstraint searchConstraint = null;
	    // Carry existing carrier constraints over into the sub-filter
	    if(getObjectSource() == 3)
	    {
	        list = getSearchBy((short) 4);
	            if(list != null)
	            {
	                for(int i=0; i<list.size(); i++)
	                {
	                    searchConstraint = (FilterSearchConstraint)list.get(i);
	                    itemFilter.addSearchBy((short) 4, searchConstraint.getRelation(), searchConstraint.getValue());
	                }
	            }
	    }

	  }

	  return itemFilter;
	}

	/**
	 * Forwards to the inherited forUda with count 5 and the filter type 67 that the constructor
	 * also uses.
	 */
	private void forUda(short step, String aValue, int level) {
		forUda(step,
                aValue,
                level,
                5,
                (short) 67);
	  }
}

/*
 * Builds a parameter search that a Server runs through its parameter manager to count or fetch
 * matches. Each public for… and orderBy… method adds a constraint or sort key to the inherited
 * filter data and returns this, so calls can be chained. Route-step searches go through a
 * ParameterRouteStepFilter sub-filter, created on first use and registered as a sub-filter
 * constraint. When filter data is loaded or read back, setInnerData and getInnerData reshape the
 * constraints so the typed sub-filter and the value searches stay consistent.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IParameterFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DSubFilter;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * A filter for finding Parameters
 *
 * @see Filter
 */
public class ParameterFilter extends Filter implements IParameterFilterAttributes {

  //Sub filter for 81 : a route step
  private ParameterRouteStepFilter parameterRouteStepFilter = null;

  //------------------
  //Constructor
  //------------------

  /**
   * Default constructor.
   *
   * @param server the Server on which to execute this filter
   */
  public ParameterFilter(Server server) {
    super((short) 70, server);
  }

  //------------------
  //Filter implementation
  //------------------

  /**
   * overrides AbstractFilter
   */
  public long getCount() throws AlleviaException {
    // Hands this whole filter to the server's parameter manager, which produces the match count.
    return getServer().getParameterManager().getCount(this);
  }

  /**
   * overrides AbstractFilter
   */
  public Vector exec() throws AlleviaException {
    // The manager's result is cast to Vector, so a manager that returns another collection type
    // fails here with a ClassCastException.
    return (Vector) getServer().getParameterManager().getObjects(this);
  }

  /**
   * overrides Filter
   */
  public Vector getArrayData(String[] arrayNames) throws AlleviaException {
    return getServer().getUserManager().getObjectAttributes(arrayNames, this);
  }

  //------------------
  //Filter overrides
  //------------------

  /**
   * Overrides the superclass implementation to ensure that all the search
   * constraints are represented by the correct objects.
   */
  protected void setInnerData(DFilter theFilter) {

    // The superclass first loads every constraint as a generic object, and only then are
    // route-step constraints swapped for the typed sub-filter.
    super.setInnerData(theFilter);

    // Finds a sub-filter constraint whose sub-filter type is 81, the same type
    // ParameterRouteStepFilter passes to its superclass.
    FilterSearchConstraint ssb = getSearchBySubFilter((short) 2, (short) 2, (short) 2, (short) 81);
    if (ssb != null) {
      DSubFilter dsf = (DSubFilter) ssb.getSubFilter().getInnerData();
      // The generic constraint is removed before the getter below runs, because when the field is
      // null the getter registers its own sub-filter constraint. Removing it first keeps the
      // route-step conditions from appearing twice.
      removeSearchBy(ssb);
      getParameterRouteStepFilter().copyFrom(dsf);
    }
  }

  /**
   * Clears the filter for reuse.
   */
  public void reset() {
    super.reset();
    // Dropping the reference makes the next route-step search build and register a new sub-filter
    // against the cleared filter, instead of reusing the old instance.
    parameterRouteStepFilter = null;
  }

  /**
   * Get a subfilter : a route step
   */
  private ParameterRouteStepFilter getParameterRouteStepFilter() {

    if (parameterRouteStepFilter == null) {
      // The sub-filter takes this filter's object source at creation time only, because the
      // setObjectSource override below updates dFilter and not the sub-filter.
      parameterRouteStepFilter = new ParameterRouteStepFilter(getServer());
      parameterRouteStepFilter.setObjectSource(getObjectSource());
      addSearchBy((short) 2, (short) 2, (short) 2, parameterRouteStepFilter);
    }

    return parameterRouteStepFilter;
  }

  //------------------
  //Search By Methods
  //------------------

  public ParameterFilter forParentEqualTo(Keyed parentObject) {
    // A parent is matched by two constraints together: its key on attribute 9 and its runtime
    // class, mapped to an object type, on attribute 10.
    addSearchBy((short) 9, (short) 1, parentObject.getKey());
    addSearchBy((short) 10, (short) 1, ClassUtility.toObjectType(parentObject.getClass()));
    return this;
  }

  public ParameterFilter forDcsNameEqualTo(String dcsName) {
    addSearchBy((short) 12, (short) 1, dcsName);
    return this;
  }

  public ParameterFilter forRouteStepEqualTo(Step step) {
    // The first call creates and registers the route-step sub-filter, and the step's key condition
    // is then added to that sub-filter rather than to this filter.
    getParameterRouteStepFilter().forObjectKeyEqualTo(step);
    return this;
  }

  private ParameterFilter forName(short operator, String value) {
    // The name, category, description and group helpers share the same operator codes, passed
    // through by their public wrappers: 1 for equal, 8 for starting with and 10 for containing.
    addSearchBy((short) 3, operator, value);
    return this;
  }

  public ParameterFilter forNameEqualTo(String value) {
    return forName((short) 1, value);
  }

  public ParameterFilter forNameStartingWith(String value) {
    return forName((short) 8, value);
  }

  public ParameterFilter forNameContaining(String value) {
    return forName((short) 10, value);
  }

  private ParameterFilter forCategory(short operator, String value) {
    addSearchBy((short) 6, operator, value);
    return this;
  }

  public ParameterFilter forCategoryEqualTo(String value) {
    return forCategory((short) 1, value);
  }

  public ParameterFilter forCategoryStartingWith(String value) {
    return forCategory((short) 8, value);
  }

  public ParameterFilter forCategoryContaining(String value) {
    return forCategory((short) 10, value);
  }

  private ParameterFilter forDescription(short operator, String value) {
    addSearchBy((short) 5, operator, value);
    return this;
  }

  public ParameterFilter forDescriptionEqualTo(String value) {
    return forDescription((short) 1, value);
  }

  public ParameterFilter forDescriptionStartingWith(String value) {
    return forDescription((short) 8, value);
  }

  public ParameterFilter forDescriptionContaining(String value) {
    return forDescription((short) 10, value);
  }

  private ParameterFilter forGroup(short operator, String value) {
    addSearchBy((short) 11, operator, value);
    return this;
  }

  public ParameterFilter forGroupEqualTo(String value) {
    return forGroup((short) 1, value);
  }

  public ParameterFilter forGroupStartingWith(String value) {
    return forGroup((short) 8, value);
  }

  public ParameterFilter forGroupContaining(String value) {
    return forGroup((short) 10, value);
  }

  // Equal to Filter
  public ParameterFilter forValueEqualTo(Keyed object) {
    // A keyed value is matched by its key on attribute 22 plus its class's object type on
    // attribute 15.
    addSearchBy((short) 22, (short) 1, object.getKey());
    addSearchBy((short) 15, (short) 1, ClassUtility.toObjectType(object.getClass()));
    return this;
  }

  private ParameterFilter forStringValue(short operator, String value) {
    addSearchBy((short) 16, operator, value);
    // The string value on attribute 16 is paired with a fixed entry on attribute 15, the attribute
    // that forValueEqualTo(Keyed) fills with an object type.
    addSearchBy((short) 15, (short) 1, 10004);
    return this;
  }

  public ParameterFilter forValueEqualTo(String value) {
    return forStringValue((short) 1, value);
  }

  public ParameterFilter forValueContaining(String value) {
    return forStringValue((short) 10, value);
  }

  private ParameterFilter forIntValue(short operator, Integer value) {
    addSearchBy((short) 20, operator, value);
    return this;
  }

  public ParameterFilter forValueEqualTo(int value) {
    // Integers go to attribute 20, using operators 1 (equal), 3 (not equal), 6 (greater than or
    // equal) and 5 (less than).
    return forIntValue((short) 1, new Integer(value));
  }

  public ParameterFilter forValueNotEqualTo(int value) {
    return forIntValue((short) 3, new Integer(value));
  }

  public ParameterFilter forValueGreaterThanOrEqualTo(int value) {
    return forIntValue((short) 6, new Integer(value));
  }

  public ParameterFilter forValueLessThan(int value) {
    return forIntValue((short) 5, new Integer(value));
  }

  public ParameterFilter forValueEqualTo(double value) {
    // Converting through Double.toString keeps the short decimal form: 0.1 becomes BigDecimal 0.1,
    // whereas new BigDecimal(0.1) would hold the full binary expansion
    // 0.1000000000000000055511151231257827….
    return forValueEqualTo(new BigDecimal(Double.toString(value)));
  }

  public ParameterFilter forValueNotEqualTo(double value) {
    return forValueNotEqualTo(new BigDecimal(Double.toString(value)));
  }

  public ParameterFilter forValueGreaterThanOrEqualTo(double value) {
    return forValueGreaterThanOrEqualTo(new BigDecimal(Double.toString(value)));
  }

  public ParameterFilter forValueLessThan(double value) {
    return forValueLessThan(new BigDecimal(Double.toString(value)));
  }

  private ParameterFilter forDecimalValue(short operator, BigDecimal value) {
    addSearchBy((short) 17, operator, value);
    // As with strings, the decimal value on attribute 17 is paired with a fixed entry on attribute
    // 15.
    addSearchBy((short) 15, (short) 1, 10005);
    return this;
  }

  public ParameterFilter forValueEqualTo(BigDecimal value) {
    return forDecimalValue((short) 1, value);
  }

  public ParameterFilter forValueNotEqualTo(BigDecimal value) {
    return forDecimalValue((short) 3, value);
  }

  public ParameterFilter forValueGreaterThanOrEqualTo(BigDecimal value) {
    return forDecimalValue((short) 6, value);
  }

  public ParameterFilter forValueLessThan(BigDecimal value) {
    return forDecimalValue((short) 5, value);
  }

  private ParameterFilter forTimeValue(short operator, Time value) {
    addSearchBy((short) 19, operator, value);
    return this;
  }

  public ParameterFilter forValueGreaterThanOrEqualTo(Time value) {
    return forTimeValue((short) 6, value);
  }

  public ParameterFilter forValueLessThan(Time value) {
    return forTimeValue((short) 5, value);
  }

  public ParameterFilter forValueTimeOfDayGreaterThanOrEqualTo(Time value) {
    // Time values use attribute 19. The time-of-day comparisons use operators 15 and 14 instead of
    // the plain 6 and 5.
    return forTimeValue((short) 15, value);
  }

  public ParameterFilter forValueTimeOfDayLessThan(Time value) {
    return forTimeValue((short) 14, value);
  }

  public ParameterFilter forValueEqualTo(boolean value) {
    // Booleans are sent as a one-element string array, for example true becomes {"true"}.
    // Attribute 21 is also the attribute that setNullValue and getInnerData check for a single
    // null value.
    addSearchBy((short) 21, (short) 1, new String[]{Boolean.valueOf(value).toString()});
    return this;
  }

  public ParameterFilter forValueNotEqualTo(boolean value) {
    addSearchBy((short) 21, (short) 3, new String[]{Boolean.valueOf(value).toString()});
    return this;
  }


  //-----------------------
  //UDA Methods for Search
  //-----------------------

  public ParameterFilter forUda0EqualTo(String value) {
    forUda((short) 1, value, 0);
    return this;
  }

  public ParameterFilter forUda1EqualTo(String value) {
    forUda((short) 1, value, 1);
    return this;
  }

  public ParameterFilter forUda2EqualTo(String value) {
    forUda((short) 1, value, 2);
    return this;
  }

  public ParameterFilter forUda0Containing(String value) {
    forUda((short) 10, value, 0);
    return this;
  }

  public ParameterFilter forUda1Containing(String value) {
    forUda((short) 10, value, 1);
    return this;
  }

  public ParameterFilter forUda2Containing(String value) {
    forUda((short) 10, value, 2);
    return this;
  }

  //-----------------
  //OrderBy methods
  //-----------------

  public ParameterFilter orderByCategory(boolean inAscending) {
    // The sort direction is encoded as 1 for ascending and 2 for descending, and the attribute
    // codes match those of the matching for… searches.
    addOrderBy((short) 6, inAscending ? (short) 1 : (short) 2);
    return this;
  }

  public ParameterFilter orderByDescription(boolean inAscending) {
    addOrderBy((short) 5, inAscending ? (short) 1 : (short) 2);
    return this;
  }

  public ParameterFilter orderByName(boolean inAscending) {
    addOrderBy((short) 3, inAscending ? (short) 1 : (short) 2);
    return this;
  }

  public ParameterFilter orderByUda(int xUda, boolean inAscending) {
    // Turns the UDA index into a UDA key with the same 3 that forUda passes, then hands that key
    // to the inherited orderByUda overload.
    orderByUda(UDADefinition.getUDAKeyFromIndex(3, xUda), inAscending);
    return this;
  }

  private void forUda(short operator, String value, int xUda) {
    // Fills in the UDA group 3 and the filter type 70 that this filter's constructor uses, so the
    // public forUda… methods only choose an operator, a value and an index.
    super.forUda(operator, value, xUda, 3, (short) 70);
  }

  //------------------
  //Helpers routines
  //------------------

  /**
   * Replaces the values of any parameter value search by holding a single
   * null value with null
   */
  private void setNullValue() {

    DFilterSearchConstraint[] searchBys = dFilter.getSearchConstraints();

    for (int x = 0; x < searchBys.length; ++x) {
      String[] composite = searchBys[x].getValues();

      // Only attribute-21 constraints with a non-null value array are examined. Of those, only an
      // array holding exactly one null entry is changed.
      if (composite != null && searchBys[x].getAttribute() == 21) {
        if (composite.length == 1 && composite[0] == null) {
          // Set value to null, that is what passes across to the server, to represent null
          searchBys[x].setValues(null);
        }

      }
    }

  }

  /**
   * Retrieves the DFilter, without parameter value search bys holding a
   * single null value
   *
   * @return the value of the filter Data
   */
  protected Object getInnerData() {

    DFilter inner = (DFilter) super.getInnerData();
    DFilterSearchConstraint[] cons = inner.getSearchConstraints();
    // The loop walks the constraint array read before any removal, while inner may be replaced by
    // a copy without attribute-21 constraints.
    for (int x = 0; x < cons.length; ++x) {

      String[] composite = cons[x].getValues();
      // For example, values {null} on attribute 21 trigger removal, but {"true"}, {null, "x"} or a
      // null array do not.
      if (cons[x].getAttribute() == 21
          && composite != null && composite.length == 1 && composite[0] == null) {
        inner = removeSearchConstraint(inner, (short) 21);
      }
    }

    return inner;
  }

  /**
   * Sets the source for data retrieval for this filter.
   * <p>Overrides superclass implementation.</p>
   */
  public void setObjectSource(short inObjectSource) {
    // The old value is captured first so the property-change event can report both the previous
    // and the new source.
    short previousValue = getObjectSource();
    switch (inObjectSource) {
      case 1:
        dFilter.setObjectSource((short) 1);
        break;
      case 2:
        dFilter.setObjectSource((short) 2);
        break;
      case 3:
      case 4:
        // Sources 3 and 4 are both stored as 3, so after setObjectSource(4), getObjectSource()
        // reports 3 and the event carries 3.
        dFilter.setObjectSource((short) 3);
        break;
      default:
        // An unknown source is rejected before dFilter changes, so no property-change event is
        // fired.
        throw new IllegalArgumentException("Unknown object source '" + inObjectSource + "'");
    }
    firePropertyChange("objectSource", previousValue, getObjectSource());
  }

}

/*
 * Builds a BOM item query through chained calls. For conditions on parts consumed into an item, it
 * keeps a second ConsumedPartFilter attached to itself as a sub-filter constraint. That
 * consumed-part filter is created lazily when first needed. On creation it takes this filter's
 * object source, its attribute-4 constraints when the source is 3, and its tobjKey constraints.
 * When data is loaded through setInnerData, an existing sub-filter constraint is lifted out and
 * rebuilt into that field, and reset drops the field so the link is made again on next use.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IRuntimeBOMItemFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;

import java.util.List;

public class BomItemFilter extends Filter implements IRuntimeBOMItemFilterAttributes
{

  /**
   * Null until getConsumedPartFilter first builds it. reset clears it, and setInnerData replaces
   * it when the loaded data holds a consumed-part sub-filter.
   */
  private ConsumedPartFilter consumedPartFilter = null;

  public BomItemFilter(Server server)
  {
    // 36 matches the object type that setRuntime writes, so a new filter starts in the runtime
    // form, whereas BomFilter starts with its buildtime value.
    super((short) 36, server);
  }

  protected boolean isSubFilterOnly()
  {
    return true;
  }

  public void setRuntime()
  {
    dFilter.setObjectType((short) 36);
  }

  public void setBuildtime()
  {
    dFilter.setObjectType((short) 3);
  }

  protected void setInnerData(DFilter dFilterValue)
  {
    // The superclass loads the constraints first, so that the search below can find a
    // consumed-part sub-filter among them.
    super.setInnerData(dFilterValue);

    // Uses the same three codes that getConsumedPartFilter passes when it attaches the sub-filter,
    // plus 7, so it finds the constraint that method would have made.
    FilterSearchConstraint fsc = getSearchBySubFilter((short) 2,
        (short) 2, (short) 9, (short) 7);
    if (fsc != null)
    {
      // found a consumed part sub-filter, extract it
      DSubFilter sf = (DSubFilter) fsc.getSubFilter().getInnerData();
      // The old constraint is removed and the field cleared before getConsumedPartFilter runs,
      // because that call attaches a new sub-filter constraint of its own. Skipping the removal
      // would leave two sub-filters attached. Skipping the reset would hand back the earlier
      // object without attaching anything.
      removeSearchBy(fsc);
      consumedPartFilter = null;
      // now assign to the ConsumedPartFilter
      getConsumedPartFilter().copyFrom(sf);
    }
  }

  public void reset()
  {
    super.reset();
    // Drops the cached sub-filter, so the next consumed-part call builds a new one and attaches it
    // again with the current object source and tobjKey constraints.
    consumedPartFilter = null;
  }

  public BomItemFilter forBomItemNameEqualTo(String bomItemName)
  {
    // Relation codes match BomFilter: EqualTo passes 1, StartingWith passes 8 and Containing
    // passes 10. forStatusNotEqualTo uses 3, and the quantity methods use 6 for
    // GreaterThanOrEqualTo and 5 for LessThan, each with a double value.
    addSearchBy((short) 3, (short) 1, bomItemName);
    return this;
  }

  public BomItemFilter forBomItemNameStartingWith(String bomItemName)
  {
    addSearchBy((short) 3, (short) 8, bomItemName);
    return this;
  }

  public BomItemFilter forBomItemNameContaining(String bomItemName)
  {
    addSearchBy((short) 3, (short) 10, bomItemName);
    return this;
  }

  private void forPartNumber(short relation, String partNumber)
  {
    addSearchBy((short) 10, relation, partNumber);
  }

  public BomItemFilter forPartNumberEqualTo(String partNumber)
  {
    forPartNumber((short) 1, partNumber);
    return this;
  }

  public BomItemFilter forPartNumberStartingWith(String partNumber)
  {
    forPartNumber((short) 8, partNumber);
    return this;
  }

  public BomItemFilter forPartNumberContaining(String partNumber)
  {
    forPartNumber((short) 10, partNumber);
    return this;
  }

  private void forPartRevision(short relation, String partRevision)
  {
    addSearchBy((short) 11, relation, partRevision);
  }

  public BomItemFilter forPartRevisionEqualTo(String partRevision)
  {
    forPartRevision((short) 1, partRevision);
    return this;
  }

  public BomItemFilter forPartRevisionStartingWith(String partRevision)
  {
    forPartRevision((short) 8, partRevision);
    return this;
  }

  public BomItemFilter forPartRevisionContaining(String partRevision)
  {
    forPartRevision((short) 10, partRevision);
    return this;
  }

  private void forQuantity(short relation, double quantity)
  {
    addSearchBy((short) 9, relation, quantity);
  }

  public BomItemFilter forQuantityGreaterThanOrEqualTo(double quantity)
  {
    forQuantity((short) 6, quantity);
    return this;
  }

  public BomItemFilter forQuantityLessThan(double quantity)
  {
    forQuantity((short) 5, quantity);
    return this;
  }

  private void forQuantityConsumed(short relation, double quantity)
  {
    addSearchBy((short) 13, relation, quantity);
  }

  public BomItemFilter forQuantityConsumedGreaterThanOrEqualTo(double quantity)
  {
    forQuantityConsumed((short) 6, quantity);
    return this;
  }

  public BomItemFilter forQuantityConsumedLessThan(double quantity)
  {
    forQuantityConsumed((short) 5, quantity);
    return this;
  }

  public BomItemFilter forRecordConsumptionEqualTo(boolean recordConsumption)
  {
    addSearchBy((short) 14, (short) 1, recordConsumption);
    return this;
  }

  public BomItemFilter forStatusEqualTo(String status)
  {
    addSearchBy((short) 15, (short) 1, status);
    return this;
  }

  public BomItemFilter forStatusNotEqualTo(String status)
  {
    addSearchBy((short) 15, (short) 3, status);
    return this;
  }

  public BomItemFilter forTobjKeyEqualTo(long tobjKey)
  {
    // The tobjKey goes on attribute 16 of this filter and on attribute 19 of the consumed-part
    // filter. If that filter does not exist yet, getConsumedPartFilter copies the attribute-16
    // constraints across when it is built, so the order of calls does not matter. For example,
    // forTobjKeyEqualTo(42) followed by forConsumedPartSerialEqualTo("S1") copies (19, 1, 42) when
    // the filter is created, while the reverse order adds it here.
    addSearchBy((short) 16, (short) 1, tobjKey);
    // when setting BOM item tobjKey, we also nail down consumed part's filter
    if (consumedPartFilter != null)
    {
      consumedPartFilter.addSearchBy((short) 19, (short) 1, tobjKey);
    }
    return this;
  }

  public BomItemFilter forUda0EqualTo(String value)
  {
    forUda((short) 1, value, 0);
    return this;
  }

  public BomItemFilter forUda1EqualTo(String value)
  {
    forUda((short) 1, value, 1);
    return this;
  }

  public BomItemFilter forUda2EqualTo(String value)
  {
    forUda((short) 1, value, 2);
    return this;
  }

  public BomItemFilter forUda3EqualTo(String value)
  {
    forUda((short) 1, value, 3);
    return this;
  }

  public BomItemFilter forUda4EqualTo(String value)
  {
    forUda((short) 1, value, 4);
    return this;
  }

  public BomItemFilter forUda0Containing(String value)
  {
    forUda((short) 10, value, 0);
    return this;
  }

  public BomItemFilter forUda1Containing(String value)
  {
    forUda((short) 10, value, 1);
    return this;
  }

  public BomItemFilter forUda2Containing(String value)
  {
    forUda((short) 10, value, 2);
    return this;
  }

  public BomItemFilter forUda3Containing(String value)
  {
    forUda((short) 10, value, 3);
    return this;
  }

  public BomItemFilter forUda4Containing(String value)
  {
    forUda((short) 10, value, 4);
    return this;
  }

  private void forUda(short relation, String value, int index)
  {
    // Same shape as the UDA helper in BomFilter, but the last argument is 3, the value
    // setBuildtime writes in this class, where BomFilter passes 2.
    forUda(relation, value, index, 5, (short) 3);
  }

  public BomItemFilter forConsumedPartSerialEqualTo(String part)
  {
    // Serial conditions, and the batch EqualTo and StartingWith conditions, pass attribute codes
    // 10 and 11 straight to the consumed-part filter. The other consumed-part methods call its
    // named for... methods. Any of them creates and attaches the sub-filter on first use.
    getConsumedPartFilter().addSearchBy((short) 10, (short) 1, part);
    return this;
  }

  public BomItemFilter forConsumedPartSerialStartingWith(String part)
  {
    getConsumedPartFilter().addSearchBy((short) 10, (short) 8, part);
    return this;
  }

  public BomItemFilter forConsumedPartSerialContaining(String part)
  {
    getConsumedPartFilter().addSearchBy((short) 10, (short) 10, part);
    return this;
  }

  public BomItemFilter forConsumedPartBatchEqualTo(String part)
  {
    getConsumedPartFilter().addSearchBy((short) 11, (short) 1, part);
    return this;
  }

  public BomItemFilter forConsumedPartBatchStartingWith(String part)
  {
    getConsumedPartFilter().addSearchBy((short) 11, (short) 8, part);
    return this;
  }

  public BomItemFilter forConsumedPartBatchContaining(String part)
  {
    getConsumedPartFilter().forBatchContaining(part);
    return this;
  }

  public BomItemFilter forConsumedPartInvoiceEqualTo(String invoice)
  {
    getConsumedPartFilter().forInvoiceEqualTo(invoice);
    return this;
  }

  public BomItemFilter forConsumedPartInvoiceStartingWith(String invoice)
  {
    getConsumedPartFilter().forInvoiceStartingWith(invoice);
    return this;
  }

  public BomItemFilter forConsumedPartInvoiceContaining(String invoice)
  {
    getConsumedPartFilter().forInvoiceContaining(invoice);
    return this;
  }

  public BomItemFilter forConsumedPartNumberEqualTo(String partNumber)
  {
    getConsumedPartFilter().forPartNumberEqualTo(partNumber);
    return this;
  }

  public BomItemFilter forConsumedPartNumberStartingWith(String partNumber)
  {
    getConsumedPartFilter().forPartNumberStartingWith(partNumber);
    return this;
  }

  public BomItemFilter forConsumedPartNumberContaining(String partNumber)
  {
    getConsumedPartFilter().forPartNumberContaining(partNumber);
    return this;
  }

  public BomItemFilter forConsumedPartRevisionEqualTo(String partRevision)
  {
    getConsumedPartFilter().forPartRevisionEqualTo(partRevision);
    return this;
  }

  public BomItemFilter forConsumedPartQuantityGreaterThanOrEqualTo(double quantity)
  {
    getConsumedPartFilter().forQuantityGreaterThanOrEqualTo(quantity);
    return this;
  }

  public BomItemFilter forConsumedPartQuantityLessThan(double quantity)
  {
    getConsumedPartFilter().forQuantityLessThan(quantity);
    return this;
  }

  public BomItemFilter forConsumedPartPlacementEqualTo(String placement)
  {
    getConsumedPartFilter().forPlacementEqualTo(placement);
    return this;
  }

  public BomItemFilter forConsumedPartStatusEqualTo(String status)
  {
    getConsumedPartFilter().forStatusEqualTo(status);
    return this;
  }

  private ConsumedPartFilter getConsumedPartFilter()
  {
    if (consumedPartFilter == null)
    {
      consumedPartFilter = new ConsumedPartFilter(getServer());
      // keep object source consistent
      consumedPartFilter.setObjectSource(getObjectSource());
      // attach the consumed part filter as a sub-filter of this filter
      addSearchBy((short) 2,
        (short) 2, (short) 9, consumedPartFilter);

      // carry constraints on attribute 4 over to the consumed part filter
      if (getObjectSource() == 3)
      {
        // A null list from getSearchBy means there is nothing to copy. Otherwise each constraint
        // is re-added on attribute 4 with the same relation and value.
        List sourceConstraints = getSearchBy((short) 4);
        if (sourceConstraints != null)
        {
          for (int i = 0; i < sourceConstraints.size(); i++)
          {
            FilterSearchConstraint fsc = (FilterSearchConstraint) sourceConstraints.get(i);
            consumedPartFilter.addSearchBy((short) 4, fsc.getRelation(), fsc.getValue());
          }
        }
      }

      // carry existing tobjKey constraints over to the consumed part filter
      List bomItemTargetKey = getSearchBy((short) 16);
      // Each tobjKey constraint on attribute 16 is re-added as attribute 19 with the same relation
      // and value, matching what forTobjKeyEqualTo does once the filter exists.
      if (bomItemTargetKey != null)
      {
        for (int i = 0; i < bomItemTargetKey.size(); i++)
        {
          FilterSearchConstraint fsc = (FilterSearchConstraint) bomItemTargetKey.get(i);
          consumedPartFilter.addSearchBy((short) 19, fsc.getRelation(), fsc.getValue());
        }
      }
    }

    // Returns the same instance until reset or setInnerData clears the field.
    return consumedPartFilter;
  }

  /**
   * Order by BOM item name.
   *
   * @param ascending - if true, order ascending, otherwise descending.
   * @return this BomItemFilter object
   */
  public BomItemFilter orderByBomItemName(boolean ascending)
  {
    addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public BomItemFilter orderByPartNumber(boolean ascending)
  {
    addOrderBy((short) 10, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public BomItemFilter orderByPartRevision(boolean ascending)
  {
    addOrderBy((short) 11, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public BomItemFilter orderByUda(int udaNumber, boolean ascending)
  {
    // Uses the same 5 as forUda when turning the UDA number into a key.
    orderByUda(UDADefinition.getUDAKeyFromIndex(5, udaNumber), ascending);
    return this;
  }

  public BomItemFilter orderByConsumedPartSerial(boolean ascending)
  {
    // The ordering is added to the sub-filter, not to this filter. Calling any of these ordering
    // methods on its own is enough to create and attach the consumed-part sub-filter.
    getConsumedPartFilter().orderByPartSerial(ascending);
    return this;
  }

  public BomItemFilter orderByConsumedPartBatch(boolean ascending)
  {
    getConsumedPartFilter().orderByPartBatch(ascending);
    return this;
  }

  public BomItemFilter orderByConsumedPartInvoice(boolean ascending)
  {
    getConsumedPartFilter().orderByPartInvoice(ascending);
    return this;
  }

  public BomItemFilter orderByConsumedPartNumber(boolean ascending)
  {
    getConsumedPartFilter().orderByPartNumber(ascending);
    return this;
  }

  public BomItemFilter orderByConsumedPartRevision(boolean ascending)
  {
    getConsumedPartFilter().orderByPartRevision(ascending);
    return this;
  }

  public BomItemFilter orderByConsumedPartQuantity(boolean ascending)
  {
    getConsumedPartFilter().orderByQuantity(ascending);
    return this;
  }

  public BomItemFilter orderByConsumedPartPlacement(boolean ascending)
  {
    getConsumedPartFilter().orderByPartPlacement(ascending);
    return this;
  }

}

/*
 * Builds the search criteria and sort order for an order query through a chainable API, keeping
 * everything in the state it inherits from Filter. Most public methods record one criterion
 * through addSearchBy, addSearchSiteIdBy or the private Uda/Udt helpers, or one ordering through
 * addOrderBy, and then return this so calls can be strung together. Each criterion is a short
 * field code, a short operator code and a value. A field uses the same code for searching and for
 * ordering, such as 7 in forCreationTime... and orderByCreationTime. Account arguments are first
 * resolved either into a numeric key or into a name subquery built with AccountFilter.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IWorkOrderFilterAttributes;

public class OrderFilter extends Filter implements IWorkOrderFilterAttributes {

  /**
   * The value 54 given to Filter here is also passed by the private forUda and forUdt helpers at
   * the end of the class, so a change to one should be matched in the others.
   */
  public OrderFilter(Server server) {
    super((short) 54, server);
  }

  // Accounts with a real key are searched by key, account names through an account subquery.
  private OrderFilter forAccountEqualTo(short fieldCode,
                                        Object account) {
    // An Account whose key is -1 is left as an Account, so it matches neither branch below and
    // adds no criterion, the same as null.
    if (account instanceof Account) {
      if (((Account) account).getKey() != -1L)
        account = new Long(((Account) account).getKey());
    }
    if (account instanceof Long) {
      // Operator 1 with a Long value is the same pairing the EqualTo methods use, so a known key
      // is matched directly on the order's account field.
      addSearchBy(fieldCode, (short) 1, account);
    } else if (account instanceof String) {
      // A name cannot be compared with the key field directly, so a separate AccountFilter
      // selecting accounts with that name is built on the same server.
      AccountFilter filter = new AccountFilter(getServer());
      filter.forNameEqualTo((String) account);
      // This four-argument form attaches the AccountFilter as a subquery with codes 2 and 2. For
      // example, forBillAccountEqualTo("Main") adds field 25 matched against accounts named Main.
      addSearchBy(fieldCode, (short) 2, (short) 2, filter);
    }
    // This is returned even when no criterion was added, so a caller cannot tell from the result
    // whether the account argument was used.
    return this;
  }

  // you can pass null if there is no account to be searched by
  public OrderFilter forBillAccountEqualTo(Object billAccount) {
    // Bill, build, ship and user accounts differ only in their field codes: 25, 26, 27 and 28.
    return forAccountEqualTo((short) 25, billAccount);
  }

  // you can pass null if there is no account to be searched by
  public OrderFilter forBuildAccountEqualTo(Object buildAccount) {
    return forAccountEqualTo((short) 26, buildAccount);
  }

  public OrderFilter forOrderNumberEqualTo(String orderNumber) {
    // The three order-number searches share field 3 and differ only in operator: 1 here, 8 for
    // starting-with and 10 for containing.
    addSearchBy((short) 3, (short) 1, orderNumber);
    return this;
  }

  public OrderFilter forOrderNumberStartingWith(String orderNumber) {
    addSearchBy((short) 3, (short) 8, orderNumber);
    return this;

  }

  public OrderFilter forOrderNumberContaining(String orderNumber) {
    addSearchBy((short) 3, (short) 10, orderNumber);
    return this;

  }

  public OrderFilter forSiteIdEqualTo(String siteId) {
    // The site id has its own entry point and no field code, unlike the site number, which is a
    // plain field-4 search with an int value.
    addSearchSiteIdBy((short) 1, siteId);
    return this;
  }

  public OrderFilter forSiteNumberEqualTo(int siteNumber) {
    addSearchBy((short) 4, (short) 1, siteNumber);
    return this;
  }

  // you can pass null if there is no account to be searched by
  public OrderFilter forShipAccountEqualTo(Object shipAccount) {
    return forAccountEqualTo((short) 27, shipAccount);
  }


  public OrderFilter forShippingMethodEqualTo(String shippingMethod) {
    addSearchBy((short) 21, (short) 1, shippingMethod);
    return this;
  }

  public OrderFilter forStatusEqualTo(String status) {
    addSearchBy((short) 22, (short) 1, status);
    return this;
  }

  public OrderFilter forStatusNotEqualTo(String status) {
    // Operator 3 is the not-equal counterpart of 1 and is used the same way for fields 22, 23 and
    // 18.
    addSearchBy((short) 22, (short) 3, status);
    return this;
  }

  public OrderFilter forStateEqualTo(String state) {
    addSearchBy((short) 23, (short) 1, state);
    return this;
  }

  public OrderFilter forStateNotEqualTo(String state) {
    addSearchBy((short) 23, (short) 3, state);
    return this;
  }

  public OrderFilter forOrderStateContaining(String orderState) {
    // Field 18 is a different field from the one searched by forStateEqualTo (23), so the two
    // state families cannot be swapped.
    addSearchBy((short) 18, (short) 10, orderState);
    return this;
  }

  public OrderFilter forOrderStateEqualTo(String orderState) {
    addSearchBy((short) 18, (short) 1, orderState);
    return this;
  }

  public OrderFilter forOrderStateNotEqualTo(String orderState) {
    addSearchBy((short) 18, (short) 3, orderState);
    return this;
  }

  public OrderFilter forUda0EqualTo(String arg) {
    // The EqualTo family passes operator 1 and a fixed index to forUda, and only indexes 0 to 9
    // have methods.
    forUda((short) 1, arg, 0);
    return this;
  }

  public OrderFilter forUda1EqualTo(String arg) {
    forUda((short) 1, arg, 1);
    return this;
  }

  public OrderFilter forUda2EqualTo(String arg) {
    forUda((short) 1, arg, 2);
    return this;
  }

  public OrderFilter forUda3EqualTo(String arg) {
    forUda((short) 1, arg, 3);
    return this;
  }

  public OrderFilter forUda4EqualTo(String arg) {
    forUda((short) 1, arg, 4);
    return this;
  }

  public OrderFilter forUda5EqualTo(String arg) {
    forUda((short) 1, arg, 5);
    return this;
  }

  public OrderFilter forUda6EqualTo(String arg) {
    forUda((short) 1, arg, 6);
    return this;
  }

  public OrderFilter forUda7EqualTo(String arg) {
    forUda((short) 1, arg, 7);
    return this;
  }

  public OrderFilter forUda8EqualTo(String arg) {
    forUda((short) 1, arg, 8);
    return this;
  }

  public OrderFilter forUda9EqualTo(String arg) {
    forUda((short) 1, arg, 9);
    return this;
  }

    public OrderFilter forUda0Containing(String arg) {
    // The Containing family is the same as the EqualTo family except that it uses operator 10.
    forUda((short) 10, arg, 0);
    return this;
  }

  public OrderFilter forUda1Containing(String arg) {
    forUda((short) 10, arg, 1);
    return this;
  }

  public OrderFilter forUda2Containing(String arg) {
    forUda((short) 10, arg, 2);
    return this;
  }

  public OrderFilter forUda3Containing(String arg) {
    forUda((short) 10, arg, 3);
    return this;
  }

  public OrderFilter forUda4Containing(String arg) {
    forUda((short) 10, arg, 4);
    return this;
  }

  public OrderFilter forUda5Containing(String arg) {
    forUda((short) 10, arg, 5);
    return this;
  }

  public OrderFilter forUda6Containing(String arg) {
    forUda((short) 10, arg, 6);
    return this;
  }

  public OrderFilter forUda7Containing(String arg) {
    forUda((short) 10, arg, 7);
    return this;
  }

  public OrderFilter forUda8Containing(String arg) {
    forUda((short) 10, arg, 8);
    return this;
  }

  public OrderFilter forUda9Containing(String arg) {
    forUda((short) 10, arg, 9);
    return this;
  }

  public OrderFilter forContactPersonEqualTo(String contactPerson) {
    addSearchBy((short) 9, (short) 1, contactPerson);
    return this;
  }

  public OrderFilter forContactPersonContaining(String contactPerson) {
    addSearchBy((short) 9, (short) 10, contactPerson);
    return this;
  }

  public OrderFilter forCustomerEqualTo(String customer) {
    addSearchBy((short) 10, (short) 1, customer);
    return this;
  }

  public OrderFilter forCustomerContaining(String customer) {
    addSearchBy((short) 10, (short) 10, customer);
    return this;
  }

  public OrderFilter forCreationTimeGreaterThanOrEqualTo(Time creationTime) {
    // Operator 6 is an inclusive lower bound and operator 5, used by the LessThan methods, an
    // exclusive upper bound. Adding both with start and end values selects times from start up to,
    // but not including, end.
    addSearchBy((short) 7, (short) 6, creationTime);
    return this;
  }

  public OrderFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time creationTime) {
    // Operators 15 and 14 are the time-of-day forms of 6 and 5 and are used in the same pattern
    // for fields 7, 14, 19, 20 and 11.
    addSearchBy((short) 7, (short) 15, creationTime);
    return this;
  }

  public OrderFilter forCreationTimeLessThan(Time creationTime) {
    addSearchBy((short) 7, (short) 5, creationTime);
    return this;
  }

  public OrderFilter forCreationTimeOfDayLessThan(Time creationTime) {
    addSearchBy((short) 7, (short) 14, creationTime);
    return this;
  }

  public OrderFilter forFinishedTimeGreaterThanOrEqualTo(Time finishedTime) {
    addSearchBy((short) 14, (short) 6, finishedTime);
    return this;
  }

  public OrderFilter forFinishedTimeOfDayGreaterThanOrEqualTo(Time finishedTime) {
    addSearchBy((short) 14, (short) 15, finishedTime);
    return this;
  }

  public OrderFilter forFinishedTimeLessThan(Time finishedTime) {
    addSearchBy((short) 14, (short) 5, finishedTime);
    return this;
  }

  public OrderFilter forFinishedTimeOfDayLessThan(Time finishedTime) {
    addSearchBy((short) 14, (short) 14, finishedTime);
    return this;
  }

  public OrderFilter forPromisedTimeGreaterThanOrEqualTo(Time promisedTime) {
    addSearchBy((short) 19, (short) 6, promisedTime);
    return this;
  }

  public OrderFilter forPromisedTimeOfDayGreaterThanOrEqualTo(Time promisedTime) {
    addSearchBy((short) 19, (short) 15, promisedTime);
    return this;
  }

  public OrderFilter forPromisedTimeLessThan(Time promisedTime) {
    addSearchBy((short) 19, (short) 5, promisedTime);
    return this;
  }

  public OrderFilter forPromisedTimeOfDayLessThan(Time promisedTime) {
    addSearchBy((short) 19, (short) 14, promisedTime);
    return this;
  }

  public OrderFilter forShippedTimeGreaterThanOrEqualTo(Time shippedTime) {
    addSearchBy((short) 20, (short) 6, shippedTime);
    return this;
  }

  public OrderFilter forShippedTimeOfDayGreaterThanOrEqualTo(Time shippedTime) {
    addSearchBy((short) 20, (short) 15, shippedTime);
    return this;
  }

  public OrderFilter forShippedTimeLessThan(Time shippedTime) {
    addSearchBy((short) 20, (short) 5, shippedTime);
    return this;
  }

  public OrderFilter forShippedTimeOfDayLessThan(Time shippedTime) {
    addSearchBy((short) 20, (short) 14, shippedTime);
    return this;
  }

  public OrderFilter forClosedTimeGreaterThanOrEqualTo(Time closedTime) {
    addSearchBy((short) 11, (short) 6, closedTime);
    return this;
  }

  public OrderFilter forClosedTimeOfDayGreaterThanOrEqualTo(Time closedTime) {
    addSearchBy((short) 11, (short) 15, closedTime);
    return this;
  }

  public OrderFilter forClosedTimeLessThan(Time closedTime) {
    addSearchBy((short) 11, (short) 5, closedTime);
    return this;
  }

  public OrderFilter forClosedTimeOfDayLessThan(Time closedTime) {
    addSearchBy((short) 11, (short) 14, closedTime);
    return this;
  }

  public OrderFilter forUdt0GreaterThanOrEqualTo(Time time) {
    // Only indexes 0 to 2 have Udt methods, each with the same four operators as the fixed time
    // fields.
    forUdt((short) 6, time, 0);
    return this;
  }

  public OrderFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time) {
    forUdt((short) 15, time, 0);
    return this;
  }

  public OrderFilter forUdt0LessThan(Time time) {
    forUdt((short) 5, time, 0);
    return this;
  }

  public OrderFilter forUdt0TimeOfDayLessThan(Time time) {
    forUdt((short) 14, time, 0);
    return this;
  }

  public OrderFilter forUdt1GreaterThanOrEqualTo(Time time) {
    forUdt((short) 6, time, 1);
    return this;
  }

  public OrderFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time) {
    forUdt((short) 15, time, 1);
    return this;
  }

  public OrderFilter forUdt1LessThan(Time time) {
    forUdt((short) 5, time, 1);
    return this;
  }

  public OrderFilter forUdt1TimeOfDayLessThan(Time time) {
    forUdt((short) 14, time, 1);
    return this;
  }

  public OrderFilter forUdt2GreaterThanOrEqualTo(Time time) {
    forUdt((short) 6, time, 2);
    return this;
  }

  public OrderFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time) {
    forUdt((short) 15, time, 2);
    return this;
  }

  /**
   * These two methods appear in a different order than for indexes 0 and 1, but they use the same
   * operators: 14 for time of day, 5 for the plain bound.
   */
  public OrderFilter forUdt2TimeOfDayLessThan(Time time) {
    forUdt((short) 14, time, 2);
    return this;
  }

  public OrderFilter forUdt2LessThan(Time time) {
    forUdt((short) 5, time, 2);
    return this;
  }


  public OrderFilter forUserAccountEqualTo(Object plant, int userType) {
    // The plant argument goes through the same key-or-name resolution as the other account
    // arguments, under field 28.
    return forAccountEqualTo((short) 28, plant);
  }

  public OrderFilter orderByClosedTime(boolean ascending){
    // The ascending flag becomes direction code 1, and false becomes 2. This rule holds for every
    // orderBy method here.
    addOrderBy((short) 11, (ascending ? (short) 1 : (short) 2));
    return this;
  }


  public OrderFilter orderByContactPerson(boolean ascending){
    addOrderBy((short) 9, (ascending ? (short) 1 : (short) 2));
    return this;
  }


  public OrderFilter orderByCreationTime(boolean ascending){
    addOrderBy((short) 7, (ascending ? (short) 1 : (short) 2));
    return this;
  }


  public OrderFilter orderByCustomer(boolean ascending){
    addOrderBy((short) 10, (ascending ? (short) 1 : (short) 2));
    return this;
  }


  public OrderFilter orderByFinishedTime(boolean ascending){
    addOrderBy((short) 14, (ascending ? (short) 1 : (short) 2));
    return this;
  }


  public OrderFilter orderByOrderNumber(boolean ascending){
    addOrderBy((short) 3, (ascending ? (short) 1 : (short) 2));
    return this;
  }


  public OrderFilter orderByOrderState(boolean ascending){
    addOrderBy((short) 18, (ascending ? (short) 1 : (short) 2));
    return this;
  }


  public OrderFilter orderByPromisedTime(boolean ascending){
    addOrderBy((short) 19, (ascending ? (short) 1 : (short) 2));
    return this;
  }


  // ordering by site id is not supported; this is a no-op
  public OrderFilter orderBySiteId(boolean ascending){
    return this;
  }


  public OrderFilter orderByShippedTime(boolean ascending){
    addOrderBy((short) 20, (ascending ? (short) 1 : (short) 2));
    return this;
  }


  public OrderFilter orderByShippingMethod(boolean ascending){
    addOrderBy((short) 21, (ascending ? (short) 1 : (short) 2));
    return this;
  }


  public OrderFilter orderByStatus(boolean ascending){
    addOrderBy((short) 22, (ascending ? (short) 1 : (short) 2));
    return this;
  }

  public OrderFilter orderByState(boolean ascending){
    addOrderBy((short) 23, (ascending ? (short) 1 : (short) 2));
    return this;
  }


  public OrderFilter orderByUda(int n, boolean ascending){
    // Index n is turned into a key by UDADefinition.getUDAKeyFromIndex with 10, the same number
    // forUda passes. No range check is made here, so an index outside 0 to 9 is passed on
    // unchanged.
    orderByUda(UDADefinition.getUDAKeyFromIndex(10, n), ascending);
    return this;
  }


  public OrderFilter orderByUdt(int n, boolean ascending){
    // The key is built with 3, matching the number forUdt passes, but it is sorted through the
    // same orderByUda call as the Uda fields.
    orderByUda(UDADefinition.getUDAKeyFromIndex(3, n), ascending);
    return this;
  }

  private void forUda(short method, String value, int n) {
    // Fills in the fixed 10 and 54 so each public Uda method only supplies its operator, value and
    // index.
    forUda(method, value, n, 10, (short) 54);
  }

  private void forUdt(short method, Time time, int n) {
    // Same as the Uda helper, but with 3 in place of 10. The time value is passed on unchanged.
    forUdt(method, time, n, 3, (short) 54);
  }

}

package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.ISublotFilterAttributes;

public class SublotFilter extends Filter implements ISublotFilterAttributes {

  public SublotFilter(Server server) {
    // 106 is the object type code for sublots. The same value is passed to every current-state
    // filter below.
    super((short) 106, server);
  }

  /**
   * For Names equal to string given above
   *
   * @param name
   * @return SublotFilter
   */
  public SublotFilter forNameEqualTo(String name) {
    // addSearchBy takes an attribute code and then an operator code. In this class 1 is used for
    // "equal to", 8 for "starting with" and 10 for "containing".
    addSearchBy((short) 3, (short) 1, name);
    return this;
  }

  /**
   * For Names starting with string given above
   *
   * @param name
   * @return SublotFilter
   */
  public SublotFilter forNameStartingWith(String name) {
    addSearchBy((short) 3, (short) 8, name);
    return this;
  }

  /**
   * For Names containing string given above
   *
   * @param name
   * @return SublotFilter
   */
  public SublotFilter forNameContaining(String name) {
    addSearchBy((short) 3, (short) 10, name);
    return this;
  }

  /**
   * For Categories starting with string given above
   *
   * @param category
   * @return SublotFilter
   */
  public SublotFilter forCategoryStartingWith(String category) {
    addSearchBy((short) 6, (short) 8, category);
    return this;
  }

  /**
   * For Category equal to string given above
   *
   * @param category
   * @return SublotFilter
   */
  public SublotFilter forCategoryEqualTo(String category) {
    addSearchBy((short) 6, (short) 1, category);
    return this;
  }

  /**
   * For the category containing the string given above
   *
   * @param category
   * @return SublotFilter
   */
  public SublotFilter forCategoryContaining(String category) {
    addSearchBy((short) 6, (short) 10, category);
    return this;
  }

  /**
   * for Creation Times greater than or equal to date passed in
   *
   * @param date
   * @return SublotFilter
   */
  public SublotFilter forCreationTimeGreaterThanOrEqualTo(Time date) {
    // On attribute 7, creation time, 6 is used for "greater or equal" and 5 for "less than". 15
    // and 14 are the time-of-day forms of these.
    addSearchBy((short) 7, (short) 6, date);
    return this;
  }

  /**
   * For every creation time of day greater than or equal to the one given.
   *
   * @param date
   * @return SublotFilter
   */
  public SublotFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time date) {
    addSearchBy((short) 7, (short) 15, date);
    return this;
  }

  /**
   * For Times of Creation less than the one given above
   *
   * @param date
   * @return SublotFilter
   */
  public SublotFilter forCreationTimeLessThan(Time date) {
    addSearchBy((short) 7, (short) 5, date);
    return this;
  }

  /**
   * For every time of creation of day less than the one given.
   *
   * @param date
   * @return SublotFilter
   */
  public SublotFilter forCreationTimeOfDayLessThan(Time date) {
    addSearchBy((short) 7, (short) 14, date);
    return this;
  }

  /**
   * For Descriptions starting with description given above
   *
   * @param description
   * @return SublotFilter
   */
  public SublotFilter forDescriptionStartingWith(String description) {
    addSearchBy((short) 5, (short) 8, description);
    return this;
  }

  /**
   * For Descriptions equal to description given above
   *
   * @param description
   * @return SublotFilter
   */
  public SublotFilter forDescriptionEqualTo(String description) {
    addSearchBy((short) 5, (short) 1, description);
    return this;
  }

  /**
   * For all Descriptions containing the description given above
   *
   * @param description
   * @return SublotFilter
   */
  public SublotFilter forDescriptionContaining(String description) {
    addSearchBy((short) 5, (short) 10, description);
    return this;
  }

  /**
   * For batch equal to the key passed in
   *
   * @param key
   * @return SublotFilter
   */
  public SublotFilter forBatchKeyEqualTo(long key) {
    // Attribute 9 is the batch key and 10 the carrier key. Both are compared for equality only.
    addSearchBy((short) 9, (short) 1, key);
    return this;
  }

  /**
   * For carrier equal to the key passed in
   *
   * @param key
   * @return SublotFilter
   */
  public SublotFilter forCarrierKeyEqualTo(long key) {
    addSearchBy((short) 10, (short) 1, key);
    return this;
  }

  /**
   * Order all searched sublots by SublotName in either ascending or descending order.
   *
   * @param ascending
   * @return SublotFilter
   */
  public SublotFilter orderBySublotName(boolean ascending) {
    // Direction code is 1 for ascending and 2 for descending. Attribute 3 is the name, the same
    // one used by the name searches.
    addOrderBy((short) 3,
              ascending ? (short) 1 : (short) 2 );
    return this;
  }

  /**
   * Filter based on the name of a FSM and the name of a State in this FSM that sublots referenced
   * to this FSM and are currently in this state have to start with the String passed in.
   *
   * @param model name of Model to be filtered
   * @param state State to be filtered
   * @return SublotFilter
   */
  public SublotFilter forCurrentStateStartingWith(String model, String state) {
    // The first argument, 2, is the state attribute. Every current-state method in this class uses
    // it along with the sublot type 106.
    super._forCurrentStateStartingWith((short) 2, model, state, (short) 106);
    return this;
  }

  /**
   * Filter based on the name of a FSM and the name of a State in this FSM that sublots referenced
   * to this FSM and are currently in this state have to be equal to the String passed in.
   *
   * @param model name of Model to be filtered
   * @param state State to be filtered
   * @return SublotFilter
   */
  public SublotFilter forCurrentStateEqualTo(String model, String state) {
    super._forCurrentStateEqualTo((short) 2, model, state, (short) 106);
    return this;
  }

  /**
   * Filter based on the name of a FSM and the name of a State in this FSM that sublots referenced
   * to this FSM and are currently in this state have to contain the String passed in.
   *
   * @param model name of Model to be filtered
   * @param state State to be filtered
   * @return SublotFilter
   */
  public SublotFilter forCurrentStateContaining(String model, String state) {
    super._forCurrentStateContaining((short) 2, model, state, (short) 106);
    return this;
  }

  /**
   * Filter based on the name of a FSM and the name of a State in this FSM that sublots referenced
   * to this FSM and are currently in this state can not be equal to the String passed in.
   *
   * @param model name of Model to be filtered
   * @param state State to be filtered
   * @return SublotFilter
   */
  public SublotFilter forCurrentStateNotEqualTo(String model, String state) {
    super._forCurrentStateNotEqualTo((short) 2, model, state, (short) 106);
    return this;
  }

  /**
   * Filter based on the name of a FSM and the names of States in this FSM that sublots referenced
   * to this FSM and are currently in this state can be equal to one of the Strings passed in.
   *
   * @param model name of Model to be filtered
   * @param states States to be filtered
   * @return SublotFilter
   */
  public SublotFilter forCurrentStateIn(String model, String[] states) {
    super._forCurrentStateIn((short) 2, model, states, (short) 106);
    return this;
  }

  /**
   * Filter based on the name of a State in a Model FSM that sublots referenced to to this FSM and
   * are currently in this state can not be equal to the String passed in.
   *
   * @param state name of state to be filtered
   * @return SublotFilter
   */
  public SublotFilter forCurrentStateNotEqualTo(String state) {
    super._forCurrentStateNotEqualTo((short) 2, state, (short) 106);
    return this;
  }

  /**
   * Filter based on the name of a State in a Model FSM that sublots referenced to to this FSM and
   * are currently in this state can be equal to one of the Strings passed in.
   *
   * @param states names of states to be filtered
   * @return SublotFilter
   */
  public SublotFilter forCurrentStateIn(String[] states) {
    super._forCurrentStateIn((short) 2, states, (short) 106);
    return this;
  }

  /**
   * Filter based on the name of a State in a Model FSM that sublots referenced to to this FSM and
   * are currently in this state have to start with the String passed in.
   *
   * @param state name of state to be filtered
   * @return SublotFilter
   */
  public SublotFilter forCurrentStateStartingWith(String state) {
    super._forCurrentStateStartingWith((short) 2, state, (short) 106);
    return this;
  }

  /**
   * Filter based on the name of a State in a Model FSM that sublots referenced to to this FSM and
   * are currently in this state have to be equal to the String passed in.
   *
   * @param state name of state to be filtered
   * @return SublotFilter
   */
  public SublotFilter forCurrentStateEqualTo(String state) {
    super._forCurrentStateEqualTo((short) 2, state, (short) 106);
    return this;
  }

  /**
   * Filter based on the name of a State in a Model FSM that sublots referenced to to this FSM and
   * are currently in this state have to contain the String passed in.
   *
   * @param state name of state to be filtered
   * @return SublotFilter
   */
  public SublotFilter forCurrentStateContaining(String state) {
    super._forCurrentStateContaining((short) 2, state, (short) 106);
    return this;
  }

  /**
   * For logically empty flag = 1 or 0, 1 to filter for logically empty sublots and 0 to filter for not logically empty sublot.
   * @param logicallyEmpty flag with values 1 or 0
   * @return SublotFilter
   */
  public SublotFilter forLogicallyEmpty(int logicallyEmpty) {
    // The value is passed through unchecked, so only 1 or 0 matches as the doc describes.
    addSearchBy((short) 11, (short) 1, logicallyEmpty);
    return this;
  }
  /**
   * The sublots named by the consumed sublot information the filter selects.
   */
  public SublotFilter forSublotsIn(ProcessStepConsumedSublotInfoFilter consumed) {
    addSearchForSubFilter((short) 1, (short) 2, ProcessStepConsumedSublotInfoFilter.SUBLOT_KEY, consumed);
    return this;
  }
}

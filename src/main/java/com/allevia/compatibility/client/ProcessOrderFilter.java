/*
 * Builds search and ordering criteria for process orders through chained calls. Each call records
 * a field code, an operator code and a value with the inherited addSearchBy or addOrderBy, and
 * returns this. Name, description and category use the same field codes as ProcessBomItemFilter
 * (3, 5 and 6). Time searches pair field 7 (creation) or 8 (last modification) with operators 5,
 * 6, 14 and 15. Current-state searches go through the base class's _forCurrentState helpers, which
 * take field code 2 and this filter's type code 111.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.IProcessOrderFilterAttributes;

public class ProcessOrderFilter extends Filter implements IProcessOrderFilterAttributes
{
  public ProcessOrderFilter(Server server)
  {
    // Type code 111 is repeated in every current-state call below, so change them together.
    super((short)111, server);
  }

  /***************************************************************************************
   * Support for filtering by name
   ***************************************************************************************/
  public ProcessOrderFilter forNameEqualTo(String name)
  {
    // Name searches offer four operators: 1, 10 and 8 here, and 9, which only forNameEndsWith
    // uses.
    addSearchBy((short)3, (short)1, name);
    return this;
  }

  public ProcessOrderFilter forNameContaining(String name)
  {
    addSearchBy((short)3, (short)10, name);
    return this;
  }

  public ProcessOrderFilter forNameStartingWith(String name)
  {
    addSearchBy((short)3, (short)8, name);
    return this;
  }

  public ProcessOrderFilter forNameEndsWith(String name)
  {
    addSearchBy((short)3, (short)9, name);
    return this;
  }
  /***************************************************************************************
   * Support for filtering by category
   ***************************************************************************************/
  public ProcessOrderFilter forCategoryStartingWith(String category)
  {
    this.addSearchBy((short)6, (short)8, category);
    return this;
  }

  public ProcessOrderFilter forCategoryEqualTo(String category)
  {
    // Category here also offers equality (operator 1), which ProcessBomItemFilter does not.
    this.addSearchBy((short)6, (short)1, category);
    return this;
  }

  public ProcessOrderFilter forCategoryContaining(String category)
  {
    this.addSearchBy((short)6, (short)10, category);
    return this;
  }

  /***************************************************************************************
   * Support for filtering by description
   ***************************************************************************************/
  public ProcessOrderFilter forDescriptionStartingWith(String description)
  {
    this.addSearchBy((short)5, (short)8, description);
    return this;
  }

  public ProcessOrderFilter forDescriptionEqualTo(String description)
  {
    this.addSearchBy((short)5, (short)1, description);
    return this;
  }

  public ProcessOrderFilter forDescriptionContaining(String description)
  {
    this.addSearchBy((short)5, (short)10, description);
    return this;
  }


  /***************************************************************************************
   * Support for filtering by Site ID (has valid SiteID and SiteNumber forms for convenience)
   ***************************************************************************************/
  public ProcessOrderFilter forSiteIdEqualTo(String siteID)
  {
    // Site ID goes through the dedicated addSearchSiteIdBy helper with only an operator code.
    // forSiteNumberEqualTo below searches field 4 with an int.
    this.addSearchSiteIdBy((short)1, siteID);
    return this;
  }

  public ProcessOrderFilter forSiteNumberEqualTo(int siteNumber)
  {
    this.addSearchBy((short)4, (short)1, siteNumber);
    return this;
  }

  /***************************************************************************************
   * Support for filtering by creation time
   ***************************************************************************************/
  public ProcessOrderFilter forCreationTimeGreaterThanOrEqualTo(Time createTime)
  {
    // For creation time, GreaterThanOrEqualTo uses operator 6 and LessThan uses 5. A range with an
    // inclusive start and exclusive end takes both calls on the same filter.
    this.addSearchBy((short)7, (short)6, createTime);
    return this;
  }

  public ProcessOrderFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time createTime)
  {
    // The OfDay variants use operators 15 and 14 in place of 6 and 5, on the same field 7.
    this.addSearchBy((short)7, (short)15, createTime);
    return this;
  }

  public ProcessOrderFilter forCreationTimeLessThan(Time createTime)
  {
    this.addSearchBy((short)7, (short)5, createTime);
    return this;
  }

  public ProcessOrderFilter forCreationTimeOfDayLessThan(Time createTime)
  {
    this.addSearchBy((short)7, (short)14, createTime);
    return this;
  }

  /***************************************************************************************
   * Support for order by creation time
   ***************************************************************************************/
  public ProcessOrderFilter orderByCreationTime(boolean order)
  {
    // true gives order code 1 and false gives 2, the same mapping ProcessBomItemFilter uses for
    // its ordering methods.
    addOrderBy((short)7, order ? (short)1 : (short)2);
    return this;
  }

  /***************************************************************************************
   * Support for order by category
   ***************************************************************************************/
  public ProcessOrderFilter orderByCategory(boolean order)
  {
    addOrderBy((short)6, order ? (short)1 : (short)2);
    return this;
  }

  /***************************************************************************************
   * Support for order by description
   ***************************************************************************************/
  public ProcessOrderFilter orderByDescription(boolean order)
  {
    addOrderBy((short)5, order ? (short)1 : (short)2);
    return this;
  }

  /***************************************************************************************
   * Support for Current State
   ***************************************************************************************/
  public ProcessOrderFilter forCurrentStateStartingWith(String stateModel, String state)
  {
    // The methods that take a stateModel pass it along with the state. The one-argument forms
    // further down pass only the state. Both pass field 2 and type 111.
    super._forCurrentStateStartingWith((short)2, stateModel, state, (short)111);
    return this;
  }

  public ProcessOrderFilter forCurrentStateEqualTo(String stateModel, String state)
  {
    super._forCurrentStateEqualTo((short)2, stateModel, state, (short)111);
    return this;
  }

  public ProcessOrderFilter forCurrentStateContaining(String stateModel, String state)
  {
    super._forCurrentStateContaining((short)2, stateModel, state, (short)111);
    return this;
  }

  public ProcessOrderFilter forCurrentStateNotEqualTo(String stateModel, String state)
  {
    super._forCurrentStateNotEqualTo((short)2, stateModel, state, (short)111);
    return this;
  }

  /**
   * states is an array of accepted state names, passed through unchanged.
   */
  public ProcessOrderFilter forCurrentStateIn(String stateModel, String[] states)
  {
    super._forCurrentStateIn((short)2, stateModel, states, (short)111);
    return this;
  }

  /**
   * These overloads have no stateModel argument and call the shorter forms of the base helpers.
   */
  public ProcessOrderFilter forCurrentStateNotEqualTo(String state)
  {
    super._forCurrentStateNotEqualTo((short)2, state, (short)111);
    return this;
  }

  public ProcessOrderFilter forCurrentStateIn(String[] states)
  {
    super._forCurrentStateIn((short)2, states, (short)111);
    return this;
  }

  public ProcessOrderFilter forCurrentStateStartingWith(String state)
  {
    super._forCurrentStateStartingWith((short)2, state, (short)111);
    return this;
  }

  public ProcessOrderFilter forCurrentStateEqualTo(String state)
  {
    super._forCurrentStateEqualTo((short)2, state, (short)111);
    return this;
  }

  public ProcessOrderFilter forCurrentStateContaining(String state)
  {
    super._forCurrentStateContaining((short)2, state, (short)111);
    return this;
  }


  /***************************************************************************************
   * Support for filtering by Last Modified Time.
   ***************************************************************************************/
  public ProcessOrderFilter forLastModifiedTimeOfDayGreaterThanOrEqualTo(Time modifyTime)
  {
    // Last-modified searches mirror the creation-time ones on field 8, with the same four
    // operators.
    this.addSearchBy((short)8, (short)15, modifyTime);
    return this;
  }

  public ProcessOrderFilter forLastModifiedTimeLessThan(Time modifyTime)
  {
    this.addSearchBy((short)8, (short)5, modifyTime);
    return this;
  }

  public ProcessOrderFilter forLastModifiedTimeOfDayLessThan(Time modifyTime)
  {
    this.addSearchBy((short)8, (short)14, modifyTime);
    return this;
  }

  public ProcessOrderFilter forLastModifiedTimeGreaterThanOrEqualTo(Time modifyTime)
  {
    this.addSearchBy((short)8, (short)6, modifyTime);
    return this;
  }

}

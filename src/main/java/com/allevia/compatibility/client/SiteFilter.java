/*
 * Builds site queries by chaining calls that each add one search, state or ordering condition to
 * the Filter base and return this. Each search method passes a pair of short codes to addSearchBy;
 * the first code is shared by methods on the same field, and the second differs by comparison. The
 * current-state methods hand their work to the base class's _forCurrentState helpers instead.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.ISiteFilterAttributes;

public class SiteFilter extends Filter implements ISiteFilterAttributes
{
  public SiteFilter(Server server)
  {
    // The same 170 is passed again as the last argument of every current-state helper below, so a
    // change here must be matched there.
    super((short) 170, server);
  }

  public SiteFilter forNameStartingWith(String name)
  {
    // The three name searches all use first code 3 and differ only in the second code (8, 1, 10),
    // so the second code picks the comparison.
    addSearchBy((short) 3, (short) 8, name);
    return this;
  }

  public SiteFilter forNameEqualWith(String name)
  {
    addSearchBy((short) 3, (short) 1, name);
    return this;
  }

  public SiteFilter forNameContaining(String name)
  {
    addSearchBy((short) 3, (short) 10, name);
    return this;
  }

  public SiteFilter forLocationKeyEqualTo(long locKey)
  {
    // Location can be matched by key with code 9 or by name with code 10; the same code 10 is used
    // for ordering by location.
    addSearchBy((short) 9, (short) 1, locKey);
    return this;
  }

  public SiteFilter forLocationEqualTo(String name)
  {
    addSearchBy((short) 10, (short) 1, name);
    return this;
  }
  

  public SiteFilter forSiteIdEqualTo(String siteId)
  {
    // Site id goes through its own helper, which takes only the comparison code.
    addSearchSiteIdBy((short) 1, siteId);
    return this;
  }

  public SiteFilter forSiteNumberEqualTo(int siteNumber)
  {
    addSearchBy((short) 4, (short) 1, siteNumber);
    return this;
  }
  
  public SiteFilter forCreationTimeGreaterThanOrEqualTo(Time time)
  {
    // The creation-time methods all use first code 7, paired with 6, 15, 5 or 14 for the four
    // comparisons.
    addSearchBy((short) 7, (short) 6, time);
    return this;
  }

  public SiteFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time)
  {
    addSearchBy((short) 7, (short) 15, time);
    return this;
  }

  public SiteFilter forCreationTimeLessThan(Time time)
  {
    addSearchBy((short) 7, (short) 5, time);
    return this;
  }

  public SiteFilter forCreationTimeOfDayLessThan(Time time)
  {
    addSearchBy((short) 7, (short) 14, time);
    return this;
  }
  
  /**
   * Each current-state method exists with and without a language argument; both forms pass 2 and
   * 170 to the matching base helper.
   */
  public SiteFilter forCurrentStateStartingWith(String state, String language)
  {
    super._forCurrentStateStartingWith((short) 2, state, language, (short) 170);
    return this;
  }
  
  public SiteFilter forCurrentStateEqualTo(String state, String language)
  {
    super._forCurrentStateEqualTo((short) 2, state, language, (short) 170);
    return this;
  }

  public SiteFilter forCurrentStateContaining(String state, String language)
  {
    super._forCurrentStateContaining((short) 2, state, language, (short) 170);
    return this;
  }

  public SiteFilter forCurrentStateNotEqualTo(String state, String language)
  {
    super._forCurrentStateNotEqualTo((short) 2, state, language, (short) 170);
    return this;
  }

  public SiteFilter forCurrentStateIn(String language, String[] directStates)
  {
    // In this overload the language comes before the state array, unlike the single-state
    // overloads where the state comes first.
    super._forCurrentStateIn((short) 2, language, directStates, (short) 170);
    return this;
  }

  public SiteFilter forCurrentStateNotEqualTo(String state)
  {
    super._forCurrentStateNotEqualTo((short) 2, state, (short) 170);
    return this;
  }

  public SiteFilter forCurrentStateIn(String[] states)
  {
    super._forCurrentStateIn((short) 2, states, (short) 170);
    return this;
  }

  public SiteFilter forCurrentStateStartingWith(String state)
  {
    super._forCurrentStateStartingWith((short) 2, state, (short) 170);
    return this;
  }
  
  public SiteFilter forCurrentStateEqualTo(String state)
  {
    super._forCurrentStateEqualTo((short) 2, state, (short) 170);
    return this;
  }

  public SiteFilter forCurrentStateContaining(String state)
  {
    super._forCurrentStateContaining((short) 2, state, (short) 170);
    return this;
  }
  
  
  public SiteFilter orderByName(boolean orderAsc)
  {
    // Ascending maps to 1 and descending to 2, and the field code matches the one used by the name
    // search methods.
    addOrderBy((short) 3, orderAsc ? (short) 1 : (short) 2);
    return this;
  }
  
  public SiteFilter orderByLocation(boolean orderAsc)
  {
    addOrderBy((short) 10, orderAsc ? (short) 1 : (short) 2);
    return this;
  }
  
}

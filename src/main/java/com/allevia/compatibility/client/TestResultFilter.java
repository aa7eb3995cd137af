package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.ITestResultFilterAttributes;

/**************************************************************************
* Creates test result queries.
*/
public class TestResultFilter
   extends Filter implements ITestResultFilterAttributes
   {
   /************************************************************************
   * Constructs a filter to search for test results.
   *
   * @param aServer
   */
   public TestResultFilter( Server aServer)
      {
      // 43 is the filter type code passed to Filter for test result queries.
      super( (short) 43, aServer);
      }

   /************************************************************************
   * Flags this filter as subfilter only.
   */
   protected boolean isSubFilterOnly()
      {
      // Returning true means this filter is meant to be used only as a subfilter.
      return true;
      }
   }

/*
 * Script function previewChart accepts two, four or eight arguments, matching its signature's
 * chart and flag, optional title and footer flag, and optional four margins. Every accepted call
 * throws a FunctionNotSupportedException named previewChart.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class previewChart extends PnutsFunctionEx
{
   public previewChart() {
      super("previewChart", new int[] { 2, 4, 8 }, "previewChart(DsChart chart, boolean useDefault [, String title, boolean bFooter [, double top, double bottom, double left, double right]])"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // A count outside what defined accepts, such as three, is handed to undefined and answered
      // with null.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      /* This function not supported - not implemented in CS
         ---------------------------------------------------
      */
    
      throw new PnutsException( new FunctionNotSupportedException("previewChart"), context );   }
}

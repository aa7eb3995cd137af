/*
 * Script function launchInternetExplorer is registered for exactly four arguments: a URL and three
 * boolean bar flags. It never opens anything: once the count check passes, it throws a
 * FunctionNotSupportedException named launchInternetExplorer inside a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.jacob.com.Variant;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class launchInternetExplorer extends PnutsFunctionEx
{
   private static final Variant VARIANT_TRUE = new Variant(true);
   private static final Variant VARIANT_FALSE = new Variant(false);

   public launchInternetExplorer() {
      super("launchInternetExplorer", new int[] { 4 }, "launchInternetExplorer(String url, boolean addressBar, boolean statusBar, boolean toolBar)"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // A rejected argument count is passed to undefined and null returned, so only a correctly
      // counted call reaches the unsupported error.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      /*
        This function not supported - not implemented in CS
        ---------------------------------------------------
      */
    
      throw new PnutsException( new FunctionNotSupportedException("launchInternetExplorer"), context );
   }
}

/*
 * Script function getApplicationLoggingFolder takes no arguments. It reports itself unsupported by
 * throwing a FunctionNotSupportedException under its own name inside a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getApplicationLoggingFolder extends PnutsFunctionEx
{
   public getApplicationLoggingFolder() {
      super("getApplicationLoggingFolder", new int[] { 0 }, "getApplicationLoggingFolder()"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // Zero is the only registered count, so whether a call with arguments reaches the throw or
      // ends here with null depends on defined.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      /* This function not supported - not implemented in CS
        --------------------------------------------------------------------------------
      */
    
      throw new PnutsException( new FunctionNotSupportedException("getApplicationLoggingFolder"), context );
   }
}

/*
 * Script function openURL is registered for one argument. Each accepted call throws a
 * FunctionNotSupportedException named openURL, wrapped in a PnutsException with the calling
 * context.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class openURL extends PnutsFunctionEx
{
   public openURL() {
      super("openURL", new int[] { 1 }, "openURL()"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // A count that defined rejects goes to undefined and the call returns null instead of the
      // exception.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      /* This function not supported - not implemented in CS
         ---------------------------------------------------
      */
    
      throw new PnutsException( new FunctionNotSupportedException("openURL"), context );
    
   }
}

/*
 * Script function launchAssociatedProgram takes one file path. Any call with an accepted argument
 * count throws a FunctionNotSupportedException named launchAssociatedProgram, wrapped in a
 * PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class launchAssociatedProgram extends PnutsFunctionEx
{
   public launchAssociatedProgram() {
      super("launchAssociatedProgram", new int[] { 1 }, "launchAssociatedProgram(String filePath)"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // When defined rejects the count, undefined receives the values and the call ends with null
      // rather than the exception below.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      /* This function not supported - not implemented in CS
         ---------------------------------------------------
      */
    
      throw new PnutsException( new FunctionNotSupportedException("launchAssociatedProgram"), context );
    
   }
}

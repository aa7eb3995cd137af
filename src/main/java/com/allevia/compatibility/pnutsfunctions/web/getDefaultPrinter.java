/*
 * Script function getDefaultPrinter takes no arguments. Each accepted call throws a
 * FunctionNotSupportedException named getDefaultPrinter inside a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDefaultPrinter extends PnutsFunctionEx
{
   public getDefaultPrinter() {
      super("getDefaultPrinter", new int[] { 0 }, "getDefaultPrinter()"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // With zero as the only registered count, defined decides here whether a call that passes
      // arguments ends in undefined with a null result.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      /* This function not supported - not implemented in CS
         ---------------------------------------------------
      */
    
      throw new PnutsException( new FunctionNotSupportedException("getDefaultPrinter"), context );
   }
}

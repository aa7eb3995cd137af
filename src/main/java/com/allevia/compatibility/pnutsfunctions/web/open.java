/*
 * Script function open is registered for one or two arguments. Each accepted call throws a
 * FunctionNotSupportedException named open, wrapped in a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class open extends PnutsFunctionEx
{
   public open() {
      super("open", new int[] { 1, 2 }, "open()"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // If defined rejects the count, undefined gets the values and null is returned without
      // throwing.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      /* This function not supported - not implemented in CS
         ---------------------------------------------------
      */
    
      throw new PnutsException( new FunctionNotSupportedException("open"), context );
   }
}

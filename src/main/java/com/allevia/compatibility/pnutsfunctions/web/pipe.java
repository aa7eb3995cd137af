/*
 * Script function pipe is registered for exactly two arguments. Each accepted call fails with a
 * FunctionNotSupportedException named pipe inside a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class pipe extends PnutsFunctionEx
{
   public pipe() {
      super("pipe", new int[] { 2 }, "pipe()"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // Only a rejected argument count escapes the throw: undefined receives the values and null
      // is returned.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      /* This function not supported - not implemented in CS
         ---------------------------------------------------
      */
    
      throw new PnutsException( new FunctionNotSupportedException("pipe"), context );
    
   }
}

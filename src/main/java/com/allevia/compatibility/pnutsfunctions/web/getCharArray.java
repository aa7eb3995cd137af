/*
 * Script function getCharArray is registered for one argument. Every accepted call throws a
 * FunctionNotSupportedException named getCharArray, wrapped in a PnutsException with the context.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCharArray extends PnutsFunctionEx
{
   public getCharArray() {
      super("getCharArray", new int[] { 1 }, "getCharArray()"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // The count check runs first, so a call that defined rejects goes to undefined and yields
      // null without throwing.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      /* This function not supported - not implemented in CS
         ---------------------------------------------------
      */
    
      throw new PnutsException( new FunctionNotSupportedException("getCharArray"), context );
   }
}

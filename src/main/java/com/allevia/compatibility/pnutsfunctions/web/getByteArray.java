/*
 * Script function getByteArray is registered for one argument. Every call that passes the count
 * check throws a FunctionNotSupportedException named getByteArray, wrapped in a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getByteArray extends PnutsFunctionEx
{
   public getByteArray() {
      super("getByteArray", new int[] { 1 }, "getByteArray()"); 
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
    
      throw new PnutsException( new FunctionNotSupportedException("getByteArray"), context );
   }
}

/*
 * Script function exec takes one path argument. Every call with an accepted argument count ends in
 * a FunctionNotSupportedException that names exec, wrapped in a PnutsException with the calling
 * context.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class exec extends PnutsFunctionEx
{
   public exec() {
      super("exec", new int[] { 1 }, "exec(String execPath)"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // Only a rejected argument count avoids the throw below: undefined gets the values and null
      // is returned.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      /* This function not supported - not implemented in CS
         ---------------------------------------------------
      */
    
      throw new PnutsException( new FunctionNotSupportedException("exec"), context );
   }
}

/*
 * Script function getColumnDefinitionsFromDialog takes a single grid argument. Every accepted call
 * fails with a NotImplementedException wrapped in a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.NotImplementedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getColumnDefinitionsFromDialog extends PnutsFunctionEx
{
   public getColumnDefinitionsFromDialog() {
      super("getColumnDefinitionsFromDialog", new int[] { 1 }, "getColumnDefinitionsFromDialog(DsGrid grid)"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // A rejected argument count is handed to undefined and null is returned, so the exception is
      // reached only for accepted calls.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }

      throw new PnutsException( new NotImplementedException(), context );
   }
}

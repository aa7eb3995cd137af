/*
 * Script function editTestInstanceDialog is registered for two arguments, an owner and a test
 * instance. Every call that passes the argument-count check ends in a NotImplementedException
 * wrapped in a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.NotImplementedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class editTestInstanceDialog extends PnutsFunctionEx
{
   public editTestInstanceDialog() {
      super("editTestInstanceDialog", new int[] { 2 }, "editTestInstanceDialog(Object owner, TestInstance testInstance)"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // If defined rejects the argument count, undefined receives the values and null is returned
      // instead of the exception.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      throw new PnutsException(new NotImplementedException(), context );
   }
}

/*
 * Script function openFileDialog takes no arguments and returns one chosen file as a String. It
 * reuses the session environment's openFileDialogEx and keeps only the first element of the
 * returned array.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class openFileDialog extends PnutsFunctionEx
{
   public openFileDialog() {
      super("openFileDialog", new int[] { 0 }, "openFileDialog()"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      try
      {
         // Both locals start null so that a missing environment or a null array falls through to a
         // null result.
         Object[] files = null;
         String result = null;
         Environment environment = getEnvironment(context);
         // Outside a SessionEnvironment, files stays null and the function returns null.
         if (environment instanceof SessionEnvironment) {
            files = ((SessionEnvironment)environment).openFileDialogEx();
         }
         if (files != null) {
            // Only element zero is kept. An empty array or a non-String first element throws here,
            // and the catch turns that into a PnutsException.
            result = (String)files[0];
         }
         return result;
      }
      catch(Exception e)
      {
         throw new PnutsException(e, context);
      }
    }
}

package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function openFileDialogEx takes no arguments and returns the whole Object array from the
 * session environment's file dialog, unchanged. Any exception raised during the call is rewrapped
 * as a PnutsException.
 */
public class openFileDialogEx extends PnutsFunctionEx
{
   public openFileDialogEx() {
      super("openFileDialogEx", new int[] { 0 }, "openFileDialogEx()"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      try
      {
         Object[] files = null;
         Environment environment = getEnvironment(context);
         // In any environment other than SessionEnvironment no dialog is opened and null is
         // returned.
         if (environment instanceof SessionEnvironment) {
            files = ((SessionEnvironment)environment).openFileDialogEx();
         }
         // The array is passed back as received, including null; callers must handle both null and
         // empty results.
         return files;
      }
      catch(Exception e)
      {
         throw new PnutsException(e, context);
      }
    }
}

/*
 * Script function getTextEntryDialog asks the session environment for one line of text, showing a
 * label and an optional default, and returns the entered String. In any other environment it
 * returns null without reading its arguments.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class getTextEntryDialog extends PnutsFunctionEx
{
   public getTextEntryDialog() {
      super("getTextEntryDialog", new int[] { 1, 2 }, "getTextEntryDialog(String label [, String defaultText])"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      String result = null;
      Environment environment = getEnvironment(context);
      // The arguments are cast only inside this branch, so a non-String label fails with a
      // ClassCastException only in a session environment.
      if (environment instanceof SessionEnvironment) {

         String label = (String)values[0];
         String defaultText = null;
         // With a single argument the default text stays null and is passed to the environment as
         // null.
         if (values.length == 2) {
            defaultText = (String)values[1];
         }
         result = ((SessionEnvironment)environment).getTextEntryDialog(label, defaultText, false);
      }
      return result;
   }
}

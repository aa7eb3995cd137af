/*
 * Script function getTextEntryTwoDialog asks the session environment for two text entries under
 * two labels and returns the String array it gets back. Outside a SessionEnvironment it returns
 * null without reading the arguments.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class getTextEntryTwoDialog extends PnutsFunctionEx
{
   public getTextEntryTwoDialog() {
      super("getTextEntryTwoDialog", new int[] { 2, 4 }, "getTextEntryTwoDialog(String label1, String label2 [, String defaultText1, String defaultText2])"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      String[] result = null;
      Environment environment = getEnvironment(context);
      if (environment instanceof SessionEnvironment) {

         String label1 = (String)values[0];
         String label2 = (String)values[1];
         String defaultText1 = null;
         String defaultText2 = null;
         // The defaults are read only when four arguments are given; with two arguments both stay
         // null and are passed that way.
         if (values.length == 4) {
            defaultText1 = (String)values[2];
            defaultText2 = (String)values[3];
         }
         // The environment's array is returned as is; its length and contents are not checked
         // here.
         result = ((SessionEnvironment)environment).getTextEntryTwoDialog(label1, label2, defaultText1, defaultText2);
      }
      return result;
   }
}

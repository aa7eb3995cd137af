/*
 * Script function getListSelectionDialog shows a list-selection dialog through the session
 * environment and returns the chosen entry as a String. The list argument is first normalised to
 * an Object array, and a default selection is picked before the dialog call.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getListSelectionDialog extends PnutsFunctionEx
{
   public getListSelectionDialog() {
      super("getListSelectionDialog", new int[] { 2, 3 }, "getListSelectionDialog(String label, Object list [, Object selected])"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      try
      {
         // A non-String label makes this cast throw a ClassCastException, which the catch below
         // rewraps as a PnutsException.
         String label = (String)values[0];
         
         Object list = values[1];
         
         if (list instanceof String) {
            // A String names a list held by the server's list manager. If the stored object is not
            // a DsList, the cast throws and the call fails through the catch.
            list = ((DsList)getServer(context).getListManager().getObject((String)list));
         }
         
         if (list instanceof DsList) {
            list = ((DsList)list).getValues();
         }

         if (list instanceof List) {
            list = ((List)list).toArray();
         }
         
         // After the conversions above, a null or any non-array value becomes an empty list. A
         // primitive array passes the isArray test but fails the Object[] casts below, ending in a
         // PnutsException.
         if (list == null || !list.getClass().isArray()) {
            // anything else becomes an empty selection list
            list = new Object[] {};
         }
         
         Object selected = null;
         
         // With two arguments the first entry is preselected, for example "A" from ["A","B"], or
         // null for an empty list. A third argument is used as given, even when it is null.
         if (values.length == 2) {
            if (((Object[])list).length > 0) {
               selected = ((Object[])list)[0];
            }
         }
         else {
            selected = values[2];
         }
         
         String result = null;
         Environment environment = getEnvironment(context);
         // Outside a SessionEnvironment no dialog is shown and null is returned.
         if (environment instanceof SessionEnvironment) {

            result = ((SessionEnvironment)environment).getListSelectionDialog(label, (Object[])list, selected);
         }
         return result;
      }
      catch(Exception e)
      {
         throw new PnutsException(e, context);
      }
    }
}

/*
 * Script function editChecklistDialog is registered for two arguments, an owner and a checklist.
 * Once its argument-count check passes, it always fails with a NotImplementedException wrapped in
 * a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.NotImplementedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class editChecklistDialog extends PnutsFunctionEx
{
   public editChecklistDialog() {
      super("editChecklistDialog", new int[] { 2 }, "editChecklistDialog(Object owner, Checklist checklist)"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // A call whose argument count defined rejects goes to undefined and returns null, so the
      // exception below is raised only for accepted calls.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      throw new PnutsException(new NotImplementedException(), context );
   }
}

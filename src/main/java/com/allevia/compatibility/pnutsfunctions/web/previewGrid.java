/*
 * Script function previewGrid is registered for exactly five arguments. Every accepted call throws
 * a FunctionNotSupportedException named previewGrid inside a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class previewGrid extends PnutsFunctionEx
{
   public previewGrid() {
      super("previewGrid", new int[] { 5 }, "previewGrid(DsGrid grid, boolean useDefault, String header, boolean bFooter, double scale)"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // A call that defined rejects goes to undefined and returns null, so only five-argument
      // calls reach the throw.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      throw new PnutsException( new FunctionNotSupportedException("previewGrid"), context );
    
   }
}

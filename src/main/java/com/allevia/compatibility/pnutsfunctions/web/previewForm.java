/*
 * Script function previewForm takes a single boolean argument. Every accepted call throws a
 * FunctionNotSupportedException named previewForm, wrapped in a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class previewForm extends PnutsFunctionEx
{
   public previewForm() {
      super("previewForm", new int[] { 1 }, "previewForm(boolean useDefault)"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // When defined rejects the argument count, undefined receives the values and null is
      // returned rather than the exception.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      /* This function not supported - not implemented in CS
         ---------------------------------------------------
      */
    
      throw new PnutsException( new FunctionNotSupportedException("previewForm"), context );    
   }
}

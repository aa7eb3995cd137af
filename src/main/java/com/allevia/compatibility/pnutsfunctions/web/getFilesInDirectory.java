/*
 * Script function getFilesInDirectory has registered counts of one, two and three, which line up
 * with its signature: a required directory, an optional filter and an optional flag. Each accepted
 * call throws a FunctionNotSupportedException named getFilesInDirectory.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilesInDirectory extends PnutsFunctionEx
{
   public getFilesInDirectory() {
      super("getFilesInDirectory", new int[] { 1, 2, 3 }, "getFilesInDirectory(String directory [, String filter [, boolean includeDirectories]])"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // A count that defined rejects is passed to undefined and null is returned, so the
      // unsupported error arises only for accepted calls.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      /* This function not supported - not implemented in CS
         ---------------------------------------------------
      */
    
      throw new PnutsException( new FunctionNotSupportedException("getFilesInDirectory"), context );
   }
}

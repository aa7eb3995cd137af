/*
 * Script function getSocketControl accepts a name and an optional form. It returns null on every
 * call, whether or not the argument count is accepted.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class getSocketControl extends PnutsFunctionEx
{
   public getSocketControl() {
      super("getSocketControl", new int[] { 1, 2 }, "getSocketControl(String name [, Form form])"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // Both paths return null; only this one passes the values to undefined.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      return null;
   }
}

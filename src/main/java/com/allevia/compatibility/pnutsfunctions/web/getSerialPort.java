/*
 * Script function getSerialPort accepts a name and an optional form. It returns null for every
 * call, whether or not defined accepts the argument count.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class getSerialPort extends PnutsFunctionEx
{
   public getSerialPort() {
      super("getSerialPort", new int[] { 1, 2 }, "getSerialPort(String name [, Form form])"); 
   }

   protected Object exec(Object[] values, Context context)
   {
      // Both paths give null; this one also hands the values to undefined first.
      if (!defined(values.length)) {
         undefined(values, context);
         return null;
      }
 
      return null;
  }
}

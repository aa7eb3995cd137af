/*
 * Builds a ui Color for scripts from either an int RGB value or a string, accepting "#" hex
 * notation or the name of a public static field of java.awt.Color.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Color;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a color by RGB value or by name (a java.awt.Color constant such as "red", or "#RRGGBB").
 */
public class getColor extends PnutsFunctionEx
{
  public getColor()
  {
    super("getColor", new int[]{1}, "getColor(int rgb) || getColor(String name)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      if (args[0] instanceof Number)
      {
        return new Color(toInt(args[0]));
      }
      // Anything that is neither a Number nor a String fails this cast and is rewrapped as a
      // PnutsException.
      String name = ((String)args[0]).trim();
      if (name.startsWith("#"))
      {
        // Hex after the "#", e.g. "#00FF00" parses to 65280; eight digits such as "#FFFFFFFF"
        // exceed int and throw NumberFormatException.
        return new Color(Integer.parseInt(name.substring(1), 16));
      }
      java.lang.reflect.Field field;
      try
      {
        field = java.awt.Color.class.getField(name);
      }
      catch (NoSuchFieldException nsfe)
      {
        // Retry in lower case, so "Red", which matches no field, resolves to the red field.
        field = java.awt.Color.class.getField(name.toLowerCase());
      }
      return new Color((java.awt.Color)field.get(null));
    }
    catch (PnutsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}

/*
 * Creates a Color from script input, choosing the constructor by the number of arguments.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Color;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a color from an RGB value or from its red, green and blue parts.
 */
public class createColor extends PnutsFunctionEx
{
  public createColor()
  {
    super("createColor", new int[]{1, 3}, "createColor(int rgb) || createColor(int red, int green, int blue)");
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
      // One argument is a packed RGB value passed whole. Otherwise the three arguments are taken
      // as red, green and blue in that order, e.g. (255, 128, 0).
      if (args.length == 1)
      {
        return new Color(toInt(args[0]));
      }
      return new Color(toInt(args[0]), toInt(args[1]), toInt(args[2]));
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

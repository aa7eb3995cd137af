/*
 * Script function that returns the image object from the image manager, found either by numeric
 * key or by file name.
 */
package com.allevia.compatibility.pnutsfunctions.image;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDsImage extends PnutsFunctionEx
{
  public getDsImage()
  {
    super("getDsImage", new int[]{1}, "getDsImage(String filename)");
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
      // Numbers are converted with toLong and looked up by key. Anything else is cast to String,
      // so a value of another type ends in a wrapped ClassCastException. The manager's object is
      // returned as it is, not the result of its getImage.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getImageManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getImageManager().getObject((String)args[0]);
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

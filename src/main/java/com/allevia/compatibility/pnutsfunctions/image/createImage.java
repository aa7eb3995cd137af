/*
 * Script function that has the image manager create an image under the given name and returns the
 * result unchanged to the script.
 */
package com.allevia.compatibility.pnutsfunctions.image;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createImage extends PnutsFunctionEx
{
  public createImage()
  {
    super("createImage", new int[]{1}, "createImage(String name)");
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
      // A non-String argument fails the cast and reaches the script as a wrapped PnutsException.
      return getServer(ctx).getImageManager().createImage((String)args[0]);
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

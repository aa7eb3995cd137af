/*
 * Script function that looks a stored image up by name through the image manager and unwraps it
 * with DsImage.getImage.
 */
package com.allevia.compatibility.pnutsfunctions.image;

import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the stored image of the given name as an icon, or null.
 */
public class getImage extends PnutsFunctionEx
{
  public getImage()
  {
    super("getImage", new int[]{1}, "getImage(String name)");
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
      DsImage image = (DsImage)getServer(ctx).getImageManager().getObject((String)args[0]);
      // A missing image yields null rather than a NullPointerException. Only String names are
      // accepted, since unlike getDsImage there is no branch for a numeric key.
      return (image == null) ? null : image.getImage();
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

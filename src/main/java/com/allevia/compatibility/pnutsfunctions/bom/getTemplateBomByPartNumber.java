/*
 * Script function that asks the server's query manager for the template bill of materials of a
 * part number. An optional revision may be given as the second argument.
 */
package com.allevia.compatibility.pnutsfunctions.bom;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns (in the response) the template bill of materials of a part.
 */
public class getTemplateBomByPartNumber extends PnutsFunctionEx
{
  public getTemplateBomByPartNumber()
  {
    super("getTemplateBomByPartNumber", new int[]{1, 2}, "getTemplateBomByPartNumber(String partNumber) || getTemplateBomByPartNumber(String partNumber, String revision)");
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
      // When only the part number is given, an empty string is passed as the revision, so the
      // query manager is always called with two strings.
      return getServer(ctx).getQueryManager().getTemplateBomByPartNumber((String)args[0], (args.length == 2) ? (String)args[1] : "");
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

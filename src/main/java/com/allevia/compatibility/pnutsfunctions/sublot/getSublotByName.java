/*
 * Script function that finds a sublot from a batch name and a sublot name, both required. It
 * passes them in that order to the sublot manager's getSublotByName and returns the answer
 * unchanged.
 */
package com.allevia.compatibility.pnutsfunctions.sublot;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSublotByName extends PnutsFunctionEx
{
  public getSublotByName()
  {
    super("getSublotByName", new int[]{2}, "getSublotByName(String batchName, String sublotName)");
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
      return getServer(ctx).getSublotManager().getSublotByName((String)args[0], (String)args[1]);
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

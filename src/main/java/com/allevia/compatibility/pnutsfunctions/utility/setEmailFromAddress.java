/*
 * Script function that stores its single argument in the context under the key EmailFromAddress,
 * the same key sendEmail reads for its sender. It returns null and does not check the value's
 * type.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Sets the sender address of the e-mails scripts send.
 */
public class setEmailFromAddress extends PnutsFunctionEx
{
  public setEmailFromAddress()
  {
    super("setEmailFromAddress", new int[]{1}, "setEmailFromAddress(String address)");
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
      setCurrentObject(ctx, "EmailFromAddress", args[0]);
      return null;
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

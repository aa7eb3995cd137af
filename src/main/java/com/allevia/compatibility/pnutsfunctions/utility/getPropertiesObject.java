/*
 * Returns a new, empty java.util.Properties on each call, for example to fill and pass as the
 * second argument of getOdbcConnection.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Properties;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates an empty Properties object.
 */
public class getPropertiesObject extends PnutsFunctionEx
{
  public getPropertiesObject()
  {
    super("getPropertiesObject", new int[]{0}, "getPropertiesObject()");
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
      // Each call yields a separate instance, so entries one caller adds are not seen by another.
      return new Properties();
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

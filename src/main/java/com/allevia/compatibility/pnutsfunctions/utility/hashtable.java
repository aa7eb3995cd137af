/*
 * Returns a new, empty java.util.Hashtable on every call, for scripts to use as a map.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Hashtable;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates an empty Hashtable.
 */
public class hashtable extends PnutsFunctionEx
{
  public hashtable()
  {
    super("hashtable", new int[]{0}, "hashtable()");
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
      // Unlike a HashMap, a Hashtable rejects null keys and values, and its methods are
      // synchronized.
      return new Hashtable();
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

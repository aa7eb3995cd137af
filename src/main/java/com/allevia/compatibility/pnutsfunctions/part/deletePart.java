/*
 * Script function taking one or two arguments, where the argument count picks between the two
 * delete overloads of Part; in both the first two delete arguments are passed as null.
 */
package com.allevia.compatibility.pnutsfunctions.part;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Deletes a part, optionally under an access privilege, and returns the server's response.
 */
public class deletePart extends PnutsFunctionEx
{
  public deletePart()
  {
    super("deletePart", new int[]{1, 2}, "deletePart(Part part) || deletePart(Part part, AccessPrivilege privilege)");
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
      Part part = (Part)args[0];
      // With two arguments the second must be an AccessPrivilege and the three-argument delete is
      // used; with one argument the plain form runs.
      if (args.length == 2)
      {
        return part.delete(null, null, (AccessPrivilege)args[1]);
      }
      return part.delete(null, null);
    }
    catch (Exception e)
    {
      // This catch has no separate PnutsException branch, so every exception, a PnutsException
      // from delete included, is wrapped in a new PnutsException.
      throw new PnutsException(e, ctx);
    }
  }
}

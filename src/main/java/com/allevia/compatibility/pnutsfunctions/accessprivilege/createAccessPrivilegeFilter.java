/*
 * Script function with no arguments that returns a new AccessPrivilegeFilter bound to the
 * context's server, the type named in the usage strings of the filtered query functions.
 */
package com.allevia.compatibility.pnutsfunctions.accessprivilege;

import com.allevia.compatibility.client.AccessPrivilegeFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createAccessPrivilegeFilter extends PnutsFunctionEx
{
  public createAccessPrivilegeFilter()
  {
    super("createAccessPrivilegeFilter", new int[]{0}, "createAccessPrivilegeFilter()");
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
      // A new filter is built on every call; nothing is kept between calls.
      return new AccessPrivilegeFilter(getServer(ctx));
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

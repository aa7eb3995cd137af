/*
 * Script function that returns a new, unexecuted tag set definition filter bound to the current
 * server, which getFilteredLiveDataTagSetDefinitions and getFilteredLiveDataTagSetDefinitionCount
 * can then run.
 */
package com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition;

import com.allevia.compatibility.client.LDTagSetDefinitionFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLiveDataTagSetDefinitionFilter extends PnutsFunctionEx
{
  public createLiveDataTagSetDefinitionFilter()
  {
    super("createLiveDataTagSetDefinitionFilter", new int[]{0}, "createLiveDataTagSetDefinitionFilter()");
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
      // A separate filter object is built on each call that passes the argument check.
      return new LDTagSetDefinitionFilter(getServer(ctx));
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

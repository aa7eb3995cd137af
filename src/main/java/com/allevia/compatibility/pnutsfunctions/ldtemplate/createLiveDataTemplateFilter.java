/*
 * Script function that returns a new, unexecuted template filter bound to the current server, for
 * use with getFilteredLiveDataTemplates and getFilteredLiveDataTemplateCount.
 */
package com.allevia.compatibility.pnutsfunctions.ldtemplate;

import com.allevia.compatibility.client.LDTemplateFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLiveDataTemplateFilter extends PnutsFunctionEx
{
  public createLiveDataTemplateFilter()
  {
    super("createLiveDataTemplateFilter", new int[]{0}, "createLiveDataTemplateFilter()");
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
      return new LDTemplateFilter(getServer(ctx));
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

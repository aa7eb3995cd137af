/*
 * Returns a new SiteFilter for the current server; scripts pass it to getFilteredSites to get the
 * matching sites or to getFilteredSiteCount to count them.
 */
package com.allevia.compatibility.pnutsfunctions.site;

import com.allevia.compatibility.client.SiteFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createSiteFilter extends PnutsFunctionEx
{
  public createSiteFilter()
  {
    super("createSiteFilter", new int[]{0}, "createSiteFilter()");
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
      return new SiteFilter(getServer(ctx));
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

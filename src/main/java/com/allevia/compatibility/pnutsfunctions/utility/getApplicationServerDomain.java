/*
 * Script function that returns the IIOP URL from the server's ServerInfo, falling back to a system
 * property and then to "localhost".
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.client.ServerInfo;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the address of the application server.
 */
public class getApplicationServerDomain extends PnutsFunctionEx
{
  public getApplicationServerDomain()
  {
    super("getApplicationServerDomain", new int[]{0}, "getApplicationServerDomain()");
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
      ServerInfo info = getServer(ctx).getServerInfo();
      String url = (info == null) ? null : info.getIiopURL();
      // A missing ServerInfo or a null URL triggers the fallback; for example, setting the
      // property to host1 with -D returns host1 when no URL is known.
      return (url == null) ? System.getProperty("plantops.host", "localhost") : url;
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

/*
 * Derives a host name from the server's HTTP URL, or from its IIOP URL when that is missing. With
 * neither URL it uses the "plantops.host" system property, defaulting to "localhost".
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.client.ServerInfo;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.net.URI;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the host name of the server.
 */
public class getServerName extends PnutsFunctionEx
{
  public getServerName()
  {
    super("getServerName", new int[]{0}, "getServerName()");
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
      // The HTTP URL wins when present; a null ServerInfo, or both URLs null, leaves url null.
      String url = (info == null) ? null : ((info.getHttpURL() != null) ? info.getHttpURL() : info.getIiopURL());
      if (url == null)
      {
        return System.getProperty("plantops.host", "localhost");
      }
      try
      {
        String host = new URI(url).getHost();
        return (host == null) ? url : host;
      }
      catch (Exception e)
      {
        return url;
      }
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

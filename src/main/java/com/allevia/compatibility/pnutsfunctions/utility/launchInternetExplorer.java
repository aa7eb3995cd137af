/*
 * Parses its first argument as a URI, asks java.awt.Desktop to browse it, and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.awt.Desktop;
import java.net.URI;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Opens a web address in the desktop's browser (the window options are the browser's own).
 */
public class launchInternetExplorer extends PnutsFunctionEx
{
  public launchInternetExplorer()
  {
    super("launchInternetExplorer", new int[]{4}, "launchInternetExplorer(String url, boolean toolbar, boolean statusBar, boolean menuBar)");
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
      // new URI throws URISyntaxException for malformed text such as an address with spaces, and
      // browse can throw IOException or UnsupportedOperationException. Each of these reaches the
      // script wrapped in a PnutsException.
      Desktop.getDesktop().browse(new URI((String)args[0]));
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

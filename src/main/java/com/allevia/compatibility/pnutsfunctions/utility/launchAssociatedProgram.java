/*
 * Opens a file with the application the desktop associates with it, through java.awt.Desktop, and
 * returns null.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.awt.Desktop;
import java.io.File;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Opens a file with the program the desktop associates with it.
 */
public class launchAssociatedProgram extends PnutsFunctionEx
{
  public launchAssociatedProgram()
  {
    super("launchAssociatedProgram", new int[]{1}, "launchAssociatedProgram(String file)");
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
      // getDesktop throws where the desktop API is unsupported or headless. open throws
      // IllegalArgumentException for a missing file and IOException when there is no associated
      // application. Each of these reaches the script as a PnutsException.
      Desktop.getDesktop().open(new File((String)args[0]));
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

/*
 * Asks the Java print service lookup for the default print service and gives the script that
 * service's name as a string, taking no arguments.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the name of the default printer, or null when there is none.
 */
public class getDefaultPrinter extends PnutsFunctionEx
{
  public getDefaultPrinter()
  {
    super("getDefaultPrinter", new int[]{0}, "getDefaultPrinter()");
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
      PrintService service = PrintServiceLookup.lookupDefaultPrintService();
      // The null check keeps a machine with no default print service from raising a
      // NullPointerException.
      return (service == null) ? null : service.getName();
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

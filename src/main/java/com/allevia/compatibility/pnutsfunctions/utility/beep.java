/*
 * Takes no arguments, calls the default AWT toolkit's beep and returns null to the script.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.awt.Toolkit;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Sounds the system beep.
 */
public class beep extends PnutsFunctionEx
{
  public beep()
  {
    super("beep", new int[]{0}, "beep()");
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
      // The toolkit belongs to the JVM executing the script, so the sound is requested on that
      // machine.
      Toolkit.getDefaultToolkit().beep();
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

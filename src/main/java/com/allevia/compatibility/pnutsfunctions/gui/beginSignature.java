/*
 * Exposes beginSignature() to scripts. After the argument-count check, the call goes to the form
 * environment's beginESignature. Any other kind of environment is refused with
 * FunctionNotSupportedException.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Starts collecting an electronic signature on the current form.
 */
public class beginSignature extends PnutsFunctionEx
{
  public beginSignature()
  {
    // The count array {0} matches the single zero-argument form in the usage text.
    super("beginSignature", new int[]{0}, "beginSignature()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // When defined rejects the argument count, the call goes to undefined and null is returned
    // without touching the environment.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      Environment env = getEnvironment(ctx);
      if (!(env instanceof FormEnvironment))
      {
        throw new PnutsException(new FunctionNotSupportedException("beginSignature"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      fenv.beginESignature();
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

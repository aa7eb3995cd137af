/*
 * Offers a file-open call that only a SessionEnvironment can serve, by delegating to its
 * openFileDialogEx and returning whatever that returns.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Takes no arguments; any environment other than SessionEnvironment gets a PnutsException wrapping
 * FunctionNotSupportedException.
 */
public class openFileDialogEx extends PnutsFunctionEx
{
  public openFileDialogEx()
  {
    super("openFileDialogEx", new int[]{0}, "openFileDialogEx()");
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
      Environment env = getEnvironment(ctx);
      // The environment type decides support at each call, not at registration.
      if (env instanceof SessionEnvironment)
      {
        return ((SessionEnvironment)env).openFileDialogEx();
      }
      throw new PnutsException(new FunctionNotSupportedException("openFileDialogEx"), ctx);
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

/*
 * Asks the FormEnvironment, through DlgESignature, for the signature dialog of one AccessPrivilege
 * and returns its response to the script unchanged.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Asks for the electronic signature the privilege needs and returns the response.
 */
public class showSignatureDialog extends PnutsFunctionEx
{
  public showSignatureDialog()
  {
    super("showSignatureDialog", new int[]{1}, "showSignatureDialog(AccessPrivilege privilege)");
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
      if (!(env instanceof FormEnvironment))
      {
        throw new PnutsException(new FunctionNotSupportedException("showSignatureDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // The single argument is cast to AccessPrivilege; any other type raises ClassCastException,
      // which the last catch turns into a PnutsException. The calling context is passed along, and
      // no form is named, unlike in showAsSignatureDialog.
      return fenv.DlgESignature((AccessPrivilege)args[0], ctx);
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

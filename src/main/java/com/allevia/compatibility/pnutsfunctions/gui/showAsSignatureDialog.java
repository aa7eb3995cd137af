/*
 * Shows a form as a signature dialog for an AccessPrivilege through the FormEnvironment and
 * returns the environment's response to the script. The form is given as a Form object or by name,
 * and the calling context is handed over together with the privilege.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Form;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows a form as a signature dialog for the privilege and returns the response.
 */
public class showAsSignatureDialog extends PnutsFunctionEx
{
  public showAsSignatureDialog()
  {
    super("showAsSignatureDialog", new int[]{2}, "showAsSignatureDialog(String name, AccessPrivilege privilege) || showAsSignatureDialog(Form form, AccessPrivilege privilege)");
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
        throw new PnutsException(new FunctionNotSupportedException("showAsSignatureDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // Only the first argument decides the overload. The second is cast to AccessPrivilege on
      // both paths, so a wrong type there fails the cast and is wrapped as a PnutsException below.
      if (args[0] instanceof Form)
      {
        return fenv.showAsSignatureDialog((Form)args[0], (AccessPrivilege)args[1], ctx);
      }
      return fenv.showAsSignatureDialog((String)args[0], (AccessPrivilege)args[1], ctx);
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

/*
 * Shows a form as the signature form for an AccessPrivilege through the FormEnvironment, passing
 * the calling context along, and returns null.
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
 * Shows a form as the signature form for the privilege.
 */
public class showAsSignatureForm extends PnutsFunctionEx
{
  public showAsSignatureForm()
  {
    super("showAsSignatureForm", new int[]{2}, "showAsSignatureForm(Form form, AccessPrivilege privilege)");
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
        throw new PnutsException(new FunctionNotSupportedException("showAsSignatureForm"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // Unlike showAsSignatureDialog, there is no name overload. The first argument must be a Form
      // and the second an AccessPrivilege, or the casts throw ClassCastException, which the last
      // catch wraps. Nothing from showAsSignatureForm is returned to the script.
      fenv.showAsSignatureForm((Form)args[0], (AccessPrivilege)args[1], ctx);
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

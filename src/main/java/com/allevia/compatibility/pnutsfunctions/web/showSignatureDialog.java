package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows a signature dialog for an AccessPrivilege through the session. It needs a
 * SessionEnvironment and a performed-by signature.
 */
public class showSignatureDialog extends PnutsFunctionEx {
  public showSignatureDialog() {
    super("showSignatureDialog", new int[] {1},
          "showSignatureDialog(AccessPrivilege accessPrivilege)");
  }

  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }

    // Every error message is filled with this function name as its only parameter.
    String[] params = {"showSignatureDialog"};
    Response resp = null;
    DsMessages m;
    // Messages load before the environment check, so a lookup failure takes precedence over every
    // other error.
    try {
      m = (DsMessages)getServer(context).getMessagesManager().getObject(
          "PlantOperationsErrorMessage");
    }
    catch (Exception ex) {
      throw new PnutsException(ex, context);
    }

    Environment e = getEnvironment(context);
    // Outside a SessionEnvironment, the call fails with message 8030 instead of returning null.
    if (!(e instanceof SessionEnvironment)) {
      String message = MessageFormat.format(m.getValue("8030"),
                                            (Object[])params);
      throw new PnutsException(message, context);
    }
    else {
      // A null privilege fails with message 8031 as a plain NullPointerException, not wrapped.
      if (args[0] == null) {
        String message = MessageFormat.format(m.getValue("8031"),
                                              (Object[])params);
        throw new NullPointerException(message);
      }
      // A privilege without a performed-by signature fails with message 8032, also unwrapped.
      if ( ( (AccessPrivilege)args[0]).getPerformedBySignature() == null) {
        String message = MessageFormat.format(m.getValue("8032"),
                                              (Object[])params);
        throw new NullPointerException(message);
      }
      // Always true on this branch, so resp is set from the dialog before it is returned.
      if (e instanceof SessionEnvironment) {
        resp = ( (SessionEnvironment)e).showSignatureDialog( (AccessPrivilege)
            args[0], context);
      }

      return resp;
    }

  }
}

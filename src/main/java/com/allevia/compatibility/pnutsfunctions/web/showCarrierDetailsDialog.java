package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.NotImplementedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class showCarrierDetailsDialog extends PnutsFunctionEx {
  public showCarrierDetailsDialog() {
    super("showCarrierDetailsDialog", new int[] {1},
          "showCarrierDetailsDialog(Carrier carrier)");
  }

  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new NotImplementedException(), context);
  }
}

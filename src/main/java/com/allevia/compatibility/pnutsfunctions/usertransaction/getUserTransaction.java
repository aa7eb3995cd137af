/*
 * Script function getUserTransaction, taking no arguments, that wraps a new UserTransaction bound
 * to the context's server in a Response. Failures come back as a Response holding an Error instead
 * of being thrown, unlike the utility functions that raise PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.usertransaction;

import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DError;
import com.allevia.plantops.common.exceptions.AlleviaException;
import com.talvaria.transactiongrouping.UserTransaction;

import pnuts.lang.Context;

public class getUserTransaction extends PnutsFunctionEx {
	
	public getUserTransaction() {
		super("getUserTransaction", new int[] {0}, "getUserTransaction()");
	}
	
	/**
	 * The count list given to super is {0}; a call that defined rejects goes to undefined and
	 * yields null, otherwise the caller gets a Response carrying either the transaction as its
	 * result or an error.
	 */
	protected Object exec(Object args[], Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}
		
		try {			
			Response response = new Response();						
			response.setResult(new UserTransaction(getServer(ctx)));						
			return response;
			
		} catch (java.lang.Exception ex) {
			// Allevia exceptions carry a DError whose message id is turned into a localized
			// Error; other exceptions are logged with their stack and wrapped as-is.
			if (ex instanceof AlleviaException) {
				DError de = ((AlleviaException)ex).getDError();
				com.allevia.compatibility.client.Error error =
					new com.allevia.compatibility.client.Error(de.getMessageId(), null, getServer(ctx));												
				EventLog.writeError(error.getLocalizedErrorMessage());
				return new Response(error);
			}
			else {				
				EventLog.logException(ex, this, "getUserTransaction()");
				return new Response(new com.allevia.compatibility.client.Error(ex, getServer(ctx)));				
			}
		}		
	}
}

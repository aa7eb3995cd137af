/*
 * Script function that passes an SQL statement and a command timeout to the utility manager's
 * getArrayDataFromActive and returns whatever that call returns.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getArrayDataFromActive extends PnutsFunctionEx {
	public getArrayDataFromActive() {
		super("getArrayDataFromActive", new int[] {1,2}, "getArrayDataFromActive(String sqlStatement [, int cmdTimeout])");
	}
	
	protected Object exec(Object args[], Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}		
		
		try {
			// With one argument a timeout of 0 is passed. A second argument may be any Number and
			// is truncated by intValue, so 2.9 becomes 2.
			switch(args.length) {
				case 1:  // getArrayDataFromActive(String sql);			
					return getServer(ctx).getUtilityManager().getArrayDataFromActive((String)args[0], 0);
				case 2:
					return getServer(ctx).getUtilityManager().getArrayDataFromActive((String)args[0], ((Number)args[1]).intValue());
				default: 
					return null;
			}
		} catch (Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}

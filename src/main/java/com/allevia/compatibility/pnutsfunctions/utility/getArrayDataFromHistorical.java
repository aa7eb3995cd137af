/*
 * Script function that hands an SQL statement and a command timeout to the utility manager's
 * getArrayDataFromHistorical and returns its result unchanged.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getArrayDataFromHistorical extends PnutsFunctionEx {
	public getArrayDataFromHistorical() {
		super("getArrayDataFromHistorical", new int[] {1,2}, "getArrayDataFromHistorical(String sqlStatement [, int cmdTimeout])");
	}
	
	protected Object exec(Object args[], Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}
		
		try {
			// A lone SQL argument sends a timeout of 0. Otherwise the second argument is read as a
			// Number and cut to an int, and any failure becomes a PnutsException.
			switch(args.length) {
				case 1:  // getArrayDataFromHistorical(String sql);
					return getServer(ctx).getUtilityManager().getArrayDataFromHistorical((String)args[0], 0);
				case 2:
					return getServer(ctx).getUtilityManager().getArrayDataFromHistorical((String)args[0], ((Number)args[1]).intValue());
				default: 
					return null;
			}
		} catch (Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}

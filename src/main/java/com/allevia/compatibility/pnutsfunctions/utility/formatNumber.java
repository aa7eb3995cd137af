/*
 * Script function that rounds a number to the given decimals with Math.round and returns it as
 * text padded with trailing zeros to that many places.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.math.BigDecimal;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class formatNumber extends PnutsFunctionEx {
	public formatNumber() {
		super("formatNumber", new int[] {2}, "formatNumber(double number, int decimals)");
	}

    protected Object exec(Object args[], Context ctx) {
		if (!defined (args.length)) {
			undefined(args, ctx);
			return null;
		}

     	try {
			double number = ((Number)args[0]).doubleValue();
			int decimals = ((Number)args[1]).intValue();

			String results = null;

			if (decimals == 0) {
				// With 0 decimals the rounded long prints with no point; for example, 3.6 gives
				// "4".
				results = String.valueOf(Math.round(number));
			}
			else {
				int multiplier = 1;
				for (int i = 0; i < decimals; i++){
					multiplier = multiplier * 10;
				}
				StringBuffer _results = new StringBuffer();
				// For 2.5 with 3 decimals, the multiplier is 1000 and Math.round(2500.0)/1000 is
				// 2.5, so rounded has scale 1. The loop below then pads "2.5" to "2.500".
				BigDecimal rounded = BigDecimal.valueOf(((double)Math.round(number * multiplier))/multiplier).stripTrailingZeros();
				// A scale of at least 1 keeps a decimal point even for whole values (10.0 strips
				// to scale -1 but prints as "10.0"), so indexOf finds it.
				_results.append(rounded.setScale(Math.max(rounded.scale(), 1)).toPlainString());
				int index = _results.toString().indexOf(".");
				// pad with trailing zeros up to the requested number of decimals
				while(_results.length() - index < decimals + 1) {
					_results.append("0");
				}
				results = _results.toString();
			}

			return results;
		}
		catch(Exception ex) {
			throw new PnutsException(ex, ctx);
		}
	}
}

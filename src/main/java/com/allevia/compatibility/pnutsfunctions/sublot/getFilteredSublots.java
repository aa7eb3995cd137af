/*
 * Exposes a one-argument script function that converts its argument into a Filter for Sublot
 * objects and returns the server sublot manager's getObjects result.
 */
package com.allevia.compatibility.pnutsfunctions.sublot;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.Sublot;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredSublots extends PnutsFunctionEx {

    public getFilteredSublots() {
        super("getFilteredSublotes", new int[]{1}, "getFilteredSublotes(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // A failure from filter building or the manager query is rewrapped as a PnutsException
        // tied to ctx.
        try {
            Filter filterCriteria = retrieveFilterFromArgument(args[0], Sublot.class, ctx);
            return (getServer(ctx).getSublotManager().getObjects(filterCriteria));
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}

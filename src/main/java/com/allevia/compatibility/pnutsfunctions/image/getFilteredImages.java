/*
 * Exposes a one-argument script function that converts its argument into a Filter for DsImage
 * objects and returns the server image manager's getObjects result for that filter.
 */
package com.allevia.compatibility.pnutsfunctions.image;

import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredImages extends PnutsFunctionEx {

    public getFilteredImages() {
        super("getFilteredImages", new int[]{1}, "getFilteredImages(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Any exception from building the filter or running the query is rethrown as a
        // PnutsException carrying ctx, so the script sees one exception type.
        try {
            Filter filterCriteria = retrieveFilterFromArgument(args[0], DsImage.class, ctx);
            return (getServer(ctx).getImageManager().getObjects(filterCriteria));
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}

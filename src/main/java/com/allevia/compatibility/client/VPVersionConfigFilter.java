/*
 * Builds a version configuration search by chaining calls; each call adds a condition to the
 * Filter base and returns the same filter.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IVPVersionConfigFilterAttributes;

public class VPVersionConfigFilter extends Filter implements IVPVersionConfigFilterAttributes
{

	public VPVersionConfigFilter(Server server)
	{
		super((short) 152, server);
	}

	public VPVersionConfigFilter forRelationShipNameEqualTo(String relationsShipName)
	{
		addSearchBy((short) 3, (short) 1, relationsShipName);
		return this;
	}

    public VPVersionConfigFilter forMasterRecipeConfig(){
        // The five type methods share field code 9 and match code 1 and differ only in the int
        // value passed, while the relationship-name search uses field code 3.
        addSearchBy((short) 9, (short) 1, 107);
        return this;
    }

    public VPVersionConfigFilter forPartConfig(){
        addSearchBy((short) 9, (short) 1, 21);
        return this;
    }

    public VPVersionConfigFilter forRouteConfig(){
        addSearchBy((short) 9, (short) 1, 30);
        return this;
    }

    public VPVersionConfigFilter forProcessBOMConfig(){
        addSearchBy((short) 9, (short) 1, 109);
        return this;
    }
    public VPVersionConfigFilter forActivitySetConfig(){
        addSearchBy((short) 9, (short) 1, 123);
        return this;
    }

}

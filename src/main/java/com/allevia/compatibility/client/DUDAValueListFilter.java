/*
 * Builds a filter, type code 157, over UDA value list entries. Each forUDAObjectListElementsEquals
 * call adds an equal-to constraint on the value under attribute 10, plus one equal-to constraint
 * that identifies the owner.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IDUDAValueListFilterAttributes;

public class DUDAValueListFilter extends Filter implements IDUDAValueListFilterAttributes {
    public DUDAValueListFilter(Server server) {
        super((short) 157, server);
    }

    /**
     * The four overloads differ only in that second constraint: the owner's key under 14, an owner
     * name under 12, an object type under 13, or the measured value's toString under 17.
     */
    public DUDAValueListFilter forUDAObjectListElementsEquals(Keyed owner, String value) {
        addSearchBy((short) 10, (short) 1, value);
        addSearchBy((short) 14, (short) 1, owner.getKey());
        return this;
    }

    public DUDAValueListFilter forUDAObjectListElementsEquals(String ownerName, String value) {
        addSearchBy((short) 10, (short) 1, value);
        addSearchBy((short) 12, (short) 1, ownerName);
        return this;
    }

    public DUDAValueListFilter forUDAObjectListElementsEquals(int objectType, String value) {
        addSearchBy((short) 10, (short) 1, value);
        addSearchBy((short) 13, (short) 1, objectType);
        return this;
    }

    public DUDAValueListFilter forUDAObjectListElementsEquals(MeasuredValue measuredValue, String value) {
        addSearchBy((short) 10, (short) 1, value);
        addSearchBy((short) 17, (short) 1, measuredValue.toString());
        return this;
    }
}

/*
 * Wraps a DSPOutput and turns its parameters, result sets and return value into client types each
 * time a getter is called, with nothing cached. setInnerData swaps the wrapped object, so later
 * getter calls read the new one. Result sets become a Vector holding one Vector per data set, and
 * each of those holds one value array per row.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DDataSet;
import com.allevia.plantops.common.dataobjects.DRow;
import com.allevia.plantops.common.dataobjects.DSPOutput;
import com.allevia.plantops.common.dataobjects.DSPParameter;

import java.util.Vector;

/**
 * Wraps the output of an SP call: its parameters, result sets and return value.
 */

public class SPOutput
{
	private DSPOutput dSPOutput;
	protected SPOutput(DSPOutput innerObject) {
		dSPOutput = innerObject;
		initialize();
	}
    protected Object getInnerData() {
    	return dSPOutput;
    }
    protected void setInnerData(DSPOutput innerObject) {
    	dSPOutput = innerObject;
    	initialize();
    }
    private void initialize(){}
    /**
     * Row value arrays are added in row order. A null data set or a null row array gives an empty
     * Vector, so callers never receive null.
     */
    private Vector toArrayData(DDataSet ds) {
    	DRow[] rows = (ds != null) ? ds.getDataRows() : null;
    	Vector rowCols = new Vector((rows != null) ? rows.length : 0);
    	if (rows != null) for(int i = 0; i < rows.length; i++) rowCols.add(rows[i].getValues());
    	return rowCols;
    }
    /**
     * Each data set goes through the single-set overload, so a null entry becomes an empty Vector
     * in the same position and indexes stay aligned with the source array.
     */
    private Vector toArrayData(DDataSet[] dsArr) {
    	Vector dsArrList = new Vector((dsArr != null) ? dsArr.length : 0);
    	if (dsArr != null) for (int i = 0; i < dsArr.length; i++) dsArrList.add(toArrayData(dsArr[i]));
    	return dsArrList;
    }

    /**
     * A null parameter array gives a zero-length array. Otherwise each element gets a new
     * SPParameter wrapper on every call.
     */
    public SPParameter[] getParameters() {
    	DSPParameter[] dParameters = dSPOutput.getParameters();
    	SPParameter[] parms = new SPParameter[(dParameters != null) ? dParameters.length : 0];
    	for (int i = 0; i  < parms.length; i++) parms[i] = new SPParameter(dParameters[i]);
    	return  parms;
    }
    public Vector getResultSets() {
    	return toArrayData(dSPOutput.getResultSets());
    }
	/**
	 * Returns null rather than an empty wrapper when no return value is held.
	 */
	public SPParameter getReturnValue() {
		if (dSPOutput.getReturnValue() != null)
			return new SPParameter(dSPOutput.getReturnValue());
		return null;
	}
}

// Stand-in for the plant operations application server's API (host stand-in): finds units of measure.
package com.allevia.plantops.common.measuredvalue;

public interface IUnitOfMeasureManager
{
	IUnitOfMeasure getUnitOfMeasureBySymbol(String symbol) throws Exception;

	IUnitOfMeasure[] getAllUnitOfMeasures() throws Exception;
}

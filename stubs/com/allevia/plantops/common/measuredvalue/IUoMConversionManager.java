// Stand-in for the plant operations application server's API (host stand-in): finds unit of measure conversions.
package com.allevia.plantops.common.measuredvalue;

public interface IUoMConversionManager
{
	IUoMConversion getUoMConversionBySourceSymbol(String symbol) throws Exception;

	IUoMConversion[] getUoMConversions() throws Exception;
}

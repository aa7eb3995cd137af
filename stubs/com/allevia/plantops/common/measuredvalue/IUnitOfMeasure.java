// Stand-in for the plant operations application server's API (host stand-in): a unit of measure (symbol, name, type, system) and its base conversion.
package com.allevia.plantops.common.measuredvalue;

public interface IUnitOfMeasure
{
	String getSymbol();

	String getName();

	String getFullName();

	String getType();

	String getSystem();

	Object getInnerData();

	IUoMConversion getUoMBaseConversions() throws Exception;

	IUnitOfMeasureManager getUnitOfMeasureManager();

	IUoMConversionManager getUoMConversionManager();
}

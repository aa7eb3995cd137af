// Stand-in for the plant operations application server's API (host stand-in): a decimal value with a scale and a unit of measure.
package com.allevia.plantops.common.measuredvalue;

import java.math.BigDecimal;

public interface IMeasuredValue
{
	BigDecimal getValue();

	int getScale();

	IUnitOfMeasure getUnitOfMeasure();

	String getSymbol();

	int signum();

	IMeasuredValue abs() throws Exception;

	IMeasuredValue convert(IUnitOfMeasure target) throws Exception;

	int compareTo(IMeasuredValue other) throws Exception;

	IUnitOfMeasureManager getUnitOfMeasureManager();

	IUoMConversionManager getUoMConversionManager();

	IMeasuredValue newInstance(IUnitOfMeasure uom, BigDecimal value, int scale) throws Exception;
}

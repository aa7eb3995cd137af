// Stand-in for the plant operations application server's API (host stand-in): a conversion between two units of measure: target = source * factor + offset.
package com.allevia.plantops.common.measuredvalue;

import java.math.BigDecimal;

public interface IUoMConversion
{
	BigDecimal getFactor();

	BigDecimal getOffset();

	int getScale();

	IUnitOfMeasure getSourceUnitOfMeasure();

	IUnitOfMeasure getTargetUnitOfMeasure();

	Object getInnerData();

	IUnitOfMeasureManager getUnitOfMeasureManager();

	IUoMConversionManager getUoMConversionManager();
}

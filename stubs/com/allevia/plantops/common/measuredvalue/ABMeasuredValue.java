// Stand-in for the plant operations application server's API (host stand-in): base of measured values: arithmetic, comparison and unit conversion through the conversion manager.
package com.allevia.plantops.common.measuredvalue;

import java.io.Serializable;
import java.math.BigDecimal;

public abstract class ABMeasuredValue implements IMeasuredValue, Serializable
{
	protected BigDecimal value;
	protected int scale;
	protected IUnitOfMeasure uom;

	public abstract IMeasuredValue newInstance(IUnitOfMeasure uom, BigDecimal value, int scale) throws Exception;

	public abstract IUnitOfMeasureManager getUnitOfMeasureManager();

	public abstract IUoMConversionManager getUoMConversionManager();

	public abstract Exception createException(String messageKey, String[] parameters);

	/** Rounds (half up) or pads the value to the scale. */
	protected static BigDecimal setScale(BigDecimal value, int scale)
	{
		if (value == null)
			return null;
		return value.setScale(scale < 0 ? 0 : scale, BigDecimal.ROUND_HALF_UP);
	}

	public BigDecimal getValue()
	{
		return value;
	}

	public int getScale()
	{
		return scale;
	}

	public IUnitOfMeasure getUnitOfMeasure()
	{
		return uom;
	}

	public String getSymbol()
	{
		return uom != null ? uom.getSymbol() : null;
	}

	public int signum()
	{
		return value != null ? value.signum() : 0;
	}

	public IMeasuredValue abs() throws Exception
	{
		return signum() < 0 ? newInstance(uom, value.abs(), scale) : this;
	}

	/**
	 * Adds the other value (converted to this unit) to this value, which keeps the sum: a running
	 * total is built by adding to it. The scale becomes the larger of the two. Returns this.
	 */
	public IMeasuredValue add(IMeasuredValue other) throws Exception
	{
		BigDecimal o = valueInMyUnit(other);
		scale = Math.max(scale, other.getScale());
		value = setScale(value.add(o), scale);
		return this;
	}

	/** Compares the values, the other one converted (without rounding) to this unit. */
	public int compareTo(IMeasuredValue other) throws Exception
	{
		return value.compareTo(valueInMyUnit(other));
	}

	/** This value in the target unit, at this value's scale. */
	public IMeasuredValue convert(IUnitOfMeasure target) throws Exception
	{
		if (target == null || sameUnit(uom, target))
			return this;
		return newInstance(target, convertValue(value, uom, target), scale);
	}

	private BigDecimal valueInMyUnit(IMeasuredValue other) throws Exception
	{
		if (other == null)
			throw createException("8007", new String[] {"MeasuredValue"});
		if (uom == null || other.getUnitOfMeasure() == null || sameUnit(uom, other.getUnitOfMeasure()))
			return other.getValue();
		return convertValue(other.getValue(), other.getUnitOfMeasure(), uom);
	}

	/**
	 * The value converted from one unit to another: through a direct conversion (either way), or
	 * through the base unit both convert to. Not rounded.
	 */
	private BigDecimal convertValue(BigDecimal v, IUnitOfMeasure from, IUnitOfMeasure to) throws Exception
	{
		if (from == null)
			throw createException("8008", new String[] {"", to.getSymbol()});
		IUoMConversion[] all = getUoMConversionManager().getUoMConversions();
		if (all != null)
		{
			for (int i = 0; i < all.length; i++)
			{
				IUoMConversion c = all[i];
				if (c == null) continue;
				if (sameUnit(c.getSourceUnitOfMeasure(), from) && sameUnit(c.getTargetUnitOfMeasure(), to))
					return forward(c, v);
				if (sameUnit(c.getSourceUnitOfMeasure(), to) && sameUnit(c.getTargetUnitOfMeasure(), from))
					return backward(c, v);
			}
		}
		IUoMConversion fromBase = getUoMConversionManager().getUoMConversionBySourceSymbol(from.getSymbol());
		IUoMConversion toBase = getUoMConversionManager().getUoMConversionBySourceSymbol(to.getSymbol());
		if (fromBase != null && toBase != null
				&& sameUnit(fromBase.getTargetUnitOfMeasure(), toBase.getTargetUnitOfMeasure()))
			return backward(toBase, forward(fromBase, v));
		if (fromBase != null && sameUnit(fromBase.getTargetUnitOfMeasure(), to))
			return forward(fromBase, v);
		if (toBase != null && sameUnit(toBase.getTargetUnitOfMeasure(), from))
			return backward(toBase, v);
		throw createException("8008", new String[] {from.getSymbol(), to.getSymbol()});
	}

	private static BigDecimal forward(IUoMConversion c, BigDecimal v)
	{
		BigDecimal r = v.multiply(c.getFactor() != null ? c.getFactor() : BigDecimal.ONE);
		return c.getOffset() != null ? r.add(c.getOffset()) : r;
	}

	private static BigDecimal backward(IUoMConversion c, BigDecimal v)
	{
		BigDecimal r = c.getOffset() != null ? v.subtract(c.getOffset()) : v;
		BigDecimal f = c.getFactor() != null ? c.getFactor() : BigDecimal.ONE;
		return r.divide(f, Math.max(16, r.scale()), BigDecimal.ROUND_HALF_UP);
	}

	private static boolean sameUnit(IUnitOfMeasure a, IUnitOfMeasure b)
	{
		if (a == null || b == null)
			return a == b;
		String sa = a.getSymbol(), sb = b.getSymbol();
		return sa != null && sa.equalsIgnoreCase(sb);
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof IMeasuredValue))
			return false;
		IMeasuredValue m = (IMeasuredValue) o;
		return value != null && m.getValue() != null && value.compareTo(m.getValue()) == 0
			&& sameUnit(uom, m.getUnitOfMeasure());
	}

	public int hashCode()
	{
		return (value != null ? value.stripTrailingZeros().hashCode() : 0) ^ (getSymbol() != null ? getSymbol().toLowerCase().hashCode() : 0);
	}
}

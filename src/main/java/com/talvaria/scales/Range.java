package com.talvaria.scales;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.UnitOfMeasureManager;
import com.allevia.plantops.common.measuredvalue.IMeasuredValue;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasure;

import java.text.MessageFormat;

/**
 * This class implements a range [lower,upper]. The range is defined by
 * a lower which is a measured value, an upper which is its also a
 * measured value . Lower and upper must have the same unit of measure. 
 * The range includes lower and upper.
 */
public class Range {
 	/** 
 	 * lower borderline of this range.
 	 */
	IMeasuredValue lower;
 	/** 
 	 * upper borderline of this range.
 	 */
	IMeasuredValue upper;

	/** 
 	 * resolution of this range.
 	 */
	IMeasuredValue resolution;

	/**
	 * Server to read formating string in ds_messages.
	 */
	private static ServerImpl server = null;
	/**
	 * Format string of the range.
	 */
	private String format_string = "[{0}..{1}]";
	 /**
	  * create a range from lower to upper
	  * @param lower  - lower limit of the range
	  * @param upper  - upper limit of the range 
	  * @param resolution  - resolution in the  range.
	  * lower, upper and resolution must have the same scale.
	  * @exception IllegalArgumentException - if lower & upper different scale 
	  *		       if resolution is null or not positive
	  *		       if resolution scale differs from scale
	  *		       if lower & upper different uom.
	  * 	       if  lower>upper 	
	  */
	public Range(IMeasuredValue lower, IMeasuredValue upper, IMeasuredValue resolution)
		throws Exception,Error 
	{
		// Checks are ordered so the cheaper null and sign tests run before the scale and unit
		// comparisons. A null lower or upper throws NullPointerException instead of
		// IllegalArgumentException.
		if(resolution==null) throw new IllegalArgumentException("Resolution is null");
		if(resolution.signum() <1) throw new IllegalArgumentException("Resolution<=0");
		if(lower.getScale()!=upper.getScale()) throw new IllegalArgumentException("Different scale");
		if(lower.getScale()!=resolution.getScale()) throw new IllegalArgumentException("Different scale");
		if(lower.getUnitOfMeasure()==null) throw new IllegalArgumentException("No uom");
		if(!lower.getUnitOfMeasure().equals(upper.getUnitOfMeasure())) throw new IllegalArgumentException("Different uom");
		if(!lower.getUnitOfMeasure().equals(resolution.getUnitOfMeasure())) throw new IllegalArgumentException("Different uom");
		if(lower.compareTo(upper)>0) throw new IllegalArgumentException("lower>uppper");
		this.lower=lower;
		this.upper=upper;
		this.resolution=resolution;
		// The server is static and is taken from the first range built. Later ranges reuse it,
		// even if their unit manager belongs to another server.
		if(server==null)
			server = ((UnitOfMeasureManager) lower.getUnitOfMeasureManager()).getServer();
		if(server==null) throw new  RuntimeException("No server");
 // read string format from DS_MESSAGES
 		DsMessages	dsMessages=getDsMessages();
 		// If the "SCALE_RANGE_FORMAT" message exists, it replaces the default "[{0}..{1}]". The
 		// format must use {0} for lower and {1} for upper.
 		if(dsMessages!=null)
			format_string =dsMessages.getValue("SCALE_RANGE_FORMAT");
 		else format_string ="[{0}..{1}]";
	}
/**
 * Returns the UI messages of the server.
 */
	private	DsMessages	getDsMessages()
	{
		try
		{
			if(server==null) return null;
			return (DsMessages) server.getMessagesManager().getUIMessages();
		}
		catch(AlleviaException eds)
		{	return null; }
	}
	/**
	 * Tests if a mv is in the  range [lower..upper].
	 * @param mv : MeasuredValue to test.
	 * @return true if mv is in [lower..upper].
	 *<br>
	 * Exceptions :
 	 * @exception Exception : comparable , same scale.
	 */
	public boolean isIn(IMeasuredValue mv)	throws Exception
	{	return (lower.compareTo(mv)<=0 && upper.compareTo(mv)>=0);
	}

	/**
	 * Get the scale of the range .
	 * 
	 * @return scale of the range(Lower)
	 */
	public int getScale()
	{
		return lower.getScale();
	}

	/**
	 * The unit of measure of the range. The unit of measure cannot be null.
	 *
	 * @return IUnitOfMeasure of the range (Lower).
	 */
	public IUnitOfMeasure getUnitOfMeasure()
	{
		return lower.getUnitOfMeasure();
	}
	/**
	 * The symbol of the unit of measure of the range. The unit of measure cannot be null.
	 *
	 * @return symbol of the IUnitOfMeasure of the range.
	 */
            public  String getSymbol()
            {
           	return lower.getUnitOfMeasure().getSymbol();
             } 
            
// Static methods

	/**
	 * Finds a Range in an array of range , such that abs(mv) is 
	 * included in the range.
	 * @param  ranges :  array of ranges for measured value 
	 * @return range : Range that contains mv.
	 *<br>
	 * If no range are found null is returned.
	 */
	public static  Range getRange(Range[] ranges, IMeasuredValue mv)
	{	int i;
		// A null value maps to the first range, so the array is expected to be non-empty and
		// ordered from smallest to largest.
		if(mv==null)
			 return ranges[0]; //null is included in every range
		try
		{
			// Only the magnitude is tested, so -3 g matches the range [0..5] g. Any comparison
			// error is swallowed and reported as null.
			mv=mv.abs();
			for(i=0;i<ranges.length;++i)
				if(ranges[i].isIn(mv)) return ranges[i];
			return null;
		}
		catch(Exception e)
		{ 	return null; }
	}

	/**
	 * Finds  the range that contains mv. If mv is no range in the array
	 * of ranges it is in then mv is in an infinite range.
	 * @param  ranges :  array of ranges for measured value 
	 * @return range : Range that contains mv.
	 */
	public static  Range getRangeInfinite(Range[] ranges, IMeasuredValue mv)
		throws Exception
	{	Range res=getRange(ranges,mv);
		// Out-of-range values are clamped to one end. If the first range's lower bound is at or
		// above mv, the first range is returned, otherwise the last. The raw mv is compared here,
		// not its absolute value, so a negative mv outside every range selects the first range.
		if(res==null)
		{	if(ranges[0].lower.compareTo(mv)>=0)
				return ranges[0];
			else
				return ranges[ranges.length-1];
		}
		return res;
	}
	/**
	 * Finds  the appropriate scale for a mv.
	 * @param  ranges :  array of ranges for measured value.
	 * @return scale : Appropriate scale for mv.
	 * <br>
	 * NB : if mv is not in any range its scale is the returned value .
	 */

public static int getScale(Range[] ranges, IMeasuredValue mv)
		throws Exception
{	// null is in the first  range (smallest one)
	if(mv==null) return ranges[0].getScale();
	Range res =getRangeInfinite(ranges ,mv);
	// Unreachable when the array is non-empty, because getRangeInfinite always returns an element
	// of it.
	if(res==null) return mv.getScale();
	return res.getScale();
}
	/**
	 * Format of the range.
 	 * @param mvf: used to format value.
	 * @return format into  [lower value upper value]. 
	 */
	public String format(MeasuredValueFormat mvf)
	{
		// Both bounds are formatted with the same MeasuredValueFormat before being substituted
		// into format_string.
		return  MessageFormat.format(format_string,new String[] {mvf.format(lower),mvf.format(upper)});
	}
	/**
	 * Return the lower bond of the range.
 	 * @return lower bond value. 
	 */
	public IMeasuredValue getLower()
	{
		return lower;
	}
	/**
	 * Return the upper bond of the range.
 	 * @return upper bond value. 
	 */
	public IMeasuredValue getUpper()
	{
		return upper;
	}
	/**
	 * Return the resolution of the range.
 	 * @return resolution value. 
	 */
	public IMeasuredValue getResolution()
	{
		return resolution;
	}
}

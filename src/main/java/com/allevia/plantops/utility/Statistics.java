package com.allevia.plantops.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class Statistics {

    public Statistics() {
        super();
    }

    public static double average(double [] values) {
        double total=0;
        double avg=0;

        for (int i=0; i<values.length; i++)
            total+=values[i];
        if (values.length>0)
            avg=total/values.length;

        return avg;
    }

    public static double average(Vector values) {

        return average(vectorToArray(values));
    }

    public static int[] histogram(double [] values, double min, double max,
            int intervals) {

        int []counts=new int [intervals];
        double []interval=new double [intervals+1];
        // Interval edges run from min to max in equal steps; the last edge is set to max exactly
        // to avoid rounding drift.
        double delta=(max-min)/intervals;
        interval[0]=min;

        for (int i=1; i<intervals; i++)
            interval[i]=interval[i-1]+delta;

        interval[intervals]=max;

        for (int i=0; i<values.length; i++)
            for (int j=0; j<intervals; j++)
                if (values[i]>=interval[j] && (values[i]<interval[j+1]
                        || (j==intervals-1 && values[i]==interval[j+1]))) {
                    counts[j]++;
                    break;
                }

        return counts;

    }

    public static int[] histogram(Vector values, double min, double max,
            int intervals) {
        return histogram(vectorToArray(values), min, max, intervals);
    }

    public static double kurtosis(double [] values) {

        int n=values.length;
        double sum=0;

        for (int i=0; i<n; i++)
            sum+=values[i];

        double mean=sum/n;
        sum=0;

        for (int i=0; i<n; i++)
            sum+=(values[i]-mean)*(values[i]-mean);
        double sig2=sum/n;

        sum=0;
        for (int i=0; i<n; i++)
            sum+=(values[i]-mean)*(values[i]-mean)*(values[i]-mean)
                    *(values[i]-mean);
        // Population kurtosis minus 3; n of zero or all-equal values give a zero divisor and a NaN
        // or infinite result.
        double kurt=sum/(n*sig2*sig2)-3;

        return kurt;

    }

    public static double kurtosis(Vector values) {
        return kurtosis(vectorToArray(values));
    }

    /**
     * Fits data to a line linearly
     * @param xval an array of doubles for the x axis
     * @param yval an array of doubles for the y axis
     * @return a two member double array: 0 is intercept, 1 is slope
     */
    public static double [] linearFit(double [] xval, double [] yval) {

        if (xval.length!=yval.length)
            throw new IllegalArgumentException("number of x and y values are not equal");

        double []values=new double [2];
        double xavg=0;
        double yavg=0;
        double xy=0;
        double x2=0;

        for (int i=0; i<xval.length; i++) {
            xavg+=xval[i];
            yavg+=yval[i];
            xy+=xval[i]*yval[i];
            x2+=xval[i]*xval[i];
        }
        // tot is n times the x squares minus the x sum squared; it is zero when all x are equal or
        // there are no points, and the fit then returns the mean of y with slope 0.
        double tot=xval.length*x2-xavg*xavg;

        if (tot==0) {
            values[0]=yavg/xval.length;
            values[1]=0;
        }
        else {
            // Least squares with sums: for x 1,2,3 and y 2,4,6, tot is 6, intercept 0 and slope 2.
            values[0]=(yavg*x2-xavg*xy)/tot;
            values[1]=(xval.length*xy-xavg*yavg)/tot;

        }

        return values;

    }

    /**
     * Fits data to a line linearly
     * @param xval a Vector containing the x axis data
     * @param yval a Vector containing the y axis data
     * @return a two member double array: 0 is intercept, 1 is slope
     */
    public static double [] linearFit(Vector xval, Vector yval) {
        return linearFit(vectorToArray(xval), vectorToArray(yval));
    }

    public static double maximum(double [] values) {
        double max=0;

        // Empty input returns 0 rather than failing; minimum and range do the same.
        if (values.length==0)
            return 0;

        max=values[0];

        for (int i=1; i<values.length; i++)
            max=(max<=values[i])? values[i]:max;

        return max;
    }

    public static double maximum(Vector values) {
        return maximum(vectorToArray(values));
    }

    public static double median(double [] values) {
        double []sorted=new double [values.length];
        System.arraycopy(values, 0, sorted, 0, values.length);
        sort(sorted);
        // Position (n-1)/2 interpolates between the two middle values for even n: for 1,2,3,4 it
        // is 1.5, giving 2.5. Empty input fails on the index.
        double position=(sorted.length-1)*.5;
        int pos=(int)position;

        if (pos>=sorted.length-1)
            return sorted[sorted.length-1];
        else {
            double ratio=position-pos;
            return (1-ratio)*sorted[pos]+ratio*sorted[pos+1];
        }

    }

    public static double median(Vector values) {
        return median(vectorToArray(values));
    }

    public static double minimum(double [] values) {
        double min=0;

        if (values.length==0)
            return 0;

        min=values[0];

        for (int i=1; i<values.length; i++)
            min=(min>=values[i])? values[i]:min;

        return min;
    }

    public static double minimum(Vector values) {
        return minimum(vectorToArray(values));
    }

    /**
     * Returns the range for the array values (a min a max)
     * @param values the double array
     * @return the range
     */
    public static double range(double [] values) {
        double min=0;
        double max=0;

        if (values.length==0)
            return 0;

        min=max=values[0];

        for (int i=1; i<values.length; i++) {
            min=(min>=values[i])? values[i]:min;
            max=(max<=values[i])? values[i]:max;
        }
        return max-min;
    }

    /**
     * Returns the range for the array values (a min a max)
     * @param values a vector containing the double values
     * @return the range
     */
    public static double range(Vector values) {

        return range(vectorToArray(values));
    }

    /**
     * Calculates the skew for the double array values.
     * @param values the double array
     * @return the skew
     */
    public static double skew(double [] values) {
        double sum=0;

        for (int i=0; i<values.length; i++)
            sum+=values[i];
        double mean=sum/values.length;
        sum=0;

        for (int i=0; i<values.length; i++)
            sum+=(values[i]-mean)*(values[i]-mean);

        double sig2=sum/values.length;
        sum=0;
        for (int i=0; i<values.length; i++)
            sum+=(values[i]-mean)*(values[i]-mean)*(values[i]-mean);

        // Population skew, the third central moment divided by sigma cubed; no guard for empty or
        // constant input.
        double skew=sum*(Math.pow(sig2, -1.5)/values.length);
        return skew;
    }

    /**
     * Calculates the skew for the vector values.
     * @param values a Vector containing the double values
     * @return the skew
     */
    public static double skew(Vector values) {
        return skew(vectorToArray(values));
    }

    public static double slope(double [] xval, double [] yval) {
        double xy=0;
        double x2=0;

        if (xval.length!=yval.length)
            throw new IllegalArgumentException("number of x and y values are not equal");

        for (int i=0; i<xval.length; i++) {
            xy+=xval[i]*yval[i];
            x2+=xval[i]*xval[i];
        }

        // When every x is zero the mean of y is returned instead of dividing by zero.
        if (x2==0) {
            double sum=0;
            for (int i=0; i<xval.length; i++)
                sum+=yval[i];
            return sum/xval.length;
        }
        else {
            // Slope of a line forced through the origin, unlike linearFit.
            return xy/x2;
        }
    }

    public static double slope(Vector xval, Vector yval) {
        return slope(vectorToArray(xval), vectorToArray(yval));
    }

    /**
     * Bubble sort that shrinks the unsorted range to just past the last swap, ending early when
     * nothing moves.
     */
    private static void sort(double [] values) {
        int num=values.length;

        while (num!=0) {
            int top=-1;

            for (int i=0; i<num-1; i++)
                if (values[i]>values[i+1]) {
                    double temp=values[i+1];
                    values[i+1]=values[i];
                    values[i]=temp;
                    top=i;
                }
            num=top+1;
        }
    }

    public static double standardDeviation(double [] values) {
        return Math.sqrt(Statistics.variance(values));
    }

    public static double standardDeviation(Vector values) {
        return standardDeviation(vectorToArray(values));
    }

    /**
     * Returns the variance for the double array values.
     * @param values the double array
     * @return the variance
     */
    public static double variance(double [] values) {
        double sum=0;
        // Fewer than two values give 0; otherwise this is the sample variance with divisor n-1.
        if (values.length<2)
            return 0;

        for (int i=0; i<values.length; i++)
            sum+=values[i];
        double avg=sum/values.length;
        sum=0;
        for (int i=0; i<values.length; i++)
            sum+=(values[i]-avg)*(values[i]-avg);
        return sum/(values.length-1);
    }

    /**
     * Returns the variance for the vector values.
     * @param values a Vector containing the double values
     * @return the variance
     */
    public static double variance(Vector values) {
        return variance(vectorToArray(values));
    }

    public static double[] vectorToArray(Vector vector)
	{
		Vector cleanVector = new Vector();

		for (int i = 0; i < vector.size(); ++i)
		{
			Object o = vector.elementAt(i);

			// NaN Doubles are dropped, so results cover only the remaining values and the array
			// can be shorter than the Vector.
			if (o instanceof Double)
			{
				if (!((Double)o).isNaN())
				{
					cleanVector.addElement(o);
				}
			}
			else
			{
				cleanVector.addElement(o);
			}
		}

        double[] temp = new double[cleanVector.size()];

		for (int i = 0; i < cleanVector.size(); ++i)
		{
			Object o = cleanVector.elementAt(i);

			double value = 0;

			// Other elements are parsed from toString; unparsable ones count as 0 and a null
			// element fails here.
			try { value = Double.valueOf(o.toString()).doubleValue(); } catch (NumberFormatException nfe) { }

			temp[i] = value;
        }

        return temp;
    }

    /**
     * Helper method to convert a byte array to an Object.
     *
     * @param byteArray The byte array to be converted to an Object.
     * @return The Object representation of the byte array.
     * @exception IllegalArgumentException will be thrown if
     *            a invalid param is passed
     */
    public static Object byteArrayToObject(byte[] byteArray)
	throws IllegalArgumentException
    {
        Object returnObject = null;

        if (byteArray == null) {
	        throw new IllegalArgumentException("Invalid byte array " +
		        					"specified.");
	    }

	    try
        {
	        ByteArrayInputStream inputStream =
	        											new ByteArrayInputStream(byteArray);
            ObjectInputStream inputObjectStream = new ObjectInputStream(inputStream);
			returnObject = inputObjectStream.readObject();
			inputObjectStream.close();
			inputStream.close();
        } catch(Exception e) {
	        e.printStackTrace();
	    }

        return returnObject;
    }

    /**
     * Helper method to convert an object to a byte array.
     *
     * @param object The object to be converted to a byte array.
     * @return The byte array representation of the object.
     */
    public static byte[] objectToByteArray(Object object)
    {
        byte[] byteArray = null;
        if (object == null)
        {
            return null;
        }
        try
        {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            ObjectOutputStream outStreamObject = new ObjectOutputStream(outStream);
            outStreamObject.writeObject(object);
            outStreamObject.flush();
            byteArray = outStream.toByteArray();
            outStreamObject.close();
            outStream.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

}

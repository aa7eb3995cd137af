package com.allevia.compatibility.servlet;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
Create a filter which filters out all values that are the same as 
the color passed to the constructor.
*/
public class TransparentFilter extends RGBImageFilter 
{  

    /**
     * Holds only the low 24 bits, so alpha never takes part in the comparison.
     */
    private int transparentRGB;

    /**
     Create a filter which filters out occurrences of the given color 
     as occurrences of color Color(0,0,0,0).

     @param clr The color to make transparent
    */
    public TransparentFilter(Color clr) 
    {  
        // save just the rgb
        transparentRGB = clr.getRGB() & 0xffffff;

        // set flag that this filter can be IndexColorModel 
        canFilterIndexColorModel = true;
    }

    /**
     * With canFilterIndexColorModel set, this may run on palette entries, so the result depends
     * only on rgb.
     */
    public int filterRGB(int x, int y, int rgb) 
    {  
        // remove possible alpha compenent before testing
        if ((rgb & 0xffffff) == transparentRGB) 
        {  
            return 0;
        } 
        else 
        {  
            return rgb;
        }
    }
}

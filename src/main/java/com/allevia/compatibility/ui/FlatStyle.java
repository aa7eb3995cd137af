package com.allevia.compatibility.ui;

/**
 * FlatStyle defines the styles for Flat Controls: FLAT, STANDARD and SUPERFLAT.
 */
public class FlatStyle
{
   /**
    * This field specifies the Flat style for Flat Controls
    */
	public static final int FLAT = 0;  // flat

   /**
    * This field specifies the Standard style for Flat Controls
    */
	public static final int STANDARD = 1; // standard
	
   /**
    * This field specifies the SuperFlat style for Flat Controls
    */
   public static final int SUPERFLAT = 2; // super flat

 	/**
    *  checkValid
    *  check for valid style values
    */
   protected static void checkValid(int style)
   {
   	// Only the three style constants are accepted; any other int, including negative ones, is
   	// rejected.
   	if ((style == FLAT) || 
   		 (style == STANDARD) ||
   		 (style == SUPERFLAT))
   		return;
   		
   	else
   	{
  			// Invalid values fail fast rather than being clamped to a default style.
  			throw new IllegalArgumentException("Invalid FlatStyle value");
   	}
   }
}

package com.allevia.compatibility.scripteditor;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;

import org.syntax.jedit.SyntaxDocument;

public class ScriptSyntaxDocument extends SyntaxDocument
{
	/** Default color table */
	private Color[] m_colors;

	public ScriptSyntaxDocument()
	{
		super();
		//put a standard editor tab size into this document now.
		putProperty("tabSize", new Integer(4));	
		setUserColors();
	}
	
	public void setParagraphAttributes(int offset, int length, AttributeSet s, boolean replace) 
	{
	//Wrap the code in a Swing try and write lock. 
		 try 
		 {
			// The lock must be taken inside the try so the finally always releases it.
			writeLock();
			//get the root element so that we can reference the index
			Element root = getDefaultRootElement();
			//what index are we at with the root element
			int index0 = root.getElementIndex(offset);
			//index of the element holding the last character of the range
			int index1 = root.getElementIndex(offset+ (length>0 ? length-1 : 0));
			//copy all the length objects over and replace them over again
			for(int i = index0; i <= index1; i++) 
			 {
				Element tablefElement = root.getElement(i);
				MutableAttributeSet attributes = (MutableAttributeSet)tablefElement.getAttributes();
				if(replace) 
				 {
					// With replace set, existing attributes are cleared before the new ones are
					// added.
					attributes.removeAttributes(attributes);
				 }
				attributes.addAttributes(s);
			 }
		 } 
		 finally
		 {
			writeUnlock();
		 }
	}
	
	
	/**
	 * Installs the user specified colurs in the syntax document.
	 *
	 */
	public void setUserColors()
	{
		// Eleven entries; index 0 stays null.
		Color[] colors = new Color[11];
		
		Color PURPLE = new Color(128,128,255);
		colors[1] = PURPLE;
		colors[2] = PURPLE;
		colors[6] = new Color(0, 204, 204);
		colors[7] = new Color(170, 0, 170);
		colors[8] = new Color(255, 153, 0);
		colors[3] = Color.blue;
		colors[4] = new Color(0, 153, 0);
		colors[5] = Color.darkGray;
		colors[9] = Color.darkGray;
		colors[10] = Color.red;

		// The array is stored as is, not copied, so later changes by a caller show up here.
		setColors(colors);
	}
	
	
	
	/**
	 * Sets the color table that is used on this syntax document
	 *
	 * @param colors
	 */
	public void setColors(Color[] colors)
	{
		m_colors = colors;
	}

	/**
	 * Returns the color table associated with this syntax document
	 * @return Color[]
	 */
	public Color[] getColors()
	{
		return m_colors;
	}
	
}

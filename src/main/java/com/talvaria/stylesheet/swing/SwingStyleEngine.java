/*
 * Applies style-sheet property changes to Swing components. onPropertyChanged takes the property
 * name and value from a PropertyEvent and branches first on the value's type (ColorValue,
 * StyleValue, anything else as a StyleValueList), then on the property name. It then calls setters
 * on the event's source JComponent, or on private helpers that turn keyword strings into borders,
 * cursors and icons. The node queries report every JComponent as both a container and a component,
 * and return its AWT children. specifyCustomProperties registers the accepted border-style
 * keywords with the Validator.
 */
package com.talvaria.stylesheet.swing;

import com.allevia.core.eventlog.EventLog;
import com.talvaria.stylesheet.elements.ColorValue;
import com.talvaria.stylesheet.elements.StyleProperty;
import com.talvaria.stylesheet.elements.StyleValue;
import com.talvaria.stylesheet.elements.StyleValueList;
import com.talvaria.stylesheet.elements.Value;
import com.talvaria.stylesheet.event.PropertyEvent;
import com.talvaria.stylesheet.manager.AbstractEngine;
import com.talvaria.stylesheet.manager.Validator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JViewport;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

public class SwingStyleEngine extends AbstractEngine
{
	private Logger log = Logger.getLogger (SwingStyleEngine.class);

	/**
	 * @see AbstractEngine#AbstractEngine()
	 */
	public SwingStyleEngine() { super(); }
	
	
	/**
	 * @see AbstractEngine#isContainer(java.lang.Object)
	 */
	public boolean isContainer (Object node) {
		// Every JComponent counts as a container, so any Swing component's AWT children are
		// reachable through listComponentsOfContainer.
		return (node instanceof JComponent);
	}
	
	public boolean isComponent (Object node) {
		return (node instanceof JComponent);
	}
	
  public Object[] listComponentsOfContainer (Object node) {
  	// Precondition: node must be a JComponent, as isContainer reports; any other object makes the
  	// cast throw ClassCastException.
  	return (((JComponent)node).getComponents());
  }
	
	/**
	 * Applies a changed style property to the event's source component.
	 * @param event the property change event
	 */
	public void onPropertyChanged (PropertyEvent event)
	{
		StyleProperty sp = event.getProperty();
		
		String name = sp.getName();
		Value value = sp.getValue();
		
    EventLog.Write ("setting: " + name + " : " + value);

		JComponent source;
		try {
			// An event whose source is not a JComponent ends processing quietly instead of passing
			// the cast failure on.
			source = (JComponent)event.getSource();
		}
		catch (ClassCastException e) {
		  return;
		}
		
		if (value instanceof ColorValue)
		{
			ColorValue v = (ColorValue)value;
			// String.matches treats each name as a regular expression; these names hold only
			// letters and '-', which is literal outside brackets, so each test is an exact,
			// whole-string match.
			if (name.matches ("background-color")) {
				source.setBackground (v.getColor());
			}
			else if (name.matches ("foreground-color")) {
				source.setForeground (v.getColor());
			}
			else if (name.matches ("disabled-color")) {
				// disabled-color only takes effect if the component is already disabled when the
				// property arrives, and it writes the ordinary background.
				if (! source.isEnabled())
					source.setBackground (v.getColor());
			}
			else if (name.matches ("border-color")) {
			  setBorderColor (source, v);
      }
			else {
				EventLog.Write ("cant set ColorValue: " + name + " : " + value);
			}
		}
		else if (value instanceof StyleValue)
		{
			StyleValue v = (StyleValue)value;
			if (name.matches ("height"))
			{
			  // The current width is kept and all four sizes are pinned, so layout managers can
			  // neither stretch nor shrink the component; a 120-wide component given height 30
			  // becomes 120x30 for size, preferred, minimum and maximum.
			  Dimension d = new Dimension (source.getWidth(), v.getIntegerValue());
			  source.setSize (d);
			  source.setPreferredSize (d);
			  source.setMaximumSize (d);
			  source.setMinimumSize (d);
			}
			else if (name.matches ("border-style") && ! (source instanceof JViewport)) {
        setBorderStyle (source, v);
			}
			else if (name.matches ("style")) {
        setStyle (source, v);
			}
			else if (name.matches ("cursor")) {
        setCursor (source, v);
			}
			else if (name.matches ("font-family")) {
			  // font-family with a single value, font-size and font-style each derive a new font
			  // from the current one and the raw property value, then replace the component's
			  // font.
			  source.setFont(deriveFontFromFontFamily(source.getFont(), value));
			}
			else if (name.matches ("font-size")) {
			  source.setFont(deriveFontFromValue(source.getFont(), value));
			}
			else if (name.matches ("font-style")) {
			  source.setFont(deriveFontFromValue(source.getFont(), value));
			}
			else if (name.matches ("size")) {
        StyleValueList list = (StyleValueList)value;
        StyleValue width  = (StyleValue)list.getNext();
        StyleValue height = (StyleValue)list.getNext();
          
        source.setPreferredSize (new Dimension (width.getIntegerValue(), height.getIntegerValue()) ); 
			}
			else if (name.matches ("bgimage")) {
				setBgImage (source, v);
			}
			else {
				EventLog.Write ("cant set StyleValue: " + name + " : " + value);
			}
		}
		// has to be StyleValueList
		else {
      // Any value that is neither a ColorValue nor a StyleValue is cast here, so another Value
      // type would throw ClassCastException.
      StyleValueList list = (StyleValueList) value;
			if (name.matches ("size")) {
        // The first list item is the width and the second the height; only the preferred size is
        // set, unlike height, which pins every size.
        StyleValue width  = (StyleValue)list.getNext();
        StyleValue height = (StyleValue)list.getNext();
        
        source.setPreferredSize (new Dimension (width.getIntegerValue(), height.getIntegerValue()) ); 
        
        EventLog.Write ("YEEEEEEEEEEEEEEEES_SET_PREF_SIZE! 2 Parameters !!");
			}	
			else if (name.matches ("font-family")) {
        // Installed family names are read once per event and compared against each candidate in
        // list order.
        String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

        // The first family in the list that is installed is applied, and the search stops there.
        int length = list.getLength();
        
				for (int i = 0; i < list.getLength(); i++) {
					String fontName = list.item(i).toString();
					for (int j = 0; j < fonts.length; j++) {
						// The candidate is used as a regular expression against each installed
						// name.
						if (fonts[j].matches(fontName)) {
							Font current = source.getFont();
							// The current style and size are kept; for list "Foo, Dialog" with Foo
							// not installed and a bold 12pt font, Dialog bold 12pt is applied, and
							// a component with no font gets Font.decode of the name alone.
							source.setFont (current != null ? new Font(fontName, current.getStyle(), current.getSize()) : Font.decode(fontName));
							return;
						}	
						if (length == 0) return;	
					}
				}
      }	
			else {
				EventLog.Write ("cant set StyleValueList: " + name + " : " + value);
			}
		}
	}
	
	public void specifyCustomProperties() {
    EventLog.Write ("SPECIFY CUSTOM PROPERTIES CALLED !!!!!");
		// The alternation lists every keyword the Validator will accept for border-style.
		Validator.addPropertyValuePair("border-style"    , "(none|fixed-single|fixed-3d|raised-3d|etched)" );
	}
  
	public String getComponentID (Object node)
	{	
		if (node instanceof JComponent) {
		  JComponent comp = (JComponent) node;
      // Unnamed components and non-components both yield an empty string, so callers never receive
      // null.
      return ( (comp.getName()!=null) ? comp.getName(): "" );
    }
		else 
			return ("");
	}   
	
	private void setBgImage (JComponent source, StyleValue value)
	{
		String bgimage = value.getStringValue();
    // The prefix is everything up to and including the first ':'; with no ':' indexOf gives -1 and
    // the prefix is empty.
    EventLog.Write (bgimage.substring (0, bgimage.indexOf (':')+1));
		ImageIcon icon = null;
		// A "db:" prefix such as "db:logo" produces no icon; a value like "img/logo.png" has an
		// empty prefix and is loaded through ImageIcon's file-name constructor.
		if (! bgimage.substring(0, bgimage.indexOf (':')+1).matches ("db:"))  {
				icon = new ImageIcon (bgimage);
    }
		
		if (icon != null)
		{	
			// The icon is set only on labels, buttons and radio buttons.
			if (source instanceof JLabel) {
				((JLabel)source).setIcon (icon);
			}
			else if (source instanceof JButton) {	
				((JButton)source).setIcon (icon);
			}
			else if (source instanceof JCheckBox) {
			}
      else if (source instanceof JRadioButton) {
        ((JRadioButton)source).setIcon (icon);
      }
		}
	}
	        
  protected void setBorderColor (JComponent source, ColorValue value)
  {
    // Only buttons and labels whose border is a LineBorder, a CompoundBorder with a LineBorder
    // outside, or no border at all are recoloured; any other border stays as it is.
    if (source instanceof JButton || source instanceof JLabel)
    {
      Border border = source.getBorder();
      if (border instanceof CompoundBorder) {
        CompoundBorder c = (CompoundBorder)border;
        if (c.getOutsideBorder() instanceof LineBorder) {
          // The whole compound border is replaced by a single line border, so its inner border is
          // dropped.
          source.setBorder (BorderFactory.createLineBorder (value.getColor()));
        }  
      }       
      else if (border instanceof LineBorder || border  == null) {
        source.setBorder (BorderFactory.createLineBorder (value.getColor()));
      }
    }
  }
      
  
  private void setBorderStyle (JComponent source, StyleValue value)
  {
    String tmpStyle = value.getStringValue();
    // Keywords compare case-insensitively; an unknown keyword leaves the border unchanged.
    if (tmpStyle.equalsIgnoreCase("fixed-single") )
      source.setBorder (BorderFactory.createLineBorder (Color.black));
    if (tmpStyle.equalsIgnoreCase("fixed-3d") )
      source.setBorder (BorderFactory.createBevelBorder (BevelBorder.LOWERED));
    if (tmpStyle.equalsIgnoreCase("raised-3d") )
      source.setBorder (BorderFactory.createBevelBorder (BevelBorder.RAISED));
    if (tmpStyle.equalsIgnoreCase("none") )
      source.setBorder (BorderFactory.createEmptyBorder());
  }
  
  private void setCursor (JComponent source, StyleValue value)
  {
    String tmpCursor = value.getStringValue(); 
    // hsplit maps to N_RESIZE_CURSOR and vsplit to E_RESIZE_CURSOR; an unrecognised keyword leaves
    // the cursor as it is.
    if (tmpCursor.equalsIgnoreCase("wait"))
      source.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
    if (tmpCursor.equalsIgnoreCase("default"))
      source.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
    if (tmpCursor.equalsIgnoreCase("hsplit"))
      source.setCursor (Cursor.getPredefinedCursor (Cursor.N_RESIZE_CURSOR));
    if (tmpCursor.equalsIgnoreCase("vsplit"))
      source.setCursor (Cursor.getPredefinedCursor (Cursor.E_RESIZE_CURSOR));
    if (tmpCursor.equalsIgnoreCase("hand"))
      source.setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
  }
  
  private void setStyle (JComponent source, StyleValue value)
  {
    String tmpStyle = value.getStringValue();
    if (tmpStyle.equalsIgnoreCase("flat"))
    {
      if (source instanceof JLabel) {
        // A flat label gets a line in its own background colour, so the border takes space but
        // blends in; other components get a black line.
        source.setBorder (BorderFactory.createLineBorder (source.getBackground()));
      }
      else
        source.setBorder (BorderFactory.createLineBorder (Color.black));
    }
    else if (tmpStyle.equalsIgnoreCase("standard"))
    {
      source.setBorder (BorderFactory.createEtchedBorder());
    }
    else if (tmpStyle.equalsIgnoreCase("superflat"))
    {
      // superflat removes any visible border; an unknown style keyword changes nothing.
      source.setBorder (BorderFactory.createEmptyBorder());
    }
  }
}

/*
 * Defines the shared vocabulary of the stylesheet layer: custom property names, the regular
 * expressions or word sets each property's value is checked against, and color names mapped to AWT
 * colors. Validator pairs these names with these patterns in its static setup, and its color-name
 * checks use COLOR_NAMES as the same map object.
 */
package com.talvaria.stylesheet.manager;

import java.awt.Color;
import java.util.HashMap;
import java.util.Set;

public interface GStyleConstants {
	
	public static final String MIME_TYPE = "text/css";

	//custom property names based on css2 primitive data types
	public static final String BACKGROUNDCOLOR_PROPERTY = "background-color";
	/**
	 * Names are matched exactly and case-sensitively against Validator's table; bgimage,
	 * rollover-color, font-weight, preferred-size, border-size, label-text-align and the
	 * group-border, title-rollover and editor names get no entry there, so properties using them
	 * are skipped unless registered later.
	 */
	public static final String BGIMAGE_PROPERTY = "bgimage";
	public static final String FOREGROUNDCOLOR_PROPERTY = "foreground-color";
	public static final String DISABLEDCOLOR_PROPERTY = "disabled-color";
	public static final String TASKPANEGROUPBACKCOLOR_PROPERTY = "group-bgcolor";
	public static final String TASKPANEGROUPBORDERCOLOR_PROPERTY = "group-border-color";
	public static final String TASKPANEGROUPTITLEBACKCOLOR_PROPERTY = "group-title-bgcolor";
	public static final String TASKPANEGROUPTITLEFORECOLOR_PROPERTY = "group-title-fgcolor";
	public static final String TASKPANEGROUPTITLEROLLOVERCOLOR_PROPERTY = "group-title-rollover-color";
	public static final String TASKPANEGROUPITEMFORECOLOR_PROPERTY = "group-item-fgcolor";		
	public static final String BACKCOLORWARNING_PROPERTY = "back-color-warning";
	public static final String BACKCOLORERROR_PROPERTY = "back-color-error";	
	public static final String ROLLOVER_COLOR = "rollover-color";
	public static final String SMARTEDIT_LABEL_BACK_COLOR = "label-back-color";
	public static final String SMARTEDIT_LABEL_FORE_COLOR = "label-fore-color";
	public static final String SMARTEDIT_LABEL_FONT_FAMILY = "label-font-family";
	public static final String SMARTEDIT_LABEL_FONT_SIZE = "label-font-size";
	public static final String SMARTEDIT_LABEL_FONT_STYLE = "label-font-style";
	public static final String SMARTEDIT_LABEL_TEXT_ALIGN = "label-text-align";
	public static final String SMARTEDIT_LABEL_STYLE = "label-style";		
	public static final String SMARTEDIT_EDITOR_BORDER_STYLE = "editor-border-style";
    public static final String SMARTEDIT_EDITOR_TEXT_ALIGN = "editor-text-align";
			
	public static final String BORDERCOLOR_PROPERTY = "border-color";
	public static final String BORDERSTYLE_PROPERTY = "border-style";
	public static final String BORDERSIZE_PROPERTY = "border-size";
	public static final String STYLE_PROPERTY = "style";
	public static final String CURSOR_PROPERTY = "cursor";
	public static final String VISIBLE_PROPERTY = "visible";
	public static final String FONTFAMILY_PROPERTY = "font-family";
	public static final String FONTSIZE_PROPERTY = "font-size";
	public static final String FONTSTYLE_PROPERTY = "font-style";	
	public static final String FONTWEIGHT_PROPERTY = "font-weight";
	public static final String SIZE_PROPERTY = "size";
	public static final String HEIGHT_PROPERTY = "height";
	public static final String WIDTH_PROPERTY = "width";
	public static final String PREFERREDSIZE_PROPERTY = "preferred-size";	
	
	//some colors not included in the java.awt.Color class
	public static final Color COLOR_MAROON = new Color(128, 0, 0);
	/**
	 * Extra named colors for COLOR_NAMES, each given as red, green and blue components from 0 to
	 * 255.
	 */
	public static final Color COLOR_OLIVE = new Color(128, 128, 0);
	public static final Color COLOR_NAVY = new Color(0, 0, 128);
	public static final Color COLOR_TEAL = new Color(0, 128, 128);
	public static final Color COLOR_SILVER = new Color(192, 192, 192);
	public static final Color COLOR_FUCHSIA = new Color(255, 0, 255);
	public static final Color COLOR_AQUA = new Color(102, 205, 170);
	public static final Color COLOR_LIME = new Color(0, 255, 0);
	public static final Color COLOR_PURPLE = new Color(128, 0, 128);	
		
	//registered color description to map with color values
	public static final HashMap COLOR_NAMES = new HashMap(){{
		// Keys are lowercase and lookups are case-sensitive. The double-brace form builds an
		// anonymous HashMap subclass filled once; it stays mutable, and any key added later also
		// appears in COLORNAME_VALUE_PATTERN.
		put("red", 	         Color.RED);
		put("green",         Color.GREEN);
		put("blue",          Color.BLUE);
		put("yellow",        Color.YELLOW);		
		put("gray",	         Color.GRAY);
		put("white",         Color.WHITE);
		put("black",         Color.BLACK);
		put("orange",        Color.ORANGE);
		put("aqua",          COLOR_AQUA);
		put("lime",          COLOR_LIME);
		put("fuchsia",       COLOR_FUCHSIA);
		put("maroon",        COLOR_MAROON);		
		put("navy",          COLOR_NAVY);		
		put("olive",         COLOR_OLIVE);
		put("silver",        COLOR_SILVER);		
		put("teal",          COLOR_TEAL);
		put("purple",        COLOR_PURPLE);		
	}};	
	
	/*
	 * Regular expression patterns to be used for properties with more than one possible values. 
	 * */
	public static final String BORDERSTYLE_VALUE_PATTERN = "(bevel-raised|bevel-lowered|compound|empty|etched|etched-raised|etched-lowered)";
	/**
	 * Each String pattern is applied with String.matches to the lowercased value, so the whole
	 * value must match, not just part of it.
	 */
	public static final String BORDERSIZE_VALUE_PATTERN = "[0-9]+$*";
	/**
	 * Accepts url(db:name) with a name of letters, digits, spaces, underscores or hyphens, the
	 * word none, or a url holding a drive-letter path whose folder names have 1 to 31 such
	 * characters and a file ending in gif, jpg, png, jpeg or bmp; since values are lowercased
	 * first, ".PNG" passes too.
	 */
	public static final String BGIMAGE_VALUE_PATTERN = "((url\\(db:[a-zA-Z\\d\\s_-]+\\))|(none)|(url\\(([a-zA-Z]:\\x5c([a-zA-Z\\d_-]{1,31}(\\x5c))*)*([a-zA-Z\\d\\s_-]+)\\.(gif|jpg|png|jpeg|bmp)\\)))";
	/**
	 * The value must be exactly one keyword, so "hand" passes but "hand pointer" does not.
	 */
	public static final String CURSOR_VALUE_PATTERN = "(hand|crosshair|default|pointer|move|e-resize|ne-resize|nw-resize|n-resize|se-resize|sw-resize|s-resize|w-resize|text|wait|help)";
	/**
	 * A Set rather than a regex, tested by membership; it is a live view of the COLOR_NAMES keys,
	 * not a copy.
	 */
	public static final Set COLORNAME_VALUE_PATTERN = COLOR_NAMES.keySet();
	/**
	 * Two digit runs separated by a comma, as in 100,20.
	 */
	public static final String SIZE_VALUE_PATTERN = "[0-9]+$*,$*[0-9]+";
	public static final String PREFERREDSIZE_VALUE_PATTERN = "[0-9]+$*,$*[0-9]+";
	/**
	 * One family name, quoted or bare, optionally followed by more names after commas, such as
	 * sans-serif.
	 */
	public static final String FONTFAMILY_VALUE_PATTERN = "(((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)){1}($*,$*((\"[[a-zA-Z-]\\s*]+\")|([[a-zA-Z-]]+)))*)";
	/**
	 * Accepts point sizes such as "9pt" or "10.5pt" and percentages such as "12%".
	 */
	public static final String FONTSIZE_VALUE_PATTERN = "(([0-9]+\\.*[0-9]*pt)|([0-9]+\\.*[0-9]*%))";
	public static final String FONTWEIGHT_VALUE_PATTERN = "(normal|bold|bolder|lighter)";
	/**
	 * The empty last alternative lets an empty value match as well.
	 */
	public static final String FONTSTYLE_VALUE_PATTERN = "(plain|italic|bold|bold-italic|)";
	public static final String HEIGHT_VALUE_PATTERN = "[0-9]+$*";
	public static final String STYLE_VALUE_PATTERN = "(flat|superflat|standard|simple|dropdown|dropdownlist)";
	public static final String WIDTH_VALUE_PATTERN = "[0-9]+$*";
	/**
	 * Used for the visible property; after lowercasing, "TRUE" and "False" pass as well.
	 */
	public static final String BOOLEAN_VALUE_PATTERN = "(true|false)";	
}

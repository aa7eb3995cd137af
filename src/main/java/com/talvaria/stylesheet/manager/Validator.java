/*
 * Holds two static tables that decide which properties are accepted: validElements maps each
 * property name to a regex String or a Set of allowed words, and colorProperties lists the
 * properties whose values must be colors. The static block fills both from GStyleConstants,
 * addPropertyValuePair and the setters change them at run time, and the document handler calls the
 * check methods while parsing. All state is global, so changes affect every later check in the
 * program.
 */
package com.talvaria.stylesheet.manager;

import com.talvaria.stylesheet.elements.Value;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The static class to be used to validate property-value pair semantics based on the 
 * custom properties and values defined 
 */
public class Validator {
	
	/**
	 * Properties judged only as colors by the handler, bypassing the pattern checks.
	 */
	private static HashSet colorProperties = new HashSet();
	/**
	 * A String entry is a regex matched against the whole lowercased value; a Set entry holds the
	 * exact allowed words.
	 */
	private static HashMap validElements = new HashMap();
	/**
	 * Starts as the same map object as GStyleConstants.COLOR_NAMES, so changes to either are seen
	 * by both until setColorNames replaces the reference.
	 */
	private static HashMap colorNames = GStyleConstants.COLOR_NAMES;
	
	static {
		// Every color-valued entry here is also listed in colorProperties below; keeping the two
		// in step lets the handler settle these names before isNameValuePairValid casts the entry
		// to String.
		validElements.put(GStyleConstants.BACKGROUNDCOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);	
		validElements.put(GStyleConstants.FOREGROUNDCOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);	
		validElements.put(GStyleConstants.DISABLEDCOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);		
		validElements.put(GStyleConstants.BORDERCOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);
		validElements.put(GStyleConstants.TASKPANEGROUPBACKCOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);		
		validElements.put(GStyleConstants.TASKPANEGROUPTITLEBACKCOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);		
		validElements.put(GStyleConstants.TASKPANEGROUPTITLEFORECOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);		
		validElements.put(GStyleConstants.BACKCOLORWARNING_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);		
		validElements.put(GStyleConstants.BACKCOLORERROR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);	    
		
		validElements.put(GStyleConstants.CURSOR_PROPERTY, GStyleConstants.CURSOR_VALUE_PATTERN);	    
	    validElements.put(GStyleConstants.VISIBLE_PROPERTY, GStyleConstants.BOOLEAN_VALUE_PATTERN);	
	    validElements.put(GStyleConstants.SIZE_PROPERTY, GStyleConstants.SIZE_VALUE_PATTERN);	    
	    validElements.put(GStyleConstants.FONTFAMILY_PROPERTY, GStyleConstants.FONTFAMILY_VALUE_PATTERN);	
	    validElements.put(GStyleConstants.FONTSTYLE_PROPERTY, GStyleConstants.FONTSTYLE_VALUE_PATTERN);
	    validElements.put(GStyleConstants.FONTSIZE_PROPERTY, GStyleConstants.FONTSIZE_VALUE_PATTERN);
	    validElements.put(GStyleConstants.HEIGHT_PROPERTY, GStyleConstants.HEIGHT_VALUE_PATTERN);
	    validElements.put(GStyleConstants.WIDTH_PROPERTY, GStyleConstants.WIDTH_VALUE_PATTERN);
	    validElements.put(GStyleConstants.STYLE_PROPERTY, GStyleConstants.STYLE_VALUE_PATTERN);
	    validElements.put(GStyleConstants.BORDERSTYLE_PROPERTY, GStyleConstants.BORDERSTYLE_VALUE_PATTERN);
	    validElements.put(GStyleConstants.TASKPANEGROUPITEMFORECOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);
		    
	    
	    validElements.put(GStyleConstants.SMARTEDIT_LABEL_BACK_COLOR, GStyleConstants.COLORNAME_VALUE_PATTERN);		    
	    validElements.put(GStyleConstants.SMARTEDIT_LABEL_FONT_FAMILY, GStyleConstants.FONTFAMILY_VALUE_PATTERN);	    
	    validElements.put(GStyleConstants.SMARTEDIT_LABEL_FONT_SIZE, GStyleConstants.FONTSIZE_VALUE_PATTERN);	    
	    validElements.put(GStyleConstants.SMARTEDIT_LABEL_FONT_STYLE, GStyleConstants.FONTSTYLE_VALUE_PATTERN);	    
	    validElements.put(GStyleConstants.SMARTEDIT_LABEL_FORE_COLOR, GStyleConstants.COLORNAME_VALUE_PATTERN);	    
	    validElements.put(GStyleConstants.SMARTEDIT_LABEL_STYLE, GStyleConstants.STYLE_VALUE_PATTERN);	        		   	    
	 		    
	    colorProperties.add(GStyleConstants.BACKGROUNDCOLOR_PROPERTY);
	    colorProperties.add(GStyleConstants.FOREGROUNDCOLOR_PROPERTY);
	    colorProperties.add(GStyleConstants.DISABLEDCOLOR_PROPERTY);
	    colorProperties.add(GStyleConstants.BORDERCOLOR_PROPERTY);
	    colorProperties.add(GStyleConstants.TASKPANEGROUPBACKCOLOR_PROPERTY);	    
	    colorProperties.add(GStyleConstants.TASKPANEGROUPTITLEBACKCOLOR_PROPERTY);	 
	    colorProperties.add(GStyleConstants.TASKPANEGROUPTITLEFORECOLOR_PROPERTY);	 
	    colorProperties.add(GStyleConstants.BACKCOLORERROR_PROPERTY);
	    colorProperties.add(GStyleConstants.BACKCOLORWARNING_PROPERTY);
	    colorProperties.add(GStyleConstants.TASKPANEGROUPITEMFORECOLOR_PROPERTY);	    
	    colorProperties.add(GStyleConstants.SMARTEDIT_LABEL_BACK_COLOR);
        colorProperties.add(GStyleConstants.SMARTEDIT_LABEL_FORE_COLOR);		
	}
	
	/**
	 * allows to add a custom property name and value to the set of valid properties
	 * @param name
	 * @param values
	 */
	public static void addPropertyValuePair(String name, Object values) {	
		if(validElements.containsKey(name));
		validElements.remove(name);
		// Set equality compares contents, so any set holding exactly the registered color names
		// marks the name as a color property; other values leave its color status as it was.
		if(values.equals(colorNames.keySet())){
			colorProperties.add(name);	
		}
		validElements.put(name, values);	    
	}
	
	/**
	 * add a new custom color tag
	 */
	public static void addColorPorperty(String name) {	
		colorProperties.add(name);	    
	}
	
	/**
	 * checks the validity of the property name
	 * 
	 * @param name
	 * @return
	 */
	public static boolean isPropertyNameValid(String name) {	
		// Unknown names give null and so false; any registered entry counts, whatever its value.
		return validElements.get(name) == null ? false : true;  
	}	
	
	/**
	 * validates the property value
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isPropertyValueValid(Value value) {
		boolean flag = false;
		String aValue = value.toString().toLowerCase();
		
		// Tries every registered pattern of every property and returns on the first hit, so the
		// answer is whether the value suits some property, not this one; "bold" passes through the
		// font-style words even when given for cursor.
		for (Iterator i = validElements.values().iterator(); i.hasNext(); ){
			Object tempObject = i.next();
			if(tempObject instanceof Set){
				if(new HashSet((Collection)tempObject).contains(aValue)) return true;
			} else if(tempObject instanceof String) {
				if(aValue.matches((String)tempObject)) return true;
			}
		}
		
		return flag;
	}	
	
	/**
	 * validates the property value pair
	 * 
	 * @param name
	 * @param value
	 * @return
	 */
	public static boolean isNameValuePairValid(String name, Value value) {
		// Requires a registered name with a String entry: an unknown name gives a null regex that
		// matches rejects with an exception, and a Set entry makes the cast fail. The handler
		// calls this only for known names that are not color properties.
		String regexp = (String)validElements.get(name);		
		if(value.toString().toLowerCase().matches(regexp)) return true;
		return false;
	}
	
	/**
	 * direct method to decide if a property is a valid color property or not
	 * 
	 * @param name
	 * @return
	 */
	public static boolean isColorProperty(String name) {
		return Validator.colorProperties.contains(name);		
	}	
	
	/**
	 * return if the specified string is listed in the valid list of color names
	 * 
	 * @param name
	 * @return
	 */
	public static boolean isColorNameValue(String name) {
		// Case-sensitive, unlike isPropertyValueValid, which lowercases first: "red" is a color
		// name, "Red" is not.
		return Validator.colorNames.containsKey(name);		
	}	
	
	/**
	 * Getters hand out the live collections, so changes made through them alter validation
	 * directly.
	 */
	public static HashSet getColorProperties() {
		return colorProperties;
	}
	public static void setColorProperties(HashSet colorProperties) {
		Validator.colorProperties = colorProperties;
	}
	public static HashMap getValidElements() {
		return validElements;
	}
	public static void setValidElements(HashMap validElements) {
		Validator.validElements = validElements;
	}
	/**
	 * Replaces the map used by isColorNameValue and addPropertyValuePair; Set entries already in
	 * validElements keep the key set they were registered with.
	 */
	public static void setColorNames(HashMap colorNames) {
		Validator.colorNames = colorNames;
	}
	public static HashMap getColorNames() {
		return colorNames;
	}
}

/*
 * Builds the stylesheet model from the parser's callbacks and keeps only rules and properties that
 * pass the Validator checks. startDocument creates the sheet, each startSelector opens a rule with
 * a fresh declaration, property appends checked properties to it, and endSelector drops the rule
 * again if nothing was appended. One shared instance holds the current sheet, rule and declaration
 * between calls, so callbacks must come in document order and a parse must end before the getters
 * report on it. Outside a document, rules are built but added to no sheet, so a lone declaration
 * can still be read back through getStyleDeclaration.
 */
package com.talvaria.stylesheet.io;

import com.allevia.core.eventlog.EventLog;
import com.talvaria.stylesheet.elements.ColorValue;
import com.talvaria.stylesheet.elements.StyleDeclaration;
import com.talvaria.stylesheet.elements.StyleProperty;
import com.talvaria.stylesheet.elements.StyleRule;
import com.talvaria.stylesheet.elements.StyleSelectorList;
import com.talvaria.stylesheet.elements.StyleSheet;
import com.talvaria.stylesheet.elements.StyleValue;
import com.talvaria.stylesheet.elements.StyleValueList;
import com.talvaria.stylesheet.elements.Value;
import com.talvaria.stylesheet.manager.Validator;

import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.LexicalUnit;
import org.w3c.css.sac.SACMediaList;
import org.w3c.css.sac.SelectorList;

/**
 * Default implementation of the StyleDocHandler interface 
 *
 */
public class DefaultStyleDocHandler implements StyleDocHandler {
	
	private static DefaultStyleDocHandler INSTANCE = null;
	
	private StyleSheet styleSheet = null;
	private StyleRule styleRule = null;	
	private StyleDeclaration styleDeclaration = null;
	/**
	 * True between startDocument and endDocument; rules are added to or removed from styleSheet
	 * only while it is set.
	 */
	private boolean inDocument = false;
	
	private DefaultStyleDocHandler() {

    }

    public static synchronized DefaultStyleDocHandler getInstance(){
        if (INSTANCE == null){
            INSTANCE = new DefaultStyleDocHandler();
        }
        return INSTANCE;
    }
	
	/**
	 * Replaces any sheet from an earlier parse, so getStyleSheet afterwards returns only this
	 * document's rules.
	 */
	public void startDocument(InputSource source) throws CSSException {
		EventLog.Write("proceeding the document -> "+source.getURI());
		styleSheet = new StyleSheet();
		inDocument = true;
	}

	/**
	 * These callbacks do nothing, so comments, imports, media, page and font-face content add
	 * nothing to the model.
	 */
	public void comment(String text) throws CSSException {
		
	}

	public void ignorableAtRule(String atRule) throws CSSException {
		
	}

	public void namespaceDeclaration(String prefix, String uri)
			throws CSSException {
		
	}

	public void importStyle(String uri, SACMediaList media,
			String defaultNamespaceURI) throws CSSException {
		
	}

	public void startMedia(SACMediaList media) throws CSSException {
		
	}

	public void endMedia(SACMediaList media) throws CSSException {
		
	}

	public void startPage(String name, String pseudo_page)
			throws CSSException {
		
	}

	public void endPage(String name, String pseudo_page) throws CSSException {
		
	}

	public void startFontFace() throws CSSException {
		
	}

	public void endFontFace() throws CSSException {
	}
	
	/**
	 * Invalid selectors are dropped first; a rule is created only when at least one selector
	 * survives, otherwise its properties are ignored until the next selector.
	 */
	public void startSelector(SelectorList selectors) throws CSSException {
		
		StyleSelectorList slist = new StyleSelectorList();	
		slist.addValidSelectors(selectors);
        
        EventLog.Write("starting Style Rule and trimming its selectors to list of valid selectors only ->  "+slist.toString());
        
        if(slist.hasValidSelectors()){
			styleRule = new StyleRule();
			styleRule.setSelectors(slist);
            
            styleDeclaration = new StyleDeclaration();
            styleRule.setDeclarationBlock(styleDeclaration);
            
	        if(styleSheet != null && inDocument) styleSheet.addRule(styleRule);			
		} else {
			styleRule = null;
		}
	}	
	
	/**
	 * When the text contains "attr", returns what lies between the first '(' and the first ')', so
	 * "attr(red)" gives "red"; other text comes back unchanged.
	 */
	private String removeAttrs(String value) {
		if(value.indexOf("attr") != -1) {
			return value.substring(value.indexOf('(')+1, value.indexOf(')'));
		} else {
		    return value;
		}			
	}
	
	public void property(String name, LexicalUnit value, boolean important) throws CSSException {
		Value sv = null;
		EventLog.Write("reading a property: "+name);
		
		if(styleRule == null){
			return;
		}
		
		if(Validator.isPropertyNameValid(name)){	
			// More than one lexical unit, as in "100, 20", becomes a value list and skips the
			// color checks below.
			if(!(value.getNextLexicalUnit() == null)) {
				sv = new StyleValueList(value);
			} else {
                switch(value.getLexicalUnitType()){
                    case LexicalUnit.SAC_RGBCOLOR:
                        sv = new ColorValue(value);
                    break;
                    default: {
                       // A single unit whose text is a registered color name becomes a ColorValue;
                       // the lookup is case-sensitive, so "red" does but "Red" stays a plain
                       // StyleValue.
                       if(Validator.isColorNameValue(removeAttrs(value.toString()))){
                           sv = new ColorValue(removeAttrs(value.toString()));
                       } else {
                           sv = new StyleValue(value);
                       }                       
                    }
                }
			}
			
			//check if the property is valid
			if(!this.validate(name, sv)) return;				
			
			StyleProperty p = new StyleProperty(name, sv);
			styleRule.getDeclarations().append(p);	
		} else {
			EventLog.Write("Skipping invalid property name -> "+name);
		}
		
	}

	public void endSelector(SelectorList selectors) throws CSSException {
		EventLog.Write("Reaching end of Rule");
		
		if(styleRule == null){
			return;
		}
		
		// A rule whose properties were all rejected is discarded, so a sheet only holds rules with
		// at least one property, and getStyleDeclaration then returns null.
		if(styleRule.getDeclarations().getLength() == 0){
			//remove the current rule because it does not contain any valid property
			EventLog.Write("Removing style rule not having any valid declarations -> "+styleRule.toString());
			styleDeclaration = null;
			if(styleSheet != null && inDocument) styleSheet.removeRule();	
			styleRule = null;
		}
	}

	public void endDocument(InputSource source) throws CSSException {
		EventLog.Write("Reached the end of the document -> "+source.getURI());		
		inDocument = false;
	}

	/**
	 * Throws NullPointerException when no declaration is open, as before the first rule or after
	 * an empty one.
	 */
	public StyleProperty getStyleProperty() {
		return styleDeclaration.getLastProperty();
	}
	
	public StyleDeclaration getStyleDeclaration() {
		return styleDeclaration;
	}		

	public StyleRule getStyleRule() {
		return styleRule;
	}
	
	public StyleSheet getStyleSheet() {
		return styleSheet;
	}
	
	/**
	 * validates the property value pair
	 * 
	 * @param name
	 * @param value
	 * @return
	 */
	private boolean validate(String name, Value value) {				
		// Color properties are judged only by color: a ColorValue passes, and so does a value
		// whose text is a registered color name.
		if(Validator.isColorProperty(name)){
			if(value instanceof ColorValue){
				return true;
			}else if(Validator.isColorNameValue(value.toString())){
				EventLog.Write("The color property"+name+"has an invalid color value: "+value);			
				return true;
			}
			return false;
		} else if(!Validator.isPropertyValueValid(value)){
			EventLog.Write("Property with ivalid value removed from the current Rule -> "+name+": "+value);
			return false;					
		} else if(!Validator.isNameValuePairValid(name, value)){
			EventLog.Write("Property name and value pair does not match, removed from the current Rule -> "+name+": "+value);
			return false;								
		}
				
		return true;
	}
}

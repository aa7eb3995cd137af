package com.talvaria.stylesheet.io;

import com.allevia.core.eventlog.EventLog;
import com.talvaria.stylesheet.elements.StyleDeclaration;
import com.talvaria.stylesheet.elements.StyleRule;
import com.talvaria.stylesheet.elements.StyleSheet;
import com.talvaria.stylesheet.elements.StyleValue;
import com.talvaria.stylesheet.elements.Value;
import com.talvaria.stylesheet.manager.Engine;

import java.io.IOException;
import java.io.StringReader;

import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.DocumentHandler;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.SelectorList;
import org.w3c.flute.parser.ParseException;
import org.w3c.flute.parser.Parser;

/**
 * Used for parsing a CSS element and store any valid element combination in a structured java object
 * 
 */
public class CSSLoader {
	
	private Parser parser = null;	
	private StyleSheet styleSheet = null;
	private static CSSLoader INSTANCE = null;
	private StyleDocHandler handler = null;
	
	/**
	 * The handler field is always null here, so the loader always uses the shared
	 * DefaultStyleDocHandler; every load result is read back from that one handler.
	 */
	private CSSLoader() {
		parser = new Parser();	
		if (handler == null) handler = DefaultStyleDocHandler.getInstance();	
		setDocumentHandler(handler);
	}
	
	/**
	 * One parser and one handler are shared by all callers, so parse calls must not overlap. The
	 * engine is asked to specify its custom properties on every call, not only on first creation.
	 */
	public static synchronized CSSLoader getInstance(Engine engine){	        
        if (INSTANCE == null){
            INSTANCE = new CSSLoader();
        }
        engine.specifyCustomProperties();
		return INSTANCE;
	}
	
	/**
	 * A handler passed here receives parser callbacks, but the load methods still read results
	 * from the default handler field.
	 */
	public void setDocumentHandler(DocumentHandler dochandler) {
		parser.setDocumentHandler(dochandler);
		parser.setErrorHandler(new DefaultErrorHandler());	
	}
	
	/**
	 * The declaration list is read as the block of a rule for any component ("*"), so the handler
	 * keeps its properties in a new declaration; null means no property was valid. Parse errors
	 * are logged and swallowed; the declaration then holds the properties read before the error.
	 */
	public StyleDeclaration loadDeclaration(InputSource in) {
		try {
			SelectorList any = parser.parseSelectors(new InputSource(new StringReader("*")));
			handler.startSelector(any);
			parser.parseStyleDeclaration(in);
			handler.endSelector(any);
		} catch (CSSException e) {
			EventLog.logException(e, this, "loadDeclaration(InputSource in)");
		} catch (IOException e) {
			EventLog.logException(e, this, "loadDeclaration(InputSource in)");
		}	
		return handler.getStyleDeclaration();
	}
	
	public StyleDeclaration loadDeclaration(String uri) {
		return loadDeclaration(new InputSource(uri));
	}
	
	/**
	 * Parse a stylesheet from the input source. Document handler callbacks are
     * called as parts of the stylesheet are recognized.
	 * 
	 * @param in
	 * @throws Exception
	 */	
	public StyleSheet loadStyleSheet(InputSource in) throws Exception {
		try {
			parser.parseStyleSheet(in);
		} catch (ParseException pe) {
			EventLog.logException(pe, this, "loadStyleSheet(InputSource in)");
			throw pe;
		} catch (IOException ie){
			EventLog.logException(ie, this, "loadStyleSheet(InputSource in)");
			throw ie;			
		} catch (IllegalStateException ise){
			EventLog.logException(ise, this, "loadStyleSheet(InputSource in)");	
			System.out.println("3: "+ise.getMessage());
			System.out.println("4: "+ise.getLocalizedMessage());
			System.out.println("------------------------------------------");
			ise.printStackTrace();
			throw ise;
		}
		return handler.getStyleSheet();
	}
	
	public com.talvaria.stylesheet.elements.Value loadPropertyValue(InputSource in) {
		try{
			// A CSSException yields null without logging; only I/O failures are logged.
			return new StyleValue(parser.parsePropertyValue(in));
		} catch (CSSException e1) {	
		} catch (IOException e2) {	
			EventLog.logException(e2, this, "loadPropertyValue(InputSource in)");	
		}
		return null;
	}	
	
	public com.talvaria.stylesheet.elements.Value loadPropertyValue(String uri) {
		return loadPropertyValue(new InputSource(uri));	
	}	
	
	/**
	 * On failure the rule left over from a previous parse may be returned; a null result also
	 * means the rule had no valid selectors or no valid properties.
	 */
	public StyleRule loadStyleRule(InputSource in) {
		try {
			parser.parseRule(in);
		} catch (CSSException e) {
			EventLog.logException(e, this, "loadStyleRule(InputSource in)");	
		} catch (IOException e) {
			EventLog.logException(e, this, "loadStyleRule(InputSource in)");
		}
		return handler.getStyleRule();
	}
	
	public SelectorList loadSelectors(InputSource in) {
		try {
			return parser.parseSelectors(in);
		} catch (CSSException e) {
			EventLog.logException(e, this, "loadSelectors(InputSource in)");
		} catch (IOException e) {
			EventLog.logException(e, this, "loadSelectors(InputSource in)");
		}			
		return null;
	}
}

package com.talvaria.stylesheet.io;

import com.talvaria.stylesheet.elements.StyleDeclaration;
import com.talvaria.stylesheet.elements.StyleProperty;
import com.talvaria.stylesheet.elements.StyleRule;
import com.talvaria.stylesheet.elements.StyleSheet;

import org.w3c.css.sac.DocumentHandler;

/**
 * A SAC document handler that keeps what it read as style sheet elements.
 */
public interface StyleDocHandler extends DocumentHandler {

	/**
	 * Getters for the sheet, rule, declaration and property elements that the handler has built
	 * from the SAC events it received.
	 */
	public StyleSheet getStyleSheet();

	public StyleRule getStyleRule();

	public StyleDeclaration getStyleDeclaration();

	public StyleProperty getStyleProperty();
}

/*
 * Pairs a selector list with a declaration block, both null until their setters run;
 * GStyleManager.applyStyle dereferences both without checks, so set them before the rule reaches
 * an applied sheet.
 */
package com.talvaria.stylesheet.elements;

import java.io.Serializable;

/**
 * A style rule: the selectors it applies to and its declaration block.
 */
public class StyleRule implements Serializable {

	private StyleSelectorList selectors;
	private StyleDeclaration declarations;

	public void setSelectors(StyleSelectorList selectors) {
		this.selectors = selectors;
	}

	public StyleSelectorList getSelectors() {
		return selectors;
	}

	public void setDeclarationBlock(StyleDeclaration declarations) {
		this.declarations = declarations;
	}

	public StyleDeclaration getDeclarations() {
		return declarations;
	}

	public String toString() {
		return selectors + " " + declarations;
	}
}

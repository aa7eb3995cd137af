package com.allevia.compatibility.scripteditor;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class ScriptSyntaxEditorKit
	extends DefaultEditorKit
	implements ViewFactory
{
	/**
	 * This method is supplied to tell the editor to use this class
	 * as the factory which will create the view this is needed when
	 * one wants to use a syntax color scheme.
	 */
	public ViewFactory getViewFactory()
	{
		// The kit acts as its own view factory, so every element is drawn by a ScriptSyntaxView.
		return this;
	}

	/**
	 * Create a view for the element.
	 *
	 * @param elem - The text element
	 * @return View.
	 */
	public View create(Element elem)
	{
		return new ScriptSyntaxView(elem);
	}

	/**
	 * This function is overridden to tell this class to use the
	 * ScriptSyntaxDocument.
	 *
	 * @return Document
	 */
	public Document createDefaultDocument()
	{
		// New documents get the four-column tab size and the default color table.
		return new ScriptSyntaxDocument();
	}
}

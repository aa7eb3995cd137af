/*
 * Opens a document for the user through the session's dialogDocumentDisplay, given a title and a
 * path, and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class displayDocument extends PnutsFunctionEx {

	public displayDocument()
	{
		super("displayDocument", new int[] { 2 }, "displayDocument(String documentTitle, String documentPath)");
	}

	protected Object exec(Object[] x, Context ctx)
	{
		if (defined(x.length))
		{
			Environment env = getEnvironment(ctx);
			// With any environment other than a SessionEnvironment the arguments are never read
			// and nothing is displayed.
			if (env instanceof SessionEnvironment)
			{
				String documentTitle	= (String) x[0];
				String documentPath		= (String) x[1];
				((SessionEnvironment)env).dialogDocumentDisplay(documentTitle, documentPath);
			}
			return null;

		} else
		{
			undefined(x, ctx);
			return null;
		}
	}
}

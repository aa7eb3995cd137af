package org.syntax.jedit.tokenmarker;

import org.syntax.jedit.KeywordMap;

/**
 * Token marker for pnuts scripts in the script editor: pnuts has the comments, string and
 * character literals and operators of C, so the C marker does the marking with the pnuts
 * keywords.
 */
public class PnutsTokenMarker extends CTokenMarker
{
	/**
	 * Built on first use and then shared by all pnuts markers.
	 */
	private static KeywordMap pnutsKeywords;

	public PnutsTokenMarker()
	{
		// False turns off the C marker's preprocessor handling, which pnuts has no use for.
		super(false, getKeywords());
	}

	public static KeywordMap getKeywords()
	{
		if (pnutsKeywords == null)
		{
			// False makes the keywords case-sensitive.
			KeywordMap k = new KeywordMap(false);
			String[] keywords = { "if", "else", "for", "foreach", "while", "do", "switch", "case", "default",
					"break", "continue", "return", "yield", "try", "catch", "finally", "throw" };
			for (int i = 0; i < keywords.length; i++)
				k.add(keywords[i], Token.KEYWORD1);
			String[] declarations = { "function", "class", "import", "package", "static", "instanceof", "new",
					"extends", "implements" };
			for (int i = 0; i < declarations.length; i++)
				k.add(declarations[i], Token.KEYWORD2);
			String[] literals = { "true", "false", "null" };
			for (int i = 0; i < literals.length; i++)
				k.add(literals[i], Token.LITERAL2);
			pnutsKeywords = k;
		}
		return pnutsKeywords;
	}
}

package com.allevia.compatibility.scripteditor;

import javax.swing.text.DefaultHighlighter;

/**
 * ScriptEditor highlighter for matching paren/brace/square brackets.
 */
class BracketHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter
{
    /**
     * Constructor
     */
    public BracketHighlightPainter()
    {
        // The color is read from ScriptEditor once, when the painter is constructed.
        super(ScriptEditor.bracketColor);
    }
}

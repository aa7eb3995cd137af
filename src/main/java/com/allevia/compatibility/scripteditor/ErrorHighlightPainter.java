/*
 * Highlight painter that marks syntax-error ranges in the script editor using
 * ScriptEditor.errorColor.
 */
package com.allevia.compatibility.scripteditor;

import javax.swing.text.DefaultHighlighter;

/**
 * ScriptEditor highlighter for syntax errors.
 */
class ErrorHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter
{
    /**
     * Constructor
     */
    public ErrorHighlightPainter()
    {
        super(ScriptEditor.errorColor);
    }
}

package com.allevia.compatibility.scripteditor;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

/**
 * A special caret for the ScriptEditor that:
 *    - can 'toggle' breakpoints by clicking in the leftmost portion of the editor
 *    - highlights matching brackets (parens, square brackets, and braces)
 */
public class ScriptEditorCaret extends DefaultCaret
{
    private Object matchingBracketHighlight = null;
    private ScriptEditor editor;

    // We only have 1 instance of this so we create it now,
    // and reuse it (it doesn't change).
    private static BracketHighlightPainter bracketHighlighter = new BracketHighlightPainter();

    /** The Caret constructor
     * @param se - The script editor that this caret is working for
     */
    public ScriptEditorCaret(ScriptEditor se)
    {
		super();
        editor = se;
    }

    /**
     * Update our 'caretMoved'.
     * @param e The mouse event
     * @see   javax.swing.text.DefaultCaret
     */
    protected void positionCaret(MouseEvent e)
    {
        // Only presses move the caret or toggle breakpoints, so a click never acts twice.
        if (e.getID() != MouseEvent.MOUSE_PRESSED)
            return;

        editor.caretMoved();
        Point pt = new Point(e.getX(), e.getY());
        Position.Bias[] biasRet = new Position.Bias[1];
        JTextComponent comp = getComponent();
        javax.swing.plaf.TextUI ui = comp.getUI();
        // The model offset is computed before the gutter check, so a breakpoint toggle also
        // receives the document position of the click.
        int pos = ui.viewToModel(comp, pt, biasRet);

        // The x offset where breakpoints are set
        if (e.getX() <= 32)
            editor.toggleBreakpoint(pos);
        else
         {
            if (biasRet[0] == null)
                biasRet[0] = Position.Bias.Forward;

            // viewToModel can return a negative value when no position is found; in that case the
            // caret is left alone.
            if (pos >= 0)
            {
                setDot(pos);
                // Clearing the magic position makes later up/down moves keep the clicked column.
                setMagicCaretPosition(null);
            }
         }
    }

    /**
     * Update our 'caretMoved'.
     * @param e The mouse event
     * @see   javax.swing.text.DefaultCaret
     */
    protected void moveCaret(MouseEvent e)
    {
        Point pt = new Point(e.getX(), e.getY());
        Position.Bias[] biasRet = new Position.Bias[1];
        JTextComponent comp = getComponent();
        javax.swing.plaf.TextUI ui = comp.getUI();
        int pos = ui.viewToModel(comp, pt, biasRet);
        if (biasRet[0] == null)
            biasRet[0] = Position.Bias.Forward;

        if (pos >= 0)
            moveDot(pos);
    }

    /**
     * Called when the caret's state changes.
     * @see   javax.swing.event.ChangeEvent
     */
    protected void fireStateChanged()
    {
        // The editor is notified before listeners run, so it can react to the new position first.
        editor.caretMoved();
        super.fireStateChanged();
    }

    public void paintMatchingBracket()
    {
        int matchingBracketOffset = editor.getBracketMatch();
        // Any old highlight is removed first, so at most one bracket is highlighted at a time.
        removeBracket();   // clear previous highlight

        // if no matching bracket, then nothing to do...
        if (matchingBracketOffset == -1)
            return;

        try
         {
            // Tell the component's highlighter to highlight this position.
            // Remember the highlighter object we got back for when we remove it or we're lost.
            matchingBracketHighlight =
                getComponent().getHighlighter().addHighlight(matchingBracketOffset, matchingBracketOffset+1, bracketHighlighter);
         }
        catch (BadLocationException ble)
         {
            ble.printStackTrace();
         }
    }

    // hide the caret when focus is lost
    public void focusLost(FocusEvent e)
    {
        setVisible(false);
    }

    public void removeBracket()
    {
        // if exists a found matching bracket, then get rid of it
        if (matchingBracketHighlight != null)
         {
            // get rid of the highlighter
            getComponent().getHighlighter().removeHighlight(matchingBracketHighlight);
            // flag nothing is there.
            matchingBracketHighlight = null;
         }
    }
}

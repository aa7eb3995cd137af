package com.allevia.compatibility.scripteditor;

import java.awt.Dimension;

import javax.swing.JEditorPane;

public class ScriptEditorPane extends JEditorPane
{
    /**
     * Overridden to pad the horizontal scrolling for a little bit of
     * extra room.
     */
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Adds 40 pixels on the right so the scroll pane can scroll past the end of the longest
        // line.
        d.width += 40; // Padding for the right so you can scroll far enough.
        return d;
    }
    
}

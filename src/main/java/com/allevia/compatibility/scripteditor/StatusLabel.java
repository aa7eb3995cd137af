package com.allevia.compatibility.scripteditor;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 A label to display title information that can
 either be read-only, compiled, or changed.
 <p>
 By default the label is set with a blank
 border, aligned for display and uses the
 statusFont.
 */
public final class StatusLabel
        extends JLabel
{
    /**
     * This font is shared and mutable. Reassigning it only affects labels constructed afterwards.
     */
    public static Font statusFont =
            new Font("SansSerif", Font.BOLD | Font.ITALIC, 11);

    /**
     Constructs a status label.

     @param state The state of this status controlled using the static
     definitions of COMPILED, IS_CHANGED or READ_ONLY.
     */
    public StatusLabel(int state)
    {
        super("", JLabel.CENTER);
        // state indexes stateString, so it must be READ_ONLY, COMPILED or IS_CHANGED. Any other
        // value throws ArrayIndexOutOfBoundsException.
        setText(stateString[state]);
        setFont(statusFont);
        // This adds 8 pixels of padding on the left and right.
        setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        this.state = state;
    }

    /**
     If the label state is compiled flags that a script has been
     compiled.

     @return true if this label's state is compiled.
     */
    public boolean isCompiled()
    {
        return (state == COMPILED);
    }

    /**
     If the label state has been flags as changed flag
     that a script has changed.

     @return true if this label's state is changed.
     */
    public boolean isChanged()
    {
        return (state == IS_CHANGED);
    }


    /**
     If the label state is read only flags that a script
     cannot be changed - i.e. it is "read only".

     @return true if this label's state is read only.
     */
    public boolean isReadOnly()
    {
        return (state == READ_ONLY);
    }


    /**
     Sets the state of the label.
     */
    public void setState(int state)
    {
        this.state = state;
        setText(stateString[this.state]);
    }

    /**
     * These values are positions in stateString, so their order must match it.
     */
    final static int READ_ONLY = 0;
    final static int COMPILED = 1;
    final static int IS_CHANGED = 2;

    private final String[] stateString =
            {"readOnly", "compiled", "changed"};

    private int state;
}

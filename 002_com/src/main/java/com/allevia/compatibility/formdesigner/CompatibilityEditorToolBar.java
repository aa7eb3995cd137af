package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.formdesigner.action.DebugActionManager;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * The main tool bar of the form designer: save, run and debug, search and compare. The buttons
 * carry the actions of the debug action manager; hovering a button shows its description in the
 * status line.
 */
class CompatibilityEditorToolBar extends JToolBar {
    private static final String[][] GROUPS = {
        { "Save", "Close" },
        { "Run", "Run in Browser", "Check Browser Compatibility" },
        { "Break", "Continue", "Stop", "Step Into", "Step Over", "Step Up", "Clear all Breakpoints" },
        { "Search and Replace", "Fast Find", "Find Again", "Show Previous Match", "Show Next Match" },
        { "Compare Forms", "Print" },
    };

    private final DebugActionManager actionManager;

    CompatibilityEditorToolBar(DebugActionManager actionManager) {
        this.actionManager = actionManager;
        for (int g = 0; g < GROUPS.length; g++) {
            if (g > 0)
                addSeparator(new Dimension(8, 24));
            for (int i = 0; i < GROUPS[g].length; i++) {
                Action action = actionManager.getAction(GROUPS[g][i]);
                if (action != null)
                    add(createButton(action));
            }
        }
    }

    private JButton createButton(Action action) {
        JButton button = new JButton(action);
        // with an icon the name shows only as tool tip
        if (action.getValue(Action.SMALL_ICON) != null)
            button.setText("");
        button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
        button.setMargin(new Insets(1, 1, 1, 1));
        button.setFocusable(false);
        button.addMouseListener(actionManager);
        return button;
    }
}

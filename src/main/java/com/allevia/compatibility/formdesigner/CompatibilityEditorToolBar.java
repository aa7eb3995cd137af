package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.formdesigner.action.DebugActionManager;
import com.allevia.compatibility.formdesigner.action.SaveAsAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * The main tool bar of the form designer: new, open, save, run and debug, search, compare and print,
 * help. The buttons carry the actions of the debug action manager and show their names; hovering a
 * button shows its description in the status line.
 */
class CompatibilityEditorToolBar extends JToolBar {
    /**
     * Each row is one separator-delimited group of buttons, in bar order. The strings are the
     * action manager's keys, and a name it has no action for leaves no button.
     */
    private static final String[][] GROUPS = {
        { "New", "Open", "Save", "Save As", "Close" },
        { "Run", "Run in Browser", "Check Browser Compatibility" },
        { "Break", "Continue", "Stop", "Step Into", "Step Over", "Step Up", "Clear all Breakpoints" },
        { "Search and Replace", "Fast Find", "Find Again", "Show Previous Match", "Show Next Match" },
        { "Compare Forms", "Print" },
        { "Help", "About FormDesigner" },
    };

    private final DebugActionManager actionManager;

    CompatibilityEditorToolBar(DebugActionManager actionManager) {
        this.actionManager = actionManager;
        // the named buttons take more than one row: they wrap at the width of the bar
        setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
        // Save As is added only when the manager has none, so an action it already holds is kept.
        if (actionManager.getAction("Save As") == null)
            actionManager.addAction("Save As", new SaveAsAction(actionManager));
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

    /** The height of the rows the buttons wrap into at the bar's width. */
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        int width = getWidth();
        // Before the first layout the width is 0, and the single-row size of the superclass is
        // used.
        if (width <= 0)
            return size;
        Insets insets = getInsets();
        int x = insets.left, rowHeight = 0, height = insets.top + insets.bottom;
        Component[] c = getComponents();
        for (int i = 0; i < c.length; i++) {
            Dimension d = c[i].getPreferredSize();
            // The gap is 1. For example, with a width of 200, no insets and 60x22 buttons, the x
            // values run 0, 61 and 122, and the fourth button (244 > 200) wraps, giving 23 + 22 +
            // 2 = 47. The x > left test puts a button wider than the bar alone on its own row,
            // rather than leaving an empty row.
            if (x + d.width + 1 > width - insets.right && x > insets.left) {
                height += rowHeight + 1;
                x = insets.left;
                rowHeight = 0;
            }
            x += d.width + 1;
            rowHeight = Math.max(rowHeight, d.height);
        }
        return new Dimension(size.width, height + rowHeight + 2);
    }

    private JButton createButton(Action action) {
        JButton button = new JButton(action);
        button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
        button.setMargin(new Insets(1, 1, 1, 1));
        button.setFocusable(false);
        button.addMouseListener(actionManager);
        return button;
    }
}

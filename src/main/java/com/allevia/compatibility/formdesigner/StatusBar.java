package com.allevia.compatibility.formdesigner;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status line at the bottom of the form designer.
 */
class StatusBar extends JPanel {
    /**
     * A single space keeps the label at its text height before the first message.
     */
    private final JLabel message = new JLabel(" ");

    StatusBar() {
        super(new BorderLayout());
        setBorder(BorderFactory.createLoweredBevelBorder());
        add(message, BorderLayout.CENTER);
    }

    void setMessage(String text) {
        // an empty text would collapse the line
        message.setText(text == null || text.length() == 0 ? " " : text);
    }
}

package com.allevia.compatibility.scripteditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * A special panel component to display 'info' messages from the ScriptEditor.
 * These include context help messages, or error msgs.
 */
public final class ScriptInfo extends JPanel implements ActionListener
{
    public static Font infoFont = new Font("SansSerif", Font.BOLD, 10);

    private JTextArea textArea; // multi-line within 1 panel.

    String originalMsg;
    boolean isClear; // track clear conditions.
    JButton helpButton;
    String helpGroup;

    /**
     * Constructor for info panel.
     *
     */
    public ScriptInfo()
    {
        super();

        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createLineBorder(Color.black));

        this.setFont(infoFont);

        textArea = new JTextArea();
        textArea.setBackground(ScriptEditor.infoColor);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        // Two rows by default, so messages of two lines fit without scrolling.
        textArea.setRows(2);

        JScrollPane scroll = new JScrollPane(textArea);
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.add(scroll, BorderLayout.CENTER);

        helpButton = new JButton("Help");
        helpButton.setMargin(new Insets(0, 0, 0, 0));
        helpButton.addActionListener(this);
        helpButton.setRequestFocusEnabled(false);
        // want it to the extreme right
        this.add(helpButton, BorderLayout.EAST);
        helpButton.setVisible(false);

        isClear = true;
        helpGroup = "";
    }

    // put text msg onto info line
    public void message(String s)
    {
        originalMsg = s;
        textArea.setText(s);
        isClear = false;
        // Any new message hides the Help button; setHelp must be called after message for the
        // button to show.
        hideHelp();
    }

    // 'join' given 2 lines together and use as msg.
    public void message(String l1, String l2)
    {
        // Both lines are joined with a newline, so a null argument shows up as the text "null".
        message(l1+"\n"+l2);
    }

    // put text msg and beep
    public void warning(String s)
    {
        message(s);
        Toolkit.getDefaultToolkit().beep();
    }

    // put 2-line text msg and beep
    public void warning(String l1, String l2)
    {
        message(l1,l2);
        Toolkit.getDefaultToolkit().beep();
    }

    // insert helper to initialize with no msg.
    public void clear()
    {
        // prevent & avoid duplicated clears...
        if (!isClear)
         {
            // restore to robust message of space - to avoid shrink
            message(" ", " ");	// 2 lines
            // This must follow message(), which resets isClear to false.
            isClear = true;  // reflect.
         }
    }

    /**
     * Associates a topic to a on-line help topic dialog.
     *
     * @param	helpTopic	The help topic.
     */
    public void setHelp(String helpTopic)
    {
        helpGroup = helpTopic;
        helpButton.setVisible(true);
    }
    
    public void hideHelp()
    {
        helpButton.setVisible(false);
    }

    public void actionPerformed(ActionEvent e)
    {
        displayHelp(helpGroup);
    }

    /**
     * Does nothing for now, so the Help button has no visible effect.
     */
    private void displayHelp(String group)
    {
    }
}

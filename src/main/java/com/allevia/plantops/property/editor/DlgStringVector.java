/*
 * Modal dialog that edits a Vector of strings as lines of text in a text area. fromVector writes
 * one element per line when the dialog opens. toVector splits the text back into elements each
 * time getResult is called, so the result reflects the text area rather than the original Vector.
 * OK and Cancel only set the rc value that showDialog returns.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

class DlgStringVector extends JBaseDialog {

    boolean rc = false;

    private static final String LINEFEED = "\n";
    private static final String EMPTY = "";

    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    JTextArea textArea = new JTextArea();
    JPanel pButton = new JPanel();
    JPanel panel = new JPanel();

DlgStringVector(Component component, Vector data) {
    this(component instanceof Frame ? (Frame)component : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, component), true);
    setLocationRelativeTo(component);
    // A null Vector leaves the area empty.
    textArea.setText(fromVector(data));
}

private DlgStringVector(Frame owner, boolean modal) {
    super(owner, modal);

    initForm();
}

public Vector getResult() {
    // Parses the current text on every call, regardless of rc, and builds a new Vector each time.
    return toVector(textArea.getText());
}

public boolean showDialog() {
    show();
    return rc;
}

private String fromVector(Vector data) {
    // Each element is followed by a line feed, the last one included: ["a", "", "b"] becomes
    // "a\n\nb\n", which toVector turns back into the same three elements.
    StringBuffer buffer = new StringBuffer();

    if (data != null) {

        for (ListIterator iterator = data.listIterator();
            iterator.hasNext(); ) {

            // Every element must be a String, or the cast throws ClassCastException; a null
            // element is appended as the text "null". An element that contains a line feed comes
            // back as several entries.
            buffer.append((String)iterator.next());
            buffer.append(LINEFEED);
        }
    }

    return buffer.toString();
}

/**
 * Splits the text into lines; a line feed directly following another
 * (or at the start) yields an empty entry.
 */
private Vector toVector(String data) {
    Vector vector = new Vector();

    // Returning the delimiters as tokens makes consecutive line feeds visible, which is how empty
    // lines survive the round trip.
    StringTokenizer tokenizer = new StringTokenizer(data, LINEFEED, true);

    boolean linefeed = true;

    while (tokenizer.hasMoreTokens()) {

        String token = (String)tokenizer.nextElement();

        if (LINEFEED.equals(token)) {

            if (linefeed) {
                vector.addElement(EMPTY);
            }

            // A line feed after text adds nothing, so "a\nb" and "a\nb\n" both give ["a", "b"],
            // and empty text gives an empty Vector.
            linefeed = true;
            continue;
        }

        // Text clears the flag, so the line feed that ends this line adds no extra entry.
        linefeed = false;
        vector.addElement(token);
    }

    return vector;
}

private void close(boolean rc) {
    this.rc = rc;
    DlgStringVector_windowClosing();
}

private void DlgStringVector_windowClosing() {
    setVisible(false);
}

private void initForm() {
    /*-------------------------------- Buttons --------------------------------*/
    btnOK.setText(UIConstants.okButtonText);
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(true);
            }
        }
    );

    btnCancel.setText(UIConstants.cancelButtonText);
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close(false);
            }
        }
    );

    /*-------------------------------- Layout --------------------------------*/
    pButton.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
    pButton.add(btnOK);
    pButton.add(btnCancel);

    /*-------------------------------- Panel --------------------------------*/
    panel.setLayout(new BorderLayout(0, 11));
    panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
    panel.add(pButton, BorderLayout.SOUTH);
    panel.setBorder(UIConstants.dialogBorder);

    /*-------------------------------- Form --------------------------------*/
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    getRootPane().setDefaultButton(btnOK);

    setTitle("Vector");

    setVisible(false);
    setSize(250, 405);

    addWindowListener(
        new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                DlgStringVector_windowClosing();
            }
        }
    );

}

    protected void closeDialog() {
        // Treated as Cancel: rc becomes false before the dialog hides.
        close(false);
    }
}

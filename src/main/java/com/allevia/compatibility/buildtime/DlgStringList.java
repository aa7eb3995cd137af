/*
 * Edits a string array as lines of text in a modal dialog. The constructor writes one item per
 * line, and getResult splits the edited text back into an array. showDialog returns true only when
 * OK closed the dialog.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.core.utility.Utility;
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
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

class DlgStringList extends JBaseDialog {
  boolean rc = false;
  private static final String LINEFEED = "\n";
  private static final String EMPTY = "";

  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();
  JTextArea textArea = new JTextArea();
  JPanel pButton = new JPanel();
  JPanel panel = new JPanel();

DlgStringList(Component parent, String[] items) {
  this((((parent instanceof Frame) ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent))), true);
  setLocationRelativeTo(parent);

  this.textArea.setText(this.fromArray(items));
  this.textArea.setCaretPosition(0);
}
private DlgStringList(Frame parent, boolean modal) {
  super(parent, modal);
  initForm();
}
/**
 * Reads the text area each time it is called, whether the dialog was closed with OK or Cancel.
 */
public String[] getResult() {
  return toArray(textArea.getText());
}
public boolean showDialog() {
  show();

  return rc;
}
/**
 * A null array gives empty text. Every item gets a trailing line feed, so {"a","b"} becomes
 * "a\nb\n".
 */
private String fromArray(String[] items) {
  StringBuffer buffer = new StringBuffer();

  if (items != null)
    for (int i = 0; i < items.length; i++)
      buffer.append(items[i] + LINEFEED);

  return buffer.toString();
}
/**
 * The tokenizer returns line feeds as tokens, and cr records whether the previous token was one.
 * It starts true, so a leading line feed yields an empty first entry. For example, "a\n\nb\n"
 * yields a, "", b. A single trailing line feed adds nothing, so text built by fromArray splits
 * back into the same items.
 */
private String[] toArray(String text) {
  Vector v = new Vector();
  StringTokenizer st = new StringTokenizer(text, LINEFEED, true);
  boolean cr = true;

  while (st.hasMoreTokens()) {
    String token = (String) st.nextElement();

    if (LINEFEED.equals(token)) {
      // Two line feeds in a row mean an empty line
      if (cr)
        v.addElement(EMPTY);

      cr = true;
    }

    else {
      cr = false;
      v.addElement(token);
    }
  }

  return (String[]) Utility.toArray(String.class, v);
}
private void close(boolean flag) {
  rc = flag;
  DlgStringList_windowClosing();
}
private void DlgStringList_windowClosing() {
  setVisible(false);
}
private void initForm() {
  btnOK.setText(UIConstants.okButtonText);
  btnOK.setMnemonic(UIConstants.okButtonMnemonic);
  btnOK.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent ev) {
      DlgStringList.this.close(true);
    }
  });

  btnCancel.setText(UIConstants.cancelButtonText);
  btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
  btnCancel.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent ev) {
      DlgStringList.this.close(false);
    }
  });

  pButton.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
  pButton.add(btnOK);
  pButton.add(btnCancel);

  panel.setLayout(new BorderLayout(0, 11));
  panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
  panel.add(pButton, BorderLayout.SOUTH);
  panel.setBorder(UIConstants.dialogBorder);

  /* Layout the various panels. */
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(panel, BorderLayout.CENTER);

	// Enter triggers OK.
	getRootPane().setDefaultButton(btnOK);

  setTitle("List");
  setVisible(false);
  setSize(250, 405);
  // The close box hides the dialog without setting rc.
  this.addWindowListener(new WindowAdapter() {
    public void windowClosing(WindowEvent e) {
      DlgStringList.this.DlgStringList_windowClosing();
    }
  });
}
/**
 * Closes with a false result, like Cancel.
 */
protected void closeDialog() {
	close(false);
}
}

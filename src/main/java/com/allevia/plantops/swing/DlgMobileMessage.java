/*
 * Shows a modal message box sized 240 by 300 pixels, holding either read-only wrapped text or a
 * panel supplied by the caller, above a single OK button. The public constructors find the Frame
 * that holds the given component, pass it to private constructors that build the layout in
 * initForm, and then center the dialog on that component. showDialog blocks while the modal dialog
 * is visible and then returns rc. The OK button sets rc to true through close, and closeDialog
 * sets it to false.
 */
package com.allevia.plantops.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Mobile Message Box
 */
public class DlgMobileMessage extends JBaseDialog {

  private static final int MOBILE_WIDTH = 240;
  private static final int MOBILE_HEIGHT = 320;

  /**
   * Result read by showDialog after the dialog is hidden. It stays false unless OK was pressed.
   */
  boolean rc = false;
  private JTextArea textMessage = null;
  private JScrollPane spMessage = null;
  private JButton btnOK = new JButton();
  private JPanel pInfo = null;

  public DlgMobileMessage(Component parent, String title, String msg) {
    // If parent is neither a Frame nor inside one, getAncestorOfClass returns null and the dialog
    // has no owner frame.
    this(parent instanceof Frame ? (Frame) parent :
         (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent),
         true, title, msg);
    setLocationRelativeTo(parent);
  }

  public DlgMobileMessage(Component parent, String title, JPanel info) {
    this(parent instanceof Frame ? (Frame) parent :
         (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent),
         true, title, info);
    setLocationRelativeTo(parent);
  }

  private DlgMobileMessage(Frame parent, boolean modal, String title, String msg) {
    super(parent, modal);
    initForm(title, msg, null);
  }

  private DlgMobileMessage(Frame parent, boolean modal, String title, JPanel info) {
    super(parent, modal);
    initForm(title, null, info);
  }

  private void initForm(String title, String msg, JPanel info) {

    // The height is 320 - 20 = 300 pixels, used by setSize below.
    int nMobileHeight = MOBILE_HEIGHT - 20;

    // A non-empty msg takes priority over info. When both are null or empty, pInfo stays null and
    // the dialog shows only the OK button.
    if (msg != null && msg.length() > 0) {
      textMessage = new JTextArea();
      textMessage.setEditable(false);
      textMessage.setLineWrap(true);
      textMessage.setWrapStyleWord(true);
      textMessage.setText(msg);

      spMessage = new JScrollPane(textMessage);
      spMessage.setEnabled(false);

      pInfo = new JPanel();
      pInfo.setLayout(new BorderLayout());
      pInfo.add(spMessage, BorderLayout.CENTER);
    }
    else if (info != null) {
      pInfo = info;
    }

    // Button text and dialog border come from UIConstants, so all dialogs share them.
    btnOK.setText(UIConstants.okButtonText);
    btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        close(true);
      }
    });

    JPanel pButtons = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout(FlowLayout.CENTER, 0, 0);
    pButtons.setLayout(flowLayout1);
    pButtons.add(btnOK);

    JPanel pMain = new JPanel();
    BoxLayout boxLayout2 = new BoxLayout(pMain, BoxLayout.Y_AXIS);
    pMain.setLayout(boxLayout2);

    if (pInfo != null) {
      pMain.add(pInfo);
    }
    // Adds an 11-pixel vertical gap between the content and the button row.
    pMain.add(Box.createRigidArea(new Dimension(0, 11)));
    pMain.add(pButtons, BorderLayout.SOUTH);

    pMain.setBorder(UIConstants.dialogBorder);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(pMain, BorderLayout.CENTER);

    // Makes the Enter key press OK, which closes the dialog with rc set to true.
    getRootPane().setDefaultButton(btnOK);

    setTitle(title);
    setSize(MOBILE_WIDTH, nMobileHeight);
  }

  /**
   * show() on a modal dialog returns only after setVisible(false), so rc already holds the result
   * set by close.
   */
  public boolean showDialog() {
    show();

    return rc;
  }

  /**
   * Records the result before hiding, because hiding the dialog is what lets showDialog return.
   */
  private void close(boolean bRet) {
    rc = bRet;

    MobileMessageBox_windowClosing();
  }

  private void MobileMessageBox_windowClosing() {
    setVisible(false);
  }

  /**
   * Demonstrates both forms in turn. Each show blocks until the dialog is dismissed, and dispose
   * then releases its window.
   */
  public static void main(String argv[]) {

    String text = "This is a message to display to the operator.";

    Frame parent =  new Frame();
    DlgMobileMessage dialog = new DlgMobileMessage(parent, "Error", text);
    dialog.show();
    dialog.dispose();

    JTextArea textMessage = new JTextArea();
    textMessage.setEditable(false);
    textMessage.setLineWrap(true);
    textMessage.setWrapStyleWord(true);
    textMessage.setText(text);

    JScrollPane spMessage = new JScrollPane(textMessage);

    JPanel pInfo = new JPanel();
    pInfo.setLayout(new BorderLayout());
    pInfo.add(spMessage, BorderLayout.CENTER);

    dialog = new DlgMobileMessage(parent, "Error", pInfo);
    dialog.show();
    dialog.dispose();
  }

  /**
   * Closes the dialog with a false result, unlike the OK button.
   */
  protected void closeDialog() {
    close(false);
  }
}

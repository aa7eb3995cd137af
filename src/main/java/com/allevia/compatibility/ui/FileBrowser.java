package com.allevia.compatibility.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTextField;

/**
 *
 * <p>
 * FileBrowser is an UI support class wrapping a text field
 * that holds a file selection.
 * </p>
 */
public class FileBrowser extends CControl {

  public static final String RETURN_PRESSED = "returnPressed";


  /**
   * The same array is returned from getEvents, so callers share it and must not change its
   * contents.
   */
  private static final String[] events = { RETURN_PRESSED };

  /**
   * This keeps the requested enabled state apart from the text field's actual state, which can be
   * forced off by a disabled parent.
   */
  private boolean enabled;

  private java.io.File file;

  private JTextField jtextfield;

  private boolean started;

  /**
   * Constructor for a new file browser.
   */
  public FileBrowser() {
    enabled = true;

    // A null file means no selection has been made yet.
    file = null;
    started = false;

    jtextfield = new JTextField();

    // Note: 75 x 25 is used here to define the
    // default size of the control.
    setPreferredSize(new Dimension(75, 25));
  }

  /**
   * @see java.awt.Component#disable()
   */
  protected void disable() {
    jtextfield.setEnabled(false);
  }

  /**
   * @see java.awt.Component#enable()
   */
  protected void enable() {
    jtextfield.setEnabled(true);
  }

  /**
   * @see com.allevia.compatibility.ui.CControl#focus_()
   */
  protected boolean focus_() {
    jtextfield.requestFocus();
    // requestFocus is asynchronous, so hasFocus may still return false right after the request.
    return jtextfield.hasFocus();
  }

  /**
   * @see com.allevia.compatibility.ui.CComponent#getBaseName()
   */
  public String getBaseName() {
    return "fileBrowser";
  }

  /**
   * @see com.allevia.compatibility.ui.CControl#getEnabled_()
   */
  protected boolean getEnabled_() {
    return enabled;
  }

  /**
   * @see com.allevia.compatibility.ui.CComponent#getEvents()
   */
  public String[] getEvents() {
    return events;
  }

  /**
   * @return the value of the file (java.io.File)
   */

  public java.io.File getFile() {
    return file;
  }

  /**
   * @see com.allevia.compatibility.ui.CControl#getFocused_()
   */
  protected boolean getFocused_() {
    return jtextfield.hasFocus();
  }

  /**
   * @see com.allevia.compatibility.ui.CComponent#getNativeComponent()
   */
  public Object getNativeComponent() {
    return jtextfield;
  }

  /**
   * @return the returnPressed script
   */

  public String getReturnPressedScript() {
    // Scripts are stored under the event name, so getter and setter must use the same
    // RETURN_PRESSED key.
    return retrieve(RETURN_PRESSED);
  }

  /**
   * @see com.allevia.compatibility.ui.CControl#getText_()
   */
  protected String getText_() {
    return jtextfield.getText();
  }

  /**
   * @see java.awt.Component#repaint()
   */
  protected void repaint_() {
    jtextfield.repaint();
  }

  /**
   * @see com.allevia.compatibility.ui.CControl#select_()
   */
  protected void select_() {
    jtextfield.requestFocus();
  }

  /**
   * @see com.allevia.compatibility.ui.CControl#setBackColor_(java.awt.Color)
   */
  protected void setBackColor_(Color backColor1) {
    jtextfield.setBackground(backColor1);
  }

  /**
   * @see com.allevia.compatibility.ui.CControl#setEnabled_(boolean)
   */
  protected void setEnabled_(boolean enabled1) {
    enabled = enabled1;
    // A disabled parent always wins. The requested value is still stored in enabled, so
    // getEnabled_ reports what was asked for, not what is shown.
    if (isParentEnabled())
      jtextfield.setEnabled(enabled1);
    else
      jtextfield.setEnabled(false);
  }

  /**
   * Sets the file value
   *
   * @param file1
   *            File
   */

  public void setFile(java.io.File file1) {
    // The file is only stored here; it is not copied into the text field, so getText_ and getFile
    // can disagree.
    file = file1;
  }

  /**
   * @see com.allevia.compatibility.ui.CControl#setFont_(java.awt.Font)
   */
  protected void setFont_(Font font1) {
    jtextfield.setFont(font1);
  }

  /**
   * @see com.allevia.compatibility.ui.CControl#setForeColor_(java.awt.Color)
   */
  protected void setForeColor_(Color foreColor1) {
    jtextfield.setForeground(foreColor1);
  }

  /**
   * Set the script to run when the user presses the return key in the text field
   *
   * @param returnPressed
   *            the returnPressed script text
   */

  public void setReturnPressedScript(String returnPressed) {
    put(RETURN_PRESSED, returnPressed);
  }

  /**
   * @see com.allevia.compatibility.ui.CControl#setText_(java.lang.String)
   */
  protected void setText_(String text1) {
    jtextfield.setText(text1);
  }

  /**
   * @see javax.swing.JComponent#setToolTipText(String)
   */
  protected void setToolTipText_(String text1) {
    jtextfield.setToolTipText(text1);
  }

  /**
   * @see com.allevia.compatibility.ui.CControl#setVisible_(boolean)
   */
  protected void setVisible_(boolean visible) {
    jtextfield.setVisible(visible);
  }

  /* (non-Javadoc)
   * @see com.allevia.compatibility.ui.CComponent#start_(boolean)
   */
  protected void start_(boolean web) {
    // The guard makes start_ idempotent until stop_ resets the flag, so setWeb runs once per
    // start.
    if (started)
      return;
    started = true;

    setWeb(web);

  }

  /* (non-Javadoc)
   * @see com.allevia.compatibility.ui.CComponent#stop_()
   */
  protected void stop_() {
    started = false;
  }

}

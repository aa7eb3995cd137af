package com.allevia.compatibility.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
* Implements a custom check box control.
*/
public class FlatCheckBox extends FlatBase implements MouseListener, ItemListener
{
	public static final String CLICK = "click";
	public static final String DOUBLE_CLICK = "doubleClick";
	private static final String[] events = { CLICK, DOUBLE_CLICK, "formPropertyChanged", "globalPropertyChanged"};
	private JCheckBox jcheckbox;
	private boolean enabled = true;
	private boolean started = false;
	/**
	 * Set while setChecked runs so that programmatic changes do not fire the click script.
	 */
	private boolean manual = false;

public FlatCheckBox()
{
	jcheckbox = new TextCheckBox();
	// Etched border gives the check box a visible frame, which JCheckBox does not draw by default.
	jcheckbox.setBorder(BorderFactory.createEtchedBorder());
	initializeSize(new Dimension(75, 25));
	// The check mark starts at 17 (MIDDLE LEFT) and the text at 18 (MIDDLE CENTER), using the
	// ContentAlignment codes listed in the BeanInfo.
	checkAlign = 17;
	textAlign = 18;
	setupAlignment();
}

protected boolean getEnabled_()
{
	return enabled;
}

/**
* Starts all listeners.
*/
protected void start_(boolean web)
{
	if (started) return;
	started = true;
    setWeb(web);

	// The click script is driven by the item listener, so it fires on any selection change,
	// including from the keyboard, not only on mouse clicks.
	jcheckbox.addItemListener(this);
	// Double-click is wired only outside web mode.
	if (!web) jcheckbox.addMouseListener(this);
}

protected void stop_()
{
	started = false;
	// Removing a mouse listener that was never added, as in web mode, has no effect in Swing.
	jcheckbox.removeMouseListener(this);
	jcheckbox.removeItemListener(this);
}

public void itemStateChanged(ItemEvent e)
{
	// Ignores selection changes made by setChecked.
	if (! manual) fireEvaluateScript(CLICK, null);
}

public void mouseClicked(MouseEvent e)
{
	// A double click also toggles the box twice, firing the click script twice before this fires.
	if (e.getClickCount() == 2)
	{
		fireEvaluateScript(DOUBLE_CLICK, null);
	}
}

public void mouseEntered(MouseEvent e)
{
}
public void mouseExited(MouseEvent e)
{
}
public void mousePressed(MouseEvent e)
{
}
public void mouseReleased(MouseEvent e)
{
}

/**
* Returns the base name of this class to be used in iterating control names.
*
* @return java.lang.String The base name.
*/
public String getBaseName()
{
	return "checkbox";
}

public String[] getEvents()
{
	return events;
}

public String getClickScript()
{
	return retrieve(CLICK);
}

public void setClickScript(String script)
{
	put(CLICK, script);
}

public String getDoubleClickScript()
{
	return retrieve(DOUBLE_CLICK);
}

public void setDoubleClickScript(String script)
{
	put(DOUBLE_CLICK, script);
}

protected boolean getFocused_()
{
	return jcheckbox.hasFocus();
}

protected String getText_()
{
	return jcheckbox.getText();
}

protected boolean focus_()
{
	jcheckbox.requestFocus();
	return jcheckbox.hasFocus();
}

protected void repaint_()
{
	jcheckbox.repaint();
}

protected void select_()
{
    jcheckbox.requestFocus();
}

protected void setBackColor_(Color bgColor)
{
	jcheckbox.setBackground(bgColor);
}

protected void setEnabled_(boolean enable)
{
	enabled = enable;
	if (isParentEnabled()) jcheckbox.setEnabled(enable);
	else jcheckbox.setEnabled(false);
}

protected void enable()
{
	jcheckbox.setEnabled(true);
}

protected void disable()
{
	jcheckbox.setEnabled(false);
}

protected void setFont_(Font font)
{
	jcheckbox.setFont(font);
	resize(jcheckbox, jcheckbox.getText());
}

protected void setForeColor_(Color foreColor)
{
	jcheckbox.setForeground(foreColor);
}

/**
* Sets the caption/text of this FlatCheckBox.
*/
protected void setText_(String text)
{
	jcheckbox.setText(text);
	setupAlignment();
	resize(jcheckbox, text);
}

protected void setToolTipText_(String text)
{
	jcheckbox.setToolTipText(text);
}

protected void setVisible_(boolean visible)
{
	jcheckbox.setVisible(visible);
}

/**
* Returns a handle to the control.
*
* @return java.lang.Object The native control.
*/
public Object getNativeComponent()
{
    return jcheckbox;
}

/**
* Tells whether the check box is checked or not.
* @return boolean True if the control's checkbox is checked.
*/
public boolean getChecked()
{
	return jcheckbox.isSelected();
}

/**
* Sets the value of the checkbox, either marked or not, without running the click script.
*/
public void setChecked(boolean check)
{
	// The manual flag must be set before setSelected, because the item event fires synchronously
	// inside it. It is not reset if an exception escapes.
	manual = true;

	boolean saved = getChecked();
    jcheckbox.setSelected(check);
    firePropertyChange("checked", saved, check);

    manual = false;
}

/**
* Tells whether the checkbox will automatically check itself when clicked or not.
*
* @return boolean Always false.
*/
public boolean getAutoCheck()
{
	return false;
}

/**
* Sets whether the checkbox will automatically check itself when clicked. Has no effect.
*/
public void setAutoCheck(boolean auto)
{
}

/**
* Returns whether the checkbox can be in two or three states.
*
* @return boolean Always false.
*/
public boolean getThreeState()
{
	return false;
}

/**
* Sets whether the checkbox can be in two or three states. Has no effect.
*/
public void setThreeState(boolean threeState)
{
}

/**
* Tells whether the checkbox is in the checked or unchecked state.
*
* @return int One of the values of the CheckState class.
*/
public int getCheckState()
{
	// Maps selected to 1 and unselected to 0; there is no third state.
	if (jcheckbox.isSelected()) return 1;
	else return 0;
}

/**
* Sets the 'check' value of the checkbox.
*
* @param checkState One of the values of the CheckState class.
*/
public void setCheckState(int checkState)
{
	// Rejects invalid values. Any valid value other than 1 unchecks the box.
	CheckState.checkValid(checkState);
	int saved = getCheckState();
    // Unlike setChecked, this path does not set manual, so the click script runs.
    jcheckbox.setSelected(checkState == 1);
    firePropertyChange("checkState", saved, getCheckState());
}

/**
* Returns wherein the checkmark is on the control.
*
* @return int One of the values of the ContentAlignment class.
*/
public int getCheckAlign()
{
	return checkAlign;
}

/**
* Sets wherein the checkbox is on the control.
*
* @param alignment The new checkbox alignment. One of the values of the ContentAlignment class.
*/
public void setCheckAlign(int alignment)
{
	int saved = getCheckAlign();
	checkAlign = alignment;
	// Alignment is reapplied so the new check position takes effect immediately.
	setupAlignment();
	firePropertyChange("checkAlign", saved, alignment);
}

class TextCheckBox extends JCheckBox
{

public TextCheckBox()
{
}

protected void paintComponent(Graphics g)
{
	super.paintComponent(g);
	setGraphics(g);
}

public void setEnabled(boolean enable)
{
	// Same HTML caption handling as TextButton; see processEnableText.
	boolean htmlText = (getText() != null && getText().startsWith("<html>"));

	if (htmlText)
	{
		if (enable) setForeground((Color) UIManager.get("TextField.activeForeground"));
		else setForeground((Color) UIManager.get("TextField.inactiveForeground"));
	}

	super.setEnabled(enable);

	if (htmlText)
	{
		super.setText(processEnableText(getText()));
	}
}

public void setText(String s)
{
	if (s != null && s.startsWith("<html>")) s = processEnableText(s);
	super.setText(s);
}

private String processEnableText(String text)
{
	// Masking "color" makes disabled HTML text fall back to the inactive foreground; lowercase
	// "color" is restored when the control is enabled again.
	if (getEnabled()) text = text.replaceAll("%co%or%", "color");
	else text = text.replaceAll("color", "%co%or%").replaceAll("COLOR", "%co%or%");
	return text;
}

} // end class TextCheckBox
} // end public class FlatCheckBox

package com.allevia.compatibility.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

/* 
 *	Custom implementation of Continuum compatible JLabel.
 *	Evaluates scripts when clicking the label.
 */
public class FlatLabel extends FlatBase implements MouseListener
{
	private JLabel jlabel;
	public static final String CLICK = "click";
	public static final String DOUBLE_CLICK = "doubleClick";

	private static final String[] events = { CLICK, DOUBLE_CLICK, "formPropertyChanged", "globalPropertyChanged" };
	private boolean enabled = true;
	private boolean started = false;

/**
* Constructs the label.
*/
public FlatLabel()
{
	jlabel = new TextLabel();
	// The label is made opaque so its background color fills the whole control.
	jlabel.setOpaque(true);
	// The outer line border uses the background color so it blends in, and the inner empty border
	// adds padding of 2, 3, 2, 2 pixels.
	jlabel.setBorder(BorderFactory.createCompoundBorder(
		BorderFactory.createLineBorder(jlabel.getBackground()),
		BorderFactory.createEmptyBorder(2, 3, 2, 2)));
	jlabel.setIconTextGap(1);
	initializeSize(new Dimension(75, 25));
	// Text starts at 17, MIDDLE LEFT.
	textAlign = 17;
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

	// Mouse-driven scripts are attached only outside web mode.
	if (!web) jlabel.addMouseListener(this);
}

/**
* Stops all listeners.
*/
protected void stop_()
{
	started = false;
	jlabel.removeMouseListener(this);
}

/**
*	When the MouseEvent is received, evaluates the CLICK or DOUBLE_CLICK script.
*/
public void mouseClicked(MouseEvent e)
{
	// A double click delivers a count-1 event first, so the click script runs before the
	// double-click script. Triple and higher counts fire nothing.
	if (e.getClickCount() == 1) fireEvaluateScript(CLICK, null);
	else if (e.getClickCount() == 2) fireEvaluateScript(DOUBLE_CLICK, null);

}
public void mouseEntered(MouseEvent me)
{
}
public void mouseExited(MouseEvent me)
{
}
public void mousePressed(MouseEvent me)
{
}
public void mouseReleased(MouseEvent me)
{
}

/**
* Returns the base name of this class to be used in iterating control names.
*
* @return java.lang.String The base name.
*/
public String getBaseName()
{
	return "label";
}

/**
* Returns an array of strings that represent the names of command events 
* supported by this control and its children.
*
* @return java.lang.String[] The names of the command events that can be retrieved, created, updated or deleted.
*/
public String[] getEvents()
{
	return events;
}

/**
* Returns the text that'll be evaluated when the control is clicked.
*
* @return java.lang.String The script to evaluate.
*/
public String getClickScript()
{
	return retrieve(CLICK);
}

/**
* Sets the script that's to be run when this label is clicked.
*
* @param script java.lang.String The script to be executed.
*/
public void setClickScript(String script)
{
	put(CLICK, script);
}

/**
*	Returns the text that'll be evaluated when the control is double-clicked.
*
* 	@return java.lang.String The script to evaluate.
*/
public String getDoubleClickScript()
{
	return retrieve(DOUBLE_CLICK);
}

/**
*	Sets the script that's to be run when this label is double-clicked.
*
*	@param script java.lang.String The script to be executed.
*/
public void setDoubleClickScript(String script)
{
	put(DOUBLE_CLICK, script);
}

/**
* Returns whether this control has the focus or not.
*
* @return boolean True if this control has the input focus.
*/
protected boolean getFocused_()
{
	return jlabel.hasFocus();
}

/**
* Returns the text displayed on the label.
*
* @return java.lang.String The text of the label.
*/
protected String getText_()
{
	return jlabel.getText();
}

/**
* Sets the input focus of this label.
*
* @return boolean True if the focus was set.
*/
protected boolean focus_()
{
	jlabel.requestFocus();
	return jlabel.hasFocus();
}

protected void repaint_()
{
	jlabel.repaint();
}

protected void select_()
{
	jlabel.requestFocus();
}

protected void setBackColor_(Color bgColor)
{
	jlabel.setBackground(bgColor);
	// In style 0 the border is repainted in the new background color so it stays invisible. Other
	// styles keep their own border, and this replacement drops the inner padding.
	if (getStyle() == 0)
	{
		jlabel.setBorder(BorderFactory.createLineBorder(bgColor));
	}

}

protected void setEnabled_(boolean enable)
{
	enabled = enable;
	if (isParentEnabled()) jlabel.setEnabled(enable);
	else jlabel.setEnabled(false);
}

protected void enable()
{
	jlabel.setEnabled(true);
}

protected void disable()
{
	jlabel.setEnabled(false);
}

protected void setFont_(Font font)
{
	jlabel.setFont(font);
	// The native component is this label, so the resize measures jlabel.
	resize((JComponent) getNativeComponent(), jlabel.getText());
}

protected void setForeColor_(Color foreColor)
{
	jlabel.setForeground(foreColor);
}

/**
* Sets the caption/text of this FlatLabel.
*/
protected void setText_(String text)
{
	jlabel.setText(text);
	// Here the resize happens before alignment, which is the reverse of the order used in the
	// button and check box.
	resize((JComponent) getNativeComponent(), text);
	setupAlignment();
}

protected void setToolTipText_(String text)
{
	jlabel.setToolTipText(text);
}

protected void setVisible_(boolean visible)
{
	jlabel.setVisible(visible);
}

/**
* Returns a handle to the control.
*
* @return java.lang.Object The native control.
*/
public Object getNativeComponent()
{
    return jlabel;
}

class TextLabel extends JLabel
{

public TextLabel()
{
}

protected void paintComponent(Graphics g)
{
	super.paintComponent(g);
	setGraphics(g);
}

public void setEnabled(boolean enable)
{
	// HTML captions get the same colour rewrite as in the button and check box.
	boolean htmlText = (getText() != null && getText().startsWith("<html>"));
	
	if (htmlText)
	{
		if (enable) setForeground((Color) UIManager.get("TextField.activeForeground"));
		else setForeground((Color) UIManager.get("TextField.inactiveForeground"));
	}

	// Must precede processEnableText, which reads the new enabled state.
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
	// Disabled HTML has "color" and "COLOR" masked as "%co%or%". Only the lowercase spelling is
	// restored when the label is enabled again.
	if (getEnabled()) text = text.replaceAll("%co%or%", "color");
	else text = text.replaceAll("color", "%co%or%").replaceAll("COLOR", "%co%or%");
	return text;
}

} // end class TextLabel
} // end public class FlatLabel

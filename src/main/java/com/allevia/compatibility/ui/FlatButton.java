package com.allevia.compatibility.ui;

import com.allevia.plantops.swing.FlatButtonUI;
import com.allevia.plantops.swing.PlasticFlatButtonUI;
import com.jgoodies.plaf.plastic.PlasticLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
* Implements a custom button control.
*/
public class FlatButton extends FlatBase implements ActionListener
{
	/**
	 * Key under which the click script is stored and the event name fired from actionPerformed.
	 */
	public static final String CLICK = "click";
	private static final String[] events = { CLICK, "formPropertyChanged", "globalPropertyChanged" };
	private JButton jbutton;
	private Color rolloverColor = new Color(224, 224, 224);
	private int style;
	private boolean enabled = true;
	private boolean started = false;

/**
* Constructs an instance of FlatButton with a custom UI.
*/
public FlatButton()
{
	// TextButton rewrites HTML captions on enable changes, so the button must be created through
	// it rather than as a plain JButton.
	jbutton = new TextButton();
	// The custom UI is installed before the gap, size and alignment are applied, so those settings
	// act on the final UI.
	setupUI();
	jbutton.setIconTextGap(1);
	initializeSize(new Dimension(75, 25));
	setupAlignment();
}

/**
* Installs the button UI matching the current look and feel, style and rollover color.
*/
private void setupUI()
{
        // Plastic gets its own flat UI subclass; any other look and feel falls back to
        // FlatButtonUI. Both receive the current style and rollover color.
        if (UIManager.getLookAndFeel() instanceof PlasticLookAndFeel)
        {
                PlasticFlatButtonUI ui = new PlasticFlatButtonUI(style);
                ui.setRolloverColor(rolloverColor);
                jbutton.setUI(ui);
        }
        else
        {
                FlatButtonUI ui = new FlatButtonUI(style);
                ui.setRolloverColor(rolloverColor);
                jbutton.setUI(ui);
		}
}

/**
* Updates the button UI with focus border painting turned off.
*/
public void updateUI()
{
	// The UI reads this key while installing, so it is turned off only for the duration of the
	// update and the previous value is put back afterwards, leaving other buttons unaffected.
	Object saved = UIManager.get("Button.borderPaintsFocus");
	UIManager.put("Button.borderPaintsFocus", Boolean.FALSE);
	setupUI();
	UIManager.put("Button.borderPaintsFocus", saved);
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
	// Guards against adding this listener twice, which would fire the click script twice per
	// press.
	if (started) return;
	started = true;
	setWeb(web);
	jbutton.addActionListener(this);
}

/**
* Stops all listeners.
*/
protected void stop_()
{
	// Clears the flag so a later start_ may register the listener again.
	started = false;
	jbutton.removeActionListener(this);
}

public void actionPerformed(ActionEvent e)
{
	fireEvaluateScript(CLICK, null);
}

/**
* Returns the base name of this class to be used in iterating control names.
*
* @return java.lang.String The base name.
*/
public String getBaseName()
{
	return "button";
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
* Sets the script that's to be run when this button is clicked.
*
* @param script java.lang.String The script to be executed.
*/
public void setClickScript(String script)
{
	put(CLICK, script);
}

/**
* Returns whether this control has the focus or not.
*
* @return boolean True if this control has the input focus.
*/
protected boolean getFocused_()
{
	return jbutton.hasFocus();
}

/**
* Returns the text displayed on the button.
*
* @return java.lang.String The label on the button.
*/
protected String getText_()
{
	return jbutton.getText();
}

/**
* Sets the input focus of this button.
*
* @return boolean True if the focus was set.
*/
protected boolean focus_()
{
	jbutton.requestFocus();
	return jbutton.hasFocus();
}

protected void repaint_()
{
	jbutton.repaint();
}

protected void select_()
{
	jbutton.requestFocus();
}

protected void setBackColor_(Color bgColor)
{
	jbutton.setBackground(bgColor);
}

protected void setEnabled_(boolean enable)
{
	// The requested state is kept even while the parent is disabled, so getEnabled_ reports it and
	// it can be reapplied later.
	enabled = enable;
	if (isParentEnabled()) jbutton.setEnabled(enable);
	else jbutton.setEnabled(false);
}

protected void enable()
{
	jbutton.setEnabled(true);
}

protected void disable()
{
	jbutton.setEnabled(false);
}

protected void setFont_(Font font)
{
	jbutton.setFont(font);
	// The size depends on both font and text, so the control is resized after a font change.
	resize(jbutton, jbutton.getText());
}

protected void setForeColor_(Color foreColor)
{
	jbutton.setForeground(foreColor);
}

/**
* Sets the caption/text of this FlatButton.
*/
protected void setText_(String text)
{
	jbutton.setText(text);
	// Alignment is reapplied before resizing because the caption may now hold text or change its
	// layout.
	setupAlignment();
	resize(jbutton, text);
}

protected void setToolTipText_(String text)
{
	jbutton.setToolTipText(text);
}

protected void setVisible_(boolean visible)
{
	jbutton.setVisible(visible);
}

/**
* Returns a handle to the control.
*
* @return java.lang.Object The native control.
*/
public Object getNativeComponent()
{
	return jbutton;
}

/**
* Returns the highlight color used when the mouse is over the button in SUPERFLAT style.
*
* @return java.awt.Color The rollover color.
*/
public Color getRolloverColor()
{
	return rolloverColor;
}

/**
* Sets the color used as highlight when the mouse is over the button in SUPERFLAT style.
*
* @param rolloverColor java.awt.Color The rollover color.
*/
public void setRolloverColor(Color rolloverColor)
{
	// Changing the color rebuilds the UI, since the color is handed to the UI only when it is
	// constructed. The change is reported under the "style" property name.
	Color saved = getRolloverColor();
	this.rolloverColor = rolloverColor;
	setupUI();
	firePropertyChange("style", saved, rolloverColor);
}

/**
* Clicks the button programmatically.
*/
public void performClick()
{
	jbutton.doClick();
}

/**
* Sets the style of the button.
*
* @param i One of the values of the FlatStyle class.
*/
public void setStyle(int i)
{
	// Rejects a style value that is not a FlatStyle value before any state is touched.
	FlatStyle.checkValid(i);
	int saved = getStyle();
	style = i;
	setupUI();
	// updateUI runs after setupUI so the new UI installs with focus borders suppressed.
	updateUI();
	firePropertyChange("style", saved, i);
}

/**
* Returns the button style.
*
* @return int The style.
*/
public int getStyle()
{
	return style;
}

class TextButton extends JButton
{

public TextButton()
{
}

protected void paintComponent(Graphics g)
{
	super.paintComponent(g);
	// Passes the painting Graphics to the base class, presumably for measuring text.
	setGraphics(g);
}

public void setEnabled(boolean enable)
{
	// Only captions that start with "<html>" get the colour-disabling rewrite; plain text relies
	// on Swing's normal disabled painting.
	boolean htmlText = (getText() != null && getText().startsWith("<html>"));

	if (htmlText)
	{
		if (enable) setForeground((Color) UIManager.get("TextField.activeForeground"));
		else setForeground((Color) UIManager.get("TextField.inactiveForeground"));
	}

	// The enabled state is set before the text is reprocessed, because processEnableText reads
	// getEnabled to decide which way to rewrite.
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
	// When disabled, "color" and "COLOR" are masked as "%co%or%", so inline colour attributes stop
	// working and the HTML shows in the inactive foreground. Enabling restores only lowercase
	// "color", so an upper-case "COLOR" returns as "color".
	if (getEnabled()) text = text.replaceAll("%co%or%", "color");
	else text = text.replaceAll("color", "%co%or%").replaceAll("COLOR", "%co%or%");
	return text;
}

} // end class TextButton
} // end public class FlatButton

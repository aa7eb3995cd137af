package com.allevia.compatibility.ui;

import com.allevia.plantops.swing.UIConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * A mask editor and formatter for text fields.
 */
public class MaskEdit extends TextBase implements PropertyChangeListener {
	
	/*
	 * Focus lost behavior values, returned in the focusLostBehavior property.
	 */
	public static final int REVERT = 2;
	/**
	 * The values match the JFormattedTextField focus-lost constants (COMMIT 0, COMMIT_OR_REVERT 1,
	 * REVERT 2, PERSIST 3), so they pass straight through to textField.setFocusLostBehavior
	 * without translation.
	 */
	public static final int COMMIT = 0;
	public static final int COMMIT_OR_REVERT = 1;
	public static final int PERSIST = 3;
	public static final String VALUE_CHANGED = "valueChanged";

	/**
	 * Event names this control can script; VALUE_CHANGED is fired from propertyChange only.
	 */
	private static final String [] events = {"formPropertyChanged", "globalPropertyChanged", VALUE_CHANGED };
	private boolean enabled = true;
	private FormattedTextField textField;
	private MaskFormatter mask;
	
	
	/**
	 * Text last reported through VALUE_CHANGED. Set in start_, so propertyChange must not run
	 * before start_ or the equals call fails on null.
	 */
	private String lastvalue;
	private boolean started = false;
	/**
	 * The text returned by getText_. Updated by setText_ and by setValue with a non-null value,
	 * but not by user typing.
	 */
	private String maskValue;

		/**
		 * Wraps the formatter in a DefaultFormatterFactory so the field always uses the current
		 * MaskFormatter, including after rebuildMask replaces it.
		 */
		class FormattedTextField extends JFormattedTextField {
			public void setTheFormatter(AbstractFormatter formatter) {
				setFormatterFactory(new DefaultFormatterFactory(formatter));
			}
			
			/**
			 * Hands the graphics context to the base class after every paint.
			 */
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				setGraphics(g);
			}
		}

  /**
	 * Creates a MaskEdit instance and sets some default properties.
	 */
	public MaskEdit() {
		// The formatter starts with no pattern; setMask supplies one later.
		mask = new MaskFormatter();
		textField = new FormattedTextField();
		textField.setTheFormatter(mask);
		textField.setBorder(UIConstants.singleBorder);
		// Default alignment for mask edit is left.
		textField.setHorizontalAlignment(JTextField.LEFT);
		// Default size of 75 by 25 pixels until a mask or text triggers a resize.
		initializeSize(new Dimension(75, 25));
	}
	
  /**
   * Commits the currently edited value to the model.
   * @throws ParseException When the commit fails (invalid input).
   */
  public void commitEdit() throws ParseException {
  	textField.commitEdit();
  }
  
  /**
   * Converts the specified string to its underlying value, using the mask
   * specified.
   * @param str The string to convert.
   * @return The converted string (now an object).
   * @throws ParseException
   */
  public Object stringToValue(String str) throws ParseException {
  	return mask.stringToValue(str);
  }
  
  /**
   * Converts the specified value to a string, using the mask specified.
   * @param value The value to convert.
   * @return The converted value.
   * @throws ParseException
   */
  public String valueToString(Object value) throws ParseException {
  	return mask.valueToString(value);
  }

	protected void disable() {
		textField.setEnabled(false);
		}

	protected void enable() {
		textField.setEnabled(true);
		}

	/**
	 * Sets the focus on the control.
	 */
	protected boolean focus_() {
		// Focus requests are asynchronous, so hasFocus may still be false right after requestFocus
		// returns.
		boolean result;
		textField.requestFocus();
		result = textField.hasFocus();
		return result;
	}

	/**
	 * Returns whether invalid values are allowed.
	 * @return <code>true</code> indicates invalid values are allowed,
	 * <code>false</code> indicates they are not allowed.
	 */
	public boolean getAllowsInvalid() {
		return mask.getAllowsInvalid();
	}

	/**
	 * Gets the border style for the control.
	 */
	public final int getBorderStyle() {
		Border bdr;
		// Codes are 0 none, 1 fixed single, 2 fixed 3D, 3 raised 3D, matching setBorderStyle and
		// the bean enumeration. Unrecognised borders report 0.
		int result = 0 /*none*/;

		bdr = textField.getBorder();
		if (bdr instanceof CompoundBorder) {
			// Only the outer border of a compound border decides the style.
			bdr = ((CompoundBorder) bdr).getOutsideBorder(); 
		}
		if (bdr instanceof EmptyBorder) {
			result = 0 /*none*/;
		} 
		else if (bdr instanceof LineBorder) {
			result = 1/*fixed single*/;
		} 
		else if (bdr instanceof BevelBorder) {
			BevelBorder bb = (BevelBorder) bdr;
			if (bb.getBevelType() == BevelBorder.LOWERED)
				result = 2/*fixed 3d*/;
			else if (bb.getBevelType() == BevelBorder.RAISED)
				result = 3/*raised 3d*/;
		}
		return result;
	}

	public String getBaseName() {
		return "maskedit";
		}

	/**
	 * Returns whether this text box is enabled.
	 */
	protected boolean getEnabled_() {
		// This is the requested state, not the field's real one, which stays disabled while the
		// parent is disabled.
		return enabled;
		}

	public String[] getEvents() {
		return events;
	}

	/**
	 * Returns whether the control has focus.
	 */
	protected boolean getFocused_() {
		boolean result;
		result = textField.hasFocus();
		return result;
	}

	/**
	 * Gets the focus lost behavior for the control. When the control loses
	 * focus, this property controls what happens to the value that was changed.
	 * @return The focus lost behavior.
	 * @see #setFocusLostBehavior(int)
	 */
	public int getFocusLostBehavior() {
		return textField.getFocusLostBehavior();
	}

	/**
	 * Gets the invalid characters property value. These are the characters
	 * that the user is prevented from entering (as input) by the component.
	 * Defaults to null. No separation is necessary between characters.
	 * @return The list of invalid characters.
	 */
	public String getInvalidCharacters() {
		return mask.getInvalidCharacters();
	}

	/**
	 * Gets the mask that is being used.
	 * @return The mask that has been defined.
	 */
	public String getMask() {
		return mask.getMask();
	}

	/**
	 * Gets the native component for this object, a JFormattedTextField object.
	 * @return The native component for this object.
	 */
	public Object getNativeComponent() {
		return textField;
	}

	/**
	 * Gets whether overwrite mode is enabled. When in
	 * overwrite mode, the mask editor uses characters (specified in the mask)
	 * as placeholders, and typing replaces each character in place (instead
	 * of the mask expanding as a character is entered).
	 * @see #setOverwriteMode
	 */
	public boolean getOverwriteMode() {
		return mask.getOverwriteMode();
	}

	/**
	 * Gets the character used as a placeholder. Defaults to a space character.
	 * @return The current placeholder character.
	 */
	public String getPlaceholderCharacter() {
		// A NUL placeholder is reported as a space, so the returned string is never empty.
		// rebuildMask relies on this for charAt(0).
		if (mask.getPlaceholderCharacter() == '\000')
			return " ";
		return String.valueOf(mask.getPlaceholderCharacter());
	}

	/**
	 * Returns whether the mask edit is read only. If it is <code>true</code>,
	 * the user may not change the value of the edit.
	 */
	public final boolean getReadOnly() {
		return !textField.isEditable();
	}

	/**
	 * Gets the alignment for the text of the control.
	 */
	public final int getTextAlign() {
		// The Swing alignment maps to codes 0 left, 1 right, 2 center. Any other Swing value
		// reports 0.
		int result = 0 /*left*/;
		switch (textField.getHorizontalAlignment()) {
			case JTextField.CENTER :
				result = 2 /*center*/;
				break;
			case JTextField.LEFT :
				result = 0 /*left*/;
				break;
			case JTextField.RIGHT :
				result = 1 /*right*/;
				break;
		}
		return result;
	}

  /**
   * Gets the value contains literal characters property value. If this 
   * property is true, literal characters defined in the mask are saved 
   * with the edit field's value.
   * 
   * @return <code>true</code> if literal characters are saved along with
   * the text's value, <code>false</code> if they are not.
   * @see #setValueContainsLiteralCharacters(boolean)
   */
  public boolean getValueContainsLiteralCharacters() {
  	return mask.getValueContainsLiteralCharacters();
  }

	/**
	 * Gets the text for this control.
	 */
	protected String getText_() {
		return maskValue;
	}

	/**
	 * Gets the valid characters property value. These are the characters that
	 * the user is allowed to enter. Defaults to null. No separation is 
	 * necessary between characters.
	 * @return The list of valid characters.
	 */
	public String getValidCharacters() {
		return mask.getValidCharacters();
	}
	
  /**
   * Sets a new value for the control
   * @param value The new value for the control.
   */
  public void setValue(Object value) {
  	textField.setValue(value);
  	// A null value clears the field but keeps the previous maskValue.
  	if (value != null && value.toString() != null)
  		maskValue = value.toString();
  	// Only string values resize the control to fit the displayed text.
  	if (value instanceof String)
  		resize(textField, textField.getText());
  }

  /**
   * Gets the current value for the control.
   * @return The current value.
   */
  public Object getValue() {
    return textField.getValue();
  }

  /**
   * Gets the valueChanged property value. This is a script that is called
   * when this events occurs.
   * @return The valueChanged script for this control.
   */
  public String getValueChangedScript() {
    return retrieve(VALUE_CHANGED);
  }

  /**
   * Returns whether the current edit value is valid (i.e. matches the
   * pattern specified in the mask).
   * @return <code>true</code> if the edit is valid, <code>false</code> if it
   * is not.
   */
  public boolean isEditValid() {
  	return textField.isEditValid();
  }

	/**
	 * This is implemented as part of the PropertyChangeListener interface. This
	 * is a callback method. When a change occurs to the underlying data, this
	 * method will be called. If the change was the 'value' property, then
	 * the valueChanged script is also fired. However, if the edit is not valid,
	 * then no change is fired.
	 * @see #start_(boolean)
	 * @see #stop_()
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Only "value" changes count; other field properties are ignored.
		if (e.getPropertyName().equals("value")) {  // get propertyValue
			// Invalid edits never fire VALUE_CHANGED, and lastvalue keeps the last valid text.
			if (textField.isEditValid()) {
				try {
					String newTx = mask.valueToString(e.getNewValue());
					// Compares formatted text rather than raw values, so a new value with the same
					// display does not fire the script.
					if (!lastvalue.equals(newTx)) {
						fireEvaluateScript(VALUE_CHANGED, null);
						lastvalue = newTx;
					}
				} catch (ParseException e1) {}
		}
	}
	}

  /**
   * Anytime a change occurs to the properties concerning the masking, we have to
   * rebuild the mask. This does the rebuild of the mask and reconstructs it with
   * the correct values everywhere.
   */
  protected void rebuildMask() {
  	// MaskFormatter settings are captured first because the formatter is replaced below, and each
  	// one must be copied onto the new instance.
  	boolean allowsInvalid = mask.getAllowsInvalid();
  	String invalidCharacters = mask.getInvalidCharacters();
  	String maskPattern = getMask();
  	boolean ovrwrt = mask.getOverwriteMode();
  	char phc = getPlaceholderCharacter().charAt(0);
  	boolean vclc = mask.getValueContainsLiteralCharacters();
  	String validCharacters = mask.getValidCharacters();
  	
  	// If the pattern fails to parse, the old formatter stays in place and the error is swallowed.
  	try {
	    mask = new MaskFormatter(maskPattern);
	    mask.setAllowsInvalid(allowsInvalid);
	    mask.setInvalidCharacters(invalidCharacters);
	    mask.setOverwriteMode(ovrwrt);
	    mask.setPlaceholderCharacter(phc);
	    mask.setValueContainsLiteralCharacters(vclc);
	    mask.setValidCharacters(validCharacters);
	    textField.setTheFormatter(mask);
  	} catch (Exception e) {
  	}
  }
  
	protected void repaint_() {
		textField.repaint();
	}

  /**
   * Puts back the previous pattern after setMask fails; a second parse error is ignored.
   */
  private void restoreMask(String saveMask) {
    try {
      mask.setMask(saveMask);
    } catch (ParseException e) {
    }
  }

	protected void select_() {
		textField.requestFocus();
	}

	/**
	 * Sets whether invalid values are allowed in the mask edit.
	 * @param allows set if allowed (<code>true</code>) or not allowed 
	 * (<code>false</code>)
	 */
	public void setAllowsInvalid(boolean allows) {
		// Each mask setter follows the same order: read the old value, change the current
		// formatter, rebuild, then fire, so the event reports the rebuilt state.
		boolean oldAllows = getAllowsInvalid();
		mask.setAllowsInvalid(allows);
		rebuildMask();
		firePropertyChange("allowsInvalid", oldAllows, allows);
	}

	/**
	 * Sets the background color of the mask edit control.
	 */
	protected void setBackColor_(Color clr) {
		textField.setBackground(clr);
	}

	/**
	 * Sets the border style of the mask edit control.
	 */
	public final void setBorderStyle(int style) {
		// Rejects codes outside 0 to 3 before any change is made.
		BorderStyle.checkValid(style);
		int oldStyle = getBorderStyle();
		switch (style) {
			case 0 :
				textField.setBorder(UIConstants.noneBorder);
				break;
			case 1 :
				textField.setBorder(UIConstants.singleBorder);
				break;
			case 2 :
				textField.setBorder(UIConstants.fixed3dBorder);
				break;
			case 3 :
				textField.setBorder(UIConstants.raised3dBorder);
				break;
			}
		firePropertyChange("borderStyle", oldStyle, style);
		}

	protected void setEnabled_(boolean flag) {
		enabled = flag;
		// A disabled parent always overrides the flag; the requested state is kept in enabled for
		// getEnabled_.
		if (isParentEnabled())
			textField.setEnabled(flag);
		else
			textField.setEnabled(false);
		}

	/**
	 * Sets the focus lost behavior for the control. Use one of the constants
	 * provided for this: MaskEdit.COMMIT, MaskEdit.COMMIT_OR_REVERT,
	 * MaskEdit.REVERT, or MaskEdit.PERSIST.
	 * @param focusLostBehavior The focus loss behavior parameter to set.
	 * @see #getFocusLostBehavior
	 */
	public void setFocusLostBehavior(int focusLostBehavior) {
		int oldFLB = getFocusLostBehavior();
		textField.setFocusLostBehavior(focusLostBehavior);
		// The new value is read back from the field instead of using the argument, so the event
		// reflects what the field actually stored.
		firePropertyChange("focusLostBehavior", oldFLB, getFocusLostBehavior());
	}

	/**
	 * Sets the font for the control's text.
	 */
	protected void setFont_(Font f) {
		textField.setFont(f);
		resize(textField, textField.getText());
		}

	/**
	 * Sets the foreground color of the mask edit control.
	 */
	protected void setForeColor_(Color clr) {
		textField.setForeground(clr);
		}

  /**
   * Sets the invalid characters to the value specified. These are characters
   * that may not be entered by the user into the mask edit as input.
   * @param invalidCharacters The invalid characters list.
   * @see #getInvalidCharacters 
   */
  public void setInvalidCharacters(String invalidCharacters) {
  	// An empty string is treated as null, meaning no restriction.
  	if ((invalidCharacters != null) && (invalidCharacters.length() == 0))
  		invalidCharacters = null;
    String oldValue = getInvalidCharacters();
    mask.setInvalidCharacters(invalidCharacters);
    rebuildMask();
    firePropertyChange("invalidCharacters", oldValue,
        getInvalidCharacters());
  }

  /**
   * Sets the mask to the Mask parameter specified.
   * @param maskParm The Mask to be set.
   * @see #getMask
   */
  public void setMask(String maskParm) {
  	String oldMask = getMask();
  	try {
	    mask.setMask(maskParm);
	    rebuildMask();
	    firePropertyChange("mask", oldMask, maskParm);
  	} catch (ParseException pe) {
  		restoreMask(oldMask);
  	}
  	// Runs even when parsing failed, so the control is sized to the requested pattern rather than
  	// the restored one.
  	resize(textField, maskParm);
  }

  /**
   * Sets overwrite mode to the value specified. Indicate true to
   * set overwrite mode, or false to clear it.
   * @param flag The value to be set. When in
   * overwrite mode, the mask editor uses characters (specified in the mask)
   * as placeholders, and typing replaces each character in place (instead
   * of the mask expanding as a character is entered).
   */
  public void setOverwriteMode(boolean flag) {
  	boolean oldOvrWrt = getOverwriteMode();
  	mask.setOverwriteMode(flag);
  	rebuildMask();
  	firePropertyChange("overwriteMode", oldOvrWrt, flag);
  }
  
  /**
   * Sets the character to be used as a placeholder. The default is a
   * space character. Always set to the first character in the string.
   * @param ch The placeholder character to set.
   * @see #getPlaceholderCharacter
   */
  public void setPlaceholderCharacter(String ch) {
  	String oldPhc = getPlaceholderCharacter();
		// A null or blank argument becomes a space; otherwise only the first character is used.
		// For example "xy" becomes 'x'.
		if ((ch == null) || (ch.trim().length() == 0))
			mask.setPlaceholderCharacter(' ');
		else
  		mask.setPlaceholderCharacter(ch.charAt(0));
  	String newPhc = getPlaceholderCharacter();
  	rebuildMask();
  	firePropertyChange("placeholderCharacter", oldPhc, newPhc);
  }

	/**
	 * Sets whether the mask edit control is read only.
	 * @param flag Indicate whether the control should be read only 
	 * (<code>true</code>) or not (<code>false</code>).
	 * @see #getReadOnly()
	 */
	public final void setReadOnly(boolean flag) {
		boolean oldReadOnly = getReadOnly();
		textField.setEditable(!flag);
		firePropertyChange("readOnly", oldReadOnly, flag);
		}

	/**
	 * Sets the text of the control.
	 */
	protected void setText_(String text) {
		// Stores the text before setting it, so getText_ returns it even if the mask rejects it.
		maskValue = text;
		textField.setText(text);
		resize(textField, text);
		}

	/**
	 * Sets the text alignment of the control.
	 */
	public void setTextAlign(int style) {
		int oldAlign = getTextAlign();
		// Any code other than 1 or 2 becomes left, but the event still reports the raw argument.
		int newStyle = JTextField.LEFT;
		if (style == 1 /*right*/)
			newStyle = JTextField.RIGHT;
		else if (style == 2 /*center*/)
			newStyle = JTextField.CENTER;
		textField.setHorizontalAlignment(newStyle);
		firePropertyChange("textAlign", oldAlign, style);
	}

	/**
	 * Sets the tool tip text for the control.
	 */
	protected void setToolTipText_(String text) {
		textField.setToolTipText(text);
		}

  /**
   * Sets the valid characters property value. These are the characters
   * that a user is allowed to enter as input into the mask edit. No
   * delimiters are needed between the characters.
   * @param validCharacters The characters to set as valid.
   * @see #getValidCharacters()
   */
  public void setValidCharacters(String validCharacters) {
  	// An empty string is treated as null, the same as in setInvalidCharacters.
  	if ((validCharacters != null) && (validCharacters.length() == 0))
  		validCharacters = null;
    String oldValue = getValidCharacters();
    mask.setValidCharacters(validCharacters);
    rebuildMask();
    firePropertyChange("validCharacters", oldValue,
        getValidCharacters());
  }

  /**
   * Sets the valueChanged script to the specified value.
   * @param transitionSource The script source
   * @see #getValueChangedScript()
   */
  public void setValueChangedScript(String transitionSource) {
    put(VALUE_CHANGED, transitionSource);
  }

  /**
   * Sets value contains literal characters property to the value specified.
   * @param valueHasLiterals The new value to be set. If this property is 
   * true, literal characters defined in the mask are saved 
   * with the edit field's value.
   * @see #getValueContainsLiteralCharacters()
   */
  public void setValueContainsLiteralCharacters(boolean valueHasLiterals) {
  	boolean oldValue = getValueContainsLiteralCharacters();
  	mask.setValueContainsLiteralCharacters(valueHasLiterals);
  	rebuildMask();
  	firePropertyChange("valueContainsLiteralCharacters", oldValue, 
  	    valueHasLiterals);
  }

	/**
	 * This implements the required method for this component. It makes the
	 * underlying native component visible or invisible.
	 */
	protected void setVisible_(boolean flag) {
		textField.setVisible(flag);
		}

	/**
	 * This is initialization performed when the component is started. This is 
	 * called automatically by the base classes.
	 * @see #stop_()
	 */
protected void start_(boolean isWeb) {
  // The started flag stops a repeated start from adding the listener twice and double-firing
  // VALUE_CHANGED.
  if (!started) {
    started = true;
    setWeb(isWeb);
    // Gives propertyChange a non-null baseline to compare against.
    lastvalue = getText();
    textField.addPropertyChangeListener(this);
  }
}

 /**
  * This is un-initialization performed when the component is stopped. This is 
  * called automatically by the base classes.
  * @see #start_(boolean)
  */
 protected void stop_() {
   // Resetting the flag allows a later start_ to reattach the listener and reset lastvalue.
   started = false;
   textField.removePropertyChangeListener(this);
 }
 
}

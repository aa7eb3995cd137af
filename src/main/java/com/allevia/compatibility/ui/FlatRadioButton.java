/*
 * Wraps a Swing radio button as a FlatBase control, forwarding the underscore-suffixed hooks for
 * text, font, colour, focus and visibility to the inner widget and resizing it when its text or
 * font changes. Once start_ runs, every item state change of the widget fires the click script,
 * and outside web mode a double click fires the doubleClick script. The manual flag ties
 * setChecked to itemStateChanged, so a programmatic change raises no click script. The inner
 * TextRadioButton rewrites HTML text when its enabled state changes, so that colour markup has no
 * effect while it is disabled.
 */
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
import javax.swing.JRadioButton;
import javax.swing.UIManager;

public class FlatRadioButton extends FlatBase implements MouseListener, ItemListener {
	public static final String CLICK = "click";
	public static final String DOUBLE_CLICK = "doubleClick";

	private JRadioButton radioButton;

	/**
	 * Enabled state the caller asked for; the widget itself can be disabled regardless when the
	 * parent is disabled.
	 */
	private boolean enabled = true;
	private boolean started = false;
	/**
	 * True only while setChecked runs, so the item listener can tell programmatic changes from
	 * user clicks.
	 */
	private boolean manual = false;

	/**
	 * Event names returned by getEvents; the first two are also the keys under which the click and
	 * double-click scripts are stored.
	 */
	private static final String[] events = { CLICK, DOUBLE_CLICK, "formPropertyChanged", "globalPropertyChanged" };

	/**
	 * Builds the widget with an etched border and a default size of 75 by 25. Listeners are not
	 * attached until start_.
	 */
	public FlatRadioButton() {
		radioButton = new TextRadioButton();
		radioButton.setBorder(BorderFactory.createEtchedBorder());
		initializeSize(new Dimension(75, 25));
		setupAlignment();
	}

	protected boolean getEnabled_() {
		return enabled;
	}

	protected void start_(boolean forWeb) {
		// Repeated start_ calls return early so listeners are never registered twice; stop_ clears
		// the flag to allow a fresh start.
		if (started) {
			return;
		}

		started = true;
		setWeb(forWeb);

		radioButton.addItemListener(this);

		// In web mode no mouse listener is added, so double clicks never reach mouseClicked there.
		// The click script still fires through the item listener.
		if (!forWeb) {
			radioButton.addMouseListener(this);
		}
	}

	protected void stop_() {
		started = false;
		radioButton.removeMouseListener(this);
		radioButton.removeItemListener(this);
	}

	/**
	 * Fires on selection and deselection alike, so each user action that changes the state yields
	 * one click script. None fires while setChecked is running.
	 */
	public void itemStateChanged(ItemEvent evt) {
		if (!manual) {
			fireEvaluateScript(CLICK, null);
		}
	}

	public void mouseClicked(MouseEvent evt) {
		// Only a click count of exactly 2 counts; a third rapid click reports 3 and fires nothing.
		if (evt.getClickCount() == 2) {
			fireEvaluateScript(DOUBLE_CLICK, null);
		}
	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseExited(MouseEvent evt) {
	}

	public void mousePressed(MouseEvent evt) {
	}

	public void mouseReleased(MouseEvent evt) {
	}

	public String getBaseName() {
		return "radioButton";
	}

	public String[] getEvents() {
		return events;
	}

	public String getClickScript() {
		return retrieve(CLICK);
	}

	public void setClickScript(String newScript) {
		put(CLICK, newScript);
	}

	public String getDoubleClickScript() {
		return retrieve(DOUBLE_CLICK);
	}

	public void setDoubleClickScript(String newScript) {
		put(DOUBLE_CLICK, newScript);
	}

	protected boolean getFocused_() {
		return radioButton.hasFocus();
	}

	protected String getText_() {
		return radioButton.getText();
	}

	protected boolean focus_() {
		radioButton.requestFocus();
		return radioButton.hasFocus();
	}

	protected void repaint_() {
		radioButton.repaint();
	}

	protected void select_() {
		radioButton.requestFocus();
	}

	protected void setBackColor_(Color c) {
		radioButton.setBackground(c);
	}

	protected void setEnabled_(boolean b) {
		enabled = b;
		// A disabled parent forces the widget off while the requested value stays in enabled, so
		// getEnabled_ still reports what was asked.
		if (isParentEnabled()) {
			radioButton.setEnabled(b);
		} else {
			radioButton.setEnabled(false);
		}
	}

	/**
	 * Changes only the widget and leaves the stored enabled value as it is.
	 */
	protected void enable() {
		radioButton.setEnabled(true);
	}

	protected void disable() {
		radioButton.setEnabled(false);
	}

	protected void setFont_(Font newFont) {
		radioButton.setFont(newFont);
		// Resizing follows the font change so the control's size is recomputed for the current
		// text in the new font.
		resize(radioButton, radioButton.getText());
	}

	protected void setForeColor_(Color newColor) {
		radioButton.setForeground(newColor);
	}

	protected void setText_(String newText) {
		radioButton.setText(newText);
		// Alignment is reapplied before resizing so the resize sees the new text in place.
		setupAlignment();
		resize(radioButton, newText);
	}

	protected void setToolTipText_(String newText) {
		radioButton.setToolTipText(newText);
	}

	protected void setVisible_(boolean b) {
		radioButton.setVisible(b);
	}

	public Object getNativeComponent() {
		return radioButton;
	}

	public boolean getChecked() {
		return radioButton.isSelected();
	}

	public void setChecked(boolean newValue) {
		// Set before the widget changes so itemStateChanged sees it and suppresses the click
		// script.
		manual = true;

		boolean oldValue = getChecked();

		if (radioButton.isSelected() != newValue) {
			CContainer parent = getParent();

			// Inside a GroupBox, unchecking is delegated to the group's clearChecks instead of
			// deselecting this button alone.
			if (parent instanceof GroupBox) {
				if (newValue) {
					radioButton.setSelected(newValue);
				} else {
					((GroupBox) parent).clearChecks();
				}
			} else {
				radioButton.setSelected(newValue);
			}
		}

		// Compares the value before the change with the widget's actual state afterwards.
		firePropertyChange("checked", oldValue, getChecked());

		manual = false;
	}

	public int getCheckAlign() {
		return checkAlign;
	}

	public void setCheckAlign(int newAlignment) {
		int oldValue = getCheckAlign();
		// checkAlign is an inherited field. The value is stored without validation, and the widget
		// alignment is reapplied before listeners are told.
		this.checkAlign = newAlignment;

		setupAlignment();

		firePropertyChange("checkAlign", oldValue, newAlignment);
	}

	public void performClick() {
		radioButton.doClick();
	}

	/**
	 * Radio button whose paint pass hands its Graphics to the enclosing control through
	 * setGraphics, and which adjusts HTML text as its enabled state changes.
	 */
	class TextRadioButton extends JRadioButton {

		public TextRadioButton() {
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			setGraphics(g);
		}

		public void setEnabled(boolean enabled) {
			// Text starting with <html> gets the UIManager text-field foreground for the new state
			// before the state itself changes.
			boolean isHtml = getText() != null && getText().startsWith("<html>");

			if (isHtml) {
				if (enabled) {
					setForeground((Color) UIManager.get("TextField.activeForeground"));
				} else {
					setForeground((Color) UIManager.get("TextField.inactiveForeground"));
				}
			}

			super.setEnabled(enabled);

			// The text is rewritten after super.setEnabled, and it goes to super.setText so the
			// overriding setText does not process it a second time.
			if (isHtml) {
				super.setText(processEnableText(getText()));
			}
		}

		/**
		 * Adds support for text with HTML
		 */
		public void setText(String text) {
			if (text != null && text.startsWith("<html>")) {
				text = processEnableText(text);
			}
			super.setText(text);
		}

		/**
		 * JRadioButton declares no getEnabled, so the call resolves to the enclosing control. When
		 * enabled, the placeholder turns back into color; when disabled, color and COLOR become
		 * the placeholder. For example, <font color=red> reads <font %co%or%=red> while disabled
		 * and returns as <font color=red>. An original COLOR also comes back in lower case.
		 */
		private String processEnableText(String text) {
			if (getEnabled()) {
				text = text.replaceAll("%co%or%", "color");
			} else {
				text = text.replaceAll("color", "%co%or%");
				text = text.replaceAll("COLOR", "%co%or%");
			}

			return text;
		}
	}
}

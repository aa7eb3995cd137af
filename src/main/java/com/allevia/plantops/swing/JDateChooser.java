/*
 * Provides a date entry component built from a text field plus, on its right, either a drop-down
 * button that opens a calendar popup or a pair of up/down arrow buttons, with an optional check
 * box on the left that stands for "no date". A date picked in the popup, an action in the text
 * field or a click on the check box all go to dateSelected, which stores the value through
 * setValue and then sends an ActionEvent to every registered listener. The outer field `date` is
 * the Calendar last given to setValue, and the popup opens at it. getValue instead reads the text
 * field live, and returns null when the check box is unchecked. Locale, font, tooltip, enabled
 * state and time zone calls are passed down from the outer class to the panel, button, popup and
 * text field.
 */
package com.allevia.plantops.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.metal.MetalComboBoxIcon;

/**
 * The JDateChooser is a GUI component that lets users enter a date. The component is dependent
 * upon both the JCalendarTextField and JCalendarPanel.
 * 
 */
public class JDateChooser extends JComponent {

    /**
     * Popup window holding one calendar panel; it listens to that panel so that choosing a date
     * closes the popup and records the choice.
     */
    class ChooserComboPopup extends JPopupMenu implements ActionListener {
        private JCalendarPanel jcp;
        
        public ChooserComboPopup() {
            // Turns off lightweight popups, so the popup is not painted inside the owner's layered
            // pane.
            setLightWeightPopupEnabled(false);
            jcp = new JCalendarPanel();
            jcp.addActionListener(this);
            add(jcp);
            // A mouse release on the popup at a point the calendar panel does not contain hides
            // the popup without picking a date.
            addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {

                    Point p = e.getPoint();
                    if (!jcp.contains(p))
                        setVisible(false);
                }
            });

        }

        /**
         * The calendar panel's action means a date was chosen: its calendar goes through
         * dateSelected, which stores it and notifies listeners, before the popup is hidden.
         */
        public void actionPerformed(ActionEvent e) {
            dateSelected(jcp.getCalendar());
            setVisible(false);
        }

        /**
         * Loads the outer `date` into the calendar panel first, so the popup opens at the value
         * last passed to setValue rather than at the text typed into the field.
         */
        public void show(Component c, int x, int y) {
            jcp.setCalendar(date);
            super.show(c, x, y);
        }

        public void setLocale(Locale l) {
            jcp.setLocale(l);
            super.setLocale(l);
        }

        /**
         * Sets the tooltip text for a specific calendar field.
         * 
         * @param calendarField
         * @param toolTip
         */
        public void setToolTip(int calendarField, String toolTip) {
            jcp.setToolTip(calendarField, toolTip);
        }
    }

    /**
     * Narrow drop-down button (preferred width 19, height left to the layout) that owns the popup
     * and paints a combo-box arrow icon instead of text.
     */
    class ChooserComboButton extends JButton {

        ChooserComboPopup popup;
        Icon comboIcon = new MetalComboBoxIcon();

        public ChooserComboButton() {
            super("");
            setPreferredSize(new Dimension(19, 0));
            setHorizontalAlignment(SwingConstants.LEADING);
            setHorizontalTextPosition(SwingConstants.LEFT);
            popup = new ChooserComboPopup();

            // Keeps an enclosing JTable from ending its cell edit while focus is in the popup, by
            // saving its terminateEditOnFocusLost property when the popup opens and writing it
            // back when it closes.
            popup.addPopupMenuListener(new PopupMenuListener() {

                // Property value saved by popupMenuWillBecomeVisible and written back by
                // popupMenuWillBecomeInvisible; it stays null when no JTable encloses the invoker.
                private Boolean terminateEdit;

                public void popupMenuCanceled(PopupMenuEvent e) {
                // Do nothing.
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

                    JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class,
                            ((JPopupMenu) e.getSource()).getInvoker());

                    if (table != null) {
                        // Writes back the saved value even when it is null or FALSE;
                        // putClientProperty with a null value removes the property.
                        table.putClientProperty("terminateEditOnFocusLost", terminateEdit);
                    }

                }

                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

                    JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class,
                            ((JPopupMenu) e.getSource()).getInvoker());

                    if (table != null) {
                        terminateEdit = (Boolean) table.getClientProperty("terminateEditOnFocusLost");
                        // The property is switched to FALSE only when the saved value is
                        // Boolean.TRUE; a null or FALSE value is left as it is.
                        if ((terminateEdit != null) && (terminateEdit == Boolean.TRUE)) {
                            table.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
                        }
                    }
                }
            });

            // getEnabled and isShowNone here resolve to the outer JDateChooser. The popup stays
            // shut when the chooser is disabled, or when the check box is shown and unchecked.
            addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {
                    if (!getEnabled())
                        return;
                    if (isShowNone() && (!chooserComboPanel.jCheckBox.isSelected()))
                        return;
                    JComponent jc = (JComponent) e.getComponent();
                    // The popup is shown relative to the button's parent panel at x 0 and y equal
                    // to the panel's height, so it opens just below the whole row, aligned to its
                    // left edge.
                    popup.show(jc.getParent(), 0, jc.getParent().getHeight());
                }
            });

        }

        /**
         * Paints the empty-text button and then draws the icon centred with integer division; for
         * example, a 10x5 icon on a 19x20 button gives left 9-5=4 and top 10-2=8. Any exception
         * from painting the icon is swallowed.
         */
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            getInsets();
            int width = getWidth();
            int height = getHeight();

            int left = 0;
            int top = 0;
            int right = left + width;
            int bottom = top + height;

            if (comboIcon != null) {
                int iconWidth = comboIcon.getIconWidth();
                int iconHeight = comboIcon.getIconHeight();
                int iconLeft = left + (right - left) / 2 - iconWidth / 2;
                int iconTop = top + (bottom - top) / 2 - iconHeight / 2;
                try {
                    comboIcon.paintIcon(this, g, iconLeft, iconTop);
                } catch (Exception ignored) {
                }
            }

        }

        /**
         * Passes the locale through to the popup, which hands it on to its calendar panel.
         */
        public void setLocale(Locale l) {
            popup.setLocale(l);
            super.setLocale(l);
        }

        /**
         * Sets the tooltip text for a specific calendar field in the popup.
         * 
         * @param calendarField
         * @param toolTip
         */
        public void setCalendarToolTip(int calendarField, String toolTip) {
            popup.setToolTip(calendarField, toolTip);
        }

    }

    /**
     * Row panel in a BorderLayout: the optional check box on the west, the text field in the
     * centre, and either the drop-down button or the up/down panel on the east. It keeps its own
     * enabled flag, apart from the Swing one.
     */
    public class ChooserComboPanel extends JPanel implements ActionListener {

        private JCheckBox jCheckBox;
        private boolean showNone = false;

        private ChooserComboButton chooserComboButton;
        private JCalendarTextField jCalendarTextField;

        /**
         * Field initializers run before the constructor body, so these buttons are made while
         * jCheckBox and jCalendarTextField are still null; their listeners touch those fields only
         * later, on a mouse release.
         */
        private JButton incrementButton = createUpButton();

        private JButton decrementButton = createDownButton();

        /**
         * Holds the two arrow buttons stacked vertically; it is put into the layout only by
         * setShowUpDown(true).
         */
        private JPanel upDownPanel = new JPanel();
        private boolean enabled = true;
        private TimeZone timeZone;

        public ChooserComboPanel() {
            super();

            chooserComboButton = new ChooserComboButton();
            jCalendarTextField = new JCalendarTextField(null, null);
            jCalendarTextField.setFont(getFont());
            // Action events from the text field go to actionPerformed, which stores and broadcasts
            // the parsed value.
            jCalendarTextField.addActionListener(this);
            jCheckBox = new JCheckBox();
            // Clicking the check box also goes through actionPerformed: unchecking gives
            // getValue() null, so null is stored and broadcast, and the field and button are
            // disabled.
            jCheckBox.addActionListener(this);
            jCheckBox.setBackground(jCalendarTextField.getBackground());
            jCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            jCheckBox.setPreferredSize(new Dimension(16, 0));
            // The check box starts checked before its change listener is attached, so the
            // listener's getParent() call never runs while the panel has no parent.
            jCheckBox.setSelected(true);
            // Keeps the text field's enabled state in step with the check box.
            jCheckBox.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // When the check box itself is disabled, its state no longer drives the text
                    // field, so setEnabled(false) on the panel cannot be undone by a change of
                    // selection.
                    if (jCheckBox.isEnabled())
                        jCalendarTextField.setEnabled(jCheckBox.isSelected());
                    getParent().validate();
                }
            });

            upDownPanel.setLayout(new BoxLayout(upDownPanel, BoxLayout.Y_AXIS));
            upDownPanel.add(incrementButton);
            upDownPanel.add(decrementButton);

            setLayout(new BorderLayout());
            add(chooserComboButton, BorderLayout.EAST);
            add(jCalendarTextField, BorderLayout.CENTER);

            // Moves the text field's border onto the whole panel so that one border surrounds the
            // check box, the field and the button.
            setBorder(jCalendarTextField.getBorder());
            jCalendarTextField.setBorder(null);

        }

        public JCalendarTextField getCalendarTextField() {
            return jCalendarTextField;
        }

        public void setTextEditable(boolean editable) {
            getCalendarTextField().setTextEditable(editable);
        }

        public boolean getTextEditable() {
            return getCalendarTextField().getTextEditable();
        }

        public String getDisplayStr() {
            return getCalendarTextField().getDisplayStr();
        }

        public void setFont(Font font) {
            super.setFont(font);
            // setFont can be called before the text field is assigned, for instance while the
            // superclass is being built; the null check skips passing the font on until then.
            if (jCalendarTextField != null) {
                jCalendarTextField.setFont(font);
            }
        }

        public void setLocale(Locale l) {
            jCalendarTextField.setLocale(l);
            chooserComboButton.setLocale(l);
            super.setLocale(l);
        }

        /**
         * Sets a tooltip specific to a certain day, month, year etc.
         * 
         * @param calendarField
         * @param toolTip
         */
        public void setCalendarToolTip(int calendarField, String toolTip) {
            chooserComboButton.setCalendarToolTip(calendarField, toolTip);
        }

        /**
         * Returns the flag stored by setEnabled, not Component.isEnabled().
         */
        public boolean getEnabled() {
            return enabled;
        }

        /**
         * Pushes the state to every child, including whichever east component is not in the layout
         * at the moment.
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            super.setEnabled(enabled);
            jCheckBox.setEnabled(enabled);
            chooserComboButton.setEnabled(enabled);
            jCalendarTextField.setEnabled(enabled);
            incrementButton.setEnabled(enabled);
            decrementButton.setEnabled(enabled);
        }

        public void setToolTipText(String toolTipText) {
            jCalendarTextField.setToolTipText(toolTipText);
            jCheckBox.setToolTipText(toolTipText);
            incrementButton.setToolTipText(toolTipText);
            decrementButton.setToolTipText(toolTipText);
            upDownPanel.setToolTipText(toolTipText);
            chooserComboButton.setToolTipText(toolTipText);

            super.setToolTipText(toolTipText);
        }

        /**
         * Puts a value into the text field by copying it into a new Calendar built with
         * testLocale, so the field does not hold the caller's object. With null, the check box is
         * unchecked and the field and button are disabled, yet the field still gets a Calendar set
         * to the current time.
         */
        void show(Calendar d)
        {
            Calendar temp = Calendar.getInstance(testLocale);
            if (d == null) {
                jCheckBox.setSelected(false);
                jCalendarTextField.setEnabled(false);
                chooserComboButton.setEnabled(false);

            } else {
                temp.setTimeInMillis(d.getTimeInMillis());
                temp.setTimeZone(d.getTimeZone());
                jCheckBox.setSelected(true);
                // A non-null date re-enables the field and button only when the panel itself is
                // enabled.
                if (enabled) {
                    jCalendarTextField.setEnabled(true);
                    chooserComboButton.setEnabled(true);
                }

            }
            jCalendarTextField.setCalendar(temp);
        }

        /**
         * Returns null when the check box is unchecked, or when the text field's getCalendar
         * throws ParseException; otherwise it returns the field's calendar.
         */
        Calendar getValue() {
            Calendar result = null;
            if (jCheckBox.isSelected()) {
                try {
                    result = jCalendarTextField.getCalendar();
                } catch (ParseException pe) {
                //parse must have failed so result will remain set to null.
                }
            }

            return result;
        } // end getValue

        public boolean isShowNone() {
            return showNone;
        }

        /**
         * Adding the check box also sets it back to checked; validate lays the row out again after
         * the child is added or removed.
         */
        void setShowNone(boolean showNone) {
            this.showNone = showNone;
            if (this.showNone) {
                add(jCheckBox, BorderLayout.WEST);
                jCheckBox.setSelected(true);
            } else {
                remove(jCheckBox);
            }
            this.validate();
        }

        /**
         * Swaps the east component. Container.remove does nothing for a component that is not a
         * child, so calling this twice with the same value is harmless.
         */
        void setShowUpDown(boolean showUpDown) {
            if (showUpDown) {
                remove(chooserComboButton);
                add(upDownPanel, BorderLayout.EAST);
            } else {
                remove(upDownPanel);
                add(chooserComboButton, BorderLayout.EAST);
            }
            this.validate();
        }

        protected JButton createUpButton() {
            JButton button = new BasicArrowButton(BasicArrowButton.NORTH);
            button.addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {
                    // The arrow steps the field only when there is no check box or the box is
                    // checked.
                    if (!isShowNone() || jCheckBox.isSelected())
                        jCalendarTextField.incrementField();
                }
            });
            return button;
        }

        protected JButton createDownButton() {
            JButton button = new BasicArrowButton(BasicArrowButton.SOUTH);
            button.addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {
                    if (!isShowNone() || jCheckBox.isSelected())
                        jCalendarTextField.decrementField();
                }
            });
            return button;
        }

        public boolean isShowNoneIsChecked() {
            return jCheckBox.isSelected();
        }

        public void setShowNoneIsChecked(boolean isChecked) {
            jCheckBox.setSelected(isChecked);
        }

        /**
         * Reached from both the text field and the check box.
         */
        public void actionPerformed(ActionEvent e) {
            dateSelected(getValue());
        }

        public void setFormatter(DateFormat formatter) {
            jCalendarTextField.setFormatter(formatter);
        }

        public final void setMaxValue(Calendar c) {
            jCalendarTextField.setMaxValue(c);
        }

        public final void setMinValue(Calendar c) {
            jCalendarTextField.setMinValue(c);
        }

        public void addAnotherFocusListener(FocusListener listener) {
            jCalendarTextField.addFocusListener(listener);
        }

        public void addAnotherMouseListener(MouseListener listener) {
            jCalendarTextField.addMouseListener(listener);
        }

        public void setTimeZone(TimeZone timeZone) {
            // Kept here so getTimeZone can answer; the text field gets the same zone.
            this.timeZone = timeZone;
            jCalendarTextField.setTimeZone(timeZone);
        }

        public TimeZone getTimeZone() {
            return timeZone;
        }

    } // end class ChooserComboPanel

    /**
     * Copies of the calendar panel's navigation constants.
     */
    public static int NEXT_MONTH = JCalendarPanel.NEXT_MONTH;
    public static int PREVIOUS_MONTH = JCalendarPanel.PREVIOUS_MONTH;
    public static int NEXT_YEAR = JCalendarPanel.NEXT_YEAR;
    public static int PREVIOUS_YEAR = JCalendarPanel.PREVIOUS_YEAR;

    public static final int SHORT = DateFormat.SHORT;
    public static final int MEDIUM = DateFormat.MEDIUM;
    public static final int LONG = DateFormat.LONG;
    public static final int FULL = DateFormat.FULL;
    /**
     * Style value recorded by setFormatter when a caller supplies its own DateFormat.
     */
    public static final int CUSTOM = 1;

    private ChooserComboPanel chooserComboPanel;

    /** Currently-selected date */
    private Calendar date = null;
    private Calendar minDate = null;
    private Calendar maxDate = null;

    /**
     * Registered ActionListeners, created on the first addActionListener; it stays null until
     * then.
     */
    private Vector listeners;
    private String actionCommand;
    private int style = MEDIUM;
    private boolean enabled = true;

    /**
     * Locale used for testing. Provides a way to test this class for multiple
     * locales.
     */
    private transient Locale testLocale = Locale.getDefault();

    /**
     * Default constructor.
     */
    public JDateChooser() {
        super();
        setLayout(new BorderLayout());
        chooserComboPanel = new ChooserComboPanel();
        chooserComboPanel.setBorder(UIConstants.singleBorder);
        add(chooserComboPanel);
        // The chooser starts at the current time, so the first popup opens on today.
        date = Calendar.getInstance();
        chooserComboPanel.show(date);
        // Sets a preferred width of 150 and a preferred height of 0.
        setPreferredSize(new Dimension(150, 0));
    }

    public ChooserComboPanel getChooserComboPanel() {
        return chooserComboPanel;
    }

    /**
     * Passes the background change through to the inner panel.
     * 
     * @param c
     */
    public void setBackground(Color c) {
        // Only the inner panel gets the colour; the chooser's own background is not changed.
        chooserComboPanel.setBackground(c);
    }

    /**
     * Sets the locale used by this class for international characters providing
     * for multiple language support.
     */
    public void setLocale(Locale l) {
        // A null locale is ignored, leaving testLocale and the children as they were.
        if (l != null) {
            testLocale = l;
            chooserComboPanel.setLocale(l);
            super.setLocale(l);
        }
    }

    /**
     * Getter for enabled member variable.
     * 
     * @return Boolean
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Enables the text field and button. Passes the enable change through to the
     * inner panel.
     * 
     * @param b
     */
    public void setEnabled(boolean b) {
        enabled = b;
        super.setEnabled(b);
        chooserComboPanel.setEnabled(b);
    }

    public JCalendarTextField getCalendarTextField() {
        return chooserComboPanel.getCalendarTextField();
    }

    /**
     * Add an action listener which is notified whenever a date has been
     * selected.
     * 
     * @param l
     */
    public void addActionListener(ActionListener l) {
        if (listeners == null) {
            listeners = new Vector(1, 1);
        }
        listeners.addElement(l);
    }

    /**
     * Remove a previously added action listener.
     * 
     * @param l
     */
    public void removeActionListener(ActionListener l) {
        if (listeners != null) {
            listeners.removeElement(l);
        }
    }

    /**
     * Adds a focus listener to the embedded text field.
     */
    public void addAnotherFocusListener(FocusListener listener) {
        chooserComboPanel.addAnotherFocusListener(listener);
    }

    /**
     * Adds a mouse listener to the embedded text field.
     */
    public void addAnotherMouseListener(MouseListener l) {
        chooserComboPanel.addAnotherMouseListener(l);
    }

    /**
     * Returns a calendar object for the currently selected date.
     * 
     * @return Calendar
     */
    public Calendar getValue() {
        // Reads the text field, not `date`, so typed text that has had no action event yet is
        // already part of the result.
        return chooserComboPanel.getValue();
    }

    /**
     * Sets the value for this field.
     * 
     * @param d
     */
    public void setValue(Calendar d) {
        // Keeps the caller's Calendar object itself, which setTimeZone later changes in place. It
        // sends no event; it only sets the action command to SET_VALUE_ACTION.
        date = d;
        chooserComboPanel.show(date);
        setActionCommand(SET_VALUE_ACTION);
    }

    public Date getDate() {
        Calendar c = getValue();
        return c != null ? c.getTime() : null;
    }

    public void setDate(Date d) {
        if (d == null)
            setValue(null);
        else {
            // Uses the default zone and locale; show() then copies the instant and zone into a
            // testLocale calendar.
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            setValue(c);
        }
    }

    public void setDate(Calendar d) {
        setValue(d);
    }

    /**
     * Set the font attribute for this component. Pass through the font change to
     * the inner panel.
     * 
     * @param f
     */
    public void setFont(Font f) {
        // make sure JComponent gets its copy too
        super.setFont(f);
        if (chooserComboPanel != null) {
            // Pass it on
            chooserComboPanel.setFont(f);
        }
    }

    final public boolean isShowNone() {
        return chooserComboPanel.isShowNone();
    }

    final public void setShowNone(boolean showNone) {
        chooserComboPanel.setShowNone(showNone);
    }

    final public void setShowUpDown(boolean showUpDown) {
        chooserComboPanel.setShowUpDown(showUpDown);
    }

    final public boolean isShowNoneIsChecked() {
        return (chooserComboPanel.isShowNoneIsChecked());
    }

    /**
     * Only valid when showNone is true.
     */
    final public void setShowNoneIsChecked(boolean isChecked) {
        chooserComboPanel.setShowNoneIsChecked(isChecked);
    }

    public final void setMaxValue(Calendar c) {
        // Both limits are kept here and passed on to the text field.
        maxDate = c;
        chooserComboPanel.setMaxValue(maxDate);
    }

    public final void setMinValue(Calendar c) {
        minDate = c;
        chooserComboPanel.setMinValue(minDate);
    }

    /**
     * Returns format style
     */
    public int getStyle() {
        return style;
    }

    /**
     * The style is one of the following: SHORT, MEDIUM, LONG, FULL
     * 
     * @param newStyle
     */
    public void setStyle(int newStyle) {
        style = newStyle;
        // DateFormat.getDateInstance(int) uses the JVM default locale, not the one given to
        // setLocale.
        chooserComboPanel.setFormatter(DateFormat.getDateInstance(newStyle));

    }

    /**
     * Overrides the method in JComponent
     */
    public void setToolTipText(String toolTipText) {
        chooserComboPanel.setToolTipText(toolTipText);
        super.setToolTipText(toolTipText);
    }

    /**
     * Method which is fired whenever a date is selected.
     */
    protected void dateSelected(Calendar d) {
        // Stores before notifying so that listeners calling getValue see the new date; because
        // setValue sets the command, the event carries SET_VALUE_ACTION.
        setValue(d);
        fireActionPerformed();
    }

    private void fireActionPerformed() {
        if (listeners != null && listeners.size() > 0) {
            // One event is built and shared by every listener, in the order they were added.
            ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                    getActionCommand());

            for (int i = 0; i < listeners.size(); i++) {
                ((ActionListener) (listeners.elementAt(i))).actionPerformed(e);
            }
        }
    }

    public void setActionCommand(String c) {
        actionCommand = c;
    }

    public final String getActionCommand() {
        return actionCommand;
    }

    /**
     * Sets the date formatter to be used for displaying the date. Accepts a pre-built
     * DateFormat instance.
     * 
     * @param formatter
     */
    public void setFormatter(DateFormat formatter) {
        // Marks the style as CUSTOM, so getStyle no longer reports one of the DateFormat styles.
        style = CUSTOM;
        chooserComboPanel.setFormatter(formatter);
    }

    /**
     * Sets the text to be displayed in tooltips for specific days, months or
     * years.
     * 
     * @param calendarField
     * @param toolTip
     */
    public void setCalendarToolTip(int calendarField, String toolTip) {
        // Passed down to the button's popup and then to its calendar panel.
        chooserComboPanel.setCalendarToolTip(calendarField, toolTip);
    }

    /**
     * Makes the embedded JCalendarTextField component editable or not.
     * 
     * @param editable
     */
    public void setTextEditable(boolean editable) {
        // Only changes whether text can be typed; the popup and arrow buttons still work.
        chooserComboPanel.setTextEditable(editable);
    }

    /**
     * Returns true if the embedded JCalendarTextField is editable.
     * 
     * @return boolean
     */
    public boolean getTextEditable() {
        return chooserComboPanel.getTextEditable();
    }

    /**
     * Returns the string shown in the embedded text field.
     * 
     * @return String
     */
    public String getDisplayStr() {
        // Returns the text field's shown string, which may not be a valid date.
        return chooserComboPanel.getDisplayStr();
    }

    public void setTimeZone(TimeZone timeZone) {
        // Changes the zone of the stored Calendar, which is the object passed to setValue.
        // getTimeZone() reads it back from that object while one is stored, else from the panel.
        if (date != null)
            date.setTimeZone(timeZone);
        chooserComboPanel.setTimeZone(timeZone);
    }

    public TimeZone getTimeZone() {
        return date != null ? date.getTimeZone() : chooserComboPanel.getTimeZone();
    }

    /* constants */
    public static final String SET_VALUE_ACTION = "SET_VALUE";

} // end of class JDateChooser

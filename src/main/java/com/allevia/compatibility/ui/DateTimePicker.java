/*
 * Wraps a JDateChooser inside a panel and exposes it as a scripted component with format, custom
 * pattern, minimum and maximum date, show-none and value properties. Most setters push the new
 * state into the chooser, rebuild its DateFormat through getFormatter from format, customFormat
 * and locale, and resize the panel to the chooser's new text. start_ and stop_ attach and detach
 * the picker as the chooser's action listener, and actionPerformed turns chooser actions into
 * VALUE_CHANGED script events. Focus and mouse handlers fire ENTER, LEAVE and DOUBLE_CLICK, but
 * only outside web mode. Separate EventHandler objects get chooser actions through an inner
 * delegate.
 */
package com.allevia.compatibility.ui;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.plantops.swing.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EventObject;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * The picker registers itself with the chooser as action, focus and mouse listener. Its handlers
 * translate those callbacks into named script events.
 */
public class DateTimePicker extends TextBase implements ActionListener, MouseListener, FocusListener
{
	public static boolean flag = false;

	public static final String VALUE_CHANGED = "valueChanged";

    public static final String DOUBLE_CLICK = "doubleClick";
    
    public static final String ENTER = "enter";
    
    public static final String LEAVE = "leave";
    
    public static final String RETURN_PRESSED = "returnPressed";
    
	/**
	 * getEvents returns this array. It names VALUE_CHANGED but not DOUBLE_CLICK, ENTER or LEAVE,
	 * even though the handlers below fire those too.
	 */
	private static final String[] events = {
			"formPropertyChanged",
			"globalPropertyChanged",
			VALUE_CHANGED
	};
    /**
     * Returned by getNativeComponent; the chooser is placed in its center region.
     */
    private JPanel jpanel;
    
	private JDateChooser chooser;
    
	/**
	 * Created by the first addEventListener and dropped once its last handler is removed. It is
	 * attached to the chooser only while handlers exist.
	 */
	private EventDelegate eventDelegate;

	/**
	 * Selects which DateFormat getFormatter builds; customFormat is consulted only when this is
	 * CUSTOM.
	 */
	private int		format 						= DateTimePickerFormat.LONG;
	private boolean	showNone 					= false;
	private boolean showNoneIsChecked 			= true;
    private boolean	showUpDown 					= false;
    private String	customFormat				= null;
    
    /**
     * Bounds stored here are mirrored into the chooser as Calendar values by the setters; null
     * means no bound.
     */
    private Time	minDate 					= null;
    private Time	maxDate 					= null;

    /**
     * Holds the requested state even while a disabled parent forces the widgets off, and
     * getEnabled_ reports it.
     */
    private boolean enabled 					= true;
    /**
     * True from a focus gain until the queued ENTER dispatch runs. Focus gains arriving in between
     * therefore do not queue a second ENTER.
     */
    private boolean processingFocusGained		= false;
    
    /**
     * Makes start_ do nothing while already started, so the action listener is not registered
     * twice.
     */
    private boolean	started						= false;
    
    /**
     * Ensures the focus and mouse listeners are added only once per instance.
     */
    private boolean	listenersAdded				= false;
    
    /**
     * Locale used by getFormatter. It starts as the JVM default and is replaced by setupMessages
     * or propagateLocale, and transient keeps it out of serialized state.
     */
    private transient Locale m_locale;
   
    public DateTimePicker() {
        super();

        m_locale = Locale.getDefault();
        
        jpanel = new DateTimePanel(new BorderLayout());

        chooser = new JDateChooser();
        
        // Using local time zone as default.
        chooser.setTimeZone(TimeZone.getDefault());

        jpanel.add( chooser, "Center");
    
        // Initialize the component properties.
        
        initializeSize(new Dimension(200, 25));

        format = DateTimePickerFormat.LONG;
    	showNone = false;
    	showUpDown = false;
    	minDate = null;
    	maxDate = null;
		
    }

    protected boolean getEnabled_() {
        return enabled;
    }

    protected void start_(boolean isWeb)
	{
    	if (started) {
    		return;
    	}
    	started = true;
    	// The web mode recorded here is checked by mouseClicked, focusGained and focusLost, and
    	// web mode suppresses DOUBLE_CLICK, ENTER and LEAVE.
    	setWeb(isWeb);
    	
        chooser.addActionListener(this);
        
        if (!listenersAdded) {
        	listenersAdded = true;
        	chooser.addAnotherFocusListener(this);
        	chooser.addAnotherMouseListener(this);
        }
    }
    
	public void setTextEditable (boolean b) {
		chooser.setTextEditable(b);
	}
	
	public boolean getTextEditable() {
		return chooser.getTextEditable();
	}

	/**
	 * Only the action listener is removed; the focus and mouse listeners stay attached and are
	 * registered only once, so a later start does not add them again.
	 */
	protected void stop_()
	{
    	started = false;
    	chooser.removeActionListener(this);
	}
	
	/**
	 * The listener is registered on both the base component and the chooser, so keys typed into
	 * the chooser reach it too.
	 */
	public void addKeyListener(KeyListener l) {
		super.addKeyListener(l);
		chooser.addKeyListener(l);
	}
	
	/**
     * Removes the specified key listener so that it no longer receives key events
     * from this component. This method performs no function, nor does
     * it throw an exception, if the listener specified by the argument was not
     * previously added to this component. If l is null,
     * no exception is thrown and no action is performed.
	 * @param l KeyListener The key listener.
	 */
	public void removeKeyListener(KeyListener l) {
		super.removeKeyListener(l);
		chooser.removeKeyListener(l);
	}
	
	public String getBaseName() {
		return "dateTimePicker";
	}
	
	public String[] getEvents()
    {
		flag =false;
        return events;
    }
	
	/**
	 * The script text is stored through put and read through retrieve under the key VALUE_CHANGED,
	 * which is also the event name fired in actionPerformed.
	 */
	public String getValueChangedScript() {
		return retrieve(VALUE_CHANGED);
	}

	public void setValueChangedScript(String valueChangedScript) {
		put(VALUE_CHANGED, valueChangedScript);
	}

    protected boolean getFocused_()
    {
        return chooser.hasFocus();
    }
    
    /**
     * Uses Date.toString on the chooser value, so the result ignores the format, locale and time
     * zone set here. getDisplayStr gives the chooser's own display string instead, and this
     * returns null when the chooser holds no value.
     */
    protected String getText_()
    {
    	Calendar calendar = chooser.getValue();
        return (calendar != null) ? calendar.getTime().toString() : null;
    }
    
    public String getDisplayStr()
    {
    	return chooser.getDisplayStr();
    }

    /**
     * Focus requests may complete later, so the returned value reflects focus at the moment of the
     * check and can be false right after the request.
     */
    protected boolean focus_()
    {
        chooser.requestFocus();
        return chooser.hasFocus();
    }

    /**
     * The panel is invalidated and laid out again before the chooser repaints, so a size change
     * shows up in the same pass.
     */
    protected void repaint_() {
    	flag =false;
    	jpanel.invalidate();
        jpanel.doLayout();
    	chooser.repaint();
    }

    protected void select_()
    {
        chooser.requestFocus();
    }

    protected void setBackColor_(java.awt.Color c) {
        jpanel.setBackground(c);
        chooser.setBackground(c);
    }
    
    /**
     * For example, setEnabled_(true) under a disabled parent leaves both widgets disabled while
     * enabled stays true for a later refresh.
     */
    protected void setEnabled_(boolean enabled) {
        this.enabled = enabled;
        if(isParentEnabled()) {
            jpanel.setEnabled(enabled);
            chooser.setEnabled(enabled);
        } else {
            jpanel.setEnabled(false);
            chooser.setEnabled(false);
        }
    }
     /**
      * These switch the widgets directly without touching the enabled field, so getEnabled_ keeps
      * the last requested value.
      */
     protected void enable() {
        jpanel.setEnabled(true);
        chooser.setEnabled( true); 
    }

    protected void disable() {
         jpanel.setEnabled(false);
         chooser.setEnabled( false); 
    }

	/**
	 * A font change alters the width of the shown text, so resize is called again with the text
	 * field's current contents.
	 */
	protected void setFont_(java.awt.Font font)
    {
        jpanel.setFont(font);
        chooser.setFont(font);
        String text = chooser.getCalendarTextField().getText();
        resize((JComponent)getNativeComponent(), text);
    }

    protected void setForeColor_(java.awt.Color c) {
        jpanel.setForeground(c);
        chooser.setForeground(c);	
    }

    /**
     * Parses with the Date(String) constructor. Null or unparsable text makes it throw, and the
     * current date is used instead, so this path never leaves the chooser empty.
     */
    protected void setText_(String str) {
		Object date = null;
		try {
			date = new java.util.Date(str);
		} catch (Exception e) {
			date = new java.util.Date();
		}

    	chooser.setDate((java.util.Date)date);
        // Resize the DateTimePicker HERE.
        String text = chooser.getCalendarTextField().getText();
        resize((JComponent)getNativeComponent(), text);
   }

	protected void setToolTipText_(java.lang.String toolTipText)
    {
    	jpanel.setToolTipText(toolTipText);
        chooser.setToolTipText(toolTipText);
    }

    protected void setVisible_(boolean visible) {
         jpanel.setVisible( visible);
         chooser.setVisible( visible);
    }
    
    /**
     * Only a test locale in the message set changes the locale, formatter and calendar tooltips.
     * super.setupMessages runs in every case.
     */
    protected void setupMessages() {
    	if (getMessages() != null) {
    		DsMessages messages = getMessages().getDsMessages();
    		if ((messages != null) && (messages.getTestLocale() != null)) {
    			m_locale = messages.getTestLocale();
		    	chooser.setLocale(m_locale);
		    	chooser.setFormatter(getFormatter());
    			setCalendarToolTips(messages);
    		}
    	}
    	super.setupMessages();
    }
    
    /*
     * Sets the time zone.
     * The component always uses a time zone, e.g. default is local time zone in the constructor.
     */
    public void setTimeZone(TimeZone tz) {
    	chooser.setTimeZone(tz);
    }
    
    /*
     * Sets the time zone by its ID-String.
     * See java.util.TimeZone for details to what ID-Strings are allowed.
     */
    public void setTimeZone(String tzId){
    	setTimeZone(TimeZone.getTimeZone(tzId));
    }
    
    public TimeZone getTimeZone() {
    	return chooser.getTimeZone();
    }
    
	/**
	 * Null is ignored. The formatter is rebuilt because a DateFormat stays bound to the locale it
	 * was created with.
	 */
	public void propagateLocale(Locale locale) {
		if (locale != null) {
			m_locale = locale;
			chooser.setLocale(m_locale);
			chooser.setFormatter(getFormatter());
		}
	}
    
	/**
	 * Tooltips for the four calendar navigation buttons are looked up by message id in the
	 * supplied messages.
	 */
	private void setCalendarToolTips(DsMessages messages) {
		chooser.setCalendarToolTip(JDateChooser.NEXT_MONTH, messages.getValue("0341"));
		chooser.setCalendarToolTip(JDateChooser.PREVIOUS_MONTH, messages.getValue("0342"));
		chooser.setCalendarToolTip(JDateChooser.NEXT_YEAR, messages.getValue("0343"));
		chooser.setCalendarToolTip(JDateChooser.PREVIOUS_YEAR, messages.getValue("0344"));
	}
		
    /**
     * The panel, not the chooser, is the native component, so resize and layout calls from this
     * class act on the panel.
     */
    public Object getNativeComponent() {
        return jpanel;
    }

    // ====================================================================
    //  Property accessors
    // ====================================================================

    // ---- allowUserString ----

    public final boolean getAllowUserString()
	{
    	return false;
	}

    // ---- calendarForeColor ----
    
    public final java.awt.Color getCalendarForeColor()
    {
		// The calendar color and font getters return null, and their matching setters further down
		// have empty bodies, so these properties keep no state.
		return null;
    }
    
    // ---- calendarFont ----
    
    public final java.awt.Font getCalendarFont()
    {
		return null;
    }
    
   // ---- calendarTitleBackColor ----
    
    public final java.awt.Color getCalendarTitleBackColor()
    {
		return null;
    }
    
    // ---- calendarTitleForeColor ----
    
    public final java.awt.Color getCalendarTitleForeColor()
    {
		return null;
    }
    
    // ---- calendarTrailingForeColor ----
    
    public final java.awt.Color getCalendarTrailingForeColor()
    {
		return null;
    }
    
    // ---- calendarMonthBackground ----
    
    public final java.awt.Color getCalendarMonthBackground()
    {
		return null;
    }
    
    // ---- customFormat ----

    public final String getCustomFormat()
    {
        return customFormat;
    }

    // ---- format ----
    
    public final int getFormat() {
        return format;
    }
    
    // ---- maxDate ----
    
    public final Time getMaxDate() {
        return maxDate;
    }

    /**
     * Date view of maxDate for callers that work with java.util.Date. It is null when no bound is
     * set, and getMinDate_ below follows the same rule.
     */
    public final java.util.Date getMaxDate_() {
        if (maxDate == null) return null;
        return maxDate.getCalendar().getTime();
    }
    
    // ---- minDate ----

    public final Time getMinDate() {
        return minDate;
    }

    public final java.util.Date getMinDate_() {
        if (minDate == null) return null;
        return minDate.getCalendar().getTime();
    }

    // ---- dropDownAlign ----
    
    public final int getDropDownAlign()
    {
		return 0;
    }
    
    // ---- showNone ----

    public final boolean getShowNone()
    {
    	// Reads the chooser rather than the showNone field, so the chooser's flag is what getValue
    	// and resetValue act on.
    	return chooser.isShowNone();
    }
    
    // ---- showNoneIsChecked ----
    
    public final boolean getShowNoneIsChecked()
    {
    	return chooser.isShowNoneIsChecked();
    }
    
    // ---- showUpDown ----

    public final boolean getShowUpDown()
    {
        return showUpDown;
    }
    
    // ---- value ----
    
    public final Time getValue() {
        // Returns null when the none checkbox is shown and unchecked, or when the chooser holds no
        // value. For example, showNone true and unchecked gives null even if a date is set, while
        // showNone false returns the chooser's date wrapped in a new Time.
        Time time = null;
        if ((!getShowNone()) || getShowNoneIsChecked()) {
        	Calendar value = chooser.getValue();
        	if (value != null) {
        		time = new Time(value);
        	}
        }
        return time;
    }
    
    public void resetMaxDate() {
        setMaxDate((Time)null);
    }
    
    public void resetMinDate() {
        setMinDate((Time)null);
    }

    /**
     * With the none checkbox shown, a reset unchecks it, which makes getValue return null.
     * Otherwise the value becomes the current date and time from Calendar.getInstance.
     */
    public void resetValue() {
        if( getShowNone()) {
            chooser.setShowNoneIsChecked( false);
        } else {
            Calendar calendar = Calendar.getInstance();
            chooser.setValue(calendar);
        }
    }

    public void resetFormat() {
        setFormat(DateTimePickerFormat.LONG);
    }
     
    /*
     * allowUserString is not supported by this component.
     */
    public final void setAllowUserString(boolean allow)
    {
    }
    
    public final void setCalendarForeColor(java.awt.Color color)
    {
    }
    
    public final void setCalendarFont(java.awt.Font font)
    {
    }
    
    public final void setCalendarTitleBackColor(java.awt.Color color)
    {
    }
    
    public final void setCalendarTitleForeColor(java.awt.Color color)
    {
    }
    
    public final void setCalendarTrailingForeColor(java.awt.Color color)
    {
    }
    
    public final void setCalendarMonthBackground(java.awt.Color color)
    {
    }
        
    /**
     * checkValid runs before the field is assigned. The formatter is then rebuilt and the panel
     * resized, because the text length can change, for instance from SHORT to LONG.
     */
    public final void setFormat(int newFormat)
    {
        int oldFormat = getFormat();
        DateTimePickerFormat.checkValid(newFormat);
        format = newFormat; 
    	chooser.setFormatter(getFormatter());
    	firePropertyChange("format", oldFormat, newFormat);
        String text = chooser.getCalendarTextField().getText();
        resize((JComponent)getNativeComponent(), text);
    }
    
    /**
     * The formatter is rebuilt even when format is not CUSTOM, in which case the new pattern has
     * no visible effect until format becomes CUSTOM. Unlike setFormat, no resize follows.
     */
    public final void setCustomFormat(String newCustomFormat)
    {
        String oldCustomFormat = getCustomFormat();
        customFormat = newCustomFormat;
    	chooser.setFormatter(getFormatter());
    	firePropertyChange("customFormat", oldCustomFormat, newCustomFormat);
    }

    /**
     * Null clears the chooser's upper bound. Listeners are told of the old and new Time values.
     */
    public final void setMaxDate(Time newMaxDate) {
    	Time oldMaxDate = getMaxDate();
        maxDate = newMaxDate;
        chooser.setMaxValue((maxDate != null) ? maxDate.getCalendar() : null);
        firePropertyChange("maxDate", oldMaxDate, maxDate);
    }
    
    /**
     * Date variant that fires no property change. A non-null date is wrapped in a new Time built
     * from a Calendar in the default time zone before being passed to the chooser.
     */
    public final void setMaxDate_(java.util.Date newMaxDate) {
    	if (newMaxDate == null) {
    		chooser.setMaxValue(null);
    	} else {
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTime(newMaxDate);
    		maxDate = new Time(calendar);
    		chooser.setMaxValue(maxDate.getCalendar());
    	}
    }

    public final void setMinDate(Time newMinDate) {
    	Time oldMinDate = getMinDate();
        minDate = newMinDate;
        chooser.setMinValue((minDate != null) ? minDate.getCalendar() : null);
        firePropertyChange("minDate", oldMinDate, minDate);
    }

    public final void setMinDate_(java.util.Date newMinDate) {
    	if (newMinDate == null) {
    		chooser.setMinValue(null);
    	} else {
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTime(newMinDate);
    		minDate = new Time(calendar);
    		chooser.setMinValue(minDate.getCalendar());
    	}
    }

    public final void setDropDownAlign(int align)
    {
    }
        
    public final void setShowNone(boolean newShowNone)
    {
        boolean oldShowNone = getShowNone();
        showNone = newShowNone;
        chooser.setShowNone(showNone);
        firePropertyChange("showNone", oldShowNone, newShowNone);
    }
    
    /**
     * Unlike the other property setters here, this fires no property change.
     */
    public final void setShowNoneIsChecked(boolean snc)
    {
    	this.showNoneIsChecked = snc;
    	chooser.setShowNoneIsChecked(showNoneIsChecked);
    }
 
    public final void setShowUpDown(boolean newShowUpDown)
    {
        boolean oldShowUpDown = getShowUpDown();
        this.showUpDown = newShowUpDown;
        chooser.setShowUpDown(newShowUpDown);
        firePropertyChange("showUpDown", oldShowUpDown, newShowUpDown);
    }
    
    /**
     * Null is passed to the chooser as a null Calendar. The panel is then resized to whatever text
     * the chooser now shows.
     */
    public final void setValue(Time newValue) {
    	chooser.setValue((newValue != null) ? newValue.getCalendar() : null);
        // Resize the DateTimePicker HERE.
        String text = chooser.getCalendarTextField().getText();
        resize((JComponent)getNativeComponent(), text);
   }
     
	/**
	 * The delegate is attached to the chooser once, on the first handler; later handlers are only
	 * added to its list.
	 */
	public void addEventListener (EventHandler listener) {
		if (eventDelegate == null) {
			eventDelegate = new EventDelegate();
			chooser.addActionListener(eventDelegate);
		}
		eventDelegate.add(EventHandler.class, listener);
	}
	
	/**
	 * When the last handler is removed, the delegate is detached and nulled, so a later add starts
	 * with a fresh one.
	 */
	public void removeEventListener (EventHandler listener) {
		eventDelegate.remove(EventHandler.class, listener);
		if (eventDelegate.getListenerCount(EventHandler.class) == 0){
			chooser.removeActionListener(eventDelegate);
			eventDelegate = null;
		}
	}

	
	/**
	 * Builds a new formatter on every call. LONG and SHORT use the locale's FULL and SHORT date
	 * styles, TIME uses a fixed 12-hour pattern, and CUSTOM uses the translated custom pattern.
	 */
	private DateFormat getFormatter()
	{
		DateFormat formatter = null;
		if (format == DateTimePickerFormat.LONG) {
			formatter = DateFormat.getDateInstance(DateFormat.FULL, m_locale);
		} else if (format  == DateTimePickerFormat.SHORT) {
			formatter = DateFormat.getDateInstance(DateFormat.SHORT, m_locale);
		} else {
			// Default pattern for any format other than LONG, SHORT or TIME, including CUSTOM with
			// a null or empty customFormat.
			String pattern = new String("EEEEEEEEE, MMMMMMMM dd, yyyy");
			if (format  == DateTimePickerFormat.TIME) {
				pattern = new String("h:mm:ss a");
			} else if (format  == DateTimePickerFormat.CUSTOM) {
				if (customFormat != null && customFormat.length() > 0) {
					// Converts custom-format tokens into SimpleDateFormat letters, each at its
					// first occurrence only: dddd and ddd become EEEE and EEE, and tt and t become
					// a. For example, ddd MMM d h:mm tt becomes EEE MMM d h:mm a.
					StringBuffer jCustom = new StringBuffer(customFormat);
					final String SDF_FULLDAYOFWEEK = "EEEE";
					final String SDF_SHORTDAYOFWEEK = "EEE";
					final String BTS_FULLDAYOFWEEK = "dddd";
					final String BTS_SHORTDAYOFWEEK = "ddd";
					final String BTS_12HR_LONG = "tt";
					final String BTS_12HR_SHORT = "t";
					// Check to see if the format wants full day of the week.
					int foundIndex = 0;
					if ((foundIndex = customFormat.indexOf(BTS_FULLDAYOFWEEK, 0)) != -1) {
						jCustom.replace(foundIndex,
							            foundIndex + BTS_FULLDAYOFWEEK.length(),
										SDF_FULLDAYOFWEEK);
					}
	
					// Check to see if the format wants short day of the week.
					if ((foundIndex = customFormat.indexOf(BTS_SHORTDAYOFWEEK, 0)) != -1) {
						jCustom.replace(foundIndex,
							            foundIndex + BTS_SHORTDAYOFWEEK.length(),
										SDF_SHORTDAYOFWEEK);
					}
	
					// Check to see if the format wants long am/pm indication.
					if ((foundIndex = customFormat.indexOf(BTS_12HR_LONG, 0)) != -1) {
						jCustom.replace(foundIndex,
								        foundIndex + BTS_12HR_LONG.length(),
										"a");
					}
	
					// Check to see if the format wants short am/pm indication.
					if ((foundIndex = customFormat.indexOf(BTS_12HR_SHORT, 0)) != -1) {
						jCustom.replace(foundIndex,
								        foundIndex + BTS_12HR_SHORT.length(),
									    "a");
					}
							
					pattern = jCustom.toString();
				}
			}

			// An invalid pattern makes SimpleDateFormat throw. In that case the code beeps, logs
			// both patterns and falls back to the fixed long pattern, so a formatter is still
			// returned.
			try {
				formatter = new SimpleDateFormat(pattern, m_locale);
			} catch (Exception ex) {
				Toolkit.getDefaultToolkit().beep();
				formatter = new SimpleDateFormat("EEEEEEEEE, MMMMMMMM dd, yyyy", m_locale);
				
				System.err.println("Illegal SimpleDateFormat format: " + customFormat + " to " + pattern);
				ex.printStackTrace();
			}
		}
		
		return formatter;
	}
    
	/**
	 * actionPerformed is called when the chooser fires an action.
	 * On a "SET_VALUE" command the component is resized to fit the new text;
	 * in any case the VALUE_CHANGED event is fired.
	 **/
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
        if (actionCommand!=null && actionCommand.equals("SET_VALUE")){
        	String text = chooser.getCalendarTextField().getText();
        	resize((JComponent)getNativeComponent(), text);                        
        }
        
        //fire valueChangedEvent always
        fireEvaluateScript(VALUE_CHANGED, null);
	}

	/**
	* Invoked when the mouse button has been clicked (pressed
	* and released) on a component.
	*/
	public void mouseClicked(MouseEvent e) {
		// Only double clicks outside web mode fire DOUBLE_CLICK; single clicks and the other mouse
		// callbacks do nothing.
		if( e.getClickCount() == 2 && !isWeb()) {
			fireEvaluateScript(DOUBLE_CLICK, null);
		}
	}

	/**
	* Invoked when a mouse button has been pressed on a component.
	*/
	public void mousePressed(MouseEvent	e){}
	
	/**
	* Invoked when a mouse button has been released on a component.
	*/
	public void mouseReleased(MouseEvent	e){}
	
	/**
	* Invoked when the mouse enters a component.
	*/
	public void mouseEntered(MouseEvent	e){}
	
	/**
	* Invoked when the mouse exits a component.
	*/
	public void mouseExited(MouseEvent e){}
	
	/**
	* Invoked when the DateTimePicker component gains the
	* keyboard input focus.
	*/
	public void focusGained(FocusEvent e) {
		if (!isWeb()) {
			// Only fire ENTER once.
			if (!processingFocusGained) {
			    processingFocusGained = true;
				// ENTER fires later on the event dispatch thread, after the current focus event
				// has finished, and the flag is cleared only then.
				SwingUtilities.invokeLater(new Runnable() {
			        public void run() {
						fireEvaluateScript(ENTER, null);
						processingFocusGained = false;
			        }
			    });
			}
		}
		
	}
	
	/**
	* Invoked when the DateTimePicker component loses
	* the keyboard focus.
	*/
	public void focusLost(FocusEvent e) {
		// LEAVE fires on every focus loss outside web mode, without the once-only guard used for
		// ENTER.
		if (!isWeb()) {
			fireEvaluateScript(LEAVE, null);
		}
	}

    /**
     * JPanel that hands its paint graphics to the enclosing picker.
     */
    class DateTimePanel extends JPanel
    {
        public DateTimePanel(LayoutManager layout)
        {
            super(layout);
        }
        
        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            setGraphics(g);
        }
    }
    
    /**
     * Forwards chooser action events to each registered EventHandler, with the enclosing picker
     * passed as the source.
     */
    class EventDelegate extends EventListenerList implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			dispatch(e);
		}
		
		private void dispatch (EventObject event) {	
			Object[] listeners = this.getListenerList();
			// EventListenerList stores class and listener pairs, so the loop steps by two from the
			// end and calls the most recently added handler first.
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == EventHandler.class) {
					EventHandler handler = (EventHandler)listeners[i + 1];
					handler.dispatch(DateTimePicker.this, event);
				}
		    }
		}
    }
}

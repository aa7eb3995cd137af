package com.allevia.plantops.swing;

import com.allevia.core.eventlog.EventLog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JTextField;

public class JCalendarTextField extends JTextField implements KeyListener, ActionListener
{
    /**
     * The number of columns in the text field.
     */
    private static final int FIELD_COLUMNS = 35;
    
    /**
     * The format control used to format dates and times.
     */
    private DateFormat formatter = null;
    
    /**
     * Contains true if the textField was used.
     */
    private boolean isUsed = false;
    
    /**
     * Style used for formatting date and time.
     */
    private int formatStyle = DateFormat.LONG;
    
    /**
     * The current date and time represented by the text field (in the calendar).
     */
    private Calendar calendar = null;
    
    /**
     * The minimum date and time that can be represented by the text field (in the calendar).
     */
    private Calendar minDate = null;
    
    /**
     * The maximum date and time that can be represented by the text field (in the calendar).
     */
    private Calendar maxDate = null;
    
    /**
     * indicates if date field will allowed to be saved as null (empty string in text field)
     */
    boolean treatEmptyStringAsNull = false;
    
    /**
     * The listeners.
     */
    private Vector listeners;
    
    /**
     * The action command.
     */
    private String actionCommand;
    
    private transient Locale testLocale = Locale.getDefault();
    
    /**
     * Contains true if the field is editable.
     */
    boolean isEditable = true;
    
    /**
     * The time zone of this date field.
     */
    private TimeZone timeZone;
    
    /**
     * The formatted date and time of the text field.
     */
    private String displayStr = null;
    
    /**
     * Constructs a new <code>JCalendarTextField</code> using
     * the given formatter.
     *
     */
    public JCalendarTextField(DateFormat formatter, boolean pTreatEmptyStringAsNull)
    {
        super("", FIELD_COLUMNS);
        treatEmptyStringAsNull = pTreatEmptyStringAsNull;
        init(formatter);
    }
    
    /**
     * Constructs a new <code>JCalendarTextField</code> with a
     * specified date and formatter
     *
     * @param <code>calendar</code> the date to be displayed
     * @param <code>formatter</code> the formatter to use
     */
    public JCalendarTextField(Calendar calendar, DateFormat formatter)
    {
        super("", FIELD_COLUMNS);
        this.calendar = calendar;
        init(formatter);
    }
    
    public void setLocale(Locale newLocale)
    {
        // The new locale is compared by reference. An equal but distinct Locale still rebuilds the
        // calendar, keeping its instant and zone.
        if (newLocale != null && newLocale != testLocale)
        {
            testLocale = newLocale;
            if (calendar != null)
            {
                Calendar newCal = Calendar.getInstance(testLocale);
                newCal.setTime(calendar.getTime());
                syncCalendarTimeZone(newCal);
                setCalendar(newCal);
            }
            super.setLocale(newLocale);
        }
    }
    
    /**
     * Initializes the attributes and GUI components of
     * the date text field.
     *
     * @param <code>formatter</code> the formatter to use
     */
    private void init(DateFormat formatter)
    {
        setFormatter(formatter);
        addKeyListener(this);
        // The field registers itself, so every change notification reaches actionPerformed here
        // first. That handler does nothing.
        addActionListener(this);
        setPreferredSize(new Dimension(100, 25));
    }
    
    public void actionPerformed(ActionEvent ae)
    {
    }
    
    /**
     * Sets the formatter and redisplays the current date with it.
     *
     * @param <code>f</code> the formatter, or null for the default one
     */
    public void setFormatter(DateFormat f)
    {
        if (f == null)
        {
            formatter = getDefaultDateFormat();
        }
        else
        {
            formatter = f;
        }
        // The formatter takes the calendar's zone first and falls back to the field's own zone.
        // setCalendar(calendar) then redisplays using the new formatter.
        if(calendar != null)
        {
            formatter.setTimeZone(calendar.getTimeZone());
        }
        else if (this.timeZone != null)
        {
            formatter.setTimeZone(this.timeZone);
        }
        setCalendar(calendar);
    }
    
    /**
     * Returns the given calendar with the max and min date limits applied.
     * 
     **/
    private Calendar getDateInBounds(Calendar pCalendar)
    {
        Calendar newCal = Calendar.getInstance(testLocale);
        // Works on a copy so the caller's calendar is never changed by the clamping. The max bound
        // is applied before the min bound, so if min is later than max the result always ends up
        // at min.
        newCal.setTime(pCalendar.getTime());
        
        if(maxDate != null)
        {
            if(newCal.getTime().getTime() > maxDate.getTime().getTime())
            {
                newCal.setTime(maxDate.getTime());
            }
        }
        
        if(minDate != null)
        {
            if(newCal.getTime().getTime() < minDate.getTime().getTime())
            {
                newCal.setTime(minDate.getTime());
            }
        }
        
        return newCal;
    }
    
    /**
     * Sets the displayed date by using another
     * <code>java.util.Calendar</code> object.
     *
     * @param <code>pCalendar</code> the Calendar to display
     */
    public void setCalendar(Calendar pCalendar)
    {
        // When empty text is allowed to mean null, a null calendar clears the field. Otherwise
        // null means "now" in the field's current zone, so the calendar is never null in that
        // mode.
        if (treatEmptyStringAsNull && pCalendar == null)
        {
            calendar = null;
            setText("");
        }
        else
        {
            if(pCalendar == null)
            {
                //set calendar to the current time
                Calendar newCal = Calendar.getInstance(testLocale);
                syncCalendarTimeZone(newCal);
                this.calendar = newCal;
            }
            else
            {
                // The clamped copy is built in the field's locale, so the caller's time zone is
                // restored on it and pushed to the formatter. Otherwise the text would be
                // formatted in whatever zone the copy happened to get.
                this.calendar = getDateInBounds(pCalendar);
                calendar.setTimeZone(pCalendar.getTimeZone());
                setFormatterTimeZone(pCalendar.getTimeZone());
            }
            
            //format date to the text field
            try
            {
                Date dt = calendar.getTime();
                displayStr = formatter.format(dt);
            }
            catch (Exception e)
            {
                EventLog.logException(e, this, "setCalendar()");
                // On a formatting failure the text shows an error string instead of a date. A
                // later getCalendar() cannot parse that string back.
                displayStr = "ERROR: " + formatter.toString();
            }
            setText(displayStr);
        }
    }
    
    /**
     * Returns a DateFormat object.
     */
    public DateFormat getDefaultDateFormat()
    {
        // Style 0 is DateFormat.FULL. The default pattern shows the date only, so time fields
        // cannot be selected with it.
        return DateFormat.getDateInstance(0, testLocale);
    }
    
    /**
     * Leaves the date text field in an editable state and
     * returns the date represented in the date text field
     * to as a <code>Calendar</code> object.
     *
     * @return <code>Calendar</code> represented by this field
     */
    public Calendar getCalendar() throws ParseException
    {
        try
        {
            ParsePosition pp = new ParsePosition(0);
            // parse with a ParsePosition reports failure by returning null rather than throwing.
            // Unparseable text therefore leaves the previous calendar unchanged and returns it,
            // unless it is empty and empty text means null, in which case the field is cleared.
            // The throw below runs only on unexpected exceptions.
            Date value = formatter.parse(getText(),pp);
            if(value != null)
            {
                Calendar cal = Calendar.getInstance(testLocale);
                cal.setTime(value);
                syncCalendarTimeZone(cal);
                // Reparsing the text goes through setCalendar, so the min/max clamping and
                // reformatting are applied. The text may change to the clamped value.
                setCalendar(cal);
            }
            else if (treatEmptyStringAsNull && getText().trim().length() == 0)
            {
                setCalendar(null);
            }
        }
        catch (Exception e)
        {
            setSelectionStart(0);
            int end = getText().length();
            setSelectionEnd(end);
            getCaret().getMark();
            throw new ParseException("Not a valid date: " + getText(),0);
        }
        return calendar;
    }

    /**
     * Specifies that the values displayed by this field should
     * not exceed the date provided in the <code>date</code>
     * parameter. If the values exceed <code>date</code>
     * they are set to the <code>date</code> value.
     *
     * @param <code>pCalendar</code> the maximum date to display
     */
    public final void setMaxValue(Calendar pCalendar)
    {
        maxDate = pCalendar;
    }

    /**
     * Specifies that the values displayed by this field should
     * be at least the date provided in the <code>date</code>
     * parameter. If the values are less than <code>date</code>
     * they are set to the <code>date</code> value.
     *
     * @param <code>pCalendar</code> the minimum date to display
     */
    public final void setMinValue(Calendar pCalendar)
    {
        minDate = pCalendar;
    }
    
    /**
     * Increments the field (by 1 unit) over which the caret is located.
     * 
     */
    public void incrementField()
    {
        int pos = getCaret().getDot();
        // The caret is read before the null check, but the field layout is computed from the
        // calendar, so nothing below may run without one.
        if (treatEmptyStringAsNull && calendar == null)
        {
            return;
        }
        Calendar newCal = Calendar.getInstance(testLocale);
        newCal.setTime(calendar.getTime());
        FieldDescriptor desc = this.getFieldDescriptor(pos);
        // The value is changed only when a field is already selected. A bare caret just selects
        // the field under it, so the first arrow press selects and the next one changes the value.
        if(getSelectionStart() != getSelectionEnd())
        {
            if(desc.fieldType == Calendar.AM_PM)
            {
                if (newCal.get(Calendar.AM_PM) == Calendar.AM)
                {
                    // AM/PM is toggled by moving 12 hours in either direction. Adding to AM_PM
                    // itself would carry into the date. Decrement uses the same toggle, so both
                    // keys flip AM and PM.
                    newCal.add(Calendar.HOUR_OF_DAY, 12);
                }
                else
                {
                    newCal.add(Calendar.HOUR_OF_DAY, -12);
                }
            }
            else
            {
                // Calendar.add carries into higher fields, e.g. incrementing minute 59 rolls the
                // hour. The result is then clamped by setCalendar through calUpdated.
                newCal.add(desc.fieldType, 1);
            }
            calUpdated(newCal);
        }
        if(desc.selectFieldPosition != null)
        {
            // The new text can have a different field width (for example a longer month name), so
            // the selection is recomputed against the updated calendar.
            this.updateFieldDescriptor(desc, calendar);
            setSelectionStart(desc.selectFieldPosition.getBeginIndex());
            setSelectionEnd(desc.selectFieldPosition.getEndIndex());
        }
    }
    
    /**
     * Decrements the field (by 1 unit) over which the caret is located.
     *
     */
    public void decrementField()
    {        
        int pos = getCaret().getDot();
        if (treatEmptyStringAsNull && calendar == null)
        {
            return;
        }
        Calendar newCal = Calendar.getInstance(testLocale);
        newCal.setTime(calendar.getTime());
        FieldDescriptor desc = getFieldDescriptor(pos);
        if(getSelectionStart() != getSelectionEnd())
        {
            if(desc.fieldType == Calendar.AM_PM)
            {
                if (newCal.get(Calendar.AM_PM) == Calendar.AM)
                {
                    newCal.add(Calendar.HOUR_OF_DAY, 12);
                }
                else
                {
                    newCal.add(Calendar.HOUR_OF_DAY, -12);
                }
            }
            else
            {
                newCal.add(desc.fieldType, -1);
            }
            calUpdated(newCal);
        }
        if(desc.selectFieldPosition != null)
        {
            this.updateFieldDescriptor(desc, calendar);
            setSelectionStart(desc.selectFieldPosition.getBeginIndex());
            setSelectionEnd(desc.selectFieldPosition.getEndIndex());
        }
    }
    
    /**
     * Moves the caret to the next field
     */
    private void selectNextField(int curPos)
    {      
        if (treatEmptyStringAsNull && calendar == null)
        {
            return;
        }
        
        int pos = curPos;
        boolean doneFlag = false;
        // Scans forward one character at a time, wrapping to 0 after the end of the text, until a
        // position falls inside a selectable field. Reaching 0 stops the loop, so it runs at most
        // about one full pass. Starting at 0 checks only a single position.
        pos = (pos >= getText().length() ? 0 :  pos + 1);
        if(curPos == 0)
        {
            doneFlag = true;
        }
        FieldDescriptor desc = this.getFieldDescriptor(pos);
        while(desc.selectFieldPosition == null && doneFlag == false)
        {
            pos = (pos >= getText().length() ? 0 : pos + 1);
            desc = getFieldDescriptor(pos);
            if(pos == 0)
            {
                doneFlag = true;
            }
        }
        if(desc.selectFieldPosition != null)
        {
            setSelectionStart(desc.selectFieldPosition.getBeginIndex());
            setSelectionEnd(desc.selectFieldPosition.getEndIndex());
        }
    }

    /**
     * Moves the caret to the previous field
     */
    private void selectPreviousField(int curPos)
    {       
        if (treatEmptyStringAsNull && calendar == null)
        {
            return;
        }
        int pos = curPos;
        boolean doneFlag = false;
        if(curPos == 0 )
        {
            doneFlag = true;
        }
        // Scans backward with wrap from 0 to the text length. Stopping at 0 bounds the loop the
        // same way as selectNextField.
        pos = (pos == 0 ? getText().length() : pos - 1);
        FieldDescriptor desc = this.getFieldDescriptor(pos);
        while(desc.selectFieldPosition == null && doneFlag == false)
        {
            pos = (pos == 0 ? getText().length() : pos - 1);
            desc = getFieldDescriptor(pos);
            if(pos == 0)
            {
                doneFlag = true;
            }
        }
        if(desc.selectFieldPosition != null)
        {
            setSelectionStart(desc.selectFieldPosition.getBeginIndex());
            setSelectionEnd(desc.selectFieldPosition.getEndIndex());
        }
    }

    /**
     * Gets the field descriptor from the current caret position.
     * A field descriptor contains the position (start and end index)
     * of the field.
     */
    private FieldDescriptor getFieldDescriptor(int pos)
    {
        FieldDescriptor desc = new FieldDescriptor();
        // Fields are tried in a fixed order and the first one whose span contains pos wins.
        // Because spans include their end index, a caret sitting exactly between two adjacent
        // fields resolves to the earlier one in this list. All four hour variants map to
        // HOUR_OF_DAY so arrow keys step by one hour whatever pattern letter is used.
        Date curDate = calendar.getTime();
        if(isFieldType(pos, curDate, DateFormat.YEAR_FIELD, desc))
        {
            desc.fieldType = Calendar.YEAR;
        }
        else
        {
            if(isFieldType(pos, curDate, DateFormat.MONTH_FIELD, desc))
            {
                desc.fieldType = Calendar.MONTH;
            }
            else
            {
                if(isFieldType(pos, curDate, DateFormat.AM_PM_FIELD, desc))
                {
                    desc.fieldType = Calendar.AM_PM;
                }
                else
                {
                    if(isFieldType(pos, curDate, DateFormat.HOUR_OF_DAY1_FIELD, desc))
                    {
                        desc.fieldType = Calendar.HOUR_OF_DAY;
                    }
                    else
                    {
                        if(isFieldType(pos, curDate, DateFormat.HOUR_OF_DAY0_FIELD, desc))
                        {
                            desc.fieldType = Calendar.HOUR_OF_DAY;
                        }
                        else
                        {
                            if(isFieldType(pos, curDate, DateFormat.HOUR0_FIELD, desc))
                            {
                                desc.fieldType = Calendar.HOUR_OF_DAY;
                            }
                            else
                            {
                                if(isFieldType(pos, curDate, DateFormat.HOUR1_FIELD, desc))
                                {
                                    desc.fieldType = Calendar.HOUR_OF_DAY;
                                }
                                else
                                {
                                    if(isFieldType(pos, curDate, DateFormat.MINUTE_FIELD, desc))
                                    {
                                        desc.fieldType = Calendar.MINUTE;
                                    }
                                    else
                                    {
                                        if(isFieldType(pos, curDate, DateFormat.SECOND_FIELD, desc))
                                        {
                                            desc.fieldType = Calendar.SECOND;
                                        }
                                        else
                                        {
                                            if(isFieldType(pos, curDate, DateFormat.MINUTE_FIELD, desc))
                                            {
                                                desc.fieldType = Calendar.MINUTE;
                                            }
                                            else
                                            {
                                                // Day-of-year and day-of-month both step
                                                // DAY_OF_MONTH.
                                                if(isFieldType(pos, curDate, DateFormat.DAY_OF_YEAR_FIELD, desc)
                                                        || isFieldType(pos, curDate, DateFormat.DATE_FIELD, desc))
                                                {
                                                    desc.fieldType = Calendar.DAY_OF_MONTH;
                                                }
                                                else
                                                {
                                                    if(isFieldType(pos, curDate, DateFormat.DAY_OF_WEEK_FIELD, desc))
                                                    {
                                                        desc.fieldType = Calendar.DAY_OF_WEEK;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return desc;
    }
    
    /**
     * Verifies if the position given is in a particular field.
     */
    private boolean isFieldType(int pos, Date curDate, int dateFormatField, FieldDescriptor desc)
    {
        StringBuffer sb = new StringBuffer();
        // Formatting with a FieldPosition fills in where that field appears in the text. A field
        // absent from the pattern stays at 0..0 and is rejected below, so a caret at position 0
        // cannot match a missing field.
        FieldPosition fp = new FieldPosition(dateFormatField);
        try
        {
            formatter.format(curDate, sb, fp);
            // The end index is inclusive here so a caret placed just after the last character of a
            // field still selects it.
            if(pos >= fp.getBeginIndex() && pos <= fp.getEndIndex())
            {
                if(fp.getEndIndex() == 0 && fp.getEndIndex() == 0)
                {
                    return false;
                }
                desc.selectFieldPosition = fp;
                desc.dateFormatField = dateFormatField;
                return true;
            }
            return false;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Updates the field descriptor with a new calendar.
     *
     * @param desc the field descriptor to update
     * @param c the new calendar
     */
    private void updateFieldDescriptor(FieldDescriptor desc, Calendar c)
    {        
        try
        {
            StringBuffer sb = new StringBuffer();
            // Reformats with the same FieldPosition, which updates its begin and end in place for
            // the new text. On failure the span collapses to 0..0.
            formatter.format(c.getTime(), sb, desc.selectFieldPosition);
        }
        catch(Exception e)
        {
            desc.selectFieldPosition.setBeginIndex(0);
            desc.selectFieldPosition.setEndIndex(0);
        }
    }
    
    /**
     * Handles key release events.
     */
    public void keyReleased(KeyEvent e)
    {
    }
    
    /**
     * Handles key type events.
     */
    public void keyTyped(KeyEvent e)
    {
        if(isEditable == false)
        {
            // Consuming typed keys blocks text entry when not editable. keyPressed also ignores
            // arrows and Enter in that state.
            e.consume();
        }
    }
    
    /**
     * Handles key pressed events.
     */
    public void keyPressed(KeyEvent e)
    {        
        if(isEditable == false)
        {
            return;
        }
        
        if(e.getKeyCode() == KeyEvent.VK_UP)
        {
            incrementField();
            e.consume();
        }
        else if(e.getKeyCode() == KeyEvent.VK_DOWN)
        {
            decrementField();
            e.consume();
        }
        else if(e.getKeyCode() == KeyEvent.VK_RIGHT)
        {
            // Left and right move between fields only while a field is selected; otherwise the
            // normal caret movement happens.
            if(getSelectionStart() != getSelectionEnd())
            {
                selectNextField(getSelectionEnd());
                e.consume();
            }
        }
        else if(e.getKeyCode() == KeyEvent.VK_LEFT)
        {
            if(getSelectionStart() != getSelectionEnd())
            {
                selectPreviousField(getSelectionStart());
                e.consume();
            }
        }
        else if(e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // If parsing fails, the text is selected and cal stays null. calUpdated(null) then
            // either clears the field or resets it to now, depending on treatEmptyStringAsNull,
            // and listeners are notified in every case.
            Calendar cal = null;
            try
            {
                cal = this.getCalendar();
            }
            catch (Exception ex)
            {
                setSelectionStart(0);
                int end = getText().length();
                setSelectionEnd(end);
                getCaret().getMark();
            }
            // Apply the entered date and notify the listeners
            calUpdated(cal);
        }
    }

    // ------------------------------------------------
    // ----------------Event Handling------------------
    // ------------------------------------------------
    
    /**
     * Called in response to a date change in the
     * internal calendar. This method updates the
     * graphical representation of the date by calling
     * <code>setCalendar()</code>.
     *
     */
    protected void calUpdated(Calendar cal)
    {
        //Update the calendar instance variable
        setCalendar(cal);
        // Listeners run only after the display has been updated, so they can read the new
        // calendar.
        fireCalActionPerformed();
    }
    
    /**
     * Specifies the command name which will be bundled with an
     * <code>ActionEvent</code> and dispatched to all
     * <code>ActionListeners</code> when this date field changes
     * its date.
     *
     * @param <code>Cmd</code> the action command to be assigned
     * to the <code>ActionEvent</code>
     */
    public void setActionCommand(String cmd)
    {
         actionCommand = cmd;
    }

    /**
     * Returns the action command which will be assigned to all
     * <code>ActionEvents</code> sent by this component.
     *
     * @return the action command for this field
     */
    public final String getActionCommand()
    {
         return actionCommand;
    }

    /**
     * Adds an <code>ActionListener</code> to the date field.
     *
     * @param <code>l</code> the listener
     */
    public void addActionListener(ActionListener l)
    {
        if ( listeners == null )
        {
            // Created lazily because init registers this object as its own listener during
            // construction.
            listeners = new Vector(1,1);
        }
        listeners.addElement(l);
    }
    
    /**
     * Removes the <code>ActionListener</code>
     * specified. Use this to disconnect listeners from
     * the date field.
     *
     * @param <code>l</code> the listener to remove
     */
    public void removeActionListener(ActionListener l)
    {
        if ( listeners != null )
        {
            listeners.removeElement(l);
        }
    }

    private void fireCalActionPerformed()
    {
        if(listeners != null && listeners.size() > 0)
        {
            //Create an event to pass to all the listeners
            ActionEvent ae = new ActionEvent(this,ActionEvent.ACTION_FIRST, getActionCommand());
            for (int i = 0; i < listeners.size(); i++)
            {
                // isUsed becomes true only when a listener is actually notified; with no listeners
                // a change leaves it false.
                this.isUsed = true;
                ((ActionListener)listeners.elementAt(i)).actionPerformed(ae);
            }
        }
    }    

    /** Sets the TextEditable property of the JCalendar control. This value is used
        to specify if the user can edit the data in the JCalendar text field (true)
        or not (false).*/
    public void setTextEditable(boolean pIsEditable)
    {
        this.isEditable = pIsEditable;
    }

    /** Returns the value of the TextEditable property.*/
    public boolean getTextEditable()
    {
        return isEditable;
    }

    /** Sets the time zone of the date field. If a formatter is set, the formatter and
     the calendar already set in the text field are adjusted to the new time zone.*/
    public void setTimeZone(TimeZone pTimeZone)
    {
        if (pTimeZone == null)
        {
            // Null is rejected because both the formatter and the calendar adjustment would need a
            // zone.
            throw new IllegalArgumentException("TimeZone cannot be null");
        }
        
        this.timeZone = pTimeZone;
        
        //set the time zone
        if(this.formatter != null)
        {
            setFormatterTimeZone(pTimeZone);
            adjustCalendarTimeZone();
        }
    }
    
    private void setFormatterTimeZone(TimeZone pTimeZone)
    {
        if(this.formatter != null)
        {
            this.formatter.setTimeZone(pTimeZone);
        }
    }
    
    /** Adjusts the calendar to the time zone of the date field, keeping its displayed
     wall-clock time, and redisplays it. The calendar's instant is modified by this
     function, so it should <b>not</b> be used if the calendar must be kept as is.*/
    private void adjustCalendarTimeZone()
    {
        if(calendar != null && timeZone != null)
        {
            //set the time zone
            if(!calendar.getTimeZone().getID().equalsIgnoreCase(timeZone.getID()))
            {
                //create a temporary calendar
                Calendar adjustCal = (Calendar)calendar.clone();
                adjustCal.setTimeZone(timeZone);
                
                SimpleDateFormat rightTime = new SimpleDateFormat("Z");
                rightTime.setTimeZone(timeZone);
                
                SimpleDateFormat wrongTime = new SimpleDateFormat("Z");
                wrongTime.setTimeZone(calendar.getTimeZone());
                
                //adjust the calendar for the new time zone
                int rightRawOffset = timeZone.getOffset(calendar.getTimeInMillis());
                int wrongRawOffset = calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
                // Shifts the instant by the difference of the two zone offsets so the same
                // wall-clock digits remain after switching zone. Example: moving from a zone at
                // +1h to one at -5h adds 6 hours, so 10:00 stays 10:00. The offsets are taken at
                // the old instant, so a daylight-saving change between the two instants is not
                // accounted for.
                calendar.setTimeInMillis(calendar.getTimeInMillis()+(wrongRawOffset-rightRawOffset));
                calendar.setTimeZone(timeZone);
                setCalendar(calendar);
            }
        }
    }

    private void syncCalendarTimeZone(Calendar cal)
    {
        if(cal != null)
        {
            // A new calendar takes the current calendar's zone first, then the field's zone, so
            // reparsed and "now" values stay in the displayed zone.
            if(this.calendar != null)
            {
                cal.setTimeZone(this.calendar.getTimeZone());
            }
            else if(this.timeZone != null)
            {
                cal.setTimeZone(this.timeZone);
            }
        }
    }
    
    public TimeZone getTimeZone()
    {
        return timeZone;
    }
    
    /** Returns the value of the displayStr property.*/
    public String getDisplayStr()
    {
        return displayStr;
    }
    
    private class FieldDescriptor
    {
        int fieldType;
        int dateFormatField;
        FieldPosition selectFieldPosition;
        
        FieldDescriptor(int fieldType, int dateFormatField, FieldPosition selectFieldPosition)
        {
            this.fieldType = fieldType;
            this.dateFormatField = dateFormatField;
            this.selectFieldPosition = selectFieldPosition;
        }
        
        FieldDescriptor()
        {
            // Defaults to the day field with no span. A null span tells callers that no field lies
            // under the position.
            this(Calendar.DATE, DateFormat.DATE_FIELD, null);
        }
    }

    /**
     * Returns <code>true</code> if the date field was changed.
     **/
    public boolean isUsed()
    {
        return isUsed;
    }

    public void setUsed(boolean isUsed)
    {
        this.isUsed = isUsed;
    }
}

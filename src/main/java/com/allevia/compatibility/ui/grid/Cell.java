package com.allevia.compatibility.ui.grid;

import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.IPoint;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.TimeFormatter;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Holds the content and appearance of a single grid cell.
 *
 */
public class Cell {

	private String	m_Txt;
	/**
	 * The default stretch mode for the cell image is 2.
	 */
	private int	m_ImgStretch=2;
	private Color	m_Bcolor;
	private Color	m_Fcolor;
	private boolean	m_AllowEdit=true;
	private IPoint  m_XyPoint=null;
	private ImageIcon m_Img;
	private CControl m_control=null;
	private Object m_Obj;
	private Time m_time=null;
	private String m_mask=null;
	private Column m_column=null;
	private Object m_value;

public Cell(Column column) {
	m_column=column;
}

public Cell(Column column, String text) {
	m_column=column;
	m_Txt=text;
}

protected boolean getAllowEdit()
{
	// A cell is editable only when both the cell allows editing and its column is visible, so
	// hiding a column locks its cells.
	return m_AllowEdit && m_column.getVisible();
}

protected Color getBackColor()
{
	return m_Bcolor;
}

protected CControl getCellControl() {
	return m_control;
}

protected String getCellText()
{
	String text=m_Txt;
	// Explicit text takes priority, and time is formatted only when no text is set; setCellTime
	// clears the text so that the time is shown.
	if(text==null && m_time!=null) {
		if(getTimeMask()!=null)
			text=TimeFormatter.format(m_time,getTimeMask());
		else
			text=m_time.toString();
	}
	return text;
}

	/**
	* <p><em>Description</em><br>This property gets the Time object set by calling setCellTime. If there is no time value, it returns null
	*
	* @return The Time object
	*/
protected Time getCellTime() {
	return m_time;
}

protected Color getForeColor()
{
	return m_Fcolor;
}

protected ImageIcon getImage()
{
	return m_Img;
}

protected int getImageStretch() 
{
	return m_ImgStretch;
}

/**
 * <p> This method returns the object of the specified cell, if set. 
 * @return the object attached to this cell, or null
 */

protected Object getObject()
{
	return m_Obj;
}

protected String getTimeMask() {
	String mask=m_mask;
	// A mask set on the cell overrides the column's time mask; when both are null, Time.toString
	// is used.
	if(mask==null)
		mask=m_column.getTimeMask();
	return mask;
}

protected IPoint getXYPoint()
{
	return m_XyPoint;
}

	/** Determines whether the cell is empty
	* @return boolean indicating whether the cell contains a null string or not
	*/
	public boolean isEmpty(){
		boolean isEmptyState = false;
		
		// A cell that holds only a time is not empty, because getCellText formats the time.
		if (getCellText() == null) {
			isEmptyState = true;
		}
		
		return isEmptyState;	
	}



protected void setAllowEdit(boolean allow)
{
	m_AllowEdit=allow;
}

protected void setBackColor(Color bcolor)
{
	m_Bcolor=bcolor;
}

protected void setCellControl(CControl control)
{
	m_control=control;
}

protected void setCellText(String text)
{
	m_Txt=text;
	// Setting text drops any time value and mask so that getCellText returns the new text instead
	// of a formatted time.
	m_time=null;
	m_mask=null;
	m_value=text;
}

/**
 * <p> Sets the Time object for the specified cell. From now on this cell is time aware
 * @param time
 * @param mask
 */
protected void setCellTime(Time time, String mask) {
	m_time=time;
	m_mask=mask;
	m_Txt=null;
	m_value=time;
}

protected void setForeColor(Color fcolor)
{
	m_Fcolor=fcolor;
}

protected void setImage(ImageIcon img)
{
	m_Img=img;
}

protected void setImageStretch(int stretch)
{
	m_ImgStretch=stretch;
}

/**
 * <p>An object that extends the set of cells for its use. For example a Cell contains a string "33" and we want to hold a
 * Number object so we can not rely the basic cell.getCellText() method.
 * @param obj
 */

protected void setObject(Object obj)
{
	m_Obj=obj;
}

protected void setXYPoint(int x, int y)
{
	// The existing point is reused and changed in place, so a caller holding the result of
	// getXYPoint sees the new coordinates.
	if (m_XyPoint==null)
		m_XyPoint=new IPoint(x,y);
	else
	{
		m_XyPoint.x=x;
		m_XyPoint.y=y;
	}
}
protected void setValue(Object newValue) {
	m_value=newValue;
	if(m_value!=null)
		m_Txt=m_value.toString();
	else
		m_Txt=null;
	// A Time value keeps its own toString text, so getCellText shows that text rather than
	// formatting it with the mask.
	if(m_value instanceof Time) {
		m_time=(Time)m_value;
	}
	else {
		m_time=null;
	}
}

protected Object getValue() {
	return m_value;
}

}

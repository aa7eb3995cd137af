/*
 * Shows an activity-set diagram control inside a scroll pane and exposes it as a scriptable
 * CControl. Appearance, focus, enabling and key listeners go to the current view and the scroll
 * pane. The activity-set control reports selections back to this viewer, which turns a selected
 * element into an elementSelected script call outside web mode. Display options are read from and
 * written to that control with property-change events; the grid size is kept here until an
 * ActivitySet is attached and then pushed into it. The diagram can also be rendered to an image at
 * its preferred size.
 */
package com.allevia.compatibility.ui.controls;

import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetElement;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.core.ISelectEventListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class ActivitySetViewer
	extends CControl
	implements ISelectEventListener
{
	public static final String ELEMENT_SELECTED = "elementSelected";
	/**
	 * Event names this control offers, with element selection first; the same array is returned to
	 * every caller of getEvents.
	 */
	private static final String[] EVENTS = { ELEMENT_SELECTED, "formPropertyChanged", "globalPropertyChanged" };

	/**
	 * Field initializers run in textual order, so this control exists before m_view and the scroll
	 * pane below refer to it.
	 */
	ActivitySetControl m_control = new ActivitySetControl();
	/**
	 * The control shown in the scroll pane, which focus, painting, colors, font, enabling and key
	 * listeners go to: m_control, or the control of a subclass that views other objects.
	 */
	JComponent m_view = m_control;
	/**
	 * The scroll pane is the native component hosts place, and visibility and tooltips go to it
	 * alone.
	 */
	JScrollPane m_this = new JScrollPane(m_control);
	private boolean enabled = true;
	/**
	 * Default grid of 20 by 20 pixels. getGridSize returns it while no ActivitySet is attached,
	 * and setObject copies it into each set it is given.
	 */
	private Dimension m_gridSize = new Dimension(20,20);
	//----------------------------------------------------------------------------------------------
	public ActivitySetViewer()
	{
		super();
		this.setBackColor_(Color.white);
		// Without this registration onSelectEvent would never be called for selections made in the
		// control.
		m_control.addEventListener(this);
	}
	//----------------------------------------------------------------------------------------------
	/**
	 * Shows the given control in place of the ActivitySetControl (for a viewer of other objects);
	 * the subclass registers for that control's selection events.
	 */
	protected ActivitySetViewer(JComponent view)
	{
		// Running the default constructor first still creates m_control and registers for its
		// events, so the activity-set getters and setters keep working.
		this();
		m_view = view;
		m_this.setViewportView(view);
		// Called again because the first call inside this() colored m_control, which was the view
		// at that point, not the new view.
		this.setBackColor_(Color.white);
	}

	//----------------------------------------------------------------------------------------------
	//	CComponent
	//----------------------------------------------------------------------------------------------
	protected boolean getEnabled_()
	{
		return this.enabled;
	}
	//----------------------------------------------------------------------------------------------
	protected boolean focus_()
	{
		m_view.requestFocus();
		return m_view.hasFocus();
	}
	//----------------------------------------------------------------------------------------------
	protected String getText_()
	{
		return null;
	}
	//----------------------------------------------------------------------------------------------
	protected boolean getFocused_()
	{
		return m_view.hasFocus();
	}
	//----------------------------------------------------------------------------------------------
	protected void repaint_()
	{
		// Paints at once through the view's own Graphics rather than queuing a repaint.
		// getGraphics returns null while the view is not displayable, and then nothing is drawn.
		Graphics g = m_view.getGraphics();
		if ( g != null )
		{
			m_view.paint(g);
			// The Graphics came from getGraphics, so it is disposed here once painting ends.
			g.dispose();
		}
	}
	//----------------------------------------------------------------------------------------------
	protected void select_()
	{
		m_view.requestFocus();
	}
	//----------------------------------------------------------------------------------------------
	protected void setBackColor_(Color color)
	{
		m_this.setBackground(color);
		m_view.setBackground(color);
	}
	//----------------------------------------------------------------------------------------------
	protected void setEnabled_( boolean enabled )
	{
		this.enabled = enabled;
		// A disabled parent forces both the view and the scroll pane off, while the stored flag
		// keeps the requested value for getEnabled_.
		if ( this.isParentEnabled() )
			{
			m_view.setEnabled( enabled );
			m_this.setEnabled( enabled );
		}
		else
		{
			m_view.setEnabled( false );
			m_this.setEnabled( false );
		}
	}
	//----------------------------------------------------------------------------------------------
	protected void enable()
	{
		m_view.setEnabled( true );
		m_this.setEnabled( true );
	}

	//----------------------------------------------------------------------------------------------
	protected void disable()
	{
		m_view.setEnabled( false );
		m_this.setEnabled( false );
	}
	//----------------------------------------------------------------------------------------------
	protected void setFont_( Font font )
	{
		m_view.setFont(font);
		m_this.setFont(font);
	}
	//----------------------------------------------------------------------------------------------
	protected void setForeColor_( Color color )
	{
		m_this.setForeground(color);
		m_view.setForeground(color);
	}

	//----------------------------------------------------------------------------------------------
	protected void setText_( String text )
	{}
	//----------------------------------------------------------------------------------------------
	protected void setVisible_( boolean visible )
	{
		m_this.setVisible(visible);
	}
	//----------------------------------------------------------------------------------------------
	protected void setToolTipText_( String value )
	{
		m_this.setToolTipText(value);
	}

	//----------------------------------------------------------------------------------------------
	public String getBaseName()
	{
		return "controlActivitySet";
	}
	//----------------------------------------------------------------------------------------------
	public Object getNativeComponent()
	{
		return m_this;
	}
	//----------------------------------------------------------------------------------------------
	public ActivitySetControl getActivitySetControl() {
		// Returns the activity-set control even when a subclass shows another view.
		return m_control;
	}
	//----------------------------------------------------------------------------------------------
	public String[] getEvents()
	{
		return EVENTS;
	}

	//----------------------------------------------------------------------------------------------
	public String getElementSelectedScript()
	{
		// The script is stored under ELEMENT_SELECTED, the same name onSelectEvent passes to
		// fireEvaluateScript.
		return this.retrieve( ELEMENT_SELECTED );
	}

	//----------------------------------------------------------------------------------------------
	public void setElementSelectedScript( String newValue )
	{
		this.put( ELEMENT_SELECTED, newValue );
	}

	//----------------------------------------------------------------------------------------------
	protected void start_( boolean web )
	{
		this.setWeb( web );
	}
	//----------------------------------------------------------------------------------------------
	protected void stop_()
	{
	}

	//----------------------------------------------------------------------------------------------
	//	KeyListener
	//----------------------------------------------------------------------------------------------
	public void addKeyListener( KeyListener newKeyPressed )
	{
		super.addKeyListener( newKeyPressed );
		// Adding the listener to the view as well lets it hear keys pressed while the view has
		// focus; removal below mirrors this.
		m_view.addKeyListener( newKeyPressed );
	}

	//----------------------------------------------------------------------------------------------
	public void removeKeyListener( KeyListener oldKeyPressed )
	{
		super.removeKeyListener( oldKeyPressed );
		m_view.removeKeyListener( oldKeyPressed );
	}

	//----------------------------------------------------------------------------------------------
	//	ISelectEventListener
	//----------------------------------------------------------------------------------------------
    public void onSelectEvent( com.allevia.core.SelectEvent e )
	{
		Object object = e.getSource();
        // When the source is a list, only its first element is examined. An empty list stays a
        // List, fails the element test below and is ignored.
        if ( object instanceof List )
		{
			if ( !((List)object).isEmpty() )
			{
				object = ((List)object).get(0);
			}
		}
		if ( object instanceof ActivitySetElement )
		{
			ScriptArgument itemArgument = new ScriptArgument( "ActivitySetElement", object );
			// In web mode no script is run; otherwise the element is passed under the argument
			// name ActivitySetElement.
			if ( !this.isWeb() )
			{
				this.fireEvaluateScript( ELEMENT_SELECTED, new ScriptArgument[] { itemArgument } );
			}
		}
	}
	//----------------------------------------------------------------------------------------------
	public ActivitySet getObject() {
		return (ActivitySet) m_control.getObject();
	}
	//----------------------------------------------------------------------------------------------
	public void setObject(ActivitySet object) {
		m_control.setObject(object);
		// A null set is still passed to the control but gets no grid size; a non-null set receives
		// the size last stored on this viewer.
		if (object!=null) {
			object.setGridSize(m_gridSize);
		}
	}
	//----------------------------------------------------------------------------------------------
	public Dimension getGridSize() {
		ActivitySet activitySet = getObject();
		// An attached set's own grid size takes precedence over the stored one.
		return activitySet != null ? activitySet.getGridSize() : m_gridSize;
	}
	//----------------------------------------------------------------------------------------------
	public void setGridSize(Dimension size) {
		// A null size is ignored and fires no event.
		if (size!=null) {
			// The old value is read before anything changes, so listeners see the previous
			// effective size.
			Dimension oldSize = getGridSize();
			// m_gridSize keeps the requested size unclamped: for 5 by 30 the set receives 10 by
			// 30, while m_gridSize and the fired new value stay 5 by 30.
			m_gridSize = size;
			ActivitySet activitySet = getObject();
			if (activitySet!=null) {
				// the grid is never smaller than 10 pixels in either direction
				activitySet.setGridSize(new Dimension(Math.max(size.width, 10), Math.max(size.height, 10)));
			}
			firePropertyChange("gridSize", oldSize, size);
		}
	}

	//----------------------------------------------------------------------------------------------
	public boolean getShowGrid() {
		return m_control.getShowGrid();
	}
	//----------------------------------------------------------------------------------------------
	public void setShowGrid(boolean value) {
		// Each display option reads its old value from the control before changing it, so the
		// property-change event carries both values; the textWidth setter below follows the same
		// pattern.
		boolean oldValue = getShowGrid();
		m_control.setShowGrid(value);
		firePropertyChange("showGrid", oldValue, value);
	}
	//----------------------------------------------------------------------------------------------
	public boolean getShowStepName() {
		return m_control.getShowStepName();
	}
	//----------------------------------------------------------------------------------------------
	public void setShowStepName(boolean value) {
		boolean oldValue = getShowStepName();
		m_control.setShowStepName(value);
		firePropertyChange("showStepName", oldValue, value);
	}
	//----------------------------------------------------------------------------------------------
	public boolean getShowTransitionCondition() {
		return m_control.getShowTransitionCondition();
	}
	//----------------------------------------------------------------------------------------------
	public void setShowTransitionCondition(boolean value) {
		boolean oldValue = getShowTransitionCondition();
		m_control.setShowTransitionCondition(value);
		firePropertyChange("showTransitionCondition", oldValue, value);
	}
	//----------------------------------------------------------------------------------------------
	public boolean getShowTransitionName() {
		return m_control.getShowTransitionName();
	}
	//----------------------------------------------------------------------------------------------
	public void setShowTransitionName(boolean value) {
		boolean oldValue = getShowTransitionName();
		m_control.setShowTransitionName(value);
		firePropertyChange("showTransitionName", oldValue, value);
	}
	//----------------------------------------------------------------------------------------------
	public int getTextWidth() {
		return m_control.getTextWidth();
	}
	//----------------------------------------------------------------------------------------------
	public void setTextWidth(int value) {
		int oldValue = getTextWidth();
		m_control.setTextWidth(value);
		firePropertyChange("textWidth", oldValue, value);
	}
	//----------------------------------------------------------------------------------------------
	public Object getProperty(ActivitySetElement element, String propertyName) {
		// Per-element properties always go to m_control, not m_view, so they address the
		// activity-set control even in a subclass with another view.
		return m_control.getProperty(element, propertyName);
	}
	//----------------------------------------------------------------------------------------------
	public void setProperty(ActivitySetElement element, String propertyName, Object propertyValue) {
		m_control.setProperty(element, propertyName, propertyValue);
	}
	//----------------------------------------------------------------------------------------------
	public void clearProperties(ActivitySetElement element) {
		m_control.clearProperties(element);
	}
	//----------------------------------------------------------------------------------------------
	public ImageIcon createActivitySetImage() {
		ImageIcon imageIcon = null;
		// The image takes the control's preferred size, so it is not cut to the scroll pane's
		// visible area. A preferred width or height of zero makes the BufferedImage constructor
		// throw.
		Dimension size = m_control.getPreferredSize();
		// TYPE_INT_RGB has no alpha channel, so any area the control leaves unpainted comes out
		// black.
		BufferedImage bimage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = bimage.createGraphics();
		// paint at the preferred size, then restore the control's current size
		Dimension oldSize = m_control.getSize();
		m_control.setSize(size);
		// paintComponent draws only the control's own content, without its border or children,
		// onto the image's graphics.
		m_control.paintComponent(g2d);
		imageIcon = new ImageIcon(bimage);
		g2d.dispose();
		// Restoring the old size after painting keeps the on-screen layout unchanged.
		m_control.setSize(oldSize);
		return imageIcon;
	}

}

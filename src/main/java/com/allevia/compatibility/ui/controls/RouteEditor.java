package com.allevia.compatibility.ui.controls;

import com.allevia.compatibility.controls.*;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.ScriptArgument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

/** <p><a name = class_summary></a><em>Summary</em><br>
* Provides a UI element for users work with route objects.
*
* <p><em>Properties</em><br>
* Base Name: -controlRoute
* <br>Events:<blockquote>
* RouteStepSelected
* </blockquote>
* See {@link CControl}.
*/
public class RouteEditor extends CControl {

	/** <p><a name = event_routeStepSelected> </a> <em>Summary</em><br>
	* Occurs when the user selects a step. 
	*/
	public final static String ROUTE_STEP_SELECTED = "routeStepSelected";
	/**
	 * Order matters to callers that read this array by position; the route step event is listed
	 * after the two shared property-change events.
	 */
	private static final String[] EVENTS = new String[] { "formPropertyChanged", "globalPropertyChanged", ROUTE_STEP_SELECTED };


	RouteControl m_control = new RouteControl();
	/**
	 * The scroll pane wrapping the route control is what the host layout receives, so visibility,
	 * tooltip and enabled state are applied to it, while focus and painting go to the inner
	 * control.
	 */
	JScrollPane m_this = new JScrollPane(m_control);

	/**
	 * Holds the state last requested through setEnabled_, which can differ from the scroll pane's
	 * state while the parent is disabled.
	 */
	private boolean enabled = true;

/**
 * Creates a route editor with a white background.
 */
public RouteEditor() {
	
	// Colors both the scroll pane and the inner route control, so the viewport area around a small
	// route is also white.
	setBackColor_(Color.white);
		
	//Run the routeStepSelected script with the first selected step, except when running on the web
	
	addOnRouteStepSelected( new SelectEventHandler() {
		public void dispatch( SelectEvent event ) {
			Object obj = event.getSource();
			// The event source may be a single Step or a list of selected items; for a non-empty
			// list only the first element is used, and an empty list is passed on unchanged and so
			// matches no Step below.
			if (obj instanceof List && !((List)obj).isEmpty())
				obj = ((List) obj).get( 0 );

			if( obj instanceof Step ) {
				ScriptArgument[] arguments = new ScriptArgument[] { new ScriptArgument("RouteStep", obj) };
				// The script runs only when the control was not started in web mode; on the web
				// the selection handler still fires, but no script is evaluated.
				if( !isWeb() )
					fireEvaluateScript(ROUTE_STEP_SELECTED, arguments );
				}
			}
		}
	);

}
/**
* <p><em>Summary</em><br>
* Returns whether this control is enabled.
* 
* @return <font face="Courier New">true</font> if this control is enabled;
* <font face="Courier New">false</font> otherwise.
*/
protected boolean getEnabled_() {
	return enabled;
}
/**
* <p><em>Summary</em><br>
* Transfers the focus to this component.  
* <p>The component that had the focus receives 
* <a href=com.allevia.compatibility.ui.Control.html#event_lostFocus> lostFocus</a>,
*  and this receives 
* <a href=com.allevia.compatibility.ui.Control.html#event_gotFocus> gotFocus</a>.
* 
* @return <font face="Courier New">true</font> if focus was transferred successfully;
* <font face="Courier New">false</font> otherwise.
*/
protected boolean focus_() {
	m_control.requestFocus();
	// Returns the focus state right after the request; focus may arrive asynchronously, so this
	// can be false even when the request later succeeds.
	return m_control.hasFocus();
}
/**
* <p><em>Summary</em><br>
* Returns the text associated with ControlPropertyConstants.TEXT.
* @see com.allevia.compatibility.ui.ControlPropertyConstants.TEXT.
* @return the text associated with ControlPropertyConstants.TEXT.
*/
protected String getText_() {
	// This control has no text property; it always returns null, and setText_ ignores its
	// argument.
	return null;
}
/**
* <p><em>Summary</em><br>
* Returns whether this component currently has the focus.
* 
* @return <font face="Courier New">true</font> if the component currently has the focus;
* <font face="Courier New">false</font> otherwise.
*/
protected boolean getFocused_() {
	return m_control.hasFocus(); 
}
/** 
* <p><em>Description</em><br>
* Updates the component.
*/
protected void repaint_() {
	m_control.repaint();
}
/**
* <p><em>Description</em><br>
* Requests the focus for the route control.
*/
protected void select_() {
	m_control.requestFocus();
}
/**
* <p><em>Description</em><br>
* Sets the background color of the control.
* @param color the new background color for the control.
*/
protected void setBackColor_(Color color) {  
	m_this.setBackground(color); 
	m_control.setBackground(color);
}
/**
* <p><em>Description</em><br>
* Sets the enabled state of this control.
* If <code>state</code> is <code>true</code>, a control is enabled, which means it can accept focus and events.
* If <code>state</code> is <code>false</code>, a control is disabled.
* Disabled controls can be returned for tags to provide a more consistent look.
* @param state <code>true</code> if the control should be set enabled, <code>false</code> otherwise.
*/
protected void setEnabled_(boolean state) {
	enabled = state;
	// A disabled parent always wins: both components stay disabled whatever state is passed, but
	// the requested state is still kept in the field.
	if( isParentEnabled() ) {
		m_this.setEnabled(state);
		m_control.setEnabled(state);
	} else {
		m_this.setEnabled(false);
		m_control.setEnabled(false);
	}
}
/**
* <p><em>Description</em><br>
* Enables this control.
* Overrides <code>CControl.enable</code>.
* @see CControl.enable
*/
protected void enable() {
	// Unlike setEnabled_, this enables both the inner control and the scroll pane and neither
	// checks the parent nor updates the stored flag.
	m_control.setEnabled(true);
	m_this.setEnabled(true);
}
/**
* <p><em>Description</em><br>
* Disables this control.
* Overrides <code>CControl.disable</code>.
* @see CControl.disable
*/
protected void disable() {
	m_control.setEnabled(false);
	m_this.setEnabled(false);
}
/**
* <p><em>Description</em><br>
* Sets the font of the control.
* @param font a <font face="Courier New">java.awt.Font</font> object which represents the new font for the control.
*/
protected void setFont_(Font font) {
	m_control.setFont(font);
	m_this.setFont(font);
}
/**
* <p><em>Description</em><br>
* Sets the foreground text color of the control.
* @param color the new foreground color for the text displayed in the control.
*/
protected void setForeColor_(Color color) {
	m_this.setForeground(color);
	m_control.setForeground(color);
}
/**
* <p><em>Summary</em><br>
* Sets the text associated with ControlPropertyConstants.TEXT.
* see ControlPropertyConstants.TEXT.
* @param text the new text.
*/
protected void setText_(String text) {
}
/**
* <p><em>Description</em><br>
* Hides or shows the component.
* <p>When the <code>visible</code> property is <code>false</code>, 
* the object receives the <a href=com.allevia.compatibility.ui.Control.html#event_becameHidden> becameHidden</a> event.
* When this property is <code>true</code>, the object receives the 
* <a href=com.allevia.compatibility.ui.Control.html#event_becameVisible> becameVisible</a> event.
* @param visible <code>true</code> if the control should be made visible, <code>false</code> otherwise.
*/
protected void setVisible_(boolean visible) {
	m_this.setVisible(visible);
}
/**
* <p><em>Summary</em><br>
* Sets the text displayed when the mouse pointer hovers over the component.
* @param text the text displayed as the tool tip.
*/
protected void setToolTipText_(String text) {
	m_this.setToolTipText(text);
}

/**
* <p><em>Description</em><br>Returns the base name for this control type</p>
*
* @return Returns the base name for this control type
*/
public String getBaseName() {
	// Must match the base name listed in the class summary, without its leading dash.
	return "controlRoute";
}
/**
 * Returns the actual Swing component associated with this component.
 * @return the <font face="Courier New">Container</font> object of this component.
 */
public Object getNativeComponent() {
	return m_this;
}

/**
* <p><em>Description</em><br>Retrieves the RouteControl that services the RouteEditor</p>
*
* @return Returns the RouteControl that services the RouteEditor
*/
public RouteControl getRouteControl() {
	return m_control;
}

public String[] getEvents() {
	return EVENTS;
}

public String getRouteStepSelectedScript() {
	return retrieve(ROUTE_STEP_SELECTED);
}
/**
* <p><em>Description</em><br>Selects the Route Step at the supplied x and y coordinates</p>
*
* @param x
* @param y
* @return selectRouteStepAt Returns null if no RouteStep was found
*/
public Step selectRouteStepAt( int x, int y ) {
	IGraphComponent component = 
			m_control.getSelectedComponent( x, y );

	Step step = null;
	// Only a hit on a step changes the selection; a miss or a hit on another graph component
	// leaves the current selection as it is and returns null.
	if( ( component != null ) && ( component instanceof RouteStepComponent ) ) {
		m_control.setSelection( component );
		step = (Step) ( (RouteStepComponent) component ).getObject();
		}
		
	return step;
}
public void setRouteStepSelectedScript( String code ) {
	put( ROUTE_STEP_SELECTED, code );
}
protected void start_( boolean run ) {
	setWeb( run );
}
protected void stop_() {
}
/**
 * Adds the specified kew listener to receive key events from this component.
 * @param l the key listener.
 */
public void addKeyListener(KeyListener l) {
	super.addKeyListener(l);

	// Key listeners are also registered on the inner control, because key events go to the focused
	// route control rather than to this wrapper.
	m_control.addKeyListener(l);
}
/**
 * Removes the specified key listener so that it no longer receives key events from this component.
 * @param l the key listener.
 */
public void removeKeyListener(KeyListener l) {
	super.removeKeyListener(l);

	// Removal mirrors addKeyListener so that the listener is dropped from both places.
	m_control.removeKeyListener(l);
}

public void addOnRouteStepSelected( SelectEventHandler handler ) {
	 m_control.addOnRouteStepSelected( handler );
	 }

public void removeOnRouteStepSelected( SelectEventHandler handler ) {
	 m_control.removeOnRouteStepSelected( handler );
	 }


public Route getObject() {
	// The cast assumes that only Route objects are passed to the inner control, which setObject
	// ensures for calls made through this class.
	return (Route) m_control.getObject();
	}

/**
* <p><em>Summary</em><br>Set the internal PLantOPS Route object for the control</p>
*
* @param route
*/
public void setObject( Route route ) {
	m_control.setObject( route );
	}

public void setTextAt( Object obj, int col, Object value ) {
	m_control.setTextAt( obj, col, value );
	}

public ImageIcon createRouteImage() {
	Image image = null;
	Dimension size = m_control.getPreferredSize();
	// The image is sized to the preferred size so the whole route is captured, not just the part
	// visible in the viewport; a zero width or height makes the BufferedImage constructor throw.
	BufferedImage buffer = new BufferedImage( size.width, size.height, BufferedImage.TYPE_INT_RGB );

	Graphics2D g = buffer.createGraphics();

	Dimension orgSize = m_control.getSize();
	// The control is resized temporarily so it lays out at full size while painting, then
	// restored, leaving the on-screen layout unchanged.
	m_control.setSize( size );
	m_control.paintComponent( g );
	ImageIcon imageIcon = new ImageIcon( buffer );
	g.dispose();
	m_control.setSize( orgSize );
	return imageIcon;
	}
}

package com.allevia.compatibility.ui.controls;

import com.allevia.compatibility.client.Connection;
import com.allevia.compatibility.client.IConnectable;
import com.allevia.compatibility.client.Port;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.ScriptArgument;
import com.allevia.core.ISelectEventListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

/**
 * Form control that shows a connectable object (its ports and connections) inside a scroll pane
 * and turns the selection of a port or connection into a script event.
 */
public class ConnectableViewer
	extends CControl
	implements ISelectEventListener
{
	public static final String ELEMENT_SELECTED = "elementSelected";
	/**
	 * Events offered for scripting; ELEMENT_SELECTED must stay in this list for
	 * setElementSelectedScript to be usable.
	 */
	private static final String[] EVENTS = { ELEMENT_SELECTED, "formPropertyChanged", "globalPropertyChanged" };

	ConnectableControl m_control = new ConnectableControl();
	/**
	 * The scroll pane is the native component handed to the container, so size, visibility and
	 * tooltip go to it rather than the inner control.
	 */
	JScrollPane m_this = new JScrollPane(m_control);
	private boolean enabled = true;
	//----------------------------------------------------------------------------------------------
	public ConnectableViewer()
	{
		super();
		this.setBackColor_(Color.white);
		// Register for selection events before any object is shown so the first selection already
		// reaches onSelectEvent.
		m_control.addEventListener(this);
		// a viewer shows the object; ports are not moved or connected here
		m_control.setEditable(false);
	}

	//----------------------------------------------------------------------------------------------
	//	CComponent
	//----------------------------------------------------------------------------------------------
	protected boolean getEnabled_()
	{
		// Returns the requested state, which can differ from the actual Swing state when the
		// parent is disabled.
		return this.enabled;
	}
	//----------------------------------------------------------------------------------------------
	protected boolean focus_()
	{
		m_control.requestFocus();
		return m_control.hasFocus();
	}
	//----------------------------------------------------------------------------------------------
	protected String getText_()
	{
		return null;
	}
	//----------------------------------------------------------------------------------------------
	protected boolean getFocused_()
	{
		return m_control.hasFocus();
	}
	//----------------------------------------------------------------------------------------------
	protected void repaint_()
	{
		// Paints at once through the control's own graphics instead of queueing a repaint; the
		// graphics can be null while the control is not displayed.
		m_control.paint(m_control.getGraphics());
	}
	//----------------------------------------------------------------------------------------------
	protected void select_()
	{
		m_control.requestFocus();
	}
	//----------------------------------------------------------------------------------------------
	protected void setBackColor_(Color color)
	{
		m_this.setBackground(color);
		m_control.setBackground(color);
	}
	//----------------------------------------------------------------------------------------------
	protected void setEnabled_( boolean enabled )
	{
		this.enabled = enabled;
		// A disabled parent forces this control off while the requested state is still remembered
		// for later.
		if ( this.isParentEnabled() )
			{
			m_this.setEnabled( enabled );
		}
		else
		{
			m_this.setEnabled( false );
		}
	}
	//----------------------------------------------------------------------------------------------
	protected void enable()
	{
		m_control.setEnabled( true );
		m_this.setEnabled( true );
	}

	//----------------------------------------------------------------------------------------------
	protected void disable()
	{
		m_control.setEnabled( false );
		m_this.setEnabled( false );
	}
	//----------------------------------------------------------------------------------------------
	protected void setFont_( Font font )
	{
		m_control.setFont(font);
		m_this.setFont(font);
	}
	//----------------------------------------------------------------------------------------------
	protected void setForeColor_( Color color )
	{
		m_this.setForeground(color);
		m_control.setForeground(color);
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
		return "controlConnectable";
	}
	//----------------------------------------------------------------------------------------------
	public Object getNativeComponent()
	{
		return m_this;
	}
	//----------------------------------------------------------------------------------------------
	public ConnectableControl getConnectableControl() {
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
		// Listeners go on both this component and the inner control, because key events reach the
		// inner control when it has focus.
		super.addKeyListener( newKeyPressed );
		m_control.addKeyListener( newKeyPressed );
	}

	//----------------------------------------------------------------------------------------------
	public void removeKeyListener( KeyListener oldKeyPressed )
	{
		super.removeKeyListener( oldKeyPressed );
		m_control.removeKeyListener( oldKeyPressed );
	}

	//----------------------------------------------------------------------------------------------
	//	ISelectEventListener
	//----------------------------------------------------------------------------------------------
	public void onSelectEvent(com.allevia.core.SelectEvent e)
	{
		Object object = e.getSource();
		// only the first item of a selection list is passed to the script
		if (object instanceof List)
			object = ((List)object).isEmpty() ? null : ((List)object).get(0);
		if (object instanceof Port || object instanceof Connection)
		{
			ScriptArgument itemArgument = new ScriptArgument(object instanceof Port ? "Port" : "Connection", object);
			if (!this.isWeb())
				this.fireEvaluateScript(ELEMENT_SELECTED, new ScriptArgument[] { itemArgument });
		}
	}
	//----------------------------------------------------------------------------------------------
	public IConnectable getObject()
	{
		return (IConnectable)m_control.getObject();
	}
	//----------------------------------------------------------------------------------------------
	public void setObject(IConnectable object)
	{
		m_control.setObject(object);
	}
	//----------------------------------------------------------------------------------------------
	public boolean getShowGrid()
	{
		return m_control.getShowGrid();
	}
	//----------------------------------------------------------------------------------------------
	public void setShowGrid(boolean value)
	{
		boolean oldValue = getShowGrid();
		m_control.setShowGrid(value);
		firePropertyChange("showGrid", oldValue, value);
	}
	//----------------------------------------------------------------------------------------------
	public boolean getShowLabel()
	{
		return m_control.getShowLabel();
	}
	//----------------------------------------------------------------------------------------------
	public void setShowLabel(boolean value)
	{
		boolean oldValue = getShowLabel();
		m_control.setShowLabel(value);
		firePropertyChange("showLabel", oldValue, value);
	}
	//----------------------------------------------------------------------------------------------
	public int getScale()
	{
		return m_control.getScale();
	}
	//----------------------------------------------------------------------------------------------
	public void setScale(int value)
	{
		m_control.setScale(value);
	}
	//----------------------------------------------------------------------------------------------
	public ImageIcon createImage()
	{
		// paints the whole diagram at its preferred size, then restores the control's size
		Dimension size = m_control.getPreferredSize();
		BufferedImage bimage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = bimage.createGraphics();
		Dimension oldSize = m_control.getSize();
		m_control.setSize(size);
		m_control.paintComponent(g2d);
		g2d.dispose();
		m_control.setSize(oldSize);
		return new ImageIcon(bimage);
	}
}

package com.allevia.compatibility.ui.controls;

import com.allevia.compatibility.client.Connection;
import com.allevia.compatibility.client.IConnectable;
import com.allevia.compatibility.client.Port;
import com.allevia.compatibility.ui.ScriptArgument;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Form control that shows a connectable object (its ports and connections) inside a scroll pane
 * and turns the selection of a port or connection into a script event; the scroll pane, the
 * colors, font, enabling, focus, key listeners and the elementSelected event are ActivitySetViewer's.
 */
public class ConnectableViewer
	extends ActivitySetViewer
{
	/**
	 * The same control that is passed to the superclass as its view.
	 */
	ConnectableControl m_connectableControl;
	//----------------------------------------------------------------------------------------------
	public ConnectableViewer()
	{
		this(new ConnectableControl());
	}
	//----------------------------------------------------------------------------------------------
	private ConnectableViewer(ConnectableControl control)
	{
		super(control);
		m_connectableControl = control;
		// Register for selection events before any object is shown so the first selection already
		// reaches onSelectEvent.
		control.addEventListener(this);
		// a viewer shows the object; ports are not moved or connected here
		control.setEditable(false);
	}

	//----------------------------------------------------------------------------------------------
	public String getBaseName()
	{
		return "controlConnectable";
	}
	//----------------------------------------------------------------------------------------------
	public ConnectableControl getConnectableControl() {
		return m_connectableControl;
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
			// In the web case the selection is not passed to the script.
			if (!this.isWeb())
				this.fireEvaluateScript(ELEMENT_SELECTED, new ScriptArgument[] { itemArgument });
		}
	}
	//----------------------------------------------------------------------------------------------
	/** The object shown (getObject gives the ActivitySet of the inherited viewer). */
	public IConnectable getConnectable()
	{
		return (IConnectable)m_connectableControl.getObject();
	}
	//----------------------------------------------------------------------------------------------
	public void setObject(IConnectable object)
	{
		m_connectableControl.setObject(object);
	}
	//----------------------------------------------------------------------------------------------
	public boolean getShowGrid()
	{
		return m_connectableControl.getShowGrid();
	}
	//----------------------------------------------------------------------------------------------
	public void setShowGrid(boolean value)
	{
		// The old value is read before the change so the property change event carries both
		// values.
		boolean oldValue = getShowGrid();
		m_connectableControl.setShowGrid(value);
		firePropertyChange("showGrid", oldValue, value);
	}
	//----------------------------------------------------------------------------------------------
	public boolean getShowLabel()
	{
		return m_connectableControl.getShowLabel();
	}
	//----------------------------------------------------------------------------------------------
	public void setShowLabel(boolean value)
	{
		boolean oldValue = getShowLabel();
		m_connectableControl.setShowLabel(value);
		firePropertyChange("showLabel", oldValue, value);
	}
	//----------------------------------------------------------------------------------------------
	public int getScale()
	{
		return m_connectableControl.getScale();
	}
	//----------------------------------------------------------------------------------------------
	public void setScale(int value)
	{
		m_connectableControl.setScale(value);
	}
	//----------------------------------------------------------------------------------------------
	public ImageIcon createImage()
	{
		// paints the whole diagram at its preferred size, then restores the control's size
		Dimension size = m_connectableControl.getPreferredSize();
		BufferedImage bimage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = bimage.createGraphics();
		Dimension oldSize = m_connectableControl.getSize();
		// paintComponent reads the control's size to draw the grid, so it is set to the image size
		// to cover the whole image.
		m_connectableControl.setSize(size);
		m_connectableControl.paintComponent(g2d);
		g2d.dispose();
		m_connectableControl.setSize(oldSize);
		return new ImageIcon(bimage);
	}
}

package com.allevia.compatibility.runtime;

import com.allevia.compatibility.controls.DlgLogon;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

/**
 * Logon dialog with enlarged edit fields and buttons for touch input.
 */
public class DlgTouchLogon extends DlgLogon
{
	
	public DlgTouchLogon(Component parent)
	{
		super(parent);
		
		// adjust edit controls
		Dimension d = DlgTouchLogon.getEditSize();
		getEdUserName().setPreferredSize(d);
		getEdPassword().setPreferredSize(d);
		
		// adjust buttons
		d = DlgTouchLogon.getButtonSize();
		getBtnOK().setPreferredSize(d);
		getBtnCancel().setPreferredSize(d);
		
		// Set after the preferred sizes so the whole dialog is big enough for the larger controls.
		this.setSize(400, 300);
	}
	
	
	
	/**
	 * Gets the edit size.
	 * @return the edit size
	 */
	public static Dimension getEditSize()
	{
		// Returns a fresh Dimension on each call, so callers may change it without affecting
		// others.
		return new Dimension (128, 64);
	}	
	
	
	/**
	 * Gets the button size.
	 * @return the button size
	 */
	public static Dimension getButtonSize()
	{
		return new Dimension (128, 64);
	}	

    public static void main(String[] args)
	{
        Frame frame = new Frame();
        new DlgTouchLogon(frame).show();
    }



}

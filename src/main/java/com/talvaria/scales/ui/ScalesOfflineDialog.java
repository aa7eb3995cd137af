/*
 * Shows a dialog that wraps a measured-value entry field in an OK/Cancel option pane and keeps the
 * entered value only when OK is chosen. The constructor builds the dialog, wires the listeners and
 * shows it. Validity events from the field turn the OK button on and off. Every way of ending the
 * dialog (a button press, closing the window, closeDialog) changes the pane's value, and that
 * change reaches propertyChange, which disposes the dialog. getResult stays null unless OK was
 * pressed.
 */
package com.talvaria.scales.ui;

import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.plantops.common.measuredvalue.IMeasuredValue;
import com.allevia.plantops.swing.JBaseDialog;
import com.talvaria.scales.Range;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ScalesOfflineDialog extends JBaseDialog implements PropertyChangeListener
{
	private static final int MAX_INPUT_LENGTH = 20;
	private IMeasuredValue result = null;
	private JWDMeasuredValueField value;
	private JOptionPane optionPane;

	public ScalesOfflineDialog(Component parent, String message,
			                       Range ranges[], String defaultUOM, 
		                           MeasuredValueFormat gfi) 
	throws Exception
	{
		// The owner is the parent itself when it is a Frame, otherwise its nearest Frame ancestor;
		// getAncestorOfClass gives null when there is none.
		super((parent instanceof Frame) ?
				   (Frame) parent :
				   (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), true);

		setLocationRelativeTo(parent);
		setTitle(message);

		//Create a measured value field
		value = new JWDMeasuredValueField(ranges, MAX_INPUT_LENGTH, defaultUOM, message, gfi);

		//Create an instance of JOptionPane
		optionPane = new JOptionPane(value, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		setContentPane(optionPane);

		//Initialize close
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// Since the default close does nothing, closing the window sets CLOSED_OPTION on the pane,
		// so it takes the same dispose path as Cancel without storing a result.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we) 
			{
				optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
			}

		});

		addComponentListener(new ComponentAdapter()
		{
			// Focus can only be requested once the dialog is visible, so it is done here rather
			// than in the constructor.
			public void componentShown(ComponentEvent ce) 
			{
				value.textField.requestFocusInWindow();
			}
		});

		//Disable OK by Default
		setOkButtonEnabled(false);

		//Register property change listener
		value.addPropertyChangeListener(this);
		optionPane.addPropertyChangeListener(this);

		//Pack and show
		pack();
		// Showing comes last so the listeners and the initially disabled OK button are in place
		// before the user can interact.
		show();
    }

	public void propertyChange(PropertyChangeEvent e) 
	{
		if(e.getSource() == value &&
			  "PROPERTY_VALID_VALUE".equals(e.getPropertyName()))
		{
			//Set state of OK depending on valid value
			setOkButtonEnabled(((Boolean) e.getNewValue()).booleanValue());
		}
		else if (e.getSource() == optionPane &&
			          JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()))
		{
			// Cancel or CLOSED_OPTION leaves result at null; only OK copies the field's value.
			if(((Integer) e.getNewValue()).intValue() == JOptionPane.OK_OPTION)
			{
				result = value.getValue();
			}
			dispose();
		}
	}
	
	public IMeasuredValue getResult()
	{
		return result;
	}
	
	/**
	 * Finds OK by position: child 1 of the option pane is taken as the button panel, and that
	 * panel's first child as the OK button.
	 */
	private void setOkButtonEnabled(boolean enabled)
	{
		/* We're making a few assumptions here */
		((JButton)((JPanel)optionPane.getComponents()[1]).getComponents()[0]).setEnabled(enabled);
	}
	
	/**
	 * Routes a programmatic close through the same CLOSED_OPTION path used by windowClosing.
	 */
	protected void closeDialog()
	{
		optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
	}
}

/*
 * Shows a measured value as read-only text beside a "..." button that opens an editing dialog
 * seeded from the current value and writes the confirmed result back. The text field is the only
 * storage: setValue formats a value into it, and getValue parses it again on every call using the
 * default server's format.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.property.editor.DlgMeasuredValue;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class MeasuredValueControl extends JPanel
{
	protected JTextField tfMeasuredValue = new JTextField();
	private JButton button;

	public MeasuredValueControl()
	{
		// Users cannot type here, so the text changes only through setValue.
		tfMeasuredValue.setEditable(false);
		button = new JButton("...");
		button.setMargin(new Insets(0, 0, 0, 0));
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				if (event.getSource() instanceof JButton)
				{

					// Seeded with getValue, which is null when the text is blank or cannot be
					// parsed.
					DlgMeasuredValue dlg = new DlgMeasuredValue(MeasuredValueControl.this, getValue());
					boolean retValue = dlg.showDialog();
					if (retValue)
					{
						try
						{
							setValue(dlg.getResult());
						}
						catch (Exception e)
						{
							EventLog.dispatchException(e, this, "actionPerformed()");
						}
					}
					// Runs whether the dialog was confirmed or cancelled.
					dlg.dispose();
				}
			}
		});
		this.setLayout(new BorderLayout());
		this.add(tfMeasuredValue, BorderLayout.CENTER);
		this.add(button, BorderLayout.EAST);

	}

	public void setValue(MeasuredValue mv)
	{
		// The instanceof test is false for null, so passing null clears the text.
		if (mv instanceof MeasuredValue)
		{
			tfMeasuredValue.setText(mv.toString());
		}
		else
		{
			tfMeasuredValue.setText(null);
		}

		Runnable repaintTextBox = new Runnable()
		{
			public void run()
			{
				repaint();
			}
		};
		// Queues the repaint on the Swing event thread instead of repainting at once.
		SwingUtilities.invokeLater(repaintTextBox);

	}

	public MeasuredValue getValue()
	{
		// Blank or whitespace-only text returns null without parsing, and a failed parse is logged
		// and also returns null.
		if (tfMeasuredValue.getText() != null && tfMeasuredValue.getText().trim().length() != 0)
		{
			try
			{
				MeasuredValueFormat format = new MeasuredValueFormat(ServerImpl.getDefaultServer());
				return format.parse(tfMeasuredValue.getText());
			}
			catch (Exception e)
			{
				EventLog.logException(e, this, "getValue()");
				return null;
			}
		}
		else
		{
			return null;
		}

	}
}

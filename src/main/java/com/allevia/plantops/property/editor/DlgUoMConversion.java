/*
 * Modal dialog for editing a unit-of-measure conversion: a target unit is picked from a combo
 * whose first entry is blank, and the factor is typed as a measured value or chosen through
 * DlgMeasuredValue. The constructor builds the form, fills the unit list from the server and then
 * loads any given conversion, in that order. OK runs close(true), which builds the result once to
 * check that it can, then hides the dialog. Callers use showDialog and, when it returns true, read
 * getResult; the offset is carried through unchanged.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.client.UoMConversion;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.utility.MeasuredValueUtility;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasure;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.talvaria.operationalreporting.I18NUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class DlgUoMConversion
	extends JBaseDialog
{

	private ServerImpl 	server;
	private BigDecimal 	offset;
	boolean 		 	rc = false; 	// if true then ok was pressed

	public DlgUoMConversion
		(
			Component 		c,
			UoMConversion	uomConversion
		)
		throws Exception
	{
		this(c, uomConversion, null);
	}

	public DlgUoMConversion
		(
			Component 		c,
			UoMConversion	uomConversion,
			ServerImpl 		server
	    )
		throws Exception
	{
		// The owner is c itself when it is a Frame, otherwise its nearest Frame ancestor; either
		// way the dialog is modal, so showDialog blocks until it is hidden.
		this (
			(Frame)(c instanceof Frame ? c : SwingUtilities.getAncestorOfClass(Frame.class, c)),
			true,
			uomConversion,
			server);
		// Runs after construction, so it overrides the placement relative to the owner that
		// initForm made, now using the packed size.
		setLocationRelativeTo(c);
	}

	private DlgUoMConversion
		(
			Frame			frame,
			boolean 		modal,
			UoMConversion	uomConversion,
			ServerImpl 		server
		)
		throws Exception
	{
		super(frame, modal);
		// Stored before initForm, whose OK and Cancel labels are looked up with it, and before
		// getAvailable, which reads the unit list from it.
		this.server	= server;
		initForm();
		IUnitOfMeasure[] data = getAvailable();
		// initForm must run first, since it creates cbTarget; the model must be in place before
		// initData so the target can be selected from it.
		cbTarget.setModel(new DefaultComboBoxModel(data));
		if (uomConversion != null)
		{
			initData(
				uomConversion.getSourceUnitOfMeasure(),
				uomConversion.getTargetUnitOfMeasure(),
				uomConversion.getFactor(),
				uomConversion.getOffset()
				);
		}
		// Runs after pending events, looking for a JDialog that encloses this one and making it
		// resizable; when none exists nothing happens.
		javax.swing.SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				JDialog dialog = (JDialog)javax.swing.SwingUtilities.getAncestorOfClass(JDialog.class, DlgUoMConversion.this);
				if (dialog != null)
				{
					dialog.setResizable(true);
				}
			}
		});
	}

	/**
	 * The combo is not editable, so the target is selected only when it equals an entry of the
	 * loaded list; otherwise the current entry stays. The factor is shown only when both the
	 * source unit and the factor are given.
	 */
	void initData(
		IUnitOfMeasure 	sourceMeasure, 
		IUnitOfMeasure	targetMeasure,
		BigDecimal 		factor,
		BigDecimal 		offset
		)
		throws Exception
	{
		this.offset = offset;
		if (targetMeasure != null)
		{
			cbTarget.setSelectedItem(targetMeasure);
		}
		if (sourceMeasure != null && factor != null)
		{
			// The factor's scale goes along with it, for example 3 for 2.540.
			setFactor(ManagerSupport.createMeasuredValue(factor, sourceMeasure, factor.scale(), server));
		}
	}


	/**
	 * Blank text yields null, and a parse failure is dispatched through EventLog and also yields
	 * null, so callers cannot tell the two apart.
	 */
	MeasuredValue getFactor()
	{
		MeasuredValue factor = null;
		String value = tfMeasuredValue.getText();
		if (value != null && value.trim().length() > 0)
		{
			try
			{
				factor = new MeasuredValueFormat(server).parse(value);
			}
			catch(Exception exception)
			{
				EventLog.dispatchException(exception, this, "getFactor(" + value + ")");
			}
		}
		return factor;
	}

	/**
	 * Null empties the text field, which getFactor then reads as no factor.
	 */
	void setFactor(MeasuredValue factor)
	{
		tfMeasuredValue.setText(factor != null ? factor.toString() : null);
	}

	/**
	 * Prepends a null so the first combo entry means no target, for which getResult returns null;
	 * three units give four entries with null first.
	 */
	IUnitOfMeasure[] getAvailable()
		throws Exception
	{
		IUnitOfMeasure[] uoms = server.getUnitOfMeasureManager().getAllUnitOfMeasures();
		uoms = (IUnitOfMeasure[])Utility.add(new IUnitOfMeasure[]{null}, Utility.sort(uoms));
		return uoms;
	}

	/**
	 * Returns null unless both a target and a parsable factor are present. The factor's unit
	 * becomes the source unit, and any offset passed into initData is kept.
	 */
	public UoMConversion getResult()
	{
		UoMConversion result 			= null;
		IUnitOfMeasure targetMeasure 	= (IUnitOfMeasure)cbTarget.getSelectedItem();
		MeasuredValue factor 			= getFactor();
		if (targetMeasure != null && factor != null)
		{
			result = new UoMConversion(factor.getUnitOfMeasure(), targetMeasure, factor.getValue(), offset, server);
		}
		return result;
	}

	private void initForm()
	{

		dialogPane 		= new JPanel();
		contentPanel 	= new JPanel();
		panelTarget 	= new JPanel();
		label1 			= new JLabel();
		cbTarget 		= new JComboBox();
		panelSource 	= new JPanel();
		tfMeasuredValue = new JTextField();
		btnMeasuredValue= new JButton("...");
		panelEqual 		= new JPanel();
		labelEqual 		= new JLabel();
		buttonBar 		= new JPanel();
		okButton 		= new JButton();
		cancelButton 	= new JButton();

		//======== this ========
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
				
				setTitle("UOM Conversion"); 
				setVisible(false);
				// Replaced by pack() at the end of initForm, which sizes the dialog to its
				// contents.
				setSize(300, 142); 
				// Closing by the window frame hides the dialog without touching rc.
				addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					DlgUoMConversion_windowClosing();
				}
			});
				//======== dialogPane ========
		{
			dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
			dialogPane.setLayout(new BorderLayout());

			//======== contentPanel ========
			{
				contentPanel.setLayout(new BorderLayout());

				//======== panelTarget ========

				panelTarget.setLayout(new FlowLayout(FlowLayout.CENTER, 18, 18));
				panelTarget.setBorder(BorderFactory.createTitledBorder("Target"));

				//---- label1 ----
				label1.setText("1");
				panelTarget.add(label1);
				panelTarget.add(cbTarget);
				contentPanel.add(panelTarget, BorderLayout.NORTH);

				//======== panelSource ========

				panelSource.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 25));
				panelSource.setBorder(BorderFactory.createTitledBorder("Source"));

				//---- tfMeasuredValue ----
				tfMeasuredValue.setPreferredSize(new Dimension(120, 25));
				panelSource.add(tfMeasuredValue);

				//---- btnMeasuredValue ----
				btnMeasuredValue.setMargin(EditorSupport.BUTTON_MARGIN);
				// Seeds the measured-value dialog with the current factor, null when the text is
				// blank or unparsable; on OK the field is rewritten only when the returned value
				// differs, and the dialog is disposed either way.
				btnMeasuredValue.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					MeasuredValue factor = getFactor();
					DlgMeasuredValue dlg = new DlgMeasuredValue(DlgUoMConversion.this, factor, server);
					if (dlg.showDialog() == true)
					{
						try
						{
							MeasuredValue value = dlg.getResult();
							if (!MeasuredValueUtility.isEquals(factor, value))
							{
								setFactor(value);
							}
						}
						catch(Exception exception)
						{
							EventLog.dispatchException(exception, this, "actionPerformed()");
						}
					}
					dlg.dispose();
				}
			});
				panelSource.add(btnMeasuredValue);
				contentPanel.add(panelSource, BorderLayout.SOUTH);

				//======== panelEqual ========

				panelEqual.setLayout(new FlowLayout());

				//---- labelEqual ----
				labelEqual.setText("=");
				// Doubles the font size with a shift, so 12 becomes 24.
				labelEqual.setFont(labelEqual.getFont().deriveFont((float)(labelEqual.getFont().getSize()<< 1)));
				labelEqual.setMaximumSize(new Dimension(41, 14));
				labelEqual.setMinimumSize(new Dimension(40, 14));
				labelEqual.setAlignmentX(11.0F);
				labelEqual.setPreferredSize(new Dimension(42, 14));
				panelEqual.add(labelEqual);
				contentPanel.add(panelEqual, BorderLayout.CENTER);
			}
			dialogPane.add(contentPanel, BorderLayout.CENTER);

			//======== buttonBar ========
			{
				buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
				// Column 0 has weight 1 and no width, so it takes the spare room and pushes OK and
				// Cancel, in columns 1 and 2 at least 85 and 80 pixels wide, to the right.
				buttonBar.setLayout(new GridBagLayout());
				((GridBagLayout) buttonBar.getLayout()).columnWidths = new int[]{0, 85, 80};
				((GridBagLayout) buttonBar.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0};

				//---- okButton ----
				okButton.setText("OK");
				buttonBar.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 5), 0, 0));
				// Replaces the plain text set above with the label looked up through the server.
				okButton.setText(I18NUtility.getUILabel(server,
								"OK",
								UIConstants.okButtonText));
				okButton.setMnemonic(UIConstants.okButtonMnemonic);
				okButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					close(true);
				}
			});

				//---- cancelButton ----
				cancelButton.setText("Cancel");
				buttonBar.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
				cancelButton.setText(I18NUtility.getUILabel(server,
								"CANCEL",
								UIConstants.cancelButtonText));
				cancelButton.setMnemonic(UIConstants.cancelButtonMnemonic);
				cancelButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					close(false);
				}
			});
			}
			dialogPane.add(buttonBar, BorderLayout.SOUTH);
		}
		contentPane.add(dialogPane, BorderLayout.CENTER);
				pack();
				setLocationRelativeTo(getOwner());
	}

	/**
	 * Treated as cancel: hides without building a result.
	 */
	protected void closeDialog()
	{
		close(false);
	}

	private void close(boolean rc)
	{
		// getResult is called only to see whether building the conversion throws. A null result,
		// from a blank factor or no target, still closes with rc true, while an exception is
		// dispatched and keeps the dialog open with rc unchanged.
		if (rc)
		{
			try
			{
				getResult();
			}
			catch(Exception exception)
			{
				EventLog.dispatchException(exception, this, "close");
				return;
			}
		}
		this.rc = rc;
		DlgUoMConversion_windowClosing();
	}

	private void DlgUoMConversion_windowClosing() {
		setVisible(false);
	}


	public boolean showDialog()
	{
		// Being modal, show() returns only once close or the window listener hides the dialog; rc
		// then tells whether OK was pressed.
		show();
		return rc;
	}

	private JPanel dialogPane;
	private JPanel contentPanel;
	private JPanel panelTarget;
	private JLabel label1;
	private JComboBox cbTarget;
	private JPanel panelSource;
	private JTextField tfMeasuredValue;
	private JButton btnMeasuredValue;
	private JPanel panelEqual;
	private JLabel labelEqual;
	private JPanel buttonBar;
	private JButton okButton;
	private JButton cancelButton;

}

/*
 * Edits a performer electronic signature. A label shows the signature's reason text, an ellipsis
 * button opens DlgElectronicSignature, and a clear button marks the signature removed after the
 * user confirms. Removal sets modification flag 3 on a copy instead of clearing the value, so the
 * label empties and the clear button is disabled while the definition is still held. Opening the
 * dialog on a removed signature first sets the flag back, to 2 when the signature has a key and to
 * 0 otherwise. Each change goes through setValue, which refreshes the label and the clear button.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.ESignatureDefinition;
import com.allevia.compatibility.client.PerformerESigDefinition;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.RoundBorder;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PerformerESignaturePropertyEditor  extends EditorSupport implements ActionListener
{
	private JButton                 addButton;
	private JButton                 delButton;
	private JPanel	 buttonPanel;
	private SmartEditLabel label = new SmartEditLabel();
	/**
	 * Both flags are reset by every setValue. hasVerifier copies the definition's flag and is true
	 * when there is no value. isPerformer is true only for a definition with a key that is not
	 * marked removed.
	 */
	private boolean 		hasVerifier;
	private boolean 		isPerformer;

	/**
	 * constructor.
	 */
	public PerformerESignaturePropertyEditor()
		{
			super();
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new BorderLayout());
			addButton = new JButton(UIConstants.ellipsisButtonText);
			delButton = new JButton(UIConstants.clearButtonText);
			// Disabled until a value not marked removed is set; checkDeletedButton keeps it in
			// step with the value.
			delButton.setEnabled(false);
			addButton.setMargin(EditorSupport.BUTTON_MARGIN);
			addButton.addActionListener(this);
			delButton.setMargin(EditorSupport.BUTTON_MARGIN);
			delButton.addActionListener(new ActionListener()
			{
					public void actionPerformed(ActionEvent e)
					{
						PerformerESigDefinition ps = (PerformerESigDefinition)getValue();
						if(ps != null)
						{
							if(checkDel())
							{
								// mark the copy as removed
								PerformerESigDefinition ps1 = ps.copy();
								ps1.setModificationFlag((short) 3);
								setValue(ps1);
							}
						}
					}
			});
			buttonPanel.add(addButton, BorderLayout.WEST);
			buttonPanel.add(delButton, BorderLayout.EAST);
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(label, BorderLayout.CENTER);
			panel.add(buttonPanel, BorderLayout.EAST);
			// Sets the clear button to match whatever value EditorSupport holds at construction.
			checkDeletedButton();
		}

		public void setFont(Font font)
		{
			addButton.setFont(font);
			delButton.setFont(font);
			label.setFont(font);
			buttonPanel.setFont(font);
			panel.setFont(font);
		}
		
		/**
		 * Asks the user to confirm deleting the performer signature.
		 * @return true if confirmed
		 */
		private boolean checkDel()
		{
			boolean rtnVal = false;
	    DsMessages messages = null;
			try
			{
				messages = (DsMessages) getServer().getMessagesManager().getObject("PlantOperationsErrorMessage");
			}
			catch(AlleviaException e)
			{
					EventLog.logException(e, this, "PerformerESignaturePropertyEditor::server.getMessagesManager().getObject('PlantOperationsErrorMessage')");
			}
			
			String items = "";
			String[] checkItems = new String[1];
			checkItems[0] = "performer signature";
			// With no message pack, or no entry "8112", the confirm dialog opens with a null
			// message.
			String message = messages != null ? messages.getValue("8112") : null;
			if(message != null)
			{
				// The single argument fills placeholder 0 of the message.
				message = MessageFormat.format(message, checkItems);
			}
			
			int confirmed = JOptionPane.showConfirmDialog(panel, message, "Confirm Delete", JOptionPane.OK_CANCEL_OPTION);
			// Cancel, or closing the dialog, leaves rtnVal false.
			if(confirmed == JOptionPane.OK_OPTION)
			{
				rtnVal = true;
			}
			return rtnVal;
		}
		
		public void setValue(Object value)
		{
			// The value is stored first so that checkDeletedButton, which reads getValue, sees the
			// new value.
			super.setValue(value);
			// reset to the defaults
			hasVerifier = true;
			isPerformer = false;
			if(value != null)
			{
				String labelstr = "";
				ESignatureDefinition esig = (ESignatureDefinition)value;
				if(esig != null)
				{
					// A definition marked removed keeps an empty label.
					if(esig.getModificationFlag() != 3)
					{
						long packId = esig.getLocalMessagePack();
						if(packId > 0)
						{
							// With a message pack (packId > 0) and a reason message ID, the label
							// uses the pack's text for that ID; otherwise the plain reason is
							// shown. A failed lookup leaves the label empty.
							if(esig.getReasonMessageID() == null || esig.getReasonMessageID().equals(""))
							{
								labelstr = esig.getReason();
							}
							else
							{
								try
								{
									DsMessages  messages = (DsMessages) getServer().getMessagesManager().getObject(packId);
									if(messages != null)
									{
										labelstr = messages.getValue(esig.getReasonMessageID() + "");
									}
								}
								catch(AlleviaException e)
								{
										EventLog.logException(e, this, "PerformerESignaturePropertyEditor::setValue()");
								}
							}
						}
						else
						{
							labelstr = esig.getReason();
						}
					}
					if(esig.getKey() > 0 && esig.getModificationFlag() != 3)
						isPerformer = true;
					hasVerifier = esig.isHasVerifier();
				}
				
				label.setText(labelstr);
			}
			else
			{
				label.setText("");
			}
			checkDeletedButton();
		}
		
		private void checkDeletedButton()
		{
			// Enabled only for a value that is present and not marked removed.
			ESignatureDefinition esig = (ESignatureDefinition)getValue();
			if(esig != null) 
			{
				if(esig.getModificationFlag()  != 3 )
				{
					delButton.setEnabled(true);
				}
				else
					delButton.setEnabled(false);
			}
			else
				delButton.setEnabled(false);
		}

		public void actionPerformed(ActionEvent event)
		{
			Object source = event.getSource();
			PerformerESigDefinition ps = (PerformerESigDefinition)getValue();
			if(ps != null)
			{
				// undo a pending removal
				if(ps.getModificationFlag() == 3)
				{
					// The restore works on a copy, so the held value stays flagged 3 unless the
					// dialog is accepted.
					ps = ps.copy();
					long key = ps.getKey();
					if(key > 0)
					{
						ps.setModificationFlag((short) 2);
					}
					else
					{
						ps.setModificationFlag((short) 0);
					}
				}
			}
			if(source instanceof JButton)
			{
				if(ps != null)
				{
					// The dialog edits a further copy, so cancelling leaves the held value
					// untouched.
					PerformerESigDefinition ps1 = ps.copy();
					DlgElectronicSignature dlg = new DlgElectronicSignature(panel, ps1,  PerformerESigDefinition.PERFORMERTYPE, this.getServer());
					if(dlg.showDialog())
					{
							setValue(dlg.getResult());
					}
					dlg.dispose();
				}
				else
				{
					// With no value the dialog receives null, and its result becomes the first
					// value.
					DlgElectronicSignature dlg = new DlgElectronicSignature(panel, ps,  PerformerESigDefinition.PERFORMERTYPE, this.getServer());
						if(dlg.showDialog())
						{
								setValue(dlg.getResult());
						}
						dlg.dispose();
				}                    
			}
		}
    
   
 		/**
		 * Sets style of this component's border
		 *
		 * @param style        border style: 0 none, 1 single, 2 fixed 3D, 3 raised 3D, 4 round
		 */
		public void setBorderStyle(int style)
		{
				switch (style)
				{
						case 0:
								label.setBorder(UIConstants.noneBorder);
								break;
						case 1:
								label.setBorder(UIConstants.singleBorder);
								break;
						case 2:
								label.setBorder(UIConstants.fixed3dBorder);
								break;
						case 3:
								label.setBorder(UIConstants.raised3dBorder);
								break;
						case 4:
								label.setBorder(new RoundBorder(editRoundBorderSize, editRoundBorderColor));
								break;
						// Unknown styles keep the current border but are still stored in
						// borderStyle.
						default:
								break;
				}
				label.setBorderStyle(style);
				borderStyle = style;
		}

}

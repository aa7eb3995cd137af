/*
 * Shows a security mask as a fixed row of asterisks next to an ellipsis button, so the mask itself
 * never appears in the editor. The button opens DlgSecurityMask on the current value read as a
 * String. When the dialog is accepted, the first element of its result is stored through setValue.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.RoundBorder;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class represents an editor for security mask property values.
 */
public class SecurityMaskPropertyEditor extends EditorSupport implements ActionListener
{
	private final SmartEditLabel	label;
	private final JButton         button;


	public SecurityMaskPropertyEditor()
	{
		// Nothing in this class changes the label text after this point, whatever value is set.
		label = new SmartEditLabel("**********");
		button = new JButton(UIConstants.ellipsisButtonText);
		button.setMargin(EditorSupport.BUTTON_MARGIN);
		button.addActionListener(this);

		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.CENTER);
		panel.add(button, BorderLayout.EAST);
	}

	public void setFont(Font font)
	{
		label.setFont(font);
		button.setFont(font);
		panel.setFont(font);
	}

	public void actionPerformed(ActionEvent event)
	{
		if(event.getSource() instanceof JButton)
		{
			DlgSecurityMask dlg = new DlgSecurityMask(panel,
												 (String)this.getValue(),
												 getServer());
			if(dlg.showDialog())
				setValue(dlg.getResult()[0]);

			dlg.dispose();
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
			// Unknown styles keep the current border but are still recorded in borderStyle.
			default:
				break;
		}
		label.setBorderStyle(style);
	   	borderStyle = style;
	}
}

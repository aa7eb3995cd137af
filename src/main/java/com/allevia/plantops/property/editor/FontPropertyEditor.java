/*
 * Shows a font property as a rendered label beside two mini buttons. One button opens a font
 * dialog and stores the chosen font; the other clears the value to null. Every update goes through
 * setValue, which stores the value and refreshes the label. A main method opens the editor on its
 * own in a frame.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.UIConstants;
import com.l2fprod.common.swing.ComponentFactory;
import com.l2fprod.common.swing.PercentLayout;
import com.l2fprod.common.swing.renderer.DefaultCellRenderer;
import com.talvaria.operationalreporting.I18NUtility;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A simple demo font property editor.
 */
public class FontPropertyEditor extends EditorSupport
{

	/**
	 * labelDisplay for display
	 */
	private DefaultCellRenderer labelDisplay;

	/**
	 * button
	 */
	private JButton button;

	/**
	 * label font
	 */
	private Font font;

	public FontPropertyEditor()
	{
		super();

		panel = new JPanel(new PercentLayout(0, 0));
		// The "*" constraint lets the label take whatever width the buttons leave over.
		panel.add("*", labelDisplay = new DefaultCellRenderer());
		labelDisplay.setOpaque(false);

		panel.add(button = ComponentFactory.Helper.getFactory().createMiniButton());
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectFont();
			}
		});

		// The field is reassigned here, so after construction button refers to the clear button,
		// and setFont reaches only that button.
		panel.add(button = ComponentFactory.Helper.getFactory().createMiniButton());
		button.setText("X");
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setValue(null);
			}
		});

		panel.setOpaque(false);
	}

	public void setFont(Font font)
	{
		button.setFont(font);
		labelDisplay.setFont(font);
		panel.setFont(font);
	}

	protected void selectFont()
	{
		Font selected = DlgFontChooser.showDialog(panel, this,
			I18NUtility.getUILabel(getServer(), "FONT_CHOOSER", UIConstants.FONT_CHOOSER), font);
		// A null result leaves the stored font unchanged.
		if (selected != null)
		{
			setValue(selected);
		}
	}

	public void setValue(Object value)
	{
		super.setValue(value);
		// Values must be a Font or null; null comes from the clear button.
		labelDisplay.setValue((Font) value);
	}

	public boolean isPaintable()
	{
		return true;
	}

	public String getJavaInitializationString()
	{
		Font value = (Font) getValue();
		// For a bold 12-point "Dialog" font this yields new java.awt.Font("Dialog", 1, 12), with
		// the style written as its int constant.
		return "new java.awt.Font(\"" + value.getFamily() + "\", " + value.getStyle()
			+ ", " + value.getSize() + ")";
	}

	public static void main(String[] argv)
	{
		JFrame f = new JFrame();
		f.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				JFrame f = (JFrame) e.getSource();
				f.dispose();
				// Closing the demo window ends the JVM.
				System.exit(0);
			}
		});
		FontPropertyEditor editor = new FontPropertyEditor();
		f.getContentPane().add(editor.getCustomEditor());
		f.pack();
		f.show();
	}

	/**
	 * Applies the border style (0 none, 1 single, 2 fixed 3D, 3 raised 3D) to
	 * the display label.
	 */
	public void setBorderStyle(int size)
	{

		// The renderer is treated as a JLabel so that its border can be set. An unknown size
		// changes nothing but is still stored.
		JLabel label = (JLabel) (labelDisplay);

		switch (size)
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
		default:
			break;
		}

		this.borderStyle = size;

	}
}

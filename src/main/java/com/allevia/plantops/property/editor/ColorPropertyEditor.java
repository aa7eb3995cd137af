/*
 * Edits a Color property through a panel with three parts: a ColorCellRenderer swatch, a mini
 * button that opens JColorChooser seeded with the current color, and an "X" button that clears the
 * value to null. setValue keeps the color field and the swatch in step with the stored value. The
 * editor also paints the value itself and parses "r,g,b" text, and main shows the editor alone in
 * a frame.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.UIConstants;
import com.l2fprod.common.swing.ComponentFactory;
import com.l2fprod.common.swing.PercentLayout;
import com.l2fprod.common.swing.renderer.ColorCellRenderer;
import com.talvaria.operationalreporting.I18NUtility;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ColorPropertyEditor extends EditorSupport
{
    private ColorCellRenderer label;
    private JButton button;
    /**
     * Mirrors the stored value; only setValue sets it, and it serves as the chooser's starting
     * color and the paint color.
     */
    private Color color;
    
    public ColorPropertyEditor()
    {
        createComponents();
    }
    
    public void setFont(Font font)
    {
        button.setFont(font);
        label.setFont(font);
        panel.setFont(font);
    }
    
    public boolean isPaintable()
    {
        return true;
    }

    public void paintValue(Graphics g, Rectangle area)
    {
        Color old = g.getColor();
        g.setColor(Color.black);
        // Outline and fill leave a margin on the right and bottom: for a 20x10 area at 0,0,
        // drawRect gets width 17 and height 7, and fillRect starts at 1,1 with width 16 and height
        // 6.
        g.drawRect(area.x, area.y, area.width - 3, area.height - 3);
        g.setColor(color);
        g.fillRect(area.x + 1, area.y + 1, area.width - 4, area.height - 4);
        g.setColor(old);
    }

    private void createComponents()
    {
        panel = new JPanel(new PercentLayout(0, 0));
        panel.add("*", label = new ColorCellRenderer());
        label.setOpaque(false);
        panel.add(button = ComponentFactory.Helper.getFactory().createMiniButton());
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Color newColor = JColorChooser.showDialog(panel, I18NUtility.getUILabel(getServer(),"COLOR_CHOOSER",UIConstants.COLOR_CHOOSER), color);
                // A null result means the dialog was cancelled, so the value is kept.
                if (newColor != null)
                {
                    setValue(newColor);
                    label.setValue(newColor);
                }
            }
        });
        // The field is reassigned here, so after construction button refers to this X button and
        // setFont reaches only it.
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
    
    public String getJavaInitializationString()
    {
        return "new java.awt.Color(" + getAsText() + ")";
    }
        
    public String getAsText()
    {
        return label.getText();
    }

    public void setAsText(String s) throws IllegalArgumentException
    {
        // Expects three comma-separated integers: for "255,0,128" the commas sit at 3 and 5,
        // giving 255, 0 and 128.
        int i = s.indexOf(',');
        int j = s.indexOf(',', i + 1);
        if (i >= 0 && j >= 0) try
        {
            int rgb0 = Integer.parseInt(s.substring(0, i));
            int rgb1 = Integer.parseInt(s.substring(i + 1, j));
            int rgb2 = Integer.parseInt(s.substring(j + 1));
            setValue(new Color(rgb0, rgb1, rgb2));
        }
        catch (Exception e)
        {
            // Any parse error, or a component outside 0 to 255 that Color rejects, becomes an
            // IllegalArgumentException carrying the input.
            throw new IllegalArgumentException(s);
        }
        else throw new IllegalArgumentException(s);
    }
    
    public void setValue(Object o)
    {
        super.setValue(o);
        // Null is accepted, as the X button uses it; any other non-Color value fails this cast
        // after the super call has already stored it.
        color = (Color) o;
        label.setValue(color);
    }

    public ColorPropertyEditor getSwingColorEditor()
    {
        return this;
    }
    
    public static void main(String[] argv)
    {
        JFrame frame = new JFrame();
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                ((JFrame) e.getSource()).dispose();
                System.exit(0);
            }
        });
        ColorPropertyEditor pe = new ColorPropertyEditor();
        frame.getContentPane().add(pe.getCustomEditor());
        frame.pack();
        frame.show();
    }

	/** Sets the border used around the custom editor
	 * 
	 * @param borderStyle the border style (0 none, 1 single, 2 3D fixed, 3 3D raised)
	 */
	public void setBorderStyle(int borderStyle) {
	    ColorCellRenderer lb = label;
		switch( borderStyle ){
			case 0 :
				lb.setBorder( UIConstants.noneBorder );
				break;
			case 1 :
				lb.setBorder( UIConstants.singleBorder);
				break;
			case 2 :
				lb.setBorder( UIConstants.fixed3dBorder );
				break;
			case 3 :
				lb.setBorder( UIConstants.raised3dBorder );
				break;
		}
        this.borderStyle = borderStyle;
	}
}

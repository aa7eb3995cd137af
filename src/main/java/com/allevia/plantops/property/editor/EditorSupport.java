/*
 * Base for property editors whose interface is a JPanel held in panel, which each subclass builds
 * in its constructor. getCustomEditor hands that panel out and adds a focus listener that passes
 * focus on to the panel's first input child, and getInitialFocusedComponent and
 * getLastFocusComponent work through it. Border style and text alignment are kept as int codes and
 * applied to the panel or to its text fields. Mouse, key and focus listeners are forwarded to the
 * panel, so panel must be set before they are added. getServer falls back to the default server
 * when none was set, and the empty hooks are left for subclasses to override.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.plantops.swing.JDateChooser;
import com.talvaria.activity.ItemDescriptor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentListener;

public class EditorSupport extends PropertyEditorSupport
{

    protected JPanel panel;

    /**
     * Preset preferred sizes for subclasses' controls, given as width by height in pixels; all
     * three are 20 pixels high.
     */
    protected final static Dimension LARGE_DIMENSION = new Dimension(150, 20);

    protected final static Dimension MEDIUM_DIMENSION = new Dimension(120, 20);

    protected final static Dimension SMALL_DIMENSION = new Dimension(50, 20);

    protected final static Insets BUTTON_MARGIN = new Insets(0, 0, 0, 0);

    protected final static int HLABEL_SPACING = 5;

    protected final static int HGROUP_SPACING = 10;

    protected ServerImpl server = null;

    /**
     * Border code as read by setBorderStyle: 0 empty, 1 black line, 2 lowered bevel, 3 raised
     * bevel; it defaults to 1, and the enum and message-pack editors set 0.
     */
    protected int borderStyle = 1;

    /** Corner size and color of the rounded border of the editors' text fields. */
    protected static int editRoundBorderSize = 6;

    protected static Color editRoundBorderColor = Color.gray;

    /**
     * Alignment code as read by setTextAlign: 1 right, 2 center, any other value left.
     */
    protected int textAlign;

    /**
     * The label the editors show their value in; it keeps the border style it is drawn with, and
     * lets the background show through its round border (style 4).
     */
    public static class SmartEditLabel extends javax.swing.JLabel
    {
        private int borderStyle = 1;

        public SmartEditLabel()
        {
            super();
        }

        public SmartEditLabel(String text)
        {
            super(text);
        }

        public void setBorderStyle(int borderStyle)
        {
            this.borderStyle = borderStyle;
            // Style 4 makes the label non-opaque so the background shows through; other values
            // leave opacity as it was.
            if (borderStyle == 4)
                setOpaque(false);
        }

        public int getBorderStyle()
        {
            return borderStyle;
        }
    }


    public Component getCustomEditor()
    {
        // With no panel, null is returned and no listener is added.
        if(panel != null)
        {
            // On focus, the panel hands focus to its first direct child that is a text field, text
            // area, combo, check box, button or date chooser; the break stops at that first match,
            // so later inputs are left alone.
            panel.addFocusListener(new FocusAdapter()
            {
                public void focusGained(FocusEvent fe)
                {
                    for(int i = 0; i < panel.getComponentCount(); i++)
                    {
                        if(panel.getComponent(i) != null
                            && (panel.getComponent(i) instanceof JTextField
                                || panel.getComponent(i) instanceof JTextArea
                                || panel.getComponent(i) instanceof JComboBox
                                || panel.getComponent(i) instanceof JCheckBox
                                || panel.getComponent(i) instanceof JButton || panel.getComponent(i) instanceof JDateChooser))
                        {
                            panel.getComponent(i).requestFocusInWindow();
                            break;
                        }
                    }
                }
            });
        }
        return panel;
    }


    public boolean supportsCustomEditor()
    {
        return true;
    }

    protected final void setAlignment(JComponent c)
    {
        c.setAlignmentX(Component.CENTER_ALIGNMENT);
        c.setAlignmentY(Component.CENTER_ALIGNMENT);
    }


    public void init(PropertyDescriptor pd)
    {
    }


    public void init(ItemDescriptor itemDescriptor)
    {
    }


    public void stopCellEditingCallback()
    {
    }


    public void setServer(ServerImpl server)
    {
        this.server = server;
    }


    public ServerImpl getServer()
    {
        // The default server is looked up again on each call rather than stored, so a later
        // setServer still takes effect.
        if(null == server)
        {
            return ServerImpl.getDefaultServer();
        }
        else
        {
            return server;
        }
    }


    public void addMouseListener(MouseListener ml)
    {
        // This and the next two forwarders dereference panel, so they throw if a subclass has not
        // created it yet.
        panel.addMouseListener(ml);
    }


    public void addKeyListener(KeyListener kl)
    {
        panel.addKeyListener(kl);
    }


    public void addFocusListener(FocusListener fl)
    {
        panel.addFocusListener(fl);
    }


    /**
     * These empty hooks do nothing here; subclasses such as EnumPropertyEditor override setFont to
     * style their own controls.
     */
    public void addDocumentListener(DocumentListener listener)
    {
    }


    public void setFont(Font f)
    {
    }


    public void setLocale(Locale loc)
    {
    }


    public void setBorderStyle(int borderStyle)
    {
        // Codes 0 to 3 replace the panel's border; any other value, such as 4, keeps the current
        // border but is still stored and returned by getBorderStyle.
        switch(borderStyle)
        {
        case 0:
            panel.setBorder(BorderFactory.createEmptyBorder());
            break;
        case 1:
            panel.setBorder(BorderFactory.createLineBorder(Color.black));
            break;
        case 2:
            panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            break;
        case 3:
            panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            break;
        }

        this.borderStyle = borderStyle;
    }


    public int getBorderStyle()
    {
        return borderStyle;
    }


    public void setTextAlign(int alignment)
    {
        JPanel p = this.panel;

        // Only direct JTextField children are realigned, e.g. alignment 2 gives CENTER and 0 or 5
        // gives LEFT; fields nested in sub-panels are untouched.
        for(int i = 0; i < p.getComponentCount(); i++)
        {
            if(p.getComponent(i) instanceof JTextField)
            {
                JTextField comp = (JTextField) p.getComponent(i);
                int horizAlign = SwingConstants.LEFT;
                if(alignment == 1)
                {
                    horizAlign = SwingConstants.RIGHT;
                }
                else if(alignment == 2)
                {
                    horizAlign = SwingConstants.CENTER;
                }

                comp.setHorizontalAlignment(horizAlign);
            }
        }

        // The code is stored even when the panel holds no text field.
        this.textAlign = alignment;
    }


    public int getTextAlign()
    {
        return textAlign;
    }


    public JComponent getInitialFocusedComponent()
    {
        // Going through getCustomEditor also attaches its focus listener; the result is the
        // panel's first child, or the panel itself when it is empty, and that child must be a
        // JComponent for the cast.
        JComponent comp = (JComponent) getCustomEditor();
        if(comp.getComponents().length > 0)
        {
            return (JComponent) comp.getComponent(0);
        }
        else
        {
            return comp;
        }
    }


    public void setNextFocusableComponent()
    {
    }


    public JComponent getLastFocusComponent()
    {
        // Uses the same component as the initial focus, so focus enters and leaves at the first
        // child.
        return getInitialFocusedComponent();
    }
}

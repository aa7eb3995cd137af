package com.allevia.plantops.swing;

import com.jgoodies.plaf.plastic.PlasticButtonUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * <p>
 * PlasticButtonUI implementation with support for flat, super-flat and standard styles.
 * <p>
 * This UI delegate supports different border styles for a button: a flat black line
 * border, a standard beveled border, or no border at all.
 * <p>
 * The super-flat mode is useful when this UI is used for a toolbar. The button has no
 * border and is highlighted with the rollover color when the mouse rolls over it.
 * <p>
 * 
 */
public class PlasticFlatButtonUI extends PlasticButtonUI {

    /**
     * Default button style - just a black border
     */
    public static final int FLAT = 0;

    /**
     * Beveled edge - like a real button.
     */
    public static final int STANDARD = 1;

    /**
     * No border. The button is only highlighted when the mouse rolls over the area.
     */
    public static final int SUPERFLAT = 2;

    /**
     * rolloverColor fills SUPERFLAT buttons on hover. border is the resting border that FLAT
     * buttons return to, and it is shared by all buttons using this UI instance.
     */
    protected Color rolloverColor = new Color(224, 224, 224);
    protected int style = FLAT;
    protected Border border = BorderFactory.createLineBorder(Color.black);

    /**
     * Creates a PlasticFlatButtonUI with the default style (FLAT)
     */
    public PlasticFlatButtonUI() {
    }

    /**
     * Creates a button UI with the specified style
     * 
     * @param _style
     * Button style
     */
    public PlasticFlatButtonUI(int _style) {
        this();
        style = _style;
    }

    /**
     * Returns the button UI style
     * 
     * @return int
     */
    public int getStyle() {
        return style;
    }

    /**
     * Sets the style for the button UI
     * 
     * @param _style
     */
    public void setStyle(int _style) {
        style = _style;
    }

    /**
     * Sets the roll over color for the button UI.
     * 
     * @param _rolloverColor
     */
    public void setRolloverColor(Color _rolloverColor) {
        rolloverColor = _rolloverColor;
    }

    /**
     * Returns the button's rollover color
     * 
     * @return Color
     */
    public Color getRolloverColor() {
        return rolloverColor;
    }

    /**
     * Installs the defaults for the button and sets the border for the current style.
     */
    public void installDefaults(AbstractButton aButton) {
        // Install the defaults with border focus painting turned off, then restore the setting.
        Object o = UIManager.get("Button.borderPaintsFocus");
        // The shared default is overridden only for the superclass install, then restored. If the
        // key was absent before, putting null removes it again.
        UIManager.put("Button.borderPaintsFocus", Boolean.FALSE);
        super.installDefaults(aButton);
        UIManager.put("Button.borderPaintsFocus", o);

        // Runs after the superclass install so the style's border replaces the look-and-feel
        // border. An unknown style keeps the installed border.
        switch (style) {
        case FLAT:
            aButton.setBorder(BorderFactory.createLineBorder(Color.black));
            break;
        case STANDARD:
            aButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            break;
        case SUPERFLAT:
            aButton.setBorder(BorderFactory.createEmptyBorder());
            break;
        default: // Ignore unknown style.
        }
        // Needed so the model reports rollover to paint() and to the listener.
        aButton.setRolloverEnabled(true);
    }

    /**
     * Paints the button. If the button style is super-flat, then the rollover color
     * will be used to color the rollover area.
     * 
     * @param g
     * @param c
     */
    public void paint(Graphics g, JComponent c) {
        // Fills the area under the border before the superclass paints content on top. When the
        // insets come only from the border, each difference is 0. A 60x20 button then fills (0, 0,
        // 60, 20).
        if (c.isEnabled()) {
            if (((AbstractButton) c).getModel().isRollover() && style == SUPERFLAT) {
                Border b = c.getBorder();
                if (null == b)
                    b = BorderFactory.createEmptyBorder();
                Insets bi = b.getBorderInsets(c);
                Color saved = g.getColor();
                Insets insets = c.getInsets();
                insets.left -= bi.left;
                insets.right -= bi.right;
                insets.top -= bi.top;
                insets.bottom -= bi.bottom;

                g.setColor(rolloverColor);

                g.fillRect(insets.left, insets.top, c.getSize().width - insets.left
                        - insets.right, c.getSize().height - insets.top - insets.bottom);
                g.setColor(saved);

            }
        }
        super.paint(g, c);
    }

    /**
     * Doesn't paint the pressed state of the button.
     * 
     * @see #createButtonListener
     */
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
    }

    /**
     * Creates and returns a Listener that updates the border on state changes.
     */
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        // The returned listener also receives the model's state changes, so border updates follow
        // press and rollover.
        Listener l = new Listener(b);
        b.addMouseListener(l);
        b.addMouseMotionListener(l);
        return l;
    }

    class Listener extends BasicButtonListener {
        public Listener(AbstractButton b) {
            super(b);
        }

        /**
         * A non-black LineBorder found on the button becomes the resting border, so a caller's
         * coloured line border survives. Disabled buttons return early and skip the superclass
         * handling. For FLAT, the rollover block runs last and decides the final border: raised
         * while hovered and not pressed, the resting border otherwise.
         */
        public void stateChanged(ChangeEvent ev) {
            AbstractButton b = (AbstractButton) ev.getSource();
            Border border = b.getBorder();
            if (border instanceof LineBorder) {
                if (!((LineBorder) border).getLineColor()
                        .equals(Color.black)) {
                    PlasticFlatButtonUI.this.border = border;
                }
            }
            ButtonModel model = b.getModel();
            if (!b.isEnabled()) {
                return;
            } else if (model.isPressed()) {
                if (style == STANDARD || style == FLAT) {
                    b.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
                }
            } else {
                if (style == STANDARD) {
                    b.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
                } else if (style == FLAT) {
                    b.setBorder(PlasticFlatButtonUI.this.border);
                }
            }
            if (model.isRollover() && !model.isPressed()) {
                if (style == FLAT) {
                    b.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
                }
            } else {
                if (style == FLAT) {
                    b.setBorder(PlasticFlatButtonUI.this.border);
                }
            }
            super.stateChanged(ev);
        }
    }
}

/*
 * Provides a Metal button UI whose borders depend on one of three styles: FLAT gets a black line
 * border, STANDARD a raised bevel, and SUPERFLAT no border. installDefaults sets the starting
 * border from style and enables rollover. The inner Listener then replaces the border as the
 * button's model becomes pressed or hovered. For SUPERFLAT, paint fills a rectangle with
 * rolloverColor under rollover instead. installDefaults reads style only once, so a later setStyle
 * changes the border only at the next model change.
 */
package com.allevia.plantops.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

public class FlatButtonUI extends MetalButtonUI {
  public static final int FLAT = 0;
  public static final int STANDARD = 1;
  public static final int SUPERFLAT = 2;

  protected Color rolloverColor = new Color(224, 224, 224);
  protected int style = FLAT;

  public FlatButtonUI() {
    super();
  }

  public FlatButtonUI(int aStyle) {
    super();

    style = aStyle;
  }

  public int getStyle() {
    return style;
  }

  public void setStyle(int style) {
    this.style = style;
  }

  public void setRolloverColor(Color aColor) {
    rolloverColor = aColor;
  }

  public Color getRolloverColor() {
    return rolloverColor;
  }

  public void installDefaults(AbstractButton b) {
    super.installDefaults(b);
    // A style value outside the three constants keeps the border installed by MetalButtonUI.
    switch (style) {
      case FLAT:
        b.setBorder(BorderFactory.createLineBorder(Color.black));
        break;
      case STANDARD:
        b.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        break;
      case SUPERFLAT:
        b.setBorder(BorderFactory.createEmptyBorder());
        break;
      default:
    }
    b.setRolloverEnabled(true);
  }

  /**
   * Enabled SUPERFLAT buttons get the rollover fill; other styles show hovering through Listener's
   * border changes.
   */
  public void paint(Graphics g, JComponent c) {
    if (c.isEnabled() && ((AbstractButton)c).getModel().isRollover() &&
        style == SUPERFLAT) {
      // fill the area inside the border with the rollover color
      Border oBorder = c.getBorder();
      if (oBorder == null) {
        oBorder = BorderFactory.createEmptyBorder();
      }
      Insets oBorderInsets = oBorder.getBorderInsets(c);
      Color oldColor = g.getColor();
      Insets i = c.getInsets();
      // Subtracting the border's insets leaves only the padding beyond the border. For example,
      // insets of 5 with a border of 2 give a rectangle starting at (3,3) that is 6 pixels
      // narrower and shorter than the button.
      i.left -= oBorderInsets.left;
      i.right -= oBorderInsets.right;
      i.top -= oBorderInsets.top;
      i.bottom -= oBorderInsets.bottom;
      Rectangle r = new Rectangle(i.left, i.top, c.getSize().width-i.left-i.right, c.getSize().height-i.top-i.bottom);
      g.setColor(rolloverColor);
      g.fillRect(r.x, r.y, r.width, r.height);
      g.setColor(oldColor);
    }
    // Runs after the fill so text and icon are drawn on top of it.
    super.paint(g, c);
  }

  /**
   * Pressed feedback comes from the lowered bevel that Listener sets, not from a fill.
   */
  protected void paintButtonPressed(Graphics g, AbstractButton b) {
    // ignore the standard button pressed paint
  }

  /**
   * The base button UI registers the returned listener for model changes, which is how
   * stateChanged below runs.
   */
  protected BasicButtonListener createButtonListener( AbstractButton b ) {
     BasicButtonListener l = new Listener(b);
     b.addMouseListener(l);
     b.addMouseMotionListener(l);
     return l;
  }

  class Listener extends BasicButtonListener {

     public Listener(AbstractButton b) {
        super(b);
     }

     /**
      * Two passes set the border. The first chooses it by pressed state and the second, for FLAT
      * only, by rollover. For example, a FLAT button hovered but not pressed first gets the line
      * border and then a raised bevel. SUPERFLAT borders are never changed here.
      */
     public void stateChanged(ChangeEvent e) {
        AbstractButton b = (AbstractButton) e.getSource();
        ButtonModel model = b.getModel();

        // Disabled buttons also skip super.stateChanged, so the button is not repainted for this
        // event.
        if ( !b.isEnabled() )
           // leave things be
           return;

        if ( model.isPressed() ) {
           if (style == STANDARD || style == FLAT) {
             b.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
           }
        } else if (style == STANDARD) {
           b.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        } else if (style == FLAT) {
          b.setBorder(BorderFactory.createLineBorder(Color.black));
        }

        if ( model.isRollover() && !model.isPressed()) {
          if (style == FLAT) {
            b.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
          }
        } else if (style == FLAT) {
          b.setBorder(BorderFactory.createLineBorder(Color.black));
        }

        super.stateChanged(e);
     }
  }
}

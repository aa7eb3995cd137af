/*
 * Edits a Dimension as two text fields labelled width and height. setValue fills both fields, and
 * getValue parses them back, showing an error dialog and returning null when parsing fails.
 * Pressing Right in one field moves focus to the other and first detaches the caller's focus
 * listener from the field being left, so that hop does not report a focus loss. The listener is
 * kept in fListener by addFocusListener and is re-attached on Enter or Tab, or when a field gains
 * focus. Mouse, key, focus and document listeners are registered on both fields.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.UIConstants;
import com.talvaria.operationalreporting.I18NUtility;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

public class DimensionPropertyEditor extends EditorSupport {
  private JTextField widthTF;
  private JTextField heightTF;
  /**
   * This holds the last listener given to addFocusListener and is null before that call. AWT's add
   * and remove ignore a null listener, so the detach and re-attach code does nothing until one is
   * set.
   */
  private FocusListener fListener;

  public DimensionPropertyEditor() {
    widthTF = new JTextField();
    widthTF.setDocument(new NumberDocument());
    heightTF = new JTextField();
    heightTF.setDocument(new NumberDocument());

    panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    // The child order matters: getInitialFocusedComponent relies on index 2 being widthTF, which
    // follows the label at 0 and the spacer at 1.
    panel.add(new JLabel(I18NUtility.getUILabel(getServer(), "WIDTH", UIConstants.WIDTH) + ":"));
    panel.add(Box.createRigidArea(new Dimension(5, 0)));
    panel.add(widthTF);
    panel.add(Box.createRigidArea(new Dimension(10, 0)));
    panel.add(new JLabel(I18NUtility.getUILabel(getServer(), "HEIGHT", UIConstants.HEIGHT) + ":"));
    panel.add(Box.createRigidArea(new Dimension(5, 0)));
    panel.add(heightTF);

    widthTF.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent ev) {
        // Right arrow jumps from width to height. The focus request is posted with invokeLater so
        // that it runs after the key event has finished.
        if (ev.getKeyCode() == KeyEvent.VK_RIGHT) {
          widthTF.removeFocusListener(fListener);
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              heightTF.requestFocusInWindow();
            }
          });
        }
        // The detached listener is re-attached on Enter or Tab, after the current event, and
        // when the field gains focus again.
        if (ev.getKeyCode() == KeyEvent.VK_ENTER || ev.getKeyCode() == KeyEvent.VK_TAB) {
          // Removing before adding keeps a single copy of the listener, because AWT would
          // otherwise register a duplicate and fire it twice.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              widthTF.removeFocusListener(fListener);
              widthTF.addFocusListener(fListener);
            }
          });
        }
      }
    });

    // This is shared by both fields. Whenever either field gains focus, it restores exactly one
    // copy of fListener, which undoes the detach done on Right arrow.
    FocusAdapter reattach = new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent ev) {
        JTextField field = (JTextField) ev.getSource();
        field.removeFocusListener(fListener);
        field.addFocusListener(fListener);
      }
    };
    widthTF.addFocusListener(reattach);
    heightTF.addFocusListener(reattach);

    heightTF.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent ev) {
        // Right arrow in the height field wraps back to the width field.
        if (ev.getKeyCode() == KeyEvent.VK_RIGHT) {
          heightTF.removeFocusListener(fListener);
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              widthTF.requestFocusInWindow();
            }
          });
        }
        if (ev.getKeyCode() == KeyEvent.VK_ENTER || ev.getKeyCode() == KeyEvent.VK_TAB) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              heightTF.removeFocusListener(fListener);
              heightTF.addFocusListener(fListener);
            }
          });
        }
      }
    });
  }

  public void setFont(Font f) {
    widthTF.setFont(f);
    heightTF.setFont(f);
    panel.setFont(f);
  }

  public void setValue(Object val) {
    super.setValue(val);
    // A value of another type fails this cast after the base class has already stored it. A null
    // value leaves both fields showing their previous text.
    Dimension dim = (Dimension) val;
    if (dim != null) {
      widthTF.setText(Integer.toString(dim.width));
      heightTF.setText(Integer.toString(dim.height));
    }
  }

  public Object getValue() {
    try {
      // Only the emptiness test trims, so a blank field counts as 0 but padded text does not
      // parse. For example, "" and "12" give Dimension(0, 12), while " 12" throws and goes to the
      // error dialog.
      int w = Integer.parseInt(widthTF.getText().trim().length() == 0 ? "0" : widthTF.getText());
      int h = Integer.parseInt(heightTF.getText().trim().length() == 0 ? "0" : heightTF.getText());
      return new Dimension(w, h);
    }
    catch (Exception ex) {
      // Callers must be ready for null, which is returned after the user is told the input is
      // invalid.
      JOptionPane
          .showMessageDialog(getCustomEditor(), "Invalid dimension value."
        + System.getProperty("line.separator") + "Please try again.", "Error",
          JOptionPane.ERROR_MESSAGE);
      return null;
    }
  }

  public void addMouseListener(MouseListener ml) {
    widthTF.addMouseListener(ml);
    heightTF.addMouseListener(ml);
  }

  public void addKeyListener(KeyListener kl) {
    widthTF.addKeyListener(kl);
    heightTF.addKeyListener(kl);
  }

  public void addFocusListener(FocusListener fl) {
    // Only the latest listener is remembered. Listeners added earlier stay attached and are never
    // detached by the arrow-key handling.
    fListener = fl;
    widthTF.addFocusListener(fl);
    heightTF.addFocusListener(fl);
  }

  public void addDocumentListener(DocumentListener dl) {
    widthTF.getDocument().addDocumentListener(dl);
    heightTF.getDocument().addDocumentListener(dl);
  }

  public void setBorderStyle(int style) {
    JPanel panel = this.panel;
    JTextField textField;
    Component component;
    // The scan applies the border to every JTextField child, which covers both fields while
    // leaving the labels and spacers alone.
    for (int i = 0; i < panel.getComponentCount(); i++) {
      component = panel.getComponent(i);
      if (component instanceof JTextField) {
        textField = (JTextField) panel.getComponent(i);
        switch (style) {
          case 0:
            textField.setBorder(UIConstants.noneBorder);
            break;
          case 1:
            textField.setBorder(UIConstants.singleBorder);
            break;
          case 2:
            textField.setBorder(UIConstants.fixed3dBorder);
            break;
          case 3:
            textField.setBorder(UIConstants.raised3dBorder);
            break;
        }
      }
    }
    borderStyle = style;
  }

  /*
   * (non-Javadoc)
   * @see com.allevia.plantops.property.editor.EditorSupport#getInitialFocusedComponent()
   */
  public JComponent getInitialFocusedComponent() {
    // Index 2 holds the width field because of the order of adds in the constructor.
    return (JComponent) ((JComponent) getCustomEditor()).getComponent(2);
  }

  /*
   * (non-Javadoc)
   * @see com.allevia.plantops.property.editor.EditorSupport#setNextFocusableComponent()
   */
  public void setNextFocusableComponent() {
    // Only the width-to-height link is set here.
    widthTF.setNextFocusableComponent(heightTF);
  }

  /*
   * (non-Javadoc)
   * @see com.allevia.plantops.property.editor.EditorSupport#getLastFocusComponent()
   */
  public JComponent getLastFocusComponent() {
    return heightTF;
  }
}

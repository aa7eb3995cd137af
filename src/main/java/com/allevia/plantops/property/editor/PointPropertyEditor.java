/*
 * Edits a java.awt.Point through two integer text fields, X and Y, laid out in a row with labels.
 * setValue writes the coordinates into the fields and getValue builds a new Point from their
 * current text on each call. The focus listener given through addFocusListener is kept so the
 * arrow-key handlers can take it off a field before moving focus to the other field, and put it
 * back after Enter, Tab or a regained focus, so the listener does not see the first field lose
 * focus when focus only moves to the other one.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.UIConstants;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

public class PointPropertyEditor extends EditorSupport
{
   private JTextField xTF, yTF;
   /**
    * Only the last listener passed to addFocusListener; it is null until then, and AWT ignores
    * null in add and remove calls, so the handlers below do nothing before it is set.
    */
   private FocusListener fListener;

   public PointPropertyEditor()
   {
      xTF = new JTextField();
      xTF.setDocument(new NumberDocument());
      yTF = new JTextField();
      yTF.setDocument(new NumberDocument());

      panel = new JPanel();
      JPanel p = panel;
      p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
      p.add(new JLabel("X:"));
      p.add(Box.createRigidArea(new Dimension(5, 0)));
      p.add(xTF);
      p.add(Box.createRigidArea(new Dimension(10, 0)));
      p.add(new JLabel("Y:"));
      p.add(Box.createRigidArea(new Dimension(5, 0)));
      p.add(yTF);

      xTF.addKeyListener(new KeyAdapter()
      {
         public void keyPressed(KeyEvent e)
         {
            // Right arrow moves from X to Y: fListener is taken off X first so it does not see X
            // lose focus, and the focus request is queued with invokeLater to run after this key
            // event is done.
            if (e.getKeyCode() == KeyEvent.VK_RIGHT)
            {
               xTF.removeFocusListener(fListener);
               SwingUtilities.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     yTF.requestFocusInWindow();
                  }
               });
            }

            // Remove-then-add puts fListener on each field exactly once, since AWT would register
            // the same listener twice if asked; it runs later on the event queue, after the key
            // has been handled.
            if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB)
            {
               SwingUtilities.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     xTF.removeFocusListener(fListener);
                     xTF.addFocusListener(fListener);
                     yTF.removeFocusListener(fListener);
                     yTF.addFocusListener(fListener);
                  }
               });
            }
         }
      });

      yTF.addKeyListener(new KeyAdapter()
      {
         public void keyPressed(KeyEvent e)
         {
            // Remove us as focus listener temporarily so we don't swallow our focus.
            if (e.getKeyCode() == KeyEvent.VK_RIGHT)
            {
               yTF.removeFocusListener(fListener);
               SwingUtilities.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     xTF.requestFocusInWindow();
                  }
               });
            }

            // Re-register the focus listener once the key has been handled.
            if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB)
            {
               SwingUtilities.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     xTF.removeFocusListener(fListener);
                     xTF.addFocusListener(fListener);
                     yTF.removeFocusListener(fListener);
                     yTF.addFocusListener(fListener);
                  }
               });
            }
         }
      });

      // A field left by right-arrow gets the listener back when it gains focus again, also when
      // the editor was left by mouse.
      FocusAdapter reattach = new FocusAdapter()
      {
         public void focusGained(FocusEvent e)
         {
            JTextField field = (JTextField) e.getSource();
            // The same remove-then-add, so a field that still has the listener does not get it a
            // second time.
            field.removeFocusListener(fListener);
            field.addFocusListener(fListener);
         }
      };
      xTF.addFocusListener(reattach);
      yTF.addFocusListener(reattach);
   }


   /**
    * This is implemented so that the custom editors will get a nicer font.
    *
    * @param font
    */
   public void setFont(Font font)
   {
      xTF.setFont(font);
      yTF.setFont(font);
      panel.setFont(font);
   }

   public void setValue(Object item)
   {
      super.setValue(item);

      // A null value shows 0 in both fields, so getValue then returns Point(0, 0) rather than
      // null.
      if (item == null)
      {
         xTF.setText("0");
         yTF.setText("0");
      }
      else
      {
         Point p = (Point) item;
         xTF.setText(Integer.toString(p.x));
         yTF.setText(Integer.toString(p.y));
      }
   }

   /**
    * Each call makes a new Point; empty fields count as 0, so X "12" and Y "" give Point(12, 0).
    */
   public Object getValue()
   {
      int x = parseTextField(xTF);
      int y = parseTextField(yTF);

      return new Point(x, y);
   }

    private int parseTextField(JTextField f)
    {
        int i = 0;

        String s = f.getText();

        // Null or empty text gives 0; any other text goes to Integer.parseInt, which throws
        // NumberFormatException for text it cannot read, and that exception leaves getValue.
        if (s != null && s.length() > 0)
            i = Integer.parseInt(s);

        return i;
    }


    public void addMouseListener(MouseListener mouseListener)
   {
      xTF.addMouseListener(mouseListener);
      yTF.addMouseListener(mouseListener);
   }

   public void addKeyListener(KeyListener keyListener)
   {
      xTF.addKeyListener(keyListener);
      yTF.addKeyListener(keyListener);
   }

   public void addFocusListener(FocusListener focusListener)
   {
      // Hold on to this, as we need to momentarily deregister us
      // (during a custom tab) to prevent ourselves from swallowing focus.
      this.fListener = focusListener;

      // The listener goes on both fields, so moving between them reaches it unless the arrow-key
      // handlers have taken it off.
      xTF.addFocusListener(focusListener);
      yTF.addFocusListener(focusListener);
   }

   public void addDocumentListener(DocumentListener documentListener)
   {
      xTF.getDocument().addDocumentListener(documentListener);
      yTF.getDocument().addDocumentListener(documentListener);
   }

   /**
    * Sets the border of both text fields according to the given style.
    *
    * @param style the style of border
    */
   public void setBorderStyle(int style)
   {
      JPanel p = panel;

      // Only the two text fields get the border; the labels and spacers in the panel are skipped.
      // Styles 0 to 3 choose the border, other numbers leave it unchanged, and the number is
      // stored either way.
      for(int i = 0; i < p.getComponentCount();i++)
      {
         if(p.getComponent(i) instanceof JTextField)
         {
            JTextField  jtf = (JTextField)p.getComponent(i);

            switch (style)
            {
               case 0:
                  jtf.setBorder(UIConstants.noneBorder);

                  break;

               case 1:
                  jtf.setBorder(UIConstants.singleBorder);

                  break;

               case 2:
                  jtf.setBorder(UIConstants.fixed3dBorder);

                  break;

               case 3:
                  jtf.setBorder(UIConstants.raised3dBorder);

                  break;

               default:
                  // leave the border unchanged
                  break;
            }
         }
      }

      this.borderStyle = style;
   }


    public JComponent getInitialFocusedComponent()
    {
        // To give focus to custom editor after traversing into it
        JComponent editor = (JComponent) this.getCustomEditor();
        // Index 2 is the X field because the constructor adds, in order, the "X:" label, a spacer,
        // then the field; changing that layout shifts this index.
        return (JComponent) editor.getComponent(2);  //x field
    }


    public void setNextFocusableComponent()
    {
        // Makes Y follow X in focus order.
        xTF.setNextFocusableComponent(yTF);
    }


    public JComponent getLastFocusComponent()
    {
        return yTF;
    }

}

package com.allevia.compatibility.buildtime;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A JButton that shows a border while the mouse is over it
 * <P>
 *
 *
 */
class ToolBarButton extends JButton {
  /**
   * Constructor
   * @param s String
   * @param imageName String
   */
  ToolBarButton (String s, String imageName) {
    // The image name is resolved relative to this class's package through getResource.
    this (s, new ImageIcon (com.allevia.compatibility.buildtime.ToolBarButton.class.getResource (imageName)));
  }

  /**
   * Constructor
   * @param cls Class
   */
  ToolBarButton (Class cls) {
    this (null, IconFactory.getDefaultImage (cls));
  }

  /**
   * Constructor
   * @param s String
   */
  ToolBarButton (String s) {
    this (null, s);
  }

  /**
   * Constructor
   * @param s String
   * @param i Icon
   */
  ToolBarButton (String s, Icon i) {
    super (s, i);

    // The bevel border is set once but painted only while the mouse is over the button.
    setBorder (BorderFactory.createRaisedBevelBorder ());
    setBorderPainted (false);

    addMouseListener (
      new MouseAdapter () {
        public void mouseEntered (MouseEvent evt) {
          ((JButton)evt.getSource ()).setBorderPainted (true);
        }

        public void mouseExited (MouseEvent evt) {
          ((JButton)evt.getSource ()).setBorderPainted (false);
        }
      }
    );
  }
}

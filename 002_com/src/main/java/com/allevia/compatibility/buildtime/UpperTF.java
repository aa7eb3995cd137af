package com.allevia.compatibility.buildtime;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * UpperTF
 * A textfield which upper-cases letters typed by adding the shift modifier
 */
public class UpperTF extends Frame {
	/**
	 * Stand-alone entry point that shows the text field in its own window.
	 */
	public static void main (String [] args) {
		new UpperTF ().setVisible (true);
	}

	public UpperTF () {
		setLayout (new FlowLayout ());

		TextField tf = new TextField (10);
		add (tf);

		tf.addKeyListener (new KeyAdapter () {
			// Setting SHIFT_MASK on the key press marks letters as shifted so they come out in
			// upper case; other keys pass through unchanged.
			public void keyPressed (KeyEvent ev) {
				// catch the key press event
				if (Character.isLetter (ev.getKeyChar ()))
					ev.setModifiers (KeyEvent.SHIFT_MASK);
			}
		});

		pack ();
        addWindowListener (new WindowAdapter () {
          public void windowClosing (WindowEvent evt) {
              // Closing the window ends the whole JVM.
              System.exit (0);
          }
        });
	}

    /**
     * @return the preferred size
     */
    public Dimension getPreferredSize () {
        // Always 200 by 200, whatever the field's size; pack above uses this size.
        return new Dimension (200, 200);
    }

}

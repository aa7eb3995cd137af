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
 * A textfield which upper-cases letters typed by replacing each typed letter with its upper-case form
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
			// Replacing the typed character with its upper-case form makes letters come out in
			// upper case; other keys pass through unchanged.
			public void keyTyped (KeyEvent ev) {
				// catch the key typed event
				if (Character.isLetter (ev.getKeyChar ()))
					ev.setKeyChar (Character.toUpperCase (ev.getKeyChar ()));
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

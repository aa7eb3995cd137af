/*
 * Swing customizer panel for a Subroutine. One NotesControl fills the whole panel. setObject
 * passes the object on only when it is a Subroutine and ignores anything else.
 */
package com.allevia.compatibility.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.Customizer;

import javax.swing.JPanel;

public class SubroutineCustomizer extends JPanel implements Customizer {

	NotesControl notes = new NotesControl();
	
	public SubroutineCustomizer() {
		initForm();
	}

	public void setObject(Object o) {
		if (o instanceof Subroutine)
			notes.setObject(o);
	}

	private void initForm() {
		this.setLayout(new BorderLayout());

		this.add(notes, BorderLayout.CENTER);

		this.setPreferredSize(new Dimension(360, 223));
	}

}

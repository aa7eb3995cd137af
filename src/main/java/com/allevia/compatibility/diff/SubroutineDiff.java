/*
 * Shows the differences between two subroutines' text in a JTextDiffPanel. The two-argument
 * constructor builds the panel and loads both texts, and setSubroutines can reload it later.
 */
package com.allevia.compatibility.diff;

import com.allevia.compatibility.client.Subroutine;
import com.allevia.plantops.text.JTextDiffPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * <code>SubroutineDiff</code> is a Swing panel that displays the differences between two subroutines
 */
public class SubroutineDiff extends JPanel {
	private JTextDiffPanel jtd;
    
    public SubroutineDiff() {
    	super(new BorderLayout());
        setPreferredSize(new Dimension(750,550));
        jtd = new JTextDiffPanel();
        add(jtd,BorderLayout.CENTER);
    }
    
    public SubroutineDiff(Subroutine left, Subroutine right) {
    	this();
    	setSubroutines(left,right);
    }
    
    public void setSubroutines(Subroutine left, Subroutine right) {
    	// Both arguments must be non-null; their getSubroutine text is passed on unchanged, old
    	// text first.
    	String oldSR = left.getSubroutine();
    	String newSR = right.getSubroutine();
       	jtd.setText(oldSR, newSR);
    }
}

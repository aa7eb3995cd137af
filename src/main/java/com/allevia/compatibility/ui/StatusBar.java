/*
 * Builds a two-cell status panel whose right-hand cell shows the current access privilege name.
 * The constructor lays out the cells once through init, and setAccessPrivilegeName then only
 * changes that cell's text.
 */
package com.allevia.compatibility.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class StatusBar extends JPanel
{
    private JLabel label1 = new JLabel();
    /**
     * Starts as a single space and is right-aligned, so later text hugs the right edge.
     */
    private JLabel label2 = new JLabel( " ", SwingConstants.RIGHT );
    private GridBagConstraints gbc1 = new GridBagConstraints();
    private GridBagConstraints gbc2 = new GridBagConstraints();

    public StatusBar()
    {
       init();
    }

    /** Sets up the UI. */
    void init()
    {
        label1.setBorder( BorderFactory.createEmptyBorder() );
        label2.setBorder( BorderFactory.createEmptyBorder() );

        // label1 is kept at least 120 pixels wide. label2 only gets a preferred width of 90, so it
        // is the first to shrink when space runs out.
        label1.setMinimumSize( new Dimension( 120, 22 ) );
        label1.setPreferredSize( new Dimension( 120, 22 ) );
        label2.setPreferredSize( new Dimension( 90, 22 ) );

        setLayout( new GridBagLayout() );
        gbc1.gridx = 0;
        // Both cells have weight 0.5, so spare width is split evenly between them. fill BOTH
        // stretches each label over its cell.
        gbc1.weightx = 0.5;
        gbc1.fill = GridBagConstraints.BOTH;
        add( label1, gbc1 );
        gbc2.gridx = 1;
        gbc2.weightx = 0.5;
        gbc2.fill = GridBagConstraints.BOTH;
        add( label2, gbc2 );

        setBorder( BorderFactory.createEmptyBorder() );
    }

    /** Shows the access privilege name on the Status Bar. */
    void setAccessPrivilegeName( String name )
    {
        // The same string goes to the text and the tooltip, so a clipped name can still be read in
        // full. For example, "operator" becomes "Identifier:operator".
        String s = "Identifier:" + name;
        label2.setText( s );
        label2.setToolTipText( s );
    }
}

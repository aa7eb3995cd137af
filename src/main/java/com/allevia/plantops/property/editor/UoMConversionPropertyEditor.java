/*
 * Shows a unit-of-measure conversion in a property sheet as one line of text, and edits it in a
 * modal dialog. The "..." button finds the enclosing PropertyPane to get the selected item. It
 * then builds an inner UoMConversionPanel, either from the current conversion or, when there is
 * none, from a target unit taken from that item. The panel's result is stored through setValue
 * only when the user confirms. setValue renders the label through toString, which reads the
 * conversion's owner to name the target and source parts. In the panel, a combo box picks the
 * target unit, and the parsed factor text supplies both the factor and the source unit.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.AlternatePart;
import com.allevia.compatibility.client.AlternatePartGroup;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessBomItem;
import com.allevia.compatibility.client.UoMConversion;
import com.allevia.compatibility.utility.MeasuredValueUtility;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasure;
import com.allevia.plantops.property.PropertyPane;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The property editor for UoMConversion
 */
public class UoMConversionPropertyEditor extends EditorSupport implements ActionListener
{
    private JLabel label = new JLabel();
    private JButton button;

    //~--- constructors -------------------------------------------------------

    /**
     * Create an editor
     */
    public UoMConversionPropertyEditor()
    {
        // The margin border is only the starting look; setBorderStyle replaces it when a style
        // from 0 to 3 is given.
        this.label.setBorder( UIConstants.marginBorder);

        this.button = new JButton( "...");
        this.button.setMargin( BUTTON_MARGIN);
        this.button.addActionListener( this);

        // The panel field is not declared here, so it comes from EditorSupport. The label fills
        // the centre and the button sits on the right.
        this.panel = new JPanel();
        this.panel.setLayout( new BorderLayout());
        this.panel.add( this.label, BorderLayout.CENTER);
        this.panel.add( this.button, BorderLayout.EAST);
    }

    //~--- methods ------------------------------------------------------------

    /**
     * Set the font used by the editor
     * @param f the new font
     */
    public void setFont( Font f)
    {
        this.label.setFont( f);
        this.button.setFont( f);
        this.panel.setFont( f);
    }

    /**
     * Handle button events - bring up the dialog to edit the conversion
     * @param e the button event
     */
    public void actionPerformed( ActionEvent e)
    {
        Object source = e.getSource();

        // This editor registers itself only on its own button, so the dialog opens for that button
        // alone.
        if( source instanceof JButton)
        {
            try {
                UoMConversionPanel ucp;
                PropertyPane panel;
                Object bean = null;

                // Walking up from the button finds the PropertyPane hosting the editor; its
                // selected item becomes the owner used for titles and the default target unit.
                // Without such an ancestor, bean stays null and the panel keeps its generic
                // "Target" and "Source" titles.
                panel = ( PropertyPane)SwingUtilities.getAncestorOfClass(
                                            PropertyPane.class,
                                            ( JButton)source);
                bean = ( panel != null) ? panel.getSelectedItem() : null;

                // An existing conversion is edited as is. Otherwise the form is seeded from
                // getTargetUoM, which is null unless the owner is an AlternatePart under a
                // ProcessBomItem; a null seed leaves the form blank.
                if( getValue() != null)
                {
                    ucp = new UoMConversionPanel( ( UoMConversion)getValue(), bean);
                }
                else
                {
                    ucp = new UoMConversionPanel( getTargetUoM( bean), bean);
                }

                // With OK_CANCEL_OPTION, OK returns 0, the same value as YES_OPTION, so the test
                // below means OK was pressed. Cancel or closing the dialog leaves the value
                // untouched.
                int n = JOptionPane.showOptionDialog( ( JButton)source,
                                                      ucp,
                                                      "UoMConversion",
                                                      JOptionPane.OK_CANCEL_OPTION,
                                                      JOptionPane.PLAIN_MESSAGE,
                                                      null,
                                                      null,
                                                      null);

                if( n == JOptionPane.YES_OPTION)
                {
                    // getResult can return null (no target chosen or a blank factor), which
                    // setValue shows as an empty label.
                    setValue( ucp.getResult());
                }
            }
            catch( Exception x)
            {
                // Failures while building the panel, such as loading units from the server, go to
                // the event log instead of escaping the Swing event handler.
                com.allevia.core.eventlog.EventLog.dispatchException( x,
                                                          this, "actionPerformed()");
            }
        }
    }

    /**
     * Set the currently displayed value
     * @param value the value to display
     */
    public void setValue( Object value)
    {
        // A value that is not a UoMConversion clears the label but is still stored by
        // super.setValue.
        if( ( value != null) && ( value instanceof UoMConversion))
        {
            this.label.setText( toString( ( UoMConversion)value));
        }
        else
        {
            this.label.setText( null);
        }
        super.setValue( value);
    }

    public void setBorderStyle( int style)
    {
        // Styles 0 to 3 pick a label border; any other value leaves the border as it is, but it is
        // still recorded below.
        switch (style)
        {
            case 0:
                this.label.setBorder(UIConstants.noneBorder);
                break;
            case 1:
                this.label.setBorder(UIConstants.singleBorder);
                break;
            case 2:
                this.label.setBorder(UIConstants.fixed3dBorder);
                break;
            case 3:
                this.label.setBorder(UIConstants.raised3dBorder);
                break;
        }
        borderStyle= style;

    }


    /**
     * The source side is named by the alternate part's own part number; any other owner gives
     * null, and the name is then left out.
     */
    private String getSourceDisplayName( Object owner)
    {
        if( owner instanceof AlternatePart)
        {
            return( ( AlternatePart)owner).getPartNumber();
        }
        return( null);
    }

    /**
     * The target is the part the alternate stands for. It is found by going up from the
     * AlternatePart and skipping one AlternatePartGroup level, e.g. AlternatePart, then group,
     * then Part gives that Part's number. The result is null if the owner is not an AlternatePart,
     * or if the ancestor is neither a Part nor a ProcessBomItem.
     */
    private String getTargetDisplayName( Object owner)
    {
        if( owner instanceof AlternatePart)
        {
            Object parent = ( ( AlternatePart)owner).getParent();
            if( parent instanceof AlternatePartGroup)
                parent = ( ( AlternatePartGroup)parent).getParent();
            if( parent instanceof Part)
            {
                return( ( Part)parent).getPartNumber();
            }
            else if( parent instanceof ProcessBomItem)
            {
                return( ( ProcessBomItem)parent).getPartNumber();
            }
        }
        return( null);
    }

    /**
     * Only a ProcessBomItem ancestor yields a unit, from its quantity. A Part ancestor or a
     * missing quantity gives null, so a new conversion then starts with no target selected.
     */
    private IUnitOfMeasure getTargetUoM( Object owner)
    {
        IUnitOfMeasure uom = null;

        if( owner instanceof AlternatePart)
        {
            Object parent = ( ( AlternatePart)owner).getParent();
            if( parent instanceof AlternatePartGroup)
                parent = ( ( AlternatePartGroup)parent).getParent();
            if( parent instanceof ProcessBomItem)
            {
                uom = ( ( ProcessBomItem)parent).getQuantity() != null
                    ? ( ( ProcessBomItem)parent).getQuantity().getUnitOfMeasure() : null;
            }
        }
        return( uom);
    }

    /**
     * True only when the alternate part's direct parent is a group; toString then wraps the source
     * side in brackets.
     */
    private boolean isOwnedByGroup( Object owner)
    {
        return( ( owner instanceof AlternatePart)
            && ( ( AlternatePart)owner).getParent() instanceof AlternatePartGroup);
    }

    /**
     * Builds "1 <target symbol> [target name] = <factor> <source symbol> [source name] [+/- offset
     * target symbol]". For example, target kg on part P-100 with factor 1000 in g for alternate
     * A-7 gives "1 kg P-100 = 1000 g A-7". The same conversion owned by a group, with offset -3,
     * gives "1 kg P-100 = [1000 g A-7 - 3 kg]".
     */
    private String toString( UoMConversion uom)
    {
        StringBuffer sb = new StringBuffer();
        String sTargetName = getTargetDisplayName( uom.getOwner());
        String sSourceName = getSourceDisplayName( uom.getOwner());
        boolean isOwnedByGroup = isOwnedByGroup( uom.getOwner());
        // Multiplying by one keeps both value and scale, so the factor and the offset print as
        // stored.
        BigDecimal oOne = new BigDecimal( 1);
        // A missing unit is appended as the text "null" by StringBuffer.append.
        String sTargetUoM = uom.getTargetUnitOfMeasure() != null
                    ? uom.getTargetUnitOfMeasure().getSymbol()
                    : null;
        String sSourceUoM = uom.getSourceUnitOfMeasure() != null
                    ? uom.getSourceUnitOfMeasure().getSymbol()
                    : null;

        BigDecimal oFactor = uom.getFactor();
        BigDecimal oOffset = uom.getOffset();

        sb.append( oOne).append( " ").append( sTargetUoM);
        if( sTargetName != null) sb.append( " ").append( sTargetName);
        sb.append( " = ");
        if( isOwnedByGroup) sb.append( "[");
        // With no factor, the source symbol is dropped too, but the source name is still appended.
        if( oFactor != null) sb.append( oOne.multiply( oFactor)).append( " ").append( sSourceUoM);
        if( sSourceName != null) sb.append( " ").append( sSourceName);
        // A null offset, or one equal to BigDecimal zero, is left out. Otherwise its sign picks "
        // + " or " - " and its absolute value follows in the target unit.
        if( oOffset != null && !oOffset.equals( new BigDecimal( 0)))
        {
            sb.append( oOffset.signum() >= 0 ? " + " : " - ")
              .append( oOne.multiply( oOffset.abs())).append( " ")
              .append( sTargetUoM);
        }
        if( isOwnedByGroup) sb.append( "]");

        return( sb.toString());
    }

    /**
     * The panel is a non-static inner class: it uses the outer editor's getServer and display-name
     * helpers, and getResult falls back to the outer editor's value.
     */
    class UoMConversionPanel extends JPanel
    {
        /**
         * pTarget and pSource get titled borders in initForm, which setTitle later retitles with
         * part numbers.
         */
        JPanel pTarget = new JPanel();
        JPanel pSource = new JPanel();
        JComboBox cbTarget = new JComboBox();
        JTextField tfMeasuredValue = new JTextField();
        JButton btnMeasuredValue = new JButton( "...");
        /**
         * The form has no field for the offset, so it is kept as loaded and passed unchanged into
         * the result.
         */
        BigDecimal offset;

        /**
         * initForm must run first, because setTitle needs the titled borders it creates, and
         * initData needs the combo box model set just before it.
         */
        UoMConversionPanel( UoMConversion uom, Object owner)
             throws Exception
        {
            this.initForm();

            IUnitOfMeasure aiUom[] = getAvailable();
            cbTarget.setModel( new DefaultComboBoxModel( aiUom));
            setTitle( owner);

            if( uom != null)
            {
                initData( uom.getSourceUnitOfMeasure(), uom.getTargetUnitOfMeasure(),
                          uom.getFactor(), uom.getOffset());
            }
            // The panel is not yet inside a dialog here. The deferred task runs while the modal
            // dialog pumps events, when the ancestor lookup can find the JDialog and make it
            // resizable; if none is found, nothing changes.
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    JDialog dialog;
                    dialog = ( JDialog)SwingUtilities.getAncestorOfClass(JDialog.class,
                                            UoMConversionPanel.this);
                    if( dialog != null) dialog.setResizable( true); }});
        }

        /**
         * For a new conversion, the seed unit serves as both source and target with factor 1 and
         * no offset, so a kg seed starts as 1 kg = 1 kg.
         */
        UoMConversionPanel( IUnitOfMeasure uom, Object owner)
             throws Exception
        {
            this.initForm();

            IUnitOfMeasure aiUom[] = getAvailable();
            cbTarget.setModel( new DefaultComboBoxModel( aiUom));
            setTitle( owner);

            if( uom != null)
            {
                initData( uom, uom, new BigDecimal( 1), null);
            }
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    JDialog dialog;
                    dialog = ( JDialog)SwingUtilities.getAncestorOfClass(JDialog.class,
                                            UoMConversionPanel.this);
                    if( dialog != null) dialog.setResizable( true); }});
        }

        /**
         * The target is selected only when given. The factor and source unit are combined into one
         * measured value shown in the text field, passing the factor's own scale; if either is
         * missing, the field stays empty.
         */
        void initData( IUnitOfMeasure source, IUnitOfMeasure target,
                       BigDecimal factor, BigDecimal offset)
            throws Exception
        {
            this.offset = offset;
            if( target != null)
            {
	            cbTarget.setSelectedItem( target);
	        }
            if( ( source != null) && ( factor != null))
            {
            	setFactor( ManagerSupport.createMeasuredValue(
            	       factor, source, factor.scale(),
            	       getServer()));
            }
        }


        /**
         * A blank field returns null quietly, and text that fails to parse is logged and also
         * returns null; getResult tells the two apart by checking the text again.
         */
        MeasuredValue getFactor()
        {
            MeasuredValue mv = null;
            String sFactor;

            sFactor = tfMeasuredValue.getText();
            if( ( sFactor != null) && ( sFactor.trim().length() > 0))
            {
                try
                {
                    mv = ( new MeasuredValueFormat(
                                            getServer())).parse( sFactor);
                }
                catch( Exception x)
                {
                    com.allevia.core.eventlog.EventLog.dispatchException(
                                  x, this, "getFactor(" + sFactor + ")");
                }
            }
            return( mv);
        }

        void setFactor( MeasuredValue mv)
        {
            tfMeasuredValue.setText( ( mv != null) ? mv.toString() : null);
        }

        /**
         * Each default title is replaced only by a non-empty part number; otherwise "Target" or
         * "Source" stays.
         */
        void setTitle( Object owner)
        {
            if( owner != null)
            {
                String sTargetName = getTargetDisplayName( owner);
                if( ( sTargetName != null) && ( sTargetName.length() > 0))
                {
                    Border aBorder = pTarget.getBorder();
                    if( aBorder instanceof TitledBorder)
                    {
                        ( ( TitledBorder)aBorder).setTitle( sTargetName);
                    }
                }
                String sSourceName = getSourceDisplayName( owner);
                if( ( sSourceName != null) && ( sSourceName.length() > 0))
                {
                    Border aBorder = pSource.getBorder();
                    if( aBorder instanceof TitledBorder)
                    {
                        ( ( TitledBorder)aBorder).setTitle( sSourceName);
                    }
                }
            }
        }

        /**
         * A single null entry is combined with the sorted server units, giving the combo box an
         * empty choice; choosing it makes getResult return null.
         */
        IUnitOfMeasure[] getAvailable()
            throws Exception
        {
            IUnitOfMeasure aiUom[] = getServer().
                                        getUnitOfMeasureManager().
                                        getAllUnitOfMeasures();
            aiUom = ( IUnitOfMeasure[])com.allevia.core.utility.Utility.add(
                        new IUnitOfMeasure[] {null},
                        com.allevia.core.utility.Utility.sort( aiUom));
            return( aiUom);
        }

        /**
         * The source unit comes from the parsed factor text, not from a separate selector. The
         * offset is the one loaded by initData, or null for a new conversion.
         */
        UoMConversion getResult()
        {
            IUnitOfMeasure oUnitOfMeasure = ( IUnitOfMeasure) cbTarget.
                                getSelectedItem();
            MeasuredValue oFactor = getFactor();
            // A factor that does not parse keeps the stored conversion, as the other editors keep
            // their value; getFactor has already reported the error.
            if( ( oFactor == null) && ( tfMeasuredValue.getText().trim().length() > 0))
                return( ( UoMConversion)UoMConversionPropertyEditor.this.getValue());
            // Both a target and a parsed factor are needed. For example, target kg and a factor
            // parsed as 1000 in g give UoMConversion(g, kg, 1000, offset); a blank factor or no
            // target gives null, which clears the property.
            return( ( oUnitOfMeasure != null) && ( oFactor != null)
                         ? new UoMConversion(
                                   oFactor.getUnitOfMeasure(),
                                   oUnitOfMeasure,
                                   oFactor.getValue(),
                                   offset, getServer())
                         : null);
        }

        private void initForm()
        {
            // A height of 0 lets pValue's BorderLayout take the row height from the button, while
            // the width asks for 120 pixels.
            tfMeasuredValue.setPreferredSize( new Dimension( 120, 0));
            btnMeasuredValue.setMargin( BUTTON_MARGIN);
            // The "..." button seeds DlgMeasuredValue with the currently parsed factor, which is
            // null when the text is blank or invalid. It rewrites the field only when the new
            // value differs, and disposes the dialog on every path, since a failing getResult is
            // caught inside.
            btnMeasuredValue.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ev)
                {
                    MeasuredValue oldValue = getFactor();
                    DlgMeasuredValue dlgMeasuredValue;

                    dlgMeasuredValue = new DlgMeasuredValue( UoMConversionPanel.this, oldValue, getServer());
                    if( dlgMeasuredValue.showDialog())
                    {
                        try
                        {
                            MeasuredValue newValue = dlgMeasuredValue.getResult();

                            if( !MeasuredValueUtility.isEquals( oldValue, newValue))
                            {
                                setFactor( newValue);
                            }
                        }
                        catch( Exception x)
                        {
                            com.allevia.core.eventlog.EventLog.dispatchException(
                                            x, this, "actionPerformed()");
                        }
                    }
                    dlgMeasuredValue.dispose();
                }
            });

            pTarget.setBorder( BorderFactory.createTitledBorder( "Target"));
            pTarget.setLayout( new FlowLayout());
            // The fixed "1" label, with the target combo box, reads as "1 <target unit>".
            pTarget.add( new JLabel( "1"));
            pTarget.add( cbTarget);

            JPanel pValue = new JPanel();
            pValue.setLayout( new BorderLayout());
            pValue.add( tfMeasuredValue, BorderLayout.CENTER);
            pValue.add( btnMeasuredValue, BorderLayout.EAST);

            pSource.setBorder( BorderFactory.createTitledBorder( "Source"));
            pSource.setLayout( new FlowLayout());
            pSource.add( pValue);

            JLabel lEquals = new JLabel( "=");
            // Shifting the font size left by one doubles it, so the "=" stands out between the two
            // halves.
            lEquals.setFont( lEquals.getFont().deriveFont(
                                 (float)( lEquals.getFont().getSize() << 1)));

            // Stacks target, "=" and source top to bottom with 2-pixel gaps, so the form reads as
            // one equation.
            this.setLayout( new BoxLayout( this, BoxLayout.Y_AXIS));
            this.add( pTarget);
            this.add( Box.createRigidArea( new Dimension( 0, 2)));
            this.add( lEquals);
            this.add( Box.createRigidArea( new Dimension( 0, 2)));
            this.add( pSource);
        }
    }
}

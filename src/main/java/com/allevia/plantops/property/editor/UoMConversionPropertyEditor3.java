package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.ClientUtility;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.client.UnitOfMeasure;
import com.allevia.compatibility.client.UoMConversion;
import com.allevia.compatibility.manager.UnitOfMeasureManager;
import com.allevia.compatibility.utility.MeasuredValueUtility;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasure;
import com.allevia.plantops.property.PropertyPane;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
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

/**
 * Property editor for a UoMConversion.
 */
public class UoMConversionPropertyEditor3
    extends EditorSupport
    implements ActionListener
{
    private JLabel label = new JLabel();
    private JButton button;
    private UnitOfMeasure target;

    /**
     * Constructor.
     */
    public UoMConversionPropertyEditor3()
    {
        label.setBorder(UIConstants.marginBorder);
        button = new JButton(UIConstants.ellipsisButtonText);
        button.setMargin(EditorSupport.BUTTON_MARGIN);
        button.addActionListener(this);
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
    }

    /**
     * Set the font used by this class.
     *  
     *  @param font <code>Font</code> for this editor
     */
    public void setFont(Font font)
    {
        label.setFont(font);
        button.setFont(font);
        panel.setFont(font);
    }

    /**
     * Set the target (source uom) for the conversions.
     * 
     *  @param target source <code>UnitOfMeasure</code>
     */
    public void setTarget(UnitOfMeasure target)
    {
        this.target = target;
    }
    
    /**
     * Return the target of the editor (source uom) for the <code>UoMConversion</code>.
     * 
     *  @return <code>UnitOfMeasure</code> target for this editor
     */
    public UnitOfMeasure getTarget()
    {
        return target;
    }

    /**
     * Handle any action events on this class.
     * 
     *  @param ae <code>ActionEvent</code> for this class
     */
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();

        if (source instanceof JButton)
        {
            try
            {
                PropertyPane pp =
                    (PropertyPane) SwingUtilities.getAncestorOfClass(PropertyPane.class, (Component) source);

                UoMConversionPanel d;

                // An existing value must be a UoMConversion. The panel is built fresh on every
                // click, so cancelling leaves the current value untouched.
                if (getValue() != null)
                {
                    d = new UoMConversionPanel((UoMConversion) getValue(), target);
                }
                else
                {
                    d = new UoMConversionPanel((UoMConversion) null, target);
                }

                if
                (
                    JOptionPane.
                       showOptionDialog
                       (
                           (JButton) source,
                           d,
                           "UoMConversion",
                           JOptionPane.OK_CANCEL_OPTION, 
                           JOptionPane.PLAIN_MESSAGE, 
                           null,
                           null, 
                           null
                       )
                    == JOptionPane.OK_OPTION
                )
                {
                    // Only OK stores the result. A null result, meaning no unit or no factor,
                    // clears the label through setValue.
                    setValue(d.getResult());
                }
            }
            catch (Exception e)
            {
                EventLog.dispatchException(e, this, "actionPerformed()");
            }
        }
    }

    /**
     * Set the current value for this class.
     *  
     *  @param value <code>Object</code> for this editor
     */    
    public void setValue(Object value)
    {
        // Any value that is not a UoMConversion, including null, shows an empty label but is still
        // passed to the superclass.
        if (value instanceof UoMConversion)
        {
            label.setText(toString((UoMConversion) value));
        }
        else
        {
            label.setText(null);
        }

        super.setValue(value);
    }

    /**
     * Styles 0 to 3 select a label border. Any other number leaves the border as it is but is
     * still recorded as borderStyle.
     */
    public void setBorderStyle(int style)
    {
        switch (style)
        {
            case 0:
                label.setBorder(UIConstants.noneBorder);
                break;

            case 1:
                label.setBorder(UIConstants.singleBorder);
                break;

            case 2:
                label.setBorder(UIConstants.fixed3dBorder);
                break;

            case 3:
                label.setBorder(UIConstants.raised3dBorder);
                break;
        }

        borderStyle = style;
    }

    private String toString(UoMConversion value)
    {
        return ClientUtility.toString(value);
    }
    
    /**
     * Dialog body that edits one conversion as "1 <source> = <factor with target unit>". The
     * source combo is disabled except for a new conversion with no unit to take the source from;
     * otherwise the source unit is fixed when the panel is built and only the factor can be
     * changed.
     */
    class UoMConversionPanel
        extends JPanel
    {
        JPanel pTarget = new JPanel();
        JPanel pSource = new JPanel();
        JComboBox cbSource = new JComboBox();
        JTextField tfMeasuredValue = new JTextField();
        JButton btnMeasuredValue = new JButton(UIConstants.ellipsisButtonText);
        BigDecimal offset;

        UoMConversionPanel(UoMConversion uomc, final Object onwer)
            throws Exception
        {
            initForm(onwer);

            // A new conversion for a known unit offers only that unit, so the result always uses
            // the editor's target as its source. Editing an existing conversion lists every
            // available unit so that initData can select the stored source.
            if ((onwer instanceof UnitOfMeasure) && (uomc == null))
            {
                cbSource.setModel(new DefaultComboBoxModel(new IUnitOfMeasure[]{(IUnitOfMeasure)onwer}));
            }
            else
            {
                IUnitOfMeasure[] uoms = getAvailable();
                cbSource.setModel(new DefaultComboBoxModel(uoms));
                cbSource.setEnabled(uomc == null);
            }

            // Without an existing conversion the factor field stays empty, and getResult returns
            // null until a factor is entered.
            if (uomc != null)
            {
                initData
                (
                    uomc.getSourceUnitOfMeasure(),
                    uomc.getTargetUnitOfMeasure(),
                    uomc.getFactor(),
                    uomc.getOffset()
                );
            }
            
            //set the Resizable boolean after this is done 
            // otherwise window is too small when it pops up
            SwingUtilities.invokeLater
            (
                new Runnable()
                {
                    public void run()
                    {
                        JDialog parent = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class,UoMConversionPanel.this);
                        if(parent != null)
                        {
                           parent.setResizable(true);
                        }
                    }
                }
            );
        }
            
        void initData
        (
            IUnitOfMeasure su,
            IUnitOfMeasure tu,
            BigDecimal factor,
            BigDecimal offset
        )
        throws Exception
        {
            this.offset = offset;

            if (su != null)
            {
                cbSource.setSelectedItem(su);
            }
                
            // The factor is shown as a measured value in the target unit. Its scale is the stored
            // scale, so 2.50 keeps two decimals rather than appearing as 2.5. Both the target unit
            // and the factor are needed for this; otherwise the field is left blank.
            if (tu != null && factor != null)
            {
                setFactor(ManagerSupport.createMeasuredValue(factor, tu, factor.scale(),getServer()));                    
            }
        }
            
        MeasuredValue getFactor()
        {
            // Blank or whitespace-only text means no factor. Text that fails to parse is logged
            // and also yields null; getResult then keeps the stored conversion.
            String s = tfMeasuredValue.getText();

            if (s == null || s.trim().length() <= 0)
            {
                return null;
            }

            try
            {
                return new MeasuredValueFormat(getServer()).parse(s);
            }
            catch (Exception e)
            {
                EventLog.dispatchException(e, this, "getFactor(" + s + ")");
            }

            return null;
        }

        void setFactor(MeasuredValue mv)
        {
            tfMeasuredValue.setText((mv != null) ? mv.toString() : null);
        }

        IUnitOfMeasure[] getAvailable()
            throws Exception
        {
            //Use the cached UnitOfMeasures, loading all of them if none are cached
            UnitOfMeasureManager mgr = getServer().getUnitOfMeasureManager();
            // The cached units are used first. The full list is loaded only when the cache is
            // empty. If that load fails, the error is logged and the empty array is kept, so the
            // combo then holds just the blank entry.
            IUnitOfMeasure[] ioms =
                (IUnitOfMeasure[]) Utility.toArray(IUnitOfMeasure.class, mgr.getCachedObjects());

            if (0 == ioms.length)
            {
                try
                {
                    ioms = mgr.getAllUnitOfMeasures();
                }
                catch (Exception ex)
                {
                    EventLog.logException(ex, this, "getAllUnitOfMeasures()");
                }
            }

            //Add a null at the front of the list for our "blank" item
            //Add all the Uoms to it and do the sort of all of them
            return
                (IUnitOfMeasure[]) Utility.add
                (
                    new IUnitOfMeasure[] { null },
                    Utility.sort(ioms)
                );
        }

        /**
         * Produces a conversion only when both a source unit and a parseable factor exist; a
         * factor that does not parse gives the stored conversion, and otherwise it returns null.
         * The target unit comes from the factor's own unit, and the offset is the one loaded from
         * an existing conversion, or null for a new one.
         */
        UoMConversion getResult()
        {
            IUnitOfMeasure iuom = (IUnitOfMeasure) cbSource.getSelectedItem();
            MeasuredValue factor = getFactor();

            // A factor that does not parse keeps the stored conversion, as the other editors keep
            // their value; getFactor has already reported the error.
            if (factor == null && tfMeasuredValue.getText().trim().length() > 0)
            {
                return (UoMConversion) UoMConversionPropertyEditor3.this.getValue();
            }

            return
                ((iuom != null) && (factor != null))
                    ? new UoMConversion(iuom, factor.getUnitOfMeasure(), factor.getValue(), offset,getServer())
                    : null;
        }

        private void initForm(final Object onwer)
        {
            //Set the size of the field for viewing asthetics
            tfMeasuredValue.setPreferredSize(new Dimension(120,0));
            
            btnMeasuredValue.setMargin(EditorSupport.BUTTON_MARGIN);
            btnMeasuredValue.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    // The current text is parsed before the dialog opens. After OK, it is compared
                    // with the result so the field is rewritten only when the value actually
                    // changed.
                    MeasuredValue mv = getFactor();
                                    
                    IUnitOfMeasure[] uoms = null;
                    UnitOfMeasureManager mgr = getServer().getUnitOfMeasureManager();
                    
                    try
                    {
                        // Hub units of the owner's type limit the choice of target unit. On any
                        // failure, or when the owner is not a UnitOfMeasure, uoms stays null and
                        // is passed on as null.
                        if (onwer != null)
                        {
                            if (onwer instanceof UnitOfMeasure)
                            {
                                uoms = mgr.getHubUnitOfMeasures(((UnitOfMeasure)onwer).getType());
                            }
                        }
                    }
                    catch (Exception e)
                    {
                       //Do nothing, var will be null
                    }
                                        
                    DlgMeasuredValue d = new DlgMeasuredValue(UoMConversionPanel.this, mv, uoms,getServer());

                    if (d.showDialog())
                    {
                        try
                        {
                            MeasuredValue v = d.getResult();
                            if (!MeasuredValueUtility.isEquals(mv, v))
                            {
                                setFactor(v);
                            }
                        }
                        catch (Exception ex)
                        {
                            EventLog.dispatchException(ex, this, "actionPerformed()");
                        }
                    }

                    d.dispose();
                }
            });

            // The source is read-only here; the constructor enables it only for a new conversion
            // with no unit to take it from.
            cbSource.setEnabled(false);

            pSource.setBorder(BorderFactory.createTitledBorder("Source"));
            pSource.setLayout(new FlowLayout());
            pSource.add(new JLabel("1"));
            pSource.add(cbSource);

            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.add(tfMeasuredValue, BorderLayout.CENTER);
            panel.add(btnMeasuredValue, BorderLayout.EAST);

            pTarget.setBorder(BorderFactory.createTitledBorder("Target"));
            pTarget.setLayout(new FlowLayout());
            pTarget.add(panel);

            JLabel l = new JLabel("=");
            // Doubles the font size by shifting left one bit, so a 12 point "=" becomes 24 point.
            l.setFont(l.getFont().deriveFont((float) (l.getFont().getSize() << 1)));

            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(pSource);
            add(Box.createRigidArea(new Dimension(0, 2)));
            add(l);
            add(Box.createRigidArea(new Dimension(0, 2)));
            add(pTarget);
        }
    }
}

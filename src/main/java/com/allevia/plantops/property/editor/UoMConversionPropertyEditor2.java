/*
 * Edits a UoMConversion property through a label and an ellipsis button; the label text comes from
 * ClientUtility.toString. A click takes the item selected in the enclosing PropertyPane as a hint
 * and opens a UoMConversionPanel on the current value. OK sends the panel's getResult through
 * setValue. In this panel, the source unit is a combo selection read as "1 <source>", and the
 * target is a typed measured value. The source combo is locked in two cases: when a conversion
 * exists, and when the hint is itself a unit, which is then the only choice.
 */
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

public class UoMConversionPropertyEditor2 extends EditorSupport implements ActionListener {
    private JLabel  label  = new JLabel();
    private JButton button;

    public UoMConversionPropertyEditor2() {
        label.setBorder(UIConstants.marginBorder);
        button = new JButton(UIConstants.ellipsisButtonText);
        button.setMargin(BUTTON_MARGIN);
        button.addActionListener(this);
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
    }

    public void setFont(Font font) {
        label.setFont(font);
        button.setFont(font);
        panel.setFont(font);
    }

    /**
     * Only button clicks are handled; any exception while building the panel is logged instead of
     * propagating.
     */
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src instanceof JButton) {
            try {
                PropertyPane ppane = (PropertyPane) SwingUtilities.getAncestorOfClass(PropertyPane.class, (Component) src);
                Object currItem = (ppane != null ? ppane.getSelectedItem() : null);
                UoMConversionPanel p = null;
                if (getValue() != null) {
                    p = new UoMConversionPanel((UoMConversion)getValue(), currItem);
                } else {
                    // The cast marks the absent value explicitly; the panel then takes its source
                    // either from a unit hint or from the user's choice.
                    p = new UoMConversionPanel((UoMConversion)null, currItem);
                }
                // Cancel or closing the dialog keeps the old value, while OK may store null when
                // no source is selected or the value is blank.
                if (JOptionPane.showOptionDialog((JButton) src, p, "UoMConversion", JOptionPane.OK_CANCEL_OPTION, JOptionPane.DEFAULT_OPTION, null, null, null) == JOptionPane.OK_OPTION) {
                    setValue(p.getResult());
                }
            } catch (Exception e) {
                EventLog.dispatchException(e, this, "actionPerformed()");
            }
        }
    }

    /**
     * The label is refreshed before the value is stored; anything that is not a UoMConversion,
     * null included, blanks it.
     */
    public void setValue(Object o) {
        if (o instanceof UoMConversion) {
            label.setText(toString((UoMConversion) o));
        } else {
            label.setText(null);
        }
        super.setValue(o);
    }

    public void setBorderStyle(int i) {
        //
        //    BorderStyle property values:
        //
        //    0 -> none
        //    1 -> single
        //    2 -> flat3d - a flat 3D look
        //    3 -> raised3d - a 3D embossed look
        //
        JLabel l = label;
        // Values outside 0 to 3 keep the current border but are still recorded in borderStyle.
        switch(i) {
        case 0:
            l.setBorder(UIConstants.noneBorder);
            break;
        case 1:
            l.setBorder(UIConstants.singleBorder);
            break;
        case 2:
            l.setBorder(UIConstants.fixed3dBorder);
            break;
        case 3:
            l.setBorder(UIConstants.raised3dBorder);
            break;
        }
        this.borderStyle = i;
    }

    private String toString(UoMConversion conv) {
        return ClientUtility.toString(conv);
    }

    class UoMConversionPanel extends JPanel {
        JPanel    pTarget           = new JPanel();
        JPanel    pSource           = new JPanel();
        JComboBox cbSource          = new JComboBox();
        JTextField tfMeasuredValue  = new JTextField();
        JButton   btnMeasuredValue  = new JButton(UIConstants.ellipsisButtonText);
        BigDecimal offset;

        /**
         * initForm runs first with the combo disabled, and each branch below decides whether it is
         * enabled again; the model is filled before initData so the stored source unit can be
         * selected.
         */
        UoMConversionPanel(UoMConversion conv, Object hint) throws Exception {
            super();
            initForm(hint);
            if (hint instanceof UnitOfMeasure && conv == null) {
                IUnitOfMeasure uom = (IUnitOfMeasure)hint;
                // A one-item DefaultComboBoxModel selects that item, so the hinted unit is already
                // the source and stays locked.
                cbSource.setModel(new DefaultComboBoxModel(new Object[] { uom }));
            } else {
                IUnitOfMeasure[] uoms = getAvailable();
                cbSource.setModel(new DefaultComboBoxModel(uoms));
                // With an existing conversion, the source stays fixed and only the target value
                // can change.
                cbSource.setEnabled(conv == null);
            }
            if (conv != null) {
                initData(conv.getSourceUnitOfMeasure(), conv.getTargetUnitOfMeasure(), conv.getFactor(), conv.getOffset());
            }
            // The lookup waits until JOptionPane has placed the panel in its dialog, which happens
            // after this constructor returns.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JDialog dlg = (JDialog) SwingUtilities.getAncestorOfClass(javax.swing.JDialog.class, UoMConversionPanel.this);
                    if (dlg != null) {
                        dlg.setResizable(true);
                    }
                }
            });
        }

        void initData(IUnitOfMeasure usrc, IUnitOfMeasure utgt, BigDecimal factor, BigDecimal offset) throws Exception {
            if (usrc != null) {
                cbSource.setSelectedItem(usrc);
            }
            this.offset = offset;
            if (utgt != null && factor != null) {
                // The factor keeps its own scale. The offset is kept and returned with the result.
                setFactor(ManagerSupport.createMeasuredValue(factor, utgt, factor.scale(), getServer()));
            }
        }

        /**
         * Blank text gives null; text that fails to parse is logged and also gives null, which
         * getResult treats as keeping the stored conversion.
         */
        MeasuredValue getFactor() {
            String s = tfMeasuredValue.getText();
            if (s != null && s.trim().length() > 0) {
                try {
                    return new MeasuredValueFormat(getServer()).parse(s);
                } catch (Exception e) {
                    EventLog.dispatchException(e, this, "getFactor(" + s + ")");
                }
            }
            return null;
        }

        void setFactor(MeasuredValue mv) {
            tfMeasuredValue.setText(mv != null ? mv.toString() : null);
        }

        /**
         * Uses the manager's cached units first, and asks the server only when the cache is empty.
         * If that call fails, the error is logged and the combo offers only the blank entry. The
         * leading null is the default selection for a new conversion.
         */
        IUnitOfMeasure[] getAvailable() throws Exception {
            UnitOfMeasureManager umgr = getServer().getUnitOfMeasureManager(); 
            IUnitOfMeasure[] uoms = (IUnitOfMeasure[])Utility.toArray(IUnitOfMeasure.class, umgr.getCachedObjects());
            if (0 == uoms.length) {
                try {
                    uoms = umgr.getAllUnitOfMeasures();
                } catch (Exception ex) {
                    EventLog.logException(ex, this, "getAllUnitOfMeasures()");
                }
            }
            return (IUnitOfMeasure[])Utility.add(new IUnitOfMeasure[] { null }, Utility.sort(uoms));
        }

        UoMConversion getResult() {
            IUnitOfMeasure uom = (IUnitOfMeasure) cbSource.getSelectedItem();
            MeasuredValue mv = getFactor();
            // A value that does not parse keeps the stored conversion, as the other editors keep
            // their value; getFactor has already reported the error.
            if (mv == null && tfMeasuredValue.getText().trim().length() > 0) {
                return (UoMConversion) UoMConversionPropertyEditor2.this.getValue();
            }
            if (uom != null && mv != null) {
                // The selected unit is the source. The unit typed with the value is the target,
                // and the offset is that of the existing conversion, if any.
                return new UoMConversion(uom, mv.getUnitOfMeasure(), mv.getValue(), offset, getServer());
            } else {
                return null;
            }
        }

        private void initForm(final Object hint) {
            tfMeasuredValue.setPreferredSize(new Dimension(120, 0));
            btnMeasuredValue.setMargin(BUTTON_MARGIN);
            // Opens a DlgMeasuredValue on the current text, offering the hub units of the hint's
            // unit type when the hint is a unit; a failed lookup is ignored and leaves no unit
            // list. The text is updated only when the returned value differs, and the dialog is
            // always disposed.
            btnMeasuredValue.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    MeasuredValue mv = getFactor();
                    IUnitOfMeasure[] uoms = null; 
                    UnitOfMeasureManager umgr = getServer().getUnitOfMeasureManager();
                    try {
                        if (hint != null && hint instanceof UnitOfMeasure) {
                            uoms = umgr.getHubUnitOfMeasures(((UnitOfMeasure)hint).getType());
                        }
                    } catch (Exception ex) {
                    }
                    DlgMeasuredValue dlg = new DlgMeasuredValue(UoMConversionPanel.this, mv, uoms, getServer());
                    if (dlg.showDialog()) {
                        try {
                            MeasuredValue result = dlg.getResult();
                            if (!MeasuredValueUtility.isEquals(mv, result)) {
                                setFactor(result);
                            }   
                        } catch (Exception e) {
                            EventLog.dispatchException(e, this, "actionPerformed()");
                        }
                    }
                    dlg.dispose();
                }
            });
            // The source is fixed by the hint or the existing conversion; otherwise the constructor
            // enables it.
            cbSource.setEnabled(false);
            pSource.setBorder(BorderFactory.createTitledBorder("Source"));
            pSource.setLayout(new FlowLayout());
            pSource.add(new JLabel("1"));
            pSource.add(cbSource);
            // target panel
            JPanel p = new JPanel();
            p.setLayout(new BorderLayout());
            p.add(tfMeasuredValue, BorderLayout.CENTER);
            p.add(btnMeasuredValue, BorderLayout.EAST);
            pTarget.setBorder(BorderFactory.createTitledBorder("Target"));
            pTarget.setLayout(new FlowLayout());
            pTarget.add(p);
            // root panel
            JLabel lEq = new JLabel("=");
            // Doubles the font size of the equals sign by a left shift, for example 12 becomes 24.
            lEq.setFont(lEq.getFont().deriveFont((float)(lEq.getFont().getSize() << 1)));
            // Stacks source, equals sign and target vertically, so the dialog reads "1 <source
            // unit> = <target value>", the reverse of the other editor's order.
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(pSource);
            add(Box.createRigidArea(new Dimension(0, 2)));
            add(lEq);
            add(Box.createRigidArea(new Dimension(0, 2)));
            add(pTarget);
        }
    }
}

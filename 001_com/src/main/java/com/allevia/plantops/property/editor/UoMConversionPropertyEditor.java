/*
 * Edits a UoMConversion property with a label that shows the conversion as text and an ellipsis
 * button that opens a modal editing dialog. On a click, actionPerformed takes the item selected in
 * the enclosing PropertyPane. It builds a UoMConversionPanel either from the current value or,
 * when there is none, from the quantity unit of that item's bill-of-material parent. Only when the
 * user presses OK does the panel's getResult go through setValue, which rebuilds the label text
 * and stores the value. The private helpers share one rule: an AlternatePart is the source, and
 * its parent is the target. That parent is reached by stepping past an AlternatePartGroup, if
 * there is one, to a Part or ProcessBomItem.
 */
package com.allevia.plantops.property.editor;

import com.allevia.compatibility.client.AlternatePart;
import com.allevia.compatibility.client.AlternatePartGroup;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessBomItem;
import com.allevia.compatibility.client.UoMConversion;
import com.allevia.compatibility.utility.MeasuredValueUtility;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasure;
import com.allevia.plantops.common.utility.DataConverter;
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
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class UoMConversionPropertyEditor extends EditorSupport implements ActionListener {
    private JLabel  label  = new JLabel();
    private JButton button;

    public UoMConversionPropertyEditor() {
        // The margin border set here stays until setBorderStyle is called with a value from 0 to
        // 3.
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
     * Only button clicks are handled; any exception from building the panel or reading the server
     * is logged instead of propagating into Swing.
     */
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src instanceof JButton) {
            try {
                Object owner = null;
                // With no PropertyPane ancestor, currItem is null, so the panel gets no titles and
                // no default unit.
                PropertyPane ppane = (PropertyPane) SwingUtilities.getAncestorOfClass(PropertyPane.class, (Component) src);
                Object currItem = (ppane != null ? ppane.getSelectedItem() : null);
                UoMConversionPanel p = null;
                // The two panel constructors are overloads: an existing conversion is loaded in
                // full, otherwise getTargetUoM picks the constructor that takes a unit, which
                // preselects that unit with a factor of 1.
                if (getValue() != null) {
                    p = new UoMConversionPanel((UoMConversion)getValue(), currItem);
                } else {
                    p = new UoMConversionPanel(getTargetUoM(currItem), currItem);
                }
                // Cancel or closing the dialog leaves the value untouched; OK may store null when
                // getResult finds no unit or a blank factor, which clears the property.
                if (JOptionPane.showOptionDialog((JButton) src, p, "UoMConversion", JOptionPane.OK_CANCEL_OPTION, JOptionPane.DEFAULT_OPTION, null, null, null) == JOptionPane.OK_OPTION) {
                    setValue(p.getResult());
                }
            } catch (Exception e) {
                EventLog.dispatchException(e, this, "actionPerformed()");
            }
        }
    }

    /**
     * Any value that is not a UoMConversion, null included, blanks the label but is still passed
     * on to the superclass.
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
        // Values outside 0 to 3 leave the current border in place but are still stored in
        // borderStyle.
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

    /**
     * Only an AlternatePart has a source name: part number "P100" with revision "B" gives
     * "P100.B", while a null or empty revision gives just "P100".
     */
    private String getSourceDisplayName(Object entity) {
        if (entity instanceof AlternatePart) {
            String rev = ((AlternatePart) entity).getPartRevision();
            String no = ((AlternatePart) entity).getPartNumber();
            if (rev != null && rev.length() > 0) {
                return no + "." + rev;
            } else {
                return no;
            }
        }
        return null;
    }

    /**
     * Climbs at most one AlternatePartGroup level; a grandparent that is neither a Part nor a
     * ProcessBomItem, or a non-AlternatePart entity, gives null.
     */
    private String getTargetDisplayName(Object entity) {
        if (entity instanceof AlternatePart) {
            Keyed p = ((AlternatePart) entity).getParent();
            if (p instanceof AlternatePartGroup) {
                p = ((AlternatePartGroup)p).getParent();
            }
            if (p instanceof Part) {
                String rev = ((Part)p).getPartRevision();
                String no = ((Part)p).getPartNumber();
                if (rev != null && rev.length() > 0) {
                    return no + "." + rev;
                } else {
                    return no;
                }
            }
            if (p instanceof ProcessBomItem) {
                String rev = ((ProcessBomItem)p).getPartRevision();
                String no = ((ProcessBomItem)p).getPartNumber();
                if (rev != null && rev.length() > 0) {
                    return no + "." + rev;
                } else {
                    return no;
                }
            }
        }
        return null;
    }

    /**
     * Only a ProcessBomItem parent supplies a unit, taken from its quantity; a Part parent or a
     * missing quantity gives null, so the dialog opens with nothing preselected.
     */
    private IUnitOfMeasure getTargetUoM(Object entity) {
        if (entity instanceof AlternatePart) {
            Keyed p = ((AlternatePart) entity).getParent();
            if (p instanceof AlternatePartGroup) {
                p = ((AlternatePartGroup)p).getParent();
            }
            if (p instanceof ProcessBomItem) {
                return (((ProcessBomItem) p).getQuantity() != null ? ((ProcessBomItem)p).getQuantity().getUnitOfMeasure() : null);
            }
        }
        return null;
    }

    /**
     * Looks at the direct parent only, matching the single group step taken by
     * getTargetDisplayName.
     */
    private boolean isOwnedByGroup(Object entity) {
        if (entity instanceof AlternatePart) {
            return (((AlternatePart)entity).getParent() instanceof AlternatePartGroup);
        }
        return false;
    }

    /**
     * Builds the label text: the left side shows one target unit and the target part name, and the
     * right side shows the factor in the source unit, the source part name and any nonzero offset.
     * Owner AlternatePart "P1.A" under Part "Q.B", target "kg", source "lb", factor 2.5 and offset
     * -3 give "1 kg Q.B = 2.5 lb P1.A - 3 lb". Brackets enclose the right side when the owner sits
     * in a group.
     */
    private String toString(UoMConversion conv) {
        StringBuffer buf = new StringBuffer();
        String ttgt = getTargetDisplayName(conv.getOwner());
        String tsrc = getSourceDisplayName(conv.getOwner());
        boolean grouped = isOwnedByGroup(conv.getOwner());
        BigDecimal one = new BigDecimal(1);
        // The names are crossed on purpose: usrc holds the target unit's symbol and utgt holds the
        // source unit's symbol, so the left side reads in the target unit.
        String usrc = (conv.getTargetUnitOfMeasure() != null ? conv.getTargetUnitOfMeasure().getSymbol() : null);
        String utgt = (conv.getSourceUnitOfMeasure() != null ? conv.getSourceUnitOfMeasure().getSymbol() : null);
        BigDecimal factor = conv.getFactor();
        BigDecimal offset = conv.getOffset();
        buf.append(one).append(" ").append(usrc);
        if (ttgt != null) {
            buf.append(" ").append(ttgt);
        }
        buf.append(" = ");
        if (grouped) {
            buf.append("[");
        }
        // Multiplying by a scale-0 one leaves the factor's digits and scale as they are, so 2.50
        // still prints as 2.50; with no factor, the right side has no number.
        if (factor != null) {
            buf.append(one.multiply(factor)).append(" ").append(utgt);
        }
        if (tsrc != null) {
            buf.append(" ").append(tsrc);
        }
        if (offset != null && !offset.equals(DataConverter.getZeroBigDecimal())) {
            // The sign is printed as an operator and the absolute value follows it, so -3 appears
            // as " - 3" rather than " + -3".
            buf.append(offset.signum() >= 0 ? " + " : " - ").append(one.multiply(offset.abs())).append(" ").append(utgt);
        }
        if (grouped) {
            buf.append("]");
        }
        return buf.toString();
    }

    /**
     * Editor body. Target reads "1 <unit>" from the combo box; Source is a typed measured value
     * whose unit becomes the conversion's source unit. The offset is not edited: getResult keeps
     * the offset of the conversion loaded by initData.
     */
    class UoMConversionPanel extends JPanel {
        JPanel    pSource           = new JPanel();
        JPanel    pTarget           = new JPanel();
        JComboBox cbTarget          = new JComboBox();
        JTextField tfMeasuredValue  = new JTextField();
        JButton   btnMeasuredValue  = new JButton(UIConstants.ellipsisButtonText);
        BigDecimal offset;

        /**
         * initForm must run first, because setTitle changes the titled borders it creates; the
         * combo model must be filled before initData so that setSelectedItem can find the unit.
         */
        UoMConversionPanel(UoMConversion conv, Object hint) throws Exception {
            super();
            initForm();
            IUnitOfMeasure[] uoms = getAvailable();
            cbTarget.setModel(new DefaultComboBoxModel(uoms));
            setTitle(hint);
            if (conv != null) {
                initData(conv.getSourceUnitOfMeasure(), conv.getTargetUnitOfMeasure(), conv.getFactor(), conv.getOffset());
            }
            // The panel has no dialog ancestor until JOptionPane wraps it, so the lookup is
            // deferred; the modal dialog's event loop runs it once the panel is shown.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JDialog dlg = (JDialog) SwingUtilities.getAncestorOfClass(javax.swing.JDialog.class, UoMConversionPanel.this);
                    if (dlg != null) {
                        dlg.setResizable(true);
                    }
                }
            });
        }

        UoMConversionPanel(IUnitOfMeasure uom, Object hint) throws Exception {
            super();
            initForm();
            IUnitOfMeasure[] uoms = getAvailable();
            cbTarget.setModel(new DefaultComboBoxModel(uoms));
            setTitle(hint);
            if (uom != null) {
                // A default factor of 1 in the target unit makes the text read "1 <unit>", so
                // accepting without edits gives a one-to-one conversion with no offset.
                initData(uom, uom, new BigDecimal(1), null);
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JDialog dlg = (JDialog) SwingUtilities.getAncestorOfClass(javax.swing.JDialog.class, UoMConversionPanel.this);
                    if (dlg != null) {
                        dlg.setResizable(true);
                    }
                }
            });
        }

        /**
         * The stored offset is passed in and kept, though not shown.
         */
        void initData(IUnitOfMeasure usrc, IUnitOfMeasure utgt, BigDecimal factor, BigDecimal offset) throws Exception {
            this.offset = offset;
            if (utgt != null) {
                cbTarget.setSelectedItem(utgt);
            }
            if (usrc != null && factor != null) {
                // The factor keeps its own scale, so a stored 2.50 is shown with two decimals;
                // with no source unit or factor the text field stays empty.
                setFactor(ManagerSupport.createMeasuredValue(factor, usrc, factor.scale(), getServer()));
            }
        }

        /**
         * Returns null for blank text. Unparsable text is logged and also gives null, which makes
         * getResult keep the stored conversion.
         */
        MeasuredValue getFactor() {
            String s = tfMeasuredValue.getText();
            if (s != null && s.trim().length() > 0) {
                try {
                    return (MeasuredValue) new MeasuredValueFormat(getServer()).parse(s);
                } catch (Exception e) {
                    EventLog.dispatchException(e, this, "getFactor(" + s + ")");
                }
            }
            return null;
        }

        /**
         * A null value blanks the field, which makes getResult return null.
         */
        void setFactor(MeasuredValue mv) {
            tfMeasuredValue.setText(mv != null ? mv.toString() : null);
        }

        /**
         * Replaces the default "Target" and "Source" border titles with part names when the
         * selected item resolves to them; other items keep the default titles.
         */
        void setTitle(Object entity) {
            if (entity != null) {
                String sTgt = getTargetDisplayName(entity);
                if (sTgt != null && sTgt.length() > 0) {
                    Border b = pTarget.getBorder();
                    if (b instanceof TitledBorder) {
                        ((TitledBorder)b).setTitle(sTgt);
                    }
                }
                String sSrc = getSourceDisplayName(entity);
                if (sSrc != null && sSrc.length() > 0) {
                    Border b = pSource.getBorder();
                    if (b instanceof TitledBorder) {
                        ((TitledBorder)b).setTitle(sSrc);
                    }
                }
            }
        }

        /**
         * A leading null entry gives the combo a blank choice, which is also the default
         * selection, and picking it makes getResult return null; the remaining units are sorted.
         */
        IUnitOfMeasure[] getAvailable() throws Exception {
            IUnitOfMeasure[] uoms = getServer().getUnitOfMeasureManager().getAllUnitOfMeasures();
            uoms = (IUnitOfMeasure[]) Utility.add(new IUnitOfMeasure[] { null }, Utility.sort(uoms));
            return uoms;
        }

        UoMConversion getResult() {
            IUnitOfMeasure uom = (IUnitOfMeasure) cbTarget.getSelectedItem();
            MeasuredValue mv = getFactor();
            // A factor that does not parse keeps the stored conversion, as the other editors keep
            // their value; getFactor has already reported the error.
            if (mv == null && tfMeasuredValue.getText().trim().length() > 0) {
                return (UoMConversion) UoMConversionPropertyEditor.this.getValue();
            }
            if (uom != null && mv != null) {
                // The parsed value's unit is the source unit and the combo selection is the target
                // unit. The offset is the one loaded by initData.
                return new UoMConversion(mv.getUnitOfMeasure(), uom, mv.getValue(), offset, getServer());
            } else {
                return null;
            }
        }

        private void initForm() {
            // Fixes the text field's preferred width at 120 pixels so that long values do not
            // stretch the dialog.
            tfMeasuredValue.setPreferredSize(new Dimension(120, 0));
            btnMeasuredValue.setMargin(BUTTON_MARGIN);
            // The ellipsis button edits the typed value in a DlgMeasuredValue and writes back only
            // a changed result, so an unchanged accept keeps the user's own text; the dialog is
            // disposed whether or not it was accepted.
            btnMeasuredValue.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    MeasuredValue mv = getFactor();
                    DlgMeasuredValue dlg = new DlgMeasuredValue(UoMConversionPanel.this, mv, getServer());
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
            pTarget.setBorder(BorderFactory.createTitledBorder("Target"));
            pTarget.setLayout(new FlowLayout());
            pTarget.add(new JLabel("1"));
            pTarget.add(cbTarget);
            // source panel
            JPanel p = new JPanel();
            p.setLayout(new BorderLayout());
            p.add(tfMeasuredValue, BorderLayout.CENTER);
            p.add(btnMeasuredValue, BorderLayout.EAST);
            pSource.setBorder(BorderFactory.createTitledBorder("Source"));
            pSource.setLayout(new FlowLayout());
            pSource.add(p);
            // root panel
            JLabel lEq = new JLabel("=");
            // Doubles the font size of the equals sign by a left shift, for example 12 becomes 24.
            lEq.setFont(lEq.getFont().deriveFont((float)(lEq.getFont().getSize() << 1)));
            // Stacks the panels vertically so the dialog reads "1 <target unit> = <source value>"
            // from top to bottom, matching the label text.
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(pTarget);
            add(Box.createRigidArea(new Dimension(0, 2)));
            add(lEq);
            add(Box.createRigidArea(new Dimension(0, 2)));
            add(pSource);
        }
    }
}

package com.allevia.plantops.swing.util;

import com.allevia.plantops.swing.AlleviaPlasticTheme;
import com.jgoodies.plaf.plastic.PlasticLookAndFeel;
import com.jgoodies.plaf.plastic.PlasticXPLookAndFeel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A container class for commonly shared code.
 */
public class UIUtilities
{

    /**
     * Since Swing does not allow access to the preferred size of the
     * JInternalFrame's title, the best thing we can do is to compute it as:
     * <p/>
     * (JInternalFrame preferred size)
     * - (JInternalFrame's contentPane preferred size)
     * - (JInternalFrame's insets)
     * <p/>
     * This will drop a few pixels (the BasicInternalFrameUI takes a few pixels
     * off around the titlebar, and I haven't taken these into account), but
     * then again if we knew exactly how much we needed to subtract, then we
     * wouldn't be here now would we?
     *
     * @param frame a <code>JInternalFrame</code> value
     * @return an <code>int</code> value
     */
    public static int getTitleHeight(JInternalFrame frame)
    {
        // For example a preferred height of 300, a content pane of 260 and insets of 4 and 4 give
        // a title height of 32.
        return (frame.getPreferredSize().height -
                frame.getContentPane().getPreferredSize().height -
                frame.getInsets().top - frame.getInsets().bottom);
    }

    /**
     * This method will pick optimal width for each column based on the contents
     * of the column, the popular rule being to pick the column that is wide
     * enough to fit the largest element in the column. The column is not
     * allowed to get smaller than the column header.
     *
     * @param table   the target <code>JTable</code>
     * @param padding the number of pixels to be used as padding
     */
    public static void resizeColumnsToFit(JTable table, int padding)
    {
        FontMetrics fontMetrics = table.getFontMetrics(table.getFont());
        TableColumnModel columnModel = table.getColumnModel();
        int[] widths = new int[columnModel.getColumnCount()];

        TableModel model = table.getModel();

        for (int i = 0; i < widths.length; i++) {
            TableColumn column = columnModel.getColumn(i);
            // With no header, the header label does not count toward the width and only cell
            // contents do.
            if (table.getTableHeader() != null) {
                widths[i] = SwingUtilities.computeStringWidth(fontMetrics,
                                                              column.getHeaderValue().toString());
            } else {
                widths[i] = 0;
            }
            for (int row = 0; row < model.getRowCount(); row++) {
                // Cells are read by model index, so the widths follow the column even after the
                // user reorders columns.
                Object object = model.getValueAt(row, column.getModelIndex());
                widths[i] = Math.max(widths[i], (object != null) ?
                                     SwingUtilities.computeStringWidth(fontMetrics,
                                                                       object.toString()) : 0);

            }

            // Only the minimum width is set, so columns can still grow wider than the fitted
            // width.
            column.setMinWidth(widths[i] + padding);
        }

    }

    /**
     * Set each of the specified <code>JComponent</code>'s preferred size to the
     * average preferred size of all of the specified components.
     *
     * @param components an array of <code>JComponent</code>'s
     */
    public static void setPreferredSizeToAveragePreferredSize(JComponent[] components)
    {
        // Null, empty and single-element arrays are left untouched; the same guard appears in the
        // methods below.
        if ((components != null) && (components.length > 1)) {
            int width = 0;
            int height = 0;

            for (int i = 0; i < components.length; i++) {
                Dimension size = components[i].getPreferredSize();
                width += size.width;
                height += size.height;
            }

            // Integer division truncates: widths 10 and 11 average to 10.
            Dimension average = new Dimension(width / components.length,
                                              height / components.length);

            for (int i = 0; i < components.length; i++) {
                // Every component receives the same Dimension instance, so changing it in place
                // affects all of them.
                components[i].setPreferredSize(average);
            }
        }
    }

    /**
     * Set each of the specified <code>JComponent</code>'s preferred width to the
     * maximum preferred width of all of the specified components.  The
     * preferred height will not be changed.
     *
     * @param components an array of <code>JComponent</code>'s
     */
    public static void setPreferredWidthToMaximumPreferredWidth(JComponent[] components)
    {
        if ((components != null) && (components.length > 1)) {
            // Starting at MIN_VALUE lets any real width win; the guard means at least two
            // components are compared.
            int maximumWidth = Integer.MIN_VALUE;

            for (int i = 0; i < components.length; i++) {
                int preferredWidth = components[i].getPreferredSize().width;

                if (maximumWidth < preferredWidth) {
                    maximumWidth = preferredWidth;
                }
            }

            for (int i = 0; i < components.length; i++) {
                components[i].setPreferredSize(new Dimension(maximumWidth,
                                                              components[i].getPreferredSize().height));
            }
        }
    }

    /**
     * Set each of the specified <code>JComponent</code>'s preferred height to the
     * maximum preferred height of all of the specified components.  The
     * preferred width will not be changed.
     *
     * @param components an array of <code>JComponent</code>'s
     */
    public static void setPreferredHeightToMaximumPreferredHeight(JComponent[] components)
    {
        if ((components != null) && (components.length > 1)) {
            int maximumHeight = Integer.MIN_VALUE;

            for (int i = 0; i < components.length; i++) {
                int preferredHeight = components[i].getPreferredSize().height;

                if (maximumHeight < preferredHeight) {
                    maximumHeight = preferredHeight;
                }
            }

            for (int i = 0; i < components.length; i++) {
                components[i].setPreferredSize(new Dimension(components[i].getPreferredSize().width,
                                                              maximumHeight));
            }
        }
    }

    /**
     * Set each of the specified <code>JComponent</code>'s maximum width to the
     * maximum preferred width of all of the specified components.  The
     * maximum height will not be changed.
     *
     * @param components an array of <code>JComponent</code>'s
     */
    public static void setMaximumWidthToMaximumPreferredWidth(JComponent[] components)
    {
        if ((components != null) && (components.length > 1)) {
            int maximumWidth = Integer.MIN_VALUE;

            for (int i = 0; i < components.length; i++) {
                int preferredWidth = components[i].getPreferredSize().width;

                if (maximumWidth < preferredWidth) {
                    maximumWidth = preferredWidth;
                }
            }

            for (int i = 0; i < components.length; i++) {
                // Only the width changes; each component's own maximum height is kept.
                components[i].setMaximumSize(new Dimension(maximumWidth,
                                                            components[i].getMaximumSize().height));
            }
        }
    }

    /**
     * Set each of the specified <code>JComponent</code>'s maximum height to the
     * maximum preferred height of all of the specified components.  The
     * maximum width will not be changed.
     *
     * @param components an array of <code>JComponent</code>'s
     */
    public static void setMaximumHeightToMaximumPreferredHeight(JComponent[] components)
    {
        if ((components != null) && (components.length > 1)) {
            int maximumHeight = Integer.MIN_VALUE;

            for (int i = 0; i < components.length; i++) {
                int preferredHeight = components[i].getPreferredSize().height;

                if (maximumHeight < preferredHeight) {
                    maximumHeight = preferredHeight;
                }
            }

            for (int i = 0; i < components.length; i++) {
                components[i].setMaximumSize(new Dimension(components[i].getMaximumSize().width,
                                                            maximumHeight));
            }
        }
    }

    private static class StringPair
    {
        /**
         * Keyed by component and static, so entries stay until unRegisterTTTComponent removes
         * them.
         */
        public static Map tttmap = new HashMap();
        public String enabledString;

        public String disabledString;

        public static StringPair getStringPairForComponent(JComponent comp)
        {
            String currentTTT = comp.getToolTipText();
            StringPair pair = (StringPair)tttmap.get(comp);

            // An unregistered component gets a pair holding its current tooltip for both states,
            // so disabling it does not change the text.
            if (pair == null) {
                pair = new StringPair();
                pair.disabledString = currentTTT;
                pair.enabledString = currentTTT;
                tttmap.put(comp, pair);
            }
            return pair;
        }

    }

    /**
     * Disable the component by marking it as disabled and disabeling its
     * tool tip text
     *
     * @param comp the component to disable.
     */
    public static void disableComponent(JComponent comp)
    {
        // The pair is looked up before the component is disabled, so an unregistered component
        // records the tooltip it has now.
        StringPair strings = StringPair.getStringPairForComponent(comp);
        comp.setEnabled(false);
        comp.setToolTipText(strings.disabledString);
    }

    /**
     * Reenable a component that was disabled using disableComponent(). It will
     * restores the component's original tooltip text
     *
     * @param comp the component to enable.
     */
    public static void enableComponent(JComponent comp)
    {
        StringPair strings = StringPair.getStringPairForComponent(comp);
        comp.setEnabled(true);
        comp.setToolTipText(strings.enabledString);
    }

    /**
     * Register a component with the tooltip texts to use for its enabled
     * and disabled states.
     *
     * @param comp             the component to register.
     * @param enabledTooltip   tooltip text to use when component is enabled
     * @param disabledTooltip  tooltip text to use when component is disabled
     */
    public static void registerTTTComponent(JComponent comp, String enabledTooltip, String disabledTooltip)
    {
        StringPair pair = new StringPair();
        pair.disabledString = disabledTooltip;
        pair.enabledString = enabledTooltip;
        // Replaces any earlier pair for the component, including one created implicitly by
        // disableComponent.
        StringPair.tttmap.put(comp, pair);
    }

    /**
     * remove a component and its tooptips from hash map that is holding them
     *
     * @param comp the component to unregister.
     */
    public static void unRegisterTTTComponent(JComponent comp)
    {
        StringPair.tttmap.remove(comp);
    }

    /**
     * Set the look and feel to the plastic XP look and feel using the
     * AlleviaPlasticTheme.
     */
    public static void setAlleviaPlasticTheme()
    {
        try {
            // The theme and tab style are set before the look and feel is installed, so it picks
            // them up.
            PlasticLookAndFeel.setMyCurrentTheme(new AlleviaPlasticTheme());
            PlasticLookAndFeel.setTabStyle("metal");
            UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
        } catch (Exception e) {
            // Any failure is only printed, leaving the previous look and feel in place.
            System.out.println("+++ UIUtilities setAlleviaPlasticTheme encountered " + e.getClass().getName() + " +++");
        }
    }

}

package com.allevia.compatibility.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * DsTreeCellRenderer: implements TreeCellRenderer interface and provides
 * formatting for a cell, either checkbox+label or label only
 */

public class DsTreeCellRenderer extends JPanel implements TreeCellRenderer
{
    private boolean mInitializedWithCheckbox = false; // are checkboxes turned on ?

    private JCheckBox mCheckbox; // used for rendering the checkbox
    private TreeLabel mLabel; // component for rendering the label (both with and
                               // without checkbox)

    private TreeView mTreePane; // reference to the containing TreeView

    public static final int HIT_CHECKBOX = 1; // bit constant returned from hitTest
                                               // if the check box was hit
    public static final int HIT_LABEL = 2;    // bit constant returned from hitTest
                                               // if the label was hit
    public static final int HIT_NOTHING = 0;   // bit constant for the case that
                                               // no part of the cell was hit

    /**
     * Constructor creates the checkbox and label components, then calls
     * initialize to do one-time initialization based upon whether
     * or not checkboxes were turned on when the constructor was invoked.
     *
     * @param aTreePanel containing TreeView
     */
    DsTreeCellRenderer(TreeView aTreePanel)
    {
        // Starts false so initialize only adds the checkbox later, when the owning TreeView first
        // reports checkboxes on; the label is always the last child.
        mInitializedWithCheckbox = false;
        mCheckbox = new JCheckBox();
        mLabel = new TreeLabel();
        initialize(mInitializedWithCheckbox);
        setLayout(null);
        add(mLabel);
        mTreePane = aTreePanel;
    }


    /**
     * Adds or removes the checkbox only when the requested mode differs from the current one, so
     * repeated calls while rendering change nothing. The checkbox is always child 0, which is why
     * remove(0) takes it out.
     */
    private void initialize(boolean aInitializeWithCheckbox)
    {
        if (aInitializeWithCheckbox != mInitializedWithCheckbox)
        {
            if (mInitializedWithCheckbox == true)
                remove(0);
            else
                add(mCheckbox, 0);
            mInitializedWithCheckbox = aInitializeWithCheckbox;
        }
    }

    /**
     * getTreeCellRendererComponent
     * required method of implementing the TreeCellRenderer interface.  It returns
     * a component (this) that will serve as the rendering component for the
     * passed node.
     *
     * @param aTree         the containing Tree component
     * @param aValue        the value of the cell, normally the node itself
     * @param aSelectedFlag true if the node is selected
     * @param aExpandedFlag true if the node is expanded
     * @param aLeafFlag     true if the node is a leaf node (that is,
     *                      has no children)
     * @param aRow          row in the represented tree that contains node
     * @param aFocusFlag    true if the Tree has the keyboard focus
     */
    public Component getTreeCellRendererComponent(JTree aTree, Object aValue, boolean aSelectedFlag,
				    boolean aExpandedFlag, boolean aLeafFlag, int aRow, boolean aFocusFlag)
    {
        // The checkbox mode is read again on every render, so turning checkboxes on or off in the
        // TreeView takes effect on the next repaint without making a new renderer.
        initialize(mTreePane.getCheckBoxes());

        String value = aTree.convertValueToText(aValue,aSelectedFlag,aExpandedFlag,aLeafFlag,aRow,aFocusFlag);

        setEnabled(aTree.isEnabled());
        if (mInitializedWithCheckbox)
        {
            // Values that are not TreeNode leave the checkbox in whatever state the previous cell
            // left it.
            if (aValue instanceof TreeNode)
                mCheckbox.setSelected( ((TreeNode)aValue).getChecked() );
        }

        // configure the component with font and text
        mLabel.setFont(aTree.getFont());
        mLabel.setText(value);
        mLabel.setSelected(aSelectedFlag);
        mLabel.setFocus(aFocusFlag);

        // One shared panel is reconfigured and returned for every cell, so no state may be kept
        // between calls apart from what is set here.
        return this;
    }


    /**
     * Determine which component of the cell (check box or label) was
     * clicked on.
     *
     * @param aPointX x coordinate, in pixels, of the point where the user clicked
     * @param aPointY y coordinate, in pixels, of the point where the user clicked
     */
    public int hitTest(int aPointX, int aPointY)
    {
        int hitCode = HIT_LABEL;

        // Only the x coordinate is checked, so any click left of the checkbox's preferred width
        // counts as the checkbox whatever the y. Coordinates must be relative to the cell.
        // HIT_NOTHING is never returned.
        if (mInitializedWithCheckbox && aPointX <= mCheckbox.getPreferredSize().width)
            hitCode = HIT_CHECKBOX;

        return hitCode;
    }


    /**
     * returns preferred size for this entire cell.  Precondition: either
     * mInitializedWithCheckbox is false, or mCheckbox is sized so we can
     * figure out the preferred height and width
     */
    public Dimension getPreferredSize()
    {
        Dimension entireSize = mLabel.getPreferredSize();

        if (mInitializedWithCheckbox)
        {
            Dimension checkSize = mCheckbox.getPreferredSize();
            // Checkbox and label sit side by side, so the widths add and the height is the larger
            // one; a 20x18 checkbox with a 60x16 label gives 80x18.
            entireSize = new Dimension(entireSize.width + checkSize.width,
                                        Math.max(entireSize.height, checkSize.height));
        }

        return entireSize;
    }

    /**
     * Set bounds of check box and label to fill this component.  Precondition:
     * check box, label are sized.
     */
    public void doLayout()
    {
        // With layout set to null this method places both children itself; without checkboxes all
        // offsets stay 0 and the label sits at the origin.
        int xc = 0, yc = 0, xl = 0, yl = 0;

        Dimension checkSize = mCheckbox.getPreferredSize();
        Dimension labelSize = mLabel.getPreferredSize();

        if (mInitializedWithCheckbox)
        {
            // vertically center the smaller of checkbox and label
            if (checkSize.height < labelSize.height)
                yc = (labelSize.height - checkSize.height)/2;
            else
                yl = (checkSize.height - labelSize.height)/2;

            mCheckbox.setLocation(xc, yc);
            mCheckbox.setBounds(xc, yc, checkSize.width, checkSize.height);

            xl = checkSize.width;
        }

        mLabel.setLocation(xl, yl);
        mLabel.setBounds(xl, yl, labelSize.width, labelSize.height);
    }


    public void setBackground(java.awt.Color aColor)
    {
		super.setBackground(aColor);

		// The null checks on the children are needed because JPanel's constructor may call these
		// setters before the fields are assigned.
		if (aColor != null) {

			if (mLabel != null)
				mLabel.setBackground(aColor);

			if (mCheckbox != null)
				mCheckbox.setBackground(aColor);

		}
    }

    public void setFont(Font aFont)
    {
        super.setFont(aFont);

        if (mLabel != null)
            mLabel.setFont(aFont);
    }

    public void setForeground(java.awt.Color aColor)
    {
		super.setForeground(aColor);

		if (aColor != null) {

			if (mLabel != null)
				mLabel.setForeground(aColor);

			if (mCheckbox != null)
				mCheckbox.setForeground(aColor);

		}
    }


    /**
     * TreeLabel inner class that does label rendering for us.
     */
    public class TreeLabel extends JLabel
    {
	boolean isSelected; // true if the node is selected
	boolean hasFocus;   // true if the Tree has focus

        /**
         * Draws the selection background and focus rectangle itself, then lets JLabel draw icon
         * and text on top.
         */
        public void paint(Graphics aGraphId)
        {
            // keep the checkbox background in step with the label background
            mCheckbox.setBackground(super.getBackground());

            java.awt.Color bkColor;

            String aLine = getText();
            if (isSelected)
                bkColor = UIManager.getColor("Tree.selectionBackground");
            else
                bkColor = getBackground();

            // Empty or null text gets no background or focus rectangle, only what JLabel itself
            // draws.
            if (aLine != null && 0 < aLine.length())
            {
                Dimension d = getPreferredSize();
                int imageOffset = 0;
                Icon currentI = getIcon();
                if (currentI != null)
                    imageOffset = currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);

                aGraphId.setColor(bkColor);
                // For right-to-left the icon is on the right, so the fill starts at 0 and is
                // shortened by the same offset. The focus rectangle below always uses the
                // left-to-right offset.
                if (getComponentOrientation().isLeftToRight())
                    aGraphId.fillRect(imageOffset, 0, d.width - 1 - imageOffset, d.height - 1);
                else
                    aGraphId.fillRect(0, 0, d.width - 1 - imageOffset, d.height - 1);
                if (hasFocus)
                {
                    aGraphId.setColor(UIManager.getColor("Tree.selectionBorderColor"));
                    aGraphId.drawRect(imageOffset, 0, d.width - 1 - imageOffset, d.height - 1);
                }
            }
            super.paint(aGraphId);

        }


        /**
         * getPreferredSize returns preferred size for this label.
         */
        public Dimension getPreferredSize()
        {
            Dimension size = super.getPreferredSize();

            // add a small margin to the label's preferred width
            if (size != null)
                size = new Dimension(size.width + 3, size.height);
            return size;
        }



        // ----- begin Accessors ----- //

        /**
         * setSelected maintains the isSelected field.
         */
        public void setSelected(boolean aSelected)
        {
	        isSelected = aSelected;
        }


        /**
         * setFocus maintains the hasFocus field.
         */
        public void setFocus(boolean aFocus)
        {
            hasFocus = aFocus;
        }

        // ----- end Accessors ----- //

    }   // end of TreeLabel inner class
}

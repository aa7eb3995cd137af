package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.IAccessControl;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.UDADefinition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.datatransfer.Transferable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import javax.swing.Icon;

/**
 * This is an abstract class for all nodes (categorical objects, user-defined attributes, reference children) in a object tree.
 * Every tree node is associated with one or no buildtime object.
 */
abstract class AbstractObject implements IObjectNode {
    /**
     * Date/Time formatter
     */
    static DateFormat FORMATTER = DateFormat.getDateInstance();

    /**
     * These marker characters are put into getText and found again by toString to colour them, so
     * both methods must use the same constants.
     */
    static final char READONLY = '\u00ae'; // marker for read-only objects
    static final char CHECKEDOUT = '\u00a9'; // marker for checked-out objects

    protected Object m_object = null; // buildtime object

    /**
     * Constructor
     *
     * @param obj a buildtime object
     */
    public AbstractObject(Object obj) {
        this.m_object = obj;
    }

    public abstract Component getEditor();


    /**
     * Get the raw object.
     *
     * @return an object
     */
    public Object getObject() {
        return this.m_object;
    }

    /**
     * Get a tree node (or UI component) representation string.
     *
     * @return a name for the tree node or UI component
     */
    public String getText() {
        String audit = "";
        // Audited objects show their audit date instead of access markers; the two suffixes never
        // appear together.
        if (m_object instanceof Keyed && ((Keyed) m_object).isAudit()) {
            Calendar audit_time = null;
            if (m_object instanceof Categorical)
                audit_time = ((Categorical) m_object).getAuditTime().getCalendar();
            else if (m_object instanceof UDADefinition)
                audit_time = ((UDADefinition) m_object).getAuditTime().getCalendar();
            // The date is shown as N/A when the object is neither Categorical nor a UDADefinition.
            audit = " [" + (audit_time != null ? FORMATTER.format(audit_time.getTime()) : "N/A") + "]";
        }

        // IAccessControl
        else if (m_object instanceof IAccessControl) {
            // Access level 1 is treated as read-only; a checked-out read-only object gets both
            // markers.
            if (((IAccessControl) m_object).getAccessLevel() == 1 && ((IAccessControl) m_object).isCheckedOut())
                audit = " " + CHECKEDOUT + READONLY;
            else if (((IAccessControl) m_object).getAccessLevel() == 1)
                audit = " " + READONLY;
            else if (((IAccessControl) m_object).isCheckedOut())
                audit = " " + CHECKEDOUT;
        }

        // check category type
        return (m_object != null ? m_object.toString() + audit : null);
    }

    /**
     * Get a tree node (or UI component) representation image.
     *
     * @return a Icon object
     */
    public Icon getImage() {
        // Falls back to the default image for the class; if neither exists, the node has no icon.
        Icon icon = IconFactory.getIconForObject(m_object);
        if (icon == null) // if none is specified
            icon = IconFactory.getDefaultImage(getType());

        return icon != null ? new ObjectIcon(icon) : null; // return class image
    }

    /**
     * Get the children node count for this buildtime object.
     * This is the size of its reference list.
     *
     * @return the children count
     */
    public int getChildCount() {
        // Counts the same reference list that getChildren returns, so the count and the children
        // match.
        return ReferenceSupport.get(m_object).getReferences().size();
    }

    /**
     * Get the children node for this tree node (object) from its reference support.
     * This is used to create the children nodes.
     */
    public List getChildren() {
        return ReferenceSupport.get(m_object).getReferences();
    }

    /**
     * The object type.
     */
    public Class getType() {
        return this.m_object != null ? this.m_object.getClass() : null;
    }

    /**
     * Get the object transferable.
     */
    public Transferable getTransferable() {
        return new TransferableAdapter(getObject());
    }

    /**
     * Get the tree node string representation.
     */
    public String toString() {
        String name = getText();
        // Plain names are returned as they are; HTML is used only when there is a marker to
        // colour, read-only in red and checked-out in blue.
        if (name != null && (name.indexOf(READONLY) != -1 || name.indexOf(CHECKEDOUT) != -1)) {
            return "<html>" +
                    name.replaceAll("" + READONLY, "<font color=\"#FF0000\">" + READONLY + "</font>").
                            replaceAll("" + CHECKEDOUT, "<font color=\"#0000FF\">" + CHECKEDOUT + "</font>") +
                    "</html>";
        }
        return name;
    }

    /**
     * ObjectIcon  is a class to add objects changed identifier
     */
    class ObjectIcon implements Icon {
        Icon icon;

        ObjectIcon(Icon icon) {
            this.icon = icon;
        }

        public int getIconHeight() {
            return icon.getIconHeight();
        }

        public int getIconWidth() {
            return icon.getIconWidth();
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            icon.paintIcon(c, g, x, y);
            // A red bar on the right edge of the icon marks an object that is changed or not yet
            // saved.
            boolean bndChanged = m_object instanceof AbstractClient &&
                    (((AbstractClient) m_object).isChanged() || ((AbstractClient) m_object).isNew());
            if (bndChanged) {
                Color oc = g.getColor();
                g.setColor(Color.red);
                // The bar is 3 pixels wide and leaves a 3-pixel margin above and below; for a
                // 16-pixel icon it spans y+3 to y+13.
                g.fillRect(x + getIconWidth() - 1, y + 3, 3, getIconHeight() - 6);
                g.setColor(oc);
            }
        }
    }
}

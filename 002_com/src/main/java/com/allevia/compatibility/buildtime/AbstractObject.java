/*
 * Wraps a single domain object as a tree node and supplies its label, icon, child list and
 * drag-and-drop data. getText builds the label from the object's own toString plus either a
 * bracketed audit date or read-only/checked-out markers, and toString turns those markers into
 * coloured HTML. Children are the references ReferenceSupport reports for the wrapped object. The
 * icon is wrapped so that a red bar is drawn beside it while the object is new or changed.
 * Subclasses supply only the editor component.
 */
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

abstract class AbstractObject implements IObjectNode
{
    /**
     * Date-only format in the default locale, shared by every node for audit timestamps.
     */
    static DateFormat FORMATTER = DateFormat.getDateInstance();

    static final char READONLY  = '\u00AE';
    static final char CHECKEDOUT = '\u00A9';

	protected Object m_object = null;

	public AbstractObject(Object object)
	{
		m_object = object;
	}

	public abstract Component getEditor();

	public Object getObject()
	{
		return m_object;
	}

	public String getText()
	{
		//system values for edit audit
		String accessStatus = "";
		Calendar cal = null;
		// Audited objects show their audit date in brackets instead of any access markers; only
		// Categorical and UDADefinition supply a time, so any other audited Keyed object gets "
		// [N/A]".
		if (m_object instanceof Keyed && ((Keyed)m_object).isAudit()) {
			if (m_object instanceof Categorical)
				cal = ((Categorical)m_object).getAuditTime().getCalendar();
			else if  (m_object instanceof UDADefinition) {
				cal = ((UDADefinition)m_object).getAuditTime().getCalendar();
			}
			accessStatus = " [" + (cal != null ? FORMATTER.format(cal.getTime()) : "N/A") + "]";
		}
		else {
			if (m_object instanceof IAccessControl) {
				// access level 1 is read-only
				if ((((IAccessControl)m_object).getAccessLevel() == 1) && ((IAccessControl)m_object).isCheckedOut()) {
					// When both flags hold, the checked-out marker comes first and the read-only
					// marker second.
					accessStatus = " " + CHECKEDOUT + READONLY;
				}
				else if (((IAccessControl)m_object).getAccessLevel() == 1) {
					accessStatus = " " + READONLY;
				}
				else if (((IAccessControl)m_object).isCheckedOut()) {
					accessStatus = " " + CHECKEDOUT;
				}
			}
		}
		// A null wrapped object matches none of the instanceof tests above, so the label is simply
		// null.
		return m_object != null ? m_object.toString() + accessStatus : null;
	}

	public Icon getImage()
	{
		 Icon icon = IconFactory.getIconForObject(m_object);
		// A per-object icon wins; otherwise the default image for the object's class is used.
		if (icon != null)
			return new ObjectIcon(icon);
		return new ObjectIcon(IconFactory.getDefaultImage(getType()));
	}

	public int getChildCount()
	{
		// Counts the same reference list that getChildren returns, so the two always agree.
		return ReferenceSupport.get(m_object).getReferences().size();
	}

	public List getChildren()
	{
		return ReferenceSupport.get(m_object).getReferences();
	}

	public Class getType()
	{
		return m_object != null ? m_object.getClass() : null;
	}

	public Transferable getTransferable()
	{
		return new TransferableAdapter(getObject());
	}

	/**
	 * Inner, non-static class: it reads the enclosing node's m_object on each paint, so the change
	 * bar follows the object's current state.
	 */
	class ObjectIcon implements Icon
 	{
		Icon icon;

		ObjectIcon(Icon icon)
		{
			this.icon = icon;
		}

		public int getIconHeight()
	 	{
		    return icon.getIconHeight();
	    }

	    public int getIconWidth()
	 	{
		    return icon.getIconWidth();
	    }

	    public void paintIcon(Component c, Graphics g, int x, int y)
	  	{
		    icon.paintIcon(c, g, x, y);

		    boolean drawChanges = (m_object instanceof AbstractClient) && (((AbstractClient)m_object).isChanged() || ((AbstractClient)m_object).isNew());
		    if (drawChanges)
		    {
		    	// The colour is saved and restored so the caller's Graphics is left as it was.
		    	Color savcol = g.getColor();
		    	g.setColor(Color.red);
	    		// Example: a 16x16 icon at (0,0) gives fillRect(15, 3, 3, 10), a bar that starts
	    		// at the last column and runs two pixels past the right edge.
	    		g.fillRect(x + getIconWidth() - 1, y + 3, 3, getIconHeight() - 6);
	    		g.setColor(savcol);
		    }
	    }
	}
	
	public String toString() {
		
		String text = getText();
		// HTML is used only when a marker is present, so ordinary labels stay plain text.
		if ((text.indexOf(READONLY) != -1) || (text.indexOf(CHECKEDOUT) != -1)) {
			// replaceAll takes a regex, but neither marker character is special in one, so every
			// occurrence is wrapped as-is.
			text = text.replaceAll("" + READONLY, "<font color=\"#FF0000\">" + READONLY + "</font>");
			text = text.replaceAll("" + CHECKEDOUT, "<font color=\"#0000FF\">" + CHECKEDOUT + "</font>");
			text = "<html>" + text + "</html>";
		}
		return text;
	}
}

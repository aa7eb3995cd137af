/*
 * Compares two lists of objects matched by their toString text and shows only the entries that are
 * in both lists but whose content differs. setData indexes the old list by display text, walks the
 * new list against it, and records each changed pair in map under that text. A double click on an
 * entry reaches doubleClicked, which looks the pair up and opens the form, subroutine or event
 * sheet comparison.
 */
package com.allevia.compatibility.diff;

import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.core.utility.Utility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <code>ListDiff</code> displays the objects that changed between two Lists.
 */

class ListDiff extends JPanel {
	
	/**
	 * Keyed by display text; only pairs judged changed are stored, and those are exactly the
	 * entries the list shows.
	 */
	Hashtable map = new Hashtable(); // Holds old/new values for each display value
	JList center = new JList();      // Changed objects
	
	ListDiff(List left, List right) {
		this();
		setData(left,right);
	}
	
	protected ListDiff() {
		initForm();
	}

	private void setData(List oldData, List newData) {
			
		// Compare the two data sets
		Vector removed = new Vector();
		Vector added = new Vector();
		Vector changed = new Vector();
		Vector unChanged = new Vector();
		
		// Hash the old objects by display value
		Hashtable oldHash = new Hashtable();
		ListIterator it = oldData.listIterator();
		while (it.hasNext()) {
			Object oldObj = it.next();
			// Objects with the same toString text collide: the later one replaces the earlier, so
			// only one of them takes part in the comparison.
			oldHash.put(oldObj.toString(),oldObj);
		}
		
		// Step through the new list and compare to the old list
		it = newData.listIterator();
		while (it.hasNext()) {
			Object newObj = it.next();
			
			// Is there an old object?
			Object oldObj = oldHash.remove(newObj.toString());
			// Removing the match leaves in oldHash only the objects that have no counterpart in
			// the new list. Example: old [A, B] and new [B', C], where B' prints as B; C is added,
			// B is compared with B', and A stays behind as removed.
			if (oldObj == null) {
				added.add(newObj.toString());
			} else {
				// Types other than the three handled by equals always compare unequal, so any
				// matched pair of them is listed as changed.
				if (equals(oldObj,newObj)) {
					unChanged.add(newObj.toString());
				} else {
					changed.add(newObj.toString());					
					map.put(newObj.toString(),new Object[] {oldObj,newObj});
				}
			}
		}

		// Anything left is no longer there
		Enumeration oldEnum = oldHash.elements();
		while (oldEnum.hasMoreElements()) {
			Object obj = oldEnum.nextElement(); 
			removed.add(obj.toString());
		}

		// Show the changed objects
		center.setListData(Utility.sort(changed));
	}
	
	private boolean equals(Object obj1, Object obj2) {
		
		if (obj1 instanceof DeAnzaForm && obj2 instanceof DeAnzaForm) {
			return Utility.equals(((DeAnzaForm)obj1).getForm(),((DeAnzaForm)obj2).getForm());
		} else if (obj1 instanceof Subroutine && obj2 instanceof Subroutine) {
			String left = ((Subroutine)obj1).getSubroutine();
			String right = ((Subroutine)obj2).getSubroutine();
			// Two null subroutine texts count as equal; a null text against a non-null one does
			// not.
			if (left == null) {
				return (right == null);
			} else {
				return left.equals(right);
			}
		} else if (obj1 instanceof EventSheetHolder && obj2 instanceof EventSheetHolder) {
			return Utility.equals(((EventSheetHolder)obj1).getEventSheet(),((EventSheetHolder)obj2).getEventSheet());
		}
		
		// If neither of the supported types, then return false
		return false;
	}

	private void doubleClicked(Object obj) {
		Object[] vals = (Object[])map.get(obj);
		// The pair is dispatched by type to the showDiff of the matching selection class.
		if (vals != null) {
			if (vals[0] instanceof DeAnzaForm && vals[1] instanceof DeAnzaForm) {
				FormsSelection.showDiff(this,vals[0],vals[1]);
			} else if (vals[0] instanceof Subroutine && vals[1] instanceof Subroutine) {
				SubroutinesSelection.showDiff(this,vals[0],vals[1]);
			} else if (vals[0] instanceof EventSheetHolder && vals[1] instanceof EventSheetHolder) {
				EventSheetSelection.showDiff(this,vals[0],vals[1]);
			}
		}
	}
	
	private void initForm() {

		// center JList
		center.setForeground(new Color(100,100,255));
		center.setToolTipText("Double click on an item to show differences");
		// Vertical wrap with a visible row count of 0 fills as many rows as the viewport height
		// allows, then wraps into further columns.
		center.setLayoutOrientation(JList.VERTICAL_WRAP);
		center.setVisibleRowCount(0);
		center.addMouseListener(
				new MouseAdapter() {
					public void mouseClicked(MouseEvent evt) {
						if (evt.getClickCount() > 1) {
							doubleClicked(((JList)evt.getSource()).getSelectedValue());
						}
					}
				});
		
		// this
		this.setPreferredSize(new Dimension(485, 300));
		BoxLayout layout = new javax.swing.BoxLayout(this,javax.swing.BoxLayout.X_AXIS);
		this.setLayout(layout);
		this.add(new JScrollPane(center));
	}
}

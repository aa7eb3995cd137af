/*
 * Edits the rules of one route arc, where each rule adds a reason to an arc leaving a step.
 * setObject loads the arc into the inherited editor, builds the tree model only for arcs whose
 * source is a Step, and selects the first rule row. Reasons come from the route and the source
 * step; the tree side lists arcs entering the queues that feed the source step.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.Arc;
import com.allevia.compatibility.client.ArcRule;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.Dependent;
import com.allevia.compatibility.client.EmbeddedStep;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Step;
import com.allevia.core.utility.Utility;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * The arc editor for route
 */
class RouteArcControl extends ArcControl {

	//----------------------------------
	// Public Interface
	//----------------------------------

	public void setObject(Object obj) {
		super.setObject(obj);

		// The tree starts hidden; arcs not leaving a Step get no tree model at all.
		right.setVisible(false);
		right.setModel((m_object instanceof Arc) && (((Arc)m_object).getFrom() instanceof Step) ? new TreeModelAdapter(new ArcTreeNode(m_object)) : null);

		// select the 1st row
		if ( ((TableModelAdapter)left.getModel()).getRowCount() > 0)
			left.setRowSelectionInterval(0,0);
	}

	//----------------------------------
	// Protected Interface
	//----------------------------------

	protected void doNew() {
		Arc arc = (Arc)m_object;
		Dependent src = arc.getFrom();
		// A new rule always takes the first reason in the combo box; with none, nothing is added.
		String reason = (cbReasons.getItemCount() != 0) ? (String)cbReasons.getItemAt(0) : null;

		if ( (src instanceof Step) && (reason != null) ) {
			ArcRule rule = arc.addRule(reason);

			// After adding, the new rule's row is selected if the table model can find it.
			int row = ((TableModelAdapter)left.getModel()).getRowIndex(rule);
			if (row != -1)
				left.setRowSelectionInterval(row, row);
		}
	}

	protected void doDelete() {
		ListSelectionModel selModel = left.getSelectionModel();
		if (!selModel.isSelectionEmpty()) {
			// Only the lowest selected row is deleted; column -1 is used to fetch that row's rule
			// object.
			int index = selModel.getMinSelectionIndex();
			ArcRule rule = (ArcRule)left.getModel().getValueAt(index, -1);
			Arc arc = (Arc)m_object;
			arc.removeRule(rule);
		}
	}

	protected Vector getArcs(Object node) {

		Vector found = new Vector();
		if (node instanceof Arc) {
			Arc arc = (Arc)node;
			// The source is cast to Step, so this assumes arcs given here leave a step.
			Step srcStep = (Step)arc.getFrom();

			ListIterator iter1 = srcStep.getIncomingQueues().listIterator();
			while ( iter1.hasNext() ) {
				Queue srcQueue = (Queue)iter1.next();
				ListIterator iter2 = srcQueue.getIncomingArcs().listIterator();
				while ( iter2.hasNext() ) {
					Arc _arc = (Arc)iter2.next();
					// An arc reached through several queues is listed once, in first-found order.
					if (!found.contains(_arc))
						found.addElement(_arc);
				}
			}
		}

		return found;

	}

	protected Vector getReasons () {

		if (m_object instanceof Arc) {
			Dependent from = ((Arc)m_object).getFrom();
			// Embedded steps offer no reasons; this test is made before the Step test.
			if (from instanceof EmbeddedStep) {
				return new Vector();
			} else if (from instanceof Step) {
				// Route-level reasons are combined with the source step's own reasons.
				List reasons = Utility.add(((Route)((Arc)m_object).getParent()).getReasons(), ((Step)from).getReasons() );
				return (reasons instanceof Vector) ? (Vector)reasons : new Vector(reasons);
			}
		}
		
  		return new Vector();
	}

	protected List getRules () {
		// Returns null, not an empty list, when no arc is loaded.
		return (m_object instanceof Arc) ? ((Arc)m_object).getRules() : null;
	}

	protected Categorical getStepObject(Dependent node) {

		if (node instanceof EmbeddedStep) {
			// For an embedded step the first of its routes stands in as the step object; an empty
			// route list would make get(0) fail.
			Route route = (Route)((EmbeddedStep)node).getRoutes().get(0);
			return route;
		} else if (node instanceof Step) {
			return ((Step)node).getOperation();
		} else
			return null;
	}

	protected String toNodeString(Object object) {

		if (object instanceof Arc) {
			Step from = (Step)((Arc)object).getFrom();
			Queue to = (Queue)((Arc)object).getTo();
			// Labels an arc as source, step object and target queue, for example "S1:Cut --> Q2".
			return from.toString() + ":" + getStepObject(from).toString() + " --> " + to.toString(); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			return object != null? object.toString() : ""; //$NON-NLS-1$
		}
	}

}

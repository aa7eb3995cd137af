/*
 * Edits the rules of one resource arc on top of ArcControl. setObject loads the arc, shows its
 * rules in the left table and the arc tree on the right, and selects the first rule. New rules use
 * the first reason in the reasons combo box. The reasons offered combine the route's reasons with
 * those of the arc's source step, and the arc list comes from that source step's incoming arcs.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ArcRule;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.Dependent;
import com.allevia.compatibility.client.ResourceArc;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.ResourceStep;
import com.allevia.core.utility.Utility;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Arc control for editing the rules of a ResourceArc.
 */
class ResourceArcControl extends ArcControl {

    /** ** ** implementation of IEditor ** ** **/

    public void setObject(Object object) {
        super.setObject(object);
        right.setVisible(false);
        
        // Anything other than a ResourceArc clears the tree model instead of leaving the previous
        // arc's tree.
        right.setModel((m_object instanceof ResourceArc) ? new TreeModelAdapter(new ArcTreeNode(m_object)) : null);
        if (((TableModelAdapter)left.getModel()).getRowCount() > 0)
            left.setRowSelectionInterval(0, 0);
    }

    protected void doNew() {
        int index;
        TableModelAdapter adapter;

        ResourceStep from = ((ResourceArc)m_object).getFrom();
        // With an empty combo box or no source step, doNew returns without adding a rule.
        String reason = (cbReasons.getItemCount() == 0) ? null : (String)cbReasons.getItemAt(0);
        if (!(from instanceof ResourceStep) || (reason == null))
            return;

        ArcRule rule = ((ResourceArc)m_object).addRule(reason);
        adapter = (TableModelAdapter)left.getModel();
        index = adapter.getRowIndex(rule);
        // If the new rule is not found in the table, the index is -1 and the current selection is
        // left unchanged.
        if (index != -1)
            left.setRowSelectionInterval(index, index);
    }

    protected void doDelete() {
        int index;
        TableModelAdapter adapter;
        ListSelectionModel selection;

        selection = left.getSelectionModel();
        if (selection.isSelectionEmpty())
            return;

        // When several rows are selected, only the first selected rule is removed.
        index = selection.getMinSelectionIndex();
        adapter = (TableModelAdapter)left.getModel();
        ArcRule rule = (ArcRule)adapter.getValueAt(index, -1);
        ((ResourceArc)m_object).removeRule(rule);
    }

    protected Vector getArcs(Object source) {
        ResourceStep from;
        Vector v = new Vector();
        if (source instanceof ResourceArc) {
            from = ((ResourceArc)source).getFrom();            
            // The list holds the incoming arcs of the arc's source step, with duplicates dropped
            // while keeping their first-seen order.
            ListIterator iter = from.getIncomingArcs().listIterator();
            while (iter.hasNext()) {
                ResourceArc arc = (ResourceArc)iter.next();
                if (!v.contains(arc))
                    v.addElement(arc);
            }
        }
        return v;
    }

    protected Vector getReasons() {
        if ((m_object instanceof ResourceArc)) {
            ResourceStep from = ((ResourceArc)m_object).getFrom();
            if (from instanceof ResourceStep) {
                List list = Utility.add(((ResourceRoute)((ResourceArc)m_object).getParent()).getReasons(), from.getReasons());
                // A Vector result is returned as is; any other List is copied into a new Vector.
                return (list instanceof Vector) ? (Vector)list : new Vector(list);
            }
        }
        return new Vector();
    }

    protected List getRules() {
        return (m_object instanceof ResourceArc) ? ((ResourceArc)m_object).getRules() : null;
    }

    protected Categorical getStepObject(Dependent step) {
        return (step instanceof ResourceStep) ? ((ResourceStep)step).getResourceCondition() : null;
    }

    protected String toNodeString(Object object) {
        if (object instanceof ResourceArc) {
            ResourceStep from = ((ResourceArc)object).getFrom();
            ResourceStep to = ((ResourceArc)object).getTo();
            // Formatted as source, a colon, the source step's resource condition, an arrow, then
            // the target, e.g. "A:cond --> B".
            return from.toString() + ":" + getStepObject(from).toString() + " --> " + to.toString();
        }
        return (object != null) ? object.toString() : "";
    }
}

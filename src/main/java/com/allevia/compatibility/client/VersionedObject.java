/*
 * Wraps a DVersionedObject as a read-only client object and exposes its relationship graph.
 * Parents and children are stored as arrays of relationship nodes, each holding further versioned
 * objects. getChildren and getParents flatten these into one Vector of new VersionedObject
 * wrappers. getRelationShipChildren and getRelationShipParents keep the grouping by wrapping each
 * node instead. Every wrapper is created through ManagerSupport with this object's server.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DVersionedObject;
import com.allevia.plantops.common.dataobjects.DVersionedRelationShipNode;

import java.util.Vector;

public class VersionedObject extends AbstractClient {
    private DVersionedObject m_data;

    protected VersionedObject(Server server) {
        this(new DVersionedObject(), server);
    }

    protected VersionedObject(DVersionedObject data, Server server) {
        super(data, server);
        m_data = data;
    }

    public String getRevision() {
        return m_data.getRevision();
    }

    /**
     * Joins name and revision with a dot and skips either part when it is null. For example, name
     * "Mixer" with revision "2" gives "Mixer.2", a null name gives ".2", and both null give an
     * empty string.
     */
    public String getObjectDisplayName() {
        String dispName = "";
        if (getName() != null) {
            dispName += getName();
        }
        if (getRevision() != null) {
            dispName += "." + getRevision();
        }
        return dispName;
    }

    public long getObjectKey() {
        return m_data.getKey();
    }

    public short getObjectType() {
        return m_data.getType();
    }

    public Vector getChildren() {
        // Returns an empty Vector when there are no child nodes or the nodes hold no objects. The
        // node grouping is lost: objects are appended node by node in array order.
        Vector childList = new Vector();
        DVersionedRelationShipNode[] nodes = m_data.getRalationShipChildren();
        if (nodes != null) {
            for (int i = 0; i < nodes.length; i++) {
                if (nodes != null) {
                    DVersionedObject[] children = nodes[i].getNodes();
                    if (children != null) {
                        for (int j = 0; j < children.length; j++) {

                            Object o = ManagerSupport.createVersionedObject(children[j], getServer());
                            childList.add(o);
                        }
                    }
                }
            }
        }
        return childList;
    }

    public Vector getParents() {
        DVersionedRelationShipNode[] nodes = m_data.getRelationshipParents();
        // Flattens parent nodes the same way getChildren flattens children; a missing node array
        // gives an empty Vector.
        Vector parents = new Vector();
        if (nodes != null) {
            for (int i = 0; i < nodes.length; i++) {
                if (nodes != null) {
                    DVersionedObject[] dnodes = nodes[i].getNodes();
                    if (dnodes != null) {
                        for (int j = 0; j < dnodes.length; j++) {
                            Object o = ManagerSupport.createVersionedObject(dnodes[j], getServer());
                            parents.add(o);
                        }
                    }
                }
            }
        }

        return parents;
    }
    public Vector getRelationShipParents()
    {
        DVersionedRelationShipNode[] nodes = m_data.getRelationshipParents();
        Vector parents = new Vector();
        // Unlike getParents, a missing node array returns null rather than an empty Vector, so
        // callers must check for null.
        if(nodes==null)
        {
            return null;
        }
        else{
        for (int i = 0; i < nodes.length; i++) {
            Object o = ManagerSupport.createVersionedRelationShipNode(nodes[i], getServer());
            parents.add(o);
        }
        return parents;
        }
       
    }
    public Vector getRelationShipChildren()
    {
        DVersionedRelationShipNode[] nodes = m_data.getRalationShipChildren();
        Vector children = new Vector();
        // As with the parents variant, a missing node array returns null, while getChildren would
        // return an empty Vector.
        if(nodes==null)
        {
            return null;
        }
        else{
        for (int i = 0; i < nodes.length; i++) {
            Object o = ManagerSupport.createVersionedRelationShipNode(nodes[i], getServer());
            children.add(o);
        }
        return children;
        }
    }

    public String getClassType() {
        return null;
    }

    public boolean isAudit() {
        return false;
    }

    public boolean isHistorical() {
        return false;
    }

    protected Object getInnerData() {
        // Returns the data object received by the constructor; no method here replaces it.
        return m_data;
    }

    public String getName() {
        return m_data.getName();
    }

    public String toString() {
        return getObjectDisplayName();
    }
}
